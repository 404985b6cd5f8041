/* Stand-in for the Play in-app billing helper: sells the catalog's products from a process-wide
   store of owned purchases; a purchase is canceled by the user unless the test switch paid is on. */
package com.google.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    public static boolean paid;

    /**
     * Ownership lives only in memory for the process, unlike Google Play, which keeps purchases
     * across runs.
     */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<String, Purchase>();
    private static int sOrders;
    private static JSONObject sCatalog;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebug;
    private volatile boolean mDisposed;

    /**
     * The public key is ignored, so purchases are never verified here, unlike the real helper.
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebug = enable;
    }

    /**
     * Setup always succeeds without binding a billing service.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        final IabResult r = result(0, "Setup successful.");
        post(new Runnable() {
            public void run() { listener.onIabSetupFinished(r); }
        });
    }

    public void dispose() {
        mDisposed = true;
    }

    /**
     * Always false: purchase results are posted directly, not delivered through this call as in
     * the real helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void querySkuDetailsAsync(List<String> skus, String itemType, final QuerySkuDetailsFinishedListener listener) {
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        for (String sku : skus) {
            SkuDetails d = details(sku);
            if (d != null && d.getType().equals(itemType)) found.add(d);
        }
        final IabResult r = result(0, "Sku details fetched.");
        post(new Runnable() {
            public void run() { listener.onQuerySkuDetailsFinished(r, found); }
        });
    }

    /**
     * Skips the real helper's setup, disposal and one-operation-at-a-time checks, which throw
     * IllegalStateException; no purchase screen opens.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String developerPayload) {
        Purchase p = null;
        final IabResult r;
        if (details(sku) == null) r = result(4, "Item unavailable.");
        else if (!paid) r = result(-1005, "User canceled.");
        else synchronized (OWNED) {
            if (OWNED.containsKey(sku)) r = result(7, "Item already owned.");
            else {
                p = buy(sku, developerPayload);
                OWNED.put(sku, p);
                r = result(0, "Success.");
            }
        }
        final Purchase purchase = p;
        post(new Runnable() {
            public void run() { listener.onIabPurchaseFinished(r, purchase); }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult r = consume(purchase);
        post(new Runnable() {
            public void run() { listener.onConsumeFinished(purchase, r); }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
        final List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase p : purchases) results.add(consume(p));
        post(new Runnable() {
            public void run() { listener.onConsumeMultiFinished(purchases, results); }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inv = new Inventory();
        synchronized (OWNED) {
            for (Purchase p : OWNED.values()) {
                inv.mPurchases.put(p.getSku(), p);
                inv.mDetails.put(p.getSku(), details(p.getSku()));
            }
        }
        final IabResult r = result(0, "Inventory refresh successful.");
        post(new Runnable() {
            public void run() { listener.onQueryInventoryFinished(r, inv); }
        });
    }

    private IabResult consume(Purchase p) {
        synchronized (OWNED) {
            Purchase owned = OWNED.get(p.getSku());
            if (owned == null || !owned.getOrderId().equals(p.getOrderId()))
                return result(8, "Item not owned: " + p.getSku());
            OWNED.remove(p.getSku());
        }
        return result(0, "Consumed " + p.getSku());
    }

    private Purchase buy(String sku, String payload) {
        try {
            String json = new JSONObject()
                    .put("orderId", String.format(Locale.US, "GPA.0000-0000-0000-%05d", ++sOrders))
                    .put("packageName", mContext.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", payload)
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
            // The signature is a Base64 SHA-256 digest of the JSON, not an RSA signature from
            // Google Play.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            return new Purchase(json, Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized SkuDetails details(String sku) {
        try {
            if (sCatalog == null)
                sCatalog = new JSONObject(new Scanner(IabHelper.class.getResourceAsStream("catalog.json"), "UTF-8").useDelimiter("\\A").next());
            JSONObject entry = sCatalog.optJSONObject(sku);
            return entry == null ? null : new SkuDetails(sku, entry);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private IabResult result(int response, String message) {
        if (mDebug) Log.d("IabHelper", response + " " + message);
        return new IabResult(response, message);
    }

    /**
     * After dispose, callbacks are dropped silently; the real helper throws on use after disposal.
     */
    private void post(final Runnable r) {
        mHandler.post(new Runnable() {
            public void run() { if (!mDisposed) r.run(); }
        });
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface QuerySkuDetailsFinishedListener {
        void onQuerySkuDetailsFinished(IabResult result, List<SkuDetails> skuDetails);
    }
}
