/*
 * Shows the details of one trade record on a read-only screen. The record arrives as a
 * serializable Intent extra under "fundrecord" on first launch, or from the saved instance state
 * when the activity is recreated. initView then fills each injected TextView from it. Codes for
 * order type and status are turned into Chinese labels, and an unknown type falls back to the
 * record's remark.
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
import com.talsatix.bean.HftxTradeRecordEntity;
import com.talsatix.tool.StringUtils;

public class FundHftxTradeDetailsActivity extends Activity {
    private final static String STR_TITLE = "交易详情";

    @ViewInject(R.id.title)
    private TextView mTitle;

    @ViewInject(R.id.tvuin)
    private TextView mTvuin;

    @ViewInject(R.id.tvOrdId)
    private TextView mTvOrdId;

    @ViewInject(R.id.tvcreate_time)
    private TextView mTvcreate_time;


    @ViewInject(R.id.tvMerId)
    private TextView mTvMerId;

    @ViewInject(R.id.tvOrderType)
    private TextView mTvOrderType;

    @ViewInject(R.id.tvOrdAmt)
    private TextView mTvOrdAmt;

    @ViewInject(R.id.tvstatus)
    private TextView mTvstatus;


    /**
     * Set by loadParam or restoreParam before initView runs; stays null if the Intent carried no
     * "fundrecord" extra, and then only the title is filled in.
     */
    private HftxTradeRecordEntity mFundRecord = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hftxtradedetail);
        ViewUtils.inject(this);
        // A non-null bundle means the activity is being recreated, so the record is read from
        // saved state instead of the Intent.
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
        // Saved under the same key restoreParam reads, so the record survives recreation such as a
        // rotation.
        outState.putSerializable("mFundRecord", mFundRecord);
    }

    private void restoreParam(Bundle savedInstanceState) {
        mFundRecord = (HftxTradeRecordEntity) savedInstanceState.getSerializable("mFundRecord");
    }

    private void loadParam() {
        Intent intent = getIntent();
        // "fundrecord" is the key FundHftxTradeListActivity uses when it opens this screen.
        if (intent.hasExtra("fundrecord")) {
            mFundRecord = (HftxTradeRecordEntity) intent.getSerializableExtra("fundrecord");
        }
    }

    private void initData() {

    }

    private void initView() {
        mTitle.setText(STR_TITLE);

        if (mFundRecord != null) {
            if ( StringUtils.isEmpty( mFundRecord.getCreate_time() ) ){
                mTvcreate_time.setText("--");
            }
            else {
                // create_time is held as a string and must hold a decimal int; Integer.parseInt
                // throws NumberFormatException on any other text, including surrounding spaces.
                int cTime= Integer.parseInt(mFundRecord.getCreate_time());
                mTvcreate_time.setText( StringUtils.get_common_time(cTime) );
            }

            mTvOrdId.setText(mFundRecord.getOrdId() );
            mTvMerId.setText( mFundRecord.getMerId() );
            mTvuin.setText( mFundRecord.getUin() );
            mTvOrderType.setText( getOrderTypeStr(mFundRecord) );
            // The amount is shown as-is with the yuan suffix, so an amount of 12.5 is displayed as
            // "12.5元".
            mTvOrdAmt.setText( String.valueOf(mFundRecord.getOrdAmt())+"元");
            mTvstatus.setText( getOrderStatusStr(mFundRecord) );

        }
    }

    @OnClick(R.id.llTitleReturn)
    private void backOnClick(View v) {
        finish();
    }

    /**
     * Order type "1" to "4" maps to top-up, payment, receipt and withdrawal. The match ignores
     * case, and any other code shows the record's remark instead.
     */
    private String getOrderTypeStr(HftxTradeRecordEntity hftxTradeRecord) {
        return hftxTradeRecord.getOrderType().equalsIgnoreCase("1") ? "充值"
                : hftxTradeRecord.getOrderType().equalsIgnoreCase("2") ? "付款"
                : hftxTradeRecord.getOrderType().equalsIgnoreCase("3") ? "收款"
                : hftxTradeRecord.getOrderType().equalsIgnoreCase("4") ? "提现"
                : hftxTradeRecord.getRemark();
    }

    /**
     * Only "0" (in progress) and "1" (success) are named; every other status, for example "2" or
     * an empty string, is shown as failure.
     */
    private String getOrderStatusStr(HftxTradeRecordEntity hftxTradeRecord) {
        return hftxTradeRecord.getStatus().equalsIgnoreCase("0") ? "处理中"
                : hftxTradeRecord.getStatus().equalsIgnoreCase("1") ? "成功" : "失败";
    }
}
