/*
 * Shows video-series cards with a video count, the series name, a thumbnail and a lock-or-play
 * icon. Series that are neither free nor subscribed also get a purchase label. Tapping the
 * thumbnail, the play icon or the card opens VODDetailActivity with a copy of the whole list and
 * the tapped position. Tapping the purchase label opens PaymentVODActivity with the series id and
 * count. The card size is chosen when a holder is created, based on the list size at that moment.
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
import com.galtelio.vod.network.response.VideoSeriesData;

import java.util.ArrayList;
import java.util.List;

public class VideoSeriesAdapter extends RecyclerView.Adapter<VideoSeriesAdapter.ViewHolder> {

    List<VideoSeriesData> videoList;
    private LayoutInflater mInflater;
    Context context;

    public VideoSeriesAdapter(Context ctx, List<VideoSeriesData> videolist) {
        this.context = ctx;
        this.mInflater = LayoutInflater.from(context);
        this.videoList = videolist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the root's XML layout parameters, so the card's
        // parameters are set in code below.
        View view = mInflater.inflate(R.layout.row_video_series, null);
        ViewHolder viewHolder = new ViewHolder(view);
        int margin = (int) context.getResources().getDimension(R.dimen.dim_10);
        // With one item or none, the card fills the width and wraps its content. Otherwise it gets
        // a fixed dim_285 by dim_300 size. Holders already created keep their size if the list
        // grows or shrinks later.
        if (videoList.size() <= 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, margin);
            viewHolder.VideosCard.setLayoutParams(params);
        } else {
            float width = context.getResources().getDimension(R.dimen.dim_285);
            float height = context.getResources().getDimension(R.dimen.dim_300);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width,
                    (int) (height));
            params.setMargins(margin, 0, margin, margin);
            viewHolder.VideosCard.setLayoutParams(params);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoSeriesData seriesItem = videoList.get(position);
        holder.descriptionText.setSingleLine();
        // For example, a topicSeriesCount of 5 shows "5 Videos".
        holder.categoryHeader.setText(videoList.get(position).topicSeriesCount + " Videos");
        holder.descriptionText.setText(videoList.get(position).seriesname);
        holder.videoTimeText.setVisibility(View.INVISIBLE);
        // The purchase label and lock icon appear only when the series is both unsubscribed and
        // not free (both fields 0).
        if(videoList.get(position).isSubscribed == 0 && videoList.get(position).free == 0)
        {
            holder.btnPurchase.setVisibility(View.VISIBLE);
            holder.image_play.setBackground(context.getResources().getDrawable(R.drawable.ic_series_lock));
        }
        else
        {
            holder.btnPurchase.setVisibility(View.GONE);
            holder.image_play.setBackground(context.getResources().getDrawable(R.drawable.thumb_play_icon));
        }
        // A null or empty thumbnail URL shows the default club image instead of starting a load.
        if (!TextUtils.isEmpty(videoList.get(position).thumbUrl)) {
            Picasso.with(context)
                    .load(videoList.get(position).thumbUrl)
                    .into(holder.videoThumb);
        } else {
            holder.videoThumb.setImageResource(R.mipmap.default_image_club);
        }
        // Each click listener captures the position passed to this bind call.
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
        holder.btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position, the series id and the video count to the payment screen.
                Intent intent = new Intent(context, PaymentVODActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("vod_series_id", seriesItem.id);
                intent.putExtra("vod_series_count", seriesItem.topicSeriesCount);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The list is copied into an ArrayList because a List cannot be put into an Intent extra,
     * while an ArrayList (Serializable) can. A null list makes the click do nothing.
     */
    private void playVideo(int position) {
        if (videoList != null) {
            ArrayList<VideoSeriesData> seriesDataArrayList = new ArrayList<>(videoList.size());
            seriesDataArrayList.addAll(videoList);
            Intent intent = new Intent(context, VODDetailActivity.class);
            intent.putExtra("vod_items", seriesDataArrayList);
            intent.putExtra("position", position);
            intent.putExtra("is_vod_series", true);
            intent.putExtra("vod_series_id", seriesDataArrayList.get(position).id);
            intent.putExtra("is_vod_series_subscribed", seriesDataArrayList.get(position).isSubscribed);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView videoThumb;
        ImageView image_play;
        TextView categoryHeader, descriptionText, videoTimeText, btnPurchase;
        CardView VideosCard;

        public ViewHolder(View itemView) {
            super(itemView);

            videoThumb = itemView.findViewById(R.id.videoThumb);
            image_play = itemView.findViewById(R.id.image_play1);
            categoryHeader = itemView.findViewById(R.id.category_text);
            descriptionText = itemView.findViewById(R.id.description_text);
            videoTimeText = itemView.findViewById(R.id.videoTimeText);
            VideosCard = itemView.findViewById(R.id.VideosCard);
            btnPurchase = itemView.findViewById(R.id.txtPurchase);


        }
    }

    /**
     * Reads the string as seconds and keeps only the minutes within the hour and the seconds
     * within the minute: "3725" gives min about 2.08 and sec 5, and the hours are dropped. An
     * empty or unparsable value leaves both at 0.
     */
    private String secondToMinutes(String secValue) {
        String time = null;
        float min = 0, sec = 0;
        try {
            if (!TextUtils.isEmpty(secValue)) {
                float value = Float.parseFloat(secValue);
                // minutes within the hour
                min = ((value % 3600) / 60);
                // seconds within the minute
                sec = (value % 60);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        time = twoDigitString(min) + " : " + twoDigitString(sec);
        return time;
    }

    /**
     * Truncates the value to an int first. Zero returns "00"; other values come back from
     * String.valueOf of that int.
     */
    private String twoDigitString(float numberS) {
        float number = (int) numberS;
        try {
            if (number == 0) {
                return "00";
            }
            if (number / 10 == 0) {
                return "0" + number;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.toString((int) number);
        }
        return String.valueOf((int) number);

    }
}
