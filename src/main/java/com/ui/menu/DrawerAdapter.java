package com.ui.menu;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Adapter which holds data and performs logic upon the navigation drawer items<br><br>
 * {@link #setSelected(String, int)} method sets the selection on the drawer item when item is clicked<br>
 * {@link OnItemSelectedListener} interface notified with the title and position of the selected item<br>
 * {@link #setCount(List)} method replaces the drawer items and restores the current selection<br>
 * {@link #setModuleNameInUserData(String)} sets the module name in user data<br>
 * {@link #setListener(OnItemSelectedListener)} sets the listener for the implemented object<br>
 * </p>
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    /**
     * Maps each item class to its view type. It is filled only once, in processViewTypes, so any
     * item class shown later must already appear in the list given to the constructor.
     */
    private Map<Class<? extends DrawerItem>, Integer> mViewTypes;
    /**
     * Maps each view type to the first item of that class. That item serves only as the factory
     * for new holders.
     */
    private SparseArray<DrawerItem> mHolderFactories;
    private OnItemSelectedListener mListener;
    private List<SimpleItem> mItems;
    private int mSelectedItemPosition;

    /**
     * C - Tor that takes an Array List of simple items as parameter to perform the logic upon the data and set in the UI<br><br>
     *
     * @param items contain the drawer menu options<br><br>
     */
    public DrawerAdapter(List<SimpleItem> items) {
        mItems = items;
        mViewTypes = new HashMap<>();
        mHolderFactories = new SparseArray<>();
        processViewTypes();
    }

    /**
     * Method to update the drawer items and keep the selected item checked<br><br>
     *
     * @param items contains the drawer items which has count for a specific item<br><br>
     */
    public void setCount(List<SimpleItem> items) {
        // A null list is ignored and the old items stay.
        if (items != null) {
            mItems = items;
            // Selection is restored by position, not by item. The new list must therefore have
            // more than mSelectedItemPosition entries, and an empty list throws here.
            DrawerItem selected = items.get(mSelectedItemPosition);
            // Only the first checked item is cleared, which relies on at most one item being
            // checked.
            for (int index = 0; index < items.size(); index++) {
                DrawerItem item = items.get(index);
                if (item.isChecked()) {
                    item.setChecked(false);
                    notifyItemChanged(index);
                    break;
                }
            }
            // Unlike setSelected, this skips the isSelectable check.
            selected.setChecked(true);
            notifyItemChanged(mSelectedItemPosition);
            // This redraws every row anyway, including the two rows already notified above.
            notifyDataSetChanged();
        }
    }

    /**
     * Callback method to create the holder for a drawer item view type<br><br>
     *
     * @param parent   contains group in which the drawer layout is added<br>
     * @param viewType contains the view type of the drawer item<br><br>
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The factory item only inflates the view. The row's data comes from the bound item in
        // onBindViewHolder.
        ViewHolder holder = mHolderFactories.get(viewType).createViewHolder(parent);
        // Clicks reach setSelected through this reference, so a holder can only handle clicks
        // after it has been created here.
        holder.adapter = this;
        return holder;
    }

    /**
     * Callback method to bind the holder to layout<br><br>
     *
     * @param holder   contains the holder<br>
     * @param position contains the position of the holder<br><br>
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SimpleItem item = mItems.get(position);
        // Every item must be a SimpleItem with a SimpleItem.ViewHolder, or these casts fail.
        item.bindViewHolder((SimpleItem.ViewHolder) holder, position);
    }

    /**
     * To get the drawer items count<br>
     *
     * @return returns the size of the drawer items<br>
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * To get the view type corresponding to the drawer item<br>
     *
     * @param position contains the position of the drawer item<br>
     * @return an integer value which consists the view type<br>
     */
    @Override
    public int getItemViewType(int position) {
        // The map value is unboxed here, so an item whose class was not in the constructor's list
        // throws instead of returning a type.
        return mViewTypes.get(mItems.get(position).getClass());
    }

    /**
     * Method to process and add the view types to the list<br>
     */
    private void processViewTypes() {
        // Types are numbered in order of first appearance. For example, a list of three
        // SimpleItems yields one type, 0, with the first item as its factory.
        int type = 0;
        for (DrawerItem item : mItems) {
            if (!mViewTypes.containsKey(item.getClass())) {
                mViewTypes.put(item.getClass(), type);
                mHolderFactories.put(type, item);
                type++;
            }
        }

    }

    /**
     * method sets the selected view on the drawer<br><br>
     *
     * @param moduleName contains module name<br>
     * @param position   contains the item position<br><br>
     */
    public void setSelected(String moduleName, int position) {
        // The name is stored and the position updated before the selectability check, so both
        // change even for an item that is not selectable. In that case nothing gets checked and
        // the listener is not called.
        setModuleNameInUserData(moduleName);
        mSelectedItemPosition = position;
        DrawerItem item = mItems.get(mSelectedItemPosition);
        if (!item.isSelectable()) {
            return;
        }
        for (int index = 0; index < mItems.size(); index++) {
            DrawerItem drawerItem = mItems.get(index);
            if (drawerItem.isChecked()) {
                drawerItem.setChecked(false);
                notifyItemChanged(index);
                break;
            }
        }
        item.setChecked(true);
        notifyItemChanged(position);
        if (mListener != null) {
            mListener.onItemSelected(moduleName, mSelectedItemPosition);
        }
    }

    /**
     * Method to store the module name into user data in hawk<br><br>
     *
     * @param moduleName contains the module name<br><br>
     */
    private void setModuleNameInUserData(String moduleName) {
        // Reads the stored object, edits it and writes it back under the same key. Nothing is
        // written when the name or the stored object is null.
        JSONObject userData = Hawk.get("user_data");
        if (moduleName != null && userData != null) {
            try {
                userData.put("selectedModuleName", moduleName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Hawk.put("user_data", userData);
        }
    }

    /**
     * public method to set the listener<br><br>
     *
     * @param listener is the implemented object to set as listener<br><br>
     */
    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String moduleName, int position);
    }

    /**
     * Holder class to hold the object to retrieve easily from its position and display it in the recycler view
     */
    abstract static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DrawerAdapter adapter;

        /**
         * C - Tor with parameter as view to initialize the drawer view objects and position<br><br>
         *
         * @param itemView contains the view which contains the item<br><br>
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * on click callback method to select the clicked drawer item<br><br>
         *
         * @param view contains the current view<br><br>
         */
        @Override
        public void onClick(View view) {
            // The module name is the text shown in the row's title view.
            String moduleName = ((TextView) view.findViewById(R.id.title)).getText().toString();
            int position = getAdapterPosition();
            if (moduleName != null && position != RecyclerView.NO_POSITION) {
                adapter.setSelected(moduleName, position);
            }
        }
    }
}
