/*
 * Shows a certification screen with two certificate photo slots. On start it fetches the user's
 * certification records, and it can upload the waterway certificate photo as a multipart form.
 * onCreate injects the views, then initData starts an asynchronous POST. Its callback parses the
 * JSON reply into mLstProfessionInfo and posts a message to mHandler, which on the main thread
 * either calls setViewValue or shows a tips dialog. Tapping a slot opens PhotoSelectDialog, and
 * onActivityResult either deletes the saved photo or saves the new one and records its path. The
 * fetched status sets mUnallowEdit, which blocks every photo-picking and submit handler.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.ProfessionInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.Constants;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.PhotoSelectDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfessionVerifyActivity extends Activity {
	@ViewInject(R.id.title)
	private TextView mTitle;
	@ViewInject(R.id.ivWaterwayCertificate)
	private ImageView mIvWaterwayCertificate;
	@ViewInject(R.id.ivRoadTransportCertificate)
	private ImageView mIvRoadTransportCertificate;
	@ViewInject(R.id.btnSubmit)
	private Button mBtnSubmit;

	/**
	 * Local file paths of the saved certificate photos; an empty string means no photo is chosen,
	 * and uploadProfessionVerifyData refuses to submit while the waterway path is empty.
	 */
	private String mUrlWaterwayCertificatePhoto = "";
	private String mUrlRoadTransportCertificatePhoto = "";
	/**
	 * Set only in setViewValue from the fetched waterway record's status. It starts false, so
	 * photos can be picked and submitted until the fetch result arrives.
	 */
	private boolean mUnallowEdit = false;
	/**
	 * Replaced wholesale by the Gson result in the fetch callback, so it may end up null;
	 * setViewValue checks for null and empty before reading it.
	 */
	private ArrayList<ProfessionInfoEntity> mLstProfessionInfo = new ArrayList<ProfessionInfoEntity>();

	/**
	 * Values compared against getIndustry_type(); setViewValue reads only the waterway type.
	 */
	private static final int PROFESSION_TYPE_WATER_WAY = 1;
	private static final int PROFESSION_TYPE_ROAD_WAY = 2;
	/**
	 * Message codes for mHandler: 1 to 3 come from the profile fetch and 4 to 6 from the upload.
	 * FAIL covers a non-200 status or a non-zero server code; ERR covers bad JSON, a transport
	 * failure or an exception while enqueueing.
	 */
	private static final int MSGWHAT_GET_PROFESSION_INFO_SUCCESS = 1;
	private static final int MSGWHAT_GET_PROFESSION_INFO_FAIL = 2;
	private static final int MSGWHAT_GET_PROFESSION_INFO_ERR = 3;
	private static final int MSGWHAT_PROFESSION_INFO_UPLOAD_SUCCESS = 4;
	private static final int MSGWHAT_PROFESSION_INFO_UPLOAD_FAIL = 5;
	private static final int MSGWHAT_PROFESSION_INFO_UPLOAD_ERR = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprofessionverify);
		// Must run before initData and initView, because the @ViewInject fields stay null until
		// injection, and this call also binds the @OnClick methods.
		ViewUtils.inject(this);

		// initData only starts an asynchronous request, so initView sets the plain title first and
		// setViewValue may extend it later.
		initData();
		initView();
	}

	// 标题
	private static final String STR_TITLE = "行业认证";

	// 照片尺寸
	private static final int PROFESSION_CERTIFICATE_PHOTO_WIDTH = 720;
	/**
	 * Sent to PhotoSelectDialog as the width and height extras for both certificates.
	 */
	private static final int PROFESSION_CERTIFICATE_PHOTO_HEIGHT = 720;

	// 请求码
	private final static int REQUESTCODE_WWC_PHOTO = 1;
	/**
	 * Request codes that tell onActivityResult and createPhoto which image view, file name and
	 * path field to update.
	 */
	private final static int REQUESTCODE_RTC_PHOTO = 2;

	/**
	 * The handler is built on the main thread while the activity is constructed, so callbacks from
	 * the network thread post here before touching views. Every message dismisses the progress
	 * dialog first, including fetch results.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_GET_PROFESSION_INFO_SUCCESS:
				setViewValue();
				break;
			case MSGWHAT_GET_PROFESSION_INFO_FAIL:
				BaseTools.showTipsDialog(UserProfessionVerifyActivity.this,
						"获取行业资料", msg.obj.toString());
				break;
			case MSGWHAT_GET_PROFESSION_INFO_ERR:
				BaseTools.showTipsDialog(UserProfessionVerifyActivity.this,
						"获取行业资料", msg.obj.toString());
				break;
			case MSGWHAT_PROFESSION_INFO_UPLOAD_SUCCESS:
				// Hiding the button after a successful upload stops a repeat submission from this
				// screen.
				mBtnSubmit.setVisibility(View.GONE);
				BaseTools.showTipsDialog(UserProfessionVerifyActivity.this,
						"资料上传", "行业资料上传成功，请静候审核结果");
				break;
			case MSGWHAT_PROFESSION_INFO_UPLOAD_FAIL:
				BaseTools.showTipsDialog(UserProfessionVerifyActivity.this,
						"资料上传", msg.obj.toString());
				break;
			case MSGWHAT_PROFESSION_INFO_UPLOAD_ERR:
				BaseTools.showTipsDialog(UserProfessionVerifyActivity.this,
						"资料上传", msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	private void initData() {
		Intent intent = getIntent();
		// Passes this activity's fetch message codes into the generic loader.
		loadProfessionData(mHandler, MSGWHAT_GET_PROFESSION_INFO_SUCCESS,
				MSGWHAT_GET_PROFESSION_INFO_FAIL,
				MSGWHAT_GET_PROFESSION_INFO_ERR);
	}

	private void initView() {
		mTitle.setText(STR_TITLE);
	}

	@OnClick(R.id.back)
	private void backOnClick(View v) {
		this.finish();
	}

	/**
	 * The photo row and its bar both open the same picker, and nothing happens once mUnallowEdit
	 * is true.
	 */
	@OnClick(R.id.rlWaterwayCertificate)
	private void rlWaterwayCertificateeOnClick(View v) {
		if (!mUnallowEdit) {
			selWaterwayCertificateePhoto();
		}
	}

	@OnClick(R.id.rlWaterwayCertificateBar)
	private void rlWaterwayCertificateeBarOnClick(View v) {
		if (!mUnallowEdit) {
			selWaterwayCertificateePhoto();
		}
	}

	@OnClick(R.id.rlRoadTransportCertificate)
	private void rlRoadTransportCertificateOnClick(View v) {
		if (!mUnallowEdit) {
			selRoadTransportCertificatePhoto();
		}
	}

	@OnClick(R.id.rlRoadTransportCertificateBar)
	private void rlRoadTransportCertificateBarOnClick(View v) {
		if (!mUnallowEdit) {
			selRoadTransportCertificatePhoto();
		}
	}

	@OnClick(R.id.btnSubmit)
	private void btnSubmitOnClick(View v) {
		if (!mUnallowEdit) {
			uploadProfessionVerifyData();
		}
	}

	/**
	 * Only RESULT_OK results are handled, so a cancelled pick leaves the current photo and path
	 * unchanged. The dialog reports removal through the delflag extra; the saved file is then
	 * deleted and the path cleared, which blocks submission again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			boolean isDelPhoto = false;
			switch (requestCode) {
			case REQUESTCODE_WWC_PHOTO:
				// 取得是否需要删除照片的标志
				isDelPhoto = data.getBooleanExtra("delflag", false);
				if (isDelPhoto) {
					FileHelper.deleteFile(mUrlWaterwayCertificatePhoto);
					mUrlWaterwayCertificatePhoto = "";
					mIvWaterwayCertificate.setImageBitmap(null);
				} else {
					createPhoto(requestCode, data, mIvWaterwayCertificate);
				}
				break;
			case REQUESTCODE_RTC_PHOTO:
				// 取得是否需要删除照片的标志
				isDelPhoto = data.getBooleanExtra("delflag", false);
				if (isDelPhoto) {
					FileHelper.deleteFile(mUrlRoadTransportCertificatePhoto);
					mUrlRoadTransportCertificatePhoto = "";
					mIvRoadTransportCertificate.setImageBitmap(null);
				} else {
					createPhoto(requestCode, data, mIvRoadTransportCertificate);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Prefers a content URI from the result and decodes it through MediaStore; without a URI it
	 * falls back to the bitmap in the data extra. A decode exception is only logged and leaves
	 * photoImage null, so nothing is saved. The image view and the path field change only when
	 * FileHelper reports a successful save.
	 */
	private void createPhoto(int requestCode, Intent data, ImageView ivPhoto) {
		if (data != null) {
			String fileName = "";
			Uri mImageCaptureUri = data.getData();
			// 如果是直接从相册获取
			Bitmap photoImage = null;
			if (mImageCaptureUri != null) {
				try {
					photoImage = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), mImageCaptureUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 否则从返回数据中取得照片
			else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					photoImage = (Bitmap) extras.getParcelable("data");
				}
			}
			// The file name is derived from the current user's uin through FileHelper, with a
			// separate name per certificate.
			switch (requestCode) {
			case REQUESTCODE_WWC_PHOTO:
				fileName = FileHelper.getWaterwayCertificateFilename(AppContext
						.getApp().getUin());
				break;
			case REQUESTCODE_RTC_PHOTO:
				fileName = FileHelper
						.getRoadTransportCertificateFilename(AppContext
								.getApp().getUin());
				break;
			// An unknown request code returns before any file is written.
			default:
				return;
			}
			// 是否取得了照片
			if (photoImage != null) {
				// 保存照片
				if (FileHelper.savePhotoToFile(photoImage, fileName)) {
					ivPhoto.setImageBitmap(photoImage);
					switch (requestCode) {
					case REQUESTCODE_WWC_PHOTO:
						mUrlWaterwayCertificatePhoto = fileName;
						break;
					case REQUESTCODE_RTC_PHOTO:
						mUrlRoadTransportCertificatePhoto = fileName;
						break;
					}
				}
			}
		}
	}

	/**
	 * If no waterway photo is chosen, shows a toast and shakes the image instead of sending.
	 * Otherwise it posts a multipart form with from=app, type=1 and the JPEG file as part id_1,
	 * plus the session cookie from ApiClient. HTTP 200 with JSON code "0" gives success, any other
	 * code gives failure with the server msg, and bad JSON or a transport error gives the error
	 * message.
	 */
	private void uploadProfessionVerifyData() {
		// 水路运输许可证
		if (StringUtils.isEmpty(mUrlWaterwayCertificatePhoto)) {
			UIUtil.showToast(this, "请选定水路运输许可证照片");
			mIvWaterwayCertificate.startAnimation(AnimationUtils
					.loadAnimation(this, R.anim.shake_x));
			return;
		}
		// 上传资料
		BaseTools.showProgressDialog(UserProfessionVerifyActivity.this,
				"正在上传行业认证资料，请稍后...");
		String strUrl = "https://home.cargo-portal.example/auth/setindustry";
		MultipartBuilder builder = new MultipartBuilder();
		builder.type(MultipartBuilder.FORM);
		builder.addFormDataPart("from", "app");
		builder.addFormDataPart("type", "1");
		if (!StringUtils.isEmpty(mUrlWaterwayCertificatePhoto)) {
			builder.addFormDataPart("id_1", mUrlWaterwayCertificatePhoto,
					RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(
							mUrlWaterwayCertificatePhoto)));
		}
		RequestBody formBody = builder.build();

		Request request = new Request.Builder()
		// 请求接口。如果需要传参拼接到接口后面。
				.url(strUrl).post(formBody).addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();

		try {
			OkHttpUtil.enqueue(true, request, // okhttp.Request
					new com.squareup.okhttp.Callback() {

						@Override
						public void onResponse(Response response)
								throws IOException {
							Message msg;
							// Only status 200 reads the body; other statuses close it and report
							// response.message() as a failure.
							if (response.code() == 200) {
								String strResult = response.body().string();
								// 返回成功
								msg = new Message();
								try {
									JSONObject allresult = new JSONObject(
											strResult);
									String code = allresult.getString("code");
									String message = allresult
											.getString("msg");
									// The server signals success with code "0". Its msg is
									// forwarded either way but is shown only on failure, since
									// success has its own fixed text.
									if (code != null && code.equals("0")) {
										// success
										msg.what = MSGWHAT_PROFESSION_INFO_UPLOAD_SUCCESS;
									} else {
										// other err
										msg.what = MSGWHAT_PROFESSION_INFO_UPLOAD_FAIL;
									}
									msg.obj = message;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									msg.what = MSGWHAT_PROFESSION_INFO_UPLOAD_ERR;
									msg.obj = e.getMessage();
									mHandler.sendMessage(msg);
								}

							} else {
								msg = new Message();
								// 返回失败
								msg.what = MSGWHAT_PROFESSION_INFO_UPLOAD_FAIL;
								msg.obj = response.message();
								response.body().close();
								mHandler.sendMessage(msg);
							}
						}

						@Override
						public void onFailure(Request request, IOException ex) {
							// 请求失败，通过handler将执行状态传回调用线程
							Message msg = new Message();
							msg.what = MSGWHAT_PROFESSION_INFO_UPLOAD_ERR;
							msg.obj = DataTools.getHttpErrorMsg(ex.getMessage());
							mHandler.sendMessage(msg);
							LogUtils.e("请检查网络连接！" + "\n" + ex.getMessage());
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_PROFESSION_INFO_UPLOAD_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 获取行业资料
	 */
	private void loadProfessionData(final Handler handler, final int msgWhatSuccess,
			final int msgWhatFail, final int msgWhatErr) {
		// Posts a form with from=app and the session cookie, then maps the reply onto one of the
		// three caller-supplied message codes. On code "0" Gson parses the data field into a list
		// of ProfessionInfoEntity. That list replaces mLstProfessionInfo before the success
		// message is sent, so setViewValue reads the new list. A missing code, msg or data key
		// throws JSONException and becomes an error message.
		String strUrl = "https://home.cargo-portal.example/user/getindustryauthinfo";
		RequestBody formBody = new FormEncodingBuilder().add("from", "app")
				.build();

		Request request = new Request.Builder()
		// 请求接口。如果需要传参拼接到接口后面。
				.url(strUrl).post(formBody).addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();

		try {
			OkHttpUtil.enqueue(false, request, // okhttp.Request
					new com.squareup.okhttp.Callback() {

						@Override
						public void onResponse(Response response)
								throws IOException {
							Message msg;
							if (response.code() == 200) {
								String strResult = response.body().string();
								// 返回成功
								msg = new Message();
								try {
									JSONObject allresult = new JSONObject(strResult);
									String code = allresult.getString("code");
									String message = allresult.getString("msg");
									if (code != null && code.equals("0")) {
										String strData = allresult.getString("data");
										Gson gson = new Gson();
										// Empties the old list before the field is pointed at the
										// newly parsed one.
										mLstProfessionInfo.clear();
										mLstProfessionInfo = gson.fromJson(strData,
												new TypeToken<List<ProfessionInfoEntity>>() {
												}.getType());
										// success
										msg.what = msgWhatSuccess;
									} else {
										// other err
										msg.what = msgWhatFail;
									}
									msg.obj = message;
									handler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									msg.what = msgWhatErr;
									msg.obj = e.getMessage();
									handler.sendMessage(msg);
								}

							} else {
								msg = new Message();
								// 返回失败
								msg.what = msgWhatFail;
								msg.obj = response.message();
								response.body().close();
								mHandler.sendMessage(msg);
							}
						}

						@Override
						public void onFailure(Request request, IOException ex) {
							// 通过handler将执行状态传回调用线程
							Message msg = new Message();
							msg.what = msgWhatErr;
							msg.obj = DataTools.getHttpErrorMsg(ex.getMessage());
							mHandler.sendMessage(msg);
							LogUtils.e("请检查网络连接！" + "\n" + ex.getMessage());
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = msgWhatErr;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		}
	}

	/**
	 * 显示基本数据
	 */
	private void setViewValue() {
		// Uses only the first record of the waterway type; its status supplies the title suffix
		// and mUnallowEdit. When editing is blocked, the server picture, if present, is loaded
		// from its relative URL and the submit button is hidden; otherwise the button is shown.
		// With no list or no waterway record the title stays plain and the button keeps its layout
		// visibility.
		if (mLstProfessionInfo != null && mLstProfessionInfo.size() > 0) {
			for (ProfessionInfoEntity professionInfo : mLstProfessionInfo) {
				if (professionInfo.getIndustry_type() == PROFESSION_TYPE_WATER_WAY) {
					mTitle.setText(STR_TITLE
							+ "("
							+ StringUtils.getVerifyTips((int) professionInfo
									.getStatus()) + ")");
					mUnallowEdit = StringUtils.getUnallowEdit((int) professionInfo
							.getStatus());
					if (mUnallowEdit) {
						if (!StringUtils
								.isEmpty(professionInfo.getIndustry_pic())) {
							FileHelper.loadRelativeUrlPhoto(this,
									mIvWaterwayCertificate,
									professionInfo.getIndustry_pic());
						}
						mBtnSubmit.setVisibility(View.GONE);
					} else {
						mBtnSubmit.setVisibility(View.VISIBLE);
					}
					// Stops at the first waterway record, so any later records of that type are
					// ignored.
					break;
				}
			}
		}
	}

	// 打开照片选择对话框
	private void selWaterwayCertificateePhoto() {
		// Passes the current path (empty when none) and the 720 by 720 target size as extras. The
		// result comes back through onActivityResult with REQUESTCODE_WWC_PHOTO.
		Intent intent = new Intent(this, PhotoSelectDialog.class);
		intent.putExtra("photoname", mUrlWaterwayCertificatePhoto);
		intent.putExtra("width", PROFESSION_CERTIFICATE_PHOTO_WIDTH);
		intent.putExtra("height", PROFESSION_CERTIFICATE_PHOTO_HEIGHT);
		startActivityForResult(intent, REQUESTCODE_WWC_PHOTO);
	}

	// 打开照片选择对话框
	private void selRoadTransportCertificatePhoto() {
		// Same as the waterway picker, but with the road transport path, and the result returns
		// under REQUESTCODE_RTC_PHOTO.
		Intent intent = new Intent(this, PhotoSelectDialog.class);
		intent.putExtra("photoname", mUrlRoadTransportCertificatePhoto);
		intent.putExtra("width", PROFESSION_CERTIFICATE_PHOTO_WIDTH);
		intent.putExtra("height", PROFESSION_CERTIFICATE_PHOTO_HEIGHT);
		startActivityForResult(intent, REQUESTCODE_RTC_PHOTO);
	}
}
