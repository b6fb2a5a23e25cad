/*
 * Lets a user send their real name, ID number and front and back ID photos for personal
 * verification, and shows the current verification state. onCreate restores or loads the user
 * info, then setViewValue fills the fields and decides from the real-name flag whether the form is
 * locked. Photo taps open PhotoSelectDialog, and onActivityResult either deletes the saved photo
 * or decodes and saves the returned one. Submit checks the inputs and posts a multipart form in
 * the background. Both the user-info load and the upload report back only through mHandler, which
 * updates the views.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.UserInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.Constants;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.PhotoSelectDialog;
import com.talsatix.widget.ClearEditText;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人认证界面类
 */
public class UserPersonalVerifyActivity extends Activity {
	/**
	 * Also the base of the title, to which setViewValue appends the verification status in
	 * parentheses.
	 */
	public static final String STR_TITLE = "个人认证";
	// 选择从业身份
	private static final String[] LST_EMPLOYMENT_TYPE = { "无", "货主", "船东", "物流商", "代理商", "港口/码头", "仓储", "其他" };
	/**
	 * Index 0 is the "none" entry; confirming it clears the employment text instead of showing the
	 * label.
	 */
	private static final int DEFAULT_SEL_ITEM_NO = 0;
	/**
	 * Passed to PhotoSelectDialog as the "width" and "height" extras for the front and back photo
	 * requests.
	 */
	public static final int ID_NUMBER_FRONT_WIDTH = 720;
	public static final int ID_NUMBER_FRONT_HEIGHT = 720;
	public static final int ID_NUMBER_BACK_WIDTH = 720;
	public static final int ID_NUMBER_BACK_HEIGHT = 720;
	/**
	 * Upload result codes read by mHandler; the callbacks in uploadPersoanlVerifyData choose among
	 * them by outcome.
	 */
	public static final int MSGWHAT_PERSOANL_INFO_UPLOAD_SUCCESS = 1;
	public static final int MSGWHAT_PERSOANL_INFO_UPLOAD_FAIL = 2;
	public static final int MSGWHAT_PERSOANL_INFO_UPLOAD_ERR = 3;
	/**
	 * Also used by createIDNumberPhoto to pick the target filename and which path field and hint
	 * view to update.
	 */
	public static final int REQUESTCODE_ID_NUMBER_FRONT = 1;
	public static final int REQUESTCODE_ID_NUMBER_BACK = 2;
	@ViewInject(R.id.title)
	private TextView 			mTitle; 				// 标题栏标题
	@ViewInject(R.id.etRealName)
	private ClearEditText 		mEtRealName; 			// 真实姓名
	@ViewInject(R.id.etIDNumber)
	private ClearEditText 		mEtIDNumber; 			// 身份证号码
	@ViewInject(R.id.tvEmployment)
	private TextView 			mTvEmployment; 			// 从业身份
	@ViewInject(R.id.ivIDFrontPhoto)
	private ImageView 			mIvIDFrontPhoto; 		// 证件正面照
	@ViewInject(R.id.tvIDFrontPhoto)
	private TextView 			mTvIDFrontPhoto; 		// 证件正面照
	@ViewInject(R.id.ivIDBackPhoto)
	private ImageView 			mIvIDBackPhoto; 		// 证件背面照
	@ViewInject(R.id.tvIDBackPhoto)
	private TextView 			mTvIDBackPhoto; 		// 证件背面照
	@ViewInject(R.id.btnSubmit)
	private Button 				mBtnSubmit; 			// 提交按钮
	/**
	 * Local file paths, set only after a photo is decoded and saved. An empty string means no
	 * photo, and submit refuses to run until both are non-empty.
	 */
	private String 				mUrlIDNumberFrontPhoto = ""; 		// 身份证正面照地址
	private String 				mUrlIDNumberBackPhoto = ""; 		// 身份证背面照地址
	/**
	 * Hold the dialog's current choice while it is open; mSelNo changes only when the user
	 * confirms.
	 */
	private String 				mTmpSelStr = ""; 		// 临时选择字符串
	private int 				mSelNo = DEFAULT_SEL_ITEM_NO; // 选择号
	private int 				mTmpSelNo = DEFAULT_SEL_ITEM_NO; // 临时选择号
	private UserInfoEntity 		mUserInfo = null; 		// 用户信息
	/**
	 * Set only by setViewValue from the real-name flag. When true, the photo pickers and submit do
	 * nothing.
	 */
	private boolean 			mUnallowEdit = false; 	// 是否禁止编辑
	
	/**
	 * Built with the activity, so it handles messages on the UI thread. Background callbacks post
	 * here instead of touching views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including user-info results, so whatever progress dialog is
			// open closes as soon as any result arrives.
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_PERSOANL_INFO_UPLOAD_SUCCESS:	// 上传信息成功
				// After a successful upload the button is hidden, so the same data cannot be sent
				// again from this screen.
				mBtnSubmit.setVisibility(View.GONE);	// 隐藏提交按钮
				BaseTools.showTipsDialog(UserPersonalVerifyActivity.this, "资料上传", "个人认证资料上传成功，请静候审核结果");
				break;
			case MSGWHAT_PERSOANL_INFO_UPLOAD_FAIL:		// 上传信息失败
				BaseTools.showTipsDialog(UserPersonalVerifyActivity.this, "资料上传", msg.obj.toString());
				break;
			case MSGWHAT_PERSOANL_INFO_UPLOAD_ERR:		// 上传信息异常
				BaseTools.showTipsDialog(UserPersonalVerifyActivity.this, "资料上传", msg.obj.toString());
				break;
			// These three codes match the ones passed to DataTools.loadUserInfoData in initData.
			case 10001: // 成功获取用户信息
				mUserInfo = (UserInfoEntity) msg.obj;
				setViewValue();
				break;
			case 100002: // 获取用户信息失败
				BaseTools.showTipsDialog(UserPersonalVerifyActivity.this, "获取用户信息", msg.obj.toString());
				break;
			case 100003: // 获取用户信息异常
				BaseTools.showTipsDialog(UserPersonalVerifyActivity.this, "获取用户信息", msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userpersonalverify);
		ViewUtils.inject(this);	
		// A restored mUserInfo makes initData skip the network load after a recreate, such as a
		// rotation.
		if (savedInstanceState != null)
			restoreParam(savedInstanceState);
		else
			loadParam();
		// initData may start an async load, while initView runs at once. setViewValue does nothing
		// while mUserInfo is null, and is called again by the 10001 handler case when the data
		// arrives.
		initData();
		initView();
	}

	@Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the user info goes into the bundle, which needs UserInfoEntity to be Serializable.
        outState.putSerializable("mUserInfo", mUserInfo);
    }

	private void restoreParam(Bundle savedInstanceState)
    {
        mUserInfo = (UserInfoEntity) savedInstanceState.getSerializable("mUserInfo");
    }
	
	private void loadParam(){		
	}
	
	/**
	 * @Title: initData
	 * @Description: 初始数据，获取用户信息
	 * @return void 返回类型
	 */
	private void initData(){
		// Loads only when nothing was restored. The results come back as messages 10001, 100002 or
		// 100003.
		if (mUserInfo == null)
			DataTools.loadUserInfoData(mHandler, 10001, 100002, 100003);
	}
	
	private void initView(){		
		mTitle.setText(STR_TITLE);
		setViewValue();
	}
	
	/**
	 * @Title: backOnClick
	 * @Description: 返回按钮响应事件
	 * @param v
	 * @return void 返回类型
	 */
	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
	
	/**
	 * @Title: llEmploymentOnClick
	 * @Description: 从业身份响应事件
	 * @param v
	 * @return void 返回类型
	 */
	@OnClick(R.id.llEmployment)
	private void llEmploymentOnClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.wr_icon_head_small); // 设置logo
		builder.setTitle("请选择从业类型");

		// 最近选中的字符串
		mTmpSelStr = LST_EMPLOYMENT_TYPE[mSelNo];
		// Seeding the temporary values from the committed ones means confirming without tapping an
		// item keeps the current choice.
		mTmpSelNo = mSelNo;

		builder.setSingleChoiceItems(LST_EMPLOYMENT_TYPE, mSelNo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only indexes inside the list are accepted, so the array lookup cannot go out of
				// range.
				if (which < LST_EMPLOYMENT_TYPE.length) {
					mTmpSelStr = LST_EMPLOYMENT_TYPE[which];
					mTmpSelNo = which;
				}
			}
		});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The temporary choice is committed only here; Cancel leaves mSelNo and the label
				// unchanged.
				mSelNo = mTmpSelNo;

				if (mSelNo == DEFAULT_SEL_ITEM_NO) {
					mTvEmployment.setText("");
				} else {
					mTvEmployment.setText(mTmpSelStr);
				}
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.show();
	}
	
	/**
	 * @Title: rlIDFrontPhotoOnClick
	 * @Description: 正面照响应事件
	 * @param v
	 * @return void 返回类型
	 */
	@OnClick(R.id.rlIDFrontPhoto)
	private void rlIDFrontPhotoOnClick(View v) {
		if (!mUnallowEdit){
			// The current path goes along as "photoname", so the dialog knows the existing file,
			// which may be an empty string.
			Intent intent = new Intent(this, PhotoSelectDialog.class);
			intent.putExtra("photoname", mUrlIDNumberFrontPhoto);
			intent.putExtra("width", ID_NUMBER_FRONT_WIDTH);
			intent.putExtra("height", ID_NUMBER_FRONT_HEIGHT);
			startActivityForResult(intent, REQUESTCODE_ID_NUMBER_FRONT);
		}
	}
	
	/**
	 * @Title: rlIDBackPhotoOnClick
	 * @Description: 背面照响应事件
	 * @param v
	 * @return void 返回类型
	 */
	@OnClick(R.id.rlIDBackPhoto)
	private void rlIDBackPhotoOnClick(View v) {
		if (!mUnallowEdit){
			Intent intent = new Intent(this, PhotoSelectDialog.class);
			intent.putExtra("photoname", mUrlIDNumberBackPhoto);
			intent.putExtra("width", ID_NUMBER_BACK_WIDTH);
			intent.putExtra("height", ID_NUMBER_BACK_HEIGHT);
			startActivityForResult(intent, REQUESTCODE_ID_NUMBER_BACK);
		}
	}
	
	/**
	 * @Title: btnSubmitOnClick
	 * @Description: 提交按钮响应事件
	 * @param v
	 * @return void 返回类型
	 */
	@OnClick(R.id.btnSubmit)
	private void btnSubmitOnClick(View v) {
		if (!mUnallowEdit){
			uploadPersoanlVerifyData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_ID_NUMBER_FRONT:
				// The "delflag" result removes the saved file, clears the path so submit will ask
				// for the photo again, empties the image and shows the hint text again.
				if (data.getBooleanExtra("delflag", false)) {
					FileHelper.deleteFile(mUrlIDNumberFrontPhoto);
					mUrlIDNumberFrontPhoto = "";
					mIvIDFrontPhoto.setImageBitmap(null);
					mTvIDFrontPhoto.setVisibility(View.VISIBLE);
				} else
					createIDNumberPhoto(requestCode, data, mIvIDFrontPhoto);
				break;
			case REQUESTCODE_ID_NUMBER_BACK:
				if (data.getBooleanExtra("delflag", false)) {
					// 刪除照片
					FileHelper.deleteFile(mUrlIDNumberBackPhoto);
					mUrlIDNumberBackPhoto = "";
					mIvIDBackPhoto.setImageBitmap(null);
					mTvIDBackPhoto.setVisibility(View.VISIBLE);
				} else
					createIDNumberPhoto(requestCode, data, mIvIDBackPhoto);
				break;
			default:
				break;
			}
		}
		// Called for every result, including cancelled ones, which skip the switch entirely.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * @Title: createIDNumberPhoto
	 * @Description: 创建身份证号码照片
	 * @param requestCode	请求代码
	 * @param data			内容数据
	 * @param ivPhoto		待显示的view
	 * @return void 返回类型
	 */
	private void createIDNumberPhoto(int requestCode, Intent data, ImageView ivPhoto)
    {
        if (data != null)
        {
            // A URI means the image came from the media store and is decoded through the content
            // resolver. Otherwise a bitmap is read from the "data" extra. A failed decode leaves
            // idnumberImage null.
            Uri mImageCaptureUri = data.getData();
            Bitmap idnumberImage = null;
            // 如果返回的是uri,表示该图片是从图片媒体数据库中选择
            if (mImageCaptureUri != null)
            {
                try
                {
                    idnumberImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // 如果没有返回uri，则从data中抽取
            else
            {
                Bundle extras = data.getExtras();
                if (extras != null)
                    idnumberImage = extras.getParcelable("data");
            }

            String fileName;
            // The filename depends only on the user's uin and the side, so a new photo for the
            // same side overwrites the previous file.
            if (requestCode == REQUESTCODE_ID_NUMBER_FRONT)
                fileName = FileHelper.getIdNumberFrontPhotoFilename(AppContext.getApp().getUin());
            else
                fileName = FileHelper.getIdNumberBackPhotoFilename(AppContext.getApp().getUin());
            // The view and path change only when both decoding and saving succeed. On failure the
            // earlier photo and path are kept.
            if (idnumberImage != null && FileHelper.savePhotoToFile(idnumberImage, fileName))
            {
                ivPhoto.setImageBitmap(idnumberImage);				
                if (requestCode == REQUESTCODE_ID_NUMBER_FRONT){
                	mUrlIDNumberFrontPhoto = fileName;
                	mTvIDFrontPhoto.setVisibility(View.GONE);
                }else{
                	mUrlIDNumberBackPhoto = fileName;
                	mTvIDBackPhoto.setVisibility(View.GONE);
                }                
            }
        }
    }
	
	/**
	 * @Title: uploadPersoanlVerifyData
	 * @Description: 上传个人认证资料
	 * @return void 返回类型
	 */
	private void uploadPersoanlVerifyData()
    {
		// Checks run in a fixed order (name, ID number, front photo, back photo) and stop at the
		// first gap. Only the two text fields shake.
		if (StringUtils.isEmpty(mEtRealName.getText().toString())) {
			UIUtil.showToast(this, "请输入真实姓名");
			mEtRealName.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			return;
		} else if (StringUtils.isEmpty(mEtIDNumber.getText().toString())){
			UIUtil.showToast(this, "请输入身份证号码");
			mEtIDNumber.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			return;
		} else if (StringUtils.isEmpty(mUrlIDNumberFrontPhoto)){
			UIUtil.showToast(this, "请设置身份证正面图片");
			return;
		} else if (StringUtils.isEmpty(mUrlIDNumberBackPhoto)){
			UIUtil.showToast(this, "请设置身份证反面图片");
			return;
		}
		
		// The progress dialog is closed by mHandler when any upload result message arrives.
		BaseTools.showProgressDialog(this, "正在上传个人认证资料，请稍后...");
		String strUrl = "https://home.freight-portal.example/auth/setidcard";
		MultipartBuilder builder = new MultipartBuilder();
		builder.type(MultipartBuilder.FORM);
		// Form fields are "from", "real_name", "id_card" and the two JPEG file parts "id_a" and
		// "id_b", each named by its local path.
		builder.addFormDataPart("from", "app");
		builder.addFormDataPart("real_name", mEtRealName.getText().toString());
		builder.addFormDataPart("id_card", mEtIDNumber.getText().toString());
		if (!StringUtils.isEmpty(mUrlIDNumberFrontPhoto))
			builder.addFormDataPart("id_a", mUrlIDNumberFrontPhoto, RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlIDNumberFrontPhoto)));
		if (!StringUtils.isEmpty(mUrlIDNumberBackPhoto))
			builder.addFormDataPart("id_b", mUrlIDNumberBackPhoto, RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlIDNumberBackPhoto)));

		RequestBody formBody = builder.build();
		// The Cookie header carries the session from ApiClient, and "Connection: close" asks the
		// server not to keep the connection open.
		Request request = new Request.Builder()
        .url(strUrl)
        .post(formBody)
        .addHeader("Connection", "close")
		.addHeader("Cookie", ApiClient.getCookie())
        .build();
		
		try {
			// The callbacks never touch views; each outcome becomes a Message for mHandler.
			OkHttpUtil.enqueue(true, request, new Callback() {
				@Override
				public void onFailure(Request request, IOException e)
				{
					// A transport failure is reported as the error code, with the text from
					// DataTools.getHttpErrorMsg.
					Message msg = new Message();
					msg.what = UserPersonalVerifyActivity.MSGWHAT_PERSOANL_INFO_UPLOAD_ERR;
					msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
					mHandler.sendMessage(msg);

					LogUtils.e("请检查网络连接！\n" + e.getMessage());
				}
			
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					// Only HTTP 200 is parsed. Its JSON must hold "code" and "msg" as strings, or
					// getString throws and the JSONException path below reports an error.
					if (response.code() == HttpURLConnection.HTTP_OK) {
						String strResult = response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							// A code of "0" means success. The server's "msg" text goes with the
							// message either way, though the success case shows its own fixed tip.
							if (code != null && code.equals("0")) 
								msg.what = UserPersonalVerifyActivity.MSGWHAT_PERSOANL_INFO_UPLOAD_SUCCESS;
							else
								msg.what = UserPersonalVerifyActivity.MSGWHAT_PERSOANL_INFO_UPLOAD_FAIL;
							msg.obj = message;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = UserPersonalVerifyActivity.MSGWHAT_PERSOANL_INFO_UPLOAD_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						// For any other status, the HTTP reason phrase becomes the failure text
						// and the unread body is closed.
						msg = new Message();
						msg.what = UserPersonalVerifyActivity.MSGWHAT_PERSOANL_INFO_UPLOAD_FAIL;
						msg.obj = response.message();
						response.body().close();
						mHandler.sendMessage(msg);
					}					
				}
			});
		} catch (Exception e) {
			// Catches exceptions thrown while queueing the request and reports them through the
			// same error message.
			e.printStackTrace();
			Message msg = new Message();
            msg.what = UserPersonalVerifyActivity.MSGWHAT_PERSOANL_INFO_UPLOAD_ERR;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
		}
    }
	
	/**
	 * @Title: setViewValue
	 * @Description: 设置显示值
	 * @return void 返回类型
	 */
	private void setViewValue(){
		if (mUserInfo != null){
			// The status suffix comes from StringUtils.getVerifyTips applied to the real-name flag
			// cast to int.
			mTitle.setText(STR_TITLE + "(" + StringUtils.getVerifyTips((int) mUserInfo.getReal_name_flag()) + ")");
			if (!StringUtils.isEmpty(mUserInfo.getReal_name()))
				mEtRealName.setText(mUserInfo.getReal_name());
			if (!StringUtils.isEmpty(mUserInfo.getId_card_no()))
				mEtIDNumber.setText(mUserInfo.getId_card_no());
			
			// A locked state loads the server-side photos by relative URL and makes the text
			// fields unfocusable. The local path fields stay empty, so submit could not pass
			// validation anyway.
			if (StringUtils.getUnallowEdit((int) mUserInfo.getReal_name_flag())){
				if (!StringUtils.isEmpty(mUserInfo.getId_pic1())){
					FileHelper.loadRelativeUrlPhoto(this, mIvIDFrontPhoto, mUserInfo.getId_pic1());
					mTvIDFrontPhoto.setVisibility(View.GONE);
				}				
				if (!StringUtils.isEmpty(mUserInfo.getId_pic2())){
					FileHelper.loadRelativeUrlPhoto(this, mIvIDBackPhoto, mUserInfo.getId_pic2());
					mTvIDBackPhoto.setVisibility(View.GONE);
				}
				mBtnSubmit.setVisibility(View.GONE);
				mEtRealName.setFocusable(false);
				mEtIDNumber.setFocusable(false);
				mUnallowEdit = true;
			}else{
				// An unlocked state shows submit and makes the fields focusable again, which
				// undoes a locked state if the user info is reloaded.
				mBtnSubmit.setVisibility(View.VISIBLE);
				mEtRealName.setFocusable(true);
				mEtIDNumber.setFocusable(true);
				mUnallowEdit = false;
			}
		}		
	}
}
