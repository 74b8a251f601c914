/*
 * Shows a list of subcategory rows in which row 0 switches every row on or off, and each other row
 * switches only its own isSelected flag. The click handler in MyViewHolder changes the
 * SubCategoryData objects in the adapter's list in place and then redraws every row.
 * onBindViewHolder reads those flags and the row-0 label back to draw selected rows bold, in the
 * theme colour, with a check icon. notifyData swaps in a new list.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.vod.R;
import com.galtelio.vod.network.response.SubCategoryData;

import java.util.ArrayList;

public class VODSubCategoryAdapter extends RecyclerView.Adapter<VODSubCategoryAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so the selection changes made by clicks are visible to any
     * other holder of the same list.
     */
    private ArrayList<SubCategoryData> categoryDataList;

    private Context context;
    private ItemClickListener itemClickListener;

    public VODSubCategoryAdapter(Context context, ArrayList<SubCategoryData> categoryDataList, ItemClickListener itemClickListener) {
        this.context = context;
        this.categoryDataList = categoryDataList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference before redrawing, so later clicks change the new list.
     */
    public void notifyData(ArrayList<SubCategoryData> categoryDataList) {
        this.categoryDataList = categoryDataList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView categoryNameText;
        RelativeLayout relativeLayout;
        View borderLine;

        MyViewHolder(View view) {
            super(view);

            categoryNameText = view.findViewById(R.id.categoryNameText);
            relativeLayout = view.findViewById(R.id.relativeLayout);
            borderLine = view.findViewById(R.id.borderLine);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is reported while the row is being removed or relaid out;
                    // returning early avoids calling get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Row 0 holds the toggle label. If it reads "Select All", every item is set
                    // selected and the label becomes "Deselect All". Any other label clears every
                    // item and restores "Select All".
                    if (getAdapterPosition() == 0) {
                        // The first row toggles between "Select All" and "Deselect All"
                        boolean isSelect = false;
                        if (categoryDataList.get(getAdapterPosition()).category.equals("Select All")) {
                            isSelect = true;
                        } else {
                            isSelect = false;
                        }
                        for (SubCategoryData data : categoryDataList) {
                            data.isSelected = isSelect;
                        }

                        if (isSelect) {
                            categoryDataList.get(getAdapterPosition()).category = "Deselect All";
                        } else {
                            categoryDataList.get(getAdapterPosition()).category = "Select All";
                        }
                        // Row 0's own flag is forced back to false so the header never counts as a
                        // selected item.
                        categoryDataList.get(0).isSelected = false;
                    } else if (categoryDataList.get(getAdapterPosition()).isSelected) {
                        // Clearing any single row means not all rows are selected, so the header
                        // goes back to "Select All". Selecting a row never changes the header
                        // label.
                        categoryDataList.get(getAdapterPosition()).isSelected = false;
                        categoryDataList.get(0).isSelected = false;
                        categoryDataList.get(0).category = "Select All";
                    } else {
                        categoryDataList.get(getAdapterPosition()).isSelected = true;
                    }

                    // A full redraw is used because one click can change the header label and the
                    // flags of many rows.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sub_category_vod, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.categoryNameText.setText(categoryDataList.get(position).category);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.borderLine.getLayoutParams();
        // The last row's border line gets no start margin, so it spans the full width; every other
        // row is inset by dim_15.
        if (position == getItemCount()-1) {
            lp.setMarginStart(0);
        } else {
            lp.setMarginStart((int) context.getResources().getDimension(R.dimen.dim_15));
        }
        holder.borderLine.setLayoutParams(lp);

        // The header row is excluded by its label text, so it never shows the check icon whatever
        // its flag says.
        if (categoryDataList.get(position).isSelected && !categoryDataList.get(position).category.equals("Select All")
        && !categoryDataList.get(position).category.equals("Deselect All")) {
            holder.categoryNameText.setTypeface(null, Typeface.BOLD);
            holder.categoryNameText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_check, 0);
            holder.categoryNameText.setTextColor(context.getResources().getColor(R.color.themeStart));
        } else {
            holder.categoryNameText.setTypeface(null, Typeface.NORMAL);
            holder.categoryNameText.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);
            holder.categoryNameText.setTextColor(context.getResources().getColor(R.color.black_solid));
        }
    }

    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }

    /**
     * Callback type with a single method that takes a row position.
     */
    public static abstract class ItemClickListener {
        public abstract void OnItemClick(int pos);
    }
}
