/*
 * Mutable holder read by BottomNavigationBar. initialize reads the text and icon once, when it
 * builds the cell, while refresh reads the four colours on every selection change. A colour change
 * therefore shows at the next selection, but a text or icon change needs initialize again.
 */
package com.galtelio.bottomnavigationbar;

/**
 * One entry of the {@link BottomNavigationBar}: its text, icon and the colours of its icon and
 * text when selected (active) and not selected (inactive).
 */
public class BottomItem {

    private String text;
    /**
     * 0 means no icon, and initialize then skips setImageResource.
     */
    private int iconResID;
    /**
     * Colours are packed ARGB ints applied directly, not resource ids, and the default 0 is fully
     * transparent.
     */
    private int activeIconColor;
    private int inactiveIconColor;
    private int activeTextColor;
    private int inactiveTextColor;

    public BottomItem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

    public int getActiveIconColor() {
        return activeIconColor;
    }

    public void setActiveIconColor(int activeIconColor) {
        this.activeIconColor = activeIconColor;
    }

    public int getInactiveIconColor() {
        return inactiveIconColor;
    }

    public void setInactiveIconColor(int inactiveIconColor) {
        this.inactiveIconColor = inactiveIconColor;
    }

    public int getActiveTextColor() {
        return activeTextColor;
    }

    public void setActiveTextColor(int activeTextColor) {
        this.activeTextColor = activeTextColor;
    }

    public int getInactiveTextColor() {
        return inactiveTextColor;
    }

    public void setInactiveTextColor(int inactiveTextColor) {
        this.inactiveTextColor = inactiveTextColor;
    }
}
