package com.zenranex.joy;

import android.app.Activity;

import com.google.pay.IabHelper$QuerySkuDetailsFinishedListener;
import com.google.pay.IabResult;
import com.google.pay.SkuDetails;
import com.utils.JoySdkLogger;

import java.math.BigDecimal;
import java.util.List;

/**
 * First async step of pay(). It fills mCurTrans from Google's SKU details, then requests the
 * middle order.
 */
class GooglePay$5 implements IabHelper$QuerySkuDetailsFinishedListener {
	final GooglePay pay;
	private final String sku;
	private final String cpOrder;
	private final Activity activity;							
	GooglePay$5(GooglePay pay, String sku, String cpOrder, Activity activity) {
		this.pay = pay;
		this.sku = sku;
		this.cpOrder = cpOrder;
		this.activity = activity;
	}
	
	@Override
	public void onQuerySkuDetailsFinished(IabResult result,	final List<SkuDetails> skusDetails) {
		if(result.isFailure()) {			
			JoySdkLogger.d( " 查询商品详细信息失败，原因: " + result.getMessage());
			// Query failure and an unknown SKU are both reported as code 4.
			pay.mOnPay.onPay(false, pay.jsonFromResult(4, result.toString()));
			pay.mOnPay = null;
		} else {
			int size = skusDetails.size();
			// An empty list means the SKU is not configured on Google's side.
			if(size == 0) {
				JoySdkLogger.d( " 查询商品详细信息失败，谷歌后台没有配置商品");
				pay.mOnPay.onPay(false, pay.jsonFromResult(4, result.toString()));
				pay.mOnPay = null;
			} else {	
				// A fresh TransInf replaces any earlier one, so callbacks still pending from a
				// previous pay() will see this one.
				pay.mCurTrans = new TransInf();
				for(SkuDetails skuDetails : skusDetails) {							
					// Converts micros to main units, e.g. 4990000 becomes "4.99".
					BigDecimal number = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000));
					JoySdkLogger.d( " 查询到商品详细信息:" + skuDetails.toString());
					pay.mCurTrans.description = skuDetails.getDescription();
					pay.mCurTrans.price = skuDetails.getPrice();
					pay.mCurTrans.sku = skuDetails.getSku();
					pay.mCurTrans.title = skuDetails.getTitle();
					pay.mCurTrans.type = skuDetails.getType();
					pay.mCurTrans.priceAmountMicros = number.toString();
					pay.mCurTrans.priceCurrencyCode = skuDetails.getPriceCurrencyCode();
					JoySdkLogger.d("querySkuDetailsAsync(Activity activity, final String sku):" + number.toString());
					// Only one SKU was queried, so only the first entry is used.
					break;//只考虑查询一个商品									
				}	
				
				// Sends the SKU passed to pay(), not the one Google returned, along with the
				// caller's cpOrder.
				NetHandler.getInstance().requestMiddleOrder(sku, pay.mCurTrans.priceAmountMicros,
						cpOrder, new GooglePay$5$1(this, activity));								
			}
		}										
	}																	
}
