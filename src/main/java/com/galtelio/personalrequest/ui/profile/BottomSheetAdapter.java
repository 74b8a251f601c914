/*
 * Feeds a fixed array of labels into a RecyclerView of bottom-sheet rows, each inflated from
 * bottom_sheet_item_req with an icon and a CustomTextView. onBindViewHolder hands each label and
 * its index to ViewHolder.setData. setData picks the icon by matching the label,
 * case-insensitively, against string resources, and which resources are tested depends on the
 * row's position. A tap on a row reports the position stored at bind time to the ItemListener
 * passed to the constructor.
 */
package com.galtelio.personalrequest.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.widget.CustomTextView;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder>{

    /**
     * Indexed directly by adapter position, so its order decides which position-specific icon
     * rules each label meets. It must be non-null, because getItemCount reads its length.
     */
    private String[] items;
    /**
     * Used only to resolve the string resources that labels are compared with.
     */
    private Context context;
    private ItemListener mListener;

    public BottomSheetAdapter(
            Context context,String[] items, ItemListener listener) {
        this.items = items;
        this.context=context;
        this.mListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private String items;
        public ImageView imageView;
        public CustomTextView textView;
        /**
         * Written by setData and read by onClick, so a tap reports the position from the most
         * recent bind.
         */
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView)itemView.findViewById(R.id.imageView);
            textView = (CustomTextView) itemView.findViewById(R.id.textView);
        }

        /**
         * The same label can get different icons at different positions. For example,
         * upload_from_gallery gets image_uploading_video at position 1, but it is not tested at
         * position 0, where it falls to image_upload_icon. Only positions 0 to 3 have rules.
         */
        public void setData(String item,int position) {
            this.position=position;

            // A match on edit_video_text sets the text and icon and then hides both views, so the
            // row shows neither.
            if(position==0) {
                if (item != null && item.equalsIgnoreCase(context.getString(R.string.edit_video_text))) {
                    textView.setText(item);
                    imageView.setImageResource(R.drawable.ic_edit_video);
                    textView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
                else{
                    if (item != null && item.equalsIgnoreCase(context.getString(R.string.upload_from_library))) {
                        imageView.setImageResource(R.drawable.image_upload_library_icon);
                    }
                    else{
                        imageView.setImageResource(R.drawable.image_upload_icon);
                    }
                    textView.setText(item);
                }
            }
            else if(position==1) {
                if (item != null && item.equalsIgnoreCase(context.getString(R.string.edit_labels_text))) {
                    textView.setText(item);
                    imageView.setImageResource(R.drawable.ic_edit_categories);
                }
                else{
                    if (item != null && item.equalsIgnoreCase(context.getString(R.string.upload_from_gallery))) {
                        imageView.setImageResource(R.drawable.image_uploading_video);
                    }
                    else{
                        imageView.setImageResource(R.drawable.image_camera_icon);
                    }
                    textView.setText(item);
                }
            }
            // A label that is not delete_text or record_video only has its text set in this
            // branch.
            if(position==2) {
                if (item != null && item.equalsIgnoreCase(context.getString(R.string.delete_text))) {
                    textView.setText(item);
                    imageView.setImageResource(R.drawable.ic_delete_video);
                }
                else{
                    if (item != null && item.equalsIgnoreCase(context.getString(R.string.record_video))) {
                        imageView.setImageResource(R.drawable.image_video_record);
                    }
                    textView.setText(item);
                }
            }
            if(position==3) {
                if (item != null && item.equalsIgnoreCase(context.getString(R.string.take_photo))) {
                    imageView.setImageResource(R.drawable.image_camera_icon);
                }
                textView.setText(item);
            }
        }

        @Override
        public void onClick(View view) {
            // Without a listener, taps do nothing.
            if(mListener != null)
                mListener.onItemClick(position);
        }
    }

    public interface ItemListener {
        void onItemClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_item_req, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(items[position],position);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
