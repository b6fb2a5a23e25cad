/*
 * Shows one ship's live video and its last reported position on a Baidu map. onCreate initialises
 * the map SDK, injects views, reads the intent extras, sets the initial visibility, creates a
 * LiveControl with this activity as its callback, and starts an async POST for the ship position.
 * Video start runs LiveControl on a new thread. LiveControl's status codes arrive through
 * onMessageCallback and are posted to mMessageHandler, so the view changes run on the main thread.
 * The position result comes back on an OkHttp thread and goes to mHandler, which draws a rotated
 * marker or shows an error toast. mDestroyed stops that handler from acting after destruction.
 */
package com.talsatix.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.ShipPositionEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;
import com.util.UtilToast;

import java.io.IOException;

/**
 * <p>
 * 功能说明：视频直播
 * </p>
 */
public class LiveActivity extends Activity implements SurfaceHolder.Callback, LiveCallBack {

    private static final String TAG = "LiveActivity";

    private boolean mIsAudioOpen;
    private String mMagUrl;
    private LiveControl mLiveControl;
    private long mStreamRate;

    @ViewInject(R.id.bmapView)
    private MapView mMapView;
    @ViewInject(R.id.ivNoVideoDev)
    private ImageView mIvNoVideoDev;
    /**
     * Read from the "mHaveVideoDev" extra; it decides whether the video surface or the no-device
     * image is shown.
     */
    private boolean mHaveVideoDev = false;
    @ViewInject(R.id.surfaceView)
    private SurfaceView mSurfaceView;
    @ViewInject(R.id.liveStartBtn)
    private ImageView mStartBtn;
    @ViewInject(R.id.liveStopBtn)
    private ImageView mStopBtn;
    @ViewInject(R.id.liveProgressBar)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.rlVideoBtn)
    private RelativeLayout mRlVideoBtn;
    @ViewInject(R.id.rlSurfaceViewLayout)
    private RelativeLayout mRlSurfaceViewLayout;
    /**
     * When false, the start button only shows a toast and never starts the stream.
     */
    private boolean mCanViewVideo = false;
    /**
     * These keep their empty defaults when the matching extra is absent, so the title and the mmsi
     * form field have a value.
     */
    private String mShipName = "";
    private String mShipMMSI = "";
    private BaiduMap mBaiduMap;

    private static final int MSGWHAT_GET_SHIP_POSITION_SUCCESS = 1;
    private static final int MSGWHAT_GET_SHIP_POSITION_FAIL = 2;
    /**
     * Equals 3, distinct from FAIL (2). ERR marks network or exception failures, FAIL marks a bad
     * status or bad data, and mHandler shows the same toast for both.
     */
    private static final int MSGWHAT_GET_SHIP_POSITION_ERR = MSGWHAT_GET_SHIP_POSITION_FAIL + 1;
    /**
     * Set true by status 10002 and false by 10001 and 10006; surface taps hide the control bar
     * only while this is true.
     */
    private boolean mVideoPlaying = false;
    /**
     * OkHttp callbacks can still post after onDestroy, so mHandler checks this flag and drops late
     * messages.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 使用百度地图SDK之前，初始化 context信息，传入ApplicationContext
         * 注意：该方法要在setContentView方法之前实现
         */
        SDKInitializer.initialize(this.getApplicationContext());

        setContentView(R.layout.activity_live);
        // Fills the @ViewInject fields and binds the @OnClick methods; it must come before
        // initView, which uses those fields.
        ViewUtils.inject(this);
        // Must run before initView, which reads mShipName for the title and mHaveVideoDev for the
        // layout.
        initData();
        initView();
        init();
        // Runs last because it needs mShipMMSI from initData, and its result is drawn on
        // mBaiduMap, which initView sets.
        loadShipPosiData();
    }

    private void initData() {
        Intent it = getIntent();
        mMagUrl = it.getStringExtra("magUrl");
        mHaveVideoDev = it.getBooleanExtra("mHaveVideoDev", false);
        mCanViewVideo = it.getBooleanExtra("mCanViewVideo", false);
        // The hasExtra checks keep the empty-string defaults when the extra is missing.
        if (it.hasExtra("shipname")) {
            mShipName = it.getStringExtra("shipname");
        }
        if (it.hasExtra("shipmmsi")) {
            mShipMMSI = it.getStringExtra("shipmmsi");
        }
    }

    private void init() {
        mLiveControl = new LiveControl();
        mLiveControl.setLiveCallBack(LiveActivity.this);
    }

    private void initView() {
        // For example, the name "A" gives "A 实时视频"; an empty name leaves only " 实时视频".
        mTitle.setText(mShipName + " 实时视频");
        // Idle state: start shown, stop and progress hidden. The status codes 10001, 10002 and
        // 10006 switch between these same three views.
        mStartBtn.setVisibility(View.VISIBLE);
        mStopBtn.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        if (mHaveVideoDev) {
            mIvNoVideoDev.setVisibility(View.GONE);
            mRlSurfaceViewLayout.setVisibility(View.VISIBLE);
        } else {
            mIvNoVideoDev.setVisibility(View.VISIBLE);
            mRlSurfaceViewLayout.setVisibility(View.GONE);
        }
        // Registering here is what lets surfaceDestroyed stop the stream when the surface goes
        // away.
        mSurfaceView.getHolder().addCallback(this);
        mBaiduMap = mMapView.getMap();
        // Initial zoom level 9; setMapCenter keeps the same level when it recentres.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(9.0f);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set before the handler is cleared, so a message posted after this line is also ignored.
        mDestroyed = true;
        // The null token removes every pending message and runnable of mHandler only;
        // mMessageHandler is not cleared here.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mMapView.onDestroy();
    }

    @OnClick(R.id.llHeaderBack)
    private void backOnClick(View v) {
        exitLiving();
    }
    
    @OnClick(R.id.liveStartBtn)
    private void liveStartBtnOnClick(View v) {
        startBtnOnClick();
    }

    @OnClick(R.id.liveStopBtn)
    private void liveStopBtnOnClick(View v) {
        stopBtnOnClick();
    }

    @OnClick(R.id.surfaceView)
    private void surfaceViewOnClick(View v) {
        //播放过程中视频控制条自动隐藏，点击surfaceView时打开
        //点击开始按钮后控制条自动隐藏，点击surfaceView时打开
        if (mRlVideoBtn.getVisibility() == View.GONE) {
            mRlVideoBtn.setVisibility(View.VISIBLE);
        } else {
            if (mVideoPlaying) {
                mRlVideoBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back runs exitLiving. The method returns false for every key and never calls the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLiving();
        }
        return false;
    }
    
    private void startBtnOnClick() {
        if (!mCanViewVideo) {
            UIUtil.showToast(LiveActivity.this, "未在承运期间禁止查看实时视频");
        } else {
            // Both buttons hide and the progress bar shows until status 10001, 10002 or 10006
            // restores a button.
            mStartBtn.setVisibility(View.GONE);
            mStopBtn.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);

            // A new thread is started for each tap, so the LiveControl calls never run on the UI
            // thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Parameters are set on every start, so a restart uses the current mMagUrl.
                    mLiveControl.setLiveParams(mMagUrl);
                    // 正在直播时先停止，再从初始状态重新开始
                    if (2 == mLiveControl.getLiveState()) {
                        mLiveControl.stop();
                    }
                    // startLive runs only when the state is 0 after the optional stop; in any
                    // other state nothing starts and the progress bar stays visible.
                    if (mLiveControl.getLiveState() == 0) {
                        mLiveControl.startLive(mSurfaceView);
                    }
                }

            }.start();

        }
    }
    
    private void stopBtnOnClick() {
        if (mLiveControl != null) {
            mLiveControl.stop();
        }
        // The UI resets immediately, without waiting for status 10003.
        mStartBtn.setVisibility(View.VISIBLE);
        mStopBtn.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Playback renders into this surface, so the stream is stopped once the surface is gone.
        if (mLiveControl != null) {
            mLiveControl.stop();
        }
    }

    @Override
    public void onMessageCallback(int messageID) {
        // mMessageHandler is created as a field while the activity is constructed on the main
        // thread, so routing each status through it keeps view changes on the main thread.
        sendMessageCase(messageID);
    }

    public long getStreamRate() {
        return mStreamRate;
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // The status code travels in arg1, not what. Codes not listed here are ignored.
            switch (msg.arg1) {

            case 10000: {
                UtilToast.showToast(LiveActivity.this, "启动取流成功");

                break;
            }

            case 10001: {
                UtilToast.showToast(LiveActivity.this, "开启播放库失败");
                mVideoPlaying = false;
                mRlVideoBtn.setVisibility(View.VISIBLE);
                // These views are guarded by a null check on mProgressBar alone.
                if (mProgressBar != null) {
                    mStartBtn.setVisibility(View.VISIBLE);
                    mStopBtn.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                }
                break;
            }

            case 10002: {
                UtilToast.showToast(LiveActivity.this, "播放成功");
                mVideoPlaying = true;
                mRlVideoBtn.setVisibility(View.GONE);
                if (mProgressBar != null) {
                    mStartBtn.setVisibility(View.GONE);
                    mStopBtn.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
                break;

            }

            case 10003: {
                UtilToast.showToast(LiveActivity.this, "停止成功");
                break;
            }

            case 10006: {
                UtilToast.showToast(LiveActivity.this, "船上设备未开启，暂时无法观看");
                mVideoPlaying = false;
                mRlVideoBtn.setVisibility(View.VISIBLE);
                if (mProgressBar != null) {
                    mStartBtn.setVisibility(View.VISIBLE);
                    mStopBtn.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                }
                // Besides the idle-state reset, 10006 also stops the controller.
                if (mLiveControl != null) {
                    mLiveControl.stop();
                }
                break;
            }

            case 10008: {
                UtilToast.showToast(LiveActivity.this, "SD卡不可用");
                break;
            }

            case 10009: {
                UtilToast.showToast(LiveActivity.this, "SD卡空间不足");
                break;
            }

            case 10007: {
                UtilToast.showToast(LiveActivity.this, "获取OSD时间失败");
                break;
            }
            default:
                break;
            }
        }
    }

    /** 处理直播回调消息 */
    private Handler mMessageHandler = new MyHandler();

    private void sendMessageCase(int messageID) {
        if (mMessageHandler != null) {
            // Message.obtain reuses a message from the global pool instead of allocating one.
            Message msg = Message.obtain();
            msg.arg1 = messageID;
            mMessageHandler.sendMessage(msg);
        }
    }

    private void exitLiving() {
        // After finish() isFinishing returns true, so later back presses skip the stop. The check
        // is repeated after stop() before the result is set.
        if (!isFinishing()) {
            // mLiveControl is always set here, because init runs in onCreate.
            mLiveControl.stop();
            if (!isFinishing()) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void drawShipIconOnMap(ShipPositionEntity shipPosition) {
        LatLng latLng = new LatLng(shipPosition.getLat(), shipPosition.getLng());
        setMapCenter(latLng);
        // A true_head of 360 or more is replaced by cog. For example, true_head 400 with cog 87.5
        // gives 87.5, while true_head 90 stays 90.
        double degree = shipPosition.getTrue_head();
        if (shipPosition.getTrue_head() >= 360) {
            degree = shipPosition.getCog();
        }
        // addIcon2Map centres the icon on the point with anchor (0.5, 0.5) and rotates it by
        // -degree, e.g. degree 90 gives rotate(-90). Earlier markers are not removed.
        addIcon2Map(latLng.latitude, latLng.longitude, degree,
                R.drawable.wr_icon_shiparraw);
    }

    /**
     * 将地图中心移动到指定位置
     * 
     * @param centerLatLng
     */
    private void setMapCenter(LatLng centerLatLng) {
        // Recentres at zoom 9, the same level set in initView.
        MapStatus mMapStatus = new MapStatus.Builder().target(centerLatLng)
                .zoom(9.0f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * <p>
     * 功能说明：添加船舶图标到地图上
     * </p>
     */
    private void addIcon2Map(double lat, double lng, double degree, int resId) {
        // 定义Maker坐标点
        LatLng point = new LatLng(lat, lng);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().anchor(0.5f, 0.5f)
                .position(point).rotate(0 - (float) degree).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * Created on the main thread during construction, so the map and toast calls run there even
     * though the results come from OkHttp threads.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mDestroyed) {
                return;
            }
            // The progress dialog from loadShipPosiData is dismissed for success and failure
            // alike.
            BaseTools.dissmissProgressDialog();
            switch (msg.what) {
            case MSGWHAT_GET_SHIP_POSITION_SUCCESS:
                // obj holds a ShipPositionEntity only for SUCCESS; for the other two codes it
                // holds the error text.
                ShipPositionEntity shipPosition = (ShipPositionEntity) msg.obj;
                drawShipIconOnMap(shipPosition);
                break;
            case MSGWHAT_GET_SHIP_POSITION_FAIL:
            case MSGWHAT_GET_SHIP_POSITION_ERR:
                UIUtil.showToast(LiveActivity.this, "获取船舶位置数据失败！\n"
                        + msg.obj);
                break;
            }
        }
    };

    /** 读取船舶位置数据，并且显示在地图上 */
    private void loadShipPosiData() {
        // Stays visible until mHandler handles the first result message.
        BaseTools.showProgressDialog(this, "正在船舶位置数据...");
        String strUrl = "http://interface.fleet.example/Web/info.ashx";
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // The mmsi is sent as a form field; it is empty if the intent had no "shipmmsi" extra.
        builder.add("mmsi", mShipMMSI);
        RequestBody formBody = builder.build();
        Request request = new Request.Builder().url(strUrl).post(formBody)
                .addHeader("Connection", "close").build();
        try {
            // isLongTime false gives a 10 s connect timeout and a cancel after 10 s; a timed-out
            // or cancelled call ends up in onFailure.
            OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    // Runs on an OkHttp thread, so the result is passed to mHandler instead of
                    // touching views.
                    Message msg = new Message();
                    msg.what = MSGWHAT_GET_SHIP_POSITION_ERR;
                    msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
                    mHandler.sendMessage(msg);
                    LogUtils.e("请检查网络连接！\n" + e.getMessage());
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Only status 200 counts as success; any other code, even another 2xx, takes
                    // the FAIL branch.
                    if (response.code() == 200) {
                        // string() reads the whole body and closes it, so this branch does not
                        // close it again.
                        String strData = response.body().string();
                        Message msg = new Message();
                         Gson gson = new Gson();
                         ShipPositionEntity shipPosition = null;
                         try {
                             // A JsonParseException is logged and leaves shipPosition null, and
                             // Gson also returns null for an empty body; both cases fall to FAIL
                             // below.
                             shipPosition = (ShipPositionEntity) gson.fromJson(strData, new TypeToken<ShipPositionEntity>() {
                             }.getType());
                         } catch (JsonParseException e) {
                             LogUtils.e(e.getMessage());
                         }
                        // A null parse result or a negative recv_time (no position) is reported as FAIL,
                        // with the raw body in the text.
                        if (shipPosition != null && shipPosition.getRecv_time() >= 0) {
                            msg.what = MSGWHAT_GET_SHIP_POSITION_SUCCESS;
                            msg.obj = shipPosition;
                        } else {
                            msg.what = MSGWHAT_GET_SHIP_POSITION_FAIL;
                            msg.obj = "船位数据错误[" + strData + "]";
                        }
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSGWHAT_GET_SHIP_POSITION_FAIL;
                        msg.obj = response.message();
                        // The body is closed unread to release the connection before the failure
                        // is reported.
                        response.body().close();
                        mHandler.sendMessage(msg);
                    }
                }
            });

        } catch (Exception e) {
            // Catches only what OkHttpUtil.enqueue throws synchronously, since the request is
            // built before the try. A null exception message shows as "null" in the toast.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = MSGWHAT_GET_SHIP_POSITION_ERR;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
        }
    }

}
