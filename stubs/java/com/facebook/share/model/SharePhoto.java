/* Stand-in for the Facebook SDK's SharePhoto. */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto {
	private Bitmap bitmap;
	private Uri imageUrl;
	private String caption;

	public static class Builder {
		private final SharePhoto photo = new SharePhoto();

		public Builder setBitmap(Bitmap bitmap) {
			photo.bitmap = bitmap;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			photo.imageUrl = imageUrl;
			return this;
		}

		public Builder setCaption(String caption) {
			photo.caption = caption;
			return this;
		}

		/**
		 * Returns one reused photo; the real build makes a new one.
		 */
		public SharePhoto build() {
			return photo;
		}
	}
}
