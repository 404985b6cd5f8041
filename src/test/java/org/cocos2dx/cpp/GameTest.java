package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.games.Games;
import com.google.pay.IabHelper;
import com.jirbo.adcolony.AdColony;
import com.zenranex.joy.JoySdk;
import com.zenranex.joy.JoySdkListener;
import com.zenranex.joy.JoySdkReqCode;
import com.zenranex.joy.NetHandler;
import com.zenranex.joy.TransDbHelper;
import com.zenranex.stat.LJStatistics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.PlatformServer;
import tw.com.mycard.paymentsdk.MyCardSDK;

/**
 * Starts the game as the engine does: the platform stand-in as the HTTP proxy, then AppActivity.
 * Process-wide singletons of an earlier test are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected PlatformServer server;
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startGame() throws Exception {
		reset(JoySdk.class, "mJoySdk", null);
		reset(NetHandler.class, "mNetHandler", null);
		reset(TransDbHelper.class, "transDbHelper", null);
		reset(ZenraNexSDK.class, "instance", null);
		reset(AdColony.class, "V4VC_LISTENERS", "clear");
		reset(IabHelper.class, "OWNED", "clear");
		Field stat = LJStatistics.class.getDeclaredField("stat");
		stat.setAccessible(true);
		stat.set(null, new LJStatistics());
		MySdkAdp.RESULTS.clear();
		Adjust.EVENTS.clear();
		AppEventsLogger.EVENTS.clear();
		Games.Achievements.UNLOCKED.clear();
		IabHelper.paid = false;
		MyCardSDK.paid = false;
		LoginManager.getInstance().logOut();
		server = PlatformServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void reset(Class<?> c, String name, String clear) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		if (clear == null) {
			f.set(null, null);
		} else {
			f.get(null).getClass().getMethod(clear).invoke(f.get(null));
		}
	}

	/** Whether the game's own log (MyLog) has that line. */
	protected static boolean logged(String msg) {
		return ShadowLog.getLogsForTag("ZenraNex").stream().anyMatch(l -> l.msg.equals(msg));
	}

	/** What the JoySdkListener heard, one "method code msg" line each. */
	protected final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	/** Listens to JoySdk in place of ZenraNexSDK, as a game that uses JoySdk itself does. */
	protected JoySdk listen() throws Exception {
		Field f = JoySdk.class.getDeclaredField("mListener");
		f.setAccessible(true);
		f.set(JoySdk.getInstance(), new JoySdkListener() {
			public void onInitFinished(int code, String msg) {
				heard.add("init " + code + " " + msg);
			}

			public void onLoginFinished(int code, String msg) {
				heard.add("login " + code + " " + msg);
			}

			public void onLogOutFinished() {
				heard.add("logout");
			}

			public void onBindFinished(int code, String msg) {
				heard.add("bind " + code + " " + msg);
			}

			public void onPayFinished(int code, String msg) {
				heard.add("pay " + code + " " + msg);
			}

			public void onShareFinished(int code, String msg) {
				heard.add("share " + code + " " + msg);
			}
		});
		return JoySdk.getInstance();
	}

	/** Logs in with the device's quick account, as JoySdk's login id 1 does. */
	protected void quickLogin() throws Exception {
		listen().login(activity, 1);
		heard("login " + JoySdkReqCode.LOGIN_QUICK);
	}

	/** The msg of the next heard line that starts with prefix, e.g. heard("login 180"). */
	protected String heard(String prefix) throws Exception {
		final String[] found = new String[1];
		await(() -> {
			synchronized (heard) {
				for (String l : heard) {
					if (l.equals(prefix) || l.startsWith(prefix + " ")) {
						heard.remove(l);
						found[0] = l.substring(Math.min(l.length(), prefix.length() + 1));
						return true;
					}
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs the main looper (its clock too) until the condition holds; fails after 20 seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** The platform stand-in's newest request to that path, once one has arrived. */
	protected PlatformServer.Seen request(String path) throws Exception {
		await(() -> server.last(path) != null);
		return server.last(path);
	}

	/** The JSON of the next native result of that kind ("nativeOnLoginResult", ...). */
	protected static JSONObject nativeResult(String method) throws Exception {
		final String[] line = new String[1];
		await(() -> {
			for (String l : MySdkAdp.RESULTS) {
				if (l.startsWith(method + " ")) {
					MySdkAdp.RESULTS.remove(l);
					line[0] = l;
					return true;
				}
			}
			return false;
		});
		return new JSONObject(line[0].substring(line[0].indexOf('{')));
	}
}
