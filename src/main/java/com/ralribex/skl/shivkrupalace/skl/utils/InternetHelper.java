/*
 * Reports whether the mobile or Wi-Fi network is in the connected state, showing a short toast
 * when neither is; any exception during the lookup yields false without a toast.
 */
package com.ralribex.skl.shivkrupalace.skl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class InternetHelper {
    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoMobile = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo networkInfoWifi = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Either info may be null, as on a device lacking that network type; since && binds
            // tighter than ||, this reads as mobile connected or Wi-Fi connected.
            if (networkInfoMobile != null && networkInfoMobile.getState() == NetworkInfo.State.CONNECTED
                    || networkInfoWifi != null && networkInfoWifi.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                Toast.makeText(
                        context.getApplicationContext(),
                        "Please check your internet connection.",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
