/*
 * Fetches the bytes at mHtmlPath on its own thread and posts them to the given Handler under the
 * given what code.
 */
package com.talsatix.tool;

import android.os.Handler;
import android.os.Message;

import com.talsatix.widget.NetImageService;

public class ImageThread extends Thread{
	private String mHtmlPath = null;
	private Handler mHandler = null;
	private int mMsgWhat = 0;
	public ImageThread(Handler handler, int msgWhat, String htmlPath)
	{
		this.mHtmlPath = htmlPath;
		this.mHandler = handler;
		this.mMsgWhat = msgWhat;
	}
	public void run()
	{
		byte[] htmlarray = null;
		try {
			htmlarray = NetImageService.getImage(mHtmlPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed fetch still sends the message, with obj left null, so the receiver must check
		// for null.
		Message msg = new Message();
		msg.obj = htmlarray;
		msg.what = mMsgWhat;
		mHandler.sendMessage(msg);
	}
}
