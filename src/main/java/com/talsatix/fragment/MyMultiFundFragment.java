/*
 * Offers three entries, trade, HuiFu account and red-packet records, each reached through both its
 * row and its text, all routed to onClick. On each resume, if the user is logged in, DataTools
 * fetches the HuiFu account status and reports back to mHandler with codes 300300, 300301 or
 * 300302. The stored status decides whether the HuiFu entry opens the account screen or
 * registration. The static activity reference is set by the constructor, newInstance and onAttach.
 */
package com.talsatix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.HftxRegStatusEntity;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.ui.FundCCBETradeActivity;
import com.talsatix.ui.FundHftxActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.RedPacketRecordActivity;
import com.talsatix.ui.UserHftxRegistActivity;
import com.talsatix.view.MyFragment;
import com.util.UIUtil;

/**
 * 类名：MyMultiFundFragment.java<br/>
 * 功能：我的多元投资Fragment<br/>
 */

@SuppressLint("ValidFragment")
public class MyMultiFundFragment extends MyFragment implements View.OnClickListener{
	// 日志标志
	private final String STR_TAG = this.getClass().getName();

	// MainActivity主类对象
	private static MainActivity mMainActivity = null;

	/**
	 * 多元投资按钮
	 */
	private RelativeLayout mRlCCBETrade;
	private RelativeLayout mRlHuiFuTianXia;
	private RelativeLayout mRlRedPacket;
	
	private TextView mTvCCBETrade;
	private TextView mTvHuiFuTianXia;
	private TextView mTvRedPacket;
	
	/** fragment显示的view对象 */
	private View mView = null;
	
	/** 支付密码设置状态 */
	public static final int PAY_STATUS_NO_SET = 0;			// 未设置支付密码
	public static final int PAY_STATUS_SETTED = 1;			// 已设置支付密码

	/** 汇付天下账号注册状态 */
	private HftxRegStatusEntity mHftxRegStatus = null;
	
	/**
	 * 构造函数
	 * 
	 * @param mainActivity
	 *            MainActivity主类对象
	 */
	public MyMultiFundFragment(MainActivity mainActivity) {
		// Static and shared by all instances; the instance is retained across configuration
		// changes.
		mMainActivity = mainActivity;
		setRetainInstance(true);
	}

	/**
	 * 构造函数
	 */
	public MyMultiFundFragment() {
		this(AppContext.getApp().getMainActivity());
	}

	/**
	 * 功能：创建并初始化本fragment
	 * 
	 * @param key
	 *            fragment描述key值
	 * @return 本fragment
	 */
	public static final Fragment newInstance(String key, MainActivity mainActivity) {
		mMainActivity = mainActivity;
		Fragment fragment = new MyMultiFundFragment(mainActivity);
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Points the shared reference at the activity actually attached, but only if it is a
		// MainActivity.
		if (activity instanceof MainActivity) {
			mMainActivity = (MainActivity) activity;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_mymultifund, null);
		
		// 初始化数据
		initData();
		
		// 初始化视图界面
		initView();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The account status is requested on every return (e.g. from opening the account), only
		// when logged in. Otherwise mHftxRegStatus stays null and the HuiFu entry leads to registration.
		if( AppContext.getApp().isLogin() ) {
			// 获取汇付账号开户状态
			DataTools.loadHftxRegistStatus(true, mMainActivity, mHandler, 300300, 300301, 300302);	
		} else {
			mHftxRegStatus = null;
		}
	}

	/**
	 * 函数：初始化数据
	 */
	private void initData() {
	}
	
	/**
	 * 函数：初始化视图界面
	 */
	private void initView() {
		mRlCCBETrade = (RelativeLayout)mView.findViewById(R.id.rlCCBETrade);
		// Each entry has a row and a text view, and both get the same listener, so a tap on either
		// one opens the same screen.
		mRlHuiFuTianXia = (RelativeLayout)mView.findViewById(R.id.rlHuiFuTianXia);
		mRlRedPacket = (RelativeLayout)mView.findViewById(R.id.rlRedPacket);
		mTvCCBETrade = (TextView)mView.findViewById(R.id.tvCCBETrade);
		mTvHuiFuTianXia = (TextView)mView.findViewById(R.id.tvHuiFuTianXia);
		mTvRedPacket = (TextView)mView.findViewById(R.id.tvRedPacket);
		
		//设置按钮处理事件
		mRlCCBETrade.setOnClickListener(this);
		mRlHuiFuTianXia.setOnClickListener(this);
		mRlRedPacket.setOnClickListener(this);
		mTvCCBETrade.setOnClickListener(this);
		mTvHuiFuTianXia.setOnClickListener(this);
		mTvRedPacket.setOnClickListener(this);
	}
	
	/**
	 * 函数功能：点击事件响应
	 * 
	 * @param view 点击视图
	 */
	@Override
	public void onClick(View view) {
		// The intent starts empty, and each case sets its target class.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.tvCCBETrade:
		case R.id.rlCCBETrade:			// 建行交易
			intent.setClass(mMainActivity, FundCCBETradeActivity.class);
			break;
			
		case R.id.tvHuiFuTianXia:
		case R.id.rlHuiFuTianXia:			// 跳转汇付主页
			// Status "0" means the account is open. A null status (not logged in, not yet loaded
			// or failed) or any other value, for example "1", shows the toast and opens
			// registration.
			if (mHftxRegStatus == null
					|| !mHftxRegStatus.getStatus().equalsIgnoreCase("0")) {
				UIUtil.showToast(mMainActivity, "您尚未开通汇付帐号，进入开通");
				intent.setClass(mMainActivity, UserHftxRegistActivity.class);
			} else {
				intent.setClass(mMainActivity, FundHftxActivity.class);
			}
			break;
			
		case R.id.tvRedPacket:
		case R.id.rlRedPacket:			// 跳转到红包记录界面
			intent.setClass(mMainActivity, RedPacketRecordActivity.class);
			break;

		// Any other id returns here, so no activity starts with an empty intent.
		default:
			return;
		}
		
		startActivity(intent);
	}
	
	
	/**
	 * 异步UI消息处理类
	 */
	Handler mHandler = new Handler() {
		/**
		 * 函数功能：异步消息处理程序
		 * @param msg	传递消息内容 
		 */
		@Override
		public void handleMessage(Message msg) {
			// Dismisses any progress dialog before handling each result code.
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case 300300:
				// 300300 carries the HftxRegStatusEntity that onClick checks.
				mHftxRegStatus = (HftxRegStatusEntity) msg.obj;
				break;
				
			case 300301:
				// 300301 and 300302 only show msg.obj in a tips dialog; mHftxRegStatus keeps its
				// previous value.
				BaseTools.showTipsDialog(mMainActivity,
						"获取账户状态", msg.obj.toString());
				break;
				
			case 300302:
				BaseTools.showTipsDialog(mMainActivity,
						"获取账户状态", msg.obj.toString());
				break;
			}

		}
	};
}
