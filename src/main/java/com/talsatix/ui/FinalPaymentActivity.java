/*
 * Shows the final-payment notice for one bid: the amount as styled HTML text, a friendly time for
 * the message, the bid number as title, and an optional popup menu leading to the bid's other
 * screens. onCreate fills the fields from saved state or the launching intent, runs initData and
 * then initView, which renders them. The menu listener opens one of four related activities by
 * item number and then dismisses the popup.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.talsatix.tool.StringUtils;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.util.UIUtil;

public class FinalPaymentActivity extends Activity
{
	public static final String STR_TITLE = "竞单号: ";
	/**
	 * Formatted with %d, so it expects the int amount; Html.fromHtml turns the font tag into a
	 * coloured span, for example 5000 shows "5000元" in the given colour.
	 */
	public static final String TEXT_FORMAT_PAY_INFO = "船已抵达卸货港，请支付尾款<font color='#1479ad'>%d元</font>";
	
	@ViewInject(R.id.tvPayInfo) private TextView mTvPayInfo;
	@ViewInject(R.id.tvTime) private TextView mTvTime;
	
	@ViewInject(R.id.title) private TextView mTvTitle;
	@ViewInject(R.id.righttop_menu) private TextView mRightTopMenu;
	
	MyBidMenuPopupWindow mMyBidMenu;
	
	private boolean mNeedMenu = false;
	private MyBidInfoEntity mMyBidInfo = null;
	
	/**
	 * Message time in seconds; initView multiplies by 1000 to get milliseconds.
	 */
	private int mMsgTime = 0;
	private int mFinalPaymentNum = 0;
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalpayment);
        
        ViewUtils.inject(this); //注入view和事件
        
        if (savedInstanceState != null)
        	restoreParam(savedInstanceState);
        else
        	loadParam();
        
        initData();
        initView();
	}
    
    /*
     * 存储各个变量
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	// Keys must match those read back in restoreParam.
    	outState.putBoolean("mNeedMenu", mNeedMenu);
    	outState.putSerializable("mMyBidInfo", mMyBidInfo);
    	outState.putInt("mMsgTime", mMsgTime);
    	outState.putInt("mFinalPaymentNum", mFinalPaymentNum);
    }
    
    /*
     * 还原各个变量值
     * @param savedInstanceState
     */
    private void restoreParam(Bundle savedInstanceState)
    {
    	mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
    	mMyBidInfo = (MyBidInfoEntity) savedInstanceState.getSerializable("mMyBidInfo");
    	mMsgTime = savedInstanceState.getInt("mMsgTime", 0);
    	mFinalPaymentNum = savedInstanceState.getInt("mFinalPaymentNum", 0);
    }
    
    /*
     * 加载各个变量，之前由其他界面传递而来
     */
    private void loadParam()
    {
    	Intent intent = getIntent();
    	
    	// Intent keys differ from the saved-state keys, for example "msgtime" here against
    	// "mMsgTime".
    	mNeedMenu = intent.getBooleanExtra("needMenu", false);
    	mMyBidInfo = (MyBidInfoEntity) intent.getSerializableExtra("mybidinfo");
    	mMsgTime = intent.getIntExtra("msgtime", 0);
    	mFinalPaymentNum = intent.getIntExtra("finalPaymentNum", 0);
    }
    
    /*
     * 数据初始化
     */
    private void initData()
    {
    	mMsgTime = 13456;
    	mFinalPaymentNum = 5000;
    }
    
     /*
      * 界面组件初始化
      */
     private void initView()
     {
    	 //竞单号
    	 mTvTitle.setText(STR_TITLE + mMyBidInfo.getBid_no());
    	 
    	 // The menu is hidden by the layout unless the caller asked for it.
    	 if (mNeedMenu)
     	{
     		mRightTopMenu.setVisibility(View.VISIBLE);
     	}
    	 
    	 // A zero amount leaves the layout's own text in place.
    	 if (mFinalPaymentNum != 0)
    	 {
    		 String txtStr = String.format(TEXT_FORMAT_PAY_INFO, mFinalPaymentNum);
    		 Spanned spt = Html.fromHtml(txtStr);
    		 mTvPayInfo.setText(spt);
    	 }
    	 
    	 // The 1000L literal forces long arithmetic; with an int, any time above 2,147,483 seconds
    	 // would overflow, for example 1,700,000,000 seconds.
    	 mTvTime.setText(StringUtils.friendly_time(mMsgTime * 1000L));
     }
     
     @OnClick(R.id.backbtn) private void backOnClick(View v)
     {
     	finish();
     }
     
     //右上角弹出菜单
     @OnClick(R.id.righttop_menu) private void popupMenuOnClick(View v)
     {
     	mMyBidMenu = null;
     	// Always uses menu type 31, whatever the user's role.
     	mMyBidMenu = new MyBidMenuPopupWindow(31, FinalPaymentActivity.this, menuItemOnClick);
     	//显示在右上角
     	mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.RIGHT | Gravity.TOP, 10, 140);
     }
     
     private View.OnClickListener menuItemOnClick = new View.OnClickListener()
     {
 		
 		@Override
 		public void onClick(View v)
 		{
 			// The item number comes from the tapped view's tag as text; a non-numeric tag throws
 			// NumberFormatException.
 			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag())); //获得所选menu的编号
 			
 			switch (menuItemNo)
 			{
 			// Only the contract-sign screen receives isShipOwner here, fixed to false.
 			case 1: //竞单详情
 				Intent intent = new Intent(FinalPaymentActivity.this, OnlineBidDetailActivity.class);
 				Bundle bundle = new Bundle();
 				bundle.putString("bidno", mMyBidInfo.getBid_no());
 				intent.putExtras(bundle);
 				startActivity(intent);
 				break;
 				
 			case 2: //竞价信息
 				Intent intent2 = new Intent(FinalPaymentActivity.this, BidBiddingActivity.class);
 				Bundle bundle2 = new Bundle();
 				bundle2.putSerializable("mybidinfo", mMyBidInfo);
 				intent2.putExtras(bundle2);
 				startActivity(intent2);
 				break;
 				
 			case 4: //竞价结果
 				Intent intent3 = new Intent(FinalPaymentActivity.this, BidResultActivity.class);
 				Bundle bundle3 = new Bundle();
 				bundle3.putSerializable("mybidinfo", mMyBidInfo);
 				intent3.putExtras(bundle3);
 				startActivity(intent3);
 				break;
 				
 			case 8: //合同签订
 				Intent intent4 = new Intent(FinalPaymentActivity.this, ContractSignActivity.class);
 				Bundle bundle4 = new Bundle();
 				bundle4.putSerializable("mybidinfo", mMyBidInfo);
 				bundle4.putBoolean("isShipOwner", false);
 				intent4.putExtras(bundle4);
 				startActivity(intent4);
 				break;
 	
 			default:
 				UIUtil.showToast(FinalPaymentActivity.this, "menuitemNo: " + menuItemNo);
 				break;
 			}
 			// Dismissed after every item, including unknown numbers.
 			mMyBidMenu.dismiss();
 		}
     };
     
     //支付尾款按键点击
     @OnClick(R.id.btnPayFinal) private void payFinalOnClick(View v)
     {
    	 
     }
     
     
}
