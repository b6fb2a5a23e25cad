/*
 * Lets the user bid on one tender: the bid detail comes from the launching Intent, or from saved
 * state after recreation, and sets the price limits, deposit and bid number. A price starting at
 * the tender's maximum can be stepped by 0.1 between its minimum and maximum. The form is then
 * posted to the tender endpoint with the session cookie. Every network result, including the
 * user-info lookup started in onCreate, comes back as a Message to mHandler, which updates the
 * screen, opens the deposit payment screen and closes on success, or shows the server or error
 * text.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.BidDetailEntity;
import com.talsatix.bean.UserInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 参与竞价Activity
 */
public class AttendBidActivity extends Activity {

    // 消息线程相关常量定义
    private final static int MSGWHAT_ATTEND_BID_SUCCESS = 1;  // 提交竞价资料成功
    /**
     * These what codes share mHandler with the user-info codes 10001, 100002 and 100003 passed to
     * DataTools.loadUserInfoData, so new codes must not reuse any of them.
     */
    private final static int MSGWHAT_ATTEND_BID_FAIL    = 2;  // 提交竞价资料失败
    private final static int MSGWHAT_ATTEND_BID_ERR     = 3;  // 提交竞价资料故障

    /*
     * 竞价加减价格增量
     */
    private final static double ATTEND_BID_PRICE_STEP = 0.1;

    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.tvAttendUser)
    private TextView mTvAttendUser;
    @ViewInject(R.id.tvPhone)
    private TextView mTvPhone;
    @ViewInject(R.id.tvShipName)
    private TextView mTvShipName;
    @ViewInject(R.id.tvShipLength)
    private TextView mTvShipLength;
    @ViewInject(R.id.tvShipWidth)
    private TextView mTvShipWidth;
    @ViewInject(R.id.tvShipFullDraft)
    private TextView mTvShipFullDraft;
    @ViewInject(R.id.tvShipCapacity)
    private TextView mTvShipCapacity;
    @ViewInject(R.id.tvShipHatchNum)
    private TextView mTvShipHatchNum;
    @ViewInject(R.id.tvBidPrice)
    private TextView mTvBidPrice;
    @ViewInject(R.id.tvBuyerDeposit)
    private TextView mTvBuyerDeposit;
    @ViewInject(R.id.llBelongToLtd)
    private LinearLayout mLlBelongToLtd;     //所属公司容器
    @ViewInject(R.id.tvBelongToLtd)
    private TextView mTvBelongToLtd;

    /**
     * 定义成员变量
     */
    private String           mBidNo             = "";     // 竞标号
    private UserInfoEntity   mUserInfo          = null;   // 用户信息
    private BidDetailEntity  mBidDetailEntity   = null;   // 标书详情
    private double           mBuyerDeposit      = 0;      // 买家的承运保证金
    private double           mAttendBidPrice    = 0;      // 竞标价格
    /**
     * A non-null value sends usegk=1 with the bid and shows the company row; null sends usegk=0
     * and leaves the row as laid out.
     */
    private String           mGylName           = null;   // 公司名称(传进来有值说明使用公司)
    /**
     * Set before a submission is sent and cleared only inside mHandler, so a second tap on submit
     * is ignored until some message arrives.
     */
    private boolean          mIsLoading         = false;  // 是否点击了提交按钮，true已点击，false未点击

    /***
     * 消息线程处理器
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            // This runs for every message code, the user-info codes included, so any handled
            // message clears the submit guard and dismisses the progress dialog.
            mIsLoading = false;
            BaseTools.dissmissProgressDialog();

            switch (msg.what) {
                case MSGWHAT_ATTEND_BID_SUCCESS:
                    UIUtil.showToast(AttendBidActivity.this, "竞价资料提交成功！请支付承运保证金");
                    startPay();  // 开始支付
                    // -1 is the value of Activity.RESULT_OK, which tells the caller the bid was
                    // accepted; the payment screen is started before this activity finishes.
                    setResult(-1);
                    finish();
                    break;

                case MSGWHAT_ATTEND_BID_FAIL:
                    // msg.obj here is either the server's msg field or the HTTP reason phrase for
                    // a non-200 reply.
                    BaseTools.showTipsDialog(AttendBidActivity.this, "参与竞价", msg.obj.toString());
                    break;

                case MSGWHAT_ATTEND_BID_ERR:
                    BaseTools.showTipsDialog(AttendBidActivity.this, "参与竞价", msg.obj.toString());
                    break;

                case 10001:
                    mUserInfo = new UserInfoEntity();
                    // For the success code, msg.obj carries the UserInfoEntity delivered by
                    // DataTools.loadUserInfoData.
                    mUserInfo = (UserInfoEntity)msg.obj;
                    setViewValue(); /// 设置View的赋值
                    break;

                case 100002:
                    UIUtil.showToast(AttendBidActivity.this, "获取用户信息失败，\n失败原因："+msg.obj.toString());
                    break;

                case 100003:
                    UIUtil.showToast(AttendBidActivity.this, "获取用户信息发生故障，\n故障原因："+msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendbid_detail);

        ViewUtils.inject(this);  // 开源框架注入

        // A saved bundle takes priority over the Intent, so recreation keeps the bid detail and
        // company name without re-reading extras.
        if (savedInstanceState != null) {
            restoreParam(savedInstanceState);  // 重新加载Activity恢复参数
        } else {
            loadParam();
        }
        // initView and the price buttons dereference mBidDetailEntity, so without it the screen
        // closes before any view is filled.
        if (mBidDetailEntity == null) {
            finish();
            return;
        }
        initData();
        initView();

        DataTools.loadUserInfoData(mHandler, 10001, 100002, 100003);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the bid detail and company name are saved; mBidNo, the deposit and the price are
        // rebuilt by initData, so a price the user stepped returns to the maximum after
        // recreation.
        outState.putSerializable("mBidDetailEntity", mBidDetailEntity);
        outState.putString("gyl_name", mGylName);
    }

    // 重新加载Activity恢复参数
    private void restoreParam(Bundle savedInstanceState) {
        mBidDetailEntity = (BidDetailEntity)savedInstanceState.getSerializable("mBidDetailEntity");
        mGylName = savedInstanceState.getString("gyl_name");
    }

    // 获取参数
    private void loadParam() {
        Intent intent = getIntent();
        // A missing extra only shows a toast; mBidDetailEntity stays null and onCreate then
        // finishes the activity.
        if (intent.hasExtra("biddetails")) {
            mBidDetailEntity = (BidDetailEntity) intent.getSerializableExtra("biddetails");
        } else {
            UIUtil.showToast(AttendBidActivity.this, "没有传递必选参数biddetails！");
        }

        if (intent.hasExtra("gyl_name")) {
            mGylName = intent.getStringExtra("gyl_name");
        }
    }

    // 初始化数据
    private void initData() {
        if (mBidDetailEntity != null) {
            mBidNo = mBidDetailEntity.getBid_no();
            mBuyerDeposit = mBidDetailEntity.getBuyer_deposit();
            // The bid starts at the maximum price, so the add button does nothing until the price
            // has been lowered.
            mAttendBidPrice = mBidDetailEntity.getMax_price();
        }
    }
    // 初始化控件
    private void initView() {
        mTitle.setText("参与竞价(最高限价:" + mBidDetailEntity.getMax_price() + " 元)");

        mTvAttendUser.setText(AppContext.getApp().getUName());
        Intent intent = getIntent();
        // A "buyerdeposit" extra overrides the deposit taken from the bid detail; it is read from
        // the Intent even after restoration.
        if (intent.hasExtra("buyerdeposit")) {
            mBuyerDeposit = intent.getDoubleExtra("buyerdeposit", 0);
        }
        mTvBuyerDeposit.setText("请支付"+mBuyerDeposit+"元承运保证金，未中标该保证金将在开标后退还；中标后将在签订合同后退还。");

        // The price is shown with one decimal, which hides the small binary drift that repeated
        // 0.1 steps add.
        mTvBidPrice.setText(StringUtils.getDoubleString(mAttendBidPrice, 1));

        if (mGylName != null) {
            mTvBelongToLtd.setText(mGylName);
            mLlBelongToLtd.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.btnBack)
    private void backOnClick(View view) {
        finish();
    }

    @OnClick(R.id.btnBidSubmit)
    private void paySubmitOnClick(View view) {
        submitAttendBidData();
    }

    /**
     * 加价按钮监听事件
     * @param view
     */
    @OnClick(R.id.btnAddPrice)
    private void btnAddPriceOnClick(View view) {
        // Example: max 100.0 and price 99.95 gives 99.95 + 0.1 = 100.05, which is clamped back to
        // 100.0, so the price never exceeds the maximum.
        if (mAttendBidPrice >= mBidDetailEntity.getMax_price()) {
            return;
        }
        mAttendBidPrice += ATTEND_BID_PRICE_STEP;
        if (mAttendBidPrice > mBidDetailEntity.getMax_price()) {
            mAttendBidPrice = mBidDetailEntity.getMax_price();
        }
        mTvBidPrice.setText(StringUtils.getDoubleString(mAttendBidPrice, 1));
    }

    /**
     * 减价按钮监听事件
     * @param view
     */
    @OnClick(R.id.btnSubPrice)
    private void btnSubPriceOnClick(View view) {
        // Example: min 80.0 and price 80.05 gives 79.95, which is clamped up to 80.0, so the price
        // never drops below the minimum.
        if (mAttendBidPrice <= mBidDetailEntity.getMin_price()) {
            return;
        }
        mAttendBidPrice -= ATTEND_BID_PRICE_STEP;
        if (mAttendBidPrice < mBidDetailEntity.getMin_price()) {
            mAttendBidPrice = mBidDetailEntity.getMin_price();
        }

        mTvBidPrice.setText(StringUtils.getDoubleString(mAttendBidPrice, 1));
    }

    /**
     * 提交参与竞价数据
     */
    private void submitAttendBidData() {

        // While a submission is pending, further taps return without sending.
        if (mIsLoading) {
            return;
        } else {
            mIsLoading = true;
            BaseTools.showProgressDialog(AttendBidActivity.this, "正在提交应标信息，请稍后...");

            String strUrl = "https://bid.cargo-tender.example/tender/tender";

            // The ship fields are sent exactly as the TextViews display them, and the price uses
            // the same one-decimal formatting as the display, so the server gets the value the
            // user saw.
            RequestBody formBody = new FormEncodingBuilder()
                    .add("from", "app")
                    .add("bid_no", mBidNo)
                    .add("ship_name", mTvShipName.getText().toString())
                    .add("ship_len", mTvShipLength.getText().toString())
                    .add("ship_width", mTvShipWidth.getText().toString())
                    .add("full_draft", mTvShipFullDraft.getText().toString())
                    .add("capacity", mTvShipCapacity.getText().toString())
                    .add("hatch_num", mTvShipHatchNum.getText().toString())
                    .add("price", StringUtils.getDoubleString(mAttendBidPrice, 1))
                    .add("usegk", (mGylName != null) ? "1" : "0")
                    .build();

            // The session cookie from ApiClient goes with the request, and "Connection: close"
            // asks the server not to keep the connection open.
            Request request = new Request.Builder()
                    .url(strUrl)
                    .post(formBody)
                    .addHeader("Connection", "close")
                    .addHeader("Cookie", ApiClient.getCookie())
                    .build();
            try {
                // This catch covers exceptions thrown while enqueuing; failures after that arrive
                // through onFailure or onResponse instead.
                OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException exception) {
                        Message msg = new Message();
                        msg.what = MSGWHAT_ATTEND_BID_ERR;
                        // DataTools.getHttpErrorMsg turns the exception message into the text
                        // later shown in the tip dialog.
                        msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                        mHandler.sendMessage(msg);

                        LogUtils.e("请检查网络连接！\n" + exception.getMessage() );
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Only a 200 reply has its body parsed; any other status is reported as a
                        // failure with the HTTP reason phrase.
                        if (response.code() == 200) {
                            // string() reads the whole body and closes it, so this branch needs no
                            // explicit close.
                            String strResult = response.body().string();
                            Message msg = new Message();
                            try {
                                JSONObject allresult = new JSONObject(strResult);
                                // getString throws JSONException when "code" or "msg" is missing,
                                // which sends the reply to the error case; only code "0" counts as
                                // success, and anything else carries the server's msg as a
                                // failure.
                                String code = allresult.getString("code");
                                String message = allresult.getString("msg");
                                if (code != null && code.equals("0")) {
                                    msg.what = MSGWHAT_ATTEND_BID_SUCCESS;
                                } else {
                                    msg.what = MSGWHAT_ATTEND_BID_FAIL;
                                }
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = MSGWHAT_ATTEND_BID_ERR;
                                msg.obj = e.getMessage();
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = MSGWHAT_ATTEND_BID_FAIL;   // 如果没有拿到数据默认为失败
                            msg.obj = response.message();
                            // The unread body is closed so its connection is released.
                            response.body().close();
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = MSGWHAT_ATTEND_BID_ERR;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }

        }
    }

    private void setViewValue() {
        if (mUserInfo != null) {
            // Only non-empty values overwrite the views, so the name set from AppContext in
            // initView stays if the lookup returns no username.
            if (StringUtils.isEmpty(mUserInfo.getUsername()) == false) {
                mTvAttendUser.setText(mUserInfo.getUsername());
            }

            if (StringUtils.isEmpty(mUserInfo.getMobile()) == false) {
                mTvPhone.setText(mUserInfo.getMobile());
            }
        }
    }

    /**
     * 参与竞价成功，跳转到支付页面
     */
    private void startPay() {
        // The bid number is passed as the order id and the carrier deposit as the amount, together
        // with the payment endpoint the payment screen should use.
        Intent intent = new Intent(AttendBidActivity.this, PayBiddingActivity.class);
        intent.putExtra("orderid", mBidNo);
        intent.putExtra("subject", "承运保证金");
        intent.putExtra("price", mBuyerDeposit);
        intent.putExtra("payurl", "https://bid.cargo-tender.example/tender/dopay");
        startActivity(intent);
    }

}
