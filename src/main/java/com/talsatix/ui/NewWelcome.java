/*
 * Runs the splash screen. initView starts two-second entrance animations for the company logo,
 * name and info block, plus an endlessly spinning music icon and a GIF, and onCreate may start an
 * update check. When the info block's slide ends, switchNext fades the whole layout in over one
 * second. It then opens MainActivity directly if there is no network or update checking is off;
 * otherwise it waits for an EventBus message of type 9, delivered to onEventMainThread. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MidaVel.UpdateManager;
import com.ant.liao.GifView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.EventBusMsgEntity;

import de.greenrobot.event.EventBus;

public class NewWelcome extends Activity {

	// 音乐
	@ViewInject(R.id.gvMusic)
	private GifView mGvMusic;
	@ViewInject(R.id.rlLtdInfo)
	private RelativeLayout mRlLtdInfo;
	@ViewInject(R.id.ivLtdLogo)
	private ImageView mIvLtdLogo;
	@ViewInject(R.id.tvLtdName)
	private TextView mTvLtdName;
	@ViewInject(R.id.ivMusic)
	private ImageView mIvMusic;

	private AlphaAnimation start_anima;
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated root is kept so switchNext can fade in the whole screen.
		view = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(view);
		ViewUtils.inject(this);

		initData();
		initView();
		initEventBus();

		// 自动检查更新检查下
		if (AppContext.getApp().isCheckUp()) {
			UpdateManager.getUpdateManager()
					.checkAppUpdate(NewWelcome.this, false);
		}

	}

	private void initData() {
	}

	private void initView() {
		// 音乐
		mGvMusic.setGifImageType(GifView.GifImageType.COVER);
		mGvMusic.setGifImage(R.raw.music);

		// 公司Logo初始动画
		ScaleAnimation ltdLogoScaleAni = new ScaleAnimation(0.0f, 1f, 0.0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ltdLogoScaleAni.setDuration(2000);
		mIvLtdLogo.setAnimation(ltdLogoScaleAni);
		// 公司名字初始动画
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation ltdNameScaleAni = new ScaleAnimation(0.0f, 1f, 0.0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ltdNameScaleAni.setDuration(2000);
		// This constructor takes pixel deltas, so the name moves from 1 px to 0.5 px on both axes
		// while the set also scales it from nothing to full size.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				1f, 0.5f, 1f, 0.5f);
		translateAnimation.setDuration(2000);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(ltdNameScaleAni);
		mTvLtdName.setAnimation(animationSet);
		// 把信息显示区域动画
		TranslateAnimation ltdInfoTransAni = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 300.0f, Animation.ABSOLUTE, 0.0f);
		ltdInfoTransAni.setDuration(2000);
		mRlLtdInfo.setAnimation(ltdInfoTransAni);

		// 旋转播放
		RotateAnimation musicRotateAni = new RotateAnimation(0.0f, 359.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// A linear interpolator with infinite repeats and a 1000 ms duration gives one steady turn
		// per second.
		LinearInterpolator lin = new LinearInterpolator();
		musicRotateAni.setInterpolator(lin);
		musicRotateAni.setDuration(1000);
		musicRotateAni.setRepeatCount(RotateAnimation.INFINITE);
		mIvMusic.setAnimation(musicRotateAni);

		// *************************动画结束做事情*****************************
		ltdInfoTransAni.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				switchNext();
			}
		});

		// *************************动画区域开始动画****************************
		ltdLogoScaleAni.startNow();
		animationSet.startNow();
		ltdInfoTransAni.startNow();
		musicRotateAni.startNow();
		mGvMusic.showAnimation();
	}

	private void initEventBus() {
		EventBus.getDefault().register(this);
	}

	private void switchNext() {
		/* 渐变展示闪屏开始 */
		start_anima = new AlphaAnimation(0.3f, 1.0f);
		start_anima.setDuration(1000);// 设置动画显示时间
		// A fade from 0.3 to 1.0 alpha over 1000 ms, applied to the root view.
		view.startAnimation(start_anima);
		start_anima.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 无网络或不检查更新时直接跳转, 否则等待更新检查的事件
				if (!AppContext.getApp().isNetworkConnected()
						|| !AppContext.getApp().isCheckUp()) {
					redirectTo();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 跳转到主页面
	private void redirectTo() {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		// finish removes the splash screen, so pressing back in MainActivity does not return here.
		finish();
	}

	/**
	 * Once registered, EventBus calls this on the main thread for each posted EventBusMsgEntity,
	 * and only type 9 leads to the main screen.
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		switch (eventBusMsgEvent.getMsgType()) {
		case 9:
			redirectTo();
			break;
		default:
			break;
		}
	}
}
