/*
 * Shows a startup screen that fades in over two seconds, optionally with a locally stored startup
 * picture, then opens MainActivity once at least WAIT_PERIOD_MS have passed since mCurMs was set.
 * When the network is connected and update checking is on, the animation end does nothing and the
 * jump waits for an EventBus message of type 9 instead. Both paths compare the elapsed time with
 * mCurMs and either redirect at once or schedule a WaitTimerTask on mTimer for the rest. onDestroy
 * unregisters from EventBus and cancels the timer.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.MidaVel.UpdateManager;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.tool.FileHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */
public class Welcome extends Activity {

	View view;
	private AlphaAnimation start_anima;
	
	/**
	 * Start of the waiting period, set at the end of onCreate; zero before that.
	 */
	private long mCurMs = 0;
	private Timer mTimer = new Timer();
	/**
	 * Minimum time, in ms from mCurMs, before MainActivity is opened.
	 */
	private static final long WAIT_PERIOD_MS = 3000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		view = View.inflate(this, R.layout.welcome, null); 
		setContentView(view);
		
		initView(view);
		initData();
		
		initEventBus();
		mCurMs = System.currentTimeMillis();	
		
		//检查版本
		if (AppContext.getApp().isNetworkConnected() && AppContext.getApp().isCheckUp()) {
			//如果有新版本，则不进行后续处理
			UpdateManager.getUpdateManager().checkAppUpdate(this, false);
		}		
	}

	
	/**
	 * 数据初始化
	 */
	private void initData() {
		start_anima = new AlphaAnimation(0.3f , 1.0f);
		start_anima.setDuration(2000);
		view.startAnimation(start_anima);
		
		start_anima.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {	
				//正在检查版本时由事件消息负责跳转
				if (AppContext.getApp().isNetworkConnected() && AppContext.getApp().isCheckUp()) {
					return ;
				}
				long curMs = System.currentTimeMillis();
				// Example: the animation ends 2100 ms after mCurMs, so 2100 < 3000 and the task is
				// scheduled 900 ms later.
				if (curMs - mCurMs >= WAIT_PERIOD_MS) {
					redirectTo();
				} else {				
					mTimer.schedule(new WaitTimerTask(), WAIT_PERIOD_MS - (curMs - mCurMs));
				}
			}
		});
	}
	private void initView(View view) {
		ImageView ivStartup = (ImageView)view.findViewById(R.id.ivStartup);
		File startPicFile = new File(FileHelper.getStartupPhotoPath());
		// If the view or the file is missing, the layout's own image stays.
		if (ivStartup != null && startPicFile.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();  
			// A sample size of 2 decodes at half width and half height, a quarter of the pixels.
			options.inSampleSize = 2;  
			Bitmap bm = BitmapFactory.decodeFile(FileHelper.getStartupPhotoPath(), options);
			ivStartup.setImageBitmap(bm);  
		}
	}

	
	 private void initEventBus() {
		  //订阅事件
		  EventBus.getDefault().register(this);
	}
	 
	 @Override
	 protected void onDestroy() {
         //反注册EventBus
		 EventBus.getDefault().unregister(this);
		 // Drops any pending WaitTimerTask, so it cannot open MainActivity after this screen is
		 // destroyed.
		 mTimer.cancel();
		 super.onDestroy();	
	 }
	 
	 
	private void redirectTo() {
		//进入主界面
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		// Finishing removes the welcome screen, so Back from MainActivity does not return here.
		finish();
	}
	
	/**
	 * 事件处理
	 * @param eventBusMsgEvent
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		// Only type 9 is handled; the elapsed-time logic matches onAnimationEnd.
		switch (eventBusMsgEvent.getMsgType()) {
		case 9:  //进入主界面
			long curMs = System.currentTimeMillis();
			if (curMs - mCurMs >= WAIT_PERIOD_MS) {
				redirectTo();
			} else {				
				mTimer.schedule(new WaitTimerTask(), WAIT_PERIOD_MS - (curMs - mCurMs));
			}
			break;
		
		default:
			break;		
		}
	}
	
    class  WaitTimerTask extends TimerTask{  
        public void run() {  
        	// Runs on the Timer's own thread, not the main thread.
        	redirectTo();
        }  
    }	
}
