package com.zenranex.joy;

import org.json.JSONObject;

/**
 * The server's verdict on a consumed purchase. Code 1 settles it: the stored row goes and the pay
 * succeeds; only the first call for a pay flow reports.
 */
class GooglePay$1$1$1 implements NetHandler.OnVerifyGooglePay {
	final GooglePay$1$1 outer;
	GooglePay$1$1$1(GooglePay$1$1 outer) {
		this.outer = outer;
	}

	@Override
	public void onVerifyGooglePay(String info) {
		GooglePay pay = outer.outer.pay;
		if (pay.mOnPay == null) {
			return;
		}
		int code = 0;
		try {
			code = new JSONObject(info).getInt("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (code == 1) {
			pay.mDbHelper.remove(pay.mCurTrans);
			pay.mOnPay.onPay(true, pay.jsonFromResult(1, info));
		} else {
			pay.mOnPay.onPay(false, pay.jsonFromResult(3, info));
		}
		pay.mOnPay = null;
	}
}
