/*
 * Stand-in for the IronSource offerwall SDK (an ad service that can't be had here). After init the
 * offerwall is available while the device has an active network; a show opens and closes it.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    private static final String TAG = "IronSource";
    private static Context sContext;
    private static OfferwallListener sOfferwallListener;

    public enum AD_UNIT {
        OFFERWALL,
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sContext = activity.getApplicationContext();
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        sOfferwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        if (sContext == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showOfferwall() {
        if (!isOfferwallAvailable()) {
            sOfferwallListener.onOfferwallShowFailed(new IronSourceError(1, "Offerwall is not available"));
            return;
        }
        sOfferwallListener.onOfferwallOpened();
        Log.i(TAG, "showOfferwall");
        sOfferwallListener.onOfferwallClosed();
    }
}
