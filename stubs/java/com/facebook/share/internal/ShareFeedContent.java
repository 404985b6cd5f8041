/* Stand-in for the Facebook SDK's ShareFeedContent (a feed post). */
package com.facebook.share.internal;

import com.facebook.share.model.ShareContent;

import java.util.List;

public final class ShareFeedContent extends ShareContent {
	private String toId;
	private String link;
	private String linkName;
	private String linkCaption;
	private String linkDescription;
	private String picture;
	private List<String> peopleIds;

	public static class Builder {
		private final ShareFeedContent content = new ShareFeedContent();

		public Builder setToId(String toId) {
			content.toId = toId;
			return this;
		}

		public Builder setLink(String link) {
			content.link = link;
			return this;
		}

		public Builder setLinkName(String linkName) {
			content.linkName = linkName;
			return this;
		}

		public Builder setLinkCaption(String linkCaption) {
			content.linkCaption = linkCaption;
			return this;
		}

		public Builder setLinkDescription(String linkDescription) {
			content.linkDescription = linkDescription;
			return this;
		}

		public Builder setPicture(String picture) {
			content.picture = picture;
			return this;
		}

		public Builder setPeopleIds(List<String> peopleIds) {
			content.peopleIds = peopleIds;
			return this;
		}

		/**
		 * Returns the builder's one instance, so later setter calls change it; the real build
		 * makes a new content object.
		 */
		public ShareFeedContent build() {
			return content;
		}
	}
}
