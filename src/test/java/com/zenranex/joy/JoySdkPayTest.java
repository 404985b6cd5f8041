/*
 * Exercises JoySdk's Google Play and MyCard payments through the GameTest activity, with switches
 * on the billing helper and the MyCard SDK deciding whether a purchase is paid. Tests check the
 * JSON the game is told under each pay code, the requests the platform server received, and the
 * rows left in TransDbHelper's tables. Unconsumed purchases are made directly through IabHelper,
 * so recovery can be checked apart from the SDK's own pay flow.
 */
package com.zenranex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.pay.IabHelper;
import com.google.pay.IabHelper.OnIabPurchaseFinishedListener;
import com.google.pay.IabResult;
import com.google.pay.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.cpp.GameTest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.PlatformServer;

import tw.com.mycard.paymentsdk.MyCardSDK;

/** JoySdk's Google and MyCard payments. */
public class JoySdkPayTest extends GameTest {
	static final ArrayList<String> PRODUCTS = new ArrayList<>(Arrays.asList("mc_gem_60", "mc_gem_300", "mc_gem_980"));

	@Test
	public void querySkusGivesPricesInMainUnits() throws Exception {
		// Two queries are made, yet only one success line is heard, and nothing else is left once
		// it is taken.
		listen().querySkus(PRODUCTS, 1);
		JoySdk.getInstance().querySkus(PRODUCTS, 234);
		JSONArray skus = new JSONObject(heard("pay " + JoySdkReqCode.PAY_QUERY_SKU_SUCCESS)).getJSONArray("skus");
		assertEquals(3, skus.length());
		assertEquals("mc_gem_60", skus.getJSONObject(0).getString("sku"));
		// Price micros come back in main units, so the first product reads 0.99.
		assertEquals("0.99", skus.getJSONObject(0).getString("priceAmountMicros"));
		assertEquals("USD", skus.getJSONObject(0).getString("priceCurrencyCode"));
		assertTrue(heard.isEmpty());
	}

	@Test
	public void unknownProductFailsBeforeAnyOrder() throws Exception {
		listen().pay("mc_gem_unknown", "remark", 234);
		JSONObject result = new JSONObject(heard("pay 234"));
		assertEquals(4, result.getInt("joyCode"));
		assertEquals("mc_gem_unknown", result.getString("sku"));
		// An unknown sku gets joyCode 4 before any CreateOrder request reaches the platform.
		assertEquals(null, server.last("/sdk/CreateOrder.ashx"));
	}

	/**
	 * Purchases the app never consumed are stored, consumed and verified; a verified one's row goes,
	 * while the row of one the server refuses and other accounts' rows stay.
	 */
	@Test
	public void ongoingPurchasesAreRecoveredAndVerified() throws Exception {
		quickLogin();
		// A row belonging to another account must come through the recovery untouched.
		TransInf other = new TransInf();
		other.order = "G-other";
		other.accountid = "someone-else";
		TransDbHelper.getInstance(activity).insert(other);
		// With the billing switch on, the order request gives a platform order whose id becomes
		// the payload of the purchase left unconsumed.
		IabHelper.paid = true;
		NetHandler.getInstance().requestGooglePayOrder(activity, "mc_gem_300", "2.99", "USD", "cp-1",
				(ok, info) -> heard.add("order " + info));
		String order = new JSONObject(heard("order")).getString("order");
		Purchase left = leaveUnconsumed("mc_gem_300", order);
		// The second leftover carries an order id the platform does not know, so its verification
		// fails and its row stays.
		leaveUnconsumed("mc_gem_980", "G-unknown");

		JoySdk.getInstance().checkOngoingPurchases(PRODUCTS);
		JSONObject result = new JSONObject(heard("pay 236"));
		assertEquals("success", result.getString("msg"));
		assertEquals(3, result.getJSONArray("trans").length());
		// Verification finishes in the background, so the test waits until both expected SDK log
		// lines appear.
		await(() -> loggedBySdk("code=1 验证谷歌漏单成功") && loggedBySdk("code=6 订单号不存在"));
		List<String> verified = new ArrayList<>();
		for (PlatformServer.Seen seen : new ArrayList<>(server.seen)) {
			if (seen.path.equals("/api/v1/GoogleVerifyReceipt.ashx")) {
				verified.add(seen.data.getString("order") + " " + seen.data.getString("channelorderid"));
			}
		}
		assertTrue(verified.contains(order + " " + left.getOrderId()));
		List<String> rows = new ArrayList<>();
		for (TransInf row : TransDbHelper.getInstance(activity).select()) {
			rows.add(row.order);
		}
		Collections.sort(rows);
		// Only the verified order's row is deleted; the unknown order and the other account's row
		// remain.
		assertEquals(Arrays.asList("G-other", "G-unknown"), rows);
		JoySdk.getInstance().checkOngoingPurchases(PRODUCTS);
		// A second check reports no purchases left after the first one.
		assertEquals(0, new JSONObject(heard("pay 236")).getJSONArray("purchases").length());
	}

	/** Buys sku straight from the billing helper with order as payload, as an app stopped before consuming. */
	private Purchase leaveUnconsumed(String sku, String order) throws Exception {
		final Purchase[] left = new Purchase[1];
		// Request code 10001 with the order as payload mimics an app that bought but stopped
		// before consuming.
		new IabHelper(activity, "").launchPurchaseFlow(activity, sku, 10001, new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				left[0] = purchase;
			}
		}, order);
		await(() -> left[0] != null);
		return left[0];
	}

	private static boolean loggedBySdk(String msg) {
		return ShadowLog.getLogsForTag("JoySdk").stream().anyMatch(l -> l.msg.equals(msg));
	}

	/** Pays through MyCard; its pay screen (request 9999) answers by itself. */
	private ShadowActivity.IntentForResult myCardPay(String... name) throws Exception {
		listen().myCardPay(false, activity, "mc_gem_60", "0.99", "USD", "cp-1", "60 Gems", "fac-1", name);
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9999, screen.requestCode);
		return screen;
	}

	@Test
	public void myCardPaymentIsVerifiedOnlyWhenPaid() throws Exception {
		quickLogin();
		myCardPay("s1", "INGAME", "gem60");
		JSONObject order = request("/api/v1/MyCardCreateOrder.ashx").data;
		assertEquals("fac-1", order.getString("facserviceid"));
		assertEquals("INGAME", order.getString("paymenttype"));
		assertEquals("60 Gems", order.getString("productname"));
		// With the MyCard switch off, the order is still created with the given fields, but the
		// game hears MYCARD_FAILED with joyCode 4 and no receipt is verified.
		assertEquals(4, new JSONObject(heard("pay " + JoySdkReqCode.MYCARD_FAILED)).getInt("joyCode"));
		assertEquals(null, server.last("/api/v1/MyCardVerifyReceipt.ashx"));

		MyCardSDK.paid = true;
		// A game may give no server, payment type or item code.
		ShadowActivity.IntentForResult screen = myCardPay();
		String msg = heard("pay " + JoySdkReqCode.MYCARD_FINISHED);
		// The finished line carries text before its JSON, so parsing starts at the first brace.
		assertEquals(1, new JSONObject(msg.substring(msg.indexOf('{'))).getInt("joyCode"));
		// The auth code returned by the pay screen is the one sent to MyCardVerifyReceipt.
		assertEquals(screen.intent.getStringExtra("authCode"), server.last("/api/v1/MyCardVerifyReceipt.ashx").data.getString("authcode"));
	}

	@Test
	public void singleLeakVerifiesOnlyTheUsersOrders() throws Exception {
		quickLogin();
		myCardPay("s1", "INGAME", "gem60");
		heard("pay " + JoySdkReqCode.MYCARD_FAILED);
		MyCardInf other = new MyCardInf();
		other.order = "M-other";
		other.accountid = "someone-else";
		TransDbHelper.getInstance(activity).insert(other);
		// The leak check verifies the user's own failed order and removes its row, leaving only
		// the other account's.
		JoySdk.getInstance().myCardPaySingleLeak();
		request("/api/v1/MyCardVerifyReceipt.ashx");
		await(() -> TransDbHelper.getInstance(activity).selectMycardList().size() == 1);
		assertEquals("M-other", TransDbHelper.getInstance(activity).selectMycardList().get(0).order);
	}
}
