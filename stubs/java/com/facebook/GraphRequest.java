/* Stand-in for the Facebook SDK's GraphRequest: answers from the signed-in local test account,
 * which has no friends. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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
			if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
				return new JSONObject().put("error",
						new JSONObject().put("message", "No Facebook account is signed in"));
			}
			if ("me".equals(graphPath)) {
				return new JSONObject().put("id", accessToken.getUserId())
						.put("name", "Test User " + accessToken.getUserId());
			}
			return new JSONObject().put("data", new JSONArray()).put("paging", new JSONObject());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
