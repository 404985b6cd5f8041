/* Stand-in for the Facebook SDK's ShareOpenGraphObject. */
package com.facebook.share.model;

import java.util.HashMap;
import java.util.Map;

public final class ShareOpenGraphObject {
	private final Map<String, String> values = new HashMap<String, String>();

	public static class Builder {
		private final ShareOpenGraphObject object = new ShareOpenGraphObject();

		public Builder putString(String key, String value) {
			object.values.put(key, value);
			return this;
		}

		/**
		 * Returns one reused object; the real build copies.
		 */
		public ShareOpenGraphObject build() {
			return object;
		}
	}
}
