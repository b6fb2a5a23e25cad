/*
 * Shows a fixed, local list of ship-team entries in a plain ListView, with no network request or
 * events. Each view creation refills the list in initData and then hands it to ShipTeamAdapter in
 * initView. Unlike the other fragments in this package, the activity reference is an instance
 * field and the instance is not retained.
 */
package com.talsatix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talsatix.R;
import com.talsatix.adapter.ShipTeamAdapter;
import com.talsatix.app.AppContext;
import com.talsatix.bean.ShipTeamEntity;
import com.talsatix.ui.MainActivity;
import com.talsatix.view.MyFragment;

import java.util.ArrayList;

/**
 * 类名：MyShipTeamFragment.java<br/>
 * 功能：我的船队<br/>
 */

@SuppressLint("ValidFragment")
public class MyShipTeamFragment extends MyFragment {
	// 日志标志
	private final String STR_TAG = this.getClass().getName();
	
	// Fragment的标题
	public static final String STR_TITLE = "我的船队";

	/**
	 * 我的船队ListView控件
	 */
	private ListView mLvMyShipTeam;
	
	/** 我的船队数据集合 */
	private ArrayList<ShipTeamEntity> mShipTeamList = new ArrayList<ShipTeamEntity>();
	
	/** 我的船队信息适配器 */
	private ShipTeamAdapter mShipTeamAdapter;

	/** 主页界面Activity对象 */
	private MainActivity mMainActivity = null;
	
	/** fragment显示的view对象 */
	private View mView = null;
	
	/** 异步UI消息处理类 */
	private Handler mHandler = new Handler();
	
	/**
	 * 构造函数
	 */
	public MyShipTeamFragment() {
		// Used when the framework recreates the fragment without arguments; the activity then
		// comes from the application object.
		this.mMainActivity = AppContext.getApp().getMainActivity();
	}

	/**
	 * 构造函数
	 * 
	 * @param mainActivity
	 *            MainActivity主类对象
	 */
	public MyShipTeamFragment(MainActivity mainActivity) {
		this.mMainActivity = mainActivity;
	}
	
	/**
	 * 功能：创建并初始化本fragment
	 * 
	 * @param key
	 *            fragment描述key值
	 * @return 本fragment
	 */
	public static final Fragment newInstance(String key, MainActivity mainActivity) {
		// Stores key in the arguments under "key".
		Fragment fragment = new MyShipTeamFragment(mainActivity);
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the framework attaches the returned view.
		mView = inflater.inflate(R.layout.fragment_myshipteam, null);
		
		// 初始化数据
		initData();
		
		// 初始化视图界面
		initView();
		
		return mView;
	}

	
	/**
	 * 函数：初始化数据
	 */
	private void initData() {
		// These are fixed local entries with no request; the list is refilled on each view creation.
		mShipTeamList.clear();
		// Eleven identical entries are added, each built from the same three literal strings.
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
		mShipTeamList.add(new ShipTeamEntity("晓龙号", "上海-重庆", "江苏张家港斯嘉浜码头"));
	}

	/**
	 * 函数：初始化视图界面
	 */
	private void initView() {
		/** 初始化我的船队列表 */
		mLvMyShipTeam = (ListView) mView.findViewById(R.id.lvMyShipTeam);
		
		// The adapter is created after initData, so it gets the full list; the list changes only
		// in initData, before the adapter is created.
		mShipTeamAdapter = new ShipTeamAdapter(mView.getContext(), mShipTeamList);
		mLvMyShipTeam.setAdapter(mShipTeamAdapter);
	}
}
