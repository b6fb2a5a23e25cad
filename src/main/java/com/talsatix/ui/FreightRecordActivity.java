/*
 * Shows a single freight-price record for one bid, titled with its bid number, and can offer a
 * top-right popup menu that opens other screens for that bid. The bid entity and the menu flag
 * come from the launching intent on first creation and from the saved state after recreation.
 * onCreate then fills the record text and binds the views. Menu choices go through
 * menuItemOnClick, which reads the tapped item's tag to pick the target screen.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.util.UIUtil;

public class FreightRecordActivity extends Activity {

	public static final String STR_TITLE = "竞单号: ";
	
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	
	@ViewInject(R.id.righttop_menu)
	private TextView mRightTopMenu;
	
	@ViewInject(R.id.tvInfo)
	private TextView mTvInfo;
	
	private boolean mNeedMenu = false;
	
	private MyBidInfoEntity mMyBidInfo = null;

	private String mFreightRecord = ""; // 运价记录
	
	MyBidMenuPopupWindow mMyBidMenu;
	/**
	 * Each menu item's tag must hold its number as text. Items 4 and 8 receive the whole bid
	 * entity with isShipOwner set to true, while item 1 receives only the bid number. Any other
	 * number just shows a toast, and the popup is dismissed after every choice.
	 */
	private View.OnClickListener menuItemOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));
			Intent intent;
			Bundle bundle;
			switch (menuItemNo) {
			case 1:
				//竞单详情
				intent = new Intent(FreightRecordActivity.this, MyBidDetailsActivity.class);
				bundle = new Bundle();
				bundle.putString("bidNo", mMyBidInfo.getBid_no());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 4:
				//竞拍结果
				intent = new Intent(FreightRecordActivity.this, BidResultActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("mybidinfo", mMyBidInfo);
				bundle.putBoolean("isShipOwner", true);	// 船东
				intent.putExtras(bundle);
				startActivity(intent);

				break;
			case 8:
				//合同签署
				intent = new Intent(FreightRecordActivity.this, ContractSignActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("mybidinfo", mMyBidInfo);
				bundle.putBoolean("isShipOwner", true);	// 船东
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				UIUtil.showToast(FreightRecordActivity.this, "menuitemNo: " + menuItemNo);
				break;
			}
			mMyBidMenu.dismiss();
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_freightrecord);
		// Injection must follow setContentView, because the annotated view fields are looked up in
		// the inflated layout and stay null until this call.
		ViewUtils.inject(this);

		// A non-null saved state means the activity is being recreated, so the saved copies take
		// priority over the intent extras.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}
		
		initData();
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys differ from the intent keys read in loadParam, and restoreParam must use
		// these same names.
		outState.putBoolean("mNeedMenu", mNeedMenu);
		outState.putSerializable("mMyBidInfo", mMyBidInfo);
	}

	private void restoreParam(Bundle savedInstanceState) {
		mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
		mMyBidInfo = (MyBidInfoEntity) savedInstanceState.getSerializable("mMyBidInfo");
	}
	
	private void loadParam() {
		Intent intent = getIntent();
		mNeedMenu = intent.getBooleanExtra("needMenu", false);
		mMyBidInfo =  (MyBidInfoEntity) intent.getSerializableExtra("mybidinfo");
	}
	
	private void initData() {
		mFreightRecord = "- 转船离港，起运费300000元已打入您的账户，\n请查收\n2014-12-30";
	}
	
	private void initView() {
		mTvTitle.setText(STR_TITLE + mMyBidInfo.getBid_no());
		// The menu button is only made visible on request; otherwise it keeps the visibility set
		// in the layout.
		if (mNeedMenu) {
			mRightTopMenu.setVisibility(View.VISIBLE);
		}

	    String txtStr = mFreightRecord;
		Html.fromHtml(txtStr);
		
		mTvInfo.setText(mFreightRecord);
	}

	@OnClick(R.id.back) // finish
	private void backOnClick(View v){
		finish();
	}
	
	@OnClick(R.id.righttop_menu)
	private void popupMenuOnClick(View v) {
		if (mMyBidMenu != null) mMyBidMenu = null;
		
		// A new popup is built on every tap, so no menu state carries over between openings. It is
		// anchored at the top-right corner with offsets 10 and 140.
		mMyBidMenu = new MyBidMenuPopupWindow(29, FreightRecordActivity.this, menuItemOnClick);
		mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.RIGHT | Gravity.TOP, 10, 140);
	}
	
	@OnClick(R.id.tvmoneyview)
	private void mobidyOnClick(View v) {
		
	}
	
	
}
