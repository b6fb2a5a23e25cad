/*
 * Shows the user's payment-account balances and links to recharge, withdrawal and record screens.
 * onCreate registers with EventBus and asks DataTools for the registration status, with replies
 * coded 300300 to 300302 to mHandler. Only a successful status reply (300300) goes on to load the
 * account data, and a successful account reply fills in the balance views. The refresh button and
 * EventBus type 7 load the account data again, while type 10 shows a balance carried by the event
 * itself.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.HftxAccountInfoEntity;
import com.talsatix.bean.HftxRegStatusEntity;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.FileHelper;
import com.talsatix.widget.CircularImage;
import com.talsatix.widget.RiseNumberTextView;
import com.util.UIUtil;

import de.greenrobot.event.EventBus;

@SuppressLint("ValidFragment")
public class FundHftxActivity extends Activity {

	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.ciHeaderIcon)
	private CircularImage mCiHeaderIcon;
	@ViewInject(R.id.tvUserName)
	private TextView mTvUserName;
	@ViewInject(R.id.tvTotal)
	private RiseNumberTextView mTvTotal;
	@ViewInject(R.id.tvAcctBal)
	private RiseNumberTextView mTvAcctBal;
	@ViewInject(R.id.tvSepBal)
	private RiseNumberTextView mTvSepBal;
	@ViewInject(R.id.tvTmpBal)
	private RiseNumberTextView mTvTmpBal;
	@ViewInject(R.id.tvAvlBal)
	private RiseNumberTextView mTvAvlBal;
	@ViewInject(R.id.btnFundRecord)
	private Button mBtnFundRecord;
	@ViewInject(R.id.btnRefresh)
	private Button mBtnRefresh;
	@ViewInject(R.id.btnWithdraw)
	private Button mBtnWithdraw;
	@ViewInject(R.id.btnRecharge)
	private Button mBtnRecharge;

	private final String STR_TAG = getClass().getName();
	private final String STR_TITLE = "汇付天下资金账户";

	/**
	 * Stays null until the status reply arrives; the recharge check reads it.
	 */
	private HftxAccountInfoEntity mHftxAccountInfo = null;
	private HftxRegStatusEntity mHftxRegStatus = null;
	private final static int MSGWHAT_GET_HFTX_ACCOUNT_DATA_SUCCESS = 1;
	private final static int MSGWHAT_GET_HFTX_ACCOUNT_DATA_FAIL = 2;
	private final static int MSGWHAT_GET_HFTX_ACCOUNT_DATA_ERR = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hftxfund);
		ViewUtils.inject(this);
		initData();
		initView();
		initEventBus();
		DataTools.loadHftxRegistStatus(true, FundHftxActivity.this, mHandler, 300300, 300301,
				300302);
	}

	private void initData() {

	}

	private void initView() {
		mTvTitle.setText(STR_TITLE);
		FileHelper.loadHeaderIcon(this, mCiHeaderIcon,AppContext.getApp().getUin());
		mTvUserName.setText(AppContext.getApp().getUName());
	}
	
	private void initEventBus(){
		EventBus.getDefault().register(this);
	}
	
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@OnClick(R.id.title_left)
	private void backOnClick(View v) {
		finish();
	}

	@OnClick(R.id.btnRecharge)
	private void btnRechargeOnClick(View v) {
		// Only status "0" together with id type "11" blocks recharge. When the status has not
		// loaded yet, the recharge page opens.
		if (mHftxRegStatus != null && mHftxRegStatus.getStatus().equalsIgnoreCase("0")
				&& mHftxRegStatus.getId_type().equalsIgnoreCase("11")) {
			UIUtil.showToast(FundHftxActivity.this, "请登录电脑端使用网银充值！");
			return;
		} else {
			Intent intent = new Intent(FundHftxActivity.this, CCBRechargeActivity.class);
			intent.putExtra("paytype", 1);
			intent.putExtra("weburl", "https://home.freight-app.example/pnr/quickinmoney");
			startActivity(intent);
		}
	}

	@OnClick(R.id.btnWithdraw)
	private void btnWithdrawOnClick(View v) {
		Intent intent = new Intent(FundHftxActivity.this, WithdrawActivity.class);
		// Passes 0.0 while no account data has loaded.
		intent.putExtra("AvailableBalance", mHftxAccountInfo == null ? 0.0 : mHftxAccountInfo.getAvlBal());
		intent.putExtra("paytype", 1);
		intent.putExtra("withdrawtitle", "汇付天下");
		intent.putExtra("weburl", "https://home.freight-app.example/pnr/cashout");
		startActivity(intent);
	}

	@OnClick(R.id.btnFundRecord)
	private void btnFundRecordOnClick(View v) {
		Intent intent = new Intent(FundHftxActivity.this, FundHftxTradeListActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btnRefresh)
	private void btnRefreshOnClick(View v) {
		DataTools
				.loadHftxAccountData(true, FundHftxActivity.this, mHandler, MSGWHAT_GET_HFTX_ACCOUNT_DATA_SUCCESS, MSGWHAT_GET_HFTX_ACCOUNT_DATA_FAIL, MSGWHAT_GET_HFTX_ACCOUNT_DATA_ERR);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog, including registration results and
			// failures.
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_GET_HFTX_ACCOUNT_DATA_SUCCESS: {
				mHftxAccountInfo = (HftxAccountInfoEntity) msg.obj;
				if (mHftxAccountInfo != null) {
					showHftxBalanceData(mHftxAccountInfo);
				}
			}
				break;
			case MSGWHAT_GET_HFTX_ACCOUNT_DATA_FAIL:
				UIUtil.showToast(FundHftxActivity.this, msg.obj.toString());
				break;
			case MSGWHAT_GET_HFTX_ACCOUNT_DATA_ERR:
				UIUtil.showToast(FundHftxActivity.this, msg.obj.toString());
				break;
			case 300300:// registration status loaded
				mHftxRegStatus = (HftxRegStatusEntity) msg.obj;
				// The account data is requested only after the registration status is stored, so
				// the two loads always run in this order.
				DataTools
						.loadHftxAccountData(true, FundHftxActivity.this, mHandler, MSGWHAT_GET_HFTX_ACCOUNT_DATA_SUCCESS, MSGWHAT_GET_HFTX_ACCOUNT_DATA_FAIL, MSGWHAT_GET_HFTX_ACCOUNT_DATA_ERR);
				break;
			case 300301: {
				BaseTools.showTipsDialog(FundHftxActivity.this, "获取账户状态", msg.obj.toString());
			}
				break;
			case 300302: {
				BaseTools.showTipsDialog(FundHftxActivity.this, "获取账户状态", msg.obj.toString());
			}
				break;
			}
		};
	};

	private void showHftxBalanceData(HftxAccountInfoEntity hftxBalance) {
		if (hftxBalance != null) {
			mTvAcctBal.setText("" + hftxBalance.getAcctBal());
			mTvSepBal.setText("" + hftxBalance.getSepBal());
			mTvTmpBal.setText("" + hftxBalance.getTmpBal());
			mTvAvlBal.setText("" + hftxBalance.getAvlBal());
			mTvTotal.setText("" + hftxBalance.getAcctBal());
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted EventBusMsgEntity while the activity
	 * is registered, which is from onCreate until onDestroy. Types other than 7 and 10 are
	 * ignored.
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		switch (eventBusMsgEvent.getMsgType()) {
		case 7:// deposit or withdrawal finished
			// Passing a null view is fine because btnRefreshOnClick ignores its argument.
			btnRefreshOnClick(null);
			break;
		case 10: {// updated account balance delivered
			HftxAccountInfoEntity hftxBalance = (HftxAccountInfoEntity)eventBusMsgEvent.getMsgObj();
			if (hftxBalance != null) {
				showHftxBalanceData(hftxBalance);
			}
		}
			break;
		}
	}

}
