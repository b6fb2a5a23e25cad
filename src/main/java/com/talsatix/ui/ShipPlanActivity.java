/*
 * Shows a ship's carrying-details screen. Its title is built from a ship name that initData sets
 * to a fixed value instead of reading it from the Intent. initData must run before initView so the
 * title uses that name, and the back button closes the screen.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;

/**
 * 显示船舶承运详情页面
 */
public class ShipPlanActivity extends Activity{

	@ViewInject(R.id.title)
	private TextView mTitle;
	
	private String mShipName = "";
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ship_plan);
		ViewUtils.inject(this);
		initData();
		initView();
	};
	
	private void initData() {
		mShipName = "琼海号";
    }
	
	private void initView() {
		mTitle.setText(mShipName + " 承运详情");
	}
	
	//返回
	@OnClick(value={R.id.btnBack})
	private void backOnClick(View v){
		finish();
	}
}
