package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppStartTest extends GameTest {

	@Test
	public void startInitializesThePlatform() throws Exception {
		assertEquals("1", request("/api/v1/Initialize.ashx").data.getString("method"));
		await(() -> logged("onInitFinished  code:170  data:true"));
	}
}
