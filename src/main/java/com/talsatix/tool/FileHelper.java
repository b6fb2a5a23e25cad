/*
 * Defines the app's file layout and common file I/O. Every path comes from getDir, which places a
 * named subfolder under the app's external files directory, or under internal storage when that is
 * unavailable, and creates it on each call. Photos are named uin_name.jpg and videos
 * uin_waybill_name.mp4. The class also downloads images on background threads with the ApiClient
 * cookie, saves bitmaps as JPEG, copies streams, turns content Uris into readable paths, and
 * uploads crash logs, deleting each one the server accepts.
 */
package com.talsatix.tool;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.MidaVel.ApiClient;
import com.MidaVel.URLs;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.talsatix.app.AppContext;
import com.talsatix.httputil.OkHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * 文件路径、图片加载及文件操作
 */
public class FileHelper {

	private static String getDir(String name) {
		// getExternalFilesDir returns null when shared storage is not available, hence the
		// fallback to the internal files directory.
		File root = AppContext.getApp().getExternalFilesDir(null);
		if (root == null) {
			root = AppContext.getApp().getFilesDir();
		}
		File dir = new File(root, name);
		// The result of mkdirs is ignored. It is false both on failure and when the folder already
		// exists, so every path getter can be called repeatedly.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	private static String photoFile(String uin, String name) {
		// For example, uin 42 and name head_large give photo/42_head_large.jpg. A null uin still
		// produces a name, starting with 'null_'.
		return getDir("photo") + "/" + uin + "_" + name + ".jpg";
	}

	private static String videoFile(String uin, String wayBillNo, String name) {
		// For example, uin 42, waybill W1 and name load give video/42_W1_load.mp4.
		return getDir("video") + "/" + uin + "_" + wayBillNo + "_" + name + ".mp4";
	}

	public static String getCachePath() {
		return getDir("cache");
	}

	public static String getCrashPath() {
		return getDir("crash");
	}

	public static String getStartupPhotoPath() {
		return getDir("startup") + "/startup.jpg";
	}

	public static String getTempPhotoPath() {
		// temp.jpg and temp_cut.jpg are fixed names, so each reuse of these paths overwrites the
		// previous file.
		return getDir("photo") + "/temp.jpg";
	}

	public static String getTempPhotoCutPath() {
		return getDir("photo") + "/temp_cut.jpg";
	}

	public static String getLargeHeadIconFilename(String uin) {
		return photoFile(uin, "head_large");
	}

	public static String getSmallHeadIconFilename(String uin) {
		return photoFile(uin, "head_small");
	}

	public static String getGoodsPhotoFilename(String uin) {
		// nanoTime gives each goods photo its own name. The certificate names below are fixed per
		// uin, so a new photo replaces the old one.
		return photoFile(uin, "goods_" + System.nanoTime());
	}

	public static String getIdNumberFrontPhotoFilename(String uin) {
		return photoFile(uin, "id_front");
	}

	public static String getIdNumberBackPhotoFilename(String uin) {
		return photoFile(uin, "id_back");
	}

	public static String getTradingLicenseFilename(String uin) {
		return photoFile(uin, "trading_license");
	}

	public static String getOrganizationCodeCertificateFilename(String uin) {
		return photoFile(uin, "org_code");
	}

	public static String getTaxRegistrationCertificateFilename(String uin) {
		return photoFile(uin, "tax_reg");
	}

	public static String getBankAllowFilename(String uin) {
		return photoFile(uin, "bank_allow");
	}

	public static String getGeneralTaxpayerCertificateFilename(String uin) {
		return photoFile(uin, "taxpayer");
	}

	public static String getWaterwayCertificateFilename(String uin) {
		return photoFile(uin, "waterway");
	}

	public static String getRoadTransportCertificateFilename(String uin) {
		return photoFile(uin, "road_transport");
	}

	public static String getLoadCarrierBillFilename(String uin, String wayBillNo) {
		// Bill photos include the waybill number, so each waybill keeps its own load and unload
		// photos.
		return photoFile(uin, wayBillNo + "_load");
	}

	public static String getUnloadCarrierBillFilename(String uin, String wayBillNo) {
		return photoFile(uin, wayBillNo + "_unload");
	}

	public static String getLoadVideoFilename(String uin, String wayBillNo) {
		return videoFile(uin, wayBillNo, "load");
	}

	public static String getMidVideoFilename(String uin, String wayBillNo) {
		return videoFile(uin, wayBillNo, "mid");
	}

	public static String getUnloadVideoFilename(String uin, String wayBillNo) {
		return videoFile(uin, wayBillNo, "unload");
	}

	/** 服务器相对路径转为完整地址 */
	static String getAbsoluteUrl(String url) {
		// Full http or https URLs pass through unchanged. A relative one loses a single leading
		// slash and is appended to HOST_HOME, so '/img/a.png' becomes HOST_HOME followed by
		// 'img/a.png'. A null url throws NullPointerException.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return URLs.HOST_HOME + (url.startsWith("/") ? url.substring(1) : url);
	}

	public static void loadRelativeUrlPhoto(Activity activity, ImageView iv, String url) {
		loadAbsoluteUrlPhoto(activity, iv, getAbsoluteUrl(url));
	}

	public static void loadHeaderIcon(Activity activity, ImageView iv, String uin) {
		loadAbsoluteUrlPhoto(activity, iv, URLs.URL_GET_USER_HEADER_ICON + "?uin=" + uin);
	}

	/** 后台线程下载图片，在界面线程显示 */
	public static void loadAbsoluteUrlPhoto(final Activity activity, final ImageView iv, final String url) {
		// Each call starts its own thread and makes a synchronous request on it through
		// OkHttpUtil.execute.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Request request = new Request.Builder().url(url)
							.addHeader("Cookie", ApiClient.getCookie()).build();
					Response response = OkHttpUtil.execute(false, request);
					// A non-success response has its body closed to release the connection and
					// leaves the ImageView unchanged.
					if (!response.isSuccessful()) {
						response.body().close();
						return;
					}
					byte[] data = response.body().bytes();
					// Data that does not decode as an image gives a null bitmap, and the view is
					// not updated.
					final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bm != null) {
						// ImageView changes must happen on the UI thread, so the decoded bitmap is
						// posted there.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								iv.setImageBitmap(bm);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static boolean savePhotoToFile(Bitmap bitmap, String fileName) {
		try {
			File file = new File(fileName);
			// The parent folder is created first so new directories work. For a bare file name
			// getParentFile is null, which lands in the catch and returns false.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality, and the result is compress's own success
			// flag.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void deleteFile(String fileName) {
		// Names that StringUtils.isEmpty treats as empty are skipped; the result of delete is
		// ignored.
		if (!StringUtils.isEmpty(fileName)) {
			new File(fileName).delete();
		}
	}

	public static boolean fileIsExist(String fileName) {
		return !StringUtils.isEmpty(fileName) && new File(fileName).exists();
	}

	private static void copy(InputStream in, String toFile) throws Exception {
		File to = new File(toFile);
		to.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(to);
		byte[] buf = new byte[8192];
		int n;
		// Copies in 8 KB chunks until read reports the end of the stream.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		// copy closes both streams, so callers hand over ownership of the input stream they pass
		// in.
		out.close();
		in.close();
	}

	/** 复制文件，rewrite为false时不覆盖已有文件 */
	public static void copyfile(String fromFile, String toFile, boolean rewrite) {
		try {
			// With rewrite true an existing target is overwritten, since FileOutputStream
			// truncates it.
			if (new File(toFile).exists() && !rewrite) {
				return;
			}
			// Failures such as a missing source file are only printed, and nothing is copied.
			copy(new FileInputStream(fromFile), toFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uri转为本地文件路径；取不到路径的内容复制到缓存目录
	 */
	public static String getPath(Activity activity, Uri uri) {
		// A file Uri already carries the path.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			// For other Uris the DATA column is tried first. It can be missing, null or point to
			// an unreadable file, which the checks below handle.
			Cursor cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				String path = cursor.moveToFirst() ? cursor.getString(0) : null;
				cursor.close();
				// A path is used only if the file can be read; otherwise the content is copied
				// into the cache.
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
			// The copy is named after the Uri's last path segment, and getName keeps only the part
			// after any '/' left in it. Two Uris that end the same share one cache file. A null
			// segment throws, and the method returns null.
			String cachePath = getCachePath() + "/" + new File(uri.getLastPathSegment()).getName();
			copy(activity.getContentResolver().openInputStream(uri), cachePath);
			return cachePath;
		} catch (Exception e) {
			// Any failure gives null, so callers must check the result.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传崩溃日志文件，上传成功的删除
	 */
	public static void cashCrashFile2Svr() {
		// listFiles returns null when the folder cannot be listed, in which case nothing is
		// uploaded.
		File[] files = new File(getCrashPath()).listFiles();
		if (files == null) {
			return;
		}
		// Files are sent one at a time with synchronous requests on the calling thread, so this
		// must not run on the UI thread.
		for (File file : files) {
			try {
				// Builds a multipart form with a 'from' field and the log file as the 'upfile'
				// part, sent as text/plain.
				RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
						.addFormDataPart("from", "app")
						.addFormDataPart("upfile", file.getName(),
								RequestBody.create(MediaType.parse("text/plain"), file))
						.build();
				Request request = new Request.Builder().url(URLs.URL_CRASH_FILE_UPLOAD).post(body)
						.addHeader("Connection", "close")
						.addHeader("Cookie", ApiClient.getCookie()).build();
				Response response = OkHttpUtil.execute(true, request);
				// A file is deleted only on HTTP 200 with a JSON body whose code is '0'; getString
				// also turns a numeric 0 into '0'. Any other reply, or an unparsable body, keeps
				// the file for the next run.
				if (response.code() == 200
						&& "0".equals(new JSONObject(response.body().string()).getString("code"))) {
					file.delete();
				}
			} catch (Exception e) {
				// A failure on one file is printed and the loop moves on to the others.
				e.printStackTrace();
			}
		}
	}
}
