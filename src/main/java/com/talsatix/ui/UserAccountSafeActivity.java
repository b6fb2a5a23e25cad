/*
 * Lets the user change their password: the submit button validates three fields, then posts the
 * old and new password as a form, with the ApiClient cookie, through OkHttpUtil. The network
 * callback runs on an OkHttp worker thread and only builds Message objects. mHandler, created with
 * the activity on the main thread, dismisses the progress dialog shown before the request and
 * shows a toast for success, server rejection or error. The three message codes below connect the
 * callback to the handler.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.ClearEditText;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountSafeActivity extends Activity {
	private static final String STR_TITLE = "帐户安全";
	/**
	 * Code 1 means the server answered code "0". Code 2 covers any other server code and any
	 * non-200 HTTP status. Code 3 covers network, JSON parsing and enqueue exceptions.
	 */
	private static final int MSGWHAT_ACCOUNT_SAFE_UPLOAD_SUCCESS = 1;
	private static final int MSGWHAT_ACCOUNT_SAFE_UPLOAD_FAIL = 2;
	private static final int MSGWHAT_ACCOUNT_SAFE_UPLOAD_ERR = 3;
	@ViewInject(R.id.title)
	private TextView mTitle;
	@ViewInject(R.id.etOldPasswd)
	private ClearEditText mEtOldPasswd;
	@ViewInject(R.id.etNewPasswd)
	private ClearEditText mEtNewPasswd;
	@ViewInject(R.id.etNewConfirmPasswd)
	private ClearEditText mEtNewConfirmPasswd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useraccountsafe);
		ViewUtils.inject(this);
		initData();
		initView();
	}

	private void initData() {

	}

	private void initView() {
		mTitle.setText(STR_TITLE);
	}

	// 返回按钮
	@OnClick(R.id.common_title_bar_back_button_click_area)
	private void backOnClick(View v) {
		finish();
	}

	@OnClick(R.id.btnSubmit)
	private void btnSubmitOnClick(View v) {
		uploadAccountSafeData();
	}

	/**
	 * 上传帐户安全设置
	 */
	private void uploadAccountSafeData() {
		// Checks run in order and stop at the first problem, shaking only that field. An empty old
		// password is reported alone, even if the new passwords also differ.
		if (StringUtils.isEmpty(mEtOldPasswd.getText().toString())) {
			UIUtil.showToast(this, "请输入现有密码");
			mEtOldPasswd.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
			return;
		} else if (StringUtils.isEmpty(mEtNewPasswd.getText().toString())) {
			UIUtil.showToast(this, "请输入新密码");
			mEtNewPasswd.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
			return;
		} else if (!mEtNewPasswd.getText().toString()
				.equals(mEtNewConfirmPasswd.getText().toString())) {
			// An empty confirmation also ends here, because by this point the new password is not
			// empty, so the two can't be equal.
			UIUtil.showToast(this, "确认密码与新密码不符，请重新输入");
			mEtNewConfirmPasswd.startAnimation(AnimationUtils.loadAnimation(
					this, R.anim.shake_x));
			return;
		}
		// The dialog is dismissed only in mHandler, so each outcome below has to end in a message
		// to it.
		BaseTools.showProgressDialog(this, "正在上传帐户安全资料，请稍后...");
		String strUrl = "https://home.example/user/changepwd";
		// The old password goes in as "password" and the new one as "newpwd"; the confirmation is
		// never sent.
		RequestBody formBody = new FormEncodingBuilder().add("from", "app")
				.add("password", mEtOldPasswd.getText().toString())
				.add("newpwd", mEtNewPasswd.getText().toString()).build();
		Request request = new Request.Builder().url(strUrl).post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();
		try {
			OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onFailure(Request request, IOException exception) {
					Message msg = new Message();
					msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_ERR;
					msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + exception.getMessage());
				}

				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					// Only HTTP 200 bodies are parsed; string() reads the whole body and closes
					// it.
					if (response.code() == 200) {
						String strResult = response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							// getString throws if "code" or "msg" is missing, which sends the
							// error code. It returns numbers as text, so both {"code":"0"} and
							// {"code":0} count as success.
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							if (code != null && code.equals("0")) {
								msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_SUCCESS;
							} else {
								msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_FAIL;
							}
							msg.obj = message;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						msg = new Message();
						msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_FAIL;
						msg.obj = response.message();
						// A non-200 body is closed unread so the connection is released; the HTTP
						// reason phrase becomes the failure reason shown.
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Each handled code dismisses the dialog before showing its toast; for failure and error,
	 * msg.obj is put into the toast as the reason.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGWHAT_ACCOUNT_SAFE_UPLOAD_SUCCESS: {
				BaseTools.dissmissProgressDialog();
				UIUtil.showToast(UserAccountSafeActivity.this, "帐户安全资料上传成功");
			}
				break;
			case MSGWHAT_ACCOUNT_SAFE_UPLOAD_FAIL:
				BaseTools.dissmissProgressDialog();
				UIUtil.showToast(UserAccountSafeActivity.this,
						"帐户安全资料上传失败.\n失败原因：" + msg.obj.toString() + "\n请稍后重新设置。");
				break;
			case MSGWHAT_ACCOUNT_SAFE_UPLOAD_ERR:
				BaseTools.dissmissProgressDialog();
				UIUtil.showToast(UserAccountSafeActivity.this,
						"帐户安全资料上传发生故障.\n故障原因：" + msg.obj.toString() + "\n请稍后重新设置。");
				break;
			default:
				break;
			}
		}
	};
}
