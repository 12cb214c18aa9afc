/*
 * Sets up the IronSource offerwall on the UI thread and shows it on request. init must run before
 * showIronSourceOfferwall, because it stores the activity that both methods use to reach the UI
 * thread.
 */
package com.helper.utils;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import org.cocos2dx.javascript.AppActivity;

public class IronSourceHelper {
    static private AppActivity mActivity;
    public static String TAG = "IronSourceHelper";
    public static String KEY = "YOUR_IRONSOURCE_APP_KEY";

    public static void init(AppActivity activity) {
        mActivity = activity;
        mActivity.runOnUiThread(() -> {
            // Client-side callbacks make the SDK report credits through the listener registered
            // below.
            SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
            IronSource.init(mActivity, KEY, IronSource.AD_UNIT.OFFERWALL);
            IronSource.setOfferwallListener(new OfferwallListener() {
                @Override
                public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                    return true;
                }

                @Override
                public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
                }

                @Override
                public void onOfferwallShowFailed(IronSourceError ironSourceError) {
                }

                @Override
                public void onOfferwallAvailable(boolean available) {
                }

                @Override
                public void onOfferwallClosed() {
                }

                @Override
                public void onOfferwallOpened() {
                }
            });
        });
    }

    public static void showIronSourceOfferwall() {
        mActivity.runOnUiThread(() -> {
            // When the offerwall is not yet available, the user sees a waiting toast instead, and
            // nothing retries automatically.
            if (IronSource.isOfferwallAvailable()) {
                IronSource.showOfferwall();
            } else {
                AndroidUtils.showToast("Task list is loading, please wait a moment!");
            }
        });
    }
}
