/*
 * Single-method callback that hands its implementer one boolean, the isSubscribe flag.
 */
package com.galtelio.personalrequest.interfaces;

public interface OnSetNewViewListmer {
    void setNewView(boolean isSubscribe);
}
