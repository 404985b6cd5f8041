/*
 * Single entry point driven by a game activity. init creates the network handler and the wrappers
 * for social login, billing, account sign-in and crash handling, and each wrapper reports its
 * readiness through the JoySdkListener. Later calls pick a wrapper by numeric id, and lifecycle
 * and activity-result calls go to whichever wrappers exist. Every asynchronous outcome returns
 * through that one listener: login and bind through doLoginResponse, which merges NetHandler
 * session data into JSON replies, payments and queries through onPayFinished, and social actions
 * through onShareFinished. init must run before the other calls, because they use the listener,
 * the stored activity and the wrappers it creates.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.crash.CrashHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.utils.JoySdkLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoySdk {

    /**
     * Lazily created shared instance, so fields set by init on it are seen by every caller of
     * getInstance.
     */
    private static JoySdk mJoySdk = null;
    private Facebook mFacebook;
    private GooglePay mGooglePay;
    private MyCardPay mMyCardPay;
    private TwitterApp mTwitter;
    private JoyTokenLoginDialog mJoyTokenLoginDialog;
    /**
     * Receives every result; it is set by init and used without a null check by all callbacks.
     */
    JoySdkListener mListener;
    /**
     * Activity passed to init; the pay, share, query and Google activity-result paths use it
     * rather than an activity argument.
     */
    private Activity mActivity;
    public GoogleAuthApp mGoogleAuthAPP;

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized JoySdk getInstance() {
        if (mJoySdk == null) {
            mJoySdk = new JoySdk();
        }
        return mJoySdk;
    }

    public void init(Activity activity, JoySdkListener listener) {
        // The listener and activity are stored first because the init callbacks below read
        // mListener and may fire at any time.
        mListener = listener;
        mActivity = activity;

        JoySdkLogger.isDebug(activity);

        JoySdkLogger.d("初始化平台连接系统");
        NetHandler.getInstance().initialize(activity, new NetHandler.OnInit() {
            @Override
            public void onInit(boolean t, String msg) {
                // Each subsystem reports readiness as the string "true" or "false" under its own
                // request code.
                mListener.onInitFinished(JoySdkReqCode.INIT_NETWORK, "" + t);
            }
        });

        JoySdkLogger.d("初始化Facebook系统");
        mFacebook = new Facebook();
        mFacebook.init(activity, new Facebook.OnInit() {
            @Override
            public void onInit(boolean t) {
                // Reported under the literal code 171 rather than a JoySdkReqCode constant.
                mListener.onInitFinished(171, "" + t);
            }
        });
        mGooglePay = new GooglePay();
        mGooglePay.init(activity, new GooglePay.OnInit() {
            @Override
            public void onInit(int code, String msg) {
                // Billing setup counts as ready only when its result code is 0, so a code of 3
                // reports "false".
                mListener.onInitFinished(JoySdkReqCode.INIT_GOOGLEPAY, "" + (code == 0));
            }
        });
        JoySdkLogger.d("初始化智冠支付系统");
        mMyCardPay = new MyCardPay();
        // mMyCardPay, mGoogleAuthAPP and mTwitter take no readiness callback, so the listener
        // hears nothing from their setup.
        mMyCardPay.myCardPayInit(activity);
        JoySdkLogger.d("初始化谷歌账号系统");
        mGoogleAuthAPP = new GoogleAuthApp();
        mGoogleAuthAPP.init(activity);
        JoySdkLogger.d("初始化Twitter账号系统");
        mTwitter = new TwitterApp();
        mTwitter.init(activity);
        CrashHandler.getInstance().setCustomCrashHanler(activity);
    }

    /**
     * running activity
     */
    public void onResume() {
        // The null checks let lifecycle calls arrive before init without failing; here only
        // mFacebook is resumed.
        if (mFacebook != null) {
            mFacebook.onResume();
        }
    }

    public void onPause() {

    }

    public void onStart() {
        if (mGoogleAuthAPP != null)
            mGoogleAuthAPP.onStart();
    }

    public void onStop() {
        if (mGoogleAuthAPP != null)
            mGoogleAuthAPP.onStop();
    }


    public void onDestroy(Context c) {

        // Only mGooglePay is torn down here.
        if (mGooglePay != null) {
            mGooglePay.onDestroy();
        }
    }

    /**
     * activity result
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Each result is offered to every wrapper that exists, in this fixed order; the Google
        // sign-in wrapper also gets the stored activity.
        if (mFacebook != null) {
            mFacebook.onActivityResult(requestCode, responseCode, data);
        }
        if (mGooglePay != null) {
            mGooglePay.onActivityResult(requestCode, responseCode, data);
        }
        if (mTwitter != null) {
            mTwitter.onActivityResult(requestCode, responseCode, data);
        }
        if (mGoogleAuthAPP != null) {
            mGoogleAuthAPP.onActivityResult(mActivity, requestCode, responseCode, data);
        }
        if (mMyCardPay != null) {
            mMyCardPay.onActivityResult(requestCode, responseCode, data);
        }
    }

    /**
     * Chooses the login route by id: 1 is the quick network login, 3 Facebook, 4 and 7 Google
     * sign-in flows, 6 Twitter, 8 the device-identifier token login and 10 Google games. Any other
     * id does nothing, and no callback fires. Routes other than 1 and 8 use wrappers created by
     * init.
     */
    public void login(Activity activity, int id) {
        if (id == 1) {
            NetHandler.getInstance().login(activity, new NetHandler.OnLogin() {
                @Override
                public void onLogin(boolean success, String msg) {
                    doLoginResponse(success, JoySdkReqCode.LOGIN_QUICK, msg);
                }
            });
        } else if (id == 3) {
            mFacebook.login(activity, new OnLogin() {
                @Override
                public void onLogin(boolean t, String msg) {
                    // Success carries the platform login answer, failure a joyCode; both are JSON.
                    doLoginResponse(t, JoySdkReqCode.LOGIN_FACEBOOK, msg);
                }
            });
        } else if (id == 4) {
            mGoogleAuthAPP.login(activity, new GoogleAuthApp.OnLogin() {
                @Override
                public void OnLogin(boolean t) {
                    // Google sign-in reports only a boolean, so the reply is built with
                    // NetHandler.jsonFromResult, using 1 for success and 2 for failure, before
                    // session fields are merged in.
                    doLoginResponse(t, JoySdkReqCode.LOGIN_GOOGLE_PLAY, NetHandler.getInstance().jsonFromResult(t ? 1 : 2, null).toString());
                }
            });
        }else if(id == 6){
            mTwitter.login(activity, new OnLogin() {
                @Override
                public void onLogin(boolean t, String msg) {
                    // Success sends a fixed text, which is not JSON, so doLoginResponse forwards it
                    // unchanged, without session fields; failure sends TwitterApp's joyCode JSON.
                    doLoginResponse(t,JoySdkReqCode.LOGIN_TWITER,t ? "Twitter登录成功" : msg);
                }
            });
        }else if (id == 7) {
            mGoogleAuthAPP.loginGooglePlus(activity, 7, new GoogleAuthApp.OnLogin() {
                @Override
                public void OnLogin(boolean t) {
                    doLoginResponse(t, JoySdkReqCode.LOGIN_GOOGLE_PLUS, NetHandler.getInstance().jsonFromResult(t ? 1 : 2, null).toString());
                }
            });
        } else if (id == 8) {
            // The constructor starts the device-identifier logins at once, and this callback may
            // fire once per identifier, each time reported as LOGIN_QUICK.
            mJoyTokenLoginDialog = new JoyTokenLoginDialog(activity, new NetHandler.OnLogin() {
                @Override
                public void onLogin(boolean success, String msg) {
                    doLoginResponse(success, JoySdkReqCode.LOGIN_QUICK, msg);
                }

            });
        } else if (id == 10) {
            mGoogleAuthAPP.loginGoogleGames(activity, new GoogleAuthApp.OnLogin() {
                @Override
                public void OnLogin(boolean t) {
                    if (t) {
                        // These fixed texts are not JSON, so doLoginResponse forwards them
                        // unchanged and this route never carries session fields.
                        doLoginResponse(true, JoySdkReqCode.LOGIN_GOOGLE_GAME, "谷歌游戏登录成功");
                    } else
                        doLoginResponse(false, JoySdkReqCode.LOGIN_GOOGLE_GAME, "谷歌游戏登录失败");
                }
            });
        }
    }

    /**
     * Bind reuses the login result path: ids 3, 4, 6 and 7 report under the same request codes as
     * login, and other ids do nothing.
     */
    public void bind(Activity activity, int id) {
        if (id == 3) {
            mFacebook.bind(activity, new OnBind() {
                @Override
                public void onBind(boolean t, String msg) {
                    // The reply is just "true" or "false". That is not a JSON object, so
                    // doLoginResponse forwards it unchanged, without session data.
                    doLoginResponse(t, JoySdkReqCode.LOGIN_FACEBOOK, "" + t);
                }
            });
        } else if (id == 4) {
            mGoogleAuthAPP.bind(activity, new GoogleAuthApp.OnLogin() {
                @Override
                public void OnLogin(boolean t) {
                    doLoginResponse(t, JoySdkReqCode.LOGIN_GOOGLE_PLAY, "" + t);
                }
            });
        } else if (id == 6) {
            mTwitter.bind(activity, new OnBind() {
                @Override
                public void onBind(boolean t, String msg) {
                    doLoginResponse(t, JoySdkReqCode.LOGIN_TWITER, "" + t);
                }
            });
        } else if (id == 7) {
            mGoogleAuthAPP.bindGooglePlus(activity, new GoogleAuthApp.OnLogin() {
                @Override
                public void OnLogin(boolean t) {
                    doLoginResponse(t, JoySdkReqCode.LOGIN_GOOGLE_PLUS, "" + t);
                }
            });
        }
    }

    /**
     * Only the Facebook session is ended here, and onLogOutFinished fires straight after without
     * waiting for any result.
     */
    public void logOut() {
        mFacebook.logout();
        mListener.onLogOutFinished();
    }

    /**
     * 游戏内谷歌支付接口
     *
     * @param sku
     * @param remark 备注
     */
    public void pay(String sku, String remark, int payId) {
        // Only payId 234 is handled; any other id starts nothing and reports nothing.
        if (payId == 234) {
            mGooglePay.pay(mActivity, sku, remark, new GooglePay.OnPay() {
                @Override
                public void onPay(boolean t, String trans) {

                    // sku is captured from the outer call so doGooglePayResponse can tag the reply
                    // with it.
                    doGooglePayResponse(t, sku, trans);
                }
            });
        }
    }

    /**
     * 智冠发起支付
     *
     * @param b
     * @param itemCode
     * @param itemDesc
     * @param serialID
     * @param transactionParam
     * @param platformObjectID
     * @param serverId
     * @param name
     */
    public void myCardPay(Boolean b, Activity activity, String itemCode, String itemDesc, String serialID, String transactionParam, String platformObjectID, String serverId, String... name) {
        // The varargs names are passed through unchanged to the order request.
        mMyCardPay.getMyCardPayOrder(b, activity, itemCode, itemDesc, serialID, transactionParam, platformObjectID, serverId, new MyCardPay.OnMyCardPay() {
            @Override
            public void OnMyCardPay(boolean t, String response) {
                // A success maps to PAY_MY_CARD, which reports the response as a transaction id
                // after a fixed prefix. A failure maps to -1 and, unless some constant equals -1,
                // reaches the default branch as MYCARD_FAILED.
                switch (t ? JoySdkPayId.PAY_MY_CARD : -1) {
                    case JoySdkPayId.PAY_GOOGLE_PLAY:
                        mListener.onPayFinished(JoySdkReqCode.MYCARD_FINISHED, "MyCard_Google_playTrans_id:" + response);
                        break;
                    case JoySdkPayId.PAY_MY_CARD:
                        mListener.onPayFinished(JoySdkReqCode.MYCARD_FINISHED, "MyCard_MyCardTrans_id:" + response);
                        break;
                    case JoySdkPayId.MYCARD_REMIND:
                        mListener.onPayFinished(JoySdkReqCode.MYCARD_REMIND, response);
                        break;
                    default:
                        mListener.onPayFinished(JoySdkReqCode.MYCARD_FAILED, response);
                        break;
                }
            }
        }, name);
    }

    /**
     * 智冠遗漏订单单笔提交验证接口
     */
    public void myCardPaySingleLeak() {
        // Submits left-over orders for checking through the activity stored by init.
        mMyCardPay.myCardPaySingleLeak(mActivity);
    }

    public void getMyMsg() {
        mFacebook.getMyInfo(new Facebook.OnMyInfoRequest() {

            @Override
            public void onMyInfoRequest(String msg) {
                mListener.onShareFinished(JoySdkReqCode.FBGETMY, msg);
            }
        });
    }

    public void getFriendsMsg() {
        mFacebook.graphRequestNotParameter(new Facebook.OnGraphRequest() {

            @Override
            public void onGraphRequest(String msg) {
                mListener.onShareFinished(JoySdkReqCode.FBGETFRIEND, msg);
            }
        });
    }

    public void getMyAppLacationFriendsMsg(String limit) {
        mFacebook.getMyAppFriendsInfo(limit, new Facebook.OnMyAppFriendsInfoRequest() {

            @Override
            public void onMyAppFriendsInfoRequest(String msg) {
                mListener.onShareFinished(JoySdkReqCode.FBGETMYAPPLOCATIONFRIENDINFO, msg);
            }
        });
    }

    /**
     * 分页参数
     *
     * @param limit
     */
    public void getInvitFriendsMsg(String limit) {
        mFacebook.getInvitFriends(limit, new Facebook.OnGraphRequest() {
            @Override
            public void onGraphRequest(String msg) {
                mListener.onShareFinished(JoySdkReqCode.FBINVITEID, msg);
            }
        });
    }

    public void previousInfo(Context c) {
        mFacebook.getPreviousLimitInfo(c);
    }

    public void nextInfo(Context c) {
        mFacebook.getNextLimitInfo(c);
    }

    public void inviteFriends(String appLinkUrl, String previewImageUrl) {
        mFacebook.inviteFriends(appLinkUrl, previewImageUrl, new Facebook.OnInvite() {

            @Override
            public void onInvite(boolean t) {
                // Invite results share FBINVITEID with the invitable-friends list, so for this
                // code the listener can only tell them apart by the text success or fail.
                mListener.onShareFinished(JoySdkReqCode.FBINVITEID, t ? "success" : "fail");

            }
        });
    }

    public void shareFBGame(String title, String message, String to, String objectId) {
        mFacebook.shareGame(mActivity, title, message, to, objectId, new Facebook.OnShareGame() {
            @Override
            public void onShareGame(boolean t, String msg) {
                // A failed game share reports nothing to the listener.
                if (t) {
                    mListener.onShareFinished(JoySdkReqCode.FBSHAREGAME, msg);
                }
            }
        });
    }

    public void shareFeed(String link, String linkName, String linkCaption, String linkDescription, String picture, List<String> peopleIds, String toId) {
        mFacebook.shareFeed(link, linkName, linkCaption, linkDescription, picture, peopleIds, toId, new OnShare() {
            @Override
            public void onShare(boolean t) {
                mListener.onShareFinished(JoySdkReqCode.FBSHAREFEED, t ? "success" : "fail");

            }
        });
    }

    public void sharedFbLink(String contentUrl, String contentTitle, String contentDescription, String imageUrl, List<String> peopleIds) {
        mFacebook.shareLink(contentUrl, contentTitle, contentDescription, imageUrl, peopleIds, new OnShare() {
            @Override
            public void onShare(boolean t) {
                mListener.onShareFinished(JoySdkReqCode.FBSHARELINK, t ? "success" : "fail");
            }
        });
    }

    public void sharedFbBitmapPhoto(List<Bitmap> bmp, List<String> caption, List<String> peopleIds, Uri contentUrl, String ref) {
        mFacebook.shareBitmapPhoto(bmp, caption, peopleIds, contentUrl, ref, new OnShare() {
            @Override
            public void onShare(boolean t) {
                mListener.onShareFinished(JoySdkReqCode.FBSHAREBITMAP, t ? "success" : "fail");
            }
        });
    }

    public void sharedFbImageUrlPhoto(List<String> imageUrls, List<String> caption, List<String> peopleIds, Uri contentUrl, String ref) {
        mFacebook.shareImageUrlPhoto(imageUrls, caption, peopleIds, contentUrl, ref, new OnShare() {
            @Override
            public void onShare(boolean t) {
                mListener.onShareFinished(JoySdkReqCode.FBSHAREIMAGEURL, t ? "success" : "fail");
            }
        });
    }

    public void sharedTwitterLink(String image, String text, String url) {
        mTwitter.share(mActivity, image, text, url, new OnShare() {
            @Override
            public void onShare(boolean t) {
                mListener.onShareFinished(JoySdkReqCode.TWITTERLINKSHARED, t ? "success" : "fail");

            }
        });
    }

    public void sharedGooglePlusLink(String url, String content, String title) {
        mGoogleAuthAPP.shareGooglePlusLink(mActivity, url, content, title, new GoogleAuthApp.OnTaskResult() {
            @Override
            public void onTaskResult(boolean t) {
                if (t) {
                    // Results are fixed texts here rather than success or fail, unlike the
                    // Facebook and Twitter share methods.
                    mListener.onShareFinished(JoySdkReqCode.GOOGLEPLUSLINKSHARED, "谷歌加分享成功");
                } else {
                    mListener.onShareFinished(JoySdkReqCode.GOOGLEPLUSLINKSHARED, "谷歌加分享失败");
                }
            }
        });
    }

    public void sharedGooglePlusPhoto(String photoPath, String text) {
        mGoogleAuthAPP.shareGooglePlusPhoto(mActivity, photoPath, text, new GoogleAuthApp.OnTaskResult() {
            @Override
            public void onTaskResult(boolean t) {
                if (t) {
                    mListener.onShareFinished(JoySdkReqCode.GOOGLEPLUSPHOTOSHARED, "谷歌分享成功");
                } else {
                    mListener.onShareFinished(JoySdkReqCode.GOOGLEPLUSPHOTOSHARED, "谷歌分享失败");
                }
            }
        });
    }

    /**
     * Tries to read the response as a JSON object. On success it adds session, userid, channel and
     * isbind from NetHandler; on failure the object is passed on unchanged. A response that is not
     * a JSON object, such as "true" from a bind, throws JSONException and is forwarded raw, so the
     * listener gets exactly one call either way.
     */
    final void doLoginResponse(boolean success, int reqCode, String response) {
        Log.d("TAG", "doLoginResponse:" + response);
        try {
            JSONObject resJSONObject = new JSONObject(response);
            if (success) {
                resJSONObject.put("session", NetHandler.getInstance().getSession());
                resJSONObject.put("userid", NetHandler.getInstance().getUserId());
                resJSONObject.put("channel", NetHandler.getInstance().getChannel());
                resJSONObject.put("isbind", NetHandler.getInstance().getBind());
            }

            mListener.onLoginFinished(reqCode, resJSONObject.toString());
        } catch (JSONException e) {
            mListener.onLoginFinished(reqCode, response);
        }

    }

    /**
     * Adds the sku to the billing reply and reports it under 234 whether or not the purchase
     * succeeded; a reply that is not JSON is forwarded without the sku.
     */
    final void doGooglePayResponse(boolean success, final String sku, String response) {

        try {
            JSONObject resJSONObject = new JSONObject(response);
            resJSONObject.put("sku", sku);
            if (success) {
                mListener.onPayFinished(234, resJSONObject.toString());
            } else {
                mListener.onPayFinished(234, resJSONObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mListener.onPayFinished(234, response);
        }

    }


    /**
     * 获取该账号下款号商品和消耗品
     *
     * @param products
     * @param productTypes
     */
    public void querySkus(ArrayList<String> products, int productTypes) {
        // Without available Play services, the listener gets 238 with a plain text and no query is
        // made.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity) != ConnectionResult.SUCCESS) {
            mListener.onPayFinished(238, "No Google framework");
        } else {
            // Only product type 234 is queried; other types produce no callback.
            if (productTypes == 234) {
                mGooglePay.querySkus(mActivity, products, new GooglePay.OnQuerySkusDetails() {

                    @Override
                    public void onQuerySkusDetails(boolean t, String msg) {
                        if (!t) {
                            mListener.onPayFinished(JoySdkReqCode.PAY_QUERY_SKU_FAILED, msg);
                        } else {
                            mListener.onPayFinished(JoySdkReqCode.PAY_QUERY_SKU_SUCCESS, msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports under 236 in every path that completes. It sends {"msg":"fail"} when Play services
     * are missing or the inventory reply is empty, and otherwise the parsed reply plus msg and a
     * trans list.
     */
    public void checkOngoingPurchases(final List<String> Skus) {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity) != ConnectionResult.SUCCESS) {
            try {
                JoySdkLogger.d("No Google framework");
                JSONObject resJSONObject = new JSONObject();
                resJSONObject.put("msg", "fail");
                mListener.onPayFinished(236, resJSONObject.toString());
            } catch (Exception e) {
            }

        } else {
            mGooglePay.queryInventoryAsync(Skus, new GooglePay.OnQueryInventory() {

                @Override
                public void onQueryInventory(boolean t, String msg) {
                    try {
                        // A null or empty reply cannot be parsed, so a bare failure object is sent
                        // instead.
                        if (msg == null || "".equals(msg)) {
                            JSONObject resJSONObject = new JSONObject();
                            resJSONObject.put("msg", "fail");
                            mListener.onPayFinished(236, resJSONObject.toString());
                            return;
                        }
                        JSONObject params = new JSONObject(msg);
                        if (t) {
                            params.put("msg", "success");
                        } else {
                            params.put("msg", "fail");
                        }
                        // trans echoes the requested SKUs, not an owned subset: for Skus [a, b] it
                        // becomes [{"sku":"a"},{"sku":"b"}].
                        JSONArray jsonArray = new JSONArray();

                        for (int i = 0; i < Skus.size(); i++) {
                            JSONObject sku = new JSONObject();
                            sku.put("sku", Skus.get(i));
                            jsonArray.put(sku);
                        }
                        params.put("trans", jsonArray);
                        mListener.onPayFinished(236, params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
