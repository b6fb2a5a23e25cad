/*
 * Shows a payment screen for one order and submits the payment to a server. onCreate takes
 * subject, price, order id and pay URL from saved state or the launching Intent, then asks
 * DataTools for the account status. The status reply reaches mHandler, which picks a pay channel
 * (by dialog when two are enabled) and loads that channel's balance. The pay button checks the
 * balance and the password, then payMoney posts the form. Network callbacks report only through
 * mHandler messages, and the shared mIsLoading flag blocks a second request while one is running.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.CCBAccountInfoEntity;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.HftxAccountInfoEntity;
import com.talsatix.bean.PayAccountStatusEntity;
import com.talsatix.bean.PayTypeInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBiddingActivity extends Activity {
	public final static String STR_TITLE = "支付详情";
	/**
	 * Subject text followed by the price in orange with two decimals; subject "X" with price 12.5
	 * renders as "X" plus an orange "12.50元".
	 */
	private final static String TEXT_FORMAT_PAY_INFO = "%s<font color='#ff8a00'>%.2f元</font>";
	/**
	 * Outcome codes that payMoney posts to mHandler; the 300xxx codes in the handler are the ones
	 * passed to DataTools and used by loadMyAccountData.
	 */
	private final static int MSGWHAT_PAY_SUCCESS = 4;
	private final static int MSGWHAT_PAY_FAIL = 5;
	private final static int MSGWHAT_PAY_ERR = 6;
	private final static int DEFAULT_SEL_ITEM_NO = 0;

	// 网路请求中
	private boolean mIsLoading = false;
	// 订单ID
	private String mOrderId = "";
	// 支付主题
	private String mPaySubject = "";
	//支付路径
	private String mPayUrl="";
	/**
	 * Optional; only when non-null is it saved, restored and sent as the "service" form part in
	 * payMoney.
	 */
	private String mService=null;
	// 支付金额
	private double mPayPrice = 0;
	// 当前可用余额
	private double mAvailableFund = 0;
	
	/**
	 * Set by handler code 300104; its balance is copied into mAvailableFund for the pay check.
	 */
	private CCBAccountInfoEntity mCCBAccountInfo=null;//建行账号信息
	/**
	 * Set by handler code 300107; its balance is copied into mAvailableFund the same way.
	 */
	private HftxAccountInfoEntity mHftxAccountInfo=null;
	
	/**
	 * These three parallel arrays are filled only when more than one channel is enabled; entry i
	 * of each describes the same channel and is read at mSelPayItemNo.
	 */
	private String[]mArrPayName=null;//支付通道名称
	private String[]mArrResetPayPwdUrl=null;//重置支付密码URL
	private int[]mArrPayType=null;//支付通道类型(0，建行,1汇付天下)
	/**
	 * Defaults match channel 0 and are overwritten once selLoadAccountData or the dialog picks a
	 * channel.
	 */
	private String mPayName="建行E商贸通";
	private String mResetPayPwdUrl="https://home.cargo-portal.example/pay/resetpwd";
	private int mPayType = 0;//支付通道类型(0，建行,1汇付天下)
	
	/**
	 * Checked row of the channel dialog; updated on every row click and read only when the
	 * positive button is pressed.
	 */
	private int mSelPayItemNo=0;
	/* 头部导航栏 */
	@ViewInject(R.id.title)
	private TextView mTvTitle;

	/**
	 * Filled by ViewUtils.inject in onCreate, so all injected views are null before that call;
	 * loadPayAccountData sets this label.
	 */
	@ViewInject(R.id.tvPayName)
	private TextView mTvPayName;

	/**
	 * Shows "0.0元" from initView until a balance message arrives.
	 */
	@ViewInject(R.id.tvAvailableFund)
	private TextView mTvAvailableFund;

	@ViewInject(R.id.tvPayContent)
	private TextView mTvPayContent;

	@ViewInject(R.id.etPayPasswd)
	private EditText mEtPayPasswd;

	@ViewInject(R.id.tvRecharge)
	private TextView mTvRecharge;

	@ViewInject(R.id.tvForgotPwd)
	private TextView mTvForgotPwd;

	/**
	 * Built without a Looper while the activity is constructed on the main thread, so OkHttp
	 * callbacks post here to touch views safely.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, including pure data replies, ends the in-flight request so a later
			// refresh or payment can start.
			mIsLoading = false;
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_PAY_SUCCESS:
				UIUtil.showToast(PayBiddingActivity.this,
						mPaySubject + "支付成功！");
				// RESULT_OK tells the caller the server accepted the payment.
				setResult(RESULT_OK);
				finish();
				break;
			case MSGWHAT_PAY_FAIL:
				// msg.obj holds either the server "msg" field or the HTTP reason phrase.
				UIUtil.showToast(PayBiddingActivity.this, "支付失败."
						+ "\n失败原因：" + msg.obj.toString());
				break;
			case MSGWHAT_PAY_ERR:
				UIUtil.showToast(PayBiddingActivity.this, "支付时发生故障."
						+ "\n故障原因：" + msg.obj.toString());
				break;
			// The status reply decides which channels exist and starts the balance load.
			case 300101:// 支付账户状态
				PayAccountStatusEntity payAccountStatus=(PayAccountStatusEntity)msg.obj;
				selLoadAccountData(payAccountStatus);
				break;
			case 300104:// 建行账号信息
				mCCBAccountInfo = (CCBAccountInfoEntity) msg.obj;
				if (mCCBAccountInfo != null) {
					// mAvailableFund drives the balance check in btnPayOnClick.
					mAvailableFund = mCCBAccountInfo.getAVL_BAL();
					mTvAvailableFund.setText(mCCBAccountInfo.getAVL_BAL()
							+ "元");
				}
				
				break;
			case 300105:// 建行
				UIUtil.showToast(PayBiddingActivity.this,
						"获取我的账户信息失败.\n失败原因：" + msg.obj.toString() + "\n请稍后重新操作。");
				break;
			case 300106:// 建行
				UIUtil.showToast(PayBiddingActivity.this,
						"获取我的账户信息发生故障.\n故障原因：" + msg.obj.toString() + "\n请稍后重新操作。");
				break;
			case 300107:// 汇付天下账号信息
				mHftxAccountInfo = (HftxAccountInfoEntity) msg.obj;
				if (mHftxAccountInfo != null) {
					mAvailableFund = mHftxAccountInfo.getAvlBal();
					mTvAvailableFund.setText(mHftxAccountInfo.getAvlBal()
							+ "元");
				}
				break;
			case 300108:// 汇付天下
				UIUtil.showToast(PayBiddingActivity.this,
						"获取我的账户信息失败.\n失败原因：" + msg.obj.toString() + "\n请稍后重新操作。");
				break;
			case 300109:// 汇付天下
				UIUtil.showToast(PayBiddingActivity.this,
						"获取我的账户信息发生故障.\n故障原因：" + msg.obj.toString() + "\n请稍后重新操作。");
				break;
			case 300102:// 支付账户状态
				UIUtil.showToast(PayBiddingActivity.this,
						"获取支付账户状态失败.\n失败原因：" + msg.obj.toString() + "\n请稍后重新操作。");
				break;
			case 300103:// 支付账户状态
				UIUtil.showToast(PayBiddingActivity.this,
						"获取支付账户状态发生故障.\n故障原因：" + msg.obj.toString() + "\n请稍后重新操作。");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters: views are injected before initView uses them, and the parameters are read
	 * before initView formats the summary.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		ViewUtils.inject(this);// xUtils注入框架
		// A recreated activity takes its values from onSaveInstanceState instead of the Intent.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();// 载入参数
		}
		initData();
		initView();
		initEventBus();//初始化EventBus

		// The reply arrives as 300101 (data), 300102 (server failure) or 300103 (error) in
		// mHandler.
		DataTools.getPayStatus(true, PayBiddingActivity.this, mHandler,300101,300102,300103);//获得支付账户状态
	}

	/**
	 * Only the order parameters are saved; the channel and the balance are not, so onCreate
	 * requests the status again after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mPaySubject", mPaySubject);
		outState.putDouble("mPayPrice", mPayPrice);
		outState.putString("mOrderId", mOrderId);
		outState.putString("mPayUrl", mPayUrl);
		// Written only when present; restoreParam checks containsKey, so mService otherwise stays
		// null.
		if(mService!=null){
			outState.putString("mService", mService);
		}
	}

	/**
	 * 恢复参数
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 */
	private void restoreParam(Bundle savedInstanceState) {
		mPaySubject = savedInstanceState.getString("mPaySubject");
		mPayPrice = savedInstanceState.getDouble("mPayPrice", 0);
		mOrderId = savedInstanceState.getString("mOrderId");
		mPayUrl = savedInstanceState.getString("mPayUrl");
		if(savedInstanceState.containsKey("mService")){
			mService=savedInstanceState.getString("mService");
		}
	}

	/**
	 * 加载参数
	 */
	private void loadParam() {
		Intent intent = getIntent();
		// All four extras must be present together; if any is missing none are read, a toast
		// shows, and the empty strings and price 0 stay in place.
		if (intent.hasExtra("subject")&&intent.hasExtra("price")&&intent.hasExtra("orderid")&&intent.hasExtra("payurl")) {
			mPaySubject = intent.getStringExtra("subject");
			mPayPrice = intent.getDoubleExtra("price", 0);
			mOrderId = intent.getStringExtra("orderid");
			mPayUrl = intent.getStringExtra("payurl");
		} else {
			UIUtil.showToast(this, "需要" + " subject,price,orderid,payurl四个参数");
		}
		// Read independently of the four required extras.
		if(intent.hasExtra("service")){
			mService=intent.getStringExtra("service");
		}
	}

	/**
	 * 初始化EventBus
	 */
	private void initEventBus(){
		// Needed for onEventMainThread to receive events; paired with unregister in onDestroy.
		EventBus.getDefault().register(this);  
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		mTvTitle.setText(STR_TITLE);
		// Underlines the recharge and forgot-password texts so they look like links.
		mTvRecharge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvForgotPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		String txtStr = String.format(TEXT_FORMAT_PAY_INFO, mPaySubject,
				mPayPrice);
		CharSequence cs = Html.fromHtml(txtStr);
		mTvPayContent.setText(cs);
		mTvAvailableFund.setText("0.0元");
	}

	/**
	 * 返回
	 * @param v
	 */
	@OnClick(R.id.ivBack)
	private void backOnClick(View v) {
		finish();
	}

	/**
	 * 确认支付
	 * 
	 * @param v
	 */
	@OnClick(R.id.btnPay)
	private void btnPayOnClick(View v) {
		// With the balance not yet loaded (0), any positive price is refused; balance 50 against
		// price 80 toasts, and an equal balance passes.
		if (mAvailableFund < mPayPrice) {
			UIUtil.showToast(PayBiddingActivity.this, "可以余额不足，请先充值！");
		} else {
			String strPasswd = mEtPayPasswd.getText().toString();
			// Only emptiness is checked here; payMoney applies the StringUtils.isPasswd format
			// check.
			if (strPasswd.isEmpty()) {
				UIUtil.showToast(PayBiddingActivity.this, "请输入支付密码！");
			} else {
				payMoney();
			}
		}
	}

	/**
	 * 充值
	 */
	@OnClick(R.id.tvRecharge)
	private void tvRechargeOnClick(View v) {
		// One recharge screen serves both channels; mPayType picks the URL, and any other value
		// toasts and starts nothing.
		Intent intent = new Intent(this, CCBRechargeActivity.class);
		intent.putExtra("paytype", mPayType);
		if(mPayType==0){
			intent.putExtra("weburl","https://home.cargo-portal.example/pay/inmoney");//建行充值
		}else if(mPayType==1){
			intent.putExtra("weburl","https://home.cargo-portal.example/pnr/quickinmoney");//汇付天下充值
		}else{
			UIUtil.showToast(this, "未指定支付类型");
			return;
		}
		startActivity(intent);
	}

	/**
	 * 忘记密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.tvForgotPwd)
	private void tvForgotPwdOnClick(View v) {
		// Uses the current channel's name and reset URL, which are channel 0's defaults until a
		// channel is chosen.
		Intent intent = new Intent(this, PayPwdResetActivity.class);
		intent.putExtra("title", mPayName+"支付密码");
		intent.putExtra("weburl", mResetPayPwdUrl);
		intent.putExtra("changetype",0);
		startActivity(intent);
	}

	/**
	 * 刷新账户信息
	 * 
	 * @param v
	 */
	@OnClick(R.id.btnReloadFee)
	private void btnReloadFeeOnClick(View v) {
		// Re-requests the balance for whichever channel mPayType holds.
		loadPayAccountData();
	}

	/**
	 * 载入我的账户数据-建行
	 */
	private void loadMyAccountData(boolean isShowDlg) {
		// Posts a form to the account endpoint and parses JSON code/msg/data; code "0" turns data
		// into an entity via Gson (300104), another code gives 300105 with msg, and JSON or
		// network errors give 300106.
		if (!mIsLoading) {
			mIsLoading = true;
			if (isShowDlg) {
				BaseTools.showProgressDialog(this,
						"正在获取我的账户信息，请稍后...");
			}
			String strUrl = "https://home.cargo-portal.example/pay/getaccount";

			RequestBody formBody = new FormEncodingBuilder()
		       .add("from", "app")
		       .build();

			Request request = new Request.Builder()
					.url(strUrl).post(formBody)
					.addHeader("Connection", "close").addHeader("Cookie", ApiClient.getCookie())
					.build();

			try {
				// The callback runs off the main thread, so results go through mHandler instead of
				// touching views.
				OkHttpUtil.enqueue(false,request, new com.squareup.okhttp.Callback() {
					
					@Override
					public void onFailure(Request request, IOException exception) {
						Message msg = new Message();
						msg.what = 300106;
						msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n"
								+ exception.getMessage());
					}
					
					@Override
					public void onResponse(Response response) throws IOException {
						Message msg = null;
						if (response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								// Code "0" is success; any other code is reported with the
								// server's msg.
								if (code != null && code.equals("0")) {
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									CCBAccountInfoEntity myAccountInfo = gson.fromJson(
											strData,
											new TypeToken<CCBAccountInfoEntity>() {
											}.getType());
									msg.what = 300104;
									msg.obj = myAccountInfo;
								} else {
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

						} else {
							// 请求出错时
							msg = new Message();
							msg.what = 300105;
							msg.obj = response.message();
							// The body is not read on non-200, so it is closed to release the
							// connection.
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 300106;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 事件响应方法
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		switch (eventBusMsgEvent.getMsgType()) {
		case 7:
			//载入建行账号信息
			DataTools.loadCCBAccountData(false, PayBiddingActivity.this, mHandler, 300104, 300105, 300106);				
			break;
		default:
			break;
		}
	}
	
	private void payMoney(){
		// The format check runs before any network call; on failure the field shakes.
		if (!StringUtils.isPasswd(mEtPayPasswd.getText().toString())) {
			UIUtil.showToast(this, "请输入支付密码");
			mEtPayPasswd.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
		} else {
			// Blocks a double submission while a request is in flight; mHandler clears the flag.
			if (!mIsLoading) {
				mIsLoading = true;
				BaseTools.showProgressDialog(this,
						"正在" + mPaySubject + "，请稍后...");
				String strUrl=mPayUrl;
				
				MultipartBuilder builder= new MultipartBuilder();
				builder.type(MultipartBuilder.FORM);
				builder.addFormDataPart("from", "app");
				// The price is sent as Java's double text, so 80 goes as "80.0" and is not rounded
				// to two decimals.
				builder.addFormDataPart("money", "" + mPayPrice);
				builder.addFormDataPart("orderid", mOrderId);
				builder.addFormDataPart("paypassword", mEtPayPasswd.getText().toString());
				// Carries the chosen channel, 0 or 1.
				builder.addFormDataPart("type", ""+mPayType);
				if(mService!=null){
					builder.addFormDataPart("service", mService);
				}
				RequestBody formBody= builder.build();
				Request request = new Request.Builder()
						.url(strUrl).post(formBody)
						.addHeader("Connection", "close").addHeader("Cookie", ApiClient.getCookie())
						.build();

				try {
					OkHttpUtil.enqueue(false,request, new com.squareup.okhttp.Callback() {
						
						@Override
						public void onFailure(Request request, IOException exception) {
							Message msg = new Message();
							msg.what = MSGWHAT_PAY_ERR;
							msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
							mHandler.sendMessage(msg);
							LogUtils.e("请检查网络连接！\n"
									+ exception.getMessage());
						}
						
						@Override
						public void onResponse(Response response) throws IOException {
							Message msg = null;
							if (response.code() == 200) {
								String strResult = response.body().string();
								msg = new Message();
								try {
									JSONObject allresult = new JSONObject(strResult);
									String code = allresult.getString("code");
									String message = allresult.getString("msg");
									// Only code "0" counts as paid; msg is attached either way for
									// the failure toast.
									if (code != null && code.equals("0")) {
										msg.what = MSGWHAT_PAY_SUCCESS;
									} else {
										msg.what = MSGWHAT_PAY_FAIL;
									}
									msg.obj = message;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									msg.what = MSGWHAT_PAY_ERR;
									msg.obj = e.getMessage();
									mHandler.sendMessage(msg);
								}

							} else {
								// 请求出错时
								response.body().close();
								msg = new Message();
								msg.what = MSGWHAT_PAY_FAIL;
								msg.obj = response.message();
								mHandler.sendMessage(msg);
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MSGWHAT_PAY_ERR;
					msg.obj = e.getMessage();
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * 选择账户数据，并加载
	 */
	private void selLoadAccountData(PayAccountStatusEntity payAccountStatus){
		// A null status leaves the screen open with no channel and no balance loaded.
		if(payAccountStatus==null){
			UIUtil.showToast(this, "没有开通支付方式(空)");
			return;
		}
		List<PayTypeInfoEntity> lstPayType=new ArrayList<PayTypeInfoEntity>();
		// CCB is added first, so when both channels are enabled it is row 0 in the dialog.
		if(payAccountStatus.getIseccb()==1){
			lstPayType.add(new PayTypeInfoEntity("建行E商贸通",0,"https://home.cargo-portal.example/pay/resetpwd"));
		}
		if(payAccountStatus.getIspnr()==1){
			lstPayType.add(new PayTypeInfoEntity("汇付天下",1,"https://home.cargo-portal.example/pnr/resetpwd"));
		}
		int payTypeNum=lstPayType.size();
		// With no channel enabled, payment is impossible and the screen closes.
		if(payTypeNum==0){
			UIUtil.showToast(this, "请先在个人资料中绑定银行账户");
			finish();
			return;
		}
		// For example, iseccb=1 and ispnr=0 gives a list of one, so mPayType becomes 0 and the CCB
		// balance loads without a dialog; two channels show the dialog.
		if(payTypeNum!=1){
			mArrPayName=new String[payTypeNum];
			mArrPayType=new int[payTypeNum];
			mArrResetPayPwdUrl=new String[payTypeNum];
			for(int i=0;i<payTypeNum;i++){
				mArrPayName[i]=lstPayType.get(i).getPayName();
				mArrPayType[i]=lstPayType.get(i).getPayType();
				mArrResetPayPwdUrl[i]=lstPayType.get(i).getResetPayPwdUrl();
			}
			choicePayStyle();
		}else{
			mPayType=lstPayType.get(0).getPayType();
			mPayName=lstPayType.get(0).getPayName();
			mResetPayPwdUrl=lstPayType.get(0).getResetPayPwdUrl();
			loadPayAccountData();
		}
	}
	
	/**
	 * The choice applies only on the positive button; closing the dialog another way keeps the
	 * previous channel (channel 0 by default) and loads no balance.
	 */
	private void choicePayStyle(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.wr_icon_head_small);
		builder.setTitle("请选择支付途径");
		
		builder.setSingleChoiceItems(mArrPayName, mSelPayItemNo, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mSelPayItemNo=which;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Bounds check before indexing the three parallel arrays.
				if(mSelPayItemNo<mArrPayType.length){
					mPayName=mArrPayName[mSelPayItemNo];
					mResetPayPwdUrl=mArrResetPayPwdUrl[mSelPayItemNo];
					mPayType=mArrPayType[mSelPayItemNo];
					loadPayAccountData();
				}
			}

		});
		builder.show();
	}
	
	/**
	 * Sets the channel label and requests that channel's balance with a progress dialog; replies
	 * arrive as 300104–300106 or 300107–300109, and any other mPayType does nothing.
	 */
	private void loadPayAccountData(){
		switch (mPayType) {
		case 0://建行
			mTvPayName.setText("建行E商贸通支付");
			DataTools.loadCCBAccountData(true, PayBiddingActivity.this, mHandler, 300104, 300105, 300106);
			break;
		case 1://汇付天下
			mTvPayName.setText("汇付天下支付");
			DataTools.loadHftxAccountData(true, PayBiddingActivity.this, mHandler, 300107, 300108, 300109);
			break;
		default:
			break;
		}
	}
}
