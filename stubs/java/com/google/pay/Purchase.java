/* Stand-in for the Play billing helper's Purchase: an order's JSON text and its signature. */
package com.google.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mJson, mSignature, mOrderId, mSku, mPayload;

    /**
     * Unlike the real class, no item type, token, time or state is kept.
     */
    Purchase(String json, String signature) throws JSONException {
        JSONObject o = new JSONObject(json);
        mJson = json;
        mSignature = signature;
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mPayload = o.optString("developerPayload");
    }

    public String getSku() { return mSku; }
    public String getOrderId() { return mOrderId; }
    public String getSignature() { return mSignature; }
    public String getOriginalJson() { return mJson; }
    public String getDeveloperPayload() { return mPayload; }

    @Override
    public String toString() { return mJson; }
}
