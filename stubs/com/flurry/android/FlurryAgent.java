/*
 * Stand-in for Flurry analytics (an analytics service that can't be had here): each event name is
 * written to the log.
 */
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void logEvent(String eventId) {
        Log.i(TAG, eventId);
    }
}
