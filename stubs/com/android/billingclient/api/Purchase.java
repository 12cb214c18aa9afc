/*
 * Stand-in for Google Play Billing's purchase (see BillingClient), built from the purchase JSON and
 * its signature. Nothing in the stand-in makes one: only a test builds a paid purchase.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject mParsedJson;
    private final String mSignature;

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mParsedJson = new JSONObject(jsonPurchaseInfo);
        mSignature = signature;
    }

    /**
     * The JSON's purchaseState is 0 for purchased and 4 for pending.
     */
    public int getPurchaseState() {
        switch (mParsedJson.optInt("purchaseState", -1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public String getPurchaseToken() {
        return mParsedJson.optString("purchaseToken");
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public boolean isAcknowledged() {
        return mParsedJson.optBoolean("acknowledged", true);
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + mParsedJson;
    }
}
