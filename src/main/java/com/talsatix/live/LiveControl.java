package com.talsatix.live;

import android.view.SurfaceView;

/**
 * Plain stand-in for the ship camera stream player: no video player library exists here, so no
 * stream is ever shown. The state LiveActivity reads stays 0 (idle), and startLive reports
 * through LiveCallBack that the player could not be opened (10001).
 */
public class LiveControl {

	private LiveCallBack mLiveCallBack;

	public void setLiveCallBack(LiveCallBack liveCallBack) {
		mLiveCallBack = liveCallBack;
	}

	public void setLiveParams(String url) {
	}

	public int getLiveState() {
		return 0;
	}

	/** 没有播放库，回调开启失败 */
	public void startLive(SurfaceView surfaceView) {
		mLiveCallBack.onMessageCallback(10001);
	}

	public void stop() {
	}
}
