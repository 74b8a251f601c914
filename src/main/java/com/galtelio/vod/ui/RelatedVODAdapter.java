/*
 * Shows a list of FeedData in a Toro-backed RecyclerView. Each row is inflated from
 * row_vod_video_item_feed and wrapped in a VODVideoViewHolder, which also gets the activity and
 * the ItemClickListener. The adapter keeps the caller's list reference. notifyData replaces it and
 * refreshes all rows, and getItemId returns the position itself. The listener is handed over only
 * when a holder is created, so set it before the list is first drawn.
 */
package com.galtelio.vod.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.galtelio.vod.R;
import com.galtelio.vod.network.response.FeedData;

import im.ene.toro.ToroAdapter;

import java.util.ArrayList;

public class RelatedVODAdapter extends ToroAdapter<ToroAdapter.ViewHolder> {

    static int TYPE_NORMAL = 2;
    private LayoutInflater inflater;
    private ArrayList<FeedData> feedCategoryList;
    private FragmentActivity activity;
    private ItemClickListener onItemClickListener;
    @Override
    public int getItemCount() {
        return feedCategoryList.size();
    }

    @Override
    protected FeedData getItem(int position) {
        return feedCategoryList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the "all" and "wifi" flags from Hawk on each call, yet every path returns TYPE_NORMAL;
     * only the path where both are false writes to Hawk.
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
        // Built lazily once and reused, so it keeps the context of the first parent it saw.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
       if (viewType == TYPE_NORMAL) {
            final View view = inflater.inflate(R.layout.row_vod_video_item_feed, parent, false);
            return new VODVideoViewHolder(view, activity,onItemClickListener);
        }
        return null;
    }

    public RelatedVODAdapter(RecyclerView recyclerView,FragmentActivity activity,ArrayList<FeedData> feedCategoryList) {
        this.activity = activity;
        this.feedCategoryList = feedCategoryList;
    }


    /**
     * Assigns the given list rather than copying it, so the caller's later edits appear after the
     * next redraw.
     */
    public void notifyData(ArrayList<FeedData> feedCategoryList){
      this.feedCategoryList = feedCategoryList;
      notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static abstract class ItemClickListener {
        public abstract void onItemClick(int position);
    }
}
