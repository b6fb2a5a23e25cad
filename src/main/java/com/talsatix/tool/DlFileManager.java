package com.talsatix.tool;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件
 */
public class DlFileManager{
	
	/**
	 * This runs downloadFile off the caller's thread and always posts exactly one message. what
	 * starts as the success code and changes to the fail code only if downloadFile throws, with
	 * obj set to the exception message. IOExceptions during the transfer are printed and rethrown
	 * by downloadFile, so they reach the fail branch as well as errors such as a malformed URL.
	 */
	class downloadThread extends Thread {
		// 由用户传递的 属性
		private String mUrlPath;//文件URL地址
		private String mSaveFileName;
		private int mWhatMsgSuccess;
		private int mWhatMsgFail;
		private Handler mHandler;
		
		public downloadThread(Handler handler, int whatMsgSuccess, int whatMsgFail,String urlPath,String saveFileName) {
			mHandler=handler;
			mWhatMsgSuccess=whatMsgSuccess;
			mWhatMsgFail=whatMsgFail;
			mUrlPath=urlPath;
			mSaveFileName=saveFileName;
		}
		
		@Override
		public void run() {
			
			Message msg=new Message();
			msg.what = mWhatMsgSuccess;
			try {
				downloadFile(mHandler,mWhatMsgSuccess,mWhatMsgFail,mUrlPath,mSaveFileName);
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = mWhatMsgFail;
				msg.obj=e.getMessage();
			}	
			
			mHandler.sendMessage(msg);
		}
	};
	
	public static DlFileManager mDlFileManager=null;
	
	/**
	 * The instance is created on first call without locking, and later calls return the same
	 * instance.
	 */
	public static DlFileManager getInstance(){
		if(mDlFileManager==null){
			mDlFileManager=new DlFileManager();
		}
		
		return mDlFileManager;
	}

	/**
	 * 开始下载文件
	 * @param handler
	 * @param whatMsgSuccess
	 * @param whatMsgFail
	 * @param urlPath
	 * @param saveFileName
	 */
	public void startDownloadFile(final Handler handler, final int whatMsgSuccess, final int whatMsgFail,final String urlPath,final String saveFileName){

		downloadThread ldt=new downloadThread(handler, whatMsgSuccess, whatMsgFail, urlPath, saveFileName);	
		ldt.start();
	}
	
	/**
	 * 下载文件到本地；本地已有同样大小的文件时不再下载
	 * @param handler
	 * @param whatMsgSuccess
	 * @param whatMsgFail
	 * @param urlPath
	 * @param saveFileName
	 * @throws Exception
	 */
	public void downloadFile(final Handler handler, final int whatMsgSuccess, final int whatMsgFail,final String urlPath,final String saveFileName) throws Exception {
		File localFile=new File(saveFileName);
		// The seconds timestamp makes the request URL change each second. Because "?" is appended
		// directly, urlPath must not already contain a query string.
		URL u = new URL(urlPath+"?t="+System.currentTimeMillis()/1000);
		int numread;
		byte[] buffer = new byte[1024*8];
		HttpURLConnection urlcon = null;
		try {
			urlcon = (HttpURLConnection) u.openConnection();
			// getContentLength returns -1 when the length is unknown, so the size check below
			// never matches and the file is fetched again.
			double fileLength = urlcon.getContentLength();
			
			// Only the size is compared, so a local file of equal length but different content is
			// kept.
			if (localFile.exists()) {	 
				if (localFile.length() == fileLength)
					return;
			}
			
			// openStream opens a second connection, separate from urlcon.
			BufferedInputStream bin = new BufferedInputStream(u.openStream());
			
			// FileOutputStream truncates any existing file before writing.
			BufferedOutputStream bout = null;
			try {
				bout = new BufferedOutputStream(
						new FileOutputStream(saveFileName));
			
				while( (numread=bin.read(buffer))>-1 ) {//读取URL数据暂存到缓冲区buffer
					bout.write(buffer,0,numread); //将缓冲区buffer中的数输出到本地文件
		        } 
		     
				bout.flush();
			} finally {
				try {
					if (bout != null)
						bout.close();
				} finally {
					bin.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (urlcon != null)
				urlcon.disconnect();
		}

	}

}
