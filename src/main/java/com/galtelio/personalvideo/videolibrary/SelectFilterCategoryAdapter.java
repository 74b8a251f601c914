/*
 * RecyclerView adapter that lists filter categories, one row per LabelsData entry, showing the
 * category name and, under it, the name of its first selected label. The first four positions get
 * a fixed icon by index, and every row except the last gets a start margin on its divider line.
 * Row taps are passed by adapter position to an ItemClickListener supplied by the owner. After
 * changing selections, the owner hands in a list through notifyData to redraw.
 */
package com.galtelio.personalvideo.videolibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalvideo.R;
import com.galtelio.personalvideo.network.response.LabelsData;

import java.util.ArrayList;

public class SelectFilterCategoryAdapter extends RecyclerView.Adapter<SelectFilterCategoryAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<LabelsData> categoryDataArrayList;
    private ItemClickListener itemClickListener;

    public SelectFilterCategoryAdapter(Context context, ArrayList<LabelsData> categoryDataArrayList, ItemClickListener itemClickListener) {
        this.context = context;
        this.categoryDataArrayList = categoryDataArrayList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference and rebinds every row, because notifyDataSetChanged carries no
     * per-item change information.
     */
    public void notifyData(ArrayList<LabelsData> categoryDataArrayList) {
        this.categoryDataArrayList = categoryDataArrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
       holder.filterText.setText(categoryDataArrayList.get(position).name);
       // Icons are chosen by index 0 to 3 only; other positions leave the view's compound drawable
       // as it was.
       if(position==0){
           holder.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_camera_view_darkgray, 0, 0, 0);
       }else if(position==1){
           holder.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_club_darkgray, 0, 0, 0);
       }else if(position==2){
           holder.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ball_flight_darkgray, 0, 0, 0);
       }else if(position==3){
           holder.filterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ball_trajectory_darkgary, 0, 0, 0);
       }
       // Shows the first selected label, and each unselected label before it clears the text. For
       // example, labels [A, B selected, C] clear the text at A, set "B", then stop. With an empty
       // label list the loop never runs, so the view keeps the text from its previous binding.
       for(int i=0;i<categoryDataArrayList.get(position).labels.size();i++){
           if (categoryDataArrayList.get(position).labels.get(i).isSelected){
               holder.filterSubCategoryText.setText(categoryDataArrayList.get(position).labels.get(i).name);
               break;
           }else {
               holder.filterSubCategoryText.setText("");
           }
       }

       RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.borderLine.getLayoutParams();
       // The last row's divider starts at the edge; the others are inset by the dim_16 dimension,
       // converted to pixels and truncated to an int.
       if (position == getItemCount() - 1) {
           layoutParams.setMarginStart(0);
       }else {
           layoutParams.setMarginStart((int)context.getResources().getDimension(R.dimen.dim_16));
       }
        holder.borderLine.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return categoryDataArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout filterRelativeLayout;
        TextView filterText,filterSubCategoryText;
        View borderLine;
        MyViewHolder(View v) {
            super(v);
            filterRelativeLayout = v.findViewById(R.id.filterRelativeLayout);
            filterText = v.findViewById(R.id.filterText);
            filterSubCategoryText = v.findViewById(R.id.filterSubCategoryText);
            borderLine = v.findViewById(R.id.borderLine);
            filterRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return NO_POSITION (-1) while a layout is pending,
                    // which is why the listener in the activity checks for position >= 0.
                    itemClickListener.OnItemClick(getAdapterPosition());
                }
            });
        }
    }

    public static abstract class ItemClickListener {
        public abstract void OnItemClick(int position);
    }
}
