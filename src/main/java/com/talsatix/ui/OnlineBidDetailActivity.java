/*
 * Shows one bid's details, fetched by a form POST whose JSON reply Gson turns into
 * mBidDetailEntity, and lets the user act on that bid. Network callbacks and helper loaders report
 * back only through mHandler messages, so every screen update runs in handleMessage. A successful
 * detail load starts a chain: user info loads next, and its success then loads the GuaKao info.
 * The attend button reads the results of that chain. mRunnable ticks the countdown once a second
 * until onDestroy removes it. The owner's popup menu can cancel, delete or edit the bid, and pay
 * and attend screens report back through onActivityResult.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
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
import com.talsatix.bean.BidDetailEntity;
import com.talsatix.bean.GuaKaoInfoEntity;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.bean.UserInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.BidTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.talsatix.widget.AlwaysMarqueeTextView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class OnlineBidDetailActivity extends Activity {
	public static final String STR_TITLE = "标书: ";
	/**
	 * Message codes for the detail request; together with the user, GuaKao, cancel and delete
	 * codes below they share one switch in mHandler, so all values must stay distinct.
	 */
	private static final int MSGWHAT_HAVE_BID_DETAIL = 1;
	private static final int MSGWHAT_NO_BID_DETAIL = 2;
	private static final int MSGWHAT_GET_BIDDETAIL_FAIL = 3;
	private static final int MSGWHAT_GET_BIDDETAIL_ERR = 4;
	
	/**
	 * Request codes read in onActivityResult to decide which button to hide or whether to reload.
	 */
	private static final int REQUESTCODE_ATTENDBID = 1;
	private static final int REQUESTCODE_PAYSERVICEFEE = 2;
	private static final int REQUESTCODE_EDITBID = 3;

	/**
	 * Values passed to showBtnVisible, which compares them only against SHOWBTN_PAY_SERVICEFEE and
	 * SHOWBTN_PAY_BAIL; any other value hides both pay buttons.
	 */
	private static final int SHOWBTN_NONE = 0;
	private static final int SHOWBTN_ATTEND_BID = 1;
	private static final int SHOWBTN_PAY_SERVICEFEE = 2;
	private static final int SHOWBTN_PAY_BAIL = 3;
	private static final int SHOWBTN_CANCEL = 10;

	// 弹出菜单项编号
	private static final int MENUITEMNO_CANCELBID = 0x10;
	/**
	 * Single-bit flags ORed into the mask given to MyBidMenuPopupWindow; a clicked item's tag is
	 * one of these values again.
	 */
	private static final int MENUITEMNO_DELETEBID = 0x20;
	private static final int MENUITEMNO_EDITBID = 0x40;

	/**
	 * Result codes handed to DataTools loaders, which post them back to mHandler.
	 */
	private static final int UserCenterActivity_MSGWHAT_LoadUserInfo_Success = 10001;
	private static final int UserCenterActivity_MSGWHAT_LoadUserInfo_Fail = 100002;
	private static final int UserCenterActivity_MSGWHAT_LoadUserInfo_Err = 100003;
	private static final int UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Success = 300403;
	private static final int UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Fail = 300404;
	private static final int UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Err = 300405;

	/**
	 * Result codes handed to BidTools for the cancel and delete requests started from the popup
	 * menu.
	 */
	private static final int MSGWHAT_CarrierCancelBid_Success = 300001;
	private static final int MSGWHAT_CarrierCancelBid_Fail = 300002;
	private static final int MSGWHAT_CarrierCancelBid_Err = 300003;
	private static final int MSGWHAT_CarrierDelBid_Success = 300004;
	private static final int MSGWHAT_CarrierDelBid_Fail = 300005;
	private static final int MSGWHAT_CarrierDelBid_Err = 300006;

	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.righttop_menu)
	private TextView mRightTopMenu;

	@ViewInject(R.id.ivIconTender)
	private ImageView mIvIconTender;
	@ViewInject(R.id.tvLeftTimeTitle)
	private TextView mTvLeftTimeTitle;
	@ViewInject(R.id.tvLeftTime)
	private TextView mTvLeftTime;
	@ViewInject(R.id.pbLeftTime)
	private ProgressBar mPbLeftTime;
	@ViewInject(R.id.tvPayValue)
	private TextView mTvPayValue;

	@ViewInject(R.id.rbStar)
	private RatingBar mRbStar;
	@ViewInject(R.id.tvMaxPrice)
	private TextView mTvMaxPrice;
	@ViewInject(R.id.tvAttenderNum)
	private TextView mTvAttenderNum;
	@ViewInject(R.id.ivNeedTicket)
	private ImageView mIvNeedTicket;
	@ViewInject(R.id.tvPort)
	private AlwaysMarqueeTextView mTvPort;
	@ViewInject(R.id.tvDock)
	private AlwaysMarqueeTextView mTvDock;
	@ViewInject(R.id.tvGoodsName)
	private TextView mTvGoodsName;
	@ViewInject(R.id.tvGoodsType)
	private TextView mTvGoodsType;
	@ViewInject(R.id.tvGoodsVol)
	private TextView mTvGoodsVol;
	@ViewInject(R.id.tvDraught)
	private TextView mTvDraught;
	@ViewInject(R.id.tvRequirement)
	private AlwaysMarqueeTextView mTvRequirement;
	@ViewInject(R.id.tvShipLoadStyle)
	private TextView mTvShipLoadStyle;
	@ViewInject(R.id.tvGrainCapacity)
	private TextView mTvGrainCapacity;
	@ViewInject(R.id.tvTos)
	private TextView mTvTos;
	@ViewInject(R.id.tvDos)
	private TextView mTvDos;
	@ViewInject(R.id.tvLos)
	private TextView mTvLos;
	@ViewInject(R.id.tvDc)
	private TextView mTvDc;
	@ViewInject(R.id.tvPcc)
	private TextView mTvPcc;
	@ViewInject(R.id.tvOtherC)
	private AlwaysMarqueeTextView mTvOtherC;
	@ViewInject(R.id.tvPayType)
	private TextView mTvPayType;
	@ViewInject(R.id.tvPayStyle)
	private AlwaysMarqueeTextView mTvPayStyle;
	@ViewInject(R.id.tvBidTime)
	private TextView mTvBidTime;
	@ViewInject(R.id.tvMemo)
	private AlwaysMarqueeTextView mTvMemo;

	@ViewInject(R.id.btnAttendBid)
	private Button mBtnAttendBid;
	@ViewInject(R.id.btnPaySeviceFee)
	private Button mBtnPaySeviceFee;
	@ViewInject(R.id.btnBuyerDepositPay)
	private Button mBtnBuyerDepositPay;

	/**
	 * Stays "" when neither the intent nor saved state supplies a bid number; the title and the
	 * request then use that empty value.
	 */
	private String mBidNo = "";
	/**
	 * Starts as an empty entity so reads made before the first load don't hit null, and is
	 * replaced whole by each successful detail response.
	 */
	private BidDetailEntity mBidDetailEntity = new BidDetailEntity();
	private MyBidInfoEntity mMyBidInfoEntity = new MyBidInfoEntity();
	private MyBidMenuPopupWindow mMyBidMenu;
	// 撤销标订单类型（0:不能操作；1:竞价前撤单；2:发标成功后撤单）
	private int mCancelType = 0;
	/**
	 * Comes from the intent or saved state and is used only in showBtnForStatus for status 300.
	 */
	private boolean mHadAttend = false;

	/**
	 * Filled by the user-info load that follows a detail load; btnAttendBidOnClick treats null as
	 * not yet loaded.
	 */
	private UserInfoEntity mUserInfo = null;
	private GuaKaoInfoEntity mGuaKaoInfo = null;
	/**
	 * Set true after any GuaKao reply, success or not, so a missing GuaKao record doesn't block
	 * attending with endless reloads.
	 */
	private boolean mLoadGuaKaoFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_onlinebid_detail);
		// Injection must come right after setContentView and before any field use, since every
		// @ViewInject view is null until then.
		ViewUtils.inject(this);

		// Saved state wins over the intent so a recreated screen keeps the values it had,
		// including mHadAttend.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}

		initData();
		initView();

		// The detail is always fetched again, because onSaveInstanceState keeps only the bid
		// number, list entity and attend flag.
		loadBidDetailData(mBidNo);
		// Starts the one-second countdown; it runs while details load and changes nothing until
		// left_open_time is positive.
		updateDataLeftTime();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mBidNo", mBidNo);
		// Keys here must match those read back in restoreParam.
		outState.putSerializable("mMyBidInfoEntity", mMyBidInfoEntity);
		outState.putBoolean("mHadAttend", mHadAttend);
	}

	@Override
	protected void onDestroy() {
		// Removes the self-reposting countdown so it stops touching views after the screen is
		// gone.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	private void restoreParam(Bundle savedInstanceState) {
		mBidNo = savedInstanceState.getString("mBidNo");
		mMyBidInfoEntity = (MyBidInfoEntity) savedInstanceState.getSerializable("mMyBidInfoEntity");
		mHadAttend = savedInstanceState.getBoolean("mHadAttend", false);
	}

	private void loadParam() {
		Intent intent = this.getIntent();
		if (intent.hasExtra("bidno")) {
			mBidNo = intent.getStringExtra("bidno");
		}
		if (intent.hasExtra("mybidinfo")) {
			mMyBidInfoEntity = (MyBidInfoEntity) intent.getSerializableExtra("mybidinfo");
			// Read after "bidno", so when both extras are present the bid number inside
			// "mybidinfo" wins.
			mBidNo = mMyBidInfoEntity.getBid_no();
		}
		if (intent.hasExtra("hadattend")) {
			mHadAttend = intent.getBooleanExtra("hadattend", false);
		}
	}

	private void initData() {

	}

	private void initView() {
		mTvTitle.setText(STR_TITLE + mBidNo);
		
		// Each marquee field is capped at 4/9 of the window width; on a 1080-pixel-wide window
		// that is 1080*4/9 = 480.
		int maxWidth = BaseTools.getWindowsWidth(this);
		mTvPort.setMaxWidth(maxWidth*4/9);
		mTvDock.setMaxWidth(maxWidth*4/9);
		mTvRequirement.setMaxWidth(maxWidth*4/9);
		mTvOtherC.setMaxWidth(maxWidth*4/9);
		mTvPayStyle.setMaxWidth(maxWidth*4/9);
		mTvMemo.setMaxWidth(maxWidth*4/9);
	}

	@OnClick(R.id.btnBack)
	private void backOnClick(View v) {
		this.finish();
	}

	@OnClick(R.id.righttop_menu)
	private void popupMenuOnClick(View v) {
		// Starts from the delete flags BidTools gives for the current status and always adds
		// cancel; if that call returned 0x20 and the edit test below passed, the mask would be
		// 0x20|0x10|0x40 = 0x70.
		int menuItemNo = BidTools.getDelMenuId((int) mBidDetailEntity.getCurrent_status());
		menuItemNo |= MENUITEMNO_CANCELBID;
		// Edit is offered only for a list entity at status 100 whose uin matches the logged-in
		// uin, ignoring case.
		if (mMyBidInfoEntity != null 
				&& mMyBidInfoEntity.getCurrent_status() == 100
				&& mMyBidInfoEntity.getUin().equalsIgnoreCase(AppContext.getApp().getUin())) {
			menuItemNo |= MENUITEMNO_EDITBID;
		}
		// A new popup is built on every tap so the item mask reflects the latest status;
		// menuItemOnClick dismisses whichever one was built last.
		mMyBidMenu = null;
		mMyBidMenu = new MyBidMenuPopupWindow(menuItemNo, OnlineBidDetailActivity.this, menuItemOnClick);
		mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.TOP | Gravity.RIGHT, 10, 140);// 显示PopupWindow
	}

	@OnClick(R.id.rlGoodsPhoto)
	private void rlGoodsPhotoOnClick(View v) {
		Intent intent = new Intent(this, ImageShowActivity.class);
		intent.putStringArrayListExtra("photos", mBidDetailEntity.getPic_arr());
		this.startActivity(intent);
	}

	@OnClick(R.id.rlMemo)
	private void rlMemoOnClick(View v) {
		Intent intent = new Intent(this, TextInputActivity.class);
		intent.putExtra("canedit", false);
		intent.putExtra("title", "标书附加条款");
		intent.putExtra("edittext", mBidDetailEntity.getAdditional_clause());
		this.startActivity(intent);
	}

	@OnClick(R.id.btnAttendBid)
	private void btnAttendBidOnClick(View v) {
		// Each branch starts only the first missing load and returns, so after a dialog-backed
		// load finishes the user must tap again to go further.
		if (mBidDetailEntity.getBid_no().isEmpty()) {
			BaseTools.showProgressDialog(this, "载入标单数据中...");
			loadBidDetailData(mBidNo);
		} else if (mUserInfo == null) {
			BaseTools.showProgressDialog(this, "载入用户信息中...");
			DataTools.loadUserInfoData(mHandler, UserCenterActivity_MSGWHAT_LoadUserInfo_Success, 
					UserCenterActivity_MSGWHAT_LoadUserInfo_Fail, UserCenterActivity_MSGWHAT_LoadUserInfo_Err);
		} else if (mGuaKaoInfo == null && !mLoadGuaKaoFlag) {
			BaseTools.showProgressDialog(OnlineBidDetailActivity.this, "载入挂靠信息中...");
			DataTools.loadGuakaoInfo(mHandler, UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Success,
					UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Fail, UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Err);
		} else {
			// invoice_opt 6 needs company_flag 2; invoice_opt 11 needs tax_flag 2 or a GuaKao
			// record whose own_uin is not "0"; any other value goes straight to gotoBid.
			if (mBidDetailEntity.getInvoice_opt() == 6) {
				// (需要6%的增值税发票)-只有公司认证才能投6票的标
				if (mUserInfo.getCompany_flag() != 2) {
					UIUtil.showToast(this, "您还没有进行公司认证。先进行公司认证！");
					Intent intent = new Intent(this, UserLtdVerifyActivity.class);
					this.startActivity(intent);
					// Finishing here sends the user back to this bid only through a fresh launch
					// after they complete verification.
					this.finish();
					return;
				}
			} else if (mBidDetailEntity.getInvoice_opt() == 11) {
				// (需要11%的增值税发票)-只有已隶属物流公司或公司认证才能投11票的标
				if (mUserInfo.getTax_flag() != 2) {
					if (mGuaKaoInfo != null && !mGuaKaoInfo.getOwn_uin().equalsIgnoreCase("0")) {
						// 有挂靠信息
						confirmUseGkRight();
						return;
					} else {
						UIUtil.showToast(this, "您还没有申请挂靠。请挂靠成功后应标！");
						Intent intent = new Intent(this, UserBelongToLtdActivity.class);
						this.startActivity(intent);
						this.finish();
						return;
					}
				}
			}
			gotoBid(false);
		}
	}

	@OnClick(R.id.btnPaySeviceFee)
	private void btnPaySeviceFeeOnClick(View v) {
		Intent intent = new Intent(OnlineBidDetailActivity.this, PayBiddingActivity.class);
		// The order id here is mBidNo, while the deposit button uses the bid number from the
		// loaded entity.
		intent.putExtra("orderid", mBidNo);
		intent.putExtra("subject", "服务费");
		intent.putExtra("price", mBidDetailEntity.getService_fee());
		intent.putExtra("payurl", "https://bid.freight-portal.example/index/dopay");
		// Started for a result so a RESULT_OK return hides this button in onActivityResult; the
		// deposit payment below is started without one.
		this.startActivityForResult(intent, REQUESTCODE_PAYSERVICEFEE);
	}

	@OnClick(R.id.btnBuyerDepositPay)
	private void btnBuyerDepositPay(View v) {
		Intent intent = new Intent(OnlineBidDetailActivity.this, PayBiddingActivity.class);
		intent.putExtra("orderid", mBidDetailEntity.getBid_no());
		intent.putExtra("subject", "托运保证金");
		intent.putExtra("price", mBidDetailEntity.getSeller_deposit());
		intent.putExtra("payurl", "https://bid.freight-portal.example/index/dopay");
		this.startActivity(intent);
	}

	private void loadBidDetailData(String bitNo) {
		String strUrl = "https://bid.freight-portal.example/index/biddetail";
		// Posts the form fields from=app and bid_no, sending the cookie from ApiClient with the
		// request.
		RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("bid_no", bitNo).build();
		Request request = new Request.Builder()
			.url(strUrl)
			.post(formBody)
			.addHeader("Connection", "close")
			.addHeader("Cookie", ApiClient.getCookie())
			.build();
		try {
			// Every outcome becomes exactly one message to mHandler, which dismisses any progress
			// dialog and then shows data or a toast.
			OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// Only HTTP 200 bodies are parsed; other codes close the body and report the
					// HTTP reason phrase as a failure.
					if (response.code() == 200) {
						String strResult = response.body().string();
						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							// getString throws JSONException when code or msg is missing, which
							// lands in the error branch below.
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							// A JSON code other than "0" counts as no data, and the server's msg
							// goes along for the toast.
							if (code != null && code.equals("0")) {
								String strData = allresult.getString("data");
								Gson gson = new Gson();
								// The field is replaced on the callback's thread before the
								// message is sent, and handleMessage reads it only after receiving
								// MSGWHAT_HAVE_BID_DETAIL.
								mBidDetailEntity = gson.fromJson(strData, new TypeToken<BidDetailEntity>() {}.getType());
								msg.what = MSGWHAT_HAVE_BID_DETAIL;
							} else {
								msg.what = MSGWHAT_NO_BID_DETAIL;
								msg.obj = message;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						response.body().close();
						Message msg = new Message();
						msg.what = MSGWHAT_GET_BIDDETAIL_FAIL;
						msg.obj = response.message();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Runs on the thread that built the activity, so all view updates from network callbacks and
	 * the countdown happen here.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every message, including those that never showed a dialog.
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_HAVE_BID_DETAIL: {
				// The owner sees the cancel menu only when getCancelType gives a nonzero type;
				// anyone else sees the tender icon when has_tender is set.
				if (mBidDetailEntity.getUin().equals(AppContext.getApp().getUin())) {
					mCancelType = getCancelType((int) mBidDetailEntity.getCurrent_status());
					if (mCancelType != 0) {
						mRightTopMenu.setVisibility(View.VISIBLE);
					}
				} else if (mBidDetailEntity.isHas_tender()) {
					mIvIconTender.setVisibility(View.VISIBLE);
				}
				StringUtils.showPayValueHtmlStr(mTvPayValue, mBidDetailEntity.getSeller_deposit());
				if (mBidDetailEntity.getLeft_open_time() > 0) {
					mTvLeftTimeTitle.setText("剩余时间");
					mTvLeftTime.setText(StringUtils.left_time((int) mBidDetailEntity.getLeft_open_time()));
					mPbLeftTime.setVisibility(View.VISIBLE);
				} else {
					mTvLeftTimeTitle.setText("当前状态");
					mTvLeftTime.setText(mBidDetailEntity.getCurrent_status_name());
					mPbLeftTime.setVisibility(View.GONE);

				}
				// Progress is left time over the whole bidding window; with pub_time 1000,
				// open_bid_time 4600 and left time 900 on a bar whose max is 100, 900*100/3600
				// gives 25.
				int totalTime = (int)(mBidDetailEntity.getOpen_bid_time()-mBidDetailEntity.getPub_time());
				if (totalTime > 0) {
					mPbLeftTime.setProgress((int)(mBidDetailEntity.getLeft_open_time()*mPbLeftTime.getMax()/totalTime));
				} else {
					mPbLeftTime.setProgress(0);
				}
				mTvMaxPrice.setText(mBidDetailEntity.getMax_price()+" 元");
				mTvAttenderNum.setText(mBidDetailEntity.getBid_num()+" 人");
				mRbStar.setRating(mBidDetailEntity.getLevel());
				if (mBidDetailEntity.getInvoice_opt() == 11) {
					mIvNeedTicket.setImageResource(R.drawable.wr_icon_need11ticket);
				} else if (mBidDetailEntity.getInvoice_opt() == 6) {
					mIvNeedTicket.setImageResource(R.drawable.wr_icon_need6ticket);
				} else {
					mIvNeedTicket.setImageResource(R.drawable.wr_icon_noneedticket);
				}
				mTvPort.setText(mBidDetailEntity.getLoading_port_name() + " - "
						+ mBidDetailEntity.getUnloading_port_name());
				mTvDock.setText(mBidDetailEntity.getLoading_dock_name() + " - "
						+ mBidDetailEntity.getUnloading_dock_name());
				mTvGoodsName.setText(mBidDetailEntity.getGoods_name());
				mTvGoodsType.setText(mBidDetailEntity.getGoods_type_name());
				mTvGoodsVol.setText(mBidDetailEntity.getGoods_num() + " " + mBidDetailEntity.getGoods_unit_name());
				mTvDraught.setText(mBidDetailEntity.getFull_draft() + " 米");
				mTvGrainCapacity.setText(mBidDetailEntity.getCapacity() + " 方");
				mTvTos.setText(StringUtils.get_short_date((int) mBidDetailEntity.getAlongside_time()));
				mTvRequirement.setText(mBidDetailEntity.getShipping_require_desc());
				mTvShipLoadStyle.setText(mBidDetailEntity.getShipping_method() == 0 ? "整船装运" : "拼船装运");
				mTvDos.setText(mBidDetailEntity.getLoading_period() + " 小时");
				mTvLos.setText(mBidDetailEntity.getUnloading_period() + " 小时");
				mTvDc.setText(mBidDetailEntity.getDemurrage_charge()
						+ StringUtils.getDemurrageUnitStr(mBidDetailEntity.getDemurrage_unit()));
				if (mBidDetailEntity.getPort_fee_opt() > 0) {
					mTvPcc.setText("竞价价格包含");
				} else {
					mTvPcc.setText("竞价价格未包含");
				}
				mTvOtherC.setText("" + mBidDetailEntity.getPort_surcharge());
				
				mTvPayType.setText(mBidDetailEntity.getPayment_method()==0?"平台支付":"线下支付");
				mTvPayStyle.setText(mBidDetailEntity.getFee_pct_desc());
				mTvBidTime.setText(StringUtils.get_short_date((int)mBidDetailEntity.getOpen_bid_time()));
				mTvMemo.setText(mBidDetailEntity.getAdditional_clause());
				
				mBtnPaySeviceFee.setText("支付发标诚意金(" + mBidDetailEntity.getService_fee() + "元)");

				// Sets the progress again on a fixed 100 scale; when its guard passes, this value
				// replaces the one set above.
				updateProgress((int)mBidDetailEntity.getLeft_open_time(), (int)mBidDetailEntity.getOpen_bid_time()-(int)mBidDetailEntity.getPub_time());

				showBtnForStatus(mBidDetailEntity.getUin(), (int) mBidDetailEntity.getCurrent_status());

				// 非标书拥有者、发标中且未应标时显示应标按钮
				if (!mBidDetailEntity.getUin().equals(AppContext.getApp().getUin()) && 
						mBidDetailEntity.getCurrent_status() == 300 
						&& !mBidDetailEntity.isHas_tender()) {
					mBtnAttendBid.setVisibility(View.VISIBLE);
				} else {
					mBtnAttendBid.setVisibility(View.GONE);
				}
				
				// First link of the load chain, whose success case loads the GuaKao info next.
				DataTools.loadUserInfoData(mHandler, UserCenterActivity_MSGWHAT_LoadUserInfo_Success, 
										   UserCenterActivity_MSGWHAT_LoadUserInfo_Fail, UserCenterActivity_MSGWHAT_LoadUserInfo_Err);
			}
				break;
			case MSGWHAT_NO_BID_DETAIL: {
				UIUtil.showToast(OnlineBidDetailActivity.this, "无标书数据");
			}
				break;
			case MSGWHAT_GET_BIDDETAIL_FAIL: {
				UIUtil.showToast(OnlineBidDetailActivity.this, "获取标单详情失败！\n失败原因：" + msg.obj);
			}
				break;
			case MSGWHAT_GET_BIDDETAIL_ERR: {
				UIUtil.showToast(OnlineBidDetailActivity.this, "获取标单详情发生故障！\n故障原因：" + msg.obj);
			}
				break;
			case UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Success: {
				// The flag records that an answer arrived; mGuaKaoInfo stays null on failure or
				// error.
				mLoadGuaKaoFlag = true;
				mGuaKaoInfo = (GuaKaoInfoEntity) msg.obj;
			}
				break;
			case UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Fail:
			case UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Err: {
				mLoadGuaKaoFlag = true;
			}
				break;
			case UserCenterActivity_MSGWHAT_LoadUserInfo_Success: {
				mUserInfo = (UserInfoEntity) msg.obj;
				DataTools.loadGuakaoInfo(mHandler, 
						UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Success,
						UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Fail,
						UserCenterActivity_MSGWHAT_loadGuaKaoInfo_Err);
			}
				break;
			case UserCenterActivity_MSGWHAT_LoadUserInfo_Fail:
			case UserCenterActivity_MSGWHAT_LoadUserInfo_Err: {
				// msg.obj must be non-null here, since toString is called on it.
				UIUtil.showToast(OnlineBidDetailActivity.this, msg.obj.toString());
			}
				break;
			case MSGWHAT_CarrierCancelBid_Success: {
				UIUtil.showToast(OnlineBidDetailActivity.this, (String) msg.obj);
				// After cancel or delete the menu and pay buttons are hidden locally and the
				// status text is fixed, without reloading details.
				mRightTopMenu.setVisibility(View.GONE);
				mTvLeftTimeTitle.setText("当前状态");
				mTvLeftTime.setText("已撤销");
				mPbLeftTime.setVisibility(View.GONE);
				showBtnVisible(SHOWBTN_NONE);
			}
				break;
			case MSGWHAT_CarrierCancelBid_Fail: {
				UIUtil.showToast(OnlineBidDetailActivity.this, "撤销标书失败！\n失败原因：" + msg.obj);
			}
				break;
			case MSGWHAT_CarrierCancelBid_Err: {
				UIUtil.showToast(OnlineBidDetailActivity.this, "撤销标书发生故障！\n故障原因：" + msg.obj);
			}
				break;
			case MSGWHAT_CarrierDelBid_Success: {
				UIUtil.showToast(OnlineBidDetailActivity.this, (String) msg.obj);
				mRightTopMenu.setVisibility(View.GONE);
				mTvLeftTimeTitle.setText("当前状态");
				mTvLeftTime.setText("已删除");
				mPbLeftTime.setVisibility(View.GONE);
				showBtnVisible(SHOWBTN_NONE);
			}
				break;
			case MSGWHAT_CarrierDelBid_Fail: {
				UIUtil.showToast(OnlineBidDetailActivity.this, "删除标书失败！\n失败原因：" + msg.obj);
			}
				break;
			case MSGWHAT_CarrierDelBid_Err: {
				UIUtil.showToast(OnlineBidDetailActivity.this, "删除标书发生故障！\n故障原因：" + msg.obj);
			}
				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener menuItemOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is parsed from its string form, so it must hold one of the MENUITEMNO
			// values.
			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));
			switch (menuItemNo) {
			case MENUITEMNO_CANCELBID:
				// Passes the cancel type worked out when details loaded; 0 if the viewer was never
				// seen as the owner.
				BidTools.carrierCancelBid(OnlineBidDetailActivity.this, mBidDetailEntity
						.getBid_no(), mCancelType, mHandler,
						MSGWHAT_CarrierCancelBid_Success,
						MSGWHAT_CarrierCancelBid_Fail,
						MSGWHAT_CarrierCancelBid_Err);
				break;
			case MENUITEMNO_DELETEBID: {
				BidTools.carrierDelBid(OnlineBidDetailActivity.this, mBidDetailEntity.getBid_no(), mHandler,
						MSGWHAT_CarrierDelBid_Success,
						MSGWHAT_CarrierDelBid_Fail,
						MSGWHAT_CarrierDelBid_Err);
				break;
			}
			case MENUITEMNO_EDITBID: {
				Intent intent = new Intent(OnlineBidDetailActivity.this, PubBidActivity.class);
				intent.putExtra("bidno", mBidNo);
				// RESULT_OK from the edit screen reloads the details in onActivityResult.
				startActivityForResult(intent, REQUESTCODE_EDITBID);
			}
				break;
			default:
				UIUtil.showToast(OnlineBidDetailActivity.this, "menuitemNo: " + menuItemNo);
				break;
			}
			// Runs for every item, so mMyBidMenu must have been set by popupMenuOnClick before any
			// item click.
			mMyBidMenu.dismiss();
		}
	};

	/**
	 * Counts left_open_time down by one each second in place; at 0 it shows the status name and
	 * hides the bar.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (mBidDetailEntity != null && mBidDetailEntity.getLeft_open_time() > 0) {
				long leftTime = mBidDetailEntity.getLeft_open_time() - 1;
				mBidDetailEntity.setLeft_open_time(leftTime);
				if (leftTime > 0) {
					mTvLeftTimeTitle.setText("剩余时间");
					mTvLeftTime.setText(StringUtils.left_time((int)mBidDetailEntity.getLeft_open_time()));
					mPbLeftTime.setVisibility(View.VISIBLE);
				} else {
					mTvLeftTimeTitle.setText("当前状态");
					mTvLeftTime.setText(mBidDetailEntity.getCurrent_status_name());
					mPbLeftTime.setVisibility(View.GONE);
				}
			}
			// Reposts itself whatever the left time, so the tick keeps going until onDestroy
			// removes it.
			mHandler.postDelayed(this, 1000);
		}
	};

	private void updateDataLeftTime() {
		// Removing first keeps a single tick chain even if this is called more than once.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 1000);
	}

	private void updateProgress(int leftTime, int totalTime) {
		// Leaves progress unchanged when the window is zero or the left time is larger than it,
		// which also avoids dividing by zero.
		if (totalTime == 0 || leftTime > totalTime) {
			return;
		}
		// Example: leftTime 900 and totalTime 3600 give 900*100/3600 = 25.
		this.mPbLeftTime.setProgress(leftTime * 100 / totalTime);
	}

	private void showBtnVisible(int showBtnNo) {
		mBtnPaySeviceFee.setVisibility(showBtnNo == SHOWBTN_PAY_SERVICEFEE ? View.VISIBLE : View.GONE);
		mBtnBuyerDepositPay.setVisibility(showBtnNo == SHOWBTN_PAY_BAIL ? View.VISIBLE : View.GONE);
	}

	/**
	 * 根据状态显示按钮
	 * 
	 * @param strUin
	 * @param curStatus
	 */
	private void showBtnForStatus(String strUin, int curStatus) {
		// Statuses not listed leave both pay buttons as they were; status 300 for a non-owner who
		// hasn't attended hides both pay buttons.
		switch (curStatus) {
		case 100: // 待缴服务费
			showBtnVisible(SHOWBTN_PAY_SERVICEFEE);
			break;
		case 104: // 交托运保证金
			showBtnVisible(SHOWBTN_PAY_BAIL);
			break;
		case 300: { // 发标中，就是竞价中
			// The attend button itself is not touched here; handleMessage sets it right after this
			// call.
			if (!strUin.equalsIgnoreCase(AppContext.getApp().getUin()) && !mHadAttend) {
				showBtnVisible(SHOWBTN_ATTEND_BID);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 是否可以撤销标书
	 * @param curStatus
	 * @return 撤销标书的类型（0:不能操作；1:竞价前撤单；2:发标成功后撤单）
	 */
	public static int getCancelType(int curStatus) {
		// Static, so it depends only on the status code: 100 through 105 give 1, 300 gives 2,
		// anything else gives 0.
		int canceltype = 0;
		// 100 待缴服务费
		// 101 发标审核
		// 102 重新发标
		// 103 审核通过
		// 104 交托运保证金
		// 300 发标中
		switch (curStatus) {
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
				canceltype = 1;
				break;
			case 300:
				canceltype = 2;
				break;
			default: 
				break;
		}
		return canceltype;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the screen as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Hides the attend button straight away without reloading the details.
			case REQUESTCODE_ATTENDBID:
				mBtnAttendBid.setVisibility(View.GONE);
				break;
			case REQUESTCODE_PAYSERVICEFEE:
				mBtnPaySeviceFee.setVisibility(View.GONE);
				break;
			case REQUESTCODE_EDITBID: {
				loadBidDetailData(mBidNo);
			}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void confirmUseGkRight() {
		//弹出框
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你是否使用:\n\n【" + mGuaKaoInfo.getGyl_name() + "】\n\n进行应标");
		builder.setTitle("应标用户确认");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				gotoBid(true);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		// The dialog can't be cancelled by back or an outside tap, and the key listener also
		// swallows the search key, so only its two buttons close it.
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
		            return true;
		         }
		        return false;
			}
		});
		alertDialog.show();
	}
	
	/**
	 * The loaded entity goes to AttendBidActivity as the "biddetails" extra; the result returns
	 * through REQUESTCODE_ATTENDBID.
	 */
	private void gotoBid(boolean withGuakaoInfo) {
		Intent intent = new Intent(this, AttendBidActivity.class);
		intent.putExtra("biddetails", mBidDetailEntity);
		// gyl_name is added only when GuaKao use was confirmed and a GuaKao record with own_uin
		// not "0" exists; gotoBid(false) never sends it.
		if (withGuakaoInfo && mGuaKaoInfo != null && !mGuaKaoInfo.getOwn_uin().equalsIgnoreCase("0")) {
			intent.putExtra("gyl_name", mGuaKaoInfo.getGyl_name());
		}
		startActivityForResult(intent, REQUESTCODE_ATTENDBID);
	}
}
