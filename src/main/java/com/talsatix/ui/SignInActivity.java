/*
 * Shows the user's check-in streak, lets them check in, and opens the scratch card screen while
 * draws remain. loadSignInInfo runs from onCreate and userSignIn from the sign-in button; both
 * post a form with the session cookie and hand their result to mHandler as a Message. mHandler
 * stores the reply in mSignInInfo and updates the streak text and both buttons. The first
 * successful info load also triggers loadRuleInfo, which fills mRuleInfo for the rule dialog.
 * onActivityResult writes the remaining draw count from the scratch card screen back into
 * mSignInInfo.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.SignInResultEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 签到界面
 */
public class SignInActivity extends Activity {
	/**签到刮大奖*/
	public static final String STR_TITLE = "签到刮大奖";
	/**标题*/
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	/**连续签到天数*/
	@ViewInject(R.id.tvContinueDay)
	private TextView mTvContinueDay;	
    /**签到按钮*/
	@ViewInject(R.id.btnSignIn)
	private Button mBtnSignIn;
	/**刮奖按钮*/
	@ViewInject(R.id.btnScratch)
	private Button mBtnScratch;
	
	/**签到信息*/
	private SignInResultEntity mSignInInfo = null;
	/**规则描述*/
	private String mRuleInfo = "";	
	
	/**刮奖请求*/
	public static final int REQUESTCODE_LOTTERY = 0;
	
	/**获取签到信息成功*/
	public static final int MSGWHAT_GET_SIGN_IN_INFO_SUCC = 1;
	/**获取签到信息失败*/
	public static final int MSGWHAT_GET_SIGN_IN_INFO_FAIL = 2;
	/**获取签到信息异常*/
	public static final int MSGWHAT_GET_SIGN_IN_INFO_ERR = 3;
	/**签到成功*/
	public static final int MSGWHAT_SIGN_IN_SUCC = 4;
	/**签到失败*/
	public static final int MSGWHAT_SIGN_IN_FAIL = 5;
	/**签到异常*/
	public static final int MSGWHAT_SIGN_IN_ERR = 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		// Injection must precede initView, which dereferences the injected text views.
		ViewUtils.inject(this);
		initData();
		initView();
		
		loadSignInInfo();
	}
	
	/**初始化数据变量*/
	private void initData(){
		
	}
	
	/**初始化界面变量*/
	private void initView(){
		mTvTitle.setText(STR_TITLE);
		// Placeholder until the first info reply sets the streak count.
		mTvContinueDay.setText("--");
	}
	
	@OnClick(R.id.back)
	private void onBackOnClick(View v){
                finish();
	}
	
	@OnClick(R.id.btnWinRec)
	private void winRecOnClick(View v){
		Intent intent = new Intent(SignInActivity.this, ScratchRecordActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.btnRuleInfo)
	private void ruleInfoOnClick(View v){
		final AlertDialog ruleInfoDlg = new AlertDialog.Builder(SignInActivity.this).create();
		// show() comes first so the custom layout set on the dialog's window afterwards replaces
		// its default content.
		ruleInfoDlg.show();
		ruleInfoDlg.getWindow().setContentView(R.layout.dlg_signin_rule);	
		TextView tvRuleInfo = (TextView)(ruleInfoDlg.getWindow().findViewById(R.id.tvRuleInfo));
		// mRuleInfo is read at click time, so before loadRuleInfo has finished, or if it failed,
		// the dialog shows an empty string.
		tvRuleInfo.setText(mRuleInfo);
		// Tapping the rule text is the way this dialog closes itself.
		tvRuleInfo.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				ruleInfoDlg.dismiss();				
			}
		});
	}
	
	@OnClick(R.id.btnScratch)
	private void btnScratchOnClick(View v){
		// Checks run in order. Example: LEFT_LOTTERY_NUM 2 with IS_SIGN 0 gives the sign-in-first
		// toast, while LEFT_LOTTERY_NUM 0 gives the already-scratched toast whatever IS_SIGN is.
		if(mSignInInfo == null){
			UIUtil.showToast(SignInActivity.this, "无签到信息");
		}else if(mSignInInfo.getLEFT_LOTTERY_NUM() <= 0){
			UIUtil.showToast(SignInActivity.this, "你已刮过了，明天继续哦！");
		}else if(mSignInInfo.getIS_SIGN() == 0){
			UIUtil.showToast(SignInActivity.this, "请先签到哦");
		}else{
			Intent intent = new Intent(SignInActivity.this, ScratchCardActivity.class);
			// The remaining count goes out and comes back under the same extra key, read in
			// onActivityResult.
			intent.putExtra("leftLotteryNum", mSignInInfo.getLEFT_LOTTERY_NUM());
			startActivityForResult(intent, REQUESTCODE_LOTTERY);
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the scratch request updates state; a missing extra reads as 0,
        // which disables the scratch button.
        if(requestCode == REQUESTCODE_LOTTERY && resultCode == RESULT_OK){
              long lotteryNum = data.getLongExtra("leftLotteryNum", 0);
              mSignInInfo.setLEFT_LOTTERY_NUM(lotteryNum);
              setLotteryBtnStatus();
        }
    }
	
	@OnClick(R.id.btnSignIn)
	private void signInOnClick(View v){
	        // The button stays enabled during the request; mHandler disables it once a reply
	        // reports IS_SIGN non-zero.
	        userSignIn();
	}
	
	/*加载签到信息*/	
	private void loadSignInInfo(){
            // There is no loading flag here; each call shows the progress dialog, and mHandler
            // dismisses it on any outcome.
            BaseTools.showProgressDialog(SignInActivity.this, "获取签到数据...");
            // 获取签到信息的URL,手机端
            String strUrl = "https://home.vesselportal.example/checkin/getcheckinfo";
            RequestBody formBody = new FormEncodingBuilder()
                            .add("from", "app")
                            .build();
            Request request = new Request.Builder()
                    .url(strUrl)
                    .post(formBody)
                    .addHeader("Connection", "close") 
                    .addHeader("Cookie", ApiClient.getCookie())
                    .build();
            try {
                    // Outcomes use the info codes 1 to 3, so mHandler can tell an info load from a
                    // sign-in.
                    OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
                            @Override
                            public void onFailure(Request failedRequest, IOException exception) {
                                    Message msg = new Message();
                                    msg.what = MSGWHAT_GET_SIGN_IN_INFO_ERR;
                                    msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                                    mHandler.sendMessage(msg);
                                    LogUtils.e("请检查网络连接！\n" + exception.getMessage());
                            }
                            @Override
                            public void onResponse(Response response) throws IOException {
                                    // Only HTTP 200 is parsed; other statuses report the reason
                                    // phrase as FAIL.
                                    if (response.code() == 200){
                                            String strResult = response.body().string();
                                            Message msg = new Message();
                                            try {
                                                    JSONObject allresult = new JSONObject(strResult);
                                                    String code = allresult.getString("code");
                                                    // A missing msg key throws JSONException and lands
                                                    // in the ERR branch even when code is 0.
                                                    String message = allresult.getString("msg");
                                                    if(code != null && code.equals("0")){
                                                        String strData = allresult.getString("data");								
                                                        Gson gson = new Gson();
                                                        // data is parsed as one SignInResultEntity object,
                                                        // not a list.
                                                        SignInResultEntity signInResult = gson.fromJson(strData, new TypeToken<SignInResultEntity>(){}.getType());
                                                        msg.what = MSGWHAT_GET_SIGN_IN_INFO_SUCC;
                                                        msg.obj = signInResult;                                                 
                                                    }
                                                    else{
                                                        msg.what = MSGWHAT_GET_SIGN_IN_INFO_FAIL;
                                                        msg.obj = message;
                                                    }
                                                    mHandler.sendMessage(msg);
                                            } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    msg.what = MSGWHAT_GET_SIGN_IN_INFO_ERR;
                                                    msg.obj = e.getMessage();
                                                    mHandler.sendMessage(msg);
                                            }															
                                    }else{
                                            Message msg = new Message();
                                            msg.what = MSGWHAT_GET_SIGN_IN_INFO_FAIL;
                                            msg.obj = response.message();
                                            // The body is unread on this path, so it is closed
                                            // here.
                                            response.body().close();
                                            mHandler.sendMessage(msg);
                                    }
                            }
                    });								
            } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = MSGWHAT_GET_SIGN_IN_INFO_ERR;
                    msg.obj = e.getMessage();
                    mHandler.sendMessage(msg);
            }
	}
	
	/*用户签到*/
	private void userSignIn(){
		BaseTools.showProgressDialog(SignInActivity.this, "签到中...");	
		// 签到的URL,手机端
		String strUrl = "https://home.vesselportal.example/checkin/checkin";
		RequestBody formBody = new FormEncodingBuilder()
				.add("from", "app")
				.build();
		Request request = new Request.Builder()
				.url(strUrl)
				.post(formBody)
				.addHeader("Connection", "close") 
				.addHeader("Cookie", ApiClient.getCookie())
				.build();
		try {
			// Reply handling mirrors loadSignInInfo but reports with the sign-in codes 4 to 6.
			OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(Request failedRequest, IOException exception) {
					Message msg = new Message();
					msg.what = MSGWHAT_SIGN_IN_ERR;
					msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n" + exception.getMessage());
				}
				@Override
				public void onResponse(Response response) throws IOException {
					if (response.code() == 200){
						String strResult = response.body().string();
						Message msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							if(code != null && code.equals("0")){
								String strData = allresult.getString("data");								
								Gson gson = new Gson();
								// A successful check-in returns a fresh record, which mHandler
								// treats exactly like fetched info.
								SignInResultEntity signInResult = gson.fromJson(strData, new TypeToken<SignInResultEntity>(){}.getType());
								msg.what = MSGWHAT_SIGN_IN_SUCC;
								msg.obj = signInResult;							
							}
							else{
								msg.what = MSGWHAT_SIGN_IN_FAIL;
								msg.obj = message;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_SIGN_IN_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}															
					}else{
						Message msg = new Message();
						msg.what = MSGWHAT_SIGN_IN_FAIL;
						msg.obj = response.message();
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});								
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_SIGN_IN_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Runs on the main thread, so it is the only path from the sign-in and info callbacks to the
	 * views.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			// Dismissed first because every outcome ends a request that showed the dialog.
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_GET_SIGN_IN_INFO_SUCC:				
			case MSGWHAT_SIGN_IN_SUCC:
				// Both success codes replace mSignInInfo; a null result leaves the views as they
				// were.
				mSignInInfo = (SignInResultEntity)msg.obj;
				if(mSignInInfo != null){
					mTvContinueDay.setText("" + mSignInInfo.getNUM());
					// IS_SIGN 0 means not yet checked in and keeps the button active; any other
					// value locks it as done.
					if(mSignInInfo.getIS_SIGN() != 0){//0,未签到;非0,已签到
						mBtnSignIn.setEnabled(false);
						mBtnSignIn.setBackgroundResource(R.drawable.wr_btn_had_sign_in);
						mBtnSignIn.setText("已签到");
					}else{
						mBtnSignIn.setEnabled(true);
						mBtnSignIn.setBackgroundResource(R.drawable.wr_btn_sign_in);
						mBtnSignIn.setText("立即签到");
					}
					setLotteryBtnStatus();
				}
				// Only the initial info load fetches the rule text; a later sign-in does not
				// refetch it.
				if(msg.what == MSGWHAT_GET_SIGN_IN_INFO_SUCC)
		            loadRuleInfo();
				break;
			case MSGWHAT_GET_SIGN_IN_INFO_FAIL:
			case MSGWHAT_GET_SIGN_IN_INFO_ERR:
			case MSGWHAT_SIGN_IN_FAIL:
			case MSGWHAT_SIGN_IN_ERR:
				// All four failure codes show msg.obj in the same dialog.
				BaseTools.showTipsDialog(SignInActivity.this, "签到", msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
	
	/*设置刮奖按钮状态*/
	private void setLotteryBtnStatus(){
		// Requires mSignInInfo to be set. Example: LEFT_LOTTERY_NUM 2 enables the button; 0 or
		// less disables it and swaps the background.
		if(mSignInInfo.getLEFT_LOTTERY_NUM() > 0){
			mBtnScratch.setEnabled(true);
			mBtnScratch.setBackgroundResource(R.drawable.wr_btn_scratch);
		}else{
			mBtnScratch.setEnabled(false);
			mBtnScratch.setBackgroundResource(R.drawable.wr_btn_scratch_disable);
		}
	}
	
    /*加载规则描述*/ 
    private void loadRuleInfo(){
        // The current millisecond count is appended as t so each request URL differs.
        String strUrl = "https://home.vesselportal.example/data/lotteryrule.txt" + "?t=" + System.currentTimeMillis();
        new FormEncodingBuilder()
                    .add("from", "app")
                    .build();
        // No post body is attached, so this is a plain GET for the text file.
        Request request = new Request.Builder()
                    .url(strUrl)
                    .addHeader("Connection", "close") 
                    .addHeader("Cookie", ApiClient.getCookie())
                    .build();
        try {
            // Failures are ignored and leave mRuleInfo unchanged, so the dialog keeps showing its
            // previous text.
            OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
                        @Override
                        public void onFailure(Request failedRequest, IOException exception) {
                        }
                        @Override
                        public void onResponse(Response response) throws IOException {
                            if (response.code() == 200){
                                // The text is decoded as GBK and written straight from the
                                // callback, without going through mHandler.
                                mRuleInfo = response.body().source().readString(Charset.forName("gbk"));
                            }else{
                                // A non-200 status stores a fixed fallback text and closes the
                                // unread body.
                                mRuleInfo = "无相应规则";
                                response.body().close();
                            }
                        }
            });								
        } catch (Exception e) {
        }
    }
}
