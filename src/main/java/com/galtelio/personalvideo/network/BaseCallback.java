package com.galtelio.personalvideo.network;

import androidx.fragment.app.FragmentActivity;

/**
 * The swingbyswing callback, bound to the library's responses: a reply with a body goes to
 * onSuccess, anything else to onFail with the response or null.
 */
public abstract class BaseCallback<T extends BaseResponse> extends com.galtelio.swingbyswing.network.BaseCallback<T> {

    public BaseCallback(FragmentActivity activity) {
        super(activity);
    }
}
