/*
 * Displays the user's trade-account balances with avatar and name, and links to the recharge,
 * withdrawal and fund-record screens. Account data reaches the screen as messages on mHandler
 * under three codes: 300104 carries the account entity to showAccountInfo, while 300105 and 300106
 * carry error text for a tips dialog. Loads are started by the refresh button and by EventBus
 * events handled in onEventMainThread, which stays subscribed from onCreate to onDestroy.
 * loadMyAccountData builds the same request in-class and is guarded by mIsLoading against
 * overlapping calls.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.CCBAccountInfoEntity;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.SignStatusEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.FileHelper;
import com.talsatix.widget.CircularImage;
import com.talsatix.widget.RiseNumberTextView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建行交易账户
 */
@SuppressLint("ValidFragment")
public class FundCCBETradeActivity extends Activity {

	private final String STR_TAG = this.getClass().getName();
	private final String STR_TITLE = "建行E商贸通账户";

	@ViewInject(R.id.title)
	private TextView mTvTitle;

	@ViewInject(R.id.btnRecharge)
	private Button mBtnRecharge; // 充值

	@ViewInject(R.id.btnWithdraw)
	private Button mBtnWithdraw; // 提现

	@ViewInject(R.id.btnFundRecord)
	private Button mBtnFundRecord; // 资金记录
	
	@ViewInject(R.id.btnRefresh)
	private Button mBtnRefresh;		// 刷新按钮

	@ViewInject(R.id.tvTotal)
	private RiseNumberTextView mTvTotal; // 总额

	@ViewInject(R.id.tvLockBalance)
	private RiseNumberTextView mTvLockBalance; // 锁定余额
	
	@ViewInject(R.id.tvAvailableBalance)
	private RiseNumberTextView mTvAvailableBalance; // 可用余额

	@ViewInject(R.id.tvUserName)
	private TextView mTvUserName; // 用户名

	@ViewInject(R.id.ciHeaderIcon)
	private CircularImage mCiHeaderIcon; // 头像

	@ViewInject(R.id.tvAccumulatedOutlay)
	private RiseNumberTextView mTvAccumulatedOutlay; // 累计充值

	@ViewInject(R.id.tvAccumulatedWithdraw)
	private RiseNumberTextView mTvAccumulatedWithdraw; // 累计提现

	private CCBAccountInfoEntity mMyAccountInfo = null;
	private boolean mIsLoading = false;
	
	/**
	 * Every message, whatever its code, first clears mIsLoading and dismisses the progress dialog,
	 * so both success and error end the loading state. The two error codes display their object
	 * through toString, so that object must be non-null.
	 */
	Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			mIsLoading = false;
			BaseTools.dissmissProgressDialog();
			
			switch (msg.what) {
			case 300104:
				//获取建行账户信息成功
				mMyAccountInfo = (CCBAccountInfoEntity) msg.obj;
				showAccountInfo(mMyAccountInfo);
				break;
			case 300105:
				//返回错误消息
				BaseTools.showTipsDialog(FundCCBETradeActivity.this, "获取账户信息", msg.obj.toString());
				break;
			case 300106:
				//捕获异常，服务连接错误之类
				BaseTools.showTipsDialog(FundCCBETradeActivity.this, "获取账户信息", msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ccbetrade);
		ViewUtils.inject(this);

		initData();
		initView();
		initEventBus();
		
		// The activity is registered with EventBus before this call, so it is already subscribed
		// while the sign status loads.
		DataTools.LoadMemberSignStatus();
	}

	private void initData() {

	}

	private void initView() {
		mTvTitle.setText(STR_TITLE);

		// 装载头像
		FileHelper.loadHeaderIcon(FundCCBETradeActivity.this, mCiHeaderIcon, AppContext.getApp().getUin());
		mTvUserName.setText(AppContext.getApp().getUName());
	}

	private void initEventBus() {
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in initEventBus. Without it the bus would
		// keep delivering events to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();		
	}

	@OnClick(R.id.back) // finish
	private void backOnClick(View v) {
		finish();
	}
	
	@OnClick(R.id.btnRecharge)	// 充值
	private void btnRechargeOnClick(View v) {
		Intent intent = new Intent(FundCCBETradeActivity.this, CCBRechargeActivity.class);
		intent.putExtra("paytype", 0);
		intent.putExtra("weburl", "https://home.example/pay/inmoney");
		startActivity(intent);
	}

	@OnClick(R.id.btnWithdraw)	// 提现
	private void btnWithdrawOnClick(View v) {
		Intent intent = new Intent(FundCCBETradeActivity.this, WithdrawActivity.class);
		// Before any account data has loaded, the withdrawal screen receives 0.0 as the available
		// balance.
		intent.putExtra("AvailableBalance", mMyAccountInfo == null ? 0.0 : mMyAccountInfo.getAVL_BAL());
		intent.putExtra("paytype", 0);	// 0：建行支付，1：微信支付，2：支付宝支付
		intent.putExtra("withdrawtitle", "建行E商贸通");
		intent.putExtra("weburl", "https://home.example/pay/outmoney");
		startActivity(intent);
	}
	
	@OnClick(R.id.btnFundRecord)	// 打开资金流水账户
	private void btnFundRecordOnClick(View v) {
		Intent intent = new Intent(FundCCBETradeActivity.this, FundCCBTradeListActivity.class);
		startActivity(intent);		
	}

	@OnClick(R.id.btnRefresh)	// 刷新建行账户信息
	private void btnRefreshOnClick(View v) {
		// Passes the handler together with the same three codes that handleMessage switches on, so
		// results land in showAccountInfo or the tips dialog.
		DataTools.loadCCBAccountData(true, FundCCBETradeActivity.this, mHandler, 
				300104, 300105, 300106);
	}

	private void loadMyAccountData(boolean isShowDlg) {
		
		// A second call while a request is pending returns at once. The flag is only cleared when
		// mHandler processes a result message.
		if (mIsLoading) return;
		
		mIsLoading = true;
		
		if (isShowDlg) {
			BaseTools.showProgressDialog(this, "正在获取我的账户信息，请稍后...");
		}

		String strUrl = "https://home.example/pay/getaccount";
		RequestBody formBody = new FormEncodingBuilder()
	            .add("from", "app")
	            .build();
	   // The cookie from ApiClient is sent with the form, and the Connection: close header asks
	   // the server not to keep the connection alive.
	   Request request = new Request.Builder()
            .url(strUrl)
            .post(formBody)
            .addHeader("Connection", "close")
            .addHeader("Cookie", ApiClient.getCookie())
            .build();
	   
	   try {		   
		   OkHttpUtil.enqueue(false, request, new Callback() {

	            @Override
	            public void onFailure(Request request, IOException e) {
	                Message msg = new Message();
	                msg.what = 300106;
	                msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
	                mHandler.sendMessage(msg);
	                
	                LogUtils.e("请检查网络连接！\n" + e.getMessage());
	            }

	            @Override
	            public void onResponse(Response response) throws IOException {
	            	
	            	Message msg;
	                // Only HTTP 200 is parsed, and the JSON must contain both code and msg, even
	                // on success, or getString throws. A code of "0" means data holds the account
	                // object, which Gson maps onto CCBAccountInfoEntity. A JSONException is
	                // reported as 300106.
	                if (response.code() == 200) {
	
	                    String strResult = response.body().string();
	                    msg = new Message();

	                    try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							
							if (code != null && code.equals("0")) {	// 成功获取账户信息
								String strData = allresult.getString("data");	
								
								Gson gson = new Gson();
								CCBAccountInfoEntity myAccountInfo = gson.fromJson(strData, new TypeToken<CCBAccountInfoEntity>(){}.getType());
								
								msg.what = 300104;
								msg.obj = myAccountInfo;
							}
							else {
								msg.what = 300105;
								msg.obj = message;
							}
							
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							
							msg.what = 300106;
			                msg.obj = e.getMessage();
			                mHandler.sendMessage(msg);
						}
						
	                }
	                else {
	                	// Any other status reports the HTTP reason phrase as 300105. The body is
	                	// closed here because it is never read on this path.
	                	msg = new Message();
	                	msg.what = 300105;
		                msg.obj = response.message();
	                	response.body().close();
		                mHandler.sendMessage(msg);
	                }
	            }
	        });
	   } catch (Exception ex) {
		   // Exceptions thrown while enqueuing are also sent through the handler, so the loading
		   // flag and the dialog are still cleared.
		   ex.printStackTrace();
           Message msg = new Message();
           msg.what = 300106;
           msg.obj = ex.getMessage();
           mHandler.sendMessage(msg);
       }
	}
	
	private void showAccountInfo(CCBAccountInfoEntity myAccountInfo) {
		if (myAccountInfo != null) {
			mTvAvailableBalance.withNumber((float) myAccountInfo.getAVL_BAL())
			.setDuration(1000)
			.start();
			
			// Each of the three frozen amounts is cast to float before adding. For example, 100.5,
			// 20 and 0 give a locked balance of 120.5.
			float lockedBalance = (float) myAccountInfo.getSTX_SVC_FRZ_BAL() + (float) myAccountInfo.getSTX_GUAR_FRZ_BAL() + (float) myAccountInfo.getSUPP_GUAR_FRZ_BAL();
			mTvLockBalance.withNumber(lockedBalance)
			.setDuration(1000)
			.start();
			
			// The accumulated-outlay view gets the first frozen amount and the
			// accumulated-withdraw view the second, the same values that also feed the locked sum.
			mTvAccumulatedOutlay.withNumber((float) myAccountInfo.getSTX_SVC_FRZ_BAL())
			.setDuration(1000)
			.start();
			
			mTvAccumulatedWithdraw.withNumber((float) myAccountInfo.getSTX_GUAR_FRZ_BAL())
			.setDuration(1000)
			.start();
			
			// The total is given a 1200 ms run, while the other four views get 1000 ms each.
			mTvTotal.withNumber((float) myAccountInfo.getACCT_BAL())
			.setDuration(1200)
			.start();	
		}
	}
	
	/**
	 * E商贸通账户
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		
		// EventBus calls this on the main thread for each posted EventBusMsgEntity while the
		// activity is registered. Type 7 reloads with false as the first argument. Type 8 reloads
		// only when it carries a SignStatusEntity with status 0. Other types are ignored.
		int msgType = eventBusMsgEvent.getMsgType();
		switch (msgType) {
		case 7:	// 订阅E商贸通账户
			DataTools.loadCCBAccountData(false, FundCCBETradeActivity.this, mHandler, 
					300104, 300105, 300106);
			break;
			
		case 8:	// 订阅签约状态
			SignStatusEntity signStatus = (SignStatusEntity) eventBusMsgEvent.getMsgObj();
			if (signStatus != null && signStatus.getSign_status() == 0) {
				
				DataTools.loadCCBAccountData(true, FundCCBETradeActivity.this, mHandler, 
						300104, 300105, 300106);
			}
			
			break;
		}
		
	}
	

}
