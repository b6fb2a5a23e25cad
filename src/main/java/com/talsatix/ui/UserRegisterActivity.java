/*
 * Runs the user registration screen: it loads a picture captcha, asks the server to text a
 * verification code to the entered phone, fills that code in from an incoming SMS, and posts the
 * registration form. Each network or image result arrives on a background thread and is posted to
 * mHandler as a message code, and the handler updates the UI on the main thread. A Timer counts
 * down sixty seconds on the get-code button while a code request is pending. Both requests send
 * the cookie stored in ApiClient, and a successful SMS request replaces that cookie with the
 * server's Set-Cookie value, so the later registration call carries it.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CheckBox;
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
 * The lint warning is suppressed for the anonymous Handler subclass assigned to mHandler, which
 * keeps a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class UserRegisterActivity extends Activity{
	public final String TAG = this.getClass().getName();
	
	public static final String STR_TITLE = "注册信息";

	public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取SD卡的完整文件目录路径
	
	public static final String SAVE_PATH_IN_SDCARD = "/ship56data/";
	public static final String IMAGE_CAPTURE_NAME = "cameraTmp.png";
	public static final int REQUEST_CODE_TAKE_PICTURE = 12;
	
	/**
	 * These message codes, together with 300200 used for the captcha image, are matched by the
	 * switch in mHandler, so each value must stay distinct.
	 */
	private final int MSGWHAT_REGISTER_SUCCESS     = 1;
	private final int MSGWHAT_REGISTER_FAIL        = 2;
	private final int MSGWHAT_REGISTER_ERR         = 3;
	private final int MSGWHAT_UPDATE_VERIFY_CODE_BTN_TITLE = 4;
	private final int MSGWHAT_SEND_SMS_SUCCESS         = 5;
	private final int MSGWHAT_SEND_SMS_FAIL            = 6;
	private final int MSGWHAT_SEND_SMS_ERR             = 7;
	
	/**
	 * The countdown runs one tick per second, so the button shows 59 down to 1 before it offers a
	 * new request.
	 */
	private static final int VERIFY_CODE_TIME_COUNT = 60; 
	
	@ViewInject(R.id.btnRegister)	
	private Button mBtnRegister;
	
	@ViewInject(R.id.btnGetVerifyCode)	
	private Button mBtnGetVerifyCode;
	
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	
	@ViewInject(R.id.back)
	private Button mBtnBack;
	
	@ViewInject(R.id.etAccount)
	private ClearEditText mEtAccount;
	
	@ViewInject(R.id.etPassword)
	private ClearEditText mEtPassword;
	
	@ViewInject(R.id.etPhoneNumber)
	private ClearEditText mEtPhoneNumber;
	
	@ViewInject(R.id.etVerifyCode)
	private ClearEditText mEtVerifyCode;

	@ViewInject(R.id.cbShipOwner)
	private CheckBox mCbShipOwner;
	
	@ViewInject(R.id.cbCargoOwner)
	private CheckBox mCbCargoOwner;
	
	@ViewInject(R.id.cbLogisticsBusiness)
	private CheckBox mCbLogisticsBusiness;
	
	@ViewInject(R.id.cbAgent)
	private CheckBox mCbAgent;
	
	@ViewInject(R.id.cbPort)
	private CheckBox mCbPort;
	
	@ViewInject(R.id.cbStoreHouse)
	private CheckBox mCbStoreHouse;
	
	@ViewInject(R.id.cbOther)
	private CheckBox mCbOther;
	
	@ViewInject(R.id.llRegInfo)
	private LinearLayout mLlRegInfo;
	
	@ViewInject(R.id.llServiceType)
	private LinearLayout mLlServiceType;
	
	//***********图片验证码控件***********//
	@ViewInject(R.id.ivPicVerifyCode)
	private ImageView mIvPicVerifyCode;
	
	@ViewInject(R.id.etPicVerifyCode)
	private ClearEditText mEtPicVerifyCode;
	//***********图片验证码控件***********//
	
	private AnimationSet mAnimateSet = AnimateTools.initInputAnimationParam();
	/**
	 * A delay of 0.1F starts each child's animation a tenth of the animation's duration after the
	 * previous child. The same controller is shared by both layouts in initView.
	 */
	LayoutAnimationController mLAcontroller = new LayoutAnimationController(mAnimateSet, 0.1F);
	
	/**
	 * The timer, the task and the count are shared by startCount, stopCount and the handler. The
	 * count is decremented on the timer thread and read on the main thread.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	private int mTimeCount = VERIFY_CODE_TIME_COUNT;
	
	/**
	 * A new receiver is created on every onStart and unregistered in onStop, so it is only active
	 * while the screen is visible.
	 */
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userreg);
		// Injection must follow setContentView so the @ViewInject fields find their views and the
		// @OnClick methods get bound. initData and initView read those fields, so they must run
		// after it.
		ViewUtils.inject(this);
		
		initData();
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// 实例化过滤器并设置要过滤的广播
         mSMSBroadcastReceiver = new SMSBroadcastReceiver();  
         IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");  
         // Maximum priority places this receiver early among the ordered receivers of the SMS
         // broadcast.
         intentFilter.setPriority(Integer.MAX_VALUE);  
         registerReceiver(mSMSBroadcastReceiver, intentFilter);  
         mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {  
        	 @Override  
        	 public void onReceived(String message) {  
        		 // When a code is found, it fills the code field, enables Register and locks the
        		 // get-code button with a success label. Otherwise a toast is shown and nothing
        		 // else changes.
        		 String strVerifyCode = StringUtils.getVerifyCode(message, 4);
        		 if(strVerifyCode != null){
        			 mEtVerifyCode.setText(strVerifyCode);
             		 mBtnRegister.setEnabled(true);
        			 mBtnGetVerifyCode.setText("获取验证码成功");
        			 mBtnGetVerifyCode.setEnabled(false);
        		 }
        		 else{
        			 UIUtil.showToast(UserRegisterActivity.this, "请输入你本机号码");
        		 }
        	  }  
         });
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Unregisters the receiver registered in onStart, because each onStart creates and
		// registers a new one.
		unregisterReceiver(mSMSBroadcastReceiver);
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the count before super cancels the timer so it stops posting ticks, and
		// stopCount also touches the get-code button.
		stopCount();
		super.onDestroy();
	}
	
	private void initData() {
		mTvTitle.setText(STR_TITLE);
	}

	private void initView() {
		mLlRegInfo.setLayoutAnimation(mLAcontroller);
		mLlServiceType.setLayoutAnimation(mLAcontroller);
		
		//加载图片
		ImageThread imgThread = new ImageThread(mHandler, 300200, DataTools.getPicUrl());
		imgThread.start();
		
	}
	
	@OnClick(R.id.back)
	private void BackClick(View v){
		finish();
	}
	
	@OnClick(R.id.btnGetPicVerifyCode)
	private void btnGetPicVerifyCodeOnClick(View v){
		//加载图片
		ImageThread imgThread = new ImageThread(mHandler, 300200, DataTools.getPicUrl());
		imgThread.start();

	}
	
	@OnClick(R.id.btnGetVerifyCode)
	private void getVerifyCodeClick(View v){
		// The captcha is checked before the phone, so only the first failing field shakes and gets
		// a toast.
		String strPicVerifyCode = mEtPicVerifyCode.getText().toString();
		if(StringUtils.isEmpty(strPicVerifyCode))
		{
			UIUtil.showToast(this, "请先输入图片验证码");
			mEtPicVerifyCode.startAnimation(AnimationUtils.loadAnimation(UserRegisterActivity.this, R.anim.shake_x));
			return;
		}
		
		String strPhone = mEtPhoneNumber.getText().toString();
		if (strPhone == null || strPhone.equals("") || !StringUtils.isMobileNO(strPhone))
		{
			UIUtil.showToast(UserRegisterActivity.this, "请输入正确的手机号");
			mEtPhoneNumber.startAnimation(AnimationUtils.loadAnimation(UserRegisterActivity.this, R.anim.shake_x));
			mEtPhoneNumber.setFocusable(true);
			mEtPhoneNumber.setFocusableInTouchMode(true);
			mEtPhoneNumber.requestFocus();
			mEtPhoneNumber.requestFocusFromTouch();
			return;
		}

        String strUrl = "https://home.cargo-portal.example/user/smscode/phone/" + strPhone + "/verify/" + strPicVerifyCode;
        // The countdown starts before the request is queued. A failure or error reply stops it
        // through the handler and re-enables the button, while a success leaves it running.
        startCount();
		Request request = new Request.Builder()
				.url(strUrl)
				.get()
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie())
				.build();
		try {
			// The callbacks run off the main thread, so every outcome is packed into a Message for
			// mHandler rather than touching views here.
			OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
						@Override
						public void onFailure(Request arg0, IOException arg1) {
							Message msg = new Message();
							msg.what = MSGWHAT_SEND_SMS_ERR;
							msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
							mHandler.sendMessage(msg);
							LogUtils.e("请检查网络连接！\n"+arg1.getMessage());
						}

						@Override
						public void onResponse(Response response) throws IOException {
							if(response.code() == 200)
							{
								String strResult = response.body().string();
				    			// The Set-Cookie header is read before parsing. It replaces the
				    			// stored cookie only when code is "0" and the header is non-empty.
				    			String strCookie = response.header("Set-Cookie");
								
								Message msg = new Message();
								
								try
								{
									JSONObject allresult = new JSONObject(strResult);
									// getString throws JSONException when a key is absent, and the
									// catch below turns that into MSGWHAT_SEND_SMS_ERR.
									String code = allresult.getString("code");
									String message = allresult.getString("msg");
									if(code != null && code.equals("0"))
									{
										 
										if(!StringUtils.isEmpty(strCookie)){
							    				ApiClient.cleanCookie();
							    				ApiClient.setCookie(strCookie);
							    			}
										msg.what = MSGWHAT_SEND_SMS_SUCCESS;
										msg.obj = message;
									}
									else
									{
										msg.what = MSGWHAT_SEND_SMS_FAIL;
										msg.obj = message;
									}
									mHandler.sendMessage(msg);
								}
								catch(JSONException e)
								{
									e.printStackTrace();
									msg.what = MSGWHAT_SEND_SMS_ERR;
									msg.obj = e.getMessage();
									mHandler.sendMessage(msg);
								}								
							}
							else
							{
								Message msg = new Message();
								msg.what = MSGWHAT_SEND_SMS_FAIL;
								msg.obj = response.message();
								// On a non-200 status the body is never read, so it is closed here
								// explicitly.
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
	
	/**
	 * The Handler is built during activity construction on the main thread, so handleMessage runs
	 * there. Every message, including countdown ticks and captcha images, first dismisses any
	 * progress dialog.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			BaseTools.dissmissProgressDialog();
			switch(msg.what)
			{
			case MSGWHAT_REGISTER_SUCCESS:
				UIUtil.showToast(UserRegisterActivity.this, "注册成功");
				finish();
				break;
			case MSGWHAT_REGISTER_FAIL:
				BaseTools.showTipsDialog(UserRegisterActivity.this, "注册", msg.obj.toString());
				break;
			case MSGWHAT_REGISTER_ERR:
				BaseTools.showTipsDialog(UserRegisterActivity.this, "注册", msg.obj.toString());
				break;
			case MSGWHAT_UPDATE_VERIFY_CODE_BTN_TITLE:
				mBtnGetVerifyCode.setText(msg.obj.toString());
				// The count reaches 0 on the sixtieth tick, when the text has already been set to
				// "重新获取验证码". The timer is then stopped and the button unlocked.
				if(mTimeCount == 0)
				{
					stopCount();
					mBtnGetVerifyCode.setEnabled(true);
				}
				break;
			case MSGWHAT_SEND_SMS_SUCCESS:
				BaseTools.showTipsDialog(UserRegisterActivity.this, "验证码", msg.obj.toString());
				break;
			case MSGWHAT_SEND_SMS_FAIL:
				stopCount();
				BaseTools.showTipsDialog(UserRegisterActivity.this, "验证码", msg.obj.toString());
				break;
			case MSGWHAT_SEND_SMS_ERR:
				stopCount();
				BaseTools.showTipsDialog(UserRegisterActivity.this, "验证码", msg.obj.toString());
				break;
			// A null byte array leaves the current image in place. If the bytes cannot be decoded,
			// decodeByteArray returns null and the image view is cleared.
			case 300200:
				byte[] data = (byte[])msg.obj;
				if(data != null)
				{
					Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
					mIvPicVerifyCode.setImageBitmap(image);
				}
				break;
			}
		}
	};
	
	@OnClick(R.id.btnRegister)
	private void registerClick(View v) {
		//注册账号
		final String strAccount = mEtAccount.getText().toString();
		String strPassword = mEtPassword.getText().toString();
		String strPhone = mEtPhoneNumber.getText().toString();
		String strVerifyCode = mEtVerifyCode.getText().toString();
		// Only the account, password and phone are validated locally. The SMS code is sent as
		// typed, even when it is empty.
		String registerUrl = "https://home.cargo-portal.example/user/doreg";
		
		//判断账号合法性
		if (!StringUtils.isUserName(strAccount))
		{
			UIUtil.showToast(UserRegisterActivity.this, "帐号长度：3~32位");
			mEtAccount.startAnimation(AnimationUtils.loadAnimation(UserRegisterActivity.this, R.anim.shake_x));
			return;
		}
		
		//判断密码合法性
		if (!StringUtils.isPasswd(strPassword))
		{
			UIUtil.showToast(UserRegisterActivity.this, "密码长度：6~16位");
			mEtPassword.startAnimation(AnimationUtils.loadAnimation(UserRegisterActivity.this, R.anim.shake_x));
			return;
		}
		
		//判断手机号合法性
		if (!StringUtils.isMobileNO(strPhone))
		{
			UIUtil.showToast(UserRegisterActivity.this, "请输入正确的手机号");
			mEtPhoneNumber.startAnimation(AnimationUtils.loadAnimation(UserRegisterActivity.this, R.anim.shake_x));
			return;
		}
	
		//判断结束
		BaseTools.showProgressDialog(UserRegisterActivity.this, "注册");
		RequestBody formBody = new FormEncodingBuilder()
		   .add("from", "app")
		   .add("name", strAccount)
		   .add("password", strPassword)
		   .add("confirmpassword", strPassword)
		   .add("mobile", strPhone)
		   .add("bus_type", getServiceType() + "")
		   .add("vcode",  strVerifyCode)
		   .build();
		Request request = new Request.Builder()
				.url(registerUrl)
				.post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie())
				.build();
		try {
			OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
						@Override
						public void onFailure(Request arg0, IOException arg1) {
							Message msg = new Message();
							msg.what = MSGWHAT_REGISTER_ERR;
							msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
							mHandler.sendMessage(msg);
						}

						@Override
						public void onResponse(Response response) throws IOException {
							if(response.code() == 200)
							{
								String strResult = response.body().string();
								Message msg = new Message();
								
								try
								{
									JSONObject allresult = new JSONObject(strResult);
									String code = allresult.getString("code");
									String message = allresult.getString("msg");
									if(code != null && code.equals("0"))
									{
										// On success the handler shows a toast and finishes the
										// activity.
										msg.what = MSGWHAT_REGISTER_SUCCESS;
										msg.obj = message;
									}
									else
									{
										msg.what = MSGWHAT_REGISTER_FAIL;
										msg.obj = message;
									}
									mHandler.sendMessage(msg);
								}
								catch(JSONException e)
								{
									e.printStackTrace();
									msg.what = MSGWHAT_REGISTER_ERR;
									msg.obj = e.getMessage();
									mHandler.sendMessage(msg);
								}								
							}
							else
							{
								Message msg = new Message();
								msg.what = MSGWHAT_REGISTER_FAIL;
								msg.obj = response.message();
								response.body().close();
								mHandler.sendMessage(msg);
							}
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_REGISTER_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
	}
	
	/**
	 * Each checkbox adds its own power of two, so the sum is a bitmask. For example, ship owner
	 * plus agent gives 1 + 8 = 9, none checked gives 0, and all seven give 127.
	 */
	private int getServiceType()
	{
		int iServiceType = 0;
		if(mCbShipOwner.isChecked())
		{
			iServiceType += 1;
		}
		if(mCbCargoOwner.isChecked())
		{
			iServiceType += 2;
		}
		if(mCbLogisticsBusiness.isChecked())
		{
			iServiceType += 4;
		}
		if(mCbAgent.isChecked())
		{
			iServiceType += 8;
		}
		if(mCbPort.isChecked())
		{
			iServiceType += 16;
		}
		if(mCbStoreHouse.isChecked())
		{
			iServiceType += 32;
		}
		if(mCbOther.isChecked())
		{
			iServiceType += 64;
		}
		
		return iServiceType;
	}
	
	  /**  
     * 开始计时  
     */   
    private void startCount()
    {   	
	    	// The count is reset on every start. The first tick, after 1000 ms, makes it 59 and
	    	// posts "剩余 59 秒", and the sixtieth tick makes it 0 and posts the retry text.
	    	mTimeCount = VERIFY_CODE_TIME_COUNT;
	    	mTimer     = new Timer();
	    	mTimerTask = new TimerTask() {
	    		@Override
	    		public void run() {
	    			Message msg = new Message();
	    			msg.what = MSGWHAT_UPDATE_VERIFY_CODE_BTN_TITLE;
	    			mTimeCount--;
		    		if(mTimeCount > 0)
	    			{
	    				msg.obj = "剩余 "+mTimeCount+" 秒";
	    			}
	    			else
	    			{ 
	    				msg.obj = "重新获取验证码";
	    			}
		    		mHandler.sendMessage(msg);
	    		}
	    	};
	    	// The schedule has an initial delay and a period of one second each, so the first
	    	// label change comes one second after the click.
	    	mTimer.schedule(mTimerTask, 1000, 1000);
	    	
	    	// Disabling the button blocks repeat code requests until stopCount re-enables it.
	    	mBtnGetVerifyCode.setEnabled(false);
    }
    
    private void stopCount() {
    	// The null checks let stopCount run before any countdown has started, such as from
    	// onDestroy or a failure message. Only the Timer reference is cleared afterwards.
    	if(mTimerTask != null)
    	{
    		mTimerTask.cancel();
    	}
    	if(mTimer != null)
    	{
    		mTimer.cancel();
    		mTimer     = null;
    	}
    	mBtnGetVerifyCode.setEnabled(true); // 重新获得按键
    }
    
}
