/*
 * Runs as a dialog-style Activity that records, picks, previews, deletes or re-uploads a video
 * stored at the path passed as "videoname". Which buttons show depends on whether a file exists at
 * that path. Recording goes to MediaRecorderDemoActivity with a duration limit and the target
 * path. Picking copies the chosen file onto that path. Delete and re-upload return the launching
 * intent with a flag.
 */
package com.talsatix.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.tool.FileHelper;
import com.talsatix.ui.MediaRecorderDemoActivity;

import java.io.File;

/**
 * 视屏操作对话框
 * 
 *
 */
public class VideoSelectDialog extends Activity {

	/**
	 * Defaults for mVideoWidth and mVideoHeight when no width/height extra is given;
	 * VIDEO_DURATION_LIMIT is passed to the recorder as "durationlimit".
	 */
	public static final int VIDEO_WIDTH = 352;
	public static final int VIDEO_HEIGHT = 288;
	public static final int VIDEO_DURATION_LIMIT = 10;// 拍摄时间
	/** 选择视屏的请求代码 */
	public static final int REQUESTCODE_VIDEO_SEL = 1;
	/** 调用摄像头的请求代码 */
	public static final int REQUESTCODE_VIDEO_CAM = 2;
	/** 拍摄、选取、删除等按钮 */
	@ViewInject(R.id.btnTakeVideo)
	private Button mBtnTakeVideo;
	@ViewInject(R.id.btnPickVideo)
	private Button mBtnPickVideo;
	@ViewInject(R.id.btnReUploadVideo)
	private Button mBtnReUploadVideo;
	@ViewInject(R.id.btnPreview)
	private Button mBtnPreview;
	@ViewInject(R.id.btnDelVideo)
	private Button mBtnDelVideo;
	@ViewInject(R.id.btnCancel)
	private Button mBtnCancel;
	/** 拍摄视频文件路径 **/
	private File mImageFile;
	/** 拍摄相片文件URI **/
	private Uri mImageUri;
	/** 返回Intent **/
	private Intent intent;
	/** 需要返回的视屏名 **/
	private String mVideoName = "";
	/** 视屏宽 **/
	private int mVideoWidth = VIDEO_WIDTH;
	/** 视屏高 **/
	private int mVideoHeight = VIDEO_HEIGHT;
	/** 是否需要显示重新上传按钮 **/
	private boolean mNeedReUploadBtn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_videoselect);
		ViewUtils.inject(this);
		// 读取传入参数
		intent = getIntent();
		if (intent.hasExtra("videoname")) {
			mVideoName = intent.getStringExtra("videoname");
		}
		if (intent.hasExtra("width")) {
			mVideoWidth = intent.getIntExtra("width", VIDEO_WIDTH);
		}
		if (intent.hasExtra("height")) {
			mVideoHeight = intent.getIntExtra("height", VIDEO_HEIGHT);
		}
		if (intent.hasExtra("needreuploadbtn")) {
			mNeedReUploadBtn = intent.getBooleanExtra("needreuploadbtn", false);
		}
		// 根据视频文件是否存在显示不同按钮
		if (!FileHelper.fileIsExist(mVideoName)) {
			// Unlike the photo dialog, the choice depends on the file existing on disk, not on the
			// name being empty.
			mBtnTakeVideo.setVisibility(View.VISIBLE);// 拍摄
			mBtnPickVideo.setVisibility(View.VISIBLE);// 从相册中选取
			mBtnReUploadVideo.setVisibility(View.GONE);// 重新上传
			mBtnPreview.setVisibility(View.GONE);// 预览
			mBtnDelVideo.setVisibility(View.GONE);// 删除
		} else {
			mBtnTakeVideo.setVisibility(View.GONE);// 拍摄
			mBtnPickVideo.setVisibility(View.GONE);// 从相册中选取
			if (mNeedReUploadBtn) {
				mBtnReUploadVideo.setVisibility(View.VISIBLE);// 重新上传
			}
			mBtnPreview.setVisibility(View.VISIBLE);// 预览
			mBtnDelVideo.setVisibility(View.VISIBLE);// 删除
		}

	}

	@OnClick(R.id.llPopLayout)
	private void llPopLayoutOnClick(View v) {
		Toast.makeText(this, "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
	}

	@OnClick(R.id.btnTakeVideo)
	private void btnTakeVideoOnClick(View v) {
		// 调用录像功能，
		intent = new Intent(this, MediaRecorderDemoActivity.class);
		// The field intent now points to the recorder request, so later calls that put extras on
		// intent act on this object instead of the launching intent.
		intent.putExtra("durationlimit", VIDEO_DURATION_LIMIT);
		intent.putExtra("videoname", mVideoName);
		startActivityForResult(intent, REQUESTCODE_VIDEO_CAM);
	}

	/**
	 * Builds a system ACTION_VIDEO_CAPTURE request that writes to mVideoName with a 10-second
	 * limit, under the same request code as the recorder.
	 */
	private void btnTakeVideoOnClick___(View v) {
		File file_Video = new File(mVideoName);
		Uri fileUri = Uri.fromFile(file_Video);
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // 设置保存的视频文件
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_DURATION_LIMIT);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.95);
		startActivityForResult(intent, REQUESTCODE_VIDEO_CAM);
	}

	@OnClick(R.id.btnPickVideo)
	private void btnPickVideoOnClick(View v) {
		// 调用选视频功能，
		try {
			Intent intent = new Intent(); // 从相册选取视频
			intent.setType("video/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQUESTCODE_VIDEO_SEL);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	@OnClick(R.id.btnReUploadVideo)
	private void btnReUploadVideoOnClick(View v) {
		// 不用删除，重新上传
		intent.putExtra("reuploadflag", true);
		// Returns the intent held in the field with reuploadflag set, then closes.
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@OnClick(R.id.btnPreview)
	private void btnPreviewOnClick(View v) {
		// 视频预览
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// mVideoName is a file path, opened by whichever viewer handles video/mp4.
		intent.setDataAndType(Uri.fromFile(new File(mVideoName)), "video/mp4");
		// If no app can play video/mp4, the exception is caught and nothing is shown.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.btnDelVideo)
	private void btnDelVideoOnClick(View v) {
		intent.putExtra("delflag", true);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@OnClick(R.id.btnCancel)
	private void btnCancelOnClick(View v) {
		this.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumed closes the dialog without a result.
		this.finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored, and the dialog stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_VIDEO_SEL:
				// 从相册中选取的视频
				if (data.getData() != null) {
					Uri uri = data.getData();
					// The picked video is resolved to a file path and copied over mVideoName; the
					// picker's intent is then returned as-is, even when it held no URI.
					String orignFileName = FileHelper.getPath(this, uri);
					FileHelper.copyfile(orignFileName, mVideoName, true);
				}
				setResult(RESULT_OK, data);
				finish();
				break;
			case REQUESTCODE_VIDEO_CAM:

				// Forwards the recorder's result intent unchanged.
				setResult(RESULT_OK, data);
				finish();
				break;
			}

		}
	}

	/**
	 * With a data URI present it only creates a Message; otherwise it queries MediaStore's DATA
	 * column and reads the first row's path into a local.
	 */
	private void videoProcess(Intent data, int requestCode) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				Message message = new Message();

			} else {
				Cursor c = this.getContentResolver().query(uri,
						new String[] { MediaStore.Video.Media.DATA }, null,
						null, null);
				if (c != null && c.moveToFirst()) {
					String path = c.getString(0);
				}
			}
		}
	}

}
