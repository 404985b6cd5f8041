/* Stand-in for the Facebook SDK's GraphResponse: the JSON answer of a graph request. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	final JSONObject json;

	GraphResponse(JSONObject json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
