/*
 * Shows a bid that passed review and asks for a deposit to be prepaid before the bid is published
 * for bidding. The bid entity comes from the Intent on first launch or from saved state. initData
 * derives the deposit from it, and initView then renders the title, the optional menu and the
 * formatted deposit message, in that order. Paying starts PayBiddingActivity for a result, and
 * onActivityResult hides the pay button after a successful return. The top-right menu and its
 * handler follow the same detail, cancel and delete flow as BidAuditFailActivity, with the same
 * message codes.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.tool.BidTools;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.util.UIUtil;

/** 标单审核成功的ACTIVITY */
public class BidAuditSuccActivity extends Activity {

    /**
     * Matched in onActivityResult to recognise the return from the payment screen.
     */
    private static final int REQUESTCODE_PAY_SELLER_DEPOSIT = 1; // 支付托运保证金

    public static final String STR_TITLE = "竞单号: ";

    private boolean mNeedMenu = false;
    private MyBidInfoEntity mMyBidInfo = null;
    /**
     * Stays 0 when there is no bid info, and initView uses 0 to skip the deposit message.
     */
    private double mSellerDeposit = 0;

    @ViewInject(R.id.righttop_menu) private TextView mRightTopMenu; // 菜单
    @ViewInject(R.id.tvSuccInfo) private TextView mTvSuccInfo; // 成功的信息

    MyBidMenuPopupWindow mMyBidMenu;
    @ViewInject(R.id.title) private TextView mTvTitle;  // 标题
    @ViewInject(R.id.btnPayPub) private Button mBtnPayPub;  // 预付按钮

    /**
     * HTML template in which <br> breaks the line and the amount is printed with two decimals
     * inside a coloured span; a deposit of 88.5 shows as 88.50元.
     */
    public static final String TEXT_FORMAT_SUCC_INFO = "恭喜您！标书审核通过<br>请预付<font color='#1479ad'>%.2f元</font>托运保证金，正式发布到平台进行竞价。";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidauditsucc);
        ViewUtils.inject(this);

        if(savedInstanceState != null)
            restoreParam(savedInstanceState);
        else
            loadParam();
        initData();
        initView();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the flag and the entity are saved; initData recomputes mSellerDeposit from the
        // entity after recreation.
        outState.putBoolean("mNeedMenu", mNeedMenu);
        outState.putSerializable("mMyBidInfo", mMyBidInfo);
    }
    
    private void restoreParam(Bundle savedInstanceState) {
        mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
        mMyBidInfo = (MyBidInfoEntity) savedInstanceState.getSerializable("mMyBidInfo");
    }
    
    private void loadParam() {
        Intent intent = getIntent();
        mNeedMenu = intent.getBooleanExtra("needMenu", false);
        // The hasExtra check leaves mMyBidInfo null when the extra is absent, and initData then
        // keeps the deposit at 0.
        if(intent.hasExtra("mybidinfo"))
            mMyBidInfo = (MyBidInfoEntity) intent.getSerializableExtra("mybidinfo");
    }
    
    /**
     * Must run before initView, which reads mSellerDeposit.
     */
    private void initData() {
        if(mMyBidInfo != null)
            mSellerDeposit = mMyBidInfo.getSeller_deposit();
    }
    
    private void initView() {
        mTvTitle.setText(STR_TITLE + mMyBidInfo.getBid_no());
        
        if(mNeedMenu) mRightTopMenu.setVisibility(View.VISIBLE);
        
        // A zero deposit leaves the layout's default text in mTvSuccInfo.
        if(mSellerDeposit != 0) {
            String txtStr = String.format(TEXT_FORMAT_SUCC_INFO, mSellerDeposit, mSellerDeposit);
            // Html.fromHtml turns the markup into styled text; passing the raw string to setText
            // would show the tags literally.
            Spanned spt = Html.fromHtml(txtStr);
            mTvSuccInfo.setText(spt);
        }
    }
    
    @OnClick(R.id.llBack) 
    private void backOnClick(View v) {
        finish();
    }
    
    @OnClick(R.id.righttop_menu)
    private void popupMenuOnClick(View v) {
        
        mMyBidMenu = null;
        mMyBidMenu = new MyBidMenuPopupWindow(Gravity.TOP | Gravity.CENTER_HORIZONTAL, this, menuItemOnClick);
        mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.TOP | Gravity.RIGHT, 10, 140);
    }
    
    @OnClick(R.id.btnPayPub)
    private void payPubOnClick(View v) {
        // The bid number serves as the order id and the deposit as the price, so a bid without a
        // deposit sends a price of 0.
        Intent intent = new Intent(this, PayBiddingActivity.class);
        intent.putExtra("orderid", mMyBidInfo.getBid_no());
        intent.putExtra("subject", "托运保证金");
        intent.putExtra("price", mSellerDeposit);
        intent.putExtra("payurl", "https://bid.example/index/dopay");
        // The outcome arrives in onActivityResult under REQUESTCODE_PAY_SELLER_DEPOSIT.
        startActivityForResult(intent, REQUESTCODE_PAY_SELLER_DEPOSIT);
    }
    
    /** 弹出TOP 菜单项的单击事件处理函数 */
    private View.OnClickListener menuItemOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tapped item's tag must print as a whole number; for example, a tag of 32 selects
            // delete.
            int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));

            switch (menuItemNo) {
            case 1: // 详情
                Intent intent = new Intent(BidAuditSuccActivity.this, OnlineBidDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bidno", mMyBidInfo.getBid_no());
                bundle.putBoolean("showbidbtn", false);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case 16: // 撤销
                // mHandler treats the three codes as success, failure and error, so they must stay
                // in step with handleMessage.
                BidTools.carrierCancelBid(BidAuditSuccActivity.this, mMyBidInfo.getBid_no(),
                        1, mHandler, 300001, 300002, 300003);
                break;

            case 32: // 删除
                BidTools.carrierDelBid(BidAuditSuccActivity.this, mMyBidInfo.getBid_no(),
                        mHandler, 300004, 300005, 300006);
                break;

            default:
                UIUtil.showToast(BidAuditSuccActivity.this, "menuitemNo: " + menuItemNo);
                break;
            }

            // Runs after every branch, so the popup closes whatever was tapped.
            mMyBidMenu.dismiss();
        }
    };

    /**
     * Built on the main thread, so results from BidTools are handled on the main looper and may
     * update views.
     */
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 300001:
                // succ
                UIUtil.showToast(BidAuditSuccActivity.this, (String) msg.obj);
                // After a successful cancel the menu is hidden, so no further action is offered on
                // this bid.
                mRightTopMenu.setVisibility(View.GONE);
                break;

            case 300002:
                // fail
                UIUtil.showToast(BidAuditSuccActivity.this, "撤销标书失败！\n" + "失败原因：" + msg.obj);
                break;

            case 300003:
                // error
                UIUtil.showToast(BidAuditSuccActivity.this, "撤销标书遇到故障！\n" + "故障原因：" + msg.obj);
                break;
                
            case 300004:
                // succ
                UIUtil.showToast(BidAuditSuccActivity.this, (String) msg.obj);
                mRightTopMenu.setVisibility(View.GONE);
                break;

            case 300005:
                // fail
                UIUtil.showToast(BidAuditSuccActivity.this, "删除标书失败！\n" + "失败原因：" + msg.obj);
                break;

            case 300006:
                // error
                UIUtil.showToast(BidAuditSuccActivity.this, "删除标书遇到故障！\n" + "故障原因：" + msg.obj);
                break;

            default:
                break;
            }
        };
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK counts; a cancelled or failed payment leaves the pay button visible so
        // that payment can be tried again.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUESTCODE_PAY_SELLER_DEPOSIT: 
                mBtnPayPub.setVisibility(View.GONE);
                break;

            default:
                break;
            }
        }
        
        // Called after the local handling so that the base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
