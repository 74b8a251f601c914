/*
 * Feeds a list of TopicData into a Toro-backed RecyclerView, building one kind of row from the
 * row_vod_video_item_feed layout and a VODVideoViewHolder. The adapter holds the caller's list by
 * reference. notifyData swaps in a new list and redraws every row, and item ids are simply
 * positions. The click listener goes into each holder only when that holder is created, so
 * setOnItemClickListener must run before rows are first laid out for them to receive it.
 */
package com.galtelio.vod.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.orhanobut.hawk.Hawk;
import com.galtelio.vod.R;
import com.galtelio.vod.network.response.TopicData;

import im.ene.toro.ToroAdapter;

import java.util.ArrayList;

public class RelatedSeriesAdapter extends ToroAdapter<ToroAdapter.ViewHolder> {

    static int TYPE_NORMAL = 2;
    private LayoutInflater inflater;
    private ArrayList<TopicData> seriesVideoList;
    private FragmentActivity activity;
    private SeriesItemClickListener onItemClickListener;
    @Override
    public int getItemCount() {
        return seriesVideoList.size();
    }

    @Override
    protected TopicData getItem(int position) {
        return seriesVideoList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Every branch yields TYPE_NORMAL, so the Hawk flags matter only for the side effect below,
     * which runs on each call while both flags are false.
     */
    @Override public int getItemViewType(int position) {

        boolean tag_all = Hawk.get("all", false);
        boolean tag_wifi = Hawk.get("wifi", false);
        if (tag_all ) {
            return TYPE_NORMAL;
        }else if(tag_wifi ){
            return TYPE_NORMAL;
        }else if(!tag_all && !tag_wifi){
            // Neither auto-play option is enabled, so auto-play falls back to "never"
            Hawk.put("never", true);
            return TYPE_NORMAL;
        }else{
            return TYPE_NORMAL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
       if (viewType == TYPE_NORMAL) {
            final View view = inflater.inflate(R.layout.row_vod_video_item_feed, parent, false);
            return new VODVideoViewHolder(view, activity,onItemClickListener);
        }
        // Only TYPE_NORMAL rows are built, so any other view type yields null.
        return null;
    }

    public RelatedSeriesAdapter(FragmentActivity activity,ArrayList<TopicData> seriesVideoList) {
        this.activity = activity;
        this.seriesVideoList = seriesVideoList;
    }


    public void notifyData(ArrayList<TopicData> seriesVideoList){
      this.seriesVideoList = seriesVideoList;
      notifyDataSetChanged();
    }

    public void setOnItemClickListener(SeriesItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static abstract class SeriesItemClickListener {
        public abstract void onSeriesItemClick(int position);
    }
}
