package com.zenranex.stat;

import android.content.Context;

import com.utils.Native2AsciiUtils;

/**
 * The id statistics are counted under: the SDK's generated device id, made once per install and kept.
 */
public class DeviceID {
	public static String getDeviceID(Context context) {
		return Native2AsciiUtils.getDeviceIdM(context);
	}
}
