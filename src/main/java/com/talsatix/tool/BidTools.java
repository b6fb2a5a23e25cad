/*
 * Sends cancel and delete requests for a bid to the server and reports the result to the caller's
 * Handler with three message codes that the caller chooses. The shipper and carrier variants
 * differ only in the endpoint they use. A carrier cancel that is not immediate opens
 * CancelBidActivity and sends no request. The two private senders post the bid number with the
 * session cookie asynchronously and share the same result mapping. getDelMenuId maps a bid status
 * to the id of its delete menu.
 */
package com.talsatix.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.MidaVel.ApiClient;
import com.lidroid.xutils.util.LogUtils;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.ui.CancelBidActivity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BidTools {
	//运单取消意见
	public static final int CANCELTYPE_NONE = 0; //无异议
	public static final int CANCELTYPE_IMMEDIATE = 1;//同意立即取消
	public static final int CANCELTYPE_CUSTOMER = 2;//请货主取消
	
	//货主取消运单
	public static void shipperCancelBid(Context context, String bitNo, int cancelType, Handler handler, 
			final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
		// Goes to the server whatever the cancelType.
		cancelBid2Server(handler, "https://bid.freightapp.example/tender/cancel", bitNo, msgWhatSuccess, msgWhatFail, msgWhatErr);
	}
	//承运商在运单列表中取消运单
	public static void carrierCancelBid(Context context, String bitNo, int cancelType, Handler handler, 
			final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
		// Only an immediate cancel is sent directly. Any other type, including CANCELTYPE_NONE,
		// opens CancelBidActivity with the bid number under "bidno" instead.
		if(cancelType==CANCELTYPE_IMMEDIATE){
			cancelBid2Server(handler, "https://bid.freightapp.example/index/cancelbid", bitNo, msgWhatSuccess, msgWhatFail, msgWhatErr);
		}else{
			Intent intent = new Intent(context, CancelBidActivity.class);
			intent.putExtra("bidno", bitNo);
			context.startActivity(intent);
		}
		
	}
	//货主删除运单
	public static void shipperDelBid(Context context, String bitNo, Handler handler, 
			final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
		delBid2Server(handler, "https://bid.freightapp.example/tender/del", bitNo, msgWhatSuccess, msgWhatFail, msgWhatErr);
	}
	//承运商删除运单
	public static void carrierDelBid(Context context, String bitNo, Handler handler, 
			final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
		delBid2Server(handler, "https://bid.freightapp.example/index/delbid", bitNo, msgWhatSuccess, msgWhatFail, msgWhatErr);
	}
	
	/**
	 * Maps outcomes to messages whose obj is a string. HTTP 200 with JSON code "0" gives
	 * msgWhatSuccess with the server's msg. HTTP 200 with any other code gives msgWhatFail with
	 * that msg. An unparsable body or a missing key gives msgWhatErr with the exception text. A
	 * non-200 status gives msgWhatFail with the HTTP reason phrase. A network failure, or an
	 * exception thrown while enqueueing, gives msgWhatErr. Example: {"code":"0","msg":"ok"} gives
	 * msgWhatSuccess with obj "ok".
	 */
	private static void cancelBid2Server (final Handler handler,String strUrl,String bitNo, 
			final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){
		
		RequestBody formBody = new FormEncodingBuilder()
								.add("from", "app")
								.add("bid_no", bitNo)
								.build();

		Request request = new Request.Builder()
					.url(strUrl)
					.post(formBody)
					.addHeader("Connection", "close")
					.addHeader("Cookie", ApiClient.getCookie())
					.build();
		try {
			OkHttpUtil.enqueue(false, request, new Callback() {
				
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					if (response.code() == 200) {					
						// string() reads the body fully and closes it, so only the non-200 branch
						// needs an explicit close.
						String strResult=response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							// getString throws if a key is absent, which leads to msgWhatErr. A
							// numeric code 0 is coerced to "0" and still counts as success.
							String scode = allresult.getString("code");
							String smsg = allresult.getString("msg");
							if(scode!=null && scode.equals("0")){
								msg.what = msgWhatSuccess;
								msg.obj = smsg;
							}else{
								msg.what = msgWhatFail;
								msg.obj = smsg;
							}
							// Runs on the HTTP callback thread; the message is handled on the
							// thread of the Handler's Looper.
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = msgWhatErr;
							msg.obj = e.getMessage();
							handler.sendMessage(msg);
						}				
					 }else{
						 msg = new Message();
						 msg.what = msgWhatFail;
						 msg.obj = response.message();
						 handler.sendMessage(msg);
						 response.body().close();
					 }
				}
				
				@Override
				public void onFailure(Request request, IOException e) {
					Message msg = new Message();
					msg.what = msgWhatErr;
					// The user-facing text comes from DataTools, built from the exception message.
					msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
					handler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n"+e.getMessage());
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = msgWhatErr;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Uses the same form, headers and result-to-message mapping as cancelBid2Server, applied to
	 * the delete endpoints.
	 */
	private static void delBid2Server (final Handler handler,String strUrl,String bitNo, 
			final int msgWhatSuccess,final int msgWhatFail,final int msgWhatErr){

		RequestBody formBody = new FormEncodingBuilder()
			.add("from", "app")
			.add("bid_no", bitNo)
			.build();

		Request request = new Request.Builder()
			.url(strUrl)
			.post(formBody)
			.addHeader("Connection", "close")
			.addHeader("Cookie", ApiClient.getCookie())
			.build();
		try {
			OkHttpUtil.enqueue(false, request, new Callback() {
				
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					if (response.code() == 200) {					
						String strResult=response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String scode = allresult.getString("code");
							String smsg = allresult.getString("msg");
							if(scode!=null && scode.equals("0")){
								msg.what = msgWhatSuccess;
								msg.obj = smsg;
							}else{
								msg.what = msgWhatFail;
								msg.obj = smsg;
							}
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = msgWhatErr;
							msg.obj = e.getMessage();
							handler.sendMessage(msg);
						}				
					 }else{
						 msg = new Message();
						 msg.what = msgWhatFail;
						 msg.obj = response.message();
						 handler.sendMessage(msg);
						 response.body().close();
					 }
				}
				
				@Override
				public void onFailure(Request request, IOException e) {
					Message msg = new Message();
					msg.what = msgWhatErr;
					msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
					handler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n"+e.getMessage());
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = msgWhatErr;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		}
	}
	
	
	//这些运单状态下可以删除运单，其余状态不显示删除菜单
	public static int getDelMenuId(int bidStatus){
		int menuId = 0;
		switch(bidStatus){
		case 100:
		case 102:
		case 103:
		case 104:
			menuId = 32;
			break;
		default:
			break;
		}
		return menuId;
	}
}
