/*
 * Stand-in for Adjust's install referrer receiver (an ad measurement service that can't be had
 * here): it writes the intent's "referrer" extra to the log.
 */
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    private static final String TAG = "AdjustReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "referrer=" + intent.getStringExtra("referrer"));
    }
}
