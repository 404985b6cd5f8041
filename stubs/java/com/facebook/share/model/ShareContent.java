/* Stand-in for the Facebook SDK's ShareContent: common base of the shareable contents. */
package com.facebook.share.model;

public abstract class ShareContent {
}
