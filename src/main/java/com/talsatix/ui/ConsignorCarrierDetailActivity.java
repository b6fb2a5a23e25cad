/*
 * Shows one waybill's carriage detail: the route, the sailing progress, a timeline of milestones
 * and the next fee that can be paid, with buttons to pay, refresh, open the map or open the ship's
 * live video. The bill entity and port data come from the launching intent, or from the saved
 * bundle after recreation. The timeline list is built from the bill's timestamps. Two form POSTs
 * report back only through mHandler, which alone updates the views: one for the distance sailed
 * and one for refreshed bill details. A payment that returns RESULT_OK triggers a detail reload,
 * which rebuilds the timeline and chooses the fee to offer again.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.adapter.CarrierProcessInfoAdapter;
import com.talsatix.bean.CarrierBillInfoEntity;
import com.talsatix.bean.CarrierProcessInfoEntity;
import com.talsatix.bean.ClsMediaUrl;
import com.talsatix.bean.DistanceInfoEntity;
import com.talsatix.bean.TransDetailEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.live.LiveActivity;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.StringUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货主货单详细信息界面
 * */
@SuppressLint("HandlerLeak")
public class ConsignorCarrierDetailActivity extends Activity {

	@ViewInject(R.id.right_text)
	private TextView mRightMenu;
	
	@ViewInject(R.id.title)
	private TextView mTitle;
	
	@ViewInject(R.id.pbProgress)
	private ProgressBar mPbProgress;
	
	@ViewInject(R.id.ivShipIcon)
	private ImageView mIvShipIcon;
	
	@ViewInject(R.id.tvPosition)
	private TextView mTvPosition;
	
	@ViewInject(R.id.tvWaybillNo)
	private TextView mTvWaybillNo;
	
	@ViewInject(R.id.tvOrignPort)
	private TextView mTvOrignPort;
	
	@ViewInject(R.id.tvTargetPort)
	private TextView mTvTargetPort;
	
	@ViewInject(R.id.llPayBlock)
	private LinearLayout mLlPayBlock;
	
	@ViewInject(R.id.tvFeeDesc)
	private TextView mTvFeeDesc;
	
	@ViewInject(R.id.tvOnlineFee)
	private TextView mTvOnlineFee;
	
	@ViewInject(R.id.tvOfflineFee)
	private TextView mTvOfflineFee;
	
	@ViewInject(R.id.xlvCarrierProcessInfo)
	private XListView mXlvCarrierProcessInfo;
	
	/**
	 * Built in initView over mCarrierProcessInfoList. refreshCarrierBillInfo clears and refills
	 * that same list object and then notifies this adapter, instead of handing it a new list.
	 */
	private CarrierProcessInfoAdapter mCarrierProcessInfoAdapter;
	
	/**
	 * Timeline rows in display order. createCarrierItem only appends to this list, so a rebuild
	 * must clear it first, as refreshCarrierBillInfo does.
	 */
	private ArrayList<CarrierProcessInfoEntity> mCarrierProcessInfoList = new ArrayList<CarrierProcessInfoEntity>();
	
	/**
	 * Changed in place by refreshCarrierBillInfo and saved whole in onSaveInstanceState, so
	 * refreshed values survive recreation.
	 */
	private CarrierBillInfoEntity mCarrierBillInfo;    //装货单信息，该详细页面数据来源
	
	/**
	 * The pay target. showPayInfo writes these four fields and btnPayOnClick sends them. When
	 * showPayView finds nothing to pay, they keep the last chosen fee and only the block is
	 * hidden.
	 */
	private String mWayBillNo;
	private String mServiceName;
	private String mFeeDesc;
	private double mFeeValue;
	
	/**
	 * Route data from the intent or the saved bundle. The coordinates are read as long, narrowed
	 * to int, and then passed unchanged to the distance request and to the map screen.
	 */
	private String mLoadPortName;
	private String mUnloadPortName;
	private int mLoadPortLng;
	private int mLoadPortLat;
	private int mUnloadPortLng;
	private int mUnloadPortLat;
	private double mTotalMile;
	
	/**
	 * One handler receives the results of both requests, so these codes must stay distinct. Codes
	 * 1 to 4 belong to loadDistanceData and codes 5 to 7 to loadCarrierDetails.
	 */
	private static final int MSGWHAT_GET_DISTANCE_SUCCESS = 1;   //获取与目的港距离成功
	private static final int MSGWHAT_NO_DISTANCE_DATA = 2;   //暂无距离信息返回
	private static final int MSGWHAT_GET_DISTANCE_FAIL = 3;  //获取与目的港距离失败
	private static final int MSGWHAT_GET_DISTANCE_ERR = 4;   //获取与目的港距离故障
	private static final int MSGWHAT_GET_CARRIER_DETAIL_SUCCESS = 5;   //获取承运单信息成功
	private static final int MSGWHAT_GET_CARRIER_DETAIL_FAIL = 6;  //获取承运单信息失败
    private static final int MSGWHAT_GET_CARRIER_DETAIL_ERR = 7;   //获取承运单信息故障
    
	/**
	 * Matched in onActivityResult, where a successful payment leads to a reload of the bill
	 * details.
	 */
	private final static int REQUESTCODE_PAY_FEE = 1;     //支付费用调用code

	/**
	 * Plain pair of a status code and its display text. Instances are created only by
	 * initAllStatus.
	 */
	public class CarrierBillStatusInfo {
		int status;
		String status_desc;
		
		public CarrierBillStatusInfo(int status, String status_desc) {
			this.status = status;
			this.status_desc = status_desc;
		}
		
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getStatus_desc() {
			return status_desc;
		}
		public void setStatus_desc(String status_desc) {
			this.status_desc = status_desc;
		}
	}
	
	/**
	 * Filled by initAllStatus with codes 0 to 6 in ascending order.
	 */
	private List<CarrierBillStatusInfo> mLstCarrierBillStatusInfo = new ArrayList<CarrierBillStatusInfo>();
	
	private int mCurStatus = 0;       //当前装货单状态
	
    /**
     * Both flags are worked out in initView and handed to LiveActivity as extras. rightMenuOnClick
     * does not check them before starting that screen.
     */
    private boolean mHaveVideoDev = false;  //是否有视频设备
    private boolean mCanViewVideo = false;  //是否当前可以查看视频
    
    public static final String TASKNAME_BEGIN = "中标成功，准备承运";     //开始任务
    public static final String TASKNAME_LOADING = "船舶抵港装货";       //装货
    public static final String TASKNAME_START = "船舶装货后离港";        //出发
    public static final String TASKNAME_TRANSMIT = "船舶在途运输中";     //运输
    public static final String TASKNAME_ARRIVE = "船舶抵港，准备卸货";   //送达
    public static final String TASKNAME_UNLOADING = "船舶靠港卸货";      //抵港卸货
	
	/**
	 * Order matters. The params must load first, because initAllStatus reads the port names and
	 * createCarrierItem reads the bill. initView comes after initData so that the adapter is bound
	 * to an already-filled list. loadDistanceData comes last and dereferences the bill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignorcarrierdetail);
		ViewUtils.inject(this);
		
		// A non-null bundle means the activity is being recreated, so the saved values replace the
		// intent extras, including any bill changes made by a refresh.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}
		
		initData();
		initView();
		
		loadDistanceData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The keys here must match restoreParam exactly. The int fields go in with putLong and are
		// narrowed back after getLong.
		outState.putSerializable("mCarrierBillInfo", mCarrierBillInfo);
		outState.putString("mLoadPortName", mLoadPortName);
		outState.putString("mUnloadPortName", mUnloadPortName);
		
		outState.putLong("mLoadPortLng", mLoadPortLng);
		outState.putLong("mLoadPortLat", mLoadPortLat);
		outState.putLong("mUnloadPortLng", mUnloadPortLng);
		outState.putLong("mUnloadPortLat", mUnloadPortLat);
		outState.putDouble("mTotalMile", mTotalMile);
		
		outState.putLong("mCurStatus", mCurStatus);
	}
	
	/**
	 * Mirrors onSaveInstanceState. A key that is missing yields null for the objects and 0 for the
	 * numbers.
	 */
	private void restoreParam(Bundle savedInstanceState) {
		mCarrierBillInfo = (CarrierBillInfoEntity) savedInstanceState.getSerializable("mCarrierBillInfo");
		mLoadPortName = savedInstanceState.getString("mLoadPortName");
		mUnloadPortName = savedInstanceState.getString("mUnloadPortName");
		
		mLoadPortLng = (int) savedInstanceState.getLong("mLoadPortLng", 0);
		mLoadPortLat = (int) savedInstanceState.getLong("mLoadPortLat", 0);
		mUnloadPortLng = (int) savedInstanceState.getLong("mUnloadPortLng", 0);
		mUnloadPortLat = (int) savedInstanceState.getLong("mUnloadPortLat", 0);
		mTotalMile = savedInstanceState.getDouble("mTotalMile", 0);
		
		mCurStatus = (int) savedInstanceState.getLong("mCurStatus", 0);
	}
	
	/**
	 * A missing extra yields null or 0. The typed getters also fall back to 0 when a key holds a
	 * value of another type, so the sender must put the coordinates and current_status as long and
	 * total_mile as double.
	 */
	private void loadParam() {
		Intent intent = getIntent();
		mCarrierBillInfo = (CarrierBillInfoEntity) intent.getSerializableExtra("carrierbill");
		mLoadPortName = intent.getStringExtra("loading_port_name");
		mUnloadPortName = intent.getStringExtra("unloading_port_name");
		mLoadPortLng = (int) intent.getLongExtra("loading_port_lng", 0);
		mLoadPortLat = (int) intent.getLongExtra("loading_port_lat", 0);
		mUnloadPortLng = (int) intent.getLongExtra("unloading_port_lng", 0);
		mUnloadPortLat = (int) intent.getLongExtra("unloading_port_lat", 0);
		mTotalMile = intent.getDoubleExtra("total_mile", 0);
		mCurStatus = (int) intent.getLongExtra("current_status", 0);
	}
	
	/**
	 * Builds the status table and the first timeline. It must run after loadParam or restoreParam,
	 * and before initView binds the adapter.
	 */
	private void initData() {
		initAllStatus();
		
		//加载装货单节点数据
		createCarrierItem(mCarrierBillInfo);
	}
	
	/**
	 * Fills the header and fees from the bill, decides the two video flags, binds the timeline
	 * list and then chooses which fee to offer.
	 */
	private void initView() {
		mRightMenu.setText("船载视频");
		mRightMenu.setVisibility(View.VISIBLE);
		
		// Without a bill, the title, waybill number, fees and video flags keep their layout
		// defaults, but the port names below are still set.
		if (mCarrierBillInfo != null) {
			mTitle.setText(mCarrierBillInfo.getShip_info().getShip_name() + " 承运详情");
			mTvWaybillNo.setText("运单: " + mCarrierBillInfo.getWaybill_no());
            // Video counts as available only when both the device id and the video source are
            // non-empty.
            if (!StringUtils.isEmpty(mCarrierBillInfo.getShip_info().getDev_id()) &&
                !StringUtils.isEmpty(mCarrierBillInfo.getShip_info().getVideo_src())) {
                mHaveVideoDev = true;
            }
            // Viewing is allowed when the static check on the bill's status in
            // ShipperCarrierDetailActivity returns true. The status is narrowed to int for that
            // call.
            if (ShipperCarrierDetailActivity.canShowVideo((int)mCarrierBillInfo.getStatus())) {
            	mCanViewVideo = true;
            }
            
            mTvOnlineFee.setText(mCarrierBillInfo.getOnline_fee() + "元");
            mTvOfflineFee.setText(mCarrierBillInfo.getOffline_fee() + "元");
		}
		
		mTvOrignPort.setText(mLoadPortName);
		mTvTargetPort.setText(mUnloadPortName);
		
		// The list already holds the rows from initData, so the first draw shows them without a
		// notify.
		mCarrierProcessInfoAdapter = new CarrierProcessInfoAdapter(this, mCarrierProcessInfoList, 1);
		
		mXlvCarrierProcessInfo.setAdapter(mCarrierProcessInfoAdapter);
		mXlvCarrierProcessInfo.setPullRefreshEnable(false);    //关闭下拉刷新
		// Load-more is off as well, so btnRefresh is the only way this screen reloads the
		// timeline.
		mXlvCarrierProcessInfo.setPullLoadEnable(false);
		
		showPayView();
	}
	
	/**
	 * Appends seven entries with codes 0 to 6. Entries 1 and 5 embed mLoadPortName and
	 * mUnloadPortName at call time, so a null name appears as the text "null".
	 */
	private void initAllStatus() {
		mLstCarrierBillStatusInfo.add(new CarrierBillStatusInfo(0, "船舶未抵港"));
		mLstCarrierBillStatusInfo.add(new CarrierBillStatusInfo(1, "船舶已抵达" + mLoadPortName + ",准备装货"));
		mLstCarrierBillStatusInfo.add(new CarrierBillStatusInfo(2, "装货完成"));
		mLstCarrierBillStatusInfo.add(new CarrierBillStatusInfo(3, "船舶起航"));
		mLstCarrierBillStatusInfo.add(new CarrierBillStatusInfo(4, "货物运输途中"));
		mLstCarrierBillStatusInfo.add(new CarrierBillStatusInfo(5, "船舶抵达" + mUnloadPortName + "，准备卸货"));
		mLstCarrierBillStatusInfo.add(new CarrierBillStatusInfo(6, "卸货完成"));
	}
	
	/**
	 * Picks the first fee in the fixed order prepay, sail, arrival, receipt whose flag is 0 and
	 * whose amount is positive. Example: prepay flag 1 with amount 3000, and sail flag 0 with
	 * amount 5000, selects the sail fee with service key "sail_fee". When no fee qualifies, the
	 * pay block is hidden. When there is no bill, the block keeps its current visibility.
	 */
	private void showPayView() {
		if (mCarrierBillInfo != null) {
			if (mCarrierBillInfo.getPrepay_fee_flag() == 0 && mCarrierBillInfo.getPrepay_fee() > 0) {
				showPayInfo(mCarrierBillInfo.getWaybill_no(), "prepay_fee", "预付款", mCarrierBillInfo.getPrepay_fee());
			} else if (mCarrierBillInfo.getSail_fee_flag() == 0 && mCarrierBillInfo.getSail_fee() > 0) {
				showPayInfo(mCarrierBillInfo.getWaybill_no(), "sail_fee", "启航费", mCarrierBillInfo.getSail_fee());
			} else if (mCarrierBillInfo.getArrival_fee_flag() == 0 && mCarrierBillInfo.getArrival_fee() > 0) {
				showPayInfo(mCarrierBillInfo.getWaybill_no(), "arrival_fee", "抵港费", mCarrierBillInfo.getArrival_fee());
			} else if (mCarrierBillInfo.getReceipt_fee_flag() == 0 && mCarrierBillInfo.getReceipt_fee() > 0) {
				showPayInfo(mCarrierBillInfo.getWaybill_no(), "receipt_fee", "尾款", mCarrierBillInfo.getReceipt_fee());
			} else {
				mLlPayBlock.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Stores the chosen fee for btnPayOnClick, renders its description and amount through
	 * StringUtils, and shows the pay block.
	 */
	private void showPayInfo(String wayBillNo, String serviceName, String feeDesc, double feeValue) {
		mWayBillNo = wayBillNo;
		mServiceName = serviceName;
		mFeeDesc = feeDesc;
		mFeeValue = feeValue;
		
    	StringUtils.showCarrierBillFeeHtmlStr(mTvFeeDesc, feeDesc, feeValue);
        mLlPayBlock.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Sends the fee stored by the last showPayInfo call. The result returns through
	 * onActivityResult under REQUESTCODE_PAY_FEE.
	 */
	@OnClick(R.id.btnPay)
	private void btnPayOnClick(View v) {
		Intent intent = new Intent(ConsignorCarrierDetailActivity.this, PayBiddingActivity.class);
        intent.putExtra("orderid", mWayBillNo);
        intent.putExtra("subject", mFeeDesc);
        intent.putExtra("price", mFeeValue);
        intent.putExtra("payurl", "https://bid.cargo-portal.example/transport/dopay");
        intent.putExtra("service", mServiceName);
        
        startActivityForResult(intent, REQUESTCODE_PAY_FEE);
	}

	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
	
	/**
	 * The ship icon and the position text both lead to the same map screen.
	 */
	@OnClick(R.id.ivShipIcon)
	private void ivShipIconOnClick(View v) {
		gotoMap();
	}
	
	@OnClick(R.id.tvPosition)
	private void tvPositionOnClick(View v) {
		gotoMap();
	}
	
	/**
	 * Builds a stream address from the ship's video source, device channel and device id, with
	 * fixed ports and query options. LiveActivity is started whatever the two video flags say, and
	 * they travel with it as extras. Nothing happens when there is no bill.
	 */
	@OnClick(R.id.right_text)
	/**查看实时视频*/
	private void rightMenuOnClick(View v) {
		if (mCarrierBillInfo != null) {
			String magUrl = "rtsp://" + mCarrierBillInfo.getShip_info().getVideo_src() + ":7554/hikvision://" + mCarrierBillInfo.getShip_info().getVideo_src() + ":7660:" + mCarrierBillInfo.getShip_info().getDev_channel() + ":0?deviceid=" + mCarrierBillInfo.getShip_info().getDev_id() + "&transmode=1&netline=1";
	        Intent intent = new Intent(this, LiveActivity.class);
	        intent.putExtra("magUrl", magUrl);
	        intent.putExtra("mHaveVideoDev", mHaveVideoDev);
	        intent.putExtra("mCanViewVideo", mCanViewVideo);
	        intent.putExtra("shipmmsi", mCarrierBillInfo.getShip_mmsi());
	        intent.putExtra("shipname", mCarrierBillInfo.getShip_info().getShip_name());
	        
	        startActivity(intent);
		}
	}
	
	/**
	 * Requires a loaded bill. It reloads the details by its waybill number, and the reply reaches
	 * refreshCarrierBillInfo through mHandler.
	 */
	@OnClick(R.id.btnRefresh)
	private void btnRefreshOnClick(View v) {
		loadCarrierDetails(mCarrierBillInfo.getWaybill_no());
	}
	
	/**
	 * Requires a bill. The alongside and unloading times are narrowed to int and sent as the
	 * track's start and end, together with the int port coordinates.
	 */
	private void gotoMap() {
		Intent intent = new Intent(ConsignorCarrierDetailActivity.this, ShipMapActivity.class);
		intent.putExtra("shipname", mCarrierBillInfo.getShip_info().getShip_name());
		intent.putExtra("shipmmsi", mCarrierBillInfo.getShip_mmsi());
		intent.putExtra("starttime", (int) mCarrierBillInfo.getAlongside_time());
		intent.putExtra("endtime", (int) mCarrierBillInfo.getUnloading_time());
		intent.putExtra("loading_port_lng", mLoadPortLng);
        intent.putExtra("loading_port_lat", mLoadPortLat);
        intent.putExtra("unloading_port_lng", mUnloadPortLng);
        intent.putExtra("unloading_port_lat", mUnloadPortLat);
		startActivity(intent);
	}
	
	/**
	 * Posts the ship's MMSI and both port coordinates, using the form field names exactly as the
	 * server reads them. The reply reaches the views only as a message to mHandler.
	 */
	private void loadDistanceData() {
		String strUrl = "https://bid.cargo-portal.example/index/getdistance";
		
        RequestBody formBody = new FormEncodingBuilder()
        		.add("from", "app")
                .add("mmsi", mCarrierBillInfo.getShip_mmsi())
                .add("loading_port_lng", mLoadPortLng + "") 
                .add("loading_port_lat", mLoadPortLat + "")
                .add("unloadin_port_lng", mUnloadPortLng + "")
                .add("unloadin_port_lat", mUnloadPortLat + "")
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        
        try {
        	// Both callbacks only build a Message and post it, so every view change happens in
        	// handleMessage.
        	OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException exception) {
                	Message msg = new Message();
                	msg.what = MSGWHAT_GET_DISTANCE_ERR;
            		msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                	mHandler.sendMessage(msg);
    				
    				LogUtils.e("请检查网络连接！\n" + exception.getMessage());
                }
        
                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.code() == 200) {
                        String strResult = response.body().string();
                        Message msg = new Message();
                        try {
                        	JSONObject allresult = new JSONObject(strResult);
        					String code = allresult.getString("code");
        					String message = allresult.getString("msg");            
        					
        					// Any code other than "0" goes to MSGWHAT_NO_DISTANCE_DATA carrying
        					// the server's msg. getString throws JSONException when code, msg or
        					// data is absent, which ends in the catch below.
        					if (code != null && code.equals("0")) {
        						String strData = allresult.getString("data");
        						DistanceInfoEntity distanceInfo;
        						// A data value of "[]" means no position. An entity is then built
        						// with an empty address and zero percent, so the handler still
        						// draws the bar at 0 and the ship icon at the start.
        						if (!strData.equalsIgnoreCase("[]")) {
            						Gson gson = new Gson();  
                					distanceInfo = gson.fromJson(strData,  new TypeToken<DistanceInfoEntity>(){}.getType());
        						} else {
        							distanceInfo = new DistanceInfoEntity();
        							distanceInfo.setAddr("");
        							distanceInfo.setPercent(0);
        							distanceInfo.setShip_lat(0);
        							distanceInfo.setShip_lng(0);
        						}
    							
        						msg.what = MSGWHAT_GET_DISTANCE_SUCCESS;
        						msg.obj = distanceInfo;
        					} else {
        						msg.what = MSGWHAT_NO_DISTANCE_DATA;
        						msg.obj = message;
        					}
            				
            				mHandler.sendMessage(msg);
            				
                        } catch (JSONException e) {
                            e.printStackTrace();
                            
                        	msg.what = MSGWHAT_GET_DISTANCE_ERR;
                    		msg.obj = e.getMessage();
                        	mHandler.sendMessage(msg);
                        }
                        
                    } else {
                    	Message msg = new Message();
                    	msg.what = MSGWHAT_GET_DISTANCE_FAIL;
                		msg.obj = response.message();
                    	response.body().close();
                    	mHandler.sendMessage(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            
            Message msg = new Message();
        	msg.what = MSGWHAT_GET_DISTANCE_ERR;
    		msg.obj = e.getMessage();
        	mHandler.sendMessage(msg);
        }
	}
	
	/**
     * 获取承运单详细数据。
     *
     * @param waybillNo 运单号
     */
    private void loadCarrierDetails(String waybillNo) {
        // The dialog opened here is closed in handleMessage, which every outcome below reaches
        // through mHandler.
        BaseTools.showProgressDialog(ConsignorCarrierDetailActivity.this, "正在刷新最新运单信息，请稍后...");
        String strUrl = "https://bid.cargo-portal.example/transport/gettransdetail";
        RequestBody formBody = new FormEncodingBuilder()
        		.add("from", "app")
                .add("waybill_no", waybillNo)
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .post(formBody)
                .addHeader("Connection", "close")
                .addHeader("Cookie", ApiClient.getCookie())
                .build();
        
        try {
        	OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException exception) {
                	Message msg = new Message();
                	msg.what = MSGWHAT_GET_CARRIER_DETAIL_ERR;
            		msg.obj = DataTools.getHttpErrorMsg(exception.getMessage());
                	mHandler.sendMessage(msg);
    				
    				LogUtils.e("请检查网络连接！\n" + exception.getMessage());
                }
        
                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.code() == 200) {
                        String strResult = response.body().string();
                        Message msg = new Message();
                        try {
                        	JSONObject allresult = new JSONObject(strResult);
        					String code = allresult.getString("code");
        					String message = allresult.getString("msg");            
        					
        					// Code "0" means the data field parses as a single TransDetailEntity.
        					// Any other code sends the server's msg as a failure.
        					if (code != null && code.equals("0")) {
        						Gson gson = new Gson();
        						String strData = allresult.getString("data");
        						TransDetailEntity transDetail = gson.fromJson(strData,  new TypeToken<TransDetailEntity>(){}.getType());
    							
        						msg.what = MSGWHAT_GET_CARRIER_DETAIL_SUCCESS;
        						msg.obj = transDetail;
        					} else {
        						msg.what = MSGWHAT_GET_CARRIER_DETAIL_FAIL;
        						msg.obj = message;
        					}
            				
            				mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            
                        	msg.what = MSGWHAT_GET_CARRIER_DETAIL_ERR;
                    		msg.obj = e.getMessage();
                        	mHandler.sendMessage(msg);
                        }
                    } else {
                    	Message msg = new Message();
                    	msg.what = MSGWHAT_GET_CARRIER_DETAIL_FAIL;
                		msg.obj = response.message();
                    	response.body().close();
                    	mHandler.sendMessage(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            
            Message msg = new Message();
        	msg.what = MSGWHAT_GET_CARRIER_DETAIL_ERR;
    		msg.obj = e.getMessage();
        	mHandler.sendMessage(msg);
        }
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may update views.
     */
    final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message code, so a distance reply also closes a dialog that
			// loadCarrierDetails opened.
			BaseTools.dissmissProgressDialog();
			
			switch (msg.what) {
			case MSGWHAT_GET_DISTANCE_SUCCESS:
				
				DistanceInfoEntity distanceInfo = (DistanceInfoEntity) msg.obj;
				// The percent is truncated for the bar, but the text shows the full value.
				// Example: mTotalMile 820.0 and percent 37.5 give a bar at 37 and the text
				// "共820.0公里,已航行 37.5%, " followed by the address.
				mPbProgress.setProgress((int) distanceInfo.getPercent());
				mTvPosition.setText("共" + mTotalMile + "公里,已航行 " + distanceInfo.getPercent() + "%, " + distanceInfo.getAddr());
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
				// Integer math places the icon under the bar's fill point. Example: bar width 600,
				// percent 37.5 truncated to 37, icon width 40 gives 600*37/100 = 222 and a left
				// margin of 222 - 20 + 55 = 257 pixels. Before layout, getWidth returns 0 and the
				// margin reduces to the fixed 55.
				int pbWidth = (int) (mPbProgress.getWidth() * (int) distanceInfo.getPercent() / 100);
				int siWidth = mIvShipIcon.getWidth();
				lp.setMargins(pbWidth - siWidth / 2 + 55, 0, 0, 0); //4个参数按顺序分别是左上右下 
				lp.gravity = Gravity.LEFT;
				mIvShipIcon.setLayoutParams(lp);
				break;
				
			// The server's message is dropped, and the bar and position text keep their earlier
			// state.
			case MSGWHAT_NO_DISTANCE_DATA:
				break;
				
			case MSGWHAT_GET_DISTANCE_FAIL:
				UIUtil.showToast(ConsignorCarrierDetailActivity.this, "获取距离失败！\n失败原因：" + msg.obj.toString());
				
				break;

			case MSGWHAT_GET_DISTANCE_ERR:
				UIUtil.showToast(ConsignorCarrierDetailActivity.this, "获取距离发生故障！\n故障原因：" + msg.obj.toString());
				
				break;
				
			// Rebuilds the bill, the timeline and the pay block from the fresh details.
			case MSGWHAT_GET_CARRIER_DETAIL_SUCCESS:
				
				TransDetailEntity transDetail = (TransDetailEntity) msg.obj;
				refreshCarrierBillInfo(transDetail);
				
				break;
				
			case MSGWHAT_GET_CARRIER_DETAIL_FAIL:
				UIUtil.showToast(ConsignorCarrierDetailActivity.this, "获取承运单信息失败！\n失败原因：" + msg.obj.toString());
				
				break;

			case MSGWHAT_GET_CARRIER_DETAIL_ERR:
				UIUtil.showToast(ConsignorCarrierDetailActivity.this, "获取承运单信息发生故障！\n故障原因：" + msg.obj.toString());
				
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Appends timeline rows in a fixed order: plan, arrival alongside, loading start, departure,
	 * transit, arrival at destination, unloading done. Each row after the plan row appears only
	 * when its timestamp is positive. Evidence media is read from the field mCarrierBillInfo
	 * rather than the parameter, but both callers pass that same field. Departure and loading use
	 * start_evidence, while both destination rows use unloading_evidence.
	 */
	private void createCarrierItem(CarrierBillInfoEntity carrierBillInfo) {
		if (carrierBillInfo != null) {
			// The plan row always comes first, with time 0 and no fee data.
			CarrierProcessInfoEntity carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), 0,  "已安排承运计划", false, "", "", false, "", 0.0D, 0, "");
			mCarrierProcessInfoList.add(carrierProcessInfo);
			
			// A prepay row needs a positive flag and time. It is placed before the first of
			// alongside, loading or start whose time is 0 or later than the prepay time. Example:
			// prepay 150, alongside 100, loading 200 gives alongside, then prepay, then loading.
			// When the prepay time is not before start, no prepay row is added. The guard keeps
			// the row from being added twice.
			boolean isAddPrepayItem = false;
			if (!isAddPrepayItem && carrierBillInfo.getPrepay_fee_flag() > 0 && carrierBillInfo.getPrepay_fee_time() > 0 && 
				(carrierBillInfo.getAlongside_time() == 0 || (carrierBillInfo.getPrepay_fee_time() < carrierBillInfo.getAlongside_time()))
				) {
				carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getPrepay_fee_time(),  "支付预付款", false, "", "", true, "预付款"
						, carrierBillInfo.getPrepay_fee(), carrierBillInfo.getPrepay_fee_flag(), "prepay_fee");
				mCarrierProcessInfoList.add(carrierProcessInfo);
				isAddPrepayItem = true;
			}
			
			if (carrierBillInfo.getAlongside_time() > 0) {
				carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getAlongside_time(),  "抵港", false, "", "", false, "", 0.0D, 0, "");
				mCarrierProcessInfoList.add(carrierProcessInfo);
			}
			
			if (!isAddPrepayItem && carrierBillInfo.getPrepay_fee_flag() > 0 && carrierBillInfo.getPrepay_fee_time() > 0 && 
				(carrierBillInfo.getLoading_time() == 0 || (carrierBillInfo.getPrepay_fee_time() < carrierBillInfo.getLoading_time()))
				) {
				carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getPrepay_fee_time(),  "支付预付款", false, "", "", true, "预付款"
						, carrierBillInfo.getPrepay_fee(), carrierBillInfo.getPrepay_fee_flag(), "prepay_fee");
				mCarrierProcessInfoList.add(carrierProcessInfo);
				isAddPrepayItem = true;
			}
			
			if (carrierBillInfo.getLoading_time() > 0) {
				if (!StringUtils.isEmpty(mCarrierBillInfo.getStart_evidence())) {
					ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getStart_evidence());
					String strPhotoUrl = clsMediaUrl.getPhotoUrl();
					String strVideoUrl = clsMediaUrl.getVideoUrl();
				}
				carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getLoading_time()
						,  "开始装货", false, "", "", false, "", 0.0D, 0, "");
				mCarrierProcessInfoList.add(carrierProcessInfo);
			}
			
			if (!isAddPrepayItem && carrierBillInfo.getPrepay_fee_flag() > 0 && carrierBillInfo.getPrepay_fee_time() > 0 && 
				(carrierBillInfo.getStart_time() == 0 || (carrierBillInfo.getPrepay_fee_time() < carrierBillInfo.getStart_time()))
				) {
				carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getPrepay_fee_time(),  "支付预付款", false, "", "", true, "预付款"
						, carrierBillInfo.getPrepay_fee(), carrierBillInfo.getPrepay_fee_flag(), "prepay_fee");
				mCarrierProcessInfoList.add(carrierProcessInfo);
			}
			
			
			// Departure, destination arrival and unloading rows carry the fee label, amount, flag
			// and service key of the sail, arrival and receipt fees, the same keys showPayView
			// uses.
			if (carrierBillInfo.getStart_time() > 0) {
				String strPhotoUrl = "";
				String strVideoUrl = "";
				if (!StringUtils.isEmpty(mCarrierBillInfo.getStart_evidence())) {
					ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getStart_evidence());
					strPhotoUrl = clsMediaUrl.getPhotoUrl();
					strVideoUrl = clsMediaUrl.getVideoUrl();
				}
				// The loading amount is printed as-is, after a fixed unit label covering tonnes,
				// cubic metres or boxes.
				carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getStart_time()
						, "装货完成离港。\n共装运货物: " + carrierBillInfo.getLoading_amount() + " 吨/方/箱"
						, true, strPhotoUrl, strVideoUrl, true, "启航费", carrierBillInfo.getSail_fee(), carrierBillInfo.getSail_fee_flag(), "sail_fee");
				mCarrierProcessInfoList.add(carrierProcessInfo);
			} 
			
			if (carrierBillInfo.getTransmit_time() > 0) {
				String strPhotoUrl = "";
				String strVideoUrl = "";
				if (!StringUtils.isEmpty(mCarrierBillInfo.getTransmit_evidence())) {
					ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getTransmit_evidence());
					strPhotoUrl = clsMediaUrl.getPhotoUrl();
					strVideoUrl = clsMediaUrl.getVideoUrl();
				}
				carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getTransmit_time(),  "运输途中", false, strPhotoUrl, strVideoUrl, false, "", 0.0D, 0, "");
				mCarrierProcessInfoList.add(carrierProcessInfo);
			} 
			
			if (carrierBillInfo.getArrival_time() > 0) {
				String strPhotoUrl = "";
				String strVideoUrl = "";
				if (!StringUtils.isEmpty(mCarrierBillInfo.getUnloading_evidence())) {
					ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getUnloading_evidence());
					strPhotoUrl = clsMediaUrl.getPhotoUrl();
					strVideoUrl = clsMediaUrl.getVideoUrl();
				}
				carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getArrival_time(),  "抵达目的港，准备卸货", false, strPhotoUrl, strVideoUrl, true, "抵港费", carrierBillInfo.getArrival_fee(), carrierBillInfo.getArrival_fee_flag(), "arrival_fee");
				mCarrierProcessInfoList.add(carrierProcessInfo);
			} 
			
			if (carrierBillInfo.getUnloading_time() > 0) {
				String strPhotoUrl = "";
				String strVideoUrl = "";
				if (!StringUtils.isEmpty(mCarrierBillInfo.getUnloading_evidence())) {
					ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getUnloading_evidence());
					strPhotoUrl = clsMediaUrl.getPhotoUrl();
					strVideoUrl = clsMediaUrl.getVideoUrl();
				}
				carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getUnloading_time(),  "卸货完成", true, strPhotoUrl, strVideoUrl, true, "尾款", carrierBillInfo.getReceipt_fee(), carrierBillInfo.getReceipt_fee_flag(), "receipt_fee");
				mCarrierProcessInfoList.add(carrierProcessInfo);
			} 
			
		} 
	}
	
	private void createCarrierItem_bak(CarrierBillInfoEntity carrierBillInfo) {
		if (carrierBillInfo != null) {
			int status = (int) carrierBillInfo.getStatus();
			for (CarrierBillStatusInfo statusInfo: mLstCarrierBillStatusInfo) {
				if (statusInfo.getStatus() > status) {
					break;
				}
				
				CarrierProcessInfoEntity carrierProcessInfo;
				switch(statusInfo.getStatus()) {
				case 0: 
					carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), 0,  statusInfo.getStatus_desc(), false, "", "", false, "", 0.0D, 0, "");
					mCarrierProcessInfoList.add(carrierProcessInfo);
					
					break;
					
				case 1: 
					carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getAlongside_time(),  statusInfo.getStatus_desc(), false, "", "", false, "", 0.0D, 0, "");
					mCarrierProcessInfoList.add(carrierProcessInfo);
					
					break;
					
				case 2: {
					String strPhotoUrl = "";
					String strVideoUrl = "";
					if (!StringUtils.isEmpty(mCarrierBillInfo.getStart_evidence())) {
						ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getStart_evidence());
						strPhotoUrl = clsMediaUrl.getPhotoUrl();
						strVideoUrl = clsMediaUrl.getVideoUrl();
					}
					carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getLoading_time()
							, statusInfo.getStatus_desc() + "\n共装运货物: " + carrierBillInfo.getLoading_amount() + " 吨/方/箱"
							, true, strPhotoUrl, strVideoUrl, true, "启航费", carrierBillInfo.getSail_fee(), carrierBillInfo.getSail_fee_flag(), "sail_fee");
					mCarrierProcessInfoList.add(carrierProcessInfo);
					
					break;
				}

				case 3: {
					String strPhotoUrl = "";
					String strVideoUrl = "";
					if (!StringUtils.isEmpty(mCarrierBillInfo.getStart_evidence())) {
						ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getStart_evidence());
						strPhotoUrl = clsMediaUrl.getPhotoUrl();
						strVideoUrl = clsMediaUrl.getVideoUrl();
					}
					carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getStart_time(),  statusInfo.getStatus_desc(), false, strPhotoUrl, strVideoUrl, false, "", 0.0D, 0, "");
					mCarrierProcessInfoList.add(carrierProcessInfo);
					
					break;
				}
					
				case 4: {
					String strPhotoUrl = "";
					String strVideoUrl = "";
					if (!StringUtils.isEmpty(mCarrierBillInfo.getTransmit_evidence())) {
						ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getTransmit_evidence());
						strPhotoUrl = clsMediaUrl.getPhotoUrl();
						strVideoUrl = clsMediaUrl.getVideoUrl();
					}
					carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getTransmit_time(),  statusInfo.getStatus_desc(), false, strPhotoUrl, strVideoUrl, false, "", 0.0D, 0, "");
					mCarrierProcessInfoList.add(carrierProcessInfo);
					
					break;
				}

				case 5: {
					String strPhotoUrl = "";
					String strVideoUrl = "";
					if (!StringUtils.isEmpty(mCarrierBillInfo.getUnloading_evidence())) {
						ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getUnloading_evidence());
						strPhotoUrl = clsMediaUrl.getPhotoUrl();
						strVideoUrl = clsMediaUrl.getVideoUrl();
					}
					carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getArrival_time(),  statusInfo.getStatus_desc(), false, strPhotoUrl, strVideoUrl, true, "抵港费", carrierBillInfo.getArrival_fee(), carrierBillInfo.getArrival_fee_flag(), "arrival_fee");
					mCarrierProcessInfoList.add(carrierProcessInfo);
					
					break;
				}

				case 6: {
					String strPhotoUrl = "";
					String strVideoUrl = "";
					if (!StringUtils.isEmpty(mCarrierBillInfo.getUnloading_evidence())) {
						ClsMediaUrl clsMediaUrl = StringUtils.parseMediaStr(mCarrierBillInfo.getUnloading_evidence());
						strPhotoUrl = clsMediaUrl.getPhotoUrl();
						strVideoUrl = clsMediaUrl.getVideoUrl();
					}
					carrierProcessInfo = new CarrierProcessInfoEntity(carrierBillInfo.getWaybill_no(), carrierBillInfo.getUnloading_time(),  statusInfo.getStatus_desc(), true, strPhotoUrl, strVideoUrl, true, "尾款", carrierBillInfo.getReceipt_fee(), carrierBillInfo.getReceipt_fee_flag(), "receipt_fee");
					mCarrierProcessInfoList.add(carrierProcessInfo);
					
					break;
				}
					
				}
			}
		} 
	}
	
	/**
	 * Requires a non-null mCarrierBillInfo. A null detail leaves the screen unchanged.
	 */
	private void refreshCarrierBillInfo(TransDetailEntity transDetail) {
		if (transDetail != null) {
			// The list is cleared and the adapter notified before the bill is rewritten, so the
			// list view never reads rows while the bill changes.
			mCarrierProcessInfoList.clear();
			mCarrierProcessInfoAdapter.notifyDataSetChanged();
			
			// Copies the status, the milestone times, the evidence, the loading amount and all
			// four fee amounts and flags onto the existing bill, so later saves and pay choices
			// use the fresh values.
			mCarrierBillInfo.setStatus(transDetail.getStatus());
			mCarrierBillInfo.setAlongside_time(transDetail.getAlongside_time());
			mCarrierBillInfo.setLoading_time(transDetail.getLoading_time());
			mCarrierBillInfo.setLoading_amount(transDetail.getLoading_amount());
			mCarrierBillInfo.setStart_time(transDetail.getStart_time());
			mCarrierBillInfo.setStart_evidence(transDetail.getStart_evidence());
			
			mCarrierBillInfo.setArrival_time(transDetail.getArrival_time());
			mCarrierBillInfo.setUnloading_time(transDetail.getUnloading_time());
			mCarrierBillInfo.setUnloading_evidence(transDetail.getUnloading_evidence());
			
			mCarrierBillInfo.setPrepay_fee(transDetail.getPrepay_fee());
			mCarrierBillInfo.setPrepay_fee_flag(transDetail.getPrepay_fee_flag());
			mCarrierBillInfo.setSail_fee(transDetail.getSail_fee());
			mCarrierBillInfo.setSail_fee_flag(transDetail.getSail_fee_flag());
			mCarrierBillInfo.setArrival_fee(transDetail.getArrival_fee());
			mCarrierBillInfo.setArrival_fee_flag(transDetail.getArrival_fee_flag());
			mCarrierBillInfo.setReceipt_fee(transDetail.getReceipt_fee());
			mCarrierBillInfo.setReceipt_fee_flag(transDetail.getReceipt_fee_flag());
			
			// Rebuilds the rows from the updated bill, then notifies again so the new timeline is
			// drawn, and finally chooses the next fee to offer.
			createCarrierItem(mCarrierBillInfo);
			mCarrierProcessInfoAdapter.notifyDataSetChanged();
			
			showPayView();
		} 
	}
	
	/**
	 * Only a successful payment reloads the details. Any other request code or result code falls
	 * through to the superclass unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case REQUESTCODE_PAY_FEE: 
				
				loadCarrierDetails(mCarrierBillInfo.getWaybill_no());

				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
