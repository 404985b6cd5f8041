package com.zenranex.stat;

/**
 * How a purchase was paid.
 */
public enum PAY_TYPE {
	GOOGLE_PLAY,
	MYCARD
}
