// Stand-in for xUtils 2 BitmapUtils: small working replacement on OkHttp, written from this app's callers.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class BitmapUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	/** Downloads the image on OkHttp's thread and sets it on the view on the main thread. */
	public void display(final ImageView view, String url) {
		HttpUrl u = HttpUrl.parse(url);
		if (u == null) {
			LogUtils.e("BitmapUtils: bad url " + url);
			return;
		}
		CLIENT.newCall(new Request.Builder().url(u).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				LogUtils.e("BitmapUtils: " + e);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				byte[] data = response.body().bytes();
				final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				mHandler.post(new Runnable() {
					public void run() {
						view.setImageBitmap(bm);
					}
				});
			}
		});
	}
}
