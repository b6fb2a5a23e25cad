/*
 * Has no screen of its own. onCreate decodes the source image, crops its largest centred square,
 * saves it as a JPEG, and finishes at once with the outcome.
 */
package com.talsatix.specphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.talsatix.tool.FileHelper;

/**
 * 裁切照片(extras: imgPath, imgcutpath)：取中间的正方形存到imgcutpath，成功返回RESULT_OK
 */
public class CutPhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String imgPath = getIntent().getStringExtra("imgPath");
		String imgCutPath = getIntent().getStringExtra("imgcutpath");
		Bitmap bm = imgPath == null ? null : BitmapFactory.decodeFile(imgPath);
		boolean ok = false;
		if (bm != null) {
			// The square's offsets centre it. For example, a 4000x3000 image gives size 3000, an x
			// offset of 500 and a y offset of 0.
			int size = Math.min(bm.getWidth(), bm.getHeight());
			Bitmap cut = Bitmap.createBitmap(bm, (bm.getWidth() - size) / 2, (bm.getHeight() - size) / 2, size, size);
			ok = FileHelper.savePhotoToFile(cut, imgCutPath);
		}
		// A missing path, an image that will not decode, or a failed save each give
		// RESULT_CANCELED.
		setResult(ok ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
