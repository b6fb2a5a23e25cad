/*
 * Shows a bid's details screen. onCreate inflates the layout and binds the annotated views through
 * xUtils injection. It then takes the menu flag and bid number from the saved-state bundle, or
 * from the launching intent on first launch, and writes the bid number into the title.
 * onSaveInstanceState stores the same two values under the keys restoreParam reads, so a recreated
 * screen shows the same title without the intent. The back button finishes the activity.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;

public class MyBidDetailsActivity extends Activity {

    /**
     * ViewUtils.inject fills each annotated field from the view id in its annotation, so these
     * fields stay null until onCreate has called inject.
     */
    @ViewInject(R.id.back)
    private TextView mTvBack;
    @ViewInject(R.id.title)
    private TextView mTvTitle;
    @ViewInject(R.id.tvGoodsName)
    private TextView mTvGoodsName;
    @ViewInject(R.id.tvDock)
    private TextView mTvDock;
    @ViewInject(R.id.tvDraught)
    private TextView mTvDraught;
    @ViewInject(R.id.tvDos)
    private TextView mTvDos;
    @ViewInject(R.id.ivGoodsPic1)
    private ImageView mIvGoodsPic1;
    @ViewInject(R.id.ivGoodsPic2)
    private ImageView mIvGoodsPic2;
    @ViewInject(R.id.tvGoodsVol)
    private TextView mTvGoodsVol;
    @ViewInject(R.id.tvGrainCapacity)
    private TextView mTvGrainCapacity;
    @ViewInject(R.id.tvPcc)
    private TextView mTvPcc;
    @ViewInject(R.id.tvLos)
    private TextView mTvLos;
    @ViewInject(R.id.tvDc)
    private TextView mTvDc;
    @ViewInject(R.id.tvOtherC)
    private TextView mTvOtherC;
    @ViewInject(R.id.tvTos)
    private TextView mTvTos;
    @ViewInject(R.id.tvBidNo)
    private TextView mTvBidNo;
    @ViewInject(R.id.tvStatus)
    private TextView mTvStatus;
    @ViewInject(R.id.tvPort)
    private TextView mTvPort;
    @ViewInject(R.id.tvEndTime)
    private TextView mTvEndTime;
    @ViewInject(R.id.tvMemo)
    private TextView mTvMemo;
    @ViewInject(R.id.tvMaxHigh)
    private TextView tvMaxHigh;
    @ViewInject(R.id.tvTicketType)
    private TextView mTvTicketType;
    @ViewInject(R.id.tvPayType)
    private TextView mTvPayType;
    @ViewInject(R.id.tvRequirement)
    private TextView mTvRequirement;
    @ViewInject(R.id.tvSettlement)
    private TextView mTvSettlement;
    @ViewInject(R.id.tvBidUser)
    private TextView mTvBidUser;

    /**
     * Taken from the "needMenu" extra or the saved state, and false when neither holds it.
     */
    private boolean mNeedMenu = false;
    /**
     * getStringExtra returns null when "bidNo" is absent, and string concatenation in initView
     * then shows the prefix followed by "null".
     */
    private String mStrBidNo = "";
    // 竞单号
    public static final String STR_TITLE = "竞单号: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before inject, because injection looks the annotated ids up in
        // the view hierarchy it creates.
        setContentView(R.layout.activity_mybiddetail);
        ViewUtils.inject(this);
        // A non-null bundle means the activity is being recreated, so the saved values take
        // priority over the original intent.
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
        // These keys must match the ones read in restoreParam, or a recreated screen falls back to
        // false and a null bid number.
        outState.putBoolean("mNeedMenu", mNeedMenu);
        outState.putString("mStrBidNo", mStrBidNo);
    }

    private void restoreParam(Bundle savedInstanceState) {
        mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
        mStrBidNo = savedInstanceState.getString("mStrBidNo");
    }

    private void loadParam() {
        Intent intent = getIntent();
        mNeedMenu = intent.getBooleanExtra("needMenu", false);
        mStrBidNo = intent.getStringExtra("bidNo");
    }

    private void initData() {

    }

    private void initView() {
        mTvTitle.setText(STR_TITLE + mStrBidNo);
    }

    /**
     * The injection wires this method to clicks on the view with id back.
     */
    @OnClick(R.id.back)
    private void backOnClick(View v) {
        finish();
    }

    @OnClick(R.id.btnPaiSubmit)
    private void paiSubmitOnClick(View v) {
    }
}
