/*
 * Handles a failed share-image download by logging the Volley error and, if a share listener is
 * pending, reporting failure to it and clearing the shared static slot.
 */
package com.zenranex.joy;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareImageErrorListener implements Response.ErrorListener
{

	ShareImageErrorListener(TwitterApp twitterApp){
	}	
		
	/**
	 * Twitter分享图片下载失败回调函数
	 * @param error 下载失败的原因
	 */
    public void onErrorResponse(VolleyError error)
    {
    	Log.e("JoySdk", "从网络下载分享图片失败, 原因：" + error.getMessage());
    	if (TwitterApp.mOnShare != null)
    	{
    		TwitterApp.mOnShare.onShare(false);
    		TwitterApp.mOnShare = null;
    	}
    }
}
