/*
 * Lists the user's red packet cards page by page in a pull-to-refresh list and opens the detail
 * screen for a tapped card. loadRedPacketData posts the page number and a page size of 20 with the
 * session cookie; its callback parses the card array and hands it to mHandler on the main thread,
 * which appends it to mRedPacketList, advances mPageIndex and refreshes the adapter. Pull-down
 * clears the list and restarts at the first page, pull-up asks for mPageIndex, and mIsLoading
 * keeps one request in flight. A RESULT_OK from the detail screen triggers a full refresh.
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
import com.talsatix.adapter.RedPacketAdapter;
import com.talsatix.bean.CardPacketEntity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketRecordActivity extends Activity implements XListView.IXListViewListener {

	private final String STR_TAG = getClass().getName();
	
	// title
	public final static String STR_TITLE = "我的红包";

	@ViewInject(R.id.ivDetailLoading)
	private ImageView mIvDetailLoading;
	@ViewInject(R.id.xlvRedPacket)
	private XListView mLvRedPacket;
	@ViewInject(R.id.title)
	private TextView mTvTitle;

	private static final int MSGWHAT_GET_RED_PACKET_SUCCESS = 1;
	private static final int MSGWHAT_GET_RED_PACKET_FAIL = 2;
	private static final int MSGWHAT_GET_RED_PACKET_ERR = 3;
	/**
	 * onActivityResult refreshes only when this request code comes back with RESULT_OK.
	 */
	private static final int REQUESTCODE_REDPACKET_CASH = 1;

	/**
	 * The adapter is given this list, so changes to it show only after notifyDataSetChanged.
	 */
	private ArrayList<CardPacketEntity> mRedPacketList = new ArrayList<CardPacketEntity>();
	private RedPacketAdapter mRedPacketAdapter;

	/**
	 * Pages are numbered from 1 on the server side.
	 */
	private int START_PAGE_INDEX = 1;
	/**
	 * Advances only after a successful load, so a failed load retries the same page on the next
	 * pull-up; after pages 1 and 2 have loaded it holds 3.
	 */
	private int mPageIndex = START_PAGE_INDEX;
	
	/**
	 * Set by loadRedPacketData and cleared in mHandler; while set, further load calls return at
	 * once.
	 */
	private boolean mIsLoading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redpacketrecord);
		ViewUtils.inject(this);

		initData();
		initView();
		
		loadRedPacketData(mPageIndex);
	}

	private void initData() {

	}

	private void initView() {
		mTvTitle.setText(STR_TITLE);
		
		mIvDetailLoading.setVisibility(View.VISIBLE);
		mLvRedPacket.setPullRefreshEnable(true);
		mLvRedPacket.setXListViewListener(this);
		mLvRedPacket.setPullLoadEnable(true);
		mLvRedPacket.setRefreshTime(StringUtils.getRefreshTime());

		mRedPacketAdapter = new RedPacketAdapter(this, mRedPacketList);
		mLvRedPacket.setAdapter(mRedPacketAdapter);
		mLvRedPacket.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as the index into mRedPacketList, and ids outside the list
				// are ignored.
				int itemNo = (int)id;
				
				if (itemNo >= 0 && itemNo < mRedPacketList.size()) {
					CardPacketEntity cardPacketEntity = mRedPacketList.get(itemNo);
					
					Intent intent = new Intent(RedPacketRecordActivity.this, RedPacketDetailActivity.class);
					intent.putExtra("cardpacket", cardPacketEntity);
					// The detail screen returns RESULT_OK after a successful cash, which
					// onActivityResult turns into a refresh.
					startActivityForResult(intent, REQUESTCODE_REDPACKET_CASH);
				}
			}
		});
	}
	
	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}

	private void loadRedPacketData(int pageIndex) {
		if (mIsLoading) {
			return;
		}
		
		mIsLoading = true;
		
		// The placeholder is shown only for an empty list, so loading further pages keeps existing
		// rows visible.
		if (mRedPacketList.size() == 0) {
			mIvDetailLoading.setVisibility(View.VISIBLE);
		}
		
		BaseTools.showProgressDialog(this, "获取红包数据中...");

		// 数据上传
		String strUrl = "https://home.example/index/getmycards";

		RequestBody formBody = new FormEncodingBuilder()
				.add("from", "app")
				.add("page", "" + pageIndex)
				.add("num", "20")
				.build();
		
		Request request = null;
		request = new Request.Builder()
				.url(strUrl)
				.post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie())
				.build();
		

		try {
			OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					
					Message msg = new Message();
					msg.what = MSGWHAT_GET_RED_PACKET_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}

				@Override
				public void onResponse(Response response) throws IOException {
					if (response.code() == 200) {
						String strResult = response.body().string();

						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							
							// On code "0" the "data" string is parsed with a TypeToken so Gson
							// builds a List of CardPacketEntity; other codes become FAIL with the
							// server's msg, and missing keys become ERR.
							if (code != null && code.equals("0") ) {
								String strData = allresult.getString("data");
								
								Gson gson = new Gson();
								List<CardPacketEntity> lstRedPacket = gson.fromJson(strData,new TypeToken<List<CardPacketEntity>>(){}.getType());
								msg.what = MSGWHAT_GET_RED_PACKET_SUCCESS;
								msg.obj = lstRedPacket;
							} else {
								msg.what = MSGWHAT_GET_RED_PACKET_FAIL;
								msg.obj = message;
							}
							
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_GET_RED_PACKET_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						// Non-200 replies close the body and report the HTTP reason phrase as
						// FAIL.
						response.body().close();
						Message msg = new Message();
						msg.what = MSGWHAT_GET_RED_PACKET_FAIL;
						msg.obj = response.message();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			// Errors thrown while enqueuing still post ERR, so the dialog and the loading flag are
			// reset.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_GET_RED_PACKET_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}

	}

	final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Runs on the main thread that created the activity; the dialog and flag are reset
			// before any branch.
			BaseTools.dissmissProgressDialog();
			mIsLoading = false;
			
			switch (msg.what) {
			case MSGWHAT_GET_RED_PACKET_SUCCESS:
				List<CardPacketEntity> lsgRedPacket = (List<CardPacketEntity>) msg.obj;
				
				// Pages are appended; a fresh start relies on onRefresh having cleared the list
				// first.
				mRedPacketList.addAll(lsgRedPacket);
				
				if (mRedPacketList.size() > 0) {
					mIvDetailLoading.setVisibility(View.GONE);
				} else {
					mIvDetailLoading.setVisibility(View.VISIBLE);
				}
				
				if (mRedPacketAdapter != null) {
					mRedPacketAdapter.notifyDataSetChanged();
				}
				
				// Incremented even for an empty page, so after page 3 comes back empty the next
				// pull-up asks for page 4.
				mPageIndex++;
				break;
			case MSGWHAT_GET_RED_PACKET_FAIL:
				BaseTools.showTipsDialog(RedPacketRecordActivity.this, "获取红包数据", msg.obj.toString());
				break;
			case MSGWHAT_GET_RED_PACKET_ERR:
				BaseTools.showTipsDialog(RedPacketRecordActivity.this, "获取红包数据", msg.obj.toString());
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Zero delay defers the work to a later main-loop turn. If a load is running, only the
		// pull indicators are stopped; otherwise the list is cleared, the page resets to 1, a load
		// starts and the indicators stop while the progress dialog covers the pending request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mIsLoading) {
					onLoad();
					return;
				}
				mRedPacketList.clear();
				
				if (mRedPacketAdapter != null) {
					mRedPacketAdapter.notifyDataSetChanged();
				}
				
				mPageIndex = START_PAGE_INDEX;
				
				loadRedPacketData(mPageIndex);

				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// No guard here; loadRedPacketData drops the call itself if a load is already running.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadRedPacketData(mPageIndex);
		        
				onLoad();
			}
		}, 0);
	}

	/**
	 * Stops both the pull-down and pull-up indicators and stamps the current refresh time.
	 */
	private void onLoad() {
		mLvRedPacket.stopRefresh();
		mLvRedPacket.stopLoadMore();
		mLvRedPacket.setRefreshTime(StringUtils.getRefreshTime());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a successful cash from the detail screen reloads the list from the first page.
		if (resultCode == RESULT_OK && requestCode == REQUESTCODE_REDPACKET_CASH) {
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
