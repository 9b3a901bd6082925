/*
 * Shows a list of reminder entries in a RecyclerView. It fills the list from the local reminder
 * table when that table has rows, and otherwise from a network request. Fetched entries replace
 * the contents of the list the adapter reads, are written to the database with isChecked set to
 * "false", and the adapter is told to redraw. A failed request shows a toast and, five seconds
 * later, goes through netCheck, which fetches again only while an active network exists. Two
 * notification helpers post and cancel a single ongoing notification under id 1 that opens
 * RadioActivity.
 */
package com.selsania.radiolite.Radio.Fragments;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Adapter.ReminderListAdapter;
import com.selsania.radiolite.Radio.HelperClass.DatabaseHelper;
import com.selsania.radiolite.Radio.HelperClass.SoundCloud;
import com.selsania.radiolite.Radio.Model.ReminderModel;
import com.selsania.radiolite.Radio.RadioActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Reminder extends Fragment {
    View view;
    private RecyclerView recyclerView;
    /**
     * Built over the same list instance as list, so data changes are made to that list in place
     * and followed by notifyDataSetChanged rather than by handing the adapter a new list.
     */
    ReminderListAdapter mAdapter;
    private MediaPlayer mMediaPlayer;
    private List<ReminderModel> mListItems;
    private TextView mSelectedTrackTitle;
    DatabaseHelper dbhelper;
    private ImageView mSelectedTrackImage, mPlayerControl;
    /**
     * Backing list shared with mAdapter; it is filled either from getReminderList or from the
     * latest API response and is never reassigned.
     */
    List<ReminderModel> list = new ArrayList<>();
    int page_no;
    String activeStation, activeStationInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_radio_list, container, false);

        mSelectedTrackTitle = view.findViewById(R.id.selected_track_title);
        mSelectedTrackImage = view.findViewById(R.id.selected_track_image);

        // Must exist before setUpRecyclerView, whose last step counts rows in the reminder table.
        dbhelper = new DatabaseHelper(getActivity());

        // Needs view inflated and dbhelper created, and may start a network fetch whose callbacks
        // later use mAdapter and view.
        setUpRecyclerView();
        return view;
    }

    public void netCheck() {


        // A null active network info is treated as no connection; any non-null value lets the
        // fetch go ahead, even if the server is unreachable.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null) {
            Log.i("chx", "4=" + dbhelper.countRowTable("reminder"));
            fetchData();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void fetchData() {
        // enqueue returns at once; Retrofit on Android delivers onResponse or onFailure later on
        // the main thread, which is why the adapter can be updated directly inside them.
        Call<List<ReminderModel>> call = SoundCloud.getService().getReminderList();
        call.enqueue(new Callback<List<ReminderModel>>() {
            @Override
            public void onResponse(Call<List<ReminderModel>> call, Response<List<ReminderModel>> response) {

                // A null body, as with an HTTP error status, or an empty list leaves the shown
                // list and the table untouched, so an empty reply never clears entries already
                // loaded.
                if (response.body() != null && !(response.body().size() == 0)) {
                    displayApiResult(response.body());
                    mAdapter.notifyDataSetChanged();
                }

            }

            // netCheck calls fetchData again while a network is up, so a failing request is
            // retried after each failure, after a pause, until one succeeds, connectivity drops or
            // the screen is left. A failure that comes after the screen was left is dropped.
            @Override
            public void onFailure(Call<List<ReminderModel>> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Server taking time try refreshing", Toast.LENGTH_SHORT).show();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) netCheck();
                    }
                }, 5000);

            }
        });
    }

    /**
     * Clears and refills the list in place so the adapter keeps its reference; for example, 3 rows
     * loaded from the database followed by a 5-item reply leave exactly those 5 items shown.
     */
    private void displayApiResult(List<ReminderModel> body) {
        list.clear();
        list.addAll(body);
        insertToDatabase(body);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Writes one row per entry through insertReminder, with isChecked stored as the string "false"
     * whatever the entry holds.
     */
    private void insertToDatabase(List<ReminderModel> body) {
        for (ReminderModel reminder : body) {

            ContentValues cv = new ContentValues();
            cv.put("name", reminder.getName());
            cv.put("subname", reminder.getSubname());
            cv.put("duration", reminder.getDuration());
            cv.put("hour", reminder.getHour());
            cv.put("minute", reminder.getMinute());
            cv.put("isChecked", "false");

            dbhelper.insertReminder(cv);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player only while it is playing, then releases it and sets it to null, so a
        // later call finds null and does nothing.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Posts a notification marked ongoing and not auto-cancelled, so tapping it does not remove
     * it; removeNotification clears it through the same id 1.
     */
    private void addNotification(String title, String message, Context context) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setOngoing(true)
                        .setAutoCancel(false);
        // Tapping opens RadioActivity with FROM_NOTIF set to true. TaskStackBuilder gives the
        // activity a back stack. Request code 0 with FLAG_UPDATE_CURRENT makes a repeat call
        // refresh the extras of the existing PendingIntent instead of creating another.
        Intent notificationIntent = new Intent(context, RadioActivity.class);
        notificationIntent.putExtra("FROM_NOTIF", true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        // Add as notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, builder.build());
    }

    /**
     * Uses getActivity(), so it has to run while the fragment is attached.
     */
    public void removeNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }



    /**
     * Besides wiring the list, picks the data source: rows already in the reminder table are shown
     * with no request, and only an empty table calls fetchData, directly rather than through
     * netCheck's connectivity test.
     */
    private void setUpRecyclerView() {
        recyclerView = view.findViewById(R.id.recycler_view);

        mAdapter = new ReminderListAdapter(getActivity(), list);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setNestedScrollingEnabled(false);


        if (dbhelper.countRowTable("reminder") > 0) {
            list.addAll(dbhelper.getReminderList());
            mAdapter.notifyDataSetChanged();
        } else {
            fetchData();
        }

    }
}
