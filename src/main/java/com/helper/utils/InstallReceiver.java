/*
 * Receives a broadcast and passes the same context and intent to Adjust's referrer receiver, which
 * handles the install referral data.
 */
package com.helper.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {

    public InstallReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //广播定义
        //用于第三方数据接收
        new AdjustReferrerReceiver().onReceive(context, intent);
    }
}
