/*
 * Checks under Robolectric, with a plain Application, that NetworkMonitor.isNetworkAvailable
 * reports a network while the shadow ConnectivityManager holds one and reports none once every
 * network is removed.
 */
package com.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The connectivity rule that every screen's "no network" branch rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMonitorTest {

    @Test
    public void networkIsAvailableOnlyWhileConnected() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(NetworkMonitor.isNetworkAvailable(context));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // clearAllNetworks drops the shadow's networks along with its active network info, so the
        // same context must now read as offline.
        shadowOf(manager).clearAllNetworks();
        assertFalse(NetworkMonitor.isNetworkAvailable(context));
    }
}
