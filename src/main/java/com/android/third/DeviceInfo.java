/*
 * Reads the device's identifiers and network address from Android system services and the JVM's
 * network interfaces, each method standing alone with no shared state. getIP, getWlanMac and
 * getIMEI catch failures and give an empty string, while getAndroidID returns whatever the
 * settings provider gives.
 */
package com.android.third;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's identifiers and address; each gives "" or null when the device withholds it.
 */
public class DeviceInfo {

	/**
	 * The first IPv4 address that is not loopback.
	 */
	public static String getIP() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A 4-byte raw address is IPv4, so IPv6 and loopback addresses are skipped,
					// and the first match in enumeration order wins.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getWlanMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getIMEI(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}
}
