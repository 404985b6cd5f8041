/*
 * Checks what starting AppActivity alone triggers: the Initialize request with method "1", the
 * init callback logged with code 170, Facebook's app activation and a statistics log saying no
 * role is set.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.facebook.appevents.AppEventsLogger;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends GameTest {

	@Test
	public void startInitializesThePlatform() throws Exception {
		assertEquals("1", request("/api/v1/Initialize.ashx").data.getString("method"));
		await(() -> logged("onInitFinished  code:170  data:true"));
		assertEquals(Arrays.asList("activateApp " + activity.getPackageName()), AppEventsLogger.EVENTS);
		await(() -> ShadowLog.getLogsForTag("STAT").stream().anyMatch(l -> l.msg.equals("doStat, roleId is null")));
	}
}
