/*
 * Shows a bid whose review failed: its bid number as the title, the failure reason and, when the
 * caller asks for it, a top-right menu. Input comes from the launching Intent on first creation
 * and from the saved Bundle after recreation, and onCreate reads it before initView uses it. Taps
 * on the menu's popup reach menuItemOnClick, which opens the detail screen or hands cancel and
 * delete requests to BidTools together with mHandler and three message codes each. mHandler turns
 * those codes back into toasts and hides the menu after a successful operation, while the modify
 * button leaves this screen for PubBidActivity.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.tool.BidTools;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.util.UIUtil;

/** 标单审核失败的ACTIVITY */
public class BidAuditFailActivity extends Activity {
    
    /**
     * Prefix joined with the bid number to form the title.
     */
    public static final String STR_TITLE = "竞单号: ";
    
    @ViewInject(R.id.title) private TextView mTvTitle;  // 标题
    @ViewInject(R.id.tvFailReason) private TextView mTvFailReason;   // 失败原因
    @ViewInject(R.id.righttop_menu) private TextView mRightTopMenu; // 右上角 菜单
    
    /**
     * Filled from the "needMenu" extra or saved state, and false when neither carries it.
     */
    private boolean mNeedMenu = false;
    private MyBidInfoEntity mMyBidInfo = null;
    /**
     * Becomes null when neither the extra nor the saved state carries a reason, and initView then
     * leaves the layout's own text in place.
     */
    private String mStrFailReason = "";
    
    /**
     * Replaced on every tap of the menu button; menuItemOnClick dismisses whichever popup is
     * current.
     */
    MyBidMenuPopupWindow mMyBidMenu; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidauditfail);
        // Injection must follow setContentView so the annotated fields and click handlers are
        // bound before initView touches them.
        ViewUtils.inject(this);
        
        // A non-null Bundle means the activity is being recreated, so the values written by
        // onSaveInstanceState are used instead of the Intent.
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
        // These keys must match restoreParam; they differ from the Intent extra names read in
        // loadParam.
        outState.putBoolean("mNeedMenu", mNeedMenu);
        outState.putSerializable("mMyBidInfo", mMyBidInfo);
        outState.putString("mStrFailReason", mStrFailReason);
    }
    
    private void restoreParam(Bundle savedInstanceState) {
        mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
        mMyBidInfo = (MyBidInfoEntity) savedInstanceState.getSerializable("mMyBidInfo");
        mStrFailReason = savedInstanceState.getString("mStrFailReason");
    }
    
    private void loadParam() {
        Intent intent = getIntent();
        mNeedMenu = intent.getBooleanExtra("needMenu", false);
        mMyBidInfo = (MyBidInfoEntity) intent.getSerializableExtra("mybidinfo");
        mStrFailReason = intent.getStringExtra("failreason");
    }

    private void initData() {
        
    }
    
    /**
     * A bid number of B1001 gives the title "竞单号: B1001". The menu is only ever made visible here,
     * so when mNeedMenu is false the layout's own visibility applies.
     */
    private void initView() {
        
        mTvTitle.setText(STR_TITLE + mMyBidInfo.getBid_no());
        if(mNeedMenu) mRightTopMenu.setVisibility(View.VISIBLE);
        if(mStrFailReason != null) mTvFailReason.setText(mStrFailReason);
    }
    
    @OnClick(R.id.llBack) 
    private void backOnClick(View v) {
        finish();
    }
    
    @OnClick(R.id.righttop_menu)
    private void popupMenuOnClick(View v) {
        
        mMyBidMenu = null;
        // A new popup is built on each tap with menuItemOnClick as its item listener.
        mMyBidMenu = new MyBidMenuPopupWindow(Gravity.TOP | Gravity.CENTER_HORIZONTAL, this, menuItemOnClick);
        // Uses the menu view's window and places the popup at the top right with offsets 10 and
        // 140.
        mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.TOP | Gravity.RIGHT, 10, 140);
    }
    
    @OnClick(R.id.btnMobidy)
    private void mobidyOnClick(View v) {
        
        // Without bid info there is no bid number to edit, so only a toast is shown.
        if(mMyBidInfo != null) {
            Intent intent = new Intent(this, PubBidActivity.class);
            intent.putExtra("bidno", mMyBidInfo.getBid_no());
            
            startActivity(intent);
            // Finishing means that returning from PubBidActivity does not land back on this
            // failure screen.
            finish();
        }
        else {
            UIUtil.showToast(this, "无标单信息 ");
        }
    }
    
    /** 弹出TOP 菜单项的单击事件处理函数 */
    private View.OnClickListener menuItemOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tapped item's tag must print as a whole number; a tag of "16" parses to 16 and
            // selects cancel.
            int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));
            
            switch (menuItemNo) {
            case 1: // 详情
                Intent intent = new Intent(BidAuditFailActivity.this, OnlineBidDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bidno", mMyBidInfo.getBid_no());
                bundle.putBoolean("showbidbtn", false);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
                
            case 16: // 撤销
                // mHandler treats the three codes as success, failure and error, so any change
                // here must be made in handleMessage too.
                BidTools.carrierCancelBid(BidAuditFailActivity.this, mMyBidInfo.getBid_no(), 
                        1, mHandler, 300001, 300002, 300003);
                break;
                
            case 32: // 删除
                BidTools.carrierDelBid(BidAuditFailActivity.this, mMyBidInfo.getBid_no(), 
                        mHandler, 300004, 300005, 300006);
                break;
                
                default:
                    UIUtil.showToast(BidAuditFailActivity.this, "menuitemNo: " + menuItemNo);
                    break;
            }
            
            // Runs after every branch, including the unknown-item toast, so the popup closes
            // whatever was tapped.
            mMyBidMenu.dismiss();
        }
    };
    
    /**
     * Built with the default constructor on the main thread, so messages are handled on the main
     * looper and may touch views directly.
     */
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
            case 300001:
                //succ
                UIUtil.showToast(BidAuditFailActivity.this, (String)msg.obj);
                // After a successful cancel the menu is hidden, so the same bid cannot be acted on
                // again from this screen.
                mRightTopMenu.setVisibility(View.GONE);
                break;
                
            case 300002:
                //fail
                UIUtil.showToast(BidAuditFailActivity.this, "撤销标书失败！\n"+"失败原因：" + msg.obj);
                break;
                
            case 300003:
                //error
                UIUtil.showToast(BidAuditFailActivity.this, "撤销标书遇到故障！\n"+"故障原因：" + msg.obj);
                break;
            
            case 300004:
                //succ
                UIUtil.showToast(BidAuditFailActivity.this, (String)msg.obj);
                mRightTopMenu.setVisibility(View.GONE);
                break;
                
            case 300005:
                //fail
                UIUtil.showToast(BidAuditFailActivity.this, "删除标书失败！\n"+"失败原因：" + msg.obj);
                break;
                
            case 300006:
                //error
                UIUtil.showToast(BidAuditFailActivity.this, "删除标书遇到故障！\n"+"故障原因：" + msg.obj);
                break;
            
            default:
                break;
            }
        };
    };
    
}
