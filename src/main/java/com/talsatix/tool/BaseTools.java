/*
 * Static UI and app-info helpers: screen width, the app's version name, a camera-permission check
 * and two dialogs. The progress dialog and the tips dialog each live in a static field. Showing
 * either one first dismisses the one already held, so at most one of each is tracked at a time.
 */
package com.talsatix.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.talsatix.app.AppContext;

public class BaseTools {
	
	private static ProgressDialog mProgDialog = null;
	private static Dialog mTipsDialog = null;
	@SuppressWarnings("deprecation")
	public static final int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public static void showProgressDialog(Context context, String strTitle)
	{
		// Dismisses any earlier progress dialog before a new one replaces it in the shared field.
		if(mProgDialog != null)
		{
			mProgDialog.dismiss();
			mProgDialog = null;
		}
		// With a null context the old dialog is still dismissed, but no new one is shown.
		if(context != null)
		{
			mProgDialog = new ProgressDialog(context);
			mProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        mProgDialog.setIndeterminate(false);
	        mProgDialog.setCanceledOnTouchOutside(false);
			// The back key can cancel the dialog but an outside touch cannot. Cancelling does not
			// clear mProgDialog, so the next show or dismiss call dismisses it again.
			mProgDialog.setCancelable(true);
			mProgDialog.setMessage(strTitle);
			mProgDialog.show();
		}
	}
	
	public static void dissmissProgressDialog()
	{
		if(mProgDialog != null)
		{
			mProgDialog.dismiss();
			mProgDialog = null;
		}
	}
	
	public static void showTipsDialog(Context context, String strTitle, String strContent)
	{
		if(mTipsDialog != null)
		{
			mTipsDialog.dismiss();
			mTipsDialog = null;
		}
		if(context != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(strTitle);
			builder.setMessage(strContent);
			// A null listener means the button only closes the dialog.
			builder.setPositiveButton("确定",null);
			mTipsDialog = builder.create();
			mTipsDialog.show();
		}
	}
	
	public static String getCurrentVersion(){
		String version = "";
		try {
			PackageInfo info = AppContext.getApp().getPackageManager().getPackageInfo(
					AppContext.getApp().getPackageName(), 0);
			// If the package lookup fails, the method returns the empty string set above.
			version += info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		return version;
	}
	
	/**判断是否有相机权限*/
	public static boolean hasCamera(Context context){
		PackageManager pkm = context.getPackageManager();		
		String pkgName = context.getPackageName();
		// Asks the PackageManager whether this package holds the camera permission and maps
		// PERMISSION_GRANTED to true.
		int per = pkm.checkPermission(android.Manifest.permission.CAMERA, pkgName);
		if (per == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}
}
