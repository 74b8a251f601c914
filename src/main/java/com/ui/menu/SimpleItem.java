package com.ui.menu;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvenex.chrismayson.R;
import com.ui.activity.HomeActivity;

/**
 * <p>A simple menu item of the navigation drawer<br><br>
 * {@link SimpleItem#getSelectedItemIconTint()} method to returns the current selected item icon tint<br>
 * {@link SimpleItem#getSelectedItemTextTint()} method returns the current selected item text tint<br>
 * {@link SimpleItem#getNormalItemIconTint()} method returns the default unselected item icon tint<br>
 * {@link SimpleItem#getNormalItemTextTint()} method returns the default unselected item text tint<br>
 * {@link SimpleItem#getIcon()} method returns the icon in the current item<br>
 * {@link SimpleItem#getTitle()} method returns the title in the current item<br>
 * {@link SimpleItem#getCount()} method returns the notification count for the item view<br>
 * {@link SimpleItem#setIcon(Drawable)} method sets the icon to the drawer item view<br>
 * {@link SimpleItem#setTitle(String)} method sets the title to the item<br>
 * {@link SimpleItem#setCount(int)} method sets the count to the item view<br>
 * {@link SimpleItem#createViewHolder(ViewGroup)} method returns the view holder which contains view items for the drawer<br>
 * {@link SimpleItem#bindViewHolder(ViewHolder, int)} method performs logic to set the data in each drawer view item<br>
 * {@link SimpleItem#withSelectedIconTint(int)} method to set the icon tint to the drawer item<br>
 * {@link SimpleItem#withSelectedTextTint(int)} method to set the text tint to the drawer item<br>
 * {@link SimpleItem#withIconTint(int)} method to set the icon tint to the drawer item view<br>
 * {@link SimpleItem#withTextTint(int)} method to set the text tint to the drawer item view<br>
 * </p>
 */
public class SimpleItem extends DrawerItem<SimpleItem.ViewHolder> {

    /**
     * Tints are color ints. Any tint left unset stays 0, which is fully transparent, so an icon
     * filtered with it or a title drawn with it does not show.
     */
    private int mNormalItemIconTint;
    private int mNormalItemTextTint;
    private int mSelectedItemIconTint;
    private int mSelectedItemTextTint;
    private String mTitle;
    private Drawable mIcon;
    /**
     * Badge count. It is shown only for the item bound at position 0.
     */
    private int count;

    public SimpleItem(Drawable icon, String title) {
        super();
        mIcon = icon;
        mTitle = title;
    }

    public SimpleItem() {
    }

    public int getSelectedItemIconTint() {
        return mSelectedItemIconTint;
    }

    public void setSelectedItemIconTint(int selectedItemIconTint) {
        this.mSelectedItemIconTint = selectedItemIconTint;
    }

    public int getSelectedItemTextTint() {
        return mSelectedItemTextTint;
    }

    public void setSelectedItemTextTint(int selectedItemTextTint) {
        this.mSelectedItemTextTint = selectedItemTextTint;
    }

    public int getNormalItemIconTint() {
        return mNormalItemIconTint;
    }

    public void setNormalItemIconTint(int normalItemIconTint) {
        this.mNormalItemIconTint = normalItemIconTint;
    }

    public int getNormalItemTextTint() {
        return mNormalItemTextTint;
    }

    public void setNormalItemTextTint(int normalItemTextTint) {
        this.mNormalItemTextTint = normalItemTextTint;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getCount() {
        return count;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Method to set the view holder and view<br><br>
     */
    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // DrawerAdapter calls this only on the first item of each class, so nothing here may
        // depend on this item's own data.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_option, parent, false);
        return new ViewHolder(view);
    }

    /**
     * method to set the logic for the view elements of the navigation view drawer<br><br>
     *
     * @param holder   has the view elements which is bound to it<br><br>
     * @param position "int" that represents the position of the view<br><br>
     */
    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(mTitle);
        if (mIcon != null) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(mIcon);
            // SRC_IN keeps the icon's shape and replaces its colors with the tint. The tint
            // follows isChecked from DrawerItem and is reapplied on every bind, because holders
            // are recycled.
            holder.icon.setColorFilter(isChecked ? mSelectedItemIconTint : mNormalItemIconTint,
                    PorterDuff.Mode.SRC_IN);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // A null or empty title hides the view. An item made with the no-argument constructor
        // therefore shows neither an icon nor a title.
        if (mTitle != null && !mTitle.equals("")) {
            // The font is left unchanged when HomeActivity has none.
            if (HomeActivity.getTypeface() != null) {
                holder.title.setTypeface(HomeActivity.getTypeface());
            }
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTextColor(isChecked ? mSelectedItemTextTint : mNormalItemTextTint);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        // At position 0 with a count above 0 the badge shows, for example count 3 shows "3". A
        // count of 0, or any other position, hides it, so counts set on other items never show.
        if (position == 0 && count > 0) {
            holder.textCount.setVisibility(View.VISIBLE);
            holder.textCount.setText(String.valueOf(count));
        } else {
            holder.textCount.setVisibility(View.GONE);
        }
    }

    /**
     * The with methods set the same fields as the setters and return this so calls can be chained.
     */
    public SimpleItem withSelectedIconTint(int selectedItemIconTint) {
        mSelectedItemIconTint = selectedItemIconTint;
        return this;
    }

    public SimpleItem withSelectedTextTint(int selectedItemTextTint) {
        mSelectedItemTextTint = selectedItemTextTint;
        return this;
    }

    public SimpleItem withIconTint(int normalItemIconTint) {
        mNormalItemIconTint = normalItemIconTint;
        return this;
    }

    public SimpleItem withTextTint(int normalItemTextTint) {
        mNormalItemTextTint = normalItemTextTint;
        return this;
    }

    /**
     * Holder class to hold the object to retrieve easily from its position and display it in the recycler view
     */
    static class ViewHolder extends DrawerAdapter.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView textCount;

        /**
         * C - Tor with parameter as view to initialise the view objects and position<br><br>
         *
         * @param itemView contains the view which contains the item<br><br>
         */
        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(butterknife.R.id.icon);
            title = (TextView) itemView.findViewById(butterknife.R.id.title);
            textCount = (TextView) itemView.findViewById(R.id.notification_count);
        }
    }
}
