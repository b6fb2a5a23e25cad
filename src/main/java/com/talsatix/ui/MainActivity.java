/*
 * Main screen: a side menu switches a non-swiping pager between nine fragments and shows each
 * one's title. On creation it starts AMap location updates and the push service, reads a one-time
 * platform location, registers on EventBus, starts HbService and sends crash files in the
 * background. It also fetches startup-image info and downloads the image. onDestroy undoes the
 * registrations, stops HbService and removes location updates; `mHbHandler` is shared by the
 * heartbeat runnable and the image download.
 */
package com.talsatix.ui;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.MidaVel.ApiClient;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.adapter.FuncFragmentPagerAdapter;
import com.talsatix.app.AppContext;
import com.talsatix.bean.AdInfoEntity;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.fragment.AddedServiceFragment;
import com.talsatix.fragment.MainFragment;
import com.talsatix.fragment.MyBidFragment;
import com.talsatix.fragment.MyCarrierPlanFragment;
import com.talsatix.fragment.MyMessageFragment;
import com.talsatix.fragment.MyMultiFundFragment;
import com.talsatix.fragment.MyShipTeamFragment;
import com.talsatix.fragment.ToolsFragment;
import com.talsatix.fragment.UserCenterFragment;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.service.HbService;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.DlFileManager;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.MsgTools;
import com.talsatix.view.LeftMenuView;
import com.talsatix.widget.NoSlideViewPager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.android.tpush.XGBasicPushNotificationBuilder;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
		AMapLocationListener {

	/**
	 * Title strings shown in `mTvTitle`; `showContent` maps each pager index to one of these.
	 */
	public static final String STR_MAINPAGE = "首页";
	public static final String STR_MYCARPLAN = "我的承运";
	public static final String STR_MYSHIPTEAM = "我的船队";
	public static final String STR_MYMESSAGE = "我的消息";
	public static final String STR_TOOLS = "实用工具";
	public static final String STR_MYINFO = "个人资料";
	public static final String STR_MYFUND = "我的账户";
	public static final String STR_MYBID = "我的竞价";
	public static final String STR_ADDEDSERVICE = "增值服务";

	/**
	 * Filled by `ViewUtils.inject` in onCreate, so it is null until then and any init step that
	 * touches the views must run after the inject call.
	 */
	@ViewInject(R.id.vpViewPager)
	private NoSlideViewPager mViewPager;

	@ViewInject(R.id.tvTitle)
	private TextView mTvTitle;

	public ImageView shade_left;

	/**
	 * Built by `LeftMenuView.initSlidingMenu`; back-key handling, the menu button and
	 * `showContent` all drive it.
	 */
	protected SlidingMenu side_drawer;
	private LeftMenuView mLeftMenuView;

	/**
	 * 双击返回键退出的时间
	 */
	private long mExitTime;

	/**
	 * Shared handler: it runs the heartbeat runnable on the main thread and is also passed to the
	 * startup-image download.
	 */
	public final AppContext mAppContext = AppContext.getApp();
	public final Handler mHbHandler = new Handler();
	public Runnable mHbRunnable;

	/**
	 * 创建界面，获取屏幕尺寸并初始化各模块
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views are injected before `initFragment` and `initData` use them, and
		// `side_drawer` is built before any key or click handler can reach it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ViewUtils.inject(this);
		AppContext.getApp().setMainActivity(this);
		BaseTools.getWindowsWidth(this);
		initAMap();

		initPushService();
		initFragment();
		initSlidingMenu();
		initData();

		initEventBus();
		startHbService();
		startCrashReport();
		// The empty string argument is ignored by `doInBackground`; the task works from a fixed
		// URL.
		new GetStartupPicTask().execute("");
	}

	/**
	 * activity销毁
	 */
	@Override
	protected void onDestroy() {
		// Stops the service started in `startHbService`, so it does not outlive this activity.
		Intent intent = new Intent(MainActivity.this, HbService.class);
		stopService(intent);
		// Pairs with the register calls in initEventBus and the menu's initSlidingMenu so the bus no
		// longer holds this activity.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().unregister(mLeftMenuView);
		// Removes any pending heartbeat post so the runnable cannot fire after destroy; with a
		// null `mHbRunnable` nothing is removed.
		mHbHandler.removeCallbacks(mHbRunnable);
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destory();
		// `mLocationListener` exists only when `getGeoPosition` took the non-GPS branch, hence the
		// null check.
		if (mLocationListener != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later `getIntent` calls see the newest launch intent
		// rather than the original one.
		setIntent(intent);
	}

	@OnClick(R.id.img_back)
	private void btnMenuClick(View v) {
		if (side_drawer.isMenuShowing()) {
			side_drawer.showContent();
		} else {
			side_drawer.showMenu();
		}
	}

	/**
	 * 获取定位并设置首页标题
	 */
	private void initData() {

		// 获取定位
		getGeoPosition();

		mTvTitle.setText(STR_MAINPAGE);
	}

	/**
	 * 注册事件总线
	 */
	private void initEventBus() {
		EventBus.getDefault().register(this);
	}

	/**
	 * 初始化信鸽客户端
	 */
	private void initPushService() {
		// The application context is used so that the started push service and the notification
		// builder do not hold a reference to this activity.
		Context context = getApplicationContext();
		// 启动信鸽推送服务
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
		XGBasicPushNotificationBuilder builder = new XGBasicPushNotificationBuilder();
		// FLAG_AUTO_CANCEL makes a push notification clear itself once the user taps it.
		builder.setFlags(Notification.FLAG_AUTO_CANCEL);
		XGPushManager.setDefaultNotificationBuilder(context, builder);
	}

	private LocationManagerProxy mLocationManagerProxy;

	private void initAMap() {
		// Asks for updates every 60 * 1000 = 60000 ms or after 15 m of movement; callbacks arrive
		// in `onLocationChanged(AMapLocation)`.
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData(
				"lbs", 60 * 1000, 15, this);
		mLocationManagerProxy.setGpsEnable(true);
	}

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * The list index of each fragment is the page number used by `showContent` and by its title
	 * switch, so new pages must keep both in step.
	 */
	private void initFragment() {
		fragments.clear();
		Bundle bundle = new Bundle();
		bundle.putString("text", "video");
		bundle.putInt("id", 0);
		Fragment fragment0 = MainFragment.newInstance("MainFragment", this);
		fragments.add(0, fragment0);
		Fragment fragment1 = MyBidFragment.newInstance("MyBidFragment",
				this);
		fragments.add(1, fragment1);
		Fragment fragment2 = MyCarrierPlanFragment.newInstance(
				"MyCarrierPlanFragment", this);
		fragments.add(2, fragment2);
		Fragment fragment3 = MyMultiFundFragment.newInstance(
				"MyMultiFundFragment", this);
		fragments.add(3, fragment3);
		Fragment fragment4 = MyShipTeamFragment.newInstance(
				"MyShipTeamFragment", this);
		fragments.add(4, fragment4);
		Fragment fragment5 = MyMessageFragment.newInstance(
				"MyMessageFragment", this);
		fragments.add(5, fragment5);
		Fragment fragment6 = UserCenterFragment.newInstance(
				"UserCenterFragment", this);
		fragments.add(6, fragment6);
		Fragment fragment7 = ToolsFragment.newInstance("ToolsFragment",
				this);
		fragments.add(7, fragment7);
		Fragment fragment8 = AddedServiceFragment.newInstance(
				"AddedServiceFragment", this);
		fragments.add(8, fragment8);
		// Each fragment receives this activity through `newInstance`.
		FuncFragmentPagerAdapter mAdapetr = new FuncFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setOffscreenPageLimit(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 初始化侧边下拉菜单
	 */
	protected void initSlidingMenu() {
		// `LeftMenuView` is also unregistered from EventBus in onDestroy.
		mLeftMenuView = new LeftMenuView(this);
		side_drawer = mLeftMenuView.initSlidingMenu();
	}

	/**
	 * 返回键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!side_drawer.isMenuShowing()
					&& !side_drawer.isSecondaryMenuShowing()) {
				side_drawer.showMenu();
			} else if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {

				if (AppContext.getApp().isLogin()) {
					moveTaskToBack(false);
				} else {
					finish();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 菜单键被消费，不做处理
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * 加载页面
	 * 
	 * @param fragmentNo
	 */
	public void showContent(int fragmentNo) {
		if (fragments.get(fragmentNo) != null) {
			mViewPager.setCurrentItem(fragmentNo);
			MsgTools.sendRefreshListData(fragmentNo);
		}

		switch (fragmentNo) {
		case 0:
			mTvTitle.setText(STR_MAINPAGE);
			break;
		case 1:
			mTvTitle.setText(STR_MYBID);
			break;
		case 2:
			mTvTitle.setText(STR_MYCARPLAN);
			break;
		case 3:
			mTvTitle.setText(STR_MYFUND);
			break;
		case 4:
			mTvTitle.setText(STR_MYSHIPTEAM);
			break;
		case 5:
			mTvTitle.setText(STR_MYMESSAGE);
			break;
		case 6:
			mTvTitle.setText(STR_MYINFO);
			break;
		case 7:
			mTvTitle.setText(STR_TOOLS);
			break;
		case 8:
			mTvTitle.setText(STR_ADDEDSERVICE);
			break;
		default:
			break;
		}
		side_drawer.showContent();
	}

	/**
	 * 显示主界面侧边菜单
	 */
	public void showMainMenu() {
		side_drawer.showMenu();
	}

	/**
	 * 获取位置信息的监听事件
	 */
	private LocationManager mLocationManager;
	private LocationListener mLocationListener;

	/**
	 * These four callbacks come from the platform listener type; they stay empty because location
	 * work is done in the AMap callback and in the separate listener built in `getGeoPosition`.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Log tag is the full class name, e.g. com.talsatix.ui.MainActivity.
	 */
	String TAG = getClass().getName();

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Log.e(TAG, "" + amapLocation.getAddress());
	}

	/**
	 * 页面改变的监听事件，即页面左右滑动的结束事件
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			Log.e("mViewPager", DataTools.getMethodName() + "position: "
					+ position + " mViewPager:" + mViewPager.toString());
			// Sets the pager to the page just selected, so the index stays where the user landed.
			mViewPager.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	private void startHbTask() {
		mHbRunnable = new Runnable() {

			@Override
			public void run() {
				// The runnable re-posts itself every 10 s only while the user is logged in; once
				// logged out it stops and must be posted again to resume.
				if (mAppContext.isLogin()) {
					sendHb2Server();
					mHbHandler.postDelayed(this, 10 * 1000);
				}
			}
		};
		mHbHandler.postDelayed(mHbRunnable, 10 * 1000);
	}

	private void startHbService() {
		Intent intent = new Intent(MainActivity.this, HbService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startService(intent);
	}

	private void startCrashReport() {
		// 上传文件
		if (AppContext.getApp().isNetworkConnected()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					FileHelper.cashCrashFile2Svr();
				}
			}).start();
		}
	}

	private void sendHb2Server() {
		// Heartbeat POST carries the form field from=app and the cookie from `ApiClient`, so the
		// server can tie it to the session.
		String strUrl = "https://portal.example/user/checklogin";
		RequestBody formBody = new FormEncodingBuilder().add("from", "app")
				.build();
		Request request = new Request.Builder().url(strUrl).post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();
		try {
			OkHttpUtil.enqueue(false, request, new Callback() {

				@Override
				public void onFailure(Request failedRequest, IOException e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// Closing the body returns the connection, since the response content is not
					// read.
					response.body().close();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取地理位置
	 */
	private void getGeoPosition() {
		// With GPS enabled, only GPS's last known fix is read and no updates are requested.
		// Otherwise the network's last fix is used. If there is none and the network provider is
		// on, updates are requested every 1000 ms with no minimum distance.
		mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// 判断Gps是否可用
		if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Location location = mLocationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				AppContext.getApp().setLntLng(location.getLatitude(),
						location.getLongitude());
			}
		} else {
			mLocationListener = new LocationListener() {
				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onLocationChanged(Location location) {
					if (location != null) {
						AppContext.getApp().setLntLng(location.getLatitude(),
								location.getLongitude());
						// One-shot: the listener removes itself after the first non-null fix, so
						// the latitude and longitude in `AppContext` are written once.
						mLocationManager.removeUpdates(mLocationListener);
					}
				}
			};
			Location location = mLocationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				AppContext.getApp().setLntLng(location.getLatitude(),
						location.getLongitude());
			} else if (mLocationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				mLocationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1000, 0,
						mLocationListener);
			}
		}

	}

	/**
	 * 消息总线的事件响应函数
	 * 
	 * @param eventBusMsgEvent
	 *            消息信息
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		// Events from the bus arrive on the main thread; only the message type is read.
		eventBusMsgEvent.getMsgType();
	}

	/**
	 * 门户启动页信息
	 */
	private AdInfoEntity mStartupPicInfo = null;

	/**
	 * Fetches startup-image info off the main thread, then starts the image download on the main
	 * thread. `onPostExecute` reads `mStartupPicInfo` only after `doInBackground` has set it.
	 */
	class GetStartupPicTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... _url) {
			Boolean bResult;
			try {
				loadStartupPicData();
				bResult = true;
			} catch (Exception e) {
				e.printStackTrace();
				// `loadStartupPicData` catches its own exceptions, so a failed fetch usually
				// leaves `mStartupPicInfo` null rather than reaching this branch.
				bResult = false;
			}

			return bResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Null when the server answered with a non-200 status, a code other than "0" or
				// invalid JSON, in which case nothing is downloaded.
				if (mStartupPicInfo != null) {
					DlFileManager.getInstance().startDownloadFile(mHbHandler,
							0, 0, mStartupPicInfo.getPic_url(),
							FileHelper.getStartupPhotoPath());
				}
			}
		}
	}

	private void loadStartupPicData() {
		// The `t` parameter is the current epoch time in seconds, so the URL changes from one
		// second to the next.
		String strUrl = "https://portal.example/data/startup.json?t="
				+ System.currentTimeMillis() / 1000;

		Request request = new Request.Builder().url(strUrl).build();
		String strResult;
		try {
			Response response = OkHttpUtil.execute(false, request);
			if (response != null && response.code() == 200) {
				strResult = response.body().string();

				JSONObject allresult;
				try {
					allresult = new JSONObject(strResult);
					String code = allresult.getString("code");
					// Only code "0" counts as success; then the "data" string is parsed by Gson
					// into `AdInfoEntity`, whose picture URL feeds the download.
					if (code != null && code.equals("0")) {
						String strData = allresult.getString("data");
						Gson gson = new Gson();
						mStartupPicInfo = gson.fromJson(strData,
								new TypeToken<AdInfoEntity>() {
								}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (response != null) {
				// A non-200 response has its body closed without reading it, so the connection is
				// released.
				response.body().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
