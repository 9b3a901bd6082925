/*
 * Shows the stations saved as favourites in the local database, using RadioStationAdapter over the
 * fragment's own list. onCreateView builds the DatabaseHelper before setUpRecyclerView, which
 * wires the adapter and touch handling and then loads the rows from dbhelper.getRadioList. A tap
 * hands the station to RadioActivity.changeFragment. A long press offers a delete menu that
 * removes the entry from the database and then from the list. The list field is the adapter's
 * backing list, so every change is made on it and followed by a notify call.
 */
package com.selsania.radiolite.Radio.Fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Adapter.RadioStationAdapter;
import com.selsania.radiolite.Radio.Adapter.RecyclerItemClickListener;
import com.selsania.radiolite.Radio.HelperClass.DatabaseHelper;
import com.selsania.radiolite.Radio.Model.TrackModel;
import com.selsania.radiolite.Radio.RadioActivity;

import java.util.ArrayList;
import java.util.List;

public class Favourite extends Fragment {

    View view;
    int page_no;
    DatabaseHelper dbhelper;
    List<TrackModel> list= new ArrayList<>();
    RadioStationAdapter mAdapter;
    private MediaPlayer mMediaPlayer;

    private TextView mSelectedTrackTitle;
    private ImageView mSelectedTrackImage;
    private RecyclerView recyclerView;
    private List<TrackModel> mListItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_radio_list, container, false);

        this.mSelectedTrackTitle = this.view.findViewById(R.id.selected_track_title);

        this.mSelectedTrackImage = this.view.findViewById(R.id.selected_track_image);
        // Must exist before setUpRecyclerView, which reads the saved stations from it.
        dbhelper= new DatabaseHelper(getActivity());

        setUpRecyclerView();

        return view;
    }

    /**
     * If a network is reported active, the rows are reloaded from the database through
     * displayApiResult. getActiveNetworkInfo returns null with no default network; then only a
     * toast shows and the list stays as it was.
     */
    public void netCheck() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            displayApiResult(dbhelper.getRadioList());
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Refills the list the adapter already holds, so the adapter never needs a new reference.
     * stations must be a different list from this.list, because this.list is cleared before the
     * copy.
     */
    private void displayApiResult(List<TrackModel> stations) {
        this.list.clear();
        this.list.addAll(stations);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback only if it is running, then releases the player and drops the reference
        // so a second release cannot happen.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setUpRecyclerView() {

        recyclerView = view.findViewById(R.id.recycler_view);

        mAdapter = new RadioStationAdapter(getActivity(), this.list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ((RadioActivity) getActivity()).changeFragment(list.get(position));
                    }

                    @Override
                    public void onLongItemClick(View view, final int position) {
                        PopupMenu popup = new PopupMenu(getActivity(), view); //PASSING A VIEW FROM THE ADAPTER CLASS
                        popup.inflate(R.menu.menu_delete); //INFLATING THE MENU

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                //DEFINING WHAT THE MENU WILL DO ON SELECTING ITEM
                                switch (item.getItemId()){
                                    case R.id.action_delete:
                                        // The database row goes first, by the station's id, then
                                        // the row on screen. position was captured when the long
                                        // press happened, so it must still point at the same
                                        // entry.
                                        dbhelper.delete(list.get(position).getId());
                                        Toast.makeText(getActivity(), "Removed from Favourite", Toast.LENGTH_SHORT).show();
                                        removeAt(position);
                                    default:
                                        return false;
                                }
                            }
                        });
                        popup.show(); //SHOW THE POPUPMENU
                    }
                })
        );

        // Fills the list once during setup; later reloads happen only through netCheck.
        displayApiResult(dbhelper.getRadioList());

    }
    /**
     * notifyItemRangeChanged rebinds the rows from position onward so they show their new
     * positions. Example: removing index 2 of 5 leaves 4 entries, and the range (2, 4) is
     * announced.
     */
    public void removeAt(int position) {
        list.remove(position);
        mAdapter.notifyItemRemoved(position);
        mAdapter.notifyItemRangeChanged(position, list.size());

    }
}
