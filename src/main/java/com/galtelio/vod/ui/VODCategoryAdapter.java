/*
 * Shows categories as a single-choice list: the selected row gets the theme colour and a check
 * icon, and the others are black with no icon. The selection lives in each CategoryData's string
 * flag isSelected. A tap rewrites that flag on every row, then redraws them all. notifyData swaps
 * the list reference and redraws.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.vod.R;
import com.galtelio.vod.network.response.CategoryData;

import java.util.ArrayList;

public class VODCategoryAdapter extends RecyclerView.Adapter<VODCategoryAdapter.MyViewHolder> {


    private Context context;
    private ArrayList<CategoryData> categoryDataArrayList;
    private ItemClickListener itemClickListener;

    public VODCategoryAdapter(Context mContext, ArrayList<CategoryData> mCategoryData, ItemClickListener mItemClickListener) {
        this.context = mContext;
        this.categoryDataArrayList = mCategoryData;
        this.itemClickListener = mItemClickListener;
    }

    public void notifyData(ArrayList<CategoryData> mCategoryData){
        this.categoryDataArrayList = mCategoryData;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_vod, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The divider's start margin is set on every bind because holders are recycled; otherwise
        // a holder reused away from the last position would keep its zero margin. With 4 rows,
        // position 3 gets margin 0 and positions 0 to 2 get dim_15.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.borderLine.getLayoutParams();

        // The last row's divider spans the full width
        if (position == getItemCount()-1){
            layoutParams.setMarginStart(0);
        }else {
            layoutParams.setMarginStart((int)context.getResources().getDimension(R.dimen.dim_15));
        }
        holder.borderLine.setLayoutParams(layoutParams);

        // Any non-null value other than "false" in any letter case counts as selected, so "true",
        // "TRUE" or "1" all show the check; null counts as not selected.
        if(categoryDataArrayList.get(position).isSelected!=null&&!categoryDataArrayList.get(position).isSelected.equalsIgnoreCase("false")){
            holder.categoryNameText.setTextColor(context.getResources().getColor(R.color.themeStart));
            holder.categoryNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        }else {
            holder.categoryNameText.setTextColor(context.getResources().getColor(R.color.black_solid));
            holder.categoryNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.categoryNameText.setText(categoryDataArrayList.get(position).category);
    }


    @Override
    public int getItemCount() {
        return categoryDataArrayList.size();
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
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes back when the row was removed or the data changed before
                    // layout caught up, and acting on it would index -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The listener runs before the flags change, so during OnItemClick the list
                    // still marks the previous choice.
                    itemClickListener.OnItemClick(position);
                    for (int i=0;i<categoryDataArrayList.size();i++){
                        categoryDataArrayList.get(i).isSelected = "false";
                    }
                    categoryDataArrayList.get(position).isSelected = "true";
                    // Every row is redrawn because the old and new selected rows may be anywhere
                    // in the list.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public static abstract class ItemClickListener {
        public abstract void OnItemClick(int position);
    }
}
