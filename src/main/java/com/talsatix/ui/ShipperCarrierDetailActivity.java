/*
 * Shows the carriage-evidence page for one waybill: the loading and unloading photos, the loading,
 * mid-route and unloading videos, voyage progress, fees and, for some waybills, settlement rows.
 * Waybill values come from the launching intent or the saved bundle, and initView renders them.
 * Taps on media either open the server copy or start a capture dialog, whose result comes back
 * through onActivityResult and is saved locally and uploaded. The distance request and every
 * upload report back only by posting messages to mHandler, which runs on the main thread and
 * updates the views. The distance is fetched once, at the end of onCreate.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.talsatix.bean.ClsMediaUrl;
import com.talsatix.bean.DistanceInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.live.LiveActivity;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.Constants;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.FileUploadManager;
import com.talsatix.tool.StringUtils;
import com.talsatix.tool.ViewTools;
import com.talsatix.view.PhotoSelectDialog;
import com.talsatix.view.VideoSelectDialog;
import com.talsatix.widget.CircularImage;
import com.talsatix.widget.ClearEditText;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipperCarrierDetailActivity extends Activity {
	/**
	 * Appended to the ship name to form the page title in initView.
	 */
	private static final String STR_TITLE = "承运留证";

	/**
	 * Views injected by ViewUtils.inject in onCreate; they stay null until that call, so nothing
	 * may touch them earlier.
	 */
	@ViewInject(R.id.title)
	private TextView mTitle;
	@ViewInject(R.id.right_text)
	private TextView mRightMenu;
	@ViewInject(R.id.pbProgress)
	private ProgressBar mPbProgress;
	@ViewInject(R.id.tvLoadPhoto)
	private TextView mTvLoadPhoto;
	@ViewInject(R.id.tvLoadVideo)
	private TextView mTvLoadVideo;
	@ViewInject(R.id.tvMidVideo)
	private TextView mTvMidVideo;
	@ViewInject(R.id.tvUnloadPhoto)
	private TextView mTvUnloadPhoto;
	@ViewInject(R.id.tvUnloadVideo)
	private TextView mTvUnloadVideo;
	@ViewInject(R.id.ciLoadPhoto)
	private CircularImage mCiLoadPhoto;
	@ViewInject(R.id.ciUnloadPhoto)
	private CircularImage mCiUnloadPhoto;
	@ViewInject(R.id.ivShipIcon)
	private ImageView mIvShipIcon;
	@ViewInject(R.id.tvOrignPort)
	private TextView mTvOrignPort;
	@ViewInject(R.id.tvTargetPort)
	private TextView mTvTargetPort;
	@ViewInject(R.id.tvPosition)
	private TextView mTvPosition;
	@ViewInject(R.id.tvLoadBar)
	private TextView mTvLoadBar;
	@ViewInject(R.id.tvMidBar)
	private TextView mTvMidBar;
	@ViewInject(R.id.tvUnloadBar)
	private TextView mTvUnloadBar;
	@ViewInject(R.id.tvOnlineFee)
	private TextView mTvOnlineFee;
	@ViewInject(R.id.tvOfflineFee)
	private TextView mTvOfflineFee;
	@ViewInject(R.id.llBelongToLtd)
	private LinearLayout mLlBelongToLtd;
	@ViewInject(R.id.tvSailSettleAmt) 
	private TextView mTvSailSettleAmt;
	@ViewInject(R.id.tvSailSettleTime)
	private TextView mTvSailSettleTime;
	@ViewInject(R.id.tvArrivalSettleAmt)
	private TextView mTvArrivalSettleAmt;
	@ViewInject(R.id.tvArrivalSettleTime)
	private TextView mTvArrivalSettleTime;
	@ViewInject(R.id.tvReceiptSettleAmt)
	private TextView mTvReceiptSettleAmt;
	@ViewInject(R.id.tvReceiptSettleTime)
	private TextView mTvReceiptSettleTime;

	/**
	 * Waybill number; it is used to build local media file names and is sent as waybill_no with
	 * every upload.
	 */
	private String mWayBillNo = "";
	private String mShipName = "";
	private String mShipMMSI = "";
	private String mLoadPortName = "";
	private String mUnloadPortName = "";
	/**
	 * Stored and saved across recreation but not read anywhere else in this class.
	 */
	private int mOpenBidTime;
	/**
	 * Port coordinates arrive as long extras and are narrowed to int. They are posted to the
	 * distance service and forwarded to the map screen.
	 */
	private int mLoadPortLng;
	private int mLoadPortLat;
	private int mUnloadPortLng;
	private int mUnloadPortLat;
	private double mTotalMile;
	/**
	 * Voyage window in epoch seconds; gotoMap compares it with the current time. An end time of 0
	 * means no end is set.
	 */
	private int mStartTime = 0;
	private int mEndTime = 0;
	/**
	 * Waybill status; canShowVideo turns it into mCanViewVideo.
	 */
	private int mCurStatus = 0;
	/**
	 * Onboard camera connection values; rightMenuOnClick puts them into the stream address passed
	 * to the live view.
	 */
	private String mDevId = "";
	private String mDevUser = "";
	private String mDevPwd = "";
	private int mDevChannel = 0;
	private String mVideoSrc = "";

	/**
	 * Icons loaded in initView. The video pair marks whether a video exists, and the normal photo
	 * icon is the placeholder for a missing photo.
	 */
	Drawable mNormalPhotoDrawable = null;
	Drawable mPressedPhotoDrawable = null;
	Drawable mNormalVideoDrawable = null;
	Drawable mPressedVideoDrawable = null;

	/**
	 * Each media slot holds either a server-relative URL or a local file path, and the matching
	 * IsNetUrl flag below says which.
	 */
	private String mUrlLoadPhoto = "";
	private String mUrlUnloadPhoto = "";
	private String mUrlLoadVideo = "";
	private String mUrlMidVideo = "";
	private String mUrlUnloadVideo = "";
	/**
	 * True only when the launching intent carried a non-empty server URL for that slot. A true
	 * flag makes taps view the server copy instead of capturing.
	 */
	private boolean mLoadVideoIsNetUrl = false;
	private boolean mLoadPhotoIsNetUrl = false;
	private boolean mMidVideoIsNetUrl = false;
	private boolean mUnloadVideoIsNetUrl = false;
	private boolean mUnloadPhotoIsNetUrl = false;

	/**
	 * When true, initView shows the settlement block; otherwise the block is hidden.
	 */
	private boolean mIsGK = false;
	private double mOnlineFee = 0;
	private double mOfflineFee = 0;
	/**
	 * Settlement amounts and epoch-second times for three stages; a time of 0 means that stage has
	 * not been settled.
	 */
	private double mSail_settle_amt = 0;
	private long mSail_settle_time = 0;
	private double mArrival_settle_amt = 0;
	private long mArrival_settle_time = 0;
	private double mReceipt_settle_amt = 0;
	private long mReceipt_settle_time = 0;
	/**
	 * True when both a device id and a video source are present; it is forwarded to the live view.
	 */
	private boolean mHaveVideoDev = false;
	/**
	 * Set from canShowVideo(mCurStatus) and forwarded to the live view.
	 */
	private boolean mCanViewVideo = false;

	/**
	 * Request codes for the capture dialogs. They also name the media slot in onActivityResult,
	 * createPhoto and showLocalPhotoView, and the video ones travel with uploads so the success
	 * toast can name the stage.
	 */
	private static final int REQUESTCODE_LOAD_CARRIER_BILL_PHOTO = 1;
	private static final int REQUESTCODE_UNLOAD_CARRIER_BILL_PHOTO = 2;
	private static final int REQUESTCODE_CAP_LOAD_VIDEO = 3;
	private static final int REQUESTCODE_CAP_MID_VIDEO = 4;
	private static final int REQUESTCODE_CAP_UNLOAD_VIDEO = 5;

	/**
	 * Message codes posted to mHandler by the network callbacks.
	 */
	private static final int MSGWHAT_GET_DISTANCE_SUCCESS = 1;
	private static final int MSGWHAT_NO_DISTANCE_DATA = 2;
	private static final int MSGWHAT_GET_DISTANCE_FAIL = 3;
	private static final int MSGWHAT_GET_DISTANCE_ERR = 4;
	private static final int MSGWHAT_SET_ADDIMAGE_SUCCESS = 5;
	private static final int MSGWHAT_SET_ADDIMAGE_FAIL = 6;
	private static final int MSGWHAT_SET_ADDIMAGE_ERR = 7;
	private static final int MSGWHAT_SET_ADDVIDEO_SUCCESS = 8;
	private static final int MSGWHAT_SET_ADDVIDEO_FAIL = 9;
	private static final int MSGWHAT_SET_ADDVIDEO_ERR = 10;

	/**
	 * Values sent as the upload "type" field: load 1, mid 2, unload 4. Photos use only load and
	 * unload.
	 */
	private static final int PHOTOTYPE_LOAD = 1;
	private static final int PHOTOTYPE_MID = 2;
	private static final int PHOTOTYPE_UNLOAD = 4;

	/**
	 * Size passed to both the photo and video selection dialogs as width and height extras.
	 */
	private static final int CARRIER_BILL_PHOTO_WIDTH = 400;
	private static final int CARRIER_BILL_PHOTO_HEIGHT = 400;

	/**
	 * Selects the title and hint in sendConfirmPasswd; any value other than LOAD is treated as
	 * unload.
	 */
	private static final int CONFIRM_PASSWD_TYPE_LOAD = 1;
	private static final int CONFIRM_PASSWD_TYPE_UNLOAD = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be injected before initView, and the fields must be filled
		// from saved state or the intent before initView and loadDistanceData read them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shippercarrierdetail);
		ViewUtils.inject(this);

		// A non-null bundle means the activity is being recreated, so saved values win over the
		// intent, including media paths changed since launch.
		if (null != savedInstanceState) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}

		initData();
		initView();
		loadDistanceData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The int fields are stored with putLong and restored with a cast back to int, so the keys
		// and types here must stay in step with restoreParam.
		super.onSaveInstanceState(outState);

		outState.putString("mWayBillNo", mWayBillNo);
		outState.putString("mShipName", mShipName);
		outState.putString("mShipMMSI", mShipMMSI);
		outState.putString("mLoadPortName", mLoadPortName);
		outState.putString("mUnloadPortName", mUnloadPortName);
		outState.putLong("mOpenBidTime", mOpenBidTime);
		outState.putLong("mLoadPortLng", mLoadPortLng);
		outState.putLong("mLoadPortLat", mLoadPortLat);
		outState.putLong("mUnloadPortLng", mUnloadPortLng);
		outState.putLong("mUnloadPortLat", mUnloadPortLat);
		outState.putDouble("mTotalMile", mTotalMile);
		outState.putLong("mStartTime", mStartTime);
		outState.putLong("mEndTime", mEndTime);
		outState.putLong("mCurStatus", mCurStatus);
		outState.putLong("mDevChannel", mDevChannel);
		outState.putString("mDevId", mDevId);
		outState.putString("mDevUser", mDevUser);
		outState.putString("mDevPwd", mDevPwd);
		outState.putString("mVideoSrc", mVideoSrc);

		outState.putString("mUrlLoadPhoto", mUrlLoadPhoto);
		outState.putString("mUrlLoadVideo", mUrlLoadVideo);
		outState.putBoolean("mLoadPhotoIsNetUrl", mLoadPhotoIsNetUrl);
		outState.putBoolean("mLoadVideoIsNetUrl", mLoadVideoIsNetUrl);
		outState.putString("mUrlLoadVideo", mUrlLoadVideo);
		outState.putString("mUrlMidVideo", mUrlMidVideo);
		outState.putBoolean("mMidVideoIsNetUrl", mMidVideoIsNetUrl);
		outState.putString("mUrlMidVideo", mUrlMidVideo);
		outState.putString("mUrlUnloadPhoto", mUrlUnloadPhoto);
		outState.putString("mUrlUnloadVideo", mUrlUnloadVideo);
		outState.putBoolean("mUnloadPhotoIsNetUrl", mUnloadPhotoIsNetUrl);
		outState.putBoolean("mUnloadVideoIsNetUrl", mUnloadVideoIsNetUrl);
		outState.putString("mUrlUnloadVideo", mUrlUnloadVideo);

		outState.putDouble("mOnlineFee", mOnlineFee);
		outState.putDouble("mOfflineFee", mOfflineFee);
		outState.putBoolean("mIsGK", mIsGK);
		outState.putDouble("mSail_settle_amt", mSail_settle_amt);
		outState.putLong("mSail_settle_time", mSail_settle_time);
		outState.putDouble("mArrival_settle_amt", mArrival_settle_amt);
		outState.putLong("mArrival_settle_time", mArrival_settle_time);
		outState.putDouble("mReceipt_settle_amt", mReceipt_settle_amt);
		outState.putLong("mReceipt_settle_time", mReceipt_settle_time);
	}

	/**
	 * 恢复参数
	 */
	private void restoreParam(Bundle savedInstanceState) {
		// Reads back exactly the keys written by onSaveInstanceState. Nothing is re-derived here,
		// so local video paths and net flags are kept as they were when saved.
		mWayBillNo = savedInstanceState.getString("mWayBillNo");
		mShipName = savedInstanceState.getString("mShipName");
		mShipMMSI = savedInstanceState.getString("mShipMMSI");
		mLoadPortName = savedInstanceState.getString("mLoadPortName");
		mUnloadPortName = savedInstanceState.getString("mUnloadPortName");
		mOpenBidTime = (int) savedInstanceState.getLong("mOpenBidTime", 0);
		mLoadPortLng = (int) savedInstanceState.getLong("mLoadPortLng", 0);
		mLoadPortLat = (int) savedInstanceState.getLong("mLoadPortLat", 0);
		mUnloadPortLng = (int) savedInstanceState.getLong("mUnloadPortLng", 0);
		mUnloadPortLat = (int) savedInstanceState.getLong("mUnloadPortLat", 0);
		mTotalMile = savedInstanceState.getDouble("mTotalMile", 0.0);
		mStartTime = (int) savedInstanceState.getLong("mStartTime", 0);
		mEndTime = (int) savedInstanceState.getLong("mEndTime", 0);
		mCurStatus = (int) savedInstanceState.getLong("mCurStatus", 0);
		mDevChannel = (int) savedInstanceState.getLong("mDevChannel", 0);
		mDevId = savedInstanceState.getString("mDevId");
		mDevUser = savedInstanceState.getString("mDevUser");
		mDevPwd = savedInstanceState.getString("mDevPwd");
		mVideoSrc = savedInstanceState.getString("mVideoSrc");

		mUrlLoadPhoto = savedInstanceState.getString("mUrlLoadPhoto");
		mUrlLoadVideo = savedInstanceState.getString("mUrlLoadVideo");
		mLoadPhotoIsNetUrl = savedInstanceState.getBoolean("mLoadPhotoIsNetUrl");
		mLoadVideoIsNetUrl = savedInstanceState.getBoolean("mLoadVideoIsNetUrl");
		mUrlLoadVideo = savedInstanceState.getString("mUrlLoadVideo");
		mUrlMidVideo = savedInstanceState.getString("mUrlMidVideo");
		mMidVideoIsNetUrl = savedInstanceState.getBoolean("mMidVideoIsNetUrl");
		mUrlMidVideo = savedInstanceState.getString("mUrlMidVideo");
		mUrlUnloadPhoto = savedInstanceState.getString("mUrlUnloadPhoto");
		mUrlUnloadVideo = savedInstanceState.getString("mUrlUnloadVideo");
		mUnloadPhotoIsNetUrl = savedInstanceState.getBoolean("mUnloadPhotoIsNetUrl");
		mUnloadVideoIsNetUrl = savedInstanceState.getBoolean("mUnloadVideoIsNetUrl");
		mUrlUnloadVideo = savedInstanceState.getString("mUrlUnloadVideo");

		mOnlineFee = savedInstanceState.getDouble("mOnlineFee", 0);
		mOfflineFee = savedInstanceState.getDouble("mOfflineFee", 0);
		mIsGK = savedInstanceState.getBoolean("mIsGK");
		mSail_settle_amt = savedInstanceState.getDouble("mSail_settle_amt", 0);
		mSail_settle_time = savedInstanceState.getLong("mSail_settle_time", 0);
		mArrival_settle_amt = savedInstanceState.getDouble("mArrival_settle_amt", 0);
		mArrival_settle_time = savedInstanceState.getLong("mArrival_settle_time", 0);
		mReceipt_settle_amt = savedInstanceState.getDouble("mReceipt_settle_amt", 0);
		mReceipt_settle_time = savedInstanceState.getLong("mReceipt_settle_time", 0);
	}

	/**
	 * 加载参数
	 */
	private void loadParam() {
		// Each string field keeps its "" default when its extra is absent, so later isEmpty checks
		// and string concatenation see an empty value rather than null.
		Intent intent = getIntent();

		if (intent.hasExtra("waybill_no")) {
			mWayBillNo = intent.getStringExtra("waybill_no");
		}

		if (intent.hasExtra("ship_name")) {
			mShipName = intent.getStringExtra("ship_name");
		}

		if (intent.hasExtra("ship_mmsi")) {
			mShipMMSI = intent.getStringExtra("ship_mmsi");
		}

		if (intent.hasExtra("loading_port_name")) {
			mLoadPortName = intent.getStringExtra("loading_port_name");
		}

		if (intent.hasExtra("unloading_port_name")) {
			mUnloadPortName = intent.getStringExtra("unloading_port_name");
		}

		// Numeric extras are read as long with a default of 0 and narrowed to int.
		mOpenBidTime = (int) intent.getLongExtra("openbidtime", 0);
		mLoadPortLng = (int) intent.getLongExtra("loading_port_lng", 0);
		mLoadPortLat = (int) intent.getLongExtra("loading_port_lat", 0);
		mUnloadPortLng = (int) intent.getLongExtra("unloading_port_lng", 0);
		mUnloadPortLat = (int) intent.getLongExtra("unloading_port_lat", 0);
		mTotalMile = intent.getDoubleExtra("total_mile", 0);

		mStartTime = (int) intent.getLongExtra("starttime", 0);
		mEndTime = (int) intent.getLongExtra("endtime", 0);
		mCurStatus = (int) intent.getLongExtra("current_status", 0);

		mDevChannel = (int) intent.getLongExtra("dev_channel", 0);
		if (intent.hasExtra("dev_id")) {
			mDevId = intent.getStringExtra("dev_id");
		}

		if (intent.hasExtra("dev_user")) {
			mDevUser = intent.getStringExtra("dev_user");
		}

		if (intent.hasExtra("dev_pwd")) {
			mDevPwd = intent.getStringExtra("dev_pwd");
		}

		if (intent.hasExtra("video_src")) {
			mVideoSrc = intent.getStringExtra("video_src");
		}

		// The evidence string is split by StringUtils.parseMediaStr into a photo URL and a video
		// URL, and each non-empty part marks its slot as a server copy.
		if (intent.hasExtra("start_evidence")) {
			String strUrl = intent.getStringExtra("start_evidence");
			if (!StringUtils.isEmpty(strUrl)) {
				ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(strUrl);
				mUrlLoadPhoto = clsMediaUrl.getPhotoUrl();
				mUrlLoadVideo = clsMediaUrl.getVideoUrl();
				if (!StringUtils.isEmpty(mUrlLoadPhoto)) {
					mLoadPhotoIsNetUrl = true;
				}
				if (!StringUtils.isEmpty(mUrlLoadVideo)) {
					mLoadVideoIsNetUrl = true;
				}
			}
		}
		// With no server video, the slot falls back to the local path where a loading video for
		// this user and waybill is recorded. initView later checks whether that file exists.
		if (StringUtils.isEmpty(mUrlLoadVideo)) {
			mUrlLoadVideo = FileHelper.getLoadVideoFilename(AppContext.getApp().getUin(), mWayBillNo);
		}

		// Mid-route evidence carries only a video, so no photo slot is filled here.
		if (intent.hasExtra("transmit_evidence")) {
			String strUrl = intent.getStringExtra("transmit_evidence");
			if (!StringUtils.isEmpty(strUrl)) {
				ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(strUrl);
				mUrlMidVideo = clsMediaUrl.getVideoUrl();
				if (!StringUtils.isEmpty(mUrlMidVideo)) {
					mMidVideoIsNetUrl = true;
				}
			}
		}
		if (StringUtils.isEmpty(mUrlMidVideo)) {
			mUrlMidVideo = FileHelper.getMidVideoFilename(AppContext.getApp().getUin(), mWayBillNo);
		}

		// Unloading evidence is handled like loading evidence: a photo and a video, each with its
		// own net flag and a local video fallback.
		if (intent.hasExtra("unloading_evidence")) {
			String strUrl = intent.getStringExtra("unloading_evidence");
			if (!StringUtils.isEmpty(strUrl)) {
				ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(strUrl);
				mUrlUnloadPhoto = clsMediaUrl.getPhotoUrl();
				mUrlUnloadVideo = clsMediaUrl.getVideoUrl();
				if (!StringUtils.isEmpty(mUrlUnloadPhoto)) {
					mUnloadPhotoIsNetUrl = true;
				}
				if (!StringUtils.isEmpty(mUrlUnloadVideo)) {
					mUnloadVideoIsNetUrl = true;
				}
			}
		}
		if (StringUtils.isEmpty(mUrlUnloadVideo)) {
			mUrlUnloadVideo = FileHelper.getUnloadVideoFilename(AppContext.getApp().getUin(), mWayBillNo);
		}

		mOnlineFee = intent.getDoubleExtra("online_fee", 0.0);
		mOfflineFee = intent.getDoubleExtra("offline_fee", 0.0);

		mIsGK = intent.getBooleanExtra("isGK", false);
		mSail_settle_amt = intent.getDoubleExtra("sail_settle_amt", 0.00);
		mSail_settle_time = intent.getLongExtra("sail_settle_time", 0);
		mArrival_settle_amt = intent.getDoubleExtra("arrival_settle_amt", 0.00);
		mArrival_settle_time = intent.getLongExtra("arrival_settle_time", 0);
		mReceipt_settle_amt = intent.getDoubleExtra("receipt_settle_amt", 0.00);
		mReceipt_settle_time = intent.getLongExtra("receipt_settle_time", 0);
	}

	private void initData() {

	}

	/**
	 * Requires the fields to be loaded already. Photos come from the server when flagged, or else
	 * from the local bill file; a video icon shows as pressed when the server has the video or the
	 * local file exists.
	 */
	private void initView() {
		mTitle.setText(mShipName + " " + STR_TITLE);
		mRightMenu.setText("船载视频");
		mRightMenu.setVisibility(View.VISIBLE);

		// Both the device id and the video source must be non-empty; either one missing leaves
		// mHaveVideoDev false.
		if (!StringUtils.isEmpty(mDevId) && !StringUtils.isEmpty(mVideoSrc)) {
			mHaveVideoDev = true;
		}
		if (canShowVideo(mCurStatus)) {
			mCanViewVideo = true;
		}

		mTvOrignPort.setText(mLoadPortName);
		mTvTargetPort.setText(mUnloadPortName);

		mNormalPhotoDrawable = getResources().getDrawable(R.drawable.wr_icon_carrier_photo_normal);
		mPressedPhotoDrawable = getResources().getDrawable(R.drawable.wr_icon_carrier_photo_pressed);
		mNormalVideoDrawable = getResources().getDrawable(R.drawable.wr_icon_carrier_video_normal);
		mPressedVideoDrawable = getResources().getDrawable(R.drawable.wr_icon_carrier_video_pressed);

		// The local branch also rewrites mUrlLoadPhoto from disk, so it runs only when no server
		// URL is set.
		if (mLoadPhotoIsNetUrl) {
			FileHelper.loadRelativeUrlPhoto(this, mCiLoadPhoto, mUrlLoadPhoto);
		} else {
			showLocalPhotoView(REQUESTCODE_LOAD_CARRIER_BILL_PHOTO);
		}

		if (mUnloadPhotoIsNetUrl) {
			FileHelper.loadRelativeUrlPhoto(this, mCiUnloadPhoto, mUrlUnloadPhoto);
		} else {
			showLocalPhotoView(REQUESTCODE_UNLOAD_CARRIER_BILL_PHOTO);
		}

		if (mLoadVideoIsNetUrl || FileHelper.fileIsExist(mUrlLoadVideo)) {
			setTextViewDrawableTop(mTvLoadVideo, mPressedVideoDrawable);
		}
		if (mMidVideoIsNetUrl || FileHelper.fileIsExist(mUrlMidVideo)) {
			setTextViewDrawableTop(mTvMidVideo, mPressedVideoDrawable);
		}
		if (mUnloadVideoIsNetUrl || FileHelper.fileIsExist(mUrlUnloadVideo)) {
			setTextViewDrawableTop(mTvUnloadVideo, mPressedVideoDrawable);
		}

		// Doubles are concatenated with their default formatting; for example 1200.5 shows as
		// "1200.5元".
		mTvOnlineFee.setText(mOnlineFee + "元");
		mTvOfflineFee.setText(mOfflineFee + "元");

		if (mIsGK) {
			// The stage time, not the amount, decides whether the row is filled. A zero time shows
			// a zero amount and "--". The seconds value is cast to int before formatting.
			if (mSail_settle_time != 0.0) {
				mTvSailSettleAmt.setText(mSail_settle_amt + "元");
				mTvSailSettleTime.setText(StringUtils.get_short_date((int) mSail_settle_time));
			} else {
				mTvSailSettleAmt.setText("0.0元");
				mTvSailSettleTime.setText("--");
			}

			if (mArrival_settle_time != 0.0) {
				mTvArrivalSettleAmt.setText(mArrival_settle_amt + "元");
				mTvArrivalSettleTime.setText(StringUtils.get_short_date((int) mArrival_settle_time));
			} else {
				mTvArrivalSettleAmt.setText("0.0元");
				mTvArrivalSettleTime.setText("--");
			}

			if (mReceipt_settle_time != 0.0) {
				mTvReceiptSettleAmt.setText(mReceipt_settle_amt + "元");
				mTvReceiptSettleTime.setText(StringUtils.get_short_date((int) mReceipt_settle_time));
			} else {
				mTvReceiptSettleAmt.setText("0.0元");
				mTvReceiptSettleTime.setText("--");
			}

			mLlBelongToLtd.setVisibility(View.VISIBLE);
		} else {
			mLlBelongToLtd.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}

	@OnClick(R.id.right_text)
	private void rightMenuOnClick(View v) {
		// The stream address puts mVideoSrc in twice, first with port 7554 and then with 7660, and
		// then the channel and device id; for example channel 2 produces
		// "...:7660:2:0?deviceid=...".
		String magUrl = "rtsp://" + mVideoSrc + ":7554/hikvision://" + mVideoSrc + ":7660:" + mDevChannel
				+ ":0?deviceid=" + mDevId + "&transmode=1&netline=1";

		// The live view gets the address together with both video flags, so that screen decides
		// for itself whether playback is allowed.
		Intent intent = new Intent(this, LiveActivity.class);
		intent.putExtra("magUrl", magUrl);
		intent.putExtra("mHaveVideoDev", mHaveVideoDev);
		intent.putExtra("mCanViewVideo", mCanViewVideo);

		intent.putExtra("shipmmsi", mShipMMSI);
		intent.putExtra("shipname", mShipName);

		startActivity(intent);
	}

	/**
	 * The ship icon and the position text both lead to the same time-checked map navigation.
	 */
	@OnClick(R.id.ivShipIcon)
	private void ivShipIconOnClick(View v) {
		gotoMap();
	}

	@OnClick(R.id.tvPosition)
	private void tvPositionOnClick(View v) {
		gotoMap();
	}

	@OnClick(R.id.ciLoadPhoto)
	private void ciLoadPhotoOnClick(View v) {
		// A server photo opens read-only; otherwise the selection dialog opens with the current
		// local path, which may be "" when no local photo exists.
		if (mLoadPhotoIsNetUrl) {
			ViewTools.showNetPhoto(this, mUrlLoadPhoto);
		} else {
			selCarrierBillPhoto(REQUESTCODE_LOAD_CARRIER_BILL_PHOTO, mUrlLoadPhoto);
		}
	}

	@OnClick(R.id.ciUnloadPhoto)
	private void ciUnloadPhotoOnClick(View v) {
		if (mUnloadPhotoIsNetUrl) {
			ViewTools.showNetPhoto(this, mUrlUnloadPhoto);
		} else {
			selCarrierBillPhoto(REQUESTCODE_UNLOAD_CARRIER_BILL_PHOTO, mUrlUnloadPhoto);
		}
	}

	@OnClick(R.id.tvLoadVideo)
	private void tvLoadVideoOnClick(View v) {
		// Without a server copy, mUrlLoadVideo always holds the local fallback path from
		// loadParam, so recording writes to that file.
		if (mLoadVideoIsNetUrl) {
			ViewTools.showNetVideo(this, mUrlLoadVideo);
		} else {
			startRecord(mUrlLoadVideo, REQUESTCODE_CAP_LOAD_VIDEO);
		}
	}

	@OnClick(R.id.tvLoadConfirm)
	private void tvLoadConfirmOnClick(View v) {

		// 装货确认

		sendConfirmPasswd(CONFIRM_PASSWD_TYPE_LOAD);
	}

	@OnClick(R.id.tvMidVideo)
	private void tvMidVideoOnClick(View v) {
		// Same pattern as the loading video, for the mid-route slot.
		if (mMidVideoIsNetUrl) {
			ViewTools.showNetVideo(this, mUrlMidVideo);
		} else {
			startRecord(mUrlMidVideo, REQUESTCODE_CAP_MID_VIDEO);
		}

	}

	@OnClick(R.id.tvUnloadVideo)
	private void tvUnloadVideo(View v) {
		if (mUnloadVideoIsNetUrl) {
			ViewTools.showNetVideo(this, mUrlUnloadVideo);
		} else {
			startRecord(mUrlUnloadVideo, REQUESTCODE_CAP_UNLOAD_VIDEO);
		}
	}

	@OnClick(R.id.tvUnloadConfirm)
	private void tvUnloadConfirmOnClick(View v) {

		// 卸货确认

		sendConfirmPasswd(CONFIRM_PASSWD_TYPE_UNLOAD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. On RESULT_OK the dialog is expected to return an intent
		// that carries the delete and reupload flags.
		if (resultCode == RESULT_OK) {
			boolean delFlag = data.getBooleanExtra("delflag", false);
			boolean reuploadFlag = data.getBooleanExtra("reuploadflag", false);
			switch (requestCode) {
			// Each photo branch deletes, re-uploads or stores the new photo, and then
			// showLocalPhotoView re-reads the disk. After a delete it finds no file, clears the
			// path and shows the placeholder.
			case REQUESTCODE_LOAD_CARRIER_BILL_PHOTO:
				if (delFlag) {
					FileHelper.deleteFile(mUrlLoadPhoto);
					mUrlLoadPhoto = "";
				} else if (reuploadFlag) {
					UploadPhotoFileToSvr(mHandler, PHOTOTYPE_LOAD, mWayBillNo, mUrlLoadPhoto);
				} else {
					createPhoto(requestCode, data);
				}
				showLocalPhotoView(requestCode);
				break;
			case REQUESTCODE_UNLOAD_CARRIER_BILL_PHOTO:
				if (delFlag) {
					FileHelper.deleteFile(mUrlUnloadPhoto);
					mUrlUnloadPhoto = "";
				} else if (reuploadFlag) {
					UploadPhotoFileToSvr(mHandler, PHOTOTYPE_UNLOAD, mWayBillNo, mUrlUnloadPhoto);
				} else {
					createPhoto(requestCode, data);
				}
				showLocalPhotoView(requestCode);
				break;
			// A kept video is marked pressed and uploaded with its request code so the success
			// toast can name the stage; a deleted one goes back to the normal icon.
			case REQUESTCODE_CAP_LOAD_VIDEO:
				if (delFlag) {
					FileHelper.deleteFile(mUrlLoadVideo);
					setTextViewDrawableTop(mTvLoadVideo, mNormalVideoDrawable);
				} else {
					setTextViewDrawableTop(mTvLoadVideo, mPressedVideoDrawable);
					uploadVideoToSvr(mHandler, requestCode, PHOTOTYPE_LOAD, mWayBillNo, mUrlLoadVideo);
				}
				break;
			case REQUESTCODE_CAP_MID_VIDEO:
				if (delFlag) {
					FileHelper.deleteFile(mUrlMidVideo);
					setTextViewDrawableTop(mTvMidVideo, mNormalVideoDrawable);
				} else {
					setTextViewDrawableTop(mTvMidVideo, mPressedVideoDrawable);
					uploadVideoToSvr(mHandler, requestCode, PHOTOTYPE_MID, mWayBillNo, mUrlMidVideo);
				}
				break;
			case REQUESTCODE_CAP_UNLOAD_VIDEO:
				if (delFlag) {
					FileHelper.deleteFile(mUrlUnloadVideo);
					setTextViewDrawableTop(mTvUnloadVideo, mNormalVideoDrawable);
				} else {
					setTextViewDrawableTop(mTvUnloadVideo, mPressedVideoDrawable);
					uploadVideoToSvr(mHandler, requestCode, PHOTOTYPE_UNLOAD, mWayBillNo, mUrlUnloadVideo);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 创建本地存放的货物照片，并调用API上传新照片
	 * 
	 * @param requestCode
	 * @param data
	 */
	private void createPhoto(int requestCode, Intent data) {
		// The image comes from the returned Uri when one is present, or else from the "data"
		// bitmap extra. If reading the Uri fails, a toast is shown and photoImage stays null.
		if (data != null) {
			Uri mImageCaptureUri = data.getData();
			Bitmap photoImage = null;
			if (mImageCaptureUri != null) {
				try {
					photoImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageCaptureUri);
				} catch (Exception e) {
					e.printStackTrace();
					UIUtil.showToast(this, "读取图片失败，请重新选择！");
				}
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					photoImage = (Bitmap) extras.getParcelable("data");
				}
			}

			String fileName = "";
			// The target file is always the fixed per-user, per-waybill bill path, so a new photo
			// replaces any earlier local one.
			switch (requestCode) {
			case REQUESTCODE_LOAD_CARRIER_BILL_PHOTO:
				fileName = FileHelper.getLoadCarrierBillFilename(AppContext.getApp().getUin(), mWayBillNo);
				break;
			case REQUESTCODE_UNLOAD_CARRIER_BILL_PHOTO:
				fileName = FileHelper.getUnloadCarrierBillFilename(AppContext.getApp().getUin(), mWayBillNo);
				break;
			default:
				return;
			}
			// The slot path is set and the upload started only after the bitmap has been written.
			// If there is no bitmap or saving fails, the previous path is left unchanged.
			if (photoImage != null && FileHelper.savePhotoToFile(photoImage, fileName)) {
				switch (requestCode) {
				case REQUESTCODE_LOAD_CARRIER_BILL_PHOTO:
					mUrlLoadPhoto = fileName;
					UploadPhotoFileToSvr(mHandler, PHOTOTYPE_LOAD, mWayBillNo, mUrlLoadPhoto);
					break;
				case REQUESTCODE_UNLOAD_CARRIER_BILL_PHOTO:
					mUrlUnloadPhoto = fileName;
					UploadPhotoFileToSvr(mHandler, PHOTOTYPE_UNLOAD, mWayBillNo, mUrlUnloadPhoto);
					break;
				}
			}
		}
	}

	/**
	 * Created on the main thread as a field of the activity, so handleMessage runs there and may
	 * touch views. Every network callback reaches the UI only through this handler.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is read as a request code for every message; only the video success branch
			// uses the result, to choose the stage-specific toast.
			int requestCode = StringUtils.toInt(msg.obj);
			switch (msg.what) {
			case MSGWHAT_SET_ADDIMAGE_SUCCESS:
				// Each upload outcome dismisses the progress dialog that UploadPhotoFileToSvr
				// opened before queuing its request.
				BaseTools.dissmissProgressDialog();
				UIUtil.showToast(ShipperCarrierDetailActivity.this, "图片上传成功！");
				break;
			case MSGWHAT_SET_ADDIMAGE_FAIL:
				BaseTools.dissmissProgressDialog();
				UIUtil.showToast(ShipperCarrierDetailActivity.this, "图片上传失败.\n失败原因：" + msg.obj.toString() + "\n稍后重传。");
				break;
			case MSGWHAT_SET_ADDIMAGE_ERR:
				BaseTools.dissmissProgressDialog();
				UIUtil.showToast(ShipperCarrierDetailActivity.this, "图片上传发生故障.\n故障原因：" + msg.obj.toString() + "\n稍后重传。");
				break;
			case MSGWHAT_SET_ADDVIDEO_SUCCESS:
				BaseTools.dissmissProgressDialog();
				switch (requestCode) {
				case REQUESTCODE_CAP_LOAD_VIDEO:
					UIUtil.showToast(ShipperCarrierDetailActivity.this, "装货留证视频上传成功！");
					break;
				case REQUESTCODE_CAP_MID_VIDEO:
					UIUtil.showToast(ShipperCarrierDetailActivity.this, "在途留证视频上传成功！");
					break;
				case REQUESTCODE_CAP_UNLOAD_VIDEO:
					UIUtil.showToast(ShipperCarrierDetailActivity.this, "卸货留证视频上传成功！");
					break;
				}
				break;
			case MSGWHAT_SET_ADDVIDEO_FAIL:
				BaseTools.dissmissProgressDialog();
				UIUtil.showToast(ShipperCarrierDetailActivity.this, "留证视频上传失败.\n失败原因：" + msg.obj.toString() + "\n稍后重传。");
				break;
			case MSGWHAT_SET_ADDVIDEO_ERR:
				BaseTools.dissmissProgressDialog();
				UIUtil.showToast(ShipperCarrierDetailActivity.this, "留证视频上传发生故障.\n故障原因：" + msg.obj.toString() + "\n稍后重传。");
				break;
			// For example, a percent of 40.7 sets the bar to 40 and shows "行程 40.7%" followed by
			// the address.
			case MSGWHAT_GET_DISTANCE_SUCCESS:
				DistanceInfoEntity distanceInfo = (DistanceInfoEntity) msg.obj;
				mPbProgress.setProgress((int) distanceInfo.getPercent());
				mTvPosition.setText("行程 " + distanceInfo.getPercent() + "%, " + distanceInfo.getAddr());

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				// The percent is truncated before multiplying, and the icon is centred on the
				// bar's filled end. With a 600 px bar, 40.7% and a 48 px icon: 600*40/100 = 240,
				// and 240 - 48/2 = 216 px left margin.
				int pbWidth = mPbProgress.getWidth() * (int) distanceInfo.getPercent() / 100;
				int siWidth = mIvShipIcon.getWidth();
				lp.setMargins(pbWidth - siWidth / 2, 0, 0, 0);
				lp.gravity = Gravity.LEFT;
				mIvShipIcon.setLayoutParams(lp);
				break;
			// Non-200 responses arrive here with the HTTP status message; JSON and transport
			// errors arrive in the next case.
			case MSGWHAT_GET_DISTANCE_FAIL:
				UIUtil.showToast(ShipperCarrierDetailActivity.this, "获取距离数据失败！\n失败原因：" + msg.obj.toString());
				break;
			case MSGWHAT_GET_DISTANCE_ERR:
				UIUtil.showToast(ShipperCarrierDetailActivity.this, "获取距离数据发生故障！\n故障原因：" + msg.obj.toString());
				break;
			}

		}
	};

	/**
	 * 连接服务器获取距离数据
	 */
	private void loadDistanceData() {
		// Posts the ship MMSI and both port coordinates as a form and sends the session cookie
		// from ApiClient. The result is delivered only as a message to mHandler.
		String strUrl = "https://bid.cargoline.example/index/getdistance";

		RequestBody formBody = new FormEncodingBuilder().add("from", "app").add("mmsi", mShipMMSI)
				.add("loading_port_lng", "" + mLoadPortLng).add("loading_port_lat", "" + mLoadPortLat)
				.add("unloadin_port_lng", "" + mUnloadPortLng).add("unloadin_port_lat", "" + mUnloadPortLat).build();

		Request request = new Request.Builder().url(strUrl).post(formBody).addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();

		try {
			OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {

				@Override
				public void onResponse(Response response) throws IOException {
					// Only HTTP 200 responses are parsed. A JSON code of "0" means success, and
					// then the "data" member is mapped by Gson onto DistanceInfoEntity.
					if (response.code() == 200) {
						String strResult = response.body().string();

						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");

							if (code != null && code.equals("0")) {
								String strData = allresult.getString("data");
								Gson gson = new Gson();
								DistanceInfoEntity distanceInfo = gson.fromJson(strData, new TypeToken<DistanceInfoEntity>() {
								}.getType());

								msg.what = MSGWHAT_GET_DISTANCE_SUCCESS;
								msg.obj = distanceInfo;
							} else {
								msg.what = MSGWHAT_NO_DISTANCE_DATA;
								msg.obj = message;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();

							msg.what = MSGWHAT_GET_DISTANCE_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}

					} else {
						// On a non-200 status the body is closed without being read, and only the
						// status message is passed on.
						response.body().close();
						Message msg = new Message();
						msg.what = MSGWHAT_GET_DISTANCE_FAIL;
						msg.obj = response.message();
						mHandler.sendMessage(msg);
					}

				}

				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = MSGWHAT_GET_DISTANCE_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);

					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();

			Message msg = new Message();
			msg.what = MSGWHAT_GET_DISTANCE_ERR;
			msg.obj = ex.getMessage();
			mHandler.sendMessage(msg);
		}
	}

	private void startRecord(String filePath, int requestCode) {

		// The dialog gets the target file path, the shared size limits and a reupload button. Its
		// result comes back to onActivityResult under the given requestCode.
		Intent intent = new Intent(this, VideoSelectDialog.class);
		intent.putExtra("videoname", filePath);

		intent.putExtra("width", CARRIER_BILL_PHOTO_WIDTH);
		intent.putExtra("height", CARRIER_BILL_PHOTO_HEIGHT);
		intent.putExtra("needreuploadbtn", true);

		startActivityForResult(intent, requestCode);
	}

	/**
	 * 向服务器上传照片
	 * 
	 * @param handler
	 * @param photoType
	 * @param wayBillNo
	 * @param svrFilePath
	 */
	private void UploadPhotoFileToSvr(Handler handler, int photoType, String wayBillNo, String svrFilePath) {
		// Opens a progress dialog that stays up until mHandler receives one of the image outcome
		// messages.
		BaseTools.showProgressDialog(this, "正在上传图片，请稍后...");
		String strUrl = "https://home.cargoline.example/monitor/doaddimg";

		MultipartBuilder builder = new MultipartBuilder();
		builder.type(MultipartBuilder.FORM);
		builder.addFormDataPart("from", "app");
		// The type field carries the PHOTOTYPE value: 1 for loading and 4 for unloading.
		builder.addFormDataPart("type", "" + photoType);
		builder.addFormDataPart("waybill_no", wayBillNo);
		builder.addFormDataPart("key", "yd");
		// The JPEG part is added only for a non-empty path, and the full local path is sent as its
		// filename. With an empty path the form goes without a file.
		if (!StringUtils.isEmpty(svrFilePath)) {
			builder.addFormDataPart("id_a", svrFilePath, RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(svrFilePath)));
		}

		RequestBody formBody = builder.build();

		Request request = new Request.Builder().url(strUrl).post(formBody).addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();

		try {
			OkHttpUtil.enqueue(true, request, new com.squareup.okhttp.Callback() {

				@Override
				public void onResponse(Response response) throws IOException {
					// A JSON code of "0" means success. On both success and failure, the server's
					// msg text becomes the message object.
					if (response.code() == 200) {
						String strResult = response.body().string();

						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");

							if (code != null && code.equals("0")) {
								msg.what = MSGWHAT_SET_ADDIMAGE_SUCCESS;
							} else {
								msg.what = MSGWHAT_SET_ADDIMAGE_FAIL;
							}
							msg.obj = message;
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();

							msg.what = MSGWHAT_SET_ADDIMAGE_ERR;
							msg.obj = e.getMessage();
							handler.sendMessage(msg);
						}

					} else {
						response.body().close();
						Message msg = new Message();
						msg.what = MSGWHAT_SET_ADDIMAGE_FAIL;
						msg.obj = response.message();
						mHandler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = MSGWHAT_SET_ADDIMAGE_ERR;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);

					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();

			Message msg = new Message();
			msg.what = MSGWHAT_SET_ADDIMAGE_ERR;
			msg.obj = ex.getMessage();
			handler.sendMessage(msg);
		}
	}

	/**
	 * 上传视频文件到服务器
	 * 
	 * @param svrFilePath
	 */
	private void uploadVideoToSvr(Handler handler, int requestCode, int photoType, String wayBillNo, String svrFilePath) {
		// Hands the whole upload to FileUploadManager, together with this class's three video
		// message codes and the request code, so the results arrive at mHandler in the same form
		// as the other messages.
		FileUploadManager.getFileUploadManager(this).uploadFile2Svr(handler, requestCode, svrFilePath, photoType, wayBillNo, MSGWHAT_SET_ADDVIDEO_SUCCESS,
				MSGWHAT_SET_ADDVIDEO_FAIL, MSGWHAT_SET_ADDVIDEO_ERR);
	}

	private void gotoMap() {
		// 跳转到船舶轨迹界面

		int curTime = (int) (System.currentTimeMillis() / 1000);
		// Compares the voyage window with the current time in seconds. For a start in the future,
		// or a non-zero end already in the past, a toast is shown instead of the map; an end of 0
		// never blocks.
		if (mStartTime > curTime) {
			UIUtil.showToast(this, "船舶尚未实施该运单，无法查看！");
		} else if (mEndTime > 0 && mEndTime < curTime) {
			UIUtil.showToast(this, "船舶尚已完成该运单，无法查看！");
		} else {
			// The voyage window and port coordinates are passed on so the map can show the track
			// for this waybill.
			Intent intent = new Intent(this, ShipMapActivity.class);
			intent.putExtra("shipname", mShipName);
			intent.putExtra("shipmmsi", mShipMMSI);
			intent.putExtra("starttime", mStartTime);
			intent.putExtra("endtime", mEndTime);
			intent.putExtra("loading_port_lng", mLoadPortLng);
			intent.putExtra("loading_port_lat", mLoadPortLat);
			intent.putExtra("unloading_port_lng", mUnloadPortLng);
			intent.putExtra("unloading_port_lat", mUnloadPortLat);
			startActivity(intent);
		}
	}

	/**
	 * 承运留证照片选择
	 * 
	 * @param requestCode
	 * @param strPhotoUrl
	 */
	private void selCarrierBillPhoto(int requestCode, String strPhotoUrl) {
		// Opens the photo dialog with the current path, the shared size limits and a reupload
		// button; the result returns to onActivityResult with the slot's requestCode.
		Intent intent = new Intent(this, PhotoSelectDialog.class);
		intent.putExtra("photoname", strPhotoUrl);
		intent.putExtra("width", CARRIER_BILL_PHOTO_WIDTH);
		intent.putExtra("height", CARRIER_BILL_PHOTO_HEIGHT);
		intent.putExtra("needreuploadbtn", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 显示从本地获得的照片
	 * 
	 * @param requestCode
	 */
	private void showLocalPhotoView(int requestCode) {
		// The file name comes from the waybill and user rather than from the stored path. This
		// keeps the slot field in step with the disk: an existing file is set as the path and
		// decoded, and a missing one clears the path and shows the placeholder.
		String fileName = "";
		CircularImage ciPhoto = null;
		// Any other request code returns at once, before ciPhoto is used.
		switch (requestCode) {
		case REQUESTCODE_LOAD_CARRIER_BILL_PHOTO:
			fileName = FileHelper.getLoadCarrierBillFilename(AppContext.getApp().getUin(), mWayBillNo);
			ciPhoto = mCiLoadPhoto;
			break;
		case REQUESTCODE_UNLOAD_CARRIER_BILL_PHOTO:
			fileName = FileHelper.getUnloadCarrierBillFilename(AppContext.getApp().getUin(), mWayBillNo);
			ciPhoto = mCiUnloadPhoto;
			break;
		default:
			return;
		}

		File dirFile = new File(fileName);
		if (dirFile.exists()) {
			if (requestCode == REQUESTCODE_LOAD_CARRIER_BILL_PHOTO) {
				mUrlLoadPhoto = fileName;
			} else {
				mUrlUnloadPhoto = fileName;
			}

			Bitmap bm = BitmapFactory.decodeFile(fileName);
			ciPhoto.setImageBitmap(bm);
		} else {
			if (requestCode == REQUESTCODE_LOAD_CARRIER_BILL_PHOTO) {
				mUrlLoadPhoto = "";
			} else {
				mUrlUnloadPhoto = "";
			}
			ciPhoto.setImageDrawable(mNormalPhotoDrawable);
		}
	}

	/**
	 * 设置textView的drawableTop属性对应的图片
	 * 
	 * @param tvView
	 *            要设置的textView
	 * @param drawable
	 *            要设置的图片
	 */
	private void setTextViewDrawableTop(TextView tvView, Drawable drawable) {
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
		// is applied first. The same drawable object is shared by all three video views.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvView.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * 发送装货、卸货确认密码
	 * 
	 * @param confirmPasswdType
	 *            1:装货确认密码 2：卸货确认密码
	 */
	private void sendConfirmPasswd(int confirmPasswdType) {
		// The password field is built in code with no background and the app's text and hint
		// colours, and it is placed straight into the dialog.
		ClearEditText etPasswd = new ClearEditText(this);
		etPasswd.setBackgroundDrawable(null);
		etPasswd.setPressed(true);
		etPasswd.setTextColor(getResources().getColor(R.color.wr_lstitem_spec_color));
		etPasswd.setHintTextColor(getResources().getColor(R.color.wr_input_hint_text_color));

		String strTitle = "";
		// Only type 1 gives the loading title and hint; every other value gives the unloading
		// ones.
		if (confirmPasswdType == CONFIRM_PASSWD_TYPE_LOAD) {
			strTitle = "装货确认";
			etPasswd.setHint("请输入装货密码");
		} else {
			strTitle = "卸货确认";
			etPasswd.setHint("请输入卸货密码");
		}
		// Cancel has no listener, so it only closes the dialog.
		new AlertDialog.Builder(this).setTitle(strTitle).setView(etPasswd)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Statuses 1 to 5 return true; 0, negative values and anything above 5 return false.
	 */
	public static boolean canShowVideo(int curStatus) {
		boolean canShowVideoFlag = false;
		switch (curStatus) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			canShowVideoFlag = true;
			break;
		}
		return canShowVideoFlag;

	}
}
