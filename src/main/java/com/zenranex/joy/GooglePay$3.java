package com.zenranex.joy;

import com.google.pay.IabHelper$OnIabSetupFinishedListener;
import com.google.pay.IabResult;

class GooglePay$3 implements IabHelper$OnIabSetupFinishedListener {
		final GooglePay pay;
		private final GooglePay$OnInit listener;
		GooglePay$3(GooglePay pay, GooglePay$OnInit listener) {
			this.pay = pay;
			this.listener = listener;
		}
		
	   @Override
	   public void onIabSetupFinished( IabResult result ) {
	       // Passes IabHelper's raw response code, not a success flag. The caller decides what
	       // counts as ready.
	       listener.onInit( result.getResponse(), result.toString() );	
	   }
}
