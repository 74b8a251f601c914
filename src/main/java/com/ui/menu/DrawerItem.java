/*
 * Base for side-menu rows: each subclass creates and binds its own view holder type. The checked
 * flag and selectability live here for the adapter to read.
 */
package com.ui.menu;

import android.view.ViewGroup;

/**
 * An entry of the side menu list ({@link DrawerAdapter}): makes and fills its row view and keeps
 * whether it is the checked (selected) entry.
 */
public abstract class DrawerItem<T extends DrawerAdapter.ViewHolder> {

    protected boolean isChecked;

    public abstract T createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder, int position);

    /**
     * Returns this so calls can be chained.
     */
    public DrawerItem setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSelectable() {
        return true;
    }
}
