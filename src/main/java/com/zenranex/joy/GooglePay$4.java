package com.zenranex.joy;

import com.google.pay.IabHelper$QuerySkuDetailsFinishedListener;
import com.google.pay.IabResult;
import com.google.pay.SkuDetails;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success it reports {"skus":[{sku,price,title,type,priceAmountMicros,priceCurrencyCode}]}.
 * Description is read but not sent.
 */
class GooglePay$4 implements IabHelper$QuerySkuDetailsFinishedListener {
	final GooglePay pay;
	private final GooglePay$OnQuerySkusDetails listener;
	GooglePay$4(GooglePay pay, GooglePay$OnQuerySkusDetails listener) {
		this.pay = pay;
		this.listener = listener;
	}
	
	@Override
	public void onQuerySkuDetailsFinished(IabResult result, List<SkuDetails> skusDetails) {
		if(result.isFailure()) {
			// On failure "skus" is an empty string rather than an array, so callers must accept
			// both shapes.
			if(listener != null)
				listener.onQuerySkusDetails(false, "{\"skus\" : \"\"}");	
		} else {				
			try {
				JSONObject jsonSkus = new JSONObject();
				JSONArray jsonSkusArr = new JSONArray();
				jsonSkus.put("skus", jsonSkusArr);
				for(SkuDetails skuDetails : skusDetails) {					
					// Despite the key name, this holds main units: 990000 micros becomes "0.99".
					BigDecimal number = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000));	
					System.out.println("JoySdk, 获得谷歌后台配置的商品:" + skuDetails.toString());
					TransInf recoverTrans = new TransInf();					
					recoverTrans.description = skuDetails.getDescription();
					recoverTrans.price = skuDetails.getPrice();
					recoverTrans.sku = skuDetails.getSku();
					recoverTrans.title = skuDetails.getTitle();
					recoverTrans.type = skuDetails.getType();
					recoverTrans.priceAmountMicros = number.toString();
					recoverTrans.priceCurrencyCode = skuDetails.getPriceCurrencyCode();		
					
		        	JSONObject jsonObj = new JSONObject();  
		        	jsonObj.put("sku", recoverTrans.sku);
		        	jsonObj.put("price", recoverTrans.price);
		        	jsonObj.put("title", recoverTrans.title);
		        	jsonObj.put("type", recoverTrans.type);
		        	jsonObj.put("priceAmountMicros", recoverTrans.priceAmountMicros);
		        	jsonObj.put("priceCurrencyCode", recoverTrans.priceCurrencyCode);
		        	jsonSkusArr.put(jsonObj);			
				}
				// A null listener is allowed. If a JSONException occurs, the listener is never
				// called.
				if(listener != null)
					listener.onQuerySkusDetails(true, jsonSkus.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}				
		}										
	}
}
