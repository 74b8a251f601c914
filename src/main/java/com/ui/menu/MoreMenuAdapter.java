package com.ui.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenex.chrismayson.R;
import com.model.Module;

import java.util.ArrayList;

/**
 * <p>Adapter class which holds the menu options in flatten layout item and performs onclick listeners<br><br>
 * {@link MoreMenuAdapter#ViewHolder} -a holder class to hold the view class<br>
 * {@link MoreMenuAdapter#notifyMenuChanged(ArrayList)} - accept a list to replace the data set<br>
 * {@link MoreMenuAdapter#onSubMenuListener} interface that has the call back method to perform onMenuClick action<br>
 * </p>
 */
public class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.ViewHolder> {

    private ArrayList<Module> modelList;
    private onSubMenuListener menuListener;

    /**
     * <p>
     * C - Tor with parameters<br><br>
     * <ol>dataList - List which contains MoreSubMenu data</ol>
     * </p>
     *
     * @param dataList is an ArrayList which contain MoreMenu data<br><br>
     */
    public MoreMenuAdapter(ArrayList<Module> dataList, onSubMenuListener subMenuListener) {
        modelList = dataList;
        menuListener = subMenuListener;
    }

    /**
     * <p>
     * Callback Method to inflate xml into layout<br><br>
     * <ol>parent - view group which is used to inflate the xml</ol>
     * </p>
     *
     * @param parent   contains ViewGroup<br>
     * @param viewType contains int value for view type<br><br>
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as LinkMenuAdapter, but the divider's margins are left as
        // inflated.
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
        Module subMenuData = modelList.get(position);
        holder.mLinkTitle.setText(subMenuData.getTitle());
        // The listener is re-attached on each bind so that a recycled row reports its current
        // module. menuListener must not be null by the time of a click.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuListener.onMenuClick(subMenuData);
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
     * Callback Method to hold the view parts <br><br>
     * <ol>itemView represents the view to initialize the components</ol><br><br>
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mLinkTitle;
        View borderLine;
        RelativeLayout mLayout;

        /**
         * <p>
         * C - Tor with view as parameter<br><br>
         * <ol>itemView - which represent the view to initialize the components</ol><br><br>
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
     * <p>
     * Interface to set up callback on click methods<br><br>
     * <ol>onMenuClick - method for callback on click view components</ol><br><br>
     * </p>
     */
    public interface onSubMenuListener {
        void onMenuClick(Module subMenuData);
    }

    /**
     * method to replace the contents of the array list of modules<br><br>
     *
     * @param newModules is a modified array list<br><br>
     */
    public void notifyMenuChanged(ArrayList<Module> newModules) {
        // The list given to the constructor is emptied and refilled in place. If newModules is
        // that same list, clear empties it first and the result is empty. Both lists must be
        // non-null here, even though getItemCount tolerates a null list. No notify call is made,
        // so rows update only once the adapter is notified.
        modelList.clear();
        modelList.addAll(newModules);
    }

}
