// Stand-in for the Tencent XG push SDK (a push service): plain stand-in that lets the app's code run, written from its callers.
package com.tencent.android.tpush;

public class XGPushTextMessage extends XGPushShowedResult {

	public XGPushTextMessage(String title, String content, String customContent) {
		super(title, content, customContent);
	}
}
