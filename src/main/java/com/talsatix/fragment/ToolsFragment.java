/*
 * Shows a tools screen of six tappable tiles, each opening another screen. onCreateView inflates
 * the layout, then initView finds the tiles and registers this fragment as their shared click
 * listener. onClick picks the target by the tapped view's id: five tiles start AdActionActivity
 * with a web address and a title, and one starts ShipVideoActivity. Every Intent uses the
 * MainActivity held in a static field, which the constructors and newInstance set.
 */
package com.talsatix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.ui.AdActionActivity;
import com.talsatix.ui.MainActivity;
import com.talsatix.ui.ShipVideoActivity;
import com.talsatix.view.MyFragment;

/**
 * Lint normally flags fragments that declare a non-default constructor; this annotation silences
 * that warning.
 */
@SuppressLint("ValidFragment")
public class ToolsFragment extends MyFragment implements  View.OnClickListener {
	private final String  STR_TAG = getClass().getName();
	
	
		/**
		 * Static, so all instances share it, and the most recent construction or newInstance call
		 * overwrites it.
		 */
		private static MainActivity mMainActivity = null;
		
		private RelativeLayout mRlShipStatus,
							   mRlShipVideo,
							   mRlGzxx,
							   mRlCjsw,
							   mRlHdgg,
							   mRlCxb;
		


		private View mView = null;


		public ToolsFragment(MainActivity activity) {
			mMainActivity = activity;
			// Retaining the instance keeps this object and its fields across configuration changes
			// such as rotation.
			setRetainInstance(true);
		}
		
		public ToolsFragment() {
			// This no-argument path takes the activity from the application object instead of from
			// a caller.
			this(AppContext.getApp().getMainActivity());
		}

		public  final static Fragment newInstance(String key,MainActivity activity) {
			mMainActivity = activity;
			Fragment fragment = new ToolsFragment(activity);
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
			fragment.setArguments(bundle);
			
			return fragment;
		}


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			mView = inflater.inflate( R.layout.fragment_tools,  null);
			initData();
			// Must run after inflation, because it looks the tiles up inside mView.
			initView();

			return mView;
		}
	
		private void initData() {
		
		} 

		private void initView() {
			
			mRlShipStatus = (RelativeLayout) mView.findViewById(R.id.rlShipStatus);
			mRlShipVideo = (RelativeLayout) mView.findViewById(R.id.rlShipVideo);
			mRlGzxx = (RelativeLayout) mView.findViewById(R.id.rlGzxx);
			mRlCjsw = (RelativeLayout) mView.findViewById(R.id.rlCjsw);
			mRlHdgg = (RelativeLayout) mView.findViewById(R.id.rlHdgg);
			mRlCxb = (RelativeLayout) mView.findViewById(R.id.rlCxb);
			
			// All six tiles use this fragment as their listener, so onClick tells them apart by
			// view id.
			mRlShipStatus.setOnClickListener(this);
			mRlShipVideo.setOnClickListener(this);
			mRlGzxx.setOnClickListener(this);
			mRlCjsw.setOnClickListener(this);
			mRlHdgg.setOnClickListener(this);
			mRlCxb.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.rlShipStatus:
				
				// The page address and the title shown with it travel as the extras weburl and
				// webtitle.
				intent = new Intent(mMainActivity, AdActionActivity.class);
				intent.putExtra("weburl", "http://wx.waterway-info.example/server/ship.aspx");
				intent.putExtra("webtitle", "船舶动态");
				startActivity(intent);
				break;
			//船舶视频
			case R.id.rlShipVideo:
				// This tile passes no extras.
				intent = new Intent(mMainActivity, ShipVideoActivity.class);
				startActivity(intent);
				break;
			//过闸信息
			case R.id.rlGzxx:
				intent = new Intent(mMainActivity, AdActionActivity.class);
				intent.putExtra("weburl", "http://wx.waterway-info.example/server/guozha.aspx");
				intent.putExtra("webtitle", "过闸信息");
				startActivity(intent);
				break;
			case R.id.rlCjsw://长江水文
				intent = new Intent(mMainActivity, AdActionActivity.class);
				intent.putExtra("weburl", "http://wx.waterway-info.example/water/index.aspx");
				intent.putExtra("webtitle", "长江水位");
				startActivity(intent);
				break;
			case R.id.rlHdgg://航道公告
				intent = new Intent(mMainActivity, AdActionActivity.class);
				intent.putExtra("weburl", "http://wx.waterway-info.example/server/hdtg.aspx");
				intent.putExtra("webtitle", "航道通告");
				startActivity(intent);
				break;
			case R.id.rlCxb://潮汐表
				intent = new Intent(mMainActivity, AdActionActivity.class);
				intent.putExtra("weburl", "http://wx.waterway-info.example/Tide/index.aspx");
				intent.putExtra("webtitle", "潮汐表");
				startActivity(intent);
				break;
				
			// Any id not listed above starts nothing.
			default:
				break;
			}
		}

	
	
}
