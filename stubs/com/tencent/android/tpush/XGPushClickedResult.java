// Stand-in for the Tencent XG push SDK (a push service): plain stand-in that lets the app's code run, written from its callers.
package com.tencent.android.tpush;

public class XGPushClickedResult extends XGPushShowedResult {
	private final long mActionType;

	public XGPushClickedResult(String title, String content, String customContent, long actionType) {
		super(title, content, customContent);
		mActionType = actionType;
	}

	/** 0: the notification was clicked, 2: it was cleared. */
	public long getActionType() {
		return mActionType;
	}
}
