/*
 * Shows a paged list of withdrawal records for a start and end date, fetched by an HTTP form POST
 * into a pull-to-refresh list whose rows open a detail screen. Both date labels default to today
 * and are changed through date picker dialogs. Search, pull-refresh and load-more all go through
 * loadWithdrawRecordData, which sends at most one request at a time. The OkHttp callback runs off
 * the UI thread, so it posts a Message tagged with the request's sequence number to mHandler,
 * which drops stale replies, appends the records and advances the page. Search and refresh must
 * reset the page index, page count, sequence and loading flag before calling the loader, or the
 * request would use old paging state or be blocked.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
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
import com.talsatix.adapter.WithdrawRecordCCBAdapter;
import com.talsatix.bean.WithdrawRecordCCBEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.DateTools;
import com.talsatix.tool.StringUtils;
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

public class WithdrawRecordCCBActivity extends Activity {
    /**
     * Passed to selectDate to choose which label receives the picked date.
     */
    private static final int TIMETYPE_START_DATE = 1;   //开始时间
    private static final int TIMETYPE_END_DATE = 2;     //结束时间

    /**
     * Message.what codes: SUCCESS carries the parsed list, FAIL the server or HTTP message, ERR
     * the exception text; each message also carries its request sequence in arg1.
     */
    private static final int MSGWHAT_GET_WITHDRAW_RECORD_SUCCESS = 1;
    private static final int MSGWHAT_GET_WITHDRAW_RECORD_FAIL = 2;
    private static final int MSGWHAT_GET_WITHDRAW_RECORD_ERR = 3;

    @ViewInject(R.id.title)
    private TextView mTitle;                            //标题
    @ViewInject(R.id.tvStartDate)
    private TextView mTvStartDate;                      //开始时间
    @ViewInject(R.id.tvEndDate)
    private TextView mTvEndDate;                        //结束时间
    @ViewInject(R.id.ivDetailLoading)
    private ImageView mIvDetailLoading;                 //列表空数据

    @ViewInject(R.id.xlvWithdrawRecord)
    private XListView mXlvWithdrawRecord;

    private WithdrawRecordCCBAdapter mWithdrawRecordAdapter;                          //提现记录数据适配器

    /**
     * Paging is 1-based; this value is sent as "page" for the first request of a search.
     */
    private int START_PAGE_INDEX = 1;

    private ArrayList<WithdrawRecordCCBEntity> mWithdrawRecordList = new ArrayList<>();         //提现记录数据集合
    private boolean mIsLoading = false;                 //是否正在加载数据
    /**
     * Next page to request; only a non-empty successful reply advances it.
     */
    private int mPageIndex = START_PAGE_INDEX;          //页索引
    /**
     * Token returned by the server under "locstr" and echoed in every request; it is replaced only
     * by a non-empty value and survives search and refresh.
     */
    private String mLocstr = "";                        //从后台获取回来的字符串
    /**
     * Set from "total_page" on each successful reply. Example: with total_page 3, after three
     * non-empty pages mPageIndex is 4, so the next load-more only shows the no-more-data toast.
     */
    private int mTotalPage = 1;                         //总页数
    /**
     * Bumped by search and refresh; each request captures the current value and the handler
     * ignores messages whose arg1 differs.
     */
    private int mRequestSeq = 0;                        //请求序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdrawrecordccb);
        // Must run after setContentView so the annotated views exist, and before initView, which
        // uses them.
        ViewUtils.inject(this);

        // The adapter wraps mWithdrawRecordList by reference, so later clears and appends show up
        // in the list after notifyDataSetChanged.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPageIndex = START_PAGE_INDEX;
        mWithdrawRecordList.clear();

        mIsLoading = false;
    }

    /**
     * 初始化视图，默认日期为今天
     */
    private void initView() {
        mTitle.setText("E商贸通提现记录");

        mWithdrawRecordAdapter = new WithdrawRecordCCBAdapter(this, mWithdrawRecordList);
        mXlvWithdrawRecord.setAdapter(mWithdrawRecordAdapter);
        mXlvWithdrawRecord.setHeaderDividersEnabled(false);
        mXlvWithdrawRecord.setPullRefreshEnable(true);
        mXlvWithdrawRecord.setPullLoadEnable(true);
        mXlvWithdrawRecord.setRefreshTime(StringUtils.getRefreshTime());
        mXlvWithdrawRecord.setAdapter(mWithdrawRecordAdapter);
        mXlvWithdrawRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The id is bounds-checked against the loaded records, so a click that maps to no
                // record starts nothing.
                int itemNo =(int) id;
                if (itemNo >=0 && itemNo < mWithdrawRecordList.size()){
                    WithdrawRecordCCBEntity withdrawRecord = mWithdrawRecordList.get(itemNo);
                    Intent intent = new Intent(WithdrawRecordCCBActivity.this,WithdrawCCBDetailsActivity.class);
                    intent.putExtra("withdrawrecord", withdrawRecord);
                    startActivity(intent);
                }
            }
        });
        mXlvWithdrawRecord.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Posted with zero delay, so the reset and request run after the listener returns,
                // on the main thread that owns mHandler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first makes the loader show the empty-list image while page 1
                        // is fetched.
                        mWithdrawRecordList.clear();
                        if (mWithdrawRecordAdapter != null) {
                            mWithdrawRecordAdapter.notifyDataSetChanged();
                        }

                        // Reset to the first page and page count, and ignore any request still
                        // in flight.
                        mPageIndex = START_PAGE_INDEX;
                        mTotalPage = 1;
                        mRequestSeq++;
                        mIsLoading = false;
                        loadWithdrawRecordData();

                        // The loader only sends the request, so the pull indicators stop at once,
                        // not when the reply arrives.
                        onWithdrawRecordLoad();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more keeps the paging state and asks for mPageIndex; it does
                        // nothing while a request is still pending.
                        loadWithdrawRecordData();

                        onWithdrawRecordLoad();
                    }
                }, 0);
            }
        });

        // Both dates start as today, so an initial search covers a single day.
        String strCurDate = DateTools.getStringDateShort();
        mTvStartDate.setText(strCurDate);
        mTvEndDate.setText(strCurDate);
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    private void backOnClick(View v) {
        finish();
    }

    /**
     * 选择开始时间
     */
    @OnClick(R.id.llStartDate)
    private void llStartDateOnClick(View v) {
        selectDate(TIMETYPE_START_DATE);
    }

    /**
     * 选择结束时间
     */
    @OnClick(R.id.llEndDate)
    private void llEndDateOnClick(View v) {
        selectDate(TIMETYPE_END_DATE);
    }

    /**
     * 检索
     */
    @OnClick(R.id.btnSearch)
    private void btnSearchOnClick(View v) {
        // Same reset as pull-refresh: the new range starts at page 1, and bumping the sequence
        // makes any pending reply be discarded. Clearing mIsLoading lets this request go out while
        // the old one is unfinished.
        mPageIndex = START_PAGE_INDEX;
        mTotalPage = 1;
        mRequestSeq++;
        mIsLoading = false;
        mWithdrawRecordList.clear();
        if (mWithdrawRecordAdapter != null) {
            mWithdrawRecordAdapter.notifyDataSetChanged();
        }
        loadWithdrawRecordData();
    }

    /**
     * 选择日期
     *
     * @param timeType 时间类型
     */
    private void selectDate(final int timeType) {
        // The dialog always opens on today, not on the date already shown in the label.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                //格式如 2015-06-04
                String strDate = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);

                // Only the label changes here; no search runs until the search button is pressed.
                switch (timeType) {
                    case TIMETYPE_START_DATE:
                        mTvStartDate.setText(strDate);
                        break;
                    case TIMETYPE_END_DATE:
                        mTvEndDate.setText(strDate);
                        break;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    /**
     * 加载提现记录数据
     */
    private void loadWithdrawRecordData() {
        // Checks run in order: pages exhausted, start date empty, end date empty, then send unless
        // a request is pending. The order of the two dates is not checked.
        if (mPageIndex > mTotalPage) {
            UIUtil.showToast(WithdrawRecordCCBActivity.this, "没有更多数据。");
        } else if (StringUtils.isEmpty(mTvStartDate.getText().toString())) {
            UIUtil.showToast(WithdrawRecordCCBActivity.this, "请选择开始时间");
            mTvStartDate.startAnimation(AnimationUtils.loadAnimation(WithdrawRecordCCBActivity.this, R.anim.shake_x));
        } else if (StringUtils.isEmpty(mTvEndDate.getText().toString())) {
            UIUtil.showToast(WithdrawRecordCCBActivity.this, "请选择结束时间");
            mTvEndDate.startAnimation(AnimationUtils.loadAnimation(WithdrawRecordCCBActivity.this, R.anim.shake_x));
        } else if (!mIsLoading) {
            mIsLoading = true;
            // Captured so the reply can be matched against mRequestSeq when it reaches the
            // handler.
            final int seq = mRequestSeq;
            // The loading image also serves as the empty-list indicator, so it is shown only when
            // nothing has been loaded.
            if (mWithdrawRecordList.size() == 0) {
                mIvDetailLoading.setVisibility(View.VISIBLE);
            }
            String strUrl = "https://home.example/pay/getAuditOutMoneys";
            // Page size is fixed at 20, and the page number is the current mPageIndex.
            RequestBody formBody = new FormEncodingBuilder()
                    .add("from", "app")
                    .add("start_day", mTvStartDate.getText().toString())
                    .add("end_day", mTvEndDate.getText().toString())
                    .add("page", mPageIndex + "")
                    .add("num", "20")
                    .add("locstr", mLocstr)
                    .build();
            // 创建一个请求
            final Request request = new Request.Builder()
                    .url(strUrl)
                    .post(formBody)
                    .addHeader("Connection", "close")
                    .addHeader("Cookie", ApiClient.getCookie())
                    .build();
            // The callbacks run on a background thread, so they never touch views; they only build
            // a Message and hand it to mHandler.
            try {
                OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Message msg = new Message();
                        msg.arg1 = seq;
                        msg.what = MSGWHAT_GET_WITHDRAW_RECORD_ERR;
                        // Network failure is reported as ERR, with the text produced by DataTools.
                        msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
                        mHandler.sendMessage(msg);
                        LogUtils.e("请检查网络连接！\n" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Only HTTP 200 is parsed; any other status becomes FAIL with the
                        // response's reason phrase.
                        if (response.code() == 200) {
                            // string() reads the whole body and closes it, so only the non-200
                            // branch closes the body explicitly.
                            String strResult = response.body().string();

                            Message msg = new Message();
                            msg.arg1 = seq;
                            try {
                                JSONObject allresult = new JSONObject(strResult);
                                // getString throws JSONException when a key is missing, which
                                // lands in the catch below as ERR. A code of "0" means success;
                                // any other code shows the server's "msg".
                                String code = allresult.getString("code");
                                String message = allresult.getString("msg");
                                if (code != null && code.equals("0")) {
                                    String strLocstr = allresult.getString("locstr");
                                    if (!StringUtils.isEmpty(strLocstr)) {
                                        mLocstr = strLocstr;
                                    }
                                    // Stored before the message is posted, so the next loader
                                    // check sees the new page count.
                                    mTotalPage = allresult.getInt("total_page");

                                    String strData = allresult.getString("data");
                                    Gson gson = new Gson();
                                    // The TypeToken keeps the List element type for Gson. Gson
                                    // returns null for a JSON null, which the handler turns into
                                    // an empty list.
                                    List<WithdrawRecordCCBEntity> lstWithdrawRecord = gson.fromJson(strData, new TypeToken<List<WithdrawRecordCCBEntity>>() {}.getType());

                                    msg.what = MSGWHAT_GET_WITHDRAW_RECORD_SUCCESS;
                                    msg.obj = lstWithdrawRecord;
                                } else {
                                    msg.what = MSGWHAT_GET_WITHDRAW_RECORD_FAIL;
                                    msg.obj = message;
                                }
                                mHandler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                msg.what = MSGWHAT_GET_WITHDRAW_RECORD_ERR;
                                msg.obj = e.getMessage();
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.arg1 = seq;
                            msg.what = MSGWHAT_GET_WITHDRAW_RECORD_FAIL;
                            msg.obj = response.message();
                            // The body is closed here because it was never read.
                            response.body().close();
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.arg1 = seq;
                msg.what = MSGWHAT_GET_WITHDRAW_RECORD_ERR;
                msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs where views and the
     * record list may be changed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Responses to a request superseded by a refresh or search are dropped.
            if (msg.arg1 != mRequestSeq) {
                return;
            }
            // Every outcome of the current request clears the flag, including failures, so the
            // next refresh, load-more or search can send a request again.
            mIsLoading = false;
            switch (msg.what) {
                case MSGWHAT_GET_WITHDRAW_RECORD_SUCCESS:
                    List<WithdrawRecordCCBEntity> lstWithdrawRecord = (List<WithdrawRecordCCBEntity>) msg.obj;
                    // A null list is treated as an empty page.
                    if (lstWithdrawRecord == null) {
                        lstWithdrawRecord = new ArrayList<>();
                    }
                    // Only a non-empty page advances the index, so after an empty page the next
                    // load-more asks for the same page. Example: pages 1 and 2 return 20 rows
                    // each, mPageIndex is 3, and an empty page 3 leaves it at 3.
                    if (lstWithdrawRecord.size() > 0) {
                        mPageIndex++;
                    }
                    mWithdrawRecordList.addAll(lstWithdrawRecord);
                    // The adapter is notified only when there are rows; an empty result keeps the
                    // indicator visible.
                    if (mWithdrawRecordList.size() > 0) {
                        mIvDetailLoading.setVisibility(View.GONE);
                        mWithdrawRecordAdapter.notifyDataSetChanged();
                    } else {
                        mIvDetailLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSGWHAT_GET_WITHDRAW_RECORD_FAIL:
                    // The reason is the server's "msg" value or the HTTP reason phrase.
                    UIUtil.showToast(WithdrawRecordCCBActivity.this, "获取提现流水失败.\n失败原因：" + msg.obj.toString() + "\n请稍后重新操作。");
                    break;
                case MSGWHAT_GET_WITHDRAW_RECORD_ERR:
                    UIUtil.showToast(WithdrawRecordCCBActivity.this, "获取提现流水发生故障.\n故障原因：" + msg.obj.toString() + "\n请稍后重新操作。");
                    break;
            }
        }
    };

    /**
     * Stops both the pull header and the load-more footer and stamps a new refresh time; it is
     * called right after each refresh or load-more request is sent.
     */
    private void onWithdrawRecordLoad() {
        mXlvWithdrawRecord.stopRefresh();
        mXlvWithdrawRecord.stopLoadMore();
        mXlvWithdrawRecord.setRefreshTime(StringUtils.getRefreshTime());
    }
}
