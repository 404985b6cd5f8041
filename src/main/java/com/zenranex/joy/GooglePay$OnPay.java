package com.zenranex.joy;

/**
 * The result of one GooglePay.pay flow: JSON text carrying a joyCode.
 */
public interface GooglePay$OnPay {
	void onPay(boolean success, String trans);
}
