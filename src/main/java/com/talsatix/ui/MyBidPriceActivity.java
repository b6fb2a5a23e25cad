/*
 * Shows one of the user's bids as a price summary. The bid entity and a menu flag come from intent
 * extras or saved state. initData copies the price and tender time out of the entity. initView
 * formats the remaining time, competitor count, the user's price and the tender time into HTML in
 * a single text view. When the flag is set, the top-right menu opens a popup whose items open the
 * details screen, ask BidTools to cancel the bid, or show a toast, and mHandler turns the three
 * codes passed for cancellation into toasts.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.tool.BidTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.util.UIUtil;

public class MyBidPriceActivity extends Activity {

	@ViewInject(R.id.righttop_menu)
	private TextView mRightTopMenu;
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.tvBidInfo)
	private TextView mTvBidInfo;

	private boolean mNeedMenu = false;
	private MyBidInfoEntity mMyBidInfo = null;
	/**
	 * Copied from the entity in initData and printed with two decimals by initView.
	 */
	private double mMyPrice = 0;
	/**
	 * initView multiplies this by 1000L before calling friendly_time, so 5 becomes 5000, and the
	 * long literal keeps the product from overflowing int.
	 */
	private int mAttendTime = 0;

	// 出价信息
	public static final String TEXT_FORMAT_BID_INFO = "剩余时间<font color='#ff8a00'>%s</font><br>"
			+ "当前有<font color='#ff8a00'>%d</font>人竞争<br>"
			+ "我出价<font color='#ff8a00'>%.2f元</font><br><font color='#999999'>%s</font>";
	// 竞单号
	public static final String STR_TITLE = "竞单号: ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybidprice);
		ViewUtils.inject(this);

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
		outState.putBoolean("mNeedMenu", mNeedMenu);
		// The entity is saved only when present, and restoreParam checks containsKey, so a missing
		// entity stays null after recreation.
		if (mMyBidInfo != null) {
			outState.putSerializable("mMyBidInfo", mMyBidInfo);
		}
	}

	private void restoreParam(Bundle savedInstanceState) {
		mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
		if (savedInstanceState.containsKey("mMyBidInfo")) {
			mMyBidInfo = (MyBidInfoEntity) savedInstanceState
					.getSerializable("mMyBidInfo");
		}
	}

	private void loadParam() {
		Intent intent = getIntent();
		mNeedMenu = intent.getBooleanExtra("needMenu", false);
		if (intent.hasExtra("mybidinfo")) {
			mMyBidInfo = (MyBidInfoEntity) intent
					.getSerializableExtra("mybidinfo");
		}
	}

	/**
	 * Without an entity, the price and tender time keep their zero defaults.
	 */
	private void initData() {
		if (mMyBidInfo != null) {
			mMyPrice = mMyBidInfo.getPrice();
			mAttendTime = (int) mMyBidInfo.getTender_time();
		}
	}

	private void initView() {
		// Without an entity, the title and summary are left as laid out and the menu button keeps
		// its layout visibility.
		if (mMyBidInfo == null) {
			return;
		}
		mTvTitle.setText(STR_TITLE + mMyBidInfo.getBid_no());
		if (mNeedMenu) {
			mRightTopMenu.setVisibility(TextView.VISIBLE);
		}

		String strLeftTime = StringUtils.left_time((int) mMyBidInfo
				.getLeft_open_time());
		String strAttendTime = StringUtils.friendly_time(mAttendTime * 1000L);

		// The format expects a string, an int for %d, a floating value for %.2f and a string, in
		// that order, which is why the count is cast to int and the price to float; a price of
		// 12.5 prints as "12.50元".
		String txtStr = String.format(TEXT_FORMAT_BID_INFO, strLeftTime,
				(int) mMyBidInfo.getBid_num(), (float) mMyPrice, strAttendTime);
		// fromHtml turns the font and br tags into spans, so each value is coloured and sits on
		// its own line.
		Spanned spt = Html.fromHtml(txtStr);
		mTvBidInfo.setText(spt);
	}

	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}

	@OnClick(R.id.righttop_menu)
	private void popupMenuOnClick(View v) {
		// Each click builds a new popup with item number 17 and replaces the previous reference,
		// which menuItemOnClick later dismisses.
		mMyBidMenu = null;
		int menuItemNo = 17;

		mMyBidMenu = new MyBidMenuPopupWindow(menuItemNo, this,
				menuItemOnClick);
		mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.RIGHT
				| Gravity.TOP, 10, 140);

	}

	// 弹出窗体菜单响应
	private View.OnClickListener menuItemOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The clicked item's tag is read as text and parsed; a tag that is not a number makes
			// parseInt throw NumberFormatException.
			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));
			switch (menuItemNo) {
			case 1:
				Intent intent = new Intent(MyBidPriceActivity.this,
						PureBidDetailsActivity.class);
				// The details screen receives the bid number under the lowercase key "bidno".
				intent.putExtra("bidno", mMyBidInfo.getBid_no());
				startActivity(intent);
				break;
			case 16:
				// mHandler and the codes 300001 to 300003 are passed so the outcome is reported
				// through the cases handled below, on the main thread where the handler was
				// created.
				BidTools.shipperCancelBid(MyBidPriceActivity.this,
						mMyBidInfo.getBid_no(), 1, mHandler, 300001, 300002,
						300003);
				break;
			default:
				UIUtil.showToast(MyBidPriceActivity.this, "menuitemNo: "
						+ menuItemNo);
				break;
			}
			// The popup is dismissed after every item, including the default case.
			mMyBidMenu.dismiss();
		}
	};

	MyBidMenuPopupWindow mMyBidMenu;
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 300001 shows msg.obj as the whole message, while 300002 and 300003 append msg.obj to
			// a failure or fault text.
			case 300001:
				UIUtil.showToast(MyBidPriceActivity.this, (String) msg.obj);
				break;
			case 300002:
				UIUtil.showToast(MyBidPriceActivity.this, "撤销标书失败！\n失败原因："
						+ msg.obj);
				break;
			case 300003:
				UIUtil.showToast(MyBidPriceActivity.this, "撤销标书发生故障！\n故障原因："
						+ msg.obj);
				break;
			default:
				break;
			}
		}
	};

}
