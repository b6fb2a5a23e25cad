// Stand-in for the Tencent XG push SDK (a push service): plain stand-in that lets the app's code run, written from its callers.
package com.tencent.android.tpush;

public class XGBasicPushNotificationBuilder {

	public void setFlags(int flags) {
	}
}
