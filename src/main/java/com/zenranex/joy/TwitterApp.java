/*
 * Wraps the Twitter SDK for login, account binding and tweet sharing. init must run first to
 * register the SDK with the key and secret from the app metadata. login and bind then share one
 * lazily made auth client, and its result has to be passed back through onActivityResult. Sharing
 * stores the caller's listener in a static slot that the download listeners and failure paths read
 * and clear. Login fills mUserId and mUserName, which the bind callback also writes.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.utils.JoySdkLogger;
import com.utils.Native2AsciiUtils;

import io.fabric.sdk.android.Fabric;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterApp
{
	/**
	 * Empty until a login or bind succeeds; package-visible so the bind callback can set it.
	 */
	String mUserId = "";
	
	String mUserName = "";
	
	private volatile TwitterAuthClient authClient;
	
	/**
	 * Static, so one pending share is tracked across all instances; a new share replaces the
	 * previous listener.
	 */
	public static OnShare mOnShare;
	
	private RequestQueue mQueue;
	
	/**
	 * Twitter SDK初始化
	 * @param activity 初始化SDK的Activity
	 */
	public void init(Activity activity)
	{
		String twitterConsumerKey =  Native2AsciiUtils.getMetaData(activity,
				"twitterConsumerKey");

		String twitterConsumerSecret = Native2AsciiUtils.getMetaData(activity,
				"twitterConsumerSecret");
		
		// Both values must be non-empty; otherwise the SDK is not registered and the caller is not
		// told.
		if (twitterConsumerKey != null && 
				!"".equals(twitterConsumerKey) &&
				twitterConsumerSecret != null && 
				!"".equals(twitterConsumerSecret))
		{
			TwitterAuthConfig authConfig = new TwitterAuthConfig(twitterConsumerKey, 
					twitterConsumerSecret);
			Fabric.with(activity, new Twitter(authConfig), new TweetComposer());
		}
	}
	
	/**
	 * 登录到Twitter
	 * @param activity 登录到Twitter
	 * @param listener 登录的监听器
	 */
	public void login (Activity activity, final OnLogin listener)
	{
		try
		{
			getTwitterAuthClient().authorize(activity, new Callback<TwitterSession> () {
				@Override
				public void success(Result<TwitterSession> result)
				{
					// Reads the user and token from the session manager's active session rather
					// than from the result argument.
					TwitterSession activeSession = Twitter.getSessionManager().getActiveSession();
			        TwitterAuthToken authToken = activeSession.getAuthToken();
			        String token = authToken.token;
			        String secret = authToken.secret;
			        mUserId = activeSession.getUserId() + "";
			        mUserName = activeSession.getUserName();
			        
					// Login payload: account_id and nick_name at the top level, and the OAuth
					// token and secret under game_data.
					JSONObject jsonObject = new JSONObject();
		            
		            try
		            {
				        jsonObject.put("account_id", mUserId);
						jsonObject.put("nick_name", activeSession.getUserName());
						JSONObject gameData = new JSONObject();
						gameData.put("oauth_token", token);
						gameData.put("oauth_token_secret", secret);
						jsonObject.put("game_data", gameData);
		            }
		            catch (JSONException e)
		            {
		                // On a JSON error the listener still gets success, with whatever fields
		                // were put before the failure.
		                e.printStackTrace();
		            }
		            
		            listener.onLogin(true, jsonObject.toString());
				}
				
				@Override
				public void failure(TwitterException exception)
				{
					JoySdkLogger.d("Twitter登录失败，原因：" + exception.getMessage());
					// Error code 4 is used for each login and bind failure in this class.
					listener.onLogin(false, jsonFromResult(4, exception.getMessage()));
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			listener.onLogin(false, jsonFromResult(4, e.getMessage()));
		}
	}

	/**
	 * 将Twitter登录之后的结果转交给认证客户端
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Forwards only results whose request code belongs to the auth client, so other activity
		// results are ignored here.
		if (requestCode == getTwitterAuthClient().getRequestCode())
		{
			getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 绑定到Twitter
	 * @param activity 绑定到Twitter的Activity
	 * @param listener 绑定的监听器
	 */
	public void bind (Activity activity, OnBind listener)
	{
		try
		{
			// Success and failure go to TwitterBindCallback, which passes the user id on to
			// NetHandler's bind.
			getTwitterAuthClient().authorize(activity, new TwitterBindCallback(this, activity, listener));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			listener.onBind(false, jsonFromResult(4, e.getMessage()));
		}
	}
	
	/**
	 * 分享到Twitter
	 * @param activity 分享到Twitter的Activity
	 * @param imageFileName 要分享的图片
	 * @param subject 要分享的文本内容
	 * @param link 要分享的链接地址
	 * @param listener 分享的监听器
	 */
	public void share(final Activity activity, 
			String imageFileName, 
			String subject,
			String link,
			OnShare listener)
	{
		try
		{
			mOnShare = listener;
			// Addresses starting with http are downloaded first; anything else is parsed as a Uri
			// and shared at once.
			if (imageFileName.startsWith("http"))
			{
				loadImage(activity, imageFileName, subject, link);
			}
			else
			{
				Uri uri = Uri.parse(imageFileName);
				final TweetComposer.Builder builder = new TweetComposer.Builder(activity)
				.text(subject)
				.image(uri)
				.url(new URL(link));
				builder.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JoySdkLogger.d("Twitter分享失败，原因：" + e.getMessage());
			mOnShare.onShare(false);
			mOnShare = null;
		}
	}
	
	public String getUseId()
	{
		return mUserId;
	}
	
	public String getUserName()
	{
		return mUserName;
	}
	
	/**
	 * Packs a code and message into JSON: (4, "timeout") gives {"joyCode":4,"data":"timeout"}. A
	 * null message drops the data key.
	 */
	final String jsonFromResult(int joyCode, String errMsg)
	{
		JSONObject jsonObject = new JSONObject();
        
        try {
        	jsonObject.put("joyCode", joyCode);
			jsonObject.put("data", errMsg);
		}
        catch (JSONException e) {
            e.printStackTrace();
        }
		
        return jsonObject.toString();
	}
	
	private TwitterAuthClient getTwitterAuthClient () {
		// Double-checked creation: the volatile field lets the unlocked check see a fully built
		// client, and the second check under the lock stops two threads from each creating one.
		if (authClient == null) {
			synchronized (TwitterLoginButton.class) {
				if (authClient == null) {
					authClient = new TwitterAuthClient();
				}
			}
		}

		return authClient;
	}
	
	private void loadImage(final Activity activity, final String imageFileName, 
			final String subject, final String link)
	{
		// Downloads only when the storage state is mounted or shared, because the success listener
		// saves the image there.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || 
				Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED))
		{
			if (mQueue == null)
			{
				mQueue = Volley.newRequestQueue(activity);
			}
			// A max width and height of 0 decode the image at full size; the two listeners receive
			// the bitmap or the error when the request completes.
			ImageRequest imageRequest = new ImageRequest(imageFileName,
					new ShareImageListener(this, activity, subject, link),
					0, 0, ImageView.ScaleType.CENTER, null,
					new ShareImageErrorListener(this));
			mQueue.add(imageRequest);
		}
		else
		{
			try
			{
				// Without usable storage, the http address itself is given to the composer as the
				// image Uri.
				Log.d("JoySdk", "从网络下载要分享的图片成功，进行分享");
				Uri uri = Uri.parse(imageFileName);
				final TweetComposer.Builder builder = new TweetComposer.Builder(activity)
				.text(subject)
				.image(uri)
				.url(new URL(link));
				builder.show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				mOnShare.onShare(false);
				mOnShare = null;
			}
		}
	}
	
	
}
