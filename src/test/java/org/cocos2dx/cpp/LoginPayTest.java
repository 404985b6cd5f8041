/*
 * Calls ZenraNexAdp.login, pay and logout as the game does. It reads the nativeOnLoginResult and
 * nativeOnPayResult lines, the requests the local platform server saw and the purchase rows in
 * TransDbHelper. IabHelper.paid decides whether the Google purchase completes. Unpaid purchases
 * stay stored and report fail, and paid ones are verified and removed.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.pay.IabHelper;
import com.zenranex.joy.TransDbHelper;
import com.zenranex.joy.TransInf;

import org.json.JSONObject;
import org.junit.Test;

/** login, pay and logout as the C++ game calls them. */
public class LoginPayTest extends GameTest {
	/**
	 * productId and extInfo are the fields a pay result must echo back.
	 */
	static final String PAY = "{\"accountName\":\"hero\",\"productId\":\"mc_gem_60\",\"extInfo\":\"ext-1\",\"clientIp\":\"10.0.0.2\"}";

	private JSONObject login() throws Exception {
		ZenraNexAdp.login();
		return nativeResult("nativeOnLoginResult");
	}

	@Test
	public void loginSignsInWithGoogleAndChecksLeftPurchases() throws Exception {
		// A purchase row stored before login must be sent to GoogleVerifyReceipt once login
		// finishes.
		TransInf left = new TransInf();
		left.order = "G-left";
		left.sku = "mc_gem_60";
		TransDbHelper.getInstance(activity).insert(left);

		JSONObject result = login();
		assertEquals(1, result.getInt("status"));
		assertEquals("登录成功", result.getString("memo"));
		assertFalse(result.getString("session").isEmpty());
		assertEquals("7", server.last("/api/v1/ThirdVerify.ashx").data.getString("type"));
		// The result's userid must be the uid sent to LoginVerify.
		assertEquals(result.getString("userid"), server.last("/sdk/LoginVerify.ashx").params.get("uid"));
		assertEquals("G-left", request("/api/v1/GoogleVerifyReceipt.ashx").data.getString("order"));
	}

	@Test
	public void unpaidPurchaseFailsWithTheGamesFields() throws Exception {
		login();
		// A pay without productId creates no order, so only one CreateOrder is counted below.
		ZenraNexAdp.pay("{\"accountName\":\"hero\"}");
		ZenraNexAdp.pay(PAY);
		JSONObject result = nativeResult("nativeOnPayResult");
		assertEquals(0, result.getInt("status"));
		assertEquals("fail", result.getString("memo"));
		assertEquals("mc_gem_60", result.getString("productId"));
		assertEquals("ext-1", result.getString("extInfo"));
		assertEquals(1, server.seen.stream().filter(s -> s.path.equals("/sdk/CreateOrder.ashx")).count());
		TransInf stored = TransDbHelper.getInstance(activity).select().get(0);
		assertEquals("mc_gem_60", stored.sku);
		// cpinfo is Base64. Its sixth "|"-separated field, at index 5, carries extInfo.
		assertEquals(result.getString("extInfo"), new String(android.util.Base64.decode(
				server.last("/sdk/CreateOrder.ashx").params.get("cpinfo"), 0)).split("\\|")[5]);
	}

	@Test
	public void paidPurchaseIsConsumedVerifiedAndForgotten() throws Exception {
		login();
		IabHelper.paid = true;
		ZenraNexAdp.pay(PAY);
		JSONObject result = nativeResult("nativeOnPayResult");
		assertEquals(1, result.getInt("status"));
		assertEquals("支付成功", result.getString("memo"));
		assertEquals("ext-1", result.getString("extInfo"));
		assertNotNull(server.last("/api/v1/GoogleVerifyReceipt.ashx"));
		// A verified purchase leaves no stored row.
		assertTrue(TransDbHelper.getInstance(activity).select().isEmpty());
	}

	@Test
	public void logoutOnlyLogs() throws Exception {
		ZenraNexAdp.logout();
		assertTrue(logged("ZenraNexAdp try to logout: GLthread"));
		// The sleep and idle give any late native result time to appear.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MySdkAdp.RESULTS.isEmpty());
	}
}
