/*
 * Connects the native game layer to ZenraNexSDK. The static login, pay and callCommon entry points
 * post their work to the main thread and call into ZenraNexSDK, passing the one shared callback.
 * That callback's three methods post back to the GL thread and hand each JSON result to the
 * matching native method. Every result carries code 0 and the slash-separated class name from
 * getMyClassName. callCommon picks which SDK call to make from the integer action field of its
 * JSON argument.
 */
package org.cocos2dx.cpp;

import org.json.JSONObject;

public class ZenraNexAdp extends MySdkAdp {

    private static ZenraNexAdp singletone_ = null;
    /**
     * Shared by every request, so results from any SDK call come back through these three methods.
     * The native code argument is always 0, and success or failure is carried inside the JSON
     * string.
     */
    public static IZenraNexCallback callback = new IZenraNexCallback() {
		
		@Override
		public void payCallback(final String info) {
			// Defers the native call to the GL thread instead of running it on whichever thread
			// invoked this callback.
			SysUtil.runOnGLThread(new Runnable() {
				
				public void run() {
					nativeOnPayResult(getMyClassName(), 0, info);
				}
			});

		}
		
		@Override
		public void loginCallback(final String info) {
			SysUtil.runOnGLThread(new Runnable() {
				
				public void run() {
					nativeOnLoginResult(getMyClassName(), 0, info);
				}
			});

		}
		
		@Override
		public void commonCallback(final String info) {
			SysUtil.runOnGLThread(new Runnable() {
				
				public void run() {
					nativeOnCommonResult(getMyClassName(), 0, info);
				}
			});

		}
	};
	
    /**
     * Created on first call; within this file it is only used to read the runtime class name.
     */
    public static ZenraNexAdp getInstance() {
        if (null == singletone_)
        {
            singletone_ = new ZenraNexAdp();
        }
        return singletone_;
    }
    public static void login()
    {
    	MyLog.i("ZenraNexAdp try to login: GLthread");
    	// Login runs on the main thread, and its result returns later through
    	// callback.loginCallback.
    	SysUtil.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				ZenraNexSDK.getInstance().login(callback);
			}
		});

    }
    public static void logout()
    {
    	MyLog.i("ZenraNexAdp try to logout: GLthread");
    	SysUtil.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				
			}
		});

    }
    
    public static void pay(final String info)
    {
    	// info is the JSON pay request that ZenraNexSDK.pay parses; the result returns through
    	// payCallback.
    	SysUtil.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				ZenraNexSDK.getInstance().pay(info, callback);

			}
		});
		
		
    }
    
    public static void callCommon(final String info)
    {
    	MyLog.i("callCommon android:" + info);
		SysUtil.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// A malformed string or a missing integer action is caught and printed, and no
				// callback fires; unknown actions fall to default and are ignored.
				try {
					JSONObject jo = new JSONObject(info);
					int action = jo.getInt("action");
					
					switch (action) {
					case ZenraNexSDK.ACTION_FACEBOOK_INVITED_FRIENDS:
						ZenraNexSDK.getInstance().facebookInvitedFriends(info, callback);
						break;

					case ZenraNexSDK.ACTION_FACEBOOK_SHARE:
						ZenraNexSDK.getInstance().facebookShare(info, callback);
						break;

					case ZenraNexSDK.ACTION_LOG_SDK_LOGIN:
						ZenraNexSDK.getInstance().logLogin(info);
						break;

					case ZenraNexSDK.ACTION_LOG_SDK_PAY_CREATE:
						ZenraNexSDK.getInstance().logPayCreate(info);
						break;

					case ZenraNexSDK.ACTION_LOG_SDK_PAY_SUCCESS:
						ZenraNexSDK.getInstance().logPaySuccess(info);
						break;

					// Logs both register and login from the same JSON, so info must hold the
					// fields that both methods read.
					case ZenraNexSDK.ACTION_LOG_SDK_REGISTER_LOGIN_CREATEROLE:
						ZenraNexSDK.getInstance().logRegister(info);
						ZenraNexSDK.getInstance().logLogin(info);
						break;

					case ZenraNexSDK.ACTION_LOG_SDK_USE_DIAMOND:
						ZenraNexSDK.getInstance().logUseDiamonds(info);
						break;

					case ZenraNexSDK.ACTION_LOG_SDK_COMPLETED_NEW_PLAYER_COURSE:
						ZenraNexSDK.getInstance().logCompletedNewPlayerCourse(info);
						break;

					case ZenraNexSDK.ACTION_GOOGLE_TROPHY_RANK:
						ZenraNexSDK.getInstance().googleTrophyRankChange(info);
						break;

					case ZenraNexSDK.ACTION_SHOW_AD:
						// The only case that passes the parsed object rather than the raw string.
						ZenraNexSDK.getInstance().showVedioAd(jo, callback);
						break;
					case ZenraNexSDK.ACTION_HELPSHIFT_CONVERSATION:
		                ZenraNexSDK.getInstance().helpshiftShowConversation(info);
		                break;
			        case ZenraNexSDK.COMMON_ACTION_FULL_SCREEN:
			            ZenraNexSDK.getInstance().hideTitleBarAndNavigationUi();
			            break;

					default:
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
    	
    }
    
    public static String getMyClassName()
    {
    	// Gives the slash-separated name, e.g. org/cocos2dx/cpp/ZenraNexAdp, which is passed with
    	// every native result.
    	return getInstance().getClass().getName().replace('.', '/');
    }

}
