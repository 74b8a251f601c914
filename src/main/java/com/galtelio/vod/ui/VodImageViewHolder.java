/*
 * Binds one FeedData to a feed row and forwards taps to VodAdapter.ItemClickListener. The row
 * shows a square thumbnail loaded with Picasso, the subject decoded from HTML, a "By" line with
 * the name, and a duration formatted by splitToComponentTimes. bind also builds one colored
 * TextView for each topic category with separators between them. populateViews can lay out an
 * array of views in rows, starting a new row once a measured width limit is reached. The
 * FragmentActivity passed in is used as the context for views, resources, Picasso and the window
 * manager.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galtelio.vod.R;
import com.galtelio.vod.network.response.FeedData;
import com.galtelio.vod.network.response.TopicCategoryData;
import com.galtelio.vod.util.Utils;

import im.ene.toro.ToroAdapter;

import java.util.ArrayList;

public class VodImageViewHolder extends ToroAdapter.ViewHolder {


    private String imageUrl;
    /**
     * Despite the name this holds the FragmentActivity passed to the constructor.
     */
    private FragmentActivity tabFragment;
    private final TextView textHeader;
    private final VodAdapter.ItemClickListener onItemClickListener;
    private final ImageView previewImageVideo;
    private final RelativeLayout playOverlay;
    private final ImageView imagePlay1;
    private final TextView videoTimeText;
    private final LinearLayout topLayout;
    private TextView instructorName;

    public VodImageViewHolder(View itemView, FragmentActivity fragment, VodAdapter.ItemClickListener onItemClickListener) {
        super(itemView);

        this.tabFragment = fragment;
        this.onItemClickListener = onItemClickListener;

        topLayout = itemView.findViewById(R.id.linear);
        previewImageVideo = itemView.findViewById(R.id.preview_image_video);
        playOverlay = itemView.findViewById(R.id.play_overlay);
        imagePlay1 = itemView.findViewById(R.id.image_play1);
        textHeader = itemView.findViewById(R.id.header_text);
        instructorName = itemView.findViewById(R.id.user_text_id);
        videoTimeText = itemView.findViewById(R.id.videoTimeText);


    }


    @Override
    public int getItemPosition() {
        return super.getItemPosition();
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void bind(RecyclerView.Adapter adapter, Object item) {
        // A null item also fails instanceof, so it throws here too.
        if (!(item instanceof FeedData)) {

            throw new IllegalArgumentException("Invalid Object: " + item);
        }


        FeedData feed = (FeedData) item;
        if (feed != null) {
            imageUrl = feed.thumbUrl;
            // A URL that is blank after trimming clears the image instead of loading it.
            if (imageUrl != null && imageUrl.trim().length() > 0) {

                // Passing true makes the play icon visible along with the thumbnail.
                setImageVideoData(imageUrl, previewImageVideo, imagePlay1, true);

            } else {
                previewImageVideo.setImageDrawable(null);

            }


            String subject = !TextUtils.isEmpty(feed.topicSubject) ? feed.topicSubject : null;

            if (subject != null && subject.length() > 0) {

                // Subject text is run through Utils.getHtmlTextToString before display; an empty
                // subject hides the header with GONE.
                textHeader.setText(Utils.getHtmlTextToString(subject));
                textHeader.setVisibility(View.VISIBLE);

            } else {
                textHeader.setText("");
                textHeader.setVisibility(View.GONE);
            }

            // Text is cleared when there is no name so a recycled row does not show the previous
            // item's name.
            if (!TextUtils.isEmpty(feed.name)) {

                instructorName.setText("By " + feed.name);

            } else {

                instructorName.setText("");
            }

            if (!TextUtils.isEmpty(feed.videoDuration)) {

                String second = feed.videoDuration;
                try {

                    // Colons are changed to dots so both separators split the same way. Only the
                    // text before the first separator is parsed, as whole seconds. For example,
                    // "125.0" gives 125, shown as "02:05".
                    if (second.contains(":")) {

                        second = second.replace(":", ".");

                    }

                    String times[] = second.split("\\.");

                    int videoDurationInSecond = Integer.valueOf(times[0]);

                    videoTimeText.setVisibility(View.VISIBLE);

                    videoTimeText.setText("" + splitToComponentTimes(videoDurationInSecond));

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else {

                videoTimeText.setVisibility(View.GONE);
            }

            // Builds one view per category, with index 0 kept for a hidden icon, so the array is
            // one longer than the list.
            ArrayList<TopicCategoryData> topicCategoryDataArrayList = feed.topicCategory;

            if (topicCategoryDataArrayList != null && topicCategoryDataArrayList.size() > 0) {

                ImageView iconTextView = new ImageView(tabFragment);
                iconTextView.setImageResource(R.drawable.ic_golf_icon);
                iconTextView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconTextView.setVisibility(View.GONE);


                View[] titleViews = new View[topicCategoryDataArrayList.size() + 1];
                titleViews[0] = iconTextView;
                String prevCategory = "";
                int j = 0;
                for (int i = 1; i <= topicCategoryDataArrayList.size(); i++) {

                    try {
                        TopicCategoryData topicCategoryData = topicCategoryDataArrayList.get(i - 1);

                        if (topicCategoryData != null) {

                            titleViews[i] = new TextView(tabFragment);
                            ((TextView) titleViews[i]).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                            // Only the first level-0 category gets the accent color; j counts that
                            // match, and every other category is grey.
                            if (topicCategoryData.level == 0 && j == 0) {

                                ((TextView) titleViews[i]).setTextColor(tabFragment.getResources().getColor(R.color.colorAccent));
                                j++;

                            } else {

                                ((TextView) titleViews[i]).setTextColor(tabFragment.getResources().getColor(R.color.grey));

                            }

                            // Trace for categories A (level 0), B and C (level 1): i=1 gives
                            // accent "A ", i=2 gives grey "| B ", i=3 gives grey "| C". A category
                            // equal to the previous one is left blank in the last slot and unset
                            // elsewhere.
                            if (i == topicCategoryDataArrayList.size()) {

                                if (!topicCategoryData.category.equals(prevCategory)) {

                                    ((TextView) titleViews[i]).setText("| " + topicCategoryData.category);

                                } else {

                                    ((TextView) titleViews[i]).setText("");
                                }


                            } else if (i > topicCategoryDataArrayList.size()) {


                                if (!topicCategoryData.category.equals(prevCategory)) {

                                    ((TextView) titleViews[i]).setText(topicCategoryData.category + " |");
                                    prevCategory = topicCategoryData.category;

                                }

                            } else {

                                if (!topicCategoryData.category.equals(prevCategory)) {


                                    // No leading bar before the accent category or before any
                                    // category that comes before it; later ones get "| ".
                                    if (topicCategoryData.level == 0 || j == 0) {

                                        ((TextView) titleViews[i]).setText(topicCategoryData.category + " ");

                                    } else {

                                        ((TextView) titleViews[i]).setText("| " + topicCategoryData.category + " ");

                                    }

                                    prevCategory = topicCategoryData.category;

                                }
                            }

                        }

                    } catch (ArrayIndexOutOfBoundsException e) {

                        e.printStackTrace();
                    }


                }
            }


        }


        // Listeners are reset on every bind. The position is read when the tap happens, not when
        // the row was bound.
        imagePlay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {

                    onItemClickListener.onItemClick(getItemPosition());
                }
            }
        });

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {

                    onItemClickListener.onItemClick(getItemPosition());
                }
            }
        });
    }

    /**
     * Formats seconds as "hh:mm:ss" when there is at least one hour, else "mm:ss". For example,
     * 3725 gives 1 h, (3725 - 3600) / 60 = 2 min and 5 s, so "01:02:05"; 125 gives "02:05".
     */
    public String splitToComponentTimes(int totalTime) {
        int hours = totalTime / 3600;
        int minutes = (totalTime - hours * 3600) / 60;
        int seconds = totalTime - (hours * 3600 + minutes * 60);
        String time = "";

        if (hours > 0) {

            time = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        } else {

            time = String.format("%02d:%02d", minutes, seconds);

        }

        Log.d("Duration", time);
        return time;
    }

    /**
     * The flag only decides whether the play icon is shown or hidden. In both branches the preview
     * is shown and loaded for a non-empty URL and hidden with GONE otherwise.
     */
    private void setImageVideoData(String previewImageUrl, ImageView previewImage, ImageView imagePlay1, boolean isShowPlayImage) {
        previewImage.setVisibility(View.VISIBLE);
        if (isShowPlayImage) {
            imagePlay1.setVisibility(View.VISIBLE);
            if (previewImageUrl != null && previewImageUrl.length() > 0) {
                previewImage.setVisibility(View.VISIBLE);
                this.setImage(previewImageUrl, previewImage);
            } else {
                previewImage.setVisibility(View.GONE);
            }

        } else {
            imagePlay1.setVisibility(View.GONE);
            if (previewImageUrl != null && previewImageUrl.length() > 0) {
                previewImage.setVisibility(View.VISIBLE);
                this.setImage(previewImageUrl, previewImage);
            } else {
                previewImage.setVisibility(View.GONE);
            }

        }
    }

    private void setImage(String imageUrl, ImageView imageView) {

        DisplayMetrics metrics = tabFragment.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;

        // The image is loaded into a square as wide as the screen, scaled to fit inside it, with
        // the club image shown until the load completes.
        Picasso.with(tabFragment).load(imageUrl).centerInside().resize(width, width).placeholder(R.mipmap.default_image_club).into(imageView);
    }

    /**
     * View populator
     */
    private void populateViews(LinearLayout layout, View[] views, Context context, View sampleView) {
        // Dummy item to get the width
        sampleView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sampleView.setVisibility(View.GONE);

        // Current display
        Display display = tabFragment.getWindowManager().getDefaultDisplay();

        // The maximum width available on screen for use
        int maxWidth = display.getWidth();

        // Clean
        layout.removeAllViews();

        // Example: a 1080 px display and a 100 px sample give 1080 - 100 - 540 - 30 = 410 px per
        // row.
        maxWidth = display.getWidth() - sampleView.getMeasuredWidth() - display.getWidth() / 2 - 30;

        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.HORIZONTAL);

        int currentWidth = 0;
        for (int i = 0; i < views.length; i++) {
            LinearLayout layoutChild = new LinearLayout(context);
            layoutChild.setOrientation(LinearLayout.HORIZONTAL);
            layoutChild.setGravity(Gravity.CENTER_VERTICAL);
            layoutChild.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            views[i].measure(0, 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(views[i].getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            layoutChild.addView(views[i], params);
            layoutChild.measure(0, 0);

            int width = views[i].getMeasuredWidth();

            currentWidth += width;
            // With widths 200, 150 and 100 and a limit of 410, the sums are 200, 350 and then 450.
            // The first row holds the 200 and 150 views, and the 100 view starts a new row with
            // the count restarting at its width.
            if (currentWidth >= maxWidth) {
                layout.addView(row);

                currentWidth = 0;
                row = new LinearLayout(context);
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.LEFT);
                row.addView(layoutChild, new LinearLayout.LayoutParams(layoutChild.getMeasuredWidth(), layoutChild.getMeasuredHeight()));
                currentWidth += layoutChild.getMeasuredWidth();

            } else {

                row.addView(layoutChild);

            }
        }
        // The last row is added after the loop, even when it is empty.
        layout.addView(row);
    }


}
