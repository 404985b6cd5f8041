package com.zenranex.joy;

/**
 * IabHelper's setup response code (0 is OK) and its result text.
 */
public interface GooglePay$OnInit {
	void onInit(int code, String msg);
}
