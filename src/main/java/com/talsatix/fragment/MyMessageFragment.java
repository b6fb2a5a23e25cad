/*
 * Shows the user's messages as a paged list that grows as pages arrive, 20 entries per page,
 * fetched by a form POST to the messages endpoint. loadMyMsgData sends one request at a time,
 * guarded by mIsLoading. The callback turns each outcome into a Message for mHandler, which clears
 * the flag, appends the page and advances mPageIndex. Pull-down (onRefresh) empties the list and
 * starts again at page 1, and pull-up (onLoadMore) asks for mPageIndex. EventBus events reset or
 * refresh the list. Tapping a row opens its detail screen and marks it read locally.
 */
package com.talsatix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.talsatix.R;
import com.talsatix.adapter.MyMessageAdapter;
import com.talsatix.app.AppContext;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.MyMessageEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.MsgDetailActivity;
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
 * 功能：我的消息<br/>
 */

@SuppressLint("ValidFragment")
public class MyMessageFragment extends MyFragment implements XListView.IXListViewListener{
	// 日志标志
	private final String STR_TAG = this.getClass().getName();

	// Fragment的标题
	public static final String STR_TITLE = "我的消息";

	// MainActivity主类对象
	private static MainActivity mMainActivity = null;

	/**
	 * 我的消息列表
	 */
	private XListView mLvMyMessage;
	
	/* 服务器加载提示 */
	private ImageView mIvDetailLoading;

	/** 我的消息数据集合 */
	private ArrayList<MyMessageEntity> mMyMessageList = new ArrayList<MyMessageEntity>();

	/** 我的消息信息适配器 */
	private MyMessageAdapter mMyMessageAdapter;

	/** fragment显示的view对象 */
	private View mView = null;
	
	/** 起始页 */
	private int START_PAGE_INDEX = 1;
	/**
	 * Next page to request, 1-based; it advances only after a successful page, so a failed page is
	 * asked for again on the next load.
	 */
	private int mPageIndex = START_PAGE_INDEX;
	/** 正在加载 */
	private boolean mIsLoading = false;
	
	/**
	 * Handler codes: SUCCESS carries the parsed List, FAIL carries the server's msg text or the
	 * HTTP status message, ERR carries an exception message.
	 */
	private static final int MSGWHAT_GET_MY_MSG_SUCCESS = 1;
	private static final int MSGWHAT_GET_MY_MSG_FAIL = 2;
	private static final int MSGWHAT_GET_MY_MSG_ERR = 3;
	/**
	 * 构造函数
	 * 
	 * @param mainActivity
	 *            MainActivity主类对象
	 */
	public MyMessageFragment(MainActivity mainActivity) {
		// The field is static, so every instance and newInstance write the same shared activity
		// reference, and the last one set wins.
		mMainActivity = mainActivity;
		// Retained so the loading flag survives a configuration change while only the view is
		// rebuilt; initData then starts the list again from page 1.
		setRetainInstance(true);
	}

	/**
	 * 构造函数
	 */
	public MyMessageFragment() {
		// Used when the framework recreates the fragment without arguments; the activity then
		// comes from the application object.
		this(AppContext.getApp().getMainActivity());
	}

	/**
	 * 功能：创建并初始化本fragment
	 * 
	 * @param key
	 *            fragment描述key值
	 * @return 本fragment
	 */
	public static final Fragment newInstance(String key, MainActivity mainActivity) {
		mMainActivity = mainActivity;
		Fragment fragment = new MyMessageFragment(mainActivity);
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		fragment.setArguments(bundle);

		return fragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each view creation resets the list to page 1 (initData) before building the new adapter
		// (initView), registers for events, and only then requests the first page, so the request
		// always starts with mPageIndex at 1.
		mView = inflater.inflate(R.layout.fragment_mymessage, null);
		
		// 初始化数据
		initData();
		
		// 初始化视图界面
		initView();
		
		// 初始化EventBus
		initEventBus();
		
		// 首次加载数据
		loadMyMsgData(mPageIndex);
		
		return mView;
	}

	/**
	 * mPageIndex already points past the last page loaded, so this appends the next page rather
	 * than re-reading the one shown.
	 */
	@Override
	public void refreshData() {
		// 加载当前页数据
		loadMyMsgData(mPageIndex);
	}
	
	/**
	 * 函数：初始化数据
	 */
	private void initData() {
		// The list is cleared in place; the adapter exists only after the first initView, so on
		// first creation there is nothing to notify.
		mMyMessageList.clear();
		mPageIndex = START_PAGE_INDEX;
		
		if(mMyMessageAdapter != null)
			mMyMessageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 函数：初始化EventBus注册
	 */
	private void initEventBus() {
		// 注册EventBus
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroyView() {
		// Unregistering here pairs with the register call made on every onCreateView, so repeated
		// view rebuilds never leave a double registration.
		super.onDestroyView();
		// 取消EventBus注册
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 函数：初始化视图界面
	 */
	private void initView() {
		// 服务器加载提示
		mIvDetailLoading = (ImageView) mView.findViewById(R.id.ivDetailLoading);
		/** 初始化我的消息界面 */
		mLvMyMessage = (XListView) mView.findViewById(R.id.xlvMyMessage);
		
		// 设置可下拉刷新
		mLvMyMessage.setPullRefreshEnable(true);
		// Routes the pull-down and pull-up gestures to onRefresh and onLoadMore.
		mLvMyMessage.setXListViewListener(this);
		// 设置可上拉刷新
		mLvMyMessage.setPullLoadEnable(true);
		// 设置刷新时间
		mLvMyMessage.setRefreshTime(StringUtils.getRefreshTime());
		
		// 加载消息列表
		mMyMessageAdapter = new MyMessageAdapter(mView.getContext(), mMyMessageList);
		// The same list object is later cleared or added to in place and followed by
		// notifyDataSetChanged; it is never replaced, so the adapter keeps seeing current data.
		mLvMyMessage.setAdapter(mMyMessageAdapter);
		
		// 处理点击ListView的Item消息
		mLvMyMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id, not the position, is used as the list index, and ids outside
				// 0..size-1, such as a negative id, return early.
				int itemNo = (int)id;
				if(itemNo < 0 || itemNo >= mMyMessageList.size())
					return;
				
				MyMessageEntity myMessageEntity = mMyMessageList.get(itemNo);
				Intent intent = new Intent(mMainActivity, MsgDetailActivity.class);
				intent.putExtra("mymsgentity", myMessageEntity);
				intent.putExtra("hidedel", false);
				startActivity(intent);
				
				// 将该信息设置为已读信息
				if( myMessageEntity.getRead_flag() == 0 )
				{
					myMessageEntity.setRead_flag(1);
					mMyMessageAdapter.notifyDataSetChanged();
				}
				
			}
		});
	}
	
	/**
	 * 函数功能：EventBus管理Activity之间的消息传递(消息总线)
	 * @param eventBusMsgEvent 事件总线对象
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		// Type 1 carries a boolean as text. Boolean.parseBoolean gives true only for "true" in any
		// case, so any other value clears the list and resets the page without reloading. Type 4
		// runs the pull-down refresh path, and other types are ignored.
		switch( eventBusMsgEvent.getMsgType() ) {
		case 1:	// 切换用户
			boolean bIsLogin = Boolean.parseBoolean(eventBusMsgEvent.getMsgObj().toString());
			if(!bIsLogin ) {		// 别人登录的信息
				initData();
			}
			break;
			
		case 4:		// 刷新对应的Fragment数据
			onRefresh();
			break;
		}
	}
	
	/**
	 * 函数功能：加载我的消息数据
	 * @param pageIndex 当前页索引
	 */
	private void loadMyMsgData(final int pageIndex)
	{
		// A call made while a request is pending is dropped, not queued; mHandler clears the flag
		// for every outcome.
		if( mIsLoading )		// 正在加载，则退出
			return;
		
		mIsLoading = true;
		
		// The loading image appears only while nothing is listed, so appending later pages does
		// not cover existing rows.
		if( mMyMessageList.size() == 0 )
			mIvDetailLoading.setVisibility(View.VISIBLE);
		
		BaseTools.showProgressDialog(mMainActivity,"获取消息数据中...");
		
		final String strUrl = "https://home.freight-app.example/index/getmyinfo";
		// Asks for page pageIndex with 20 items, for example page 2 as "page=2&num=20"; type and
		// status are fixed at 0.
		RequestBody formBody = new FormEncodingBuilder()
			.add("from", "app")
			.add("page", pageIndex + "")
			.add("num", "20")
			.add("type", "0")
			.add("status", "0")
			.build();
		Request request = new Request.Builder()
			.url(strUrl)
			.post(formBody)
			.addHeader("Connection", "close")
			.addHeader("Cookie", ApiClient.getCookie())
			.build();
		
		// If enqueue throws at once, the catch below reports it as ERR, so mHandler still runs and
		// clears mIsLoading.
		try 
		{
			//异步请求网络数据
			OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
					@Override
					public void onFailure(Request request, IOException exception) 
					{
						Message msg = new Message();
						msg.what = MSGWHAT_GET_MY_MSG_ERR;
						msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + exception.getMessage());
					}

					@Override
					public void onResponse(Response response) throws IOException 
					{
						// Only status 200 is parsed. Any other status becomes FAIL with the HTTP
						// status message, and its body is closed here.
						if (response.code() == 200)
						{
							String strResult = (String) (response.body().string());

							Message msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								// getString throws JSONException when "code", "msg" or "data" is
								// missing, which turns into an ERR message.
								String code = allresult.getString("code");
								String message = allresult.getString("msg");//返回说明
								
								// Only code "0" counts as success. For example,
								// {"code":"0","msg":"ok","data":[...]} yields SUCCESS with the
								// list, while {"code":"1","msg":"x"} yields FAIL and shows x in a
								// toast.
								if (code != null && code.equals("0")) 
								{
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									// The TypeToken keeps the element type, so Gson builds
									// MyMessageEntity objects rather than generic maps.
									List<MyMessageEntity> lstMyMsg = gson.fromJson(
											strData,
											new TypeToken<List<MyMessageEntity>>() {}.getType());
									msg.what = MSGWHAT_GET_MY_MSG_SUCCESS;
									msg.obj = lstMyMsg;
								} else {
									msg.what = MSGWHAT_GET_MY_MSG_FAIL;
									msg.obj = message;
								}
								
								// 发送消息到UI主线程执行
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								
								msg.what = MSGWHAT_GET_MY_MSG_ERR;
								msg.obj = e.getMessage();
								
								// 发送消息到UI主线程执行
								mHandler.sendMessage(msg);
							}
						}
						else
						{
							Message msg = new Message();
							msg.what = MSGWHAT_GET_MY_MSG_FAIL;
							msg.obj = response.message();
							response.body().close();
							// 发送消息到UI主线程执行
							mHandler.sendMessage(msg);
						}
					}
			});
		} 
		catch (Exception e) {
			e.printStackTrace();
			
			Message msg = new Message();
			msg.what = MSGWHAT_GET_MY_MSG_ERR;
			msg.obj = e.getMessage();
			
			// 发送消息到UI主线程执行
			mHandler.sendMessage(msg);
		}
	}
	
	// 异步UI消息处理类
	final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Every outcome dismisses the dialog and clears the loading flag first; without this,
			// no later loadMyMsgData call would get through.
			BaseTools.dissmissProgressDialog();
			mIsLoading = false;
			switch (msg.what) {
			case MSGWHAT_GET_MY_MSG_SUCCESS: {
				List<MyMessageEntity> lsgMyMsg = (List<MyMessageEntity>) msg.obj;
				// Pages are appended in arrival order; with one request at a time, page 2 always
				// follows page 1.
				mMyMessageList.addAll(lsgMyMsg);
				
				// 有数据时隐藏加载提示
				if( mMyMessageList.size() > 0 )
					mIvDetailLoading.setVisibility(View.GONE);
				else
					mIvDetailLoading.setVisibility(View.VISIBLE);
					
				
				if( mMyMessageAdapter != null )
					mMyMessageAdapter.notifyDataSetChanged();
				
				// 下一次加载的页索引
				mPageIndex++;
				}
				break;
			case MSGWHAT_GET_MY_MSG_FAIL:
				UIUtil.showToast(mMainActivity, 
						"获取消息数据失败!\n" + "原因:" + msg.obj);
				break;
			case MSGWHAT_GET_MY_MSG_ERR:
				UIUtil.showToast(mMainActivity, 
						"获取消息数据发生故障！\n" + "故障原因：" + msg.obj);
				break;
			}
		}
	};
	
	/**
	 * 函数功能：下拉刷新按钮事件
	 */
	@Override
	public void onRefresh() {
		// A delay of 0 runs the reset on the next turn of the UI message queue instead of inside
		// the gesture or event callback.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 载入中的一页会加到清空后的列表中，所以载入完成前不重新加载
				if( mIsLoading ) {
					// Only the pull indicator is stopped, and the pending page finishes into the
					// current list.
					onLoad();
					return;
				}
				// 重新加载清理数据
				mMyMessageList.clear();
				
				if( mMyMessageAdapter != null )
					mMyMessageAdapter.notifyDataSetChanged();
				
				// 当前页索引起始
				mPageIndex = START_PAGE_INDEX;
				
				loadMyMsgData(mPageIndex);
				// The indicator stops as soon as the request is sent, while the progress dialog
				// stays until mHandler handles the result.
				onLoad();
			}
		}, 0);
	}
	
	/**
	 * 函数功能：上拉加载按钮事件
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If a page is already loading, the call is dropped and only the indicator is
				// stopped.
				loadMyMsgData(mPageIndex);
				onLoad();
			}
		}, 0);
	}
	
	/**
	 * Stops both the header and footer indicators and stamps the new refresh time.
	 */
	private void onLoad() {
		mLvMyMessage.stopRefresh();
		mLvMyMessage.stopLoadMore();
		mLvMyMessage.setRefreshTime(StringUtils.getRefreshTime());
	}
}
