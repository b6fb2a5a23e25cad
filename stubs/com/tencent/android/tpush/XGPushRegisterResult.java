// Stand-in for the Tencent XG push SDK (a push service): plain stand-in that lets the app's code run, written from its callers.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private final String mToken;

	public XGPushRegisterResult(String token) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}
}
