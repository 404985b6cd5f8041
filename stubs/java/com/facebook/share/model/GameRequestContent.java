/* Stand-in for the Facebook SDK's GameRequestContent. */
package com.facebook.share.model;

public final class GameRequestContent {
	public enum ActionType {
		SEND
	}

	private String message;
	private String title;
	private String to;
	private ActionType actionType;
	private String objectId;

	public String getTo() {
		return to;
	}

	public static class Builder {
		private final GameRequestContent content = new GameRequestContent();

		public Builder setMessage(String message) {
			content.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			content.title = title;
			return this;
		}

		public Builder setTo(String to) {
			content.to = to;
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			content.actionType = actionType;
			return this;
		}

		public Builder setObjectId(String objectId) {
			content.objectId = objectId;
			return this;
		}

		/**
		 * Returns one reused instance that later setters change; the real build makes new objects.
		 */
		public GameRequestContent build() {
			return content;
		}
	}
}
