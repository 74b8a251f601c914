/*
 * Binds RequestsItem rows into a RecyclerView and drives endless loading, showing a loading row
 * for each null entry in the list. The constructor adds a scroll listener to the given
 * RecyclerView. That listener calls OnLoadMoreListener once the last visible row is within
 * visibleThreshold of the end, then blocks repeat calls through isLoading until the owner calls
 * setLoaded(false). A row click reports the holder's bound position to ItemListener and then
 * refreshes the whole list. The RecyclerView must already have a LinearLayoutManager when the
 * adapter is built.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.interfaces.OnLoadMoreListener;
import com.galtelio.personalrequest.network.response.RequestsItem;
import com.galtelio.personalrequest.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter to display the lessons list in the {@link RecyclerView}.
 */
public class LearningRequestAdapter extends RecyclerView.Adapter<LearningRequestAdapter.ViewHolder> {
    /**
     * View type of a normal request row; VIEW_TYPE_LOADING marks a null placeholder entry.
     */
    private static final int TYPE_REQUEST_LIST = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context context;
    private ItemListener mListener;
    private ArrayList<RequestsItem> learningRequestList;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * With 20 items, a load starts once the last visible index reaches 19, since 20 <= 19 + 1.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is triggered until the owner passes false to setLoaded.
     */
    private boolean isLoading;

    /**
     * Public constructor.
     *
     * @param listener views click manager.
     */
    public LearningRequestAdapter(RecyclerView recyclerView, Context context1, ArrayList<RequestsItem> lessonsList1, ItemListener listener) {
        mListener = listener;
        context = context1;
        learningRequestList = lessonsList1;


        // Captured once here, so the layout manager must be a LinearLayoutManager and be set
        // before this constructor runs, or the cast or later calls fail.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Example: 10 items with the last visible at index 8 gives 10 <= 9, so a load
                // fires; at index 7 it gives 10 <= 8, so nothing happens.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so no load-more can fire until
                    // setLoaded(false) is called.
                    isLoading = true;
                }
            }
        });
    }


    @Override
    public LearningRequestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View lessonItemView;
        // Any other view type, which getItemViewType gives only for null entries, gets the loading
        // row layout.
        if (viewType == TYPE_REQUEST_LIST) {
            lessonItemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.learning_request_list_item_req, parent, false);
            return new ViewHolder(lessonItemView, viewType);
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loading_row_layout_req, parent, false), viewType);
        }

    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading footer; the owner adds and removes it in the list it
        // shares with this adapter.
        return learningRequestList.get(position) == null ? VIEW_TYPE_LOADING : TYPE_REQUEST_LIST;
    }


    @Override
    public void onBindViewHolder(final LearningRequestAdapter.ViewHolder holder, final int position) {
        // Loading rows have no fields to fill, so they are not bound.
        if (getItemViewType(position) == TYPE_REQUEST_LIST) {
            holder.setData(learningRequestList.get(position), position);
        }

    }

    @Override
    public int getItemCount() {
        return learningRequestList.size();
    }

    /**
     * Delegate in charge of receiving click events and manage it.
     */
    public interface ItemListener {
        /**
         * Handle click event on specified position.
         *
         * @param position which should be clicked.
         */
        void onItemClick(int position);
    }

    /**
     * Handler fo lesson item view holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textRequestGoal;

        View deviderView;

        TextView textUpdateDateTime, subCatTv;
        public RelativeLayout relativeLayout;
        FrameLayout imageRequestStatusLayout;
        CircleImageView imageRequestStatus;
        TextView textRequestDescription;
        private int position;
        /**
         * Setup item view and click listener.
         *
         * @param itemView view about to be managed by the view holder.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Loading holders leave every field null and register no click listener, so only
            // request rows are clickable.
            if (viewType == TYPE_REQUEST_LIST) {
                itemView.setOnClickListener(this);
                imageRequestStatusLayout = itemView.findViewById(R.id.imageRequestStatusLayout);
                imageRequestStatus = itemView.findViewById(R.id.image_request_status);
                textRequestGoal = itemView.findViewById(R.id.text_request_goal);
                textRequestDescription = itemView.findViewById(R.id.cat_tv);
                textUpdateDateTime = itemView.findViewById(R.id.text_update_date_time);
                subCatTv = itemView.findViewById(R.id.sub_cat_tv);
                relativeLayout = itemView.findViewById(R.id.relativeLayout);
                deviderView =  itemView.findViewById(R.id.devider);
                // The divider is hidden on every request row.
                deviderView.setVisibility(View.GONE);
            }
        }

        /**
         * Set data in views.
         *
         * @param lessonItem which should be displayed.
         */
        public void setData(RequestsItem lessonItem, int position) {
            // Saved at bind time; onClick reports this value, not the holder's current adapter
            // position.
            this.position = position;
            if (lessonItem != null) {
                if (!TextUtils.isEmpty(lessonItem.getGoal())) {
                    // Goal text goes through Utils.getHtmlTextToString; an empty goal clears the
                    // view so recycled rows do not keep old text.
                    textRequestGoal.setText(Utils.getHtmlTextToString("" + lessonItem.getGoal()));
                } else {
                    textRequestGoal.setText("");
                }
                if (!TextUtils.isEmpty(lessonItem.getTopicName())) {
                    textRequestDescription.setText(Utils.getHtmlTextToString("" + lessonItem.getTopicName()));
                    // The topic text is set but the view is hidden in both branches.
                    textRequestDescription.setVisibility(View.GONE);
                } else {
                    textRequestDescription.setVisibility(View.GONE);
                }

                // The trim check also sends whitespace-only URLs to the placeholder branch; fit()
                // scales the image to the view's bounds.
                if (!TextUtils.isEmpty(lessonItem.getProfilePic()) && lessonItem.getProfilePic().trim().length() > 0) {
                    Picasso.with(context)
                            .load(lessonItem.getProfilePic())
                            .placeholder(R.drawable.profile_placeholder)
                            .fit()
                            .into(imageRequestStatus);
                } else {
                    Picasso.with(context)
                            .load(R.drawable.profile_placeholder)
                            .fit()
                            .into(imageRequestStatus);
                }
                if (!TextUtils.isEmpty(lessonItem.getLessonName())) {
                    subCatTv.setText(Utils.getHtmlTextToString("" + lessonItem.getLessonName()));
                    // The lesson name is set but, like the topic, stays hidden either way.
                    subCatTv.setVisibility(View.GONE);
                } else {
                    subCatTv.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(lessonItem.getLastActvityByUser())) {
                    lessonItem.getLastActvityByUser();
                }
                if (lessonItem.getUpdatedAt() != null && lessonItem.getUpdatedAt().length() > 0) {
                    // The stored timestamp is converted by Utils.DateTimeGMT and then formatted by
                    // Utils.getDateString for display.
                    String s = Utils.getDateString(Utils.DateTimeGMT(lessonItem.getUpdatedAt()));
                    textUpdateDateTime.setText("" + s);
                }
                // A read status of exactly 1 gets the muted style: transparent ring, normal grey
                // goal text and a grey row. Any other value gets a white ring, bold black text and
                // a white row.
                if (lessonItem.getStudentReadStatus() == 1) {
                    imageRequestStatusLayout.setBackground(context.getResources().getDrawable(R.drawable.transparent_circle_background));
                    imageRequestStatus.setBorderColor(context.getResources().getColor(R.color.transparent));
                    textRequestGoal.setTypeface(null, Typeface.NORMAL);
                    textRequestGoal.setTextColor(context.getResources().getColor(R.color.gray_txt_color));
                    relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_bg_lessonItem));
                } else {
                    imageRequestStatusLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_background));
                    imageRequestStatus.setBorderColor(context.getResources().getColor(R.color.white));
                    textRequestGoal.setTypeface(null, Typeface.BOLD);
                    textRequestGoal.setTextColor(context.getResources().getColor(R.color.black_solid));
                    relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            }
        }


        @Override
        public void onClick(View v) {
            // With no listener the click is only followed by the refresh below.
            if (mListener != null)
                mListener.onItemClick(position);
            // Rebinds every row after each click, not just the one tapped.
            notifyDataSetChanged();
        }
    }

    /**
     * The owner passes false after adding the loaded rows so the next scroll near the end can
     * start another load; true keeps loading blocked.
     */
    public void setLoaded(boolean isLoading) {
        this.isLoading = isLoading;
    }

}
