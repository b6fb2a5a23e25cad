/*
 * Shows bid notices fetched in one HTTP POST of up to 100 entries, with pull-to-refresh but no
 * paging. loadOpenBidListData shows a progress dialog, sets mIsLoading and enqueues the request.
 * Its callback parses the JSON reply into a Message for mHandler, which on the handler's thread
 * clears the flag, dismisses the dialog, and either appends the notices or shows a tips dialog.
 * onRefresh empties the list and calls the loader again, and tapping a row opens a details screen
 * for its bid number.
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
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.adapter.OpenBidInfoAdapter;
import com.talsatix.bean.OpenBidInfoEntity;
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

/**
 * @ClassName: 竞价公告
 */
public class OpenBidActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Message kinds from the HTTP callback: notices received, empty data, server failure (code not
	 * "0" or a non-200 status), and an exception or network error.
	 */
	private static final int MSGWHAT_HAVE_NEW_OPENBIDLIST = 1;
	private static final int MSGWHAT_NO_NEW_OPENBIDLIST = 2;
	private static final int MSGWHAT_GET_OPENBIDLIST_FAIL = 3;
	private static final int MSGWHAT_GET_OPENBIDLIST_ERR = 4;
	public static final String STR_TITLE = "竞价公告";
	private ArrayList<OpenBidInfoEntity> mOpenBidInfoList = new ArrayList<OpenBidInfoEntity>();
	@ViewInject(R.id.xlvOpenBid)
	private XListView mXlvOpenBid;
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.ivDetailLoading)
	private ImageView mIvDetailLoading;
	private OpenBidInfoAdapter mOpenBidInfoAdapter;
	/**
	 * Set when a request is enqueued and cleared by any message mHandler handles; while it is set,
	 * loadOpenBidListData sends nothing.
	 */
	private boolean mIsLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openbid);
		ViewUtils.inject(this);
		initData();
		initView();
		loadOpenBidListData();
	}

	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message kind ends the pending load, so the flag and progress dialog are
			// released even on failure.
			mIsLoading = false;
			BaseTools.dissmissProgressDialog();
			// 更新界面
			switch (msg.what) {
			case MSGWHAT_NO_NEW_OPENBIDLIST:
				break;
			case MSGWHAT_HAVE_NEW_OPENBIDLIST:
				@SuppressWarnings("unchecked")
				List<OpenBidInfoEntity> lstOpenBidInfo = (List<OpenBidInfoEntity>) msg.obj;
				// Rows are appended, not replaced; onRefresh clears the list first so a refresh
				// does not duplicate notices.
				mOpenBidInfoList.addAll(lstOpenBidInfo);
				if (mOpenBidInfoList.size() > 0) {
					mIvDetailLoading.setVisibility(View.GONE);
				} else {
					mIvDetailLoading.setVisibility(View.VISIBLE);
				}
				mOpenBidInfoAdapter.notifyDataSetChanged();
				break;
			case MSGWHAT_GET_OPENBIDLIST_FAIL:
				// The text comes from the server's msg field, the HTTP reason phrase or an
				// exception message.
				BaseTools.showTipsDialog(OpenBidActivity.this, "获取竞价公告", msg.obj.toString());
				break;
			case MSGWHAT_GET_OPENBIDLIST_ERR:
				BaseTools.showTipsDialog(OpenBidActivity.this, "获取竞价公告", msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called from onCreate before initView creates the adapter, so at that point it only empties
	 * the list.
	 */
	private void initData() {
		mOpenBidInfoList.clear();
		if (mOpenBidInfoAdapter != null) {
			mOpenBidInfoAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		mTvTitle.setText(STR_TITLE);
		mXlvOpenBid.setPullRefreshEnable(true);
		mXlvOpenBid.setXListViewListener(this);
		// Load-more is off because one request fetches up to 100 notices, and onLoadMore is left
		// empty.
		mXlvOpenBid.setPullLoadEnable(false);
		mXlvOpenBid.setRefreshTime(StringUtils.getRefreshTime());
		mOpenBidInfoAdapter = new OpenBidInfoAdapter(this, mOpenBidInfoList);
		mXlvOpenBid.setAdapter(mOpenBidInfoAdapter);
		mXlvOpenBid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id serves as the index into mOpenBidInfoList; ids outside 0..size-1 are
				// ignored.
				int itemNo = (int) id;
				if (itemNo >= 0 && itemNo < mOpenBidInfoList.size()) {
					OpenBidInfoEntity openBidInfo = mOpenBidInfoList.get(itemNo);
					Intent intent = new Intent(OpenBidActivity.this, PureBidDetailsActivity.class);
					intent.putExtra("bidno", openBidInfo.getBid_no());
					intent.putExtra("menuvalue", 2);
					startActivity(intent);
				}
			}
		});
	}

	@OnClick(R.id.ivTitleBack)
	private void backOnClick(View view) {
		finish();
	}

	private void loadOpenBidListData() {
		if (!mIsLoading) {
			if (mOpenBidInfoList.size() == 0) {
				mIvDetailLoading.setVisibility(View.VISIBLE);
			}
			// The dialog stays up until mHandler dismisses it on the first message of this load.
			BaseTools.showProgressDialog(OpenBidActivity.this, "获取竞价公告数据中...");
			mIsLoading = true;
			final String strUrl = "https://bid.cargo-portal.example/index/getnotice";
			// Asks for up to 100 notices in one request and sends no page field.
			RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("num", "100").build();
			Request request = new Request.Builder()
					.url(strUrl).post(formBody)
					.addHeader("Connection", "close")
					.addHeader("Cookie", ApiClient.getCookie()).build();

			try {
				OkHttpUtil.enqueue(false, request, new Callback() {
					@Override
					public void onFailure(Request request, IOException e) {
						Message msg = new Message();
						msg.what = MSGWHAT_GET_OPENBIDLIST_ERR;
						msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + e.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						// A 200 reply must hold string code and msg fields; code "0" with a
						// non-empty data array yields notices, and anything else gives a failure
						// or an empty result.
						if (response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								if (code != null && code.equals("0")) {
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									List<OpenBidInfoEntity> lstOpenBidInfo = gson.fromJson(strData,
											new TypeToken<List<OpenBidInfoEntity>>() {
											}.getType());
									if (lstOpenBidInfo != null && lstOpenBidInfo.size() > 0) {
										msg.what = MSGWHAT_HAVE_NEW_OPENBIDLIST;
										msg.obj = lstOpenBidInfo;
									} else {
										msg.what = MSGWHAT_NO_NEW_OPENBIDLIST;
										msg.obj = message;
									}
								} else {
									msg.what = MSGWHAT_GET_OPENBIDLIST_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_GET_OPENBIDLIST_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							} catch (JsonParseException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_GET_OPENBIDLIST_ERR;
								msg.obj = String.valueOf(e.getMessage());
								mHandler.sendMessage(msg);
							}
						} else {
							msg = new Message();
							msg.what = MSGWHAT_GET_OPENBIDLIST_FAIL;
							// The reason phrase is read before the body is closed.
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_GET_OPENBIDLIST_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onRefresh() {
		// 刷新竞价公告列表
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mOpenBidInfoList.clear();
				if (mOpenBidInfoAdapter != null) {
					mOpenBidInfoAdapter.notifyDataSetChanged();
				}
				loadOpenBidListData();
				// Stops the pull indicator right after the request is queued, without waiting for
				// the reply.
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
	}

	private void onLoad() {
		mXlvOpenBid.stopRefresh();
		mXlvOpenBid.stopLoadMore();
		mXlvOpenBid.setRefreshTime(StringUtils.getRefreshTime());
	}
}
