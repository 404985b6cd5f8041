/* Stand-in for the Facebook SDK's ShareOpenGraphAction. */
package com.facebook.share.model;

import java.util.HashMap;
import java.util.Map;

public final class ShareOpenGraphAction {
	private String actionType;
	private final Map<String, ShareOpenGraphObject> objects = new HashMap<String, ShareOpenGraphObject>();

	public static class Builder {
		private final ShareOpenGraphAction action = new ShareOpenGraphAction();

		public Builder setActionType(String actionType) {
			action.actionType = actionType;
			return this;
		}

		public Builder putObject(String key, ShareOpenGraphObject object) {
			action.objects.put(key, object);
			return this;
		}

		/**
		 * Returns one reused action; the real build makes a new one.
		 */
		public ShareOpenGraphAction build() {
			return action;
		}
	}
}
