/*
 * Shows a paged list of trade records with pull-to-refresh and load-more, and opens
 * FundHftxTradeDetailsActivity for a tapped record. loadTradeListData posts one form request per
 * page and parses the JSON reply on the callback. The callback sends the outcome to mHandler as a
 * Message, and only handleMessage touches the list, the adapter and the views. mIsLoading allows
 * one request in flight at a time and is cleared in handleMessage. mPageIndex and mTotalPage
 * decide when no further page is requested.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.adapter.HftxTradeRecordAdapter;
import com.talsatix.bean.HftxTradeRecordEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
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

public class FundHftxTradeListActivity extends Activity {
    /**
     * Message.what values sent from the HTTP callback to mHandler: parsed page, server-reported
     * failure, and exception or parse error.
     */
    private static final int MSGWHAT_GET_FUND_RECORD_SUCCESS = 1;
    private static final int MSGWHAT_GET_FUND_RECORD_FAIL = 2;
    private static final int MSGWHAT_GET_FUND_RECORD_ERR = 3;

    /**
     * Pages are counted from 1, and this is both the first page requested and the value refresh
     * resets to.
     */
    private int START_PAGE_INDEX = 1;

    @ViewInject(R.id.title)
    private TextView mTitle;

    @ViewInject(R.id.xlvFundRecord)
    private XListView mXlvFundRecord;

    @ViewInject(R.id.ivDetailLoading)
    private ImageView mIvDetailLoading;

    private HftxTradeRecordAdapter mFundRecordAdapter;
    private ArrayList<HftxTradeRecordEntity> mFundRecordList = new ArrayList<HftxTradeRecordEntity>();

    /**
     * True from the moment a request is queued until mHandler handles its result, whatever that
     * result is.
     */
    private boolean mIsLoading = false;
    /**
     * The next page to request; it advances only after a page returns at least one record.
     */
    private int mPageIndex = START_PAGE_INDEX;
    /**
     * Taken from "total_page" in each successful reply; 1 until the first reply so the first
     * request always goes out.
     */
    private int mTotalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hftxtradelist);
        ViewUtils.inject(this);

        initData();
        initView();

        loadTradeListData();
    }

    private void initData() {
        // Puts paging back to its starting state before initView builds the adapter over the same
        // mFundRecordList instance.
        mPageIndex = START_PAGE_INDEX;
        mFundRecordList.clear();
        mIsLoading = false;
    }

    private void initView() {
        mTitle.setText("汇付天下资金流水");
        mFundRecordAdapter = new HftxTradeRecordAdapter(this, mFundRecordList);

        mXlvFundRecord.setAdapter(mFundRecordAdapter);
        // 设置隐藏ListView分界线
        mXlvFundRecord.setHeaderDividersEnabled(false);

        // 设置下拉刷新和加载更多
        mXlvFundRecord.setPullRefreshEnable(true);
        mXlvFundRecord.setPullLoadEnable(true);
        // 设置上次刷新时间
        mXlvFundRecord.setRefreshTime(StringUtils.getRefreshTime());

        mXlvFundRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the list index; the range check drops
                // any id that falls outside mFundRecordList.
                int itemNo = (int) id;
                if (itemNo >= 0 && itemNo < mFundRecordList.size()) {
                    HftxTradeRecordEntity fundRecord = mFundRecordList.get(itemNo);
                    Intent intent = new Intent(FundHftxTradeListActivity.this,
                            FundHftxTradeDetailsActivity.class);
                    intent.putExtra("fundrecord", fundRecord);
                    startActivity(intent);
                }
            }
        });

        mXlvFundRecord.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A zero delay still posts the work to the handler's queue, so it runs after the
                // current pull gesture callback returns.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A page still in flight would land in the emptied list, so no reload
                        // starts until it has arrived.
                        if (mIsLoading) {
                            onFundRecordLoad();
                            return;
                        }
                        mFundRecordList.clear();
                        if (mFundRecordAdapter != null) {
                            mFundRecordAdapter.notifyDataSetChanged();
                        }
                        mPageIndex = START_PAGE_INDEX;
                        mTotalPage = 1;
                        loadTradeListData();
                        // The refresh spinner is stopped as soon as the request is queued; the
                        // result reaches the list later through mHandler.
                        onFundRecordLoad();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Requests mPageIndex, which already points past the last page that
                        // returned records.
                        loadTradeListData();
                        onFundRecordLoad();
                    }
                }, 0);
            }
        });
    }

    @OnClick(R.id.llTitleReturn)
    private void backOnClick(View v) {
        finish();
    }

    /**
     * 获取资金流水信息
     */
    private void loadTradeListData() {
        // With total_page 3, three pages that each returned records leave mPageIndex at 4, so a
        // fourth load-more only shows the "no more data" toast.
        if (mPageIndex > mTotalPage) {
            UIUtil.showToast(FundHftxTradeListActivity.this, "没有更多数据。");
            return;
        }

        // A second call while a request is pending does nothing, so the same page is never
        // requested twice at once.
        if (!mIsLoading) {
            mIsLoading = true;
            // The loading image is shown only while the list is empty; later pages load under the
            // existing rows.
            if (mFundRecordList.size() == 0) {
                mIvDetailLoading.setVisibility(View.VISIBLE);
            }
            String strUrl = "https://home.example/pnr/tradelist";
            // Each page asks for 20 records; the page number is sent as text in the form body.
            RequestBody formBody = new FormEncodingBuilder()
                    .add("from", "app")
                    .add("type", "0")
                    .add("page",""+mPageIndex)
                    .add("num",""+"20")
                    .build();

            Request request = new Request.Builder().url(strUrl).post(formBody).addHeader("Connection", "close")
                    .addHeader("Cookie", ApiClient.getCookie()).build();

            try {
                // The results from both callbacks go through mHandler as Messages, so shared
                // fields and views are changed in handleMessage.
                OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException exception) {
                        Message msg = new Message();
                        msg.what = MSGWHAT_GET_FUND_RECORD_ERR;
                        msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                        mHandler.sendMessage(msg);

                        LogUtils.e("请检查网络连接！\n" + exception.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response.code() == 200) {
                            String strResult = response.body().string();

                            Message msg = new Message();
                            // 解析数据
                            try {
                                JSONObject allresult = new JSONObject(strResult);
                                String code = allresult.getString("code");
                                // "msg" is read before "code" is checked, so a reply without a
                                // "msg" key throws JSONException and is reported as an error even
                                // when code is "0".
                                String message = allresult.getString("msg");
                                if (code != null && code.equals("0")) {
                                    // getInt throws JSONException if "total_page" is missing or
                                    // not numeric, which sends the reply down the error path.
                                    mTotalPage = allresult.getInt("total_page");
                                    String strData = allresult.getString("data");
                                    Gson gson = new Gson();
                                    List<HftxTradeRecordEntity> lstFundRecord = gson
                                            .fromJson(strData,
                                                    new TypeToken<List<HftxTradeRecordEntity>>() {}.getType());

                                    msg.what = MSGWHAT_GET_FUND_RECORD_SUCCESS;
                                    msg.obj = lstFundRecord;
                                } else {
                                    msg.what = MSGWHAT_GET_FUND_RECORD_FAIL;
                                    msg.obj = message;
                                }
                                // Exactly one message is sent for each reply, whichever branch
                                // filled it, so mIsLoading is always cleared.
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = MSGWHAT_GET_FUND_RECORD_ERR;
                                msg.obj = e.getMessage();
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = MSGWHAT_GET_FUND_RECORD_FAIL;
                            msg.obj = response.message();
                            mHandler.sendMessage(msg);
                            // The body is closed here because it is never read on a non-200 reply.
                            response.body().close();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = MSGWHAT_GET_FUND_RECORD_ERR;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on the thread that builds the activity.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Cleared before the switch so a failure or error also allows the next refresh or
            // load-more to send a request.
            mIsLoading = false;

            switch (msg.what) {
                case MSGWHAT_GET_FUND_RECORD_SUCCESS:
                    List<HftxTradeRecordEntity> lstFundRecord = (List<HftxTradeRecordEntity>) msg.obj;
                    // An empty page leaves mPageIndex unchanged, so a later load-more asks for the
                    // same page again.
                    if (lstFundRecord.size() > 0) {
                        mPageIndex++;
                    }
                    mFundRecordList.addAll(lstFundRecord);

                    // If the list is still empty after this page, the loading image stays visible
                    // as the empty-state view.
                    if (mFundRecordList.size() > 0) {
                        mIvDetailLoading.setVisibility(View.GONE);
                        mFundRecordAdapter.notifyDataSetChanged();
                    } else {
                        mIvDetailLoading.setVisibility(View.VISIBLE);
                    }

                    break;
                case MSGWHAT_GET_FUND_RECORD_FAIL:
                    UIUtil.showToast(FundHftxTradeListActivity.this,
                            "获取资金流水失败.\n失败原因：" + msg.obj.toString() + "\n" + "请稍后重新操作。");
                    break;
                case MSGWHAT_GET_FUND_RECORD_ERR:
                    UIUtil.showToast(FundHftxTradeListActivity.this,
                            "获取资金流水发生故障.\n故障原因：" + msg.obj.toString() + "\n" + "请稍后重新操作。");
                    break;
            }
        }
    };

    /**
     * Ends both the refresh and load-more indicators and stamps the header with the current
     * refresh time; XListView needs both stop calls whichever gesture started.
     */
    private void onFundRecordLoad() {
        mXlvFundRecord.stopRefresh();
        mXlvFundRecord.stopLoadMore();
        mXlvFundRecord.setRefreshTime(StringUtils.getRefreshTime());
    }
}
