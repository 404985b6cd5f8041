/*
 * Completes a Twitter bind. After authorization it records the user id and name on the TwitterApp,
 * then asks NetHandler to bind that id and passes NetHandler's result straight to the caller's
 * listener. Authorization failures reach the listener as code 4 JSON.
 */
package com.zenranex.joy;

import android.app.Activity;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.utils.JoySdkLogger;

/**
 * 绑定Twitter的回调类
 */
class TwitterBindCallback extends Callback<TwitterSession>
{
	private final TwitterApp twitterApp;

	/**
	 * 绑定的监听器
	 */
    private final OnBind listener;
    
    /**
	 * 绑定到Twitter的Activity
	 */
    private final Activity activity;

    TwitterBindCallback(TwitterApp twitterApp, Activity activity, OnBind listener)
    {
    	super();
    	this.twitterApp = twitterApp;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void success(Result<TwitterSession> result)
    {
    	// Uses the session manager's active session, as login does, instead of the result
    	// argument.
    	TwitterSession activeSession = Twitter.getSessionManager().getActiveSession();
        TwitterAuthToken authToken = activeSession.getAuthToken();
        String token = authToken.token;
        String secret = authToken.secret;
        twitterApp.mUserId = activeSession.getUserId() + "";
        twitterApp.mUserName = activeSession.getUserName();
        
        // The listener's success flag comes from NetHandler, not from the authorization itself.
        NetHandler.getInstance().bind(activity, 6, twitterApp.mUserId , new OnBind()
        	{
				@Override
				public void onBind(boolean success, String data)
				{
					listener.onBind(success, data);
				}
        	}
        );
    }

    @Override
    public void failure(TwitterException e)
    {
    	JoySdkLogger.d("Twitter登录失败，原因：" + e.getMessage());
    	listener.onBind(false, twitterApp.jsonFromResult(4, e.getMessage()));
    }
}
