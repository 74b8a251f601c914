/*
 * Shows a list of Labels as rows, each with a name, a check image and a divider, and highlights
 * the entries whose isSelected flag is set. The adapter never changes selection itself: a row tap
 * only reports the adapter position to the caller's ItemClickListener. The caller changes the
 * flags and then calls notifyData, which rebinds every row. Binding reads each label's name and
 * isSelected flag by position. It also uses getItemCount to find the last row, so the list must be
 * non-null whenever the RecyclerView asks for items.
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

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {
    /**
     * Used while binding to read the indent dimension and the text colors.
     */
    private Context context;
    /**
     * Held by reference, not copied, so flag changes the caller makes to these objects show up on
     * the next rebind.
     */
    private ArrayList<Labels> categoryDataArrayList;

    private ItemClickListener itemClickListener;

    public SubCategoryAdapter(Context context, ArrayList<Labels> categoryDataArrayList, ItemClickListener itemClickListener) {
        this.context = context;
        this.categoryDataArrayList = categoryDataArrayList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Takes a list, which may be the same instance after its flags were changed, and rebinds every
     * row, because no per-item change notifications are sent.
     */
    public void notifyData(ArrayList<Labels> categoryDataArrayList) {
        this.categoryDataArrayList = categoryDataArrayList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.categoryName.setText(categoryDataArrayList.get(position).name);

        // The cast requires the divider's parent in row_sub_category to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.borderLine.getLayoutParams();

        // The last row's divider spans the full width; the others are indented
        if (position == getItemCount() - 1) {
            params.setMarginStart(0);
        } else {
            // Example: in a three-row list, positions 0 and 1 get the dim_60 start margin and
            // position 2 gets 0.
            params.setMarginStart((int) context.getResources().getDimension(R.dimen.dim_60));
        }

        holder.borderLine.setLayoutParams(params);

        // A selected label gets the check and accent text. INVISIBLE rather than GONE keeps the
        // check image's layout space on unselected rows.
        if (categoryDataArrayList.get(position).isSelected) {
            holder.checkedImage.setVisibility(View.VISIBLE);
            holder.categoryName.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.checkedImage.setVisibility(View.INVISIBLE);
            holder.categoryName.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return categoryDataArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView checkedImage;
        TextView categoryName;
        RelativeLayout relativeLayout;
        View borderLine;

        MyViewHolder(View itemView) {
            super(itemView);
            checkedImage = itemView.findViewById(R.id.checkedImage);
            categoryName = itemView.findViewById(R.id.categoryName);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            borderLine = itemView.findViewById(R.id.borderLine);
            // The whole row is the click target. getAdapterPosition can be NO_POSITION (-1) while
            // a rebind is pending, and that value is passed on unchanged for the listener to
            // handle.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.OnItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * An abstract class rather than an interface, so callers subclass it anonymously. pos is the
     * adapter position at the time of the click.
     */
    public static abstract class ItemClickListener {
        public abstract void OnItemClick(int pos);
    }
}
