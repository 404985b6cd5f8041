package com.zenranex.joy;

import com.google.pay.IabHelper$OnConsumeMultiFinishedListener;
import com.google.pay.IabResult;
import com.google.pay.Purchase;

import java.util.List;

	class GooglePay$2$1 implements IabHelper$OnConsumeMultiFinishedListener  {
		final GooglePay$2 outer;
		private final IabResult result;
		GooglePay$2$1(GooglePay$2 outer, IabResult result) {
			this.outer = outer;
			this.result = result;
		}
		
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> result) {
			System.out.println("漏单消费");
	    		// 发到服务端，看是否成功处理过了
			NetHandler.getInstance().verifyLeakGooglePay(outer.pay.mActivity);
			outer.pay.mOnQueryInventory.onQueryInventory(true, this.result.toString());
		}         	        	
  	}
