/*
 * Feeds a RecyclerView of recommended videos from a list of FeedData. Each card gets the category,
 * the subject, a duration label and a thumbnail loaded with Picasso. Card size is set when a
 * holder is created and depends on how many items the list holds. Tapping any of three targets on
 * a card opens VODDetailActivity with a copy of the whole list and the tapped index. Durations
 * pass through secondToMinutes and then twoDigitString to become a zero-padded "mm : ss" label.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.galtelio.vod.R;
import com.galtelio.vod.network.response.FeedData;

import java.util.ArrayList;
import java.util.List;

public class VideosForYouAdapter extends RecyclerView.Adapter<VideosForYouAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    Context context;
    List<FeedData> videoList;


    public VideosForYouAdapter(Context context, List<FeedData> videoList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.videoList = videoList;
    }


    @Override
    public VideosForYouAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's XML layout params are dropped; the card's
        // size comes from the params set below.
        View view = mInflater.inflate(R.layout.row_videos_for_you, null);
        ViewHolder viewHolder = new ViewHolder(view);

        int dim_10 = (int) context.getResources().getDimension(R.dimen.dim_10);

        // With zero or one item the card fills the width and wraps its content; with two or more
        // it gets the fixed dim_285 by dim_260 size. The list size is read at creation time, so
        // holders already created keep their size if the list changes later.
        if (videoList.size() <= 1) {

            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both branches use dim_10 on the left, right and bottom and no top margin.
            parms.setMargins(dim_10, 0, dim_10, dim_10);
            viewHolder.VideosCard.setLayoutParams(parms);

        } else {

            float imageWidth = context.getResources().getDimension(R.dimen.dim_285);
            float imageHeight = context.getResources().getDimension(R.dimen.dim_260);

            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams((int) imageWidth, (int) imageHeight);
            linearParams.setMargins(dim_10, 0, dim_10, dim_10);
            viewHolder.VideosCard.setLayoutParams(linearParams);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VideosForYouAdapter.ViewHolder holder, final int position) {
        holder.categoryHeader.setText(videoList.get(position).category);
        holder.descriptionText.setText(videoList.get(position).topicSubject);

        // A null or empty duration hides the label with INVISIBLE, which keeps its space in the
        // card.
        if (!TextUtils.isEmpty(videoList.get(position).videoDuration)) {

            holder.videoTimeText.setText(secondToMinutes(videoList.get(position).videoDuration));
            holder.videoTimeText.setVisibility(View.VISIBLE);

        } else {

            holder.videoTimeText.setVisibility(View.INVISIBLE);

        }

        // With no URL the default club image is set, so a recycled holder does not keep the
        // previous item's thumbnail.
        if (!TextUtils.isEmpty(videoList.get(position).thumbUrl)) {

            Picasso.with(context).load(videoList.get(position).thumbUrl).into(holder.videoThumb);

        } else {

            holder.videoThumb.setImageResource(R.mipmap.default_image_club);
        }

        // The thumbnail, play icon and whole card all call playVideo with the position this holder
        // was bound at.
        holder.videoThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playVideo(position);
            }
        });

        holder.image_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playVideo(position);
            }
        });

        holder.VideosCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playVideo(position);
            }
        });

    }

    /**
     * Sends the full list, not just the tapped item, plus the index, so the detail screen can
     * start at that entry. A null list does nothing.
     */
    private void playVideo(int position) {

        if (videoList != null) {

            // Copied into an ArrayList, which is Serializable, so putExtra can carry it whatever
            // List type videoList is.
            ArrayList<FeedData> vodItems = new ArrayList<>(videoList.size());
            vodItems.addAll(videoList);

            Intent videoIntent = new Intent(context, VODDetailActivity.class);
            videoIntent.putExtra("vod_items", vodItems);
            videoIntent.putExtra("position", position);
            context.startActivity(videoIntent);

        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView videoThumb;
        TextView categoryHeader, descriptionText, videoTimeText;
        ImageView image_play;
        CardView VideosCard;

        public ViewHolder(View view) {
            super(view);
            videoThumb = view.findViewById(R.id.videoThumb);
            image_play = view.findViewById(R.id.image_play1);
            categoryHeader = view.findViewById(R.id.category_text);
            descriptionText = view.findViewById(R.id.description_text);
            videoTimeText = view.findViewById(R.id.videoTimeText);
            VideosCard = view.findViewById(R.id.VideosCard);

        }
    }

    /**
     * Turns a seconds string into "mm : ss" and drops whole hours. For "3725", 3725 % 3600 = 125
     * and 125 / 60 = 2.08 minutes, while 3725 % 60 = 5 seconds. That gives "02 : 05".
     */
    private String secondToMinutes(String seconds) {
        float min = 0;
        float sec = 0;
        // Empty or unparsable input leaves both values at 0, so the result is "00 : 00".
        try {
            if (!TextUtils.isEmpty(seconds)) {
                float videoDuration = Float.parseFloat(seconds);
                min = (videoDuration % 3600) / 60;
                sec = (videoDuration % 60);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String mm = twoDigitString(min);
        String ss = twoDigitString(sec);
        return mm + " " + ":" + " " + ss;
    }

    /**
     * Truncates to an int and pads to two digits. For example, 7.9 gives "07", 0.5 gives "00" and
     * 42.3 gives "42".
     */
    private String twoDigitString(float number) {
        try {
            if ((int)number == 0) {
                return "00";
            }

            if ((int)(number / 10) == 0) {
                return "0" + (int)number;
            }

            return String.valueOf((int)number);
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.toString((int)number);
        }
    }
}
