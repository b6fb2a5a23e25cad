// Stand-in for the Tencent XG push SDK (a push service): plain stand-in that lets the app's code run, written from its callers.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void setDefaultNotificationBuilder(Context context, XGBasicPushNotificationBuilder builder) {
	}
}
