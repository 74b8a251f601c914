/*
 * RecyclerView adapter for the subcategory rows. Each row shows a label's name, and when its
 * isSelected flag is set it adds a right-hand check icon and accent text colour. Row clicks pass
 * the adapter position to the ItemClickListener, and the caller changes the flags and then calls
 * notifyData to redraw all rows. Selection state lives only in the Labels objects.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.response.Labels;

import java.util.ArrayList;

public class SubFilterCategoryAdapter extends RecyclerView.Adapter<SubFilterCategoryAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds the list reference the caller passes rather than a separate list, so flag changes made
     * by the caller show once the rows are rebound.
     */
    private ArrayList<Labels> categoryDataArrayList;
    private ItemClickListener itemClickListener;

    public SubFilterCategoryAdapter(Context context, ArrayList<Labels> categoryDataArrayList, ItemClickListener itemClickListener) {
        this.context = context;
        this.categoryDataArrayList = categoryDataArrayList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Swaps the reference and rebinds every row. SubFilterActivity passes back the same list it
     * already gave.
     */
    public void notifyData(ArrayList<Labels> categoryDataArrayList) {
        this.categoryDataArrayList = categoryDataArrayList;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sub_category_lesson, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.categoryNameText.setText(categoryDataArrayList.get(position).name);
        // Both branches set the drawable and the colour because holders are reused, so a recycled
        // row would otherwise keep an old check mark or colour.
        if (categoryDataArrayList.get(position).isSelected) {
            holder.categoryNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            holder.categoryNameText.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.categoryNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.categoryNameText.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The cast requires borderLine's parent to be a RelativeLayout. With 3 rows, positions 0
        // and 1 get a dim_16 start inset and position 2, the last, gets a full-width line.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.borderLine.getLayoutParams();
        if (position == getItemCount() - 1) {
            layoutParams.setMarginStart(0);
        } else {
            layoutParams.setMarginStart((int) context.getResources().getDimension(R.dimen.dim_16));
        }
        holder.borderLine.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // The count follows whatever list notifyData last set.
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
                    // getAdapterPosition can be -1 when the holder is not bound to a position, so
                    // the listener has to handle negative values.
                    itemClickListener.OnItemClick(getAdapterPosition());
                }
            });

        }
    }

    /**
     * An abstract class, so callers implement it with an anonymous subclass, as SubFilterActivity
     * does.
     */
    public static abstract class ItemClickListener {
        public abstract void OnItemClick(final int position);
    }
}
