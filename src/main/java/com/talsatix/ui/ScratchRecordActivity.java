/*
 * Shows a paged list of past scratch-card wins and their total. Pages are fetched by POST, 20
 * items at a time. Each outcome is handed to mHandler, which clears the loading flag, appends the
 * rows, updates the total and advances the page. Pull-to-refresh clears the list and starts again
 * from the first page, and load-more asks for the next page. The mIsLoading flag lets only one
 * request be in flight at a time.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.adapter.ScratchRecordAdapter;
import com.talsatix.bean.LoterryItemEntity;
import com.talsatix.bean.ScratchRecordEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ScratchRecordActivity extends Activity implements me.maxwin.view.XListView.IXListViewListener{

    /**
     * Values of Message.what posted to mHandler: SUCC carries a ScratchRecordEntity, while FAIL
     * and ERR carry message text.
     */
    private static final int MSGWHAT_GET_SCRATCH_RECORD_SUCC = 1;    // 获取刮奖列表成功  
    private static final int MSGWHAT_GET_SCRATCH_RECORD_FAIL = 2;    // 刮奖列表失败  
    private static final int MSGWHAT_GET_SCRATCH_RECORD_ERR  = 3;    // 错误 

    @ViewInject(R.id.title) private TextView mTvTitle;
    
    @ViewInject(R.id.xlvScratchRecord) private XListView mXlvScratchRecord; 
   
    @ViewInject(R.id.llLstRecords) private LinearLayout mLlLstRecords;
    
    @ViewInject(R.id.rlNoRecord) private RelativeLayout mRlNoRecord;
    
    @ViewInject(R.id.tvTotalMoney) private TextView mTvTotalMoney;
    
    private ScratchRecordAdapter mScratchRecordAdapter;


    /**
     * The server's page numbering starts at 1; refresh resets to this value.
     */
    private int START_PAGE_INDEX = 1;  // 起始页为1
    /**
     * Backing list shared with the adapter, so changes show only after notifyDataSetChanged.
     */
    private ArrayList<LoterryItemEntity>  mLoterryList = new ArrayList<LoterryItemEntity>();
    /**
     * Next page to request. It advances only after a successful response, so a failed page is
     * asked for again on the next load.
     */
    private int mPageIndex = START_PAGE_INDEX;
    /**
     * Set when a request starts and cleared by mHandler on any outcome; while it is set, new load
     * calls are ignored.
     */
    private boolean  mIsLoading = false;    // 是否正在加载   
    
    public static final String STR_TITLE    = "中奖记录";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratchrecord);
        ViewUtils.inject(this);
        initData();
        initView();
        // Loads the first page right away; initData has already reset the page to 1.
        loadScratchRecordListData(mPageIndex);
    }
    
    private void initData() {
        mLoterryList.clear();
        mPageIndex = START_PAGE_INDEX;
        mIsLoading = false;
    }
    
    private void initView() {
        mTvTitle.setText(STR_TITLE);
        
        // Enables both pull-down refresh and pull-up load-more, routed to this activity's listener
        // methods.
        mXlvScratchRecord.setPullRefreshEnable(true);
        mXlvScratchRecord.setXListViewListener(this);
        mXlvScratchRecord.setPullLoadEnable(true);
        mXlvScratchRecord.setRefreshTime(StringUtils.getRefreshTime());
        mScratchRecordAdapter = new ScratchRecordAdapter(
                    ScratchRecordActivity.this, 
                    mLoterryList);
        mXlvScratchRecord.setAdapter(mScratchRecordAdapter);
        
        // Starts with the empty-state layout, because the list is still empty.
        showDataStatus();
    }
    
    @OnClick(R.id.txt_left_back)
    private void backOnClick(View v) { 
        finish();
    }
    
    /**  
     * 获取刮奖列表
     */ 
    private void loadScratchRecordListData(int pageIndex) {
        // A call made while a request is pending does nothing; it is not queued.
        if(!mIsLoading) {
            // The empty-state layout is shown while the first page is loading.
            if(mLoterryList.size() == 0) {
                mRlNoRecord.setVisibility(View.VISIBLE);
            }
            
            BaseTools.showProgressDialog(this, "获取中奖纪录数据中...");
            mIsLoading = true;
            String strUrl = "https://home.freight.example/checkin/loterrylist";  
            RequestBody formBody = new FormEncodingBuilder()
                .add("from", "app")
                .add("page", (pageIndex + ""))
                .add("num", "20")
                .build();
            
            Request request =new Request.Builder()
                .url(strUrl)
                .post(formBody) 
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
            
           try { 
                OkHttpUtil.enqueue(false, request, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException exception) {
                        Message msg = new Message();
                        msg.what = MSGWHAT_GET_SCRATCH_RECORD_ERR;
                        msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                        mHandler.sendMessage(msg);
                        LogUtils.e("请检查网络连接！\n" + exception.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Same handling as the draw request: only 200 is parsed, code "0" carries
                        // data, and everything else becomes FAIL or ERR.
                        if(response.code() == 200) {  // 成功
                            String strResult = response.body().string();
                            Message msg = new Message();
                            
                            try {
                                JSONObject allresult = new JSONObject(strResult);
                                String code = allresult.getString("code");
                                String message = allresult.getString("msg");
                      
                                if(code != null && code.equals("0")) {
                                    String strData      = allresult.getString("data");
                                    Gson gson = new Gson();
                                    ScratchRecordEntity scratchRecord = gson.fromJson(strData, new TypeToken<ScratchRecordEntity>() {}.getType());
                                    
                                    msg.what = MSGWHAT_GET_SCRATCH_RECORD_SUCC;
                                    msg.obj = scratchRecord;
                                }else{
                                    msg.what = MSGWHAT_GET_SCRATCH_RECORD_FAIL;
                                    msg.obj = message;
                                }
                        
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = MSGWHAT_GET_SCRATCH_RECORD_ERR;
                                msg.obj  = e.getMessage();
                                mHandler.sendMessage(msg);  
                            } 
                        }else{
                            Message msg = new Message();
                            msg.what = MSGWHAT_GET_SCRATCH_RECORD_FAIL;
                            msg.obj = response.message();
                            // The body is closed here because this branch never reads it.
                            response.body().close();
                            mHandler.sendMessage(msg); 
                        }    
                    }});  
            } catch (Exception e) {
                // Catches anything thrown synchronously while enqueuing, so mHandler still runs
                // and clears mIsLoading.
                e.printStackTrace();
                Message msg = new Message();
                msg.what = MSGWHAT_GET_SCRATCH_RECORD_ERR;
                msg.obj  = e.getMessage();
                mHandler.sendMessage(msg);
            }
        }
    }  
    
    @Override 
    public void onRefresh() {
        // Posting with zero delay runs the body later on the handler's thread rather than inside
        // the list's callback.
        mHandler.postDelayed(new Runnable() {
            @Override  
            public void run() {
                // While a request is pending, refresh only stops the list's indicators and leaves
                // the data alone.
                if (mIsLoading) {
                    onLoad();
                    return;
                }
                // Clears and redraws the list before reloading page 1, so the reload does not
                // append to old rows.
                mLoterryList.clear();
                if (null != mScratchRecordAdapter) {
                    mScratchRecordAdapter.notifyDataSetChanged();
                }
                mPageIndex = START_PAGE_INDEX;  
                loadScratchRecordListData(mPageIndex);
           
                // The indicators stop as soon as the request is queued, not when it finishes; the
                // progress dialog covers the wait.
                onLoad();
            }
        }, 0);
    }

    @Override 
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override  
            public void run() {
                // mPageIndex already points past the last page received, so this asks for the next
                // page.
                loadScratchRecordListData(mPageIndex);
      
                onLoad();
            }
        }, 0);
    }
    
    private void onLoad() {
        mXlvScratchRecord.stopRefresh();
        mXlvScratchRecord.stopLoadMore();
        mXlvScratchRecord.setRefreshTime(StringUtils.getRefreshTime());
    }
    
    final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) { 
            // Clearing the flag on every outcome, failures included, lets the next load go
            // through.
            mIsLoading = false;
            BaseTools.dissmissProgressDialog();
             
            switch(msg.what) {
            case MSGWHAT_GET_SCRATCH_RECORD_SUCC: 
                ScratchRecordEntity scratchRecord = (ScratchRecordEntity)msg.obj;
                updateScratchRecordData(scratchRecord);
                
                // The page is advanced only on success; for example, after page 2 arrives the next
                // load-more asks for page 3.
                mPageIndex++;
                break;
            case MSGWHAT_GET_SCRATCH_RECORD_FAIL:
            case MSGWHAT_GET_SCRATCH_RECORD_ERR:
                BaseTools.showTipsDialog(ScratchRecordActivity.this, "获取中奖纪录", msg.obj.toString());
                break;
            }
        }
    };
    
    private void showDataStatus() {
        if(mLoterryList.size() > 0) {
            mLlLstRecords.setVisibility(View.VISIBLE);
            mRlNoRecord.setVisibility(View.GONE);
        }else{
            mLlLstRecords.setVisibility(View.GONE);
            mRlNoRecord.setVisibility(View.VISIBLE);
        }
        
        mScratchRecordAdapter.notifyDataSetChanged();
    }
    
    // 更新中奖记录数据
    private void updateScratchRecordData(ScratchRecordEntity scratchRecord) {
        // Rows are appended only when the reported count is positive; the total is updated either
        // way.
        if(scratchRecord.getNum() > 0) {
            mLoterryList.addAll(scratchRecord.getList());
        }
        
        // The total is shown divided by 100; for example, 1234 displays as "总计：12.34 元".
        mTvTotalMoney.setText("总计：" + (float)scratchRecord.getTotal_val() / 100.0 + " 元");
        
        // Refreshes the empty-state versus list visibility and notifies the adapter of the new
        // rows.
        showDataStatus();
    }
}
