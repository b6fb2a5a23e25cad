/*
 * Has no screen of its own. It asks the camera app to write a photo to the given path, then
 * finishes with RESULT_OK only if that file exists afterwards.
 */
package com.talsatix.specphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.talsatix.tool.FileHelper;

import java.io.File;

/**
 * 拍照(extra: photoname)：调用系统相机把照片存到photoname，成功返回RESULT_OK
 */
public class TakePhotoActivity extends Activity {

	private static final int REQUESTCODE_CAMERA = 1;

	private String mPhotoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The path is read before the early return, so a recreated instance still knows which file
		// to check.
		mPhotoName = getIntent().getStringExtra("photoname");
		// On recreation the camera request is still pending, so it is not launched a second time.
		if (savedInstanceState != null) {
			return;
		}
		// Any old file is deleted first, so a leftover photo cannot pass the existence check in
		// onActivityResult.
		FileHelper.deleteFile(mPhotoName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoName)));
		try {
			// Without an app that handles ACTION_IMAGE_CAPTURE this throws, and the activity
			// cancels at once.
			startActivityForResult(intent, REQUESTCODE_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 相机只返回缩略图时保存缩略图
		if (resultCode == RESULT_OK && !FileHelper.fileIsExist(mPhotoName) && data != null
				&& data.getParcelableExtra("data") != null) {
			FileHelper.savePhotoToFile((Bitmap) data.getParcelableExtra("data"), mPhotoName);
		}
		// Success needs both RESULT_OK from the camera and a file at the path.
		setResult(resultCode == RESULT_OK && FileHelper.fileIsExist(mPhotoName) ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
