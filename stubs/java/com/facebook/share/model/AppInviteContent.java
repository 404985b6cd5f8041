/* Stand-in for the Facebook SDK's AppInviteContent. */
package com.facebook.share.model;

public final class AppInviteContent {
	private String applinkUrl;
	private String previewImageUrl;

	public static class Builder {
		private final AppInviteContent content = new AppInviteContent();

		public Builder setApplinkUrl(String applinkUrl) {
			content.applinkUrl = applinkUrl;
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			content.previewImageUrl = previewImageUrl;
			return this;
		}

		/**
		 * Reuses one instance; the real build creates new ones.
		 */
		public AppInviteContent build() {
			return content;
		}
	}
}
