/*
 * Shows the station list fetched from SoundCloud.getService() through Retrofit, using
 * RadioStationAdapter over the fragment's own list. Long-pressing a station can add it to the
 * favourites database. setUpRecyclerView wires the adapter and touch handling and then calls
 * fetchData. A non-empty response replaces the list. A failure shows a toast and retries through
 * netCheck after 5 seconds. A tap passes the chosen station to RadioActivity.changeFragment.
 */
package com.selsania.radiolite.Radio.Fragments;

import android.content.ContentValues;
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
import com.selsania.radiolite.Radio.HelperClass.SoundCloud;
import com.selsania.radiolite.Radio.Model.TrackModel;
import com.selsania.radiolite.Radio.RadioActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadioList extends Fragment{

    View view;
    int page_no;
    DatabaseHelper dbhelper;
    List<TrackModel> list= new ArrayList<>();
    RadioStationAdapter mAdapter;
    String activeStation,activeStationInfo1,activeStationInfo2;
    private MediaPlayer mMediaPlayer;

    private TextView mSelectedTrackTitle;
    private ImageView mSelectedTrackImage,mPlayerControl;
    private RecyclerView recyclerView;
    private List<TrackModel> mListItems;
    public static RadioList newInstance() {
        return new RadioList();
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_radio_list, container, false);

        this.mSelectedTrackTitle = this.view.findViewById(R.id.selected_track_title);

        this.mSelectedTrackImage = this.view.findViewById(R.id.selected_track_image);
        // Created before setUpRecyclerView, since the long-press menu checks and writes favourites
        // through it.
        dbhelper= new DatabaseHelper(getActivity());

        setUpRecyclerView();

        return view;
    }
    /**
     * Each failed fetch comes back here, after a pause. While a network is reported active, the
     * fetch starts again, so requests repeat until a response arrives. With no network, only a toast
     * is shown.
     */
    public void netCheck() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            fetchData();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

    }
    public void fetchData(){

        // On Android, Retrofit's enqueue runs the request off the main thread and delivers the
        // callbacks on the main thread, so the list and adapter can be changed directly inside
        // them.
        Call<List<TrackModel>> call = SoundCloud.getService().getRadioList();
        call.enqueue(new Callback<List<TrackModel>>() {

            @Override
            public void onResponse(Call<List<TrackModel>> call, Response<List<TrackModel>> response) {
                // A missing or empty body leaves the current rows in place, and no retry is made
                // for it.
                if (response.body() != null && response.body().size() != 0)
                {
                    displayApiResult(response.body());
                    mAdapter.notifyDataSetChanged();
                }
            }

            // A failure that comes after the screen was left is dropped. Otherwise netCheck runs
            // again after a pause, while the screen still shows.
            @Override
            public void onFailure(Call<List<TrackModel>> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"Server taking time try refreshing",Toast.LENGTH_SHORT).show();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity is checked again after the pause because the fragment may
                        // have been detached meanwhile.
                        if (getActivity() != null) netCheck();
                    }
                }, 5000);
            }
        });
    }
    /**
     * Refills the list the adapter holds. stations must not be this.list, since this.list is
     * cleared first.
     */
    private void displayApiResult(List<TrackModel> stations) {
        this.list.clear();
        this.list.addAll(stations);
        mAdapter.notifyDataSetChanged();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback only if it is running, then releases the player and drops the reference.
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

        // The adapter is given this.list itself, so displayApiResult refills what the adapter
        // shows.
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
                        popup.inflate(R.menu.menu_item); //INFLATING THE MENU

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                //DEFINING WHAT THE MENU WILL DO ON SELECTING ITEM
                                switch (item.getItemId()){
                                    case R.id.action_favourite:
                                        TrackModel track = list.get(position);
                                        // Duplicates are judged by station name only. A station
                                        // whose name is already saved is not inserted again, and
                                        // the user sees a toast instead.
                                        if (!dbhelper.checkName(track.getName())){
                                            ContentValues mCvs = new ContentValues();
                                            mCvs.put("name", track.getName());
                                            mCvs.put("url", track.getUrl());
                                            mCvs.put("frequency", track.getFrequency());
                                            mCvs.put("address", track.getAddress());
                                            // The column key is written as spelled and must match
                                            // the column name the DatabaseHelper table uses.
                                            mCvs.put("imgage_id", track.getImageId());
                                            // A new favourite is saved with no confirmation toast.
                                            dbhelper.insertRadiolist(mCvs);
                                        }else {
                                            Toast.makeText(getActivity(),"Already in Favourite",Toast.LENGTH_SHORT).show();
                                        }
                                    default:
                                        return false;
                                }
                            }
                        });
                        popup.show(); //SHOW THE POPUPMENU
                    }
                })
        );
        // The first fetch happens here. In this class, later fetches come only through netCheck
        // after a failure.
        fetchData();
    }
}
