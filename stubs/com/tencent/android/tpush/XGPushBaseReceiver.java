// Stand-in for the Tencent XG push SDK (a push service): plain stand-in that lets the app's code run, written from its callers.
// With no push service, a broadcast stands for a push: extra "type" = "showed", "clicked" or "text",
// with "title", "content", "custom_content" and, for "clicked", the long "action_type" (0 clicked, 2 cleared).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String custom = intent.getStringExtra("custom_content");
		if ("showed".equals(type))
			onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
		else if ("clicked".equals(type))
			onNotifactionClickedResult(context,
					new XGPushClickedResult(title, content, custom, intent.getLongExtra("action_type", 0)));
		else if ("text".equals(type))
			onTextMessage(context, new XGPushTextMessage(title, content, custom));
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
