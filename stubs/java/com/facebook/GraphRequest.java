/* Stand-in for the Facebook SDK's GraphRequest: answers from the signed-in local test account,
 * whose friends are in friends.json; friend reads are paged by limit. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.json.has("error") ? null : response.json, response);
			}
		});
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "me/friends", new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.json.optJSONArray("data"), response);
			}
		});
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, callback);
	}

	public static void executeBatchAsync(GraphRequest... requests) {
		for (GraphRequest request : requests) {
			request.executeAsync();
		}
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters != null ? parameters : new Bundle();
	}

	public void executeAsync() {
		// The answer is built at once on the calling thread, and only the callback is posted to
		// the main looper. The Facebook SDK runs requests on a background thread.
		final GraphResponse response = new GraphResponse(answer());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}

	private JSONObject answer() {
		try {
			// A valid token that is not the current one gets an error here, unlike the Graph API,
			// which accepts any valid token.
			if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
				return new JSONObject().put("error",
						new JSONObject().put("message", "No Facebook account is signed in"));
			}
			if ("me".equals(graphPath)) {
				return new JSONObject().put("id", accessToken.getUserId())
						.put("name", "Test User " + accessToken.getUserId());
			}
			return friends(graphPath, parameters.getString("offset"), parameters.getString("limit"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A page of the test account's friends, with paging links (also served by the platform stand-in)
	 * where friends lie before or after it. */
	public static JSONObject friends(String graphPath, String offset, String limit) throws JSONException {
		JSONArray all = new JSONArray(new Scanner(GraphRequest.class.getResourceAsStream("friends.json"), "UTF-8")
				.useDelimiter("\\A").next());
		int from = offset == null ? 0 : Integer.parseInt(offset);
		int count = limit == null ? all.length() : Integer.parseInt(limit);
		JSONArray data = new JSONArray();
		for (int i = from; i < Math.min(all.length(), from + count); i++) {
			data.put(all.get(i));
		}
		String url = "http://graph.example/" + graphPath + "?limit=" + count + "&offset=";
		JSONObject paging = new JSONObject();
		if (from > 0) {
			paging.put("previous", url + Math.max(0, from - count));
		}
		if (from + count < all.length()) {
			paging.put("next", url + (from + count));
		}
		return new JSONObject().put("data", data).put("paging", paging);
	}
}
