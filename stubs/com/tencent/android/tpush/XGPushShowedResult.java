// Stand-in for the Tencent XG push SDK (a push service): plain stand-in that lets the app's code run, written from its callers.
package com.tencent.android.tpush;

public class XGPushShowedResult {
	private final String mTitle, mContent, mCustomContent;

	public XGPushShowedResult(String title, String content, String customContent) {
		mTitle = title;
		mContent = content;
		mCustomContent = customContent;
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

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [title=" + mTitle + ", content=" + mContent + ", customContent=" + mCustomContent + "]";
	}
}
