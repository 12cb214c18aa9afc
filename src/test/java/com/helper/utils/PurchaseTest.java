/*
 * Tests GooglePayHelper against the billing stub, which connects on the main looper and cancels
 * every billing flow. Results are read from GooglePay log lines and from scripts sent to the
 * engine. Paid purchases are built as JSON and handed straight to handlePurchase: an in-app item
 * is consumed and a subscription acknowledged before the success script is sent.
 */
package com.helper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Log line expected once per cancelled billing flow.
     */
    private static final String CANCELED = "onPurchasesUpdated: ===============取消支付";

    @Before
    public void start() {
        Game.start();
        ShadowLog.clear();
    }

    /** Only a test makes a paid purchase; the billing stand-in never does. */
    private static Purchase purchase(String sku, int purchaseState, boolean acknowledged) throws JSONException {
        // The token is token- plus the sku, which the consume log assertion relies on.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku
                + "\",\"purchaseState\":" + purchaseState + ",\"acknowledged\":" + acknowledged + "}", "signature");
    }

    @Test
    public void unpaidPurchaseEndsCanceledWithNoCallback() {
        GooglePayHelper.StartGooglePay("coins_100", "inapp");
        GooglePayHelper.StartGooglePay("vip_month", "subs");

        List<String> logs = Game.logs("GooglePay");
        // Besides the two requested skus, a flow is also launched for gas, and four flows end
        // cancelled in all.
        assertTrue(logs.containsAll(Arrays.asList("onSkuDetailsResponse: 发起购买 支付 sku:coins_100",
                "onSkuDetailsResponse: 发起购买 支付 sku:gas", "onSkuDetailsResponse: 发起购买 支付 sku:vip_month")));
        assertEquals(4, Collections.frequency(logs, CANCELED));
        // Cancelled flows send no script to the engine.
        assertEquals(Collections.emptyList(), Game.scripts());
    }

    @Test
    public void payBeforeTheClientIsReadyOnlyLogs() {
        // Connecting posts to the main looper, so right after initGooglePayLink the client isn't
        // ready and StartGooglePay only logs.
        GooglePayHelper.initGooglePayLink();
        GooglePayHelper.StartGooglePay("coins_100", "inapp");
        assertEquals(Collections.singletonList("StartGooglePay: =====================mBillingClient.isReady()  false"),
                Game.logs("GooglePay"));

        // Once the looper runs, the connection is ready and the same call reaches a cancelled
        // flow.
        Game.idle();
        GooglePayHelper.StartGooglePay("coins_100", "inapp");
        assertTrue(Game.logs("GooglePay").contains(CANCELED));
    }

    @Test
    public void paidInappIsConsumedAndPaidSubscriptionAcknowledged() throws JSONException {
        GooglePayHelper.StartGooglePay("coins_100", "inapp");
        // State 0, not yet acknowledged: the in-app sku is consumed, then the success script names
        // it.
        GooglePayHelper.handlePurchase(purchase("coins_100", 0, false));
        assertEquals(Collections.singletonList("window.AndroidUtils.OnConsumeParamsPaySuccess('coins_100')"), Game.scripts());
        assertTrue(Game.logs("GooglePay").contains("onConsumeResponse: 消耗品 Token:token-coins_100"));

        ShadowLog.clear();
        GooglePayHelper.StartGooglePay("vip_month", "subs");
        // The same kind of purchase for a subscription is acknowledged instead.
        GooglePayHelper.handlePurchase(purchase("vip_month", 0, false));
        assertEquals(Collections.singletonList("window.AndroidUtils.OnAcknowledgePurchaseParamsPaySuccess('vip_month')"),
                Game.scripts());
    }

    @Test
    public void pendingUnpaidOrAcknowledgedPurchasesGetNoCallback() throws JSONException {
        // States 4 and 1 and an already acknowledged subscription each end in a log line and no
        // script.
        GooglePayHelper.StartGooglePay("coins_100", "inapp");
        GooglePayHelper.handlePurchase(purchase("coins_100", 4, false));
        GooglePayHelper.handlePurchase(purchase("coins_100", 1, false));

        GooglePayHelper.StartGooglePay("vip_month", "subs");
        GooglePayHelper.handlePurchase(purchase("vip_month", 4, false));
        GooglePayHelper.handlePurchase(purchase("vip_month", 0, true));

        assertEquals(Collections.emptyList(), Game.scripts());
        assertTrue(Game.logs("GooglePay").containsAll(Arrays.asList("handlePurchase: 未完成支付", "handlePurchase: 以确认过物品")));
    }
}
