/*
 * Collects a withdrawal amount and payment password, checks them against the available balance
 * passed in, and posts them as a form to mWebUrl with the session cookie. onCreate restores or
 * loads its parameters, fills the views, and asks DataTools to load the bound card for pay type 0
 * or 1; that result also comes back through mHandler. The HTTP callbacks run off the main thread
 * and post MSGWHAT_* messages to mHandler. mHandler dismisses the progress dialog on each message,
 * then either refreshes funds and closes on success or shows a tips dialog on failure or error.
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
 * Description: 资金提现
 * 
 */
public class WithdrawActivity extends Activity {

	public static final String STR_TITLE = "提现";
	
	/**
	 * What codes for the withdrawal result; they differ from the 3001xx codes given to DataTools,
	 * so both kinds can share mHandler.
	 */
	private static final int MSGWHAT_OUT_MONEY_SUCCESS = 1;
	private static final int MSGWHAT_OUT_MONEY_FAIL = 2;
	private static final int MSGWHAT_OUT_MONEY_ERR = 3;
	
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.right_text)
	private TextView mTvWithdrawRecord;
	
	@ViewInject(R.id.tvAvailableBalance)
	private TextView mTvAvailableBalance;
	@ViewInject(R.id.etWithdrawValue)
	private ClearEditText mEtWithdrawValue;
	@ViewInject(R.id.etPayPasswd)
	private ClearEditText mEtPayPasswd;
	@ViewInject(R.id.tvBankName)
	private TextView mTvBankName;
	@ViewInject(R.id.tvCardId)
	private TextView mTvCardId;
	@ViewInject(R.id.llBankInfo)
	private LinearLayout mLlBankInfo;
	
	/**
	 * Balance that the entered amount is checked against, shown in yuan.
	 */
	private double mAvailableFee = 0;
	/**
	 * Only 0 and 1 load card info and open a record screen; any other value loads nothing and
	 * makes the record button show a toast.
	 */
	private int mPayType = 0;
	/**
	 * Defaults used when the intent lacks the matching extra.
	 */
	private String mWithdrawTitle = "建行E商贸通";
	private String mWebUrl = "https://home.company.example/pay/outmoney";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		ViewUtils.inject(this); //注入view和事件

		// The saved bundle wins over the intent, so values written in onSaveInstanceState survive
		// recreation.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}
		initData();
		initView();

		if (mPayType == 0) {
			// The first code returns an entity, and the other two return text shown as a toast;
			// see the matching cases in mHandler.
			DataTools.getMemberSignInfo(true, this, mHandler, 
					                    300110, 
					                    300111, 
					                    300112);
		} else if (mPayType == 1) {
			DataTools.loadHftxCardBindStatus(true, this, mHandler, 
                    300113, 
                    300114, 
                    300115);
			
		}
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("mAvailableFee", mAvailableFee);
        outState.putInt("mPayType", mPayType);
        outState.putString("mWithdrawTitle", mWithdrawTitle);
        outState.putString("mWebUrl", mWebUrl);
    }
	
	private void restoreParam(Bundle savedInstanceState) {
		mAvailableFee = savedInstanceState.getDouble("mAvailableFee", 0);
		mPayType = savedInstanceState.getInt("mPayType", 0);
		mWithdrawTitle = savedInstanceState.getString("mWithdrawTitle");
		mWebUrl = savedInstanceState.getString("mWebUrl");
	}
	
	private void loadParam() {
		Intent intent = this.getIntent();
		if (intent != null) {
			if(intent.hasExtra("AvailableBalance"))   //可提现金额
				mAvailableFee = intent.getDoubleExtra("AvailableBalance", 0);
			if(intent.hasExtra("paytype"))   //支付类型：0表示建行，1表示汇付
				mPayType = intent.getIntExtra("paytype", 0);
			
			if(intent.hasExtra("withdrawtitle")) 
				mWithdrawTitle = intent.getStringExtra("withdrawtitle");
			
			if(intent.hasExtra("weburl")) 
				mWebUrl = intent.getStringExtra("weburl");
		}
	}

	
	/**
	 * 数据初始化
	 */
	private void initData() {
		
	}

	/**
	 * 视图初始化
	 */
	private void initView() {
		mTvTitle.setText(mWithdrawTitle + STR_TITLE);
		mTvWithdrawRecord.setText("提现记录");
		mTvWithdrawRecord.setVisibility(View.VISIBLE);
		
		// String concatenation of the double, e.g. 100 shows "100.0(元)" and 1500.5 shows
		// "1500.5(元)".
		mTvAvailableBalance.setText(mAvailableFee + "(元)"); 
	}
	
	@OnClick(R.id.btnBack)
	private void backOnClick(View v) {
		finish();
	}
	
	@OnClick(R.id.llRight)
	private void withdrawHisOnClick(View v) {
		Intent intent = null;
		if (mPayType == 0) {
			intent = new Intent(this, WithdrawRecordCCBActivity.class);
		} else if (mPayType == 1) {
			intent = new Intent(this, WithdrawRecordHftxActivity.class);
		} else {
			UIUtil.showToast(this, "无效的支付类型");
			return ;
		}

		startActivity(intent);
	}
	
	@OnClick(R.id.btnWithdraw)
	private void btnWithdrawOnClick(View v) {
		//判断界面上的提现金额不能为空
		if (StringUtils.isEmpty(mEtWithdrawValue.getText().toString())) {
			UIUtil.showToast(this, "请输入提现金额");
			mEtWithdrawValue.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x)); 
			return ;
		}
		
		//判断界面上的支付密码不能为空
		if (StringUtils.isEmpty(mEtPayPasswd.getText().toString())) {
			UIUtil.showToast(this, "请输入支付密码");
			mEtPayPasswd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x)); 
			return ;
		}
			
		//判断提现金额不能超过可用金额
		double withDrawValue;
		try {
			withDrawValue = Double.parseDouble(mEtWithdrawValue.getText().toString());
		} catch (NumberFormatException e) {
			UIUtil.showToast(this, "请输入有效的提现金额");
			mEtWithdrawValue.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x)); 
			return ;
		}
		// Only a strictly larger amount is rejected: with a balance of 100, "100" passes and
		// "100.01" fails.
		if (withDrawValue > mAvailableFee) {
			UIUtil.showToast(this, "提现金额超过可用金额！");
			mEtWithdrawValue.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x)); 
			return ;
		}
		
		//异步方式提交
        BaseTools.showProgressDialog(WithdrawActivity.this, "正在处理您的提现请求，请稍后...");
		String strUrl = mWebUrl;
		RequestBody formBody = new FormEncodingBuilder()
		        .add("from", "app")
		        .add("money", mEtWithdrawValue.getText().toString())  //提现金额
		        .add("paypass", mEtPayPasswd.getText().toString())   //支付密码
		        .build(); 
		Request request = new Request.Builder()
							.url(strUrl)
							.post(formBody)
							.addHeader("Connection", "close")
							.addHeader("Cookie", ApiClient.getCookie()) 
							.build();
		
		try {
			OkHttpUtil.enqueue(false, request, new Callback() {
				
				@Override
				public void onResponse(Response response) throws IOException {
					// Any non-200 status closes the body and reports the HTTP status message as a
					// failure.
					if(response.code() == 200) {
						String strResult = response.body().string();
						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							// getString throws JSONException when "code" or "msg" is missing,
							// which ends in the error case below.
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							// Only the string "0" counts as success; the server's "msg" text is
							// passed on either way.
							if (code != null && code.equals("0")) {
								msg.what = MSGWHAT_OUT_MONEY_SUCCESS;
								msg.obj = message;
							} else {
								msg.what = MSGWHAT_OUT_MONEY_FAIL;
								msg.obj = message;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_OUT_MONEY_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						response.body().close();
						Message msg = new Message();
						msg.what = MSGWHAT_OUT_MONEY_FAIL;
						msg.obj = response.message();
						mHandler.sendMessage(msg);				
					}
				}
				
				@Override
				public void onFailure(Request request, IOException e) {
					Message msg = new Message();
					msg.what = MSGWHAT_OUT_MONEY_ERR;
					msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
					mHandler.sendMessage(msg);
					
					LogUtils.e("请检查网络连接！\n" + e.getMessage());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_OUT_MONEY_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}	
	}
	//Handler
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Dismissed for every message, including the card-info results from onCreate.
			BaseTools.dissmissProgressDialog();
			switch (msg.what){
			case 300110:  //建行E商贸通账户状态查询
				MemberSignInfoEntity memberSignInfo =(MemberSignInfoEntity)msg.obj;
				if (memberSignInfo != null) {
					// A parsed BKID of 0 gives the first label, and any other value gives the
					// second.
					if (StringUtils.toInt(memberSignInfo.getMBR_SPE_ACCT_BKID()) == 0) 
						mTvBankName.setText("建行");
					else 
						mTvBankName.setText("非建行");
					mTvCardId.setText(memberSignInfo.getMBR_SPE_ACCT_NO());
					mLlBankInfo.setVisibility(View.VISIBLE);
				}
				break;
			case 300111:    //建行E商贸通账户状态查询
			case 300112:
				UIUtil.showToast(WithdrawActivity.this, msg.obj.toString());
				break;
				
			case 300113:  //汇付天下卡绑定状态查询
				HftxCardBindStatusEntity cardBindStatus = (HftxCardBindStatusEntity) msg.obj;
				if (cardBindStatus != null) {
					mTvBankName.setText(cardBindStatus.getBank_name());
					mTvCardId.setText(cardBindStatus.getAcct_id());
					mLlBankInfo.setVisibility(View.VISIBLE);
				}
				break;
			case 300114:  //汇付天下卡绑定状态查询
			case 300115:
				UIUtil.showToast(WithdrawActivity.this, msg.obj.toString());
				break;
				
			case MSGWHAT_OUT_MONEY_SUCCESS:  //建行/汇付提现成功
				//发送消息通知我的资金刷新
				MsgTools.sendUpdateMyFundMsg();
				
				UIUtil.showToast(WithdrawActivity.this, msg.obj.toString());
				finish();
				break;
				
			case MSGWHAT_OUT_MONEY_FAIL: //建行/汇付提现失败
				BaseTools.showTipsDialog(WithdrawActivity.this, "资金提现", msg.obj.toString());
				break;
			case MSGWHAT_OUT_MONEY_ERR:  //建行/汇付提现错误
				BaseTools.showTipsDialog(WithdrawActivity.this, "资金提现", msg.obj.toString());
				break;
			}
		};		
	};
}
