/*
 * Shows one red packet card handed over by the record list, lets the user cash it or share it, and
 * reports a successful cash back to the caller through the activity result. onCreate takes the
 * card from the saved state or the launching intent, styles the views by whether the card is still
 * active, and fetches share info in the background. Cashing posts the card number and sends the
 * parsed outcome to mHandler on the main thread, which clears the loading flag and closes the
 * progress dialog before acting on the message code. A successful cash sets RESULT_OK and
 * finishes, while back sets RESULT_CANCELED.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.CardPacketEntity;
import com.talsatix.bean.ShareInfoEntity;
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

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDetailActivity extends Activity {

	// title
	public final static String STR_TITLE = "红包详情";
	
	/**
	 * These views are bound by ViewUtils.inject in onCreate and stay null until that call runs, so
	 * it must come before initView.
	 */
	@ViewInject(R.id.right_text)
	private TextView mBtnShare;
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.llItem)
	private LinearLayout mLlItem;
	@ViewInject(R.id.tvAmount)
	private TextView mTvAmount;
	@ViewInject(R.id.tvCardProjectTitle)
	private TextView mTvCardProjectTitle;
	@ViewInject(R.id.tvCardProjectTime)
	private TextView mTvCardProjectTime;
	@ViewInject(R.id.tvCardProjectRemark)
	private TextView mTvCardProjectRemark;
	@ViewInject(R.id.btnCash)
	private Button mBtnCash;

	// httphandler message
	public static final int MSGWHAT_CASH_RED_PACKET_SUCCESS = 1;
	/**
	 * FAIL and ERR messages both carry text in obj, either the server's msg, the HTTP reason
	 * phrase or an error message, and mHandler shows it in a tips dialog.
	 */
	public static final int MSGWHAT_CASH_RED_PACKET_FAIL = 2;
	public static final int MSGWHAT_CASH_RED_PACKET_ERR = 3;

	/**
	 * Stays null if the intent lacks the "cardpacket" extra; initView then leaves the card views
	 * unfilled and cashRedPacket returns at once.
	 */
	private CardPacketEntity mCardPacketEntity = null;
	/**
	 * Set when a cash request starts and cleared in mHandler, so repeated taps on the cash button
	 * send no second request while one is pending.
	 */
	private boolean mIsLoading = false;
	/**
	 * Filled from a background callback by loadShareUrl once the server answers code "0"; while
	 * null, the share button only shows a toast.
	 */
	private ShareInfoEntity mShareInfo = null;	// 分享信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redpacketdetails);
		ViewUtils.inject(this);
		
		// A saved state wins over the intent so a recreated activity shows the card it stored in
		// onSaveInstanceState under the same key.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}
		initData();
		initView();
		
		// Runs asynchronously, so the share button can be tapped before the share info has
		// arrived.
		loadShareUrl();	// 加载分享地址
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// The key must match the one read in restoreParam.
		outState.putSerializable("mCardPacketEntity", mCardPacketEntity);
	}
	
	private void restoreParam(Bundle savedInstanceState) {
		mCardPacketEntity = (com.talsatix.bean.CardPacketEntity) savedInstanceState.getSerializable("mCardPacketEntity");
	}
	
	private void loadParam() {
		Intent intent = getIntent();
		
		if (intent.hasExtra("cardpacket")) {
			mCardPacketEntity = (CardPacketEntity) intent.getSerializableExtra("cardpacket");
		}
	}

	private void initData() {

	}

	private void initView() {
		
		mTvTitle.setText(STR_TITLE);
		mBtnShare.setText("分享");
		mBtnShare.setVisibility(View.VISIBLE);
		
		if (mCardPacketEntity != null) {
			mTvCardProjectTitle.setText(mCardPacketEntity.getRemark());
			mTvAmount.setText(mCardPacketEntity.getAmount() + "元");
			// Times are treated as seconds and scaled to milliseconds; the long literal 1000l and
			// the cast make the product long, so a second count such as 1,500,000,000 becomes
			// 1,500,000,000,000 without int overflow before formatting.
			mTvCardProjectTime.setText(StringUtils.get_month_day(mCardPacketEntity.getEnable_time() * 1000l) + " - " + StringUtils.get_month_day((long)mCardPacketEntity.getLast_time() * 1000l));
			mTvCardProjectRemark.setText(mCardPacketEntity.getRemark());
			
			Resources resource = getResources();
			
			// Active cards get the unused style and a visible cash button; any other status gets
			// the used style and the button is removed from layout with GONE, so cashing can only
			// start from an active card.
			if (DataTools.redPacketIsActive((int)mCardPacketEntity.getStatus())) {
				mLlItem.setBackgroundResource(R.drawable.wr_bg_redpacket_unused);
				mTvAmount.setTextColor(resource.getColor(R.color.wr_red_packet_project_unused_color));
				mTvCardProjectTitle.setTextColor(resource.getColor(R.color.wr_red_packet_project_unused_color));
				mTvCardProjectTime.setTextColor(resource.getColor(R.color.wr_red_packet_time_unused_color));
				mTvCardProjectRemark.setTextColor(resource.getColor(R.color.wr_red_packet_time_unused_color));
				
				mBtnCash.setVisibility(View.VISIBLE);
			} else {
				mLlItem.setBackgroundResource(R.drawable.wr_bg_redpacket_used);
				mTvAmount.setTextColor(resource.getColor(R.color.wr_red_packet_project_used_color));
				mTvCardProjectTitle.setTextColor(resource.getColor(R.color.wr_red_packet_project_used_color));
				mTvCardProjectTime.setTextColor(resource.getColor(R.color.wr_red_packet_time_used_color));
				mTvCardProjectRemark.setTextColor(resource.getColor(R.color.wr_red_packet_time_used_color));
				
				mBtnCash.setVisibility(View.GONE);
			}
		}
	}

	@OnClick(R.id.back)
	private void backOnClick(View v) {
		// RESULT_CANCELED tells the list screen that nothing changed, so it skips its refresh.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@OnClick(R.id.right_text)
	private void btnShareOnClick(View v) {
		if (mShareInfo == null) {
			UIUtil.showToast(RedPacketDetailActivity.this, "无法从服务器取得分享信息");
		} else {
			
			// The share-record POST is sent before the chooser opens and its reply is ignored; the
			// shared text joins the server content, the card amount and the server URI with
			// newlines.
			shareRedPacket();
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT,  mShareInfo.getContent() + "\n我已领取了 " + mCardPacketEntity.getAmount() + " 元!   快抢！！！\n" +  mShareInfo.getUri());
			shareIntent.setType("text/plain"); // 分享发送的数据类型
			startActivity(shareIntent);
		}
		
	}
	
	@OnClick(R.id.btnCash)
	private void btnCashOnClick(View v) {
		
		cashRedPacket();
	}
	
	private void cashRedPacket() {
		if (mIsLoading || mCardPacketEntity == null) {
			return;
		}
		
		mIsLoading = true;
		// The dialog stays up until mHandler dismisses it; each outcome handled below posts one
		// message to it.
		BaseTools.showProgressDialog(this, "处理红包兑现中，请稍后..");
		
		// 数据上传
		String strUrl = "https://home.example/index/card2money";

		RequestBody formBody = new FormEncodingBuilder()
				.add("from", "app")
				.add("card_no", mCardPacketEntity.getCard_no())
				.build();
		
		Request request = null;
		request = new Request.Builder()
				.url(strUrl)
				.post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie())
				.build();
		

		try {
			// Callbacks run off the main thread, so results go to mHandler instead of touching
			// views here.
			OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					
					Message msg = new Message();
					msg.what = MSGWHAT_CASH_RED_PACKET_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// Only status 200 is parsed; the body is read once with string().
					if (response.code() == 200) {
						String strResult = response.body().string();

						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							
							// Code "0" means success; any other code becomes FAIL with the
							// server's msg. A missing code or msg key throws JSONException and
							// becomes ERR.
							if (code != null && code.equals("0") ) {
								msg.what = MSGWHAT_CASH_RED_PACKET_SUCCESS;
							} else {
								msg.what = MSGWHAT_CASH_RED_PACKET_FAIL;
							}
							msg.obj = message;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_CASH_RED_PACKET_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = MSGWHAT_CASH_RED_PACKET_FAIL;
						msg.obj = response.message();
						// The body is closed so the connection is released, and the HTTP reason
						// phrase becomes the FAIL text.
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			// Errors thrown while enqueuing are reported as ERR on the same handler, so the dialog
			// and flag still reset.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_CASH_RED_PACKET_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Fetched without the cookie; failures are only logged, which leaves mShareInfo null.
	 */
	private void loadShareUrl() {
		String strUrl = "https://home.example/data/shareurl.json";

		Request request = null;
		request = new Request.Builder().url(strUrl).build();

		try {
			OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}

				@Override
				public void onResponse(Response response) throws IOException {
					if (response.code() == 200) {
						String strResult = response.body().string();

						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							
							if (code != null && code.equals("0") ) {
								String strData = allresult.getString("data");
								
								Gson gson = new Gson();
								// Gson maps the "data" string into a ShareInfoEntity; the field is
								// set on the callback thread and read later by the share click.
								mShareInfo = gson.fromJson(strData,new TypeToken<ShareInfoEntity>(){}.getType());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						response.body().close();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records the share on the server with the card number under "cardno"; the response is closed
	 * unread and failures are dropped.
	 */
	private void shareRedPacket(){
		String strUrl = "https://home.example/index/dosharecard";

		RequestBody formBody = null;
		formBody = new FormEncodingBuilder()
				.add("from", "app")
				.add("cardno", mCardPacketEntity.getCard_no())
				.build();

		Request request = null;
		request = new Request.Builder()
				.url(strUrl)
				.post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie())
				.build();


		try {
			OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onFailure(Request arg0, IOException arg1) {
				}

				@Override
				public void onResponse(Response response) throws IOException {
					response.body().close();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views; it resets mIsLoading and dismisses the dialog first, whatever the outcome.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mIsLoading = false;
			
			BaseTools.dissmissProgressDialog();
			
			switch (msg.what) {
			case MSGWHAT_CASH_RED_PACKET_SUCCESS:
				mBtnCash.setVisibility(View.GONE);
				UIUtil.showToast(RedPacketDetailActivity.this, "红包兑现成功");
				// RESULT_OK makes the list screen reload its cards on return.
				setResult(RESULT_OK);
				finish();
				break;
			case MSGWHAT_CASH_RED_PACKET_FAIL:
				BaseTools.showTipsDialog(RedPacketDetailActivity.this, "红包兑现", msg.obj.toString());
				break;
			case MSGWHAT_CASH_RED_PACKET_ERR:
				BaseTools.showTipsDialog(RedPacketDetailActivity.this, "红包兑现", msg.obj.toString());
				break;
			}
		}
	};
}
