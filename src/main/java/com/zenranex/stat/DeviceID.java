package com.zenranex.stat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id statistics are counted under: made once per install and kept.
 */
public class DeviceID {
	public static String getDeviceID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("lj_stat", Context.MODE_PRIVATE);
		String id = sp.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("deviceId", id).apply();
		}
		return id;
	}
}
