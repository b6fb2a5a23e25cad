/*
 * Shows, as the only view, an image decoded from the byte array in the "bitmap" intent extra, and
 * recycles it when the activity is destroyed.
 */
package com.talsatix.specphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class PreviewActivity extends Activity {
	/**
	 * Kept as a field so that onDestroy can recycle the same bitmap that onCreate displays.
	 */
	Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		byte[] data = this.getIntent().getByteArrayExtra("bitmap");
		ImageView iv = new ImageView(this);
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		iv.setImageBitmap(bitmap);
		setContentView(iv);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bitmap.recycle();//回收图片所占的内存  
		System.out.println("图片资源已回收，控制内存占用");
	}
}
