package com.zenranex.joy;

import com.google.pay.IabHelper$OnConsumeFinishedListener;
import com.google.pay.IabResult;
import com.google.pay.Purchase;
import com.utils.JoySdkLogger;

class GooglePay$1$1 implements IabHelper$OnConsumeFinishedListener {
	final GooglePay$1 outer;
	GooglePay$1$1(GooglePay$1 outer) {
		this.outer = outer;
	}

	@Override
	public void onConsumeFinished( Purchase purchase, IabResult result ) {
		if ( result.isSuccess() ) {   
			JoySdkLogger.d(" 商品在谷歌消费成功");   
        	// 发送到服务端验证
        	NetHandler.getInstance().verifyGooglePay(outer.pay.mActivity, outer.pay.mCurTrans, new GooglePay$1$1$1(this));            				
		}			
		else {                    			
			JoySdkLogger.d( " 商品在谷歌消费失败，原因：" + result.getMessage());
        	// Failure is reported as code 4 with the purchase text, and the pay callback is
        	// cleared.
        	outer.pay.mOnPay.onPay(false, outer.pay.jsonFromResult(4, purchase.toString())); 
        	outer.pay.mOnPay = null;              
    	}        			
	}
}
