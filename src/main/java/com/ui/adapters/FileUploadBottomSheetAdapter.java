/*
 * Shows bottom-sheet rows whose label and icon come from two parallel arrays at the same index,
 * and passes the tapped row's position to an ItemListener. The row count comes from the label
 * array alone.
 */
package com.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.vod.R;

public class FileUploadBottomSheetAdapter extends RecyclerView.Adapter<FileUploadBottomSheetAdapter.ViewHolder> {
    private String[] items;
    private Integer[] icons;
    private Context context;
    private ItemListener mListener;

    public FileUploadBottomSheetAdapter(Context context, String[] mItems, Integer[] mIcons, ItemListener itemListener) {
        items = mItems;
        icons = mIcons;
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
        String hide = items[position];
        // The icons array must be at least as long as items and contain no null entries. A shorter
        // array throws here, and a null entry throws when it is unboxed in setData.
        Integer icon = icons[position];
        holder.setData(hide, icon, position);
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
        public TextView textView;
        private String items;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            imageView = itemView.findViewById(com.galtelio.calendly.R.id.imageView);
            textView = itemView.findViewById(com.galtelio.calendly.R.id.textView);
        }

        public void setData(String item, Integer icon, int position) {
            // Saved so onClick can report which row was tapped without asking the adapter.
            this.position = position;

            textView.setText(item);
            imageView.setImageResource(icon);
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
