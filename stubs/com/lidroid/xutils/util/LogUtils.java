// Stand-in for xUtils 2 LogUtils: small working replacement, written from this app's callers.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg) {
		Log.e("LogUtils", msg);
	}
}
