/*
 * Uploads a video file as a multipart POST carrying from, type and waybill_no fields, with a
 * non-cancelable horizontal progress dialog shown while it runs. onPreExecute shows the dialog on
 * the main thread, and doInBackground builds the body and sends it, turning the byte counts
 * reported by CustomMultipartEntity's listener into percentages. onPostExecute hands the response
 * text to the caller's Handler as message what 1 and closes the dialog. The strings passed to
 * execute are not read.
 */
package com.talsatix.uploadwithprogress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.MidaVel.ApiClient;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {
    private ProgressDialog pd;
    private Handler mHandler;
    private Context mContext;
    private String mFilePath;
    private int mFileType;
    private String mWayBillNo;
    /**
     * Set from the entity's content length after every part is added and before execute, so the
     * progress listener divides by the full body size while the body is written.
     */
    private long totalSize;
    
    public HttpMultipartPost(Context context, Handler handler, String filePath, int fileType, String wayBillNo) {
    	mContext = context;
    	mFilePath = filePath;
    	mFileType = fileType;
    	mWayBillNo = wayBillNo;
    	mHandler = handler;
    }

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(mContext);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("上传文件中...");
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null when any step throws, so the caller's Handler then receives a null obj.
        String serverResponse = null;

        HttpParams httpParameters = new BasicHttpParams();
        // Disables Nagle's algorithm so small writes go out without being held back to batch.
        HttpConnectionParams.setTcpNoDelay(httpParameters, true);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpContext httpContext = new BasicHttpContext();

        String urlPost = "https://www.cargo-app.example/monitor/doaddvideo";
        HttpPost httpPost = new HttpPost(urlPost);
        httpPost.addHeader("Cookie", ApiClient.getCookie());
        httpPost.addHeader("Connection", "close");
        try {
        	// 更新进度
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // The byte count becomes a whole percentage: num 512000 of a totalSize of
                    // 2048000 gives 25.
                    publishProgress((int)((num / (float) totalSize) * 100));
                }
            });
            
            multipartContent.addPart("from", new StringBody("app"));
            multipartContent.addPart("type", new StringBody("" + mFileType));
            multipartContent.addPart("waybill_no", new StringBody(mWayBillNo));
            
    		//上传文件
    		File file = new File(mFilePath);
    		// The file part is sent under the field name upfile with type video/mp4 and the file's
    		// own name.
    		ContentBody fileCont = new FileBody(file, file.getName(), "video/mp4", "utf-8");
    		FormBodyPart formBody = new FormBodyPart("upfile", fileCont);
    		multipartContent.addPart(formBody);

            totalSize = multipartContent.getContentLength();
            // Send it
            httpPost.setEntity(multipartContent);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            serverResponse = EntityUtils.toString(response.getEntity());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return serverResponse;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        pd.setProgress((int) (progress[0]));
        System.out.println("进度: " + progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("结果: " + result);
        Message msg = new Message();
        // what is 1 whether or not the upload succeeded; the receiver tells the cases apart by a
        // null obj or the response text.
        msg.what = 1;
        msg.obj = result;
        mHandler.sendMessage(msg);
        // The dialog is dismissed only after the result message has been sent.
        pd.dismiss();
    }

    @Override
    protected void onCancelled() {
        System.out.println("cancle");
    }
}
