/*
 * Lists video library entries (LibraryData), each with a thumbnail, a recording date and labels
 * for camera, club, ball flight and trajectory, and supports endless scrolling. A null element in
 * the list marks a loading row, which gets its own view type and layout. The constructor adds a
 * scroll listener that calls the OnLoadMoreListener once the last visible item is within
 * visibleThreshold of the end. It then latches isLoading, so the call isn't repeated until the
 * owner calls setLoaded(false). Taps on the thumbnail, preview card, play icon and edit button go
 * to the ItemClickListener. isFromMyLibrary hides the edit button and leaves the thumbnail without
 * a click handler.
 */
package com.galtelio.personalvideo.videolibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.galtelio.personalvideo.R;
import com.galtelio.personalvideo.interfaces.OnLoadMoreListener;
import com.galtelio.personalvideo.network.response.LibraryData;
import com.galtelio.personalvideo.util.Utils;

import java.util.ArrayList;

class VideoLibraryAdapter extends RecyclerView.Adapter<VideoLibraryAdapter.ViewHolder> {
    /**
     * Fixed for each adapter instance and also passed to onItemClick.
     */
    private final boolean isFromMyLibrary;
    public ItemClickListener onItemClickListener;
    private FragmentActivity activity;
    private ArrayList<LibraryData> libraryDataArrayList;
    /**
     * Recomputed on every scroll event from the layout manager and used only for the load-more
     * check.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true after a load-more request. Only setLoaded resets it, so the owner must clear it,
     * or no further pages are requested.
     */
    private boolean isLoading;
    /**
     * Example: with 20 items and a threshold of 1, a load fires once position 19, the last item,
     * becomes visible (20 <= 19 + 1).
     */
    private int visibleThreshold = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Returned by getItemViewType and matched in onCreateViewHolder to pick the row layout.
     */
    static int TYPE_NORMAL = 1;
    static int TYPE_LOADING = 2;
    /**
     * Created from the first parent's context and reused for later rows.
     */
    private LayoutInflater inflater;

    public VideoLibraryAdapter(RecyclerView recyclerView, FragmentActivity activity, ArrayList<LibraryData> libraryDataArrayList, boolean isFromMyLibrary) {

        this.activity = activity;
        this.isFromMyLibrary = isFromMyLibrary;
        this.libraryDataArrayList = libraryDataArrayList;

        // The RecyclerView must already have a LinearLayoutManager when this adapter is built,
        // because the cast and the scroll listener both rely on it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Request the next page when the last visible item reaches the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // isLoading is set even when no listener is attached, so a listener added
                    // later fires only after setLoaded(false).
                    if (mOnLoadMoreListener != null)
                        mOnLoadMoreListener.onLoadMore();
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == TYPE_NORMAL) {
            View v = inflater.inflate(R.layout.row_video_library, parent, false);
            holder = new ViewHolder(v);
        }
        if (viewType == TYPE_LOADING) {
            View v = inflater.inflate(R.layout.loading_row_layout_vid, parent, false);
            // The loading row reuses the ViewHolder constructor. Its findViewById lookups run
            // against the loading layout and return null for views that layout lacks.
            holder = new VideoLibraryLoadingView(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Any exception thrown while binding is caught and printed, leaving the row partly bound
        // instead of crashing the list.
        try {

            // Loading rows get no data bound.
            if (holder instanceof VideoLibraryLoadingView) {
                VideoLibraryLoadingView videoLibraryLoadingView = (VideoLibraryLoadingView) holder;

            } else if (holder instanceof ViewHolder) {
                // Hidden on every bind and never made visible here, so the club label stays hidden
                // even though its text is set below.
                holder.clubLabelText.setVisibility(View.GONE);
                if (libraryDataArrayList != null) {
                    final LibraryData videoData = libraryDataArrayList.get(position);

                    if (isFromMyLibrary) {
                        holder.videoEditBtn.setVisibility(View.GONE);
                    } else {
                        holder.videoEditBtn.setVisibility(View.VISIBLE);
                    }

                    // A missing or empty createdAt clears the text, so a recycled row doesn't keep
                    // the previous item's date.
                    if ((videoData.createdAt != null) && (videoData.createdAt.length() > 0)) {
                        String date_time = Utils.getDateTimeFormate(videoData.createdAt);
                        holder.videoDateTime.setText(date_time);
                    } else {
                        holder.videoDateTime.setText("");
                    }

                    if ((videoData.mediaThumb != null) && (videoData.mediaThumb.length() > 0)) {
                        setImage(videoData.mediaThumb, holder.videoThumbView, holder.clubLabelText, holder.videoDateTime);
                    } else {
                        // Cancels any pending Picasso load for this recycled view, so an earlier
                        // item's thumbnail can't land on a row without one, then shows the
                        // placeholder background.
                        Picasso.with(activity).cancelRequest(holder.videoThumbView);
                        holder.videoThumbView.setImageDrawable(null);
                        holder.videoThumbView.setBackgroundResource(R.drawable.dummy_placeholder);
                    }

                    // Each label is cleared when its value is null or empty, for the same
                    // recycling reason.
                    if ((videoData.cameraView != null) && (videoData.cameraView.length() > 0)) {
                        holder.cameraLabelText.setText(videoData.cameraView);
                    } else {
                        holder.cameraLabelText.setText("");
                    }

                    if ((videoData.clubUsed != null) && (videoData.clubUsed.length() > 0)) {
                        holder.clubLabelText.setText(videoData.clubUsed);
                    } else {
                        holder.clubLabelText.setText("");
                    }

                    if ((videoData.ballFlight != null) && (videoData.ballFlight.length() > 0)) {
                        holder.ballLabelText.setText(videoData.ballFlight);
                    } else {
                        holder.ballLabelText.setText("");
                    }

                    if ((videoData.ballTrajectory != null) && (videoData.ballTrajectory.length() > 0)) {
                        holder.trajectoryLabelText.setText(videoData.ballTrajectory);
                    } else {
                        holder.trajectoryLabelText.setText("");
                    }

                    // Listeners are attached again on every bind and capture this row's videoData
                    // and its position at bind time.
                    holder.videoEditBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onEditDelete(videoData, position);
                            }
                        }
                    });

                    if (!isFromMyLibrary) {
                        holder.videoThumbView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onVideoClick(videoData, videoData.mediaThumb);
                                }
                            }
                        });
                    }

                    // The preview card and the play icon both call onItemClick with the same
                    // arguments.
                    holder.preview_video1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(videoData, isFromMyLibrary);
                            }
                        }
                    });

                    holder.image_play1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(videoData, isFromMyLibrary);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scroll listener checks this for null, so without a listener it only sets isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Passing false re-arms the load-more trigger, and passing true suppresses it.
     */
    public void setLoaded(boolean loaded) {
        isLoading = loaded;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row
        return (null == libraryDataArrayList.get(position) ? TYPE_LOADING : TYPE_NORMAL);
    }

    @Override
    public int getItemCount() {
        return libraryDataArrayList.size();
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Loads the thumbnail URL scaled into a 600x600 box with centerInside, showing
     * image_placeholder while it loads. On success and on failure alike, the two passed labels
     * (club and date) are switched to white.
     */
    private void setImage(String imgName, ImageView imageView, TextView textView, TextView tv_media_time) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        Picasso.with(activity).load(imgName).resize(600, 600).placeholder(R.mipmap.image_placeholder).centerInside().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                textView.setTextColor(activity.getResources().getColor(R.color.white));
                tv_media_time.setTextColor(activity.getResources().getColor(R.color.white));
            }

            @Override
            public void onError() {
                textView.setTextColor(activity.getResources().getColor(R.color.white));
                tv_media_time.setTextColor(activity.getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * An abstract class, so the owner implements it with an anonymous subclass. onItemClick comes
     * from the preview card and play icon, onVideoClick from the thumbnail, and onEditDelete from
     * the edit button, together with the bound position.
     */
    public abstract static class ItemClickListener {
        public abstract void onItemClick(LibraryData data, boolean isFromMyLibrary);

        public abstract void onVideoClick(LibraryData data, String url);

        public abstract void onEditDelete(LibraryData data, int pos);
    }

    /**
     * onBindViewHolder detects loading rows by checking for this subclass with instanceof.
     */
    class VideoLibraryLoadingView extends ViewHolder {
        public VideoLibraryLoadingView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds view references looked up once for each inflated row. The fields are private but
     * readable from the enclosing adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView cameraLabelText, clubLabelText, ballLabelText, trajectoryLabelText, videoDateTime;
        private ImageView videoEditBtn, videoThumbView, image_play1;
        private CardView preview_video1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videoDateTime = itemView.findViewById(R.id.videoDateTime);
            videoEditBtn = itemView.findViewById(R.id.videoEditBtn);
            videoThumbView = itemView.findViewById(R.id.videoThumbView);
            cameraLabelText = itemView.findViewById(R.id.cameraLabelText);
            clubLabelText = itemView.findViewById(R.id.clubLabelText);
            ballLabelText = itemView.findViewById(R.id.ballLabelText);
            trajectoryLabelText = itemView.findViewById(R.id.trajectoryLabelText);
            preview_video1 = itemView.findViewById(R.id.preview_video1);
            image_play1 = itemView.findViewById(R.id.image_play1);
        }
    }
}
