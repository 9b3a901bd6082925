/*
 * Checks the station list screen against the mock server that RadioApi provides. Each test queues
 * replies for RADIO with RadioApi.answer before RadioActivity starts, because the list fetches as
 * soon as the activity opens. Request counts are taken relative to askedBefore. The tests cover
 * row and image loading, the retry after a failure while online, failures that are dropped after
 * the screen is left, the stop when offline, error or empty replies that keep the rows, and adding
 * a favourite only once. open and text are shared with the other screen tests.
 */
package com.selsania.radiolite.Radio.Fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Gestures;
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
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class RadioListTest {

    /**
     * Path the station list requests; replies are queued against it.
     */
    public static final String RADIO = "/radioApi/radio.php";
    /**
     * Two stations whose keys match TrackModel's fields, both with an empty image id.
     */
    public static final String STATIONS = """
            [{"id": 7, "name": "Kantipur", "frequency": "96.1", "url": "http://stream.test/kantipur",
              "address": "Kathmandu", "imgage_id": ""},
             {"id": 8, "name": "Ujyaalo", "frequency": "90.0", "url": "http://stream.test/ujyaalo",
              "address": "Lalitpur", "imgage_id": ""}]""";

    private MockWebServer server;
    /**
     * Requests made before the test starts are left out of the counts by subtracting this value.
     */
    private int askedBefore;

    @Before
    public void setUp() throws Exception {
        server = RadioApi.server();
        askedBefore = server.getRequestCount();
    }

    @Test
    public void showsOneRowPerStationWithItsImage() throws Exception {
        String logo = server.url("/logo.png").toString();
        // The pattern ends in "}]", so it matches only the second station: Ujyaalo gets the
        // server's logo url, and Kantipur keeps no image.
        RadioApi.answer(RADIO, RadioApi.json(STATIONS.replace("\"imgage_id\": \"\"}]", "\"imgage_id\": \"" + logo + "\"}]")));
        RecyclerView stations = open();

        // The first request the server sees is the station list.
        assertEquals(RADIO, server.takeRequest().getPath());
        assertEquals(2, stations.getChildCount());
        assertEquals("Ujyaalo", text(stations, 1, R.id.radio_title));
        assertEquals("90.0 | ", text(stations, 1, R.id.radio_frequency));
        assertEquals("Lalitpur", text(stations, 1, R.id.radio_address));
        // The logo is fetched from the same server in the background, hence the wait of up to ten
        // seconds.
        assertEquals("/logo.png", server.takeRequest(10, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void failedCallToastsAndFetchesAgainAfterAPauseWhileTheNetworkIsUp() throws Exception {
        // Replies are used in order: the first drops the connection at once, and the retry gets
        // the good list.
        RadioApi.answer(RADIO, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        RadioApi.answer(RADIO, RadioApi.json(STATIONS));
        RecyclerView stations = Robolectric.setupActivity(RadioActivity.class).findViewById(R.id.recycler_view);

        RadioApi.idleUntil(() -> "Server taking time try refreshing".equals(ShadowToast.getTextOfLatestToast()));
        RadioApi.settle(500);
        // Half a second after the toast only one request has been made, so the retry is not
        // immediate.
        assertEquals(1, server.getRequestCount() - askedBefore);
        // Moving the main looper's clock five seconds ahead triggers the retry, which makes the
        // second request and fills the rows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        RadioApi.idleUntil(() -> stations.getChildCount() > 0);
        assertEquals(2, stations.getChildCount());
        assertEquals(2, server.getRequestCount() - askedBefore);
    }

    @Test
    public void failuresThatComeAfterTheScreenIsLeftAreDropped() throws Exception {
        // Both replies arrive after a second and then break off; by then the test has left both
        // the list and the reminder screen.
        RadioApi.answer(RADIO, late());
        RadioApi.answer(ReminderTest.REMINDER, late());
        RadioActivity activity = Robolectric.setupActivity(RadioActivity.class);
        activity.findViewById(R.id.btn_reminder).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_favourite).performClick();
        shadowOf(getMainLooper()).idle();

        RadioApi.settle(2000);
        // Both requests were made, one for the list and one for reminders, yet neither failure
        // produced a toast.
        assertEquals(2, server.getRequestCount() - askedBefore);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A reply that breaks off in its body, a second after the request. */
    private static MockResponse late() {
        return RadioApi.json(STATIONS).setHeadersDelay(1, TimeUnit.SECONDS)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
    }

    @Test
    public void failedCallWithoutNetworkToastsAndStops() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        RadioApi.answer(RADIO, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Robolectric.setupActivity(RadioActivity.class);

        RadioApi.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Even five seconds later the call has not been repeated: one request and the offline
        // toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount() - askedBefore);
    }

    @Test
    public void errorReplyOrEmptyListLeavesTheRows() throws Exception {
        RadioApi.answer(RADIO, RadioApi.json(STATIONS));
        RecyclerView stations = open();
        RadioList screen = (RadioList) ((RadioActivity) stations.getContext())
                .getSupportFragmentManager().findFragmentById(R.id.container);

        // A 500 reply and then an empty array, each on a fresh fetch; neither may clear or change
        // the two rows.
        for (MockResponse reply : new MockResponse[]{new MockResponse().setResponseCode(500), RadioApi.json("[]")}) {
            // Taken before each fetch so the wait below ends only when this fetch's own request
            // arrives.
            int asked = server.getRequestCount();
            RadioApi.answer(RADIO, reply);
            screen.fetchData();
            RadioApi.idleUntil(() -> server.getRequestCount() > asked);
            RadioApi.settle(500);
            assertEquals(2, stations.getChildCount());
            assertEquals("Kantipur", text(stations, 0, R.id.radio_title));
        }
    }

    @Test
    public void addsAStationToTheFavouritesOnce() throws Exception {
        RadioApi.answer(RADIO, RadioApi.json(STATIONS));
        RecyclerView stations = open();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

        Gestures.longPress(stations, 0);
        Gestures.choose(0);
        // The stored row carries the station's fields; the empty image id is stored as "", so the
        // joined text ends in "|".
        Cursor row = db.getReadableDatabase().rawQuery(
                "select name, frequency, url, address, imgage_id from radiotrack", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("Kantipur|96.1|http://stream.test/kantipur|Kathmandu|", row.getString(0) + "|"
                + row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3) + "|" + row.getString(4));
        row.close();

        // Adding the same station again only shows a toast, and the table keeps one row.
        Gestures.longPress(stations, 0);
        Gestures.choose(0);
        assertEquals("Already in Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.countRowTable("radiotrack"));
    }

    /** Starts the app and waits for the station list to show its rows. */
    public static RecyclerView open() throws InterruptedException {
        RecyclerView stations = Robolectric.setupActivity(RadioActivity.class).findViewById(R.id.recycler_view);
        RadioApi.idleUntil(() -> stations.getChildCount() > 0);
        return stations;
    }

    /**
     * position is the index among laid-out child views, which matches the adapter position only
     * while the list is unscrolled.
     */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
