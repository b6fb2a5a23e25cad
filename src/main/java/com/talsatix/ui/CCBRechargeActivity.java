/*
 * Lets the user top up an account by posting an amount and pay password as a form to a recharge
 * URL, and shows the card the money comes from. The URL and pay type come from the launching
 * intent or from saved state, and the pay type decides which bank-info loader starts in onCreate.
 * The network callback and both loaders report back through mHandler using separate message codes,
 * so one handler on the UI thread updates the views and ends the progress dialog.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.HftxCardBindStatusEntity;
import com.talsatix.bean.MemberSignInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.MsgTools;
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
 * 建行充值
 *
 */
public class CCBRechargeActivity extends Activity {

	/**
	 * Title shown in the shared title bar by initView.
	 */
	public static final String STR_TITLE = "充值";
	
	/**
	 * Codes for the recharge request outcome; they differ from the 300110–300115 codes passed to
	 * the loaders, so mHandler can tell every source apart.
	 */
	private static final int MSGWHAT_IN_MONEY_SUCCESS = 1;
	private static final int MSGWHAT_IN_MONEY_FAIL = 2;
	private static final int MSGWHAT_IN_MONEY_ERR = 3;
	
	/**
	 * Filled by ViewUtils.inject in onCreate; these views are null before that call.
	 */
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	
	@ViewInject(R.id.etRechargeValue)
	private ClearEditText mEtRechargeValue;
	
	@ViewInject(R.id.llBankInfo)
	private LinearLayout mLlBankInfo;
	
	@ViewInject(R.id.tvBankName)
	private TextView mTvBankName;
	
	@ViewInject(R.id.tvCardId)
	private TextView mTvCardId;
	
	@ViewInject(R.id.etPayPasswd)
	private ClearEditText mEtPayPasswd;
	
	// 请求地址
	private String mReChargeUrl = 
			"https://home.pay-portal.example/pay/inmoney";
	
	
	// 充值方式：0，电子银行充值；1，网上银行充值
	private int mPayType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ViewUtils.inject(this);
		
		// Saved state takes priority over the intent, so a recreated activity keeps its URL and
		// pay type even if the intent has other extras.
		if (savedInstanceState != null)
			restoreParam(savedInstanceState);
		else
			loadParam();
		
		initData();
		// After this point only pay type 0 or 1 starts a loader; for any other value no bank-info
		// message arrives and nothing here makes mLlBankInfo visible.
		initView();
		
		// 加载充值银行信息
		// 电子银行充值，0
		if (mPayType == 0)
			DataTools.getMemberSignInfo(true, this, mHandler, 
					300110, 300111, 300112);
		// 网上银行充值，1
		else if (mPayType == 1)
			DataTools.loadHftxCardBindStatus(true, this, mHandler, 
					300113, 300114, 300115);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match those read in restoreParam.
		outState.putString("mReChargeUrl", mReChargeUrl);
		outState.putInt("mPayType", mPayType);
	}

	private void restoreParam(Bundle savedInstanceState) {
		mReChargeUrl = savedInstanceState.getString("mReChargeUrl");
		mPayType = savedInstanceState.getInt("mPayType");
	}

	private void loadParam() {
		Intent intent = this.getIntent();
		if (intent != null) {
			// A missing extra leaves the field default, so a bare intent gives the default URL and
			// pay type 0.
			if (intent.hasExtra("weburl"))
				mReChargeUrl = intent.getStringExtra("weburl"); 
			if (intent.hasExtra("paytype"))
				mPayType = intent.getIntExtra("paytype", 0); 
		}
	}
	
	private void initData() {
	}

	private void initView() {
		mTvTitle.setText(STR_TITLE);
	}

	@OnClick(R.id.back)
	private void backOnClick(View v){
		finish();
	}
	
	@OnClick(R.id.btnRecharge)
	private void btnRechargeOnClick(View v) {
		// Only emptiness is checked, amount first, then password; the amount text goes to the
		// server exactly as typed.
		if (StringUtils.isEmpty(mEtRechargeValue.getText().toString())) {
			UIUtil.showToast(this, "请输入充值金额");
			mEtRechargeValue.startAnimation(AnimationUtils.loadAnimation(
					this, R.anim.shake_x));
			return ;
		}
		
		if (StringUtils.isEmpty(mEtPayPasswd.getText().toString())) {
			UIUtil.showToast(this, "请输入支付密码");
			mEtPayPasswd.startAnimation(AnimationUtils.loadAnimation(
					this, R.anim.shake_x));
			return ;
		}
		
		// Every message handled by mHandler dismisses this dialog, so each path below must post
		// exactly one message.
		BaseTools.showProgressDialog(this, "正在充值，请稍后...");
		
		String strUrl = mReChargeUrl;
        RequestBody formBody = new FormEncodingBuilder()
        	.add("from", "app")
            .add("money", mEtRechargeValue.getText().toString())
            .add("paypass", mEtPayPasswd.getText().toString())
            .build();
        // The cookie from ApiClient links the request to the current login session.
        final Request request = new Request.Builder()
        		.url(strUrl)
        		.post(formBody)
        		.addHeader("Connection", "close")
        		.addHeader("Cookie", ApiClient.getCookie())
        		.build();
        
        try {
			// The callbacks do not touch views; they post to mHandler, which runs on the thread
			// that created it.
			OkHttpUtil.enqueue(false, request, new Callback() {
				
				@Override
				public void onFailure(Request request, IOException e) {
					Message msg = new Message();
					msg.what = MSGWHAT_IN_MONEY_ERR;
					msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
					mHandler.sendMessage(msg);
					
					LogUtils.e("请检查网络连接！\n" + e.getMessage());
				}
				
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					// Only HTTP 200 bodies are parsed; any other status becomes a failure carrying
					// the HTTP reason phrase.
					if (response.code() == 200) {
						String strResult = response.body().string();
						msg = new Message();
						JSONObject allresult;
						try {
							allresult = new JSONObject(strResult);
							// getString throws JSONException when a key is missing, which sends
							// the error path. Example: {"code":"0","msg":"ok"} gives SUCCESS with
							// "ok"; {"code":"5","msg":"no funds"} gives FAIL with "no funds".
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
	
							if (code != null && code.equals("0")) {
								msg.what = MSGWHAT_IN_MONEY_SUCCESS;
							} else {
								msg.what = MSGWHAT_IN_MONEY_FAIL;
							}
							msg.obj = message;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_IN_MONEY_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						msg = new Message();
						msg.what = MSGWHAT_IN_MONEY_FAIL;
						msg.obj = response.message();
						// The body is never read on this path, so it is closed here.
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
				
			});
		} catch (Exception e) {
			// Catches exceptions thrown while the request is being enqueued, before any callback
			// runs.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_IN_MONEY_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	
	// 访问网络后的数据处理
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseTools.dissmissProgressDialog();
			
			switch (msg.what) {
			// 充值成功
			case MSGWHAT_IN_MONEY_SUCCESS:
				// The fund-update notice goes out before finish so other screens can refresh their
				// balance.
				MsgTools.sendUpdateMyFundMsg();
				UIUtil.showToast(CCBRechargeActivity.this, "充值成功！");
				finish();
				break;
			
			// 充值失败
			case MSGWHAT_IN_MONEY_FAIL:
				UIUtil.showToast(CCBRechargeActivity.this, 
						"充值失败！\n失败原因：" + msg.obj);
				break;
				
			// 充值发生故障
			case MSGWHAT_IN_MONEY_ERR:
				UIUtil.showToast(CCBRechargeActivity.this, 
						"充值发生故障！\n故障原因：" + msg.obj);
				break;
			
			// 加载充值银行信息
			case 300110:
				MemberSignInfoEntity memberSignInfo = (MemberSignInfoEntity) msg.obj;
				if (memberSignInfo != null) {
					// A bank id that converts to 0 selects the first label; any other value
					// selects the second.
					if (StringUtils.toInt(memberSignInfo.getMBR_SPE_ACCT_BKID()) == 0)
						mTvBankName.setText("建行");
					else
						mTvBankName.setText("非建行");
					mTvCardId.setText(memberSignInfo.getMBR_SPE_ACCT_NO());
					mLlBankInfo.setVisibility(View.VISIBLE);
				}
				break;
			
			// 加载充值银行信息
			case 300111:
			case 300112:
				// Both loader failure codes expect a non-null msg.obj whose text is shown as is.
				UIUtil.showToast(CCBRechargeActivity.this, msg.obj.toString());
			break;

			case 300113:
				HftxCardBindStatusEntity cardBindStatus = (HftxCardBindStatusEntity) msg.obj;
				if (cardBindStatus != null) {
					mTvBankName.setText(cardBindStatus.getBank_name());
					mTvCardId.setText(cardBindStatus.getAcct_id());
					mLlBankInfo.setVisibility(View.VISIBLE);
				}
				break;

			case 300114:
			case 300115:
				UIUtil.showToast(CCBRechargeActivity.this, msg.obj.toString());
				break;

			default:
				break;
			}
		}
	};
}
