/*
 * Shows a fixed screen for cancelling a bid: the title holds the bid number from the intent or
 * saved state, and the customer phone text is drawn underlined; the back button only closes the
 * screen.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;

/**
 * 
 * 撤销我的标书
 * 
 *
 */
public class CancelBidActivity extends Activity {

	public static final String STR_TITLE = "撤销标书: ";
	
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	
	@ViewInject(R.id.tvCustomerPhone)
	private TextView mTvCustomerPhone;
	
	// 传入变量
	private String mBidNo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancelbid);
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
		// Saved so the title still shows the bid number after recreation.
		outState.putString("mBidNo", mBidNo);
	}

	private void restoreParam(Bundle savedInstanceState) {
		mBidNo = savedInstanceState.getString("mBidNo");
	}

	private void loadParam() {
		Intent intent = this.getIntent();
		// Without a "bidno" extra mBidNo stays empty and the title shows only the prefix.
		if (intent.hasExtra("bidno"))
			mBidNo = intent.getStringExtra("bidno"); 
	}
	
	private void initData() {
	}

	private void initView() {
		mTvTitle.setText(STR_TITLE + mBidNo);
		
		// 电话加下划线
		mTvCustomerPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// setFlags replaces every paint flag with the underline flag alone, so anti-aliasing must
		// be turned back on afterwards.
		mTvCustomerPhone.getPaint().setAntiAlias(true);//抗锯齿
	}

	@OnClick(R.id.back)
	private void backOnClick(View v){
		finish();
	}
}
