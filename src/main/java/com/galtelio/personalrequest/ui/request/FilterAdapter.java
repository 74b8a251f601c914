/*
 * Lists filter categories, each a LabelsData holding a name and a list of labels. Every row shows
 * the category title and the name of its first selected label. Icons are fixed by row position
 * rather than by data: rows 0 to 3 get the camera, club, ball-flight and trajectory icons. A tap
 * on a row reports the adapter position to the ItemClickListener, and notifyData swaps in a new
 * list and redraws every row.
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
import com.galtelio.personalrequest.network.response.LabelsData;
import com.galtelio.personalrequest.util.Utils;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<LabelsData> categoryDataArrayList;
    private ItemClickListener itemClickListener;

    /**
     * The list is kept by reference. The listener is called without a null check, so it must not
     * be null.
     */
    public FilterAdapter(Context context, ArrayList<LabelsData> requestDataArrayList, ItemClickListener itemClickListener) {
        this.context = context;
        this.categoryDataArrayList = requestDataArrayList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list and redraws every row. The new list must not be null, because getItemCount
     * reads its size.
     */
    public void notifyData(ArrayList<LabelsData> myList) {
        this.categoryDataArrayList = myList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.filterText.setText(Utils.toTitleCase(categoryDataArrayList.get(position).name));

        // Rows from position 4 onward get no icon here, so a recycled holder keeps whatever icon
        // it last had.
        if(position == 0) {
            holder.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camera_view_darkgray, 0, 0, 0);
        } else if(position == 1) {
            holder.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_club_darkgray, 0, 0, 0);
        } else if(position == 2) {
            holder.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ball_flight_darkgray, 0, 0, 0);
        } else if(position == 3) {
            holder.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ball_trajectory_darkgary, 0, 0, 0);
        }

        // Shows the first selected label and stops. Each unselected label before it clears the
        // text, so [A off, B on] gives "" and then "B". An empty labels list leaves the old text.
        for(int i = 0; i < categoryDataArrayList.get(position).labels.size(); i++){
            if(categoryDataArrayList.get(position).labels.get(i).isSelected) {
                holder.filterSubCategoryText.setText(categoryDataArrayList.get(position).labels.get(i).name);
                break;
            } else {
                holder.filterSubCategoryText.setText("");
            }
        }

        // to manage divider position
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)holder.borderLine.getLayoutParams();

        // The last row's divider runs full width; every other row indents it by dim_16.
        if(position == getItemCount()-1) {
            param.setMarginStart(0);
        } else {
            param.setMarginStart((int)context.getResources().getDimension(R.dimen.dim_16));
        }
        holder.borderLine.setLayoutParams(param);
    }

    @Override
    public int getItemCount() {
        return categoryDataArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout filterRelativeLayout;
        TextView filterText, filterSubCategoryText;
        View borderLine;

        MyViewHolder(View view) {
            super(view);
            filterRelativeLayout = view.findViewById(R.id.filterRelativeLayout);
            filterText=view.findViewById(R.id.filterText);
            filterSubCategoryText=view.findViewById(R.id.filterSubCategoryText);
            borderLine=view.findViewById(R.id.borderLine);

            filterRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return -1 (NO_POSITION) during layout changes, and
                    // that value is passed on unchecked.
                    itemClickListener.OnItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Callers pass a subclass that handles taps; it receives the tapped row's adapter position.
     */
    public static abstract class ItemClickListener {
        public abstract void OnItemClick(int position);
    }

}
