/*
 * Launches RadioActivity, waits in real time until the station list has rows, then prints each
 * row's title, frequency and address from the row's TextViews.
 */
package com.selsania.radiolite.Radio;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsania.radiolite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: launches RadioActivity under Robolectric against the radio API that the
 * radio.api setting names, and prints the rows its station list shows. start.sh runs it; its name
 * keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioLauncher {

    @Test
    public void start() throws Exception {
        RadioActivity activity = Robolectric.setupActivity(RadioActivity.class);
        RecyclerView stations = activity.findViewById(R.id.recycler_view);
        // The stations load asynchronously from the server, so the looper is pumped until the
        // first row appears, or for 10 seconds at most.
        RadioApi.idleUntil(() -> stations.getChildCount() > 0);
        // Only rows currently laid out as children are printed, not every item the adapter holds.
        for (int i = 0; i < stations.getChildCount(); i++) {
            View row = stations.getChildAt(i);
            // Frequency and address are printed with no separator between them.
            System.out.println("station row: " + text(row, R.id.radio_title) + "  "
                    + text(row, R.id.radio_frequency) + text(row, R.id.radio_address));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
