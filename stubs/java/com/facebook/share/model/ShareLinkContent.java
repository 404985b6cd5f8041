/* Stand-in for the Facebook SDK's ShareLinkContent. */
package com.facebook.share.model;

import android.net.Uri;

import java.util.List;

public final class ShareLinkContent extends ShareContent {
	private Uri contentUrl;
	private String contentTitle;
	private Uri imageUrl;
	private String contentDescription;
	private List<String> peopleIds;

	public static class Builder {
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentUrl(Uri contentUrl) {
			content.contentUrl = contentUrl;
			return this;
		}

		public Builder setContentTitle(String contentTitle) {
			content.contentTitle = contentTitle;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			content.imageUrl = imageUrl;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			content.contentDescription = contentDescription;
			return this;
		}

		public Builder setPeopleIds(List<String> peopleIds) {
			content.peopleIds = peopleIds;
			return this;
		}

		/**
		 * Returns one reused instance that later setters change; the real build makes a new
		 * object.
		 */
		public ShareLinkContent build() {
			return content;
		}
	}
}
