package com.zenranex.joy;

public interface GooglePay$OnQuerySkusDetails {
	void onQuerySkusDetails(boolean success, String msg);
}
