/*
 * Connectivity and screen-width lookups through an application context kept in a static field.
 * init must run first; before it, every method throws NullPointerException on the null context.
 */
package com.valralor.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept instead of the one passed in, so the static field never
        // holds on to an activity.
        context = ctx.getApplicationContext();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only the active network is examined; it must be connected and of Wi-Fi type for this to
        // return true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
