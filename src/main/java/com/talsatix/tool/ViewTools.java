/*
 * Opens a media address after FileHelper.getAbsoluteUrl converts it. Photos go to
 * ImageShowActivity as a one-item list starting at index 0; videos go to any app handling
 * ACTION_VIEW for video/mp4.
 */
package com.talsatix.tool;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talsatix.ui.ImageShowActivity;
import com.util.UIUtil;

import java.util.ArrayList;

/**
 * 查看网络图片和视频
 */
public class ViewTools {

	public static void showNetPhoto(Activity activity, String url) {
		ArrayList<String> lstPhoto = new ArrayList<String>();
		lstPhoto.add(FileHelper.getAbsoluteUrl(url));
		Intent intent = new Intent(activity, ImageShowActivity.class);
		intent.putStringArrayListExtra("photos", lstPhoto);
		intent.putExtra("currentitem", 0);
		activity.startActivity(intent);
	}

	public static void showNetVideo(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(FileHelper.getAbsoluteUrl(url)), "video/mp4");
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// startActivity throws when no app can play the video, so a toast is shown instead of
			// crashing.
			UIUtil.showToast(activity, "没有可以播放视频的应用");
		}
	}
}
