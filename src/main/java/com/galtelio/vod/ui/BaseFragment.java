/*
 * Keeps alive and active flags in step with the fragment lifecycle and runs doWorkOnVisible once
 * the fragment is both visible in a pager and has a view. Three private flags record whether the
 * visibility hint arrived before or after resume, so the work runs either from setUserVisibleHint
 * or later from onViewCreated. Progress and snack bar calls are forwarded to the hosting
 * BaseActivity, so the fragment must live inside one.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private Toast toast;

    protected Handler handler = new Handler();
    /**
     * Set in onCreate and again in onViewCreated, and cleared in onDestroy.
     */
    protected boolean alive; // Fragment is either on the app in foreground or background
    /**
     * Set in onStart and cleared in onStop after the keyboard is hidden.
     */
    protected boolean active; // Fragment is on the app, in foreground
    String TAG = "LIFE_CYCLE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.alive = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.alive = true;
        // Covers a true hint that arrived before resume: fragmentVisible is true and
        // fragmentResume false, so the work runs now. If the hint came after resume, the work
        // already ran and fragmentResume blocks a second run.
        if (!fragmentResume && fragmentVisible) {
            doWorkOnVisible();
        }
    }

    /**
     * True when a visible hint came while resumed, which means doWorkOnVisible has already run.
     */
    private boolean fragmentResume = false;
    /**
     * True when a visible hint came before resume, which leaves the work to onViewCreated.
     */
    private boolean fragmentVisible = false;
    /**
     * Set by the first true hint, and a false hint resets the other two flags only after that.
     */
    private boolean fragmentOnCreated = false;

    /**
     * Empty here, and subclasses override it to add their own work.
     */
    protected void doWorkOnVisible() {
    }

    public abstract String getFragmentName();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For example, a true hint while resumed sets fragmentResume and runs the work now, while
        // a true hint before resume sets fragmentVisible and defers it.
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            doWorkOnVisible();
        } else if (isVisibleToUser) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.active = true;
    }

    /**
     * Calls getActivity without a null check, so it needs an attached host, as in onStop.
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
     * Does nothing when detached or when msg is null. It cancels the previous toast, then shows a
     * long one with the application context.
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
        // Needs an attached host that is a BaseActivity, and a detached fragment throws here.
        getBaseActivity().showSnackBar(msg);
    }

    public void showSnackBar(String msg, String actionLabel, View.OnClickListener listener) {
        getBaseActivity().showSnackBar(msg, actionLabel, listener);
    }

    public BaseActivity getBaseActivity() {
        // Returns null when detached and throws ClassCastException if the host is another activity
        // type.
        return (BaseActivity) getActivity();
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
        this.active = false;
    }

    protected void showProgressBar(String title, String msg, View view, int delay) {
        try {
            // Forwards only while alive and attached, and any exception, including a failed cast,
            // is swallowed.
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

    /**
     * Through the activity, this also cancels a delayed show that is still pending.
     */
    public void hideProgressDialog() {
        try {
            if (getBaseActivity() != null)
                getBaseActivity().hideProgressDialog();
        } catch (Exception ignored) {
        }
    }

}
