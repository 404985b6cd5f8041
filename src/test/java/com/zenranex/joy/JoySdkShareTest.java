/*
 * Drives JoySdk through the listener that listen() installs. Each callback is read back with
 * heard() under a "share <code>" prefix taken from JoySdkReqCode, and heard() removes the line it
 * returns, so every assertion consumes one callback. The Facebook reads need login id 3 to have
 * finished first. They then page through the five test friends. The share tests check each
 * network's success or fail message and, for Twitter and Google Plus, the intent started on the
 * activity.
 */
package com.zenranex.joy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.GameTest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** JoySdk's Facebook reads and the shares of every network. */
public class JoySdkShareTest extends GameTest {
	/**
	 * Serves as the shared link and, with ".png" added, as the image address.
	 */
	static final String URL = "http://game.example/castle";

	@Test
	public void facebookReadsNeedTheSignedInAccount() throws Exception {
		JoySdk sdk = listen();
		// heard() gives "" both for an empty message and for a line that ends at the code. The
		// FBGETMY read is expected to answer empty while no account is signed in.
		sdk.getMyMsg();
		assertEquals("", heard("share " + JoySdkReqCode.FBGETMY));
		// Waiting for the LOGIN_FACEBOOK callback makes sure the token exists before the next
		// read.
		sdk.login(activity, 3);
		heard("login " + JoySdkReqCode.LOGIN_FACEBOOK);
		sdk.getMyMsg();
		// The id FBGETMY reports must equal the "other" value that the login sent to ThirdVerify.
		assertEquals(server.last("/api/v1/ThirdVerify.ashx").data.getString("other"),
				new JSONObject(heard("share " + JoySdkReqCode.FBGETMY)).getString("id"));
		sdk.getFriendsMsg();
		// With no limit the whole friend list of five comes back.
		assertEquals(5, new JSONObject(heard("share " + JoySdkReqCode.FBGETFRIEND)).getJSONArray("data").length());
		sdk.getInvitFriendsMsg("3");
		// The count follows the "3" passed in as the page size.
		assertEquals(3, new JSONObject(heard("share " + JoySdkReqCode.FBINVITEID)).getJSONArray("data").length());
		sdk.getMyAppLacationFriendsMsg("2");
		// With page size "2", the five friends split into pages at offsets 0, 2 and 4, holding 2,
		// 2 and 1 ids.
		assertEquals("[200001, 200002]", friendIds());
		// The paging position is kept by the SDK between calls, and each move is read through one
		// friendIds() call.
		sdk.nextInfo(activity);
		assertEquals("[200003, 200004]", friendIds());
		sdk.previousInfo(activity);
		assertEquals("[200001, 200002]", friendIds());
		sdk.nextInfo(activity);
		assertEquals("[200003, 200004]", friendIds());
		sdk.nextInfo(activity);
		// The page at offset 4 holds only the fifth friend. Because 4 + 2 is not below 5, it has
		// no next link.
		assertEquals("[200005]", friendIds());
		// The last page has no next link: nextInfo fetches nothing, previousInfo goes back one page.
		sdk.nextInfo(activity);
		sdk.previousInfo(activity);
		// The extra nextInfo produced no callback, so this line comes from previousInfo at offset
		// max(0, 4 - 2) = 2.
		assertEquals("[200003, 200004]", friendIds());
	}

	/** The ids of the next page of app friends that the listener heard. */
	private String friendIds() throws Exception {
		// Blocks in await() until a matching line arrives, failing after 20 seconds, and consumes
		// that line.
		JSONArray data = new JSONObject(heard("share " + JoySdkReqCode.FBGETMYAPPLOCATIONFRIENDINFO)).getJSONArray("data");
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < data.length(); i++) {
			ids.add(data.getJSONObject(i).getString("id"));
		}
		// List.toString gives the "[200001, 200002]" form the assertions compare.
		return ids.toString();
	}

	@Test
	public void facebookSharesReportTheirCodes() throws Exception {
		JoySdk sdk = listen();
		sdk.sharedFbLink(URL, "Castle", "Join me", URL + ".png", null);
		assertEquals("success", heard("share " + JoySdkReqCode.FBSHARELINK));
		// The same link share with a null title is expected to report fail.
		sdk.sharedFbLink(URL, null, "Join me", URL + ".png", null);
		assertEquals("fail", heard("share " + JoySdkReqCode.FBSHARELINK));
		sdk.shareFeed(URL, "Castle", "caption", "Join me", URL + ".png", null, null);
		assertEquals("success", heard("share " + JoySdkReqCode.FBSHAREFEED));
		sdk.sharedFbBitmapPhoto(Arrays.asList(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)),
				Arrays.asList("shot"), null, null, null);
		assertEquals("success", heard("share " + JoySdkReqCode.FBSHAREBITMAP));
		sdk.sharedFbImageUrlPhoto(Arrays.asList(URL + ".png"), Arrays.asList("shot"), null, Uri.parse(URL), "ref");
		assertEquals("success", heard("share " + JoySdkReqCode.FBSHAREIMAGEURL));
		// Null titles, tags, link and ref still count as success for image URLs.
		sdk.sharedFbImageUrlPhoto(Arrays.asList(URL + ".png"), null, null, null, null);
		assertEquals("success", heard("share " + JoySdkReqCode.FBSHAREIMAGEURL));
		sdk.inviteFriends(URL, URL + ".png");
		assertEquals("success", heard("share " + JoySdkReqCode.FBINVITEID));
		sdk.shareFBGame("Come play", "Castle", "friend-1", null);
		// The game request answers JSON whose joyCode is expected to be 1.
		assertEquals(1, new JSONObject(heard("share " + JoySdkReqCode.FBSHAREGAME)).getInt("joyCode"));
	}

	@Test
	public void twitterSharesTheImageTextAndLink() throws Exception {
		// The content path becomes the stream Uri, and the text joins message and link with one
		// space.
		listen().sharedTwitterLink("content://shots/1.png", "Join me", URL);
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("content://shots/1.png"), tweet.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Join me " + URL, tweet.getStringExtra(Intent.EXTRA_TEXT));
		// Storage is marked mounted before an http image address is tried, which is expected to
		// report fail.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// getInstance() returns the instance whose listener listen() set, so this result is still
		// heard.
		JoySdk.getInstance().sharedTwitterLink("http://game.example/missing.png", "Join me", URL);
		assertEquals("fail", heard("share " + JoySdkReqCode.TWITTERLINKSHARED));
	}

	@Test
	public void googlePlusSharesLinkAndPhoto() throws Exception {
		listen().sharedGooglePlusLink(URL, "Join me", "Castle");
		// The success message is heard before the intent is checked.
		assertEquals("谷歌加分享成功", heard("share " + JoySdkReqCode.GOOGLEPLUSLINKSHARED));
		assertEquals("Join me " + URL, shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		JoySdk.getInstance().sharedGooglePlusPhoto("content://shots/1.png", "Join me");
		assertEquals("谷歌分享成功", heard("share " + JoySdkReqCode.GOOGLEPLUSPHOTOSHARED));
		assertEquals(Uri.parse("content://shots/1.png"),
				shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
