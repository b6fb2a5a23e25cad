/*
 * Shows a payment screen for one order and submits the payment. The subject, price, order id,
 * payment URL and service name come from the launching intent or from saved state, and the screen
 * shows the amount plus the account's available balance. Balance loads are handed to DataTools
 * together with mHandler and the codes 300104/300105/300106. The OkHttp callbacks only build
 * Messages, so every view update runs in mHandler on the main thread. An EventBus message of type
 * 7 reloads the balance, and a successful payment returns RESULT_OK and closes the screen.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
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
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PayTransportActivity
 * @Description: 托运平台，收入支出，支付
 */
public class PayTransportActivity extends Activity {
	public static final String STR_TITLE = "支付详情";
	/**
	 * The subject is followed by the price in orange with two decimals, so subject "运费" and price
	 * 12.5 give "运费<font color='#ff8a00'>12.50元</font>", which initView renders through
	 * Html.fromHtml.
	 */
	private static final String TEXT_FORMAT_PAY_INFO = "%s<font color='#ff8a00'>%.2f元</font>";
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.tvRecharge)
	private TextView mTvRecharge;
	@ViewInject(R.id.tvForgotPwd)
	private TextView mTvForgotPwd;
	@ViewInject(R.id.etPayPasswd)
	private EditText mEtPayPasswd;
	@ViewInject(R.id.tvPayContent)
	private TextView mTvPayContent;
	@ViewInject(R.id.tvAvailableFund)
	private TextView mTvAvailableFund;

	/**
	 * These defaults of empty strings and 0 stay in place when the intent lacks any of the five
	 * required extras.
	 */
	private String mOrderId = "";
	private String mPaySubject = "";
	private String mPayUrl = "";
	private String mService = "";
	private double mPayPrice = 0;
	private double mAvailableFund = 0;
	/**
	 * Blocks a second request while one is in flight; it is set before a request and cleared by
	 * mHandler for every message it receives.
	 */
	private boolean mIsLoading = false;
	private CCBAccountInfoEntity mMyAccountInfo = null;
	/**
	 * The payment result codes differ from the 3001xx account-load codes, so one handler can tell
	 * both kinds of result apart.
	 */
	private static final int MSGWHAT_PAY_SUCCESS = 4;
	private static final int MSGWHAT_PAY_FAIL = 5;
	private static final int MSGWHAT_PAY_ERR = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// 带有注解的方法
		ViewUtils.inject(this);
		// 数据处理
		if (savedInstanceState != null) {
			// Restoring runs before initView, so the pay text is built from the restored subject
			// and price.
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}
		initData();
		// 页面显示
		initView();
		// 注册广播
		initEventBus();
		// 初始化账户信息
		DataTools.loadCCBAccountData(true, this, mHandler, 300104, 300105,
				300106);
	}

	// 保存数据
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the five launch parameters are saved; the balance is not, because onCreate reloads
		// it every time.
		outState.putString("mPaySubject", mPaySubject);
		outState.putDouble("mPayPrice", mPayPrice);
		outState.putString("mOrderId", mOrderId);
		outState.putString("mPayUrl", mPayUrl);
		outState.putString("mService", mService);
	}

	private void restoreParam(Bundle savedInstanceState) {
		// 恢复界面上的数据
		mPaySubject = savedInstanceState.getString("mPaySubject");
		mPayPrice = savedInstanceState.getDouble("mPayPrice", 0);
		mOrderId = savedInstanceState.getString("mOrderId");
		mPayUrl = savedInstanceState.getString("mPayUrl");
		mService = savedInstanceState.getString("mService");
	}

	private void loadParam() {
		Intent intent = getIntent();
		// All five extras must be present. If any is missing, none of them is read, a toast names
		// the required keys and the screen stays open with the defaults.
		if (intent.hasExtra("subject") && intent.hasExtra("price")
				&& intent.hasExtra("orderid") && intent.hasExtra("payurl")
				&& intent.hasExtra("service")) {
			mPaySubject = intent.getStringExtra("subject");
			mPayPrice = intent.getDoubleExtra("price", 0);
			mOrderId = intent.getStringExtra("orderid");
			mPayUrl = intent.getStringExtra("payurl");
			mService = intent.getStringExtra("service");
		} else {
			UIUtil.showToast(this,
					"需要 subject,price,orderid,payurl,service五个参数");
		}
	}

	private void initEventBus() {
		// 注册
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 卸销，防止内存溢出
		EventBus.getDefault().unregister(this);
	}

	private void initData() {
		// TODO 预留
	}

	private void initView() {
		// 标题
		mTvTitle.setText(STR_TITLE);
		// 下划线
		mTvRecharge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// setFlags replaces the paint's whole flag set with the underline flag alone.
		mTvForgotPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		String txtStr = String.format(TEXT_FORMAT_PAY_INFO, mPaySubject,
				mPayPrice);
		Spanned spt = Html.fromHtml(txtStr);
		mTvPayContent.setText(spt);
		// This placeholder is shown until mHandler handles 300104 and writes the loaded balance.
		mTvAvailableFund.setText("0.0元");
	}

	/**
	 * 后退
	 */
	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}

	/**
	 * 提交支付
	 */
	@OnClick(R.id.btnPay)
	private void btnPayOnClick(View v) {
		// mAvailableFund stays 0 until a balance load succeeds, so any positive price is refused
		// before then. With a balance of 50.00 and a price of 80.00, only the toast appears and no
		// request is sent.
		if (mAvailableFund < mPayPrice) {
			UIUtil.showToast(PayTransportActivity.this, "可以余额不足，请先充值！");
			return;
		}
		String strPasswd = mEtPayPasswd.getText().toString();
		// This checks only for empty input; payMoney then checks the password format.
		if (strPasswd.isEmpty()) {
			UIUtil.showToast(PayTransportActivity.this, "请输入支付密码！");
			return;
		}
		payMoney();
	}

	/**
	 * 充值
	 */
	@OnClick(R.id.tvRecharge)
	private void tvRechargeOnClick(View v) {
		Intent intent = new Intent(PayTransportActivity.this,
				CCBRechargeActivity.class);
		intent.putExtra("weburl", "https://home.cargo-pay.example/pay/inmoney");
		startActivity(intent);
	}

	/**
	 * 忘记密码
	 */
	@OnClick(R.id.tvForgotPwd)
	private void tvForgotPwdOnClick(View v) {
		Intent intent = new Intent(PayTransportActivity.this,
				PayPwdResetActivity.class);
		intent.putExtra("title", "E商贸通支付密码");
		intent.putExtra("weburl", "https://home.cargo-pay.example/pay/resetpwd");
		intent.putExtra("changetype", 0);
		startActivity(intent);
	}

	/**
	 * 重新加载可用余额
	 */
	@OnClick(R.id.btnReloadFee)
	private void btnReloadFeeOnClick(View v) {
		// Reloads with a progress dialog and reports through the same three handler codes as
		// onCreate.
		DataTools.loadCCBAccountData(true, this, mHandler, 300104, 300105,
				300106);
	}

	/***
	 * 加载我的账户信息
	 * 
	 * @Title: loadMyAccountData
	 * @param isShowDlg
	 *            是否显示提示框
	 */
	private void loadMyAccountData(boolean isShowDlg) {
		// 判断是否在加载数据,如果不判断,刷新界面会重复判断
		if (mIsLoading)
			return;
		// Set before building the request so that repeated calls return early until mHandler
		// clears the flag.
		mIsLoading = true;
		if (isShowDlg)
			BaseTools.showProgressDialog(this, "正在获取我的账户信息，请稍后...");
		String strUrl = "https://home.cargo-pay.example/pay/getaccount";
		RequestBody formBody = new FormEncodingBuilder().add("from", "app")
				.build();

		Request request = new Request.Builder().url(strUrl).post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();
		try {
			OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					// A 200 response is parsed as JSON. Code "0" makes Gson turn "data" into a
					// CCBAccountInfoEntity sent as 300104, and any other code sends "msg" as
					// 300105. A missing key throws JSONException, which becomes 300106.
					if (response.code() == 200) {
						final String strResult = response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							if (code != null && code.equals("0")) {
								String strData = allresult
										.getString("data");
								Gson gson = new Gson();
								CCBAccountInfoEntity myAccountInfo = gson
										.fromJson(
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
						msg = new Message();
						msg.what = 300105;
						msg.obj = response.message();
						// On a non-200 status the body is closed unread and the HTTP reason phrase
						// is sent as a failure.
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = 300106;
					// A network failure is turned into display text by DataTools.getHttpErrorMsg
					// before it reaches the handler.
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}
			});
		} catch (Exception e) {
			// This catches errors thrown while enqueueing, as opposed to errors during the call,
			// and reports them with the same code.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 300106;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * 
	 * @ClassName: onEventMainThread
	 * @Description: 接收广播
	 * @param eventBusMsgEvent
	 *            void
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		// Only type 7 triggers a reaction: a balance reload without a progress dialog.
		switch (eventBusMsgEvent.getMsgType()) {
		case 7: {
			DataTools.loadCCBAccountData(false, this, mHandler, 300104, 300105,
					300106);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * 
	 * @Title: payMoney
	 * @Description: 支付货款
	 * @return void 返回类型
	 */
	private void payMoney() {

		// The password must pass StringUtils.isPasswd; otherwise a toast appears, the field shakes
		// and nothing is sent.
		if (!StringUtils.isPasswd(mEtPayPasswd.getText().toString())) {
			UIUtil.showToast(this, "请输入支付密码");
			mEtPayPasswd.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
			return;
		}
		// 判断是否在加载数据,如果不判断,刷新界面会重复判断
		if (mIsLoading)
			return;
		// The flag is shared with loadMyAccountData, so a payment cannot start while that load is
		// pending.
		mIsLoading = true;
		BaseTools.showProgressDialog(this, "正在" + mPaySubject + "，请稍后...");
		String strUrl = mPayUrl;
		// The amount is sent as Java's double-to-string text, so 12.5 becomes "12.5", together
		// with the order id, the password and the service name.
		RequestBody formBody = new FormEncodingBuilder().add("from", "app")
				.add("money", "" + mPayPrice).add("orderid", mOrderId)
				.add("paypassword", mEtPayPasswd.getText().toString())
				.add("service", mService).build();

		Request request = new Request.Builder().url(strUrl).post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();
		try {
			OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					if (response.code() == 200) {
						final String strResult = response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							// The server's "msg" text is attached for both success and failure,
							// but only the failure toast shows it.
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
						// Any non-200 status counts as a payment failure, reported with the HTTP
						// reason phrase.
						response.body().close();
						msg = new Message();
						msg.what = MSGWHAT_PAY_FAIL;
						msg.obj = response.message();
						mHandler.sendMessage(msg);
					}
				}
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = MSGWHAT_PAY_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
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

	// 消息时间处理
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, whether from the DataTools account load or from a payment, ends the
			// loading state and closes the progress dialog.
			mIsLoading = false;
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case 300104: {
				mMyAccountInfo = (CCBAccountInfoEntity) msg.obj;
				if (mMyAccountInfo != null) {
					// The stored balance feeds the check in btnPayOnClick, and it is displayed as
					// the raw double followed by "元".
					mAvailableFund = mMyAccountInfo.getAVL_BAL();
					mTvAvailableFund.setText(mMyAccountInfo.getAVL_BAL() + "元");
				}
				break;
			}
			case 300105: {
				UIUtil.showToast(PayTransportActivity.this, "获取我的账户信息失败.\n失败原因："
						+ msg.obj.toString() + "\n请稍后重新操作。");
				break;
			}
			case 300106: {
				UIUtil.showToast(PayTransportActivity.this, "获取我的账户信息发生故障.\n故障原因："
						+ msg.obj.toString() + "\n请稍后重新操作。");
				break;
			}
			case MSGWHAT_PAY_SUCCESS: {
				UIUtil.showToast(PayTransportActivity.this, mPaySubject
						+ "支付成功！");
				// RESULT_OK tells the launching activity the payment went through; failures leave
				// the screen open so the user can retry.
				setResult(RESULT_OK);
				finish();
				break;
			}
			case MSGWHAT_PAY_FAIL: {
				UIUtil.showToast(PayTransportActivity.this, "支付失败.\n失败原因："
						+ msg.obj.toString());
				break;
			}
			case MSGWHAT_PAY_ERR: {
				UIUtil.showToast(PayTransportActivity.this, "支付时发生故障.\n故障原因："
						+ msg.obj.toString());
				break;
			}
			default:
				break;
			}
		}
	};
}
