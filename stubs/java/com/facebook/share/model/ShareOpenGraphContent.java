/* Stand-in for the Facebook SDK's ShareOpenGraphContent. */
package com.facebook.share.model;

public final class ShareOpenGraphContent extends ShareContent {
	private String previewPropertyName;
	private ShareOpenGraphAction action;

	public static class Builder {
		private final ShareOpenGraphContent content = new ShareOpenGraphContent();

		public Builder setPreviewPropertyName(String previewPropertyName) {
			content.previewPropertyName = previewPropertyName;
			return this;
		}

		public Builder setAction(ShareOpenGraphAction action) {
			content.action = action;
			return this;
		}

		/**
		 * Returns one reused instance; the real build makes a new one.
		 */
		public ShareOpenGraphContent build() {
			return content;
		}
	}
}
