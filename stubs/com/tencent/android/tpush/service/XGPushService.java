// Stand-in for the Tencent XG push SDK (a push service): plain stand-in that lets the app's code run, written from its callers.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
