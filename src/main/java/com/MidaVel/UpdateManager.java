/*
 * Checks whether a newer app version exists. checkAppUpdate fetches the version document
 * asynchronously, and showResult moves to the main thread to compare its version code with the
 * installed one. It then shows a download dialog, or an optional toast. The checked message is
 * posted directly when no dialog is shown, and from the dialog's dismiss listener when one is, so
 * a waiting screen is released either way.
 */
package com.MidaVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * 版本更新检查：取服务器版本信息，有新版本时提示下载；结束后发送检查完成消息(类型9)
 */
public class UpdateManager {

	private static UpdateManager updateManager;

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * @param isShowMsg 是否提示"已是最新版本"或获取失败
	 */
	public void checkAppUpdate(final Activity context, final boolean isShowMsg) {
		// The t parameter is the current time in whole seconds, so requests made in different
		// seconds use different URLs. For example, 12345678 ms gives t=12345.
		Request request = new Request.Builder()
				.url(URLs.UPDATE_VERSION + "?t=" + System.currentTimeMillis() / 1000).build();
		OkHttpUtil.enqueue(false, request, new Callback() {
			@Override
			public void onFailure(Request failedRequest, IOException e) {
				showResult(context, null, isShowMsg);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				Update update = null;
				try {
					// Only a 200 response is parsed. Any other code closes the body, and a parse
					// exception is caught below; in both cases update stays null, which showResult
					// treats the same as a network failure.
					if (response.code() == 200) {
						update = Update.parse(response.body().byteStream());
					} else {
						response.body().close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showResult(context, update, isShowMsg);
			}
		});
	}

	private void showResult(final Activity context, final Update update, final boolean isShowMsg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The dialog needs a strictly greater server version code and an activity that is
				// not finishing. For example, server 12 against installed 11 shows it, while 12
				// against 12 falls through to the toast and the checked message.
				if (update != null && update.getVersionCode() > getCurVersionCode(context)
						&& !context.isFinishing()) {
					showNoticeDialog(context, update);
					return;
				}
				if (isShowMsg) {
					UIUtil.showToast(context, update == null ? "无法获取版本更新信息" : "您当前已经是最新版本");
				}
				sendCheckedMsg();
			}
		});
	}

	private int getCurVersionCode(Activity context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Returning 0 when the lookup fails makes any positive server version code count as
			// newer.
			return 0;
		}
	}

	private void showNoticeDialog(final Activity context, final Update update) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + update.getVersionName())
				.setMessage(update.getUpdateLog())
				.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The URL is handed to whatever app handles ACTION_VIEW. If none can, the
						// exception turns into a toast, and the button click still dismisses the
						// dialog, which triggers the checked message.
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(update.getDownloadUrl())));
						} catch (Exception e) {
							UIUtil.showToast(context, "无法打开下载地址");
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// Runs for both buttons and for a cancel, so the checked message follows the
					// dialog closing however it closes.
					@Override
					public void onDismiss(DialogInterface dialog) {
						sendCheckedMsg();
					}
				})
				.show();
	}

	/** 通知版本检查结束(欢迎界面据此进入主界面) */
	private void sendCheckedMsg() {
		EventBusMsgEntity eventBusMsg = new EventBusMsgEntity();
		eventBusMsg.setMsgType(EventBusMsgEntity.MSGTYPE_UPDATE_CHECKED);
		EventBus.getDefault().post(eventBusMsg);
	}
}
