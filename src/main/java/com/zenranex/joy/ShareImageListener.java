/*
 * Receives a downloaded share image, writes it as a PNG file in external storage and opens the
 * tweet composer with the text, that file and the link. Any failure in these steps goes to the
 * pending static share listener instead.
 */
package com.zenranex.joy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.android.volley.Response;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

class ShareImageListener implements Response.Listener<Bitmap>
{
	/**
	 * 图片加载监听器
	 * @param activity 图片加载通知的Activity
	 * @param subject 要分享到的文本
	 * @param link 要分享到的链接地址
	 */
	ShareImageListener(TwitterApp twitterApp, final Activity activity, 
			String subject,
			String link)
	{
		this.activity = activity;
		this.desc = subject;
		this.linkUrl = link;
	}

	public void onResponse(Bitmap bitmap)
	{
		Log.d("JoySdk", "从网络下载分享图片成功");
    	try 
    	{
			// The file name is fixed, so each share overwrites the image saved by the previous
			// one.
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/twitter_post.png";
			File file = new File(filePath);
			FileOutputStream fos;
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 0 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos);
			fos.flush();
			fos.close();
			Log.d("JoySdk", filePath);
			Uri uri = Uri.parse(filePath);
			final TweetComposer.Builder builder = new TweetComposer.Builder(activity)
			.text(desc)
			.image(uri)
			.url(new URL(linkUrl));
			builder.show();
		}
    	catch (Exception e) 
    	{
			e.printStackTrace();
			// Reports failure once and clears the slot so a later share does not start with a
			// stale listener.
			if (TwitterApp.mOnShare != null)
			{
				TwitterApp.mOnShare.onShare(false);
				TwitterApp.mOnShare = null;
			}
		}
    }
	
	/**
	 * 图片加载通知的Activity
	 */
	private final Activity activity;
	
	/**
	 * 要分享到的文本
	 */
	private final String desc;
	
	/**
	 * 要分享到的链接地址
	 */
    private final String linkUrl;
}
