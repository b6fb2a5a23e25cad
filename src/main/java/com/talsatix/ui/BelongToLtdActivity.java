/*
 * Lets the user apply to be attached to a company picked from a list loaded from the server, and
 * shows an existing application read-only. On create, DataTools is asked for the company list. The
 * Handler receives it, fills the static name and id arrays, selects the first entry and then
 * queries the current application, whose data locks the form. Submitting checks the form and posts
 * it with the session cookie. The OkHttp callbacks report only through Handler messages, while a
 * worker thread downloads the agreement PDF behind a progress dialog and then opens it.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.GuaKaoInfoEntity;
import com.talsatix.bean.GylInfoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.AlwaysMarqueeTextView;
import com.talsatix.widget.ClearEditText;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BelongToLtdActivity extends Activity {

	@ViewInject(R.id.llBelongToLtd)
	private LinearLayout mLlBelongToLtd;
	@ViewInject(R.id.tvBelongToLtd)
	private AlwaysMarqueeTextView mTvBelongToLtd;
	@ViewInject(R.id.etName)
	private ClearEditText mEtName;
	@ViewInject(R.id.etPhoneNum)
	private ClearEditText mEtPhoneNum;
	@ViewInject(R.id.etAddress)
	private ClearEditText mEtAddress;
	@ViewInject(R.id.etIdNo)
	private ClearEditText mEtIdNo;
	@ViewInject(R.id.rlAgree)
	private RelativeLayout mRlAgree;
	@ViewInject(R.id.cbAgree)
	private CheckBox mCbAgree;
	@ViewInject(R.id.btnSubmit)
	private Button mBtnSubmit;
	
	@ViewInject(R.id.llName)
	private LinearLayout mLlName;
	@ViewInject(R.id.llPhoneNum)
	private LinearLayout mLlPhoneNum;
	@ViewInject(R.id.llIdNo)
	private LinearLayout mLlIdNo;
	
	private static final String STR_TITLE = "挂靠公司";
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.right_text)
	private TextView mRefresh;
	/**
	 * Index used as the starting value for both the temporary and the committed company selection,
	 * so a fresh screen points at the first list entry.
	 */
	private static final int DEFAULT_SEL_ITEM_NO = 0;
	/**
	 * Created by startPdfViewer, advanced by the download thread, then cancelled and cleared by
	 * the Handler on MSGWHAT_PROGRESS_UPDATE.
	 */
	private ProgressDialog mDlg = null;
	/**
	 * The t parameter is the creation time in whole seconds, so each activity instance requests
	 * its own URL.
	 */
	private String mPdfUrl = "https://home.logistics.example/data/guakao.pdf?t="+System.currentTimeMillis()/1000;
	private String mLocalPath = FileHelper.getCachePath();
	private String mLocalFileName = "guakao.pdf";
	/**
	 * Depends on mLocalPath being set first, which holds because Java runs field initializers in
	 * source order. createDir also makes the cache directory while the activity is constructed,
	 * giving a path like cachePath + "/guakao.pdf".
	 */
	private String mPdfFileName = createDir(mLocalFileName); 
	// 挂靠公司名字列表
	private static String[] LST_LTD_NAME = null;
	/**
	 * Parallel to LST_LTD_NAME: index i holds the id of the company named at index i. Both arrays
	 * are static, so once loaded they outlive this activity instance and later screens open the
	 * picker without reloading.
	 */
	private static String[] LST_LTD_ID = null;
	/**
	 * The temporary pair holds the choice while the picker dialog is open; only the positive
	 * button copies it into mSelLtdNo and mSelLtdStr.
	 */
	private int mTmpSelLtdNo = DEFAULT_SEL_ITEM_NO;
	private int mSelLtdNo = DEFAULT_SEL_ITEM_NO;
	private String mTmpSelLtdStr = "";
	private String mSelLtdStr = "";
	private boolean mIsLoading = false;

	/**
	 * Codes 1 to 6 come from the two requests in this class. The company list uses the literal
	 * codes passed to DataTools.loadGylListData for success, failure and error.
	 */
	private static final int MSGWHAT_APPLY_GUAKAO_ERR = 6;
	private static final int MSGWHAT_APPLY_GUAKAO_FAIL = 5;
	private static final int MSGWHAT_APPLY_GUAKAO_SUCCESS = 4;
	private static final int MSGWHAT_GET_GUAKAO_INFO_ERR = 3;
	private static final int MSGWHAT_GET_GUAKAO_INFO_FAIL = 2;
	private static final int MSGWHAT_GET_GUAKAO_INFO_SUCCESS = 1;
	private static final int MSGWHAT_PROGRESS_UPDATE = 0;
	
	/**
	 * Built with the no-argument constructor during activity construction, so it runs on the main
	 * thread. This lets the network callbacks and the download thread hand results back to code
	 * that touches views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message ends a pending operation, so the shared progress dialog is dismissed
			// before the message type is even checked.
			BaseTools.dissmissProgressDialog();
			mIsLoading = false;
			switch (msg.what) {
			case MSGWHAT_PROGRESS_UPDATE: {
				// Closes the download dialog and drops the reference, so the next startPdfViewer
				// builds a new one.
				if (mDlg!= null) {
					mDlg.cancel();
					mDlg.setProgress(0);
					mDlg = null;
				}
				break;
			}
			case 3004000:{
				@SuppressWarnings("unchecked")
				List<GylInfoEntity> lstGylInfo = (List<GylInfoEntity>) msg.obj;
				// An empty list leaves both arrays as they were, so on first load they stay null
				// and tapping the picker triggers another load.
				if (lstGylInfo.size()>0) {
					LST_LTD_NAME = new String[lstGylInfo.size()];
					LST_LTD_ID = new String[lstGylInfo.size()];
					int i = 0;
					for (GylInfoEntity gylInfo : lstGylInfo) {
						LST_LTD_NAME[i] = gylInfo.getCompany_name();
						LST_LTD_ID[i] = gylInfo.getUin();
						i++;
					}
					// The first company becomes the default display. Only after the list exists is
					// the current application queried.
					mSelLtdStr = LST_LTD_NAME[0];
					mTvBelongToLtd.setText(mSelLtdStr);
					// 获取挂靠信息
					loadGuakaoInfo();
				}
				break;
			}
			case 3004001:
				UIUtil.showToast(BelongToLtdActivity.this, "获取供应链列表失败!\n原因:"+msg.obj);
				break;
			case 300402:
				UIUtil.showToast(BelongToLtdActivity.this, "获取供应链列表故障！\n故障原因："+msg.obj);
				break;
			case MSGWHAT_GET_GUAKAO_INFO_SUCCESS:{
				GuaKaoInfoEntity guaKaoInfo = (GuaKaoInfoEntity) msg.obj;
				// A null entity leaves the form editable and the submit button visible.
				if (guaKaoInfo!= null) {
					mBtnSubmit.setVisibility(View.GONE);
					setViewWithGuaKaoData(guaKaoInfo);					
				}
				break;
			}
			case MSGWHAT_GET_GUAKAO_INFO_ERR:
			case MSGWHAT_GET_GUAKAO_INFO_FAIL:
				UIUtil.showToast(BelongToLtdActivity.this, msg.obj.toString());
				break;
			case MSGWHAT_APPLY_GUAKAO_SUCCESS:
				UIUtil.showToast(BelongToLtdActivity.this, msg.obj.toString());
				mBtnSubmit.setVisibility(View.GONE);
				break;
			case MSGWHAT_APPLY_GUAKAO_ERR:
			case MSGWHAT_APPLY_GUAKAO_FAIL:
				UIUtil.showToast(BelongToLtdActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_belongtoltd);
		ViewUtils.inject(this);
		initData();
		initView();
	}

	private void initData() {
		// The three codes tell DataTools which message types to send back for success, failure and
		// error.
		DataTools.loadGylListData(mHandler, 3004000, 3004001, 300402);
	}
	
	private void initView() {
		mTvTitle.setText(STR_TITLE);
		mRefresh.setText("刷新供应链列表");
		mRefresh.setVisibility(View.VISIBLE);
	}
	
	@OnClick(R.id.ibtnBack)
	private void backOnClick(View v){
		finish();
	}
	
	@OnClick(R.id.llBelongToLtd)
	private void llBelongToLtdOnClick(View v){
		// With no list yet, tapping shows a progress dialog and reloads. The Handler dismisses the
		// dialog whichever message arrives.
		if (LST_LTD_NAME == null) {
			UIUtil.showToast(this, "未获取到供应链列表！");
			BaseTools.showProgressDialog(this, "获取供应链列表中...");
			DataTools.loadGylListData(mHandler, 3004000, 3004001, 300402);
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.wr_icon_head_small);
			builder.setTitle("请选择要挂靠的企业");
			// Seeds the temporary choice from the committed one, so cancelling the dialog leaves
			// the earlier pick unchanged. For example, if 2 is committed and the user taps 0 then
			// cancels, 2 stays.
			mTmpSelLtdStr = LST_LTD_NAME[mSelLtdNo];
			mTmpSelLtdNo = mSelLtdNo;
			builder.setSingleChoiceItems(LST_LTD_NAME, mSelLtdNo, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Guards the array index against a position outside the list.
					if (which < LST_LTD_NAME.length) {
						mTmpSelLtdStr = LST_LTD_NAME[which];
						mTmpSelLtdNo = which;
					}
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Commits the choice; mSelLtdNo later selects the id sent as own_uin.
					mSelLtdNo = mTmpSelLtdNo;
					mTvBelongToLtd.setText(mTmpSelLtdStr);
					mSelLtdStr = LST_LTD_NAME[mSelLtdNo];
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
	}
	
	@OnClick(R.id.right_text)
	private void refreshOnClick(View v){
		
	}
	
	@OnClick(R.id.tvDlViewPdf)
	private void tvDlViewPdfOnClick(View v){
		startPdfViewer();
	}
	
	@OnClick(R.id.btnSubmit)
	private void btnSubmitOnClick(View v){
		// Checks run in a fixed order and only the first failure is reported. A missing list
		// triggers a reload, and each empty field shakes that field.
		if (LST_LTD_ID == null) {
			UIUtil.showToast(this, "挂靠企业未空!");
			BaseTools.showProgressDialog(this, "获取供应链列表中...");
			DataTools.loadGylListData(mHandler, 3004000, 3004001, 300402);
		}else if (!mCbAgree.isChecked()) {
			UIUtil.showToast(this, "需同意挂靠协议才可提交申请");
		}else if (StringUtils.isEmpty(mEtName.getText().toString())) {
			UIUtil.showToast(this, "请输入姓名");
			mEtName.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
		} else if (StringUtils.isEmpty(mEtPhoneNum.getText().toString())) {
			UIUtil.showToast(this, "请输入联系电话");
			mEtPhoneNum.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
		} else if (StringUtils.isEmpty(mEtAddress.getText().toString())) {
			UIUtil.showToast(this, "请输入通信地址");
			mEtAddress.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
		} else if (StringUtils.isEmpty(mEtIdNo.getText().toString())) {
			UIUtil.showToast(this, "请输入身份证号码");
			mEtIdNo.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
		} else if (StringUtils.isEmpty(mTvBelongToLtd.getText().toString())) {
			UIUtil.showToast(this, "请选择挂靠企业");
			mTvBelongToLtd.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
		} else {
			BaseTools.showProgressDialog(this, "正在上传签约信息，请稍后...");
			// 访问网络上传服务器
			String strUrl = "https://home.logistics.example/user/applygk";
			// The id sent is taken from LST_LTD_ID at the committed index, matching the name shown
			// in the picker.
			RequestBody formBody = new FormEncodingBuilder()
					.add("from", "app").add("own_uin", LST_LTD_ID[mSelLtdNo])
					.add("name", mEtName.getText().toString()).add("mobile", mEtPhoneNum.getText().toString())
					.add("addr", mEtAddress.getText().toString()).add("id_no", mEtIdNo.getText().toString()).build();
			// The session cookie from ApiClient ties the application to the logged-in user.
			Request request = new Request.Builder().url(strUrl).post(formBody)
					.addHeader("Connection", "close")
					.addHeader("Cookie", ApiClient.getCookie()).build();
			try {
				OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {

					@Override
					public void onFailure(Request arg0, IOException arg1) {
						Message msg = new Message();
						msg.what = MSGWHAT_APPLY_GUAKAO_ERR;
						msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
					}
					
					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						if (response.code() == 200) {
							// Reading the body as a string consumes it, so only the non-200 branch
							// needs an explicit close.
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");
								// Only a code of "0" counts as success. In both cases the server's
								// msg text becomes the toast.
								if (code!=null && code.equals("0")) {
									msg.what = MSGWHAT_APPLY_GUAKAO_SUCCESS;
								}
								else {
									msg.what = MSGWHAT_APPLY_GUAKAO_FAIL;
								}
								msg.obj = message;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_APPLY_GUAKAO_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						}else{
							response.body().close();
							msg = new Message();
							msg.what = MSGWHAT_APPLY_GUAKAO_FAIL;
							msg.obj = response.message();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_APPLY_GUAKAO_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 获取挂靠信息
	 */
	private void loadGuakaoInfo() {
		// Called from the Handler once the company list has loaded. It posts only the from field;
		// the cookie identifies whose application is returned.
		String strUrl = "https://home.logistics.example/user/gkinfo";
		RequestBody formBody = new FormEncodingBuilder()
				.add("from", "app").build();
		Request request = new Request.Builder().url(strUrl).post(formBody)
				.addHeader("Connection", "close")
				.addHeader("Cookie", ApiClient.getCookie()).build();
		try {
			OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
				
				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg = new Message();
					msg.what = MSGWHAT_GET_GUAKAO_INFO_FAIL;
					msg.obj = DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + arg1.getMessage());
				}
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					if (response.code() == 200) {
						String strResult = response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							if (code!=null && code.equals("0")) {
								// The data field is read as a string and mapped by Gson onto
								// GuaKaoInfoEntity. A success therefore carries the entity, while
								// a failure carries the server message.
								String strData = allresult.getString("data");
								Gson gson = new Gson();
								GuaKaoInfoEntity guaKaoInfo = gson.fromJson(strData, new TypeToken<GuaKaoInfoEntity>(){}.getType());
								msg.what = MSGWHAT_GET_GUAKAO_INFO_SUCCESS;
								msg.obj = guaKaoInfo;
							}
							else {
								msg.what = MSGWHAT_GET_GUAKAO_INFO_FAIL;
								msg.obj = message;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_GET_GUAKAO_INFO_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					}else{
						msg = new Message();
						msg.what = MSGWHAT_GET_GUAKAO_INFO_FAIL;
						msg.obj = response.message();
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_GET_GUAKAO_INFO_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	
	}
	
	private void startPdfViewer() {
		// Each tap builds a new horizontal dialog, so progress from an earlier download is not
		// reused.
		mDlg = null;
		mDlg = new ProgressDialog(this);
		mDlg.setTitle("正在联网下载数据...");
		mDlg.setMessage("请稍后...");
		mDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDlg.setTitle("PDF文件下载");
		mDlg.setMessage("正在下载数据，请稍等....");
		mDlg.setProgress(0);
		mDlg.setIndeterminate(false);
		mDlg.setCancelable(true);
		mDlg.show();
		loadDataThreah ldt = new loadDataThreah();
		ldt.start();
	}

	/**
	 * Runs on loadDataThreah, not the main thread. It opens one connection to read the content
	 * length and a second stream to fetch the bytes. The viewer is opened only when no IOException
	 * occurs.
	 */
	public void showPDF(String urlpath) throws Exception {
		File localFile = new File(mPdfFileName);
		URL u = new URL(urlpath);
		
		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;
		
		byte[] buffer = new byte[8192];
		int ava = 0;
		long start = System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			// getContentLength gives -1 when the size is unknown. A local file never has that
			// length, so the download then always runs. When the sizes match, the cached copy is
			// reused and progress jumps to 100.
			double fileLength = conn.getContentLength();
			// 如果当前文件已经下载还存在本地且文件大小与网络相同，则不再下载
			if (localFile.exists() && localFile.length()==fileLength) {
				mDlg.setProgress(100);
			}else {
				bin = new BufferedInputStream(u.openStream());
				bout = new BufferedOutputStream(new FileOutputStream(mPdfFileName));
				for (int read = -1; (read = bin.read(buffer)) > -1;) {
					bout.write(buffer, 0, read);
					ava += read;
					// fileLength is a double, so the division is not truncated. For example, 8192
					// bytes read of 81920 gives floor(0.1 * 100) = 10 percent.
					int percent = (int) Math.floor(ava / fileLength * 100);
					mDlg.setProgress(percent);
					// Bytes per elapsed millisecond, which is about kilobytes per second. The max
					// with 1 avoids dividing by zero within the first millisecond.
					long speed = ava / Math.max(1L, System.currentTimeMillis() - start);
					System.out.println("Download: " + ava + " byte(s)" + "    avg speed: " + speed + "  (kb/s)");
				}
				bout.flush();
				bout.close();
			}
		}catch (IOException e) {
			// On a read or write failure, the method returns before gotoShowPdf, so no viewer
			// opens.
			e.printStackTrace();
			return;
		} finally {
			if (bin != null) {
				try { bin.close(); } catch (IOException ignored) { }
			}
			if (bout != null) {
				try { bout.close(); } catch (IOException ignored) { }
			}
		}
		// 跳转到pdf显示页
		gotoShowPdf(mPdfFileName);
	}

	/**
	 * Keeps the network download off the main thread.
	 */
	class loadDataThreah extends Thread {
		@Override
		public void run() {
			try {
				showPDF(mPdfUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent whether or not showPDF succeeded, so the progress dialog is always closed.
			mHandler.sendEmptyMessage(MSGWHAT_PROGRESS_UPDATE);
		}
	}
	
	/**
	 * Creates the cache directory if needed and returns the file path under it. It does not create
	 * the file itself.
	 */
	private String createDir(String filename) {
		File path1 = new File(mLocalPath);
		if (!path1.exists()) {
			path1.mkdirs();
		}
		String path = mLocalPath+"/"+filename;
		return path;
	}
	
	/**
	 * 启动PDF文件查看页
	 */
	private void gotoShowPdf(String strPdfFile) {
		// The viewer receives the local file path in the pdffile extra.
		Intent intent = new Intent(this, PdfViewerActivity.class);
		intent.putExtra("pdffile", strPdfFile);
		startActivity(intent);
	}
	
	/**
	 * 根据查询到的挂靠信息设置UI显示
	 */
	private void setViewWithGuaKaoData(GuaKaoInfoEntity guaKaoInfo) {
		// Fills the form with the stored application and locks it: the picker stops responding,
		// submit and refresh are hidden, and the agreement box is checked and cannot be changed.
		if (guaKaoInfo!=null) {
			mEtName.setText(guaKaoInfo.getName());
			mEtPhoneNum.setText(guaKaoInfo.getMobile());
			mEtAddress.setText(guaKaoInfo.getAddress());
			mEtIdNo.setText(guaKaoInfo.getId_no());
			mTvBelongToLtd.setText(guaKaoInfo.getGyl_name());
			mLlBelongToLtd.setClickable(false);
			mBtnSubmit.setVisibility(View.GONE);
			mRefresh.setVisibility(View.GONE);
			mCbAgree.setChecked(true);
			mCbAgree.setClickable(false);
			mTvTitle.setText(STR_TITLE+"("+getApplyStatus(guaKaoInfo.getStatus())+")");
		}
	}
	/**
	 * 根据申请状态返回界面显示状态
	 */
	private String getApplyStatus(String status) {
		// Maps status "0" to pending, "1" to success and "2" to failure, ignoring case. Any other
		// value is shown as-is after a label, so "1" gives the title 挂靠公司(申请成功).
		return (status.equalsIgnoreCase("0"))?"申请中":
			(status.equalsIgnoreCase("1"))?"申请成功":
				(status.equalsIgnoreCase("2"))?"申请失败":"未指定状态："+status;
	}
}
