/*
 * Checks the favourites screen against stations written straight into the database. store inserts
 * one row through DatabaseHelper and open starts RadioActivity, switches to the screen and waits
 * for rows. The test then calls netCheck and removes the first station with a long press and the
 * first menu choice. It checks the rows, the toast and the remaining database row. store and open
 * are public so that other tests can reuse them.
 */
package com.selsania.radiolite.Radio.Fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import androidx.recyclerview.widget.RecyclerView;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Gestures;
import com.selsania.radiolite.Radio.HelperClass.DatabaseHelper;
import com.selsania.radiolite.Radio.RadioActivity;
import com.selsania.radiolite.Radio.RadioApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Test
    public void listsTheStoredStationsAndRemovesOne() throws Exception {
        // Set up before the activity starts, because starting it opens the station list, which
        // makes a request.
        RadioApi.server();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        store(db, "Kantipur", "Kathmandu");
        store(db, "Ujyaalo", "Lalitpur");

        RecyclerView favourites = open();
        assertEquals(2, favourites.getChildCount());
        assertEquals("Kantipur", RadioListTest.text(favourites, 0, R.id.radio_title));
        assertEquals("Lalitpur", RadioListTest.text(favourites, 1, R.id.radio_address));
        ((Favourite) ((RadioActivity) favourites.getContext()).getSupportFragmentManager()
                .findFragmentById(R.id.container)).netCheck();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, favourites.getChildCount());

        // The long press opens the row's choices, and choice 0 removes the station; the wait ends
        // once the list is down to one row.
        Gestures.longPress(favourites, 0);
        Gestures.choose(0);
        RadioApi.idleUntil(() -> favourites.getChildCount() == 1);
        assertEquals("Removed from Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals("Ujyaalo", RadioListTest.text(favourites, 0, R.id.radio_title));
        assertEquals(1, db.getRadioList().size());
        assertEquals("Ujyaalo", db.getRadioList().get(0).getName());
    }

    public static void store(DatabaseHelper db, String name, String address) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("frequency", "96.1");
        cv.put("url", "http://stream.test/" + name);
        cv.put("address", address);
        cv.put("imgage_id", "");
        db.insertRadiolist(cv);
    }

    /** Starts the app and opens the favourites screen. */
    public static RecyclerView open() throws InterruptedException {
        RadioActivity activity = Robolectric.setupActivity(RadioActivity.class);
        // The click only queues a fragment transaction; idling the looper commits it so the
        // screen's list exists.
        activity.findViewById(R.id.btn_favourite).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView favourites = activity.findViewById(R.id.recycler_view);
        // Rows may appear after the transaction, so this waits until at least one is laid out.
        RadioApi.idleUntil(() -> favourites.getChildCount() > 0);
        return favourites;
    }
}
