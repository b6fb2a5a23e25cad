/*
 * Shows one withdrawal record that arrives as the serializable "withdrawrecord" intent extra and
 * keeps it across recreation through the saved-instance bundle. onCreate clears the record,
 * restores or loads it, then initView copies each field into its text view. When no record is
 * present, only the title is set.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.WithdrawRecordCCBEntity;
import com.talsatix.widget.AlwaysMarqueeTextView;

/**
 * Description: 提现记录详情
 * 
 */
public class WithdrawCCBDetailsActivity extends Activity {

	private static final String STR_TITLE = "提现详情";
	
	@ViewInject(R.id.title)
	private TextView mTitle;
	
	@ViewInject(R.id.tvCURR_COD_NAME)
	private TextView mTvCURR_COD_NAME;
	@ViewInject(R.id.tvTX_AMT)
	private TextView mTvTX_AMT;
	@ViewInject(R.id.tvDRAWEE_ACCT_NO)
	private TextView mTvDRAWEE_ACCT_NO;
	@ViewInject(R.id.tvPAYEE_ACCT_NO)
	private TextView mTvPAYEE_ACCT_NO;
	@ViewInject(R.id.tvOUT_AMT_SIT_NO)
	private TextView mTvOUT_AMT_SIT_NO;
	@ViewInject(R.id.tvSEND_RMRK)
	private AlwaysMarqueeTextView mTvSEND_RMRK;
	@ViewInject(R.id.tvRMRK)
	private AlwaysMarqueeTextView mTvRMRK;
	@ViewInject(R.id.tvMCH_NO)
	private TextView mTvMCH_NO;
	@ViewInject(R.id.tvFLOW_NO)
	private TextView mTvFLOW_NO;
	@ViewInject(R.id.tvOUT_TX_LOG_NO)
	private TextView mTvOUT_TX_LOG_NO;
	@ViewInject(R.id.tvCREATETIME)
	private TextView mTvCREATETIME;
	
	//提现记录
	private WithdrawRecordCCBEntity mWithdrawRecord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawdetail);
		ViewUtils.inject(this); //注入view和事件

		// Starts as null, so a missing extra leaves it null and initView only sets the title.
		mWithdrawRecord = null;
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
        
        // Stores the record, or null, so restoreParam can rebuild the screen without the intent.
        outState.putSerializable("mWithdrawRecord", mWithdrawRecord); 
    }
    
	private void restoreParam(Bundle savedInstanceState) {
		mWithdrawRecord = (WithdrawRecordCCBEntity)savedInstanceState.getSerializable("mWithdrawRecord");
	}
	
	private void loadParam() {
		Intent intent = this.getIntent();
		if (intent.hasExtra("withdrawrecord")) {
			mWithdrawRecord = (WithdrawRecordCCBEntity)intent.getSerializableExtra("withdrawrecord");
		}
	}
	/**
	 * 数据初始化
	 */
	private void initData() {
			
	}
	
	/**
	 * 视图初始化
	 */
	private void initView() {
		mTitle.setText(STR_TITLE);

		if (mWithdrawRecord != null) {
			// Drops the last two characters of the creation time, e.g. "10:15:30.0" becomes
			// "10:15:30". The string must be at least two characters long.
			mTvCREATETIME.setText(mWithdrawRecord.getCREATETIME().subSequence(0, mWithdrawRecord.getCREATETIME().length() - 2));
			mTvFLOW_NO.setText(mWithdrawRecord.getFLOW_NO());
			mTvOUT_TX_LOG_NO.setText(mWithdrawRecord.getOUT_TX_LOG_NO());
			mTvMCH_NO.setText(mWithdrawRecord.getMCH_NO());
			mTvOUT_AMT_SIT_NO.setText(mWithdrawRecord.getOUT_AMT_SIT_NO());
			mTvDRAWEE_ACCT_NO.setText(mWithdrawRecord.getDRAWEE_ACCT_NO());
			mTvPAYEE_ACCT_NO.setText(mWithdrawRecord.getPAYEE_ACCT_NO());
			// Code "01", in any case, shows the fixed currency label; any other code shows an
			// empty field.
			mTvCURR_COD_NAME.setText(mWithdrawRecord.getCURR_COD().equalsIgnoreCase("01") ? "人民币" : "");
			// Appends " (元)" to the amount as the getter returns it.
			mTvTX_AMT.setText(mWithdrawRecord.getTX_AMT() + " (元)");
			mTvSEND_RMRK.setText(mWithdrawRecord.getSEND_RMRK());
			mTvRMRK.setText(mWithdrawRecord.getRMRK());
		}
	}
	
	@OnClick(R.id.btnBack)
	private void backOnClick(View v) {
		finish();
	}
}
