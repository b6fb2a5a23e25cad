/*
 * Collects a company's name, address, postcode, landline and three certificate photos, and posts
 * them as a multipart form for company verification. On creation the user info is either restored
 * from saved state or requested from DataTools, and the answer arrives through mHandler.
 * setViewValue then fills the fields and, depending on the company flag, locks or unlocks the form
 * through mUnallowEdit. Tapping a certificate row opens PhotoSelectDialog for a result, and
 * onActivityResult either saves the returned bitmap to a per-user file or deletes it, keeping the
 * path in one of three path fields. Submit validates all seven inputs in order, then builds and
 * enqueues the request; its callback posts a message that mHandler turns into a dialog.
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
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLtdVerifyActivity extends Activity {
	private static final String STR_TITLE = "公司认证";
	
	/**
	 * Upload outcomes that the network callback sends to mHandler. 1 means the server answered
	 * code "0", 2 means a non-zero code or a non-200 HTTP status, and 3 means a JSON parse error
	 * or a transport failure.
	 */
	private static final int MSGWHAT_LTD_INFO_UPLOAD_SUCCESS=1;
	private static final int MSGWHAT_LTD_INFO_UPLOAD_FAIL=2;
	private static final int MSGWHAT_LTD_INFO_UPLOAD_ERR=3;
	
	/**
	 * 营业执照
	 */
	private static final int REQUESTCODE_LTD_TL_PHOTO = 1;
	/**
	 * 组织机构代码证
	 */
	private static final int REQUESTCODE_LTD_OCC_PHOTO = 2;
	/**
	 * 税务登记证
	 */
	private static final int REQUESTCODE_LTD_TRC_PHOTO = 3;
	
	/** 用户证件照片宽度像素 */
	private static final int LTD_CERTIFICATE_PHOTO_WIDTH = 720;
	/** 用户证件照片高度像素 */
	private static final int LTD_CERTIFICATE_PHOTO_HEIGHT = 720;
	
	
	@ViewInject(R.id.title)
	private TextView mTitle;
	
	@ViewInject(R.id.etLtdName)
	private ClearEditText mEtLtdName;
	
	@ViewInject(R.id.etLtdAddress)
	private ClearEditText mEtLtdAddress;
	
	@ViewInject(R.id.etPostCode)
	private ClearEditText mEtPostCode;
	
	@ViewInject(R.id.etCallCode)
	private ClearEditText mEtCallCode;
	
	@ViewInject(R.id.ivTradingLicense)
	private ImageView mIvTradingLicense;
	
	@ViewInject(R.id.ivOrganizationCodeCertificate)
	private ImageView mIvOrganizationCodeCertificate;
	
	@ViewInject(R.id.ivTaxRegistrationCertificate)
	private ImageView mIvTaxRegistrationCertificate;
	
	@ViewInject(R.id.btnSubmit)
	private Button mBtnSubmit;
	
	/** 营业执照照片文件 */
	private String mUrlTradingLicensePhoto="";
	/** 组织机构代码证照片文件 */
	private String mUrlOrganizationCodeCertificatePhoto="";
	/** 税务登记证照片文件 */
	private String mUrlTaxRegistrationCertificatePhoto="";
	
	/**
	 * Null until it is restored from the saved Bundle or delivered by the 10001 message. While it
	 * is null, setViewValue does nothing and the form stays editable.
	 */
	private UserInfoEntity mUserInfo = null;
	
	/** 不允许修改标识(true:当前不允许修改，false：当前允许修改) */
	private boolean mUnallowEdit = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_userltdverify);
		// Must follow setContentView, because injection looks up the annotated ids in the layout
		// just set.
		ViewUtils.inject(this);
		
		// Restoring comes before initData, so a restored mUserInfo skips the network reload.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		}else{
			loadParam();
		}
		
		initData();
		
		// On a first start mUserInfo is still null here, so setViewValue only sets the plain
		// title. The fields are filled later, when mHandler receives 10001 and calls setViewValue
		// again.
		initView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only the user info is saved. The three photo paths start empty again after recreation,
		// and mUnallowEdit is rebuilt from the company flag by setViewValue.
		outState.putSerializable("mUserInfo", mUserInfo);
	}
	
	private void restoreParam(Bundle savedInstanceState){
		mUserInfo = (UserInfoEntity)savedInstanceState.getSerializable("mUserInfo");
	}
	
	private void loadParam(){
		
	}
	
	private void initData(){
		//加载用户信息
		if (mUserInfo==null) {
			// The three numbers are the message codes DataTools uses to reply to mHandler.
			// mHandler treats 10001 as the loaded UserInfoEntity, and 100002 and 100003 as error
			// text to show.
			DataTools.loadUserInfoData(mHandler, 10001, 100002,100003);
		}
	}
	
	private void initView(){
		mTitle.setText(STR_TITLE);
		
		setViewValue();
	}
	
	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
	
	/**
	 * Both the bar row and the image row of each certificate open the same picker. Every opener is
	 * ignored once mUnallowEdit is true, so a locked form cannot gain new photos.
	 */
	@OnClick(R.id.rlTradingLicenseBar)
	private void rlTradingLicenseBarOnClick(View v){
		if (!mUnallowEdit) {
			selTradingLicensePhoto();
		}
	}
	
	@OnClick(R.id.rlTradingLicense)
	private void rlTradingLicenseOnClick(View v){
		if (!mUnallowEdit) {
			selTradingLicensePhoto();
		}
	}
	
	@OnClick(R.id.rlOrganizationCodeCertificateBar)
	private void rlOrganizationCodeCertificateBarOnClick(View v){
		if (!mUnallowEdit) {
			selOrganizationCodeCertificatePhoto();
		}
	}
	
	@OnClick(R.id.rlOrganizationCodeCertificate)
	private void rlOrganizationCodeCertificateOnClick(View v){
		if (!mUnallowEdit) {
			selOrganizationCodeCertificatePhoto();
		}
	}
	
	@OnClick(R.id.rlTaxRegistrationCertificateBar)
	private void rlTaxRegistrationCertificateBarOnClick(View v){
		if (!mUnallowEdit) {
			selTaxRegistrationCertificatePhoto();
		}
	}
	
	@OnClick(R.id.rlTaxRegistrationCertificate)
	private void rlTaxRegistrationCertificateOnClick(View v){
		if (!mUnallowEdit) {
			selTaxRegistrationCertificatePhoto();
		}
	}
	
	/**
	 * The submit button is also hidden in the locked state, but this guard still blocks an upload
	 * if the click arrives anyway.
	 */
	@OnClick(R.id.btnSubmit)
	private void btnSubmitOnClick(View v){
		if (!mUnallowEdit) {
			uploadLtdVerifyData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored, so the current photo and path stay as they were.
		if (resultCode==Activity.RESULT_OK) {
			switch(requestCode){
			case REQUESTCODE_LTD_TL_PHOTO:
				// The picker may return "delflag" instead of an image. The stored file is then
				// deleted, the path cleared and the preview blanked, so validation will demand a
				// new photo.
				if (data.getBooleanExtra("delflag", false)) {
					FileHelper.deleteFile(mUrlTradingLicensePhoto);
					mUrlTradingLicensePhoto="";
					mIvTradingLicense.setImageBitmap(null);
				}else{
					createPhoto(requestCode,data,mIvTradingLicense);
				}
				break;
			case REQUESTCODE_LTD_OCC_PHOTO:
				if (data.getBooleanExtra("delflag",false)) {
					FileHelper.deleteFile(mUrlOrganizationCodeCertificatePhoto);
					mUrlOrganizationCodeCertificatePhoto="";
					mIvOrganizationCodeCertificate.setImageBitmap(null);
				}else{
					createPhoto(requestCode,data,mIvOrganizationCodeCertificate);
				}
				break;
			case REQUESTCODE_LTD_TRC_PHOTO:
				if (data.getBooleanExtra("delflag", false)) {
					FileHelper.deleteFile(mUrlTaxRegistrationCertificatePhoto);
					mUrlTaxRegistrationCertificatePhoto = "";
					mIvTaxRegistrationCertificate.setImageBitmap(null);
				}else{
					createPhoto(requestCode,data,mIvTaxRegistrationCertificate);
				}
				break;
			default:
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Picks the bitmap from the result's Uri when there is one, and otherwise from the "data"
	 * extra. It then saves the bitmap under the per-user filename for the request code. Only after
	 * a successful save does it show the image and record the path. For example, request code 2
	 * saves to getOrganizationCodeCertificateFilename(uin) and stores that name in
	 * mUrlOrganizationCodeCertificatePhoto.
	 */
	private void createPhoto(int requestCode,Intent data,ImageView ivPhoto){
		if (data!=null) {
			Uri mImageCaptureUri = data.getData();
			  
			//返回的Uri不为空时，那么图片信息数据都会在Uri中获得。如果为空，那么我们就进行下面的方式获取  
			Bitmap photoImage = null; 
			if (mImageCaptureUri != null) {  
				try   
				{  
					// A failed decode only prints the stack trace. photoImage stays null, so
					// nothing is saved and the old path is kept.
					photoImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);  
				}   
				catch (Exception e)   
				{  
					e.printStackTrace();  
				}  
			}else{  
				Bundle extras = data.getExtras(); 
				if (extras!=null) {
					photoImage = extras.getParcelable("data");
				}                        
			} 
			
			String photoFilename = "";
			
			switch(requestCode){
			case REQUESTCODE_LTD_TL_PHOTO:
				photoFilename = FileHelper.getTradingLicenseFilename(AppContext.getApp().getUin());
				break;
			case REQUESTCODE_LTD_OCC_PHOTO:
				photoFilename = FileHelper.getOrganizationCodeCertificateFilename(AppContext.getApp().getUin());
				break;
			case REQUESTCODE_LTD_TRC_PHOTO:
				photoFilename = FileHelper.getTaxRegistrationCertificateFilename(AppContext.getApp().getUin());
				break;
			default:
				// An unknown request code leaves the method before anything is saved or shown.
				return;
			}
			
			// The path field changes only if the save succeeds. A failed save leaves the old
			// preview and path untouched.
			if (photoImage!=null && FileHelper.savePhotoToFile(photoImage, photoFilename)) {
			   	ivPhoto.setImageBitmap(photoImage);
			   	
			   	switch(requestCode){
				case REQUESTCODE_LTD_TL_PHOTO:
					mUrlTradingLicensePhoto = photoFilename;
					break;
				case REQUESTCODE_LTD_OCC_PHOTO:
					mUrlOrganizationCodeCertificatePhoto = photoFilename;
					break;
				case REQUESTCODE_LTD_TRC_PHOTO:
					mUrlTaxRegistrationCertificatePhoto = photoFilename;
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * The checks run in a fixed order, and only the first failure is reported. For example, with
	 * the name filled and the address empty, only the address toast shows and only the address
	 * field shakes. Nothing is sent until all four text fields and all three photo paths are
	 * non-empty.
	 */
	private void uploadLtdVerifyData(){
		if (StringUtils.isEmpty(mEtLtdName.getText().toString())) {
			UIUtil.showToast(this, "请输入公司名称");
			mEtLtdName.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		}else if (StringUtils.isEmpty(mEtLtdAddress.getText().toString())) {
			UIUtil.showToast(this, "请输入公司地址");
			mEtLtdAddress.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		}else if (StringUtils.isEmpty(mEtPostCode.getText().toString())) {
			UIUtil.showToast(this, "请输入邮政编码");
			mEtPostCode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		}else if (StringUtils.isEmpty(mEtCallCode.getText().toString())) {
			UIUtil.showToast(this, "请输入固定电话");
			mEtCallCode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		}else if (StringUtils.isEmpty(mUrlTradingLicensePhoto)) {
			UIUtil.showToast(this, "请设置营业执照图片");
		}else if (StringUtils.isEmpty(mUrlOrganizationCodeCertificatePhoto)) {
			UIUtil.showToast(this, "请设置组织机构代码证图片");
		}else if (StringUtils.isEmpty(mUrlTaxRegistrationCertificatePhoto)) {
			UIUtil.showToast(this, "请设置税务登记证图片");
		}else{
			// The progress dialog stays open until mHandler dismisses it. Every message that
			// handler receives first dismisses it, which covers success, failure and error.
			BaseTools.showProgressDialog(UserLtdVerifyActivity.this, "正在上传公司认证资料，请稍后...");
			
			//上传数据
			String strUrl= "https://home.portal.example/auth/setcompany";

			MultipartBuilder builder = new MultipartBuilder();
			builder.type(MultipartBuilder.FORM);
			
			// The form field names ("c_name", "cid_a" and the rest) must match what the server
			// expects. Each photo part sends the local file path as its filename, with the JPEG
			// media type.
			builder.addFormDataPart("from", "app");
	        builder.addFormDataPart("c_name", mEtLtdName.getText().toString());
	        builder.addFormDataPart("c_addr", mEtLtdAddress.getText().toString());
	        builder.addFormDataPart("c_postcode", mEtPostCode.getText().toString());
	        builder.addFormDataPart("c_tel", mEtCallCode.getText().toString());
	        
	        //营业执照
	        if (!StringUtils.isEmpty(mUrlTradingLicensePhoto)) {
				builder.addFormDataPart("cid_a", 
						mUrlTradingLicensePhoto, 
						RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlTradingLicensePhoto)));
			}
	        
	        //组织机构代码证
	        if (!StringUtils.isEmpty(mUrlOrganizationCodeCertificatePhoto)) {
				builder.addFormDataPart("cid_b", 
						mUrlOrganizationCodeCertificatePhoto, 
						RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlOrganizationCodeCertificatePhoto)));
			}
	        
	        //税务登记证
	        if (!StringUtils.isEmpty(mUrlTaxRegistrationCertificatePhoto)) {
				builder.addFormDataPart("cid_c", 
						mUrlTaxRegistrationCertificatePhoto, 
						RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlTaxRegistrationCertificatePhoto)));
			}
	        
	        RequestBody formBody = builder.build();
	        Request request = new Request.Builder()
            .url(strUrl)
            .post(formBody)
            .addHeader("Connection", "close") //请求完后关闭连接
            .addHeader("Cookie", ApiClient.getCookie())
            .build();
	        
	        try{	
	        	// The callback never touches views. It only builds a Message and sends it to
	        	// mHandler, which applies the result to the UI.
	        	OkHttpUtil.enqueue(true,request, new com.squareup.okhttp.Callback() {
					
					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						
						// An HTTP 200 still needs a JSON "code" of "0" to count as success. A
						// missing "code" or "msg" key, or a body that is not JSON, throws
						// JSONException and is reported as MSGWHAT_LTD_INFO_UPLOAD_ERR.
						if (response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult=new JSONObject(strResult);
								 String code = allresult.getString("code");
								 String message = allresult.getString("msg");
								 if(code!=null&&code.equals("0")){
									 msg.what=MSGWHAT_LTD_INFO_UPLOAD_SUCCESS;
								 }else{
									 msg.what=MSGWHAT_LTD_INFO_UPLOAD_FAIL;
								 }
								 msg.obj=message;
								 mHandler.sendMessage(msg);
							}catch (JSONException e) {
								e.printStackTrace();
					        	 msg.what=MSGWHAT_LTD_INFO_UPLOAD_ERR;
					        	 msg.obj=e.getMessage();
					        	 mHandler.sendMessage(msg);
							}
						}else{
							msg = new Message();
							msg.what=MSGWHAT_LTD_INFO_UPLOAD_FAIL;
							msg.obj=response.message();
							// On this branch the body is closed without being read. On the 200
							// branch, string() has already consumed it.
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
					
					@Override
					public void onFailure(Request arg0, IOException arg1) {
						Message msg = new Message();
						msg.what=MSGWHAT_LTD_INFO_UPLOAD_ERR;
						// The raw IOException message is converted by DataTools.getHttpErrorMsg
						// into the text shown to the user.
						msg.obj=DataTools.getHttpErrorMsg(arg1.getMessage());
						mHandler.sendMessage(msg);
						
						LogUtils.e("请检查网络连接！\n"+arg1.getMessage());
					}
				});
		        
			}catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
	        	msg.what=MSGWHAT_LTD_INFO_UPLOAD_ERR;
	        	msg.obj=e.getMessage();
	        	mHandler.sendMessage(msg);
			}
	        
		}
	}
	
	
	/**
	 * Created while the activity object is constructed, so it binds to that thread's Looper, and
	 * handleMessage runs where views may be updated. It serves both the upload results and the
	 * user-info load codes.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
            case MSGWHAT_LTD_INFO_UPLOAD_SUCCESS:
            	
            	// Hiding the button stops a second submission from this screen. mUnallowEdit is
            	// not changed here, so the photo pickers stay usable.
            	mBtnSubmit.setVisibility(View.GONE);
            	
            	BaseTools.showTipsDialog(UserLtdVerifyActivity.this, "资料上传","公司认证资料上传成功，请静候审核结果");
            	
                 break;
                 
            case MSGWHAT_LTD_INFO_UPLOAD_FAIL:
            	// For FAIL and ERR, msg.obj is the server "msg", the HTTP status message or an
            	// exception text. It must be non-null, because toString is called on it.
            	BaseTools.showTipsDialog(UserLtdVerifyActivity.this, "资料上传",msg.obj.toString());
                break;

            case MSGWHAT_LTD_INFO_UPLOAD_ERR:
            	BaseTools.showTipsDialog(UserLtdVerifyActivity.this, "资料上传",msg.obj.toString());
                break;
            case 10001:
				// The loaded info replaces any current value, and setViewValue reapplies the
				// title, fields and lock state from it.
				mUserInfo = (UserInfoEntity) msg.obj;
				setViewValue();
				break;
			case 100002:
				BaseTools.showTipsDialog(UserLtdVerifyActivity.this, "获取用户信息", msg.obj.toString());
                break;
			case 100003:
				BaseTools.showTipsDialog(UserLtdVerifyActivity.this, "获取用户信息", msg.obj.toString());
                break;
            }
		}
	};
	
	/**
	 * The current path goes to the picker as "photoname", and each certificate requests a 720 by
	 * 720 photo. The request code decides which path field onActivityResult updates.
	 */
	private void selTradingLicensePhoto(){
		Intent intent = new Intent(UserLtdVerifyActivity.this,PhotoSelectDialog.class);
		intent.putExtra("photoname", mUrlTradingLicensePhoto);
		intent.putExtra("width",LTD_CERTIFICATE_PHOTO_WIDTH);
		intent.putExtra("height", LTD_CERTIFICATE_PHOTO_HEIGHT);
		
		startActivityForResult(intent, REQUESTCODE_LTD_TL_PHOTO);
	}
	
	private void selOrganizationCodeCertificatePhoto(){
		Intent intent = new Intent(UserLtdVerifyActivity.this,PhotoSelectDialog.class);
		intent.putExtra("photoname", mUrlOrganizationCodeCertificatePhoto);
		intent.putExtra("width",LTD_CERTIFICATE_PHOTO_WIDTH);
		intent.putExtra("height", LTD_CERTIFICATE_PHOTO_HEIGHT);
		
		startActivityForResult(intent, REQUESTCODE_LTD_OCC_PHOTO);
	}
	
	private void selTaxRegistrationCertificatePhoto(){
		Intent intent = new Intent(UserLtdVerifyActivity.this,PhotoSelectDialog.class);
		intent.putExtra("photoname", mUrlTaxRegistrationCertificatePhoto);
		intent.putExtra("width",LTD_CERTIFICATE_PHOTO_WIDTH);
		intent.putExtra("height", LTD_CERTIFICATE_PHOTO_HEIGHT);
		
		startActivityForResult(intent, REQUESTCODE_LTD_TRC_PHOTO);
	}
	
	/**
	 * The title becomes STR_TITLE followed by the verify tip for company_flag in parentheses. Only
	 * non-empty server values overwrite the text fields, so blanks from the server leave the
	 * current text alone.
	 */
	private void setViewValue(){
		if (mUserInfo != null) {
			mTitle.setText(STR_TITLE+"("+StringUtils.getVerifyTips((int) mUserInfo.getCompany_flag())+")");
			
			if (!StringUtils.isEmpty(mUserInfo.getCompany_name()))
				mEtLtdName.setText(mUserInfo.getCompany_name());
			
			if (!StringUtils.isEmpty(mUserInfo.getCompany_addr()))
				mEtLtdAddress.setText(mUserInfo.getCompany_addr());
			
			if (!StringUtils.isEmpty(mUserInfo.getCompany_postcode()))
				mEtPostCode.setText(mUserInfo.getCompany_postcode());
			
			if (!StringUtils.isEmpty(mUserInfo.getCompany_tel()))
				mEtCallCode.setText(mUserInfo.getCompany_tel());
			
			//不可修改时显示已上传的证件照片
			if (StringUtils.getUnallowEdit((int) mUserInfo.getCompany_flag())) {
				//营业执照
				if (!StringUtils.isEmpty(mUserInfo.getCompany_licence1())) {
					FileHelper.loadRelativeUrlPhoto(this, mIvTradingLicense, mUserInfo.getCompany_licence1());
				}
				//组织机构代码证
				if (!StringUtils.isEmpty(mUserInfo.getCompany_licence2())) {
					FileHelper.loadRelativeUrlPhoto(this, mIvOrganizationCodeCertificate, mUserInfo.getCompany_licence2());
				}
				//税务登记证
				if (!StringUtils.isEmpty(mUserInfo.getCompany_tax_pic())) {
					FileHelper.loadRelativeUrlPhoto(this, mIvTaxRegistrationCertificate, mUserInfo.getCompany_tax_pic());
				}
				
				mBtnSubmit.setVisibility(View.GONE);
				mEtLtdName.setFocusable(false);
				mEtLtdAddress.setFocusable(false);
				mEtPostCode.setFocusable(false);
				mEtCallCode.setFocusable(false);
				
				mUnallowEdit = true;
			}else{
				mBtnSubmit.setVisibility(View.VISIBLE);
				mEtLtdName.setFocusable(true);
				mEtLtdAddress.setFocusable(true);
				mEtPostCode.setFocusable(true);
				mEtCallCode.setFocusable(true);
				
				mUnallowEdit = false;
			}
			
		}
	}
	
	
}
