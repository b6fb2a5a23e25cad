/*
 * A screen for changing a payment password. It takes a title, a target URL, a change type and a
 * pay type from the launching intent, or from saved state after recreation, and shows the title.
 * On submit it checks the three password fields, then posts them as a form. The network callback
 * turns each outcome into a Message for mHandler, which closes the progress dialog and shows the
 * text in a tips dialog. The reset button instead opens PayPwdResetActivity with a URL chosen by
 * the pay type.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 说明：支付安全设置界面
 */
public class UserPaySafeActivity extends Activity {
    private static final String STR_TITLE = "支付安全";
	/**
	 * Message codes shared by the network callback and mHandler. Each submit path posts exactly
	 * one of them.
	 */
	private static final int MSGWHAT_ACCOUNT_SAFE_UPLOAD_SUCCESS = 1;   // 账户安全设置更新成功
	private static final int MSGWHAT_ACCOUNT_SAFE_UPLOAD_FAIL = 2;       // 账户安全设置更新失败
	private static final int MSGWHAT_ACCOUNT_SAFE_UPLOAD_ERR = 3;        // 账户安全设置更新错误

    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.etOldPasswd)
    private ClearEditText mEtOldPasswd;
    @ViewInject(R.id.etNewPasswd)
    private ClearEditText mEtNewPasswd;
    @ViewInject(R.id.etNewConfirmPasswd)
    private ClearEditText mEtNewConfirmPasswd;
    
    /**
     * Defaults are kept when the caller omits an extra. mWebUrl is the POST target, mChgType is
     * sent as the form "type" and passed on to the reset screen, and mPayType picks the reset URL.
     */
    private String mStrTitle = "";
    private String mWebUrl = "";
    private int mChgType = 0;
    private int mPayType = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysafe);
        // Must run before initView, because mTitle is only assigned by this injection.
        ViewUtils.inject(this);
        
        // A recreated activity takes its values from the saved Bundle, not from the intent.
        if (savedInstanceState != null) {
            restoreParam(savedInstanceState); // 恢复数据
        } else {
            loadParam();  // 读取数据并初始化数据
        }
        initData();   // 初始化数据
        initView();   // 初始化界面
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // These keys must match the ones read back in restoreParam.
        outState.putString("mStrTitle", mStrTitle);
        outState.putString("mWebUrl", mWebUrl);
        outState.putInt("mChgType", mChgType);
        outState.putInt("mPayType", mPayType);
	}

	/**
	 * 恢复数据
	 * 
	 * @param savedInstanceState
	 */
	private void restoreParam(Bundle savedInstanceState) {
	    mStrTitle = savedInstanceState.getString("mStrTitle");
	    mWebUrl = savedInstanceState.getString("mWebUrl");
		mChgType = savedInstanceState.getInt("mChgType", 0);
		mPayType = savedInstanceState.getInt("mPayType", 0);
	}
	
	/**
	 * 获取数据并初始化数据
	 */
	private void loadParam() {
		Intent intent = getIntent();
		// The hasExtra checks keep the field defaults ("" and 0) when an extra is absent.
		if (intent.hasExtra("title")) {
		    mStrTitle = intent.getStringExtra("title");
		}
        if (intent.hasExtra("weburl")) {
        	mWebUrl = intent.getStringExtra("weburl");
        }
        if (intent.hasExtra("changetype")) {
        	mChgType = intent.getIntExtra("changetype", 0);
        }
        if (intent.hasExtra("paytype")) {
        	mPayType = intent.getIntExtra("paytype", 0);
        }
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mTitle.setText(mStrTitle);
	}
	
    /**
     * 返回事件
     * @param v
     */
	@OnClick(R.id.llValueBack)
    private void backOnClick(View v) {
        finish();
    }
	
    /**
     * 提交更新按钮事件
     * @param v
     */
	@OnClick(R.id.btnSubmit)
	private void btnSubmitOnClick(View v) {
		uploadAccountSafeData();
	}
	
    /**
     * 密码重置按钮事件
     * @param v
     */
	@OnClick(R.id.btnResetPasswd)
	private void btnResetOnClick(View v) {
		// If the pay type yields an empty URL, only a toast is shown and no screen is started.
		String webUrl = DataTools.getResetPayPwdUrl(mPayType);
		if (StringUtils.isEmpty(webUrl)) {
			UIUtil.showToast(this, "未设置支付类型");
		} else {
			// Title and change type are forwarded so the reset screen keeps the same heading and
			// type.
			Intent intent = new Intent(this, PayPwdResetActivity.class);
			intent.putExtra("weburl", webUrl);
			intent.putExtra("title", mStrTitle);
			intent.putExtra("changetype", mChgType);
			startActivity(intent);
		}
	}
	
    /**
     * 上传账户安全数据
     */
	private void uploadAccountSafeData() {
		// Checks run in order and stop at the first failure, which gets a toast and a shake and
		// sends nothing. For example, old "a", new "abc" and confirm "abd" fail the third check.
		if (StringUtils.isEmpty(mEtOldPasswd.getText().toString())) { // 现有密码是否为空
	        UIUtil.showToast(this, "请输入现有密码");
			mEtOldPasswd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (StringUtils.isEmpty(mEtNewPasswd.getText().toString())) { // 新密码是否为空
	        UIUtil.showToast(this, "请输入新密码");
			mEtNewPasswd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (!mEtNewPasswd.getText().toString().equals(mEtNewConfirmPasswd.getText().toString())) { // 确认密码是否符合
	        UIUtil.showToast(this, "确认密码与新密码不符，请重新输入");
			mEtNewConfirmPasswd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else {
			// The dialog opened here is dismissed by mHandler, whichever message arrives.
			BaseTools.showProgressDialog(this, "正在更新密码，请稍后...");// 提示加载
			
			String strUrl = mWebUrl;
			 // The change type is sent as a decimal string, so mChgType 2 becomes "2".
			 RequestBody formBody = new FormEncodingBuilder()
				.add("from", "app")
				.add("password", mEtOldPasswd.getText().toString())
				.add("newpwd", mEtNewPasswd.getText().toString())
				.add("type", "" + mChgType).build();
			// The cookie from ApiClient is attached to the request.
			Request requestPost = new Request.Builder().url(strUrl).post(formBody)
					.addHeader("Connection", "close")
					.addHeader("Cookie", ApiClient.getCookie())
					.build();

			try {
	    			OkHttpUtil.enqueue(false, requestPost, new Callback() {
	    				@Override
	    				public void onFailure(Request arg0, IOException arg1) {
	    					// A network failure is turned into display text by
	    					// DataTools.getHttpErrorMsg before it reaches the handler.
	    					Message msg = new Message();
	    					msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_ERR;
	    					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
	    					mHandler.sendMessage(msg);
	    					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
	    				}
	    				
	    				@Override
	    				public void onResponse(Response response) throws IOException {
	    					// Only a 200 response has its body parsed. The JSON needs string
	    					// "code" and "msg" keys, and a missing key throws JSONException, which
	    					// ends in the error branch.
	    					if(response.code() == 200){
	    						String strResult = response.body().string();
	    						Message msg = new Message();
						    	try {
						    		JSONObject allresult = new JSONObject(strResult);
						    		
									String code = allresult.getString("code");
									String message = allresult.getString("msg");
									
									// For example, {"code":"0","msg":"ok"} gives SUCCESS with
									// "ok", while {"code":"5","msg":"wrong"} gives FAIL with
									// "wrong".
									if(code != null && code.equals("0")){
										msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_SUCCESS;
										msg.obj = message;
									}
									else{
										msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_FAIL;
										msg.obj = message;
									}
									
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_ERR;
									msg.obj = e.getMessage();
									mHandler.sendMessage(msg);
								}
	    					}
	    					else{
		    					Message msg = new Message();
		    					msg.what = MSGWHAT_ACCOUNT_SAFE_UPLOAD_FAIL;
		    					msg.obj = response.message();
		    					// The body is not read in this branch, so it is closed here.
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
	    }
	    
	    /**
	     * Created when the activity is constructed, so it is bound to the main thread's Looper.
	     * The callbacks post here instead of touching views from the network thread.
	     */
	    Handler mHandler = new Handler() {
	        public void handleMessage(android.os.Message msg) {
	            BaseTools.dissmissProgressDialog();// 消除加载
	            // The three cases differ only in where msg.obj came from. Each one shows it in the
	            // same tips dialog titled with mStrTitle.
	            switch (msg.what) {
		            case MSGWHAT_ACCOUNT_SAFE_UPLOAD_SUCCESS: // 账户安全设置更新成功
		            	BaseTools.showTipsDialog(UserPaySafeActivity.this, mStrTitle, msg.obj.toString());
		                break;
		            case MSGWHAT_ACCOUNT_SAFE_UPLOAD_FAIL: // 账户安全设置更新失败
		            	BaseTools.showTipsDialog(UserPaySafeActivity.this, mStrTitle, msg.obj.toString());
			            break;
		            case MSGWHAT_ACCOUNT_SAFE_UPLOAD_ERR: // 账户安全设置更新错误
		            	BaseTools.showTipsDialog(UserPaySafeActivity.this, mStrTitle, msg.obj.toString());
			            break;
	            }
	        };
	    };
}
