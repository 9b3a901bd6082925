/*
 * Shows a paged list of stations in a RecyclerView, where a null entry in the list stands for a
 * loading row. The three-argument constructor adds a scroll listener that passes the next page
 * number to the OnLoadMoreListener once the last row is visible. setLoading appends the null
 * placeholder and sets the loading flag. insertData clears the flag and the placeholders through
 * setLoaded, then appends the new page. That flag, shared by the scroll listener and these
 * methods, blocks a second page request while one is pending.
 */
package com.selsania.radiolite.Radio.Adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.selsania.radiolite.R;
import com.selsania.radiolite.Radio.Model.TrackModel;

import java.util.ArrayList;
import java.util.List;

public class RadioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    AQuery aQuery;
    Context context;
    private List<TrackModel> mList;
    private OnItemClickListener mOnItemClickListener;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    // The list starts on page 1.
    private int current_page = 1;
    /**
     * View type codes returned by getItemViewType. onCreateViewHolder picks the row layout from
     * them, so the two values must stay distinct.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Context that onBindViewHolder gives to AQuery. Only the three-argument constructor sets it;
     * the field context is never assigned in this class.
     */
    private Context ctx;

    public  class OriginalViewHolder extends RecyclerView.ViewHolder {

        public TextView radio_title, radio_frequency, radio_address;

        public ImageView radio_img;
        public OriginalViewHolder(View v) {
            super(v);
            radio_title = v.findViewById(R.id.radio_title);
            radio_address = v.findViewById(R.id.radio_address);
            radio_frequency = v.findViewById(R.id.radio_frequency);
            radio_img = v.findViewById(R.id.radio_img);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects inserts and removals made
                    // since binding. setOnItemClickListener must have been called before any row
                    // is tapped.
                    mOnItemClickListener.onItemClick(view, mList.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }
    public RadioListAdapter(Context context, List<TrackModel> mList,RecyclerView view) {
        this.mList = mList;
        this.ctx=context;
        // Asks for the page after the last one asked once the last row shows, unless one is
        // loading.
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 entries and last visible position 19, the request goes out for
                // page 2. The non-zero check stops an empty list from matching the -1 returned
                // when nothing is visible. The flag is set only by setLoading, so until that is
                // called each further scroll event at the end raises current_page again.
                // onLoadMoreListener must be set before the user scrolls.
                if (!loading && getItemCount() != 0 && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    onLoadMoreListener.onLoadMore(++current_page);
                }
            }
        });
    }

    /**
     * Adds no scroll listener and leaves ctx unset, so this adapter never asks for more pages.
     */
    public RadioListAdapter(List<TrackModel> mList) {
        this.mList = mList;
    }

    int holderPosition=0;

    public interface OnItemClickListener {
        void onItemClick(View view, TrackModel obj, int pos);
    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_radio_list, parent, false);

            vh = new OriginalViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OriginalViewHolder) {
            aQuery = new AQuery(ctx);
            TrackModel track = mList.get(position);
            OriginalViewHolder view = (OriginalViewHolder) holder;

            view.radio_title.setText(track.getName());
            view.radio_address.setText(track.getAddress());
            view.radio_frequency.setText(track.getFrequency() + " | ");
            // Only non-empty image ids are loaded, otherwise the row's image is cleared, and
            // getImageId must not be null here. The two true flags turn on AQuery's memory and
            // file caches.
            if (!track.getImageId().equals("")) {
                aQuery.id(view.radio_img).image(track.getImageId(), true, true);
            } else {
                aQuery.id(view.radio_img).clear();
            }
        } else {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
        holderPosition++;

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries, as added by setLoading, get the progress row; this is how the placeholder
        // shows on screen.
        return mList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Placeholders are removed before positionStart is read, so the new range starts right after
     * the last real entry. Example: 10 stations plus a placeholder become 10, and the new items
     * are announced from position 10.
     */
    public void insertData(List<TrackModel> items) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        mList.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    // Removes the loading placeholder (null) entries
    public void setLoaded() {
        loading = false;
        // getItemCount is read again on each pass because removing an entry shrinks the list.
        for (int i = 0; i < getItemCount(); i++) {
            if (mList.get(i) == null) {
                mList.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    // Appends a null entry shown as a loading row
    public void setLoading() {
        // Nothing is appended to an empty list, and the flag is then left as it was.
        if (getItemCount() != 0) {
            this.mList.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Uses the caller's list itself as the backing list. loading and current_page are not reset.
     */
    public void setListData(List<TrackModel> mDataList) {
        this.mList = mDataList;
        notifyDataSetChanged();
    }

    /**
     * Only the list is replaced; current_page keeps counting from where it was.
     */
    public void resetListData() {
        this.mList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into a new list, so later changes to mTrackItems do not reach the
     * adapter.
     */
    public void setFilter(List<TrackModel> mTrackItems) {
        mList = new ArrayList<>();
        mList.addAll(mTrackItems);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        /**
         * Receives the page number already raised, so the first request carries 2.
         */
        void onLoadMore(int current_page);
    }
    private SparseBooleanArray itemStateArray= new SparseBooleanArray();
}
