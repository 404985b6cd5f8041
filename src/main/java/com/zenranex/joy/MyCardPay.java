/*
 * Runs a MyCard purchase in stages: getMyCardPayOrder asks NetHandler for a middle order and then
 * for a MyCard payment order. It stores the returned order data in TransDbHelper and
 * SharedPreferences and starts the MyCard SDK payment activity. onActivityResult reads the SDK's
 * result and hands a successful payment to NetHandler for verification. myCardPayInit must run
 * first, because the SDK is built with the activity it stores, and the myCardInf and mOnPay fields
 * carry state from the order request into onActivityResult. Failures reach the caller's
 * OnMyCardPay as JSON from jsonFromResult, with joyCode 3 for order-request errors and 4 for
 * payment-result errors.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.utils.JoySdkLogger;
import com.utils.SPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardPay {
	private Context context;
	/**
	 * Set by myCardPayInit and used to create the SDK and to verify payments, so it stays null
	 * until init runs.
	 */
	private Activity mActivity;
	/**
	 * Rebuilt on each order request and filled from the payment-order response, so
	 * onActivityResult always verifies the most recently requested order.
	 */
	MyCardInf myCardInf;

	private static MyCardPay sInstance;
	/**
	 * Callback of the latest getMyCardPayOrder call; onActivityResult reports to it.
	 */
	private OnMyCardPay mOnPay;
	private String mProductId;
	String mOrder;
	

	/**
	 * Adds joyCode to the JSON object text in param, or builds an object holding only joyCode when
	 * param is null or empty. Example: code 3 with {"a":1} gives {"a":1,"joyCode":3}. A param that
	 * is not JSON object text goes in as the message: {"message":"...","joyCode":3}.
	 */
	final String jsonFromResult(int retJoyCode, String param) {
		String data = null;
		try {
			JSONObject dataJson = null;
			if (param != null && !"".equals(param)) {
				dataJson = new JSONObject(param);
				dataJson.put("joyCode", retJoyCode);
				data = dataJson.toString();
			} else {
				dataJson = new JSONObject();
				dataJson.put("joyCode", retJoyCode);
				data = dataJson.toString();
			}
		} catch (JSONException e) {// param非json，作为message
			e.printStackTrace();
			// The wrapped text is always valid JSON, so this retry parses and the recursion stops
			// after one level.
			data = jsonFromResult(retJoyCode, "{\"message\":" + JSONObject.quote(param) + "}");
		}
		return data;
	}

	
	 
	/**
	 * Requests the payment order only after the middle order succeeds, forwarding the varargs str
	 * to that second request. A failed middle order passes its raw response to the callback
	 * unchanged.
	 */
	public void getMyCardPayOrder(Boolean isTest,final Activity activity, final String productid, final String price, String currencyCode, String extension, final String productname, String facserviceid, final OnMyCardPay onPay, final String... str) {
		mOnPay = onPay;
		mProductId = productid;
		NetHandler.getInstance().requestMiddleOrder(productid, price, extension, new NetHandler.OnRequestMiddleOrder() {
			@Override
			public void onRequestMiddleOrder(boolean isSuc, String order) {
				String strOrder = null;
				if (isSuc) {
					try {
						// The middle-order response must be JSON with an "order" string; that
						// value becomes the record's ext and the order id sent on.
						strOrder = new JSONObject(order).getString("order");
						JoySdkLogger.d("mycard中间键请求order结果：" + strOrder);
						mOrder = strOrder;
					} catch (JSONException e) {
						e.printStackTrace();
						onPay.OnMyCardPay(false, jsonFromResult(3, e.getLocalizedMessage()));
					}
					myCardInf = new MyCardInf();
					myCardInf.ext = strOrder;
					myCardInf.productid = productid;
					myCardInf.accountid = NetHandler.getInstance().getUserId();
					NetHandler.getInstance().requestMyCardPayOrder(activity, productid, price, currencyCode, strOrder, facserviceid, productname, new NetHandler.OnRequestMyCardPayOrder() {
						@Override
						public void OnRequestMyCardPayOrder(String response) {
							JoySdkLogger.d("MyCard请求订单结果：" + response);
							try {
								JSONObject resultJson = new JSONObject(response);
								String code = resultJson.getString("code");
								// Only code "1" counts as success, and all four fields must be
								// present, otherwise getString throws and the response is reported
								// with joyCode 3.
								if ("1".equals(code)) {
									String message = resultJson.getString("message");
									String order = resultJson.getString("order");
									String mycardauth = resultJson.getString("mycardauth");
									String mycardtradeseq = resultJson.getString("mycardtradeseq");
									myCardInf.message = message;
									myCardInf.mycardauth = mycardauth;
									myCardInf.order = order;
									myCardInf.mycardtradeseq = mycardtradeseq;
									// The record is saved before the payment screen opens, so
									// myCardPaySingleLeak can find it later.
									TransDbHelper.getInstance(activity).insert(myCardInf);
									SPUtils.saveUserString(activity, "order", order);
									SPUtils.saveUserString(activity, "mycardauth", mycardauth);
									SPUtils.saveUserString(activity, "mycardtradeseq", mycardtradeseq);
									SPUtils.saveUserString(activity, "productid", productid);
									// The outcome of the payment screen arrives later in
									// onActivityResult.
									myCardPayResult(isTest,mycardauth);
								} else {
									onPay.OnMyCardPay(false, jsonFromResult(3, response));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								onPay.OnMyCardPay(false, jsonFromResult(3, response));
							}
						}
					}, str);
				} else {
					onPay.OnMyCardPay(isSuc, order);
				}
			}

		});
	}

	public String getOrder() {
		return mOrder;
	}

	public String getProductId() {
		return mProductId;
	}

	public void myCardPayInit(Activity activity) {
		mActivity = activity;
		sInstance = this;
		context = activity.getApplicationContext();
	}

	/**
	 * 启动mycard支付
	 **/
	public void myCardPayResult(boolean debug,String... extensions) {
		MyCardSDK myCardSDK = new MyCardSDK(mActivity);
		// extensions[0] 包含 myCard 前一个 API 取得的遊戲幣授權碼
		myCardSDK.StartPayActivityForResult(debug, extensions);
	}

	/**
	 * 修复漏单
	 **/
	public void myCardPaySingleLeak(final Activity activity) {
		// Every stored MyCard record is checked; only records whose accountid equals the current
		// user id are sent for verification, the rest are just logged.
		List<MyCardInf> myCardInfs = TransDbHelper.getInstance(activity).selectMycardList();
		if (myCardInfs == null || myCardInfs.size() <= 0) { // 返回为空
			return;
		}
		for (int i = 0; i < myCardInfs.size(); i++) {
			if (NetHandler.getInstance().getUserId().equals(myCardInfs.get(i).accountid)) {
				NetHandler.getInstance().verifyMyCardPaySingleLeak(activity, myCardInfs.get(i));
			} else {
				System.out.println("mycard漏单是否验证：userid-" + NetHandler.getInstance().getUserId() + " accountid-" + myCardInfs.get(i).accountid);
			}
		}
	}

	/**
	 * 返回处理
	 **/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent reports joyCode 4 and stops.
		if (data == null || "".equals(data)) {
			if (mOnPay != null)
				mOnPay.OnMyCardPay(false, jsonFromResult(4, "mycard返回为空"));
			return;
		}
		// Any other request code returns without calling back.
		if (requestCode == 9999) {
			try {
				String strRtnPaySDK = data.getStringExtra(Config.PaySDK_Result);
				JSONObject jsRtnData = new JSONObject(strRtnPaySDK);
				// Verification runs only when resultCode is RESULT_OK, returnCode is "1" and
				// payResult is "3"; every other case reports the SDK's JSON with joyCode 4.
				if (Activity.RESULT_OK == resultCode) {
					JoySdkLogger.d("js:" + jsRtnData.toString());
					String returnCode = jsRtnData.optString("returnCode");
					String payResult = jsRtnData.optString("payResult");
					JoySdkLogger.d("returnCode:" + returnCode +"      payResult:"+payResult);
					if ("1".equals(returnCode) && "3".equals(payResult)) {
						// Hands the stored record and the callback to NetHandler; no callback is
						// made here on this path.
						NetHandler.getInstance().verifyMyCardPay(mActivity, myCardInf,mOnPay);
					} else {
						mOnPay.OnMyCardPay(false, jsonFromResult(4, jsRtnData.toString()));
					}
				} else {
					mOnPay.OnMyCardPay(false, jsonFromResult(4, jsRtnData.toString()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mOnPay.OnMyCardPay(false, jsonFromResult(4, e.getLocalizedMessage()));
			}

		}
	}

	/**
	 * The message is JSON from jsonFromResult or a raw server response.
	 */
	public interface OnMyCardPay {
		void OnMyCardPay(boolean t, String msg);
	}

}
