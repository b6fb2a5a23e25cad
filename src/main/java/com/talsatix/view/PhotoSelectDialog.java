/*
 * Runs as a dialog-style Activity that gets a photo from the camera or gallery, usually crops it,
 * and returns its file URI to the caller. The caller passes the extras photoname, width, height,
 * needreuploadbtn and needrawpic. When a name is given, only delete and re-upload are offered, and
 * these return the launching intent with a flag. The standard path writes the camera shot to a
 * fixed temp file, sends it to the system crop, and returns the cropped JPEG's URI. On Xiaomi
 * devices whose Build.DEVICE starts with "HM", TakePhotoActivity and CutPhotoActivity are used
 * through request codes 4 to 6.
 */
package com.talsatix.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.specphoto.CutPhotoActivity;
import com.talsatix.specphoto.TakePhotoActivity;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.StringUtils;
import com.util.UIUtil;

import java.io.File;

/**
 * 照片操作对话框
 * 
 *
 */
public class PhotoSelectDialog extends Activity {

	/** 调用系统裁切功能用于传递裁切后的图像 */
	private Uri mUriTempFile = null;
	/**
	 * Default crop output size in pixels, used when no width/height extra is given and sent as
	 * outputX/outputY. Request codes 1 to 3 belong to the system camera/gallery/crop path and 4 to
	 * 6 to the HM path; onActivityResult dispatches on them.
	 */
	public static final int PHOTO_WIDTH = 400;
	public static final int PHOTO_HEIGHT = 400;
	/** 选择图片的请求代码 */
	public static final int REQUESTCODE_PHOTO_SEL = 1;
	/** 调用摄像头的请求代码 */
	public static final int REQUESTCODE_PHOTO_CAM = 2;
	/** 裁切图片的请求代码 */
	public static final int REQUESTCODE_PHOTO_CUT = 3;
	/** 调用专用摄像头的请求代码 */
	public static final int REQUESTCODE_SPECPHOTO_CAM = 4;
	/** 选择专用图片的请求代码 */
	public static final int REQUESTCODE_SPECPHOTO_SEL = 5;
	/** 裁切专用图片的请求代码 */
	public static final int REQUESTCODE_SPECPHOTO_CUT = 6;

	/**
	 * Compared case-insensitively with Build.MANUFACTURER; together with the "HM" device prefix it
	 * selects the special capture and crop path.
	 */
	private static final String MANUFACTURER_XIAOMI = "xiaomi";
	/** 拍照、选照、删照等按钮 */
	@ViewInject(R.id.btnTakePhoto)
	private Button mBtnTakePhoto;
	@ViewInject(R.id.btnPickPhoto)
	private Button mBtnPickPhoto;
	@ViewInject(R.id.btnReUpload)
	private Button mBtnReUpload;
	@ViewInject(R.id.btnDelPhoto)
	private Button mBtnDelPhoto;
	@ViewInject(R.id.btnCancel)
	private Button mBtnCancel;
	/** 拍摄相片文件路径 **/
	private File mImageFile;
	/** 拍摄相片文件URI **/
	private Uri mImageUri;
	/** 返回Intent **/
	private Intent intent;
	/** 需要返回的照片名 **/
	private String mPhotoName = "";
	/** 照片宽 **/
	private int mPhotoWidth = PHOTO_WIDTH;
	/** 照片高 **/
	private int mPhotoHeight = PHOTO_HEIGHT;
	/** 是否需要显示重新上传按钮 **/
	private boolean mNeedReUploadBtn = false;
	/** 是否需要原图 **/
	private boolean mNeedRawPic = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photoselect);
		ViewUtils.inject(this);
		// 读取传入参数
		intent = getIntent();
		// Each extra overrides its default only when present; without extras the dialog starts
		// empty at 400x400 with raw output off.
		if (intent.hasExtra("photoname")) {
			mPhotoName = intent.getStringExtra("photoname");
		}
		if (intent.hasExtra("width")) {
			mPhotoWidth = intent.getIntExtra("width", PHOTO_WIDTH);
		}
		if (intent.hasExtra("height")) {
			mPhotoHeight = intent.getIntExtra("height", PHOTO_HEIGHT);
		}
		if (intent.hasExtra("needreuploadbtn")) {
			mNeedReUploadBtn = intent.getBooleanExtra("needreuploadbtn", false);
		}
		if (intent.hasExtra("needrawpic")) {
			mNeedRawPic = intent.getBooleanExtra("needrawpic", false);
		}

		// 恢复保存的值
		if (savedInstanceState != null) {
			// mImageUri and mUriTempFile are not kept in the Bundle, so after recreation they are
			// rebuilt from the fixed temp paths the camera and the crop write to. mNeedRawPic is not
			// restored here; it keeps the value read from the intent above.
			mImageFile = new File(FileHelper.getTempPhotoPath());
			mImageUri = Uri.fromFile(mImageFile);
			mUriTempFile = Uri.parse("file://" + FileHelper.getTempPhotoCutPath());
			// Values saved in onSaveInstanceState replace those just read from the intent.
			mPhotoName = savedInstanceState.getString("photoname");
			mPhotoWidth = savedInstanceState.getInt("width", PHOTO_WIDTH);
			mPhotoHeight = savedInstanceState.getInt("height", PHOTO_HEIGHT);
			mNeedReUploadBtn = savedInstanceState
					.getBoolean("needreuploadbtn", false);
		}
		// 根据是否已有照片显示不同按钮
		if (StringUtils.isEmpty(mPhotoName)) {
			// An empty name means no photo exists yet, so capture and pick are offered.
			mBtnTakePhoto.setVisibility(View.VISIBLE);// 拍摄
			mBtnPickPhoto.setVisibility(View.VISIBLE);// 从相册中选取
			mBtnReUpload.setVisibility(View.GONE);// 重新上传
			mBtnDelPhoto.setVisibility(View.GONE);// 删除
		} else {
			// A photo exists. When mNeedReUploadBtn is false, the re-upload button keeps whatever
			// visibility the layout gives it.
			mBtnTakePhoto.setVisibility(View.GONE);// 拍摄
			mBtnPickPhoto.setVisibility(View.GONE);// 从相册中选取
			if (mNeedReUploadBtn) {
				mBtnReUpload.setVisibility(View.VISIBLE);// 重新上传
			}
			mBtnDelPhoto.setVisibility(View.VISIBLE);// 删除
		}

	}

	/**
	 * A tap on the panel itself only shows a hint; because the panel consumes it, the tap never
	 * reaches onTouchEvent, which would close the dialog.
	 */
	@OnClick(R.id.llPopLayout)
	private void llPopLayoutOnClick(View v) {
		Toast.makeText(this, "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
	}

	@OnClick(R.id.btnTakePhoto)
	private void btnTakePhotoOnClick(View v) {
		// 调用拍照功能，
		if (Build.MANUFACTURER.equalsIgnoreCase(MANUFACTURER_XIAOMI)
				&& Build.DEVICE.startsWith("HM")) {
			// 针对小米HM系列手机的拍照专用程序
			Intent pintent = new Intent(this, TakePhotoActivity.class);
			// The fixed temp path is passed as "photoname"; the REQUESTCODE_SPECPHOTO_CAM result
			// then crops from that same path.
			pintent.putExtra("photoname", FileHelper.getTempPhotoPath());
			startActivityForResult(pintent, REQUESTCODE_SPECPHOTO_CAM);
		} else {
			// With EXTRA_OUTPUT the camera writes the full image to mImageUri instead of returning
			// it in the result, so mImageUri must be kept for onActivityResult.
			try {
				// 用于保存调用相机拍照后所生成的文件，拍下的照片名称统一,必需使用Extra.EXTRA_OUTPUT
				mImageFile = new File(FileHelper.getTempPhotoPath());
				mImageUri = Uri.fromFile(mImageFile);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);// 调用相机拍照
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// 使用这个Extra.EXTRA_OUTPUT可以控制保存的文件名
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
				startActivityForResult(intent, REQUESTCODE_PHOTO_CAM);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@OnClick(R.id.btnPickPhoto)
	private void btnPickPhotoOnClick(View v) {
		// 调用选照功能，
		// 针对小米HM系列手机的选照专用程序
		if (Build.MANUFACTURER.equalsIgnoreCase(MANUFACTURER_XIAOMI)
				&& Build.DEVICE.startsWith("HM")) {
			// Both branches send the same gallery request; only the request code differs, and it
			// decides whether CutPhotoActivity or the system crop handles the result.
			try {
				Intent intent = new Intent(); // 从相册选取图片
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, REQUESTCODE_SPECPHOTO_SEL);

			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

		} else {
			try {
				Intent intent = new Intent(); // 从相册选取图片
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, REQUESTCODE_PHOTO_SEL);

			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	@OnClick(R.id.btnReUpload)
	private void btnReUpload(View v) {
		// 不用删除，重新上传
		intent.putExtra("reuploadflag", true);
		// Returns the launching intent itself, so the caller gets back its own extras plus the
		// flag.
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@OnClick(R.id.btnDelPhoto)
	private void btnDelPhotoOnClick(View v) {
		// Like re-upload, but with delflag; the caller decides what deleting means.
		intent.putExtra("delflag", true);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@OnClick(R.id.btnCancel)
	private void btnCancelOnClick(View v) {
		// Finishes without setResult, so the caller receives RESULT_CANCELED.
		this.finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed arrive here, and any of them, including
		// ACTION_DOWN, closes the dialog.
		this.finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and the dialog stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// With mNeedRawPic the gallery's result intent is forwarded unchanged; otherwise its
			// content URI goes to crop, and a null URI does nothing.
			case REQUESTCODE_PHOTO_SEL:
				// 从图册中取出的图像
				if (mNeedRawPic) {
					// 如果需要原始图像，直接返回
					setResult(resultCode, data);
					finish();
				} else {
					if (data.getData() != null)
						photoCut(data.getData());
				}
				break;
			case REQUESTCODE_PHOTO_CAM:
				if (mNeedRawPic) {
					// 如果需要原始图像，直接返回
					intent.setData(mImageUri);
					setResult(resultCode, intent);
					finish();
				} else {
					// 照相形成的图像并不返回数据，而是保存在指定的地址，所以直接采用mImageUri
					photoCut(mImageUri);
				}
				break;
			// mUriTempFile is set in photoCut or rebuilt after recreation, and it becomes the
			// result's data.
			case REQUESTCODE_PHOTO_CUT:
				// 裁切后的图片
				if (mUriTempFile == null) {
					setResult(RESULT_CANCELED, intent);
					finish();
				} else {
					// 最终的输出
					intent.setData(mUriTempFile);
					setResult(resultCode, intent);
					finish();
				}
				break;
			// The HM camera shot sits at the temp photo path; CutPhotoActivity reads imgPath and
			// is given imgcutpath as the place for its output.
			case REQUESTCODE_SPECPHOTO_CAM:
				Intent intent = new Intent(PhotoSelectDialog.this,
						CutPhotoActivity.class);
				intent.putExtra("imgPath", FileHelper.getTempPhotoPath());
				intent.putExtra("imgcutpath", FileHelper.getTempPhotoCutPath());
				startActivityForResult(intent, REQUESTCODE_SPECPHOTO_CUT);
				break;
			case REQUESTCODE_SPECPHOTO_SEL:
				if (data.getData() != null) {
					Uri uriPic = data.getData();
					// Turns the gallery's content URI into a file path that CutPhotoActivity can
					// read.
					String imgPath = FileHelper.getPath(this, uriPic);
					Intent selIntent = new Intent(PhotoSelectDialog.this,
							CutPhotoActivity.class);
					selIntent.putExtra("imgPath", imgPath);
					selIntent.putExtra("imgcutpath",
							FileHelper.getTempPhotoCutPath());
					startActivityForResult(selIntent,
							REQUESTCODE_SPECPHOTO_CUT);
				} else
					UIUtil.showToast(this, "选定照片失败！");
				break;
			case REQUESTCODE_SPECPHOTO_CUT:
				// The result is a new Intent carrying only the cut file URI, whereas the standard
				// crop path returns the launching intent.
				mUriTempFile = Uri.parse("file://"
						+ FileHelper.getTempPhotoCutPath());
				Intent cutIntent = new Intent();
				// 最终的输出
				cutIntent.setData(mUriTempFile);
				setResult(resultCode, cutIntent);
				finish();
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// 必须保存照片名称，否则系统切换时，数据不正确
		savedInstanceState.putString("photoname", mPhotoName);
		// The keys match the ones onCreate reads back when savedInstanceState is non-null.
		savedInstanceState.putInt("width", mPhotoWidth);
		savedInstanceState.putInt("height", mPhotoHeight);
		savedInstanceState.putBoolean("needreuploadbtn", mNeedReUploadBtn);
		super.onSaveInstanceState(savedInstanceState);

	}

	/**
	 * Launches the system crop on the given image, writing a mPhotoWidth x mPhotoHeight JPEG to
	 * the temp cut path; a null URI only shows a toast.
	 */
	private void photoCut(Uri uri) {
		if (uri == null) {
			UIUtil.showToast(this, "请选定图片！");
		} else {
			Intent intent = new Intent("com.android.camera.action.CROP");

			// crop为true是设置在开启的intent中设置显示的view可以剪裁
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				String url = FileHelper.getPath(this, uri);
				intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
			} else {
				intent.setDataAndType(uri, "image/*");
			}
			// The crop flag is passed as the string "true"; with the defaults, outputX and outputY
			// are 400 and 400.
			intent.putExtra("crop", "true");
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", mPhotoWidth);
			intent.putExtra("outputY", mPhotoHeight);

			// Set before launching, so that the REQUESTCODE_PHOTO_CUT result can return it.
			mUriTempFile = Uri.parse("file://"
					+ FileHelper.getTempPhotoCutPath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriTempFile); // 保存路径
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, REQUESTCODE_PHOTO_CUT);
		}
	}

}
