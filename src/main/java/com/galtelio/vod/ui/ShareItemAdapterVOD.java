/*
 * Lists share targets given as plain strings, one row per array entry, each inflated from
 * share_intent_adapter_item_vod. Each ViewHolder remembers the string it was bound to. A tap
 * anywhere in its row hands that string to the adapter's current ItemListener. The listener is
 * read at click time, so setListener also takes effect on rows already on screen.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.vod.R;
import com.galtelio.vod.widget.CustomTextView;

public class ShareItemAdapterVOD extends RecyclerView.Adapter<ShareItemAdapterVOD.ViewHolder> {

    /**
     * Share target names, in the order the rows appear.
     */
    private String[] items;
    private Context context;
    private ItemListener mListener;

    public ShareItemAdapterVOD(Context context, String[] items, ItemListener mListener) {
        this.items = items;
        this.context = context;
        this.mListener = mListener;

    }

    public void setListener(ItemListener listener) {
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutInflater layoutInflater =
                LayoutInflater.from(viewGroup.getContext());
        return new ViewHolder(layoutInflater.inflate(R.layout.share_intent_adapter_item_vod, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.setData(items[i]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public CustomTextView textView;
        private String items;

        public ViewHolder(View pView) {
            super(pView);
            pView.setOnClickListener(this);
            imageView = (ImageView) pView.findViewById(R.id.imageView);
            textView = (CustomTextView) pView.findViewById(R.id.textView);
        }

        /**
         * Matches ignoring case, so "facebook" or "TWITTER" pick the same icon and label; any
         * other string changes neither view.
         */
        public void setData(String items) {
            this.items = items;

            if (items.equalsIgnoreCase("Facebook")) {
                imageView.setImageResource(R.drawable.ic_facebook);
                textView.setText("Facebook");
            }

            if (items.equalsIgnoreCase("Twitter")) {
                imageView.setImageResource(R.drawable.ic_twiiter);
                textView.setText("Twitter");
            }

            // The Instagram entry sets its icon and label but then hides both, so its row shows
            // neither, while the row view itself keeps its click listener.
            if (items.equalsIgnoreCase("Instagram")) {
                imageView.setImageResource(R.drawable.ic_instagram);
                textView.setText("Instagram");
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }

        }

        /**
         * With no listener set, a tap does nothing.
         */
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(items);
            }
        }
    }

    public interface ItemListener {
        void onItemClick(String items);
    }


}
