/*
 * Checks the parts beside JoySdk's entry points. These are the LJStatistics requests seen by the
 * local platform server, the TransDbHelper rows for purchases, the device id and accounts,
 * CrashHandler's forwarding to the earlier default handler, and NetHandler's loginOut. request()
 * waits for a request to arrive, while server.last() answers at once and may give null.
 */
package com.zenranex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.third.SysUtils;
import com.crash.CrashHandler;
import com.utils.SPUtils;
import com.zenranex.stat.LJStatistics;
import com.zenranex.stat.PAY_TYPE;

import java.util.Map;

import org.cocos2dx.cpp.GameTest;
import org.json.JSONObject;
import org.junit.Test;

/** The statistics client, the local store, the crash handler and platform logout. */
public class SdkPartsTest extends GameTest {

	@Test
	public void statisticsSignPurchasesAndCountTheResumedPlayer() throws Exception {
		LJStatistics.getInstance().onPay(activity, "hero", "hero", "Knight", "1", PAY_TYPE.GOOGLE_PLAY, "G1", "GPA.1",
				"mc_gem_60", "60", "USD");
		Map<String, String> p = request("/api/OnBuy.ashx").params;
		assertEquals("GPA.1", p.get("ChannelOrderId"));
		assertEquals("60", p.get("Money"));
		// The sign is the MD5 of the secret, "game", SerialNo and Time joined in that order, so
		// SerialNo and Time are read back from the same request.
		assertEquals(SysUtils.getMD5("game-stat-secret" + "game" + p.get("SerialNo") + p.get("Time")), p.get("Sign"));
		assertEquals("1001", p.get("Version"));
		// DeviceId is expected to be the generated id kept in user preferences.
		assertEquals(SPUtils.getUserString(activity, "generatedDeviceId"), p.get("DeviceId"));
		LJStatistics.getInstance().onResume(activity);
		assertEquals("hero", request("/api/OnActive.ashx").params.get("PlatformId"));
	}

	@Test
	public void statisticsSendNothingWithoutARole() throws Exception {
		// With the second and last arguments empty, neither this call nor the resume is expected
		// to send a request.
		LJStatistics.getInstance().onRegister(activity, "hero", "", "Knight", "1", "");
		LJStatistics.getInstance().onResume(activity);
		// There is nothing to await, so the sleep gives any wrong request time to reach the server
		// before server.last() is checked.
		Thread.sleep(300);
		assertEquals(null, server.last("/api/OnCreateChar.ashx"));
		assertEquals(null, server.last("/api/OnActive.ashx"));
	}

	@Test
	public void storeKeepsFirstRowsOneDeviceIdAndOneEntryPerAccount() throws Exception {
		TransDbHelper db = TransDbHelper.getInstance(activity);
		TransInf row = new TransInf();
		row.order = "G1";
		row.sku = "mc_gem_60";
		db.insert(row);
		TransInf again = new TransInf();
		again.order = "G1";
		again.sku = "mc_gem_300";
		// A second insert with order G1 must keep the first row's sku.
		db.insert(again);
		assertEquals("mc_gem_60", db.select(again).sku);
		TransInf missing = new TransInf();
		missing.order = "G2";
		// A missing order selects a row with an empty sku, not null.
		assertEquals("", db.select(missing).sku);

		// The device id is stored only some time after start, so the test waits for it.
		await(() -> SPUtils.getUserString(activity, "deviceId") != null);
		// Once an id is stored, isInsertDeviceId returns it and ignores the new value.
		assertEquals(SPUtils.getUserString(activity, "deviceId"), db.isInsertDeviceId(activity, "dev-2"));
		db.deleteTable(TransDbHelper.EQUIPMENT_INFORMATION_TABLE);
		// On an empty table this value is expected not to come back as passed.
		assertNotEquals("02:00:00:00:00:00", db.isInsertDeviceId(activity, "02:00:00:00:00:00"));
		db.deleteTable(TransDbHelper.EQUIPMENT_INFORMATION_TABLE);
		assertEquals("dev-1", db.isInsertDeviceId(activity, "dev-1"));

		// Inserting a1 twice keeps one entry with the first n. removeAccount returns the JSON
		// array of the entries left.
		db.insertAccount("{\"accountid\":\"a1\",\"n\":1}");
		db.insertAccount("{\"accountid\":\"a1\",\"n\":2}");
		db.insertAccount("{\"accountid\":\"a2\"}");
		assertEquals(2, db.selectAccount().size());
		assertEquals(1, new JSONObject(db.selectAccount().get(0)).getInt("n"));
		assertEquals("[{\"accountid\":\"a2\"}]", db.removeAccount("a1").toString());
	}

	@Test
	public void crashesGoToTheHandlerThatWasThereBefore() {
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		final Throwable[] got = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
		// The test handler is installed first, so it is the previous handler that CrashHandler
		// must forward to.
		CrashHandler.getInstance().setCustomCrashHanler(activity);
		RuntimeException boom = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		assertSame(boom, got[0]);
	}

	@Test
	public void loginOutForgetsTheToken() throws Exception {
		quickLogin();
		String token = SPUtils.getUserString(activity, "token");
		// The first loginOut answers code 1 and clears the stored token. A second call with the
		// same token answers 4.
		NetHandler.getInstance().loginOut(token, 1, info -> heard.add("out " + info));
		assertEquals(1, new JSONObject(heard("out")).getInt("code"));
		assertEquals("", SPUtils.getUserString(activity, "token"));
		NetHandler.getInstance().loginOut(token, 1, info -> heard.add("out " + info));
		assertEquals(4, new JSONObject(heard("out")).getInt("code"));
		// No other callback may be left over.
		assertTrue(heard.isEmpty());
	}
}
