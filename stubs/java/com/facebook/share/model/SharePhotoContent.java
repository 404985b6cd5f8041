/* Stand-in for the Facebook SDK's SharePhotoContent. */
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
	private final List<SharePhoto> photos = new ArrayList<SharePhoto>();
	private Uri contentUrl;
	private List<String> peopleIds;
	private String ref;

	public static class Builder {
		private final SharePhotoContent content = new SharePhotoContent();

		public Builder addPhotos(List<SharePhoto> photos) {
			content.photos.addAll(photos);
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			content.contentUrl = contentUrl;
			return this;
		}

		public Builder setPeopleIds(List<String> peopleIds) {
			content.peopleIds = peopleIds;
			return this;
		}

		public Builder setRef(String ref) {
			content.ref = ref;
			return this;
		}

		/**
		 * Returns one reused instance later calls change; the real build makes new objects.
		 */
		public SharePhotoContent build() {
			return content;
		}
	}
}
