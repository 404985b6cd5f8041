package com.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.third.DeviceInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.UUID;

public class Native2AsciiUtils {

	/**
	 * A manifest meta-data value as text (numbers included), or null when absent.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The device id of last resort: generated once and kept, for devices that hide every hardware id.
	 */
	public static String getDeviceIdM(Context context) {
		String id = SPUtils.getUserString(context, "generatedDeviceId");
		if (isEnpty(id)) {
			id = UUID.randomUUID().toString();
			SPUtils.saveUserString(context, "generatedDeviceId", id);
		}
		return id;
	}

	/**
	 * The MAC address of the interface that holds the device's IP address, "" when unknown.
	 */
	public static String getLocalMacAddressFromIp(Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] mac = NetworkInterface.getByInetAddress(InetAddress.getByName(DeviceInfo.getIP())).getHardwareAddress();
			for (int i = 0; mac != null && i < mac.length; i++) {
				sb.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static boolean isEnpty(String s) {
		return s == null || "".equals(s);
	}
}
