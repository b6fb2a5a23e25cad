/*
 * Shows the details of one trade record passed in by the launching screen, formatting its date,
 * amount type, debit or credit label, balances, masked counterparty account and currency. The
 * record comes from the "fundrecord" extra on first creation and from saved state after
 * recreation. If there is no record, only the title is set and the other fields keep their layout
 * text. Each private helper turns one raw record field into display text for initView.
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
import com.talsatix.bean.CCBTradeRecordEntity;
import com.talsatix.widget.AlwaysMarqueeTextView;

public class FundCCBTradeDetailsActivity extends Activity {

    private static final String STR_TITLE = "交易详情";

    @ViewInject(R.id.title)
    private TextView mTitle;

    @ViewInject(R.id.tvTX_DT)
    private TextView mTvTX_DT; // 交易时间 TX_DT:20140815 TX_TM:202627

    @ViewInject(R.id.tvTX_LOG_NO)
    private TextView mTvTX_LOG_NO; // 交易流水号

    @ViewInject(R.id.tvTX_AMT_TYPE)
    private TextView mTvTX_AMT_TYPE; // 交易摘要
    // 1：本金；2：费用；3：违约金；4：利息

    @ViewInject(R.id.tvCRDR_IDEN)
    private TextView mTvCRDR_IDEN; // 交易金额

    @ViewInject(R.id.tvCRDR_IDENtitle)
    private TextView mTvCRDR_IDENtitle;	// 交易金额--文字描述 D：支出，其他：收入

    @ViewInject(R.id.tvACCT_BAL)
    private TextView mTvACCT_BAL; // 账户余额

    @ViewInject(R.id.tvOP_ACCT_NO_32)
    private TextView mTvOP_ACCT_NO_32; // 对方账号

    @ViewInject(R.id.tvOP_CUST_NAME)
    private TextView mTvOP_CUST_NAME; // 对方账户名称

    @ViewInject(R.id.tvCURR_COD)
    private TextView mTvCURR_COD; // 货币

    @ViewInject(R.id.tvRMRK)
    private AlwaysMarqueeTextView mTvRMRK; // 附言

    private CCBTradeRecordEntity mFundRecord = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ccbtradedetail);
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
        outState.putSerializable("mFundRecord", mFundRecord);
    }

    private void restoreParam(Bundle savedInstanceState) {
        mFundRecord = (CCBTradeRecordEntity) savedInstanceState
                .getSerializable("mFundRecord");
    }

    private void loadParam() {
        Intent intent = getIntent();
        // Without the extra the record stays null, which initView treats as nothing to show.
        if (intent.hasExtra("fundrecord"))
            mFundRecord = (CCBTradeRecordEntity) intent.getSerializableExtra("fundrecord");
    }

    private void initData() {

    }

    private void initView() {
        mTitle.setText(STR_TITLE);

        if (mFundRecord != null) {
            mTvTX_DT.setText(getDateTimeStr(mFundRecord.getTX_DT(), mFundRecord.getTX_TM()));
            mTvTX_LOG_NO.setText(mFundRecord.getTX_LOG_NO());
            mTvTX_AMT_TYPE.setText(getAmtType(mFundRecord.getTX_AMT_TYP()));
            mTvCRDR_IDENtitle.setText(getCrdrIden(mFundRecord.getCRDR_IDEN()));
            mTvCRDR_IDEN.setText(mFundRecord.getTX_AMT() + " 元");
            mTvACCT_BAL.setText(mFundRecord.getACCT_BAL() + " 元");
            mTvOP_ACCT_NO_32.setText(markOP_ACCT_NO_32(mFundRecord
                    .getOP_ACCT_NO_32()));
            mTvOP_CUST_NAME.setText(mFundRecord.getOP_CUST_NAME());
            // Currency code "01", compared ignoring case, is shown as the renminbi label; any
            // other code is shown as it is.
            mTvCURR_COD.setText(mFundRecord.getCURR_COD().equalsIgnoreCase("01") ? "人民币"
                    : mFundRecord.getCURR_COD());
            mTvRMRK.setText(mFundRecord.getRMRK());
        }
    }

    @OnClick(R.id.back) // finish
    private void backOnClick(View v) {
        finish();
    }

    /**
     * Expects a date of at least six characters in yyyyMMdd form and a time of at least six in
     * HHmmss form, and produces yyyy/MM/dd HH:mm:ss. substring throws if either string is shorter.
     */
    private String getDateTimeStr(String strDate, String strTime) {
        String retStr = "";
        retStr += strDate.substring(0, 4) + "/" + strDate.substring(4, 6) + "/"
                + strDate.substring(6) + " " + strTime.substring(0, 2) + ":"
                + strTime.substring(2, 4) + ":" + strTime.substring(4, 6);
        return retStr;
    }

    /**
     * Keeps the first len-9 characters and the last four, replacing the five in between with
     * asterisks, so the length is unchanged. A 16-character number keeps 7 leading characters,
     * then five asterisks, then 4 trailing ones. Numbers shorter than ten characters are shown in
     * full.
     */
    private String markOP_ACCT_NO_32(String strOP_ACCT_NO_32) {
        int len = strOP_ACCT_NO_32.length();
        String retStr = "";
        if (len >= 10) {
            retStr += strOP_ACCT_NO_32.substring(0, len - 9);
            retStr += "*****";
            retStr += strOP_ACCT_NO_32.substring(len - 4, len);
        } else {
            retStr = strOP_ACCT_NO_32;
        }

        return retStr;
    }

    /**
     * The long code is narrowed to int before matching. Codes 1 to 4 map to their own labels, and
     * every other code falls back to the same label as 1.
     */
    private String getAmtType(long amtType) {
        String retString = "";
        switch ((int) amtType) {
            case 1:
                retString = "本金";
                break;
            case 2:
                retString = "费用";
                break;
            case 3:
                retString = "违约金";
                break;
            case 4:
                retString = "利息";
                break;
            default:
                retString = "本金";
                break;
        }
        return retString;
    }

    private String getCrdrIden(String crdrIden) {
        // Only "D", in either case, is labelled as spending; every other value is labelled as
        // income.
        return crdrIden.equalsIgnoreCase("D") ? "支出" : "收入";
    }

}
