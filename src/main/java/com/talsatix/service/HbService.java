/*
 * Keeps a server login session alive by posting a heartbeat form every six seconds. The runnable
 * reschedules itself on the service's Handler, and the handler was created on the thread that
 * built the service. onCreate starts the loop and onDestroy stops it. Each tick sends a request
 * only while the app reports a login. LocalBinder hands the running instance to clients in the
 * same process.
 */
package com.talsatix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.MidaVel.ApiClient;
import com.talsatix.app.AppContext;
import com.talsatix.httputil.OkHttpUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HbService extends Service{

	private final IBinder mBinder = new LocalBinder();
    private Thread mWorkThread = null;
    //用于定时发送心跳
    private Handler mHandler = new Handler();
    //已登录时发送心跳，并安排下一次执行
    private Runnable backgroundWork = new Runnable() {
        @Override
        public void run() {
        	// Login is checked on every tick, so the loop keeps going while logged out and starts
        	// sending again once a login exists.
        	if(AppContext.getApp().isLogin()){
        		sendHb2Server();
        	}
            //每隔6秒执行一次
        	mHandler.postDelayed(backgroundWork, 6*1000);  
        }  
    };  
    
    public class LocalBinder extends Binder {
    	HbService getService() {
            return HbService.this;
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first heartbeat goes out six seconds after creation, not at once.
        mHandler.postDelayed(backgroundWork, 6*1000);  
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
    @Override
    public void onDestroy() {
    	// Without this, the self-posting runnable would keep the loop alive after the service is
    	// destroyed.
    	mHandler.removeCallbacks(backgroundWork);
        super.onDestroy();
    }
    
    private void sendHb2Server(){

		String strUrl = "https://home.freightapp.example/user/checklogin";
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
			OkHttpUtil.enqueue(false, request, new Callback() {
				
				@Override
				public void onResponse(Response response) throws IOException {
					// The heartbeat result is ignored; closing the body only releases the
					// connection.
					response.body().close();
				}
				
				@Override
				public void onFailure(Request request, IOException e) {
					e.printStackTrace();
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
