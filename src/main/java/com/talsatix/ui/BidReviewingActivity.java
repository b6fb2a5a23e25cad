/*
 * Shows one bid under review, titled with its bid number, and can offer a top-right popup menu to
 * view details, cancel or delete that bid. The bid entity and the menu flag come from the
 * launching Intent on first start and from the saved Bundle after recreation, and
 * onSaveInstanceState stores them again. A menu choice either opens OnlineBidDetailActivity or
 * hands the bid number and a set of message codes to BidTools. Results come back to mHandler under
 * those codes, and a successful cancel or delete hides the menu.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.tool.BidTools;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.util.UIUtil;

public class BidReviewingActivity extends Activity {

	public static final String STR_TITLE = "竞单号: ";
	
	/**
	 * Whether the top-right menu button is shown; cleared after a successful cancel or delete, and
	 * saved so a recreated activity keeps it hidden.
	 */
	private boolean mNeedMenu = false;
	private MyBidInfoEntity mMyBidInfo = null;
	
	@ViewInject(R.id.title) private TextView mTvTitle;
	@ViewInject(R.id.righttop_menu) private TextView mRightTopMenu;	
	MyBidMenuPopupWindow mMyBidMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bidreviewing);
		
		ViewUtils.inject(this);
		
		// The saved Bundle takes priority, so a recreated activity keeps a cleared menu flag
		// instead of rereading the original Intent extras.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
        }else{ 
        	loadParam();
        }
		
		initData();
		initView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("mNeedMenu", mNeedMenu);
		outState.putSerializable("mMyBidInfo", mMyBidInfo);
	}
	
	private void restoreParam(Bundle savedInstanceState) 
	{
		// The saved-state keys ("mNeedMenu", "mMyBidInfo") differ from the Intent extra keys read
		// in loadParam ("needMenu", "mybidinfo").
		mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
		mMyBidInfo = (MyBidInfoEntity)savedInstanceState.getSerializable("mMyBidInfo");
	}
	
	private void loadParam()
	{
		Intent intent = getIntent();  
		mNeedMenu = intent.getBooleanExtra("needMenu", false);
		mMyBidInfo = (MyBidInfoEntity)intent.getSerializableExtra("mybidinfo");
	}
	
	
	private void initData()
	{

	}
	
	private void initView()
	{
		// mMyBidInfo must be non-null by now; it is set only from the "mybidinfo" extra or from
		// the saved state.
		mTvTitle.setText(STR_TITLE + mMyBidInfo.getBid_no());

		// Here the button can only be shown, never hidden, so when the flag is false it keeps the
		// visibility set in the layout.
		if(mNeedMenu)
		{
			mRightTopMenu.setVisibility(View.VISIBLE);
		}
	}
	
	@OnClick(R.id.back)
	private void backOnClick(View v) 
	{
		finish();
	}
	
	@OnClick(R.id.righttop_menu)
	private void popupMenuOnClick(View v) 
	{
		// A new popup is built on every tap and wired to menuItemOnClick, then shown 10 and 140
		// pixels from the top-right corner.
		mMyBidMenu = null;
		mMyBidMenu = new MyBidMenuPopupWindow(
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 
				BidReviewingActivity.this, 
				menuItemOnClick);
		mMyBidMenu.showAtLocation(mRightTopMenu, 
				Gravity.TOP | Gravity.RIGHT, 
				10, 
				140);
	}

	private OnClickListener menuItemOnClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Each menu item's tag holds its number as text, and a tag that is not a whole number
			// makes parseInt throw. Only 1, 16 and 32 are handled; any other number is just shown
			// in a toast.
			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));
			
			switch (menuItemNo) 
			{
				case 1: // show bid details
				{
					Intent intent = new Intent(BidReviewingActivity.this, OnlineBidDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("bidno", mMyBidInfo.getBid_no());
					bundle.putBoolean("showbidbtn", false);
					intent.putExtras(bundle);
					BidReviewingActivity.this.startActivity(intent);
				}
				break;
				case 16: // cancel bid
				{
					// The outcome is reported to mHandler as 300001 for success, 300002 for
					// failure and 300003 for an error.
					BidTools.carrierCancelBid(BidReviewingActivity.this, 
							mMyBidInfo.getBid_no(),
							1,
							mHandler, 
							300001, 
							300002,
							300003);
				}
				break;
				case 32: // delete bid
				{
					// The outcome is reported to mHandler as 300004 for success, 300005 for
					// failure and 300006 for an error.
					BidTools.carrierDelBid(BidReviewingActivity.this, 
							mMyBidInfo.getBid_no(),
							mHandler, 
							300004, 
							300005, 
							300006);
				}
				break;
			default:
			{
				UIUtil.showToast(BidReviewingActivity.this, "menuitemNo: " + String.valueOf(menuItemNo));
			}
			}

			// The popup is closed after every choice, including unhandled numbers.
			mMyBidMenu.dismiss();
		}
	};
	
	final Handler mHandler = new Handler() {  
	    
	    @Override  
	    public void handleMessage(Message msg) {  
	    	
	        // Success messages carry a String that is shown as is; failure and error messages
	        // append msg.obj to a fixed prefix.
	        switch (msg.what) {
				case 300001: // cancel succeeded
				{
					UIUtil.showToast(BidReviewingActivity.this, (String) msg.obj);
					// The flag is cleared as well as the button hidden, so onSaveInstanceState
					// records the change and the menu stays hidden after recreation.
					mNeedMenu = false;
					
					mRightTopMenu.setVisibility(View.GONE);
				}
				break;
				case 300002: // cancel failed
				{
					UIUtil.showToast(BidReviewingActivity.this, "撤销标书失败！\n失败原因：" + msg.obj);
				}
				break;
				case 300003: // cancel error
				{
					UIUtil.showToast(BidReviewingActivity.this, "撤销标书发生故障！\n故障原因：" + msg.obj);
				}
				break;
	        	
				case 300004: // delete succeeded
				{
					UIUtil.showToast(BidReviewingActivity.this, (String) msg.obj);
					mNeedMenu = false;
					
					mRightTopMenu.setVisibility(View.GONE);
				}
				break;
				case 300005: // delete failed
				{
					UIUtil.showToast(BidReviewingActivity.this, "删除标书失败！\n失败原因：" + msg.obj);
				}
				break;
				case 300006: // delete error
				{
					UIUtil.showToast(BidReviewingActivity.this, "删除标书发生故障！\n故障原因：" + msg.obj);
				}
				break;
			default:
			{
				
			}
			}
	    }  
	};
}
