/*
 * Shows one bid's details. onCreate reads the bid number and display flags from the saved state or
 * the launching intent, sizes the views, posts a form request for the bid detail and starts a
 * one-second countdown. The HTTP callback parses the JSON reply into mBidDetailEntity and sends a
 * Message to mHandler, whose handleMessage fills the views. The same handler receives the cancel
 * and delete outcomes from BidTools and runs mRunnable, which decrements the shared entity's
 * remaining time each second. Deposit buttons open PayBiddingActivity, and onActivityResult hides
 * the button whose payment returned RESULT_OK.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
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
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.BidTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.talsatix.widget.AlwaysMarqueeTextView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

//标单详情
@SuppressLint("HandlerLeak")
public class PureBidDetailsActivity extends Activity {

	public static final String STR_TITLE = "标书: ";
	/**
	 * Request codes passed to startActivityForResult; onActivityResult matches them to decide
	 * which deposit button to hide.
	 */
	private static final int REQUESTCODE_SELLER_PAY = 1; // 承运方承运保证金支付
	private static final int REQUESTCODE_BUYER_PAY = 2; // 委托方托运保证金支付
	/**
	 * Message.what values for the outcomes of loadBidDetailData, each handled by a case in
	 * mHandler; they must differ from one another and from the 300001 to 300006 codes used for
	 * cancel and delete.
	 */
	private static final int MSGWHAT_HAVE_BID_DETAIL = 1;
	private static final int MSGWHAT_NO_BID_DETAIL = 2;
	private static final int MSGWHAT_GET_BIDDETAIL_FAIL = 3;
	private static final int MSGWHAT_GET_BIDDETAIL_ERR = 4;

	/**
	 * The annotated fields below are filled by ViewUtils.inject in onCreate, so none may be used
	 * before setContentView and inject have run.
	 */
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.righttop_menu)
	private TextView mRightTopMenu;
	@ViewInject(R.id.ivIconTender)
	private ImageView mIvIconTender;
	@ViewInject(R.id.ivNeedTicket)
	private ImageView mIvNeedTicket;

	@ViewInject(R.id.tvPayValue)
	private TextView mTvPayValue;
	@ViewInject(R.id.tvLeftTimeTitle)
	private TextView mTvLeftTimeTitle;
	@ViewInject(R.id.tvLeftTime)
	private TextView mTvLeftTime;
	@ViewInject(R.id.pbLeftTime)
	private ProgressBar mPbLeftTime;
	@ViewInject(R.id.tvMaxPrice)
	private TextView mTvMaxPrice;
	@ViewInject(R.id.tvAttenderNum)
	private TextView mTvAttenderNum;
	@ViewInject(R.id.rbStar)
	private RatingBar mRbStar;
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
	@ViewInject(R.id.tvGrainCapacity)
	private TextView mTvGrainCapacity;
	@ViewInject(R.id.tvTos)
	private TextView mTvTos;
	@ViewInject(R.id.tvRequirement)
	private AlwaysMarqueeTextView mTvRequirement;
	@ViewInject(R.id.tvShipLoadStyle)
	private TextView mTvShipLoadStyle;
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
	@ViewInject(R.id.btnPaySeviceFee)
	private Button mBtnPaySeviceFee;
	@ViewInject(R.id.btnBuyerDepositPay)
	private Button mBtnBuyerDepositPay;
	@ViewInject(R.id.btnSellerDepositPay)
	private Button mBtnSellerDepositPay;
	@ViewInject(R.id.btnAttendBid)
	private Button mBtnAttendBid;

	/**
	 * A new window is built on every menu click, and menuItemOnClick dismisses it, so that
	 * listener relies on a window having been shown first.
	 */
	private MyBidMenuPopupWindow mMyBidMenu;

	/**
	 * Stays empty when the intent lacks bidno, and the detail request is still sent with that
	 * empty value.
	 */
	private String mBidNo = "";
	/**
	 * A default instance until the detail response replaces it, so click handlers and the
	 * countdown can read it before loading ends without a null check on the field.
	 */
	private BidDetailEntity mBidDetailEntity = new BidDetailEntity();
	private int mCancelType = 0; // 撤销原因类型
	/**
	 * Zero hides the top-right menu in initView; any other value is handed to MyBidMenuPopupWindow
	 * to build its items.
	 */
	private int mBidMenuValue = 0;
	private boolean mShowBtnBuyerDepositPay = false;
	private boolean mShowBtnSellerDepositPay = false;
	/**
	 * Selects the shipper or carrier variant of cancel and delete in menuItemOnClick.
	 */
	private boolean mIsShipOwner = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinebid_detail);
		ViewUtils.inject(this);

		// After a configuration change or process restart the parameters come from the bundle
		// written by onSaveInstanceState; the bid detail itself is not saved and is fetched again
		// below.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}

		// initView must run after the parameters are loaded because it reads mBidNo, mBidMenuValue
		// and the two button flags.
		initData();
		initView();

		// The request is asynchronous, so the views are filled later in mHandler, while the
		// countdown starts at once against the current entity.
		loadBidDetailData(mBidNo);
		// 刷新数据
		updateDataLeftTime();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the launch parameters are saved, and the keys must match those read in
		// restoreParam.
		outState.putString("mBidNo", mBidNo);
		outState.putInt("mBidMenuValue", mBidMenuValue);
		outState.putBoolean("mShowBtnBuyerDepositPay", mShowBtnBuyerDepositPay);
		outState.putBoolean("mShowBtnSellerDepositPay",
				mShowBtnSellerDepositPay);
		outState.putBoolean("mIsShipOwner", mIsShipOwner);
	}

	private void restoreParam(Bundle savedInstanceState) {
		// getString gives null if the key is absent, unlike the other reads, which fall back to
		// defaults.
		mBidNo = savedInstanceState.getString("mBidNo");
		mBidMenuValue = savedInstanceState.getInt("mBidMenuValue", 0);
		mShowBtnBuyerDepositPay = savedInstanceState.getBoolean(
				"mShowBtnBuyerDepositPay", false);
		mShowBtnSellerDepositPay = savedInstanceState.getBoolean(
				"mShowBtnSellerDepositPay", false);
		mIsShipOwner = savedInstanceState.getBoolean("mIsShipOwner", false);
	}

	private void loadParam() {
		Intent intent = getIntent();
		// Each extra is read only if present, so the field defaults remain otherwise; a missing
		// bidno only shows a toast and does not close the screen.
		if (intent.hasExtra("bidno")) {
			mBidNo = intent.getStringExtra("bidno");
		} else {
			UIUtil.showToast(this, "请传递标单号bidno参数！");
		}

		if (intent.hasExtra("menuvalue")) {
			mBidMenuValue = intent.getIntExtra("menuvalue", 0);
		}

		if (intent.hasExtra("showBtnBuyerDepositPay")) {
			mShowBtnBuyerDepositPay = intent.getBooleanExtra(
					"showBtnBuyerDepositPay", false);
		}
		if (intent.hasExtra("showBtnSellerDepositPay")) {
			mShowBtnSellerDepositPay = intent.getBooleanExtra(
					"showBtnSellerDepositPay", false);
		}

		if (intent.hasExtra("isShipOwner")) {
			mIsShipOwner = intent.getBooleanExtra("isShipOwner", false);
		}
	}

	private void initData() {
	}

	private void initView() {
		mTvTitle.setText(STR_TITLE + mBidNo);
		// Each marquee text view is capped at four ninths of the window width; a 1080-pixel window
		// gives 1080 * 4 / 9 = 480. Multiplying before dividing keeps the integer result exact.
		int mScreenWidth = BaseTools.getWindowsWidth(this);
		mTvPort.setMaxWidth(mScreenWidth * 4 / 9);
		mTvDock.setMaxWidth(mScreenWidth * 4 / 9);
		mTvRequirement.setMaxWidth(mScreenWidth * 4 / 9);
		mTvOtherC.setMaxWidth(mScreenWidth * 4 / 9);
		mTvPayStyle.setMaxWidth(mScreenWidth * 4 / 9);
		mTvMemo.setMaxWidth(mScreenWidth * 4 / 9);
		if (mBidMenuValue == 0) {
			mRightTopMenu.setVisibility(View.GONE);
		} else {
			mRightTopMenu.setVisibility(View.VISIBLE);
		}

		// The deposit buttons follow the caller's flags; onActivityResult may later hide them
		// after a successful payment.
		if (mShowBtnBuyerDepositPay) {
			mBtnBuyerDepositPay.setVisibility(View.VISIBLE);
		} else {
			mBtnBuyerDepositPay.setVisibility(View.GONE);
		}

		if (mShowBtnSellerDepositPay) {
			mBtnSellerDepositPay.setVisibility(View.VISIBLE);
		} else {
			mBtnSellerDepositPay.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.back)
	private void backOnClick(View v) {
		this.finish();
	}

	@OnClick(R.id.righttop_menu)
	private void popupMenuOnClick(View v) {
		// The window is rebuilt so it reflects the current mBidMenuValue, then anchored at the top
		// right with offsets of 10 and 140 pixels.
		mMyBidMenu = null;
		mMyBidMenu = new MyBidMenuPopupWindow(mBidMenuValue,
				PureBidDetailsActivity.this, menuItemOnClick);
		// 显示窗口
		mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.RIGHT
				// gravity
				| Gravity.TOP, 10, // 水平x轴偏移量
				140);
	}

	@OnClick(R.id.rlGoodsPhoto)
	private void rlGoodsPhotoOnClick(View v) {
		Intent intent = new Intent(this, ImageShowActivity.class);
		// Reads the photo list of the current entity; before the detail loads, this is whatever
		// the default entity holds.
		intent.putStringArrayListExtra("photos", mBidDetailEntity.getPic_arr());
		startActivity(intent);
	}

	@OnClick(R.id.rlMemo)
	private void rlMemoOnClick(View v) {
		Intent intent = new Intent(this, TextInputActivity.class);
		// Opens the additional clause in read-only mode.
		intent.putExtra("canedit", false);
		intent.putExtra("title", "标书附加条款");
		intent.putExtra("edittext", mBidDetailEntity.getAdditional_clause());
		startActivity(intent);
	}

	@OnClick(R.id.btnPaySeviceFee)
	private void btnPaySeviceFeeOnClick(View v) {
		// Started without a request code, so the service fee outcome never reaches
		// onActivityResult and no button is hidden.
		Intent intent = new Intent(this, PayBiddingActivity.class);
		intent.putExtra("orderid", mBidDetailEntity.getBid_no());
		intent.putExtra("subject", "服务费");
		intent.putExtra("price", mBidDetailEntity.getService_fee());
		intent.putExtra("payurl", "https://api.cargo.example/index/dopay");
		startActivity(intent);
	}

	@OnClick(R.id.btnBuyerDepositPay)
	private void btnBuyerDepositPayOnClick(View v) {
		// Started for result with REQUESTCODE_BUYER_PAY so a RESULT_OK return hides this button;
		// the order id is the loaded entity's bid number and the amount is its seller_deposit
		// value.
		Intent intent = new Intent(this, PayBiddingActivity.class);
		intent.putExtra("orderid", mBidDetailEntity.getBid_no());
		intent.putExtra("subject", "托运保证金");
		intent.putExtra("price", mBidDetailEntity.getSeller_deposit());
		intent.putExtra("payurl", "https://api.cargo.example/index/dopay");
		startActivityForResult(intent, REQUESTCODE_BUYER_PAY);
	}

	@OnClick(R.id.btnSellerDepositPay)
	private void btnSellerDepositPayOnClick(View v) {
		// Uses mBidNo from the launch parameters as the order id, together with the entity's
		// buyer_deposit value and REQUESTCODE_SELLER_PAY.
		Intent intent = new Intent(this, PayBiddingActivity.class);
		intent.putExtra("orderid", mBidNo);
		intent.putExtra("subject", "承运保证金");
		intent.putExtra("price", mBidDetailEntity.getBuyer_deposit());
		intent.putExtra("payurl", "https://api.cargo.example/tender/dopay");
		startActivityForResult(intent, REQUESTCODE_SELLER_PAY);
	}

	/**
	 * Each popup item's tag holds its number as text, which Integer.parseInt converts, so a tag
	 * that is not a number throws NumberFormatException.
	 */
	private View.OnClickListener menuItemOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 菜单项事件
			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));
			switch (menuItemNo) {
			// 撤销
			case 16:
				// Cancel and delete are delegated to BidTools with mHandler and three message
				// codes, and the results come back through the matching cases in mHandler.
				if (mIsShipOwner) {
					// 船东竞标
					BidTools.shipperCancelBid(PureBidDetailsActivity.this,
							mBidDetailEntity.getBid_no(), mCancelType,
							mHandler, 300001, 300002, 300003);
				} else {
					// 普通竞标
					BidTools.carrierCancelBid(PureBidDetailsActivity.this,
							mBidDetailEntity.getBid_no(), mCancelType,
							mHandler, 300001, 300002, 300003);
				}
				break;
			// 投标单位
			case 2:
				Intent intent = new Intent(PureBidDetailsActivity.this,
						BidTenderLstActivity.class);
				intent.putExtra("bid_no", mBidDetailEntity.getBid_no());
				intent.putExtra("seller_deposit",
						mBidDetailEntity.getSeller_deposit());
				startActivity(intent);
				break;
			// 删除
			case 32:
				if (mIsShipOwner) {
					// 船东竞标
					BidTools.shipperDelBid(PureBidDetailsActivity.this,
							mBidDetailEntity.getBid_no(), mHandler, 300004,
							300005, 300006);
				} else {
					// 普通竞标
					BidTools.carrierDelBid(PureBidDetailsActivity.this,
							mBidDetailEntity.getBid_no(), mHandler, 300004,
							300005, 300006);
				}
				break;

			// Unknown item numbers only show a toast naming the number.
			default:
				UIUtil.showToast(PureBidDetailsActivity.this, "menuitemNo: "
						+ menuItemNo);
				break;
			}
			// The popup is closed after every item, including unknown ones.
			mMyBidMenu.dismiss();
		}
	};

	/**
	 * Created on the activity's thread, so handleMessage and the posted mRunnable update views on
	 * that thread even when messages are sent from the network callback.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSGWHAT_HAVE_BID_DETAIL:
				// The tender icon is shown only when the bid's uin differs from the current user's
				// and the bid has tenders; nothing here hides it again.
				if (!mBidDetailEntity.getUin().equals(
						AppContext.getApp().getUin())) {
					// 不是本人的标书才显示
					if (mBidDetailEntity.isHas_tender()) {
						// 投标单位
						mIvIconTender.setVisibility(View.VISIBLE);
					}
				}

				// value
				StringUtils.showPayValueHtmlStr(mTvPayValue,
						mBidDetailEntity.getSeller_deposit());
				// A positive remaining time shows a countdown and the progress bar; otherwise the
				// current status name is shown and the bar is hidden.
				if (mBidDetailEntity.getLeft_open_time() > 0) {
					mTvLeftTimeTitle.setText("剩余时间");
					mTvLeftTime.setText(StringUtils
							.left_time((int) mBidDetailEntity
									.getLeft_open_time()));
					mPbLeftTime.setVisibility(View.VISIBLE);
				} else {
					mTvLeftTimeTitle.setText("当前状态");
					mTvLeftTime.setText(mBidDetailEntity
							.getCurrent_status_name());
					mPbLeftTime.setVisibility(View.GONE);
				}
				// The full span is open time minus publish time, cast to int, and the guard keeps
				// the division from running with a zero or negative span.
				int fulltime = (int) (mBidDetailEntity.getOpen_bid_time() - mBidDetailEntity
						.getPub_time());
				if (fulltime > 0) {
					// value/summ
					mPbLeftTime.setProgress((int) mBidDetailEntity
							.getLeft_open_time() / fulltime);
				} else {
					mPbLeftTime.setProgress(0);
				}

				// maxprice
				mTvMaxPrice.setText(mBidDetailEntity.getMax_price() + " 元");
				// num
				mTvAttenderNum.setText(mBidDetailEntity.getBid_num() + " 人");
				// 星级
				mRbStar.setRating(mBidDetailEntity.getLevel());
				// needticket
				if (mBidDetailEntity.getInvoice_opt() == 11) {
					// Option 11 and option 6 each select their own icon; every other value falls
					// through to the no-ticket icon.
					mIvNeedTicket.setImageResource(R.drawable.wr_icon_need11ticket);
				} else if (mBidDetailEntity.getInvoice_opt() == 6) {
					mIvNeedTicket.setImageResource(R.drawable.wr_icon_need6ticket);
				} else {
					mIvNeedTicket
							.setImageResource(R.drawable.wr_icon_noneedticket);
				}
				// portname
				mTvPort.setText(mBidDetailEntity.getLoading_port_name() + " - "
						+ mBidDetailEntity.getUnloading_port_name());
				// dockname
				mTvDock.setText(mBidDetailEntity.getLoading_dock_name() + " - "
						+ mBidDetailEntity.getUnloading_dock_name());
				// goodsname
				mTvGoodsName.setText(mBidDetailEntity.getGoods_name());
				// goods_type_name
				mTvGoodsType.setText(mBidDetailEntity.getGoods_type_name());
				// goods_num
				mTvGoodsVol.setText(mBidDetailEntity.getGoods_num() + " "
						+ mBidDetailEntity.getGoods_unit_name());
				// Draught
				mTvDraught.setText(mBidDetailEntity.getFull_draft() + " 米");
				// GrainCapacity
				mTvGrainCapacity.setText(mBidDetailEntity.getCapacity() + " 方");
				// Tos
				mTvTos.setText(StringUtils
						.get_short_date((int) mBidDetailEntity
								.getAlongside_time()));
				// shipping_require_desc
				mTvRequirement.setText(mBidDetailEntity
						.getShipping_require_desc());

				// shipping_method
				mTvShipLoadStyle.setText(mBidDetailEntity.getShipping_method() == 0 ? "整船装运"
						: "拼船装运");
				// DOS
				mTvDos.setText(mBidDetailEntity.getLoading_period() + " 小时");
				// LOS
				mTvLos.setText(mBidDetailEntity.getUnloading_period() + " 小时");
				// DC
				mTvDc.setText(mBidDetailEntity.getDemurrage_charge()
						+ StringUtils.getDemurrageUnitStr(mBidDetailEntity
								.getDemurrage_unit()));
				// PCC
				if (mBidDetailEntity.getPort_fee_opt() > 0) {
					// Any positive port_fee_opt counts as included; zero or a negative value
					// counts as not included.
					mTvPcc.setText("竞价价格包含");
				} else {
					mTvPcc.setText("竞价价格未包含");
				}
				// OC
				mTvOtherC.setText(mBidDetailEntity.getPort_surcharge() + "");
				// PAY_TYPE
				mTvPayType.setText(mBidDetailEntity.getPayment_method() == 0 ? "平台支付"
						: "线下支付");
				// fee_pct_desc
				mTvPayStyle.setText(mBidDetailEntity.getFee_pct_desc());
				// BidTime
				mTvBidTime.setText(StringUtils
						.get_short_date((int) mBidDetailEntity
								.getOpen_bid_time()));
				// MEMO
				mTvMemo.setText(mBidDetailEntity.getAdditional_clause());

				// updateProgress then replaces the progress set above with a percentage; when the
				// span is zero or the remaining time exceeds it, the earlier value stays.
				updateProgress((int) mBidDetailEntity.getLeft_open_time(),
						(int) mBidDetailEntity.getOpen_bid_time()
								- (int) mBidDetailEntity.getPub_time());

				break;
			// The server answered with a code other than "0"; the server's message in msg.obj is
			// not shown in this case.
			case MSGWHAT_NO_BID_DETAIL:
				// 无标书数据
				String curToastContent = "无标书数据";
				UIUtil.showToast(PureBidDetailsActivity.this, curToastContent);
				break;
			// A non-200 HTTP status, with msg.obj holding the response's status message.
			case MSGWHAT_GET_BIDDETAIL_FAIL:
				// 获取标单详情失败！
				String failToastContent = "获取标单详情失败！\n失败原因："
						+ msg.obj;
				UIUtil.showToast(PureBidDetailsActivity.this, failToastContent);
				break;
			// A network failure, a JSON error or an exception while enqueuing, with msg.obj
			// holding the text.
			case MSGWHAT_GET_BIDDETAIL_ERR:
				// 获取标单详情发生故障！
				String errToastContent = "获取标单详情发生故障！\n故障原因：" + msg.obj;
				UIUtil.showToast(PureBidDetailsActivity.this, errToastContent);
				break;

			// After a successful cancel the menu is hidden so it cannot be used again, and the
			// status area switches to the cancelled state.
			case 300001:
				// 成功
				UIUtil.showToast(PureBidDetailsActivity.this, (String) msg.obj);
				mRightTopMenu.setVisibility(View.GONE);
				mTvLeftTimeTitle.setText("当前状态");
				mTvLeftTime.setText("已撤销");
				mPbLeftTime.setVisibility(View.GONE);
				break;
			case 300002:
				// 业务返回则会走到此处
				String curToastContent1 = "撤销标书失败！\n失败原因：" + msg.obj;
				UIUtil.showToast(PureBidDetailsActivity.this, curToastContent1);
				break;
			case 300003:
				// 网络错误等会走到此处
				String curToastContent2 = "撤销标书发生故障！\n故障原因：" + msg.obj;
				UIUtil.showToast(PureBidDetailsActivity.this, curToastContent2);
				break;
			// A successful delete only hides the menu; the details stay on screen.
			case 300004:
				// 成功
				UIUtil.showToast(PureBidDetailsActivity.this, (String) msg.obj);
				mRightTopMenu.setVisibility(View.GONE);
				break;
			case 300005:
				// 业务返回则会走到此处
				String curToastContent3 = "删除竞标失败！\n失败原因：" + msg.obj;
				UIUtil.showToast(PureBidDetailsActivity.this, curToastContent3);
				break;
			case 300006:
				// 网络错误等会走到此处
				String curToastContent4 = "删除竞标发生故障！\n故障原因：" + msg.obj;
				UIUtil.showToast(PureBidDetailsActivity.this, curToastContent4);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Posts bid_no and from=app as a form, with the session cookie from ApiClient and a
	 * Connection: close header. Each handled outcome, including an exception thrown while
	 * enqueuing, is turned into a Message for mHandler, and views are updated only in
	 * handleMessage.
	 */
	private void loadBidDetailData(String bitNo) {

		String strUrl = "https://api.cargo.example/index/biddetail";
		RequestBody formBody = new FormEncodingBuilder().add("from", "app")
				.add("bid_no", bitNo).build();
		Request request = new Request.Builder().url(strUrl).post(formBody).
				addHeader("Connection", "close").
				addHeader("Cookie", ApiClient.getCookie()).build();

		try {
			OkHttpUtil.enqueue(false, request,
					new com.squareup.okhttp.Callback() {
						@Override
						public void onFailure(Request request,
								final IOException ioexception) {
							Message msg = new Message();
							msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
							msg.obj = DataTools.getHttpErrorMsg(ioexception
									.getMessage());
							mHandler.sendMessage(msg);
							LogUtils.e("请检查网络连接！\n" + ioexception.getMessage());
						}

						@Override
						public void onResponse(Response response)
								throws IOException {
							// Only status 200 is parsed; any other status closes the body and
							// reports the status message as a failure.
							if (response.code() == 200) {
								String strResult = response.body().string();
								Message msg = new Message();
								try {
									JSONObject allresult = new JSONObject(
											strResult);
									// getString throws JSONException when code, msg or data is
									// missing, which routes to the error case.
									String code = allresult.getString("code");
									String message = allresult
											.getString("msg");
									// Only the string "0" counts as success; the entity is
									// replaced before the message is sent, so handleMessage reads
									// the new data.
									if (code != null && code.equals("0")) {// 成功
										String strData = allresult
												.getString("data");

										Gson gson = new Gson();
										// This assignment happens inside the network callback and
										// replaces the object that mRunnable decrements.
										mBidDetailEntity = gson
												.fromJson(
														strData,
														new TypeToken<BidDetailEntity>() {
														}.getType());
										msg.what = MSGWHAT_HAVE_BID_DETAIL;
									} else {
										msg.what = MSGWHAT_NO_BID_DETAIL;
									}
									msg.obj = message;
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
	 * Ticks once a second. While the remaining time is positive it subtracts one and redraws: 2
	 * becomes 1 and shows the countdown, then 1 becomes 0 and shows the status name, after which
	 * the value stays at 0. It reposts itself every time, so only removeCallbacks stops it.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (null != mBidDetailEntity
					&& mBidDetailEntity.getLeft_open_time() > 0) {
				long lefttime = mBidDetailEntity.getLeft_open_time() - 1;
				mBidDetailEntity.setLeft_open_time(lefttime);
				if (lefttime > 0) {
					mTvLeftTimeTitle.setText("剩余时间");
					mTvLeftTime.setText(StringUtils
							.left_time((int) mBidDetailEntity
									.getLeft_open_time()));
					mPbLeftTime.setVisibility(View.VISIBLE);
				} else {
					mTvLeftTimeTitle.setText("当前状态");
					mTvLeftTime.setText(mBidDetailEntity
							.getCurrent_status_name());
					mPbLeftTime.setVisibility(View.GONE);
				}
			}
			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Removing first keeps a second call from leaving two copies of mRunnable, which would tick
	 * twice a second.
	 */
	private void updateDataLeftTime() {
		// 每秒刷新剩余时间
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops the self-reposting countdown so it does not keep running against views of a
		// destroyed activity.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	/**
	 * Sets the bar to the remaining share in percent: value 1800 of sum 7200 gives 1800 * 100 /
	 * 7200 = 25. A zero sum or a value above sum leaves the bar unchanged, and value must stay
	 * below Integer.MAX_VALUE / 100 for the product to fit in an int.
	 */
	private void updateProgress(int value, int sum) {
		if (sum == 0) {
			return;
		}
		if (value > sum) {
			return;
		}
		mPbLeftTime.setProgress(value * 100 / sum);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed payments leave both buttons as they were.
		if (resultCode != RESULT_OK) {
			return;
		}

		// 支付成功后隐藏对应的支付按钮
		switch (requestCode) {
		case REQUESTCODE_SELLER_PAY:
			mBtnSellerDepositPay.setVisibility(View.GONE);
			break;
		case REQUESTCODE_BUYER_PAY:
			mBtnBuyerDepositPay.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
