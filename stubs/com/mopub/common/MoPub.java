/*
 * Stand-in for the MoPub ad SDK (an ad service that can't be had here). initializeSdk finishes at
 * once; the lifecycle calls do nothing.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MoPub {
    private static Context sContext;

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     SdkInitializationListener sdkInitializationListener) {
        sContext = context.getApplicationContext();
        sdkInitializationListener.onInitializationFinished();
    }

    /**
     * The stand-in's own: ads fill only while the device has an active network.
     */
    public static boolean isNetworkActive() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onBackPressed(Activity activity) {
    }
}
