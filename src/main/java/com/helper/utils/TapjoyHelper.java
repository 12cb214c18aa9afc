/*
 * Connects a Cocos2d-x Android activity to the Tapjoy SDK, loads an offerwall placement and shows
 * it on demand. init must run first, because it stores the activity and connect flags that every
 * connect attempt reuses. A successful connect builds the placement with its listeners and asks
 * for the currency balance. The request and show paths hop to the UI thread and fall back to
 * reconnecting or re-requesting content. All state is static, so a later init replaces the
 * activity and flags for every later call.
 */
package com.helper.utils;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.cocos2dx.javascript.AppActivity;

public class TapjoyHelper {
    public static String TAG = "TapjoyHelper";
    public static String KEY = "YOUR_TAPJOY_SDK_KEY";
    public static String PLACEMENT = "offerwall";

    /**
     * Null until the first successful connect; only showTapjopOfferwall checks for null, and
     * requestContent is only reached once the placement exists.
     */
    private static TJPlacement mOfferwallPlacement;


    private static AppActivity mActivity;
    private static Hashtable<String, Object> mConnectFlags;


    /**
     * Every other path dereferences mActivity, so this must be called first; each call builds a
     * fresh flag table with logging enabled.
     */
    public static void init(AppActivity activity) {
        mActivity = activity;
        mConnectFlags = new Hashtable<String, Object>();
        mConnectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        connectToTapjoy();
    }


    /**
     * A failed connect starts a new attempt with a new listener straight away, with no delay or
     * limit, for as long as the SDK reports it is not connected.
     */
    private static void connectToTapjoy() {
        Tapjoy.connect(
                mActivity,
                KEY,
                mConnectFlags,
                new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        onTapjoyConnectSuccess();
                    }

                    @Override
                    public void onConnectFailure() {
                        //connect repeatedly
                        if (!Tapjoy.isConnected()) {
                            connectToTapjoy();
                        }
                    }
                }
        );
    }

    /**
     * Each successful connect creates a new placement and stores it in mOfferwallPlacement,
     * replacing any earlier one along with its listeners.
     */
    public static void onTapjoyConnectSuccess() {
        Tapjoy.setActivity(mActivity);

        mOfferwallPlacement = Tapjoy.getPlacement(PLACEMENT, new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                tjPlacement.isContentAvailable();
            }


            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                // retry loading the offerwall
                requestContent();
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {

            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {

            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
                // Marks the request completed; productId is not used.
                tjActionRequest.completed();
            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
                // Marks the request completed; itemId and quantity are not used.
                tjActionRequest.completed();

            }

            @Override
            public void onClick(TJPlacement tjPlacement) {

            }
        });

        // Set a video listener for callbacks related to video playback
        mOfferwallPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
            }

            @Override
            public void onVideoError(TJPlacement placement, String message) {

            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                // Each finished video triggers a new balance query with a fresh listener.
                Tapjoy.getCurrencyBalance(createTJGetCurrencyBalanceListener());
            }
        });


        Tapjoy.setEarnedCurrencyListener((currencyName, amount) -> {
        });


        // First balance query, made as soon as the connect succeeds.
        Tapjoy.getCurrencyBalance(createTJGetCurrencyBalanceListener());

    }


    /**
     * Returns a new listener on each call; both callbacks ignore their arguments.
     */
    private static TJGetCurrencyBalanceListener createTJGetCurrencyBalanceListener() {
        return new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
            }
        };
    }

    private static void requestContent() {
        mActivity.runOnUiThread(() -> {
            if (Tapjoy.isConnected()) {
                // Content that is already loaded ends the request early, so it is not requested
                // again.
                if (mOfferwallPlacement.isContentReady()) {
                    return;
                }
                mOfferwallPlacement.requestContent();
            } else {
                if (!Tapjoy.isConnected()) {
                    connectToTapjoy();
                }
            }
        });
    }

    /**
     * Example: before any connect, the placement is null, so a reconnect starts and a network
     * toast shows; after connecting with no content loaded, a loading toast shows and content is
     * requested; once content is ready, showContent runs.
     */
    public static void showTapjopOfferwall() {
        mActivity.runOnUiThread(() -> {
            if (mOfferwallPlacement == null) {
                if (!Tapjoy.isConnected()) {
                    connectToTapjoy();
                }
                AndroidUtils.showToast("Network disconnected, please check your network!");
                return;
            }

            if (mOfferwallPlacement.isContentReady()) {
                mOfferwallPlacement.showContent();
            } else {
                AndroidUtils.showToast("Task list is loading, please wait a moment!");
                requestContent();
            }
        });
    }


}
