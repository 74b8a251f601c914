/*
 * Base fragment that tracks lifecycle flags and runs a one-time hook when a paged fragment becomes
 * visible. It also wraps keyboard, toast, snackbar and progress helpers around Alert and
 * InputMethodManager. alive runs from onCreate to onDestroy and active from onStart to onStop, and
 * showProgressBar checks alive before showing anything. The visibility hint can arrive before the
 * view exists, so onViewCreated reads the flags that setUserVisibleHint left to decide whether
 * doWorkOnVisible still has to run.
 */
package com.galtelio.personalrequest.ui.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galtelio.personalvideo.util.Alert;

public abstract class BaseFragment extends Fragment {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    protected Handler handler = new Handler();

    protected boolean alive;
    protected boolean active;
    private Toast toast;
    String TAG = "LIFE_CYCLE";

    /**
     * fragmentVisible means a visible hint arrived before resume and the work is still owed.
     * fragmentResume means the work already ran during a visible hint. fragmentOnCreated records
     * that at least one visible hint has been seen.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;

    public abstract String getFragmentName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alive = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alive = true;
        // Picks up the work that setUserVisibleHint(true) deferred because the fragment was not
        // yet resumed.
        if (!fragmentResume && fragmentVisible) { //only when first time fragment is created
            doWorkOnVisible();
        }
    }

    /**
     * Empty by default; subclasses override it for work that should happen when the page is shown.
     */
    protected void doWorkOnVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Three cases. Visible and already resumed runs the work now and clears fragmentVisible,
        // so onViewCreated will not run it again. Visible before resume only marks the work as
        // owed. Hidden after a visible hint clears both flags, while a hidden hint before any
        // visible one changes nothing.
        if (isVisibleToUser && isResumed()) { //fragment already resumed: run the visible work now
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            doWorkOnVisible();
        } else if (isVisibleToUser) {        //this part is called the first time
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isVisibleToUser && fragmentOnCreated) { //this part is called when fragment is not in visiable state
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    /**
     * Hide keyboard.
     */
    protected void hideKeyboard() {
        // Hides the keyboard only when some view holds focus; this overload creates no placeholder
        // view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hide keyboard.
     */
    protected void hideKeyboard(View view) {

        // Does nothing once the fragment is detached or when view is null.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void showToast(final String message) {

        if (getActivity() != null && message != null) {
            // Cancelling the previous toast makes rapid calls replace it instead of queueing. A
            // null message or a detached fragment shows nothing.
            if (toast != null)
                toast.cancel();
            toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    @Override
    public void onDestroy() {
        alive = false;
        super.onDestroy();
    }

    public void showSnackBar(String message) {
        Alert.showSnackBar(getActivity(), message);
    }

    public void showSnackBar(String message, String clickToMessage, View.OnClickListener onClickAction) {
        Alert.showSnackBar(getActivity(), message, clickToMessage, onClickAction);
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
        // Closes the keyboard on every stop, while getActivity() is still attached.
        hideKeyboard();
        active = false;
    }

    /**
     * Show progress bar.
     */
    protected void showProgressBar(String title, String message, View customView, int mTheme) {
        // The progress bar is shown only while alive, and any exception from Alert is swallowed.
        try {
            if (isAlive())
                Alert.showProgressBar(getActivity(), title, message, customView, mTheme);
        } catch (Exception e) {
        }
    }

    /**
     * The shorter overloads pass null for the missing strings and view and 0 for a missing theme.
     */
    protected void showProgressBar() {
        showProgressBar(null, null, null, 0);
    }

    public void showProgressBar(String message) {
        showProgressBar(null, message, null, 0);
    }

    protected void showProgressBar(int theme) {
        showProgressBar(null, null, null, theme);
    }

    public void showProgressBar(String message, int theme) {
        showProgressBar(null, message, null, theme);
    }

    public void hideProgressDialog() {
        try {
            if (getActivity() != null) {
                Alert.hideProgressDialog();
            }
        } catch (Exception e) {
        }
    }

    public void setUpKeyboardListener(final Activity context, final View view) {
        // Every view except an EditText gets a listener, ViewGroups included. The listener hides
        // the keyboard and returns false, so the touch still reaches the view's own handling. Any
        // touch listener the view had before is replaced.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // context is an Activity, so this call resolves to the static
                    // hideKeyboard(Activity) overload, not hideKeyboard(View).
                    hideKeyboard(context);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            // Recurses into every child, so one call on a root view covers the whole tree
            // depth-first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setUpKeyboardListener(context, innerView);
            }
        }
    }

    /**
     * To hide Soft Keyboard
     *
     * @param activity = Current Activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = activity.getCurrentFocus();
        // When nothing is focused, a fresh View stands in so the hide request is still made.
        if (view == null) {
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
