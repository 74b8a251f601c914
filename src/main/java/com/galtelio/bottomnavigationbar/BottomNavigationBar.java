/*
 * Builds a horizontal row of equal-width cells from the items and keeps parallel lists of each
 * cell's icon, label and badge, indexed by item position. initialize must run after the items are
 * added, since only it creates views, and refresh and setBadgeNumber act on existing views. The
 * selection is one index; every change recolours all cells, and only taps notify listeners.
 */
package com.galtelio.bottomnavigationbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtelio.bottomnavigationbar.badge.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of tabs along the bottom of the screen. Items are added with {@link #addItem(BottomItem)}
 * and laid out by {@link #initialize()}; child i is the view of item i. A tap on an item selects it
 * and tells the listeners the old and the new position (also when the same item is tapped again).
 * Each item can show a badge number.
 */
public class BottomNavigationBar extends LinearLayout {

    public interface OnSelectedListener {
        void OnSelected(int oldPosition, int position);
    }

    /**
     * Items added after initialize get no view until initialize runs again, because refresh loops
     * over the built icons, not the items.
     */
    private final List<BottomItem> mItems = new ArrayList<>();
    private final List<OnSelectedListener> mListeners = new ArrayList<>();
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTexts = new ArrayList<>();
    private final List<TextView> mBadges = new ArrayList<>();
    private int mSelectedPosition = 0;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addItem(BottomItem item) {
        mItems.add(item);
        return this;
    }

    public void addOnSelectedListener(OnSelectedListener listener) {
        mListeners.add(listener);
    }

    /** Builds one view per item, in the order they were added, and selects the first. */
    public void initialize() {
        // Clearing first makes initialize repeatable, so child i and the three view lists always
        // line up with item i.
        removeAllViews();
        mIcons.clear();
        mTexts.clear();
        mBadges.clear();
        int pad = DisplayUtil.dp2px(getContext(), 4);
        for (int i = 0; i < mItems.size(); i++) {
            BottomItem item = mItems.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(pad, pad, pad, pad);
            FrameLayout iconFrame = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            // Icons are a fixed 24 dp square, converted to pixels for this display.
            int size = DisplayUtil.dp2px(getContext(), 24);
            if (item.getIconResID() != 0) {
                icon.setImageResource(item.getIconResID());
            }
            iconFrame.addView(icon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            TextView badge = new TextView(getContext());
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // Badges start hidden and appear only through setBadgeNumber.
            badge.setVisibility(GONE);
            iconFrame.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            cell.addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            TextView text = new TextView(getContext());
            text.setText(item.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setGravity(Gravity.CENTER);
            cell.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            // Width 0 with weight 1 gives every cell an equal share of the bar; with 4 items, each
            // gets a quarter.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mIcons.add(icon);
            mTexts.add(text);
            mBadges.add(badge);
        }
        // The selection is reset without notifying, so listeners hear nothing until the first tap.
        mSelectedPosition = 0;
        refresh();
    }

    /** Shows the selection at that position without telling the listeners. */
    public void setSelectedPosition(int position) {
        select(position, false);
    }

    /** Selects the tab that a push notification opens (the caller shows its screen). */
    public void setSelectedPositionForPN(int position) {
        select(position, false);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /** A count above 0 shows on the item at that position; 0 hides its badge. */
    public void setBadgeNumber(int position, int count) {
        // Out-of-range positions are ignored, and so is any call made before initialize, because
        // mBadges is still empty then.
        if (position < 0 || position >= mBadges.size()) {
            return;
        }
        TextView badge = mBadges.get(position);
        badge.setText(String.valueOf(count));
        // A negative count also hides the badge, since only a count above 0 shows it.
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void select(int position, boolean notify) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        int old = mSelectedPosition;
        mSelectedPosition = position;
        refresh();
        if (notify) {
            // Iterating over a copy lets a listener add listeners during the callback without a
            // ConcurrentModificationException; new listeners are called from the next selection
            // on.
            for (OnSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.OnSelected(old, position);
            }
        }
    }

    private void refresh() {
        for (int i = 0; i < mIcons.size(); i++) {
            BottomItem item = mItems.get(i);
            boolean active = i == mSelectedPosition;
            // The cell itself is marked selected, which relies on child i being the cell built for
            // item i.
            getChildAt(i).setSelected(active);
            // SRC_IN tints every non-transparent icon pixel with the item's colour while keeping
            // the icon's shape and alpha.
            mIcons.get(i).setColorFilter(active ? item.getActiveIconColor() : item.getInactiveIconColor(),
                    PorterDuff.Mode.SRC_IN);
            mTexts.get(i).setTextColor(active ? item.getActiveTextColor() : item.getInactiveTextColor());
        }
    }
}
