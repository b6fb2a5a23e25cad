/*
 * Shows the live state of one bid: its number in the title, the list of bidders, how many there
 * are, and a countdown until it opens. onCreate takes the bid from the saved state or the
 * launching Intent, builds the list adapter, posts one form request for the bidders and starts a
 * one-second countdown on mHandler. The network callbacks and BidTools report back only by sending
 * messages to mHandler. Every message, of any kind, clears mIsLoading, and the countdown does not
 * tick while that flag is set.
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

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.adapter.BidUserInfoAdapter;
import com.talsatix.bean.BidUserInfoEntity;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BidTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.MyBidMenuPopupWindow;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 船货匹配 竞价中的页面
 */
public class BidBiddingActivity extends Activity {

    /**
     * Message what codes for the outcome of the bidder-list request, each handled in
     * handleMessage.
     */
    private static final int MSGWHAT_GET_BIDUSERLIST_SUCCESS = 1;
    private static final int MSGWHAT_GET_BIDUSERLIST_FAIL = 2;
    private static final int MSGWHAT_GET_BIDUSERLIST_ERR = 3;

    @ViewInject(R.id.title)
    private TextView mTvTitle;
    @ViewInject(R.id.righttop_menu)
    private TextView mRightTopMenu;

    /**
     * Set from the needMenu extra or saved state; when true, the top-right menu entry is made
     * visible in initView.
     */
    private boolean mNeedMenu = false;
    MyBidMenuPopupWindow mMyBidMenu;
    /**
     * Holds the bid being shown; the countdown writes the remaining time back into it, so a saved
     * copy resumes from the current value.
     */
    private MyBidInfoEntity mMyBidInfo = null;

    @ViewInject(R.id.xlvUser)
    private XListView mXlvUser;
    @ViewInject(R.id.tvAttendNum)
    private TextView mTvAttendNum;
    @ViewInject(R.id.tvLeftTime)
    private TextView mTvLeftTime;

    /**
     * The adapter draws this list, so rows are added to it in place and the adapter is then
     * notified.
     */
    private ArrayList<BidUserInfoEntity> mBidUserInfoList = new ArrayList<BidUserInfoEntity>();
    private BidUserInfoAdapter mBidUserInfoAdapter;
    public static final String STR_TITLE = "竞单号: ";

    /**
     * Blocks a second bidder request while one is pending and pauses the countdown; handleMessage
     * clears it on any message.
     */
    private boolean mIsLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidbiding);
        ViewUtils.inject(this);

        // A recreated activity takes the bid from the saved Bundle rather than the Intent, keeping
        // the decremented open time.
        if (savedInstanceState != null) {
            restoreParam(savedInstanceState);
        } else {
            loadParam();
        }

        // initData must run before initView, which creates the adapter over the cleared list; the
        // list load needs mMyBidInfo already set.
        initData();
        initView();

        loadBidUserListData();
        updateDataLeftTime();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown runnable and any queued result messages so neither runs
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 保存最小现场信息
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys written here are the ones restoreParam reads back.
        outState.putBoolean("mNeedMenu", mNeedMenu);
        outState.putSerializable("mMyBidInfo", mMyBidInfo);
    }

    private void restoreParam(Bundle savedInstanceState) {
        mNeedMenu = savedInstanceState.getBoolean("mNeedMenu", false);
        mMyBidInfo = (MyBidInfoEntity) savedInstanceState
                .getSerializable("mMyBidInfo");
    }

    /**
     * Reads the launch extras needMenu and mybidinfo; initView uses mMyBidInfo without a null
     * check, so the bid extra is required.
     */
    private void loadParam() {
        Intent intent = getIntent();
        mNeedMenu = intent.getBooleanExtra("needMenu", false);
        mMyBidInfo = (MyBidInfoEntity) intent
                .getSerializableExtra("mybidinfo");
    }

    /**
     * On first creation the adapter is still null, so only the list is cleared.
     */
    private void initData() {
        mBidUserInfoList.clear();
        if (mBidUserInfoAdapter != null)
            mBidUserInfoAdapter.notifyDataSetChanged();
        mIsLoading = false;
    }

    private void initView() {
        mTvTitle.setText(STR_TITLE + mMyBidInfo.getBid_no());

        if (mNeedMenu) {
            mRightTopMenu.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh and load-more are both turned off, so the empty listener callbacks never
        // do any work.
        mXlvUser.setPullRefreshEnable(false);
        mXlvUser.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });
        mXlvUser.setPullLoadEnable(false);
        mXlvUser.setRefreshTime(StringUtils.getRefreshTime());

        // The adapter is told the viewer is a carrier when the bid has a non-empty bidder value.
        boolean isCarrier = StringUtils.isEmpty(mMyBidInfo.getBidder()) ? false
                : true;
        mBidUserInfoAdapter = new BidUserInfoAdapter(this, mBidUserInfoList,
                isCarrier, mMyBidInfo.getSeller_deposit());
        mXlvUser.setAdapter(mBidUserInfoAdapter);
    }

    // ===================================================================
    // View、Menu OnClick

    @OnClick(R.id.back)
    private void backOnClick(View v) {
        finish();
    }

    @OnClick(R.id.righttop_menu)
    private void popupMenuOnClick(final View v) {
        // A new popup is built on each tap, and menuItemOnClick dismisses whichever one is
        // current.
        mMyBidMenu = null;
        mMyBidMenu = new MyBidMenuPopupWindow(Gravity.CENTER,
                BidBiddingActivity.this,
                menuItemOnClick);
        mMyBidMenu.showAtLocation(mRightTopMenu, Gravity.TOP | Gravity.RIGHT,
                10, 140);
    }

    private View.OnClickListener menuItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each menu item carries its number as a tag, parsed here to choose the action.
            int menuItemNo = Integer.parseInt(String.valueOf(v.getTag()));  // 获取菜单项 序号

            // 根据 序号 进行对应的处理，处理完成后，关闭 菜单弹出窗口
            switch (menuItemNo) {
                // Item 1 opens the bid detail screen and passes the bid number under the key
                // bidno.
                case 1:
                	 // 查看详情（左按钮）
                    Intent intent = new Intent (BidBiddingActivity.this, OnlineBidDetailActivity.class);					
                    Bundle bundle = new Bundle();
                    bundle.putString("bidno", mMyBidInfo.getBid_no());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                // Item 16 hands the cancel call to BidTools with mHandler and three message codes;
                // those codes match no case in handleMessage, so they only clear mIsLoading.
                case 16:
                    // 取消竞单（右按钮）：竞单号、操作类型、成功/失败/故障消息Id
                    BidTools.carrierCancelBid(BidBiddingActivity.this,
                            mMyBidInfo.getBid_no(),
                            2, mHandler,
                            300001,
                            300002,
                            300003);
                   break;
                // Any other item number only shows a toast with that number.
                default:
                    // 测试代码
                    UIUtil.showToast(BidBiddingActivity.this, "menuitemNo: " + menuItemNo);
                    break;
            }

            // 关闭 菜单弹出窗口
            mMyBidMenu.dismiss();
        }
    };
    // View、Menu OnClick -Finished-
    // ===================================================================

    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared before the switch, so the default branch also ends a load and resumes the
            // countdown.
            mIsLoading = false;

            switch (msg.what) {
                case MSGWHAT_GET_BIDUSERLIST_SUCCESS:
                    List<BidUserInfoEntity> lstBidUserInfo = (List<BidUserInfoEntity>) msg.obj;
                    // An empty result leaves the list unchanged and shows the no-bidders text;
                    // otherwise the count shown is the size of this batch.
                    if (lstBidUserInfo.size() > 0) {
                        mTvAttendNum.setText("已有 " + lstBidUserInfo.size() + " 人参与竞标");
                        // 更新
                        mBidUserInfoList.addAll(lstBidUserInfo);
                        // Rows are appended, not replaced; this works because the list is cleared
                        // in initData and loaded once per onCreate.
                        mBidUserInfoAdapter.notifyDataSetChanged();
                    } else {
                        mTvAttendNum.setText("暂无人参与竞标");
                    }
                    break;

                // FAIL means the server answered but refused: it carries the server's msg text or
                // the HTTP reason phrase.
                case MSGWHAT_GET_BIDUSERLIST_FAIL:
                    // 数据获取失败
                	UIUtil.showToast(BidBiddingActivity.this,
                            "获取竞标人数据失败！\n失败原因："
                                    + String.valueOf(msg.obj));
                    break;

                // ERR means a network failure, a JSON parse error or an exception thrown while
                // queuing the request.
                case MSGWHAT_GET_BIDUSERLIST_ERR:
                    // 数据获取异常
                    UIUtil.showToast(BidBiddingActivity.this,
                            "获取竞标人数据出现故障！\n故障原因："
                                    + String.valueOf(msg.obj));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 获取竞标人列表数据
     */
    private void loadBidUserListData() {
        // The flag is checked and set on the main thread, so a repeat call while a request is
        // pending does nothing.
        if (!mIsLoading) {
            mIsLoading = true;
            String strUrl = "https://bid.cargo-portal.example/index/gettenderlist";

            RequestBody formBody = new FormEncodingBuilder()
                    .add("from", "app")
                    .add("bid_no", mMyBidInfo.getBid_no())
                    .build();

            // The form carries from=app and the bid number; the session cookie from ApiClient is
            // sent as a header.
            Request request = new Request.Builder().url(strUrl)
                    .post(formBody).addHeader("Connection", "close")
                    .addHeader("Cookie", ApiClient.getCookie()).build();

            try {
                // OkHttp runs these callbacks off the main thread, so each outcome is passed to
                // mHandler as a Message and the views are only changed in handleMessage.
                OkHttpUtil.enqueue(false,request, new com.squareup.okhttp.Callback() {

                    @Override
                    public void onFailure(Request arg0, IOException arg1) {
                        Message msg = new Message();

                        msg.what = MSGWHAT_GET_BIDUSERLIST_ERR;
                        msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
                        mHandler.sendMessage(msg);
                        LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        Message msg;
                        // Any status other than 200 goes to the else branch, which closes the body
                        // without reading it.
                        if (response.code() == 200) {
                            String result = response.body().string();

                            msg = new Message();
                            try {
                                JSONObject allresult = new JSONObject(result);
                                String code = allresult.getString("code");
                                String msgStr = allresult.getString("msg");

                                // A code field of "0" means success, and data is parsed as a JSON
                                // array of bidders; any other code is a FAIL carrying msg.
                                if (code != null && code.equals("0")) {
                                    String data = allresult.getString("data");
                                    Gson gson = new Gson();
                                    List<BidUserInfoEntity> lstBidUserInfo = gson
                                            .fromJson(
                                                    data,
                                                    new TypeToken<List<BidUserInfoEntity>>() {
                                                    }.getType());

                                    msg.what = MSGWHAT_GET_BIDUSERLIST_SUCCESS;
                                    msg.obj = lstBidUserInfo;
                                } else {

                                    msg.what = MSGWHAT_GET_BIDUSERLIST_FAIL;
                                    msg.obj = msgStr;
                                }
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply whose code, msg or data field is missing or not valid
                                // JSON lands here as an ERR.
                                msg.what = MSGWHAT_GET_BIDUSERLIST_ERR;
                                msg.obj = e.getMessage();
                                mHandler.sendMessage(msg);
                            }

                        } else {
                            msg = new Message();
                            msg.what = MSGWHAT_GET_BIDUSERLIST_FAIL;
                            msg.obj = response.message();
                            response.body().close();
                            mHandler.sendMessage(msg);
                        }

                    }

                });

            } catch (Exception e) {
                // Catches exceptions thrown while building or queuing the call and reports them on
                // the same ERR path as network failures.
                e.printStackTrace();

                Message msg = new Message();
                msg.what = MSGWHAT_GET_BIDUSERLIST_ERR;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }
        }

    }

    /**
     * The first tick runs one second after onCreate, and each tick schedules the next, so only one
     * countdown chain is active.
     */
    private void updateDataLeftTime() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!mIsLoading) {
                    long leftTime = mMyBidInfo.getLeft_open_time();
                    // The value counts seconds: with 3 left, ticks show 2, 1 and 0, and the fourth
                    // tick finds 0, shows the expired text and stops posting.
                    if (leftTime > 0) {
                        leftTime--;

                        mMyBidInfo.setLeft_open_time(leftTime);
                        mTvLeftTime.setText(StringUtils.left_time((int) leftTime));

                        mHandler.postDelayed(this, 1000);
                    } else {
                        mTvLeftTime.setText("竞价时间已过");
                    }
                } else {
                    // While the list is loading the time is not decremented; the tick is only
                    // posted again, so the countdown pauses for the request.
                    mHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
}
