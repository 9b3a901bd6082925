/*
 * Checks RadioListAdapter on a bare RecyclerView with a linear layout inside an empty activity,
 * with no fragment or network involved. show builds the adapter, records each page number it
 * requests in pagesAsked, attaches it and lays it out. Layout and posted work only run when the
 * main looper is idled, so every step that changes the list is followed by layout(). The tests
 * cover row binding, the click callback, paging with a loading row, the empty-list case, and
 * whether the adapter keeps or copies the caller's list.
 */
package com.selsania.radiolite.Radio.Adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Fragments.RadioListTest;
import com.selsania.radiolite.Radio.Model.TrackModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioListAdapterTest {

    private RecyclerView view;
    /**
     * Page numbers in the order the adapter asked for them, added by the listener that show
     * installs.
     */
    private final List<Integer> pagesAsked = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(view);
    }

    @Test
    public void bindsStationsAndALoadingRowAndCallsItsListeners() {
        List<TrackModel> stations = stations(30);
        RadioListAdapter adapter = show(stations);
        List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((row, station, position) -> clicked.addAll(Arrays.asList(station, position)));

        assertEquals("Station 1", RadioListTest.text(view, 1, R.id.radio_title));
        // The frequency is shown with " | " appended, so "96.1" becomes "96.1 | ".
        assertEquals("96.1 | ", RadioListTest.text(view, 1, R.id.radio_frequency));
        assertEquals("Kathmandu", RadioListTest.text(view, 1, R.id.radio_address));
        // Clicking the row's view reaches the listener with the bound station and its position,
        // here index 1.
        view.getChildAt(1).performClick();
        assertEquals(Arrays.asList(stations.get(1), 1), clicked);

        assertEquals(Arrays.asList(), pagesAsked);
        // Reaching row 29, the last of 30, asks for page 2 exactly once.
        scrollTo(29);
        assertEquals(Arrays.asList(2), pagesAsked);
        // setLoading adds one row at index 30 holding the progress bar; scrolling onto it asks for
        // no new page.
        adapter.setLoading();
        scrollTo(30);
        assertTrue(last().findViewById(R.id.progressBar1) instanceof ProgressBar);
        assertEquals(Arrays.asList(2), pagesAsked);

        // Inserting five stations gives 35 rows, 30 plus 5, so the loading row is gone; row 34 is
        // "Station 4", and reaching it asks for page 3.
        adapter.insertData(stations(5));
        assertEquals(35, adapter.getItemCount());
        scrollTo(34);
        assertEquals("Station 4", ((TextView) last().findViewById(R.id.radio_title)).getText().toString());
        assertEquals(Arrays.asList(2, 3), pagesAsked);
    }

    @Test
    public void anEmptyListGetsNoLoadingRowAndAsksForNoPage() {
        // With no stations, setLoading adds no row and nothing asks for a page.
        RadioListAdapter adapter = show(new ArrayList<>());
        adapter.setLoading();
        layout();
        assertEquals(0, adapter.getItemCount());
        assertEquals(Arrays.asList(), pagesAsked);
    }

    @Test
    public void setListDataSharesTheCallersListWhileSetFilterAndResetListDataDoNot() {
        List<TrackModel> mine = stations(1);
        RadioListAdapter adapter = show(new ArrayList<>());

        // setListData keeps the caller's list, so insertData appends to it: it grows to two, and
        // its second entry is "Station 0".
        adapter.setListData(mine);
        adapter.setLoading();
        adapter.insertData(stations(1));
        assertEquals(2, mine.size());
        assertEquals("Station 0", mine.get(1).getName());

        // setFilter takes a copy: the adapter grows to 3 while the caller's list stays at 2, and
        // resetListData empties only the adapter's list.
        adapter.setFilter(mine);
        adapter.insertData(stations(1));
        assertEquals(3, adapter.getItemCount());
        adapter.resetListData();
        assertEquals(0, adapter.getItemCount());
        assertEquals(2, mine.size());
    }

    private RadioListAdapter show(List<TrackModel> stations) {
        RadioListAdapter adapter = new RadioListAdapter(view.getContext(), stations, view);
        adapter.setOnLoadMoreListener(pagesAsked::add);
        view.setAdapter(adapter);
        layout();
        return adapter;
    }

    private void scrollTo(int position) {
        view.scrollToPosition(position);
        layout();
    }

    private void layout() {
        // Runs the pending layout passes and posted work so that the rows exist before they are
        // read.
        shadowOf(getMainLooper()).idle();
    }

    private View last() {
        return view.getChildAt(view.getChildCount() - 1);
    }

    /**
     * Stations differ only by name, "Station 0" upward; all share one frequency, one address and
     * an empty image id.
     */
    private static List<TrackModel> stations(int count) {
        List<TrackModel> stations = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TrackModel station = new TrackModel();
            station.setName("Station " + i);
            station.setFrequency("96.1");
            station.setAddress("Kathmandu");
            station.setImageId("");
            stations.add(station);
        }
        return stations;
    }
}
