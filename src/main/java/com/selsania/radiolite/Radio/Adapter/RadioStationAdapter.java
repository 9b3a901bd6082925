/*
 * Binds a flat list of TrackModel stations to row_radio_list rows, showing title, address,
 * frequency and an image loaded through AQuery. onCreateViewHolder creates the AQuery that
 * onBindViewHolder then uses, so binding relies on a holder having been created first. setFilter
 * swaps in a copy of a given list. There is no paging or click handling here; the fragments that
 * use this adapter handle taps with their own touch listeners.
 */
package com.selsania.radiolite.Radio.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Model.TrackModel;

import java.util.ArrayList;
import java.util.List;

public class RadioStationAdapter extends RecyclerView.Adapter<RadioStationAdapter.MyViewHolder> {

    AQuery aQuery;
    Context ctx;
    /**
     * The constructor's list is held by reference, so Favourite and RadioList refill it in place
     * and then notify. After setFilter the adapter holds its own copy, and those refills no longer
     * reach it.
     */
    private List<TrackModel> mList;
    private List<TrackModel> fList;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView radio_title, radio_frequency, radio_address;
        public ImageView radio_img;
        public MyViewHolder(View view) {
            super(view);
            radio_title = view.findViewById(R.id.radio_title);
            radio_address = view.findViewById(R.id.radio_address);
            radio_frequency = view.findViewById(R.id.radio_frequency);
            radio_img = view.findViewById(R.id.radio_img);
        }
    }


    public RadioStationAdapter(Context context, List<TrackModel> mList) {
        this.mList = mList;
        this.ctx=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_radio_list, parent, false);

        // Rebuilt each time a holder is created; every later bind uses the newest instance.
        aQuery = new AQuery(ctx);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TrackModel track = mList.get(position);
        holder.radio_title.setText(track.getName());
        holder.radio_address.setText(track.getAddress());
        holder.radio_frequency.setText(track.getFrequency()+" | ");
        // Only non-empty image ids are loaded; otherwise the row's image is cleared. getImageId
        // must not return null, since equals is called on it.
        if(!track.getImageId().equals("")){
            aQuery.id(holder.radio_img).image(track.getImageId(), true, true);
        }else {
            aQuery.id(holder.radio_img).clear();
        }

    }
    public void setFilter(List<TrackModel> mTrackItems) {
        mList = new ArrayList<>();
        mList.addAll(mTrackItems);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        return mList.size();
    }



}
