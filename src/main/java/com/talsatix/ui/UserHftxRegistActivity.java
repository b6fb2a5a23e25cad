/*
 * Screen for opening a payment account from a real name, a certificate type and an ID number. On
 * creation it asks DataTools for the current account status. A single Handler receives both that
 * status and the result of the registration POST, and it updates the views. Submit checks that the
 * fields are filled, blocks repeat taps with mIsLoading, and posts a form with the ApiClient
 * cookie through OkHttpUtil. The HTTP callback never touches views; it only sends Messages. The
 * chosen certificate is kept as an index into two parallel constant arrays, one of titles and one
 * of IDs.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.HftxRegStatusEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.Constants;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.talsatix.widget.ClearEditText;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汇付天下账户注册
 */
public class UserHftxRegistActivity extends Activity {

	//消息
	private static final int MSGWHAT_HFTX_REGIST_SUCCESS = 1; 
	/**
	 * FAIL carries a server message or HTTP status text. ERR carries a network, JSON or enqueue
	 * exception message. Both end in the same tips dialog.
	 */
	private static final int MSGWHAT_HFTX_REGIST_FAIL = 2; 
	private static final int MSGWHAT_HFTX_REGIST_ERR = 3; 	
	
	
	@ViewInject(R.id.title)
	private TextView mTitle;
	@ViewInject(R.id.etRealName)
	private ClearEditText mEtRealName;
	@ViewInject(R.id.tvIDType)
	private TextView mTvIDType;
	@ViewInject(R.id.etIDNumber)	
	private ClearEditText mEtIDNumber;
	@ViewInject(R.id.btnSubmit)	
	private Button mBtnSubmit;

	
	
	/**
	 * Set when a request starts. Any message reaching mHandler clears it, including the status
	 * messages.
	 */
	private boolean mIsLoading = false;
	
	private static final String STR_TITLE = "汇付天下帐号开通";

	/**
	 * Index 0 of HFTX_IDTYPE_TITLE and HFTX_IDTYPE_ID is the starting certificate type.
	 */
	private static final int DEFAULT_SEL_ITEM_NO = 0;
	/**
	 * The mTmp fields hold the dialog's pending choice until OK is pressed. The mSel fields hold
	 * the committed choice, and mSelCertIdStr is what gets sent as IdType.
	 */
	private int mTmpSelCertTypeNo = DEFAULT_SEL_ITEM_NO;
	private int mSelCertTypeNo = DEFAULT_SEL_ITEM_NO;
	private String mTmpSelCertTypeStr = "";
	private String mSelCertTypeStr = "";
	private String mSelCertIdStr = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_userhftxregist);
	
		// Injection must run before initView, or the annotated view fields are still null.
		ViewUtils.inject(this);
		// initData must run first, because initView displays mSelCertTypeStr.
		initData();
		initView();
				
		// 查询账户开通状态，结果消息：300300 成功，300301 / 300302 出错
		DataTools.loadHftxRegistStatus(true, this, mHandler,
				300300,
				300301,
				300302);
	}
		
	
	private void initData(){
		mSelCertTypeStr = Constants.HFTX_IDTYPE_TITLE[mSelCertTypeNo];
		mSelCertIdStr = Constants.HFTX_IDTYPE_ID[mSelCertTypeNo];
	}
	
	private void initView(){
		// Shows not-opened until the status message arrives and replaces the title.
		mTitle.setText(STR_TITLE + "(" + "未开通" +")");
		mTvIDType.setText(mSelCertTypeStr);
	}
	
	
	
	
	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
	
	@OnClick(R.id.tvIDType)
	private void tvIDTypeOnClick(View v) {
		// A tap on the type text behaves the same as a tap on its row.
		llIDTypeOnClick(v);
	}
	
	@OnClick(R.id.llIDType)
	private void llIDTypeOnClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.wr_icon_head_small);
		builder.setTitle("请证件类型");		

		// Resets the pending choice to the committed one, so a choice from an earlier cancelled
		// dialog does not carry over.
		mTmpSelCertTypeStr = Constants.HFTX_IDTYPE_TITLE[mSelCertTypeNo];
		mTmpSelCertTypeNo = mSelCertTypeNo;
		builder.setSingleChoiceItems(Constants.HFTX_IDTYPE_TITLE,
				mSelCertTypeNo, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Guards the array read in case which falls outside the title list.
						if (which < Constants.HFTX_IDTYPE_TITLE.length) {
							mTmpSelCertTypeStr = Constants.HFTX_IDTYPE_TITLE[which];
							mTmpSelCertTypeNo = which;
						}
					}
				});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Commits the pending index. For example, picking item 2 and pressing OK sets
				// index 2 and takes both the title and the ID from position 2.
				mSelCertTypeNo = mTmpSelCertTypeNo;
				mSelCertTypeStr = Constants.HFTX_IDTYPE_TITLE[mSelCertTypeNo];
				mSelCertIdStr = Constants.HFTX_IDTYPE_ID[mSelCertTypeNo];
				mTvIDType.setText(mSelCertTypeStr);
			}
		});

		// Cancel leaves the committed fields as they were; the pending values are reset the next
		// time the dialog opens.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.show();
	}
	
	
	@OnClick(R.id.btnSubmit)
	private void btnSubmitOnClick(View v){
		// The name is checked before the ID number, so only the first empty field gets a toast and
		// a shake.
		if (StringUtils.isEmpty(mEtRealName.getText().toString())) {
			UIUtil.showToast(this, "请输入真实姓名");
			mEtRealName.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
		} 
		else if (StringUtils.isEmpty(mEtIDNumber.getText().toString())) {
			UIUtil.showToast(this, "请输入身份证号码");
			mEtIDNumber.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake_x));
		} 
		else if (!mIsLoading) {
			// The flag is set before the request, so taps are ignored until a handler message
			// clears it.
			mIsLoading = true;	
			BaseTools.showProgressDialog(this, "汇付天下账户开通中...");
			
			 FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
			 formEncodingBuilder.add("from", "app");
			 formEncodingBuilder.add("IdType", mSelCertIdStr);
			 formEncodingBuilder.add("IdNo", mEtIDNumber.getText().toString());			 
			 formEncodingBuilder.add("UsrName", mEtRealName.getText().toString());
		     String url = "https://home.freight-portal.example/pnr/regist";
			 RequestBody formBody = formEncodingBuilder.build();
			  
			 // The Cookie header passes the ApiClient session to the server along with the form.
			 Request request = new Request.Builder().url(url).post(formBody).addHeader("Connection", "close").addHeader("Cookie", ApiClient.getCookie()).build();
			 try {
		            Callback responseCallback = new Callback() {
		                @Override
		                public void onFailure(Request request, IOException e) {
		                	Message msg = new Message();
		                	msg.what = MSGWHAT_HFTX_REGIST_ERR;
		                	msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
		                	mHandler.sendMessage(msg);
		                }

		                @Override
		                public void onResponse(Response response) throws IOException {
		                	// Only HTTP 200 is parsed. string() reads the body, and other codes
		                	// close it explicitly.
		                	if (response.code() == 200) {
		                		String strResult = response.body().string();
		                		Message msg = new Message();
		                		try {
		                			JSONObject allresult = new JSONObject(strResult);
		                			// A missing code or msg key throws JSONException and goes to
		                			// the ERR branch. Only code "0" counts as success.
		                			String code = allresult.getString("code");
		                			String message = allresult.getString("msg");
		                			if (code != null && code.equals("0")) {
		    							msg.what = MSGWHAT_HFTX_REGIST_SUCCESS;
		    							msg.obj = message;
		                			}
		                			else {//输出错误信息
		    							msg.what = MSGWHAT_HFTX_REGIST_FAIL;
		    							msg.obj = message;
		                			}
		                			// A Message is sent instead of updating views, because this
		                			// callback is not where the Activity's views are changed.
		                			mHandler.sendMessage(msg);
		                		} catch (JSONException e) {
		    						e.printStackTrace();
		    						msg.what = MSGWHAT_HFTX_REGIST_ERR;
		    						msg.obj = e.getMessage();
		    						mHandler.sendMessage(msg);
		    					}
		                	}
		                	else {
		                    	Message msg = new Message();
		                    	msg.what = MSGWHAT_HFTX_REGIST_FAIL;
		                    	msg.obj = response.message();
		                    	response.body().close();
		                    	mHandler.sendMessage(msg);
		                	}
		                }
		            };
		         OkHttpUtil.enqueue(false, request, responseCallback);
		      }
		      catch(Exception e) {
		    	  e.printStackTrace();  
		    	  Message msg = new Message();
		    	  msg.what = MSGWHAT_HFTX_REGIST_ERR;
		    	  msg.obj = e.getMessage();
		    	  mHandler.sendMessage(msg);
		      }
		}
		
	}
	
	
	/**
	 * Handler:注册结果及账户状态
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message, so whatever result arrives, the spinner and the repeat-tap
			// block are released.
			mIsLoading = false;
			BaseTools.dissmissProgressDialog();
			
			switch (msg.what) {	
			
			case MSGWHAT_HFTX_REGIST_SUCCESS:{
				UIUtil.showToast(UserHftxRegistActivity.this, "账户开通成功");
				// Reports RESULT_OK to the Activity that launched this screen before closing it.
				setResult(Activity.RESULT_OK);	
				finish();	
				
			}
			break;
				
			case MSGWHAT_HFTX_REGIST_FAIL:
			case MSGWHAT_HFTX_REGIST_ERR:{
				// In both cases obj was set to a String message, so toString gives that text.
				BaseTools.showTipsDialog(UserHftxRegistActivity.this,"账户开通",msg.obj.toString());
			}
			break;
				
			case 300300:{
				// For the success code, the status loader puts an HftxRegStatusEntity in obj.
				HftxRegStatusEntity regsStatus = (HftxRegStatusEntity)msg.obj;
			
				// Any status other than "0" leaves the form editable with the submit button shown.
				if (!regsStatus.getStatus().equalsIgnoreCase("0")) {//未开通
					mTitle.setText(STR_TITLE + "(" + "未开通" +")");
					mBtnSubmit.setVisibility(View.VISIBLE);
				}
				else {//已开通
					mTitle.setText(STR_TITLE + "(" + "已开通" +")");
					mEtRealName.setText(regsStatus.getName());
					int idTypeNum = Constants.HFTX_IDTYPE_TITLE.length;
					// Maps the server's id_type to an index in the ID array; if no entry matches,
					// the current selection stays.
					for (int i=0; i<idTypeNum; i++) {	
						if (regsStatus.getId_type().equalsIgnoreCase(Constants.HFTX_IDTYPE_ID[i])) {
							mSelCertTypeNo = i;
							mTmpSelCertTypeNo = mSelCertTypeNo;
							mSelCertTypeStr = Constants.HFTX_IDTYPE_TITLE[mSelCertTypeNo];
							mSelCertIdStr = Constants.HFTX_IDTYPE_ID[mSelCertTypeNo];
							mTvIDType.setText(mSelCertTypeStr);
							break;
						}
					}
								
					mEtIDNumber.setText(regsStatus.getId_no());
					
					// Hiding submit stops a second registration for an account whose status is
					// "0".
					mBtnSubmit.setVisibility(View.GONE);
				}
			}
			break;
			
			case 300301:
			case 300302:
			{
				// Both status error codes show the loader's message in a tips dialog under a
				// status title.
				BaseTools.showTipsDialog(UserHftxRegistActivity.this,"获取账户状态" , msg.obj.toString());
			}
			break;
			
			}
		}
		
	};
	
}
