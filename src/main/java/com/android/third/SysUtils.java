/*
 * Turns text into its MD5 hex, URL-encoded or Base64 form, each from the text's UTF-8 bytes; any
 * checked failure is rethrown as IllegalStateException instead of being returned.
 */
package com.android.third;

import android.util.Base64;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Encodings the platform's signed requests use.
 */
public class SysUtils {

	/**
	 * Lower-case hex MD5 of the UTF-8 text, 32 digits.
	 */
	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the digest positive, and %032x pads leading zeros, so a digest whose
			// first byte is 0x0a still gives 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getURLEncode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getBase64Encode(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
