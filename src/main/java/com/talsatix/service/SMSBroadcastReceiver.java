/*
 * Collects an incoming SMS broadcast and passes its text to the listener set with
 * setOnReceivedMessageListener. When no listener is set, or the intent holds no messages, the
 * broadcast is ignored.
 */
package com.talsatix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 接收短信，把短信内容交给监听者
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	public interface MessageListener {
		void onReceived(String message);
	}

	private MessageListener mMessageListener;

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		mMessageListener = messageListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Telephony.Sms.Intents.getMessagesFromIntent decodes the PDUs carried in the broadcast
		// intent.
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null || mMessageListener == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		// A long SMS arrives in several parts. Appending the bodies in order rebuilds the full
		// text, and null parts are skipped.
		for (SmsMessage sms : messages) {
			if (sms != null) {
				sb.append(sms.getMessageBody());
			}
		}
		mMessageListener.onReceived(sb.toString());
	}
}
