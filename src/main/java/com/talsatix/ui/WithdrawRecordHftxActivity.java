/*
 * Shows a paged list of withdrawal records filtered by a start and end date, fetched with
 * form-encoded POST requests and appended in place to the list that backs the adapter.
 * loadWithdrawRecordData sends the request for mPageIndex, and the OkHttp callback parses the JSON
 * and posts a Message to mHandler. On the main thread the handler appends the records, advances
 * the page and clears mIsLoading. Pull-to-refresh and the search button reset the page and the
 * list and increment mRequestSeq, so replies stamped with an older sequence are dropped. The date
 * pickers only change the two date text views, which are read when the next request is built.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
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
import com.talsatix.adapter.WithdrawRecordHftxAdapter;
import com.talsatix.bean.WithdrawRecordHftxEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.DateTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汇付天下提现记录
 */
public class WithdrawRecordHftxActivity extends Activity {
    /**
     * First page number sent to the server, and the value mPageIndex is reset to on create,
     * refresh and search.
     */
    private int START_PAGE_INDEX = 1; // 开始页码
    private static final int TIMETYPE_START_DATE = 1;
    private static final int TIMETYPE_END_DATE = 2;

    /**
     * The adapter is built on this same instance in initView, so it is only cleared and appended
     * in place, never replaced, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<WithdrawRecordHftxEntity> mWithdrawRecordList = new ArrayList<>();
    /**
     * Message.what codes: success carries the parsed List in obj, fail carries the server's msg
     * text or the HTTP status message, and err carries exception text.
     */
    private static final int MSGWHAT_GET_WITHDRAW_RECORD_SUCCESS = 1;
    private static final int MSGWHAT_GET_WITHDRAW_RECORD_FAIL = 2;
    private static final int MSGWHAT_GET_WITHDRAW_RECORD_ERR = 3;

    private WithdrawRecordHftxAdapter mWithdrawRecordAdapter;

    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.xlvWithdrawRecord)
    private XListView mXlvWithdrawRecord;
    @ViewInject(R.id.ivDetailLoading)
    private ImageView mIvDetailLoading;
    @ViewInject(R.id.tvStartDate)
    private TextView mTvStartDate;
    @ViewInject(R.id.tvEndDate)
    private TextView mTvEndDate;

    /**
     * Set when a request is sent and cleared when the handler takes a reply with the current
     * sequence, so a second load cannot start while one is pending.
     */
    private boolean mIsLoading = false;
    /**
     * Next page to request; it only advances when a returned page holds at least one record.
     */
    private int mPageIndex = START_PAGE_INDEX; // 第几页
    /**
     * Replaced by the server's total_page on each successful reply; it starts at 1 so the first
     * request is allowed. For example, with total_page 3, once page 3 returns records mPageIndex
     * becomes 4 and the next load only shows the no-more-data toast.
     */
    private int mTotalPage = 1;
    /**
     * Each request copies this value into msg.arg1 of its reply.
     */
    private int mRequestSeq = 0; // 当前请求序号

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply from a request sent before the last reset carries an older sequence and is
            // ignored without touching mIsLoading. For example, if search is pressed while page 2
            // is loading, the sequence becomes 1 and page 2's reply, stamped 0, is not appended to
            // the new results.
            if (msg.arg1 != mRequestSeq) return;
            mIsLoading = false;
            switch (msg.what) {
                case MSGWHAT_GET_WITHDRAW_RECORD_SUCCESS: {
                    @SuppressWarnings("unchecked")
                    List<WithdrawRecordHftxEntity> lstWithdrawRecord = (List<WithdrawRecordHftxEntity>) msg.obj;
                    // An empty page leaves mPageIndex unchanged, so the next load-more asks for
                    // the same page again.
                    if (lstWithdrawRecord.size() > 0) {
                        mPageIndex++;
                    }
                    mWithdrawRecordList.addAll(lstWithdrawRecord);
                    // The loading image doubles as the empty-list indicator and stays visible
                    // while no record has arrived.
                    if (mWithdrawRecordList.size() > 0) {
                        mIvDetailLoading.setVisibility(View.GONE);
                        mWithdrawRecordAdapter.notifyDataSetChanged();
                    } else {
                        mIvDetailLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // Fail and error only show a toast; the list and the page stay as they were, so
                // the next load retries the same page.
                case MSGWHAT_GET_WITHDRAW_RECORD_FAIL:
                    UIUtil.showToast(WithdrawRecordHftxActivity.this, msg.obj.toString());
                    break;
                case MSGWHAT_GET_WITHDRAW_RECORD_ERR:
                    UIUtil.showToast(WithdrawRecordHftxActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawrecordhftx);
        ViewUtils.inject(this);
        // initData runs first so the adapter is bound to an emptied list, and the load runs last
        // because the request reads the date text views that initView fills.
        initData();
        initView();
        loadWithdrawRecordData();
    }

    private void initData() {
        mPageIndex = START_PAGE_INDEX;
        mWithdrawRecordList.clear();
        mIsLoading = false;
    }

    private void initView() {
        mTitle.setText("汇付天下提现记录");
        mWithdrawRecordAdapter = new WithdrawRecordHftxAdapter(WithdrawRecordHftxActivity.this, mWithdrawRecordList);
        mXlvWithdrawRecord.setAdapter(mWithdrawRecordAdapter);

        mXlvWithdrawRecord.setHeaderDividersEnabled(false);
        // 下拉刷新
        mXlvWithdrawRecord.setPullRefreshEnable(true);
        mXlvWithdrawRecord.setPullLoadEnable(true);

        mXlvWithdrawRecord.setRefreshTime(StringUtils.getRefreshTime());
        mXlvWithdrawRecord.setAdapter(mWithdrawRecordAdapter);

        mXlvWithdrawRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mXlvWithdrawRecord.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh applies the same reset as the search button. It then stops the
                        // list's header and footer animations straight away rather than waiting
                        // for the reply.
                        mWithdrawRecordList.clear();
                        if (mWithdrawRecordAdapter != null) {
                            mWithdrawRecordAdapter.notifyDataSetChanged();
                        }
                        mPageIndex = START_PAGE_INDEX;
                        mRequestSeq++;
                        mIsLoading = false;
                        loadWithdrawRecordData();
                        onWithdrawRecordLoad();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the current page and list; if a load is pending or the pages are
                        // used up, loadWithdrawRecordData returns early and the footer is stopped
                        // anyway.
                        loadWithdrawRecordData();
                        onWithdrawRecordLoad();
                    }
                }, 0);
            }
        });

        // Both dates default to today, so the first query covers the current day only.
        String strCurDate = DateTools.getStringDateShort();
        mTvStartDate.setText(strCurDate);
        mTvEndDate.setText(strCurDate);
    }

    @OnClick(R.id.ivBack)
    private void backOnClick(View v) {
        finish();
    }

    @OnClick(R.id.llStartDate)
    private void llStartDateOnClick(View v) {
        selectDate(TIMETYPE_START_DATE);
    }

    @OnClick(R.id.llEndDate)
    private void llEndDateOnClick(View v) {
        selectDate(TIMETYPE_END_DATE);
    }

    @OnClick(R.id.btnSearch)
    private void btnSearchOnClick(View v) {
        // 从头开始查
        mPageIndex = START_PAGE_INDEX;
        // Incrementing the sequence makes any pending reply stale, and clearing mIsLoading lets
        // the new request go out before the old one answers.
        mRequestSeq++;
        mIsLoading = false;
        mWithdrawRecordList.clear();
        if (mWithdrawRecordAdapter != null) {
            mWithdrawRecordAdapter.notifyDataSetChanged();
        }
        loadWithdrawRecordData();
    }

    /**
     * The dialog always opens on today, whatever the field shows. The chosen date is written as
     * zero-padded year-month-day: monthOfYear 0 and dayOfMonth 5 give month 01 and day 05.
     */
    private void selectDate(final int timeType) {
        final Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String strTime;
                        // 转成从1枚举月份
                        strTime = String.format("%04d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                        switch (timeType) {
                            case TIMETYPE_START_DATE:
                                mTvStartDate.setText(strTime);
                                break;
                            case TIMETYPE_END_DATE:
                                mTvEndDate.setText(strTime);
                                break;
                        }
                    }
                },
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 获取提现记录数据
     */
    private void loadWithdrawRecordData() {
        // The page bound is checked before the busy flag, so once past the last page every load
        // attempt shows the toast, even while a request is pending.
        if (mPageIndex > mTotalPage) {
            UIUtil.showToast(WithdrawRecordHftxActivity.this, "没有更多数据。");
            return;
        }

        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // The sequence is captured at send time, so the reply is tagged with the sequence of the
        // reset it belongs to.
        final int requestSeq = mRequestSeq;

        // The loading image is only shown while the list is empty, so paging further does not
        // cover records already shown.
        if (mWithdrawRecordList.size() == 0) {
            mIvDetailLoading.setVisibility(View.VISIBLE);
        }
        String strUrl = "https://www.cargo-app.example/pnr/cashoutlist";
        //创建表单请求体
        RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .add("start_day", mTvStartDate.getText().toString())
                .add("end_day", mTvEndDate.getText().toString())
                .add("page", "" + mPageIndex)
                .add("num", "20")
                .build();

        // The session cookie from ApiClient is sent with the request, and the connection is not
        // kept alive.
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();

        try {
            OkHttpUtil.enqueue(false, request, new Callback() {

                @Override
                public void onResponse(Response arg0) throws IOException {
                    // A non-200 status closes the body unread and reports the status message. A
                    // 200 reply counts as success only when its JSON field code is the string "0",
                    // and a missing code or msg field throws JSONException, which becomes an error
                    // message.
                    if (arg0.code() == 200) {
                        String strResult = arg0.body().string();

                        Message msg = new Message();
                        try {
                            JSONObject allresult = new JSONObject(strResult);
                            String code = allresult.getString("code");
                            String message = allresult.getString("msg");
                            if (code != null && code.equals("0")) {
                                // The total page count is stored here on the callback thread,
                                // before the success message is posted.
                                mTotalPage = allresult.getInt("total_page");

                                String strData = allresult.getString("data");
                                Gson gson = new Gson();
                                List<WithdrawRecordHftxEntity> lstWithdrawRecord = gson.fromJson(strData, new TypeToken<List<WithdrawRecordHftxEntity>>() {
                                }.getType());

                                msg.what = MSGWHAT_GET_WITHDRAW_RECORD_SUCCESS;
                                msg.obj = lstWithdrawRecord;
                            } else {
                                msg.what = MSGWHAT_GET_WITHDRAW_RECORD_FAIL;
                                msg.obj = message;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.what = MSGWHAT_GET_WITHDRAW_RECORD_ERR;
                            msg.obj = e.getMessage();
                        }
                        // Each reply path stamps the captured sequence so the handler can match it
                        // against mRequestSeq.
                        msg.arg1 = requestSeq;
                        mHandler.sendMessage(msg);
                    } else {
                        arg0.body().close();
                        Message msg = new Message();
                        msg.what = MSGWHAT_GET_WITHDRAW_RECORD_FAIL;
                        msg.obj = arg0.message();
                        msg.arg1 = requestSeq;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(Request arg0, IOException arg1) {
                    Message msg = new Message();
                    msg.what = MSGWHAT_GET_WITHDRAW_RECORD_ERR;
                    // Network failures pass the IOException text through DataTools.getHttpErrorMsg
                    // before it is shown.
                    msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
                    msg.arg1 = requestSeq;
                    mHandler.sendMessage(msg);

                    LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
                }
            });

        } catch (Exception e) {
            // An exception thrown while enqueuing is reported through the same error message, so
            // the handler still clears mIsLoading.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = MSGWHAT_GET_WITHDRAW_RECORD_ERR;
            msg.obj = e.getMessage();
            msg.arg1 = requestSeq;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 加载完成
     */
    private void onWithdrawRecordLoad() {
        // Stops both the pull-down header and the load-more footer, then stamps a new refresh time
        // on the header.
        mXlvWithdrawRecord.stopRefresh();
        mXlvWithdrawRecord.stopLoadMore();
        mXlvWithdrawRecord.setRefreshTime(StringUtils.getRefreshTime());
    }
}
