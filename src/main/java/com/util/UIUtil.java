/*
 * Shows a short toast with the given message from an activity.
 */
package com.util;

import android.app.Activity;
import android.widget.Toast;

public class UIUtil {
	public static void showToast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
