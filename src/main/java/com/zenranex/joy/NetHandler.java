/*
 * Connects a game to a platform server and a separate middleware server through Volley GET
 * requests. It handles startup, guest, token and third-party login, account binding, logout, order
 * creation and receipt checks. Platform calls put a JSON payload into a URL signed by GetUrl;
 * middleware calls build a flat query string whose sign is an MD5 over fixed configuration fields.
 * One shared instance holds the manifest configuration, the request queue, the database helper and
 * the session values mToken, mUserId, mSession and mIsBind, which login and bind responses
 * overwrite and later order and verify calls read. initialize must run before any other request
 * method, because it sets the queue, the helper, the stored context and every URL and key. Results
 * reach listener interfaces, mostly as JSON text from jsonFromResult whose "joyCode" is 1 on
 * success, 2 for platform-step failures and 3 for loginMiddle and MyCard verify failures.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.third.DeviceInfo;
import com.android.third.SysUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.utils.JoySdkLogger;
import com.utils.Native2AsciiUtils;
import com.utils.ResourceUtils;
import com.utils.SPUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton client for the platform and middleware APIs; every public request method depends on
 * state set by initialize.
 */
public class NetHandler {
	/**
	 * Used here only as a non-null marker: the deviceId overload of login passes it to
	 * loginRequest, which then hands the quick-login response text to loginMiddle so the final
	 * result carries "session" and "isRemedy":"true".
	 */
	public static final String isRemedy="isRemedy";
	/**
	 * Sent as "channel" to the middleware and placed first in both middleware MD5 signs, so
	 * changing it changes every middleware signature.
	 */
	String CHANNEL_NAME = "haiwai";
	/**
	 * Sent as "version" in every platform payload; several handlers log server code 4 as a version
	 * mismatch.
	 */
	private String APP_VER = "1000";
	/**
	 * Overwritten in initialize from the SERVER_URL meta-data; each platform endpoint path such as
	 * "/api/v1/Logout.ashx" is appended to it.
	 */
	private String BASE_URL;
	private static NetHandler mNetHandler = null;
	/**
	 * Created in initialize; a request method that reaches mQueue.add before that fails with a
	 * NullPointerException.
	 */
	private RequestQueue mQueue;
	/**
	 * Set in initialize; loginOut reads the package name and preferences through this field
	 * because it takes no context parameter.
	 */
	Context activity;
	/**
	 * mGameId and mGamekey feed the middleware signs; mAppId and mAppKey feed the platform sign in
	 * GetUrl. All are filled from meta-data in initialize.
	 */
	private String mGameId;
	private String mGamekey;
	private String mLoginUrl;
	private String mOrderUrl;
	String mAppId;
	private String mAppKey;

	private String mChannel;

	/**
	 * Session state shared by all calls: mToken is sent as "token" in order and verify payloads,
	 * mUserId is sent as "uid" or "platformid", mSession is the Base64 session from loginMiddle,
	 * and mIsBind is "1" after bind or third-party login or the server's "isbind" value otherwise.
	 */
	String mToken = "";
	String mUserId = "";
	String mSession = "";
	String mIsBind = "";

	/**
	 * Assigned in initialize; stores the device id row and pending purchase records read by
	 * verifyLeakGooglePay.
	 */
	TransDbHelper mDbHelper = null;

	/**
	 * Starts the configuration strings empty until initialize reads them; mAppId and mAppKey stay
	 * null until then.
	 */
	public NetHandler() {
		mGameId = "";
		mGamekey = "";
		mLoginUrl = "";
		mOrderUrl = "";
		mChannel = "";
		BASE_URL = "http://server.example";
	}

	/**
	 * Lazily creates the shared instance; synchronized so two threads making the first call get
	 * the same object.
	 */
	public static synchronized NetHandler getInstance() {
		if (mNetHandler == null) {
			mNetHandler = new NetHandler();
		}
		return mNetHandler;
	}

	/**
	 * Resolves a device id on a background thread, records it through mDbHelper, then saves the
	 * helper's result in preferences under "deviceId", the key login reads. Because it runs
	 * asynchronously, a login started right after initialize may find no stored value and compute
	 * its own id.
	 */
	private void insertDeviceId(final Activity activity) {
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				String deviceId = getDeviceId(activity);
				// When the lookup yields null or either of the two fixed address strings, the
				// previously stored equipment row is deleted before a generated id is used, so the
				// table does not keep the earlier id.
				if ("02:00:00:00:00:00".equals(deviceId)
						|| "00:00:00:00:00:00".equals(deviceId)
						|| deviceId == null) {// mac地址被屏蔽
					mDbHelper.deleteTable(TransDbHelper.EQUIPMENT_INFORMATION_TABLE);// 删除前一次存储的设备ID
					deviceId = Native2AsciiUtils.getDeviceIdM(activity);
				}

				// The helper's return value, not deviceId itself, becomes the task result that
				// gets saved.
				return mDbHelper.isInsertDeviceId(activity, deviceId);
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The save below uses result + "", so a null result is stored as the text "null"
				// rather than skipped.
				JoySdkLogger.d("deviceId:" + result);
				// 保存deviceId
				SPUtils.saveUserString(activity, "deviceId", result + "");
			}
		}.execute();
	}

	/**
	 * Wraps a status code and any info into one JSON object with "joyCode". Empty or null info
	 * gives {"joyCode":2}; JSON object text keeps its fields and gains joyCode; any other text
	 * lands in "message". Example: code 2 with "timeout" first fails to parse, then recurses with
	 * {"message":"timeout"} and returns {"message":"timeout","joyCode":2}.
	 */
	final JSONObject jsonFromResult(int code, String info) {
		JSONObject obj;
		try {
			if (info == null || "".equals(info)) {
				obj = new JSONObject();
			} else {
				obj = new JSONObject(info);
			}
			obj.put("joyCode", code);
		} catch (JSONException e) {// info非json，作为message
			// info is non-null and non-empty here, and JSONObject.quote yields a valid JSON
			// string, so the recursive call parses and does not recurse again.
			obj = jsonFromResult(code, "{\"message\":" + JSONObject.quote(info) + "}");
		}
		return obj;
	}

	/**
	 * Second login stage: asks the middleware at mLoginUrl to verify the platform user, builds a
	 * Base64 session on success and delivers the one OnLogin result for every login path. isRemedy
	 * is not the constant but either null or the quick-login response text passed by loginRequest.
	 */
	final void loginMiddle(final String isRemedy,final NetHandler.OnLogin login) {

		Map<String, String> params = new HashMap<String, String>();

		// Parameters go into a HashMap, so their order in the query string is not fixed. The sign
		// covers only channel, appid, gameid and gamekey; uid is sent but not signed, and
		// sessionid is sent empty.
		params.put("channel", CHANNEL_NAME);
		params.put("appid", mAppId);
		params.put("gameid", mGameId);
		params.put("uid", mUserId);
		params.put("sessionid", "");
		params.put("sign", SysUtils.getMD5(CHANNEL_NAME + mAppId + mGameId
				+ mGamekey));

		StringBuilder sb = new StringBuilder();

		sb.append(mLoginUrl);
		sb.append("?");
		Iterator<Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + SysUtils.getURLEncode(value) + "&");
		}
		// Removes the trailing '&' left by the loop; with six entries the map is never empty, so a
		// separator is always there to drop.
		sb.delete(sb.length() - 1, sb.length());
		JoySdkLogger.d("req:" + sb.toString());

		StringRequest stringRequest = new StringRequest(Method.GET,
				sb.toString(), new Listener<String>() {
					public void onResponse(String response) {
						JoySdkLogger.d("rsp: " + response);
						try {
							JSONObject jsonObj = new JSONObject(response);
							// getString also returns numeric codes as text, so both 1 and "1"
							// pass; a missing "code" key throws and ends in the catch below as
							// joyCode 3.
							if (!jsonObj.getString("code").equals("1")) {
								JoySdkLogger.d("去中间件做登录验证失败");
								login.onLogin(false,
										jsonFromResult(3, response).toString());
							} else {
								JoySdkLogger.d("去中间件做登录验证成功");
								// The session object copies "logintime" and "sign" from the
								// middleware response and fills the profile fields with empty
								// strings; a response without either key throws and is reported as
								// failure.
								JSONObject obj = new JSONObject();
								obj.put("channel", CHANNEL_NAME);
								obj.put("appid", mAppId);
								obj.put("platformid", mUserId);
								obj.put("name", "");
								obj.put("avatar", "");
								obj.put("sex", "");
								obj.put("area", "");
								obj.put("nick", "");
								obj.put("logintime", jsonObj.getString("logintime"));
								obj.put("cpinfo", "");
								obj.put("sign", jsonObj.getString("sign"));

								// Stored in mSession so getSession returns it even when the result
								// below carries an empty "session".
								String session = SysUtils.getBase64Encode(obj.toString());
								mSession = session;
								
								// Remedy path: the quick-login response fields are returned with
								// the new session and "isRemedy":"true". Other path: the
								// middleware response is returned with an empty "session" and
								// "isRemedy":"false", so callers there read the session through
								// getSession.
								if(isRemedy!=null){
									JSONObject sessionObj = new JSONObject(isRemedy);
									sessionObj.put("session", session);
									sessionObj.put("isRemedy", "true");
									login.onLogin(true,
											jsonFromResult(1, sessionObj.toString()).toString());
								}else{
									JSONObject sessionObj = new JSONObject(response);
									sessionObj.put("session", "");
									sessionObj.put("isRemedy", "false");
									login.onLogin(true,
											jsonFromResult(1, sessionObj.toString()).toString());
								}
							}

						} catch (Exception e) {
							// Any exception, including a non-JSON response body, is reported as
							// joyCode 3 with its message.
							e.printStackTrace();
							login.onLogin(false,
									jsonFromResult(3,
											e.getLocalizedMessage()).toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						JoySdkLogger
								.d("去中间件做登录验证失败，网络连接不可用，原因： "
										+ error.getMessage());
						// Network or HTTP errors reach the caller as joyCode 3 too, so the code
						// alone does not tell a transport error from a rejected verification.
						login.onLogin(false, jsonFromResult(3,
								error.getLocalizedMessage()).toString());
					}
				});

		// 30-second timeout with one retry and backoff multiplier 1.0; under Volley's policy the
		// retry's timeout grows by itself, so the second attempt waits 60 seconds. Every request
		// in this class uses the same policy.
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		mQueue.add(stringRequest);

	}

	/**
	 * Builds a signed platform URL: url?appid=..&data=<encoded JSON>&sign=MD5(appKey + appId +
	 * encoded data). The sign covers the encoded form of data, so the server must hash the data as
	 * it appears in the query. On any exception the empty string is returned.
	 */
	public String GetUrl(String url, String data) {
		String ret = "";
		try {
			ret = url + "?appid=" + mAppId + "&data="
					+ SysUtils.getURLEncode(data) + "&sign="
					+ SysUtils.getMD5(mAppKey + mAppId
							+ SysUtils.getURLEncode(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 请求平台绑定第三方账号
	public void bind(final Activity activity, final int accountType,
			String openId, final OnBind bind) {
		// Links a third-party account to the current platform user; action "2" with mUserId as
		// platformid, where loginThird sends action "1" with an empty platformid.
		try {
			JSONObject json = new JSONObject();

			json.put("version", APP_VER);
			json.put("method", "29");
			json.put("type", accountType + "");
			json.put("code", "1");
			json.put("other", openId);
			json.put("action", "2");
			json.put("platformid", mUserId);
			json.put("mobile", getPhoneInfo(activity));
			json.put("ip", DeviceInfo.getIP());
			json.put("mac",
					Native2AsciiUtils.getLocalMacAddressFromIp(activity));
			json.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL + "/api/v1/ThirdVerify.ashx",
					json.toString());
			JoySdkLogger
					.d("bind(Activity activity, final int accountType, String openid) :"
							+ url);

			StringRequest stringRequest = new StringRequest(Method.GET, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							JoySdkLogger.d(response);
							try {
								JSONObject json = new JSONObject(response);

								int code = json.getInt("code");
								if (code == 1) {
									JoySdkLogger.d("code=1 第三方账号绑定成功");
								} else if (code == 2) {
									JoySdkLogger.d("code=2 appid不存在");
								} else if (code == 3) {
									Log.d("JoySdk", "code=3 签名错误");
								} else if (code == 4) {
									Log.d("JoySdk", "code=4 消息版本不匹配");
								} else if (code == 5) {
									Log.d("JoySdk", "code=5 code码无效");
								} else if (code == 6) {
									Log.d("JoySdk", "code=6 获取第三方账号信息失败");
								} else if (code == 7) {
									Log.d("JoySdk", "code=7 注册系统账号失败");
								} else if (code == 8) {
									Log.d("JoySdk", "code=8 绑定的用户id不存在");
								} else if (code == 9) {
									Log.d("JoySdk", "code=9 第三方账号已绑定其他星游账号");
								} else if (code == 10) {
									Log.d("JoySdk", "code=10 已经绑定，不需要重新绑定");
								} else {
									Log.d("JoySdk", "code=11 其他错误");
								}

								// On success the token and account id are replaced and persisted,
								// mSession is cleared so getSession returns empty until a later
								// loginMiddle sets it, and mIsBind becomes "1". loginMiddle is not
								// called from here.
								if (json.getInt("code") == 1) {
									// 需要登录进行保存
									mToken = json.getString("token");
									mUserId = json.getString("accountid");
									mSession = "";
									mIsBind = "1";

									SPUtils.saveUserString(activity, "token",
											mToken);
									SPUtils.saveUserString(activity,
											"accountid", mUserId);

									// bind may be null; every callback in this method checks it
									// before use.
									if (bind != null) {
										bind.onBind(true, jsonFromResult(1,
												response).toString());
									}

								} else {
									if (bind != null) {
										bind.onBind(false, jsonFromResult(2,
												response).toString());
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (bind != null) {
									bind.onBind(false, jsonFromResult(2,
											e.getLocalizedMessage()).toString());
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("JoySdk", "去平台绑定账号失败，网络连接不可用，原因:"
									+ error.toString());
							if (bind != null) {
								bind.onBind(false, jsonFromResult(2,
										error.getLocalizedMessage()).toString());
							}
						}
					});
			// Tags let the queue's cancelAll(tag) drop pending requests of one kind, here all
			// "bind" requests.
			stringRequest.setTag("bind");
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 1, 1.0f));
			mQueue.add(stringRequest);

		} catch (JSONException e) {
			e.printStackTrace();
			if (bind != null) {
				bind.onBind(false, jsonFromResult(2,
						e.getLocalizedMessage()).toString());
			}
		}
	}

	/**
	 * Returns "1" after a bind or third-party login, the server's "isbind" after quick or token
	 * login, and empty before any login.
	 */
	public String getBind() {
		return mIsBind;
	}

	public String getChannel() {
		return mChannel;
	}

	/**
	 * Returns the telephony device id, falling back in turn to the WLAN MAC, the MAC looked up
	 * from the IP, ANDROID_ID and a generated id. A fallback runs only while the current value is
	 * null, empty or the text "null" in any case, so the first usable source wins.
	 */
	public String getDeviceId(Context context) {
		String id = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// An exception here, such as a missing phone-state permission, is swallowed and leaves
			// id empty, so the fallbacks in finally still run.
			id = telephonyManager.getDeviceId();
		} catch (Exception e) {
			// 无法获取IMEI时使用下面的备选标识
		} finally {
			// 依次回退：WLAN MAC、IP对应的MAC、ANDROID_ID、自生成ID
			if (id == null || "".equals(id) || "null".equalsIgnoreCase(id)) {
				id = DeviceInfo.getWlanMac(context);
			}
			if (id == null || "".equals(id) || "null".equalsIgnoreCase(id)) {
				id = Native2AsciiUtils.getLocalMacAddressFromIp(context);
			}
			if (id == null || "".equals(id) || "null".equalsIgnoreCase(id)) {
				id = DeviceInfo.getAndroidID(context);
			}
			if (id == null || "".equals(id) || "null".equalsIgnoreCase(id)) {
				id = Native2AsciiUtils.getDeviceIdM(context);
			}
		}
		return id;
	}

	// 获取手机信息
	public String getPhoneInfo(Activity activity) {
		// Builds a "key:value;key:value" description of the app, screen and OS, capped near 300
		// characters; it is sent as "mobile" in most payloads and as "app" in the initialize
		// payload.
		String mobile = null;

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		StringBuilder sb = new StringBuilder();
		try {
			// Each append's argument is evaluated in turn, so if the package lookup throws, only
			// the "packagename:" segment is already in sb and that short text is returned.
			sb.append("packagename:" + activity.getPackageName())
					.append(";versionCode:"
							+ activity.getPackageManager().getPackageInfo(
									activity.getPackageName(), 0).versionCode)
					.append(";versionName:"
							+ activity.getPackageManager().getPackageInfo(
									activity.getPackageName(), 0).versionName)
					.append(";widthPixels:" + dm.widthPixels)
					.append(";heightPixels:" + dm.heightPixels)
					.append(";brand:" + android.os.Build.BRAND)
					.append(";device:" + getDeviceId(activity))
					.append(";time:" + android.os.Build.TIME)
					.append(";version.release:" + android.os.Build.VERSION.RELEASE)
					.append(";version.sdk:" + android.os.Build.VERSION.SDK)
					.append(";version.sdk_int:" + android.os.Build.VERSION.SDK_INT)
					.append(";haiwai_sdk_version:" +
							activity.getResources().getString(ResourceUtils.getResID(activity, "lj_sdk_version","string")));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		mobile = sb.toString();
		//超过300字符，截取299个字符
		if (mobile.length() > 300) {
			// A 301-character string keeps its first 299 characters; a string of exactly 300 is
			// left whole.
			mobile = mobile.substring(0, 299);
		}

		return mobile;
	}

	public String getSession() {
		return mSession;
	}

	/**
	 * Lets callers overwrite the session built by loginMiddle; bind clears it on its own.
	 */
	public void setSession(String session) {
		mSession = session;
	}

	public String getUserId() {
		return mUserId;
	}

	/**
	 * Must run first: stores the context, reads configuration, opens the database helper, starts
	 * device-id storage, creates the queue and then sends the platform init request. The listener
	 * gets the raw server response, not jsonFromResult output.
	 */
	public void initialize(final Activity activity,
			final NetHandler.OnInit initListener) {
		try {

			// 初始化request信息
			this.activity = activity;
			// Meta-data keys map to fields: ldGameId, ldGameKey, appId, appKey, channel,
			// loginVerifyUrl, payRequestUrl and SERVER_URL. A missing key leaves whatever
			// getMetaData returns in the field.
			mGameId = Native2AsciiUtils.getMetaData(activity, "ldGameId");
			mGamekey = Native2AsciiUtils.getMetaData(activity, "ldGameKey");
			mAppId = Native2AsciiUtils.getMetaData(activity, "appId");
			mAppKey = Native2AsciiUtils.getMetaData(activity, "appKey");
			mChannel = Native2AsciiUtils.getMetaData(activity, "channel");
			mLoginUrl = Native2AsciiUtils.getMetaData(activity, "loginVerifyUrl");
			mOrderUrl = Native2AsciiUtils.getMetaData(activity, "payRequestUrl");
			BASE_URL= Native2AsciiUtils.getMetaData(activity, "SERVER_URL");

			// mDbHelper is assigned before insertDeviceId because the background task reads it.
			mDbHelper = TransDbHelper.getInstance(activity);
			insertDeviceId(activity);

			// The queue is created before the init request is built, since that request is the
			// first one added to it.
			mQueue = Volley.newRequestQueue(activity);

			// The init payload sends the device description as "app" and, unlike the login
			// payloads, has no "package" field.
			JSONObject json = new JSONObject();
			json.put("version", APP_VER);
			json.put("method", "1");
			json.put("app", getPhoneInfo(activity));
			json.put("ip", DeviceInfo.getIP());
			json.put("mac",
					Native2AsciiUtils.getLocalMacAddressFromIp(activity));

			String url = GetUrl(BASE_URL + "/api/v1/Initialize.ashx",
					json.toString());
			Log.d("JoySdk", "平台初始化请求:" + url);

			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.d("JoySdk", response);
							try {
								JSONObject json = new JSONObject(response);
								if (json.getInt("code") == 1) {
									Log.d("JoySdk", "code=1, 平台初始化成功");
								} else if (json.getInt("code") == 2) {
									Log.d("JoySdk", "code=2, 平台初始化失败，appid不存在");
								} else if (json.getInt("code") == 3) {
									Log.d("JoySdk", "code=3, 平台初始化失败，签名错误");
								} else if (json.getInt("code") == 4) {
									Log.d("JoySdk", "code=4, 平台初始化失败，消息版本不匹配");
								} else {
									Log.d("JoySdk", "code=5, 平台初始化失败，其他情况");
								}

								// Success depends only on code 1; every other code, and an
								// unparsable body, reports false with the raw response text.
								if (json.getInt("code") == 1) {
									if (initListener != null) {
										initListener.onInit(true, response);
									}
								} else {
									if (initListener != null) {
										initListener.onInit(false, response);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
								if (initListener != null) {
									initListener.onInit(false, response);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							JoySdkLogger.d("平台初始化失败，连接服务器失败，" + error.toString());
							if (initListener != null) {
								initListener
										.onInit(false, error.toString());
							}
						}
					});
			stringRequest.setTag("init");
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 1, 1.0f));
			mQueue.add(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
			if (initListener != null) {
				initListener.onInit(false, e.toString());
			}
		}
	}

	// 去平台验证账号
	public void login(final Activity activity, final NetHandler.OnLogin login) {
			{
			// Chooses the login route: no saved "quickLogin" token means a guest login by device
			// id, otherwise the saved token is checked by tokenLogin. Only loginRequest saves
			// "quickLogin", so once a guest login succeeds later calls take the token route.
			try {
				String token = SPUtils.getUserString(activity, "quickLogin");
				if (token == null || "".equals(token)) {// 快速登录
					String deviceId = SPUtils
							.getUserString(activity, "deviceId");

					JSONObject json = new JSONObject();

					json.put("version", APP_VER);
					json.put("method", "30");
					// Uses the id stored by insertDeviceId and computes one only when the
					// preference is null; a stored empty string is sent as it is.
					json.put("deviceid", deviceId == null ? getDeviceId(activity): deviceId);
					json.put("mobile", getPhoneInfo(activity));
					json.put("ip", DeviceInfo.getIP());
					json.put("mac",
							Native2AsciiUtils
									.getLocalMacAddressFromIp(activity));
					json.put("package", activity.getPackageName());

					String url = GetUrl(BASE_URL
							+ "/api/v1/QuickLogin.ashx", json.toString());
					JoySdkLogger.d("login url:" + url);
					loginRequest(activity, url, null, login);
				} else {// 登录token
					tokenLogin(activity, token, login);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A failure building the payload is reported as joyCode 2 without sending
				// anything.
				login.onLogin(false,jsonFromResult(2,e.getLocalizedMessage()).toString());
			}
		}
	}
	
	// 快速登录，验证设备id
	public void login(final Activity activity, String deviceId,
			final NetHandler.OnLogin login) {
		// Same guest payload as the other overload, but with the caller's device id and the
		// isRemedy marker, so loginMiddle returns the quick-login fields plus the session in its
		// result.
		try {
			JSONObject json = new JSONObject();

			json.put("version", APP_VER);
			json.put("method", "30");
			json.put("deviceid", deviceId);
			json.put("mobile", getPhoneInfo(activity));
			json.put("ip", DeviceInfo.getIP());
			json.put("mac",
					Native2AsciiUtils.getLocalMacAddressFromIp(activity));
			json.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL + "/api/v1/QuickLogin.ashx",
					json.toString());
			JoySdkLogger.d("login url:" + url);
			loginRequest(activity, url,isRemedy, login);

		} catch (JSONException e) {
			e.printStackTrace();
			login.onLogin(false,jsonFromResult(2,e.getLocalizedMessage()).toString());
		}
	}

	// 请求注销账号登录
	public void loginOut(String token, int accountType,
			final NetHandler.OnLogout logout) {

		// Sends a logout for the given token; accountType is not put into the payload.
		try {
			JSONObject json = new JSONObject();
			json.put("version", APP_VER);
			json.put("method", "8");
			json.put("token", token);
			// Uses the activity field set by initialize, so this fails before initialize.
			json.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL + "/api/v1/Logout.ashx",
					json.toString());

			Log.d("JoySdk", "loginOut(String token)");

			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							JoySdkLogger.d(response);
							// The caller gets the raw response before it is parsed; a network
							// error only logs and does not call logout.
							logout.onLogout(response);// 通知退出结果
							try {
								JSONObject json = new JSONObject(response);
								// Clears the saved "token" and "accountid" on code 1; mToken,
								// mUserId and the saved "quickLogin" value are left as they are.
								if (json.getInt("code") == 1) {// 账号注销成功
									JoySdkLogger.d("账号注销成功");
									SPUtils.saveUserString(activity, "token", "");
									SPUtils.saveUserString(activity, "accountid", "");
								} else {
									JoySdkLogger.d(""
											+ json.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							JoySdkLogger.d(error.toString());
						}
					});
			stringRequest.setTag("logout");
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 1, 1.0f));
			mQueue.add(stringRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 发送快速登录请求，成功后保存登录信息并去中间件验证
	public void loginRequest(final Activity activity, String url,
			final String isRemedy,final NetHandler.OnLogin login) {
		// Sends a prepared guest-login URL. On code 1 it saves the response and credentials, then
		// passes control to loginMiddle, which issues the final login callback; other codes and
		// errors return joyCode 2 at once.
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						JoySdkLogger.d(response);
						try {
							JSONObject json = new JSONObject(response);

							int code = json.getInt("code");

							if (code == 1) {
								Log.d("JoySdk", "code=1 游客登录成功");
							} else if (code == 2) {
								Log.d("JoySdk", "code=2 appid不存在");
							} else if (code == 3) {
								Log.d("JoySdk", "code=3 签名错误，检查appkey");
							} else if (code == 4) {
								Log.d("JoySdk", "code=4 消息版本不一致");
							} else if (code == 5) {
								Log.d("JoySdk", "code=5 账号不存在");
							} else if (code == 6) {
								Log.d("JoySdk", "code=6 密码错误");
							} else {
								Log.d("JoySdk", "code=7 其他错误");
							}

							// "bindResult" keeps the whole response, "token" and "accountid"
							// persist the credentials, and "quickLogin" makes the next
							// login(activity, login) take the token route.
							if (json.getInt("code") == 1) {
								SPUtils.saveUserString(activity, "bindResult",
										response);
								mToken = json.getString("token");
								mUserId = json.getString("accountid");
								mIsBind = json.getString("isbind");

								SPUtils.saveUserString(activity, "token",
										mToken);
								SPUtils.saveUserString(activity, "quickLogin", mToken);
								SPUtils.saveUserString(activity, "accountid",
										mUserId);

								// Passing the response text instead of null selects loginMiddle's
								// remedy branch, which merges these fields into the final result.
								if(isRemedy!=null){
									loginMiddle(response, login);
								}else{
									loginMiddle(null, login);
								}
							} else {
								login.onLogin(false,
										jsonFromResult(2, response).toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							login.onLogin(false,
									jsonFromResult(2, response).toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						JoySdkLogger.d("游客登陆失败，网络连接超时，" + error.toString());
						login.onLogin(false,
								jsonFromResult(2, error.toString()).toString());
					}
				});

		stringRequest.setTag("login");

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				30000, 1, 1.0f));
		mQueue.add(stringRequest);
	}

	// 请求非游客账号登陆
	public void loginThird(final Activity activity, final int accountType,
			String openid, final NetHandler.OnLogin login) {

		// Logs in with a third-party id (action "1", empty platformid). On code 1 it saves the
		// credentials, sets mIsBind to "1" and continues to loginMiddle; other codes and errors
		// give joyCode 2.
		try {

			JSONObject json = new JSONObject();

			json.put("version", APP_VER);
			json.put("method", "29");
			json.put("type", accountType + "");
			json.put("code", "1");
			json.put("other", openid);
			json.put("action", "1");
			json.put("platformid", "");
			json.put("mobile", getPhoneInfo(activity));
			json.put("ip", DeviceInfo.getIP());
			json.put("mac",
					Native2AsciiUtils.getLocalMacAddressFromIp(activity));
			json.put("package", activity.getPackageName());

			JoySdkLogger.d("请求参数：" + json.toString());

			String url = GetUrl(BASE_URL + "/api/v1/ThirdVerify.ashx",
					json.toString());

			JoySdkLogger.d("URL:" + url);

			StringRequest stringRequest = new StringRequest(Method.GET, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							JoySdkLogger.d("response:" + response);
							try {
								JSONObject json = new JSONObject(response);
								int code = json.getInt("code");
								if (code == 1) {
									Log.d("JoySdk", "code=1 第三方账号登录成功");
								} else if (code == 2) {
									Log.d("JoySdk", "code=2 appid不存在");
								} else if (code == 3) {
									Log.d("JoySdk", "code=3 签名错误");
								} else if (code == 4) {
									Log.d("JoySdk", "code=4 消息版本不匹配");
								} else if (code == 5) {
									Log.d("JoySdk", "code=5 code码无效");
								} else if (code == 6) {
									Log.d("JoySdk", "code=6 获取第三方账号信息失败");
								} else if (code == 7) {
									Log.d("JoySdk", "code=7 注册系统账号失败");
								} else if (code == 8) {
									Log.d("JoySdk", "code=8 绑定的用户id不存在");
								} else if (code == 9) {
									Log.d("JoySdk", "code=9 第三方账号已绑定其他星游账号");
								} else if (code == 10) {
									Log.d("JoySdk", "code=10 已经绑定，不需要重新绑定");
								} else {
									Log.d("JoySdk", "code=11 其他错误");
								}

								// Unlike loginRequest, "quickLogin" is not saved here, so the next
								// login(activity, login) still depends on whatever value a guest
								// login stored.
								if (json.getInt("code") == 1) {
									SPUtils.saveUserString(activity,
											"bindResult", response);
									// 需要登录进行保存
									mToken = json.getString("token");
									mUserId = json.getString("accountid");
									mIsBind = "1";

									SPUtils.saveUserString(activity, "token",
											mToken);
									SPUtils.saveUserString(activity,
											"accountid", mUserId);
									loginMiddle(null,login);

								} else {
									login.onLogin(false, jsonFromResult(
											2, response).toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();

								login.onLogin(false, jsonFromResult(
										2, response).toString());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("JoySdk", "第三方登录失败，网络连接不可用，错误原因:"
									+ error.toString());

							login.onLogin(false, jsonFromResult(
									2, error.toString()).toString());
						}
					});
			stringRequest.setTag("login");

			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 1, 1.0f));
			mQueue.add(stringRequest);

		} catch (JSONException e) {
			// A payload-building failure here is only printed; the login callback is not called.
			e.printStackTrace();
		}

	}

	// 去平台下订单
	public void requestGooglePayOrder(Activity activity, String sku,
			String priceAmountMicros, String priceCurrencyCode,
			String selfData, final NetHandler.OnRequestGooglePayOrder order) {
		// Creates a platform order for a store purchase using the in-memory mToken; unlike the
		// MyCard methods there is no fallback to the saved token, so it sends an empty token
		// before any login.
		try {
			JSONObject json = new JSONObject();

			json.put("version", APP_VER);
			json.put("method", "46");
			json.put("token", mToken);
			json.put("productid", sku);
			// selfData is Base64-encoded before sending; priceAmountMicros is sent unchanged as
			// "money".
			json.put("self", SysUtils.getBase64Encode(selfData));
			json.put("mobile", getPhoneInfo(activity));
			json.put("ip", DeviceInfo.getIP());
			json.put("money", priceAmountMicros);
			json.put("currency", priceCurrencyCode);
			json.put("mac",
					Native2AsciiUtils.getLocalMacAddressFromIp(activity));
			json.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL
					+ "/api/v1/GoogleCreateOrder.ashx", json.toString());
			Log.d("JoySdk", "getGooglePayOrder url:" + url);

			StringRequest stringRequest = new StringRequest(
					Request.Method.GET, url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.d("JoySdk", "getGooglePayOrder:" + response);
							try {
								JSONObject json = new JSONObject(response);

								int code = json.getInt("code");
								if (code == 1) {// 请求订单成功
									Log.d("JoySdk", "code=1 请求谷歌订单成功");
									// Only code 1 reports true; every other code reports false
									// with the raw response before the code is logged.
									order.onRequestGooglePayOrder(true, response);
								} else {
									order.onRequestGooglePayOrder(false, response);
									if (code == 2) {
										Log.d("JoySdk", "code=2 appid不存在");
									} else if (code == 3) {
										Log.d("JoySdk", "code=3 签名错误");
									} else if (code == 4) {
										Log.d("JoySdk", "code=4 消息版本不匹配");
									} else if (code == 5) {
										Log.d("JoySdk",
												"code=5 Token不存在，请登录后再请求谷歌订单");
									} else if (code == 6) {
										Log.d("JoySdk", "code=6 Token过期，请重新登录");
									} else {
										Log.d("JoySdk", "code=11 其他错误");
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
								order.onRequestGooglePayOrder(false, response);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("JoySdk", "请求谷歌订单失败，网络连接不可用，原因："
									+ error.toString());
							// A network error reports false with an empty info string, so callers
							// cannot read an error code from it.
							order.onRequestGooglePayOrder(false, "");
						}
					});
			stringRequest.setTag("order");
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 1, 1.0f));
			mQueue.add(stringRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 去中间件请求订单
	public void requestMiddleOrder(String sku,String price,String cpinfo,
			final NetHandler.OnRequestMiddleOrder order) {
		// Creates an order at the middleware URL mOrderUrl. Empty or null sku, price or cpinfo is
		// rejected through the callback before any request, one check at a time in that order.
		try {
			if (sku == null || "".equals(sku)) {
				order.onRequestMiddleOrder(false, "sku is empty");
				return;
			}
			if (price == null || "".equals(price)) {
				order.onRequestMiddleOrder(false, "price is empty");
				return;
			}
			if (cpinfo == null || "".equals(cpinfo) ) {
				order.onRequestMiddleOrder(false, "cpinfo is empty");
				return;
			}
			
			Map<String, String> params = new HashMap<String, String>();

			params.put("channel", CHANNEL_NAME);
			params.put("appid", mAppId);
			params.put("gameid", mGameId);
			params.put("platformid", mUserId);
			params.put("productid", sku);
			// productcount is fixed at "1", and the same price fills both "originalmoney" and
			// "money".
			params.put("productcount", "1");
			params.put("originalmoney", price);
			params.put("money", price);
			params.put("cpinfo", SysUtils.getBase64Encode(cpinfo));
			// The sign covers channel, appid, gameid, platform user id, sku and gamekey; price and
			// cpinfo are sent but not signed.
			params.put("sign", SysUtils.getMD5(CHANNEL_NAME + mAppId
					+ mGameId + mUserId + sku + mGamekey));

			StringBuilder sb = new StringBuilder();

			sb.append(mOrderUrl);
			sb.append("?");
			Iterator<Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				sb.append(key + "=" + SysUtils.getURLEncode(value) + "&");
			}
			sb.delete(sb.length() - 1, sb.length());
			JoySdkLogger.d("req: " + sb.toString());

			StringRequest stringRequest = new StringRequest(Method.GET,
					sb.toString(), new Listener<String>() {
						@Override
						public void onResponse(String response) {
							JoySdkLogger.d("rsp: " + response);
							// Any successful HTTP response is reported as true with the raw body;
							// the body's code is not checked, so the caller must parse it.
							order.onRequestMiddleOrder(
									true, response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							JoySdkLogger
									.d("去中间件请求订单失败，网络连接不可用，原因: "
											+ error.getMessage());
							order.onRequestMiddleOrder(false,
									error.getLocalizedMessage());
						}
					});

			stringRequest
					.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
			mQueue.add(stringRequest); 
		} catch (Exception e) {
			e.printStackTrace();
			order.onRequestMiddleOrder(false,
					e.getLocalizedMessage());
		}
	}
	
	public void requestMyCardPayOrder(Activity activity, String sku,
			String priceAmountMicros, String priceCurrencyCode,
			String selfData, String facserviceid, String productname,
			final OnRequestMyCardPayOrder order, String... params) {
		// Falls back to the saved "token" when no login has set mToken in this process.
		if (mToken == null || "".equals(mToken)) {
			mToken = SPUtils.getUserString(activity, "token");
		}
		try {
			JSONObject json = new JSONObject();

			json.put("version", APP_VER);
			json.put("method", "48");
			json.put("token", mToken);
			json.put("productid", sku);
			json.put("money", priceAmountMicros);
			json.put("currency", priceCurrencyCode);
			json.put("self", SysUtils.getBase64Encode(selfData));
			json.put("ip", DeviceInfo.getIP());
			json.put("mac",
					Native2AsciiUtils.getLocalMacAddressFromIp(activity));
			json.put("facserviceid", facserviceid);
			json.put("tradetype", "1");
			json.put("productname", productname);
			json.put("package", activity.getPackageName());
			// Optional extras map by position to serverid, paymenttype and itemcode; setObj skips
			// missing or empty ones. Example: ("s1", "", "i9") sends serverid s1 and itemcode i9
			// and omits paymenttype.
			if (params != null) {
				setObj(json, params, 0, "serverid");
				setObj(json, params, 1, "paymenttype");
				setObj(json, params, 2, "itemcode");
			}

			String url = GetUrl(BASE_URL
					+ "/api/v1/MyCardCreateOrder.ashx", json.toString());
			Log.d("JoySdk", "MyCardCreateOrder url:" + url);
			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.d("JoySdk", "MyCardCreateOrder:" + response);
							// The caller receives the raw body on success or the error's text on
							// failure, with no parsing or code check.
							order.OnRequestMyCardPayOrder(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("JoySdk", error.toString());
							order.OnRequestMyCardPayOrder(error.toString());
						}
					});
			stringRequest.setTag("order");
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 1, 1.0f));
			mQueue.add(stringRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds params[index] under name only when the index is in range and the value is non-empty, so
	 * short arrays cause no index error.
	 */
	public void setObj(JSONObject json, String[] params, int index, String name) {
		if (index < params.length && params[index] != null && !"".equals(params[index])) {
			String value = params[index];
			try {
				json.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 已登录账号token验证
	public void tokenLogin(final Activity activity, String token,
			final NetHandler.OnLogin login) {
		// Checks a saved login token with the platform. On code 1 it refreshes the stored
		// credentials and mIsBind from the response, then continues to loginMiddle; otherwise it
		// reports joyCode 2.
		try {
			JSONObject json = new JSONObject();

			json.put("version", APP_VER);
			json.put("method", "31");
			json.put("token", token);
			json.put("mobile", getPhoneInfo(activity));

			JoySdkLogger.d("请求参数：" + json.toString());

			String url = GetUrl(BASE_URL
					+ "/api/v1/VerifyToken.ashx", json.toString());

			JoySdkLogger.d("URL:" + url);

			StringRequest stringRequest = new StringRequest(Method.GET, url,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								if (json.getInt("code") == 1) {
									SPUtils.saveUserString(activity,
											"bindResult", response);
									// 需要登录进行保存
									mToken = json.getString("token");
									mUserId = json.getString("accountid");
									mIsBind = json.getString("isbind");

									SPUtils.saveUserString(activity, "token",
											mToken);
									SPUtils.saveUserString(activity,
											"accountid", mUserId);
									loginMiddle(null,login);

								} else {
									login.onLogin(false, jsonFromResult(
											2, response).toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// This is the only login handler that checks for a null listener;
								// the other branches call login directly.
								if (login != null) {
									login.onLogin(false, jsonFromResult(
											2, e.toString()).toString());
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("JoySdk", "第三方登录失败，网络连接不可用，错误原因:"
									+ error.toString());

							login.onLogin(false, jsonFromResult(
									2, error.toString()).toString());
						}
					});
			stringRequest.setTag("login");
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 1, 1.0f));
			mQueue.add(stringRequest);
		} catch (JSONException e) {
			// The callback runs before the stack trace is printed, so the caller hears of a
			// payload error at once.
			login.onLogin(false, jsonFromResult(2,
					e.toString()).toString());
			e.printStackTrace();
		}
	}

	/*
	 * Google Play支付验证，向平台确认玩家的支付结果
	 */
	public void verifyGooglePay(Activity activity, TransInf t,
			final NetHandler.OnVerifyGooglePay pay) {
		// Sends one store receipt for server verification using the in-memory mToken; the callback
		// receives the raw response and the code is parsed afterwards only for logging.
		try {
			JSONObject json = new JSONObject();

			json.put("version", APP_VER);
			json.put("method", "47");
			json.put("token", mToken);
			json.put("order", t.order);
			json.put("productid", t.sku);
			json.put("money", t.priceAmountMicros);
			json.put("currency", t.priceCurrencyCode);
			json.put("datasignature", t.googleSignature);
			json.put("purchasedata", t.googlePurchaseData);
			json.put("mobile", getPhoneInfo(activity));
			json.put("ip", DeviceInfo.getIP());
			json.put("mac",
					Native2AsciiUtils.getLocalMacAddressFromIp(activity));
			json.put("package", activity.getPackageName());

			String url = GetUrl(BASE_URL
					+ "/api/v1/GoogleVerifyReceipt.ashx", json.toString());
			JoySdkLogger.d("verifyGooglePay url:" + url);

			StringRequest stringRequest = new StringRequest(
					Request.Method.GET, url, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							JoySdkLogger.d(response);
							pay.onVerifyGooglePay(response);

							try {
								JSONObject json = new JSONObject(response);

								int code = json.getInt("code");

								if (code == 1) {
									JoySdkLogger.d("code=1 验证谷歌订单成功");
								} else if (code == 2) {
									Log.d("JoySdk", "code=2 appid不存在");
								} else if (code == 3) {
									Log.d("JoySdk", "code=3 签名错误");
								} else if (code == 4) {
									Log.d("JoySdk", "code=4 Token不存在，请登录后再请求谷歌订单");
								} else if (code == 5) {
									Log.d("JoySdk", "code=5 Token过期，请重新登录");
								} else if (code == 6) {
									Log.d("JoySdk", "code=6 订单号不存在");
								} else if (code == 9) {
									Log.d("JoySdk", "code=9 订单号重复");
								} else if (code == 10) {
									Log.d("JoySdk", "code=10 商品不存在或价格不匹配");
								} else {
									Log.d("JoySdk", "code=99 其他错误");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							JoySdkLogger.d("验证谷歌订单失败，网络连接不可用，原因："
									+ error.toString());
							pay.onVerifyGooglePay(error
									.getLocalizedMessage());
						}
					});
			stringRequest.setTag("order");
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					30000, 1, 1.0f));
			mQueue.add(stringRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Re-sends stored, unverified store purchases, one request per record, and deletes a record
	 * only when the server answers code 1; failures keep it for a later call. Nothing is reported
	 * to the caller.
	 */
	public void verifyLeakGooglePay(Activity activity) {

		try {
			// Records come from the purchase table in mDbHelper; an empty list returns before
			// building anything.
			List<TransInf> leaks = mDbHelper.select();
			System.out.println("leaks:" + leaks);
			if (leaks.size() == 0) {
				return;
			}
			for (final TransInf ti : leaks) {
				// A record is skipped only when its accountid is non-empty and differs from
				// mUserId. Example: with mUserId "42", records with accountid "42", "" or null are
				// sent and "7" is skipped.
				System.out.println("mUserId:" + mUserId + "  accountid:"
						+ ti.accountid);
				// 判断mUserId与数据库中的accountid是否一致,只有一致性才推内购验证接口
				if (!mUserId.equals(ti.accountid) && !(ti.accountid == null)
						&& !"".equals(ti.accountid)) {
					continue;
				}
				JSONObject json = new JSONObject();
				json.put("version", APP_VER);
				json.put("method", "47");
				json.put("token", mToken);
				json.put("order", ti.order);
				json.put("productid", ti.sku);
				json.put("money", ti.priceAmountMicros);
				json.put("currency", ti.priceCurrencyCode);
				// "channelorderid" is sent here but not by verifyGooglePay.
				json.put("channelorderid", ti.googleOrder);
				json.put("datasignature", ti.googleSignature);
				json.put("purchasedata", ti.googlePurchaseData);
				json.put("mobile", getPhoneInfo(activity));
				json.put("ip", DeviceInfo.getIP());
				json.put("mac",
						Native2AsciiUtils.getLocalMacAddressFromIp(activity));
				json.put("package", activity.getPackageName());

				String url = GetUrl(BASE_URL
						+ "/api/v1/GoogleVerifyReceipt.ashx", json.toString());
				Log.d("TAG", "verifyLeakGooglePay url:" + url);

				StringRequest stringRequest = new StringRequest(
						Request.Method.GET, url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								JoySdkLogger.d("googlePay verifyLeak:" + response);

								try {
									JSONObject json = new JSONObject(response);

									int code = json.getInt("code");

									if (code == 1) {
										// Only code 1 removes the record; ti is final so this
										// listener can remove the same record it sent.
										Log.d("JoySdk", "code=1 验证谷歌漏单成功");
										// 只有验证成功才删除，其余情况保留漏单等待下次验证
										mDbHelper.remove(ti);
									} else if (code == 2) {
										Log.d("JoySdk", "code=2 appid不存在");
									} else if (code == 3) {
										Log.d("JoySdk", "code=3 签名错误");
									} else if (code == 4) {
										Log.d("JoySdk",
												"code=4 Token不存在，请登录后再请求谷歌订单");
									} else if (code == 5) {
										Log.d("JoySdk", "code=5 Token过期，请重新登录");
									} else if (code == 6) {
										Log.d("JoySdk", "code=6 订单号不存在");
									} else if (code == 9) {
										Log.d("JoySdk", "code=9 订单号重复");
									} else if (code == 10) {
										Log.d("JoySdk",
												"code=10 商品不存在或价格不匹配");
									} else {
										Log.d("JoySdk", "code=99 其他错误");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								JoySdkLogger.d("验证谷歌漏单失败，网络连接不可用，原因："
										+ error.toString());
							}
						});
				// Each request is tagged with its own order number, so cancelAll(order) can cancel
				// one pending retry.
				stringRequest.setTag(ti.order);
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(
						30000, 1, 1.0f));
				mQueue.add(stringRequest);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void verifyMyCardPay(final Activity activity, final MyCardInf myCardInf,
			final MyCardPay.OnMyCardPay pay) {

		// Verifies a MyCard payment using the order, auth code and product id saved in
		// preferences, not the fields of myCardInf, which is used only to delete the stored record
		// after success. A missing value is reported as joyCode 3 without a request.
		JoySdkLogger.d("进行智冠支付验证");
		if (mToken == null || "".equals(mToken)) {
			mToken = SPUtils.getUserString(activity, "token");
		}
		String order = SPUtils.getUserString(activity, "order");
		String authcode = SPUtils.getUserString(activity, "mycardauth");
		String productid = SPUtils.getUserString(activity, "productid");
		// All three saved values must be non-empty according to isEnpty before a request is built.
		if (!(Native2AsciiUtils.isEnpty(order)
				|| Native2AsciiUtils.isEnpty(productid) || Native2AsciiUtils
					.isEnpty(authcode))) {
			try {
				JSONObject json = new JSONObject();
				json.put("version", APP_VER);
				json.put("method", "49");
				json.put("token", mToken);
				json.put("order", order);
				json.put("productid", productid);
				json.put("ip", DeviceInfo.getIP());
				json.put("mac",
						Native2AsciiUtils.getLocalMacAddressFromIp(activity));
				json.put("authcode", authcode);

				String url = GetUrl(BASE_URL
						+ "/api/v1/MyCardVerifyReceipt.ashx", json.toString());
				JoySdkLogger.d("MyCardVerifyReceipt url:" + url);

				StringRequest stringRequest = new StringRequest(
						Request.Method.GET, url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								JoySdkLogger.d(response);

								try {
									JSONObject json = new JSONObject(response);
									String code = json.getString("code");
									if ("1".equals(code)) {
										// The caller is told of success first and the stored
										// record is removed after, so a removal error cannot stop
										// the callback.
										pay.OnMyCardPay(true, jsonFromResult(1,
												response).toString());
										// 成功后移除数据
										TransDbHelper.getInstance(activity)
												.removeMyCard(myCardInf);
									} else {
										pay.OnMyCardPay(false, jsonFromResult(3,
												response).toString());
									}
								} catch (JSONException e) {
									pay.OnMyCardPay(false,
											jsonFromResult(3, response)
													.toString());
								}

							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								JoySdkLogger.d(error.toString());
								pay.OnMyCardPay(false,
										jsonFromResult(3,
												error.getLocalizedMessage())
												.toString());
							}
						});
				stringRequest.setTag(order);
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(
						30000, 1, 1.0f));
				mQueue.add(stringRequest);

			} catch (JSONException e) {
				pay.OnMyCardPay(false,
						jsonFromResult(3, e.getLocalizedMessage()).toString());
			}
		} else {
			// Reports the three saved values and the "Above one is empty" text as joyCode 3 so the
			// caller can see which one was missing.
			try {
				JSONObject json = new JSONObject();
				json.put("order", order);
				json.put("authcode", authcode);
				json.put("productid", productid);
				json.put("error", "Above one is empty");
				pay.OnMyCardPay(false, jsonFromResult(3, json.toString())
						.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				pay.OnMyCardPay(false,
						jsonFromResult(3, e.getLocalizedMessage()).toString());
			}

		}
	}
	
	/**
	 * Silently re-verifies one stored MyCard record from its own fields, with the same token
	 * fallback as verifyMyCardPay; the record is removed on code "1" and left in place on any
	 * other outcome, with no callback.
	 */
	public void verifyMyCardPaySingleLeak(final Activity activity,
			final MyCardInf myCardInf) {
		if (mToken == null || "".equals(mToken)) {
			mToken = SPUtils.getUserString(activity, "token");
		}
		String order = myCardInf.order;
		String authcode = myCardInf.mycardauth;
		String productid = myCardInf.productid;
		if (!(Native2AsciiUtils.isEnpty(order)
				|| Native2AsciiUtils.isEnpty(productid) || Native2AsciiUtils
					.isEnpty(authcode))) {
			try {
				JSONObject json = new JSONObject();
				json.put("version", APP_VER);
				json.put("method", "49");
				json.put("token", mToken);
				json.put("order", order);
				json.put("productid", productid);
				json.put("ip", DeviceInfo.getIP());
				json.put("mac",
						Native2AsciiUtils.getLocalMacAddressFromIp(activity));
				json.put("authcode", authcode);

				String url = GetUrl(BASE_URL
						+ "/api/v1/MyCardVerifyReceipt.ashx", json.toString());

				Log.d("TAG", "MyCardVerifyReceipt url:" + url);

				StringRequest stringRequest = new StringRequest(
						Request.Method.GET, url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								JoySdkLogger.d(response);

								try {
									JSONObject json = new JSONObject(response);
									String code = json.getString("code");
									if ("1".equals(code)) {
										// 成功后移除数据
										TransDbHelper.getInstance(activity)
												.removeMyCard(myCardInf);
									}
								} catch (JSONException e) {
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								JoySdkLogger.d(error.toString());
							}
						});
				stringRequest.setTag(order);
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(
						30000, 1, 1.0f));
				mQueue.add(stringRequest);
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Bind result: info is jsonFromResult text with joyCode 1 on success or 2 on failure.
	 */
	public interface OnBind {
		void onBind(boolean result, String info);
	}

	/**
	 * Init result: info is the raw server response, error text or exception text.
	 */
	public interface OnInit {
		void onInit(boolean result, String info);
	}

	/**
	 * Login result from any login path: info is jsonFromResult text whose joyCode is 1, 2 or 3
	 * depending on the stage that finished.
	 */
	public interface OnLogin {
		void onLogin(boolean result, String info);
	}

	/**
	 * Receives the raw logout response; network errors do not call it.
	 */
	public interface OnLogout {
		void onLogout(String info);
	}

	public interface OnRequestGooglePayOrder {
		void onRequestGooglePayOrder(boolean result, String info);
	}
	
	/**
	 * result is true for any HTTP success; info is the raw body or the validation or error
	 * message.
	 */
	public interface OnRequestMiddleOrder {
		void onRequestMiddleOrder(boolean result, String info);
	}
	
	/**
	 * Receives the raw order response or the error text, with no success flag.
	 */
	public interface OnRequestMyCardPayOrder {
		void OnRequestMyCardPayOrder(String info);
	}

	/**
	 * Receives the raw verify response or the error's localized message, with no success flag.
	 */
	public interface OnVerifyGooglePay {
		void onVerifyGooglePay(String info);
	}
}
