/*
 * Calls JoySdk's login, bind and logout entry points as a game would, using the activity, listener
 * and server from GameTest. Each test starts a call with a login id, takes the line reported for
 * it, and checks both the JSON the game receives and the fields the platform server recorded for
 * an endpoint. Later steps in a test depend on earlier ones, such as the saved quick-login token
 * and the logged-in user id.
 */
package com.zenranex.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.twitter.sdk.android.Twitter;
import com.utils.SPUtils;
import com.zenranex.joysdk.R;

import java.lang.reflect.Field;

import org.cocos2dx.cpp.GameTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** JoySdk's logins, binds and logout, as a game calls them. */
public class JoySdkLoginTest extends GameTest {

	/**
	 * The login id and the code it is reported under differ: id 3 reports 183, for example; the
	 * result is read from the line "login <code>" and parsed as JSON.
	 */
	private JSONObject login(int id, int code) throws Exception {
		listen().login(activity, id);
		return new JSONObject(heard("login " + code));
	}

	@Test
	public void quickLoginThenTokenLogin() throws Exception {
		JSONObject first = login(1, JoySdkReqCode.LOGIN_QUICK);
		assertEquals(1, first.getInt("joyCode"));
		assertFalse(server.last("/api/v1/QuickLogin.ashx").data.getString("deviceid").isEmpty());
		assertEquals("0", first.getString("isbind"));
		assertEquals("google", first.getString("channel"));
		assertFalse(first.getString("session").isEmpty());
		// A second quick login returns the same user and sends the token the first one saved under
		// quickLogin to VerifyToken.
		JSONObject second = login(1, JoySdkReqCode.LOGIN_QUICK);
		assertEquals(first.getString("userid"), second.getString("userid"));
		assertEquals(SPUtils.getUserString(activity, "quickLogin"), server.last("/api/v1/VerifyToken.ashx").data.getString("token"));
	}

	@Test
	public void thirdPartyLoginsReachThePlatform() throws Exception {
		int[][] logins = {{3, JoySdkReqCode.LOGIN_FACEBOOK}, {4, JoySdkReqCode.LOGIN_GOOGLE_PLAY},
				{7, JoySdkReqCode.LOGIN_GOOGLE_PLUS}};
		for (int[] l : logins) {
			JSONObject result = login(l[0], l[1]);
			assertEquals(1, result.getInt("joyCode"));
			// Each third-party id reaches ThirdVerify as its type, and the user id given to the
			// game matches the uid the SDK sent to LoginVerify.
			assertEquals("" + l[0], server.last("/api/v1/ThirdVerify.ashx").data.getString("type"));
			assertEquals(server.last("/sdk/LoginVerify.ashx").params.get("uid"), result.getString("userid"));
		}
		assertEquals("Twitter登录成功", heardLogin(6, JoySdkReqCode.LOGIN_TWITER));
		Field twitterSessions = Twitter.class.getDeclaredField("sessionManager");
		twitterSessions.setAccessible(true);
		twitterSessions.set(null, null); // Twitter Kit not started: its sign-in fails
		// With the Twitter session manager cleared, the second Twitter login reports joyCode 4,
		// the CANCELED value.
		assertEquals(4, new JSONObject(heardLogin(6, JoySdkReqCode.LOGIN_TWITER)).getInt("joyCode"));
		assertEquals("谷歌游戏登录成功", heardLogin(10, JoySdkReqCode.LOGIN_GOOGLE_GAME));
		assertEquals("10", server.last("/api/v1/ThirdVerify.ashx").data.getString("type"));
	}

	private String heardLogin(int id, int code) throws Exception {
		listen().login(activity, id);
		return heard("login " + code);
	}

	/** One login per device id; the account list then offers each account that logged in. */
	@Test
	public void deviceLoginsListTheAccountsToPickFrom() throws Exception {
		JSONObject data = login(8, JoySdkReqCode.LOGIN_QUICK).getJSONObject("data");
		// A device login's account name is guest followed by the user id.
		assertEquals("guest" + data.getString("userid"), data.getString("realaccountname"));
		JoyTokenLoginDialog dialog = new JoyTokenLoginDialog(activity, new NetHandler.OnLogin() {
			public void onLogin(boolean success, String info) {
				heard.add("picked " + info);
			}
		});
		dialog.showAccontView(activity);
		Dialog shown = ShadowDialog.getLatestDialog();
		ListView list = shown.findViewById(R.id.lj_linerListView);
		for (String id : dialog.getDeviceIds(activity)) {
			heard("picked");
		}
		// The list shows exactly one row per stored device id.
		assertEquals(dialog.getDeviceIds(activity).size(), list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.lj_show_account_button).performClick();
		JSONObject picked = new JSONObject(heard("picked"));
		assertEquals(picked.getString("realaccountname"), ((TextView) row.findViewById(R.id.lj_show_account_id)).getText());
		// The picked account's token is also reported as its session, and picking it closes the
		// dialog.
		assertEquals(picked.getString("token"), picked.getString("session"));
		assertFalse(shown.isShowing());
		dialog.showAccontView(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.lj_back).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bindsLinkThirdPartyIdsToTheAccount() throws Exception {
		String userId = login(1, JoySdkReqCode.LOGIN_QUICK).getString("userid");
		int[][] binds = {{3, JoySdkReqCode.LOGIN_FACEBOOK}, {4, JoySdkReqCode.LOGIN_GOOGLE_PLAY},
				{6, JoySdkReqCode.LOGIN_TWITER}, {7, JoySdkReqCode.LOGIN_GOOGLE_PLUS}};
		for (int[] b : binds) {
			listen().bind(activity, b[0]);
			assertEquals("true", heard("login " + b[1]));
			JSONObject data = server.last("/api/v1/ThirdVerify.ashx").data;
			// Each bind goes out as ThirdVerify action 2, carrying the quick-login user id as
			// platformid, and is reported to the game as the text true under the login code.
			assertEquals("2", data.getString("action"));
			assertEquals(userId, data.getString("platformid"));
		}
	}

	@Test
	public void logOutSignsOutOfFacebook() throws Exception {
		login(3, JoySdkReqCode.LOGIN_FACEBOOK);
		// A Facebook login with id 3 leaves an access token set, which logout must clear.
		assertTrue(AccessToken.getCurrentAccessToken() != null);
		listen().logOut();
		heard("logout");
		assertNull(AccessToken.getCurrentAccessToken());
	}
}
