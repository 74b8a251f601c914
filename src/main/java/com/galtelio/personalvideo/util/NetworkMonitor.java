/*
 * Tracks device connectivity in static state shared by all callers: initialize stores a Context
 * and takes a first reading, and onReceive refreshes mConnectionAvailable whenever the receiver
 * gets a broadcast. Connectivity is found by scanning networks for one in the CONNECTED state,
 * using getAllNetworks on Lollipop and above and the older network-info array below it. getNetwork
 * classifies the current link through the private getNetworkType, which checks Wi-Fi first and
 * then the telephony type; that path and getNetworkOperatorName read the stored Context, so
 * initialize must run before them.
 */
package com.galtelio.personalvideo.util;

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
     * Last result of checkNetworkConnectivity; false unless a CONNECTED network was found.
     */
    private static boolean mConnectionAvailable;
    /**
     * Context kept by initialize for the methods that take no Context argument.
     */
    private static Context mContext;
    /**
     * Codes returned by the private getNetworkType and mapped to NetState by getNetwork.
     */
    public static final int NETWORK_TYPE_FAST_3G = 2;
    public static final int NETWORK_TYPE_FAST_WIFI = 1;
    public static final int NETWORK_TYPE_NO_NETWORK = 4;
    public static final int NETWORK_TYPE_SLOW = 3;

    public enum NetState {
        NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    private NetworkMonitor() {
    }

    public static void initialize(Context context) {
        mContext = context;
        checkNetworkConnectivity(context);
    }

    public static void checkNetworkConnectivity(Context context) {
        try {
            // Reset first so every exit that finds no connected network, including the Lollipop
            // loop running out, leaves the flag false.
            mConnectionAvailable = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                mConnectionAvailable = false;
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : cm.getAllNetworks()) {
                    if (cm.getNetworkInfo(network).getState().equals(NetworkInfo.State.CONNECTED)) {
                        mConnectionAvailable = true;
                        return;
                    }
                }
                return;
            }
            NetworkInfo[] result = cm.getAllNetworkInfo();
            if (result != null) {
                for (int n = 0; n < result.length; n++) {
                    if (result[n].getState() == NetworkInfo.State.CONNECTED) {
                        mConnectionAvailable = true;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mConnectionAvailable = false;
        }
    }

    public static String getNetworkOperatorName() {
        // Throws NullPointerException if initialize has not stored a Context.
        return ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /**
     * Returns the active NetworkInfo, or null when context is null, when no network is active, or
     * when the lookup throws.
     */
    public static NetworkInfo getNetworkType(Context context) {
        NetworkInfo networkInfo = null;
        if (context != null) {
            try {
                networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            } catch (Exception ex) {
            }
        }
        return networkInfo;
    }

    /**
     * Only WIFI, 3G, 2G or UNKNOWN come back; code 4 (no network) and -1 (no stored Context) both
     * fall to NET_UNKNOWN.
     */
    public static NetState getNetwork() {
        int networkType = getNetworkType();
        switch (networkType) {
            case 1:
                return NetState.NET_WIFI;
            case 2:
                return NetState.NET_3G;
            case 3:
                return NetState.NET_2G;
            default:
                return NetState.NET_UNKNOWN;
        }
    }

    /**
     * Same scan as checkNetworkConnectivity, but returns the answer without touching the shared
     * flag; any exception yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo[] result = cm.getAllNetworkInfo();
                    if (result != null) {
                        for (int n = 0; n < result.length; n++) {
                            if (result[n].getState() == NetworkInfo.State.CONNECTED) {
                                available = true;
                                break;
                            }
                        }
                    }
                } else {
                    for (Network network : cm.getAllNetworks()) {
                        if (cm.getNetworkInfo(network).getState().equals(NetworkInfo.State.CONNECTED)) {
                            available = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    private static int getNetworkType() {
        if (mContext != null) {
            NetworkInfo networkInfo;
            ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns 1 when the connection manager reports network type 1,
            // ConnectivityManager.TYPE_WIFI, as present and connected.
            if (!(connManager == null || (networkInfo = connManager.getNetworkInfo(1)) == null || !networkInfo.isConnected())) {
                return 1;
            }
            int networkType = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
            // Telephony type values 1 and 2 give 3 (slow), values of 0 or less give 4 (no
            // network), and values of 3 or more give 2; for example 0 gives 4, 2 gives 3 and 13
            // gives 2.
            return (networkType <= 0 || networkType >= 3) ? networkType <= 2 ? 4 : 2 : 3;
        }
        // -1 marks a missing Context and maps to NET_UNKNOWN in getNetwork.
        return -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Recomputes the shared flag on each delivered broadcast, using the broadcast's Context
        // rather than the stored one.
        checkNetworkConnectivity(context);
    }

    public static boolean isMobileDataEnable(Context context) {
        boolean isMobileDataEnable = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // Calls getMobileDataEnabled on the ConnectivityManager through reflection after
                // making it accessible; any failure, such as the method being absent, leaves the
                // result false.
                Method method = Class.forName(connectivityManager.getClass().getName())
                        .getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                isMobileDataEnable = (Boolean) method.invoke(connectivityManager);
            } catch (Exception e) {

            }
        }
        return isMobileDataEnable;
    }
}
