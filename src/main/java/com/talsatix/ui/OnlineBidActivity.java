/*
 * Shows a paged list of bid entries fetched by HTTP POST, twenty per page, with pull-to-refresh,
 * load-more and a one-second countdown of each entry's open time. loadBidListData enqueues a
 * request. Its callback turns the JSON reply into a Message tagged with the current load sequence,
 * and mHandler applies it on the handler's thread by appending rows, advancing the page index and
 * clearing the loading flag. onRefresh bumps the sequence so replies of older loads are ignored,
 * then restarts at page 1, while onLoadMore requests mPageIndex. The countdown runnable reposts
 * itself on mHandler, and onDestroy removes it along with all pending messages.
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
import com.talsatix.adapter.BidInfoAdapter;
import com.talsatix.bean.BidInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.Callback;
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
 * @ClassName: 在线竞价
 */
public class OnlineBidActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Message kinds sent from the HTTP callback to mHandler: rows received, empty data,
	 * server-reported failure (code not "0" or a non-200 status), and an exception or network
	 * error.
	 */
	private static final int MSGWHAT_HAVE_NEW_BIDLIST = 1;
	private static final int MSGWHAT_NO_NEW_BIDLIST = 2;
	private static final int MSGWHAT_GET_BIDLIST_FAIL = 3;
	private static final int MSGWHAT_GET_BIDLIST_ERR = 4;
	public static final String STR_TITLE = "在线竞价";
	/**
	 * First page number sent to the server; initData and onRefresh reset mPageIndex to it.
	 */
	private int START_PAGE_INDEX = 1;
	private ArrayList<BidInfoEntity> mBidInfoList = new ArrayList<BidInfoEntity>();
	@ViewInject(R.id.xlvOnlineBid)
	private XListView mXlvOnlineBid;
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.ivDetailLoading)
	private ImageView mIvDetailLoading;
	private BidInfoAdapter mBidInfoAdapter;
	/**
	 * Page requested by the next load; it advances only when a page brings rows, so an empty or
	 * failed page is requested again on the next load-more.
	 */
	private int mPageIndex = START_PAGE_INDEX;
	/**
	 * Guards loadBidListData against a second request while one is pending. It is set before
	 * enqueueing and cleared by the message of the current load or by a refresh.
	 */
	private boolean mIsLoading = false;
	/**
	 * Load generation: each request copies it into its messages' arg1, and onRefresh increments
	 * it, so a reply started before the refresh fails the check in mHandler and is discarded
	 * without touching the list or mIsLoading.
	 */
	private int mLoadSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinebid);
		ViewUtils.inject(this);
		initData();
		initView();
		loadBidListData(mPageIndex);
		updateDataLeftTime();
	}

	@Override
	protected void onDestroy() {
		// Removes the self-reposting countdown runnable and any undelivered load results, so
		// neither runs against the finished activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Results of a load superseded by a refresh are dropped.
			if (msg.arg1 != mLoadSeq) {
				return;
			}
			mIsLoading = false;
			mIvDetailLoading.setVisibility(View.GONE);
			// 更新界面
			switch (msg.what) {
			case MSGWHAT_NO_NEW_BIDLIST:
				break;
			case MSGWHAT_HAVE_NEW_BIDLIST:
				@SuppressWarnings("unchecked")
				List<BidInfoEntity> lstBidInfo = (List<BidInfoEntity>) msg.obj;
				mBidInfoList.addAll(lstBidInfo);

				if (mBidInfoList.size() > 0) {
					mIvDetailLoading.setVisibility(View.GONE);
				} else {
					mIvDetailLoading.setVisibility(View.VISIBLE);
				}
				if (mBidInfoAdapter != null) {
					mBidInfoAdapter.notifyDataSetChanged();
				}
				// Advances only after a non-empty page; for example, page 1 returning 20 rows
				// makes the next load-more ask for page 2.
				mPageIndex++;
				break;
			case MSGWHAT_GET_BIDLIST_FAIL:
				UIUtil.showToast(OnlineBidActivity.this, "获取标单数据失败！\n失败原因：" + msg.obj);
				break;
			case MSGWHAT_GET_BIDLIST_ERR:
				UIUtil.showToast(OnlineBidActivity.this, "获取标单数据发生故障！\n故障原因：" + msg.obj);
				break;
			default:
				break;
			}
		}
	};

	private void initData() {
		mBidInfoList.clear();
		mPageIndex = START_PAGE_INDEX;
		mIsLoading = false;
	}

	private void initView() {
		mTvTitle.setText(STR_TITLE);
		mXlvOnlineBid.setPullRefreshEnable(true);
		mXlvOnlineBid.setXListViewListener(this);
		mXlvOnlineBid.setPullLoadEnable(true);
		mXlvOnlineBid.setRefreshTime(StringUtils.getRefreshTime());
		mBidInfoAdapter = new BidInfoAdapter(this, R.layout.bidinfo_item, mBidInfoList);
		mXlvOnlineBid.setAdapter(mBidInfoAdapter);
		mXlvOnlineBid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as the index into mBidInfoList and range-checked, so a row
				// whose id falls outside 0..size-1 opens nothing.
				int itemNo = (int) id;
				if (itemNo >= 0 && itemNo < mBidInfoList.size()) {
					Intent intent = new Intent(OnlineBidActivity.this, OnlineBidDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("bidno", mBidInfoList.get(itemNo).getBid_no());
					bundle.putBoolean("showbidbtn", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@OnClick(R.id.ivTitleBack)
	private void backOnClick(View view) {
		finish();
	}

	/**
	 * Does nothing while mIsLoading is true, so overlapping gestures send at most one request for
	 * the current sequence.
	 */
	private void loadBidListData(final int pageIndex) {
		if (!mIsLoading) {
			if (mBidInfoList.size() == 0) {
				mIvDetailLoading.setVisibility(View.VISIBLE);
			}
			mIsLoading = true;
			// Captured now so every message of this request carries the sequence it started under,
			// even if a refresh changes mLoadSeq before the reply arrives.
			final int loadSeq = mLoadSeq;

			final String strUrl = "https://bid.cargo-portal.example/index/getbidlist";
			// Form fields ask for page pageIndex with 20 entries, and the cookie from ApiClient is
			// sent with the request.
			RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("page", "" + pageIndex)
					.add("num", "20").add("type", "0")
					.build();
			Request request = new Request.Builder().url(strUrl).post(formBody).addHeader("Connection", "close")
					.addHeader("Cookie", ApiClient.getCookie()).build();

			try {
				OkHttpUtil.enqueue(false, request, new Callback() {
					@Override
					public void onFailure(Request request, IOException e) {
						Message msg = new Message();
						msg.what = MSGWHAT_GET_BIDLIST_ERR;
						msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
						msg.arg1 = loadSeq;
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + e.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						// Only status 200 is parsed. The reply must hold string code and msg
						// fields, and on code "0" its data array is mapped by Gson to
						// BidInfoEntity rows.
						if (response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							msg.arg1 = loadSeq;
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								if (code != null && code.equals("0")) {
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									List<BidInfoEntity> lstBidInfo = gson.fromJson(strData,
											new TypeToken<List<BidInfoEntity>>() {
											}.getType());
									if (lstBidInfo != null && lstBidInfo.size() > 0) {
										msg.what = MSGWHAT_HAVE_NEW_BIDLIST;
										msg.obj = lstBidInfo;
									} else {
										msg.what = MSGWHAT_NO_NEW_BIDLIST;
										msg.obj = message;
									}
								} else {
									msg.what = MSGWHAT_GET_BIDLIST_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_GET_BIDLIST_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} else {
							// Other statuses close the unread body and report the HTTP reason
							// phrase.
							response.body().close();
							msg = new Message();
							msg.arg1 = loadSeq;
							msg.what = MSGWHAT_GET_BIDLIST_FAIL;
							msg.obj = response.message();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.arg1 = loadSeq;
				msg.what = MSGWHAT_GET_BIDLIST_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onRefresh() {
		// 从第一页重新加载竞价列表
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh restarts at page 1 with an empty list, so the new pages replace the old
				// rows. Any pending load is superseded.
				mBidInfoList.clear();
				mPageIndex = START_PAGE_INDEX;
				mLoadSeq++;
				mIsLoading = false;
				loadBidListData(mPageIndex);
				// onLoad runs right after the request is queued, so the pull indicator stops
				// without waiting for the reply.
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// 加载下一页竞价列表
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If a load is pending, this call does nothing and only the indicators are
				// stopped.
				loadBidListData(mPageIndex);
				onLoad();
			}
		}, 0);
	}

	private void onLoad() {
		mXlvOnlineBid.stopRefresh();
		mXlvOnlineBid.stopLoadMore();
		mXlvOnlineBid.setRefreshTime(StringUtils.getRefreshTime());
	}

	// 每秒更新一次剩余时间
	private void updateDataLeftTime() {
		long nDelayMillis = 1000; // 1000毫秒，每秒更新一次时间
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each tick decrements every positive left_open_time by one and redraws only when
				// some value changed; for example, 2 becomes 1, then 0, and then stays at 0.
				if (mBidInfoList.size() > 0) {
					boolean bDataChange = false;
					for (BidInfoEntity bidInfo : mBidInfoList) {
						long leftTime = bidInfo.getLeft_open_time();
						if (leftTime > 0) {
							bidInfo.setLeft_open_time(--leftTime);
							bDataChange = true;
						}
					}
					if (bDataChange) {
						mBidInfoAdapter.notifyDataSetChanged();
					}
				}
				// Reposts itself, so the tick repeats every second until onDestroy removes it.
				mHandler.postDelayed(this, nDelayMillis);
			}
		}, nDelayMillis);
	}
}
