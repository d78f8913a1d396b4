/*
 * Checks connectivity and sets AppState.retryCount from the link type: 1 when Wi-Fi is enabled,
 * and 3 or 2 for certain mobile network types. The static wifi lock is created once and shared by
 * every call.
 */
package com.garrilix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garrilix.common.AppState;

public final class NetworkChecker {
    private static WifiManager.WifiLock wifiLock;

    /**
     * Returns true only when the active network reports CONNECTED. Along the way it sets
     * AppState.retryCount and, when Wi-Fi is enabled, holds the process's one wifi lock.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo netinfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, and the method returns false without touching
        // retryCount or the lock.
        if (netinfo != null && netinfo.getState().toString().equalsIgnoreCase("CONNECTED")) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Tests whether the Wi-Fi radio is on, not whether the active network is Wi-Fi. A
            // mobile connection with Wi-Fi switched on still takes this branch.
            if (wm.isWifiEnabled()) {
                AppState.retryCount = 1;
                // Creating the lock once and acquiring it only when it is not held keeps repeated
                // calls from stacking acquisitions.
                if (wifiLock == null)
                    wifiLock = wm.createWifiLock("garrilix_lock");
                if (!wifiLock.isHeld())
                    wifiLock.acquire();
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Among TelephonyManager codes, GPRS (1), EDGE (2) and CDMA (4) get 3, and UMTS
                // (3), HSDPA (8), EVDO_0 (5) and EVDO_A (6) get 2. Any other type leaves
                // retryCount as it was.
                if (tm.getNetworkType() == 1) {
                    AppState.retryCount = 3;
                } else if (tm.getNetworkType() == 2) {
                    AppState.retryCount = 3;
                } else if (tm.getNetworkType() == 4) {
                    AppState.retryCount = 3;
                } else if (tm.getNetworkType() == 3) {
                    AppState.retryCount = 2;
                } else if (tm.getNetworkType() == 8) {
                    AppState.retryCount = 2;
                } else if (tm.getNetworkType() == 5) {
                    AppState.retryCount = 2;
                } else if (tm.getNetworkType() == 6) {
                    AppState.retryCount = 2;
                }
            }
            Log.i("Net check", "当前网络连接是正常");
            return true;
        }
        Log.w("Net check", "当前网络连接失败");
        return false;
    }
}
