/*
 * Shows a confirm dialog for uploading a video file and reports the server's reply back to the
 * caller's Handler. uploadFile2Svr stores the caller's handler, request code and three message
 * codes in the shared instance. On confirm it starts an HttpMultipartPost that is given mHandler,
 * and mHandler parses the JSON reply into a success, fail or error message for the caller.
 * testUpload instead sends the multipart POST directly through xUtils and drives a progress bar
 * inside its own dialog. getFileUploadManager must be called first so that mContext is set.
 */
package com.talsatix.tool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.talsatix.R;
import com.talsatix.uploadwithprogress.HttpMultipartPost;

import java.io.File;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FileUploadManager {
	public static final int MSGWHAT_UPLOAD_RESULT = 1;
	
	/**
	 * One shared instance holds the caller fields, so a second upload started before the first
	 * reply arrives sends that earlier reply to the newer caller's handler and codes.
	 */
	private static FileUploadManager mFileUploadManager = null;
	private Context mContext;
	private Dialog mUploadDialog;
	
	private HttpMultipartPost mPost = null;
	private Handler mParentHandler = null;
	private int mParentMsgWhatSuccess;
	private int mParentMsgWhatFail;
	private int mParentMsgWhatErr;
	private int mParentRequestCode;
	private ProgressBar mProgress;
	private TextView mProgressText;

	/**
	 * Creates the instance only on the first call but replaces the stored Context on every call,
	 * so dialogs are built on whichever Context was passed last.
	 */
	public static FileUploadManager getFileUploadManager(Context context)
	{
		if(null == mFileUploadManager)
			mFileUploadManager = new FileUploadManager();
		mFileUploadManager.mContext = context;
		return mFileUploadManager;
	}

	/**
	 * Bound to the Looper of the thread that built the singleton; it reads the caller fields at
	 * the moment a message arrives, not when the upload started.
	 */
	final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case MSGWHAT_UPLOAD_RESULT:
				// obj is null when the post failed; that, like a bad reply, takes the error path.
				String strResult = (String) msg.obj;
	        	Message newMsg = new Message();
				try {
					JSONObject allresult = new JSONObject(strResult);
					String code = allresult.getString("code");
					String message = allresult.getString("msg");
					// Only a code of exactly "0" counts as success: {"code":"0","msg":"ok"} sends
					// mParentMsgWhatSuccess with the request code boxed as an Integer, while
					// {"code":"5","msg":"busy"} sends mParentMsgWhatFail with "busy". A reply
					// missing either key throws and goes to the catch, even when code is "0".
					if(null != code && code.equals("0"))
					{
						newMsg.what =  mParentMsgWhatSuccess;
						newMsg.obj = mParentRequestCode;
					}
					else
					{
						newMsg.what =  mParentMsgWhatFail;
						newMsg.obj = message;
					}
					mParentHandler.sendMessage(newMsg);
				} catch (Exception e) {
					e.printStackTrace();
					newMsg.what =  mParentMsgWhatErr;
					// A null reply gets the fixed network hint text; a reply that is not valid
					// JSON or lacks a key passes the parser's exception message instead.
					newMsg.obj = strResult == null ? "请检查网络连接！" : e.getMessage();
					mParentHandler.sendMessage(newMsg);
				}
				break;
			}
		};
	};	
	/*-
	 * uploadfile exp: /mnt/sdcard/ok.mp4
	 * type exp: 0
	 * waybill_no exp: L140219002740456
	 * */
	public void uploadFile2Svr(Handler handler, int requestCode, 
			final String svrFilePath, final int fileType, final String wayBillNo, 
			int msgWhatSuccess, int msgWhatFail, int msgWhatErr)
	{
		// Saved before the dialog opens because mHandler reads these fields later, when the
		// asynchronous post reports back.
		mParentHandler = handler;
		mParentMsgWhatSuccess = msgWhatSuccess;
		mParentMsgWhatFail = msgWhatFail;
		mParentMsgWhatErr = msgWhatErr;
		mParentRequestCode = requestCode;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("上传留证视频");
        builder.setPositiveButton("上传",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton) {
				File f = new File(svrFilePath);
				// The path is checked only when the user confirms; if it is missing, a toast
				// appears and the caller's handler gets no message.
				if(f.exists())
				{
					mPost = new HttpMultipartPost(mContext, mHandler, svrFilePath, fileType, wayBillNo);
					mPost.execute();
				}
				else
				{
					Toast.makeText(mContext, "file not exists", Toast.LENGTH_LONG).show();
				}
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// mPost stays on the singleton between calls, so this cancels the most recently
            	// started post, if there is one.
            	if(null != mPost && !mPost.isCancelled())
            	{
            		mPost.cancel(true);
            	}
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
        });
        mUploadDialog = builder.create();
        // Touches outside the dialog are ignored; the back key still cancels it, and the cancel
        // listener dismisses it.
        mUploadDialog.setCanceledOnTouchOutside(false);
        mUploadDialog.show();
	}
	
	public void testUpload(Handler handler, int requestCode, 
			final String svrFilePath, final int fileType, final String wayBillNo, 
			int msgWhatSuccess, int msgWhatFail, int msgWhatErr)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("上传留证视频");
        // The inflated layout supplies the progress bar and label that the request callbacks below
        // update.
        View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
        builder.setView(v);
        builder.setPositiveButton("上传",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	mUploadDialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
        });
        mUploadDialog = builder.create();
        mUploadDialog.setCanceledOnTouchOutside(false);
        mUploadDialog.show();

        //开始传送文件
		RequestParams params = new RequestParams();
		// Sends the current ApiClient cookie as a header, with the form fields from, type and
		// waybill_no, plus the file as upfile.
		params.addHeader("Cookie", ApiClient.getCookie());
		params.addBodyParameter("from", "app");
		params.addBodyParameter("type", "" + fileType);
		params.addBodyParameter("waybill_no", wayBillNo);
		File f = new File(svrFilePath);
		params.addBodyParameter("upfile", f, "video/mp4");
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"https://upload.example/monitor/doaddvideo",params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						mProgressText.setText("conn...");
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// progress shown as a percentage
						if (isUploading) {
							// The percentage is worked out in long before the cast: 2,500,000 of
							// 10,000,000 bytes gives 25. The same bar shows upload progress first
							// and then reply progress.
							mProgress.setProgress((int)(current * 100 / total));
							mProgressText.setText("upload: " + current + "/" + total);
						} else {
							mProgress.setProgress((int)(current * 100 / total));
							mProgressText.setText("reply: " + current + "/" + total);
						}
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Both outcomes only update the label and close the dialog; neither sends
						// anything to the handler passed in.
						mProgressText.setText("reply: " + responseInfo.result);
						mUploadDialog.dismiss();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressText.setText(msg);
						mUploadDialog.dismiss();
					}
				});
	} 
}
