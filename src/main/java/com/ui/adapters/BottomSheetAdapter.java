/*
 * Shows an array of labels as bottom-sheet rows and reports the tapped row's position to an
 * ItemListener. Each row's icon depends on both its position and which localized string its label
 * matches; only positions 0 to 3 are handled. A row beyond position 3 gets only its stored
 * position set, so it keeps whatever text and image its recycled view already showed.
 */
package com.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.vod.R;
import com.galtelio.vod.widget.CustomTextView;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder> {
    private String[] items;
    private Context context;
    private ItemListener mListener;

    public BottomSheetAdapter(Context context, String[] mItems, ItemListener itemListener) {
        items = mItems;
        this.context = context;
        mListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bottom_sheet_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Items are indexed directly by adapter position, so the array order decides both which
        // branch runs and the position reported on click.
        String hide = items[position];
        holder.setData(hide, position);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public interface ItemListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public CustomTextView textView;
        private String items;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);

            // The holder listens for its own clicks and reports the position saved by the latest
            // setData call.
            itemView.setOnClickListener(this);

            imageView = itemView.findViewById(com.galtelio.calendly.R.id.imageView);
            textView = itemView.findViewById(com.galtelio.calendly.R.id.textView);
        }

        public void setData(String item, int position) {
            this.position = position;
            // At position 0, an edit-video label sets its text and icon but then hides both views,
            // leaving that row empty.
            if (position == 0) {
                if (item != null && item.equalsIgnoreCase(context.getString(R.string.edit_video_text))) {
                    textView.setText(item);
                    imageView.setImageResource(R.drawable.ic_edit_video);

                    textView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                } else {
                    //first option of bottom sheet
                    if (item != null && item.equalsIgnoreCase(context.getString(R.string.upload_from_library))) {
                        // At position 0, an upload-from-library label gets the library icon, and
                        // any other label gets the generic upload icon.
                        imageView.setImageResource(R.drawable.image_upload_library_icon);

                    } else {
                        imageView.setImageResource(R.drawable.image_upload_icon);
                    }
                    textView.setText(item);
                }
            } else if (position == 1) {
                // At position 1, an edit-labels label gets the categories icon; otherwise an
                // upload-from-gallery label gets the video upload icon and any other label gets
                // the camera icon.
                if (item != null && item.equalsIgnoreCase(context.getString(R.string.edit_labels_text))) {
                    textView.setText(item);
                    imageView.setImageResource(R.drawable.ic_edit_categories);

                } else {
                    if (item != null && item.equalsIgnoreCase(context.getString(R.string.upload_from_gallery))) {
                        imageView.setImageResource(R.drawable.image_uploading_video);
                    } else {
                        imageView.setImageResource(R.drawable.image_camera_icon);
                    }
                    textView.setText(item);
                }
            }
            // The positions cannot overlap, so this separate if works like an else-if. If the
            // label matches neither delete nor record-video, the view keeps whatever image it
            // already had.
            if (position == 2) {
                if (item != null && item.equalsIgnoreCase(context.getString(R.string.delete_text))) {
                    textView.setText(item);
                    imageView.setImageResource(R.drawable.ic_delete_video);
                } else {
                    if (item != null && item.equalsIgnoreCase(context.getString(R.string.record_video))) {
                        imageView.setImageResource(R.drawable.image_video_record);
                    }
                    textView.setText(item);
                }
            }

            // At position 3 only a take-photo label sets an icon; any other label keeps the
            // current image and just gets its text.
            if (position == 3) {
                if (item != null && item.equalsIgnoreCase(context.getString(R.string.take_photo))) {
                    imageView.setImageResource(R.drawable.image_camera_icon);
                }
                textView.setText(item);
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps do nothing.
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        }
    }
}
