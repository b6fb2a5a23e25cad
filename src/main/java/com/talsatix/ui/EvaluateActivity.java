/*
 * Lets a bid participant rate the other party and the platform on one bid, each as good, middle or
 * bad, and posts both ratings to the server. onCreate loads the bid entity and role flag from
 * saved state or the launching intent, then initData picks the ratings this user already gave and
 * initView shows them read-only or leaves the choices open. Tapping a choice moves the highlight
 * and sets the value to submit. Submitting sends a form POST through OkHttpUtil, whose callbacks
 * post a Message to mHandler, which closes the progress dialog and reports the outcome.
 * mCanEvaluate gates every choice handler.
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
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class EvaluateActivity extends Activity
{
	/**
	 * Title prefix; initView appends the bid number to it.
	 */
	public static final String STR_TITLE = "竞单号: ";
	
	/**
	 * Rating codes used by the selections, by the submitted comment1/comment2 fields and by the
	 * values read from the bid entity; the code treats 0 as no rating stored.
	 */
	public static final int EVALUATION_GOOD = 1;
	public static final int EVALUATION_MIDDLE = 2;
	public static final int EVALUATION_BAD = 3;
	
	//消息定义
	public final static int MSGWHAT_SUBMIT_EVALUATE_SUCCESS = 1;
	public final static int MSGWHAT_SUBMIT_EVALUATE_FAIL = 2;
	public final static int MSGWHAT_SUBMIT_EVALUATE_ERR = 3;
		
	/**
	 * Bound by ViewUtils.inject in onCreate, so these stay null until that call.
	 */
	@ViewInject(R.id.tvPeerEva) private TextView mTvPeerEva;
	@ViewInject(R.id.tvRolerTitle) private TextView mTvRolerTitle;
	@ViewInject(R.id.tvRolerGood) private TextView mTvRolerGood;
	@ViewInject(R.id.tvRolerMiddle) private TextView mTvRolerMiddle;
	@ViewInject(R.id.tvRolerBad) private TextView mTvRolerBad;
	@ViewInject(R.id.tvPlatformGood) private TextView mTvPlatformGood;
	@ViewInject(R.id.tvPlatformMiddle) private TextView mTvPlatformMiddle;
	@ViewInject(R.id.tvPlatformBad) private TextView mTvPlatformBad;
	@ViewInject(R.id.btnSubmit) private Button mBtnSubmit;
	
	@ViewInject(R.id.title) private TextView mTvTitle;
	@ViewInject(R.id.righttop_menu) private TextView mRightTopMenu;
	
	/**
	 * Rebuilt on each menu tap and dismissed by menuItemOnClick after any item is chosen.
	 */
	MyBidMenuPopupWindow mMyBidMenu;
	
	private boolean mNeedMenu = false;
	/**
	 * initView dereferences this without a check, so it must be non-null once loading has run.
	 */
	private MyBidInfoEntity mMyBidInfo = null;
	private boolean mIsShipOwner = false; 	//是否货主
	
	/**
	 * Filled in initView in good, middle, bad order; these lists are what
	 * changeRolerEvaluateSelect resets before it highlights one view.
	 */
	private ArrayList<TextView> mTvTargetLst = new ArrayList<TextView>();
	private ArrayList<TextView> mTvPlatformLst = new ArrayList<TextView>();	
	/**
	 * Values that get submitted; both start at good, so submitting without any tap sends 1 for
	 * both.
	 */
	private int mRolerEvaluateValue = EVALUATION_GOOD; //承运方或者货主的评价 1-3 好，中，差
	private int mPlatformEvaluateValue = EVALUATION_GOOD; //平台的评价 1-3 好，中，差
	
	/**
	 * Ratings this user already gave for the bid, read in initData; any non-zero value locks the
	 * form.
	 */
	private int mEvaluate1 = 0;	//用户的评价
	private int mEvaluate2 = 0; //平台的评价
	
	/**
	 * Cleared when a stored rating exists or the server accepts a submission; while false, taps on
	 * choices are ignored.
	 */
	private boolean mCanEvaluate = true;	//是否可评价
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        
        // Must follow setContentView so the views exist, and precede initView, which uses the
        // injected fields.
        ViewUtils.inject(this); //注入view和事件
        
        // Saved state takes priority over the intent, so a recreated activity keeps the same bid
        // and role.
        if (savedInstanceState != null)
        	restoreParam(savedInstanceState);
        else
        	loadParam();

        // initData must run first because initView reads mEvaluate1 and mEvaluate2.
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
    	// Only launch parameters are saved; the selection values are not, so after recreation they
    	// start again at good.
    	outState.putBoolean("mNeedMenu", mNeedMenu);
    	outState.putSerializable("mMyBidInfo", mMyBidInfo);
    	outState.putBoolean("mIsShipOwner", mIsShipOwner);
    }
    
    /*
     * 还原各个变量值
     * @param savedInstanceState
     */
    private void restoreParam(Bundle savedInstanceState)
    {
    	mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
    	mMyBidInfo = (MyBidInfoEntity) savedInstanceState.getSerializable("mMyBidInfo");
    	mIsShipOwner = savedInstanceState.getBoolean("mIsShipOwner", false);
    }
    
    /*
     * 加载各个变量，之前由其他界面传递而来
     */
    private void loadParam()
    {
    	Intent intent = getIntent();
    	
    	// Intent keys differ from the saved-state keys, for example "needMenu" here against
    	// "mNeedMenu" in onSaveInstanceState.
    	mNeedMenu = intent.getBooleanExtra("needMenu", false);
    	mMyBidInfo = (MyBidInfoEntity) intent.getSerializableExtra("mybidinfo");
    	mIsShipOwner = intent.getBooleanExtra("isShipOwner", false);
    }
    
    /*
     * 初始化数据
     */
    private void initData()
    {
    	// With no entity both stored ratings stay 0.
    	if (null != mMyBidInfo)
    	{
        	// A ship owner reads the to_seller pair and a carrier the to_buyer pair; for example
        	// an owner whose to_seller_comment1 is 2 gets mEvaluate1 = 2, so initView highlights
        	// middle and locks the form.
        	if (mIsShipOwner)
        	{ //货主
        		mEvaluate1= (int) mMyBidInfo.getTo_seller_comment1();
        		mEvaluate2 = (int) mMyBidInfo.getTo_seller_comment2();
        	}
        	else
        	{ //承运方
        		mEvaluate1 = (int) mMyBidInfo.getTo_buyer_comment1();
        		mEvaluate2 = (int) mMyBidInfo.getTo_buyer_comment2();
        	}
    	}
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
    	
    	mTvTargetLst.add(mTvRolerGood);
    	mTvTargetLst.add(mTvRolerMiddle);
    	mTvTargetLst.add(mTvRolerBad);
    	
    	mTvPlatformLst.add(mTvPlatformGood);
    	mTvPlatformLst.add(mTvPlatformMiddle);
    	mTvPlatformLst.add(mTvPlatformBad);
    	
    	// The peer line uses the pair opposite to initData: an owner sees to_buyer_comment1, a
    	// carrier sees to_seller_comment1. A value of 1 ends the text with 好评; 0 leaves the layout
    	// text unchanged.
    	if (mIsShipOwner)
    	{
    		mTvRolerTitle.setText("货主");
    		int eva = (int) mMyBidInfo.getTo_buyer_comment1();
    		if (eva > 0)
    		{
	    		mTvPeerEva.setText("承运结束，对方给你一个" + getEvaluateStr(eva));
    		}
    	}
    	else
    	{
    		mTvRolerTitle.setText("承运方");
    		int eva = (int) mMyBidInfo.getTo_seller_comment1();
    		if (eva > 0)
    		{
	    		mTvPeerEva.setText("承运结束，对方给你一个" + getEvaluateStr(eva));
    		}
    	}
    	
    	// Either stored rating alone locks the form and hides submit; for example mEvaluate1 = 3
    	// with mEvaluate2 = 0 highlights bad in the role row and leaves the platform row as laid
    	// out.
    	if (mEvaluate1 != 0)
    	{
    		showRolerEvaluate(mEvaluate1);
    		mCanEvaluate = false;
    		mBtnSubmit.setVisibility(View.GONE);
    	}
    	
    	if (mEvaluate2 != 0)
    	{
    		showPlatformEvaluate(mEvaluate2);
    		mCanEvaluate = false;
    		mBtnSubmit.setVisibility(View.GONE);
    	}
    }
    
    
    
    @OnClick(R.id.backbtn) private void backOnClick(View v)
    {
    	finish();
    }
    
    //右上角弹出菜单
    @OnClick(R.id.righttop_menu) private void popupMenuOnClick(View v)
    {
		// Without an entity the tap does nothing.
		if (mMyBidInfo != null)
		{
	    	mMyBidMenu = null;
			// Menu type codes passed to MyBidMenuPopupWindow: 13 when the owner is also the
			// bidder, matched case-insensitively against the current user's uin, 1 for other
			// owners, 31 for carriers.
			if (mIsShipOwner)
			{	//货主
		    	if (mMyBidInfo.getBidder().equalsIgnoreCase(AppContext.getApp().getUin()))
		    		mMyBidMenu = new MyBidMenuPopupWindow(13, EvaluateActivity.this, menuItemOnClick);
		    	else
		    		mMyBidMenu = new MyBidMenuPopupWindow(1, EvaluateActivity.this, menuItemOnClick);
			}
			else
			{	//承运方
				mMyBidMenu = new MyBidMenuPopupWindow(31, EvaluateActivity.this, menuItemOnClick);
			}
			
			//显示在右上角
			mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.RIGHT | Gravity.TOP, 10, 140);
		}
    }
    
    private View.OnClickListener menuItemOnClick = new View.OnClickListener()
    {
		
		@Override
		public void onClick(View v)
		{
			// The item number comes from the tapped view's tag as text; codes 1, 2, 4 and 8 open
			// related screens, any other number only shows a toast, and a non-numeric tag throws
			// NumberFormatException.
			int menuItemNo = Integer.parseInt(String.valueOf(v.getTag())); //获得所选menu的编号
			Bundle bundle;
			
			switch (menuItemNo)
			{
			// The detail screen receives only the bid number; the other screens receive the whole
			// entity.
			case 1: //竞单详情
				Intent intent = new Intent(EvaluateActivity.this, OnlineBidDetailActivity.class);
				bundle = new Bundle();
				bundle.putString("bidno", mMyBidInfo.getBid_no());
				bundle.putBoolean("isShipOwner", mIsShipOwner);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
				
			case 2: //竞价信息
				Intent intent2 = new Intent(EvaluateActivity.this, BidBiddingActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("mybidinfo", mMyBidInfo);
				bundle.putBoolean("isShipOwner", mIsShipOwner);
				intent2.putExtras(bundle);
				startActivity(intent2);
				break;
				
			case 4: //竞价结果
				Intent intent3 = new Intent(EvaluateActivity.this, BidResultActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("mybidinfo", mMyBidInfo);
				bundle.putBoolean("isShipOwner", mIsShipOwner);
				intent3.putExtras(bundle);
				startActivity(intent3);
				break;
				
			case 8: //合同签订
				Intent intent4 = new Intent(EvaluateActivity.this, ContractSignActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("mybidinfo", mMyBidInfo);
				bundle.putBoolean("isShipOwner", mIsShipOwner);
				intent4.putExtras(bundle);
				startActivity(intent4);
				break;
	
			default:
				UIUtil.showToast(EvaluateActivity.this, "menuitemNo: " + menuItemNo);
				break;
			}
			// Dismissed after every item, including unknown numbers.
			mMyBidMenu.dismiss();
		}
    };
    
    /*
     * 评价提交
     * @param v
     */
    @OnClick(R.id.btnSubmit) private void SubmitOnClick(View v)
    {
    	// The button is hidden whenever the form is locked, so no separate check is made here.
    	updateEvaluateValueToSvr();
    }
    
    @OnClick(R.id.tvRolerGood) private void rolerGoodOnClick(View v)
    {
    	// Each choice handler ignores taps while locked and updates the highlight and the stored
    	// value together.
    	if (mCanEvaluate)
    	{
	    	changeRolerEvaluateSelect(mTvTargetLst, mTvRolerGood);
	    	mRolerEvaluateValue = EVALUATION_GOOD;	    	
    	}
    }
    
    @OnClick(R.id.tvRolerMiddle) private void rolerMiddleOnClick(View v)
    {
    	if (mCanEvaluate)
    	{
	    	changeRolerEvaluateSelect(mTvTargetLst, mTvRolerMiddle);
	    	mRolerEvaluateValue = EVALUATION_MIDDLE;
	    	
    	}
    }
    
    @OnClick(R.id.tvRolerBad) private void rolerBadOnClick(View v)
    {
    	if (mCanEvaluate)
    	{
	    	changeRolerEvaluateSelect(mTvTargetLst, mTvRolerBad);	    	
	    	mRolerEvaluateValue = EVALUATION_BAD;
    	}
    }
    
    @OnClick(R.id.tvPlatformGood) private void platformGoodOnClick(View v)
    {
    	if (mCanEvaluate)
    	{
	    	changeRolerEvaluateSelect(mTvPlatformLst, mTvPlatformGood);
	    	mPlatformEvaluateValue = EVALUATION_GOOD;
    	}
    }
    
    @OnClick(R.id.tvPlatformMiddle) private void platformMiddleOnClick(View v)
    {
    	if (mCanEvaluate)
    	{
    		changeRolerEvaluateSelect(mTvPlatformLst, mTvPlatformMiddle);
    		mPlatformEvaluateValue = EVALUATION_MIDDLE;
    	}
    }
    
    @OnClick(R.id.tvPlatformBad) private void platformBadOnClick(View v)
    {
    	if (mCanEvaluate)
    	{
    		changeRolerEvaluateSelect(mTvPlatformLst, mTvPlatformBad);
    		mPlatformEvaluateValue = EVALUATION_BAD;
    	}
    }
    
    /*
     * 切换评价选中状态
     * @param viewLst
     * @param tvView
     */
    private void changeRolerEvaluateSelect(ArrayList<TextView> viewLst, TextView tvView)
    {
    	// Every view in the list is greyed and unselected first, so exactly one view in that list
    	// ends up highlighted; colours are ARGB.
    	for (TextView v:viewLst)
    	{
    		v.setTextColor(0xff999999);
    		v.setBackgroundResource(R.drawable.wr_bg_evalute_unsel);
    	}
    	tvView.setTextColor(0xFFFFFFFF);
    	tvView.setBackgroundResource(R.drawable.wr_bg_evalute_sel);
    }
    
    /*
     * 更新评价值到服务器
     */
    private void updateEvaluateValueToSvr()
    {
        // This dialog is closed by mHandler for every outcome.
        BaseTools.showProgressDialog(this, "提交评价");
    	String strUrl = "https://bid.portal.example/index/postevaluation";
		FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
		// comment1 is the role rating, comment2 the platform rating, type 1 for owner and 0 for
		// carrier; an owner choosing middle then good sends comment1=2, comment2=1, type=1.
		formEncodingBuilder.add("from", "app");
		formEncodingBuilder.add("bid_no", mMyBidInfo.getBid_no());
		formEncodingBuilder.add("comment1", "" + mRolerEvaluateValue);
		formEncodingBuilder.add("comment2", "" + mPlatformEvaluateValue);
		if (mIsShipOwner)
			formEncodingBuilder.add("type", "1");
		else
			formEncodingBuilder.add("type", "0");
		
		RequestBody formBody = formEncodingBuilder.build();	
        // build request
        Request request = new Request.Builder()
				.url(strUrl)
				.post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie())
				.build();
        
        // Created before the call so either callback, or the catch below, can fill it in and send
        // it to mHandler.
        final Message msg = new Message();
        try
        {
        	OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onResponse(Response response) throws IOException {					 
					// Results go through mHandler so toasts and view changes run on the thread
					// that created the handler rather than in the callback.
					if (response.code() == 200)
					{
						// The body can be read only once, so it is kept as a string before
						// parsing.
						String strResult = response.body().string();
						try
						{
							JSONObject allresult = new JSONObject(strResult);
							
							// getString throws JSONException when a key is missing, which leads to
							// the error branch; only code "0" counts as success, and the server's
							// msg is shown either way.
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							
							if (code != null && code.equals("0"))
							{
								msg.what = MSGWHAT_SUBMIT_EVALUATE_SUCCESS;
							}
							else
							{
								msg.what = MSGWHAT_SUBMIT_EVALUATE_FAIL;
							}
							
							msg.obj = message;
							mHandler.sendMessage(msg);
							
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_SUBMIT_EVALUATE_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						} 
		
					}
					else
					{
						// For non-200 replies the HTTP reason phrase is reported and the unread
						// body is closed.
						Message msg = new Message();
						msg.what = MSGWHAT_SUBMIT_EVALUATE_FAIL;
						msg.obj = response.message();
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
				
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					// DataTools.getHttpErrorMsg turns the IO exception text into the message shown
					// to the user.
					msg.what = MSGWHAT_SUBMIT_EVALUATE_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
				}
			});
        } catch (Exception e) {
			e.printStackTrace();
			msg.what = MSGWHAT_SUBMIT_EVALUATE_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
    }
    
    /**
     * Created with the no-arg constructor, so it is bound to the looper of the thread that builds
     * the activity.
     */
    final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	// The progress dialog is closed first for every message code.
        	BaseTools.dissmissProgressDialog();
        	
        	switch (msg.what)
        	{
        	case MSGWHAT_SUBMIT_EVALUATE_SUCCESS:
        		UIUtil.showToast(EvaluateActivity.this, "评价信息提交成功");
        		// Only success locks the form; fail and error leave it editable so the user can
        		// submit again.
        		mCanEvaluate = false;
        		mBtnSubmit.setVisibility(View.GONE);
        		break;
        		
        	case MSGWHAT_SUBMIT_EVALUATE_FAIL:
        		UIUtil.showToast(EvaluateActivity.this, "评价信息提交失败!\n失败原因:" + msg.obj);
        		break;
        		
        	case MSGWHAT_SUBMIT_EVALUATE_ERR:
        		UIUtil.showToast(EvaluateActivity.this, "评价信息提交发生故障!\n故障原因:" + msg.obj);
        		break;
        	}
        }
    };
    
    
    /*
     * 显示承运方评价
     * @param evaluateValue
     */
    private void showRolerEvaluate(int evaluateValue)
    {
    	// Values outside 1 to 3 match no case and leave the highlight unchanged.
    	if (evaluateValue != 0)
    	{	
	    	switch (evaluateValue)
	    	{
	    		case EVALUATION_GOOD:
	    			changeRolerEvaluateSelect(mTvTargetLst, mTvRolerGood);
	    			break;
	    		case EVALUATION_MIDDLE:
	    			changeRolerEvaluateSelect(mTvTargetLst, mTvRolerMiddle);
	    			break;
	    		case EVALUATION_BAD:
	    			changeRolerEvaluateSelect(mTvTargetLst, mTvRolerBad);
	    			break;
	    	}
    	}  
    }
    
    /*
     * 显示平台评价
     * @param evaluateValue
     */
    private void showPlatformEvaluate(int evaluateValue)
    {
    	if (evaluateValue != 0)
    	{
	    	switch (evaluateValue)
	    	{
	    		case EVALUATION_GOOD:
	    			changeRolerEvaluateSelect(mTvPlatformLst, mTvPlatformGood);
	    			break;
	    		case EVALUATION_MIDDLE:
	    			changeRolerEvaluateSelect(mTvPlatformLst, mTvPlatformMiddle);
	    			break;
	    		case EVALUATION_BAD:
	    			changeRolerEvaluateSelect(mTvPlatformLst, mTvPlatformBad);
	    			break;
	    	}
    	}
    }
    
    /*
     * 获得评价String
     * @param evaluateValue
     * @return
     */
    private String getEvaluateStr(int evaluateValue)
    {
    	// Returns an empty string for 0 or any value outside 1 to 3.
    	String strEvaluate = "";
    	if (evaluateValue != 0)
    	{
    	switch (evaluateValue)
    	{
    		case EVALUATION_GOOD:
    			strEvaluate = "好评";
    			break;
    		case EVALUATION_MIDDLE:
    			strEvaluate = "中评";
    			break;
    		case EVALUATION_BAD:
    			strEvaluate = "差评";
    			break;
    	}
    	}
    	return strEvaluate;
    }
}
