package com.zenranex.joy;

import android.app.Activity;

import com.utils.JoySdkLogger;

import org.json.JSONObject;

/**
 * Handles the server's Google order. The reply must be JSON with an "order" key, which becomes
 * mCurTrans.order and then the purchase payload.
 */
class GooglePay$5$1$1 implements NetHandler.OnRequestGooglePayOrder {
			final GooglePay$5$1 outer;
			private final Activity activity;
			GooglePay$5$1$1(GooglePay$5$1 outer, Activity activity) {
				this.outer = outer;
				this.activity = activity;
			}
			
			@Override
			public void onRequestGooglePayOrder(boolean success, String data) {
				if(success) {
					try {
						JSONObject retJson = new JSONObject(data);
						String order = retJson.getString("order");
						outer.outer.pay.mCurTrans.order = order;
						// The account id is taken at this moment and stored with the transaction
						// before the purchase starts.
						outer.outer.pay.mCurTrans.accountid = NetHandler.getInstance().getUserId();
						outer.outer.pay.payInGoogle(activity);
					} catch (Exception e) {
						// An unparsable reply or a missing "order" key is reported as code 3 with
						// the raw reply.
						outer.outer.pay.mOnPay.onPay(false, outer.outer.pay.jsonFromResult(3, data));
						outer.outer.pay.mOnPay = null;
					}
				} else {
					JoySdkLogger.d("pay: request google order fail");
					outer.outer.pay.mOnPay.onPay(false, outer.outer.pay.jsonFromResult(3, data));
					outer.outer.pay.mOnPay = null;											
				}	
			}
		}
