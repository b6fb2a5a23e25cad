/*
 * Shows the contract-signing step of a bid: the bid number, a payment notice worded by role, and
 * the time of the current status. The bid entity and role flags come from the intent or saved
 * state, and initView needs mMyBidInfo to be non-null. When the menu is enabled, a popup built for
 * the role opens, and its items start related bid screens with the same entity.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.util.UIUtil;

/**
 * 
 * 合同签署
 *
 */
public class ContractSignActivity extends Activity {

	public static final String STR_TITLE = "竞单号: ";
	/**
	 * Both formats need numeric arguments for %.2f; for example a deposit of 1500 and a fee of 30
	 * give "1500.00元" and "30.00元" inside colored spans.
	 */
	public static final String TEXT_FORMAT_SHIPOWNER_INFO = "已将<font color='#1479ad'>%.2f元</font>订金支付到您的账户，平台扣除<font color='#1479ad'>%.2f元</font>服务费，请查收";
	public static final String TEXT_FORMAT_CONSIGNOR_INFO = "已将<font color='#1479ad'>%.2f元</font>托运保证金支付给承运方";
	
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	
	@ViewInject(R.id.righttop_menu)
	private TextView mRightTopMenu;
	
	@ViewInject(R.id.tvPayValue)
	private TextView mTvPayValue;
	
	@ViewInject(R.id.tvTime)
	private TextView mTvTime;
	
	// 传入变量
	private boolean mNeedMenu = false;
	/**
	 * Must be set before initView, which reads it with no null check.
	 */
	private MyBidInfoEntity mMyBidInfo = null;
	private boolean mIsShipOwner = false;
	
	/**
	 * Rebuilt on each menu tap and dismissed by menuItemOnClick after any item.
	 */
	MyBidMenuPopupWindow mMyBidMenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.activity_contractsign);
		ViewUtils.inject(this);
		
		if (savedInstanceState != null)
			restoreParam(savedInstanceState);
		else
			loadParam();
		
		initData();
		initView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("mNeedMenu", mNeedMenu);
		// The entity is stored through Serializable, matching the getSerializable cast in
		// restoreParam.
		outState.putSerializable("mMyBidInfo", mMyBidInfo);
		outState.putBoolean("mIsShipOwner", mIsShipOwner);
	}

	private void restoreParam(Bundle savedInstanceState) {
		mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
		mMyBidInfo = (MyBidInfoEntity) savedInstanceState.getSerializable("mMyBidInfo");
		mIsShipOwner = savedInstanceState.getBoolean("mIsShipOwner", false);
	}

	private void loadParam() {
		Intent intent = this.getIntent();
		mNeedMenu = intent.getBooleanExtra("needMenu", false);
		mMyBidInfo = (MyBidInfoEntity) intent.getSerializableExtra("mybidinfo");
		mIsShipOwner = intent.getBooleanExtra("isShipOwner", false);

	}
	
	private void initData() {
	}

	private void initView() {
		// Throws if no "mybidinfo" extra was passed and there is no saved state.
		mTvTitle.setText(STR_TITLE + mMyBidInfo.getBid_no());
		
		if (mNeedMenu)
			mRightTopMenu.setVisibility(View.VISIBLE);
		
		String txtStr;
		// 承运方
		if (mIsShipOwner) {
			// The carrier text shows the deposit and the service fee; the shipper text shows only
			// the deposit.
			txtStr = String.format(TEXT_FORMAT_SHIPOWNER_INFO, 
					mMyBidInfo.getSeller_deposit(), 
					mMyBidInfo.getService_fee());
		// 托运方
		} else {
			txtStr = String.format(TEXT_FORMAT_CONSIGNOR_INFO, 
					mMyBidInfo.getSeller_deposit());
		}
		
		// fromHtml turns the font tags into colored spans in the TextView.
		Spanned spt = Html.fromHtml(txtStr);
		mTvPayValue.setText(spt);;
		
		// The status time is multiplied by 1000 to get milliseconds; with an int getter the 1000L
		// keeps the product in long, so 3,000,000 s becomes 3,000,000,000 ms without overflow.
		mTvTime.setText(StringUtils.get_date_hourmin(
				mMyBidInfo.getCurrent_status_time() * 1000L));
	}

	@OnClick(R.id.back)
	private void backOnClick(View v){
		finish();
	}
	
	@OnClick(R.id.righttop_menu)
	private void popupMenuOnClick(View v) {
		// 先清除menu
	    mMyBidMenu = null;
	    
	    int menuItemNo;
	    // The role picks the number passed to MyBidMenuPopupWindow, which decides which items it
	    // holds.
	    if (mIsShipOwner)
	    	menuItemNo = 21;
	    else 
	    	menuItemNo = 23;
	    
	    // 新建menu
	    mMyBidMenu = new MyBidMenuPopupWindow(menuItemNo, 
	    		this, menuItemOnClick);
	    
		//显示窗口 
	    mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.RIGHT | Gravity.TOP, 
	    		10, 140);
	}

	//为弹出窗口实现监听类
    private OnClickListener menuItemOnClick = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Each item's tag must hold an integer as text, or parseInt throws.
			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));
			switch (menuItemNo) {
			// 在线竞价
			case 1:
				Intent intent = new Intent(ContractSignActivity.this, 
	    				OnlineBidDetailActivity.class);
				Bundle bundle = new Bundle();
				// The online bid screen gets only the bid number; the other screens get the whole
				// entity.
				bundle.putString("bidno", mMyBidInfo.getBid_no());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// 投标竞价
			case 2:
				intent = new Intent(ContractSignActivity.this, 
						BidBiddingActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("mybidinfo", mMyBidInfo);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// 竞价结果
			case 4:
				intent = new Intent(ContractSignActivity.this, 
						BidResultActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("mybidinfo", mMyBidInfo);
				bundle.putBoolean("isShipOwner", mIsShipOwner);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
				
			// Item 16 only shows a notice and starts no screen.
			case 16:
				UIUtil.showToast(ContractSignActivity.this, 
						"该标不能在线取消，请联系客服人员！");
				break;
			
			default:
				// Unmatched item numbers are shown in a toast.
				UIUtil.showToast(ContractSignActivity.this, 
						"menuitemNo: " + menuItemNo);
			}
			// Runs after every branch, so any tap closes the popup.
			mMyBidMenu.dismiss();
		}
    };
}
