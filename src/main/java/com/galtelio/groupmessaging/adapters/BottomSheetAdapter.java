/*
 * Shows an array of strings as a tappable list with one row per string. A tap is reported to the
 * caller only as the row's position, so the caller maps that index back into the same array it
 * passed in. The adapter keeps the array reference it is given and reads it both when binding a
 * row and when reporting the item count.
 */
package com.galtelio.groupmessaging.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.groupmessaging.R;
import com.galtelio.groupmessaging.widget.CustomTextView;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.ViewHolder> {

    private String[] mItems;
    private Context mContext;
    private ItemClickInterface mItemClickInterface;

    public BottomSheetAdapter(Context context, String[] items,  ItemClickInterface itemClickInterface) {
        mContext = context;
        mItems = items;
        mItemClickInterface = itemClickInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_meaasging_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each row's text is the array entry at the row's adapter position, so row order always
        // follows array order.
        holder.chooseOption.setText(mItems[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, which is the index in mItems of the
                // text shown in this row.
                mItemClickInterface.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView chooseOption;

        private ViewHolder(View itemView) {
            super(itemView);
            chooseOption = itemView.findViewById(R.id.chooseOption);
        }
    }

    public interface ItemClickInterface{
        void onClick(int itemsPosition);
    }
}
