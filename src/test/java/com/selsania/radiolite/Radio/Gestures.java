/*
 * Simulates a user's touches on the rows of a RecyclerView under Robolectric. tap and longPress
 * each send a down event and an up event, through touch, at the centre of the row's view, then run
 * the main looper so that click handlers, and anything those handlers post, have finished before
 * the caller asserts. choose works on the popup window shown last. The target row must already be
 * laid out, because touch reads its bound view holder.
 */
package com.selsania.radiolite.Radio;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A user's taps, long presses and popup menu picks on the rows of a list. */
public final class Gestures {

    public static void tap(RecyclerView list, int position) {
        touch(list, position, MotionEvent.ACTION_DOWN);
        touch(list, position, MotionEvent.ACTION_UP);
        shadowOf(getMainLooper()).idle();
    }

    public static void longPress(RecyclerView list, int position) {
        touch(list, position, MotionEvent.ACTION_DOWN);
        // The looper's clock passes the long-press timeout, plus a 100 ms margin, before the up
        // event arrives, so the pending long-press callback fires instead of a click.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(list, position, MotionEvent.ACTION_UP);
        shadowOf(getMainLooper()).idle();
    }

    /** Picks the item at this index of the popup menu shown last. */
    public static void choose(int item) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is either the list itself or a container whose first child is
        // the list.
        ListView menu = content instanceof ListView ? (ListView) content
                : (ListView) ((ViewGroup) content).getChildAt(0);
        menu.performItemClick(null, item, item);
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(RecyclerView list, int position, int action) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out row, so an
        // off-screen position throws a NullPointerException here.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        // Left and top are relative to the list, so the point is the row's centre in the list's
        // own coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action,
                row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
