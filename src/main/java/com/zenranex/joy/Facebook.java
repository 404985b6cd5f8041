/*
 * Wraps the Facebook Android SDK for the app: login, account binding, friend lists with paging,
 * link, photo, feed and Open Graph sharing, game requests and app invites. init registers one
 * login callback on a shared CallbackManager, and login, bind and photo sharing set mPendingAction
 * so that callback knows what to finish once the login flow returns. Results reach callers through
 * listener fields that are cleared after one use, and share dialogs report through the common
 * shareCallback. Friend-list responses are passed to jsonStr, which stores the Graph paging links
 * that getNextLimitInfo and getPreviousLimitInfo fetch with Volley. init must run first, and the
 * host Activity must forward onActivityResult, or no login or dialog result is ever delivered.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.utils.JoySdkLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Facebook {
	/**
	 * Filled only by the login success callback; getUserId returns null until a login through this
	 * class has succeeded.
	 */
	String mUserId;

	/**
	 * Set by init; platLogin, the bind call, onResume and the publish-permission login in
	 * sharePhoto all use it.
	 */
	Activity mActivity;

	/**
	 * Full URL of the next friends page, taken from the last response parsed by jsonStr; null when
	 * there is no next page or the data array was empty, which makes getNextLimitInfo do nothing.
	 */
	public String nextStr;

	public String previousStr;
	/**
	 * Records which operation started the current login flow; the registered login callback
	 * branches on it and resets it to NONE after every success, cancel or error.
	 */
	private enum Action {
		NONE,
		LOGIN,
		BIND,
		POST_PHOTO
	}
	Action mPendingAction = Action.NONE;

	public static final int PERMISSION_LOGIN = 0;
	public static final int PERMISSION_SHARE = 1;
	/**
	 * One manager shared by the login callback and every dialog registered in this class;
	 * onActivityResult feeds results into it.
	 */
	private CallbackManager mCallbackManager;
	private ShareDialog mShareDialog;
	private AppInviteDialog mAppInviteDialog;

	AccessToken mAccessToken;

	OnLogin mLoginListener;
	OnBind mBindListener;
	OnShare mShareListener;
	OnInvite mInviteListener;
	/**
	 * The two friend-list listeners exclude each other: getMyAppFriendsInfo nulls listener and
	 * graphRequestParameter nulls mOnMyAppFriendsInfoRequest, so page responses go to whichever
	 * request ran last.
	 */
	OnGraphRequest listener;
	OnMyAppFriendsInfoRequest mOnMyAppFriendsInfoRequest;

	/**
	 * Photo content waiting to be shown; it is kept across a publish-permission login so the
	 * POST_PHOTO branch can retry it, and is cleared once shown or when that login is cancelled or
	 * fails.
	 */
	private SharePhotoContent mSharePhotoContent;

	private RequestQueue mPagingQueue;

	/**
	 * Creates one Volley queue on the first paging call and reuses it; the context passed on later
	 * calls is ignored.
	 */
	private RequestQueue pagingQueue(Context context) {
		if (mPagingQueue == null) {
			mPagingQueue = Volley.newRequestQueue(context);
		}
		return mPagingQueue;
	}

	/**
	 * True only when a current token exists and was granted publish_actions; this decides whether
	 * content can be posted through ShareApi when no share dialog can be shown.
	 */
	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null
				&& accessToken.getPermissions().contains("publish_actions");
	}

	/**
	 * Stores the Activity, starts SDK initialisation and builds the callback manager and both
	 * dialogs. The listener gets true from the SDK's initialised callback and false only when
	 * something here throws, in which case the later fields may stay null.
	 */
	public void init(Activity activity, final OnInit listener){
		try {
			this.mActivity = activity;

			FacebookSdk.sdkInitialize(activity.getApplicationContext(),new FacebookSdk.InitializeCallback(){
				@Override
				public void onInitialized() {

					if(listener != null){
						listener.onInit(true);
					}
				} });

			mCallbackManager = CallbackManager.Factory.create();
			// Registered once and shared by login, bind and the publish-permission login of photo
			// sharing, which are told apart by mPendingAction.
			LoginManager.getInstance().registerCallback(mCallbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {

							JoySdkLogger.d("facebook登录成功, facebook userid: " + AccessToken.getCurrentAccessToken().getUserId());
							mAccessToken = AccessToken.getCurrentAccessToken();
							mUserId = mAccessToken.getUserId();
							if(mPendingAction == Action.LOGIN){
								// platLogin passes the Facebook user id to NetHandler; the
								// caller's login listener fires from there, not here.
								platLogin(mUserId);
							}
							else if(mPendingAction == Action.BIND){
								NetHandler.getInstance().bind(mActivity, 3, mUserId, new OnBind() {

									@Override
									public void onBind(boolean success, final String result) {
										if (mBindListener != null) {
											if (success) {
												// Success reaches the caller 200 ms later through a
												// Handler on the current thread's looper, while
												// failure is reported at once; in both cases the
												// listener is cleared so it fires only once.
												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														mBindListener.onBind(true, result);
														mBindListener = null;
													}
												}, 200);

											} else {
												mBindListener.onBind(false, result);
												mBindListener = null;
											}
										}
									}
								});
							}
							else if(mPendingAction == Action.POST_PHOTO){
									// Retries the saved photo content now that publish permission
									// may have been granted; if neither the dialog nor ShareApi
									// can be used, the share is reported as failed.
									if(!sharePhotoImp() && mShareListener != null){
										mShareListener.onShare(false);
										mShareListener = null;
									}
							}

							// Resetting here means a later login result does not repeat an action
							// that has already been handled.
							if(mPendingAction != Action.NONE){
								mPendingAction = Action.NONE;
							}
						}

						@Override
						public void onCancel() {
							Log.d("JoySdk", "facebook取消登录");
							// On cancel each pending action gets a failure: login and bind receive
							// jsonFromResult's JSON carrying Joy.CANCELED, while a photo share
							// gets false and drops its saved content.
							if(mPendingAction == Action.LOGIN){
								if(mLoginListener != null){
									mLoginListener.onLogin(false, jsonFromResult(Joy.CANCELED, null));
								}
								mLoginListener = null;
							}
							else if(mPendingAction == Action.BIND){
								if(mBindListener != null){
									mBindListener.onBind(false, jsonFromResult(Joy.CANCELED, null));
								}
								mBindListener = null;
							}
							else if(mPendingAction == Action.POST_PHOTO){
								if(mShareListener != null){
									mShareListener.onShare(false);
								}
								mShareListener = null;
								mSharePhotoContent = null;
							}
							if(mPendingAction != Action.NONE){
								mPendingAction = Action.NONE;
							}
						}

						@Override
						public void onError(FacebookException exception) {
							Log.d("JoySdk", "facebook登录失败, 错误代码：" + exception.getMessage());
							Log.d("JoySdk", "请检查如下情况：");
							Log.d("JoySdk", "1: APK的keyhash是否跟facebook后台一致");
							Log.d("JoySdk", "2: 包名是否跟facebook后台一致");
							Log.d("JoySdk", "3: facebook后台的display name是否设置了");
							Log.d("JoySdk", "4: facebook后台的启动Activity全路径是否设置了");
							Log.d("JoySdk", "5: 如果是测试环境，是否使用的facebook测试账号");
							// The log lines above list setup checks to look at; login and bind
							// errors carry joyCode 4, with the exception text wrapped as a message
							// field by jsonFromResult because it does not parse as JSON.
							if(mPendingAction == Action.LOGIN){
								if(mLoginListener != null){
									mLoginListener.onLogin(false, jsonFromResult(4, exception.toString()));
								}
								mLoginListener = null;
							}
							else if(mPendingAction == Action.BIND){
								if(mBindListener != null){
									mBindListener.onBind(false, jsonFromResult(4, exception.toString()));
								}
								mBindListener = null;
							}
							else if(mPendingAction == Action.POST_PHOTO){
								if(mShareListener != null){
									mShareListener.onShare(false);
								}
								mShareListener = null;
								mSharePhotoContent = null;
							}

							if(mPendingAction != Action.NONE){
								mPendingAction = Action.NONE;
							}
						}
					});

			mShareDialog = new ShareDialog(activity);
			mAppInviteDialog = new AppInviteDialog(activity);

		} catch(Exception e) {
			e.printStackTrace();
			if(listener != null){
				Log.d("JoySdk", "facebook系统初始化失败，请查看是设备上是否有可用VPN");
				listener.onInit(false);
			}
		}
	}

	/**
	 * If the SDK already holds a current token with a non-empty user id, this goes straight to
	 * platLogin with no dialog; otherwise it starts the read-permission login, which finishes in
	 * the registered callback under Action.LOGIN.
	 */
	public void login(Activity activity, OnLogin listener) {
		Log.d("JoySdk", "facebook使用权限{public_profile, user_friends}进行登录...");
		mPendingAction = Action.LOGIN;
		mLoginListener = listener;

			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			if(accessToken != null && !"".equals(accessToken)) {
				String userId = accessToken.getUserId();
				if(userId != null && !"".equals(userId)){
					platLogin(userId);
					return;
				}
			}
			String[] permissionArray = {"public_profile", "user_friends"};
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissionArray));

	}

	public void logout(){
		LoginManager.getInstance().logOut();
	}

	/**
	 * Always runs the login flow, even when a token already exists, so that the BIND branch of the
	 * callback can send the user id to NetHandler.bind.
	 */
	public void bind(Activity activity, OnBind listener) {
		Log.d("JoySdk", "facebook使用权限{public_profile, user_friends}进行登录...");
		mPendingAction = Action.BIND;
		mBindListener = listener;
		String[] permissionArray = {"public_profile", "user_friends"};
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permissionArray));
	}

	/**
	 * Must be called from the host Activity's onActivityResult; login, share, game request and
	 * invite results all arrive only through this call.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume(){
		try{
			// Any exception from app activation logging is printed and swallowed.
			AppEventsLogger.activateApp(mActivity, FacebookSdk.getApplicationId());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// ----------------------------获取好友信息
	public void getMyAppFriendsInfo(String limit, OnMyAppFriendsInfoRequest mOnMyAppFriendsInfoRequest){

		// Makes this listener the receiver of later page responses and detaches the
		// graphRequestParameter listener. Without a current token the listener gets an empty
		// string. Otherwise the response's string form is passed to jsonStr to store paging links
		// and then handed to the listener; a non-null limit sets the page size.
		this.mOnMyAppFriendsInfoRequest = mOnMyAppFriendsInfoRequest;
		listener = null;
		if(AccessToken.getCurrentAccessToken() == null){
			Log.d("JoySdk", "facebook获取好友信息失败，facebook没有登录");
			if(this.mOnMyAppFriendsInfoRequest != null){
				this.mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest("");
			}
			return;
		}

		GraphRequest request = GraphRequest.newMyFriendsRequest(
				AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONArrayCallback() {
					@Override
					public void onCompleted(
							JSONArray jsonArray,
							GraphResponse response) {
						jsonStr(response.toString());
						if (Facebook.this.mOnMyAppFriendsInfoRequest != null)
							Facebook.this.mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(response.toString());
						if (listener != null)
							listener.onGraphRequest(response.toString());
					}
				});

		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,picture,email,first_name,last_name,middle_name,name_format,third_party_id,gender");
		if(limit != null){
			parameters.putString("limit", limit);
		}
		request.setParameters(parameters);
		request.executeAsync();

	}

	// --------------------下一页（next）

	public void getNextLimitInfo(Context context){
		// Does nothing when no next link is stored. The page body goes to the listeners and then
		// to jsonStr, which replaces nextStr and previousStr, so repeated calls walk forward page
		// by page; on a Volley error the listeners get the error's string form and the links stay
		// unchanged.
		if (nextStr != null) {
			RequestQueue queue = pagingQueue(context);
			queue.add(new StringRequest(Request.Method.GET, nextStr,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								if (mOnMyAppFriendsInfoRequest != null)
									mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(response);
								if (listener != null)
									listener.onGraphRequest(response);
								jsonStr(response);

							} catch (Exception e) {
							}

						}
					},
					new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("TAG", error.toString());
							if (mOnMyAppFriendsInfoRequest != null)
								mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(error.toString());
							if (listener != null)
								listener.onGraphRequest(error.toString());

						}
					}));
		}
	}

	// ---------------------上一页（previous）

	public void getPreviousLimitInfo(Context context){
		// Mirrors getNextLimitInfo with the stored previous link, so repeated calls walk backward
		// one page at a time.
		if (previousStr != null) {
			RequestQueue queue=pagingQueue(context);
			queue.add(new StringRequest(Request.Method.GET, previousStr,new Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						if (mOnMyAppFriendsInfoRequest != null)
							mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(response);
						if (listener != null)
							listener.onGraphRequest(response);
						jsonStr(response);

					} catch (Exception e) {
						if (listener != null)
							listener.onGraphRequest(response);

					}
				}
			},
					new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.d("TAG", error.toString());
							if (mOnMyAppFriendsInfoRequest != null)
								mOnMyAppFriendsInfoRequest.onMyAppFriendsInfoRequest(error.toString());
							if (listener != null)
								listener.onGraphRequest(error.toString());
						}
					}));
		}
	}

	public String getUserId() {
		return mUserId;
	}

	/**
	 * Requests the logged-in user's profile with the fields listed below; the listener gets the
	 * GraphResponse string, or an empty string without a current token. Paging state is not
	 * touched.
	 */
	public void getMyInfo(final OnMyInfoRequest request){
		if(AccessToken.getCurrentAccessToken() == null){
			Log.d("JoySdk", "facebook获取自己的信息失败，facebook没有登录");
			if(request != null){
				request.onMyInfoRequest("");
			}
			return;
		}
		GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						if(request != null){
							request.onMyInfoRequest(response.toString());
						}
					}
				});

		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,picture,email,first_name,last_name,middle_name,name_format,third_party_id,gender,location,friends");
		graphRequest.setParameters(parameters);
		graphRequest.executeAsync();
	}

	//获取可邀请的好友
	public void getInvitFriends(String limit, final OnGraphRequest request){
		/* make the API call */
		GraphRequest graphRequest = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(),
				"me/invitable_friends",
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						JoySdkLogger.d("inviteFriends------response:" + response);
						if(response != null){
							request.onGraphRequest(response.toString());
						}
						else{
							request.onGraphRequest("");
						}
					}
				}
		);

		// Queries me/invitable_friends with an optional limit and no token check beforehand; a
		// null response is reported as an empty string. The listener is called without a null
		// check, so it must be non-null.
		Bundle parameters = new Bundle();
		if(limit != null){
			parameters.putString("limit", limit);
		}
		graphRequest.setParameters(parameters);
		graphRequest.executeAsync();
	}

	/**
	 * Fetches me/taggable_friends with default parameters. Without a token the listener gets an
	 * empty string; otherwise it is called without a null check, so it must be non-null on that
	 * path.
	 */
	public void graphRequestNotParameter(final OnGraphRequest request) {

		if(AccessToken.getCurrentAccessToken() == null){
			Log.d("JoySdk", "facebook获取好友信息失败，facebook账号没有登录");
			if(request != null){
				request.onGraphRequest("");
			}
			return;
		}

		/* make the API call */
		GraphRequest graphRequest = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(),
				"me/taggable_friends",
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						JoySdkLogger.d("inviteFriends------response:" + response);
							if (response != null) {
								request.onGraphRequest(response.toString());
							}else{
								request.onGraphRequest("");
							}
						}

					}
				);
		graphRequest.executeAsync();
	}

	public void graphRequestParameter(String pictureHeight, String pictureWidth, String limit,
									  final OnGraphRequest listener) {

		// Becomes the paging listener and detaches mOnMyAppFriendsInfoRequest. A missing or empty
		// height or width, or no token, gives an empty string. The response is not passed to
		// jsonStr, so nextStr and previousStr keep whatever the last friends or page response set.
		this.listener = listener;
		mOnMyAppFriendsInfoRequest = null;
		if(pictureHeight == null || "".equals(pictureHeight) || pictureWidth == null || "".equals(pictureWidth) || AccessToken.getCurrentAccessToken() == null){
			if(listener != null){
				listener.onGraphRequest("");
			}
			return;
		}

			/* make the API call */
		GraphRequest graphRequest = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(),
				"me/taggable_friends",
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						JoySdkLogger.d("inviteFriends------response:" + response);
					  if(response != null){
						  listener.onGraphRequest(response.toString());
					  }
					  else{
						  listener.onGraphRequest("");
					  }
					}
				}
		);

		// With height "100" and width "50" the third field is picture.height(100).width(50), so
		// the joined fields value becomes id,name,picture.height(100).width(50).
		String[] fields = new String[] {
				"id", "name", "picture.height(" + pictureHeight + ").width(" + pictureWidth + ")"
		};

		// Starts from the request's existing parameters and adds limit and fields to them, so
		// nothing the request already carries is dropped.
		Bundle parameters = graphRequest.getParameters();
		if (limit != null) {
			parameters.putString("limit", limit);
		}
		parameters.putString("fields", TextUtils.join(",", fields));
		graphRequest.setParameters(parameters);
		GraphRequest.executeBatchAsync(
				graphRequest
		);
	}

	/**
	 * Reads a Graph list response that needs a top-level data array and a paging object; if either
	 * is missing, the JSONException is printed and both links keep their old values. An empty data
	 * array clears both links. Otherwise each link falls back to null when absent, as next is on
	 * the last page and previous on the first.
	 */
	public void jsonStr(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);

			JSONArray data = jsonObject.getJSONArray("data");

			// ---------------------------------
			// 这是分页的信息下一页，和上一页
			String paging = jsonObject.getString("paging");
			JSONObject pagingObject = new JSONObject(paging);

			// 如果data没有数据就给下一页和上一页的字符串赋值null
			if(data == null || data.length() <= 0){
				previousStr = null;
				nextStr = null;
			}else{
				// 最后一页没有next，第一页没有previous，此时赋值null
				nextStr = pagingObject.optString("next", null);
				// ---------------------上一页（previous）
				previousStr = pagingObject.optString("previous", null);
			}

			Log.d("TAG", "nextStr------response:" + nextStr);
			Log.d("TAG", "previous------response:" + previousStr);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The url, title, description and image URL must all be non-null; otherwise the share fails at
	 * once, so the listener must be non-null. The share dialog is preferred, then ShareApi when
	 * publish permission exists, and otherwise it reports false and clears the listener.
	 */
	public void shareLink(String contentUrl, String contentTitle, String contentDescription, String imageUrl, List<String> peopleIds,  OnShare listener){

		if(contentUrl == null || contentTitle == null || contentDescription == null || imageUrl == null ){
			JoySdkLogger.d("facebook分享链接失败，请检查url、title、contentDescription、imageUrl是否有没传值得");
			listener.onShare(false);
			return;
		}

		mShareListener = listener;

		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		builder.setContentUrl(Uri.parse(contentUrl));
		builder.setContentTitle(contentTitle);
		builder.setImageUrl(Uri.parse(imageUrl));
		builder.setContentDescription(contentDescription);
		if(peopleIds != null) {
			builder.setPeopleIds(peopleIds);
		}
		ShareLinkContent shareLinkContent = builder.build();

		if(ShareDialog.canShow(ShareLinkContent.class)){
			mShareDialog.show(shareLinkContent);
			mShareDialog.registerCallback(mCallbackManager, shareCallback);
		}
		else if(hasPublishPermission()){
			ShareApi.share(shareLinkContent, shareCallback);
		}
		else{
			listener.onShare(false);
			mShareListener = null;
		}
	}

	/**
	 * Passes bitmaps only, so sharePhoto builds photos from them.
	 */
	public void shareBitmapPhoto(List<Bitmap> bitmapList, List<String> captions, List<String> peopleIds, Uri contentUrl, String ref, OnShare listener) {
		sharePhoto(bitmapList, null, captions, peopleIds, contentUrl, ref, listener);
	}

	/**
	 * Passes URLs only, so sharePhoto builds photos from parsed URIs.
	 */
	public void shareImageUrlPhoto(List<String> urlList, List<String> captions, List<String> peopleIds, Uri contentUrl, String ref, OnShare listener) {
		sharePhoto(null, urlList, captions, peopleIds, contentUrl, ref, listener);
	}

	/**
	 * Runs only when there is at least one bitmap, one URL or one caption; bitmaps win when both
	 * lists are given. Captions are matched by index, so three bitmaps with captions ["a","b"]
	 * give the third photo a null caption. If sharePhotoImp cannot show the content,
	 * publish_actions is requested with POST_PHOTO pending, and the login callback retries the
	 * share.
	 */
	private void sharePhoto(List<Bitmap> bitmapList, List<String> urlList, List<String> captions, List<String> peopleIds, Uri contentUrl, String ref, OnShare listener){

		if((urlList != null && urlList.size() > 0) || (bitmapList != null && bitmapList.size() > 0) || (captions != null && captions.size() != 0)){
			mShareListener = listener;
			List<SharePhoto> imageList = new ArrayList<SharePhoto>();

			if(bitmapList != null && bitmapList.size() > 0){
				for(int i = 0; i < bitmapList.size(); i++){
					SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmapList.get(i)).setCaption(captions != null && i < captions.size() ? captions.get(i) : null).build();
					imageList.add(sharePhoto);
				}
			}
			else if(urlList != null && urlList.size() > 0) {
				for (int i = 0; i < urlList.size(); i++) {
					SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(Uri.parse(urlList.get(i))).setCaption(captions != null && i < captions.size() ? captions.get(i) : null).build();
					imageList.add(sharePhoto);
				}
			}
			SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
			builder.addPhotos(imageList);
			if(contentUrl != null){
				builder.setContentUrl(contentUrl);
			}
			if(peopleIds != null){
				builder.setPeopleIds(peopleIds);
			}
			if(ref != null){
				builder.setRef(ref);
			}

			mSharePhotoContent = builder.build();

			if(!sharePhotoImp()){
				Log.d("JoySdk", "facebook缺少分享图片的权限(使用网页进行图片分享时必须在facebook后台申请权限)，启动权限申请...");
				mPendingAction = Action.POST_PHOTO;
				LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList("publish_actions"));
			}
		}
		else{
			// Reached when no images and no captions were given; the listener is called without a
			// null check here.
			Log.d("JoySdk", "facebook分享图片失败，分享标题没有设置");
			listener.onShare(false);
		}
	}
	/**
	 * Registers shareCallback and tries the dialog, then ShareApi. Either path clears
	 * mSharePhotoContent so a later retry cannot send it twice. Returning false leaves the content
	 * in place for the POST_PHOTO retry after the permission login.
	 */
	public boolean sharePhotoImp(){
		boolean result = false;
		mShareDialog.registerCallback(mCallbackManager, shareCallback);
		if(ShareDialog.canShow(SharePhotoContent.class)){
			mShareDialog.show(mSharePhotoContent);
			mSharePhotoContent = null;
			result = true;
		}
		else if(hasPublishPermission()){
			ShareApi.share(mSharePhotoContent, shareCallback);
			mSharePhotoContent = null;
			result = true;
		}
		return result;
	}

	/**
	 * Always shows through the share dialog without a canShow check; the feed fields are passed as
	 * given, and the result arrives through shareCallback.
	 */
	public void shareFeed(String link, String linkName, String linkCaption, String linkDescription, String picture, List<String> peopleIds, String toId, OnShare listener){

		mShareListener = listener;
		ShareFeedContent.Builder builder = new ShareFeedContent.Builder();

		builder.setToId(toId);
		builder.setLink(link);
		builder.setLinkName(linkName);
		builder.setLinkCaption(linkCaption);
		builder.setLinkDescription(linkDescription);
		builder.setPicture(picture);

		if(peopleIds != null) {
			builder.setPeopleIds(peopleIds);
		}
		if(toId != null) {
			builder.setToId(toId);
		}

		ShareFeedContent  shareFeedContent  = builder.build();

		mShareDialog.registerCallback(mCallbackManager, shareCallback);
		mShareDialog.show(shareFeedContent);
	}

	/**
	 * Builds the content from whichever of to and objectId is set: only to sends a request to that
	 * recipient, only objectId sends a SEND action for that object, and both or neither give title
	 * and message only. Each call creates a new dialog on the shared manager, and game may be
	 * null.
	 */
	public void shareGame(Activity context, String title, String message, String to, String objectId, final OnShareGame game){

		GameRequestDialog requestDialog = new GameRequestDialog(context);
		GameRequestContent content = null;
		if(to != null && objectId == null){
			content = new GameRequestContent.Builder().setMessage(message).setTitle(title).setTo(to).build();
		}
		else if(to == null && objectId != null){
			content = new GameRequestContent.Builder().setMessage(message).setActionType(GameRequestContent.ActionType.SEND).setObjectId(objectId).setTitle(title).build();
		}
		else{
			content = new GameRequestContent.Builder().setMessage(message).setTitle(title).build();
		}
		requestDialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				JoySdkLogger.d("facebook游戏请求成功, 结果：" + result);
				if(game != null){
					game.onShareGame(true, jsonFromResult(Joy.SUCCESS, null));
				}
			}

			@Override
			public void onCancel() {
				Log.d("JoySdk", "facebook取消游戏请求");
				if(game != null){
					game.onShareGame(false, jsonFromResult(Joy.CANCELED, null));
				}
			}

			@Override
			public void onError(FacebookException error) {
				Log.d("JoySdk", "facebook游戏请求失败, 错误信息：" + error.getMessage());
				if(game != null){
					// Errors report Joy.INIT_FAIL, with the exception text wrapped as a message
					// field by jsonFromResult.
					game.onShareGame(false, jsonFromResult(Joy.INIT_FAIL, error.toString()));
				}
			}
		});
		requestDialog.show(content);
	}

	/**
	 * Shows an Open Graph story whose object carries fixed values; only the action type, the
	 * object property name and the preview property come from the caller. The result goes to
	 * shareCallback, so it reaches whatever mShareListener is stored at that time.
	 */
	public void shareGameToFacebookHomepage(String actionType, String objectType, String previewPropertyName, ArrayList<String> peopleIds) {

		mShareDialog.registerCallback(mCallbackManager, shareCallback);
		ShareOpenGraphObject shareOpenGraphObject = new ShareOpenGraphObject.Builder()
				.putString("og:type", "books.book")
				.putString("og:title", "A Game of Thrones")
				.putString("og:description", "In the frozen wastes to the north of Winterfell, sinister and supernatural forces are mustering.")
				.putString("books:isbn", "0-553-57340-3")
				.build();
		ShareOpenGraphAction shareOpenGraphAction = new ShareOpenGraphAction.Builder()
				.setActionType(actionType)
				.putObject(objectType, shareOpenGraphObject)
				.build();

		ShareOpenGraphContent shareOpenGraphContent = new ShareOpenGraphContent.Builder()
				.setPreviewPropertyName(previewPropertyName)
				.setAction(shareOpenGraphAction)
				.build();

		mShareDialog.show(shareOpenGraphContent);
	}


	/**
	 * Shows the invite dialog and registers a callback that reports to mInviteListener once and
	 * clears it; each call registers a new callback on the same dialog.
	 */
	public void inviteFriends(String appLinkUrl, String previewImageUrl, OnInvite listener){
		mInviteListener = listener;
		AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(appLinkUrl)
				.setPreviewImageUrl(previewImageUrl).build();

		mAppInviteDialog.show(content);

		mAppInviteDialog.registerCallback(mCallbackManager, new FacebookCallback<AppInviteDialog.Result>() {
			@Override
			public void onSuccess(AppInviteDialog.Result result) {
				JoySdkLogger.d("facebook邀请好友成功, 结果：" + result);
				if(mInviteListener != null){
					mInviteListener.onInvite(true);
					mInviteListener = null;
				}
			}

			@Override
			public void onCancel() {
				Log.d("JoySdk", "facebook取消好友邀请");
				if(mInviteListener != null){
					mInviteListener.onInvite(false);
					mInviteListener = null;
				}
			}

			@Override
			public void onError(FacebookException appInvitError) {
				Log.d("JoySdk", "facebook邀请好友失败, 错误信息：" + appInvitError.getMessage());
				if(mInviteListener != null){
					mInviteListener.onInvite(false);
					mInviteListener = null;
				}
			}
		});
	}

	/**
	 * Shared by link, photo, feed and Open Graph shares; it reports to mShareListener once and
	 * clears it, so a result that arrives with no listener stored is only logged.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			Log.d("JoySdk", "facebook取消分享");
			if(mShareListener != null){
				mShareListener.onShare(false);
				mShareListener = null;
			}
		}

		@Override
		public void onError(FacebookException error) {
			Log.d("JoySdk", "facebook分享失败，失败信息:" + error);
			if(mShareListener != null){
				mShareListener.onShare(false);
				mShareListener = null;
			}
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			JoySdkLogger.d("facebook分享成功, 结果:" + result);
			if(mShareListener != null){
				mShareListener.onShare(true);
				mShareListener = null;
			}
		}
	};

	/**
	 * Hands the Facebook user id to NetHandler.loginThird. Success reaches the stored login
	 * listener 200 ms later through a Handler and failure at once, and the listener is then
	 * cleared; with no listener stored the result is dropped.
	 */
	final void platLogin(String fbUserId){
		NetHandler.getInstance().loginThird(mActivity, 3, fbUserId, new OnLogin() {

			@Override
			public void onLogin(boolean success, final String result) {
				if(mLoginListener != null){
					if(success){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mLoginListener.onLogin(true, result);
								mLoginListener = null;
							}
						}, 200);

					}
					else{
						mLoginListener.onLogin(false, result);
						mLoginListener = null;
					}
				}
			}
		});
	}

	/**
	 * A non-empty errMsg is parsed as a JSON object and joyCode is added to it; a null or empty
	 * one gives an object holding only joyCode. Text that is not JSON makes the method call itself
	 * with a quoted message object, which does parse, so jsonFromResult(4, "boom") yields message
	 * "boom" and joyCode 4.
	 */
	final String jsonFromResult(int joyCode, String errMsg){
		String json = null;
		try {
			if (errMsg != null && !"".equals(errMsg)) {
				JSONObject jsonObject = new JSONObject(errMsg);
				jsonObject.put("joyCode", joyCode);
				json = jsonObject.toString();
			} else {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("joyCode", joyCode);
				json = jsonObject.toString();
			}
		}catch(JSONException e){// errMsg非json，作为message
			json = jsonFromResult(joyCode, "{\"message\":" + JSONObject.quote(errMsg) + "}");
		}

		return json;
	}

	public interface OnInit {
		void onInit(boolean t);
	}

	public interface OnInvite {
		void onInvite(boolean t);
	}

	/**
	 * Receives a GraphResponse string, a raw page body, a Volley error string, or an empty string
	 * when no token is available.
	 */
	public interface OnGraphRequest {
		void onGraphRequest(String response);
	}

	public interface OnMyAppFriendsInfoRequest {
		void onMyAppFriendsInfoRequest(String response);
	}

	public interface OnMyInfoRequest {
		void onMyInfoRequest(String response);
	}

	public interface OnShareGame {
		void onShareGame(boolean t, String msg);
	}

}
