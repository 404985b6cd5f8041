/* Stand-in for the Play billing helper's Inventory: owned purchases and the details of their skus. */
package com.google.pay;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Lacks the real class's getAllPurchases, getAllOwnedSkus and erasePurchase.
 */
public class Inventory {
    final Map<String, SkuDetails> mDetails = new LinkedHashMap<String, SkuDetails>();
    final Map<String, Purchase> mPurchases = new LinkedHashMap<String, Purchase>();

    public boolean hasDetails(String sku) { return mDetails.containsKey(sku); }
    public SkuDetails getSkuDetails(String sku) { return mDetails.get(sku); }
    public boolean hasPurchase(String sku) { return mPurchases.containsKey(sku); }
    public Purchase getPurchase(String sku) { return mPurchases.get(sku); }

    @Override
    public String toString() {
        List<String> orders = new ArrayList<String>();
        for (Purchase p : mPurchases.values()) orders.add(p.getOriginalJson());
        return "{\"purchases\":[" + TextUtils.join(",", orders) + "],\"skus\":" + new JSONArray(mDetails.keySet()) + "}";
    }
}
