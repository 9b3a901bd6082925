/*
 * Runs the app's single screen: onCreate wires the four screen buttons and the player button to
 * onClick. The screen buttons go through showScreen, which swaps a new fragment into the
 * container. The player button pauses or resumes mMediaPlayer. changeFragment owns that player: it
 * releases the old one, starts a new stream asynchronously and updates the bar. onDestroy frees
 * whatever player is left. The player button depends on changeFragment having run at least once,
 * because mMediaPlayer stays null until then.
 */
package com.selsania.radiolite.Radio;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;
import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Fragments.Favourite;
import com.selsania.radiolite.Radio.Fragments.RadioList;
import com.selsania.radiolite.Radio.Fragments.Reminder;
import com.selsania.radiolite.Radio.Fragments.ReminderStatic;
import com.selsania.radiolite.Radio.HelperClass.AnimClass;
import com.selsania.radiolite.Radio.Model.TrackModel;

import java.io.IOException;

/**
 * Hosts the four screens, picked with the buttons on top, and plays the chosen station in the bar
 * below them. A "trackModel" extra in the intent opens that station at once.
 */
public class RadioActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * At most one player at a time: replaced on every changeFragment and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private View mPlayerBar;
    private TextView mSelectedTrackTitle;
    private ImageView mSelectedTrackImage;
    private Button mPlayerControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);

        mPlayerBar = findViewById(R.id.player_bar);
        mSelectedTrackTitle = findViewById(R.id.selected_track_title);
        mSelectedTrackImage = findViewById(R.id.selected_track_image);
        mPlayerControl = findViewById(R.id.player_control);

        mPlayerControl.setOnClickListener(this);
        findViewById(R.id.btn_radio_list).setOnClickListener(this);
        findViewById(R.id.btn_favourite).setOnClickListener(this);
        findViewById(R.id.btn_reminder).setOnClickListener(this);
        findViewById(R.id.btn_reminder_static).setOnClickListener(this);

        // After a recreation the fragment manager restores the screen that was showing, so the
        // list is only added on a first start.
        if (savedInstanceState == null) {
            showScreen(RadioList.newInstance());
        }
        // The intent keeps its extra, so a recreated activity reads the same station again and
        // restarts it.
        TrackModel trackModel = (TrackModel) getIntent().getSerializableExtra("trackModel");
        if (trackModel != null) {
            changeFragment(trackModel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_radio_list:
                showScreen(RadioList.newInstance());
                break;
            case R.id.btn_favourite:
                showScreen(new Favourite());
                break;
            case R.id.btn_reminder:
                showScreen(new Reminder());
                break;
            case R.id.btn_reminder_static:
                showScreen(new ReminderStatic());
                break;
            case R.id.player_control:
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mPlayerControl.setText("Play");
                } else {
                    mMediaPlayer.start();
                    mPlayerControl.setText("Pause");
                }
                break;
        }
    }

    /**
     * replace drops whatever fragment the container held; commit runs later on the main looper,
     * which is why the tests idle the looper after each button click.
     */
    private void showScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Plays the station's url in a new player, releasing the one before, and shows the station's
     * name and image in the bar.
     */
    public void changeFragment(TrackModel trackModel) {
        // Without this release, the old stream would keep playing alongside the new one and keep
        // its native resources.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        // prepareAsync returns at once, so buffering the stream doesn't block the UI; playback
        // begins only here when preparation ends.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        try {
            mMediaPlayer.setDataSource(trackModel.getUrl());
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(this, "Cannot play this station", Toast.LENGTH_SHORT).show();
        }

        mSelectedTrackTitle.setText(trackModel.getName());
        // Clearing on an empty id keeps the previous station's picture from staying in the bar;
        // the two true flags let AQuery use its memory and file caches.
        if (!trackModel.getImageId().equals("")) {
            new AQuery(this).id(mSelectedTrackImage).image(trackModel.getImageId(), true, true);
        } else {
            new AQuery(this).id(mSelectedTrackImage).clear();
        }
        // Set to Pause because playback starts on its own once preparation finishes.
        mPlayerControl.setText("Pause");
        mPlayerBar.setVisibility(View.VISIBLE);
        AnimClass.slideUp(mPlayerBar, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
