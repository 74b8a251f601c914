/*
 * Sets the given HomeActivity's mBackPressedToExitOnce flag back to false whenever it runs.
 */
package com.ui.activity;

final class BackPressResetRunnable implements Runnable {

    final HomeActivity activity;

    BackPressResetRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mBackPressedToExitOnce = false;
    }

}
