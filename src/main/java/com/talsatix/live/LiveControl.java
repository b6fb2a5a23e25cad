package com.talsatix.live;

import android.view.SurfaceView;

/**
 * Plain stand-in for the ship camera stream player: no video player library exists here, so no
 * stream is ever shown. It keeps the states LiveActivity reads (0 idle, 1 starting, 2 playing)
 * and reports through LiveCallBack that the player could not be opened (10001); stop() reports
 * 10003 only when something was playing, which never happens here.
 */
public class LiveControl {

	public static final int LIVE_INIT = 0;

	public static final int MSG_PLAYER_OPEN_FAIL = 10001;
	public static final int MSG_STOP_SUCCESS = 10003;

	private int mLiveState = LIVE_INIT;
	private String mUrl;
	private LiveCallBack mLiveCallBack;

	public void setLiveCallBack(LiveCallBack liveCallBack) {
		mLiveCallBack = liveCallBack;
	}

	public void setLiveParams(String url) {
		mUrl = url;
	}

	public int getLiveState() {
		return mLiveState;
	}

	/** 没有播放库，状态保持0并回调开启失败 */
	public void startLive(SurfaceView surfaceView) {
		callBack(MSG_PLAYER_OPEN_FAIL);
	}

	public void stop() {
		if (mLiveState != LIVE_INIT) {
			mLiveState = LIVE_INIT;
			callBack(MSG_STOP_SUCCESS);
		}
	}

	private void callBack(int messageID) {
		if (mLiveCallBack != null) {
			mLiveCallBack.onMessageCallback(messageID);
		}
	}
}
