/*
 * Screen for viewing and editing the signed-in user's basic profile: QQ number, email, fax, avatar
 * and a province/city pick. On create it restores the user entity from saved state or asks
 * DataTools to load it, and it fills the province list from a JSON asset. Clicks open choice
 * dialogs, a photo picker or a form submit. Each network call posts a Message to mHandler and
 * never touches views from its callback. The handler runs on the main thread, closes the progress
 * dialog, then updates views or shows a tip dialog chosen by msg.what.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.bean.EventBusMsgEntity;
import com.talsatix.bean.ProvinceCityEntity;
import com.talsatix.bean.UserInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.Constants;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.PhotoSelectDialog;
import com.talsatix.widget.CircularImage;
import com.talsatix.widget.ClearEditText;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBaseInfoActivity extends Activity {

	// REQUESTCODE
	public static final int REQUESTCODE_HEADERICON = 1;

	// 消息编号
	// 由【上传头像】接口触发的消息
	public static final int MSGWHAT_HEADER_ICON_UPLOAD_SUCCESS = 1;
	/**
	 * FAIL is sent when the server answered with a non-200 status or a "code" other than "0". ERR
	 * is sent when the transport failed, the JSON could not be parsed, or enqueue threw.
	 */
	public static final int MSGWHAT_HEADER_ICON_UPLOAD_FAIL = 2;
	public static final int MSGWHAT_HEADER_ICON_UPLOAD_ERR = 3;
	// 由【用户基本资料提交】接口触发的消息
	public static final int MSGWHAT_BASE_INFO_UPLOAD_SUCCESS = 4;
	/**
	 * These values share mHandler's switch with the literal user-info codes 10001, 100002 and
	 * 100003, so every code must stay distinct.
	 */
	public static final int MSGWHAT_BASE_INFO_UPLOAD_FAIL = 5;
	public static final int MSGWHAT_BASE_INFO_UPLOAD_ERR = 6;

	// 大的用户头像尺寸
	public static final int LARGE_HEADER_ICON_WIDTH = 100;
	/**
	 * Sent to PhotoSelectDialog as the "width" and "height" extras.
	 */
	public static final int LARGE_HEADER_ICON_HEIGHT = 100;

	// 小的用户头像尺寸
	public static final int SMALL_HEADER_ICON_WIDTH = 48;
	/**
	 * createHeaderIcon scales with the literal values 48, 48, so changing these constants alone
	 * does not change the saved small icon.
	 */
	public static final int SMALL_HEADER_ICON_HEIGHT = 48;

	/**
	 * Index 0 is the first entry of the list, so a dialog opened before any confirm pre-checks the
	 * first province.
	 */
	private static final int DEFAULT_PROVINCE_SEL_ITEM_NO = 0;
	private static final int DEFAULT_CITY_SEL_ITEM_NO = 0;

	// 标题
	public static final String STR_TITLE = "基本资料";

	@ViewInject(R.id.title)
	private TextView mTitle;
	
	@ViewInject(R.id.tvUserName)
	private TextView mTvUserName;
	
	@ViewInject(R.id.tvPhone)
	private TextView mTvPhone;
	
	@ViewInject(R.id.etQQNo)
	private ClearEditText mEtQQNo;
	
	@ViewInject(R.id.etEMail)
	private ClearEditText mEtEMail;
	
	@ViewInject(R.id.etFaxCode)
	private ClearEditText mEtFaxCode;
	
	@ViewInject(R.id.ciHeaderIcon)
	private CircularImage mCiHeaderIcon;
	
	@ViewInject(R.id.tvProvince)
	private TextView mTvProvince;
	
	@ViewInject(R.id.tvCity)
	private TextView mTvCity;
	

	@ViewInject(R.id.btnSubmit)
	private Button mBtnSubmit;
	
	/**
	 * Built from lstProvinceCity names in the same order, so an index into it is also an index
	 * into lstProvinceCity.
	 */
	private String[] LST_PROVINCE;
	/**
	 * Null until a province is confirmed. It is rebuilt on every province confirm and stays null
	 * when that province has no cities.
	 */
	private String[] LST_CITY;

	// 头像本地缓存文件名（绝对路径）
	private String mUrlLargeHeaderIcon = "";
	/**
	 * An empty string means there is no cached local file. createHeaderIcon uploads only when both
	 * paths are non-empty.
	 */
	private String mUrlSmallHeaderIcon = "";

	// 选择省市所使用的临时变量（显示用）
	private String mTmpProvinceSelStr = "";
	/**
	 * Text shown while a dialog is open. It reaches the TextView only when "确定" is pressed.
	 */
	private String mTmpCitySelStr = "";
	// 选择省市所使用的临时变量（结果用）
	private int mProvinceSelNo = DEFAULT_PROVINCE_SEL_ITEM_NO;
	/**
	 * The dialog writes only the mTmp index; the committed index changes only on confirm. For
	 * example, with 3 committed, tapping 5 and cancelling keeps 3, and the next open checks 3
	 * again.
	 */
	private int mTmpProvinceSelNo = DEFAULT_PROVINCE_SEL_ITEM_NO;
	private int mCitySelNo = DEFAULT_CITY_SEL_ITEM_NO;
	private int mTmpCitySelNo = DEFAULT_CITY_SEL_ITEM_NO;

	/**
	 * Kept across recreation by onSaveInstanceState. When it is non-null after restore, initData
	 * skips the network reload.
	 */
	private UserInfoEntity mUserInfo = null;// 用户基本信息内容
	private List<ProvinceCityEntity> lstProvinceCity;	//写成全局变量，方便判断city为空的时候操作

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_userbaseinfo);

		ViewUtils.inject(this); // 注入view和事件

		// initData must run before initView. initView's setViewValue reads mUserInfo, and the
		// dialogs need LST_PROVINCE. On a fresh start the load is asynchronous, so the handler
		// calls setViewValue again later.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}
		initData();
		initView();
	}

	/*
	 * 数据保存
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the user entity is saved. Avatar paths, province/city indices and LST_CITY return
		// to their defaults after recreation.
		outState.putSerializable("mUserInfo", mUserInfo);
	}

	/**
	 * 恢复数据
	 */
	private void restoreParam(Bundle savedInstanceState) {
		mUserInfo = (UserInfoEntity) savedInstanceState
				.getSerializable("mUserInfo");
	}

	/**
	 * 集中加载数据
	 */
	private void loadParam() {

	}

	/**
	 * 初始化用户数据
	 */
	private void initData() {
		// Runs on every create, including restores, because the province arrays are not saved.
		loadProvinceCityData();// 读从json获取的省市信息
		
		if (mUserInfo == null) {
			// The three codes are the message ids DataTools is to post back. They must match the
			// 10001, 100002 and 100003 cases in mHandler, where 10001 expects a UserInfoEntity in
			// msg.obj.
			DataTools.loadUserInfoData(mHandler, 
					10001,
					100002,
					100003);
		}
	}
	
	/**
	 * 内容视图绑定及处理
	 */
	private void initView() {
		// 标题
		mTitle.setText(STR_TITLE);
		
		// 显示用户基本信息
		setViewValue();
		
		// tvCity可用性有用户是否已选择省份决定（逻辑设计）。
		if (StringUtils.isEmpty(mTvProvince.getText().toString())) {
			// setViewValue never fills tvProvince, so the city picker stays disabled until a
			// province is confirmed in the dialog.
			mTvCity.setEnabled(false);
		} else {
			mTvCity.setEnabled(true);
		}
	}

	/**
	 * 注解事件：后退
	 * 
	 * @param view
	 */
	@OnClick({ R.id.title_backbtn })
	private void backOnClick(View view) {
		this.finish();
	}

	/**
	 * 注解事件：ciHeaderIcon
	 * 
	 * @param view
	 */
	@OnClick({ R.id.ciHeaderIcon })
	private void ciHeaderIconOnClick(View view) {

		// The picker gets the current large-icon path and size and is asked to offer a re-upload
		// button. Its answer arrives in onActivityResult under REQUESTCODE_HEADERICON.
		Intent intent = new Intent(UserBaseInfoActivity.this,
				PhotoSelectDialog.class);
		// 大头像文件名
		intent.putExtra("photoname", mUrlLargeHeaderIcon);
		// 大头像宽度
		intent.putExtra("width", LARGE_HEADER_ICON_WIDTH);
		// 大头像高度
		intent.putExtra("height", LARGE_HEADER_ICON_HEIGHT);
		// 是否含有重新上传按钮
		intent.putExtra("needreuploadbtn", true);

		startActivityForResult(intent, REQUESTCODE_HEADERICON);
	}

	/**
	 * 注解事件：tvProvince
	 * 
	 * @param view
	 */
	@OnClick({ R.id.tvProvince })
	private void tvProvinceOnClick(View view) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// 设置图标
		builder.setIcon(R.drawable.wr_icon_head_small);

		// 设置提示标题
		builder.setTitle("请选择省份");

		// 设置单选下拉列表
		mTmpProvinceSelStr = LST_PROVINCE[mProvinceSelNo];
		// The temporaries are seeded from the committed pick, so pressing "确定" without tapping
		// keeps the current province.
		mTmpProvinceSelNo = mProvinceSelNo;
		builder.setSingleChoiceItems(LST_PROVINCE, mProvinceSelNo,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Guards the array index before copying the tapped entry.
						if (which < LST_PROVINCE.length) {
							mTmpProvinceSelStr = LST_PROVINCE[which];// 界面显示使用
							mTmpProvinceSelNo = which;// 结果处理使用
						}
					}
				});

		// 设置确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On confirm the city index resets to 0 and LST_CITY is rebuilt for the new
				// province. mTvCity keeps its old text until a city is confirmed.
				mProvinceSelNo = mTmpProvinceSelNo;// 保存结果使用
				mTvProvince.setText(mTmpProvinceSelStr);
				
				//选择省份后，要重新设置tvCity的可用性和内容的刷新
				mTvCity.setEnabled(true);
				LST_CITY = null;	// 省份选择清空，city重新填充
				// 城市列表已更换，城市选择序号复位
				mCitySelNo = DEFAULT_CITY_SEL_ITEM_NO;
				mTmpCitySelNo = DEFAULT_CITY_SEL_ITEM_NO;
				// mTmpProvinceSelNo indexes LST_PROVINCE, which was built from this same list, so
				// the entry matches the chosen name.
				ProvinceCityEntity provinceCity = lstProvinceCity.get(mTmpProvinceSelNo);
				if (provinceCity != null && provinceCity.getCities().size() > 0) {
					int cityNum = provinceCity.getCities().size();
					// Copied into an array because setSingleChoiceItems takes a CharSequence
					// array.
					LST_CITY = new String[cityNum];
					for (int loop=0;loop<cityNum;loop++) {
						LST_CITY[loop] = provinceCity.getCities().get(loop);
					}
				}
			}
		});
		// 取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only closes the dialog. The temporaries are discarded and reseeded on the
				// next open.
				return;
			}
		});
		// 显示
		builder.show();
	}
	
	/**
	 * 注解事件：tvCity
	 * 
	 * @param view
	 */
	@OnClick({ R.id.tvCity })
	private void tvCityOnClick(View view) {
		// LST_CITY is null when no province has been confirmed or the chosen one has no cities, so
		// no dialog opens.
		if (LST_CITY == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// 设置图标
		builder.setIcon(R.drawable.wr_icon_head_small);

		// 设置提示标题
		builder.setTitle("请选择城市");

		// 设置单选下拉列表
		mTmpCitySelStr = LST_CITY[mCitySelNo];
		builder.setSingleChoiceItems(LST_CITY, mCitySelNo,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which < LST_CITY.length) {
							mTmpCitySelStr = LST_CITY[which];// 界面显示使用
							mTmpCitySelNo = which;// 结果处理使用
						}
					}
				});

		// 设置确定按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Commits the tapped index and shows its name.
				mCitySelNo = mTmpCitySelNo;// 结果处理使用
				mTvCity.setText(mTmpCitySelStr);
			}
		});
		// 取消按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		// 显示
		builder.show();

	}

	/**
	 * 注解事件：btnSubmit
	 * 
	 * @param view
	 */
	@OnClick({ R.id.btnSubmit })
	private void btnSubmitOnClick(View view) {
		uploadBaseInfoData();
	}

	/**
	 * Activity返回
	 * 对于相册或拍照类型的请求
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; any other result just reaches super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 头像选择返回
			case REQUESTCODE_HEADERICON:
				// The picker's result picks one of three paths. Delete removes both cached files,
				// clears the paths and the image, and calls no server. Re-upload sends the
				// existing cached files. Otherwise the returned image is cached and uploaded.
				boolean delFlag = data.getBooleanExtra("delflag", false);
				boolean reuploadFlag = data.getBooleanExtra("reuploadflag", false);
				// 删除操作
				if (delFlag) {
					// 删除本地缓存相应的大小图片
					FileHelper.deleteFile(mUrlLargeHeaderIcon);
					FileHelper.deleteFile(mUrlSmallHeaderIcon);
					mUrlLargeHeaderIcon = "";
					mUrlSmallHeaderIcon = "";

					// 删除页面显示的大图片
					mCiHeaderIcon.setImageBitmap(null);
				} else if (reuploadFlag) {
					uploadHeaderIcon();
				} else {
					// 页面显示的大图片修改
					createHeaderIcon(data, mCiHeaderIcon);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 创建本地缓存头像文件
	 * @param data
	 * @param iv
	 */
	private void createHeaderIcon(Intent data, ImageView iv) {
		// A content Uri, as from a gallery, is decoded through MediaStore. Without one, the "data"
		// Parcelable extra is used instead. A decode failure leaves bitmap null and skips saving.
		if (data != null) {
			Uri mImageCaptureUri = data.getData();

			Bitmap bitmap = null;
			if (mImageCaptureUri != null) {
				try {
					// 这个方法是根据Uri获取Bitmap图片的静态方法
					bitmap = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), mImageCaptureUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					bitmap = extras.getParcelable("data");
				}
			}

			// 大头像
			String largeHeadIconName = FileHelper
					.getLargeHeadIconFilename(AppContext.getApp().getUin());
			// The small icon is made only after the large one is saved, and both file names come
			// from the current uin.
			if (bitmap != null
					&& FileHelper.savePhotoToFile(bitmap, largeHeadIconName)) {
				iv.setImageBitmap(bitmap);
				mUrlLargeHeaderIcon = largeHeadIconName;

				// 小头像
				Bitmap sbitmap = Bitmap.createScaledBitmap(bitmap, 48, 48, true);
				// The small icon is the large bitmap scaled to 48x48 with filtering.
				String smallHeadIconName = FileHelper
						.getSmallHeadIconFilename(AppContext.getApp().getUin());
				if (sbitmap != null
						&& FileHelper.savePhotoToFile(sbitmap, smallHeadIconName)) {
					mUrlSmallHeaderIcon = smallHeadIconName;
				}
			}
		}

		// 上传
		if (!StringUtils.isEmpty(mUrlLargeHeaderIcon)
				&& !StringUtils.isEmpty(mUrlSmallHeaderIcon)) {
			// This check reads the fields, not this call's outcome, so paths cached by an earlier
			// pick still trigger an upload when this bitmap could not be saved.
			uploadHeaderIcon();
		}
	}

	/**
	 * 上传用户更新的基本资料
	 */
	private void uploadBaseInfoData() {
		// 提交前，参数检查（非空检查）
		if (StringUtils.isEmpty(mEtQQNo.getText().toString())) {
			// Checks run in order: QQ first, then email, each with a shake and an early return.
			// Fax may be empty.
			UIUtil.showToast(UserBaseInfoActivity.this, "请输入QQ号");
			mEtQQNo.startAnimation(AnimationUtils.loadAnimation(
					UserBaseInfoActivity.this, R.anim.shake_x));
			return;
		}

		if (StringUtils.isEmpty(mEtEMail.getText().toString())) {
			UIUtil.showToast(UserBaseInfoActivity.this, "请输入Email");
			mEtEMail.startAnimation(AnimationUtils.loadAnimation(
					UserBaseInfoActivity.this, R.anim.shake_x));
			return;
		}
		
		// 上传
		BaseTools.showProgressDialog(this, "正在上传基本资料，请稍后...");

		String strUrl = "https://home.cargo-portal.example/user/setbasicinfo";
		// The form is sent URL-encoded. Fax is sent as entered, even when empty.
		RequestBody formBody = new FormEncodingBuilder()
		.add("from", "app")
		.add("qq", mEtQQNo.getText().toString())
		.add("email", mEtEMail.getText().toString())
		.add("fax", mEtFaxCode.getText().toString())
		.build();
		
		// The Cookie from ApiClient carries the session the server needs to identify the user.
		Request request = new Request.Builder().url(strUrl).post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();
		try {
			// The callback sorts outcomes. An IOException gives ERR with DataTools' error text. A
			// non-200 status gives FAIL with the HTTP reason phrase. A 200 is parsed as JSON:
			// "code" "0" gives SUCCESS with the server's "msg", any other code gives FAIL with
			// that "msg", and bad JSON gives ERR.
			OkHttpUtil.enqueue(false, request, new Callback() {
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = MSGWHAT_BASE_INFO_UPLOAD_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}

				@Override
				public void onResponse(Response response) throws IOException {
					if (response.code() != 200) {
						Message msg = new Message();
						msg.what = MSGWHAT_BASE_INFO_UPLOAD_FAIL;
						msg.obj = response.message();
						mHandler.sendMessage(msg);
						// The body is unread on this path, so it is closed here to release the
						// connection.
						response.body().close();
						return;
					}
					
					String strResult = response.body().string();
					
					Message msg = new Message();
					try {
						JSONObject allresult = new JSONObject(strResult);
						// getString throws when "code" or "msg" is missing, which routes to the
						// ERR branch.
						String code = allresult.getString("code");
						String message = allresult.getString("msg");	
						// For example, {"code":"0","msg":"ok"} gives SUCCESS, and
						// {"code":"1","msg":"..."} gives FAIL with that text shown.
						if (code != null && code.equals("0")) {
							msg.what = MSGWHAT_BASE_INFO_UPLOAD_SUCCESS;
						} else {
							msg.what = MSGWHAT_BASE_INFO_UPLOAD_FAIL;
						}
						msg.obj = message;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = MSGWHAT_BASE_INFO_UPLOAD_ERR;
						msg.obj = e.getMessage();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			// Covers exceptions thrown synchronously by enqueue. A message is still posted so the
			// handler closes the progress dialog.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_BASE_INFO_UPLOAD_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 上传头像（multipart方式）
	 */
	private void uploadHeaderIcon() {
		// 上传
		BaseTools.showProgressDialog(this, "正在上传头像，请稍后...");

		String strUrl = "https://home.cargo-portal.example/avatar/setavatarforapp";
				
		MultipartBuilder builder = new MultipartBuilder();
		// FORM sets the multipart/form-data content type.
		builder.type(MultipartBuilder.FORM);
		
		// from字段
		builder.addFormDataPart("from", "app");
		
		// 大头像文件
		if (!com.talsatix.tool.StringUtils.isEmpty(mUrlLargeHeaderIcon)) {
			// A file part is added only when its path is non-empty, and its filename is the full
			// local path. After a delete both are empty, so only "from" is sent.
			builder.addFormDataPart("big_icon", // 服务器期望的文件字段名
					mUrlLargeHeaderIcon, // 文件名
					RequestBody.create(Constants.MEDIA_TYPE_JPEG,
							new File(mUrlLargeHeaderIcon)));
		}

		// 小头像文件
		if (!com.talsatix.tool.StringUtils.isEmpty(mUrlSmallHeaderIcon)) {
			builder.addFormDataPart("small_icon",
					mUrlSmallHeaderIcon,
					RequestBody.create(Constants.MEDIA_TYPE_JPEG,
							new File(mUrlSmallHeaderIcon)));
		}

		// 此次提交参数类组装完成
		RequestBody formBody = builder.build();
		
		// request组装
		Request request = new Request.Builder().url(strUrl).post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();

		try {
			// Results are sorted as in uploadBaseInfoData, but into the HEADER_ICON codes.
			OkHttpUtil.enqueue(true, request, new Callback() {
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = MSGWHAT_HEADER_ICON_UPLOAD_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}

				@Override
				public void onResponse(Response response) throws IOException {
					if (response.code() != 200) {
						Message msg = new Message();
						msg.what = MSGWHAT_HEADER_ICON_UPLOAD_FAIL;
						msg.obj = response.message();
						mHandler.sendMessage(msg);
						// Closed because the body is not read on this path.
						response.body().close();
						return;
					}

					String strResult = response.body().string();
					Message msg = new Message();
					try {
						JSONObject allresult = new JSONObject(strResult);
						String code = allresult.getString("code");
						String message = allresult.getString("msg");
						if (code != null
								&& code.equals("0")) {
							msg.what = MSGWHAT_HEADER_ICON_UPLOAD_SUCCESS;
						} else {
							msg.what = MSGWHAT_HEADER_ICON_UPLOAD_FAIL;
						}
						msg.obj = message;
						// The server's "msg" is sent along, but the handler shows fixed text for
						// avatar results.
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = MSGWHAT_HEADER_ICON_UPLOAD_ERR;
						msg.obj = e.getMessage();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_HEADER_ICON_UPLOAD_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 省份和城市的信息目前从assets中的json文件读取，不从网络获取。
	 */
	private void loadProvinceCityData()
	{
		Gson gson = new Gson();
		String strProvinceCity = StringUtils
				.getFromAssets("ProvinceCity.json");
		// Gson fills a typed list through the TypeToken. Each entry supplies a name and its
		// cities.
		lstProvinceCity = gson.fromJson(strProvinceCity,
				new TypeToken<List<ProvinceCityEntity>>() {
				}.getType());

		// When the asset holds no entries, LST_PROVINCE stays null.
		if (lstProvinceCity.size() > 0) {
			LST_PROVINCE = new String[lstProvinceCity.size()];
			for (int loop=0;loop<lstProvinceCity.size();loop++) {
				LST_PROVINCE[loop] = lstProvinceCity.get(loop).getName();
			}
		}
	}
	
	/**
	 * 设置视图显示内容
	 */
	private void setViewValue() {
		// Only non-empty values are written, so an empty server field leaves the widget's current
		// text unchanged.
		if (mUserInfo != null) {
			if (!StringUtils.isEmpty(mUserInfo.getUsername())) {
				mTvUserName.setText(mUserInfo.getUsername());
			}
			
			if (!StringUtils.isEmpty(mUserInfo.getMobile())) {
				mTvPhone.setText(mUserInfo.getMobile());
			}
			
			if (!StringUtils.isEmpty(mUserInfo.getQq())) {
				mEtQQNo.setText(mUserInfo.getQq());
			}
			
			if (!StringUtils.isEmpty(mUserInfo.getEmail())) {
				mEtEMail.setText(mUserInfo.getEmail());
			}
			
			if (!StringUtils.isEmpty(mUserInfo.getCompany_fax())) {
				mEtFaxCode.setText(mUserInfo.getCompany_fax());
			}
			
			// Passed as a relative URL for FileHelper to resolve and load into the round image
			// view.
			if (!StringUtils.isEmpty(mUserInfo.getIcon_big())) {
				// 显示头像，相对路径
				FileHelper.loadRelativeUrlPhoto(this, mCiHeaderIcon, mUserInfo.getIcon_big());
			}
		}
	}
	
	/**
	 * Built at field initialization, so it is bound to the main thread's looper. Every message
	 * first closes the progress dialog, including the user-info load replies.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			BaseTools.dissmissProgressDialog();

			switch (msg.what) {
			/**
			 * 用户基本信息数据接口
			 */
			case 10001:	//MSGWHAT_USER_INFO_SUCCESS
				mUserInfo = new UserInfoEntity();
				// mUserInfo becomes msg.obj itself, so the loader must post a UserInfoEntity with
				// code 10001.
				mUserInfo = (UserInfoEntity)msg.obj;
				
				// 数据赋值
				setViewValue();
				break;
			// msg.obj must be non-null here because its text is shown.
			case 100002:		//MSGWHAT_USER_INFO_FAIL
				BaseTools.showTipsDialog(UserBaseInfoActivity.this,
						"获取用户信息", msg.obj.toString());
				break;
			case 100003:		//MSGWHAT_USER_INFO_ERROR
				BaseTools.showTipsDialog(UserBaseInfoActivity.this,
						"获取用户信息", msg.obj.toString());
				break;

			/**
			 * 【上传用户头像】 ==>> 服务器
			 */
			case MSGWHAT_HEADER_ICON_UPLOAD_SUCCESS:	//MSGWHAT_HEADER_ICON_UPLOAD_SUCCESS
				// 发送eventbus消息
				EventBusMsgEntity eventBusMsg = new EventBusMsgEntity();
				// Type 6 is posted on the default EventBus so subscribers elsewhere can refresh
				// the avatar.
				eventBusMsg.setMsgType(6);
				EventBus.getDefault().post(eventBusMsg);
				
				BaseTools.showTipsDialog(UserBaseInfoActivity.this,
						"头像上传", "上传头像成功");
				break;
			case MSGWHAT_HEADER_ICON_UPLOAD_ERR:		//MSGWHAT_HEADER_ICON_UPLOAD_ERR
			// Both avatar failure kinds show the same fixed text, and any server message is not
			// displayed.
			case MSGWHAT_HEADER_ICON_UPLOAD_FAIL:		//MSGWHAT_HEADER_ICON_UPLOAD_FAIL
				BaseTools.showTipsDialog(UserBaseInfoActivity.this,
						"头像上传", "上传头像失败");
				break;
				
			/**
			 * 【用户基本信息】提交 ==>> 服务器
			 */
			case MSGWHAT_BASE_INFO_UPLOAD_SUCCESS:		//MSGWHAT_BASE_INFO_UPLOAD_SUCCESS
				// Once a save succeeds, the submit button stays hidden for the life of this
				// activity.
				mBtnSubmit.setVisibility(View.GONE);
				
				BaseTools.showTipsDialog(UserBaseInfoActivity.this,
						"资料上传", "上传基本资料成功。");
				break;
			case MSGWHAT_BASE_INFO_UPLOAD_FAIL:			//MSGWHAT_BASE_INFO_UPLOAD_FAIL
				BaseTools.showTipsDialog(UserBaseInfoActivity.this,
						"资料上传", msg.obj.toString());
				break;
			case MSGWHAT_BASE_INFO_UPLOAD_ERR:			//MSGWHAT_BASE_INFO_UPLOAD_ERR
				// Base-info failures show msg.obj, which holds the server "msg", the HTTP reason
				// phrase, or the exception text.
				BaseTools.showTipsDialog(UserBaseInfoActivity.this,
						"资料上传", msg.obj.toString());
				break;
			}
		}
	};

}
