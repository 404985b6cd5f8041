/*
 * Sends ZenraNexAdp.callCommon the JSON the game sends, one per "action" number. It checks the
 * effects: requests at the local platform server, events recorded by the Adjust, Facebook and
 * Games test classes, and "method {json}" lines in MySdkAdp.RESULTS. nativeResult() removes each
 * line it reads, so common() pairs one call with the next nativeOnCommonResult.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.android.third.SysUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.games.Games;
import com.helpshift.support.dm;
import com.zenranex.joy.JoySdk;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** callCommon's actions as the C++ game sends them. */
public class CommonActionTest extends GameTest {
	/**
	 * This tail holds the closing brace, so each use only prefixes the action field.
	 * replace("hero", "mage") makes a second player.
	 */
	static final String ROLE = ",\"accountName\":\"hero\",\"roleName\":\"Knight\",\"clientIp\":\"10.0.0.2\"}";

	private static JSONObject common(String json) throws Exception {
		ZenraNexAdp.callCommon(json);
		return nativeResult("nativeOnCommonResult");
	}

	@Test
	public void facebookInviteAndShareReportTheirActions() throws Exception {
		JSONObject invite = common("{\"action\":1,\"appUrl\":\"http://game.example/app\",\"imageUrl\":\"http://game.example/i.png\"}");
		assertEquals(1, invite.getInt("action"));
		assertEquals(1, invite.getInt("status"));
		JSONObject share = common("{\"action\":2,\"appUrl\":\"http://game.example/app\",\"imageUrl\":\"http://game.example/i.png\","
				+ "\"content\":\"Join me\",\"title\":\"\",\"appName\":\"Castle\"}");
		assertEquals(2, share.getInt("action"));
		assertEquals(1, share.getInt("status"));
	}

	/** The active-player request goes out once a day per player, a resume included, signed with the statistics secret. */
	@Test
	public void loginStatIsSignedAndDaily() throws Exception {
		// Action 11 sends OnActive with the account name as PlatformId.
		ZenraNexAdp.callCommon("{\"action\":11" + ROLE);
		Map<String, String> p = request("/api/OnActive.ashx").params;
		assertEquals("hero", p.get("PlatformId"));
		assertEquals("1", p.get("ServerId"));
		assertEquals(SysUtils.getMD5("game-stat-secret" + "game" + p.get("SerialNo") + p.get("Time")), p.get("Sign"));
		// A repeat for hero sends nothing, while mage is a new player and sends one.
		ZenraNexAdp.callCommon("{\"action\":11" + ROLE);
		ZenraNexAdp.callCommon("{\"action\":11" + ROLE.replace("hero", "mage"));
		await(() -> "mage".equals(server.last("/api/OnActive.ashx").params.get("PlatformId")));
		// Resuming must add no OnActive for either player that day. After the sleep the count is
		// 2, one for hero and one for mage.
		controller.pause().resume();
		Thread.sleep(300);
		assertEquals(2, server.seen.stream().filter(s -> s.path.equals("/api/OnActive.ashx")).count());
	}

	@Test
	public void registerLogsAttributionThenCreatesCharacterAndLogsIn() throws Exception {
		// Action 19 sends OnCreateChar with the account name as RoleId and then OnActive, and
		// request() waits for each.
		ZenraNexAdp.callCommon("{\"action\":19" + ROLE);
		assertEquals("hero", request("/api/OnCreateChar.ashx").params.get("RoleId"));
		request("/api/OnActive.ashx");
		// The registration's Adjust and Facebook events follow the launch's activateApp.
		assertEquals(Arrays.asList("zbl2p0"), Adjust.EVENTS);
		assertEquals(Arrays.asList("activateApp " + activity.getPackageName(), "fb_mobile_complete_registration"), AppEventsLogger.EVENTS);
	}

	/** 12 and 14 only parse; a missing action or bad JSON does nothing; 13 and 21 log. */
	@Test
	public void paySuccessAndTutorialAreLogged() throws Exception {
		ZenraNexAdp.callCommon("{\"action\":12,\"orderId\":\"o1\",\"productId\":\"p\",\"money\":5,\"moneyType\":\"USD\",\"diamond\":60,\"payType\":\"google\"}");
		ZenraNexAdp.callCommon("{\"action\":14,\"goodsId\":\"g\",\"diamonds\":3}");
		ZenraNexAdp.callCommon("{\"goodsId\":\"g\"}");
		ZenraNexAdp.callCommon("not json");
		ZenraNexAdp.callCommon("{\"action\":13,\"orderId\":\"o1\",\"money\":5,\"moneyType\":\"USD\"" + ROLE);
		ZenraNexAdp.callCommon("{\"action\":21}");
		// Only 13 and 21 record Adjust events. Action 13 records revenue, with money 5 as 5.0 plus
		// the currency, and 21 records a plain token.
		assertEquals(Arrays.asList("gfn7ce 5.0 USD", "fldpj8"), Adjust.EVENTS);
		// After activation come purchase from 13 and Completed Tutorial from 21.
		assertEquals(Arrays.asList("activateApp " + activity.getPackageName(), "purchase 5 USD", "Completed Tutorial"), AppEventsLogger.EVENTS);
		// None of these actions posts a native result.
		assertTrue(MySdkAdp.RESULTS.isEmpty());
	}

	@Test
	public void trophyRankUnlocksEachHundredWhileConnected() throws Exception {
		// Achievements are unlocked only over a connected Google client, so the test waits for the
		// connection.
		await(() -> JoySdk.getInstance().mGoogleAuthAPP.getGoogleApiClient().isConnected());
		// A score of 250 unlocks one rank per full hundred: 250 / 100 = 2, rank 1 and rank 2.
		ZenraNexAdp.callCommon("{\"action\":31,\"score\":250}");
		assertEquals(Arrays.asList("achievement_rank_1", "achievement_rank_2"), Games.Achievements.UNLOCKED);
	}

	@Test
	public void adsReportStartThenReward() throws Exception {
		for (String flag : new String[] {"0", "1"}) {
			// For either ad type flag, the first result reports resultCode 2 and a second result
			// reports 0.
			assertEquals(2, common("{\"action\":32,\"adTypeFlag\":" + flag + "}").getInt("resultCode"));
			JSONObject end = nativeResult("nativeOnCommonResult");
			assertEquals(32, end.getInt("action"));
			assertEquals(0, end.getInt("resultCode"));
		}
	}

	@Test
	public void helpDeskOpensInTheChosenLanguage() throws Exception {
		String[][] langs = {{"simp", "zh_CN"}, {"trad", "zh_TW"}, {"en", "en"}};
		for (String[] lang : langs) {
			// Each lang code selects a help-desk language. dm.language holds the last one set.
			ZenraNexAdp.callCommon("{\"action\":101,\"lang\":\"" + lang[0] + "\"}");
			assertEquals(lang[1], dm.language);
		}
		// The help desk's dialog is still showing after the three calls.
		assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());
	}

	@Test
	public void fullScreenHidesTheBars() throws Exception {
		ZenraNexAdp.callCommon("{\"action\":1001}");
		int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
		// Other visibility flags may be set too, so only the fullscreen and hide-navigation bits
		// are compared.
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
				flags & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
	}
}
