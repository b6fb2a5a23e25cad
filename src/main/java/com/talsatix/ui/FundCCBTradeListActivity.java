/*
 * Shows one account's fund record list for a chosen date range, fetched page by page from the
 * server. A search, a pull-to-refresh or a load-more calls loadFundRecordData, which posts a form
 * request; the network callback turns each reply into a Message for mHandler, and mHandler updates
 * the list and the paging state. The fields mPageIndex, mTotalPage, mLocstr, mIsLoading and
 * mRequestSeq are shared by these steps. A search or refresh first resets them and bumps
 * mRequestSeq, so that replies to older requests are dropped. Tapping a row opens
 * FundCCBTradeDetailsActivity with that record.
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
import com.talsatix.adapter.CCBTradeRecordAdapter;
import com.talsatix.bean.CCBTradeRecordEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.DateTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class FundCCBTradeListActivity extends Activity {
	@ViewInject(R.id.title)
	private TextView mTitle;
	@ViewInject(R.id.ivDetailLoading)
	private ImageView mIvDetailLoading;
	@ViewInject(R.id.tvStartDate)
	private TextView mTvStartDate;
	@ViewInject(R.id.tvEndDate)
	private TextView mTvEndDate;
	@ViewInject(R.id.xlvFundRecord)
	private XListView mXlvFundRecord;

	/**
	 * These three codes tell mHandler which case it has: a reply with code "0"; a server or HTTP
	 * failure; or an exception or unparseable JSON.
	 */
	private final static int MSGWHAT_GET_FUND_RECORD_SUCCESS = 1;
	private final static int MSGWHAT_GET_FUND_RECORD_FAIL = 2;
	private final static int MSGWHAT_GET_FUND_RECORD_ERR = 3;
	private final static int TIMETYPE_START_DATE = 1;
	private final static int TIMETYPE_END_DATE = 2;

	/**
	 * Pages are numbered from 1. mPageIndex is the page the next request asks for, and it only
	 * moves on after a non-empty page arrives.
	 */
	private int START_PAGE_INDEX = 1;
	private CCBTradeRecordAdapter mFundRecordAdapter;
	private ArrayList<CCBTradeRecordEntity> mFundRecordList = new ArrayList<>();
	private boolean mIsLoading = false;
	private int mPageIndex = START_PAGE_INDEX;
	/**
	 * Sent back to the server as the locstr field. It is taken from each current successful reply
	 * when non-empty, and reset to empty whenever a search or refresh starts over.
	 */
	private String mLocstr = "";
	/**
	 * Last total_page from a current reply. With total_page 3, three non-empty pages leave
	 * mPageIndex at 4, so the next load only shows a toast.
	 */
	private int mTotalPage = 1;
	/**
	 * Generation counter, bumped by each search and refresh. Each request captures it, and replies
	 * that carry an older value are ignored. It is volatile because the network callback reads it.
	 */
	private volatile int mRequestSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ccbtradelist);
		ViewUtils.inject(this);
		initData();
		initView();
	}

	private void initData() {
		mPageIndex = START_PAGE_INDEX;
		mFundRecordList.clear();
		mIsLoading=false;
	}

	private void initView() {
		mTitle.setText("E商贸通资金流水");
		mFundRecordAdapter = new CCBTradeRecordAdapter(this, mFundRecordList);
		mXlvFundRecord.setAdapter(mFundRecordAdapter);
		mXlvFundRecord.setHeaderDividersEnabled(false);
		mXlvFundRecord.setPullRefreshEnable(true);
		mXlvFundRecord.setPullLoadEnable(true);
		mXlvFundRecord.setRefreshTime(StringUtils.getRefreshTime());
		mXlvFundRecord.setAdapter(mFundRecordAdapter);
		mXlvFundRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, picks the entry; ids outside the list open
				// nothing.
				int itemNo = (int) id;
				if (itemNo >= 0 && itemNo < mFundRecordList.size()) {
					CCBTradeRecordEntity fundRecord = mFundRecordList.get(itemNo);
					Intent intent = new Intent(FundCCBTradeListActivity.this, FundCCBTradeDetailsActivity.class);
					intent.putExtra("fundrecord", fundRecord);
					startActivity(intent);
				}
			}

		});
		mXlvFundRecord.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Posting with zero delay runs the reset and the load on the handler's thread
				// after the pull callback returns.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLocstr = "";
						mFundRecordList.clear();
						if (mFundRecordAdapter != null) {
							mFundRecordAdapter.notifyDataSetChanged();
						}
						mPageIndex = START_PAGE_INDEX;
						// Bumping mRequestSeq makes any reply still in flight stale. Clearing
						// mIsLoading lets the new first-page request pass the guard even while the
						// old one is pending.
						mRequestSeq++;
						mIsLoading = false;
						loadFundRecordData(false);
						// The refresh and load-more indicators stop as soon as the request is
						// queued, not when its reply arrives.
						onFundRecordLoad();
					}
				}, 0);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Load-more keeps mRequestSeq, so its reply is accepted. If a request is
						// still running, mIsLoading makes this call do nothing.
						loadFundRecordData(false);
						onFundRecordLoad();
					}
				}, 0);
			}
		});
		// Both dates start as today, so the first search passes the empty-date checks.
		String strCurDate = DateTools.getStringDateShort();
		mTvStartDate.setText(strCurDate);
		mTvEndDate.setText(strCurDate);
	}

	@OnClick(R.id.title_left)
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
		// Does the same restart as pull-to-refresh, but shows the progress dialog.
		mPageIndex = START_PAGE_INDEX;
		mLocstr = "";
		mRequestSeq++;
		mIsLoading = false;
		mFundRecordList.clear();
		if (mFundRecordAdapter != null) {
			mFundRecordAdapter.notifyDataSetChanged();
		}
		loadFundRecordData(true);
	}

	private void selectDate(final int timeType) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so 0 is written as 01. Each part is zero-padded into
				// the yyyy-MM-dd form that the search sends.
				String timeStr = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
				switch (timeType) {
				case TIMETYPE_START_DATE: {
					mTvStartDate.setText(timeStr);
				}
					break;
				case TIMETYPE_END_DATE: {
					mTvEndDate.setText(timeStr);
				}
					break;
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		dialog.show();
	}

	/**
	 * Checks run in order: page past the total, empty start date, empty end date, request already
	 * running. Any failed check returns without a request. isShowMsg only controls the progress
	 * dialog. mIsLoading is cleared in mHandler, or when a search or refresh starts over.
	 */
	private void loadFundRecordData(boolean isShowMsg) {
		if (mPageIndex > mTotalPage) {
			UIUtil.showToast(this, "没有更多数据。");
		} else if (StringUtils.isEmpty(mTvStartDate.getText().toString())) {
			UIUtil.showToast(this, "请选择开始时间");
			mTvStartDate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (StringUtils.isEmpty(mTvEndDate.getText().toString())) {
			UIUtil.showToast(this, "请选择开始时间");
			mTvEndDate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (!mIsLoading) {
			mIsLoading = true;
			if (isShowMsg) {
				BaseTools.showProgressDialog(this, "正在查询数据，请稍后...");
			}
			// The loading image shows only while the list is empty; mHandler hides it once rows
			// exist.
			if (mFundRecordList.size() == 0) {
				mIvDetailLoading.setVisibility(View.VISIBLE);
			}
			String strUrl = "https://home.freight-app.example/pay/history";
			// Twenty records per page. The page number and locstr together pick the next slice of
			// the chosen date range.
			RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("start_day", mTvStartDate.getText().toString())
					.add("end_day", mTvEndDate.getText().toString()).add("page", "" + mPageIndex).add("num", "20").add("locstr", mLocstr).build();
			Request request = new Request.Builder().url(strUrl).post(formBody).addHeader("Connection", "close").addHeader("Cookie", ApiClient.getCookie())
					.build();
			// This generation is carried in msg.arg1 so mHandler can tell current replies from
			// stale ones.
			final int seq = mRequestSeq;
			try {
				OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
					@Override
					public void onFailure(Request arg0, IOException arg1) {
						// A network failure reaches mHandler as ERR, with text built by DataTools.
						Message msg = new Message();
						msg.what = MSGWHAT_GET_FUND_RECORD_ERR;
						msg.arg1 = seq;
						msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						if (response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							msg.arg1 = seq;
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								// Only code "0" counts as success; any other code is passed on as
								// FAIL with the server's msg. A missing code, msg, locstr,
								// total_page or data key throws JSONException and is reported as
								// ERR.
								if (code != null && code.equals("0")) {
									String strLocstr = allresult.getString("locstr");
									// Paging state is written only for the current generation, so
									// a late reply cannot change the paging of a newer search.
									if (seq == mRequestSeq && !StringUtils.isEmpty(strLocstr)) {
										mLocstr = strLocstr;
									}
									int totalPage = allresult.getInt("total_page");
									if (seq == mRequestSeq) {
										mTotalPage = totalPage;
									}
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									Type listType = new TypeToken<List<CCBTradeRecordEntity>>() {
									}.getType();
									// The data field holds a JSON array, which Gson turns into the
									// entity list sent as msg.obj.
									List<CCBTradeRecordEntity> lstFundRecord = gson.fromJson(strData, listType);
									msg.what = MSGWHAT_GET_FUND_RECORD_SUCCESS;
									msg.obj = lstFundRecord;
								} else {
									msg.what = MSGWHAT_GET_FUND_RECORD_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_GET_FUND_RECORD_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} else {
							// For a non-200 status, the body is closed unread and the HTTP reason
							// phrase becomes the failure text.
							response.body().close();
							msg = new Message();
							msg.arg1 = seq;
							msg.what = MSGWHAT_GET_FUND_RECORD_FAIL;
							msg.obj = response.message();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// An exception while queuing still goes through mHandler, so mIsLoading and the
				// dialog are cleared as for any other result.
				Message msg = new Message();
				msg.arg1 = seq;
				msg.what = MSGWHAT_GET_FUND_RECORD_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}

	private void onFundRecordLoad() {
		mXlvFundRecord.stopRefresh();
		mXlvFundRecord.stopLoadMore();
		mXlvFundRecord.setRefreshTime(StringUtils.getRefreshTime());
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A result from a request that a later search or refresh replaced is dropped.
			if (msg.arg1 != mRequestSeq) {
				return;
			}
			// Every current result clears the dialog and mIsLoading, so a failure still allows the
			// next request.
			BaseTools.dissmissProgressDialog();
			mIsLoading = false;
			switch (msg.what) {
			case MSGWHAT_GET_FUND_RECORD_SUCCESS: {
				@SuppressWarnings("unchecked")
				List<CCBTradeRecordEntity> lstFundRecord = (List<CCBTradeRecordEntity>) msg.obj;
				// An empty page leaves mPageIndex as it is, so the next load-more asks for the
				// same page again.
				if (lstFundRecord.size() > 0) {
					mPageIndex++;
				}
				mFundRecordList.addAll(lstFundRecord);
				// When no rows exist after the merge, the loading image stays visible in place of
				// the list.
				if (mFundRecordList.size() > 0) {
					mIvDetailLoading.setVisibility(View.GONE);
					mFundRecordAdapter.notifyDataSetChanged();
				} else {
					mIvDetailLoading.setVisibility(View.VISIBLE);
				}
			}
				break;
			case MSGWHAT_GET_FUND_RECORD_FAIL:
				UIUtil.showToast(FundCCBTradeListActivity.this, "获取资金流水失败.\n失败原因：" + msg.obj.toString() + "\n请稍后重新操作。");
				break;
			case MSGWHAT_GET_FUND_RECORD_ERR:
				UIUtil.showToast(FundCCBTradeListActivity.this, "获取资金流水发生故障.\n故障原因：" + msg.obj.toString() + "\n请稍后重新操作。");
				break;
			}
		};
	};

}
