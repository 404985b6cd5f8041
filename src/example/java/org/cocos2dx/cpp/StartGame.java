package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformServer;

/**
 * Plays the C++ game's part: starts the game activity against the platform stand-in, makes the calls
 * of the file named by -Dcalls on the GL thread (login, logout, pay JSON, common JSON) and runs the
 * main thread; the native-callback stand-in prints each result as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void run() throws Exception {
		PlatformServer server = PlatformServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			final String[] call = line.trim().split(" ", 2);
			if (call[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + line);
			activity.runOnGLThread(new Runnable() {
				public void run() {
					if (call[0].equals("login")) {
						ZenraNexAdp.login();
					} else if (call[0].equals("logout")) {
						ZenraNexAdp.logout();
					} else if (call[0].equals("pay")) {
						ZenraNexAdp.pay(call[1]);
					} else if (call[0].equals("common")) {
						ZenraNexAdp.callCommon(call[1]);
					} else {
						System.out.println("unknown call: " + call[0]);
					}
				}
			});
			for (int i = 0; i < 300; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
			}
		}
		System.out.println("system UI flags: 0x"
				+ Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
		server.stop();
	}
}
