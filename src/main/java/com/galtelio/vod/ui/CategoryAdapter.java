/*
 * Binds category names into RecyclerView rows, showing at most visibleCount of them until
 * expandAll raises the limit. Each row click is reported to the ItemClickListener by adapter
 * position, and the caller looks the item up in its own list. The list is kept by reference, so
 * the caller owns its contents and must notify the adapter when they change.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.vod.R;
import com.galtelio.vod.network.response.CategoryData;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    Context context;
    List<CategoryData> videoList;
    /**
     * Upper bound on the rows shown, which getItemCount clamps to the list size.
     */
    int visibleCount = 0;

    private ItemClickListener itemClickListener;

    public CategoryAdapter(Context context, List<CategoryData> videoList, int visibleCount, ItemClickListener itemClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.videoList = videoList;
        this.visibleCount = visibleCount;
        this.itemClickListener = itemClickListener;
    }


    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so full-width,
        // wrap-height params are set by hand before the holder is made.
        View inflateView = mInflater.inflate(R.layout.row_home_categories, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        inflateView.setLayoutParams(lp);
        return new ViewHolder(inflateView);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.headerText.setText(videoList.get(position).category);

        holder.layoutData.setOnClickListener(new View.OnClickListener() {
            // The listener captures position at bind time and reports that value until the row is
            // bound again.
            @Override
            public void onClick(View view) {
                if (videoList.get(position).subCategoriesId != null && videoList.get(position).subCategoriesId.size() > 0) {
                    Object[] oArray = videoList.get(position).subCategoriesId.toArray();
                    int[] intArr = new int[videoList.get(position).subCategoriesId.size()];
                    for (int i = 0; i < oArray.length; i++) {
                        intArr[i] = (Integer) oArray[i];
                    }
                }
                // Runs for every click, whether or not the category has sub-categories.
                itemClickListener.OnItemClick(position);
            }
        });

    }

    /**
     * Passing the list size or more shows every row, and notifyDataSetChanged rebinds all of them.
     */
    public void expandAll(int visibleCount) {
        this.visibleCount = visibleCount;
        notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The clamp leaves the stored count as it is. With visibleCount 5 and 3 items it returns 3,
        // and 5 once the shared list has grown to 5 or more.
        return Math.min(visibleCount, videoList.size());
    }


    /**
     * An abstract class rather than an interface, so callers supply it as an anonymous subclass.
     */
    public static abstract class ItemClickListener {
        public abstract void OnItemClick(int position);
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        RelativeLayout layoutData;

        public ViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.header_text);
            layoutData = itemView.findViewById(R.id.layoutData);
        }
    }


}
