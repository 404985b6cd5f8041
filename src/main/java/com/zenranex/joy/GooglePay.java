/*
 * Runs Google Play in-app purchases end to end on top of IabHelper and NetHandler, and recovers
 * purchases that were left unconsumed. init sets up the helper; pay then chains asynchronous
 * stages, each a static nested listener that reaches the GooglePay instance through its outer
 * chain: SKU details, a middle order and a Google order from the server, the purchase flow, the
 * consume, and server verification. Every stage reads and updates the shared mCurTrans and reports
 * through mOnPay, so only one pay flow can be pending at a time. queryInventoryAsync finds owned
 * purchases for the given SKUs, merges them with the rows that TransDbHelper stored before each
 * purchase, consumes them and asks the server to verify them. init must run before any other call,
 * the host activity must forward onActivityResult, and onDestroy ends use of the helper.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.pay.IabHelper;
import com.google.pay.IabHelper.OnConsumeFinishedListener;
import com.google.pay.IabHelper.OnConsumeMultiFinishedListener;
import com.google.pay.IabHelper.OnIabPurchaseFinishedListener;
import com.google.pay.IabHelper.OnIabSetupFinishedListener;
import com.google.pay.IabHelper.QueryInventoryFinishedListener;
import com.google.pay.IabHelper.QuerySkuDetailsFinishedListener;
import com.google.pay.IabResult;
import com.google.pay.Inventory;
import com.google.pay.Purchase;
import com.google.pay.SkuDetails;
import com.utils.JoySdkLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay {
	public static final String CHANNEL_NAME = "haiwai";
	
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
	
	private static final int PLAY_SERVICES_ERROR = 100;
	
	/**
	 * Set by init; ConsumeFinished and InventoryReceived pass it to NetHandler.
	 */
	Activity mActivity;
	
	/**
	 * Created in init and nulled by onDestroy. Every public entry point dereferences it inside a
	 * try block, so calling one before init or after onDestroy ends in that method's catch path.
	 */
	IabHelper mHelper;
	
	/**
	 * Held only while a pay flow is pending. A second pay() overwrites it, and the callbacks of
	 * the first flow would then report to the new listener.
	 */
	OnPay mOnPay;
	OnQueryInventory mOnQueryInventory;
	/**
	 * PaySkuDetailsQueried replaces this for each pay(). The purchase, consume and server-order callbacks
	 * all read and update it in place.
	 */
	TransInf mCurTrans = null; // 最新的充值数据
	
	TransDbHelper mDbHelper = null;
	
	/**
	 * Holds the SKUs that InventoryReceived checks for unconsumed purchases. It is refilled by each
	 * queryInventoryAsync call.
	 */
	ArrayList<String> mCurQuerySkus = new ArrayList<String>();
	
	// 检查设备上的Google Play服务是否可用
	private boolean checkPlayServices( Activity activity, OnInit listener ) {
      int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( activity );
      if ( resultCode != ConnectionResult.SUCCESS ) {
          if ( GooglePlayServicesUtil.isUserRecoverableError(resultCode) ) {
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
	
	
	public void init(Activity activity, OnInit listener) {	
		try {
			mActivity = activity;
			mHelper = new IabHelper(activity, "");
			mHelper.enableDebugLogging(false);
			// The stored transactions back both payInGoogle and the recovery in InventoryReceived,
			// so they must exist before any pay or queryInventoryAsync.
			mDbHelper = TransDbHelper.getInstance(activity);
			
			// The setup result reaches the listener later through SetupFinished. This catch only
			// covers failures thrown synchronously here, reported as code 100.
			mHelper.startSetup(new SetupFinished(this, listener));
					
			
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
			// Only synchronous failures arrive here. The listener can therefore be called twice if
			// SetupFinished also fires before the exception.
			listener.onInit(PLAY_SERVICES_ERROR, e.getLocalizedMessage());
			
		}		
	}
		
	/**
	 * Only results for GOOGLEPAY_REQUEST are handed to the helper, which then calls
	 * mPurchaseFinishedListener. Exceptions, including those after onDestroy has nulled mHelper,
	 * are only printed.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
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
			mHelper.dispose();
			mHelper = null;
		}
	}
		
	/**
	 * Flow: Play Services check (code 5), SKU details (PaySkuDetailsQueried), middle order, Google order,
	 * then payInGoogle. mOnPay is set first so every failure path can report, and each path nulls
	 * it afterwards.
	 */
	public void pay(Activity activity, String sku, String cpOrder, OnPay onPay) {	
		JoySdkLogger.d( "pay: " + sku);			
		try {
			
			mOnPay = onPay;			
			// A failed check reports code 5 at once, and mOnPay is left set.
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( activity );
		    if ( resultCode != ConnectionResult.SUCCESS ) {
		    	mOnPay.onPay(false, jsonFromResult(5, "No Google framework"));
		    } else {
				// querySkuDetailsAsync takes a list, so the single requested SKU is wrapped in
				// one.
				final ArrayList<String> skus = new ArrayList<String>();	
				skus.add(sku);
						
				mHelper.querySkuDetailsAsync(skus, "inapp", new PaySkuDetailsQueried(this, sku, cpOrder, activity));
		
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
			// Covers synchronous failures such as a null mHelper, and reports them as code 2.
			mOnPay.onPay(false, jsonFromResult(2, e.getLocalizedMessage()));
			mOnPay = null;
		}		
	}

	
	/**
	 * The request code that launchPurchaseFlow tags the purchase activity with, and that
	 * onActivityResult filters on.
	 */
	private static final int GOOGLEPAY_REQUEST = 10001;
	/**
	 * One listener instance is shared by every purchase, so it always works on the current
	 * mCurTrans and mOnPay.
	 */
	private OnIabPurchaseFinishedListener mPurchaseFinishedListener = new PurchaseFinished(this);
  	
	/**
	 * The transaction is stored before the purchase UI starts. If the app stops mid-purchase,
	 * InventoryReceived can still recover ext and accountid from this row. mCurTrans.order goes in as
	 * the developer payload and comes back on the Purchase.
	 */
	public void payInGoogle(Activity activity) {
		try {												
			System.out.println("-----获取订单成功时：" + mDbHelper.select());
			mDbHelper.insert(mCurTrans);
			// launchPurchaseFlow returns right away. The outcome arrives in PurchaseFinished once
			// onActivityResult forwards the activity result.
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

	
	
	/**
	 * Shared by every inventory query. It reads mCurQuerySkus and mOnQueryInventory at callback
	 * time, so a second query started before the first finishes changes what the first one reports
	 * and checks.
	 */
	private QueryInventoryFinishedListener mReceivedInventoryListener = new InventoryReceived(this);
	
	/**
	 * Results go to the listener through SkusDetailsQueried. An exception thrown here is only logged, and
	 * the listener is not called.
	 */
	public void querySkus(Activity activity, ArrayList<String> skus, final OnQuerySkusDetails listener) {
		try {		
			mHelper.querySkuDetailsAsync(skus, "inapp", new SkusDetailsQueried(this, listener));
		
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
		
	public void queryInventoryAsync(List<String> skus, OnQueryInventory mOnQueryInventory) {
		JoySdkLogger.d("查询用户具有的商品信息");
		try {
			// The parameter shadows the field, so the field is assigned through this.
			this.mOnQueryInventory = mOnQueryInventory;				
   		
			// The SKUs are copied rather than kept by reference, so later changes to the caller's
			// list do not alter the set that InventoryReceived checks.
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
			// The catch calls the parameter, which at this point is the same object as the field.
			mOnQueryInventory.onQueryInventory(false, e.getLocalizedMessage());
		}
	}

	/**
	 * IabHelper's setup response code (0 is OK) and its result text.
	 */
	public interface OnInit {
		/**
		 * Also called with code 100 and the exception message when init itself throws.
		 */
		void onInit(int code, String msg);
	}

	/**
	 * The result of one GooglePay.pay flow: JSON text carrying a joyCode.
	 */
	public interface OnPay {
		void onPay(boolean success, String trans);
	}

	/**
	 * success is true after owned purchases are handled, even when none were found. It is false
	 * with the failure message of the IabHelper query or of the exception.
	 */
	public interface OnQueryInventory {
		void onQueryInventory(boolean success, String msg);
	}

	/**
	 * On success msg is {"skus":[...]}, with sku, price, title, type, priceAmountMicros and
	 * priceCurrencyCode for each entry. On failure it is {"skus" : ""}.
	 */
	public interface OnQuerySkusDetails {
		void onQuerySkusDetails(boolean success, String msg);
	}

	/**
	 * Handles the end of the purchase flow that payInGoogle started.
	 */
	static class PurchaseFinished implements OnIabPurchaseFinishedListener {
		final GooglePay pay;
		PurchaseFinished(GooglePay pay) {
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
		    	// The Google order id, signature and purchase JSON are what
		    	// NetHandler.verifyGooglePay later receives through mCurTrans.
		    	pay.mCurTrans.googleOrder = purchase.getOrderId();
		      pay.mCurTrans.googleSignature = purchase.getSignature();
		     	pay.mCurTrans.googlePurchaseData = purchase.getOriginalJson();
		     	// Restores the order from the developer payload that payInGoogle sent, so the
		     	// order that comes back with the purchase wins.
		     	pay.mCurTrans.order = purchase.getDeveloperPayload();
		     	System.out.println("-----支付成功后:" + String.valueOf(pay.mCurTrans));
		     	// A non-empty sku on the selected row is read as a stored row existing. Removing
		     	// it and inserting again leaves a row that also holds the Google fields, for
		     	// recovery if a later step fails.
		     	if(!pay.mDbHelper.select(pay.mCurTrans).sku.isEmpty()) {
		     		pay.mDbHelper.remove(pay.mCurTrans);
		     	} 
		     	pay.mDbHelper.insert(pay.mCurTrans);

		    	// Consumption comes before server verification. If the app stops after this point,
		    	// the stored row is what the recovery path has left to go on.
		    	pay.mHelper.consumeAsync( purchase, new ConsumeFinished(this) );	        	
		    }
		}

	}

	/**
	 * Verifies a consumed purchase with the server. A failed consume reports code 4 and keeps the
	 * stored row, and the purchase stays owned for queryInventoryAsync to find.
	 */
	static class ConsumeFinished implements OnConsumeFinishedListener {
		final PurchaseFinished outer;
		ConsumeFinished(PurchaseFinished outer) {
			this.outer = outer;
		}

		@Override
		public void onConsumeFinished( Purchase purchase, IabResult result ) {
			if ( result.isSuccess() ) {   
				JoySdkLogger.d(" 商品在谷歌消费成功");   
	        	// 发送到服务端验证
	        	NetHandler.getInstance().verifyGooglePay(outer.pay.mActivity, outer.pay.mCurTrans, new PurchaseVerified(this));            				
			}			
			else {                    			
				JoySdkLogger.d( " 商品在谷歌消费失败，原因：" + result.getMessage());
	        	outer.pay.mOnPay.onPay(false, outer.pay.jsonFromResult(4, purchase.toString())); 
	        	outer.pay.mOnPay = null;              
	    	}        			
		}
	}

	/**
	 * The server's verdict on a consumed purchase. Code 1 settles it: the stored row goes and the pay
	 * succeeds; only the first call for a pay flow reports.
	 */
	static class PurchaseVerified implements NetHandler.OnVerifyGooglePay {
		final ConsumeFinished outer;
		PurchaseVerified(ConsumeFinished outer) {
			this.outer = outer;
		}

		@Override
		public void onVerifyGooglePay(String info) {
			GooglePay pay = outer.outer.pay;
			if (pay.mOnPay == null) {
				return;
			}
			// Stays 0 when info is not JSON or has no integer code, so such replies count as
			// failures.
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
				// Any code other than 1 reports code 3 and keeps the stored row.
				pay.mOnPay.onPay(false, pay.jsonFromResult(3, info));
			}
			pay.mOnPay = null;
		}
	}

	/**
	 * Turns the owned purchases among mCurQuerySkus into transactions, consumes them and reports
	 * through mOnQueryInventory.
	 */
	static class InventoryReceived implements QueryInventoryFinishedListener {
		final GooglePay pay;
		InventoryReceived(GooglePay pay) {
			this.pay = pay;
		}
		@Override
		public void onQueryInventoryFinished( IabResult result, final Inventory inventory ) {         	
	    	System.out.println("inventory:" + result.getResponse());        	
	    	if ( !result.isFailure() ) {        		
	           	System.out.println( "JoySdk, 查询在谷歌购买的商品成功");

	           	final List<Purchase> recoverConsumes = new ArrayList<Purchase>();	  

	           	for(String sku : pay.mCurQuerySkus) {	           		
	        		// A fresh TransInf for each SKU. It gets detail fields only when the inventory
	        		// has details for that SKU.
	        		TransInf recoverTrans = new TransInf();
		           	if(inventory.hasDetails(sku)) {
		           		SkuDetails skuDetails = inventory.getSkuDetails( sku );		           	
		           		Log.d("JoySdk", skuDetails.toString());     
			           	recoverTrans.description = skuDetails.getDescription();
			           	recoverTrans.price = skuDetails.getPrice();
			           	recoverTrans.sku = skuDetails.getSku();
			           	recoverTrans.title = skuDetails.getTitle();
			           	recoverTrans.type = skuDetails.getType();
			           	// Converts micros to units: 4990000 gives "4.99" and 1000000 gives "1".
			           	// Dividing by a power of ten always terminates, so BigDecimal.divide needs
			           	// no rounding mode here.
			           	recoverTrans.priceAmountMicros = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000)).toString();
			           	recoverTrans.priceCurrencyCode = skuDetails.getPriceCurrencyCode();            	
			           	System.out.println("JoySdk, 在谷歌查询到的已经购买的商品信息：" + skuDetails.toString());
		           	}	 

		           	if(inventory.hasPurchase(sku)) {
		           		Purchase purchase = inventory.getPurchase( sku );		           	
		           		System.out.println("JoySdk, 在谷歌已经购买的商品，需要去平台验证的信息：" + purchase.getOriginalJson());	
			           	recoverTrans.googleOrder = purchase.getOrderId();
			        	recoverTrans.googleSignature = purchase.getSignature();
			        	recoverTrans.order = purchase.getDeveloperPayload();
			        	recoverTrans.googlePurchaseData = purchase.getOriginalJson();    
		       			recoverConsumes.add(purchase);
		       			// The lookup happens after the Google fields are filled in, so any of them
		       			// can serve as the key. ext and accountid exist only in the row that
		       			// payInGoogle stored, so they are copied over before that row is replaced.
		       			TransInf dbTrans = pay.mDbHelper.select(recoverTrans);
			        	System.out.println("查漏单功能---查询存储数据：" + dbTrans);		        	
			        	if(!dbTrans.sku.isEmpty()) { 
			        		pay.mDbHelper.remove(dbTrans);
			        		recoverTrans.ext = dbTrans.ext; 
			        		recoverTrans.accountid = dbTrans.accountid;
			        	}
			        	System.out.println("-----谷歌查询存在漏单（没有消费）：" + recoverTrans);
			        	// Each recovered purchase is written back even when no stored row matched.
			        	// The row then holds only what Google returned.
			        	pay.mDbHelper.insert(recoverTrans);		        	
		           	}    		         
	           	}          

	           	// 消费Google没有完成消费的项目
	        	if(recoverConsumes.size() == 0) {     
	        		// 发到服务端，看是否成功处理过了            		
	        		NetHandler.getInstance().verifyLeakGooglePay(pay.mActivity);
	        		// With nothing to consume, success carries the inventory text.
	        		pay.mOnQueryInventory.onQueryInventory(true, inventory.toString());
	        		return;
	           	} else {
		        	// RecoveredPurchasesConsumed runs the server check and reports once the whole batch is
		        	// consumed.
		        	pay.mHelper.consumeAsync(recoverConsumes, new RecoveredPurchasesConsumed(this, result));	
	        	}

	    	} else {        		       		
	    		System.out.println( "JoySdk, 查询在谷歌购买的商品失败, 原因:" + result.getMessage());
	    		pay.mOnQueryInventory.onQueryInventory(false, result.getMessage());
	    	}
		}
	}

	/**
	 * Runs once the batch consume of recovered purchases finishes.
	 */
	static class RecoveredPurchasesConsumed implements OnConsumeMultiFinishedListener  {
		final InventoryReceived outer;
		private final IabResult result;
		RecoveredPurchasesConsumed(InventoryReceived outer, IabResult result) {
			this.outer = outer;
			this.result = result;
		}

		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> result) {
			System.out.println("漏单消费");
	    		// 发到服务端，看是否成功处理过了
			NetHandler.getInstance().verifyLeakGooglePay(outer.pay.mActivity);
			// Reports the stored inventory-query result, not the list of consume results passed in
			// as a parameter of the same name.
			outer.pay.mOnQueryInventory.onQueryInventory(true, this.result.toString());
		}         	        	
	}

	static class SetupFinished implements OnIabSetupFinishedListener {
		final GooglePay pay;
		private final OnInit listener;
		SetupFinished(GooglePay pay, OnInit listener) {
			this.pay = pay;
			this.listener = listener;
		}

		   @Override
		   public void onIabSetupFinished( IabResult result ) {
		       // Passes the helper's response code through unchanged, so callers compare it with
		       // IabHelper's codes.
		       listener.onInit( result.getResponse(), result.toString() );	
		   }
	}

	static class SkusDetailsQueried implements QuerySkuDetailsFinishedListener {
		final GooglePay pay;
		private final OnQuerySkusDetails listener;
		SkusDetailsQueried(GooglePay pay, OnQuerySkusDetails listener) {
			this.pay = pay;
			this.listener = listener;
		}

		@Override
		public void onQuerySkuDetailsFinished(IabResult result, List<SkuDetails> skusDetails) {
			if(result.isFailure()) {
				if(listener != null)
					listener.onQuerySkusDetails(false, "{\"skus\" : \"\"}");	
			} else {				
				try {
					JSONObject jsonSkus = new JSONObject();
					JSONArray jsonSkusArr = new JSONArray();
					jsonSkus.put("skus", jsonSkusArr);
					for(SkuDetails skuDetails : skusDetails) {					
						// Micros to units, for example 990000 gives "0.99".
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
					if(listener != null)
						listener.onQuerySkusDetails(true, jsonSkus.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}										
		}
	}

	/**
	 * The first stage after pay(): it fills a new mCurTrans from the SKU details, then asks the
	 * server for a middle order.
	 */
	static class PaySkuDetailsQueried implements QuerySkuDetailsFinishedListener {
		final GooglePay pay;
		private final String sku;
		private final String cpOrder;
		private final Activity activity;							
		PaySkuDetailsQueried(GooglePay pay, String sku, String cpOrder, Activity activity) {
			this.pay = pay;
			this.sku = sku;
			this.cpOrder = cpOrder;
			this.activity = activity;
		}

		@Override
		public void onQuerySkuDetailsFinished(IabResult result,	final List<SkuDetails> skusDetails) {
			if(result.isFailure()) {			
				JoySdkLogger.d( " 查询商品详细信息失败，原因: " + result.getMessage());
				pay.mOnPay.onPay(false, pay.jsonFromResult(4, result.toString()));
				pay.mOnPay = null;
			} else {
				// A successful query that returns no details means the SKU is not configured. It
				// is reported as code 4, the same as a failed query.
				int size = skusDetails.size();
				if(size == 0) {
					JoySdkLogger.d( " 查询商品详细信息失败，谷歌后台没有配置商品");
					pay.mOnPay.onPay(false, pay.jsonFromResult(4, result.toString()));
					pay.mOnPay = null;
				} else {	
					pay.mCurTrans = new TransInf();
					for(SkuDetails skuDetails : skusDetails) {							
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
						break;//只考虑查询一个商品									
					}	

					// The middle order is requested with the SKU passed to pay() and the decimal
					// price, for example "0.99", taken from mCurTrans.
					NetHandler.getInstance().requestMiddleOrder(sku, pay.mCurTrans.priceAmountMicros,
							cpOrder, new MiddleOrderRequested(this, activity));								
				}
			}										
		}																	
	}

	/**
	 * Stores the server's "order" as mCurTrans.ext and then requests the Google order. A reply
	 * without "order", or one that is not JSON, reports code 3, and a failed request reports code
	 * 2.
	 */
	static class MiddleOrderRequested implements NetHandler.OnRequestMiddleOrder {
		final PaySkuDetailsQueried outer;
		private final Activity activity;
		MiddleOrderRequested(PaySkuDetailsQueried outer, Activity activity) {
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
					outer.pay.mOnPay.onPay(false, outer.pay.jsonFromResult(3, data));
					outer.pay.mOnPay = null;
					return;
				}

				// ext goes to the server with the SKU, price and currency. The Google order
				// returned for it becomes the developer payload in payInGoogle.
				NetHandler.getInstance().requestGooglePayOrder(
						activity, outer.pay.mCurTrans.sku, outer.pay.mCurTrans.priceAmountMicros,
						outer.pay.mCurTrans.priceCurrencyCode,
						outer.pay.mCurTrans.ext, new GooglePayOrderRequested(this, activity) );					
			} else {
				Log.d("JoySdk", "pay: request middle order fail");
				outer.pay.mOnPay.onPay(false, outer.pay.jsonFromResult(2, data));
				outer.pay.mOnPay = null;												
			}												
		}
	}

	/**
	 * The last server stage before the purchase UI opens.
	 */
	static class GooglePayOrderRequested implements NetHandler.OnRequestGooglePayOrder {
		final MiddleOrderRequested outer;
		private final Activity activity;
		GooglePayOrderRequested(MiddleOrderRequested outer, Activity activity) {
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
					// accountid is captured now, before the purchase, so the row that payInGoogle
					// stores can give it back to InventoryReceived later.
					outer.outer.pay.mCurTrans.accountid = NetHandler.getInstance().getUserId();
					// payInGoogle catches its own failures and reports them as code 4. This catch
					// therefore sees only a missing or invalid "order" and errors thrown before
					// the call, which it reports as code 3.
					outer.outer.pay.payInGoogle(activity);
				} catch (Exception e) {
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
}
