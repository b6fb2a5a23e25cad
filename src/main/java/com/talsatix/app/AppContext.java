/*
 * Holds process-wide state: the single instance published through getApp, the login flag and user,
 * the main activity reference and the last location. onCreate registers the instance on EventBus,
 * so a logout message resets the user and clears ApiClient's cookie. onCreate also installs a
 * crash handler that writes each uncaught exception to a log file before passing it on to the
 * handler that was installed earlier. The update-check setting is kept in SharedPreferences.
 */
package com.talsatix.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.MidaVel.ApiClient;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.tool.FileHelper;
import com.talsatix.ui.MainActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 全局应用程序类：登录状态、当前用户、配置
 */
public class AppContext extends Application {

	private static final String PREF_CONFIG = "config";
	private static final String KEY_CHECKUP = "checkup";

	private static AppContext app;

	private boolean mLogin = false;
	private String mUin = "";
	private String mUName = "";
	private MainActivity mMainActivity;
	private double mLat;
	private double mLng;

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set first, so code that calls getApp, such as FileHelper's directory lookup
		// inside the crash handler, finds the instance.
		app = this;
		EventBus.getDefault().register(this);
		// The earlier default handler is captured so it still runs after the log is written.
		final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				saveCrash(ex);
				if (before != null) {
					before.uncaughtException(thread, ex);
				}
			}
		});
	}

	/**
	 * 崩溃日志：时间和异常堆栈存入崩溃目录，MainActivity下次启动时上传
	 */
	private void saveCrash(Throwable ex) {
		StringWriter sw = new StringWriter();
		// Each log starts with a local timestamp line followed by the stack trace. The file name
		// uses milliseconds, for example crash_12345.log.
		sw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + "\n");
		ex.printStackTrace(new PrintWriter(sw));
		try (FileWriter w = new FileWriter(new File(FileHelper.getCrashPath(), "crash_" + System.currentTimeMillis() + ".log"))) {
			w.write(sw.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static AppContext getApp() {
		return app;
	}

	public boolean isLogin() {
		return mLogin;
	}

	/**
	 * 设置登录状态及当前用户
	 */
	public void setLogin(boolean login, String uin, String uName) {
		// Nothing is validated; logging out passes empty strings, as the event handler below does.
		mLogin = login;
		mUin = uin;
		mUName = uName;
	}

	public String getUin() {
		return mUin;
	}

	public String getUName() {
		return mUName;
	}

	public MainActivity getMainActivity() {
		return mMainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		mMainActivity = mainActivity;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as disconnected. A connection that is still
		// being set up counts as connected.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * 是否启动检查更新
	 */
	public boolean isCheckUp() {
		// A missing key reads as true, so the check runs until the setting is turned off.
		return getSharedPreferences(PREF_CONFIG, MODE_PRIVATE).getBoolean(KEY_CHECKUP, true);
	}

	public void setConfigCheckUp(boolean b) {
		// apply writes in the background, but isCheckUp sees the new value at once.
		getSharedPreferences(PREF_CONFIG, MODE_PRIVATE).edit().putBoolean(KEY_CHECKUP, b).apply();
	}

	public void setLntLng(double lat, double lng) {
		mLat = lat;
		mLng = lng;
	}

	/**
	 * 注销消息：清除登录状态和会话Cookie
	 */
	public void onEventMainThread(EventBusMsgEntity eventBusMsgEvent) {
		// The object is judged by its string form, so anything other than 'true' (in any case)
		// counts as logout. For example, Boolean.FALSE, 'no' and null (which becomes 'null') all
		// log out; only 'true' is ignored.
		if (eventBusMsgEvent.getMsgType() == EventBusMsgEntity.MSGTYPE_LOGIN_STATUS
				&& !Boolean.parseBoolean(String.valueOf(eventBusMsgEvent.getMsgObj()))) {
			setLogin(false, "", "");
			ApiClient.cleanCookie();
		}
	}
}
