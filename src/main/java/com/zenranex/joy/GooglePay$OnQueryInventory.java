package com.zenranex.joy;

public interface GooglePay$OnQueryInventory {
	void onQueryInventory(boolean success, String msg);
}
