/*
 * Resets the user's payment password in two steps: first it requests an SMS code, then it posts
 * the new password together with that code. onCreate takes the title, submit URL and change type
 * from the saved state or the launching intent. It then starts fetching a picture verification
 * code and the user's profile, which supplies the phone number. Network callbacks and the
 * countdown timer never touch views directly; they post numbered messages to mHandler, which
 * updates the screen. The SMS receiver lives only between onStart and onStop and can fill in the
 * received code automatically.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.talsatix.bean.UserInfoEntity;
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

/**
 * 支付密码重置
 */
@SuppressLint("HandlerLeak") 
public class PayPwdResetActivity extends Activity {
	public final String TAG = this.getClass().getName();
	public final static String STR_TITLE = "支付密码重置";
	@ViewInject(R.id.back)
	private Button mBtnBack;
	@ViewInject(R.id.title)
	private TextView mTitle;	
	@ViewInject(R.id.llResetInfo)
	private LinearLayout mLlResetInfo;
	@ViewInject(R.id.ivPicVerifyCode)
	private ImageView mIvPicVerifyCode;	
	@ViewInject(R.id.etPicVerifyCode)
	private ClearEditText mEtPicVerifyCode;
	@ViewInject(R.id.etPassword)
	private ClearEditText mEtPassword;
	@ViewInject(R.id.etConfirmPwd)
	private ClearEditText mEtConfirmPwd;
	@ViewInject(R.id.etVerifyCode)
	private ClearEditText mEtVerifyCode;
	@ViewInject(R.id.btnSubmit)
	private Button mBtnSubmit;
	@ViewInject(R.id.btnGetVerifyCode)
	private Button mBtnGetVerifyCode;
	
	/**
	 * Local message codes 1 to 7 for mHandler; they must stay distinct from 10001, 100002, 100003
	 * and 300200, which DataTools and ImageThread use in the same switch.
	 */
	private final int MSGWHAT_RESET_PAY_PWD_SUCCESS = 1;
	private final int MSGWHAT_RESET_PAY_PWD_FAIL = 2;
	private final int MSGWHAT_RESET_PAY_PWD_ERR = 3;
	private final int MSGWHAT_UPDATE_VERIFY_CODE_BTN_TITLE = 4;
	private final int MSGWHAT_SEND_SMS_SUCCESS = 5;
	private final int MSGWHAT_SEND_SMS_FAIL = 6;
	private final int MSGWHAT_SEND_SMS_ERR = 7;
	
	private AnimationSet mAnimateSet = AnimateTools.initInputAnimationParam();
	/**
	 * A delay of 0.1 means each child of llResetInfo starts its input animation one tenth of an
	 * animation length after the previous one, so the fields appear staggered.
	 */
	LayoutAnimationController mLAcontroller = new LayoutAnimationController(mAnimateSet, 0.1f);
	
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Length of the resend countdown in seconds; startCount resets the counter with the literal
	 * 60, so both values must be changed together.
	 */
	private static final int VERIFY_CODE_TIME_COUNT = 60;
	private int mTimeCount = VERIFY_CODE_TIME_COUNT;
	/**
	 * Stays null until the user-info message arrives, and getVerifyCodeClick refuses to send an
	 * SMS while it is null or empty.
	 */
	private String mStrPhone = null;
	
	private String mStrTitle = ""; 
	private String mWebUrl = ""; 
	/**
	 * Sent as the form field "type" on submit; it stays 0 when the intent has no "changetype"
	 * extra.
	 */
	private int mChgType = 0; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypwdreset);
		ViewUtils.inject(this);
		// On recreation the saved title, URL and type replace the intent extras; the phone number
		// is not saved, so loadUserInfo fetches it again each time.
		if(savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}		
		initData();
		initView();
		loadUserInfo();
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mStrTitle", mStrTitle);
        outState.putString("mWebUrl", mWebUrl);
        outState.putInt("mChgType", mChgType);
    }	
	
	private void restoreParam(Bundle savedInstanceState) {
        mStrTitle = savedInstanceState.getString("mStrTitle");
        mWebUrl = savedInstanceState.getString("mWebUrl");
        mChgType = savedInstanceState.getInt("mChgType", 0);        
    }
	
	private void loadParam()
	{
		Intent intent = getIntent();
		if(intent.hasExtra("title")) {
			mStrTitle = intent.getStringExtra("title");
		}
		if(intent.hasExtra("weburl")) {
			mWebUrl = intent.getStringExtra("weburl");
		}
		if(intent.hasExtra("changetype")) {
			mChgType = intent.getIntExtra("changetype", 0);
		}		
	}	

	private void initData()
	{
	}
	
	private void initView()
	{
		mTitle.setText(mStrTitle);
		mLlResetInfo.setLayoutAnimation(mLAcontroller);
		
		// The image bytes come back to mHandler under code 300200, where they are decoded into the
		// picture-code view.
		ImageThread imgThread = new ImageThread(mHandler, 300200, DataTools.getPicUrl());
		imgThread.start();
	}
	
	@Override
	protected void onStart() {
		super.onStart();		
		mSMSBroadcastReceiver = new SMSBroadcastReceiver(); 
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED"); 
		// The highest priority lets this receiver see incoming SMS before lower-priority
		// receivers; it is registered anew on every onStart because onStop unregisters it.
		intentFilter.setPriority(Integer.MAX_VALUE); 

		//注册广播接收器
		PayPwdResetActivity.this.registerReceiver(mSMSBroadcastReceiver, intentFilter); 
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

			@Override 
			public void onReceived(String message) { 
				// When a code is found, the field is filled, submit is enabled and the get-code
				// button is locked; otherwise the user is asked to use their own phone number.
				String strVerifyCode = StringUtils.getVerifyCode(message, 4); 
				if (strVerifyCode != null) { 
					mEtVerifyCode.setText(strVerifyCode); 
					mBtnSubmit.setEnabled(true);
					mBtnGetVerifyCode.setText("获取验证码成功");
					mBtnGetVerifyCode.setEnabled(false);
				}else{
					UIUtil.showToast(PayPwdResetActivity.this, "请输入你本机号码"); 
				}
			} 
		});		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// stopCount also re-enables the get-code button, so a countdown that was running before
		// the screen was hidden does not resume.
		stopCount();
		//销毁Receiver
		PayPwdResetActivity.this.unregisterReceiver(mSMSBroadcastReceiver); 
	}
	
	private void loadUserInfo()
	{		
		// The three codes tell DataTools how to tag its replies: 10001 carries a UserInfoEntity,
		// and 100002 and 100003 carry text that is shown as a toast.
		DataTools.loadUserInfoData(mHandler, 10001, 100002, 100003);		
	}
	
	@OnClick(R.id.back)
	private void BackClick(final View v) {
		finish();
	}
	
	@OnClick(R.id.btnRefreshPic)
	private void btnGetPicVerifyCodeOnClick(View v)
	{
		// Refreshing starts a new fetch each time; any image that arrives under 300200 replaces
		// the one shown.
		ImageThread imgThread = new ImageThread(mHandler, 300200, DataTools.getPicUrl());
		imgThread.start();		
	}
	
	@OnClick(R.id.btnGetVerifyCode)
	private void getVerifyCodeClick(View v)
	{
		String strPicVerifyCode = mEtPicVerifyCode.getText().toString();
		if(StringUtils.isEmpty(strPicVerifyCode)){
			UIUtil.showToast(this, "请先输入图片验证码");
			mEtPicVerifyCode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			return;
		}
		
		// The phone number comes only from the user-info load, so without it there is no number to
		// send the SMS to.
		if(mStrPhone == null || StringUtils.isEmpty(mStrPhone)) {
			UIUtil.showToast(this, "请先联网以获取注册时手机号！");
			return;
		}
		
		// The countdown starts before the request is sent so the button is disabled at once;
		// SEND_SMS_FAIL and SEND_SMS_ERR call stopCount to unlock it again.
		startCount();
		String strUrl = "https://app.example/user/smscode/phone/" + mStrPhone + "/verify/" + strPicVerifyCode;
		Request request = new Request.Builder()
			.url(strUrl)
			.get()
			.addHeader("Connection", "close")
			.addHeader("Cookie", ApiClient.getCookie())
			.build();
		try {
			OkHttpUtil.enqueue(false, request , new Callback() {				

				@Override
				public void onFailure(Request request, IOException exception) {
					Message msg = new Message();
					msg.what = MSGWHAT_SEND_SMS_ERR;
					msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + exception.getMessage());
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// Only HTTP 200 is parsed. A body code of "0" means success and any other code
					// means failure, both carrying the server's "msg"; a body that is not valid
					// JSON is reported as an error.
					if(response.code() == 200) {
						String strResult = response.body().string();
						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);

							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							if(code != null && code.equals("0")) {
								msg.what = MSGWHAT_SEND_SMS_SUCCESS;
								msg.obj = message;
							}else{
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
						// A non-200 status is reported with the HTTP reason phrase, and the body
						// is closed because it is never read.
						Message msg = new Message();
						msg.what = MSGWHAT_SEND_SMS_FAIL;
						msg.obj = response.message();
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}					
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_SEND_SMS_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	
	@OnClick(R.id.btnSubmit)
	private void btnSubmitClick(View v)
	{
		String strPassword = mEtPassword.getText().toString();
		String strConfirmPwd = mEtConfirmPwd.getText().toString();
		String strVerifyCode = mEtVerifyCode.getText().toString();		
		String pwdResetUrl = mWebUrl;		
		// The checks run in order and only the first failure is reported, with its field shaken;
		// the request is sent only when the password is valid, both entries match and an SMS code
		// is present.
		if(!StringUtils.isPasswd(strPassword)){
			UIUtil.showToast(this, "密码长度：6~16位");
			mEtPassword.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		}
		else if(!strConfirmPwd.equals(strPassword)){
			UIUtil.showToast(this, "新密码与确认新密码不符！");
			mEtConfirmPwd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		}
		else if(StringUtils.isEmpty(strVerifyCode)){
			UIUtil.showToast(this, "请输入短信验证码");
			mEtVerifyCode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		}
		else {
			// Every message mHandler handles closes this dialog, so whichever callback reports
			// back ends the wait.
			BaseTools.showProgressDialog(this, "重置" + mStrTitle + ", 请稍后...");
			RequestBody formBody =  new FormEncodingBuilder()
				.add("from", "app")
				.add("password", strPassword)
				.add("vcode", strVerifyCode)
				.add("type", "" + mChgType)
				.build();

			Request request = new Request.Builder()
				.url(pwdResetUrl)
				.post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie())
				.build();	
			try {
				OkHttpUtil.enqueue(false, request , new Callback() {

					@Override
					public void onFailure(Request request, IOException exception) {
						Message msg = new Message();
						msg.what = MSGWHAT_RESET_PAY_PWD_ERR;
						msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
						mHandler.sendMessage(msg);
					}

					@Override
					public void onResponse(Response response) throws IOException {
						// This handling mirrors the SMS request, but the result is reported under
						// the reset codes 1 to 3.
						if(response.code() == 200) {
							String strResult = response.body().string();
							Message msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);

								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								if(code != null && code.equals("0")) {
									msg.what = MSGWHAT_RESET_PAY_PWD_SUCCESS;
									msg.obj = message;
								}else{
									msg.what = MSGWHAT_RESET_PAY_PWD_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);

							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_RESET_PAY_PWD_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = MSGWHAT_RESET_PAY_PWD_FAIL;
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}					
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_RESET_PAY_PWD_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}			
	}
	
	private void startCount()
	{
		// The first tick comes after one second and shows 59. On the sixtieth tick the count
		// reaches 0, the text becomes the retry label and the handler stops the timer.
		mTimeCount = 60;
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = MSGWHAT_UPDATE_VERIFY_CODE_BTN_TITLE;
				mTimeCount--;
				if(mTimeCount > 0) {
					msg.obj = "剩余 "+ mTimeCount + " 秒";
				}
				else
				{
					msg.obj = "重新获取验证码";
				}
				mHandler.sendMessage(msg);
			}
		};
		// The task runs on the Timer's own thread, so it only counts down and posts text, leaving
		// view changes to mHandler.
		mTimer.schedule(mTimerTask, 1000, 1000);
		mBtnGetVerifyCode.setEnabled(false);
	}
	
	private void stopCount()
	{
		// Both null checks let stopCount run from onStop or the handler even when no countdown was
		// ever started.
		if(mTimerTask != null) {
			mTimerTask.cancel();
		}
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mBtnGetVerifyCode.setEnabled(true);
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is closed for every message, including timer ticks and image loads, not
			// only for the submit result.
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {				
				case 100002:
				case 100003:
				{
					UIUtil.showToast(PayPwdResetActivity.this, msg.obj.toString());
				}
				break;
				// The mobile number kept here is the only source for mStrPhone; a null entity
				// leaves it unchanged.
				case 10001:
				{
					UserInfoEntity mUserInfo = (UserInfoEntity)msg.obj;
					if(mUserInfo != null) {
						mStrPhone = mUserInfo.getMobile();
					}
				}
				break;
				// decodeByteArray returns null for bytes it cannot decode, which leaves the
				// picture-code view empty.
				case 300200:
				{
					byte[] data = (byte[])msg.obj;
					if(data != null) {
						Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
						mIvPicVerifyCode.setImageBitmap(image);
					}
				}
				break;				
				// Success shows the server message and closes the screen; failures only show a
				// toast and keep the entered values so the user can retry.
				case MSGWHAT_RESET_PAY_PWD_SUCCESS:
				{
					UIUtil.showToast(PayPwdResetActivity.this, msg.obj.toString());
					finish();
				}
				break;
				case MSGWHAT_RESET_PAY_PWD_FAIL:
				case MSGWHAT_RESET_PAY_PWD_ERR:
				{
					UIUtil.showToast(PayPwdResetActivity.this, msg.obj.toString());
				}
				break;				
				case MSGWHAT_UPDATE_VERIFY_CODE_BTN_TITLE:
				{
					mBtnGetVerifyCode.setText(msg.obj.toString());
					// mTimeCount reaches 0 on the last tick, and the button is re-enabled so a new
					// code can be requested.
					if(mTimeCount <= 0) {
						stopCount();
						mBtnGetVerifyCode.setEnabled(true);
					}
				}
				break;
				// Success leaves the countdown running, so the button stays locked until the 60
				// seconds have passed.
				case MSGWHAT_SEND_SMS_SUCCESS:
				{
					UIUtil.showToast(PayPwdResetActivity.this, msg.obj.toString());	
				}
				break;
				case MSGWHAT_SEND_SMS_FAIL:
				{
					stopCount();
					UIUtil.showToast(PayPwdResetActivity.this, "获取短信验证码失败！\n失败原因: " + msg.obj.toString());					
				}
				break;
				case MSGWHAT_SEND_SMS_ERR:
				{
					stopCount();
					UIUtil.showToast(PayPwdResetActivity.this, "获取短信验证码时系统异常！\n异常原因: " + msg.obj.toString());
				}
				break;
				default:
					break;
			}
		}
	};	
}
