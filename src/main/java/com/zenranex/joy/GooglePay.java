package com.zenranex.joy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.pay.IabHelper;
import com.google.pay.IabHelper$OnIabPurchaseFinishedListener;
import com.google.pay.IabHelper$QueryInventoryFinishedListener;
import com.utils.JoySdkLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps IabHelper for one purchase at a time. mOnPay and mCurTrans are shared by every async
 * callback of a pay flow, so a second pay() before the first finishes takes over both.
 */
public class GooglePay {
	public static final String CHANNEL_NAME = "haiwai";
	
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
	
	private static final int PLAY_SERVICES_ERROR = 100;
	
	Activity mActivity;
	
	IabHelper mHelper;
	
	GooglePay$OnPay mOnPay;
	GooglePay$OnQueryInventory mOnQueryInventory;
	/**
	 * GooglePay$5 replaces this for each pay(). The purchase, consume and server-order callbacks
	 * all read and update it in place.
	 */
	TransInf mCurTrans = null; // 最新的充值数据
	
	TransDbHelper mDbHelper = null;
	
	/**
	 * Holds the SKUs that GooglePay$2 checks for unconsumed purchases. It is refilled by each
	 * queryInventoryAsync call.
	 */
	ArrayList<String> mCurQuerySkus = new ArrayList<String>();
	
	// 检查设备上的Google Play服务是否可用
	private boolean checkPlayServices( Activity activity, GooglePay$OnInit listener ) {
      int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( activity );
      if ( resultCode != ConnectionResult.SUCCESS ) {
          if ( GooglePlayServicesUtil.isUserRecoverableError(resultCode) ) {
          	// Returns false either way. A user-recoverable error also shows Google's resolution
          	// dialog under request code 1000.
          	GooglePlayServicesUtil.getErrorDialog( resultCode, activity,  PLAY_SERVICES_RESOLUTION_REQUEST).show();
          } else {
          	JoySdkLogger.e("This device is not supported");
          }
          return false;
      }
      return true;
	}
	
	// 构造带joyCode的结果数据
	final String jsonFromResult(int code, String data) { 
		try {
			
			if(data == null || "".equals(data)) {
				JSONObject object = new JSONObject();
				object.put("joyCode", code);			
				return object.toString();
			}else {
				JSONObject object = null;
				if(data.contains("{")) {
					object = new JSONObject(data);	
					object.put("joyCode", code);	
				}
				else {
					object = new JSONObject();	
					object.put("joyCode", code);
					object.put("data", data);
				}		
				return object.toString();
			}									
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	public void init(Activity activity, GooglePay$OnInit listener) {	
		try {
			mActivity = activity;
			mHelper = new IabHelper(activity, "");
			mHelper.enableDebugLogging(false);
			mDbHelper = TransDbHelper.getInstance(activity);
			
			// The setup result reaches the listener later through GooglePay$3. This catch only
			// covers failures thrown synchronously here, reported as code 100.
			mHelper.startSetup(new GooglePay$3(this, listener));
					
			
		} catch(Exception e) {
			JoySdkLogger.d( "谷歌支付系统初始化失败，请检查如下情况：");
			JoySdkLogger.d( "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
			JoySdkLogger.d( "2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
			JoySdkLogger.d( "3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
			JoySdkLogger.d( "4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
			JoySdkLogger.d( "5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
			JoySdkLogger.d( "6. 请检查APK签名是否与提交给谷歌的APK相同");
			JoySdkLogger.d( "7. 请检查APK VersionCode是否与提交给谷歌的APK相同");
			e.printStackTrace();
			listener.onInit(PLAY_SERVICES_ERROR, e.getLocalizedMessage());
			
		}		
	}
		
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Only the purchase flow's request code is forwarded to IabHelper.
		if ( requestCode == GOOGLEPAY_REQUEST ) {
			try {
				mHelper.handleActivityResult(requestCode, resultCode, data);
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	public void onDestroy() {
		if (mHelper != null) {
			// After this, calls that use mHelper fail inside their own try blocks.
			mHelper.dispose();
			mHelper = null;
		}
	}
		
	/**
	 * Flow: Play Services check (code 5), SKU details (GooglePay$5), middle order, Google order,
	 * then payInGoogle. mOnPay is set first so every failure path can report, and each path nulls
	 * it afterwards.
	 */
	public void pay(Activity activity, String sku, String cpOrder, GooglePay$OnPay onPay) {	
		JoySdkLogger.d( "pay: " + sku);			
		try {
			
			mOnPay = onPay;			
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( activity );
		    if ( resultCode != ConnectionResult.SUCCESS ) {
		    	mOnPay.onPay(false, jsonFromResult(5, "No Google framework"));
		    } else {
				final ArrayList<String> skus = new ArrayList<String>();	
				skus.add(sku);
						
				mHelper.querySkuDetailsAsync(skus, "inapp", new GooglePay$5(this, sku, cpOrder, activity));
		
		    }
		} catch(Exception e) {
			e.printStackTrace();
			Log.d("JoySdk", "获取谷歌后台配置的商品信息失败");
			Log.d("JoySdk", "请检查如下情况：");
			Log.d("JoySdk", "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
			Log.d("JoySdk", "2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
			Log.d("JoySdk", "3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
			Log.d("JoySdk", "4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
			Log.d("JoySdk", "5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
			Log.d("JoySdk", "6. 请检查APK签名是否与提交给谷歌的APK相同");
			Log.d("JoySdk", "7. 请检查APK VersionCode是否与提交给谷歌的APK相同");
			Log.d("JoySdk", "8. 请检查是否在谷歌后台正确配置了商品");
			mOnPay.onPay(false, jsonFromResult(2, e.getLocalizedMessage()));
			mOnPay = null;
		}		
	}

	
	private static final int GOOGLEPAY_REQUEST = 10001;
	private IabHelper$OnIabPurchaseFinishedListener mPurchaseFinishedListener = new GooglePay$1(this);
  	
	/**
	 * The transaction is stored before the purchase UI starts. If the app stops mid-purchase,
	 * GooglePay$2 can still recover ext and accountid from this row. mCurTrans.order goes in as
	 * the developer payload and comes back on the Purchase.
	 */
	public void payInGoogle(Activity activity) {
		try {												
			System.out.println("-----获取订单成功时：" + mDbHelper.select());
			mDbHelper.insert(mCurTrans);
			mHelper.launchPurchaseFlow(activity, mCurTrans.sku, GOOGLEPAY_REQUEST, mPurchaseFinishedListener, mCurTrans.order);
		}catch ( Exception e ) {
			e.printStackTrace();
        	mOnPay.onPay(false, jsonFromResult(4, e.getLocalizedMessage()));	
        	mOnPay = null;
            
            Log.d("JoySdk", "启动谷歌支付失败");
        	Log.d("JoySdk", "请检查如下情况：");
        	Log.d("JoySdk", "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
        	Log.d("JoySdk", "2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
        	Log.d("JoySdk", "3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
        	Log.d("JoySdk", "4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
        	Log.d("JoySdk", "5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
        	Log.d("JoySdk", "6. 请检查APK签名是否与提交给谷歌的APK相同");
        	Log.d("JoySdk", "7. 请检查APK VersionCode是否与提交给谷歌的APK相同");  
        	Log.d("JoySdk", "8. 请检查是否在谷歌后台正确配置了商品");
		}						
	}

	
	
	private IabHelper$QueryInventoryFinishedListener mReceivedInventoryListener = new GooglePay$2(this);
	
	/**
	 * Results go to the listener through GooglePay$4. An exception thrown here is only logged, and
	 * the listener is not called.
	 */
	public void querySkus(Activity activity, ArrayList<String> skus, final GooglePay$OnQuerySkusDetails listener) {
		try {		
			mHelper.querySkuDetailsAsync(skus, "inapp", new GooglePay$4(this, listener));
		
		} catch(Exception e) {
			e.printStackTrace();
			Log.d("JoySdk", "获取谷歌后台配置的商品列表失败");
        	Log.d("JoySdk", "请检查如下情况：");
        	Log.d("JoySdk", "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
        	Log.d("JoySdk", "2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
        	Log.d("JoySdk", "3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
        	Log.d("JoySdk", "4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
        	Log.d("JoySdk", "5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
        	Log.d("JoySdk", "6. 请检查APK签名是否与提交给谷歌的APK相同");
        	Log.d("JoySdk", "7. 请检查APK VersionCode是否与提交给谷歌的APK相同");  
        	Log.d("JoySdk", "8. 请检查是否在谷歌后台正确配置了商品");
		}		
	}
		
	/**
	 * The parameter shadows the field of the same name; the catch block reports through the
	 * parameter. The listener reads mCurQuerySkus, so it must be filled before the query starts.
	 */
	public void queryInventoryAsync(List<String> skus, GooglePay$OnQueryInventory mOnQueryInventory) {
		JoySdkLogger.d("查询用户具有的商品信息");
		try {
			this.mOnQueryInventory = mOnQueryInventory;				
   		
			mCurQuerySkus.clear();
			for(String sku : skus) {
				mCurQuerySkus.add(sku);
			}
			
			mHelper.queryInventoryAsync( mReceivedInventoryListener );
						
		} catch(Exception e) {
			JoySdkLogger.d("查询用户具有的商品信息失败，异常信息：" + e.getMessage());
			JoySdkLogger.d( "请检查如下情况：");
			JoySdkLogger.d( "1. 请检查手机上是否有谷歌框架（可以查看是否有谷歌商店）");
			JoySdkLogger.d( "2. 请检查手机上是否有谷歌账号（可以进入谷歌商店看是否有账号）");
			JoySdkLogger.d( "3. 请检查谷歌账号是否能够支付（可以进入谷歌商店看是否有能花钱购买的app）");
			JoySdkLogger.d( "4. 请检查谷歌账号是否是测试账号（去谷歌后台查看）");
			JoySdkLogger.d( "5. 请检查谷歌账号是接收了测试邀请（去谷歌后台获取测试邀请链接打开）");
			JoySdkLogger.d( "6. 请检查APK签名是否与提交给谷歌的APK相同");
			JoySdkLogger.d( "7. 请检查APK VersionCode是否与提交给谷歌的APK相同");
			JoySdkLogger.d( "8. 请检查是否在谷歌后台正确配置了商品");
			mOnQueryInventory.onQueryInventory(false, e.getLocalizedMessage());
		}
	}

	
	
}
