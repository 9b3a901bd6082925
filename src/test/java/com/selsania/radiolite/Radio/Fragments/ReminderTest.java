/*
 * Checks the reminder screen, which fetches its reminders once and stores them along with the
 * state of each box. setUp queues a good reply and starts RadioActivity. open switches to the
 * screen and waits for rows, and box finds a row's checkbox. asked drains the server's recorded
 * requests and counts those for REMINDER only, so each call covers the span since the previous
 * one. The tests cover storing and toggling ticks, the retry after a failed fetch, and showing
 * stored reminders without a new request.
 */
package com.selsania.radiolite.Radio.Fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Adapter.ReminderListAdapter;
import com.selsania.radiolite.Radio.HelperClass.DatabaseHelper;
import com.selsania.radiolite.Radio.RadioActivity;
import com.selsania.radiolite.Radio.RadioApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    static final String REMINDER = "/radioApi/reminder.php";
    /**
     * Two reminders sent with isChecked as the string "false".
     */
    static final String REMINDERS = """
            [{"id": 1, "name": "Kantipur Diary", "subname": "Radio Kantipur", "duration": "06:30",
              "hour": "6", "minute": "30", "isChecked": "false"},
             {"id": 2, "name": "Highway", "subname": "Radio Kantipur", "duration": "16:00",
              "hour": "16", "minute": "0", "isChecked": "false"}]""";

    private MockWebServer server;
    private RadioActivity activity;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = RadioApi.server();
        RadioApi.answer(REMINDER, RadioApi.json(REMINDERS));
        activity = Robolectric.setupActivity(RadioActivity.class);
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsAndStoresTheFetchedRemindersAndEachBoxStoresItsState() throws Exception {
        RecyclerView reminders = open();
        assertEquals(2, reminders.getChildCount());
        assertEquals("Highway", RadioListTest.text(reminders, 1, R.id.txt_name));
        assertEquals("Radio Kantipur", RadioListTest.text(reminders, 1, R.id.txt_subname));
        // The time text begins with the duration "16:00", and the check allows more text after it.
        assertTrue(RadioListTest.text(reminders, 1, R.id.txt_time).startsWith("16:00"));
        // Both fetched reminders are written to the reminder table.
        assertEquals(2, db.countRowTable("reminder"));

        // Each click flips and stores the tick of the reminder it belongs to: on, then off again.
        box(reminders, 1).performClick();
        assertTrue(db.getReminderList().get(1).isChecked());
        box(reminders, 1).performClick();
        assertFalse(db.getReminderList().get(1).isChecked());

        // The first row's holder, once ticked, is bound again to show the second reminder.
        box(reminders, 0).performClick();
        ((ReminderListAdapter) reminders.getAdapter()).bindViewHolder(
                (ReminderListAdapter.MyViewHolder) reminders.getChildViewHolder(reminders.getChildAt(0)), 1);
        // The rebind must not write anything over the first reminder, which stays stored as
        // ticked.
        assertTrue(db.getReminderList().get(0).isChecked());
    }

    @Test
    public void aFailedFetchToastsAndTriesAgainAfterAPause() throws Exception {
        RadioApi.server();
        // Queued in order: the first request fails at once, and the second gets the list.
        RadioApi.answer(REMINDER, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        RadioApi.answer(REMINDER, RadioApi.json(REMINDERS));
        activity.findViewById(R.id.btn_reminder).performClick();

        RadioApi.idleUntil(() -> "Server taking time try refreshing".equals(ShadowToast.getTextOfLatestToast()));
        RadioApi.settle(500);
        // Only the failed request so far; the retry has not yet happened.
        assertEquals(1, asked());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView reminders = activity.findViewById(R.id.recycler_view);
        RadioApi.idleUntil(() -> reminders.getChildCount() == 2);
        // Since asked() drains, this 1 is the retry alone, so two requests in all.
        assertEquals(1, asked());
    }

    @Test
    public void storedRemindersShowWithoutARequestAndKeepTheirTicks() throws Exception {
        // The first visit fetches and ticks the first box; the return visit must read the
        // database.
        box(open(), 0).performClick();
        activity.findViewById(R.id.btn_radio_list).performClick();

        RecyclerView reminders = open();
        assertTrue(box(reminders, 0).isChecked());
        assertFalse(box(reminders, 1).isChecked());
        assertTrue(db.getReminderList().get(0).isChecked());
        // One reminder request in total, from the first visit; reopening made none.
        assertEquals(1, asked());
    }

    /** How many reminder requests the server took since this was last asked. */
    private int asked() throws InterruptedException {
        int asked = 0;
        // A zero timeout returns null once the queue is empty, which ends the loop; requests for
        // other paths are drained but not counted.
        for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            asked += r.getPath().equals(REMINDER) ? 1 : 0;
        }
        return asked;
    }

    /** Opens the reminder screen and waits for its rows. */
    private RecyclerView open() throws InterruptedException {
        activity.findViewById(R.id.btn_reminder).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView reminders = activity.findViewById(R.id.recycler_view);
        RadioApi.idleUntil(() -> reminders.getChildCount() > 0);
        return reminders;
    }

    private static CheckBox box(RecyclerView reminders, int position) {
        // position is the index among laid-out child views.
        return reminders.getChildAt(position).findViewById(R.id.chk_reminder);
    }
}
