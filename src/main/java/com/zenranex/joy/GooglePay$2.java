package com.zenranex.joy;

import android.util.Log;

import com.google.pay.IabHelper$QueryInventoryFinishedListener;
import com.google.pay.IabResult;
import com.google.pay.Inventory;
import com.google.pay.Purchase;
import com.google.pay.SkuDetails;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Recovers purchases Google still holds unconsumed. It merges each one with its stored row,
 * consumes them all, then asks the server to settle.
 */
class GooglePay$2 implements IabHelper$QueryInventoryFinishedListener {
	final GooglePay pay;
	GooglePay$2(GooglePay pay) {
		this.pay = pay;
	}
	@Override
	public void onQueryInventoryFinished( IabResult result, final Inventory inventory ) {         	
    	System.out.println("inventory:" + result.getResponse());        	
    	if ( !result.isFailure() ) {        		
           	System.out.println( "JoySdk, 查询在谷歌购买的商品成功");
           	           	
           	final List<Purchase> recoverConsumes = new ArrayList<Purchase>();	  
           	
           	// Only SKUs from the last queryInventoryAsync are checked; other owned items are left
           	// alone.
           	for(String sku : pay.mCurQuerySkus) {	           		
        		TransInf recoverTrans = new TransInf();
	           	if(inventory.hasDetails(sku)) {
	           		SkuDetails skuDetails = inventory.getSkuDetails( sku );		           	
	           		Log.d("JoySdk", skuDetails.toString());     
		           	recoverTrans.description = skuDetails.getDescription();
		           	recoverTrans.price = skuDetails.getPrice();
		           	recoverTrans.sku = skuDetails.getSku();
		           	recoverTrans.title = skuDetails.getTitle();
		           	recoverTrans.type = skuDetails.getType();
		           	// Micros to main units, e.g. 1990000 becomes "1.99". Dividing by 10^6 always
		           	// terminates, so BigDecimal.divide cannot throw here.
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
	       			// ext and accountid exist only in the stored row, not on Google's Purchase, so
	       			// they are copied across before that row is replaced.
	       			TransInf dbTrans = pay.mDbHelper.select(recoverTrans);
		        	System.out.println("查漏单功能---查询存储数据：" + dbTrans);		        	
		        	if(!dbTrans.sku.isEmpty()) { 
		        		pay.mDbHelper.remove(dbTrans);
		        		recoverTrans.ext = dbTrans.ext; 
		        		recoverTrans.accountid = dbTrans.accountid;
		        	}
		        	System.out.println("-----谷歌查询存在漏单（没有消费）：" + recoverTrans);
		        	// Inserted even when nothing was stored, in which case ext and accountid stay
		        	// unset.
		        	pay.mDbHelper.insert(recoverTrans);		        	
	           	}    		         
           	}          
           	             	           	          	
           	// 消费Google没有完成消费的项目
        	if(recoverConsumes.size() == 0) {     
        		// 发到服务端，看是否成功处理过了            		
        		NetHandler.getInstance().verifyLeakGooglePay(pay.mActivity);
        		pay.mOnQueryInventory.onQueryInventory(true, inventory.toString());
        		return;
           	} else {
	        	// GooglePay$2$1 runs the server check and reports once the whole batch is
	        	// consumed.
	        	pay.mHelper.consumeAsync(recoverConsumes, new GooglePay$2$1(this, result));	
        	}
           		
    	} else {        		       		
    		System.out.println( "JoySdk, 查询在谷歌购买的商品失败, 原因:" + result.getMessage());
    		pay.mOnQueryInventory.onQueryInventory(false, result.getMessage());
    	}
	}
}
