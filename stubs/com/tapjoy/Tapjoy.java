/*
 * Stand-in for the Tapjoy offerwall SDK (an ad service that can't be had here). connect always
 * succeeds; placements are TJPlacement stand-ins; the currency balance starts at 0 and nothing here
 * earns any.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
    private static final String CURRENCY_NAME = "coins";
    private static boolean sConnected;
    private static Activity sActivity;
    private static TJEarnedCurrencyListener sEarnedCurrencyListener;
    private static int sBalance = 0;

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        sConnected = true;
        listener.onConnectSuccess();
    }

    public static boolean isConnected() {
        return sConnected;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        sEarnedCurrencyListener = listener;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, sBalance);
    }
}
