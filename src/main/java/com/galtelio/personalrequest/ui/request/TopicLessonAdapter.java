/*
 * Shows a numbered, selectable list of either topics or lessons, depending on which constructor
 * built the adapter. Each row shows a "Topic N" or "Lesson N" header and the item's name. A check
 * mark and accent colour appear when the item's selectItem flag is set. A tap reports the row
 * position to the ItemListener and then rebinds the whole list, so the flags the listener changes
 * are redrawn. The last row's divider runs edge to edge, while the others are inset.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.response.LessonsData;
import com.galtelio.personalrequest.network.response.TopicsData;

import java.util.ArrayList;

public class TopicLessonAdapter extends RecyclerView.Adapter<TopicLessonAdapter.ViewHolder> {

    /**
     * Only one of these two lists is set by a given constructor; which one is non-null decides
     * whether every row is drawn as a topic or as a lesson.
     */
    private ArrayList<TopicsData> topicList;
    private ArrayList<LessonsData> lessonList;

    private ItemListener mListener;
    Context context;

    public interface ItemListener {
        void onItemClick(int position);
    }

    public TopicLessonAdapter(Context context, ArrayList<TopicsData> data, ItemListener listener) {
        this.topicList = data;
        this.mListener = listener;
        this.context = context;
    }

    /**
     * The String parameter keeps this overload apart from the topic constructor, because both
     * ArrayList types erase to the same signature; its value is not stored.
     */
    public TopicLessonAdapter(Context context, ArrayList<LessonsData> data, ItemListener listener, String msg) {
        this.lessonList = data;
        this.mListener = listener;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_lesson_item_req, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // When topicList is set, topic mode wins; only when it is null is the lesson list's size
        // used.
        return topicList != null ? topicList.size() : lessonList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout rlTopicItem;
        private TextView textHeader;
        private TextView textSubHeader;
        private ImageView greenCheck;
        private ImageView nextBtn;
        /**
         * Cached at bind time so that onClick can report the row this holder currently shows.
         */
        private int position;
        View borderLine;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            rlTopicItem = (RelativeLayout) itemView.findViewById(R.id.rl_topic_item);
            textHeader = (TextView) itemView.findViewById(R.id.text_header_id);
            textSubHeader = (TextView) itemView.findViewById(R.id.text_sub_id);
            greenCheck = (ImageView) itemView.findViewById(R.id.green_check);
            nextBtn = (ImageView) itemView.findViewById(R.id.next_btn);
            borderLine = itemView.findViewById(R.id.borderLine);
        }

        public void setData(int position) {
            this.position = position;
            // Every visual property is set in both branches, so a recycled holder does not keep
            // the check mark or colour from a row it showed before; a null name, however, leaves
            // the previous text in place.
            if (topicList != null) {
                if (topicList.get(position).selectItem) {
                    greenCheck.setVisibility(View.VISIBLE);
                    textSubHeader.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    greenCheck.setVisibility(View.GONE);
                    textSubHeader.setTextColor(Color.BLACK);
                }
                if (topicList.get(position).name != null)
                    textSubHeader.setText(topicList.get(position).name);
                // Headers are 1-based: position 0 becomes "Topic 1" and position 4 becomes "Topic
                // 5".
                textHeader.setText("Topic " + (position + 1));
            } else if (lessonList != null) {
                if (lessonList.get(position).selectItem) {
                    greenCheck.setVisibility(View.VISIBLE);
                    // Lesson rows hide the next arrow whether or not they are selected.
                    nextBtn.setVisibility(View.GONE);
                    textSubHeader.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    greenCheck.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                    textSubHeader.setTextColor(Color.BLACK);
                }
                if (lessonList.get(position).name != null)
                    textSubHeader.setText(lessonList.get(position).name);
                textHeader.setText("Lesson " + (position + 1));
            }

            RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) borderLine.getLayoutParams());
            // Example with 3 rows: position 2 is the last, so its divider gets margin 0, while
            // rows 0 and 1 are inset by dim_16.
            if (position == getItemCount() - 1) {
                lp.setMarginStart(0);
            } else {
                int margin = (int) context.getResources().getDimension(R.dimen.dim_16);
                lp.setMarginStart(margin);
            }
            borderLine.setLayoutParams(lp);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) mListener.onItemClick(position);
            // Rebinds every row rather than just this one, so that a previous selection can be
            // cleared and the new one drawn after the listener updates the selectItem flags.
            notifyDataSetChanged();
        }
    }
}
