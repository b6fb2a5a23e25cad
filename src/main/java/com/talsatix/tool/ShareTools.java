/*
 * Builds explicit ACTION_SEND intents aimed at one given component, either for an image (by file
 * path or Uri) or for plain text, and checks whether a package is installed. Every builder goes
 * through shareIntent, which sets the action, component and MIME type, and then adds the payload
 * as an extra; the caller starts the returned intent.
 */
package com.talsatix.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 分享工具类
 */
public class ShareTools {

	/** 是否安装了指定包名的应用 */
	public static boolean checkInstallation(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, so that exception
			// is the "not installed" answer; flags 0 ask for no extra details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static Intent getImageShareIntent(ComponentName component, String imagePath) {
		return getImageShareIntent(component, Uri.fromFile(new File(imagePath)));
	}

	public static Intent getImageShareIntent(ComponentName component, Uri imageUri) {
		return shareIntent(component, "image/*").putExtra(Intent.EXTRA_STREAM, imageUri);
	}

	public static Intent getTextShareIntent(ComponentName component, String text) {
		return shareIntent(component, "text/plain").putExtra(Intent.EXTRA_TEXT, text);
	}

	private static Intent shareIntent(ComponentName component, String type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(component);
		intent.setType(type);
		return intent;
	}
}
