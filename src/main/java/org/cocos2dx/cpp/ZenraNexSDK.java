/*
 * Wraps the JoySdk account and payment SDK, Facebook, Adjust, analytics, Vungle, AdColony, Google
 * Play Games and Helpshift behind one lazily created singleton. initSDK must run first: it stores
 * the activity, reads resource values that pay and the log methods use later, and registers the
 * JoySdk, Vungle and AdColony listeners. Each request method that takes a callback stores it in
 * the shared callback field. The asynchronous listeners answer through whichever callback was
 * stored last, wrapping results in JSON with status or resultCode fields. onActivityResult,
 * onPause, onResume and onDestroy forward activity lifecycle events to the SDKs.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.helpshift.support.dm;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.zenranex.joy.JoySdk;
import com.zenranex.joy.JoySdkListener;
import com.zenranex.joy.JoySdkReqCode;
import com.zenranex.stat.LJStatistics;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenraNexSDK {
	final VunglePub vunglePub = VunglePub.getInstance();
	Activity activity;
	private static ZenraNexSDK instance = null;

    /**
     * Read from resources in initSDK; serverId goes into the pay message and the analytics calls.
     */
    private String serverId;
    private String channelId;

    private boolean debug;

    private ZenraNexSDK() {
    }

    public static synchronized ZenraNexSDK getInstance(){
        if(null == instance){
            instance = new ZenraNexSDK();
        }
        return instance;
    }

	/**
	 * Values of the JSON action field: callCommon dispatches on them, and share and ad results
	 * echo them back.
	 */
	public static final int ACTION_FACEBOOK_INVITED_FRIENDS = 1;
	public static final int ACTION_FACEBOOK_SHARE = 2;
	
	public static final int ACTION_LOG_SDK_LOGIN = 11;
	public static final int ACTION_LOG_SDK_PAY_CREATE = 12;
	public static final int ACTION_LOG_SDK_PAY_SUCCESS = 13;
	public static final int ACTION_LOG_SDK_REGISTER_LOGIN_CREATEROLE = 19;
	
	public static final int ACTION_SHOW_AD = 32;
	
	public static final int ACTION_LOG_SDK_USE_DIAMOND = 14;
	public static final int ACTION_LOG_SDK_COMPLETED_NEW_PLAYER_COURSE = 21;
	public static final int ACTION_GOOGLE_TROPHY_RANK = 31;

    public static final int ACTION_HELPSHIFT_CONVERSATION = 101;

	public static final int COMMON_ACTION_FULL_SCREEN = 1001;
	
	
	/**
	 * Overwritten by each request that takes a callback, so any result still pending goes to the
	 * most recent one.
	 */
	IZenraNexCallback callback;
	/**
	 * Kept from the last pay call so onPayFinished can copy them into the result.
	 */
	String productId;
	String extInfo;
	
	public void initSDK(Activity act){
		activity = act;
		
		JoySdk.getInstance().init(act, new JoySdkListener() {
			
			@Override
			public void onShareFinished(int reqCode, String msg) {
				try
				{
					JSONObject jo = new JSONObject();
					// Any message other than success, ignoring case, reports status 0.
					if (msg.toLowerCase().equals("success"))
					{
						jo.put("status", 1);
					}else
					{
						jo.put("status", 0);
					}
					// Any other code leaves action unset.
					if (reqCode == JoySdkReqCode.FBSHARELINK)
					{
						jo.put("action", ACTION_FACEBOOK_SHARE);
					}else if (reqCode == JoySdkReqCode.FBINVITEID)
					{
						jo.put("action", ACTION_FACEBOOK_INVITED_FRIENDS);
					}
					callback.commonCallback(jo.toString());
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}

			}
			
			@Override
			public void onPayFinished(int arg0, String arg1) {
				MyLog.i("onPayFinished code:" + arg0 + "  data:" + arg1);
				try
				{
					JSONObject jo = new JSONObject(arg1);
					
					// Only request code 234, the one pay passes to JoySdk.pay, produces a pay
					// callback; other codes return without reporting.
					if (arg0 != 234)
					{
						return;
					}

					// Defaults to failure and sets status 1 only when joyCode is 1; for example
					// joyCode 2 keeps status 0. A missing joyCode throws before payCallback, so no
					// result is sent.
					jo.put("status", 0);
					jo.put("memo", "fail");

                    jo.put("productId", productId);
                    jo.put("extInfo", extInfo);

					int code = jo.getInt("joyCode");
					if (code == 1)
					{
						jo.put("status", 1);
						jo.put("memo", "支付成功");
					}
					callback.payCallback(jo.toString());
				}catch(Exception e)
				{
					e.printStackTrace();
				}

			}
			
			@Override
			public void onLogOutFinished() {
				
			}
			
			@Override
			public void onLoginFinished(int reqCode, String msg) {
				MyLog.i("onLoginFinished code:" + reqCode + "  data:" + msg);
				try
				{
					JSONObject jo = new JSONObject(msg);
					jo.put("status", 0);
					jo.put("memo", "登录失败");
					// Same rule as pay: status becomes 1 only when joyCode is 1, and a missing
					// joyCode means no login callback at all.
					int code = jo.getInt("joyCode");
					if (code == 1)
					{
						jo.put("status", 1);
						jo.put("memo", "登录成功");
					}
					callback.loginCallback(jo.toString());
					
					//恢复消耗性道具,请发送所有的道具（消耗，非消耗，订阅）,
					if (code == 1)
					{
						// After a successful login, passes every product ID in the product string
						// array resource to JoySdk to check ongoing purchases.
						ArrayList<String> product = new ArrayList<>();
						String[] productInstance = activity.getResources().getStringArray(R.array.product);
						for (int i = 0; i < productInstance.length; i++) {
							product.add(productInstance[i]);
						}
						JoySdk.getInstance().checkOngoingPurchases(product);
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}

			}
			
			@Override
			public void onInitFinished(int reqCode, String msg) {
				MyLog.i("onInitFinished  code:" + reqCode + "  data:" + msg);

			}
			
			@Override
			public void onBindFinished(int reqCode, String msg) {
				
			}
		});

        serverId = act.getResources().getString(R.string.serverId);
        channelId = act.getResources().getString(R.string.channelId);

        /*
         * Facebook
         */
        FacebookSdk.sdkInitialize(act.getApplicationContext());

        /*
         * 游境组数据分析
         */
        String lj_appId = act.getResources().getString(R.string.lj_appId);
        String lj_secret = act.getResources().getString(R.string.lj_secret);
        LJStatistics.getInstance().init(act, lj_appId, channelId, lj_secret, false);

        /*
         * Vungle
         */
        String vungle_id = act.getResources().getString(R.string.vungle_id);
        // The global ad config is set to incentivized, with the back button not enabled right
        // away, before the Vungle listener is attached.
        vunglePub.init(act, vungle_id);
        AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();

        globalAdConfig.setBackButtonImmediatelyEnabled(false);
        globalAdConfig.setIncentivized(true);
        vunglePub.setEventListeners(vungleListener);

        /*
         * AdColony
         */
        AdColony.configure(act, "version:2.3.5,store:google", act.getResources().getString(R.string.colony_id), act.getResources().getStringArray(R.array.colony_zone_id));
        // Only the reward listener is registered globally; the start and attempt listener is
        // attached to each ad in showVedioAd.
        AdColony.addV4VCListener(adColonyV4VCListener);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// The activity must forward its results here so JoySdk receives the results of the screens
		// it opens.
		JoySdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public void onDestroy(Activity act){
		JoySdk.getInstance().onDestroy(act);
		// Clears the Vungle listeners; the AdColony reward listener added in initSDK is not
		// removed here.
		vunglePub.clearEventListeners();
	}
	
	public void pay(String payInfo, IZenraNexCallback cb)
	{
		callback = cb;
        try {
			// A missing accountName, productId, extInfo or clientIp throws JSONException, and no
			// payment starts.
			JSONObject payInfoJson = new JSONObject(payInfo);
			String accountName = payInfoJson.getString("accountName");
			productId = payInfoJson.getString("productId");
			extInfo = payInfoJson.getString("extInfo");
			String clientIp = payInfoJson.getString("clientIp");

            String channelId = activity.getResources().getString(R.string.channelId);
            String transMessage = serverId + "|" + channelId + "|" + accountName + "|" + clientIp + "|" + this.getLocalMacAddress() + "|" + extInfo;

            // 234 is the request code that onPayFinished accepts.
            JoySdk.getInstance().pay(productId, transMessage, 234);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void login(IZenraNexCallback cb)
	{
		callback = cb;
		
		JoySdk.getInstance().login(activity, 7);
	}

	public void facebookInvitedFriends(String info, IZenraNexCallback cb)
	{
		try
		{
			JSONObject jo = new JSONObject(info);
			callback = cb;
			String appUrl = jo.getString("appUrl");
			String pictureUrl = jo.getString("imageUrl");

			JoySdk.getInstance().inviteFriends(appUrl, pictureUrl);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public void facebookShare(String info, IZenraNexCallback cb)
	{
		try
		{
			JSONObject jo = new JSONObject(info);
			callback = cb;
			String appUrl = jo.getString("appUrl");
			String pictureUrl = jo.getString("imageUrl");
			String desc = jo.getString("content");
			String title = jo.getString("title");
			// getString throws on a missing title, so this fallback to appName runs only for an
			// empty title.
			if (title == null || "".equals(title))
			{
				title = jo.getString("appName");
			}

			JoySdk.getInstance().sharedFbLink(appUrl, title, desc, pictureUrl, null);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void logLogin(String info)
	{
		try
		{
			JSONObject jo = new JSONObject(info);
			String accountName = jo.getString("accountName");
			
			String roleName = jo.getString("roleName");
			
			String clientIp = jo.getString("clientIp");
			
			// accountName fills both of the first two ID arguments.
			LJStatistics.getInstance().onLogin(activity, accountName, accountName, roleName, serverId, clientIp);
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void logRegister(String info)
	{
		try
		{
			JSONObject jo = new JSONObject(info);
			String accountName = jo.getString("accountName");
			String roleName = jo.getString("roleName");
			
			String clientIp = jo.getString("clientIp");
			
			Adjust.trackEvent(new AdjustEvent("zbl2p0"));
			AppEventsLogger.newLogger(activity).logEvent("fb_mobile_complete_registration");
			
			LJStatistics.getInstance().onRegister(activity, accountName, accountName, roleName, serverId, clientIp);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public void logPayCreate(String info)
	{
		try
		{
			JSONObject jo = new JSONObject(info);
			String orderId = jo.getString("orderId");
			String goodsId = jo.getString("productId");
			
			int money = jo.getInt("money");
			String moneyType = jo.getString("moneyType");
			int diamond = jo.getInt("diamond");
			String payType = jo.getString("payType");
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public void logPaySuccess(String info)
	{
		try
		{
			JSONObject jo = new JSONObject(info);
			String orderId = jo.getString("orderId");
			int money = jo.getInt("money");
			String moneyType = jo.getString("moneyType");
			
			String accountName = jo.getString("accountName");
			String roleName = jo.getString("roleName");
			
			AdjustEvent event = new AdjustEvent("gfn7ce");
			// Revenue goes to Adjust first and then to Facebook; Currency.getInstance throws for
			// an unknown currency code, which lands in catch after the Adjust event is already
			// sent.
			event.setRevenue(money, moneyType);
			Adjust.trackEvent(event);
			
			
			AppEventsLogger.newLogger(activity).logPurchase(
			  	BigDecimal.valueOf(money), 
			  	Currency.getInstance(moneyType));
			
			

		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public void logUseDiamonds(String info)
	{
		try
		{
			JSONObject jo = new JSONObject(info);
			String goodsId = jo.getString("goodsId");
			int diamonds = jo.getInt("diamonds");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public void logCompletedNewPlayerCourse(String info)
	{
		try
		{
			JSONObject jo = new JSONObject(info);
			Adjust.trackEvent(new AdjustEvent("fldpj8"));
			AppEventsLogger.newLogger(activity).logEvent("Completed Tutorial");
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public void googleTrophyRankChange(String info)
	{
		try
		{
			JSONObject jo = new JSONObject(info);
			int score = jo.getInt("score");
			// Reads the Google client from JoySdk; achievements are sent only while it is
			// connected.
			GoogleApiClient googleApiClient = JoySdk.getInstance().mGoogleAuthAPP.getGoogleApiClient();
			if (googleApiClient != null && googleApiClient.isConnected()) {
				String[] google_trophy_id = activity.getResources()
						.getStringArray(R.array.google_trophy_id);
				for (int i = 0; i < google_trophy_id.length; i++) {
					// Trophy i unlocks at score 100*(i+1). A score of 250 unlocks indexes 0 and 1
					// (thresholds 100 and 200) but not 2 (300). Each call unlocks every threshold
					// reached again.
					if (score >= 100 * (i + 1)) {
						Games.Achievements.unlock(googleApiClient,
								google_trophy_id[i]);
						MyLog.i("zenranex unlock "+i+"=======================" + google_trophy_id[i]);
					}

				}
			}else
			{
				MyLog.i("zenranex====================googleApiClient is null or disConnected");
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public Activity getActivity()
	{
		return activity;
	}
	
	public boolean getDebug()
	{
		return this.debug;
	}

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

	/**
	 * Must be paired with onResume from the activity lifecycle so video ads stop and start with
	 * the activity.
	 */
	public void onPause() {
		// 暂停所有视频广告
		vunglePub.onPause();
		AdColony.pause();
	}
	
	public void onResume() {
		// 恢复所有视频广告
		vunglePub.onResume();
		AdColony.resume(activity);
	}
	
	private String intToIp(int ipAddress) {
		return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
				+ ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
	}

	private String getLocalIpAddress() {
		String ipAddress = "";
		try {
			WifiManager wifiManager = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ipAddress = intToIp(wifiInfo.getIpAddress());
			return ipAddress;
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				for (Enumeration<InetAddress> enumIpAddr = en.nextElement()
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress ip = enumIpAddr.nextElement();
					if (!ip.isLoopbackAddress()) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ipAddress;
	}

	/**
	 * Used in the pay message. If the Wi-Fi lookup throws, it falls back to
	 * Settings.Secure.ANDROID_ID, and if that also throws, to the literal Android_ID.
	 */
	private String getLocalMacAddress() {
		String macAddress = "";
		try {
			WifiManager wifiManager = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				macAddress = Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e1) {
				e1.printStackTrace();
				macAddress = "Android_ID";
			}

		}
		return macAddress;
	}

    public void helpshiftShowConversation(String info)
    {
        try {
            JSONObject jo = new JSONObject(info);
            String shiftLanguage = jo.getString("lang");
            // simp and trad become zh_CN and zh_TW; any other value is passed on unchanged.
            if ("simp".equals(shiftLanguage)) {
                shiftLanguage = "zh_CN";
            } else if ("trad".equals(shiftLanguage)) {
                shiftLanguage = "zh_TW";
            }
            dm.a(shiftLanguage);
            dm.a(activity);
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

	public void hideTitleBarAndNavigationUi()
	{
		// Does nothing unless the stored activity is an AppActivity.
		if(activity != null && activity instanceof AppActivity)
		{
			((AppActivity)activity).hideTitleBarAndNavigationUi();
		}
	}
	
	/**
	 * Maps Vungle events to startAdCallback codes: start 2, unavailable 3, completed view 0,
	 * incomplete view 1.
	 */
	private final EventListener vungleListener = new EventListener(){

		@Override
		public void onAdEnd(boolean wasSuccessfulView)
		{

		}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable)
		{
		}

		@Override
		public void onAdStart()
		{
			startAdCallback(2);
		}

		@Override
		public void onAdUnavailable(String reason)
		{
			startAdCallback(3);
		}

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
			if (isCompletedView)
			{
				startAdCallback(0);
			}else
			{
				startAdCallback(1);
			}
		}
	};

	/**
	 * Reports 2 when the ad starts, and 3 when an attempt ends without the ad having been shown.
	 */
	private final AdColonyAdListener adColonyAdListener = new AdColonyAdListener() {
		@Override
		public void onAdColonyAdStarted(AdColonyAd ad) {
			startAdCallback(2);
		}

		@Override
		public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
			if (!ad.shown()) {
				startAdCallback(3);
			}
		}
	};

	/**
	 * A successful reward reports 0; any other reward result reports 1.
	 */
	private final AdColonyV4VCListener adColonyV4VCListener = new AdColonyV4VCListener() {
		@Override
		public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
			if (reward.success()) {
				startAdCallback(0);
			} else {
				startAdCallback(1);
			}
		}
	};

	/**
	 * Codes: 0 finished or rewarded, 1 not finished or not rewarded, 2 started, 3 unavailable or
	 * not shown. They are sent as action ACTION_SHOW_AD.
	 */
	final void startAdCallback(int code)
	{
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("action", ACTION_SHOW_AD);
			jo.put("resultCode", code);
			// Sent through the callback stored last, normally the one stored by showVedioAd.
			callback.commonCallback(jo.toString());
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void showVedioAd(JSONObject jo, IZenraNexCallback callback) throws JSONException
	{
		this.callback = callback;
		// adTypeFlag 0 plays a Vungle ad; any other value shows an AdColony V4VC ad with its
		// results dialog. A missing flag throws to the catch in callCommon after the callback has
		// already been stored.
		int adTypeFlag = jo.getInt("adTypeFlag");
		if (adTypeFlag == 0)
		{
			vunglePub.playAd();
		}else
		{
			new AdColonyV4VCAd().withListener(adColonyAdListener).withResultsDialog().show();
		}

	}

}
