/*
 * Runs the settings screen. After onCreate injects the annotated views and click handlers,
 * initView fills the title, the auto-update checkbox and the version text, then draws a QR code of
 * the download link with a logo in its center. Clicks lead to the update check, the help page,
 * feedback and logout. Logout posts a form request and then gives a result code to mHandler; for
 * any of the three logout codes, the handler sends the logout notice and closes the screen.
 * createQRImage turns the encoded matrix into pixels and passes the bitmap to combineBitmaps,
 * which draws the logo on top.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.MidaVel.UpdateManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.app.AppContext;
import com.talsatix.base.BaseActivity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.MsgTools;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SettingsActivity extends BaseActivity{
	
	/**
	 * QR bitmap size in pixels. combineBitmaps also uses these constants to find the center, so it
	 * only centers the icon correctly on bitmaps of exactly this size.
	 */
	public static final int QR_WIDTH = 350;
	public static final int QR_HEIGHT = 350;
	
	/**
	 * Result codes sent to mHandler. All three get the same handling there, so they only tell
	 * outcomes apart for the code that sends them.
	 */
	public static final int MSGWHAT_LOGOUT_SUCCESS = 1;
	public static final int MSGWHAT_LOGOUT_FAIL = 2;
	public static final int MSGWHAT_LOGOUT_ERR = 3;
	
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	
	@ViewInject(R.id.right_text)
	private TextView mTvFeedback;
	
	@ViewInject(R.id.checkbox_vercheck)
	private CheckBox mCbAutoUpdate;

	@ViewInject(R.id.release_info)
	private TextView mTvReleaseInfo;
	
	@ViewInject(R.id.ivAPKQR)
	private ImageView mIvAPKQR;
	
	@ViewInject(R.id.update)
	private LinearLayout mLlUpdate;
	
	/**
	 * Built with no Looper argument, so it dispatches on the thread that created the activity,
	 * which lets network callbacks hand results to the UI thread. The progress dialog is dismissed
	 * for every message before the switch, including unknown codes.
	 */
	final Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_LOGOUT_SUCCESS:
			case MSGWHAT_LOGOUT_FAIL:
			case MSGWHAT_LOGOUT_ERR: {
				//无论退出结果如何，都通知退出并关闭界面
				MsgTools.sendLogoutMsg();
				finish();
				break;
			}
			default: {
				break;
			}
			}
		};
	};
	
	/**
	 * Order matters: the views must be injected before initView touches mTvTitle and the other
	 * fields, which are still null until then.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		//注入view和事件
		ViewUtils.inject(this);
		//初始化数据
		initData();
		//初始化界面
		initView();		
	};
	
	private void initData() {
		
	}
	
	private void initView() {
		mTvTitle.setText("设置");
		mTvFeedback.setText("联系我们");
		mTvFeedback.setVisibility(View.VISIBLE);
		
		// Shows the stored auto-update flag; verCheckOnClick writes it back when the box is
		// tapped.
		mCbAutoUpdate.setChecked(AppContext.getApp().isCheckUp());
		mTvReleaseInfo.setText("当前版本：" + BaseTools.getCurrentVersion());
		
		// Adds the current time in whole seconds as the t value, so the encoded link changes each
		// second. For example, 12345678 ms gives t=12345.
		String url = "https://home.vessel-portal.example/data/client.apk?t=" + System.currentTimeMillis()/1000;
		createQRImage(url, R.drawable.wr_icon_logo, mIvAPKQR);
	}
	
	
	//返回
	@OnClick(value={R.id.btnBack})
	private void backOnClick(View v){
		finish();
	}
	
	@OnClick(value={R.id.update})
	private void updateOnClick(View v){
		UpdateManager.getUpdateManager().checkAppUpdate(this,true);
	}
	
	@OnClick(value={R.id.checkbox_vercheck})
	private void verCheckOnClick(View v){
		// A click toggles the checkbox before this handler runs, so isChecked() already holds the
		// new state that gets saved.
		AppContext.getApp().setConfigCheckUp(mCbAutoUpdate.isChecked());
	}
	
	@OnClick(value={R.id.usehelp})
	private void useHelpOnClick(View v){
		Intent intent = new Intent(this, AdActionActivity.class);
		intent.putExtra("weburl", "https://www.vessel-portal.example/Help/andriodhelp");
		intent.putExtra("webtitle", "在线帮助");
		startActivity(intent);
	}
	
	@OnClick(value={R.id.right_text})
	private void feedbackOnClick(View v){
		startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
		// Replaces the default transition with slide animations; the call must follow
		// startActivity directly to apply to this launch.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
	}
	
	@OnClick(value={R.id.btnExitApp})
	private void btnExitAppOnClick(View v){
		logout();
	}
	
	/**
	 * Sends the logout form with the stored cookie but does not wait for the reply. The success
	 * code is posted to mHandler right after enqueuing, and an exception from enqueue is only
	 * printed, so the screen closes whatever the server returns.
	 */
	public void logout(){
    	BaseTools.showProgressDialog(this, "正在退出，请稍后");
    	String strUrl = "https://home.vessel-portal.example/user/dologout";
		
		RequestBody formBody = new FormEncodingBuilder()
        .add("from", "app")
        .build();
		final Request request = new Request.Builder()
		.url(strUrl)
		.post(formBody)
        .addHeader("Connection", "close")
        .addHeader("Cookie", ApiClient.getCookie())
        .build();
		
		try{
			OkHttpUtil.enqueue(request);
		}catch(Exception e){
			e.printStackTrace();
		}
		Message msg = new Message();
		msg.what = MSGWHAT_LOGOUT_SUCCESS;
		msg.obj = "";
		mHandler.sendMessage(msg);
    }
	
	/**
	 * Sends the same request as logout but maps the reply onto the three result codes. HTTP 200
	 * with JSON code "0" gives success. Any other code or a non-200 status gives fail. A network
	 * failure, malformed JSON or an exception from enqueue gives error. msg.obj carries the server
	 * or error text.
	 */
	public void logout_bak(){
		
    	BaseTools.showProgressDialog(this, "正在退出，请稍后");
    	String strUrl = "https://home.vessel-portal.example/user/dologout";
		
		RequestBody formBody = new FormEncodingBuilder()
        .add("from", "app")
        .build();
		final Request request = new Request.Builder()
		.url(strUrl)
		.post(formBody)
        .addHeader("Connection", "close")
        .addHeader("Cookie", ApiClient.getCookie())
        .build();
		
		try {	
			OkHttpUtil.enqueue(false, request, new Callback() {
				
				@Override
				public void onFailure(Request request, IOException exception) {
					Message msg = new Message();
					msg.what = MSGWHAT_LOGOUT_ERR;
					msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + exception.getMessage());
				}
				
				@Override
				public void onResponse(Response response) throws IOException {
					if(response.code() == 200){
						String strResult = response.body().string();
						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							// getString throws JSONException when code or msg is absent, which
							// leads to the error branch below.
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							
							if (code != null && code.equals("0")) {//操作成功
								msg.what = MSGWHAT_LOGOUT_SUCCESS;
							}else{
								msg.what = MSGWHAT_LOGOUT_FAIL;
							}
							
							msg.obj = message;//操作结果，成功或失败的情况下，这里显示的不同。
							
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_LOGOUT_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
						
					}else{
						Message msg = new Message();
						msg.what = MSGWHAT_LOGOUT_FAIL;
						msg.obj = response.message();
						// The body is not read on this path, so it is closed here to release the
						// connection.
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_LOGOUT_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 生成带logo的二维码并显示到指定的ImageView
	 */
	private void createQRImage(String strContent,int logoResId, ImageView logoIv)
    {
        try
        {
            // Forces UTF-8 so that non-ASCII characters in the content encode the same way on
            // every device.
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(strContent, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int width = QR_WIDTH;
            int height = QR_HEIGHT;
            
            // Logo side in pixels: 87 of the 350-pixel width, roughly a quarter of the code.
            int lw = 87;//二维码logo大小
            int lh = 87;
            
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            
            Bitmap logoBitmap = null;
            // A resource id of 0 means no logo; logoBitmap stays null and combineBitmaps then
            // draws the plain code.
            if(logoResId != 0){
            	logoBitmap = BitmapFactory.decodeResource(getResources(), logoResId);
            	logoBitmap = Bitmap.createScaledBitmap(logoBitmap, lw, lh, true);
            }
            
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    // Only dark modules are written. Every other entry stays 0, which in ARGB_8888
                    // is fully transparent rather than white. The module at x=2, y=1 lands at
                    // index 1*350+2 = 352.
                    if (matrix.get(x, y))
                    {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            //生成二维位图,这里的宽高最好使用上面编码时指定的大小,避免缩放
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array holds the rows back to back with no
            // padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            logoIv.setImageBitmap(combineBitmaps(bitmap, logoBitmap));
        }
        catch (Exception e)
        {
            // Any encoding or resource exception is only logged, and the ImageView keeps whatever
            // it showed before.
            e.printStackTrace();
        }
    }
	
	/**
	 * 生成带icon的二维码
	 * @param qrcode 二维码图片
	 * @param icon 居中绘制的图标，可为null
	 * @return 合成后的图片
	 */
	public static Bitmap combineBitmaps(Bitmap qrcode, Bitmap icon) {
		// Draws onto a new bitmap, so neither input bitmap is changed.
		Bitmap newBitmap = Bitmap.createBitmap(qrcode.getWidth(),
				   qrcode.getHeight(), Bitmap.Config.ARGB_8888);
		int centerX = QR_WIDTH / 2;
		int centerY = QR_HEIGHT / 2;
		Canvas cv = new Canvas(newBitmap);
		cv.drawBitmap(qrcode, 0, 0, null);
		if(icon != null){
			int imageW = icon.getWidth();
			int imageH = icon.getHeight();
			// Top-left corner that centers the icon. With the 87-pixel logo, each axis gives 175 -
			// 87/2 = 175 - 43 = 132.
			int imageX = centerX - imageW / 2;
			int imageY = centerY - imageH / 2;
			cv.drawBitmap(icon, imageX, imageY, null);
		}
		
		   // 保存
		cv.save(Canvas.ALL_SAVE_FLAG);
		   // 恢复画布状态
		cv.restore();
		return newBitmap;
	}
	
}
