/*
 * Toro-based adapter for the paged video feed. Every row is a VodImageViewHolder, and row taps go
 * to an optional ItemClickListener. A scroll listener asks an OnLoadMoreListener for more items
 * when the last rows come into view. The isLoading flag gates that request: it starts true, and
 * the owner must call setLoaded(false) after each page arrives to allow the next one. View types
 * come from toggles stored in Hawk.
 */
package com.galtelio.vod.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.galtelio.vod.R;
import com.galtelio.vod.interfaces.OnLoadMoreListener;
import com.galtelio.vod.network.response.FeedData;
import com.util.NetworkMonitor;

import im.ene.toro.ToroAdapter;

import java.util.ArrayList;

public class VodAdapter extends ToroAdapter<ToroAdapter.ViewHolder> {
    static int TYPE_VIDEO = 1;
    static int TYPE_NORMAL = 2;
    private FragmentActivity activity;
    ArrayList<FeedData> feedList;
    private LayoutInflater inflater;
    private ItemClickListener onItemClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Starts true, so no load-more fires until setLoaded(false) has been called at least once.
     */
    private boolean isLoading = true;
    /**
     * How many rows from the end the last visible row may be before more items are requested.
     */
    private int visibleThreshold = 1;
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean networkCheck;

    public static abstract class ItemClickListener {

        public abstract void onItemClick(int position);

    }

    public VodAdapter(
            RecyclerView recyclerView,
            FragmentActivity activity,
            ArrayList<FeedData> feedList) {
        this.activity = activity;
        this.feedList = feedList;
        // Read once here; getItemViewType sets it to false for good once the wifi toggle is seen
        // on.
        networkCheck = NetworkMonitor.isMobileDataEnable(activity);
        // The RecyclerView must already have a LinearLayoutManager set, because the scroll
        // listener reads counts and positions from it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and the last visible row at index 19, 20 <= 19 + 1 holds,
                // so one request fires and isLoading blocks repeats until reset.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so the adapter then stays in the
                    // loading state.
                    isLoading = true;
                }

            }


        });
    }

    @Override
    protected Object getItem(int position) {
        return feedList.get(position);
    }

    protected void refreshDataSet(ArrayList<FeedData> list) {
        // Replaces the contents of the list passed to the constructor in place rather than
        // swapping the reference, then redraws every row.
        feedList.clear();
        feedList.addAll(list);
        notifyDataSetChanged();
    }

    public void setLoaded(boolean loaded) {
        // The argument becomes isLoading as is: pass false to allow the next load-more, true to
        // block it.
        isLoading = loaded;
    }

    public void setOnItemClickListener(final ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public ToroAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        // TYPE_VIDEO (autoplay on) has no player row of its own, so both types use the image row.
        View view = inflater.inflate(R.layout.row_top_video_item, parent, false);
        return new VodImageViewHolder(view, activity, onItemClickListener);//Inflating the normal view

    }

    @Override
    public int getItemCount() {
        return feedList == null ? 0 : feedList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Both toggles default to false when absent. When neither is set, the "never" key is
        // written as a side effect of computing a view type.
        boolean cellularToggleHawk = Hawk.get("all", false);
        boolean wifiToggleHawk = Hawk.get("wifi", false);
        boolean neverToggleHawk = (!cellularToggleHawk && !wifiToggleHawk);

        if (neverToggleHawk) {
            Hawk.put("never", true);
        }

        if (wifiToggleHawk) {
            networkCheck = false;
        }

        // "all" gives TYPE_VIDEO. "wifi" also gives TYPE_VIDEO, because networkCheck was just
        // forced to false above. Otherwise the row is TYPE_NORMAL.
        if (cellularToggleHawk) {
            return TYPE_VIDEO;
        } else if (wifiToggleHawk && !networkCheck) {
            return TYPE_VIDEO;
        } else {
            return TYPE_NORMAL;
        }
    }
}
