/*
 * Shows two paged lists of bids for the logged-in user in a two-tab TabHost: the bids the user
 * published and the bids the user took part in. Each list has its own XListView, adapter and page
 * counter. loadMyBidListData posts a form request with OkHttp and hands the parsed result to
 * mHandler, which appends the page and advances that list's counter. A single mIsLoading flag lets
 * only one request run at a time across both tabs. Tapping a row maps the bid's status codes to a
 * class-type constant and opens the matching screen with the bid attached.
 */
package com.talsatix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.talsatix.R;
import com.talsatix.adapter.MyAttendBidAdapter;
import com.talsatix.adapter.MyBidInfoAdapter;
import com.talsatix.app.AppContext;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.MyBidInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.ui.BidAuditFailActivity;
import com.talsatix.ui.BidAuditSuccActivity;
import com.talsatix.ui.BidBiddingActivity;
import com.talsatix.ui.BidCompleteActivity;
import com.talsatix.ui.BidResultActivity;
import com.talsatix.ui.BidReviewingActivity;
import com.talsatix.ui.ContractSignActivity;
import com.talsatix.ui.EvaluateActivity;
import com.talsatix.ui.FreightRecordActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.MyBidPriceActivity;
import com.talsatix.ui.OnlineBidDetailActivity;
import com.talsatix.ui.PureBidDetailsActivity;
import com.talsatix.view.MyFragment;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class MyBidFragment extends MyFragment {
	private final String STR_TAG = getClass().getName();
	// Sent as the request's "type" field and used to tell which list a result belongs to;
	// mCurUrlType holds one of these values.
	private static final int URL_TYPE_MY_SEND_BID = 0;
	private static final int URL_TYPE_MY_ATTEND_BID = 1;

	// Message codes that loadMyBidListData's callbacks post to mHandler; the first two carry the
	// parsed list, and the failure codes carry a text reason.
	private static final int MSGWHAT_HAVE_NEW_MYBIDLIST_MY_SEND = 1;
	private static final int MSGWHAT_HAVE_NEW_MYBIDLIST_MY_ATTEND = 2;
	private static final int MSGWHAT_NO_NEW_MYBIDLIST = 3;
	private static final int MSGWHAT_GET_MYBIDLIST_FAIL = 4;
	private static final int MSGWHAT_GET_MYBIDLIST_ERR = 5;
	// Static, so every instance and newInstance overwrite the same reference; toasts and the
	// pure-detail intents use it as their context.
	private static MainActivity mMainActivity = null;
	private ArrayList<MyBidInfoEntity> mMyOwnerBidList = new ArrayList<MyBidInfoEntity>();
	private ArrayList<MyBidInfoEntity> mMyAttendBidList = new ArrayList<MyBidInfoEntity>();
	private MyBidInfoAdapter mMyOwnerBidAdapter;
	private MyAttendBidAdapter mMyAttendBidAdapter;
	private ImageView mIvDetailLoading;
	private View mView = null;
	private TabHost mThMenu;
	private XListView mXlvMyOwnerBid;
	private XListView mXlvMyAttendBid;

	// Server pages are counted from 1; refresh and initData reset both counters to this value.
	private int START_PAGE_INDEX = 1;
	private int mMyOwnerPageIndex = START_PAGE_INDEX;
	private int mMyAttendPageIndex = START_PAGE_INDEX;
	// Chooses which list updateListData serves; it is set by the tab listener and by every call to
	// loadMyBidListData.
	private int mCurUrlType = URL_TYPE_MY_SEND_BID;
	// One flag covers both tabs: while a request for either list is in flight, any further load
	// request is dropped, not queued.
	private boolean mIsLoading = false;// 是否正在下载中

	// Retaining the instance keeps the lists and page counters across configuration changes,
	// though onCreateView still clears them through initData when the view is rebuilt.
	public MyBidFragment(MainActivity mainActivity) {
		mMainActivity = mainActivity;
		setRetainInstance(true);
	}

	// Public no-argument form that the framework needs to re-create the fragment; it takes the
	// main activity from the application object.
	public MyBidFragment() {
		this(AppContext.getApp().getMainActivity());
	}

	// Stores the key under "key" in the arguments bundle; the static activity reference is set
	// before construction as well.
	public static final Fragment newInstance(String key,
			MainActivity mainActivity) {
		mMainActivity = mainActivity;

		Fragment fragment = new MyBidFragment(mainActivity);

		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initData resets state before initView builds adapters over the same list
		// objects, and the EventBus registration here is undone in onDestroyView.
		mView = inflater.inflate(R.layout.fragment_mybid, null);
		initData();
		initView();
		initEventBus();

		return mView;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mMyOwnerBidList.clear();// 本地数据
		if (mMyOwnerBidAdapter != null) {
			mMyOwnerBidAdapter.notifyDataSetChanged(); // 本地数据有更新时刷新适配器
		}
		mMyAttendBidList.clear();// 本地数据
		if (mMyAttendBidAdapter != null) {
			mMyAttendBidAdapter.notifyDataSetChanged(); // 本地数据有更新时刷新适配器
		}

		mMyOwnerPageIndex = START_PAGE_INDEX;
		mMyAttendPageIndex = START_PAGE_INDEX;
		mIsLoading = false;
	}

	private void initEventBus() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onCreateView; without it a second onCreateView would
		// register the same subscriber twice, which EventBus rejects.
		EventBus.getDefault().unregister(this);
	}

	// Builds the two tabs over the list views, wires pull-to-refresh, load-more and row clicks for
	// each list, then applies the initial tab styling.
	private void initView() {
		mThMenu = (TabHost) mView.findViewById(android.R.id.tabhost);
		mThMenu.setup();
		mThMenu.addTab(mThMenu.newTabSpec("tab1")
				.setIndicator("我的发标", getResources().getDrawable(R.drawable.ic_launcher))
				.setContent(R.id.xlvMyOwnerBid));
		mThMenu.addTab(mThMenu.newTabSpec("tab2")
				.setIndicator("我的竞价", getResources().getDrawable(R.drawable.ic_launcher))
				.setContent(R.id.xlvMyRespBid));
		mThMenu.setCurrentTab(0);

		mIvDetailLoading = (ImageView) mView.findViewById(R.id.ivDetailLoading);
		mXlvMyOwnerBid = (XListView) mView.findViewById(R.id.xlvMyOwnerBid);
		mXlvMyOwnerBid.setPullRefreshEnable(true);
		mXlvMyOwnerBid.setPullLoadEnable(true);
		mXlvMyOwnerBid.setRefreshTime(StringUtils.getRefreshTime());
		mMyOwnerBidAdapter = new MyBidInfoAdapter(mView.getContext(),
				mMyOwnerBidList);
		mXlvMyOwnerBid.setAdapter(mMyOwnerBidAdapter);
		mXlvMyOwnerBid.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Posting with zero delay runs the reset on the handler's thread after the current
				// gesture callback returns.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Refresh drops every loaded row and restarts at page 1, so the reply
						// replaces rather than extends the list.
						mMyOwnerBidList.clear();// 本地数据
						if (mMyOwnerBidAdapter != null) {
							mMyOwnerBidAdapter.notifyDataSetChanged(); // 本地数据有更新时刷新适配器
						}
						mMyOwnerPageIndex = START_PAGE_INDEX;
						loadMyBidListData(mMyOwnerPageIndex, URL_TYPE_MY_SEND_BID);
						// Stops the header and footer indicators right after the request is
						// queued, not when the reply arrives.
						onMyOwnerBidLoad();
					}
				}, 0);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Load-more asks for mMyOwnerPageIndex, which mHandler advances only after
						// a non-empty page; after pages 1 and 2 arrive, the next request is page
						// 3.
						loadMyBidListData(mMyOwnerPageIndex, URL_TYPE_MY_SEND_BID);// 更新网络数据
						onMyOwnerBidLoad();
					}

				}, 0);

			}
		});
		mXlvMyOwnerBid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the row id, not the position, as the index into the list; ids outside the
				// list's range are ignored.
				int itemNo = (int) id;
				if (itemNo < 0 || itemNo >= mMyOwnerBidList.size()) {
					return;
				}

				MyBidInfoEntity myBidInfoEntity = mMyOwnerBidList.get(itemNo);
				myBidInfoEntity.getBid_no();
				// The published-bid screen is chosen from current_status; for example, status 103
				// opens the audit-fail screen with the audit opinion passed as "failreason".
				int classType = getConsignorClassType(myBidInfoEntity);
				Bundle bundle = new Bundle();
				bundle.putBoolean("needMenu", true);
				bundle.putBoolean("isShipOwner", false);
				bundle.putSerializable("mybidinfo", myBidInfoEntity);
				Intent intent;
				switch (classType) {
				case CLASSTYPE_BidReviewingActivity:
					intent = new Intent(mView.getContext(),
							BidReviewingActivity.class);
					break;
				case CLASSTYPE_BidAuditFailActivity:
					intent = new Intent(mView.getContext(),
							BidAuditFailActivity.class);
					bundle.putString("failreason",
							myBidInfoEntity.getAudit_opinion());
					break;
				case CLASSTYPE_BidAuditSuccActivity:
					intent = new Intent(mView.getContext(),
							BidAuditSuccActivity.class);
					break;
				case CLASSTYPE_BidBiddingActivity:
					intent = new Intent(mView.getContext(),
							BidBiddingActivity.class);
					break;
				case CLASSTYPE_BidResultActivity:
					intent = new Intent(mView.getContext(),
							BidResultActivity.class);
					break;
				case CLASSTYPE_ContractSignActivity:
					intent = new Intent(mView.getContext(),
							ContractSignActivity.class);
					break;
				case CLASSTYPE_EvaluateActivity:
					intent = new Intent(mView.getContext(),
							EvaluateActivity.class);
					break;
				case CLASSTYPE_BidComplete:
					intent = new Intent(mView.getContext(),
							BidCompleteActivity.class);
					break;
				// Class types with no case here open the general online bid detail screen; this
				// includes the types returned for statuses 603 and 609.
				default:
					intent = new Intent(mView.getContext(),
							OnlineBidDetailActivity.class);
					break;
				}

				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		mXlvMyAttendBid = (XListView) mView.findViewById(R.id.xlvMyRespBid);
		mXlvMyAttendBid.setPullRefreshEnable(true);
		mXlvMyAttendBid.setPullLoadEnable(true);
		mXlvMyAttendBid.setRefreshTime(StringUtils.getRefreshTime());
		mMyAttendBidAdapter = new MyAttendBidAdapter(mView.getContext(),
				mMyAttendBidList);
		mXlvMyAttendBid.setAdapter(mMyAttendBidAdapter);
		mXlvMyAttendBid.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mMyAttendBidList.clear();// 本地数据
						if (mMyAttendBidAdapter != null) {
							mMyAttendBidAdapter.notifyDataSetChanged(); // 本地数据有更新时刷新适配器
						}
						mMyAttendPageIndex = START_PAGE_INDEX;
						loadMyBidListData(mMyAttendPageIndex, URL_TYPE_MY_ATTEND_BID);
						onMyAttendBidLoad();
					}
				}, 0);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadMyBidListData(mMyAttendPageIndex, URL_TYPE_MY_ATTEND_BID);// 更新网络数据
						onMyAttendBidLoad();
					}
				}, 0);
			}
		});
		mXlvMyAttendBid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int itemNo = (int) id;
				if (itemNo < 0 || itemNo >= mMyAttendBidList.size()) {
					return;
				}

				MyBidInfoEntity myBidInfoEntity = mMyAttendBidList.get(itemNo);
				// The attended-bid screen comes first from tender_status: 0 gives
				// CLASSTYPE_PaySellerDepositActivity, 2 gives CLASSTYPE_MyBidPriceActivity, 3
				// gives CLASSTYPE_BidResultActivity, and others fall to the default.
				int classType = getShipperClassType((int)myBidInfoEntity.getTender_status());
				// Overrides the tender_status choice when the current user is the bidder and
				// current_status is 201, or 200 with payment_method 1; the evaluation screen opens
				// instead. For example, tender_status 3 with status 201 and a matching bidder goes
				// to evaluation, not the result screen.
				if(myBidInfoEntity.getBidder().equalsIgnoreCase(AppContext.getApp().getUin()) && 
						(myBidInfoEntity.getCurrent_status() == 201 ||
								(myBidInfoEntity.getCurrent_status() == 200 && myBidInfoEntity.getPayment_method() == 1))){
					classType = CLASSTYPE_EvaluateActivity;
				}
				Intent intent;
				switch (classType) {
				case CLASSTYPE_BidResultActivity:
					intent = new Intent(mView.getContext(),
							BidResultActivity.class);
					intent.putExtra("needMenu", true);
					intent.putExtra("isShipOwner", true);
					intent.putExtra("mybidinfo", myBidInfoEntity);
					break;
				case CLASSTYPE_ContractSignActivity:
					intent = new Intent(mView.getContext(),
							ContractSignActivity.class);
					intent.putExtra("needMenu", true);
					intent.putExtra("isShipOwner", true);
					intent.putExtra("mybidinfo", myBidInfoEntity);
					break;
				case CLASSTYPE_EvaluateActivity:
					intent = new Intent(mView.getContext(),
							EvaluateActivity.class);
					intent.putExtra("needMenu", true);
					intent.putExtra("isShipOwner", true);
					intent.putExtra("mybidinfo", myBidInfoEntity);
					break;
				case CLASSTYPE_MyBidPriceActivity:
					intent = new Intent(mView.getContext(),
							MyBidPriceActivity.class);
					intent.putExtra("needMenu", true);
					intent.putExtra("mybidinfo", myBidInfoEntity);
					break;
				case CLASSTYPE_FreightRecordActivity:
					intent = new Intent(mView.getContext(),
							FreightRecordActivity.class);
					intent.putExtra("needMenu", true);
					intent.putExtra("isShipOwner", true);
					intent.putExtra("mybidinfo", myBidInfoEntity);
					break;
				// This case and the default both open the pure detail screen by bid number rather
				// than passing the whole entity; only this case adds the flag for the seller
				// deposit button.
				case CLASSTYPE_PaySellerDepositActivity:
					intent = new Intent(mMainActivity,
							PureBidDetailsActivity.class);
					intent.putExtra("bidno", myBidInfoEntity.getBid_no());
					intent.putExtra("menuvalue", 48);
					intent.putExtra("isShipOwner", true);
					intent.putExtra("showBtnSellerDepositPay", true);
					break;
				default:
					intent = new Intent(mMainActivity,
							PureBidDetailsActivity.class);
					intent.putExtra("bidno", myBidInfoEntity.getBid_no());
					intent.putExtra("menuvalue", 48);
					intent.putExtra("isShipOwner", true);
					break;
				}

				startActivity(intent);
			}

		});

		mThMenu.setOnTabChangedListener(new OnTabChangedListener());
		// Styles the tabs once here; later styling runs on each tab change.
		updateTab(mThMenu);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, but fetches only when the current tab's list is empty, so returning
		// to the fragment keeps pages already loaded.
		updateListData();
	}

	@Override
	public void refreshData() {
		updateListData();
	}

	// Does nothing unless the user is logged in. For the current tab, an empty list shows the
	// loading image and fetches the current page; a filled list hides the image and redraws the
	// adapter.
	private void updateListData() {
		if (AppContext.getApp().isLogin()) {
			if (mCurUrlType == URL_TYPE_MY_SEND_BID) {
				if (mMyOwnerBidList.size() == 0) {
					mIvDetailLoading.setVisibility(View.VISIBLE);
					loadMyBidListData(mMyOwnerPageIndex, URL_TYPE_MY_SEND_BID);
				} else {
					if (mIvDetailLoading.getVisibility() == View.VISIBLE) {
						mIvDetailLoading.setVisibility(View.GONE);
					}
					if (mMyOwnerBidAdapter != null) {
						mMyOwnerBidAdapter.notifyDataSetChanged(); // 本地数据有更新时刷新适配器
					}
				}
			}else{
				if (mMyAttendBidList.size() == 0) {
					mIvDetailLoading.setVisibility(View.VISIBLE);
					loadMyBidListData(mMyAttendPageIndex, URL_TYPE_MY_ATTEND_BID);
				} else {
					if (mIvDetailLoading.getVisibility() == View.VISIBLE) {
						mIvDetailLoading.setVisibility(View.GONE);
					}
					if (mMyAttendBidAdapter != null) {
						mMyAttendBidAdapter.notifyDataSetChanged(); // 本地数据有更新时刷新适配器
					}
				}
			}
		}
	}

	/**
	 * 加载我的标单数据
	 * 
	 * @param pageIndex
	 * @param urlType
	 */
	private void loadMyBidListData(int pageIndex, int urlType) {
		// Drops the call while another load is pending; mHandler clears the flag on every outcome
		// it receives, including an empty page.
		if (mIsLoading) {
			return;
		}

		mIsLoading = true;
		BaseTools.showProgressDialog(AppContext.getApp().getMainActivity(),
				"获取标单数据中...");
		// onResponse routes the result by urlType, which a tab change during the request does not alter.
		mCurUrlType = urlType;
		String strUrl = "https://bid.example/index/mybids";
		// The page size is fixed at 20; "type" selects the published or attended list, using the
		// same value later used to route the result.
		RequestBody formBody = new FormEncodingBuilder().add("from", "app")
				.add("page", "" + pageIndex).add("num", "20")
				.add("type", "" + urlType).add("gk","2").build();
		Request request = new Request.Builder().url(strUrl).post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();

		try {
			// Callbacks arrive off the main thread, so each outcome is packed into a Message for
			// mHandler instead of touching views here.
			OkHttpUtil.enqueue(false, request, new Callback() {

				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg;
					msg = new Message();
					msg.what = MSGWHAT_GET_MYBIDLIST_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// Any HTTP status other than 200 becomes a failure message carrying the status
					// text.
					if (response.code() == 200) {
						String strResult = response.body().string();

						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							// A missing "code" or "msg" key throws JSONException and is reported
							// as an error message; only code "0" counts as success.
							String code = allresult.getString("code");
							String message = allresult.getString("msg");

							if (code != null && code.equals("0")) {
								String strData = allresult.getString("data");
								Gson gson = new Gson();
								List<MyBidInfoEntity> lstMyBidInfo = gson
										.fromJson(
												strData,
												new TypeToken<List<MyBidInfoEntity>>() {
												}.getType());
								// A successful reply with a null or empty data list becomes
								// MSGWHAT_NO_NEW_MYBIDLIST. mHandler has no case for it, so it
								// only ends the loading state and the page counter stays put.
								if (lstMyBidInfo != null && lstMyBidInfo.size() > 0) {

									if (urlType == URL_TYPE_MY_SEND_BID) {
										msg.what = MSGWHAT_HAVE_NEW_MYBIDLIST_MY_SEND;
									}else {
										msg.what = MSGWHAT_HAVE_NEW_MYBIDLIST_MY_ATTEND;
									}
									msg.obj = lstMyBidInfo;
								} else {
									msg.what = MSGWHAT_NO_NEW_MYBIDLIST;
									msg.obj = message;
								}

							} else {
								msg.what = MSGWHAT_GET_MYBIDLIST_FAIL;
								msg.obj = message;
							}

							mHandler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_GET_MYBIDLIST_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						Message msg;
						msg = new Message();
						msg.what = MSGWHAT_GET_MYBIDLIST_FAIL;
						msg.obj = response.message();
						mHandler.sendMessage(msg);
						// The 200 path consumes the body through string(); this path closes it
						// explicitly.
						response.body().close();
					}

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_GET_MYBIDLIST_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}

	// Created when the fragment is constructed, so it is bound to that thread's looper; every load
	// outcome ends here.
	final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			// Done before the switch so every message, success or failure, hides the progress
			// dialog and unlocks the next load.
			BaseTools.dissmissProgressDialog();
			mIsLoading = false;
			switch (msg.what) {
			case MSGWHAT_HAVE_NEW_MYBIDLIST_MY_SEND:
				List<MyBidInfoEntity> lstMyBidInfo = (List<MyBidInfoEntity>) msg.obj;
				// Appends rather than replaces; refresh empties the list beforehand, so pages
				// accumulate only during load-more.
				mMyOwnerBidList.addAll(lstMyBidInfo);
				if (mMyOwnerBidList.size() > 0) {
					mIvDetailLoading.setVisibility(View.GONE);
				} else {
					if (mCurUrlType == URL_TYPE_MY_SEND_BID) {
						mIvDetailLoading.setVisibility(View.VISIBLE);
					}
				}
				if (mMyOwnerBidAdapter != null) {
					mMyOwnerBidAdapter.notifyDataSetChanged(); // 本地数据有更新时刷新适配器
					Log.e("------------", "=====================");
				}
				// Advanced only after a non-empty page is added, so a failed or empty request is
				// retried with the same page number.
				mMyOwnerPageIndex++;
				break;
			
			case MSGWHAT_HAVE_NEW_MYBIDLIST_MY_ATTEND:
				List<MyBidInfoEntity> lstMyBidInfoAttend = (List<MyBidInfoEntity>) msg.obj;
				mMyAttendBidList.addAll(lstMyBidInfoAttend);
				if (mMyAttendBidList.size() > 0) {
					mIvDetailLoading.setVisibility(View.GONE);
				} else {
					if (mCurUrlType == URL_TYPE_MY_ATTEND_BID) {
						mIvDetailLoading.setVisibility(View.VISIBLE);
					}
				}
				if (mMyAttendBidAdapter != null) {
					mMyAttendBidAdapter.notifyDataSetChanged(); // 本地数据有更新时刷新适配器
				}
				mMyAttendPageIndex++;
				break;

			// Covers server refusals and non-200 replies; the reason comes from the reply's msg or
			// the status text.
			case MSGWHAT_GET_MYBIDLIST_FAIL:
				UIUtil.showToast(mMainActivity, "获取我的标单数据失败！\n失败原因："
						+ msg.obj);
				break;
			case MSGWHAT_GET_MYBIDLIST_ERR:
				UIUtil.showToast(mMainActivity, "获取我的标单数据发生故障！\n故障原因："
						+ msg.obj);
				break;

			}
		}
	};

	// Ends the list's refresh and load-more indicators and updates its last-refresh time label.
	private void onMyOwnerBidLoad() {
		mXlvMyOwnerBid.stopRefresh();
		mXlvMyOwnerBid.stopLoadMore();
		mXlvMyOwnerBid.setRefreshTime(StringUtils.getRefreshTime());
	}

	private void onMyAttendBidLoad() {
		mXlvMyAttendBid.stopRefresh();
		mXlvMyAttendBid.stopLoadMore();
		mXlvMyAttendBid.setRefreshTime(StringUtils.getRefreshTime());
	}

	// Restyles every tab indicator: the current tab gets the selected background and colour, and
	// the others the unselected ones. All tabs share the same text size and italic serif face.
	private void updateTab(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextSize(16);
			tv.setTypeface(Typeface.SERIF, Typeface.ITALIC);

			if (tabHost.getCurrentTab() == i) {// 选中
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.wr_bg_tab_sel));
				tv.setTextColor(this.getResources().getColorStateList(
						R.color.wr_lstitem_spec_color));
			} else {// 不选中
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.wr_bg_tab_unsel));
				tv.setTextColor(this.getResources().getColorStateList(
						R.color.wr_lstitem_normal_color));
			}
		}
	}

	// Switches mCurUrlType to match the selected tab, restyles the indicators, and loads that
	// tab's current page when its list is still empty.
	class OnTabChangedListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			// Tag "tab1" selects the published list; any other tag selects the attended list.
			if(tabId == "tab1"){
				mCurUrlType = URL_TYPE_MY_SEND_BID;
			}else{
				mCurUrlType = URL_TYPE_MY_ATTEND_BID;
			}
			mThMenu.setCurrentTabByTag(tabId);
			updateTab(mThMenu);
			updateListData();
		}
	}

	// Screen codes returned by the two status mappers and dispatched on by the row click switches;
	// 0 is the fallback both mappers return when no status matches.
	private static final int CLASSTYPE_OnlineBidDetailActivity = 0;
	private static final int CLASSTYPE_BidReviewingActivity = 1;
	private static final int CLASSTYPE_BidAuditFailActivity = 2;
	private static final int CLASSTYPE_BidAuditSuccActivity = 3;
	private static final int CLASSTYPE_BidBiddingActivity = 4;
	private static final int CLASSTYPE_BidResultActivity = 5;
	private static final int CLASSTYPE_ContractSignActivity = 6;
	private static final int CLASSTYPE_SailFeeActivity = 7;
	private static final int CLASSTYPE_FinalPaymentActivity = 8;
	private static final int CLASSTYPE_EvaluateActivity = 9;
	private static final int CLASSTYPE_MyBidPriceActivity = 10;
	private static final int CLASSTYPE_FreightRecordActivity = 11;
	private static final int CLASSTYPE_PaySellerDepositActivity = 12;
	private static final int CLASSTYPE_BidComplete = 13;

	// Maps a published bid's current_status to a class type; a null entity or an unlisted status
	// returns the online detail type. Status 200 splits on payment_method: 1 gives evaluation, and
	// any other value gives the completion screen.
	private int getConsignorClassType(MyBidInfoEntity myBidInfoEntity) {
		int classType = CLASSTYPE_OnlineBidDetailActivity;
		
		if (myBidInfoEntity != null) {
			switch ((int) myBidInfoEntity.getCurrent_status()) {
			case 102:// 审核中
				classType = CLASSTYPE_BidReviewingActivity;
				break;
			case 103:// 审核不通过
				classType = CLASSTYPE_BidAuditFailActivity;
				break;
			case 104:// 审核成功
				classType = CLASSTYPE_BidAuditSuccActivity;
				break;
			case 300:// 招标中（竞价中）
				classType = CLASSTYPE_BidBiddingActivity;
				break;
			case 600:
				classType = CLASSTYPE_BidResultActivity;
				break;
			case 601:
				classType = CLASSTYPE_ContractSignActivity;
				break;
			case 603:
				classType = CLASSTYPE_SailFeeActivity;
				break;
			case 609:
				classType = CLASSTYPE_FinalPaymentActivity;
				break;
			case 201:
				classType = CLASSTYPE_EvaluateActivity;
				break;
			case 200:
				if(myBidInfoEntity.getPayment_method() == 1){
					classType = CLASSTYPE_EvaluateActivity;
				}else{
					classType = CLASSTYPE_BidComplete;
				}
				break;
			}
		}

		return classType;
	}

	// Maps an attended bid's tender_status to a class type: 0, 2 and 3 have their own screens, and
	// every other value falls back to the online detail type.
	private int getShipperClassType(int bidStatus) {
		int classType = CLASSTYPE_OnlineBidDetailActivity;
		switch (bidStatus) {
		case 0:
			classType = CLASSTYPE_PaySellerDepositActivity;
			break;
		case 2:
			classType = CLASSTYPE_MyBidPriceActivity;
			break;
		case 3:
			classType = CLASSTYPE_BidResultActivity;
			break;
		}

		return classType;
	}
	
	// Called by EventBus on the main thread. Type 1 with a payload that does not parse as true
	// clears both lists and counters. Type 11 with payload 1 reloads the current tab if its list
	// is empty.
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		if (eventBusMsgEvent.getMsgType() == 1) {
			if (!Boolean.parseBoolean(eventBusMsgEvent.getMsgObj().toString())) {
				initData();
			}
		}

		if (eventBusMsgEvent.getMsgType() == 11) {
			int curTabNo = Integer.parseInt(eventBusMsgEvent.getMsgObj().toString());
			if(curTabNo == 1){
				updateListData();
			}
		}
	}
}
