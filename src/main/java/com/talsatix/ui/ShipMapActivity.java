/*
 * Shows a ship's track on a map. The parameters (name, MMSI, time range, and the loading and
 * unloading port coordinates in millionths of a degree) come from the Intent on first launch or
 * from the saved state after recreation; onSaveInstanceState writes the same keys back. onCreate
 * then sets the title and the port markers and starts loadShipTrajectoryData. Its HTTP callback
 * parses the JSON reply into ShipTrackEntity items and posts a result code to mHandler. The
 * handler closes the progress dialog and either draws the track through drawTraceOnMap or shows a
 * toast with the reason.
 */
package com.talsatix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.bean.ShipTrackEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示轨迹地图的界面
 */
public class ShipMapActivity extends Activity{

	/**
	 * Result codes passed from the request callback to mHandler. SUCCESS carries the parsed list;
	 * the other two carry a text reason.
	 */
	private static final int MSGWHAT_GET_PATH_DATA_SUCCESS = 1;
	private static final int MSGWHAT_GET_PATH_DATA_FAIL = 2;
	private static final int MSGWHAT_GET_PATH_DATA_ERR = 3;
	
	private static final String STR_TITLE = "船舶: ";
	
	@ViewInject(R.id.title)
	private TextView mTitle;
	
	@ViewInject(R.id.bmapView)
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	private String mShipName = "";
	private String mShipMMSI = "";
	private int mStartTime = 0;
	private int mEndTime = 0;
	/**
	 * Port coordinates stored as integers in millionths of a degree; addLoadPortAndUnloadPort2Map
	 * divides them by 1000000.0.
	 */
	private int mLoadPortLng = 0;
	private int mLoadPortLat = 0;
	private int mUnloadPortLng = 0;
	private int mUnloadPortLat = 0;
	/**
	 * Set in onDestroy so that a success message reaching mHandler afterwards does not draw on a
	 * destroyed map.
	 */
	private boolean mDestroyed = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized before setContentView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_shipmap);
		ViewUtils.inject(this);
		// A non-null bundle means the activity is being recreated, so the saved fields take
		// precedence over the launching Intent. The trajectory is fetched again in both cases.
		if(savedInstanceState != null){
			restoreParam(savedInstanceState);
		}else{
			loadParam();
		}
		initData();
		initView();
		loadShipTrajectoryData();
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match restoreParam exactly; a key that differs falls back to null or 0
		// on restore.
		outState.putString("mShipName", mShipName);
		outState.putString("mShipMMSI", mShipMMSI);
		outState.putInt("mStartTime", mStartTime);
		outState.putInt("mEndTime", mEndTime);
		outState.putInt("mLoadPortLng", mLoadPortLng);
		outState.putInt("mLoadPortLat", mLoadPortLat);
		outState.putInt("mUnloadPortLng", mUnloadPortLng);
		outState.putInt("mUnloadPortLat", mUnloadPortLat);
	}
	
	/**
     * 恢复参数
     */
	private void restoreParam(Bundle savedInstanceState){
		// getString has no default here, so a missing key leaves the name null instead of the
		// empty-string initial value.
		mShipName = savedInstanceState.getString("mShipName");
		mShipMMSI = savedInstanceState.getString("mShipMMSI");
		mStartTime = savedInstanceState.getInt("mStartTime", 0);
		mEndTime = savedInstanceState.getInt("mEndTime", 0);
		mLoadPortLng = savedInstanceState.getInt("mLoadPortLng", 0);
		mLoadPortLat = savedInstanceState.getInt("mLoadPortLat", 0);
		mUnloadPortLng = savedInstanceState.getInt("mUnloadPortLng", 0);
		mUnloadPortLat = savedInstanceState.getInt("mUnloadPortLat", 0);
	}
	
	/**
     * 初始化时从Intent加载参数
     */
	private void loadParam(){
		Intent intent = getIntent();
		// Each extra is read only if present, so absent ones keep the field defaults of an empty
		// string or 0.
		if (intent.hasExtra("shipname")) {
			mShipName = intent.getStringExtra("shipname");
		}
		if (intent.hasExtra("shipmmsi")) {
			mShipMMSI = intent.getStringExtra("shipmmsi");
		}
		if (intent.hasExtra("starttime")) {
			mStartTime = intent.getIntExtra("starttime", 0);
		}
		if (intent.hasExtra("endtime")) {
			mEndTime = intent.getIntExtra("endtime", 0);
		}
		if (intent.hasExtra("loading_port_lng")) {
			mLoadPortLng = intent.getIntExtra("loading_port_lng", 0);
		}
		if (intent.hasExtra("loading_port_lat")) {
			mLoadPortLat = intent.getIntExtra("loading_port_lat", 0);
		}
		if (intent.hasExtra("unloading_port_lng")) {
			mUnloadPortLng = intent.getIntExtra("unloading_port_lng", 0);
		}
		if (intent.hasExtra("unloading_port_lat")) {
			mUnloadPortLat = intent.getIntExtra("unloading_port_lat", 0);
		}
	}

	private void initData() {
		
    }
	
	private void initView() {
		mTitle.setText(STR_TITLE + mShipName);
		mBaiduMap = mMapView.getMap();
		// Sets zoom level 9 before any center is known; setMapCenter uses the same level later
		// when a track arrives.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(9.0f);
		mBaiduMap.setMapStatus(u);
		// Port markers are drawn before the track loads, so they appear even if the request fails.
		addLoadPortAndUnloadPort2Map();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must receive the activity's resume, pause and destroy calls to manage its
		// own rendering.
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		// Drops messages that are already queued. A callback that finishes later can still post,
		// and the mDestroyed check covers that for the success case.
		mHandler.removeCallbacksAndMessages(null);
		mMapView.onDestroy();
	}
	
	//返回
	@OnClick(value={R.id.btnBack})
	private void backOnClick(View v){
		finish();
	}
	
	private void addLoadPortAndUnloadPort2Map() {
		// Example: a stored latitude of 31230000 becomes 31230000 / 1000000.0 = 31.23 degrees. A
		// port that was never supplied stays 0, so its marker lands at latitude 0, longitude 0.
		addIcon2Map(mLoadPortLat/1000000.0, mLoadPortLng/1000000.0,R.drawable.wr_icon_map_loadport);
		addIcon2Map(mUnloadPortLat/1000000.0, mUnloadPortLng/1000000.0,R.drawable.wr_icon_map_unloadport);
	}
	
	private void addIcon2Map(double lat, double lng, int resId) {
		LatLng point = new LatLng(lat, lng);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
		OverlayOptions option = new MarkerOptions()
		    .position(point)
		    .icon(bitmap);
		// Each call adds a new overlay, and this class never removes markers.
		mBaiduMap.addOverlay(option);
	}
	
	private void loadShipTrajectoryData(){
    	BaseTools.showProgressDialog(this, "正在获取轨迹数据...");
    	String strUrl = "http://interface.vessel-portal.example/app/shiptracks.ashx";
		FormEncodingBuilder builder = new FormEncodingBuilder();
	    // start is always sent. finish is sent only when mEndTime is positive, so a value of 0
	    // leaves the end parameter out.
	    builder.add("mmsi", mShipMMSI);
	    builder.add("start",StringUtils.get_common_time2(mStartTime));
	    if(mEndTime>0){
	    	builder.add("finish",StringUtils.get_common_time2(mEndTime));
	    }
		RequestBody formBody = builder.build();
		final Request request = new Request.Builder()
								.url(strUrl)
								.post(formBody)
						        .addHeader("Connection", "close")
						        .build();
		
		try {	
			// Results go through mHandler, so the map and toast work runs on the handler's thread
			// rather than inside this callback.
			OkHttpUtil.enqueue(false, request, new Callback() {
				
				@Override
				public void onFailure(Request request, IOException exception) {
					Message msg = new Message();
					msg.what = MSGWHAT_GET_PATH_DATA_ERR;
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
							// getString throws JSONException if code, msg or data is missing;
							// that, like any other parse error, maps to the error code.
							String code = allresult.getString("code");
							String message = allresult.getString("msg");
							
							if (code != null && code.equals("0")) {  //操作成功
								String strData = allresult.getString("data");
								Gson gson=new Gson(); 
								// The TypeToken keeps the generic element type, so Gson builds
								// ShipTrackEntity objects rather than plain maps.
								List<ShipTrackEntity> lstShipTrack =gson.fromJson(strData, new TypeToken<List<ShipTrackEntity>>() {}.getType());
								msg.what = MSGWHAT_GET_PATH_DATA_SUCCESS;
								msg.obj = lstShipTrack;
							}else{
								msg.what = MSGWHAT_GET_PATH_DATA_FAIL;
								msg.obj = message;//操作结果，成功或失败的情况下，这里显示的不同。
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_GET_PATH_DATA_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
						
					}else{
						Message msg = new Message();
						msg.what = MSGWHAT_GET_PATH_DATA_FAIL;
						msg.obj = response.message();
						// The body is not read on this path, so it is closed to free the
						// connection.
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_GET_PATH_DATA_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
    }
	
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// Dismissed for every code before the switch, so the dialog closes even when drawing
			// is skipped.
			BaseTools.dissmissProgressDialog();
			switch (msg.what) {
			case MSGWHAT_GET_PATH_DATA_SUCCESS: {
				if (mDestroyed) {
					break;
				}
				List<ShipTrackEntity> lstShipTrack = (List<ShipTrackEntity>) msg.obj;
				drawTraceOnMap(lstShipTrack);
				break;
			}
			case MSGWHAT_GET_PATH_DATA_FAIL: {
				UIUtil.showToast(ShipMapActivity.this,
						"获取轨迹数据失败！\n失败原因：" + (String)msg.obj);
				break;
			}
			case MSGWHAT_GET_PATH_DATA_ERR: {
				UIUtil.showToast(ShipMapActivity.this,
						"获取轨迹数据发生故障！\n故障原因：" + msg.obj);
				break;
			}
			default: {
				break;
			}
			}
		};
	};
	 
	/**
     * 添加轨迹数据到地图上
     */
	private void drawTraceOnMap(List<ShipTrackEntity> lstShipTrack){
		 // Holds the last converted point after the loop. Its (0,0) start value is only used when
		 // the list is non-empty, so the loop always replaces it first.
		 LatLng newLatLng = new LatLng(0,0);
		 List<LatLng> points = new ArrayList<LatLng>();
		 CoordinateConverter converter  = new CoordinateConverter();
		 // Track points arrive as GPS coordinates and are converted into the map's coordinate
		 // system so they line up with the base map.
		 converter.from(CoordinateConverter.CoordType.GPS);
		 for (ShipTrackEntity shipTrack : lstShipTrack) {
			 // Latitude and longitude arrive as strings and are parsed with Double.parseDouble;
			 // note the converter takes latitude first.
			 LatLng latLng = converter.coord(new LatLng(Double.parseDouble(shipTrack.getLatitude()),Double.parseDouble(shipTrack.getLongitude()))).convert();   
			 newLatLng = latLng;
			 points.add(latLng);
		 }
		
		 // An empty track draws nothing and leaves the map at its initial view. Otherwise the
		 // polyline is drawn, the map is centered on the last point, and a ship marker is placed
		 // there.
		 if(points.size() >0 ){
			 // The line is 5 pixels wide, in an ARGB color with alpha 0xAA over pure red.
			 OverlayOptions ooPolyline = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
			 mBaiduMap.addOverlay(ooPolyline);
			 setMapCenter(newLatLng);
			 addIcon2Map(newLatLng.latitude, newLatLng.longitude,R.drawable.wr_icon_map_ship);
		 }
	}
	
	/**
	 * 把地图centerLatLng作为中心
	 */ 
	private void setMapCenter(LatLng centerLatLng) {
		MapStatus	mMapStatus = new MapStatus.Builder().target(centerLatLng).zoom(9.f).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory .newMapStatus(mMapStatus);
	    mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
}
