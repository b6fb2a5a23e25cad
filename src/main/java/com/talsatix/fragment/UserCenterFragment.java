/*
 * Shows the logged-in user's account centre: rows for identity checks, sign status, password
 * settings and the Hftx account, each opening a screen, a dialog or a toast when tapped.
 * onCreateView inflates the layout, points every row at one click handler, registers with EventBus
 * and, for a logged-in user, starts the Hftx registration status load and the member sign status
 * load. Replies arrive as Handler messages; a successful Hftx status reply stores the entity and
 * only then starts the user-info load, so mUserInfo is fetched after mHftxRegStatus. Sign status
 * can arrive as an EventBus event of type 8 or as handler code 1, and both update the same labels
 * and the editable flag. onClick reads these fields, so rows gated on them refuse to open, with a
 * toast, until the loads have filled them.
 */
package com.talsatix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.HftxRegStatusEntity;
import com.talsatix.bean.SignStatusEntity;
import com.talsatix.bean.UserInfoEntity;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.Constants;
import com.talsatix.tool.DataTools;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.UserAccountSafeActivity;
import com.talsatix.ui.UserBaseInfoActivity;
import com.talsatix.ui.UserBelongToLtdActivity;
import com.talsatix.ui.UserHftxCardBindActivity;
import com.talsatix.ui.UserHftxRegistActivity;
import com.talsatix.ui.UserLtdVerifyActivity;
import com.talsatix.ui.UserMemberSignActivity;
import com.talsatix.ui.UserPaySafeActivity;
import com.talsatix.ui.UserPersonalVerifyActivity;
import com.talsatix.ui.UserProfessionVerifyActivity;
import com.talsatix.ui.UserTaxVerifyActivity;
import com.talsatix.view.MyFragment;
import com.util.UIUtil;

import de.greenrobot.event.EventBus;

/**
 * Lint's ValidFragment check is silenced because the class declares a constructor taking an
 * activity; the no-argument constructor is still there for the framework to recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class UserCenterFragment extends MyFragment implements View.OnClickListener {
    private final String STR_TAG = getClass().getName();
    /**
     * Pay-status codes compared with SignStatusEntity.getPay_status(); only PAY_STATUS_SETTED is
     * tested, so any other value shows the not-set label.
     */
    public static final int PAY_STATUS_NO_SET = 0;
    public static final int PAY_STATUS_SETTED = 1;

    /**
     * What-codes for the sign-status and quick-payment replies; they share mHandler with the
     * literal codes 10001, 100002, 100003 and 300300 to 300302, so a new code must not collide
     * with any of them.
     */
    private static final int MSGWHAT_GET_SIGN_STATUS_SUCCESS = 1;
    private static final int MSGWHAT_GET_SIGN_STATUS_FAIL = 2;
    private static final int MSGWHAT_GET_SIGN_STATUS_ERR = 3;
    private static final int MSGWHAT_SET_HFTX_QUICK_IN_SUCCESS = 4;
    private static final int MSGWHAT_SET_HFTX_QUICK_IN_FAIL = 5;
    private static final int MSGWHAT_SET_HFTX_QUICK_IN_ERR = 6;

    /**
     * Root view inflated in onCreateView; initView looks up every row and label inside it, so it
     * must run after inflation.
     */
    private View mView = null;

    /**
     * Clickable rows, each dispatched in onClick by its layout id.
     */
    private RelativeLayout mRlBaseInfoVerify = null;
    private RelativeLayout mRlPersonalVerify = null;
    private RelativeLayout mRlLtdVerify = null;
    private RelativeLayout mRlProfessionVerify = null;
    private RelativeLayout mRlTaxpayerVerify = null;
    private RelativeLayout mRlAccountSafe = null;
    private RelativeLayout mRlSignStatus = null;
    private RelativeLayout mRlCCBPaySafe = null;
    private RelativeLayout mRlCCBChargeSafe = null;
    private RelativeLayout mRlHftxRegist = null;
    private RelativeLayout mRlHftxCardBind = null;
    private RelativeLayout mRlHftxQuickIn = null;
    private RelativeLayout mRlHftxPayPwd = null;
    private RelativeLayout mRlBelongToLtd = null;

    /**
     * Status labels; only mTvSignStatus and mTvCCBPaySafe are written by this class.
     */
    private TextView mTvBaseInfoVerify = null;
    private TextView mTvPersonalVerify = null;
    private TextView mTvLtdVerify = null;
    private TextView mTvProfessionVerify = null;
    private TextView mTvTaxpayerVerify = null;
    private TextView mTvSignStatus = null;
    private TextView mTvCCBPaySafe = null;
    private TextView mTvCCBChargeSafe = null;
    private TextView mTvHftxRegist = null;
    private TextView mTvHftxCardBind = null;
    private TextView mTvHftxQuickIn = null;
    private TextView mTvHftxPayPwd = null;

    /**
     * Static, so every instance shares the activity passed in most recently, whether through a
     * constructor, newInstance or onCreateView. All toasts, dialogs, intents and data loads use whichever
     * activity was set last.
     */
    private static MainActivity mMainActivity = null;
    /**
     * Set true only when code 10001 brings a non-null UserInfoEntity, and cleared by codes 100002
     * and 100003; intents attach mUserInfo as the "userinfo" extra only while it is true.
     */
    private boolean mLoadDataSuccessFlag = false;
    private UserInfoEntity mUserInfo = null;

    /**
     * Sent as the "editable" extra to the sign screen; true when sign status is 4 or past the end
     * of the title table, false otherwise, and false before any status arrives.
     */
    private boolean mSignStatusEditable = false;

    /**
     * Index of the chosen option in the quick-payment dialog; it outlives the dialog, so the next
     * opening preselects the last choice and the confirm button submits this value.
     */
    private int mHftxQuickOption = 0;
    /**
     * Matched in onActivityResult to reload the Hftx status after the registration screen returns.
     */
    private static final int REQUESTCODE_HFTX_REGIST = 1;

    /**
     * Null until code 300300 arrives; the card-bind, quick-payment and pay-password rows refuse to
     * open while it is null or its status is not "0".
     */
    private HftxRegStatusEntity mHftxRegStatus = null;

    /**
     * Stores the activity in the shared static field and retains the instance across configuration
     * changes, so loaded fields survive an activity rebuild while the view itself is recreated.
     */
    public UserCenterFragment(MainActivity mainActivity) {
        mMainActivity = mainActivity;
        setRetainInstance(true);
    }

    /**
     * Used when the framework recreates the fragment; takes the activity held by AppContext.
     */
    public UserCenterFragment() {
        this(AppContext.getApp().getMainActivity());
    }

    /**
     * Stores the key in the arguments bundle under "key" and sets the shared activity before
     * construction, which sets it again.
     */
    public static final Fragment newInstance(String key, MainActivity activity) {
        mMainActivity = activity;
        Fragment fragment = new UserCenterFragment(activity);

        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Prefers the activity actually hosting the fragment over whatever a constructor stored,
        // but only when it is a MainActivity.
        if (getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity) getActivity();
        }
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        mView = inflater.inflate(R.layout.fragment_personalinfo, null);
        initData();
        initView();
        // Registered before the loads start, so events posted while they run reach
        // onEventMainThread.
        initEventBus();
        // Loads start only for a logged-in user; otherwise mHftxRegStatus and mUserInfo stay null
        // and the gated rows show their toasts. The first of the three codes is the one whose
        // handler case stores the entity and chains the user-info load.
        if (AppContext.getApp().isLogin()) {
            DataTools.loadHftxRegistStatus(true, mMainActivity, mHandler,
                    300300,
                    300301,
                    300302);
            // Called without a handler; this fragment shows a sign status when an EventBus event
            // of type 8 or handler code 1 arrives.
            DataTools.LoadMemberSignStatus();
        }
        return mView;
    }

    private void initEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Mirrors the registration in onCreateView, so a retained instance is registered only while it
     * has a view and registers again when the view is recreated.
     */
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    };

    private void initData() {

    }

    /**
     * A layout lacking any of these ids would leave a null field and fail at its
     * setOnClickListener call.
     */
    private void initView() {
        mRlBaseInfoVerify = (RelativeLayout) mView.findViewById(R.id.rlBaseInfoVerify);
        mRlPersonalVerify = (RelativeLayout) mView.findViewById(R.id.rlPersonalVerify);
        mRlLtdVerify = (RelativeLayout) mView.findViewById(R.id.rlLtdVerify);
        mRlProfessionVerify = (RelativeLayout) mView.findViewById(R.id.rlProfessionVerify);
        mRlTaxpayerVerify = (RelativeLayout) mView.findViewById(R.id.rlTaxpayerVerify);
        mRlSignStatus = (RelativeLayout) mView.findViewById(R.id.rlSignStatus);
        mRlAccountSafe = (RelativeLayout) mView.findViewById(R.id.rlAccountSafe);
        mRlCCBPaySafe = (RelativeLayout) mView.findViewById(R.id.rlCCBPaySafe);
        mRlCCBChargeSafe = (RelativeLayout) mView.findViewById(R.id.rlCCBChargeSafe);
        mRlHftxRegist = (RelativeLayout) mView.findViewById(R.id.rlHftxRegist);
        mRlHftxCardBind = (RelativeLayout) mView.findViewById(R.id.rlHftxCardBind);
        mRlHftxQuickIn = (RelativeLayout) mView.findViewById(R.id.rlHftxQuickIn);
        mRlHftxPayPwd = (RelativeLayout) mView.findViewById(R.id.rlHftxPayPwd);
        mRlBelongToLtd = (RelativeLayout) mView.findViewById(R.id.rlBelongToLtd);

        mTvBaseInfoVerify = (TextView) mView.findViewById(R.id.tvBaseInfoVerify);
        mTvPersonalVerify = (TextView) mView.findViewById(R.id.tvPersonalVerify);
        mTvLtdVerify = (TextView) mView.findViewById(R.id.tvLtdVerify);
        mTvProfessionVerify = (TextView) mView.findViewById(R.id.tvProfessionVerify);
        mTvTaxpayerVerify = (TextView) mView.findViewById(R.id.tvTaxpayerVerify);
        mTvSignStatus = (TextView) mView.findViewById(R.id.tvSignStatus);
        mTvCCBPaySafe = (TextView) mView.findViewById(R.id.tvCCBPaySafe);
        mTvCCBChargeSafe = (TextView) mView.findViewById(R.id.tvCCBChargeSafe);
        mTvHftxRegist = (TextView) mView.findViewById(R.id.tvHftxRegist);
        mTvHftxCardBind = (TextView) mView.findViewById(R.id.tvHftxCardBind);
        mTvHftxQuickIn = (TextView) mView.findViewById(R.id.tvHftxQuickIn);
        mTvHftxPayPwd = (TextView) mView.findViewById(R.id.tvHftxPayPwd);

        mRlBaseInfoVerify.setOnClickListener(this);
        mRlPersonalVerify.setOnClickListener(this);
        mRlLtdVerify.setOnClickListener(this);
        mRlProfessionVerify.setOnClickListener(this);
        mRlTaxpayerVerify.setOnClickListener(this);
        mRlSignStatus.setOnClickListener(this);
        mRlAccountSafe.setOnClickListener(this);
        mRlCCBPaySafe.setOnClickListener(this);
        mRlCCBChargeSafe.setOnClickListener(this);
        mRlHftxRegist.setOnClickListener(this);
        mRlHftxCardBind.setOnClickListener(this);
        mRlHftxQuickIn.setOnClickListener(this);
        mRlHftxPayPwd.setOnClickListener(this);
        mRlBelongToLtd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most screens receive mUserInfo as "userinfo" only when mLoadDataSuccessFlag is set, so
        // they must handle the extra being absent.
        switch (v.getId()) {
        case R.id.rlBaseInfoVerify:
            Intent userBaseInfoIntent = new Intent(mMainActivity, UserBaseInfoActivity.class);
            if (mLoadDataSuccessFlag) {
                userBaseInfoIntent.putExtra("userinfo", mUserInfo);
            }
            startActivity(userBaseInfoIntent);
            break;

        case R.id.rlPersonalVerify:
            // canPersonalVerify already toasts when mUserInfo is null, so this toast appears only
            // when data exists but the company flag blocks the check, and the user never sees two
            // messages.
            if (!canPersonalVerify(mUserInfo)) {
                if (mUserInfo != null) {
                    UIUtil.showToast(mMainActivity, "您已进行企业认证操作");
                }
                break;
            }

            Intent userPersonalVerifyIntent = new Intent(mMainActivity,
                    UserPersonalVerifyActivity.class);
            if (mLoadDataSuccessFlag) {
                userPersonalVerifyIntent.putExtra("userinfo", mUserInfo);
            }
            startActivity(userPersonalVerifyIntent);
            break;

        case R.id.rlLtdVerify:
            // Same pattern as above: the helper toasts for null info, this toast covers a
            // real-name flag that blocks the company check.
            if (!canLtdVerify(mUserInfo)) {
                if (mUserInfo != null) {
                    UIUtil.showToast(mMainActivity, "您已进行个人认证操作");
                }
                break;
            }

            Intent userLtdVerifyIntent = new Intent(mMainActivity, UserLtdVerifyActivity.class);
            if (mLoadDataSuccessFlag) {
                userLtdVerifyIntent.putExtra("userinfo", mUserInfo);
            }
            startActivity(userLtdVerifyIntent);
            break;

        case R.id.rlProfessionVerify:
            // Profession and tax rows open only for company flag 1 or 2; this toast is shown
            // whether or not mUserInfo is null.
            if (!canLtdExtVerify(mUserInfo)) {
                UIUtil.showToast(mMainActivity, "您尚未进行企业认证操作");
                break;
            }

            // This screen gets no "userinfo" extra.
            Intent userProfessionVerifyIntent = new Intent(mMainActivity,
                    UserProfessionVerifyActivity.class);
            startActivity(userProfessionVerifyIntent);
            break;

        case R.id.rlTaxpayerVerify:
            if (!canLtdExtVerify(mUserInfo)) {
                UIUtil.showToast(mMainActivity, "您尚未进行企业认证操作");
                break;
            }

            Intent userTaxVerifyIntent = new Intent(mMainActivity, UserTaxVerifyActivity.class);
            if (mLoadDataSuccessFlag) {
                userTaxVerifyIntent.putExtra("userinfo", mUserInfo);
            }
            startActivity(userTaxVerifyIntent);
            break;

        case R.id.rlAccountSafe:
            Intent userAccountSafeIntent = new Intent(mMainActivity, UserAccountSafeActivity.class);
            if (mLoadDataSuccessFlag) {
                userAccountSafeIntent.putExtra("userinfo", mUserInfo);
            }
            startActivity(userAccountSafeIntent);
            break;

        case R.id.rlSignStatus:
            Intent userSignStatusIntent = new Intent(mMainActivity, UserMemberSignActivity.class);
            // Always sent, so the sign screen sees false until a status of 4 or beyond the title
            // table arrives.
            userSignStatusIntent.putExtra("editable", mSignStatusEditable);
            if (mLoadDataSuccessFlag) {
                userSignStatusIntent.putExtra("userinfo", mUserInfo);
            }
            startActivity(userSignStatusIntent);
            break;

        // Both password rows open the same screen and differ by title and "changetype" (0 here, 1
        // for the recharge row); "paytype" 0 sets them apart from the Hftx pay-password row, which
        // sends 1.
        case R.id.rlCCBPaySafe:
            Intent CCBPaySafeIntent = new Intent(mMainActivity, UserPaySafeActivity.class);

            if (mLoadDataSuccessFlag) {
                CCBPaySafeIntent.putExtra("userinfo", mUserInfo);
            }
            CCBPaySafeIntent.putExtra("title", "E商贸通支付密码");
            CCBPaySafeIntent.putExtra("weburl", "https://home.portal.example/pay/changepwd");
            CCBPaySafeIntent.putExtra("changetype", 0);
            CCBPaySafeIntent.putExtra("paytype", 0);
            startActivity(CCBPaySafeIntent);
            break;

        case R.id.rlCCBChargeSafe:
            Intent CCBChargeSafeIntent = new Intent(mMainActivity, UserPaySafeActivity.class);
            if (mLoadDataSuccessFlag) {
                CCBChargeSafeIntent.putExtra("userinfo", mUserInfo);
            }
            CCBChargeSafeIntent.putExtra("title", "E商贸通充值密码");
            CCBChargeSafeIntent.putExtra("weburl", "https://home.portal.example/pay/changepwd");
            CCBChargeSafeIntent.putExtra("changetype", 1);
            CCBChargeSafeIntent.putExtra("paytype", 0);
            startActivity(CCBChargeSafeIntent);
            break;

        case R.id.rlHftxRegist:
            Intent hftxRegistIntent = new Intent(mMainActivity, UserHftxRegistActivity.class);
            // Started for a result so onActivityResult can refresh mHftxRegStatus when
            // registration returns RESULT_OK.
            startActivityForResult(hftxRegistIntent, REQUESTCODE_HFTX_REGIST);
            break;

        case R.id.rlHftxCardBind:
            // status "0" means the account has been opened
            if (mHftxRegStatus == null
                    || !mHftxRegStatus.getStatus().equalsIgnoreCase("0")) {
                UIUtil.showToast(mMainActivity, "您尚未开通汇付天下帐户");
                break;
            }

            Intent hftxCardBindIntent = new Intent(mMainActivity, UserHftxCardBindActivity.class);
            startActivity(hftxCardBindIntent);
            break;

        case R.id.rlHftxQuickIn:
            if (mHftxRegStatus == null
                    || !mHftxRegStatus.getStatus().equalsIgnoreCase("0")) {
                UIUtil.showToast(mMainActivity, "您尚未开通汇付天下帐户");
                break;
            }

            // Id type "11" is refused with a toast, so the dialog opens only for an opened account
            // with another id type.
            if (mHftxRegStatus.getId_type().equalsIgnoreCase("11")) {
                UIUtil.showToast(mMainActivity, "企业帐户不能设置快捷支付");
                break;
            }
            setHftxQuickIn();
            break;

        case R.id.rlHftxPayPwd:
            // Same opened-account check as the card-bind row.
            if (mHftxRegStatus == null
                    || !mHftxRegStatus.getStatus().equalsIgnoreCase("0")) {
                UIUtil.showToast(mMainActivity, "您尚未开通汇付天下帐户");
                break;
            }

            Intent CCBHftxPwdIntent = new Intent(mMainActivity, UserPaySafeActivity.class);
            if (mLoadDataSuccessFlag) {
                CCBHftxPwdIntent.putExtra("userinfo", mUserInfo);
            }
            CCBHftxPwdIntent.putExtra("title", "汇付天下支付密码");
            CCBHftxPwdIntent.putExtra("weburl", "https://home.portal.example/pnr/changepwd");
            CCBHftxPwdIntent.putExtra("changetype", 0);
            CCBHftxPwdIntent.putExtra("paytype", 1);
            startActivity(CCBHftxPwdIntent);
            break;

        case R.id.rlBelongToLtd:
            Intent belongToIntent = new Intent(mMainActivity, UserBelongToLtdActivity.class);
            startActivity(belongToIntent);
            break;

        default:
            break;
        }
    }

    /**
     * Called by EventBus on the main thread for each EventBusMsgEntity posted while the view
     * exists; only type 8, carrying a SignStatusEntity, is handled.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
        switch (eventBusMsgEvent.getMsgType()) {
        case 8:
            SignStatusEntity tempSignStatusEntity = (SignStatusEntity) eventBusMsgEvent.getMsgObj();
            if (tempSignStatusEntity != null) {
                // Sign status indexes the title table directly; a value at or past its length
                // falls back to entry 4 and is editable, so the table needs at least five entries.
                // Example: with five titles, status 2 shows title 2 and is not editable, status 7
                // shows title 4 and is editable.
                if (tempSignStatusEntity.getSign_status() < Constants.mLstSignStatusTitle.length) {
                    mTvSignStatus
                            .setText(Constants.mLstSignStatusTitle[(int) tempSignStatusEntity
                                    .getSign_status()]);
                    if (tempSignStatusEntity.getSign_status() == 4L) {
                        mSignStatusEditable = true;
                    } else {
                        mSignStatusEditable = false;
                    }
                } else {
                    mTvSignStatus.setText(Constants.mLstSignStatusTitle[4]);
                    mSignStatusEditable = true;
                }

                // Any pay status other than 1, including 0, shows the not-set label.
                if (tempSignStatusEntity.getPay_status() == PAY_STATUS_SETTED) {
                    mTvCCBPaySafe.setText("已设置");
                } else {
                    mTvCCBPaySafe.setText("未设置");
                }
            }

            break;

        default:
            break;
        }
    }

    /**
     * Created with the fragment, so replies are handled on that thread; every message first
     * dismisses the shared progress dialog, whatever its code.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            BaseTools.dissmissProgressDialog();
            switch (msg.what) {
            // 10001 is the success code handed to loadUserInfoData in case 300300; a null payload
            // counts as not loaded.
            case 10001:
                mUserInfo = (UserInfoEntity) msg.obj;
                if (mUserInfo != null) {
                    mLoadDataSuccessFlag = true;
                } else {
                    mLoadDataSuccessFlag = false;
                }
                break;
            // Both user-info error codes clear the flag and toast the payload's text, so their
            // payload must be non-null.
            case 100002:
            case 100003:
                mLoadDataSuccessFlag = false;
                UIUtil.showToast(mMainActivity, msg.obj.toString());
                break;

            // Same mapping as the type 8 event in onEventMainThread, so a change to one copy
            // belongs in the other; here the payload must be non-null.
            case MSGWHAT_GET_SIGN_STATUS_SUCCESS:
                SignStatusEntity tempSignStatusEntity = (SignStatusEntity) msg.obj;

                if (tempSignStatusEntity.getSign_status() < Constants.mLstSignStatusTitle.length) {
                    mTvSignStatus.setText(Constants.mLstSignStatusTitle[(int) tempSignStatusEntity
                            .getSign_status()]);
                    if (tempSignStatusEntity.getSign_status() == 4L) {
                        mSignStatusEditable = true;
                    } else {
                        mSignStatusEditable = false;
                    }
                } else {
                    mTvSignStatus.setText(Constants.mLstSignStatusTitle[4]);
                    mSignStatusEditable = true;
                }

                if (tempSignStatusEntity.getPay_status() == PAY_STATUS_SETTED) {
                    mTvCCBPaySafe.setText("已设置");
                } else {
                    mTvCCBPaySafe.setText("未设置");
                }
                break;

            // The user-info load in this class starts only here, after the registration status is
            // stored; a RESULT_OK from the registration screen runs this chain again.
            case 300300:
                mHftxRegStatus = (HftxRegStatusEntity) msg.obj;
                DataTools.loadUserInfoData(mHandler, 10001,
                        100002,
                        100003);
                break;

            // Status failures show a tips dialog rather than a toast and leave mHftxRegStatus
            // unchanged, so the user-info load does not start.
            case 300301:
                BaseTools.showTipsDialog(mMainActivity, "获取账户状态", msg.obj.toString());
                break;

            case 300302:
                BaseTools.showTipsDialog(mMainActivity, "获取账户状态", msg.obj.toString());
                break;

            // Each of the three quick-payment outcomes only toasts the reply text;
            // mHftxQuickOption keeps the chosen value whichever arrives.
            case MSGWHAT_SET_HFTX_QUICK_IN_SUCCESS:
                UIUtil.showToast(mMainActivity, msg.obj.toString());
                break;
            case MSGWHAT_SET_HFTX_QUICK_IN_FAIL:
                UIUtil.showToast(mMainActivity, msg.obj.toString());
                break;
            case MSGWHAT_SET_HFTX_QUICK_IN_ERR:
                UIUtil.showToast(mMainActivity, msg.obj.toString());
                break;

            default:
                break;
            }
        }
    };

    /**
     * True only for company flag 0 or 3; null info toasts a reload hint and returns false.
     * Example: flag 1 or 2 returns false, which onClick reports with its own toast.
     */
    private boolean canPersonalVerify(UserInfoEntity userInfo) {
        boolean bRet = false;
        if (userInfo == null) {
            UIUtil.showToast(mMainActivity, "没有获取用户信息，退出该界面重进");
        } else {
            if (userInfo.getCompany_flag() == 0L) {
                bRet = true;
            } else if (userInfo.getCompany_flag() == 3L) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * Same test on the real-name flag: 0 or 3 allows the company check, any other value, 1 and 2
     * included, blocks it.
     */
    private boolean canLtdVerify(UserInfoEntity userInfo) {
        boolean bRet = false;
        if (userInfo == null) {
            UIUtil.showToast(mMainActivity, "没有获取用户信息，退出该界面重进");
        } else {
            if (userInfo.getReal_name_flag() == 0L) {
                bRet = true;
            } else if (userInfo.getReal_name_flag() == 3L) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * The opposite test on the company flag: only 1 or 2 allow these extra checks, so 0 and 3,
     * which allow personal verification, block them.
     */
    private boolean canLtdExtVerify(UserInfoEntity userInfo) {
        boolean bRet = false;
        if (userInfo == null) {
            UIUtil.showToast(mMainActivity, "没有获取用户信息，退出该界面重进");
        } else {
            if (userInfo.getCompany_flag() == 1L) {
                bRet = true;
            } else if (userInfo.getCompany_flag() == 2L) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * Tapping an item only updates mHftxQuickOption; submission happens on the confirm button,
     * which sends the current option with codes 4, 5 and 6 so the reply lands in mHandler.
     */
    public void setHftxQuickIn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
        builder.setIcon(R.drawable.wr_icon_head_small);
        builder.setTitle("开通代扣支付");
        // Item order defines the submitted value: the first item is option 0, the second option 1.
        final String[] mLstOption = { "关闭", "开通" };
        builder.setSingleChoiceItems(mLstOption, mHftxQuickOption, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored before confirming, so cancelling still leaves this choice in the field
                // for the next opening.
                mHftxQuickOption = which;
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed by mHandler when any reply arrives.
                BaseTools.showProgressDialog(mMainActivity, "设置开通快捷支付中...");
                DataTools.submitHftxQuickInOption(mHftxQuickOption, mHandler,
                        MSGWHAT_SET_HFTX_QUICK_IN_SUCCESS,
                        MSGWHAT_SET_HFTX_QUICK_IN_FAIL,
                        MSGWHAT_SET_HFTX_QUICK_IN_ERR);
            }
        });

        // Empty listener; the button only closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return reloads the status, which also refreshes mUserInfo through the
        // 300300 chain.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUESTCODE_HFTX_REGIST:
                DataTools
                        .loadHftxRegistStatus(
                                true,
                                mMainActivity,
                                mHandler,
                                300300,
                                300301,
                                300302);
                break;

            default:
                break;
            }
        }
        // Every result is passed to the superclass, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
