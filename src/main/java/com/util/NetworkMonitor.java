/*
 * Reports device connectivity through static helpers that query the system ConnectivityManager and
 * TelephonyManager. initialize stores a Context in a static field and runs a first connectivity
 * scan. getNetworkOperatorName and getNetwork read that stored Context, so they depend on
 * initialize having run. checkNetworkConnectivity and isNetworkAvailable run the same scan, which
 * stops at the first CONNECTED network; the first caches the answer in a static flag and the
 * second returns it. Each intent delivered to the receiver reruns the scan and refreshes the
 * cached flag.
 */
package com.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class NetworkMonitor extends BroadcastReceiver {
    /**
     * Codes produced by the private getNetworkType and mapped to NetState by getNetwork.
     * NO_NETWORK is 4 rather than 0, and -1, which has no constant, means no Context was stored.
     */
    public final static int NETWORK_TYPE_NO_NETWORK = 4;
    final public static int NETWORK_TYPE_FAST_WIFI = 1;
    final public static int NETWORK_TYPE_FAST_3G = 2;
    final public static int NETWORK_TYPE_SLOW = 3;
    /**
     * Assigned only in initialize, and read by the methods that take no Context argument.
     */
    private static Context mContext;
    /**
     * Result of the most recent checkNetworkConnectivity scan: true once any network reports
     * CONNECTED.
     */
    private static boolean mConnectionAvailable;

    /**
     * Public no-argument constructor, so the Android framework can instantiate the receiver.
     */
    public NetworkMonitor() {
    }

    public static void initialize(Context context) {
        mContext = context;
        checkNetworkConnectivity(mContext);
    }

    public static void checkNetworkConnectivity(Context context) {
        try {
            // Reset first so that a scan which returns early or finds nothing leaves false instead
            // of a stale true.
            mConnectionAvailable = false;

            ConnectivityManager cManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cManager == null) {
                mConnectionAvailable = false;
                return;
            }

            // API 21 and later enumerate Network objects; older releases fall back to
            // getAllNetworkInfo, whose array is null-checked.
            if (Build.VERSION.SDK_INT >= 21) {
                Network[] networks = cManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo = cManager.getNetworkInfo(network);
                    // If getNetworkInfo returns null for a network, the resulting exception is
                    // caught below and the flag ends false.
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        mConnectionAvailable = true;
                        break;
                    }
                }
            } else {
                NetworkInfo networkInfo[] = cManager.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            mConnectionAvailable = true;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including a null context, is logged and treated as no connection.
            e.printStackTrace();
            mConnectionAvailable = false;
        }
    }

    /**
     * mContext is dereferenced without a null check, so initialize must have run. Returns the
     * carrier name that TelephonyManager reports.
     */
    public static String getNetworkOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * Returns the active NetworkInfo object, not an int code. Null when the context or the service
     * is missing, when no network is active, or when the lookup throws.
     */
    public static NetworkInfo getNetworkType(Context context) {
        try {
            if (context != null) {
                ConnectivityManager connec = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connec != null) {
                    return connec.getActiveNetworkInfo();
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Maps the private type code to NetState. A connected Wi-Fi network gives 1 and NET_WIFI, and
     * a telephony type of 2 gives SLOW and NET_2G. Both NO_NETWORK (4) and the uninitialized -1
     * fall through to NET_UNKNOWN.
     */
    public static NetState getNetwork() {
        int type = getNetworkType();
        switch (type) {
            case NETWORK_TYPE_FAST_WIFI:
                return NetState.NET_WIFI;
            case NETWORK_TYPE_FAST_3G:
                return NetState.NET_3G;
            case NETWORK_TYPE_SLOW:
                return NetState.NET_2G;
            default:
                return NetState.NET_UNKNOWN;
        }
    }

    /**
     * Same scan as checkNetworkConnectivity, but it returns the answer and leaves the shared flag
     * untouched. Any exception yields false.
     */
    public static boolean isNetworkAvailable(Context context) {


        boolean isAvailable = false;

        try {

            ConnectivityManager cManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cManager != null) {

                if (Build.VERSION.SDK_INT >= 21) {
                    Network[] networks = cManager.getAllNetworks();
                    for (Network network : networks) {
                        NetworkInfo networkInfo = cManager.getNetworkInfo(network);
                        if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            isAvailable = true;
                            break;
                        }
                    }
                } else {
                    NetworkInfo networkInfo[] = cManager.getAllNetworkInfo();
                    if (networkInfo != null) {
                        for (int i = 0; i < networkInfo.length; i++) {
                            if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                                isAvailable = true;
                                break;
                            }
                        }
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return isAvailable;

    }

    private static int getNetworkType() {
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                // Wi-Fi takes priority: if it is connected, telephony is never consulted.
                NetworkInfo wyfi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if ((wyfi != null) && wyfi.isConnected()) {
                    return NETWORK_TYPE_FAST_WIFI;
                }
            }

            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            int netType = telephonyManager.getNetworkType();

            // Telephony codes 1 and 2 count as slow, anything above 2 as fast, and 0 or below as
            // no network. For example, 2 yields NETWORK_TYPE_SLOW and 3 yields
            // NETWORK_TYPE_FAST_3G.
            if ((netType > 0) && (netType < 3))
                return NETWORK_TYPE_SLOW;
            else if (netType > 2) {
                return NETWORK_TYPE_FAST_3G;
            } else {
                return NETWORK_TYPE_NO_NETWORK;
            }
        } else {
            // -1 signals that initialize was never called.
            return -1;
        }
    }

    /**
     * Reads the mobile-data setting by calling getMobileDataEnabled on the ConnectivityManager
     * through reflection. Returns the default false if the context or the manager is null, or if
     * the method is absent, inaccessible or throws.
     */
    public static boolean isMobileDataEnable(Context context) {
        boolean mobileDataEnabled = false; // Assume disabled
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // getDeclaredMethod searches only the runtime class itself, not its superclasses,
                // so the method must be declared directly on that class.
                Class<?> cmClass = Class.forName(cm.getClass().getName());
                Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true); // Make the method callable
                // get the setting for "mobile data"
                mobileDataEnabled = (Boolean) method.invoke(cm);
            } catch (Exception e) {
            }
        }
        return mobileDataEnabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast delivered here refreshes the cached flag, using the context the receiver
        // is given.
        checkNetworkConnectivity(context);
    }

    /**
     * Values returned by getNetwork.
     */
    public enum NetState {
        NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }
}
