/*
 * Wraps Google Play Billing for the game. init builds a BillingClient and starts an asynchronous
 * connection. StartGooglePay records the product type in mSkuType, queries product details and
 * launches a billing flow for each result. Purchase results arrive in the static listener, which
 * passes successful purchases to handlePurchase. handlePurchase reads mSkuType to decide between
 * consuming ("inapp") and acknowledging ("subs"), then tells the JavaScript side on the GL thread.
 * Both the client and mSkuType are shared static state, so init must precede StartGooglePay, and
 * purchase handling depends on the type of the most recent StartGooglePay call.
 */
package com.helper.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GooglePayHelper {
    private static final String TAG = "GooglePay";
    /**
     * Activity from init. It builds the client, launches billing flows and reaches the GL thread.
     */
    private static AppActivity mActivity;
    /**
     * Created by initGooglePayLink. StartGooglePay and handlePurchase dereference it, so init must
     * run before either of them.
     */
    private static BillingClient mBillingClient;
    /**
     * "inapp" or "subs", taken from the latest StartGooglePay call with a recognised type.
     * handlePurchase reads it when results arrive: while it is "", a purchase is ignored; after a
     * type switch, an earlier purchase is handled as the new type.
     */
    private static String mSkuType = "";

    public static void init(AppActivity activity) {
        mActivity = activity;
        initGooglePayLink();
    }

    /**
     * Builds a fresh client on every call. The billing library refuses to build without
     * enablePendingPurchases. mPurchasesUpdatedListener is assigned by the class's static
     * initializer, which runs before any static method, so the builder never receives null.
     */
    public static void initGooglePayLink() {
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases().build();
        // A newly built client is not ready, so startConnection runs. Setup finishes
        // asynchronously, and StartGooglePay calls made before then find isReady false and are
        // only logged.
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult != null) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG, "onBillingSetupFinished: onBillingSetupFinished==ok");
                        } else {
                            Log.d(TAG, "onBillingSetupFinished: " + billingResult.getDebugMessage() + "====" + billingResult.getResponseCode());
                        }
                    } else {
                        Log.d(TAG, "onBillingSetupFinished:  =============== null");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG, "onBillingServiceDisconnected: ");
                }
            });
        } else {
            Log.d(TAG, "initGooglePayLink: mBillingClient.isReady()  false");
        }
    }

    /**
     * types must be "inapp" or "subs". For any other value nothing is set on the builder and
     * mSkuType keeps its previous value.
     */
    public static void StartGooglePay(String skuID, String types) {
        if (mBillingClient.isReady()) {
            List<String> skuList = new ArrayList<>();
            skuList.add(skuID);
            // The query always asks for skuID plus "gas". For example, skuID "coins_100" queries
            // ["coins_100", "gas"].
            skuList.add("gas");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            if (types.equals("inapp")) {
                mSkuType = "inapp";
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            } else if (types.equals("subs")) {
                mSkuType = "subs";
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            }
            // The query is asynchronous. The flow launches from this callback, and its outcome
            // arrives later in mPurchasesUpdatedListener, not here.
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "onSkuDetailsResponse: 开启谷歌支付 获取商品列表");
                        // A billing flow is launched for every returned detail. If both queried
                        // ids exist, launchBillingFlow is called twice.
                        for (SkuDetails skuDetails : list) {
                            Log.d(TAG, "onSkuDetailsResponse: 发起购买 支付 sku:" + skuDetails.getSku());
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            mBillingClient.launchBillingFlow(mActivity, flowParams);
                        }
                    } else {
                        Log.d(TAG, "onSkuDetailsResponse: getResponseCode ==" + billingResult.getResponseCode());
                    }
                }
            });
        } else {
            Log.d(TAG, "StartGooglePay: =====================mBillingClient.isReady()  false");
        }
    }

    /**
     * Called by the billing library with the outcome of each flow. Only an OK response with a
     * non-empty list reaches handlePurchase. Every other combination just logs the response code;
     * codes outside the switch, including OK with an empty list, log nothing beyond the first
     * three lines.
     */
    private static PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            Log.d(TAG, "onPurchasesUpdated1: 支付操作回调1===" + billingResult.getResponseCode());
            Log.d(TAG, "onPurchasesUpdated2: 支付操作回调2===" + purchases);
            Log.d(TAG, "onPurchasesUpdated: 支付操作回调3===" + billingResult.getDebugMessage());
            if (purchases != null && purchases.size() > 0) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "onPurchasesUpdated: -----------支付成功---------");
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else {
                    // Both switches map the same codes to the same log messages. They differ only
                    // in whether purchases arrived with a failure code.
                    switch (billingResult.getResponseCode()) {
                        case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                            Log.d(TAG, "onPurchasesUpdated: ===============服务器超时");
                            break;
                        case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                            Log.d(TAG, "onPurchasesUpdated: ===============不支持该功能");
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                            Log.d(TAG, "onPurchasesUpdated: ===============服务未连接");
                            break;
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                            Log.d(TAG, "onPurchasesUpdated: ===============取消支付");
                            break;
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                            Log.d(TAG, "onPurchasesUpdated: ===============服务不可用");
                            break;
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                            Log.d(TAG, "onPurchasesUpdated: ===============购买不可用");
                            break;
                        case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                            Log.d(TAG, "onPurchasesUpdated: ===============商品不存在");
                            break;
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                            Log.d(TAG, "onPurchasesUpdated: ===============提供给 API 的无效参数");
                            break;
                        case BillingClient.BillingResponseCode.ERROR:
                            Log.d(TAG, "onPurchasesUpdated: ===============错误");
                            break;
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                            Log.d(TAG, "onPurchasesUpdated: ===============未消耗掉");
                            break;
                        case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                            Log.d(TAG, "onPurchasesUpdated: ===============不可购买");
                            break;
                    }
                }
            } else {
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                        Log.d(TAG, "onPurchasesUpdated: ===============服务器超时");
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        Log.d(TAG, "onPurchasesUpdated: ===============不支持该功能");
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        Log.d(TAG, "onPurchasesUpdated: ===============服务未连接");
                        break;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        Log.d(TAG, "onPurchasesUpdated: ===============取消支付");
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        Log.d(TAG, "onPurchasesUpdated: ===============服务不可用");
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        Log.d(TAG, "onPurchasesUpdated: ===============购买不可用");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        Log.d(TAG, "onPurchasesUpdated: ===============商品不存在");
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        Log.d(TAG, "onPurchasesUpdated: ===============提供给 API 的无效参数");
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        Log.d(TAG, "onPurchasesUpdated: ===============错误");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        Log.d(TAG, "onPurchasesUpdated: ===============未消耗掉");
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        Log.d(TAG, "onPurchasesUpdated: ===============不可购买");
                        break;
                }
            }
        }
    };

    /**
     * Runs once per purchase in an OK update. The branch depends on mSkuType, not on the purchase
     * itself.
     */
    public static void handlePurchase(Purchase purchase) {
        Log.d(TAG, "handlePurchase: 物品处理=======" + purchase);
        if (mSkuType.equals("inapp")) {
            // Only PURCHASED items are consumed. A PENDING purchase returns here and nothing is
            // sent to the script.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                Log.d(TAG, "handlePurchase: 物品处理 getPurchaseState:" + purchase.getPurchaseState());
                return;
            }
            // Consuming spends the purchase token, so the same product can be bought again.
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                    Log.d(TAG, "onConsumeResponse: 消耗品 Token:" + purchaseToken);
                    // The script is told only on an OK consume result. For sku "coins_100" it
                    // evaluates window.AndroidUtils.OnConsumeParamsPaySuccess('coins_100').
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "onConsumeResponse: ============购买消耗品成功 " + purchase.getSku());
                        // evalString runs on the GL thread because the Cocos2d-x script engine
                        // lives there, not on the billing callback thread.
                        mActivity.runOnGLThread(() ->
                                Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.OnConsumeParamsPaySuccess('" + purchase.getSku() + "')")
                        );
                    }
                }
            });
        } else if (mSkuType.equals("subs")) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {//支付成功
                // Google Play refunds purchases that are not acknowledged within three days, so
                // each PURCHASED subscription not yet acknowledged is acknowledged here.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                            Log.d(TAG, "onConsumeResponse: ============购买非消耗品成功");
                            mActivity.runOnGLThread(() ->
                                    Cocos2dxJavascriptJavaBridge.evalString("window.AndroidUtils.OnAcknowledgePurchaseParamsPaySuccess('" + purchase.getSku() + "')")
                            );
                        }
                    });
                } else {
                    // An already acknowledged purchase is only logged, so the script is not told
                    // again.
                    Log.d(TAG, "handlePurchase: 以确认过物品");
                }

            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {//未完成支付
                // A pending payment is only logged; no consume, acknowledge or script call happens
                // for it.
                Log.d(TAG, "handlePurchase: 未完成支付");
            } else {
                Log.d(TAG, "handlePurchase: 物品处理 getPurchaseState:" + purchase.getPurchaseState());
            }
        }
    }
}
