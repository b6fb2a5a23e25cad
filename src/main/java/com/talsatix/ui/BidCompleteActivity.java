/*
 * Shows the details of one tender fetched from the server and offers actions that depend on its
 * status and on the logged-in account. onCreate takes the bid number from saved state or the
 * launching Intent, sets the title, then posts a form request. The network callback parses the
 * JSON reply, replaces mBidDetailEntity and sends a message to mHandler, which fills the views on
 * the main thread and picks the bottom buttons. Clicks open other screens for attending, paying a
 * fee or deposit, viewing photos or clauses; onActivityResult then hides a button or reloads the
 * detail. mBidNo, mMyBidInfoEntity and mHadAttend are kept across recreation through
 * onSaveInstanceState.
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
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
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

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass assigned to mHandler below.
 */
@SuppressLint("HandlerLeak")
public class BidCompleteActivity extends Activity {

	
	/**
	 * initView appends mBidNo to this prefix, so the title reads the prefix followed by the bid
	 * number.
	 */
	public static final String STR_TITLE = "标书: ";
	
	/** 获取到招标书数据 */
	private static final int MSGWHAT_HAVE_BID_DETAIL = 1;
	/** 未获取到招标书数据 */
	private static final int MSGWHAT_NO_BID_DETAIL = 2;
	/** 获取招标书数据失败 */
	private static final int MSGWHAT_GET_BIDDETAIL_FAIL = 3;
	/** 获取招标书数据错误 */
	private static final int MSGWHAT_GET_BIDDETAIL_ERR = 4;

	/** 参加竞标 */
	private static final int SHOWBTN_ATTEND_BID = 1;
	/** 支付平台服务费 */
	private static final int SHOWBTN_PAY_SERVICEFEE = 2;
	/** 支付保证金 */
	private static final int SHOWBTN_PAY_BAIL = 3;
	/** 取消 */
	private static final int SHOWBTN_CANCEL = 10;
	/** 不显示任何按钮 */
	private static final int SHOWBTN_NONE = 0;
	
	/** 支付平台服务费 */
	private static final int REQUESTCODE_PAYSERVICEFEE = 2;
	/** 参加竞标 */
	private static final int REQUESTCODE_ATTENDBID = 1;
	/** 修改竞标 */
	private static final int REQUESTCODE_EDITBID = 3;

	/**
	 * Sent as bid_no in the detail request. It stays empty unless loadParam or restoreParam finds
	 * a value, and the request is still sent with the empty string.
	 */
	private String mBidNo = "";
	
	/**
	 * The view fields below are filled by ViewUtils.inject in onCreate and are null until then, so
	 * nothing may touch them before setContentView and inject have run.
	 */
	@ViewInject(R.id.righttop_menu)
	private TextView mRightTopMenu;
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.ivIconTender)
	private ImageView mIvIconTender;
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
	@ViewInject(R.id.btnAttendBid)
	private Button mBtnAttendBid;
	
	/**
	 * Starts as an empty entity and is replaced whole by the parsed server data. Click handlers
	 * that run before the first reply read this empty instance.
	 */
	private BidDetailEntity mBidDetailEntity = new BidDetailEntity();
	/** 是否已参加竞标 */
	private boolean mHadAttend = false;

	
	private MyBidMenuPopupWindow mMyBidMenu;
	/**
	 * Handed to the edit and result screens from the popup menu. It comes from the "mybidinfo"
	 * extra or from saved state, otherwise it stays empty.
	 */
	private MyBidInfoEntity mMyBidInfoEntity = new MyBidInfoEntity();
	private int mCancelType = 0;

	private View.OnClickListener menuItemOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each menu item carries its number as a tag, parsed from its string form. A tag that
			// is not an integer string throws NumberFormatException here.
			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));
			Bundle bundle=new Bundle();
			Intent intent=null;
			
			// Both target screens receive isShipOwner as false.
			bundle.putBoolean("isShipOwner", false);
			switch (menuItemNo) {
			case 2:// 修改竞标
				intent=new Intent(BidCompleteActivity.this,BidBiddingActivity.class);
				bundle.putSerializable("mybidinfo", mMyBidInfoEntity);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUESTCODE_EDITBID);
				break;
			case 4:// 查看中标结果
				intent=new Intent(BidCompleteActivity.this, BidResultActivity.class);
				bundle.putSerializable("mybidinfo", mMyBidInfoEntity);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// Any item number other than 2 or 4 only shows a toast naming that number.
			default:
				UIUtil.showToast(BidCompleteActivity.this, "menuitemNo: "+menuItemNo);
				break;
			}
			// The menu is dismissed in every case, after any target screen has been started.
			mMyBidMenu.dismiss();

		}
	};
		
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there. It
	 * turns the four message codes sent from the network callback into UI updates, and msg.obj
	 * carries the error text for the failure codes.
	 */
	final Handler mHandler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGWHAT_HAVE_BID_DETAIL:

				// The publisher sees the top-right menu. Other users see the tender icon only when
				// has_tender is set. A null uin from the entity would throw here.
				if (mBidDetailEntity.getUin().equals(AppContext.getApp().getUin())) {
					// 船东自己看自己发布的
					mRightTopMenu.setVisibility(View.VISIBLE);
				} else {
					if (mBidDetailEntity.isHas_tender()){
						mIvIconTender.setVisibility(View.VISIBLE);
					}
				}
				// 1) 保证金
				StringUtils.showPayValueHtmlStr(mTvPayValue, mBidDetailEntity.getSeller_deposit());
				// 2）剩余时间
				if (mBidDetailEntity.getLeft_open_time()>0){
					// 进行中的和竞标中的
					mTvLeftTimeTitle.setText("剩余时间");
					// The remaining-time value is cast to int before StringUtils.left_time formats
					// it.
					mTvLeftTime.setText(StringUtils.left_time((int)mBidDetailEntity.getLeft_open_time()));
					mPbLeftTime.setVisibility(View.VISIBLE);
					
				}else{
					// 已经截止的
					mTvLeftTimeTitle.setText("当前状态");
					mTvLeftTime.setText(mBidDetailEntity.getCurrent_status_name());
					mPbLeftTime.setVisibility(View.GONE);
				}
				// The bar shows the remaining share of the span from publish time to open time.
				// For example, a span of 1000, a remaining value of 250 and a bar max of 100 give
				// progress 25. A span of zero or less sets 0 and avoids dividing by zero.
				int maxProgress = (int)(mBidDetailEntity.getOpen_bid_time()-mBidDetailEntity.getPub_time());
				if (maxProgress>0){
					mPbLeftTime.setProgress((int)(mBidDetailEntity.getLeft_open_time()*mPbLeftTime.getMax()/maxProgress));
				}else{
					mPbLeftTime.setProgress(0);
				}
				// 3) 竞标人数
				mTvMaxPrice.setText(mBidDetailEntity.getMax_price()+" 元");
				mTvAttenderNum.setText(mBidDetailEntity.getBid_num()+" 人");
				mRbStar.setRating(mBidDetailEntity.getLevel());
				// Invoice options 11 and 6 each select their own icon, and every other value shows
				// the no-ticket icon.
				if (mBidDetailEntity.getInvoice_opt()==11){
					mIvNeedTicket.setImageResource(R.drawable.wr_icon_need11ticket);
				}else if (mBidDetailEntity.getInvoice_opt()==6){
					mIvNeedTicket.setImageResource(R.drawable.wr_icon_need6ticket);
				}else{
					// 不需要
					mIvNeedTicket.setImageResource(R.drawable.wr_icon_noneedticket);
				}
				//a) 装卸港
				mTvPort.setText(mBidDetailEntity.getLoading_port_name()+" - "+mBidDetailEntity.getUnloading_port_name());
				//b) 装卸码头
				mTvDock.setText(mBidDetailEntity.getLoading_dock_name()+" - "+mBidDetailEntity.getUnloading_dock_name());
				//c) 货物名称
				mTvGoodsName.setText(mBidDetailEntity.getGoods_name());
				//d) 货物种类
				mTvGoodsType.setText(mBidDetailEntity.getGoods_type_name());
				//e) 货物数量
				mTvGoodsVol.setText(mBidDetailEntity.getGoods_num()+" "+mBidDetailEntity.getGoods_unit_name());
				//f) 满载吃水
				mTvDraught.setText(mBidDetailEntity.getFull_draft()+" 米");
				//j) 货舱容积
				mTvGrainCapacity.setText(mBidDetailEntity.getCapacity()+" 方");
				//k) 靠泊时间
				mTvTos.setText(StringUtils.get_short_date((int)mBidDetailEntity.getAlongside_time()));
				//l) 托运要求
				mTvRequirement.setText(mBidDetailEntity.getShipping_require_desc());
				// 3）装载方式 0 为整船装运
				mTvShipLoadStyle.setText(mBidDetailEntity.getShipping_method()==0?"整船装运":"拼船装运");
				//n) 装货时限
				mTvDos.setText(mBidDetailEntity.getLoading_period()+" 小时");
				//m) 卸货时限
				mTvLos.setText(mBidDetailEntity.getUnloading_period()+" 小时");
				//o) 滞期费
				mTvDc.setText(mBidDetailEntity.getDemurrage_charge() + StringUtils.getDemurrageUnitStr(mBidDetailEntity.getDemurrage_unit()));
				//4）港建及其他
				//a) 港建费 码头作业费 是否包含
				if (mBidDetailEntity.getPort_fee_opt()>0){
					//包含
					mTvPcc.setText("竞价价格包含");
				}else{
					//不包含
					mTvPcc.setText("竞价价格未包含");
				}
				//b)其他费用
				mTvOtherC.setText(mBidDetailEntity.getPort_surcharge()+"");
				//5）货款结算 0 平台支付
				mTvPayType.setText(mBidDetailEntity.getPayment_method()==0?"平台支付":"线下支付");
				mTvPayStyle.setText(mBidDetailEntity.getFee_pct_desc());
				//6）开标时间
				mTvBidTime.setText(StringUtils.get_short_date((int)mBidDetailEntity.getOpen_bid_time()));
				//7）附加条款
				mTvMemo.setText(mBidDetailEntity.getAdditional_clause());
				
				// 8)  保证金按钮上面显示服务费
				mBtnPaySeviceFee.setText("支付发标诚意金("+mBidDetailEntity.getService_fee()+"元)");


				// 根据当前状态和登录帐号选择不同行为的按钮
				showBtnForStatus(mBidDetailEntity.getUin(), (int)mBidDetailEntity.getCurrent_status());
				// 非标书船东、状态为300且未投标时显示参加竞标
				if (!mBidDetailEntity.getUin().equals(AppContext.getApp().getUin())
				 && (mBidDetailEntity.getCurrent_status()==300  && !mBidDetailEntity.isHas_tender() )){
					// Only this block sets the attend button, because showBtnVisible changes only
					// the fee and deposit buttons. It is shown when the viewer is not the
					// publisher, the status is 300 and has_tender is false.
					mBtnAttendBid.setVisibility(View.VISIBLE);
				}else{
					mBtnAttendBid.setVisibility(View.GONE);
				}
				break;
			// The server message placed in msg.obj for this case is not shown in the toast.
			case MSGWHAT_NO_BID_DETAIL:
				// 没有标单数据
				UIUtil.showToast(BidCompleteActivity.this, "无标书数据");
				break;
			case MSGWHAT_GET_BIDDETAIL_FAIL:
				// 获取标单详情失败
				UIUtil.showToast(BidCompleteActivity.this, "获取标单详情失败！\n失败原因："+msg.obj);
				break;
			case MSGWHAT_GET_BIDDETAIL_ERR:
				// 获取标单详情错误
				UIUtil.showToast(BidCompleteActivity.this, "获取标单详情发生故障！\n故障原因："+msg.obj);
				break;
			}
			
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: inject binds the views, the parameters set mBidNo, initView then uses it
		// for the title, and only after that is the request sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinebid_detail);
		ViewUtils.inject(this);
		if (savedInstanceState!=null){
			restoreParam(savedInstanceState);
		}else{
			loadParam();
		}
		initData();
		initView();
		loadBidDetailData(mBidNo);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in restoreParam.
		outState.putString("mBidNo", mBidNo);
		outState.putSerializable("mMyBidInfoEntity", mMyBidInfoEntity);
		outState.putBoolean("mHadAttend", mHadAttend);
	}
	
	private void restoreParam(Bundle savedInstanceState) {
		mBidNo = savedInstanceState.getString("mBidNo");
		mMyBidInfoEntity = (MyBidInfoEntity) savedInstanceState.getSerializable("mMyBidInfoEntity");
		// If the flag is missing from the bundle, it falls back to false.
		mHadAttend = savedInstanceState.getBoolean("mHadAttend", false);

	}
	private void loadParam() {
		Intent intent = getIntent();
		// When both bidno and mybidinfo are present, the bid number from mybidinfo wins because it
		// is read second.
		if (intent.hasExtra("bidno")){
			mBidNo = intent.getStringExtra("bidno");
		}
		if (intent.hasExtra("mybidinfo")){
			mMyBidInfoEntity = (MyBidInfoEntity) intent.getSerializableExtra("mybidinfo");
			mBidNo = mMyBidInfoEntity.getBid_no();
		}
		if (intent.hasExtra("hadattend")){
			mHadAttend = intent.getBooleanExtra("hadattend", false);
		}
	}
	private void initData() {
		
	}
	private void initView() {
		mTvTitle.setText(STR_TITLE+mBidNo);
		
		// Each marquee field is capped at 4/9 of the window width. For example, 1080 pixels gives
		// a cap of 480.
		int maxWidth = BaseTools.getWindowsWidth(this);
		mTvPort.setMaxWidth(maxWidth*4/9);
		mTvDock.setMaxWidth(maxWidth*4/9);
		mTvRequirement.setMaxWidth(maxWidth*4/9);
		mTvOtherC.setMaxWidth(maxWidth*4/9);
		mTvPayStyle.setMaxWidth(maxWidth*4/9);
		mTvMemo.setMaxWidth(maxWidth*4/9);
	
	}

	
	/**
	 * 
	 * 	返回监听事件
	 *
	 */
	@OnClick(R.id.layout_left)
	private void backOnClick(View v) {
		this.finish();
	}
	
	/**
	 * 
	 * 弹出菜单监听事件
	 *
	 */
	@OnClick(R.id.righttop_menu)
	private void popupMenuOnClick(View v) {
				// A fresh popup is built on every tap. It is anchored at the top-right of the
				// window with offsets of 10 and 140, and its item clicks go to menuItemOnClick.
				mMyBidMenu=null;
				int menuItemNo = 6;
				mMyBidMenu=new MyBidMenuPopupWindow(menuItemNo, this, menuItemOnClick);
				mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.RIGHT|Gravity.TOP, 10, 140);
	}
	
	/**
	 * 
	 * 点击货物照片后，进入图片浏览类
	 *
	 */
	@OnClick(R.id.rlGoodsPhoto)
	private void rlGoodsPhotoOnClick(View v) {
		Intent intent = new Intent(this,ImageShowActivity.class);
		// The photo list comes from the last loaded entity, so it may be empty or null before the
		// detail arrives.
		intent.putStringArrayListExtra("photos", mBidDetailEntity.getPic_arr());
		startActivity(intent);
	}
	
	/**
	 * 
	 * 点击附加条款，查看附加条款内容
	 *
	 */
	@OnClick(R.id.rlMemo)
	private void rlMemoOnClick(View v) {

		Intent intent = new Intent(this,TextInputActivity.class);
		// Opens the text screen read-only, with the additional clause as its content.
		intent.putExtra("canedit", false);
		intent.putExtra("title", "标书附加条款");
		intent.putExtra("edittext", mBidDetailEntity.getAdditional_clause());
		startActivity(intent);
	}
	
	/**
	 * 
	 * 参加竞标
	 *
	 */
	@OnClick(R.id.btnAttendBid)
	private void btnAttendBidOnClick(View v) {
		Intent intent;
		intent=new Intent(this,AttendBidActivity.class);
		// The whole loaded entity is passed. A successful result hides the attend button in
		// onActivityResult.
		intent.putExtra("biddetails", mBidDetailEntity);
		startActivityForResult(intent, REQUESTCODE_ATTENDBID);
	}
	
	/**
	 * 
	 * 支付服务费
	 *
	 */
	@OnClick(R.id.btnPaySeviceFee)
	private void btnPaySeviceFeeOnClick(View v) {
		Intent intent;
		intent = new Intent(this, PayBiddingActivity.class);
		// The service-fee order uses mBidNo as its order id. A successful result hides the fee
		// button.
		intent.putExtra("orderid", mBidNo);
		intent.putExtra("subject", "服务费");

		intent.putExtra("price", mBidDetailEntity.getService_fee());
		intent.putExtra("payurl", "https://bid.shipping-portal.example/index/dopay");
		startActivityForResult(intent, REQUESTCODE_PAYSERVICEFEE);
	}
	
	/**
	 * 
	 * 托运保证金
	 *
	 */
	@OnClick(R.id.btnBuyerDepositPay)
	private void btnBuyerDepositPay(View v) {
		Intent intent;
		// 支付保证金
		intent = new Intent(this, PayBiddingActivity.class);
		// The deposit order takes its id from the loaded entity rather than from mBidNo.
		intent.putExtra("orderid", mBidDetailEntity.getBid_no());
		intent.putExtra("subject", "托运保证金");

		intent.putExtra("price", mBidDetailEntity.getSeller_deposit());
		intent.putExtra("payurl", "https://bid.shipping-portal.example/index/dopay");
		// Started without a request code, so onActivityResult never reacts to a deposit payment.
		startActivity(intent);
	}
	
	/**
	 * 
	 * 加载具体标单详情数据
	 * @param bitNo
	 *
	 */
	private void loadBidDetailData(String bitNo) {
		// Posts from=app and bid_no as a form. It sends Connection: close and the session cookie
		// taken from ApiClient.
		String strUrl="https://bid.shipping-portal.example/index/biddetail";
		RequestBody formBody = new FormEncodingBuilder()
	    .add("from","app")
	    .add("bid_no",bitNo)
	    .build();

		Request request = new Request.Builder()
		.url(strUrl)
		.post(formBody)
		.addHeader("Connection", "close")
		.addHeader("Cookie",ApiClient.getCookie())
		.build();
	try {
		// The callbacks do not touch views. Every outcome is packed into a Message and handed to
		// mHandler.
		OkHttpUtil.enqueue(false,request, new Callback(){
			@Override
			public void onFailure(Request request, IOException ioe) {
					Message msg = new Message();
					msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
					msg.obj = DataTools.getHttpErrorMsg(ioe.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n"+ioe.getMessage());
			}
		
			@Override
			public void onResponse(Response response) throws IOException {
				// A non-200 status sends the FAIL code with the HTTP reason phrase and closes the
				// body. A 200 reply has its body read once as a string.
				if (response.code()==200){
					String strResult = response.body().string();
					Message msg = new Message();
					try {
						JSONObject allresult = new JSONObject(strResult);
						// getString throws JSONException when a key is absent, which leads to the
						// ERR code. A code of "0" means success and anything else sends
						// NO_BID_DETAIL.
						String code = allresult.getString("code");
						String message = allresult.getString("msg");
						
						if ( code!=null && code.equals("0")){
							String strData = allresult.getString("data");
							Gson gson = new Gson();  
							// The entity is replaced before the message is sent, so the handler
							// reads the new data when it fills the views.
							mBidDetailEntity = gson.fromJson(strData, new TypeToken<BidDetailEntity>() {}.getType()); 
							msg.what = MSGWHAT_HAVE_BID_DETAIL;
						}else{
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
				}else{
					Message msg = new Message();
					msg.what = MSGWHAT_GET_BIDDETAIL_FAIL;
					msg.obj = response.message();
					response.body().close();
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
	 * 显示底部按钮
	 * 
	 */
	private void showBtnVisible(int showBtnNo) {
		// At most one of the fee and deposit buttons is visible. SHOWBTN_ATTEND_BID or any other
		// number hides both.
		mBtnPaySeviceFee.setVisibility(showBtnNo==SHOWBTN_PAY_SERVICEFEE?View.VISIBLE:View.GONE);
		mBtnBuyerDepositPay.setVisibility(showBtnNo==SHOWBTN_PAY_BAIL?View.VISIBLE:View.GONE);
	}
	
	/** 根据状态显示不同的按钮 */
	private void showBtnForStatus(String buyerUin,int status) {
		// Status 100 shows the fee button and 104 shows the deposit button. Status 300 hides both
		// only for a non-publisher who has not attended. Any other status leaves the current
		// visibility unchanged.
		switch (status) {

		case 100:
			showBtnVisible(SHOWBTN_PAY_SERVICEFEE);
			break;
		case 104:
			showBtnVisible(SHOWBTN_PAY_BAIL);
			break;
		case 300:
			// 不是自己发布的且未参加过竞标
			if (!buyerUin.equalsIgnoreCase(AppContext.getApp().getUin()) && !mHadAttend) {
				showBtnVisible(SHOWBTN_ATTEND_BID);
			}
			break;
			default:
				break;
		}
	}
	
	/**
	 * 
	 * 根据状态计算取消类型
	 * @param curStatus
	 * @return
	 *
	 */
	public static int getCancelType(int curStatus){
		// Maps statuses 100 to 105 to 1, status 300 to 2 and everything else to 0. For example,
		// 103 gives 1 and 200 gives 0.
		int canceltype = 0;
		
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
		}
		return canceltype;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled screen changes nothing. A finished edit
		// reloads the detail so the views show the updated data.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUESTCODE_ATTENDBID: 
				// 参加竞标成功
				mBtnAttendBid.setVisibility(View.GONE);
				break;
			case REQUESTCODE_PAYSERVICEFEE:
				// 支付平台服务费
				mBtnPaySeviceFee.setVisibility(View.GONE);
				break;
			case REQUESTCODE_EDITBID:
				loadBidDetailData(mBidNo);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
