package com.zenranex.joy;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the middle order, the first server step. Its "order" field is kept as mCurTrans.ext, not
 * as the order.
 */
class GooglePay$5$1 implements NetHandler.OnRequestMiddleOrder {
		final GooglePay$5 outer;
		private final Activity activity;
		GooglePay$5$1(GooglePay$5 outer, Activity activity) {
			this.outer = outer;
			this.activity = activity;
		}
		
		@Override
		public void onRequestMiddleOrder(boolean success, String data) {
			if(success) {
				JSONObject jsonRet;
				try {
					jsonRet = new JSONObject(data);
					String ext = jsonRet.getString("order");
					outer.pay.mCurTrans.ext = ext;
				} catch (JSONException e) {
					e.printStackTrace();
					// Unparsable reply: code 3. Request failure below: code 2.
					outer.pay.mOnPay.onPay(false, outer.pay.jsonFromResult(3, data));
					outer.pay.mOnPay = null;
					return;
				}
				
				// The price is sent in main units, e.g. "0.99", along with ext from the reply
				// above.
				NetHandler.getInstance().requestGooglePayOrder(
						activity, outer.pay.mCurTrans.sku, outer.pay.mCurTrans.priceAmountMicros,
						outer.pay.mCurTrans.priceCurrencyCode,
						outer.pay.mCurTrans.ext, new GooglePay$5$1$1(this, activity) );					
			} else {
				Log.d("JoySdk", "pay: request middle order fail");
				outer.pay.mOnPay.onPay(false, outer.pay.jsonFromResult(2, data));
				outer.pay.mOnPay = null;												
			}												
		}
	}
