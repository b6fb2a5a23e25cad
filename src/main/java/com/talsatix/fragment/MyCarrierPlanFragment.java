/*
 * Shows three paged lists on tabs: the user's transport plans as consignor, as winning bidder, and
 * the waybills they carry. Each tab's XListView pull or scroll calls loadCarrierPlanListData or
 * loadWayBill2MeListData, which post a form request and turn the reply into a Message for
 * mHandler. The handler appends the page to that tab's list, advances its page index and redraws
 * the adapter. The three lists share one mIsLoading flag, so only one request runs at a time; a
 * request made while busy is remembered in mLoadSkipped and retried through updateListData once
 * the running one ends.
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
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.talsatix.R;
import com.talsatix.adapter.CarrierPlanAdapter;
import com.talsatix.adapter.WayBill2MeAdapter;
import com.talsatix.app.AppContext;
import com.talsatix.bean.CarrierPlanInfoEntity;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.WayBill2MeInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.OnlineBidDetailActivity;
import com.talsatix.ui.ShipperCarrierDetailActivity;
import com.talsatix.view.MyFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发货计划的Fragment界面
 */
@SuppressLint("ValidFragment")
public class MyCarrierPlanFragment extends MyFragment {
	/**
	 * 类名字符串
	 */
	private final String STR_TAG = this.getClass().getName();

	/**
	 * 发货方状态下载有刷新时的通知
	 */
	private static final int MSGWHAT_HAVE_NEW_MYCARRIERPLANLIST_CONSIGNOR = 1;
	/**
	 * 中标方状态下载有刷新时的通知
	 */
	private static final int MSGWHAT_HAVE_NEW_MYCARRIERPLANLIST_SHIPPER = 2;
	/**
	 * 下载数据无刷新时的通知
	 */
	private static final int MSGWHAT_NO_NEW_MYCARRIERPLANLIST = 3;
	/**
	 * 下载失败时的通知
	 */
	private static final int MSGWHAT_GET_MYCARRIERPLANLIST_FAIL = 4;
	/**
	 * 下载异常时的通知
	 */
	private static final int MSGWHAT_GET_MYCARRIERPLANLIST_ERR = 5;

	/**
	 * 下载车载数据成功时的通知
	 */
	private static final int MSGWHAT_GET_WAYBILL2ME_DATA_SUCCESS = 6;
	/**
	 * 下载车载数据失败时的通知
	 */
	private static final int MSGWHAT_GET_WAYBILL2ME_DATA_FAIL = 7;
	/**
	 * 下载车载数据异常时的通知
	 */
	private static final int MSGWHAT_GET_WAYBILL2ME_DATA_ERR = 8;

	/**
	 * 获取发货方数据的URL类型值
	 */
	private static final int URL_TYPE_CONSIGNOR = 0;
	/**
	 * 获取中标方数据的URL类型值
	 */
	private static final int URL_TYPE_SHIPPER = 1;
	/**
	 * 获取我的车载状态数据的URL类型值
	 */
	private static final int URL_TYPE_WAYBILL2ME = 2;

	/**
	 * MainActivity参照
	 */
	private static MainActivity mMainActivity;

	/**
	 * 视图
	 */
	private View mView;
	/**
	 * 菜单控件
	 */
	private TabHost mThMenu;

	/**
	 * 数据加载图片
	 */
	private ImageView mIvDetailLoading;

	/**
	 * 发货方运输计划列表
	 */
	private XListView mXlvConsignor;
	/**
	 * 中标方运输计划列表
	 */
	private XListView mXlvShipper;
	/**
	 * 我的车载状态列表
	 */
	private XListView mXlvWayBill2Me;

	/**
	 * 发货方运输计划列表适配器
	 */
	private CarrierPlanAdapter mConsignorAdapter;
	/**
	 * 中标方运输计划列表适配器
	 */
	private CarrierPlanAdapter mShipperAdapter;
	/**
	 * 我的车载状态列表适配器
	 */
	private WayBill2MeAdapter mWayBill2MeAdapter;

	/**
	 * 发货方运输计划列表数据
	 */
	private ArrayList<CarrierPlanInfoEntity> mLstConsignor = new ArrayList<CarrierPlanInfoEntity>();
	/**
	 * 中标方运输计划列表数据
	 */
	private ArrayList<CarrierPlanInfoEntity> mLstShipper = new ArrayList<CarrierPlanInfoEntity>();
	/**
	 * 我的车载状态数据
	 */
	private ArrayList<WayBill2MeInfoEntity> mLstWayBill2Me = new ArrayList<WayBill2MeInfoEntity>();

	/**
	 * 开始页索引值
	 */
	private int START_PAGE_INDEX = 1;
	/**
	 * 发货方运输计划列表获取开始页的索引值
	 */
	private int mConsignorPageIndex = START_PAGE_INDEX;
	/**
	 * 中标方运输计划列表获取开始页的索引值
	 */
	private int mShipperPageIndex = START_PAGE_INDEX;
	/**
	 * 车载状态数据获取开始页的索引值
	 */
	private int mWayBill2MePageIndex = START_PAGE_INDEX;

	/**
	 * 当前的URL类型值<br>
	 * 0：发货方运输计划列表<br>
	 * 1：中标方运输计划列表<br>
	 * 2：我的车载状态列表<br>
	 */
	private int mCurUrlType = URL_TYPE_CONSIGNOR;

	/**
	 * 状态为载入中
	 */
	private boolean mIsLoading = false;
	/**
	 * 载入中时有加载请求被跳过
	 */
	private boolean mLoadSkipped = false;

	/**
	 * 构造函数
	 * 
	 * @param mainActivity
	 *            MainActivityへの参照値
	 */
	public MyCarrierPlanFragment(MainActivity mainActivity) {
		// The activity is kept in a static field, so the latest constructed instance or
		// newInstance call sets it for every instance; with retained instance the fragment object
		// and its lists outlive activity recreation.
		mMainActivity = mainActivity;
		// 保持Fragment的状态，不会根据环境的改变销毁
		setRetainInstance(true);
	}

	/**
	 * 缺省构造函数
	 */
	public MyCarrierPlanFragment() {
		// Takes the activity from the application object, letting the fragment be created with no
		// arguments.
		this(AppContext.getApp().getMainActivity());
	}

	/**
	 * Fragment实例句柄生成
	 * 
	 * @param key
	 *            按钮名称
	 * @param mainActivity
	 *            MainActivityへの参照値
	 * @return Fragment接口
	 */
	public static final Fragment newInstance(String key, MainActivity mainActivity) {
		// Sets the shared static before constructing, although the constructor assigns the same
		// value again.
		mMainActivity = mainActivity;
		Fragment fragment = new MyCarrierPlanFragment(mainActivity);
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/**
		 * 转换视图
		 */
		mView = inflater.inflate(R.layout.fragment_mycarrierplan, null);
		// 数据初始化
		initData();
		// 视图初始化
		initView();
		// Registration happens per created view and is paired with the unregister in
		// onDestroyView, so each view lifetime registers exactly once.
		initEventBus();
		return mView;
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// Because the instance is retained, fields survive a new view; resetting here makes every
		// new view start again from page 1 with empty lists.
		mConsignorPageIndex = START_PAGE_INDEX;
		mShipperPageIndex = START_PAGE_INDEX;
		mWayBill2MePageIndex = START_PAGE_INDEX;

		// 发货方
		mLstConsignor.clear();
		if (mConsignorAdapter != null) {
			mConsignorAdapter.notifyDataSetChanged();
		}
		// 中标方
		mLstShipper.clear();
		if (mShipperAdapter != null) {
			mShipperAdapter.notifyDataSetChanged();
		}
		// 车载
		mLstWayBill2Me.clear();
		if (mWayBill2MeAdapter != null) {
			mWayBill2MeAdapter.notifyDataSetChanged();
		}

		// Clears the busy flag so the first updateListData after a new view or logout is not
		// skipped by a load from the old view.
		mIsLoading = false;
	}

	/**
	 * 事件处理初始化
	 */
	private void initEventBus() {
		// 注册到EventBus
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 退出时解除登记
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 视图初始化
	 */
	private void initView() {

		/**
		 * 主菜单初始化
		 */
		// Initialize
		mThMenu = (TabHost) mView.findViewById(android.R.id.tabhost);
		// setup() must run before addTab when the TabHost is found in a layout rather than hosted
		// by a TabActivity.
		mThMenu.setup();
		mThMenu.addTab(mThMenu
				.newTabSpec("tab1")
				.setIndicator("我是发货方",
						getResources().getDrawable(R.drawable.ic_launcher))
				.setContent(R.id.xlvConsignor));
		mThMenu.addTab(mThMenu
				.newTabSpec("tab2")
				.setIndicator("我是中标方",
						getResources().getDrawable(R.drawable.ic_launcher))
				.setContent(R.id.xlvShipper));
		mThMenu.addTab(mThMenu
				.newTabSpec("tab3")
				.setIndicator("我是承运方",
						getResources().getDrawable(R.drawable.ic_launcher))
				.setContent(R.id.xlvWayBill2Me));
		// The first tab is selected before the listener is attached, so this initial selection
		// does not trigger onTabChanged or a load; onStart handles the first load instead.
		mThMenu.setCurrentTab(0);
		mThMenu.setOnTabChangedListener(new OnTabChangedListener());
		updateTab(mThMenu);

		/**
		 * 计划列表初始化
		 */
		mIvDetailLoading = (ImageView) mView.findViewById(R.id.ivDetailLoading);
		// 发货方
		mXlvConsignor = (XListView) mView.findViewById(R.id.xlvConsignor);
		// 可以下拉
		mXlvConsignor.setPullRefreshEnable(true);
		// 可以上拉
		mXlvConsignor.setPullLoadEnable(true);
		// 显示上次刷新时间
		mXlvConsignor.setRefreshTime(StringUtils.getRefreshTime());
		// 设置摘要式提示列表数据
		mConsignorAdapter = new CarrierPlanAdapter(mView.getContext(), mLstConsignor, 0);
		mXlvConsignor.setAdapter(mConsignorAdapter);

		// Pull-down restarts this tab's list at page 1; pull-up asks for the page after the last
		// one appended.
		mXlvConsignor.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A zero delay still queues the work behind messages already in the handler's
				// queue, so it runs after the current touch callback returns.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLstConsignor.clear();
						mConsignorAdapter.notifyDataSetChanged();
						mConsignorPageIndex = START_PAGE_INDEX;
						mCurUrlType = URL_TYPE_CONSIGNOR;
						// If another request is running this call only sets mLoadSkipped; since
						// the list was just cleared, the retry from the handler finds it empty and
						// loads page 1.
						loadCarrierPlanListData(mConsignorPageIndex, mCurUrlType);
						// The pull indicators stop and the refresh time updates as soon as the
						// request is queued, not when its reply arrives.
						onConsignorLoad();
					}
				}, 0);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCurUrlType = URL_TYPE_CONSIGNOR;
						// Reuses mConsignorPageIndex, which the handler only increments after a
						// non-empty page, so a failed or empty load asks for the same page again.
						loadCarrierPlanListData(mConsignorPageIndex, mCurUrlType);
						onConsignorLoad();
					}
				}, 0);
			}
		});

		mXlvConsignor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is used as the list index; ids outside the list
				// range, such as negative ones, are ignored.
				int itemNo = (int) id;
				if (itemNo < 0 || mLstConsignor == null || itemNo >= mLstConsignor.size()) {
					return;
				}
				CarrierPlanInfoEntity carrierPlanInfo = (CarrierPlanInfoEntity) mLstConsignor.get(itemNo);

				Intent intent = new Intent(mMainActivity, OnlineBidDetailActivity.class);
				intent.putExtra("bidno", carrierPlanInfo.getBid_no());
				startActivity(intent);
			}
		});

		// 中标方
		mXlvShipper = (XListView) mView.findViewById(R.id.xlvShipper);
		// 可以下拉
		mXlvShipper.setPullRefreshEnable(true);
		// 可以上拉
		mXlvShipper.setPullLoadEnable(true);
		// 显示上次刷新时间
		mXlvShipper.setRefreshTime(StringUtils.getRefreshTime());
		// 设置摘要式提示列表数据
		mShipperAdapter = new CarrierPlanAdapter(mView.getContext(), mLstShipper, 1);
		mXlvShipper.setAdapter(mShipperAdapter);

		mXlvShipper.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLstShipper.clear();
						mShipperAdapter.notifyDataSetChanged();
						mShipperPageIndex = START_PAGE_INDEX;
						mCurUrlType = URL_TYPE_SHIPPER;
						// Sets mCurUrlType to the shipper type so both the request's type field
						// and the later retry in updateListData refer to this tab.
						loadCarrierPlanListData(mShipperPageIndex, mCurUrlType);
						onShipperLoad();
					}
				}, 0);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCurUrlType = URL_TYPE_SHIPPER;
						loadCarrierPlanListData(mShipperPageIndex, mCurUrlType);
						onShipperLoad();
					}
				}, 0);
			}
		});

		mXlvShipper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int itemNo = (int) id;
				if (itemNo < 0 || mLstShipper == null || itemNo >= mLstShipper.size()) {
					return;
				}
				CarrierPlanInfoEntity carrierPlanInfo = (CarrierPlanInfoEntity) mLstShipper.get(itemNo);

				Intent intent = new Intent(mMainActivity, OnlineBidDetailActivity.class);
				intent.putExtra("bidno", carrierPlanInfo.getBid_no());
				startActivity(intent);
			}
		});

		// 车载情况
		mXlvWayBill2Me = (XListView) mView.findViewById(R.id.xlvWayBill2Me);
		// 可以下拉
		mXlvWayBill2Me.setPullRefreshEnable(true);
		// 可以上拉
		mXlvWayBill2Me.setPullLoadEnable(true);
		// 显示上次刷新时间
		mXlvWayBill2Me.setRefreshTime(StringUtils.getRefreshTime());
		// 设置摘要式提示列表数据
		mWayBill2MeAdapter = new WayBill2MeAdapter(mView.getContext(), mLstWayBill2Me);
		mXlvWayBill2Me.setAdapter(mWayBill2MeAdapter);

		mXlvWayBill2Me.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLstWayBill2Me.clear();
						mWayBill2MeAdapter.notifyDataSetChanged();
						mWayBill2MePageIndex = START_PAGE_INDEX;
						// The waybill list does not change mCurUrlType; the tab listener has
						// already set it when this tab became current.
						loadWayBill2MeListData(mWayBill2MePageIndex);
						onWayBill2MeLoad();
					}
				}, 0);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadWayBill2MeListData(mWayBill2MePageIndex);
						onWayBill2MeLoad();
					}
				}, 0);
			}
		});

		mXlvWayBill2Me.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int itemNo = (int) id;
				if (itemNo < 0 || mLstWayBill2Me == null || itemNo >= mLstWayBill2Me.size()) {
					return;
				}
				WayBill2MeInfoEntity wayBill2MeInfo = (WayBill2MeInfoEntity) mLstWayBill2Me.get(itemNo);

				// Waybill rows open a detail screen built from many fields of the entry, while the
				// two plan lists only pass a bid number.
				startShipperCarrierActivity(wayBill2MeInfo);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the fragment becomes visible, fetching only if the current tab's list is
		// still empty.
		updateListData();
	}

	@Override
	public void refreshData() {
		// Same path as onStart, called from outside through the MyFragment override.
		updateListData();
	}

	/**
	 * 刷新列表数据
	 */
	private void updateListData() {

		// 判断是否登录
		if (AppContext.getApp().isLogin()) {
			// Only the current tab is considered; other tabs load when the user switches to them.
			if (mCurUrlType == URL_TYPE_CONSIGNOR) {
				// An empty list means nothing loaded yet, so the page index (normally 1 here) is
				// fetched; a non-empty list is only redrawn, never re-fetched.
				if (mLstConsignor.size() == 0) {
					// 显示数据加载图片
					mIvDetailLoading.setVisibility(View.VISIBLE);
					loadCarrierPlanListData(mConsignorPageIndex, mCurUrlType);
				} else {
					// 隐藏数据加载图片
					if (mIvDetailLoading.getVisibility() == View.VISIBLE) {
						mIvDetailLoading.setVisibility(View.GONE);
					}
					if (mConsignorAdapter != null) {
						mConsignorAdapter.notifyDataSetChanged();
					}
				}

			} else if (mCurUrlType == URL_TYPE_SHIPPER) {
				if (mLstShipper.size() == 0) {
					// 显示数据加载图片
					mIvDetailLoading.setVisibility(View.VISIBLE);
					loadCarrierPlanListData(mShipperPageIndex, mCurUrlType);
				} else {
					// 隐藏数据加载图片
					if (mIvDetailLoading.getVisibility() == View.VISIBLE) {
						mIvDetailLoading.setVisibility(View.GONE);
					}
					if (mShipperAdapter != null) {
						mShipperAdapter.notifyDataSetChanged();
					}
				}

			} else {
				if (mLstWayBill2Me.size() == 0) {
					// 显示数据加载图片
					mIvDetailLoading.setVisibility(View.VISIBLE);
					loadWayBill2MeListData(mWayBill2MePageIndex);
				} else {
					// 隐藏数据加载图片
					if (mIvDetailLoading.getVisibility() == View.VISIBLE) {
						mIvDetailLoading.setVisibility(View.GONE);
					}
					if (mWayBill2MeAdapter != null) {
						mWayBill2MeAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * 加载计划数据
	 * 
	 * @param pageIndex
	 *            页码值
	 * @param urlType
	 *            URL类型
	 */
	private void loadCarrierPlanListData(int pageIndex, int urlType) {
		// 没有在载入状态时才可以加载数据
		if (!mIsLoading) {

			// Set before the request is built so that any load triggered before the reply is
			// handled is skipped rather than run in parallel.
			mIsLoading = true;
			// The dialog text follows mCurUrlType, while the request itself uses the urlType
			// argument; callers here always pass mCurUrlType for both.
			BaseTools.showProgressDialog(AppContext.getApp().getMainActivity(), (mCurUrlType == URL_TYPE_CONSIGNOR) ? "获取我是发货方数据中..." : "获取我是中标方数据中...");

			// 作成上传参数字符串
			String strUrl = "https://bid.freightportal.example/index/getplanlist";
			// Requests 20 rows of the given page, with type 0 for consignor plans and 1 for
			// shipper plans.
			RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("page", "" + pageIndex).add("num", "20").add("type", "" + urlType).build();
			// The session cookie from ApiClient is sent so the server can tell which user's plans
			// to return.
			Request request = new Request.Builder().url(strUrl).post(formBody).addHeader("Connection", "close").addHeader("Cookie", ApiClient.getCookie()).build();

			try {
				// Neither callback touches lists or views; each builds a Message and hands it to
				// mHandler, which does all UI work.
				OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {

					@Override
					public void onFailure(Request call, IOException exception) {

						// Transport failures become the error message, with the text passed
						// through DataTools.getHttpErrorMsg before it is shown in a toast.
						Message msg = new Message();
						msg.what = MSGWHAT_GET_MYCARRIERPLANLIST_ERR;
						msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
						mHandler.sendMessage(msg);

						LogUtils.e("请检查网络连接！\n" + exception.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {

						Message msg;
						// Any status other than 200 skips the body parse and is reported as a fail
						// with the HTTP reason phrase.
						if (response.code() == 200) {
							// 处理正常
							msg = new Message();
							// The requested page travels in arg1 so the handler can drop the reply
							// if the tab's page index has changed meanwhile.
							msg.arg1 = pageIndex;
							try {
								String strResult = response.body().string();
								JSONObject allresult = new JSONObject(strResult);
								// getString throws when a key is absent, so a reply without code,
								// msg or data ends in the catch below as an error message.
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								// Only the string "0" counts as success; any other code is a fail
								// whose toast shows the server's msg.
								if (code != null && code.equals("0")) {
									// 成功
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									Log.e("json data", strData);
									List<CarrierPlanInfoEntity> lstCarrierPlanInfo = gson.fromJson(strData, new TypeToken<List<CarrierPlanInfoEntity>>() {
									}.getType());
									// A non-empty page picks the message type by urlType, so the
									// handler appends it to the matching list.
									if (lstCarrierPlanInfo.size() > 0) {
										if (urlType == URL_TYPE_CONSIGNOR) {
											msg.what = MSGWHAT_HAVE_NEW_MYCARRIERPLANLIST_CONSIGNOR;
										} else {
											msg.what = MSGWHAT_HAVE_NEW_MYCARRIERPLANLIST_SHIPPER;
										}
										msg.obj = lstCarrierPlanInfo;
									} else {
										// An empty page is reported separately; the handler then
										// neither appends nor advances the page index.
										msg.what = MSGWHAT_NO_NEW_MYCARRIERPLANLIST;
										msg.obj = message;
									}
								} else {
									msg.what = MSGWHAT_GET_MYCARRIERPLANLIST_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);

							} catch (Exception e1) {
								e1.printStackTrace();

								// Reuses the Message already carrying arg1, setting only the error
								// type and text.
								msg.what = MSGWHAT_GET_MYCARRIERPLANLIST_ERR;
								msg.obj = e1.getMessage();
								mHandler.sendMessage(msg);
							}

						} else {
							// 应答出错
							msg = new Message();
							// Only the reason phrase is used, and the body is closed here because
							// it is never read on this path.
							msg.what = MSGWHAT_GET_MYCARRIERPLANLIST_FAIL;
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}

				});

			} catch (Exception e) {
				e.printStackTrace();

				Message msg = new Message();
				msg.what = MSGWHAT_GET_MYCARRIERPLANLIST_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		} else {
			// Records the dropped request so the handler calls updateListData once the running
			// load ends.
			mLoadSkipped = true;
		}
	}

	/**
	 * 加载车载数据
	 * 
	 * @param pageIndex
	 *            页码值
	 */
	private void loadWayBill2MeListData(int pageIndex) {
		// 没有在载入状态时才可以加载数据
		if (!mIsLoading) {

			mIsLoading = true;
			BaseTools.showProgressDialog(AppContext.getApp().getMainActivity(), "获取我是承运方的数据中...");

			// 作成上传参数字符串
			String strUrl = "https://bid.freightportal.example/transport/waybill2me";
			// Same paging as the plan request, 20 rows a page, but without a type field.
			RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("page", "" + pageIndex).add("num", "20").build();
			Request request = new Request.Builder().url(strUrl).post(formBody).addHeader("Connection", "close").addHeader("Cookie", ApiClient.getCookie()).build();

			try {
				OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {

					@Override
					public void onFailure(Request call, IOException exception) {

						Message msg = new Message();
						msg.what = MSGWHAT_GET_WAYBILL2ME_DATA_ERR;
						msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
						mHandler.sendMessage(msg);

						LogUtils.e("请检查网络连接！\n" + exception.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException {

						Message msg;
						if (response.code() == 200) {
							// 处理正常
							msg = new Message();
							// As with plans, arg1 carries the requested page for the stale-reply
							// check in the handler.
							msg.arg1 = pageIndex;
							try {
								String strResult = response.body().string();
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								if (code != null && code.equals("0")) {
									// 成功
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									List<WayBill2MeInfoEntity> lstWayBill2Me = gson.fromJson(strData, new TypeToken<List<WayBill2MeInfoEntity>>() {
									}.getType());
									// Unlike the plan lists, every successful reply is reported as
									// success, even an empty page.
									msg.what = MSGWHAT_GET_WAYBILL2ME_DATA_SUCCESS;
									msg.obj = lstWayBill2Me;
								} else {
									msg.what = MSGWHAT_GET_WAYBILL2ME_DATA_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);

							} catch (Exception e) {
								e.printStackTrace();

								msg.what = MSGWHAT_GET_WAYBILL2ME_DATA_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}

						} else {
							// 应答出错
							msg = new Message();
							msg.what = MSGWHAT_GET_WAYBILL2ME_DATA_FAIL;
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();

				Message msg = new Message();
				msg.what = MSGWHAT_GET_WAYBILL2ME_DATA_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		} else {
			// Like the plan loader, a waybill load requested while busy is only flagged for a
			// retry.
			mLoadSkipped = true;
		}
	}

	/**
	 * 发货方运输计划列表加载
	 */
	private void onConsignorLoad() {
		// Shared by refresh and load-more; stopping both indicators covers whichever gesture
		// started the load.
		mXlvConsignor.stopRefresh();
		mXlvConsignor.stopLoadMore();
		mXlvConsignor.setRefreshTime(StringUtils.getRefreshTime());
	}

	/**
	 * 中标方运输计划列表加载
	 */
	private void onShipperLoad() {
		mXlvShipper.stopRefresh();
		mXlvShipper.stopLoadMore();
		mXlvShipper.setRefreshTime(StringUtils.getRefreshTime());
	}

	/**
	 * 我的车载状态列表加载
	 */
	private void onWayBill2MeLoad() {
		mXlvWayBill2Me.stopRefresh();
		mXlvWayBill2Me.stopLoadMore();
		mXlvWayBill2Me.setRefreshTime(StringUtils.getRefreshTime());
	}

	/**
	 * 非同步消息处理
	 */
	final Handler mHandler = new Handler() {
		/*
		 * 动态数据表单情报用
		 */
		@Override
		public void handleMessage(Message msg) {

			// Runs on the thread whose looper the Handler was created with; every message,
			// including unknown ones, closes the dialog and clears the busy flag first.
			BaseTools.dissmissProgressDialog();
			mIsLoading = false;

			switch (msg.what) {
			case MSGWHAT_NO_NEW_MYCARRIERPLANLIST:
				break;

			case MSGWHAT_HAVE_NEW_MYCARRIERPLANLIST_CONSIGNOR: {
				// 发货方数据
				@SuppressWarnings("unchecked")
				List<CarrierPlanInfoEntity> lstCarrierPlanInfo = (List<CarrierPlanInfoEntity>) msg.obj;
				// Example: a page-2 reply arrives after a refresh reset the index to 1; 2 differs
				// from 1, so the page is dropped instead of being appended to the fresh list.
				if (msg.arg1 != mConsignorPageIndex) {
					// 页码已重置，丢弃过期数据
					break;
				}
				// 取得发货方列表数据
				mLstConsignor.addAll(lstCarrierPlanInfo);
				// 隐藏数据加载图片
				if (mLstConsignor.size() > 0) {
					mIvDetailLoading.setVisibility(View.GONE);
				} else {
					if (mCurUrlType == URL_TYPE_CONSIGNOR) {
						// 显示数据加载图片
						mIvDetailLoading.setVisibility(View.VISIBLE);
					}
				}

				if (mConsignorAdapter != null) {
					mConsignorAdapter.notifyDataSetChanged();
				}
				// Advancing only after an appended page makes the next load-more ask for the
				// following page, e.g. 1 becomes 2.
				mConsignorPageIndex++;
			}
				break;

			case MSGWHAT_HAVE_NEW_MYCARRIERPLANLIST_SHIPPER: {
				// 中标方数据
				@SuppressWarnings("unchecked")
				List<CarrierPlanInfoEntity> lstCarrierPlanInfo = (List<CarrierPlanInfoEntity>) msg.obj;
				if (msg.arg1 != mShipperPageIndex) {
					// 页码已重置，丢弃过期数据
					break;
				}
				// 取得中标方列表数据
				mLstShipper.addAll(lstCarrierPlanInfo);
				// 隐藏数据加载图片
				if (mLstShipper.size() > 0) {
					mIvDetailLoading.setVisibility(View.GONE);
				} else {
					if (mCurUrlType == URL_TYPE_SHIPPER) {
						// 显示数据加载图片
						mIvDetailLoading.setVisibility(View.VISIBLE);
					}
				}

				if (mShipperAdapter != null) {
					mShipperAdapter.notifyDataSetChanged();
				}
				mShipperPageIndex++;
			}
				break;

			case MSGWHAT_GET_MYCARRIERPLANLIST_FAIL:
			case MSGWHAT_GET_WAYBILL2ME_DATA_FAIL:
				UIUtil.showToast(mMainActivity, "拉取数据失败！\n失败原因：" + msg.obj);
				break;

			case MSGWHAT_GET_MYCARRIERPLANLIST_ERR:
			case MSGWHAT_GET_WAYBILL2ME_DATA_ERR:
				UIUtil.showToast(mMainActivity, "拉取数据发送故障！\n故障原因：" + msg.obj);
				break;

			case MSGWHAT_GET_WAYBILL2ME_DATA_SUCCESS: {
				// 承运方数据
				@SuppressWarnings("unchecked")
				List<WayBill2MeInfoEntity> lstWayBill2Me = (List<WayBill2MeInfoEntity>) msg.obj;
				// Same stale-page check as the plan lists, using the waybill page index.
				if (msg.arg1 != mWayBill2MePageIndex) {
					// 页码已重置，丢弃过期数据
					break;
				}
				// 取得承运方列表数据
				mLstWayBill2Me.addAll(lstWayBill2Me);
				// 隐藏数据加载图片
				if (mLstWayBill2Me.size() > 0) {
					mIvDetailLoading.setVisibility(View.GONE);
				} else {
					if (mCurUrlType == URL_TYPE_WAYBILL2ME) {
						// 显示数据加载图片
						mIvDetailLoading.setVisibility(View.VISIBLE);
					}
				}

				if (mWayBill2MeAdapter != null) {
					mWayBill2MeAdapter.notifyDataSetChanged();
				}
				// Advances even when the page was empty, since the success message does not
				// separate empty replies.
				mWayBill2MePageIndex++;
			}
				break;

			default:
				break;
			}
			// 载入中有被跳过的加载时，重新加载当前列表
			if (mLoadSkipped) {
				// The flag is cleared before calling updateListData, because that call may start a
				// new load and set it again if it is skipped.
				mLoadSkipped = false;
				updateListData();
			}
		}
	};

	/**
	 * Keeps mCurUrlType in step with the chosen tab and loads that tab's list if it is still
	 * empty.
	 */
	class OnTabChangedListener implements TabHost.OnTabChangeListener {
		/*
		 * タブボタンが押下された情報用
		 */
		@Override
		public void onTabChanged(String tabId) {
			// 切换更改颜色和内容
			if ("tab1".equals(tabId)) {
				// Tab tags map to the URL type constants: tab1 is consignor (0), tab2 shipper (1),
				// any other tag the waybill list (2).
				mCurUrlType = 0;
			} else if ("tab2".equals(tabId)) {
				mCurUrlType = 1;
			} else {
				mCurUrlType = 2;
			}
			// Selecting a tab that is already current does nothing, so this does not raise the
			// listener again.
			mThMenu.setCurrentTabByTag(tabId);
			updateTab(mThMenu);

			// Switching tabs never discards loaded data; an empty list triggers a fetch of its
			// current page.
			updateListData();
		}
	}

	/**
	 * 更新菜单
	 * 
	 * @param tabHost
	 *            TabHost实例句柄
	 */
	private void updateTab(final TabHost tabHost) {
		// Restyles every tab each time: the current tab gets the selected background and text
		// color, the others the unselected ones.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(16);
			tv.setTypeface(Typeface.SERIF, Typeface.ITALIC);
			if (tabHost.getCurrentTab() == i) {
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.wr_bg_tab_sel));
				tv.setTextColor(this.getResources().getColorStateList(R.color.wr_lstitem_spec_color));
			} else {
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.wr_bg_tab_unsel));
				tv.setTextColor(this.getResources().getColorStateList(R.color.wr_lstitem_normal_color));
			}
		}
	}

	/**
	 * ShipperCarrierDetailActivity启动
	 * 
	 * @param wayBill2MeInfo
	 *            运单情报实例句柄
	 */
	private void startShipperCarrierActivity(WayBill2MeInfoEntity wayBill2MeInfo) {

		// The detail activity is started from the stored activity rather than from the fragment.
		Intent intent = new Intent(mMainActivity, ShipperCarrierDetailActivity.class);
		Bundle bundle = new Bundle();

		// Each getBid_info and getShip_info call is dereferenced directly, so an entry without bid
		// or ship info throws here.
		bundle.putLong("openbidtime", wayBill2MeInfo.getBid_info().getOpen_bid_time());
		bundle.putString("loading_port_name", wayBill2MeInfo.getBid_info().getLoading_port_name());
		bundle.putLong("loading_port_lng", wayBill2MeInfo.getBid_info().getLoading_port_lng());
		bundle.putLong("loading_port_lat", wayBill2MeInfo.getBid_info().getLoading_port_lat());
		bundle.putString("unloading_port_name", wayBill2MeInfo.getBid_info().getUnloading_port_name());
		bundle.putLong("unloading_port_lng", wayBill2MeInfo.getBid_info().getUnloading_port_lng());
		bundle.putLong("unloading_port_lat", wayBill2MeInfo.getBid_info().getUnloading_port_lat());
		bundle.putDouble("total_mile", wayBill2MeInfo.getBid_info().getDist());
		bundle.putString("waybill_no", wayBill2MeInfo.getWaybill_no());
		bundle.putString("ship_name", wayBill2MeInfo.getShip_info().getShip_name());
		bundle.putString("ship_mmsi", wayBill2MeInfo.getShip_info().getMmsi());
		bundle.putString("loading_evidence", wayBill2MeInfo.getLoading_evidence());
		bundle.putString("start_evidence", wayBill2MeInfo.getStart_evidence());
		bundle.putString("transmit_evidence", wayBill2MeInfo.getTransmit_evidence());
		bundle.putString("arrival_evidence", wayBill2MeInfo.getArrival_evidence());
		bundle.putString("unloading_evidence", wayBill2MeInfo.getUnloading_evidence());
		bundle.putLong("starttime", wayBill2MeInfo.getAlongside_time());
		bundle.putLong("endtime", wayBill2MeInfo.getUnloading_time());
		bundle.putLong("current_status", wayBill2MeInfo.getStatus());

		// The device id, user, password, channel and video source of the ship are passed on as
		// extras too.
		bundle.putString("dev_id", wayBill2MeInfo.getShip_info().getDev_id());
		bundle.putString("dev_user", wayBill2MeInfo.getShip_info().getDev_user());
		bundle.putString("dev_pwd", wayBill2MeInfo.getShip_info().getDev_pwd());
		bundle.putLong("dev_channel", wayBill2MeInfo.getShip_info().getDev_channel());
		bundle.putString("video_src", wayBill2MeInfo.getShip_info().getVideo_src());

		intent.putExtras(bundle);
		mMainActivity.startActivity(intent);
	}

	/**
	 * 事件接收方法
	 * 
	 * @param eventBusMsgEvent
	 *            事件消息实例句柄
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {

		// Only message type 1 is handled; its object is read as a boolean login state, and false
		// resets lists and page indexes.
		if (eventBusMsgEvent.getMsgType() == 1) {
			if (!Boolean.parseBoolean(eventBusMsgEvent.getMsgObj().toString())) {
				// 注销了
				initData();
			}
		}
	}
}
