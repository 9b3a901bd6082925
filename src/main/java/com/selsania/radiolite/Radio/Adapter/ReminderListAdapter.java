/*
 * Lists reminders with a checkbox each and writes every check change to the database through
 * DatabaseHelper.updateReminder. onBindViewHolder fills the texts and sets the box from the model
 * while its listener is detached. It then attaches a listener that stores "true" or "false" for
 * that reminder's id, and calls bind, which may override the box from itemStateArray. Taps reach
 * MyViewHolder.onClick, which records the new state in itemStateArray by position. For tapped
 * positions, that array rather than the model decides the box when rows are bound again.
 */
package com.selsania.radiolite.Radio.Adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.HelperClass.DatabaseHelper;
import com.selsania.radiolite.Radio.Model.ReminderModel;

import java.util.ArrayList;
import java.util.List;

public class ReminderListAdapter extends RecyclerView.Adapter<ReminderListAdapter.MyViewHolder> {

    AQuery aQuery;
    Context ctx;
    /**
     * Created in onCreateViewHolder, like aQuery, and used by every checked-change listener.
     */
    DatabaseHelper databaseHelper;
    private List<ReminderModel> mList;
    private List<ReminderModel> fList;
    /**
     * Tapped state keyed by adapter position. bind() reads it; positions never tapped read as the
     * model's isChecked.
     */
    private SparseBooleanArray itemStateArray = new SparseBooleanArray();

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView radio_name, radio_subname, radio_duration;
        public ImageView radio_img;
        /**
         * Gets one click listener set here and a new checked-change listener on every bind.
         */
        public CheckBox chk_reminder;


        public MyViewHolder(View view) {
            super(view);
            radio_name = view.findViewById(R.id.txt_name);
            radio_subname = view.findViewById(R.id.txt_subname);
            radio_duration = view.findViewById(R.id.txt_time);
            chk_reminder = view.findViewById(R.id.chk_reminder);
            chk_reminder.setOnClickListener(this);
        }

        /**
         * Sets the box from itemStateArray, or from the model for a position never tapped.
         */
        void bind(int position) {
            // Example: a reminder checked in the model and never tapped reads true by default and
            // stays checked. After a tap stored false, it shows unchecked while the model still
            // says true.
            if (!itemStateArray.get(position, mList.get(position).isChecked())) {
                chk_reminder.setChecked(false);
            } else {
                chk_reminder.setChecked(true);
            }
        }

        @Override
        public void onClick(View v) {

            // CompoundButton toggles the box in performClick before onClick runs. The state stored
            // here is the opposite of what itemStateArray, or the model for an untapped row, held
            // before.
            if (!itemStateArray.get(this.getAdapterPosition(), mList.get(getAdapterPosition()).isChecked())) {
                int position = getAdapterPosition();
                chk_reminder.setChecked(true);
                itemStateArray.put(position, true);

            } else {
                int position = getAdapterPosition();
                chk_reminder.setChecked(false);
                itemStateArray.put(position, false);
            }
        }
    }


    public ReminderListAdapter(Context context, List<ReminderModel> mList) {
        this.mList = mList;
        this.ctx = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_reminder, parent, false);

        aQuery = new AQuery(ctx);
        databaseHelper = new DatabaseHelper(ctx);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ReminderModel mData = mList.get(position);
        holder.radio_name.setText(mData.getName());
        holder.radio_subname.setText(mData.getSubname());

        // The text is the duration followed directly by true or false.
        holder.radio_duration.setText(mData.getDuration() + mData.isChecked());

        // The previous reminder's listener is dropped first, so setting the box for this one
        // writes nothing to the previous id.
        holder.chk_reminder.setOnCheckedChangeListener(null);
        holder.chk_reminder.setChecked(mData.isChecked());

        // mData is captured per bind, so each listener writes the id of the reminder bound at that
        // time.
        holder.chk_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    databaseHelper.updateReminder("true", "" + mData.getId());
                    Log.i("chx", "id =" + mData.getId());
                } else {
                    Log.i("chx", "id =" + mData.getId());
                    databaseHelper.updateReminder("false", "" + mData.getId());
                }
            }
        });
        // Runs after the listener is attached, so when itemStateArray differs from the model, the
        // box change it makes is also written to the database.
        holder.bind(position);
    }

    /**
     * itemStateArray is not cleared, so tapped states stay tied to positions, which now refer to
     * entries of the new list.
     */
    public void setFilter(List<ReminderModel> mTrackItems) {
        mList = new ArrayList<>();
        mList.addAll(mTrackItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }
}
