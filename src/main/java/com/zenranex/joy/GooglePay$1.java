package com.zenranex.joy;

import com.google.pay.IabHelper$OnIabPurchaseFinishedListener;
import com.google.pay.IabResult;
import com.google.pay.Purchase;
import com.utils.JoySdkLogger;

class GooglePay$1 implements IabHelper$OnIabPurchaseFinishedListener {
	final GooglePay pay;
	GooglePay$1(GooglePay pay) {
		this.pay = pay;
	}
	@Override
	public void onIabPurchaseFinished( IabResult result, Purchase purchase ) {
	    // A purchase of another sku than the current transaction fails the pay and stays unconsumed,
	    // so checkOngoingPurchases recovers it.
	    if( result.isFailure() || !purchase.getSku().equals( pay.mCurTrans.sku ) ) {           		
	    	JoySdkLogger.d( "JoySdk, 谷歌支付失败, 原因:" + result.getMessage());
	        pay.mOnPay.onPay(false, pay.jsonFromResult(4, result.toString()));
	        pay.mOnPay = null;
	    } else {
	    	JoySdkLogger.d( "JoySdk, 谷歌支付启动成功, 支付信息：" + purchase.getOriginalJson() + ",order: " + purchase.getDeveloperPayload());
	    	pay.mCurTrans.googleOrder = purchase.getOrderId();
	      pay.mCurTrans.googleSignature = purchase.getSignature();
	     	pay.mCurTrans.googlePurchaseData = purchase.getOriginalJson();
	     	// This is the payload given to launchPurchaseFlow, so the order round-trips through
	     	// Google.
	     	pay.mCurTrans.order = purchase.getDeveloperPayload();
	     	System.out.println("-----支付成功后:" + String.valueOf(pay.mCurTrans));
	     	// An empty sku from select means no stored row. Remove then insert replaces the row
	     	// written by payInGoogle with one carrying Google's order, signature and data.
	     	if(!pay.mDbHelper.select(pay.mCurTrans).sku.isEmpty()) {
	     		pay.mDbHelper.remove(pay.mCurTrans);
	     	} 
	     	pay.mDbHelper.insert(pay.mCurTrans);
	     	
	    	// Consumption starts only after the row is saved, so an interrupted flow leaves both
	    	// the row and an unconsumed purchase for recovery.
	    	pay.mHelper.consumeAsync( purchase, new GooglePay$1$1(this) );	        	
	    }
	}
	  	
}
