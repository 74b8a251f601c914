/*
 * Calls the two abstract dispatch hooks from onStart and onStop on API 24 and above, and from
 * onResume and onPause below that, so each activation is paired with one deactivation. It also
 * tracks an alive flag and records visibility hints in three flags. It offers the same toast,
 * keyboard, snack bar and progress helpers as BaseFragment, forwarding the last two to the hosting
 * BaseActivity.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BasePlayBackFragment extends Fragment {

    private Toast toast;

    /**
     * True from onCreate until onDestroy, and set again in onViewCreated.
     */
    private boolean alive; // Fragment is either on the app in foreground or background

    @Override
    public void onStart() {
        super.onStart();
        // Same API split as BaseActivity: from API 24 the hooks follow start and stop, so a
        // started but paused fragment, as in multi-window mode, stays active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dispatchFragmentActivated();
        }
    }

    @Override
    public void onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Deactivation runs before the keyboard is hidden and before super.onStop.
            dispatchFragmentDeActivated();
        }

        hideKeyboard();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Below API 24, activation waits for resume instead, matching the deactivation in onPause.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            dispatchFragmentActivated();
        }
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Dispatched before super.onPause, so the subclass reacts while the fragment is still
            // resumed.
            dispatchFragmentDeActivated();
        }
        super.onPause();
    }

    /**
     * Each subclass must implement both hooks, and the base calls each once per start or resume,
     * depending on API level.
     */
    protected abstract void dispatchFragmentActivated();

    protected abstract void dispatchFragmentDeActivated();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.alive = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.alive = true;
    }

    protected void doWorkOnVisible() {
    }

    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;


    /**
     * Records whether a true hint arrived while resumed or before resume, and a false hint clears
     * both flags only after a true one has been seen. Unlike BaseFragment, it starts no work
     * itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
        } else if (isVisibleToUser) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    /**
     * Calls getActivity without a null check, so it relies on an attached host, as in onStop.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideKeyboard(View view) {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Ignored when detached or when msg is null. Otherwise the previous toast is cancelled before
     * a long one is shown with the application context.
     */
    protected void showToast(String msg) {
        if (getActivity() != null && msg != null) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        this.alive = false;
        super.onDestroy();
    }

    public void showSnackBar(String msg) {
        // Requires an attached host that is a BaseActivity.
        getBaseActivity().showSnackBar(msg);
    }

    public void showSnackBar(String msg, String actionLabel, View.OnClickListener listener) {
        getBaseActivity().showSnackBar(msg, actionLabel, listener);
    }

    public BaseActivity getBaseActivity() {
        // Null when detached, and a host of another activity type throws ClassCastException.
        return (BaseActivity) getActivity();
    }

    public boolean isAlive() {
        return alive;
    }

    protected void showProgressBar(String title, String msg, View view, int delay) {
        try {
            // Forwards only while alive and attached, and swallows any exception.
            if (isAlive() && getBaseActivity() != null)
                getBaseActivity().showProgressBar(title, msg, view, delay);
        } catch (Exception ignored) {
        }
    }

    protected void showProgressBar() {
        showProgressBar(null, null, null, 0);
    }

    public void showProgressBar(String msg) {
        showProgressBar(null, msg, null, 0);
    }

    protected void showProgressBar(int delay) {
        showProgressBar(null, null, null, delay);
    }

    public void showProgressBar(String msg, int delay) {
        showProgressBar(null, msg, null, delay);
    }

    public void hideProgressDialog() {
        // The activity's hide also drops any delayed show that is still pending.
        try {
            if (getBaseActivity() != null)
                getBaseActivity().hideProgressDialog();
        } catch (Exception ignored) {
        }
    }

}
