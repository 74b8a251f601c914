/*
 * Binds a list of event beans to rows inflated from row_upcoming and formats each start date
 * through AppController's date helpers. Row taps go to one optional ItemClickListener along with
 * the row's current adapter position. The list is held by reference, so the owner adds to it and
 * then notifies this adapter. The showDate flags must be set on the beans before they are bound.
 */
package com.dalmelin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmelin.Application.AppController;
import com.dalmelin.Models.UpcomingModel;
import com.dalmelin.R;

import java.util.ArrayList;

/**
 * Rows of events: a month header above the first event of each month (showDate), then the day,
 * name, location and whether the user is registered.
 */
public class UpcomingAdapter extends RecyclerView.Adapter<UpcomingAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<UpcomingModel.ResultBean.DataBean> list;
    private ItemClickListener clickListener;

    /**
     * The raw ArrayList is stored unchecked, so every element must be an UpcomingModel DataBean,
     * or onBindViewHolder throws a ClassCastException.
     */
    public UpcomingAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_upcoming, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UpcomingModel.ResultBean.DataBean bean = list.get(position);
        // Both branches set visibility because row views are recycled; a row reused from a header
        // position would otherwise keep its header.
        if (bean.isShowDate()) {
            // The header shows the month and then the year, both derived from the same startDate
            // string.
            holder.monthHeaderTxt.setText(AppController.getMonth(bean.getStartDate()) + " " + AppController.getCalYear(bean.getStartDate()));
            holder.monthHeaderTxt.setVisibility(View.VISIBLE);
        } else {
            holder.monthHeaderTxt.setVisibility(View.GONE);
        }
        holder.dayNameTxt.setText(AppController.getListDay(bean.getStartDate()));
        holder.dayDateTxt.setText(AppController.getListDate(bean.getStartDate()));
        holder.eventNameTxt.setText(bean.getEventName());
        holder.eventLocationTxt.setText(bean.getGeoLocation());
        // registered acts as a flag: any non-zero value shows the label.
        holder.registeredTxt.setVisibility(bean.getRegistered() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView monthHeaderTxt, dayNameTxt, dayDateTxt, eventNameTxt, eventLocationTxt, registeredTxt;

        ViewHolder(View itemView) {
            super(itemView);
            monthHeaderTxt = itemView.findViewById(R.id.monthHeaderTxt);
            dayNameTxt = itemView.findViewById(R.id.dayNameTxt);
            dayDateTxt = itemView.findViewById(R.id.dayDateTxt);
            eventNameTxt = itemView.findViewById(R.id.eventNameTxt);
            eventLocationTxt = itemView.findViewById(R.id.eventLocationTxt);
            registeredTxt = itemView.findViewById(R.id.registeredTxt);
            // Only taps inside the eventRow view reach onClick.
            itemView.findViewById(R.id.eventRow).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while a row is being removed or before layout
            // settles, and such taps are dropped. The position is read again for the call, so it
            // is the row's current position, not the one it was bound at.
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
