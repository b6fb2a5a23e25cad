/*
 * Runs a password-reset screen where the user requests an SMS code with a phone number and an
 * image captcha, then submits a new password with that code. Click handlers check the input and
 * queue OkHttp requests. Their callbacks run off the UI thread and hand every result to mHandler
 * as a Message, which is where views get updated. After an SMS request, a Timer counts down and
 * posts ticks through the same handler. While the activity is started, an SMS broadcast receiver
 * can fill in the code automatically, and the session cookie is read from and written to
 * ApiClient.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.service.SMSBroadcastReceiver;
import com.talsatix.tool.AnimateTools;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.ImageThread;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.ClearEditText;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoginPwdResetActivity extends Activity {
	public final String TAG = getClass().getName();

	public static final String STR_TITLE = "登录密码重置";// 特指

	/**
	 * Message codes for mHandler, kept apart from the value 300200 that the image thread posts
	 * with.
	 */
	private final int MSGWHAT_RESET_PWD_SUCCESS = 1;// 更新登录密码成功
	private final int MSGWHAT_RESET_PWD_FAIL = 2;// 更新登录密码失败
	private final int MSGWHAT_RESET_PWD_ERR = 3;// 更新登录密码错误
	private final int MSGWHAT_UPDATE_VERIFY_CODE_BTN_TITLE = 4;// 更新获取验证码按钮的文字
	private final int MSGWHAT_SEND_SMS_SUCCESS = 5;// 请求验证码成功
	private final int MSGWHAT_SEND_SMS_FAIL = 6;// 请求验证码失败
	private final int MSGWHAT_SEND_SMS_ERR = 7;// 请求验证码错误

	private AnimationSet mAnimateSet = AnimateTools.initInputAnimationParam();
	/**
	 * The 0.1 delay is a fraction of the animation length, so each child of mLlResetInfo starts a
	 * little after the one before it.
	 */
	LayoutAnimationController mLAcontroller = new LayoutAnimationController(mAnimateSet, (float) 0.1);

	// 验证码的时间计数
	private static final int VERIFY_CODE_TIME_COUNT = 60;
	/**
	 * The timer thread decrements this and the handler reads it, so once the handler sees 0 the
	 * countdown stops and the button works again.
	 */
	private int mTimeCount = VERIFY_CODE_TIME_COUNT;

	// 接收验证码短信的广播
	private SMSBroadcastReceiver mSMSBroadcastReceiver;

	// 计时器
	private Timer mTimer;
	/**
	 * startCount replaces both the timer and its task on each run, and stopCount cancels them and
	 * clears mTimer.
	 */
	private TimerTask mTimerTask;

	// 返回键
	@ViewInject(R.id.back)
	private Button mBtnBack;

	// 标题栏名称
	@ViewInject(R.id.title)
	private TextView mTvTitle;

	// 重置信息的布局
	@ViewInject(R.id.llResetInfo)
	private LinearLayout mLlResetInfo;

	// 手机号
	@ViewInject(R.id.etPhoneNumber)
	private ClearEditText mEtPhoneNumber;

	// 手机版证码
	@ViewInject(R.id.etVerifyCode)
	private ClearEditText mEtVerifyCode;

	// 获取验证码
	@ViewInject(R.id.btnGetVerifyCode)
	private Button mBtnGetVerifyCode;

	// 图形验证码
	@ViewInject(R.id.etPicVerifyCode)
	private ClearEditText mEtPicVerifyCode;

	// 图形验证码的图片
	@ViewInject(R.id.ivPicVerifyCode)
	private ImageView mIvPicVerifyCode;

	// 设置新密码
	@ViewInject(R.id.etPassword)
	private ClearEditText mEtPassword;

	// 二次输入密码
	@ViewInject(R.id.etConfirmPwd)
	private ClearEditText mEtConfirmPwd;

	// 确定
	@ViewInject(R.id.btnReset)
	private Button mBtnReset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loginpwdreset);
		// Injection must come before initData and initView, because both use the annotated view
		// fields.
		ViewUtils.inject(this);
		initData();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册接收验证码的短信的广播接收
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		// Maximum priority lets this receiver get the SMS broadcast before receivers with lower
		// priority.
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		intentFilter.setPriority(Integer.MAX_VALUE);// 设置为最高优先级
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

			@Override
			public void onReceived(String message) {
				// When a code of length 4 is found in the SMS text, it fills the code field,
				// enables reset and locks the get-code button. When none is found, the user is
				// asked for their own number.
				String strVerifyCode = StringUtils.getVerifyCode(message, 4);// 获取验证数字
				if (strVerifyCode != null) {
					mEtVerifyCode.setText(strVerifyCode);
					mBtnReset.setEnabled(true);
					mBtnGetVerifyCode.setText("获取验证码成功");
					mBtnGetVerifyCode.setEnabled(false);
				} else {
					UIUtil.showToast(LoginPwdResetActivity.this, "请输入你本机号码");
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Matches the registration in onStart, so each start registers a new receiver and each
		// stop removes it.
		unregisterReceiver(mSMSBroadcastReceiver);
	}

	private void initData() {
		mTvTitle.setText(STR_TITLE);
	}

	private void initView() {
		// 设置布局动画
		mLlResetInfo.setLayoutAnimation(mLAcontroller);
		// 获取图片验证码
		ImageThread imgThread = new ImageThread(mHandler, 300200, DataTools.getPicUrl());
		imgThread.start();
	}

	// 点击返回按钮，直接关闭窗体
	@OnClick(R.id.back)
	private void BackClick(View v) {
		finish();
	}

	@OnClick(R.id.ivPicVerifyCode)
	private void btnGetPicVerifyCodeOnClick(View v) {
		// 获取图片验证码的图片
		ImageThread imgThread = new ImageThread(mHandler, 300200, DataTools.getPicUrl());
		imgThread.start();
	}

	@OnClick(R.id.btnGetVerifyCode)
	private void getVerifyCodeClick(View v) {
		// 验证手机号
		final String strPhone = mEtPhoneNumber.getText().toString();
		// An empty or badly formed number shakes the field and moves focus to it, and no request
		// is sent.
		if (strPhone != null && !strPhone.equals("") && StringUtils.isMobileNO(strPhone)) {
			// 验证图片验证码
			String strPicVerifyCode = mEtPicVerifyCode.getText().toString();
			if (StringUtils.isEmpty(strPicVerifyCode)) {
				UIUtil.showToast(this, "请先输入图片验证码");
				mEtPicVerifyCode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			} else {
				// 开始计数
				startCount();
				// The phone number and the captcha text are put into the URL path as typed.
				String strUrl = "https://home.example/user/smscode/phone/" + strPhone + "/verify/" + strPicVerifyCode;
				// The cookie ApiClient currently holds is sent with the request.
				Request request = new Request.Builder().url(strUrl).get().addHeader("Connection", "close")
						.addHeader("Cookie", ApiClient.getCookie()).build();
				try {
					OkHttpUtil.enqueue(false, request, new Callback() {

						@Override
						public void onFailure(Request arg0, IOException arg1) {
							Message msg = new Message();
							msg.what = MSGWHAT_SEND_SMS_ERR;
							msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
							mHandler.sendMessage(msg);
							LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
						}

						@Override
						public void onResponse(Response arg0) throws IOException {
							Message msg;
							// Only status 200 gets its body parsed. Any other status becomes a
							// FAIL message carrying the status text, and the body is closed.
							if (arg0.code() == 200) {
								String strResult = arg0.body().string();
								String strCookie = arg0.header("Set-Cookie");
								msg = new Message();
								try {
									JSONObject allresult = new JSONObject(strResult);
									String code = allresult.getString("code");
									String message = allresult.getString("msg");
									// A server code of "0" means success. Any Set-Cookie value
									// then replaces the stored cookie, so the later reset request
									// sends it.
									if (code != null && code.equals("0")) {
										if (!StringUtils.isEmpty(strCookie)) {
											// 用新的cookie替换旧的
											ApiClient.cleanCookie();
											ApiClient.setCookie(strCookie);
										}
										// 请求验证码成功
										msg.what = MSGWHAT_SEND_SMS_SUCCESS;
										msg.obj = message;
									} else {
										// 请求验证码失败
										msg.what = MSGWHAT_SEND_SMS_FAIL;
										msg.obj = message;
									}
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									msg.what = MSGWHAT_SEND_SMS_ERR;
									msg.obj = e.getMessage();
									mHandler.sendMessage(msg);
								}
							} else {
								msg = new Message();
								msg.what = MSGWHAT_SEND_SMS_FAIL;
								msg.obj = arg0.message();
								arg0.body().close();
								mHandler.sendMessage(msg);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MSGWHAT_SEND_SMS_ERR;
					msg.obj = e.getMessage();// 服务器异常
					mHandler.sendMessage(msg);
				}
			}
		} else {
			UIUtil.showToast(this, "请输入正确的手机号");
			mEtPhoneNumber.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			mEtPhoneNumber.setFocusable(true);
			mEtPhoneNumber.setFocusableInTouchMode(true);
			mEtPhoneNumber.requestFocus();
			mEtPhoneNumber.requestFocusFromTouch();
		}
	}

	// 重置登录密码
	@OnClick(R.id.btnReset)
	private void btnResetOnClick(View v) {
		String strPassword = mEtPassword.getText().toString();
		String strConfirmPwd = mEtConfirmPwd.getText().toString();
		String strPhone = mEtPhoneNumber.getText().toString();
		String strVerifyCode = mEtVerifyCode.getText().toString();
		String registerUrl = "https://home.example/user/resetpwd";

		// The checks run in order (password format, matching confirmation, phone, code), and only
		// the first one that fails is shown.
		if (!StringUtils.isPasswd(strPassword)) {
			UIUtil.showToast(this, "密码长度：6~16位");
			mEtPassword.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (!strPassword.equals(strConfirmPwd)) {
			UIUtil.showToast(this, "两次密码不一致");
			mEtConfirmPwd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (!StringUtils.isMobileNO(strPhone)) {
			UIUtil.showToast(this, "请输入正确的手机号");
			mEtPhoneNumber.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (StringUtils.isEmpty(strVerifyCode)) {
			UIUtil.showToast(this, "请输入验证码");
			mEtVerifyCode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else {
			// This dialog is closed at the start of handleMessage, whichever message comes back.
			BaseTools.showProgressDialog(this, "正在提交复位密码信息，请稍后...");
			// The form sends the password and the SMS code, and the request sends the cookie
			// stored by the SMS step.
			RequestBody formBody = new FormEncodingBuilder()
					.add("from", "app")
					.add("password", strPassword).add("vcode", strVerifyCode)
					.build();
			Request request = new Request.Builder().url(registerUrl)
					.post(formBody)
					.addHeader("Connection", "close")
					.addHeader("Cookie", ApiClient.getCookie()).build();

			try {
				OkHttpUtil.enqueue(false, request, new Callback() {

					@Override
					public void onFailure(Request arg0, IOException arg1) {
						Message msg = new Message();
						msg.what = MSGWHAT_RESET_PWD_ERR;
						msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
						mHandler.sendMessage(msg);
					}

					@Override
					public void onResponse(Response arg0) throws IOException {
						Message msg;
						if (arg0.code() == 200) {
							String strResult = arg0.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								if (code != null && code.equals("0")) {
									// 更新登录密码成功
									msg.what = MSGWHAT_RESET_PWD_SUCCESS;
									msg.obj = message;
								} else {
									// 更新登录密码失败
									msg.what = MSGWHAT_RESET_PWD_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_RESET_PWD_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} else {
							msg = new Message();
							msg.what = MSGWHAT_RESET_PWD_FAIL;
							msg.obj = arg0.message();
							arg0.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_RESET_PWD_ERR;
				msg.obj = e.getMessage();// 服务器异常
				mHandler.sendMessage(msg);
			}
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// This runs for every message, including countdown ticks and the captcha image.
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_SEND_SMS_SUCCESS:
				// The success dialog leaves the countdown running, so the button stays disabled
				// until it ends.
				BaseTools.showTipsDialog(LoginPwdResetActivity.this, "验证码", msg.obj.toString());
				break;
			case MSGWHAT_SEND_SMS_FAIL:
				// 停止计数
				stopCount();
				BaseTools.showTipsDialog(LoginPwdResetActivity.this, "验证码", msg.obj.toString());
				break;
			case MSGWHAT_SEND_SMS_ERR:
				// 停止计数
				stopCount();
				BaseTools.showTipsDialog(LoginPwdResetActivity.this, "验证码", msg.obj.toString());
				break;
			case MSGWHAT_RESET_PWD_SUCCESS:
				UIUtil.showToast(LoginPwdResetActivity.this, "重置密码成功");
				// The activity closes only after the server confirms the reset.
				finish();
				break;
			case MSGWHAT_RESET_PWD_FAIL:
				BaseTools.showTipsDialog(LoginPwdResetActivity.this, STR_TITLE, msg.obj.toString());
				break;
			case MSGWHAT_RESET_PWD_ERR:
				BaseTools.showTipsDialog(LoginPwdResetActivity.this, STR_TITLE, msg.obj.toString());
				break;
			case 300200:
				// 初始化图片验证码
				byte[] data = (byte[]) msg.obj;
				// A null result leaves the earlier image as it is.
				if (data != null) {
					Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
					mIvPicVerifyCode.setImageBitmap(image);
				}
				break;
			case MSGWHAT_UPDATE_VERIFY_CODE_BTN_TITLE:
				mBtnGetVerifyCode.setText(msg.obj.toString());
				// Ticks lower 60 down to 1 showing "剩余 n 秒". The 60th tick makes it 0 and shows
				// the retry text, so the timer is stopped and the button enabled.
				if (mTimeCount == 0) {
					stopCount();
					mBtnGetVerifyCode.setEnabled(true);
				}
				break;
			default:
				break;
			}
		}
	};

	/*****************************************************************************
	 * 以下获取验证码的业务逻辑
	 * 
	 ****************************************************************************/
	private void startCount() {
		// The count is reset on each start, and the first tick comes after 1000 ms, then one every
		// 1000 ms.
		mTimeCount = VERIFY_CODE_TIME_COUNT;
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = MSGWHAT_UPDATE_VERIFY_CODE_BTN_TITLE;
				mTimeCount--;
				if (mTimeCount > 0) {
					msg.obj = "剩余 " + mTimeCount + " 秒";
				} else {
					msg.obj = "重新获取验证码";
				}
				mHandler.sendMessage(msg);
			}
		};
		// The disabled button blocks a second request while this timer is running.
		mTimer.schedule(mTimerTask, 1000, 1000);
		mBtnGetVerifyCode.setEnabled(false);
	}

	private void stopCount() {
		// Null checks let this run before any countdown has started, and it always enables the
		// get-code button.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mBtnGetVerifyCode.setEnabled(true);
	}

}
