/*
 * Shows a single-choice list of Labels, with a checked or unchecked icon on each row, and handles
 * selection inside the adapter. A row tap clears every label's isSelected flag, sets the flag on
 * the tapped label, sets FilterActivity.isReset to false and rebinds all rows. The list objects
 * are shared with the caller, who reads the choice from their flags rather than from a callback.
 * The divider under a row is hidden only for the last position.
 */
package com.galtelio.personalvideo.videolibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalvideo.R;
import com.galtelio.personalvideo.network.response.Labels;

import java.util.ArrayList;

public class SwingViewCategoryAdapter extends RecyclerView.Adapter<SwingViewCategoryAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference, so clicks change the isSelected flags of the caller's own objects.
     */
    private ArrayList<Labels> categoryDataArrayList;
    private ItemClickListener itemClickListener;

    public SwingViewCategoryAdapter(Context context, ArrayList<Labels> categoryDataArrayList) {
        this.context = context;
        this.categoryDataArrayList = categoryDataArrayList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list and rebinds all rows. Later clicks change the flags in the new list.
     */
    public void notifyData(ArrayList<Labels> categoryDataArrayList) {
        this.categoryDataArrayList = categoryDataArrayList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_swing_view_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.subCategoryText.setText(categoryDataArrayList.get(position).name);
        // Both branches keep the icon visible and swap only the drawable and the text color, so
        // every row shows either a checked or an unchecked box.
        if (categoryDataArrayList.get(position).isSelected) {
            holder.subCategoryImage.setVisibility(View.VISIBLE);
            holder.subCategoryImage.setImageResource(R.drawable.ic_check);
            holder.subCategoryText.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.subCategoryImage.setVisibility(View.VISIBLE);
            holder.subCategoryImage.setImageResource(R.drawable.ic_uncheck_gray);
            holder.subCategoryText.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Hide the divider below the last row
        if (position == categoryDataArrayList.size() - 1) {
            holder.v.setVisibility(View.GONE);
        } else {
            holder.v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return categoryDataArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView subCategoryImage;
        TextView subCategoryText;
        RelativeLayout relativeLayout;
        View v;

        MyViewHolder(View itemView) {
            super(itemView);
            subCategoryImage = itemView.findViewById(R.id.subCategoryImage);
            subCategoryText = itemView.findViewById(R.id.subCategoryText);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            v = itemView.findViewById(R.id.v);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After a data change the position can be unresolved (NO_POSITION). Using it
                    // as an index would throw, so the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Clears every flag first, so exactly one label is selected after the click
                    // even if several were flagged on arrival.
                    for (int i = 0; i < categoryDataArrayList.size(); i++) {
                        categoryDataArrayList.get(i).isSelected = false;
                    }
                    categoryDataArrayList.get(getAdapterPosition()).isSelected = true;
                    // Sets the static flag on FilterActivity to false whenever a choice is made
                    // here.
                    FilterActivity.isReset = false;
                    // A full rebind is used because two rows change at once (the old and the new
                    // selection) and the old one's position isn't tracked.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public static abstract class ItemClickListener {
        public abstract void OnItemClick(int pos);
    }
}
