/*
 * Binds either a feed video (FeedData) or a series (TopicData) into one card row of a Toro-based
 * list. The constructor used decides which click callback is present. bind fills in the thumbnail,
 * the header, a name and date line, a circular profile picture and a duration label. It then
 * attaches one click listener to four views, which reports getItemPosition to the callback that
 * matches the item's type. Images are loaded with Picasso through the stored Context. For the
 * duration, the text before the first ':' or '.' is read as a count of seconds and formatted by
 * splitToComponentTimes.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galtelio.vod.R;
import com.galtelio.vod.network.response.FeedData;
import com.galtelio.vod.network.response.TopicData;
import com.galtelio.vod.util.Utils;
import com.galtelio.swingbyswing.widget.ImageTrans_CircleTransform;

import im.ene.toro.ToroAdapter;

public class VODVideoViewHolder extends ToroAdapter.ViewHolder {

    private final RelativeLayout topLayout;
    private final ImageView previewImageVideo;
    private final RelativeLayout playOverlay;
    private final ImageView imagePlay1;
    private final TextView videoTimeText;

    private final TextView textHeader;
    private TextView instructorName;
    private TextView date;
    private ImageView instructorProfileImage;

    private String imageUrl, videoUrl;
    private TopicData seriesItem;
    private FeedData videoItem;
    private View.OnClickListener onClickListener;

    /**
     * Used as the Context for resource lookups and every Picasso load in this holder.
     */
    private Context tabFragment;
    /**
     * Each constructor stores its own callback and sets the other one to null, so at most one of
     * these two fields is set.
     */
    private final RelatedVODAdapter.ItemClickListener onItemClickListener;
    private final RelatedSeriesAdapter.SeriesItemClickListener onSeriesItemClickListener;

    /**
     * Constructor for feed-video rows: clicks on FeedData items go to onItemClickListener.
     */
    public VODVideoViewHolder(View v, Context tabFragment, RelatedVODAdapter.ItemClickListener onItemClickListener) {
        super(v);
        this.tabFragment = tabFragment;
        this.onItemClickListener = onItemClickListener;
        this.onSeriesItemClickListener = null;

        topLayout = v.findViewById(R.id.topLayout);
        previewImageVideo = v.findViewById(R.id.preview_image_video);
        playOverlay = v.findViewById(R.id.play_overlay);
        imagePlay1 = v.findViewById(R.id.image_play1);
        videoTimeText = v.findViewById(R.id.videoTimeText);

        textHeader = v.findViewById(R.id.header_text);
        instructorName = v.findViewById(R.id.instructorName);
        date = v.findViewById(R.id.date);
        instructorProfileImage = v.findViewById(R.id.profile_image);
    }

    /**
     * Constructor for series rows: clicks on TopicData items go to onSeriesItemClickListener.
     */
    public VODVideoViewHolder(View v, Context tabFragment, RelatedSeriesAdapter.SeriesItemClickListener onSeriesItemClickListener) {
        super(v);
        this.tabFragment = tabFragment;
        this.onItemClickListener = null;
        this.onSeriesItemClickListener = onSeriesItemClickListener;

        topLayout = v.findViewById(R.id.topLayout);
        previewImageVideo = v.findViewById(R.id.preview_image_video);
        playOverlay = v.findViewById(R.id.play_overlay);
        imagePlay1 = v.findViewById(R.id.image_play1);
        videoTimeText = v.findViewById(R.id.videoTimeText);

        textHeader = v.findViewById(R.id.header_text);
        instructorName = v.findViewById(R.id.instructorName);
        date = v.findViewById(R.id.date);
        instructorProfileImage = v.findViewById(R.id.profile_image);
    }

    @Override
    public void bind(RecyclerView.Adapter adapter, Object item) {
        // Any other type, including null (instanceof is false for null), raises
        // IllegalArgumentException before any view is touched.
        if (!(item instanceof FeedData) && !(item instanceof TopicData))
            throw new IllegalArgumentException("Invalid Object: " + item);

        if (item instanceof FeedData) {
            videoItem = (FeedData) item;
            imageUrl = videoItem.thumbUrl;
            if (imageUrl != null && imageUrl.length() > 0) {
                // Passing true shows the play icon and loads the thumbnail through setImageVideo.
                // An empty URL clears the image so a recycled row does not keep the previous
                // picture.
                setImageVideoData(imageUrl, previewImageVideo, imagePlay1, true);
            } else {
                previewImageVideo.setImageDrawable(null);
            }

            String headerText = (videoItem.topicSubject != null) ? videoItem.topicSubject : null;
            if (headerText != null && headerText.length() > 0) {
                textHeader.setText(Utils.getHtmlTextToString(headerText));
                textHeader.setVisibility(View.VISIBLE);
            } else {
                textHeader.setText("");
                textHeader.setVisibility(View.GONE);
            }

            String createdAt = (videoItem.createdAt != null) ? videoItem.createdAt : null;
            String name = videoItem.name;
            // With both a name and a date the line reads "name - formatted date". With only one of
            // them, that value is shown alone. With neither, the text is set to "" to clear a
            // recycled row.
            if (name != null && name.length() > 0) {
                if (createdAt != null && createdAt.length() > 0) {
                    instructorName.setText(name + " - " + Utils.getDateTimeFormate(createdAt));
                } else {
                    instructorName.setText(name);
                }
            } else {
                if (createdAt != null && createdAt.length() > 0) {
                    instructorName.setText(Utils.getDateTimeFormate(createdAt));
                } else {
                    instructorName.setText("");
                }
            }

            String profileImageUrl = videoItem.profilePic;
            // trim() makes a URL made only of whitespace fall back to the bundled logo instead of
            // a failed load.
            if (profileImageUrl != null && profileImageUrl.trim().length() > 0) {
                setImageProfile(profileImageUrl, instructorProfileImage);
            } else {
                instructorProfileImage.setImageResource(R.drawable.image_logo);
            }

            // ':' is first turned into '.', so "125:30" and "125.30" both split into "125" and
            // "30". Only the first part is parsed and passed on as total seconds: 125 gives
            // "02:05". If parsing throws, the exception is printed and the label keeps whatever
            // visibility and text it had before.
            if (!TextUtils.isEmpty(videoItem.videoDuration)) {
                String vTime = videoItem.videoDuration;
                try {
                    if (vTime.contains(":"))
                        vTime = vTime.replace(":", ".");
                    String[] array = vTime.split("\\.");
                    int hours = Integer.valueOf(array[0]);
                    videoTimeText.setVisibility(View.VISIBLE);
                    videoTimeText.setText("" + splitToComponentTimes(hours));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                videoTimeText.setVisibility(View.GONE);
            }
        } else if (item instanceof TopicData) {
            seriesItem = (TopicData) item;
            imageUrl = seriesItem.thumbUrl;
            if (imageUrl != null && imageUrl.length() > 0) {
                setImageVideoData(imageUrl, previewImageVideo, imagePlay1, true);
            } else {
                previewImageVideo.setImageDrawable(null);
            }
            // A series shows the lock icon only when it is neither free nor subscribed (both
            // fields 0); otherwise it shows the play icon.
            if(seriesItem.free == 0 && seriesItem.isSubscribed == 0)
            {
                imagePlay1.setBackground(tabFragment.getResources().getDrawable(R.drawable.ic_series_lock));
            }
            else
            {
                imagePlay1.setBackground(tabFragment.getResources().getDrawable(R.drawable.thumb_play_icon));
            }
            // TextUtils.isEmpty covers both null and "", so either one hides the header.
            String headerText = !TextUtils.isEmpty(seriesItem.topicSubject) ? seriesItem.topicSubject : null;
            if (headerText != null && headerText.length() > 0) {
                textHeader.setText(Utils.getHtmlTextToString(headerText));
                textHeader.setVisibility(View.VISIBLE);
            } else {
                textHeader.setText("");
                textHeader.setVisibility(View.GONE);
            }

            String createdAt = (seriesItem.createdAt != null) ? seriesItem.createdAt : null;

            // Series rows show only the formatted date on this line, with no name.
            if (createdAt != null && createdAt.length() > 0) {
                instructorName.setText(Utils.getDateTimeFormate(createdAt));
            } else {
                instructorName.setText("");
            }

            String profileImageUrl = seriesItem.instructorProfilePic;
            if (profileImageUrl != null && profileImageUrl.trim().length() > 0) {
                setImageProfile(profileImageUrl, instructorProfileImage);
            } else {
                instructorProfileImage.setImageResource(R.drawable.image_logo);
            }

            if (!TextUtils.isEmpty(seriesItem.videoDuration)) {
                String vTime = seriesItem.videoDuration;
                try {
                    if (vTime.contains(":"))
                        vTime = vTime.replace(":", ".");
                    String[] array = vTime.split("\\.");
                    int hours = Integer.valueOf(array[0]);
                    videoTimeText.setVisibility(View.VISIBLE);
                    videoTimeText.setText("" + splitToComponentTimes(hours));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                videoTimeText.setVisibility(View.GONE);
            }
        }

        // The listener is rebuilt on every bind and captures this item. A click on a FeedData item
        // calls only the video callback, and a click on a TopicData item calls only the series
        // callback. If the matching callback is null, the click does nothing.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item instanceof FeedData && onItemClickListener != null)
                    onItemClickListener.onItemClick(getItemPosition());
                else if (item instanceof TopicData && onSeriesItemClickListener != null)
                    onSeriesItemClickListener.onSeriesItemClick(getItemPosition());
            }
        };

        // The same listener is set on all four views, so a tap anywhere on the card is handled the
        // same way.
        topLayout.setOnClickListener(onClickListener);
        previewImageVideo.setOnClickListener(onClickListener);
        playOverlay.setOnClickListener(onClickListener);
        imagePlay1.setOnClickListener(onClickListener);
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    /**
     * The image is resized to 320x320, scaled to fit inside that box, and cropped to a circle. The
     * logo is shown if the load fails.
     */
    public void setImageProfile(String url, ImageView imageView) {
        Picasso.with(tabFragment)
                .load(url)
                .centerInside()
                .error(R.drawable.image_logo)
                .resize(320, 320)
                .transform(new ImageTrans_CircleTransform())
                .into(imageView);
    }

    /**
     * flag picks between video mode (play icon visible, loaded by setImageVideo) and plain-image
     * mode (play icon hidden, loaded by setImage). Both modes hide the image view when the URL is
     * empty. bind always passes true.
     */
    private void setImageVideoData(String imageUrl, ImageView imageView, ImageView imagePlay, boolean flag) {
        imageView.setVisibility(View.VISIBLE);

        if (flag) {
            imagePlay.setVisibility(View.VISIBLE);
            if (imageUrl != null && imageUrl.length() > 0) {
                imageView.setVisibility(View.VISIBLE);
                setImageVideo(imageUrl, imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imagePlay.setVisibility(View.GONE);
            if (imageUrl != null && imageUrl.length() > 0) {
                imageView.setVisibility(View.VISIBLE);
                setImage(imageUrl, imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    private void setImage(String url, ImageView imageView) {
        // The target size is a square with the screen's pixel width on each side, and the default
        // club image shows while loading.
        DisplayMetrics displayMetrics = tabFragment.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        Picasso.with(tabFragment).load(url).centerInside().resize(width, width).placeholder(R.mipmap.default_image_club).into(imageView);
    }

    private void setImageVideo(String url, ImageView imageView) {
        DisplayMetrics displayMetrics = tabFragment.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        Picasso.with(tabFragment).load(url).centerInside().resize(width, width).placeholder(R.mipmap.default_image_club).into(imageView);
    }

    /**
     * Splits a total number of seconds into parts. For 3725: hours 1, remainder 125, mins 2, secs
     * 5, giving "01:02:05". For 125: hours 0, so only "02:05" is returned.
     */
    private String splitToComponentTimes(int timeDurations) {
        int hours = timeDurations / 3600;
        int remainder = timeDurations - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;

        String durationText;
        if (hours > 0) {
            durationText = String.format("%02d:%02d:%02d", hours, mins, secs);
        } else {
            durationText = String.format("%02d:%02d", mins, secs);
        }
        // Every formatted duration is written to the debug log under the tag "Duration".
        Log.d("Duration", durationText);
        return durationText;

    }
}
