/*
 * Shows a list of shipboard video entries fetched from the server and opens a live view for the
 * tapped entry. onCreate clears the list, sets up the list view and adapter, then starts the first
 * load. loadShipVideoListData posts a form request whose callbacks wrap every outcome in a Message
 * for mHandler. mHandler appends parsed entities to mShipVideoLst and redraws the adapter, or
 * shows a tips dialog. The shared flag mIsLoading lets only one load run at a time, and pull-down
 * refresh clears the list and loads again.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.adapter.ShipVideoAdapter;
import com.talsatix.bean.ShipVideoEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.live.LiveActivity;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 船载视频界面
 */
public class ShipVideoActivity extends Activity implements XListView.IXListViewListener {
	/**页面标题字串*/
	public static final String STR_TITLE = "船载视频";
	
	/**船载视频列表XListView*/
	@ViewInject(R.id.xlvShipLst)
	private XListView mXlvShipLst;
	/**船载视频列表Adapter*/
	private ShipVideoAdapter mShipVideoAdapter;
	
	/**页面title*/
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	
	/**
	 * Passed to mShipVideoAdapter in initView; each change to it in this class is followed by
	 * notifyDataSetChanged so the list view redraws.
	 */
	private ArrayList<ShipVideoEntity> mShipVideoLst = new ArrayList<ShipVideoEntity>();
	/**正在加载(数据)*/
	private boolean mIsLoading = false;
	/**船载视频加载提示*/
	@ViewInject(R.id.ivDetailLoading)
	private ImageView mIvDetailLoading;
	
	/**获取船载视频列表成功*/
	private static final int MSGWHAT_GET_SHIPVIDEO_LST_SUCCESS = 1;
	/**获取船载视频列表失败*/
	private static final int MSGWHAT_GET_SHIPVIDEO_LST_FAIL = 2;
	/**获取船载视频列表异常*/
	private static final int MSGWHAT_GET_SHIPVIDEO_LST_ERR = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipvideo);
		// ViewUtils.inject fills the @ViewInject fields, which initView and loadShipVideoListData
		// dereference, so both must run after it.
		ViewUtils.inject(this);
		initData();
		initView();

		// The first load runs with an empty list, so the loading image is shown until a non-empty
		// result arrives.
		loadShipVideoListData();
	}

	/*初始化数据变量*/
	private void initData() {
		// On the call from onCreate the adapter is still null, so only the list is cleared;
		// initView creates the adapter afterwards.
		mShipVideoLst.clear();
		if(mShipVideoAdapter != null)
			mShipVideoAdapter.notifyDataSetChanged();		
	}

	/*初始化控件*/
	private void initView() {				
		mTvTitle.setText(STR_TITLE);

		// Only pull-down refresh is enabled; with pull-up loading off, onLoadMore is not expected
		// to fire.
		mXlvShipLst.setPullRefreshEnable(true);
		mXlvShipLst.setXListViewListener(this);
		mXlvShipLst.setPullLoadEnable(false);// 设置不能上拉加载
		mXlvShipLst.setRefreshTime(StringUtils.getRefreshTime());

		mShipVideoAdapter = new ShipVideoAdapter(ShipVideoActivity.this, mShipVideoLst);
		mXlvShipLst.setAdapter(mShipVideoAdapter);
		mXlvShipLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the raw position, is used as the list index; the range check
				// skips any id outside mShipVideoLst, such as a negative one.
				int itemNo = (int)id;					
				if(itemNo >= 0 && itemNo < mShipVideoLst.size()){
					ShipVideoEntity shipVideo = mShipVideoLst.get(itemNo);
					/*播放视频*/
					boolean haveVideoDev = false;
					// The stream address is assembled from video_src (used twice), dev_channel and
					// dev_id; it is built even when those are empty, and haveVideoDev tells
					// LiveActivity whether a device is present.
					String magUrl = "rtsp://" + shipVideo.getVideo_src() + ":7554/hikvision://" + 
							shipVideo.getVideo_src() + ":7660:" + shipVideo.getDev_channel() + ":0?deviceid=" + 
							shipVideo.getDev_id() + "&transmode=1&netline=1";
					Intent intent = new Intent(ShipVideoActivity.this, LiveActivity.class);
					// haveVideoDev becomes true only when both dev_id and video_src are non-empty
					// according to StringUtils.isEmpty.
					if(!StringUtils.isEmpty(shipVideo.getDev_id()) && !StringUtils.isEmpty(shipVideo.getVideo_src()))
						haveVideoDev = true;
					intent.putExtra("magUrl", magUrl);
					intent.putExtra("mHaveVideoDev", haveVideoDev);//是否有视频
					// The viewing-permission extra is always true from this screen.
					intent.putExtra("mCanViewVideo", true);//是否有观看视频权限
					intent.putExtra("shipmmsi", shipVideo.getMmsi());//船MMSI					
					intent.putExtra("shipname", shipVideo.getShip_name());//船名
					startActivity(intent);
				}
			}					
		});
	}

	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
		
	private void loadShipVideoListData(){
		// A call made while a request is in flight does nothing; mIsLoading is set before
		// enqueueing and cleared only in mHandler.handleMessage.
		if(!mIsLoading){
                       
			// The loading image appears only when nothing is listed yet, as on the first load or
			// after a refresh has cleared the list.
			if(mShipVideoLst.size() == 0)
				mIvDetailLoading.setVisibility(View.VISIBLE);
			BaseTools.showProgressDialog(ShipVideoActivity.this, "获取船舶数据中...");
			mIsLoading = true;
	
			// 获取船舶列表的URL,手机端
                        String strUrl = "https://www.vesselportal.example/index/shiplist";
                        RequestBody formBody = new FormEncodingBuilder()
                                        .add("from", "app")
                                        .add("num", "100")
                                        .build();
                        // Each list request carries Connection: close and the cookie from
                        // ApiClient.getCookie().
                        Request request = new Request.Builder()
                                .url(strUrl)
                                .post(formBody)
                                .addHeader("Connection", "close") 
                                .addHeader("Cookie", ApiClient.getCookie())
                                .build();
			try {
				// Callbacks never touch views; each outcome becomes a Message for mHandler, which
				// runs on the main thread that created the activity.
				OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
                                @Override
                                public void onFailure(Request failedRequest, IOException exception) {
                                        Message msg = new Message();
                                        msg.what = MSGWHAT_GET_SHIPVIDEO_LST_ERR;
                                        // The exception text passes through
                                        // DataTools.getHttpErrorMsg before it is shown in the tips
                                        // dialog.
                                        msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                                        mHandler.sendMessage(msg);
                                        LogUtils.e("请检查网络连接！\n" + exception.getMessage());
                                }
                                @Override
                                public void onResponse(Response response) throws IOException {
                                        // Only HTTP 200 is parsed; any other status becomes a FAIL
                                        // message with the reason phrase, and the unread body is
                                        // closed.
                                        if (response.code() == 200){
                                                String strResult = response.body().string();
                                                Message msg = new Message();
                                                try {
                                                        JSONObject allresult = new JSONObject(strResult);
                                                        String code = allresult.getString("code");
                                                        // getString throws JSONException on a missing key,
                                                        // so a reply without msg goes to the ERR branch even
                                                        // when code is 0.
                                                        String message = allresult.getString("msg");
                                                        // Only the string 0 in code yields a parsed list;
                                                        // any other value sends the server's msg back as
                                                        // failure text.
                                                        if(code != null && code.equals("0")){
                                                                String strData = allresult.getString("data");                                                              
                                                                Gson gson = new Gson();
                                                                // The TypeToken keeps the generic element type so
                                                                // Gson builds ShipVideoEntity items rather than
                                                                // plain maps.
                                                                List<ShipVideoEntity> lstShipVideo = gson.fromJson(strData, new TypeToken<List<ShipVideoEntity>>(){}.getType());
                                                                msg.what = MSGWHAT_GET_SHIPVIDEO_LST_SUCCESS;
                                                                msg.obj = lstShipVideo;
                                                        }
                                                        else{
                                                                msg.what = MSGWHAT_GET_SHIPVIDEO_LST_FAIL;
                                                                msg.obj = message;
                                                        }
                                                        mHandler.sendMessage(msg);
                                                } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        msg.what = MSGWHAT_GET_SHIPVIDEO_LST_ERR;
                                                        msg.obj = e.getMessage();
                                                        mHandler.sendMessage(msg);
                                                }
                                        }else{
                                                Message msg = new Message();
                                                msg.what = MSGWHAT_GET_SHIPVIDEO_LST_FAIL;
                                                msg.obj = response.message();
                                                response.body().close();
                                                mHandler.sendMessage(msg);
                                        }
                                }
                        });
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_GET_SHIPVIDEO_LST_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {			
			// Every message, success or not, ends the load: the flag is cleared and the progress
			// dialog dismissed before dispatch.
			mIsLoading = false;
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_GET_SHIPVIDEO_LST_SUCCESS:
				List<ShipVideoEntity> lstShipVideo = (List<ShipVideoEntity>)msg.obj;
				// Results are appended rather than replacing the list, so callers clear
				// mShipVideoLst first. Example: an empty list plus 3 entities gives 3 rows and
				// hides the loading image; an empty reply keeps it visible.
				mShipVideoLst.addAll(lstShipVideo);
			    if(mShipVideoLst.size() > 0)
					mIvDetailLoading.setVisibility(View.GONE);
				else
					mIvDetailLoading.setVisibility(View.VISIBLE);
				mShipVideoAdapter.notifyDataSetChanged();
				break;
			case MSGWHAT_GET_SHIPVIDEO_LST_FAIL:
				// FAIL and ERR both show msg.obj, which is the server msg, the HTTP reason phrase
				// or the exception text.
				BaseTools.showTipsDialog(ShipVideoActivity.this, "获取船载视频数据", msg.obj.toString());
				break;
			case MSGWHAT_GET_SHIPVIDEO_LST_ERR:
				BaseTools.showTipsDialog(ShipVideoActivity.this, "获取船载视频数据", msg.obj.toString());
				break;	
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Posting with zero delay defers the reload to a later turn of the main queue instead of
		// running it inside the list view's refresh callback.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mShipVideoLst.clear();
				if(mShipVideoAdapter != null)
					mShipVideoAdapter.notifyDataSetChanged();
				loadShipVideoListData();
				// onLoad runs right after the request is enqueued, not when it completes, so the
				// pull-down header closes while the progress dialog still covers the load.
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
	}
	
	/**
	 * 停止刷新加载
	 * */
	private void onLoad() {
		// Stops both indicators and stamps the header with the time from
		// StringUtils.getRefreshTime.
		mXlvShipLst.stopRefresh();
		mXlvShipLst.stopLoadMore();
		mXlvShipLst.setRefreshTime(StringUtils.getRefreshTime());
	}
}
