/*
 * Single-method callback passing a boolean that flags whether a view is new.
 */
package com.galtelio.personalvideo.interfaces;

public interface OnSetNewViewListmer {
    void setNewView(boolean isNew);
}
