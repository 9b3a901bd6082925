/*
 * Drives RadioActivity end to end. The navigation buttons swap the fragment in container, taps on
 * station rows and favourite rows start MediaPlayer streams, and a TrackModel extra opens a
 * station directly. setUp queues the station list reply, registers media info for two stream urls
 * so the shadow player can prepare them, and records every player created. playing, title and
 * shown then read the results.
 */
package com.selsania.radiolite.Radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Fragments.Favourite;
import com.selsania.radiolite.Radio.Fragments.FavouriteTest;
import com.selsania.radiolite.Radio.Fragments.RadioList;
import com.selsania.radiolite.Radio.Fragments.RadioListTest;
import com.selsania.radiolite.Radio.Fragments.Reminder;
import com.selsania.radiolite.Radio.Fragments.ReminderStatic;
import com.selsania.radiolite.Radio.HelperClass.DatabaseHelper;
import com.selsania.radiolite.Radio.Model.TrackModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

    /**
     * Filled by ShadowMediaPlayer's create listener in creation order, so the last element is the
     * newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RadioApi.server();
        // Shares RadioListTest's path and station JSON, so the list shows the same stations, with
        // ujyaalo at position 1.
        RadioApi.answer(RadioListTest.RADIO, RadioApi.json(RadioListTest.STATIONS));
        for (String station : new String[]{"kantipur", "ujyaalo"}) {
            // ShadowMediaPlayer needs media info for a data source before it can prepare it. Here
            // that is a 60000 ms duration with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://stream.test/" + station),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void opensOnTheStationListAndReachesEveryScreen() {
        RadioActivity activity = Robolectric.setupActivity(RadioActivity.class);
        assertTrue(shown(activity) instanceof RadioList);

        // buttons and screens are parallel arrays. The loop ends on btn_radio_list, so the way
        // back to the station list is checked too.
        int[] buttons = {R.id.btn_favourite, R.id.btn_reminder, R.id.btn_reminder_static, R.id.btn_radio_list};
        Class<?>[] screens = {Favourite.class, Reminder.class, ReminderStatic.class, RadioList.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // The looper runs so that the fragment transaction has committed before shown reads
            // the container.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isInstance(shown(activity)));
        }
    }

    @Test
    public void aTapOnAStationPlaysItAndTheControlPausesAndResumes() throws Exception {
        // The list's context is the activity hosting it, which gives the test the player controls.
        RecyclerView stations = RadioListTest.open();
        RadioActivity activity = (RadioActivity) stations.getContext();

        Gestures.tap(stations, 1);
        MediaPlayer player = playing("http://stream.test/ujyaalo");
        assertEquals("Ujyaalo", title(activity));

        // player_control toggles the same player: the first click pauses it, and the second
        // resumes it.
        activity.findViewById(R.id.player_control).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.player_control).performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aTapOnAFavouritePlaysItAndReleasesThePlayerBefore() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The favourites are stored before the screen opens, so position 0 is kantipur and
        // position 1 is ujyaalo.
        FavouriteTest.store(db, "kantipur", "Kathmandu");
        FavouriteTest.store(db, "ujyaalo", "Lalitpur");
        RecyclerView favourites = FavouriteTest.open();

        Gestures.tap(favourites, 0);
        MediaPlayer first = playing("http://stream.test/kantipur");
        Gestures.tap(favourites, 1);
        playing("http://stream.test/ujyaalo");
        // END means the first player was released when the second favourite was tapped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void theTrackModelExtraOpensThatStation() {
        TrackModel station = new TrackModel();
        station.setName("Kantipur");
        station.setUrl("http://stream.test/kantipur");
        station.setImageId("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class)
                .putExtra("trackModel", station);
        // buildActivity with the intent makes the extra visible to the activity from its creation
        // onwards.
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class, intent).setup().get();

        playing("http://stream.test/kantipur");
        assertEquals("Kantipur", title(activity));
    }

    /** The player made last, once it plays the given url. */
    private MediaPlayer playing(String url) {
        // The looper runs first so that the posted prepare and start callbacks have completed
        // before the newest player is read.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        return player;
    }

    /** The player bar's title; the screens' layout holds a view of that id too. */
    private static String title(RadioActivity activity) {
        return ((TextView) activity.findViewById(R.id.player_bar).findViewById(R.id.selected_track_title))
                .getText().toString();
    }

    private static Fragment shown(RadioActivity activity) {
        // Whichever fragment the container holds now.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
