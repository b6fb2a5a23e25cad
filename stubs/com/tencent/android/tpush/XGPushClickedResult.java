// Stand-in for the Tencent XG push SDK (a push service): plain stand-in that lets the app's code run, written from its callers.
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final String mTitle, mContent, mCustomContent;
	private final long mActionType;

	public XGPushClickedResult(String title, String content, String customContent, long actionType) {
		mTitle = title;
		mContent = content;
		mCustomContent = customContent;
		mActionType = actionType;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContent() {
		return mContent;
	}

	public String getCustomContent() {
		return mCustomContent;
	}

	/** 0: the notification was clicked, 2: it was cleared. */
	public long getActionType() {
		return mActionType;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [title=" + mTitle + ", actionType=" + mActionType + "]";
	}
}
