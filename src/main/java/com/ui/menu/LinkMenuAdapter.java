package com.ui.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenex.chrismayson.R;
import com.model.LinkData;
import com.ui.ApplicationClass;

import java.util.List;

/**
 * <p>
 * Adapter class for links<br><br>
 * {@link LinkMenuAdapter#ViewHolder} - a holder class to hold the view class<br>
 * {@link LinkMenuAdapter#notifyMenuChanged(List)} - a method to replace the data in the list<br>
 * </p>
 */
public class LinkMenuAdapter extends RecyclerView.Adapter<LinkMenuAdapter.ViewHolder> {

    private List<LinkData> modelList;
    private onLinkMenuListener menuListener;

    /**
     * <p>
     * C - Tor with parameters<br><br>
     * <ol>dataList - List which contains link data</ol>
     * </p>
     *
     * @param dataList is a LinkData list<br><br>
     */
    public LinkMenuAdapter(List<LinkData> dataList, onLinkMenuListener linkMenuListener) {
        modelList = dataList;
        menuListener = linkMenuListener;
    }

    /**
     * <p>
     * Callback Method to inflate xml into layout<br><br>
     * <ol>parent - view group which is used to inflate the xml</ol>
     * </p>
     *
     * @param parent   contains the View group<br>
     * @param viewType contains the int value for view type<br><br>
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_link_menu, parent, false);
        return new ViewHolder(view);
    }

    /**
     * <p>
     * Method to bind the View to holder object<br><br>
     * <ol>position - int value which represents the position of the layout</ol><br><br>
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LinkData menuData = modelList.get(position);
        holder.mLinkTitle.setText(menuData.getTitle());

        // Holders are recycled, so the margin is set on both branches. The last row's divider
        // starts at zero, and every other row's divider is inset by dim_10.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.borderLine.getLayoutParams();
        if (position == getItemCount() - 1) {
            params.setMarginStart(0);
        } else {
            params.setMarginStart((int) ApplicationClass.getInstance().getResources()
                    .getDimension(com.galtelio.calendly.R.dimen.dim_10));
        }
        holder.borderLine.setLayoutParams(params);
        // The listener is re-attached on each bind so that a recycled row reports its current
        // item. menuListener must not be null by the time of a click.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuListener.onMenuClick(menuData);
            }
        });
    }

    /**
     * <p>
     * Method to return the size of the data list<br><br>
     * </p>
     *
     * @return returns an int value which represents the size of the array list<br><br>
     */
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return modelList != null ? modelList.size() : 0;
    }

    /**
     * <p>
     * Callback Method to hold the view parts<br><br>
     * <ol>itemView - which represents the view to initialize the components</ol><br><br>
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mLinkTitle;
        RelativeLayout mLayout;
        View borderLine;

        /**
         * <p>
         * C - Tor with view as parameter<br><br>
         * <ol>itemView - which represents the view to initialize the components</ol><br><br>
         * </p>
         */
        ViewHolder(View itemView) {
            super(itemView);

            mLinkTitle = (TextView) itemView.findViewById(butterknife.R.id.title);
            mLayout = (RelativeLayout) itemView.findViewById(R.id.relativeTitle);
            borderLine = itemView.findViewById(R.id.borderLine);
        }
    }

    /**
     * replaces the contents of the list with the given links<br><br>
     *
     * @param newModules contains new links<br><br>
     */
    public void notifyMenuChanged(List<LinkData> newModules) {
        // The list given to the constructor is emptied and refilled in place. If newModules is
        // that same list, clear empties it first and the result is empty. Both lists must be
        // non-null here, even though getItemCount tolerates a null list. No notify call is made,
        // so rows update only once the adapter is notified.
        modelList.clear();
        modelList.addAll(newModules);
    }

    public interface onLinkMenuListener {
        void onMenuClick(LinkData menuData);
    }
}
