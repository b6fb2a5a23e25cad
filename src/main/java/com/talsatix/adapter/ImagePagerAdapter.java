/*
 * Backs an ImageShowViewPager with zoomable image pages. instantiateItem creates a TouchImageView
 * for a position, starts an asynchronous download of that position's URL, and returns the view at
 * once; the view stays empty until the decoded bitmap is posted to the main thread. setPrimaryItem
 * tells the pager which view is visible, and destroyItem removes pages the pager discards.
 */
package com.talsatix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.view.imageshow.ImageShowViewPager;
import com.talsatix.view.imageshow.TouchImageView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One TouchImageView per image URL; each image is downloaded in the background and set when it arrives.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<String> list;
	/**
	 * Views may only be touched on the main thread, so this handler carries each decoded bitmap
	 * there from the download callback.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImagePagerAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its view, which is exactly the object instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final TouchImageView imageView = new TouchImageView(context);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Request request = new Request.Builder().url(list.get(position)).build();
		// A failed download is only logged, so that page stays blank and is not retried.
		OkHttpUtil.enqueue(false, request, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				byte[] data = response.body().bytes();
				final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// Bytes that do not decode as an image give a null bitmap, and the page stays
				// empty.
				if (bitmap != null) {
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The cast requires the container to be an ImageShowViewPager. mCurrentView is updated on
		// each primary-item change so the pager can reach the image now on screen.
		super.setPrimaryItem(container, position, object);
		((ImageShowViewPager) container).mCurrentView = (TouchImageView) object;
	}
}
