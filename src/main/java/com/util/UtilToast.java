/*
 * Passes toast requests on to UIUtil.showToast unchanged.
 */
package com.util;

import android.app.Activity;

public class UtilToast {
	public static void showToast(Activity activity, String msg) {
		UIUtil.showToast(activity, msg);
	}
}
