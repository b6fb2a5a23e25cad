/*
 * Shows bid details in a WebView that loads a local HTML page from the app's assets, with the
 * activity itself registered to the page's JavaScript under the name "androidjs". The page can
 * call closeActivity to show a toast and close the screen, and the back button closes it directly.
 * About four seconds after setup, the activity builds a fixed JSON object of bid fields and passes
 * it to the page function updateJsonData. One Handler created with the activity carries both the
 * JavaScript callback and the delayed call into the page.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class BidInfoDetailsWebActivity extends Activity {
	
	@ViewInject(R.id.back) private TextView mTvBack;
	@ViewInject(R.id.title) private TextView mTvTitle;
	@ViewInject(R.id.wvBidInfoDetails) private WebView mWvBidInfoDetails;

	// Created on the main thread along with the activity, so runnables posted here run on the UI
	// thread; JavaScript interface calls arrive on a WebView background thread.
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bidinfo_detailsweb);
		
		ViewUtils.inject(this);
		
		initData();
	}
	
	private void initData()
	{
		mTvTitle.setText("竞价详情");

		// Registered before loadUrl so the object is already present when the page's scripts
		// start.
		mWvBidInfoDetails.addJavascriptInterface(this, "androidjs");
		mWvBidInfoDetails.getSettings().setJavaScriptEnabled(true);
	    mWvBidInfoDetails.loadUrl("file:///android_asset/www/BidInfoDetails/index.html");

	    
	    test();
	}

	@JavascriptInterface  
	public void closeActivity(final String message) {
		// Moves the toast and finish() onto the main thread, since this method is entered from the
		// JavaScript thread.
		mHandler.post(new Runnable() {  
			@Override
			public void run() {
				UIUtil.showToast(BidInfoDetailsWebActivity.this, message);	
				finish();  
			}  
	    });
	}
	
	@OnClick(R.id.back)
	private void backOnClick(View v) 
	{
		finish();
	}
	
	private void test()
	{
		// The 4000 ms delay gives the page time to load and define updateJsonData before it is
		// called.
		mHandler.postDelayed(new Runnable() {  
	    	@Override
			public void run() {   
		    	JSONObject objJson = new JSONObject();
		    	
		    	try {
					objJson.put("one", "yu");  
					objJson.put("bid_status", "竞标成功，线下签合同中");  
					objJson.put("bid_no", "B1234567890");  
					objJson.put("bid_username", "小赵");  
					objJson.put("bid_polport", "上海");  
					objJson.put("bid_podport", "重庆");  
					objJson.put("bid_poldock", "外高桥");  
					objJson.put("bid_poddock", "内港");  
					objJson.put("bid_goodsname", "PTA");  
					objJson.put("bid_goodsvol", "9000");  
					objJson.put("bid_unit", "包");  
					objJson.put("bid_goodspic", "ttt");  
					objJson.put("bid_draught", "5");  
					objJson.put("bid_graincapacity", "1230");  
					objJson.put("bid_tos", "2014-05-26");  
					objJson.put("bid_requirements", "--");  
					objJson.put("bid_dos", "12");
					objJson.put("bid_los", "36");
					objJson.put("bid_dc", "50");
					objJson.put("bid_pcc", "30");
					objJson.put("bid_otherc", "－－");
					objJson.put("bid_paytype", "平台支付");
					objJson.put("bid_settlement", "首付三成");
					objJson.put("bid_highlevel", "89");
					objJson.put("bid_endtime", "2014-12-15");
					objJson.put("bid_memo", "无");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}  
	    				
				// toString() yields a JSON object literal, so it goes straight in as the function
				// argument, e.g. javascript:updateJsonData({"one":"yu",...}).
				mWvBidInfoDetails.loadUrl("javascript:updateJsonData(" + objJson.toString() + ")");
			  }  
		  }  
		  , 4000);		 
	}
}
