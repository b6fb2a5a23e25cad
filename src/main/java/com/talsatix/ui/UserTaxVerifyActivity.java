/*
 * Runs the general-taxpayer certification screen, where the user fills in company and bank
 * details, attaches two certificate photos and uploads them as one form. onCreate injects the
 * views, then either restores saved state or asks DataTools to load the user info in the
 * background, and that result comes back through mHandler into setViewValue. The photo pickers
 * return through onActivityResult to createPhoto, which saves each bitmap to a local file and
 * records its path. Submitting validates the inputs, posts a multipart request, and the network
 * callbacks report back only by sending messages to mHandler. The flag mUnallowEdit, set from the
 * server's tax flag, gates every edit action.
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
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserTaxVerifyActivity
 * 功能：一般纳税人认证
 */
public class UserTaxVerifyActivity extends Activity {
	
	/**
	 * These fields are filled by ViewUtils.inject in onCreate, so they are null before that call
	 * runs.
	 */
	@ViewInject(R.id.title)
	private TextView mTitle;
	
	@ViewInject(R.id.etLtdName)
	private ClearEditText mEtLtdName;
	@ViewInject(R.id.etLtdAddress)
	private ClearEditText mEtLtdAddress;
	@ViewInject(R.id.etCallCode)
	private ClearEditText mEtCallCode;
	@ViewInject(R.id.etBankName)
	private ClearEditText mEtBankName;
	@ViewInject(R.id.etBankAccount)
	private ClearEditText mEtBankAccount;
	@ViewInject(R.id.etTaxpayerID)
	private ClearEditText mEtTaxpayerID;
	@ViewInject(R.id.ivBankAllow)
	private ImageView mIvBankAllow;
	@ViewInject(R.id.ivGeneralTaxpayerCertificate)
	private ImageView mIvGeneralTaxpayerCertificate;
	
	@ViewInject(R.id.btnSubmit)
	private Button mBtnSubmit;
	
	/**
	 * Index 0 of LST_BANK is the "none" entry, and confirming it clears the bank name field
	 * instead of writing the text into it.
	 */
	private static final int DEFAULT_SEL_ITEM_NO = 0;
	private static final String[] LST_BANK = {"无", "中国银行", "中国农业银行", "中国建设银行", "中国工商银行", 
    	"招商银行", "交通银行", "中信银行", "中国邮政储蓄银行", "广发银行"};
	
	/**
	 * These hold the local file paths of the saved photos, and an empty string means no photo.
	 * Submit requires both to be non-empty, and they are kept across activity recreation.
	 */
	private String mUrlBankAllowPhoto = "", mUrlGeneralTaxpayerCertificatePhoto = "";
	/**
	 * mTmpSelStr and mTmpSelNo hold the choice made inside the bank dialog until OK is pressed,
	 * while mSelNo is the committed index. Only mSelNo is saved in onSaveInstanceState.
	 */
	private String mTmpSelStr = "";
	private int mTmpSelNo = 0, mSelNo = 0;
	
	// 用户信息
    private UserInfoEntity mUserInfo = null;
    /**
     * Only setViewValue sets this, and while it is true every click handler does nothing.
     */
    private boolean mUnallowEdit = false;
    
    /**
     * Both values are passed to PhotoSelectDialog as the "width" and "height" extras.
     */
    private static final int LTD_CERTIFICATE_PHOTO_WIDTH = 720;
    private static final int LTD_CERTIFICATE_PHOTO_HEIGHT = 720;
    
    /**
     * These request codes tell the two photo pickers apart in onActivityResult and createPhoto,
     * and each one also picks the file name and the path field to update.
     */
    private static final int REQUESTCODE_LTD_BA_PHOTO = 1;
    private static final int REQUESTCODE_LTD_GTC_PHOTO = 2;
    
    /**
     * These are the codes that the upload callbacks send to mHandler. They must stay distinct from
     * the user-info message codes, because one switch handles both sets.
     */
    private static final int MSGWHAT_TAX_INFO_UPLOAD_SUCCESS = 1;
    private static final int MSGWHAT_TAX_INFO_UPLOAD_FAIL = 2;
    private static final int MSGWHAT_TAX_INFO_UPLOAD_ERR = 3;

    // 获取用户信息的消息
    private static final int MSG_GET_USER_INFO_SUCCESS = 10001;
    private static final int MSG_GET_USER_INFO_FAIL = 100002;
    private static final int MSG_GET_USER_INFO_ERROR = 100003;

	private static final String STR_TITLE = "一般纳税人认证";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usertaxverify);
        // The inject call must come after setContentView so the views exist, and before
        // restoreParam, which calls setImageURI on injected ImageViews.
        ViewUtils.inject(this);
        if (savedInstanceState != null) {
            // 从保存的状态中恢复mUserInfo
            restoreParam(savedInstanceState);
        } else {
            // 正常启动
        	loadParam();
        }
        // initData starts a background load only when no user info was restored. initView then
        // calls setViewValue, which applies restored info at once, or does nothing until the
        // handler delivers the loaded info.
        initData();
        initView();
    }
    
    /**
     * 保存oncreate中可能丢失的变量
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user info is stored as a Serializable. The temporary dialog selection is not saved,
        // because it is rebuilt each time the dialog opens.
        outState.putSerializable("mUserInfo", mUserInfo);
        outState.putString("mUrlBankAllowPhoto", mUrlBankAllowPhoto);
        outState.putString("mUrlGeneralTaxpayerCertificatePhoto", mUrlGeneralTaxpayerCertificatePhoto);
        outState.putInt("mSelNo", mSelNo);
    }

    /**
     * 恢复oncreate中可能丢失的变量
     * 
     * @param savedInstanceState
     */
    private void restoreParam(Bundle savedInstanceState) {
        // Missing keys fall back to an empty path and index 0, which means no photo and the "none"
        // bank.
        mUserInfo = (UserInfoEntity) savedInstanceState.getSerializable("mUserInfo");
        mUrlBankAllowPhoto = savedInstanceState.getString("mUrlBankAllowPhoto", "");
        mUrlGeneralTaxpayerCertificatePhoto = savedInstanceState.getString("mUrlGeneralTaxpayerCertificatePhoto", "");
        mSelNo = savedInstanceState.getInt("mSelNo", 0);
        // Restored photos are reloaded from their local files, so the previews come back without
        // any network call.
        if (!StringUtils.isEmpty(mUrlBankAllowPhoto)) {
            mIvBankAllow.setImageURI(Uri.fromFile(new File(mUrlBankAllowPhoto)));
        }
        if (!StringUtils.isEmpty(mUrlGeneralTaxpayerCertificatePhoto)) {
            mIvGeneralTaxpayerCertificate.setImageURI(Uri.fromFile(new File(mUrlGeneralTaxpayerCertificatePhoto)));
        }
    }
    
    /**
     * 加载参数
     */
    private void loadParam() {
    }

    /**
     * 初始化数据
     */
    private void initData() {   	
        // The result arrives in mHandler as one of the three user-info codes.
        if (mUserInfo == null) {
        	DataTools.loadUserInfoData(mHandler, MSG_GET_USER_INFO_SUCCESS, MSG_GET_USER_INFO_FAIL, MSG_GET_USER_INFO_ERROR);
        }
    }
    
    /**
     * 初始化UI
     */
    private void initView() {
    	mTitle.setText(STR_TITLE);
    	setViewValue();
    }
    
    /**
     * 返回按钮点击处理
     */
    @OnClick(R.id.ibtnBack)
    private void backOnClick(View v) {
    	finish();
    }
    
    /**
     * 开户银行点击处理
     */
    @OnClick(R.id.llBankName)
    private void llBankNameOnClick(View v) {
    	// Once the record is locked by its tax flag, the bank picker does not open.
    	if (!mUnallowEdit) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setIcon(R.drawable.wr_icon_head_small);
		    builder.setTitle("请选择开户银行");
		    // Seeding the temporary values from the committed choice means pressing OK without
		    // tapping anything keeps the current bank. Cancel changes nothing, because only the OK
		    // listener copies into mSelNo.
		    mTmpSelStr = LST_BANK[mSelNo];
		    mTmpSelNo = mSelNo;
		    builder.setSingleChoiceItems(LST_BANK, mSelNo,
		    		new DialogInterface.OnClickListener() {
		    		    // click后调用
		    		    public void onClick(DialogInterface dialog, int which) {
		    		    	// This guard keeps which inside the array before it is used as an
		    		    	// index.
		    		    	if (which < LST_BANK.length) {
		    		    		mTmpSelStr = LST_BANK[which];
		    		    		mTmpSelNo = which;
		    		    	}
		    		    }
		    		}
		    );
		    builder.setPositiveButton("确定",
		    		new DialogInterface.OnClickListener() {
			    		// click后调用
			    		public void onClick(DialogInterface dialog, int which) {
			    			mSelNo = mTmpSelNo;
			    			// Example: choosing index 0 ("none") and pressing OK empties the
			    			// field, so the next submit stops with the bank-name prompt unless
			    			// text is typed in.
			    			if (mSelNo == DEFAULT_SEL_ITEM_NO) {
			    				mEtBankName.setText("");
			    			} else {
			    				mEtBankName.setText(mTmpSelStr);
			    			}
			    		}
		    		}
		    );
		    builder.setNegativeButton("取消",
		    		new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) { }
		    		}
		    );
		    builder.show();
    	}
    }
    
    /**
     * 银行开户许可证点击处理
     */
    @OnClick(R.id.rlBankAllow)
    private void rlBankAllowOnClick(View v) {
    	if (!mUnallowEdit) {
    		selBankAllowPhoto();
    	}
    }
    
    /**
     * The picture area and its bar open the same picker, under the same edit lock.
     */
    @OnClick(R.id.rlBankAllowBar)
    private void rlBankAllowBarOnClick(View v) {
    	if (!mUnallowEdit) {
    		selBankAllowPhoto();
    	}
    }
    
    /**
     * 一般纳税人资格证明点击处理
     */
    @OnClick(R.id.rlGeneralTaxpayerCertificate)
    private void rlGeneralTaxpayerCertificateOnClick(View v) {
    	if (!mUnallowEdit) {
    		selGeneralTaxpayerCertificatePhoto();
    	}
    }
    
    /**
     * Both the picture area and its bar open the certificate picker when editing is allowed.
     */
    @OnClick(R.id.rlGeneralTaxpayerCertificateBar)
    private void rlGeneralTaxpayerCertificateBarOnClick(View v) {
    	if (!mUnallowEdit) {
    		selGeneralTaxpayerCertificatePhoto();
    	}
    }
    
    /**
     * 提交点击处理
     */
    @OnClick(R.id.btnSubmit)
    private void btnSubmitOnClick(View v) {
    	if (!mUnallowEdit) {
    		uploadLtdVerifyData();
    	}
    }
    
    /*
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    	// Cancelled results are ignored, so the existing path and preview stay as they are.
    	if (resultCode == RESULT_OK) {
    		switch (requestCode) {
    		case REQUESTCODE_LTD_BA_PHOTO:
    			// 如果是新照片是空的就删除旧照片
    			if (data.getBooleanExtra("delflag", false)) {
    				FileHelper.deleteFile(mUrlBankAllowPhoto);
    				mUrlBankAllowPhoto = "";
    				mIvBankAllow.setImageBitmap(null);
    			} else {
    				createPhoto(requestCode, data, mIvBankAllow);
    			}
    			break;
    		case REQUESTCODE_LTD_GTC_PHOTO:
    			// 如果是新照片是空的就删除旧照片
    			if (data.getBooleanExtra("delflag", false)) {
    				FileHelper.deleteFile(mUrlGeneralTaxpayerCertificatePhoto);
    				mUrlGeneralTaxpayerCertificatePhoto = "";
    				mIvGeneralTaxpayerCertificate.setImageBitmap(null);
    			} else {
    				createPhoto(requestCode, data, mIvGeneralTaxpayerCertificate);
    			}
    			break;
    		default:
    	        break;
    		}
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * createPhoto reads the bitmap from the returned URI through the content resolver, or, when
     * there is no URI, from the "data" parcelable extra. It saves the bitmap under a per-user file
     * name and updates the preview and the path only if saving succeeds. A read failure shows a
     * toast and leaves the bitmap null, so nothing changes.
     */
    private void createPhoto(int requestCode, android.content.Intent data, ImageView ivPhoto) {
        if (data != null) {
        	Uri mImageCaptureUri = data.getData();
            Bitmap photoImage = null;
            if (mImageCaptureUri != null) {
                try {
                    photoImage = MediaStore.Images.Media.getBitmap(
                            this.getContentResolver(), mImageCaptureUri);
                 } catch (Exception e) {
                     e.printStackTrace();
                     UIUtil.showToast(UserTaxVerifyActivity.this, "图片读取失败，请重新选择");
                 }
            } else {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    photoImage = (Bitmap) extra.getParcelable("data");
                }
            }
            String fileName;
            // An unknown request code returns here, before anything is saved.
            switch (requestCode) {
    		case REQUESTCODE_LTD_BA_PHOTO:
    			fileName = FileHelper.getBankAllowFilename(AppContext.getApp().getUin());
    			break;
    		case REQUESTCODE_LTD_GTC_PHOTO:
    			fileName = FileHelper.getGeneralTaxpayerCertificateFilename(AppContext.getApp().getUin());
    			break;
    		default:
    			return;
            }
	        // The preview and the path change only together, so a failed save keeps the previous
	        // photo and its path consistent.
	        if (photoImage != null && FileHelper.savePhotoToFile(photoImage, fileName)) {
	        	ivPhoto.setImageBitmap(photoImage);
                switch (requestCode) {
        		case REQUESTCODE_LTD_BA_PHOTO:
        			mUrlBankAllowPhoto = fileName;
        			break;
        		case REQUESTCODE_LTD_GTC_PHOTO:
        			mUrlGeneralTaxpayerCertificatePhoto = fileName;
        			break;
        		default:
        			break;
                }
	        }
	    }
    }
    
    private void uploadLtdVerifyData() {
    	// The checks run in form order, and only the first empty input is reported. Text fields
    	// get a toast and a shake animation, while missing photos get only a toast.
    	if (StringUtils.isEmpty(mEtLtdName.getText().toString())) {
    		UIUtil.showToast(UserTaxVerifyActivity.this, "请输入公司名称");
    		mEtLtdName.startAnimation(AnimationUtils.loadAnimation(UserTaxVerifyActivity.this, R.anim.shake_x));
    	} else if (StringUtils.isEmpty(mEtLtdAddress.getText().toString())) {
    		UIUtil.showToast(UserTaxVerifyActivity.this, "请输入注册地址");
    		mEtLtdAddress.startAnimation(AnimationUtils.loadAnimation(UserTaxVerifyActivity.this, R.anim.shake_x));
    	} else if (StringUtils.isEmpty(mEtCallCode.getText().toString())) {
    		UIUtil.showToast(UserTaxVerifyActivity.this, "请输入注册电话");
    		mEtCallCode.startAnimation(AnimationUtils.loadAnimation(UserTaxVerifyActivity.this, R.anim.shake_x));
    	} else if (StringUtils.isEmpty(mEtBankName.getText().toString())) {
    		UIUtil.showToast(UserTaxVerifyActivity.this, "请输入开户银行");
    		mEtBankName.startAnimation(AnimationUtils.loadAnimation(UserTaxVerifyActivity.this, R.anim.shake_x));
    	} else if (StringUtils.isEmpty(mEtBankAccount.getText().toString())) {
    		UIUtil.showToast(UserTaxVerifyActivity.this, "请输入银行帐号");
    		mEtBankAccount.startAnimation(AnimationUtils.loadAnimation(UserTaxVerifyActivity.this, R.anim.shake_x));
    	} else if (StringUtils.isEmpty(mEtTaxpayerID.getText().toString())) {
    		UIUtil.showToast(UserTaxVerifyActivity.this, "请输入纳税人识别号");
    		mEtTaxpayerID.startAnimation(AnimationUtils.loadAnimation(UserTaxVerifyActivity.this, R.anim.shake_x));
    	} else if (StringUtils.isEmpty(mUrlBankAllowPhoto)) {
    		UIUtil.showToast(UserTaxVerifyActivity.this, "请设置银行开户许可证图片");
    	} else if (StringUtils.isEmpty(mUrlGeneralTaxpayerCertificatePhoto)) {
    		UIUtil.showToast(UserTaxVerifyActivity.this, "请设置一般纳税人资格证图片");
    	} else {
    		// The progress dialog is dismissed in handleMessage, because every result path,
    		// success or failure, ends by sending a message.
    		BaseTools.showProgressDialog(this, "上传一般纳税人认证资料，请稍后...");
        	
    		// 上传一般纳税人照片信息到服务器的URL
    		String strUrl = "https://home.cargo-portal.example/auth/settax";
    		RequestBody body = null;
    		
    		// The multipart form carries from=app, the six text fields, and each photo as a JPEG
    		// part. Each photo part uses its local path as the file name.
    		MultipartBuilder builder = new MultipartBuilder();
            builder.type(MultipartBuilder.FORM);
            builder.addFormDataPart("from", "app");
    		
    		builder.addFormDataPart("tax_name", mEtLtdName.getText().toString());
    		builder.addFormDataPart("tax_addr", mEtLtdAddress.getText().toString());
    		builder.addFormDataPart("tax_tel", mEtCallCode.getText().toString());
    		builder.addFormDataPart("tax_bank", mEtBankName.getText().toString());
    		builder.addFormDataPart("tax_bank_card", mEtBankAccount.getText().toString());
    		builder.addFormDataPart("tax_id", mEtTaxpayerID.getText().toString());
    		
    		// 银行开户许可证图片
    		if (!StringUtils.isEmpty(mUrlBankAllowPhoto)) {
    			builder.addFormDataPart("id_b", mUrlBankAllowPhoto,
    				    RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlBankAllowPhoto)));
    		}
    		// 一般纳税人资格证图片
    		if (!StringUtils.isEmpty(mUrlGeneralTaxpayerCertificatePhoto)) {
    			builder.addFormDataPart("id_a", mUrlGeneralTaxpayerCertificatePhoto,
    				    RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlGeneralTaxpayerCertificatePhoto)));
    		}
            body = builder.build();
    		
        	// The cookie from ApiClient is sent with the request, and "Connection: close" stops
        	// the connection from being reused.
        	Request request = new Request.Builder()
    	        .url(strUrl)
    	        .post(body)
    	        .addHeader("Connection", "close")
    	        .addHeader("Cookie", ApiClient.getCookie())
    	        .build();
            
            try {      	
    		    // The callbacks may run off the thread that created the activity, so they touch no
    		    // views and only send messages to mHandler.
    		    OkHttpUtil.enqueue(true, request, new com.squareup.okhttp.Callback() {
    		        @Override
    		        public void onFailure(Request request, IOException e) {
    		            Message msg = new Message();
    					msg.what = MSGWHAT_TAX_INFO_UPLOAD_ERR;
    					msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
    					mHandler.sendMessage(msg);
    					LogUtils.e("请检查网络连接！\n" + e.getMessage());
    		        }
    
    		        @Override
    		        public void onResponse(Response response) throws IOException {
    		            // A 200 body must be JSON with "code" and "msg". Code "0" means success,
    		            // and any other code is a failure that shows the server's msg. A missing
    		            // key or a body that is not JSON throws JSONException, which is reported
    		            // as an error.
    		            if (response.code() == 200) {
                            String strResult = response.body().string();
                            Message msg = new Message();
                            try {
                                JSONObject allresult = new JSONObject(strResult);
                                String code = allresult.getString("code");
                                String message = allresult.getString("msg");
                                if (code != null && code.equals("0")) {
                                    msg.what = MSGWHAT_TAX_INFO_UPLOAD_SUCCESS;
                                } else {
                                    msg.what = MSGWHAT_TAX_INFO_UPLOAD_FAIL;
                                }
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = MSGWHAT_TAX_INFO_UPLOAD_ERR;
                                msg.obj = e.getMessage();
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            // Non-200 replies show the HTTP status message, and the body is closed
                            // without being read.
                            Message msg = new Message();
                            msg.what = MSGWHAT_TAX_INFO_UPLOAD_FAIL;
                            msg.obj = response.message();
                            response.body().close();
                            mHandler.sendMessage(msg);
                        }
    		        }
    		    });
            } catch (Exception e) {
            	e.printStackTrace();
    			Message msg = new Message();
    			msg.what = MSGWHAT_TAX_INFO_UPLOAD_ERR;
    			msg.obj = e.getMessage();
    			mHandler.sendMessage(msg);
    		}
    	}
    }
    
    /**
     * 处理handler中的响应信息
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// The dialog is dismissed for every message, including the user-info ones.
        	BaseTools.dissmissProgressDialog();
        	
            switch (msg.what) {
            case MSG_GET_USER_INFO_SUCCESS:
            	// The loaded info is applied to the views, and this may lock editing.
            	mUserInfo = (UserInfoEntity)msg.obj;
            	setViewValue();
				break;
            case MSG_GET_USER_INFO_FAIL:
            	// Both user-info failure codes show the text in msg.obj in a tips dialog.
            	BaseTools.showTipsDialog(UserTaxVerifyActivity.this, "获取用户信息", msg.obj.toString());
				break;
            case MSG_GET_USER_INFO_ERROR:
            	BaseTools.showTipsDialog(UserTaxVerifyActivity.this, "获取用户信息", msg.obj.toString());
				break;
            case MSGWHAT_TAX_INFO_UPLOAD_SUCCESS:
				UIUtil.showToast(UserTaxVerifyActivity.this, "一般纳税人认证资料上传成功，请静候审核结果");
				// The activity closes only after a successful upload, so on failure the user keeps
				// the entered data and can retry.
				finish();
				break;
            case MSGWHAT_TAX_INFO_UPLOAD_FAIL:
            case MSGWHAT_TAX_INFO_UPLOAD_ERR:
            	BaseTools.showTipsDialog(UserTaxVerifyActivity.this, "资料上传", msg.obj.toString());
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * 根据信息调整界面
     */
    private void setViewValue() {
    	if (mUserInfo != null) {
    		// The title gets the status text derived from the tax flag appended in parentheses.
    		mTitle.setText(STR_TITLE + "(" + StringUtils.getVerifyTips((int) mUserInfo.getTax_flag()) + ")");
    		// Only non-empty server values overwrite the fields, so blank server data never erases
    		// what the user typed.
    		if (!StringUtils.isEmpty(mUserInfo.getTax_name())) {
				mEtLtdName.setText(mUserInfo.getTax_name());
			}
    		if (!StringUtils.isEmpty(mUserInfo.getTax_addr())) {
    			mEtLtdAddress.setText(mUserInfo.getTax_addr());
			}
    		if (!StringUtils.isEmpty(mUserInfo.getTax_tel())) {
    			mEtCallCode.setText(mUserInfo.getTax_tel());
			}
    		if (!StringUtils.isEmpty(mUserInfo.getTax_bank_name())) {
    			mEtBankName.setText(mUserInfo.getTax_bank_name());
			}
    		if (!StringUtils.isEmpty(mUserInfo.getTax_bank_account())) {
    			mEtBankAccount.setText(mUserInfo.getTax_bank_account());
			}
    		if (!StringUtils.isEmpty(mUserInfo.getTax_id())) {
    			mEtTaxpayerID.setText(mUserInfo.getTax_id());
			}
    		
    		// In the locked state, the photos are loaded from the server's relative URLs, the
    		// submit button is hidden and the text fields stop taking focus. Setting mUnallowEdit
    		// also blocks the bank dialog, the photo pickers and submit.
    		if (StringUtils.getUnallowEdit((int) mUserInfo.getTax_flag())) {
				if (!StringUtils.isEmpty(mUserInfo.getTax_bank_permit())) {
					FileHelper.loadRelativeUrlPhoto(this, mIvBankAllow, mUserInfo.getTax_bank_permit());
				}
				if (!StringUtils.isEmpty(mUserInfo.getTax_pic())) {
					FileHelper.loadRelativeUrlPhoto(this, mIvGeneralTaxpayerCertificate, mUserInfo.getTax_pic());
				}
				
    			mBtnSubmit.setVisibility(View.GONE);
    			mEtLtdName.setFocusable(false);
    			mEtLtdAddress.setFocusable(false);
    			mEtCallCode.setFocusable(false);
    			mEtBankName.setFocusable(false);
    			mEtBankAccount.setFocusable(false);
    			mEtTaxpayerID.setFocusable(false);
    			mUnallowEdit = true;
    		} else {
    			// In the unlocked state, all of these settings are reversed, so loading new info
    			// can make a locked record editable again.
    			mBtnSubmit.setVisibility(View.VISIBLE);
    			mEtLtdName.setFocusable(true);
    			mEtLtdAddress.setFocusable(true);
    			mEtCallCode.setFocusable(true);
    			mEtBankName.setFocusable(true);
    			mEtBankAccount.setFocusable(true);
    			mEtTaxpayerID.setFocusable(true);
    			mUnallowEdit = false;
    		}
    	}
    }
    
    /**
     * 选择银行开户许可证
     */
    private void selBankAllowPhoto() {
        // The current path goes out as "photoname", and the result comes back to onActivityResult
        // under REQUESTCODE_LTD_BA_PHOTO.
        Intent intent = new Intent(this, PhotoSelectDialog.class);
        intent.putExtra("photoname", mUrlBankAllowPhoto);
        intent.putExtra("width", LTD_CERTIFICATE_PHOTO_WIDTH);
        intent.putExtra("height", LTD_CERTIFICATE_PHOTO_HEIGHT);
        startActivityForResult(intent, REQUESTCODE_LTD_BA_PHOTO);
    }
    
    /**
     * 选择一般纳税人资格证
     */
    private void selGeneralTaxpayerCertificatePhoto() {
        // This mirrors the bank picker but returns under REQUESTCODE_LTD_GTC_PHOTO, so createPhoto
        // saves under the certificate file name.
        Intent intent = new Intent(this, PhotoSelectDialog.class);
        intent.putExtra("photoname", mUrlGeneralTaxpayerCertificatePhoto);
        intent.putExtra("width", LTD_CERTIFICATE_PHOTO_WIDTH);
        intent.putExtra("height", LTD_CERTIFICATE_PHOTO_HEIGHT);
        startActivityForResult(intent, REQUESTCODE_LTD_GTC_PHOTO);
    }
}
