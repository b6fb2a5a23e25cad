/*
 * Lists the users who bid on one bid, fetched from the server when the screen opens. The bid
 * number and seller deposit are read from the Intent or saved state before initView, because the
 * deposit is passed to the adapter when it is built. loadBidUserListData posts a form request
 * through OkHttpUtil. Its callback turns the outcome into a Message with one of three codes and
 * sends it to mHandler, which runs on the main thread, clears the loading flag, hides the progress
 * dialog, then appends the results or shows a tips dialog. Only the bid number and deposit are
 * saved, so the list is fetched again whenever onCreate runs.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BidTenderLstActivity extends Activity {

	public static final String STR_TITLE = "竞价列表";
	
	/**
	 * Backing list shared with the adapter; it is changed only on the main thread, and each change
	 * is followed by notifyDataSetChanged.
	 */
	private ArrayList<BidUserInfoEntity> mBidUserInfoList = new ArrayList<BidUserInfoEntity>();
	private BidUserInfoAdapter mBidUserInfoAdapter;
	private String mBidNo = null;
	/**
	 * Blocks overlapping requests: set when a request starts and cleared by every message mHandler
	 * receives.
	 */
	private boolean mIsLoading = false;
	/**
	 * Stays 0 when the Intent has no "seller_deposit" extra.
	 */
	private double mdSeller_deposit = 0;
	
	private static final int MSGWHAT_GET_BIDUSERLIST_SUCCESS = 1;
	private static final int MSGWHAT_GET_BIDUSERLIST_FAIL    = 2;	
	private static final int MSGWHAT_GET_BIDUSERLIST_ERR     = 3;
	
	@ViewInject(R.id.title) private TextView mTvTitle;
	@ViewInject(R.id.xlvUser) private XListView mXlvUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bidtenderlst);
		
		ViewUtils.inject(this);
		
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
        }else{ 
        	loadParam();
        }
		
		// Order matters: initData resets the list and flag, initView builds the adapter with the
		// deposit already loaded, and only then is the list requested.
		initData();
		initView();
		loadBidUserListData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("mBidNo", mBidNo);
		outState.putDouble("mdSeller_deposit", mdSeller_deposit);		
	}
	
	private void restoreParam(Bundle savedInstanceState) 
	{
		mBidNo = savedInstanceState.getString("mBidNo");
		mdSeller_deposit = savedInstanceState.getDouble("mdSeller_deposit", 0);
	}
	
	private void loadParam()
	{
		Intent intent = getIntent();  

		mBidNo = intent.getStringExtra("bid_no");
		
    	if(intent.hasExtra("seller_deposit"))
    		mdSeller_deposit = intent.getDoubleExtra("seller_deposit", 0);
    }
	
	private void initData()
	{
		mBidUserInfoList.clear();
		// On the first call the adapter is still null, because initView has not yet run.
		if(mBidUserInfoAdapter != null)
			mBidUserInfoAdapter.notifyDataSetChanged();
		mIsLoading = false;
	}
	
	private void initView()
	{
		mTvTitle.setText(STR_TITLE);
		// Pull-to-refresh and load-more are both disabled, so the empty listener methods are never
		// triggered and the list loads only once.
		mXlvUser.setPullRefreshEnable(false);
		mXlvUser.setXListViewListener(new IXListViewListener() {
	      
	      @Override
	      public void onRefresh() 
	      {

	      }

	      @Override
	      public void onLoadMore() 
	      {
	    	  
	      }
	    });
		mXlvUser.setPullLoadEnable(false);
		mXlvUser.setRefreshTime(StringUtils.getRefreshTime());
		
		mBidUserInfoAdapter = new BidUserInfoAdapter(this, mBidUserInfoList, true, mdSeller_deposit);
		mXlvUser.setAdapter(mBidUserInfoAdapter);
	}
	
	 @OnClick(R.id.back)
	 private void backOnClick(View v) 
	 {
		finish();
	 } 
	 
	final Handler mHandler = new Handler() {  
	    @SuppressWarnings("unchecked")
		@Override  
	    public void handleMessage(Message msg) { 
	    	
	    	// Every handled code ends the loading state and closes the progress dialog before the
	    	// result is shown.
	    	mIsLoading = false;
	    	BaseTools.dissmissProgressDialog();
	    	
	        switch (msg.what) {
				case MSGWHAT_GET_BIDUSERLIST_SUCCESS: 
				{
					List<BidUserInfoEntity> lstBidUserInfo = (List<BidUserInfoEntity>)msg.obj;
					// A null or empty list leaves the view unchanged and shows the user no
					// message.
					if(lstBidUserInfo != null && lstBidUserInfo.size() > 0)
					{
						// addAll appends, so a single load fills the list only because initData
						// cleared it first.
						mBidUserInfoList.addAll(lstBidUserInfo);
						mBidUserInfoAdapter.notifyDataSetChanged();
					}
				}
				break;
				case MSGWHAT_GET_BIDUSERLIST_FAIL: 
				{
					// Server-reported failures and local errors look the same to the user: both
					// show msg.obj in a tips dialog under the same heading.
					BaseTools.showTipsDialog(BidTenderLstActivity.this, "获取竞价人列表", msg.obj.toString());
				}
				break;
				case MSGWHAT_GET_BIDUSERLIST_ERR: 
				{
					BaseTools.showTipsDialog(BidTenderLstActivity.this, "获取竞价人列表", msg.obj.toString());
				}
				break;
			default:
			{
				
			}
			}
	    }  
	};
	
	private void loadBidUserListData() 
	{

		// A call made while a request is still running does nothing.
		if (!mIsLoading) {
			mIsLoading = true;
		
			BaseTools.showProgressDialog(BidTenderLstActivity.this, "获取竞价人列表中...");
				
			String strUrl =  "https://bid.example/index/gettenderlist";
			RequestBody formBody = new FormEncodingBuilder()
	    	    									.add("from", "app")
	    	    									.add("bid_no", mBidNo)
	    	    									.build(); 
				
			Request request = new Request.Builder()
											 .url(strUrl)
											 .post(formBody)
											 .addHeader("Connection", "close")
											 .addHeader("Cookie", ApiClient.getCookie())
											 .build();
			try {
				// The callbacks run off the main thread, so results reach the UI only as Messages
				// sent to mHandler.
				OkHttpUtil.enqueue(false, request, new Callback() {

					@Override
					public void onFailure(Request failedRequest, IOException e) {
						Message msg = new Message();
			    		msg.what = MSGWHAT_GET_BIDUSERLIST_ERR;
			    		// A network failure is reported as an error, with its text built by
			    		// DataTools from the exception message.
			    		msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
			    		mHandler.sendMessage(msg);
						
						LogUtils.e("请检查网络连接！\n" + e.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {
						Message msg = null;
						if(response.code() == 200)
						{
							// string() reads the whole body and closes it, so only the non-200
							// branch has to close the body itself.
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								// getString throws JSONException when "code" or "msg" is missing,
								// and the catch below reports that as an error.
								String code    = allresult.getString("code");   //状态码
								String message = allresult.getString("msg");   //信息内容
								// Example: {"code":"1","msg":"no data"} becomes a FAIL message
								// carrying "no data".
								if(code!=null&&code.equals("0"))  // 成功
								{
									// getString returns the JSON text of an array value, which
									// Gson then parses;
									// {"code":"0","msg":"ok","data":[{...},{...}]} yields a
									// two-element list sent as SUCCESS.
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									List<BidUserInfoEntity> lstBidUserInfo = 
											gson.fromJson(strData,  
		                                        new TypeToken<List<BidUserInfoEntity>>(){}.getType());
									
									msg.what = MSGWHAT_GET_BIDUSERLIST_SUCCESS;
									msg.obj = lstBidUserInfo;
								}
								else  // 失败
								{
									msg.what = MSGWHAT_GET_BIDUSERLIST_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
															
								msg.what = MSGWHAT_GET_BIDUSERLIST_ERR;
					    		msg.obj = e.getMessage();
					    		mHandler.sendMessage(msg);
							}
						}
						else
						{
							// Any status other than 200, such as 404, is reported as a failure
							// carrying the HTTP reason phrase.
							msg = new Message();
							msg.what = MSGWHAT_GET_BIDUSERLIST_FAIL;
				    		msg.obj = response.message();
				    		mHandler.sendMessage(msg);
				    		response.body().close();
						}
					}
				});
			} catch (Exception e) {
				// Anything thrown while queuing the request is reported to the same handler as an
				// error, which also clears mIsLoading and closes the dialog.
				e.printStackTrace();
				Message msg = new Message();
	    		msg.what = MSGWHAT_GET_BIDUSERLIST_ERR;
	    		msg.obj = e.getMessage();
	    		mHandler.sendMessage(msg);
			}
		}
	}
}
