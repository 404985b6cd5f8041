/*
 * Sends game statistics events (activity, role creation and payment) as signed GET requests
 * through HttpTask. init must be called first on the shared instance from getInstance; it picks
 * the host set and stores the game id, channel, signing key and device identifiers. onLogin,
 * onRegister and onPay store the player's role fields, which later calls such as onResume reuse.
 * Activity events are limited to one per calendar day per platform id, using a date saved through
 * ConfigTool. An event is dropped with a log line when the game id or role id is empty.
 */
package com.zenranex.stat;

import android.content.Context;
import android.util.Log;

import com.android.third.DeviceInfo;
import com.android.third.SysUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LJStatistics
{
	//构造函数
	public LJStatistics()
	{
		
	}
	
	public void init(Context context, String gameId, String channel, String logKey, boolean status)
	{
		// status true selects the first host set; otherwise the same endpoints on the second host
		// set, which the field defaults also use.
		if (status == true)
		{
			URL_ACT_D 		= "http://stat.example/api/OnActive.ashx";
			URL_ACT 		= "http://stat.example/api/OnActive.ashx";
			URL_REG_D 		= "http://stat.example/api/OnCreateChar.ashx";
			URL_REG 		= "http://stat.example/api/OnCreateChar.ashx";
			URL_PAY_QQ_D 	= "http://stat.example/api/OnBuy.ashx";
			URL_PAY_QQ 		= "http://stat.example/api/OnBuy.ashx";
		}
		else
		{
			URL_ACT_D 		= "http://stat-asia.example/api/OnActive.ashx";
			URL_ACT 		= "http://stat-asia.example/api/OnActive.ashx";
			URL_REG_D 		= "http://stat-asia.example/api/OnCreateChar.ashx";
			URL_REG 		= "http://stat-asia.example/api/OnCreateChar.ashx";
			URL_PAY_QQ_D 	= "http://stat-asia.example/api/OnBuy.ashx";
			URL_PAY_QQ 		= "http://stat-asia.example/api/OnBuy.ashx";
		}
		
		mGameId = gameId;
		mChannel = channel;
		mLogKey = logKey;
		
		//获取用户IP
		mIp = DeviceInfo.getIP();
		Log.d("STAT", mIp);
		//取得用户机器信息 androidID|mac|imei
		mDeviceInfo =  DeviceInfo.getAndroidID(context) + "|" + DeviceInfo.getWlanMac(context) + "|" + DeviceInfo.getIMEI(context);
		
		// The IP read here is only a starting value; onLogin and onRegister replace it with the ip
		// they are given.
		mDeviceId = DeviceID.getDeviceID(context);
	}
	
	public void onLogin(Context context, String platformId, String roleId, String roleName, String serverId, String ip)
	{
		mPlatformId = platformId;
		mRoleId = roleId;
		mRoleName = roleName;
		mServerId = serverId;
		// The role fields and IP are stored before the checks, so they are kept even if this event
		// is dropped.
		mIp = ip;
		if (mGameId == null || mGameId.equals(""))
		{
			Log.d("STAT", "onRegister, gameId is null");
			return;
		}
		if (mRoleId == null || mRoleId.equals(""))
		{
			Log.d("STAT", "onRegister, roleId is null");
			return;
		}
		
		Log.d("STAT", "onLogin");
		// Sends the activity event only if none has been sent yet today for this platform.
		doStat(context);
	}

	/**
	 * Relies on fields stored by an earlier onLogin or onRegister; before those, doStat drops the
	 * event because the role id is empty.
	 */
	public void onResume(Context context)
	{
		Log.d("STAT", "onResume");
		doStat(context);
	}
	
	public void onRegister(Context context, String platformId, String roleId, String roleName, String serverId, String ip)
	{
		mPlatformId = platformId;
		mRoleId = roleId;
		mRoleName = roleName;
		mServerId = serverId;
		mIp = ip;
		if (mGameId == null || mGameId.equals(""))
		{
			Log.d("STAT", "onRegister, gameId is null");
			return;
		}
		if (mRoleId == null || mRoleId.equals(""))
		{
			Log.d("STAT", "onRegister, roleId is null");
			return;
		}
		
		Log.d("STAT", "onRegister");
		// Role creation is sent on every call that passes the checks, with no daily limit.
		sendData(URL_REG);
	}
	
	public void onPay(Context context, String platformId, String roleId, String roleName, String serverId, PAY_TYPE payType, String appOrderId, String channelOrderId, String productId, String money, String currency)
	{
		// Unlike login and register, the IP is not updated here, so the one from the last login,
		// register or init is sent.
		mPlatformId = platformId;
		mRoleId = roleId;
		mRoleName = roleName;
		mServerId = serverId;
		if (mGameId == null || mGameId.equals(""))
		{
			Log.d("STAT", "onPay, gameId is null");
			return;
		}
		if (mRoleId == null || mRoleId.equals(""))
		{
			Log.d("STAT", "onPay, roleId is null");
			return;
		}
		
		Log.d("STAT", "onPay");
		String url = URL_PAY_QQ;
		
		// A fresh UUID and the time in whole seconds (5000999 ms gives "5000") make each request's
		// signature differ.
		String SerialNo  = UUID.randomUUID().toString();
		String Time = (System.currentTimeMillis() / 1000) + "";
		
		Map<String, String> eventsParams = new HashMap<String, String>();
		eventsParams.put("GameId", mGameId);
		eventsParams.put("SerialNo", SerialNo);
		eventsParams.put("Time", Time);
		
		// The signature is the MD5 of log key, game id, serial number and time joined with no
		// separators; only these four values are covered by it.
		String preSign = mLogKey + mGameId + SerialNo + Time;
		String md5 = SysUtils.getMD5(preSign);
		eventsParams.put("Sign", md5);
		
		eventsParams.put("Version", VER);
		eventsParams.put("PlatformId",mPlatformId);
		eventsParams.put("RoleId",mRoleId);
		eventsParams.put("ServerId",mServerId);
		eventsParams.put("SelfChannel",mChannel);
		
		//SDK那一方返回给订单号
		eventsParams.put("AppOrderId",appOrderId);
		
		//支付平台订单号
		eventsParams.put("ChannelOrderId",channelOrderId);
		
		//购买的物品id
		eventsParams.put("ProductId",productId);
		
		//游戏币数
		eventsParams.put("Money",money);
		
		//登录时有收集
		eventsParams.put("Ip", mIp);
		
		//货币类型
		eventsParams.put("Currency",currency);
		
		eventsParams.put("DeviceOS",DEV_TAG);
		eventsParams.put("DeviceId",mDeviceId);
		eventsParams.put("DeviceInfo",mDeviceInfo);
		
		HttpTask.doGet(url, eventsParams, new PayResponseListener(this));
	}

	/**
	 * Builds the parameter set shared with onPay, without the order fields, and sends it to the
	 * given endpoint.
	 */
	private void sendData(String url)
	{
		String SerialNo  = UUID.randomUUID().toString();
		String Time = (System.currentTimeMillis() / 1000) + "";
		
		Map<String, String> eventsParams = new HashMap<String, String>();
		eventsParams.put("GameId", mGameId);
		eventsParams.put("SerialNo", SerialNo);
		eventsParams.put("Time", Time);
		String preSign = mLogKey + mGameId + SerialNo + Time;
		String md5 = SysUtils.getMD5(preSign);
		eventsParams.put("Sign", md5);
		eventsParams.put("Version", VER);
		eventsParams.put("PlatformId",mPlatformId);
		eventsParams.put("RoleId",mRoleId);
		eventsParams.put("ServerId",mServerId);
		eventsParams.put("SelfChannel",mChannel);
		eventsParams.put("Ip", mIp);
		eventsParams.put("DeviceOS",DEV_TAG);
		eventsParams.put("DeviceId",mDeviceId);
		eventsParams.put("DeviceInfo",mDeviceInfo);
		
		HttpTask.doGet(url, eventsParams, new SendResponseListener(this));
	}
	
	public static LJStatistics getInstance()
	{
		return stat;} 

	/**
	 * Compares the saved year, month and day with today's, in that order, and returns true and
	 * saves today only when today is later. For example, saved month 3 and current month 4 in the
	 * same year gives true, while a saved date equal to or after today gives false.
	 */
	private boolean isTimeEnable(Context context)
	{
		boolean ret = false;

		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to match the saved month.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DAY_OF_MONTH);

		ConfigTool config = new ConfigTool();
		// Dates are stored per platform id, so each platform gets its own daily activity event.
		config.load(context, mPlatformId);
		
		if(config.getYear() > y)
		{
			ret = false;
		}
		else if(config.getYear() < y) 
		{
			ret = true;
			config.setDay(d);
			config.setMonth(m);
			config.setYear(y);
			config.save(context, mPlatformId);
		}
		else if(config.getMonth() > m)
		{
			ret = false;
		}
		else if(config.getMonth() < m)
		{
			ret = true;
			config.setDay(d);
			config.setMonth(m);
			config.setYear(y);
			config.save(context, mPlatformId);
		}
		else if(config.getDay() < d)
		{
			ret = true;
			config.setDay(d);
			config.setMonth(m);
			config.setYear(y);
			config.save(context, mPlatformId);
		}
		else if(config.getDay() >= d)
		{
			ret = false;
		}
	
		return ret;
	}
	
	private void doStat(Context context)
	{
		if(mGameId == null || mGameId.equals(""))
		{
			Log.d("STAT", "doStat, gameId is null");
			return ;
		}
		
		if(mRoleId == null || mRoleId.equals(""))
		{
			Log.d("STAT", "doStat, roleId is null");
			return ; 
		}
		
		if(isTimeEnable(context) == true)
		{
			sendData(URL_ACT);
		}
		else
		{
			Log.d("STAT", "doStat, time disable");
		}
	}
	
	//可用变量
	private String mGameId;
	private String mRoleId;
	private String mServerId;
	private String mPlatformId;
	private String mIp;
	private String mDeviceInfo;
	private String mDeviceId;
	
	private String mChannel;
	private String mLogKey;
	private String mRoleName;
	
	//设备标识
	private static final String 	DEV_TAG 	= "android";

	//接口版本
	private final String VER = "1001";
	
	/**
	 * Eagerly created instance returned by getInstance; the public constructor still allows other
	 * instances with their own state.
	 */
	private static LJStatistics stat = new LJStatistics();
	/**
	 * These default to the second host set until init chooses one.
	 */
	private String URL_ACT_D 		= "http://stat-asia.example/api/OnActive.ashx";
	private String URL_ACT 			= "http://stat-asia.example/api/OnActive.ashx";
	private String URL_REG_D 		= "http://stat-asia.example/api/OnCreateChar.ashx";
	private String URL_REG 			= "http://stat-asia.example/api/OnCreateChar.ashx";
	private String URL_PAY_QQ_D 	= "http://stat-asia.example/api/OnBuy.ashx";
	private String URL_PAY_QQ 		= "http://stat-asia.example/api/OnBuy.ashx";
	
	
	
	
}
