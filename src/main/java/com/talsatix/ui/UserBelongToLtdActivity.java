/*
 * Shows a user's affiliation ("guakao") application to a supply-chain company and lets the user
 * submit a new one. onCreate asks DataTools for the existing application. Whatever that request
 * returns, the handler then loads the company list into static name and ID arrays, which the
 * picker dialog and the submit step read. Submission posts a form through OkHttp, and every
 * background result comes back to mHandler as a what-code. Viewing the agreement downloads a PDF
 * on a worker thread into the cache directory and opens it in PdfViewerActivity, while the status
 * label and whether a new application is allowed come from the status code and the begin/end times
 * compared with the current time in seconds.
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

/** 
 * 此类描述的是：我的 物流挂靠
 *  
 */
public class UserBelongToLtdActivity extends Activity {
	
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	
	@ViewInject(R.id.right_text)
	private TextView mRefresh;
	
	@ViewInject(R.id.llBelongToLtd)
	private LinearLayout mLlBelongToLtd;	//所属物流公司
	
	@ViewInject(R.id.llName)
	private LinearLayout mLlName;
	
	@ViewInject(R.id.llPhoneNum)
	private LinearLayout mLlPhoneNum;
	
	@ViewInject(R.id.llIdNo)
	private LinearLayout mLlIdNo;
	
	@ViewInject(R.id.etName)
	private ClearEditText mEtName;
	
	@ViewInject(R.id.etPhoneNum)
	private ClearEditText mEtPhoneNum;
	
	@ViewInject(R.id.etIdNo)
	private ClearEditText mEtIdNo;
	
	@ViewInject(R.id.etAddress)
	private ClearEditText mEtAddress;
	
	@ViewInject(R.id.tvBelongToLtd)
	private AlwaysMarqueeTextView mTvBelongToLtd;
	
	@ViewInject(R.id.rlAgree)
	private RelativeLayout mRlAgree;
	
	@ViewInject(R.id.cbAgree)
	private CheckBox mCbAgree;
	
	@ViewInject(R.id.btnSubmit)
	private Button mBtnSubmit;
	
	/**
	 * Created in startPdfViewer so the download thread can push progress to it, and cleared by the
	 * handler when the download ends.
	 */
	private ProgressDialog mDlg = null;
    /**
     * The current time in seconds is appended as a query value, and it is fixed once, when this
     * instance is constructed.
     */
    private String mPdfUrl = "https://home.ship56.net/data/guakao.pdf?t=" + System.currentTimeMillis()/1000l;
    private String mLocalPath = FileHelper.getCachePath();
    private String mLocalFileName = "guakao.pdf";
    /**
     * Field initializers run in textual order, so mLocalPath is already set when createDir reads
     * it; placing this line above mLocalPath would pass a null path to new File and throw
     * NullPointerException.
     */
    private String mPdfFileName = createDir(mLocalFileName);
    
    /**
     * Sent by the download thread whether showPDF finished or threw, so the progress dialog is
     * always closed.
     */
    private final static int MSGWHAT_PROGRESS_UPDATE = 0x00;
    
    private final static int MSGWHAT_APPLY_GUAKAO_SUCCESS = 0x04; //申请挂靠成功通知
    private final static int MSGWHAT_APPLY_GUAKAO_FAIL = 0x05;		//申请挂靠失败通知
    private final static int MSGWHAT_APPLY_GUAKAO_ERR = 0x06;		//申请挂靠错误通知   
    
	/**
	 * Compared case-insensitively with the status returned by GuaKaoInfoEntity.getStatus in
	 * setViewWithGuaKaoData and getApplyStatus.
	 */
	public final static String STR_GUAKAO_STATUS_CODE_AUDITING = "0";
    public final static String STR_GUAKAO_STATUS_CODE_AUDIT_SUCCESS = "1";
    public final static String STR_GUAKAO_STATUS_CODE_AUDIT_FAIL = "2";
	
	public final static String STR_GUAKAO_STATUS_NAME_AUDITING = "审核中";
    public final static String STR_GUAKAO_STATUS_NAME_AUDIT_FAIL = "审核失败";
	
	public final static String STR_GUAKAO_STATUS_NAME_AUDIT_SUCC_AVAILABLE = "正常";
	public final static String STR_GUAKAO_STATUS_NAME_AUDIT_SUCC_OUTTIME = "已过期";
    public final static String STR_GUAKAO_STATUS_NAME_AUDIT_SUCC_NOAVAILABLE = "未生效";
    
    /**
     * Parallel arrays, so index i in both names the same company. They are null until the first
     * non-empty list arrives, and being static they are shared by every instance of this activity.
     */
    private static String[] LST_LTD_NAME = null;
    private static String[] LST_LTD_ID = null;
    
    private static final String STR_TITLE = "物流客申请";
    private static final int DEFAULT_SEL_ITEM_NO = 0;	//默认选中项的序号
    
    /**
     * The temporary pair holds the dialog's current choice until "确定" commits it into
     * mSelLtdNo/mSelLtdStr, so cancelling leaves the committed choice untouched.
     */
    private int mTmpSelLtdNo = DEFAULT_SEL_ITEM_NO;		//临时选中的供应链序号
    private int mSelLtdNo = DEFAULT_SEL_ITEM_NO;			//选中的供应链序号
    private String mTmpSelLtdStr = "";
    private String mSelLtdStr = "";
    private boolean mIsLoading = false;					//标识是否正在加载数据，值为true时说明正在加载数据，反之为false
    
    /**
     * Background callbacks post here so that view changes run on the thread that built the
     * activity. Every message first dismisses the BaseTools progress dialog, whichever request it
     * answers.
     */
    private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		BaseTools.dissmissProgressDialog();
    		mIsLoading = false;
    		switch (msg.what) {
				case MSGWHAT_PROGRESS_UPDATE:	//PDF文件下载中加载数据完成
					if(mDlg != null)
					{
						mDlg.cancel();
						mDlg.setProgress(0);
						mDlg = null;
					}
					break;
				// Even when the existing application can't be read, the company list is still
				// requested so the picker and the submit button can work.
				case 300404:	//挂靠信息获取失败
				case 300405:	//挂靠信息获取错误
					DataTools.loadGylListData(mHandler, 3004000, 3004001, 300402);
					break;
				case 300403:	//挂靠信息获取成功
					// The company list is requested only after the saved company name has been
					// written to mTvBelongToLtd, so the matching loop below can preselect it.
					GuaKaoInfoEntity guaKaoInfo = (GuaKaoInfoEntity) msg.obj;
					if(guaKaoInfo != null)
					{
						setViewWithGuaKaoData(guaKaoInfo);
					}
					//请求数据成功后再加载
					DataTools.loadGylListData(mHandler, 3004000, 3004001, 300402);
					break;
				case 300402:	//供应链列表获取错误
					UIUtil.showToast(UserBelongToLtdActivity.this, "获取供应链列表故障！\n故障原因：" + msg.obj);
					break;
				case 3004000:	//供应链列表获取成功
					// An empty list leaves the arrays and the selection as they were.
					List<GylInfoEntity> lstGylInfo = (List<GylInfoEntity>) msg.obj;
					//默认选中第一项
					if(lstGylInfo.size() > 0)
					{
						LST_LTD_NAME = new String[lstGylInfo.size()]; 
						LST_LTD_ID = new String[lstGylInfo.size()];
						int i = 0;
						for(GylInfoEntity gylInfo : lstGylInfo)
						{
							LST_LTD_NAME[i] = gylInfo.getCompany_name();
							LST_LTD_ID[i] = gylInfo.getUin();
							// Preselects the entry whose name equals the displayed text, for
							// example list [A, B, C] with "B" shown gives mSelLtdNo = 1. If no
							// entry matches, mSelLtdNo keeps its previous value, and if several
							// match, the last one wins.
							if (LST_LTD_NAME[i].equals(mTvBelongToLtd.getText().toString())) mSelLtdNo = i;
							i++;
						}
						mSelLtdStr = LST_LTD_NAME[mSelLtdNo];
						mTvBelongToLtd.setText(mSelLtdStr);
					}
					break;
				case 3004001:	//供应链列表获取失败
					UIUtil.showToast(UserBelongToLtdActivity.this, "获取供应链列表失败!\n原因:" + msg.obj);
					break;
				case MSGWHAT_APPLY_GUAKAO_SUCCESS:
					UIUtil.showToast(UserBelongToLtdActivity.this, msg.obj.toString());
					// After a successful submission the title switches to the auditing label and
					// the button is hidden, which stops a second submission from this screen.
					mTvTitle.setText(STR_TITLE + "(" + STR_GUAKAO_STATUS_NAME_AUDITING + ")");
					mBtnSubmit.setVisibility(View.GONE);
					break;
				case MSGWHAT_APPLY_GUAKAO_FAIL:
					UIUtil.showToast(UserBelongToLtdActivity.this, msg.obj.toString());
					break;
				case MSGWHAT_APPLY_GUAKAO_ERR:
					UIUtil.showToast(UserBelongToLtdActivity.this, msg.obj.toString());
					break;
				default:
					break;
			}
    		
    	};
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belongtoltd);
        // Must run before initView, which reads the injected title views.
        ViewUtils.inject(this);
        initData();
        initView();
        // Starts the load chain, and the handler reacts to each of the three codes.
        DataTools.loadGuakaoInfo(mHandler, 300403, 300404, 300405);
    }

    private void initData()
    {
    }
    
    private void initView()
    {
    	mTvTitle.setText(STR_TITLE);
		mRefresh.setText("刷新供应链列表");
		mRefresh.setVisibility(View.GONE);
    }
	
    /** 此函数描述的是： 返回 */
	@OnClick(R.id.header_back)
    private void backOnClick(View v)
    {
        finish();
    }
	
	/** 此函数描述的是： 选择要挂靠的供应链 */
	@OnClick(R.id.llBelongToLtd)
	private void llBelongToLtdOnClick(View v)
	{
		// A null array means the list has not arrived yet. The progress dialog shown here is
		// dismissed by the handler on whatever message comes back.
		if(LST_LTD_NAME == null)
		{
			UIUtil.showToast(UserBelongToLtdActivity.this, "未获取到供应链列表！");
			BaseTools.showProgressDialog(this, "获取供应链列表中...");
			DataTools.loadGylListData(mHandler, 3004000, 3004001, 300402);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.wr_icon_head_small);
			builder.setTitle("请选择要挂靠的企业");
			
			// Opens with the committed selection checked, so reopening the dialog shows the last
			// confirmed company.
			mTmpSelLtdStr = LST_LTD_NAME[mSelLtdNo];
			mTmpSelLtdNo = mSelLtdNo;
			builder.setSingleChoiceItems(LST_LTD_NAME, mSelLtdNo, 
			          new DialogInterface.OnClickListener() {
					      public void onClick(DialogInterface dialog, int which) {
					    	  // Keeps the temporary index inside the array bounds.
					    	  if(which < LST_LTD_NAME.length){
					    		  mTmpSelLtdStr = LST_LTD_NAME[which];
					    		  mTmpSelLtdNo = which;
					    	  }
				          }
			          }
			);
			
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Only the positive button commits, writing the index, the label and
							// the stored name together.
							mSelLtdNo = mTmpSelLtdNo;
							mTvBelongToLtd.setText(mTmpSelLtdStr);
							mSelLtdStr = LST_LTD_NAME[mSelLtdNo];
						}
					});
	
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
	
			builder.show();
		}
	}
	
	/** 此函数描述的是： 刷新供应链列表 */
	@OnClick(R.id.right_text)
	private void refreshOnClick(View v)
	{
	}
	
	/** 此函数描述的是： 查看PDF文件 */
	@OnClick(R.id.tvDlViewPdf)
	private void tvDlViewPdfOnClick(View v)
	{
		startPdfViewer();
	}
	
	/** 此函数描述的是： 提交申请 */
	@OnClick(R.id.btnSubmit)
	private void btnSubmitOnClick(View v)
	{
		// Without IDs there is no own_uin to send, so the list is requested again instead of
		// submitting.
		if(LST_LTD_ID == null)
		{
			UIUtil.showToast(this, "挂靠企业不能为空!");
			BaseTools.showProgressDialog(this, "获取供应链列表中...");
			DataTools.loadGylListData(mHandler, 3004000, 3004001, 300402);
		}
		else
		{
			// Checks run in a fixed order (agreement, name, phone, address, ID number, company),
			// and only the first failure is reported, with the offending field shaken.
			if(!mCbAgree.isChecked())
			{
				UIUtil.showToast(this, "需同意挂靠协议才可提交申请");
			}
			else if(StringUtils.isEmpty(mEtName.getText().toString()))
			{
				UIUtil.showToast(this, "请输入姓名");
				mEtName.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			}
			else if(StringUtils.isEmpty(mEtPhoneNum.getText().toString()))
			{
				UIUtil.showToast(this, "请输入联系电话");
				mEtPhoneNum.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			}
			else if(StringUtils.isEmpty(mEtAddress.getText().toString()))
			{
				UIUtil.showToast(this, "请输入通信地址");
				mEtAddress.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			}
			else if(StringUtils.isEmpty(mEtIdNo.getText().toString()))
			{
				UIUtil.showToast(this, "请输入身份证号码");
				mEtIdNo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			}
			else if(StringUtils.isEmpty(mTvBelongToLtd.getText().toString()))
			{
				UIUtil.showToast(this, "请选择挂靠企业");
				mTvBelongToLtd.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			}
			else
			{
				BaseTools.showProgressDialog(this, "正在提交挂靠申请，请稍后...");
				String strUrl = "https://home.ship56.net/user/applygk";
		        RequestBody formBody;
		        // own_uin is the ID at the committed index, and the text fields are sent as typed,
		        // since the shown code does no trimming.
		        formBody = new FormEncodingBuilder()
		        	.add("from", "app")
		        	.add("own_uin", LST_LTD_ID[mSelLtdNo])
		        	.add("name", mEtName.getText().toString())
		        	.add("mobile", mEtPhoneNum.getText().toString())
		        	.add("addr", mEtAddress.getText().toString())
		        	.add("id_no", mEtIdNo.getText().toString())
		        	.build();
		        Request request;
		        request = new Request.Builder()
			        .url(strUrl)
			        .post(formBody)
			        .addHeader("Connection", "close")
			        .addHeader("Cookie", ApiClient.getCookie())
			        .build();
		        try {
					// Runs asynchronously. The callbacks run off the main thread, so they only
					// build Messages and hand them to mHandler.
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
							// Only HTTP 200 bodies are parsed. JSON "code" equal to "0" means
							// success, any other code means failure, and "msg" is shown in both
							// cases. A missing key throws JSONException and is reported as an
							// error.
							if(response.code() == 200 ) {
								String strResult = response.body().string();
								msg = new Message();
								try {
									JSONObject allresult = new JSONObject(strResult);
									String code = allresult.getString("code");
									String message = allresult.getString("msg");
									if(code != null && code.equals("0"))
									{
										msg.what = MSGWHAT_APPLY_GUAKAO_SUCCESS;
									}
									else
									{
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
							} 
							else {
								msg = new Message();
								msg.what = MSGWHAT_APPLY_GUAKAO_FAIL;
								msg.obj = response.message();
								// On non-200 replies the body is never read, so it is closed here
								// explicitly.
								response.body().close();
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
	}
    
    private void startPdfViewer()
    {
    	mDlg = null;
    	// A horizontal, cancelable dialog; the later setTitle and setMessage calls replace the
    	// first ones.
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
	 * Runs showPDF off the main thread, because it blocks on network and file I/O.
	 */
	class loadDataThreah extends Thread
	{
		@Override
		public void run() {
            try {
                showPDF(mPdfUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(MSGWHAT_PROGRESS_UPDATE);
        }
	}
	
	/**
     * 描述：显示PDF文件.
     *
     * @param urlpath the urlpath
     * @throws Exception the exception
     */
    public void showPDF(String urlpath) throws Exception {
        File localFile = new File(mPdfFileName);
        URL u = new URL(urlpath);
        int percent;

        int ava = 0;
        byte buffer[] = new byte[1024 * 8];
        int read;
        long start = System.currentTimeMillis();
        long speed = 0;
        try {
            BufferedInputStream bin;
            HttpURLConnection urlC = (HttpURLConnection) u.openConnection();
            // 判断是否下载
            double fileLength = urlC.getContentLength();
            if (fileLength > 0) {
                // A cached file of the same byte size is reused without downloading; any other
                // size, or a missing file, triggers a full download.
                if (!localFile.exists() || localFile.length() != fileLength) {

                    // The data is read over a second connection from openStream; the first
                    // connection is used only to learn the length.
                    bin = new BufferedInputStream(u.openStream());
                    BufferedOutputStream bout = new BufferedOutputStream(
                            new FileOutputStream(mPdfFileName));
                    while ((read = bin.read(buffer)) > -1) {
                        bout.write(buffer, 0, read);
                        ava += read;

                        // For example, with a 200000-byte file and 100000 bytes read: floor(0.5 *
                        // 100) = 50 percent.
                        percent = (int) Math.floor(ava / fileLength * 100);
                        mDlg.setProgress(percent);

                        // 至少按1毫秒计算，避免除零
                        long elapsed = Math.max(1, System.currentTimeMillis() - start);
                        // Bytes per millisecond; for example, 80000 bytes after 40 ms gives 2000.
                        speed = ava / elapsed;
                        System.out.println("Download: " + ava + " byte(s)"
                                + "    avg speed: " + speed + "  (kb/s)");

                    }
                    bout.flush();
                    bout.close();
                } else {
                    mDlg.setProgress(100);
                }
            }
            else
            {
                // With no usable length the method shows the message for one second, fills the bar
                // and returns without opening a viewer.
                mDlg.setTitle("协议文件不存在");
                Thread.sleep(1000);
                mDlg.setProgress(100);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //打开下载完的PDF文件
        gotoShowPdf(mPdfFileName);
    }

    /**
     * 描述：创建文件夹.
     * 
     * @param filename
     *            the filename
     * @return String
     */
    private String createDir(String filename) {
        // Creates the cache directory if needed and returns that directory joined with the file
        // name.
        File dir = new File(mLocalPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = mLocalPath + "/" + filename;
        return path;
    }
	
	/**
     * 描述：打开PDF文件.
     * 
     * @param strPdfFile
     *            the str pdf file
     */
    private void gotoShowPdf(String strPdfFile) {
        // The viewer receives the local file path under the "pdffile" extra.
        Intent intent = new Intent(UserBelongToLtdActivity.this, PdfViewerActivity.class);
        intent.putExtra("pdffile", strPdfFile);
        startActivity(intent);
    }
    
    /** 此函数描述的是： 设置已申请挂靠的数据 */
	private void setViewWithGuaKaoData(GuaKaoInfoEntity guaKaoInfo)
	{
		boolean canApply = false;
		
		if(guaKaoInfo != null)
		{
			mEtName.setText(guaKaoInfo.getName());
			mEtPhoneNum.setText(guaKaoInfo.getMobile());
			mEtAddress.setText(guaKaoInfo.getAddress());
			mEtIdNo.setText(guaKaoInfo.getId_no());
			mTvBelongToLtd.setText(guaKaoInfo.getGyl_name());
			
			mTvTitle.setText(STR_TITLE + "(" + getApplyStatus(guaKaoInfo) + ")");
			
			//根据挂靠状态设置申请挂靠相关的UI
			if(guaKaoInfo.getStatus().equalsIgnoreCase(STR_GUAKAO_STATUS_CODE_AUDITING))
			{
				canApply = false;
			}
			else if(guaKaoInfo.getStatus().equalsIgnoreCase(STR_GUAKAO_STATUS_CODE_AUDIT_SUCCESS))
			{
				long curTime = System.currentTimeMillis() / 1000l;
				// begin_time and end_time are parsed as decimal seconds, and a non-numeric value
				// makes Long.parseLong throw NumberFormatException.
				long startTime = Long.parseLong(guaKaoInfo.getBegin_time());
				long endTime = Long.parseLong(guaKaoInfo.getEnd_time());
				if(curTime < startTime)
				{
					canApply = false;
				}
				else if(curTime > endTime)
				{
					canApply = true;
				}
				else
				{
					canApply = false;
				}
			}
			else
			{
				canApply = true;
			}
			
			// When applying is allowed, the agreement box is reset to unchecked so the user must
			// accept again; otherwise the company row and the checkbox are locked and the submit
			// button is hidden.
			if(canApply)
			{
				mLlBelongToLtd.setClickable(true);
				mBtnSubmit.setVisibility(View.VISIBLE);
				mCbAgree.setChecked(false);
		        mCbAgree.setClickable(true);
			}
			else
			{
				mLlBelongToLtd.setClickable(false);
				mBtnSubmit.setVisibility(View.GONE);
		        mCbAgree.setChecked(true);
		        mCbAgree.setClickable(false);
			}
		}
	}
	
	/** 此函数描述的是： 获取申请状态描述 */
	private String getApplyStatus(GuaKaoInfoEntity guaKaoInfo)
	{
		String strApplyStatus = "";
		
		// Uses the same branches as setViewWithGuaKaoData, and every status other than "0" or "1"
		// is labeled as a failed audit.
		if(guaKaoInfo.getStatus().equalsIgnoreCase(STR_GUAKAO_STATUS_CODE_AUDITING))
		{
			strApplyStatus = STR_GUAKAO_STATUS_NAME_AUDITING;
		}
		else if(guaKaoInfo.getStatus().equalsIgnoreCase(STR_GUAKAO_STATUS_CODE_AUDIT_SUCCESS))
		{
			long curTime = System.currentTimeMillis() / 1000l;
			long startTime = Long.parseLong(guaKaoInfo.getBegin_time());
			long endTime = Long.parseLong(guaKaoInfo.getEnd_time());
			
			// The boundaries count as valid: now equal to begin_time or end_time gives the "正常"
			// label.
			if(curTime < startTime)
			{
				strApplyStatus = STR_GUAKAO_STATUS_NAME_AUDIT_SUCC_NOAVAILABLE;
			}
			else if(curTime > endTime)
			{
				strApplyStatus = STR_GUAKAO_STATUS_NAME_AUDIT_SUCC_OUTTIME;
			}
			else
			{
				strApplyStatus = STR_GUAKAO_STATUS_NAME_AUDIT_SUCC_AVAILABLE;
			}
		}
		else
		{
			strApplyStatus = STR_GUAKAO_STATUS_NAME_AUDIT_FAIL;
		}
		
		return strApplyStatus;
	}
}
