/*
 * Builds a home screen: a grid of four function shortcuts sits above a paged, pull-to-refresh list
 * of bid entries fetched over HTTP. onCreateView fills the shortcut data, builds the views and
 * starts a once-a-second countdown, and onStart loads the current page when the list is empty.
 * loadBidListData posts a form request through OkHttpUtil, and the network callback turns every
 * outcome into a Message for mHandler. On the handler's thread, the results are appended,
 * mPageIndex advances and the mIsLoading guard is cleared. The same handler runs the countdown and
 * the refresh and load-more tasks. mMainActivity is static, so every instance shares it.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.talsatix.R;
import com.talsatix.adapter.BidInfoAdapter;
import com.talsatix.app.AppContext;
import com.talsatix.bean.BidInfoEntity;
import com.talsatix.bean.HomeFuncEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.OnlineBidActivity;
import com.talsatix.ui.OnlineBidDetailActivity;
import com.talsatix.ui.OpenBidActivity;
import com.talsatix.ui.PubBidActivity;
import com.talsatix.ui.SignInActivity;
import com.talsatix.view.MyFragment;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class MainFragment extends MyFragment implements XListView.IXListViewListener{ 
	private final String STR_TAG = this.getClass().getName();
	// What codes the network callback sends to mHandler. MSGWHAT_NO_NEW_BIDLIST has no case in
	// handleMessage, so it only dismisses the dialog and clears the loading flag.
	private final static int MSGWHAT_HAVE_NEW_BIDLIST    = 1;
	private final static int MSGWHAT_NO_NEW_BIDLIST      = 2;
	private final static int MSGWHAT_GET_BIDLIST_FAIL    = 3;
	private final static int MSGWHAT_GET_BIDLIST_ERR     = 4;
	// Each constructor call and newInstance overwrite this, so every instance uses the activity
	// passed most recently for intents, the main menu and toasts.
	private static MainActivity mMainActivity = null;
	private int START_PAGE_INDEX = 1;
	private View mView = null;
	private ImageView mIvDetailLoading = null;
	private XListView mXlvBid = null;
	private GridView mGvFunction = null;	
	private List<HomeFuncEntity> mHomeFuncList = new ArrayList<HomeFuncEntity>();
	private ArrayList<BidInfoEntity> mBidInfoList = new ArrayList<BidInfoEntity>();
	private BidInfoAdapter mBidInfoAdapter = null;
	// Next page to request. It grows only when a non-empty page arrives, so a failed or empty
	// response makes the next load ask for the same page again.
	private int mPageIndex = START_PAGE_INDEX;
	// Blocks overlapping requests. It is set before enqueueing and cleared by handleMessage when
	// any message arrives.
	private boolean mIsLoading = false;
	
	// setRetainInstance(true) keeps this object across configuration changes, but onCreateView
	// still clears both lists through initData each time the view is rebuilt.
	public MainFragment(MainActivity activity) {
		mMainActivity = activity;
		setRetainInstance(true);
	}
	// Used when the framework re-creates the fragment; it takes the activity from AppContext
	// instead of a caller.
	public MainFragment() {
		this(AppContext.getApp().getMainActivity());
	}
	
	// The "key" argument is stored in the bundle, but this class never reads it back.
	public static final Fragment newInstance(String key, MainActivity activity) {
		MainFragment.mMainActivity = activity;				
		MainFragment fragment = new MainFragment(MainFragment.mMainActivity);				
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		fragment.setArguments(bundle);
		return fragment;		
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_main, null);				
		// initData must run before initView because the grid adapter is built from mHomeFuncList.
		// updateDataLeftTime then restarts the countdown for the new view.
		initData();
		initView();
		updateDataLeftTime();
		return mView;
	}	

	private void initData(){
		mHomeFuncList.clear();
		mBidInfoList.clear();
		// The adapter is null on first creation. A retained instance still holds the old adapter,
		// which is told the list is now empty.
		if(mBidInfoAdapter != null){
			mBidInfoAdapter.notifyDataSetChanged();
		}
		mPageIndex = START_PAGE_INDEX;
		// The entity ids 0 to 3 follow the grid positions that the click switch in initView
		// dispatches on.
		mHomeFuncList.add(new HomeFuncEntity(0, R.drawable.wr_func_wyzb, "我要发货"));
		mHomeFuncList.add(new HomeFuncEntity(1, R.drawable.wr_func_wytb, "我要竞价"));
		mHomeFuncList.add(new HomeFuncEntity(2, R.drawable.wr_func_kbgg, "竞价公告"));
		mHomeFuncList.add(new HomeFuncEntity(3, R.drawable.wr_func_signin, "签到刮奖"));
	}
	
	private void initView(){		
		LinearLayout llHeaderView = (LinearLayout) LayoutInflater.from(mView.getContext()).inflate(R.layout.home_header, null);
		mGvFunction = (GridView) llHeaderView.findViewById(R.id.gvFunction);		
		// 生成动态数组，加入数据
	    ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String, Object>>();
	    // Each map's "icon" and "name" keys are bound by the SimpleAdapter below to the image and
	    // text views of function_grid.
	    for(HomeFuncEntity funcEntity : mHomeFuncList)
	    {
	        HashMap<String, Object> map = new HashMap<String, Object>();
	        map.put("icon", funcEntity.getResourceId());
	        map.put("name",funcEntity.getFunctionName());
	        al.add(map);
	    }
	    // 生成适配器的Item和动态数组对应的元素
        SimpleAdapter sa = new SimpleAdapter(mView.getContext(),
            al,
            R.layout.function_grid,
            new String[] { "icon", "name"},
        new int[] {R.id.ivItemImage, R.id.tvItemText});
        // 添加并且显示
        mGvFunction.setAdapter(sa);
		// 添加消息处理
        mGvFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0, 1 and 3 need a login and otherwise open the main menu, where the
				// return skips startActivity. Position 2 opens the bid notices without a login.
				switch(position){
					case 0:{
						if(!AppContext.getApp().isLogin()){
							mMainActivity.showMainMenu();
							return;
						}
						Intent intent = new Intent(mMainActivity, PubBidActivity.class);
						startActivity(intent);
					}
					break;
					case 1:{
						if(!AppContext.getApp().isLogin()){
							mMainActivity.showMainMenu();
							return;
						}
						Intent intent = new Intent(mMainActivity, OnlineBidActivity.class);
						startActivity(intent);
					}
					break;
					case 2:{
						Intent intent = new Intent(mMainActivity, OpenBidActivity.class);
						startActivity(intent);
					}
					break;
					case 3:{
						if(!AppContext.getApp().isLogin()){
							mMainActivity.showMainMenu();
							return;
						}
						Intent intent = new Intent(mMainActivity, SignInActivity.class);
						startActivity(intent);
					}
					break;
				}
			}
        });

		mIvDetailLoading = (ImageView) mView.findViewById(R.id.ivDetailLoading);
		mXlvBid = (XListView) mView.findViewById(R.id.xlvBid);		
		// The header must be added before setAdapter, which some older Android versions enforce.
		mXlvBid.addHeaderView(llHeaderView);
		mXlvBid.setHeaderDividersEnabled(false);
		mXlvBid.setPullRefreshEnable(true);
		mXlvBid.setXListViewListener(this);
		mXlvBid.setPullLoadEnable(true);
		mXlvBid.setRefreshTime(StringUtils.getRefreshTime());
		mBidInfoAdapter = new BidInfoAdapter(mView.getContext(), R.layout.bidinfo_item,mBidInfoList);
		mXlvBid.setAdapter(mBidInfoAdapter);
		mXlvBid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
				if(!AppContext.getApp().isLogin()){
					mMainActivity.showMainMenu();
				}
				else{					
					// The row id is the index into mBidInfoList, because the header shifts
					// position by one. Header and footer rows report id -1 and fail the range
					// check.
					int itemNo = (int)id;
					if (itemNo >= 0
							&& itemNo < mBidInfoList
									.size()) {						
						// 跳转到标单详细信息界面
						Intent intent = new Intent(mMainActivity, OnlineBidDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("bidno", mBidInfoList.get(itemNo).getBid_no());
						bundle.putBoolean("showbidbtn", true);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// If data is already present, the list is only redrawn. Otherwise the current page is
		// fetched, which is page 1 after initData.
		if(mBidInfoList.size() > 0){
			if(mBidInfoAdapter != null){
				mBidInfoAdapter.notifyDataSetChanged();
			}
		}
		else{
			loadBidListData(mPageIndex);
		}
	}
	
	private void loadBidListData(int pageIndex){
		if(!mIsLoading){
			// The loading image is shown only for an empty list, so loading further pages does not
			// cover rows already shown.
			if(mBidInfoList.size() == 0){
				mIvDetailLoading.setVisibility(View.VISIBLE);
			}
			mIsLoading = true;
			BaseTools.showProgressDialog(AppContext.getApp().getMainActivity(), "获取标单数据中...");
			final String strUrl = "https://api.freight-portal.example/index/getbidlist";
			// Asks for 20 entries of type "0" on the given page.
			RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("page", "" + pageIndex).add("num", "20").add("type", "0").build();
			final Request request = new Request.Builder()
					.url(strUrl)
					.post(formBody)		
					.addHeader("Connection", "close") 
					.build();
			try {
				OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
					@Override
					public void onResponse(Response response)
							throws IOException {
						// On 200, body().string() reads and closes the body. Other codes close it
						// explicitly before reporting response.message().
						if(response.code() == 200){
							String strResult = response.body().string();
							Message msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								// Only code "0" counts as success. A null or empty data array is
								// reported as no new entries with the server's msg.
								if(code != null && code.equals("0")) {
									String strData = allresult.getString("data");
									Gson gson = new Gson();					      
									List<BidInfoEntity> lstBidInfo = gson.fromJson(strData, new TypeToken<List<BidInfoEntity>>(){}.getType());
									if(lstBidInfo != null && lstBidInfo.size() > 0){
										msg.what = MSGWHAT_HAVE_NEW_BIDLIST;
										msg.obj = lstBidInfo;
									}else{
										msg.what = MSGWHAT_NO_NEW_BIDLIST;
										msg.obj = message;	
									}
								}else{
									msg.what = MSGWHAT_GET_BIDLIST_FAIL;
									msg.obj = message;
								}
								// The callback runs off the main thread, so results go through
								// mHandler instead of touching the list or views here.
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								msg.what = MSGWHAT_GET_BIDLIST_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}	
						}else{
							Message msg = new Message();
							msg.what = MSGWHAT_GET_BIDLIST_FAIL;
							msg.obj = response.message();	
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}					
					@Override
					public void onFailure(Request arg0, IOException arg1) {
						Message msg = new Message();
						msg.what = MSGWHAT_GET_BIDLIST_ERR;
						msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
					}
				});
			} catch (Exception e) {			
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_GET_BIDLIST_ERR;
				msg.obj = e.getMessage();	
				mHandler.sendMessage(msg);
			}	
		}
	}
	
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			// Runs for every message, including the what code with no case, so the dialog and the
			// loading guard never stay set after a reply.
			BaseTools.dissmissProgressDialog();
			mIsLoading = false;
			switch (msg.what)
			{
				case MSGWHAT_HAVE_NEW_BIDLIST:
				{					
					@SuppressWarnings("unchecked")
					List<BidInfoEntity> lstBidInfo = (List<BidInfoEntity>)msg.obj;
					// Pages are appended. For example, two full pages give 40 rows and move
					// mPageIndex from 1 to 3.
					mBidInfoList.addAll(lstBidInfo);
					if(mBidInfoList.size() > 0){
						mIvDetailLoading.setVisibility(View.GONE);	
					}else{
						mIvDetailLoading.setVisibility(View.VISIBLE);
					}
					if(mBidInfoAdapter != null){
						mBidInfoAdapter.notifyDataSetChanged();
					}
					mPageIndex++;				
				}break;
				case MSGWHAT_GET_BIDLIST_FAIL:
				{
					UIUtil.showToast(mMainActivity, "获取标单数据失败!\n原因:" + msg.obj);
				}break;
				case MSGWHAT_GET_BIDLIST_ERR:
				{
					UIUtil.showToast(mMainActivity, "获取标单数据发送故障！\n故障原因：" + msg.obj);
				}break;
			}
		}
	};	
	
	// Runs once a second. It counts each positive left_open_time down by one and stops at 0. It
	// always reposts itself, so the countdown runs until the view is destroyed.
	final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if(mBidInfoList.size() > 0){
				long leftTime;
				boolean bDataChange = false;
				for(BidInfoEntity bidInfo : mBidInfoList){
					leftTime = bidInfo.getLeft_open_time();
					if(leftTime > 0){
						bidInfo.setLeft_open_time(--leftTime);
						bDataChange = true;
					}
				}
				if(bDataChange){
					mBidInfoAdapter.notifyDataSetChanged();
				}
			}
			// Reposting from mHandler keeps each tick on the same thread as the list updates in
			// handleMessage.
			mHandler.postDelayed(this, 1000);
		}
	};	
	
	/**
	 * 通过刷新获得最新数据
	 */
	@Override
	public void onRefresh() {
		// A zero delay defers the work to the handler's next turn, out of the listener callback.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing first makes the page-1 result replace the list rather than extend it.
				// If a load is already in flight, loadBidListData does nothing and that pending
				// page is appended to the emptied list.
				mBidInfoList.clear();
				if(mBidInfoAdapter != null){
					mBidInfoAdapter.notifyDataSetChanged();
				}
				mPageIndex = START_PAGE_INDEX;
				loadBidListData(mPageIndex);				
				// The pull indicators stop as soon as the request is enqueued, not when data
				// arrives. The progress dialog covers the wait.
				onLoad();
			}
		}, 0);
	}	
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadBidListData(mPageIndex);
				onLoad();
			}
		}, 0);
	}
	private void onLoad()
	{
		mXlvBid.stopRefresh();
		mXlvBid.stopLoadMore();
		mXlvBid.setRefreshTime(StringUtils.getRefreshTime());
	}	
	
	
	@Override
	public void onDestroyView() {
		// mRunnable reposts itself, so it has to be removed before the view goes away or it keeps
		// ticking against the retained list.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroyView();
	}
	
	/**
	 * 更新所有标单剩余时间
	 */
	private void updateDataLeftTime(){
		// Removing first keeps a rebuilt view from running two countdowns, which would lower each
		// time by 2 every second.
		mHandler.removeCallbacks(mRunnable); 
		mHandler.postDelayed(mRunnable, 1000);
	}	
}
