/* Stand-in for the Play billing helper's SkuDetails: one in-app product of the catalog. */
package com.google.pay;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject mJson;

    SkuDetails(String sku, JSONObject entry) throws JSONException {
        // Type is always inapp and price is formatted from micros here; Google Play supplies both
        // in the real class.
        mJson = new JSONObject(entry.toString()).put("productId", sku).put("type", "inapp");
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(getPriceCurrencyCode()));
        mJson.put("price", format.format(getPriceAmountMicros() / 1000000.0));
    }

    public String getSku() { return mJson.optString("productId"); }
    public String getType() { return mJson.optString("type"); }
    public String getPrice() { return mJson.optString("price"); }
    public long getPriceAmountMicros() { return mJson.optLong("price_amount_micros"); }
    public String getPriceCurrencyCode() { return mJson.optString("price_currency_code"); }
    public String getTitle() { return mJson.optString("title"); }
    public String getDescription() { return mJson.optString("description"); }

    @Override
    public String toString() { return mJson.toString(); }
}
