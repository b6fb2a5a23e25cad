/*
 * Shows the outcome of a won bid for either the ship owner or the consignor, and manages that
 * user's three contract photos. onCreate reads its parameters from the saved state or the
 * launching Intent. initData then derives mBidNo, which every request needs. Next, two background
 * HTTP calls fetch the bid detail and the counterpart's contact details. Each network callback
 * runs off the UI thread and only posts a Message code to mHandler. mHandler then updates fields
 * and views on the main thread. Photo picks come back through onActivityResult, are saved locally
 * and uploaded at once, while mIsLoading keeps upload and reset from overlapping.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.talsatix.app.AppContext;
import com.talsatix.bean.BidDetailEntity;
import com.talsatix.bean.ContactInfoEntity;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.Constants;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.talsatix.view.PhotoSelectDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞标结果界面：显示成交信息，上传、查看和重置合同照片。
 */
public class BidResultActivity extends Activity {

	/**
	 * 需要菜单
	 */
	private boolean mNeedMenu = false;

	/** 我的标的信息 */
	private MyBidInfoEntity mMyBidInfo = null;
	
	/**船东名称*/
	private String mShipOwnerName = "";
	
	/**船东手机号*/
	private String mShipOwnerPhone = "";
	
	/**货主名称*/
	private String mConsignorName = "";
	
	/**货主手机号*/
	private String mConsignorPhone = "";
	
	/**服务人员名称*/
	private String mServicePerson = "";
	
	/**服务人员电话号码*/
	private String mServicePhone = "";
	
	/**true	船东,false	货主*/
	private boolean mIsShipOwner = false;
	
	/** 竞标号 */
	private String mBidNo = null;
	/**标单详情实体*/
	private BidDetailEntity mBidDetailEntity = null;
	/**合同照片1的存储路径*/
	private String mUrlContactPhoto1 = "";
	/**合同照片2的存储路径*/
	private String mUrlContactPhoto2 = "";
	/**合同照片3的存储路径*/
	private String mUrlContactPhoto3 = "";
	/**选择合同照片1*/
	public static final int REQUESTCODE_GETCONTACTPHOTO1 = 1;
	/**选择合同照片2*/
	public static final int REQUESTCODE_GETCONTACTPHOTO2 = 2;
	/**选择合同照片3*/
	public static final int REQUESTCODE_GETCONTACTPHOTO3 = 3;
	/**合同实施拍照或选取的合同照片的宽度*/
	public static final int CONTACT_PHOTO_WIDTH = 720; 
	/**合同实施拍照或选取的合同照片的高度*/
	public static final int CONTACT_PHOTO_HEIGHT = 960;
	/**
	 * Set before an upload or reset request and cleared by mHandler on any message it handles.
	 * While true, uploadContact and resetContact return without sending anything.
	 */
	private boolean mIsLoading = false;

	//region ViewInject
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	/**
	 * Hidden by default and made visible only when the caller passes needMenu, so the popup menu
	 * is reachable only from screens that ask for it.
	 */
	@ViewInject(R.id.righttop_menu)
	private TextView mRightTopMenu;
	@ViewInject(R.id.tvFinalUserInfo)
	private TextView mTvFinalUserInfo;
	@ViewInject(R.id.tvServicePersonnel)
	private TextView mTvServicePersonnel;
	/**货主	合同照片1*/
	@ViewInject(R.id.ivConsignorContact1)
	private ImageView mIvConsignorContact1;
	/**货主	合同照片2*/
	@ViewInject(R.id.ivConsignorContact2)
	private ImageView mIvConsignorContact2;
	/**货主	合同照片3*/
	@ViewInject(R.id.ivConsignorContact3)
	private ImageView mIvConsignorContact3;
	/**船东	合同照片1*/
	@ViewInject(R.id.ivShipperContact1)
	private ImageView mIvShipperContact1 ;
	/**船东	合同照片2*/
	@ViewInject(R.id.ivShipperContact2)
	private ImageView mIvShipperContact2 ;
	/**船东	合同照片3*/
	@ViewInject(R.id.ivShipperContact3)
	private ImageView mIvShipperContact3;
	/**重置按钮区域*/
	@ViewInject(R.id.llBtnReset)
	private LinearLayout mLlBtnReset;
	/**船东	合同照片区域*/
	@ViewInject(R.id.llShipperContact)
	private LinearLayout mLlShipperContact;
	/**货主	合同照片区域*/
	@ViewInject(R.id.llConsignorContact)
	private LinearLayout mLlConsignorContact;
	//endregion
	
	//region 标准调用函数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must be injected before initView touches them, and parameters
		// must be loaded before initData reads mMyBidInfo.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bidresult);
		ViewUtils.inject(this);
		
		// A non-null bundle means the activity is being recreated, so fields come from the saved
		// state and the Intent extras are ignored.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}

		// mBidNo is never saved in the bundle; it is derived again here from mMyBidInfo on every
		// create. If mMyBidInfo is null it stays null, and both loaders below then skip their
		// requests.
		initData();
		initView();
		
		// Both loads are sent without waiting for each other. Their replies can reach mHandler in
		// either order, and each reply updates a different part of the screen.
		loadBidDetailData(mBidNo);
		loadContactData(mBidNo, mIsShipOwner);
	}

	/** 本界面被打断 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the role flags, the bid info and the three local photo paths survive recreation.
		// mBidDetailEntity is not stored and is fetched again by onCreate.
		outState.putBoolean("mNeedMenu", mNeedMenu);
		outState.putBoolean("mIsShipOwner", mIsShipOwner);
		outState.putSerializable("mMyBidInfo", mMyBidInfo);
		outState.putString("mUrlContactPhoto1", mUrlContactPhoto1);
		outState.putString("mUrlContactPhoto2", mUrlContactPhoto2);
		outState.putString("mUrlContactPhoto3", mUrlContactPhoto3);
	}

	/** 恢复因其他界面打断而退出的参数 */
	private void restoreParam(Bundle savedInstanceState) {
		// Each key falls back to false or an empty string, so a bundle missing a key restores the
		// same defaults the fields start with.
		mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
		mIsShipOwner = savedInstanceState.getBoolean("mIsShipOwner", false);
		mMyBidInfo = (MyBidInfoEntity) savedInstanceState.getSerializable("mMyBidInfo");
		mUrlContactPhoto1 = savedInstanceState.getString("mUrlContactPhoto1", "");
		mUrlContactPhoto2 = savedInstanceState.getString("mUrlContactPhoto2", "");
		mUrlContactPhoto3 = savedInstanceState.getString("mUrlContactPhoto3", "");
	}

	/** 载入本界面需要的参数 */
	private void loadParam() {
		Intent intent = getIntent();
		// needMenu and isShipOwner both default to false, so a caller that omits isShipOwner opens
		// the consignor view.
		mNeedMenu = intent.getBooleanExtra("needMenu", false);
		mIsShipOwner = intent.getBooleanExtra("isShipOwner", false);
		
		if (intent.hasExtra("mybidinfo")) {
			mMyBidInfo = (MyBidInfoEntity) intent.getSerializableExtra("mybidinfo");
		}
	}

	private void initData() {
		if(mMyBidInfo != null) {
			mBidNo = mMyBidInfo.getBid_no();
		}
	}

	/**
	 * Greys the counterpart's three photo slots with the empty-photo background, because the
	 * current user can only view those photos, never add them.
	 */
	private void initView() {
		mTvTitle.setText(STR_TITLE + mMyBidInfo.getBid_no());
		
		if (mNeedMenu) {
			mRightTopMenu.setVisibility(View.VISIBLE);
		}
		
		if(mIsShipOwner) {
			mIvConsignorContact1.setBackgroundResource(R.drawable.wr_bg_photo_null);
			mIvConsignorContact2.setBackgroundResource(R.drawable.wr_bg_photo_null);
			mIvConsignorContact3.setBackgroundResource(R.drawable.wr_bg_photo_null);
		} else {
			mIvShipperContact1.setBackgroundResource(R.drawable.wr_bg_photo_null);
			mIvShipperContact2.setBackgroundResource(R.drawable.wr_bg_photo_null);
			mIvShipperContact3.setBackgroundResource(R.drawable.wr_bg_photo_null);
		}
	}
	//endregion
	
	/**返回*/
	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
	
	/**右上方菜单按钮*/
	@OnClick(R.id.righttop_menu)
	private void popupMenuOnClick(View v) {

		// A fresh popup is built on every tap, so its item set always follows the current role:
		// variant 1 for a ship owner, 3 for a consignor.
		mMyBidMenu = null;
		int menuItemNo;
		if (mIsShipOwner) {
			menuItemNo = 1;
		} else {
			menuItemNo = 3;
		}
		mMyBidMenu = new MyBidMenuPopupWindow(menuItemNo, BidResultActivity.this, menuItemOnClick);
		// Anchored to the window's top-right corner, offset 10 px from the right and 140 px from
		// the top.
		mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.TOP | Gravity.RIGHT, 10, 140);
	}
	
	/**货主合同照片1*/
	@OnClick(R.id.ivConsignorContact1)
	private void ivConsignorContact1OnClick(View v) {
		//如果有合同照片，直接显示
		if(mBidDetailEntity != null && mBidDetailEntity.getSeller_contract_arr().size() > 0) {
			// The viewer is chosen only when the consignor list holds at least one photo, and it
			// gets the whole list with this slot's index. For example, with two photos stored,
			// slots one and two open the viewer, while slot three falls through to the picker.
			Intent intent = new Intent(this, ImageShowActivity.class);
			intent.putStringArrayListExtra("photos", mBidDetailEntity.getSeller_contract_arr());
			intent.putExtra("currentitem", 0);
			startActivity(intent);
		} else if(!mIsShipOwner) { //否则，非船东都可以点击
			// Reached when the slot has no server photo. Only the consignor may pick one, so a
			// ship owner's tap on an empty consignor slot does nothing.
			selectContactPhoto(REQUESTCODE_GETCONTACTPHOTO1, mUrlContactPhoto1);
		}
	}
	
	/**货主合同照片2*/
	@OnClick(R.id.ivConsignorContact2)
	private void ivConsignorContact2OnClick(View v) {
		//如果有合同照片，直接显示
		if(mBidDetailEntity != null && mBidDetailEntity.getSeller_contract_arr().size() > 1) {
			Intent intent = new Intent(this, ImageShowActivity.class);
			intent.putStringArrayListExtra("photos", mBidDetailEntity.getSeller_contract_arr());
			intent.putExtra("currentitem", 1);
			startActivity(intent);
		} else if(!mIsShipOwner) { //否则，非船东都可以点击
			selectContactPhoto(REQUESTCODE_GETCONTACTPHOTO2, mUrlContactPhoto2);
		}
	}
	
	/**货主合同照片3*/
	@OnClick(R.id.ivConsignorContact3)
	private void ivConsignorContact3OnClick(View v) {
		//如果有合同照片，直接显示
		if(mBidDetailEntity != null && mBidDetailEntity.getSeller_contract_arr().size() > 2) {
			Intent intent = new Intent(this, ImageShowActivity.class);
			intent.putStringArrayListExtra("photos", mBidDetailEntity.getSeller_contract_arr());
			intent.putExtra("currentitem", 2);
			startActivity(intent);
		} else if(!mIsShipOwner) { //否则，非船东都可以点击
			selectContactPhoto(REQUESTCODE_GETCONTACTPHOTO3, mUrlContactPhoto3);
		}

	}
	
	/**船东合同照片1*/
	@OnClick(R.id.ivShipperContact1)
	private void ivShipperContact1OnClick(View v) {
		//如果有合同照片，直接显示
		if(mBidDetailEntity != null && mBidDetailEntity.getBuyer_contract_arr().size() > 0) {
			Intent intent = new Intent(this, ImageShowActivity.class);
			intent.putStringArrayListExtra("photos", mBidDetailEntity.getBuyer_contract_arr());
			intent.putExtra("currentitem", 0);
			startActivity(intent);
		} else if(mIsShipOwner) { //否则，仅船东可以点击
			// Uses the same request codes and local path fields as the consignor slots, since only
			// one role can pick photos on a given screen.
			selectContactPhoto(REQUESTCODE_GETCONTACTPHOTO1, mUrlContactPhoto1);
		}
	}
	
	/**船东合同照片2*/
	@OnClick(R.id.ivShipperContact2)
	private void ivShipperContact2OnClick(View v) {
		//如果有合同照片，直接显示
		if(mBidDetailEntity != null && mBidDetailEntity.getBuyer_contract_arr().size() > 1) {
			Intent intent = new Intent(this, ImageShowActivity.class);
			intent.putStringArrayListExtra("photos", mBidDetailEntity.getBuyer_contract_arr());
			intent.putExtra("currentitem", 1);
			startActivity(intent);
		} else if(mIsShipOwner) { //否则，仅船东可以点击
			selectContactPhoto(REQUESTCODE_GETCONTACTPHOTO2, mUrlContactPhoto2);
		}
	}
	
	/**船东合同照片3*/
	@OnClick(R.id.ivShipperContact3)
	private void ivShipperContact3OnClick(View v) {
		//如果有合同照片，直接显示
		if(mBidDetailEntity != null && mBidDetailEntity.getBuyer_contract_arr().size() > 2) {
			Intent intent = new Intent(this, ImageShowActivity.class);
			intent.putStringArrayListExtra("photos", mBidDetailEntity.getBuyer_contract_arr());
			intent.putExtra("currentitem", 2);
			startActivity(intent);
		} else if(mIsShipOwner) { //否则，仅船东可以点击
			selectContactPhoto(REQUESTCODE_GETCONTACTPHOTO3, mUrlContactPhoto3);
		}
	}
	
	/**重置*/
	@OnClick(R.id.btnReset)
	private void btnResetOnClick(View v) {
		//清除当前用户所上传的合同照片
		resetContact();
	}

	/** 我的标的右上角下拉菜单 */
	MyBidMenuPopupWindow mMyBidMenu;
	/**
	 * Dispatches on the number stored in each menu item's tag. Item 1 opens the online bid detail
	 * by bid number; item 2 opens the bidding screen with the full bid info; any other number only
	 * shows a toast with that number.
	 */
	private View.OnClickListener menuItemOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The tag is turned into text and parsed. A tag of "2" becomes 2 and selects the
			// bidding screen; a non-numeric tag would make parseInt throw NumberFormatException.
			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));
			
			switch (menuItemNo) {
				case 1:
					Intent intent = new Intent(BidResultActivity.this, OnlineBidDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("bidno", mMyBidInfo.getBid_no());
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 2:
					Intent intent2 = new Intent(BidResultActivity.this, BidBiddingActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("mybidinfo", mMyBidInfo);
					intent2.putExtras(bundle2);
					startActivity(intent2);
					break;
	
				default:
					UIUtil.showToast(BidResultActivity.this, "menuitemNo: " + menuItemNo);
					break;
			}

			// Closes the popup after any item, including the default case, so the menu never stays
			// open after a choice.
			mMyBidMenu.dismiss();
		}
	};

	//region Handler异步操作
	/**已获得标单详情*/
	private final static int MSGWHAT_HAVE_BID_DETAIL = 1;
	/**未获得标单详情*/
	private final static int MSGWHAT_NO_BID_DETAIL = 2;
	/**获取标单详情失败*/
	private final static int MSGWHAT_GET_BIDDETAIL_FAIL = 3;
	/**获取标单详情错误*/
	private final static int MSGWHAT_GET_BIDDETAIL_ERR = 4;
	/**获取联系人信息成功*/
	private final static int MSGWHAT_GET_CONTACT_SUCCESS = 5;
	/**获取联系人信息失败*/
	private final static int MSGWHAT_GET_CONTACT_FAIL = 6;
	/**获取联系人信息错误*/
	private final static int MSGWHAT_GET_CONTACT_ERR = 7;
	/**合同上传成功*/
	private final static int MSGWHAT_CONTACT_UPLOAD_SUCCESS = 8;
	/**合同上传失败*/
	private final static int MSGWHAT_CONTACT_UPLOAD_FAIL = 9;
	/**合同上传错误*/
	private final static int MSGWHAT_CONTACT_UPLOAD_ERR = 10;
	/**重置合同照片成功*/
	private final static int MSGWHAT_CONTACT_RESET_SUCCESS = 11;
	/**重置合同照片失败*/
	private final static int MSGWHAT_CONTACT_RESET_FAIL = 12;
	/**重置合同照片错误*/
	private final static int MSGWHAT_CONTACT_RESET_ERR = 13;
	
	/**后台调用处理句柄*/
	final Handler mHandler = new Handler() {
		// Created during instance setup on the main thread, so messages posted from the OkHttp
		// callback threads are handled on the UI thread. That makes it safe to touch views here.
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message code, including the detail and contact replies, so any reply
			// clears the loading flag and dismisses the progress dialog, even one that was not
			// shown for that request.
			mIsLoading = false;
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_HAVE_BID_DETAIL://已获得标单详情
				// Stored first so the photo click handlers can later choose between viewing and
				// picking.
				mBidDetailEntity = (BidDetailEntity)msg.obj;
				showBidDetailData();
				break;
			case MSGWHAT_NO_BID_DETAIL://未获得标单详情
				UIUtil.showToast(BidResultActivity.this, "无标书数据");
				break;
			case MSGWHAT_GET_BIDDETAIL_FAIL://获取标单详情失败
				UIUtil.showToast(BidResultActivity.this, "获取标单详情失败！\n失败原因：" + msg.obj);
				break;
			case MSGWHAT_GET_BIDDETAIL_ERR://获取标单详情错误
				UIUtil.showToast(BidResultActivity.this, "获取标单详情发生故障！\n故障原因：" + msg.obj);
				break;
			case MSGWHAT_GET_CONTACT_SUCCESS://获取联系人信息成功
				ContactInfoEntity contactInfo = (ContactInfoEntity)msg.obj;
				String txtStr;
				if(mIsShipOwner) {
					// The bid price string is parsed to a Double and printed with two decimals.
					// For example, "350" becomes 350.00. The per-ton suffix is left out when the
					// goods type equals 17. The contact name and mobile fill the last two slots.
					txtStr = String.format(TEXT_FORMAT_SHIPOWNER_INFO, Double.valueOf(mMyBidInfo.getBid_price()), mMyBidInfo.getGoods_type() == 17 ? "" : "/吨", contactInfo.getUserName(), contactInfo.getMobile());
				} else {
					// The consignor layout puts the counterpart's name and mobile first, then the
					// price. A price of "1200.5" with goods type 3 reads 1200.50元/吨.
					txtStr = String.format(TEXT_FORMAT_CONSIGNOR_INFO, contactInfo.getUserName(), contactInfo.getMobile(), Double.valueOf(mMyBidInfo.getBid_price()), mMyBidInfo.getGoods_type() == 17 ? "" : "/吨");
				}
				
				// The format strings carry font and line-break tags, so they are parsed as HTML to
				// show coloured text instead of raw markup.
				Spanned spt = Html.fromHtml(txtStr);
				mTvFinalUserInfo.setText(spt);
				break;
			case MSGWHAT_GET_CONTACT_FAIL://获取联系人信息失败
				UIUtil.showToast(BidResultActivity.this, "获取联系人信息失败！\n失败原因：" + msg.obj);
				break;
			case MSGWHAT_GET_CONTACT_ERR://获取联系人信息错误
				UIUtil.showToast(BidResultActivity.this, "获取联系人信息发生故障！\n故障原因：" + msg.obj);
				break;
			case MSGWHAT_CONTACT_UPLOAD_SUCCESS://合同上传成功
				BaseTools.showTipsDialog(BidResultActivity.this, "合同上传", "合同上传成功");
				break;
			case MSGWHAT_CONTACT_UPLOAD_FAIL://合同上传失败
				BaseTools.showTipsDialog(BidResultActivity.this, "合同上传", msg.obj.toString());
				break;
			case MSGWHAT_CONTACT_UPLOAD_ERR://合同上传错误
				BaseTools.showTipsDialog(BidResultActivity.this, "合同上传", msg.obj.toString());
				break;
			case MSGWHAT_CONTACT_RESET_SUCCESS://重置合同照片成功
				BaseTools.showTipsDialog(BidResultActivity.this, "重置合同照片", "重置合同照片成功");
				// Clears only local state for the current role. The role's list in
				// mBidDetailEntity is emptied, so later taps on those slots open the picker
				// instead of the viewer showing removed photos.
				mUrlContactPhoto1 = "";
				mUrlContactPhoto2 = "";
				mUrlContactPhoto3 = "";
				if(mIsShipOwner) {
					mIvShipperContact1.setImageBitmap(null);
					mIvShipperContact2.setImageBitmap(null);
					mIvShipperContact3.setImageBitmap(null);
					// The detail reply may not have arrived yet. In that case only the fields and
					// images are cleared, and a later detail reply fills the lists again from the
					// server.
					if(mBidDetailEntity != null) {
						mBidDetailEntity.setBuyer_contract("");
						mBidDetailEntity.setBuyer_contract_arr(new ArrayList<String>());
					}
				} else {
					mIvConsignorContact1.setImageBitmap(null);
					mIvConsignorContact2.setImageBitmap(null);
					mIvConsignorContact3.setImageBitmap(null);
					if(mBidDetailEntity != null) {
						mBidDetailEntity.setSeller_contract("");
						mBidDetailEntity.setSeller_contract_arr(new ArrayList<String>());
					}
				}
				break;
			case MSGWHAT_CONTACT_RESET_FAIL://重置合同照片失败
				BaseTools.showTipsDialog(BidResultActivity.this, "重置合同照片", msg.obj.toString());
				break;
			case MSGWHAT_CONTACT_RESET_ERR://重置合同照片错误
				BaseTools.showTipsDialog(BidResultActivity.this, "重置合同照片", msg.obj.toString());
				break;
			}
		};
	};
	//endregion
	
	//region HttpUtil异步调用函数
	/**取得标单详情*/
	private void loadBidDetailData(String bitNo) {
		// A null bid number sends nothing and posts nothing, so the screen keeps its empty state
		// and shows no error.
		if(bitNo != null) {
			String strUrl = "https://bid.shipping-portal.example/index/biddetail";
			RequestBody formBody = new FormEncodingBuilder()
					.add("from", "app")
					.add("bid_no", bitNo)
					.build();
			// Every request sends the session cookie from ApiClient and asks the server to close
			// the connection after the reply.
			Request request = new Request.Builder().url(strUrl)
			        .post(formBody)
			        .addHeader("Connection", "close")
			        .addHeader("Cookie", ApiClient.getCookie())
			        .build();
			try {
				// Runs asynchronously, and each branch of the callback ends by posting exactly one
				// message to mHandler.
				OkHttpUtil.enqueue(false, request, new Callback() {

					@Override
					public void onFailure(Request request, IOException exception) {
						// Transport failures such as no network are turned into a readable message
						// by DataTools and reported as the error code.
						Message msg = new Message();
						msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
						msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + exception.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						// Only HTTP 200 is parsed. Any other status becomes a fail message
						// carrying the HTTP reason phrase.
						if(response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								// getString throws JSONException when a key is missing. An absent
								// code or msg field is therefore reported through the catch as an
								// error, not as a fail.
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								// The server marks success with the code string "0". Any other
								// code is shown as a missing-detail toast.
								if (code != null && code.equals("0")) {
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									// The data field is read as a string and parsed by Gson into
									// the entity that the handler then stores in mBidDetailEntity.
									BidDetailEntity bidDetailEntity = gson.fromJson(strData, new TypeToken<BidDetailEntity>() {}.getType());
									msg.what = MSGWHAT_HAVE_BID_DETAIL;
									msg.obj = bidDetailEntity;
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
						} 
						else 
						{
							msg = new Message();
							msg.what = MSGWHAT_GET_BIDDETAIL_FAIL;
							msg.obj = response.message();
							// The body is closed here because string() is never called on this
							// branch. string() would read the body and close it.
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				// Catches exceptions thrown synchronously by enqueue itself, and reports them with
				// the same error code as transport failures.
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}

	/**取得货主/船东信息*/
	private void loadContactData(String bitNo, boolean isShipOwner) {
		if(bitNo != null) {
			String strUrl = "https://bid.shipping-portal.example/index/getconcactinfo";
			RequestBody formBody = new FormEncodingBuilder()
					.add("from", "app")
					.add("bid_no", bitNo)
					.add("type", isShipOwner ? "1" : "0")
					.build();
			Request request = new Request.Builder().url(strUrl)
			        .post(formBody)
			        .addHeader("Connection", "close")
			        .addHeader("Cookie", ApiClient.getCookie())
			        .build();
			try {
				OkHttpUtil.enqueue(false, request, new Callback() {

					@Override
					public void onFailure(Request request, IOException exception) {
						Message msg = new Message();
						msg.what = MSGWHAT_GET_CONTACT_ERR;
						msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + exception.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						if(response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								// A non-zero code is reported with the server's msg text as a
								// fail, the same code used for a non-200 HTTP status.
								if (code != null && code.equals("0")) {
								String strData = allresult.getString("data");
								Gson gson = new Gson();
								ContactInfoEntity contactInfo = gson.fromJson(strData, new TypeToken<ContactInfoEntity>() {}.getType());
									msg.what = MSGWHAT_GET_CONTACT_SUCCESS;
									msg.obj = contactInfo;
								} else {
									msg.what = MSGWHAT_GET_CONTACT_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);
								
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_GET_CONTACT_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} 
						else 
						{
							msg = new Message();
							msg.what = MSGWHAT_GET_CONTACT_FAIL;
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_GET_CONTACT_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
	//endregion
	
	//region 点击图标激发的函数
	/**
	 * 选择或加一张合同照片
	 * @param requestCode	调用相机取照的请求代码
	 * @param goodsPhotoPath	当前合同照片路径
	 */
	private void selectContactPhoto(int requestCode, String goodsPhotoPath) {
		// Opens the photo picker for one slot. It passes the slot's current local path, so the
		// picker can offer deleting or re-uploading it, plus the target size of 720 by 960.
		Intent intent = new Intent(this, PhotoSelectDialog.class);
		intent.putExtra("photoname", goodsPhotoPath);
		intent.putExtra("width", CONTACT_PHOTO_WIDTH);
		intent.putExtra("height", CONTACT_PHOTO_HEIGHT);
		intent.putExtra("needrawpic", false);
		// The request code (1 to 3) comes back unchanged in onActivityResult and picks which slot
		// and path field to update.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 由PhotoSelectDialog回调后，解析传回的数据
	 * @param requestCode	请求代码
	 * @param resultCode	结果代码
	 * @param data	返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick returns a result other than RESULT_OK and leaves every slot
		// as it was.
		if (resultCode == RESULT_OK) {
			// Three outcomes per slot: delete removes the local file and the image, re-upload
			// sends the existing local file again, and otherwise the returned image is shown,
			// saved and uploaded.
			boolean delFlag = data.getBooleanExtra("delflag", false);
			boolean reuploadFlag = data.getBooleanExtra("reuploadflag", false);//重贴照片标示
			switch (requestCode) {
			case REQUESTCODE_GETCONTACTPHOTO1:
				// Deletion only removes the local copy and clears the view. No request is sent
				// here, so a photo already on the server stays until the reset button is used.
				if (delFlag) {
					FileHelper.deleteFile(mUrlContactPhoto1);
					mUrlContactPhoto1 = "";
					if(mIsShipOwner) {
						mIvShipperContact1.setImageBitmap(null);
					} else {
						mIvConsignorContact1.setImageBitmap(null);
					}
				} else if (reuploadFlag) {
					// Re-sends the path stored earlier for this slot. If that path is empty,
					// uploadContact still posts the bid number, but without any file part.
					uploadContact(mUrlContactPhoto1);
				} else {
					// The role picks which row of image views shows the new photo, matching the
					// row that the click handlers allow for that role.
					if(mIsShipOwner) {
						dispContactPhoto(requestCode, data, mIvShipperContact1);
					} else {
						dispContactPhoto(requestCode, data, mIvConsignorContact1);
					}
				}
				break;
			case REQUESTCODE_GETCONTACTPHOTO2:
				if (delFlag) {
					FileHelper.deleteFile(mUrlContactPhoto2);
					mUrlContactPhoto2 = "";
					if(mIsShipOwner) {
						mIvShipperContact2.setImageBitmap(null);
					} else {
						mIvConsignorContact2.setImageBitmap(null);
					}
				} else if (reuploadFlag) {
					uploadContact(mUrlContactPhoto2);
				} else {
					if(mIsShipOwner) {
						dispContactPhoto(requestCode, data, mIvShipperContact2);
					} else {
						dispContactPhoto(requestCode, data, mIvConsignorContact2);
					}
				}
				break;
			case REQUESTCODE_GETCONTACTPHOTO3:
				if (delFlag) {
					FileHelper.deleteFile(mUrlContactPhoto3);
					mUrlContactPhoto3 = "";
					if(mIsShipOwner) {
						mIvShipperContact3.setImageBitmap(null);
					} else {
						mIvConsignorContact3.setImageBitmap(null);
					}
				} else if (reuploadFlag) {
					uploadContact(mUrlContactPhoto3);
				} else {
					if(mIsShipOwner) {
						dispContactPhoto(requestCode, data, mIvShipperContact3);
					} else {
						dispContactPhoto(requestCode, data, mIvConsignorContact3);
					}
				}
				break;
			}
		}

		// Called after the local handling so the platform still sees every result, including those
		// with other request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 从Intent中获得图片文件，显示之
	 * @param requestCode 请求代码。
	 * @param data	启动设备中的Intent程序时返回的Intent
	 * @param ivPhoto	显示合同照片图标
	 */
	private void dispContactPhoto(int requestCode, Intent data, ImageView ivPhoto) {
		// The image comes from the returned Uri when there is one, read through MediaStore.
		// Otherwise it comes from the bitmap in the "data" extra.
		if (data != null) {
			Uri mImageCaptureUri = data.getData();

			Bitmap image = null;
			if (mImageCaptureUri != null) {
				try {
					image = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
				} catch (Exception e) {
					e.printStackTrace();
					// A read failure leaves image null, so nothing is saved, shown or uploaded for
					// this pick.
					UIUtil.showToast(BidResultActivity.this, "图片读取失败，请重新选择");
				}
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					image = extras.getParcelable("data");
				}
			}
			// The file name is built from the current user's uin and is the same path used for
			// both the save and the upload.
			String photoName = FileHelper.getGoodsPhotoFilename(AppContext.getApp().getUin());
			// The view, the path field and the upload are all gated on a successful save, so a
			// slot never points at a file that was not written.
			if (image != null && FileHelper.savePhotoToFile(image, photoName)) {
				ivPhoto.setImageBitmap(image);
				// Each request code stores the new path in its own field and uploads at once.
				// There is no separate confirm step.
				switch (requestCode) {
				case REQUESTCODE_GETCONTACTPHOTO1:
					mUrlContactPhoto1 = photoName;
					uploadContact(mUrlContactPhoto1);
					break;
				case REQUESTCODE_GETCONTACTPHOTO2:
					mUrlContactPhoto2 = photoName;
					uploadContact(mUrlContactPhoto2);
					break;
				case REQUESTCODE_GETCONTACTPHOTO3:
					mUrlContactPhoto3 = photoName;
					uploadContact(mUrlContactPhoto3);
					break;
				}
			}
		}
	}

	/**
	 * 向服务器上传合同照片
	 * @param urlContact	三张合同照片中任一张的路径
	 */
	private void uploadContact(String urlContact) {
		// A tap while another upload or reset is pending is dropped silently. The photo stays
		// shown locally but is not sent.
		if(!mIsLoading) {
			mIsLoading = true;
			BaseTools.showProgressDialog(this, "正在上传合同，请稍后...");
			String strUrl = "https://bid.shipping-portal.example/index/doaddht";
			MultipartBuilder builder = new MultipartBuilder();  
			builder.type(MultipartBuilder.FORM);
			builder.addFormDataPart("from", "app");
			builder.addFormDataPart("bid_no", mBidNo);
			// Sends a single file under the part name id_a, with the local path as its file name.
			// No slot number is sent, so the server receives the same part name for every slot.
			if(!StringUtils.isEmpty(urlContact)) {
				builder.addFormDataPart("id_a", urlContact, RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(urlContact)));
			}
			RequestBody formBody = builder.build();
			Request request = new Request.Builder().url(strUrl)
			        .post(formBody)
			        .addHeader("Connection", "close")
			        .addHeader("Cookie", ApiClient.getCookie())
			        .build();
			try {
				// Unlike the detail and contact loads, this call passes true as OkHttpUtil's first
				// argument.
				OkHttpUtil.enqueue(true, request, new Callback() {

					@Override
					public void onFailure(Request request, IOException exception) {
						Message msg = new Message();
						msg.what = MSGWHAT_CONTACT_UPLOAD_ERR;
						msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + exception.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						if(response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								// A zero code marks success and any other code marks failure. In
								// both cases the server's msg text travels to the handler.
								if (code != null && code.equals("0")) {
									msg.what = MSGWHAT_CONTACT_UPLOAD_SUCCESS;
								} else {
									msg.what = MSGWHAT_CONTACT_UPLOAD_FAIL;
								}
								// On failure the handler shows this msg text in a dialog. On
								// success it shows a fixed message instead.
								msg.obj = message;
								mHandler.sendMessage(msg);
								
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_CONTACT_UPLOAD_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} 
						else 
						{
							msg = new Message();
							msg.what = MSGWHAT_CONTACT_UPLOAD_FAIL;
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_CONTACT_UPLOAD_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**重置当前用户上传的合同照片*/
	private void resetContact() {
		// Shares the mIsLoading gate with uploadContact, so a reset cannot start while an upload
		// is pending, and the other way round.
		if(!mIsLoading) {
			mIsLoading = true;
			BaseTools.showProgressDialog(this, "正在重置合同照片，请稍后...");
			String strUrl = "https://bid.shipping-portal.example/index/resetht";
			MultipartBuilder builder = new MultipartBuilder();  
			builder.type(MultipartBuilder.FORM);
			builder.addFormDataPart("from", "app");
			// Only the bid number is sent. The server decides which contract photos to clear for
			// the session user. Local paths and images are cleared only after a success reply.
			builder.addFormDataPart("bid_no", mBidNo);
			RequestBody formBody = builder.build();
			Request request = new Request.Builder().url(strUrl)
			        .post(formBody)
			        .addHeader("Connection", "close")
			        .addHeader("Cookie", ApiClient.getCookie())
			        .build();
			try {
				OkHttpUtil.enqueue(true, request, new Callback() {

					@Override
					public void onFailure(Request request, IOException exception) {
						Message msg = new Message();
						msg.what = MSGWHAT_CONTACT_RESET_ERR;
						msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + exception.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						if(response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								if (code != null && code.equals("0")) {
									msg.what = MSGWHAT_CONTACT_RESET_SUCCESS;
								} else {
									msg.what = MSGWHAT_CONTACT_RESET_FAIL;
								}
								msg.obj = message;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_CONTACT_RESET_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} 
						else 
						{
							msg = new Message();
							msg.what = MSGWHAT_CONTACT_RESET_FAIL;
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_CONTACT_RESET_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
	//endregion
	
	//region 显示图标
	public final static String TEXT_FORMAT_SERVICE_PERSON_INFO = "水陆联运网工作人员<br><font color='#1479ad'>%s</font>，电话<font color='#1479ad'>%s</font>将全程为您服务";
	public final static String STR_TITLE = "竞单号: ";
	/**货主-显示的用户内容格式*/
	public final static String TEXT_FORMAT_CONSIGNOR_INFO = "船东<font color='#1479ad'>%s</font>，手机<font color='#1479ad'>%s</font><br>以<font color='#1479ad'>%.2f元%s</font>的运价竞标成功。";
	/**船东-显示的用户内容格式*/
	public final static String TEXT_FORMAT_SHIPOWNER_INFO = "恭喜您以<font color='#1479ad'>%.2f元%s</font>的运价竞标成功。请联系货主<font color='#1479ad'>%s</font>，手机<font color='#1479ad'>%s</font>安排合同事宜.";
	/**
	 * Fills the service-contact line and all six photo slots from the server detail. It then
	 * applies the contract status to the current role's slots and the reset button.
	 */
	private void showBidDetailData() {
		
		mServicePerson = mBidDetailEntity.getTracker_user();
		mServicePhone = mBidDetailEntity.getTracker_tel();
		// With no tracker name the line is left unchanged, so a missing tracker never shows a
		// half-filled sentence.
		if(!StringUtils.isEmpty(mServicePerson)) {
			String txtStr = String.format(TEXT_FORMAT_SERVICE_PERSON_INFO, mServicePerson, mServicePhone);
			Spanned spt = Html.fromHtml(txtStr);
			mTvServicePersonnel.setText(spt);
		}
		
		// Each slot is filled only when its index exists and is non-null. For example, a list of
		// two photos fills slots one and two and leaves slot three empty.
		if(mBidDetailEntity.getSeller_contract_arr().size() >= 1 && mBidDetailEntity.getSeller_contract_arr().get(0) != null) {
			FileHelper.loadAbsoluteUrlPhoto(this, mIvConsignorContact1, mBidDetailEntity.getSeller_contract_arr().get(0));
		}
		if(mBidDetailEntity.getSeller_contract_arr().size() >= 2 && mBidDetailEntity.getSeller_contract_arr().get(1) != null) {
			FileHelper.loadAbsoluteUrlPhoto(this, mIvConsignorContact2, mBidDetailEntity.getSeller_contract_arr().get(1));
		}
		if(mBidDetailEntity.getSeller_contract_arr().size() >= 3 && mBidDetailEntity.getSeller_contract_arr().get(2) != null) {
			FileHelper.loadAbsoluteUrlPhoto(this, mIvConsignorContact3, mBidDetailEntity.getSeller_contract_arr().get(2));
		}

		if(mBidDetailEntity.getBuyer_contract_arr().size() >= 1 && mBidDetailEntity.getBuyer_contract_arr().get(0) != null) {
			FileHelper.loadAbsoluteUrlPhoto(this, mIvShipperContact1, mBidDetailEntity.getBuyer_contract_arr().get(0));
		}
		if(mBidDetailEntity.getBuyer_contract_arr().size() >= 2 && mBidDetailEntity.getBuyer_contract_arr().get(1) != null) {
			FileHelper.loadAbsoluteUrlPhoto(this, mIvShipperContact2, mBidDetailEntity.getBuyer_contract_arr().get(1));
		}
		if(mBidDetailEntity.getBuyer_contract_arr().size() >= 3 && mBidDetailEntity.getBuyer_contract_arr().get(2) != null) {
			FileHelper.loadAbsoluteUrlPhoto(this, mIvShipperContact3, mBidDetailEntity.getBuyer_contract_arr().get(2));
		}
		
		if(mIsShipOwner) {
			// The status is cast to int before comparing. When it equals 2, the reset area is
			// hidden and the current role's three slots stop taking taps, which blocks the viewer
			// too. Any other status restores both.
			if((int)mBidDetailEntity.getContract_status() == 2) {
				mLlBtnReset.setVisibility(View.GONE);
				mIvShipperContact1.setClickable(false);
				mIvShipperContact2.setClickable(false);
				mIvShipperContact3.setClickable(false);
			} else {
				mLlBtnReset.setVisibility(View.VISIBLE);
				mIvShipperContact1.setClickable(true);
				mIvShipperContact2.setClickable(true);
				mIvShipperContact3.setClickable(true);
			}
		} else {
			if((int)mBidDetailEntity.getContract_status() == 2) {
				mLlBtnReset.setVisibility(View.GONE);
				mIvConsignorContact1.setClickable(false);
				mIvConsignorContact2.setClickable(false);
				mIvConsignorContact3.setClickable(false);
			} else {
				mLlBtnReset.setVisibility(View.VISIBLE);
				mIvConsignorContact1.setClickable(true);
				mIvConsignorContact2.setClickable(true);
				mIvConsignorContact3.setClickable(true);
			}
		}
	}
	//endregion
}
