/*
 * Screen for publishing a new freight bid or, when started with a bid number, updating an existing
 * one. On creation it requests port, goods-type/unit and, for an update, bid-detail data from the
 * server. Each request callback turns its outcome into a Message for mHandler, which runs on the
 * main thread, updates the shared lists and adapters, and sets the loaded flags that decide
 * whether the refresh text is shown. Ports, docks and goods types are picked in full-screen popup
 * windows that hold a pending choice until Confirm copies it into the load or unload fields. Free
 * text, the payment split and photos come back from child activities through onActivityResult. The
 * submit button checks the form in a fixed order, posts every field as a multipart form, and on a
 * successful reply finishes the screen with RESULT_OK.
 */
package com.talsatix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.MidaVel.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.talsatix.R;
import com.talsatix.adapter.DockInfoAdapter;
import com.talsatix.adapter.GoodsTypeAdapter;
import com.talsatix.adapter.PortInfoAdapter;
import com.talsatix.adapter.StringAdapter;
import com.talsatix.app.AppContext;
import com.talsatix.bean.AddDockEntity;
import com.talsatix.bean.BidDetailEntity;
import com.talsatix.bean.DockInfoEntity;
import com.talsatix.bean.GoodsTypeInfoEntity;
import com.talsatix.bean.PortInfoEntity;
import com.talsatix.bean.PubBidResultEntity;
import com.talsatix.httputil.OkHttpUtil;
import com.talsatix.tool.AnimateTools;
import com.talsatix.tool.BaseTools;
import com.talsatix.tool.Constants;
import com.talsatix.tool.DataTools;
import com.talsatix.tool.DateTools;
import com.talsatix.tool.FileHelper;
import com.talsatix.tool.StringUtils;
import com.talsatix.view.MyRadioGroup;
import com.talsatix.view.PhotoSelectDialog;
import com.talsatix.widget.AlwaysMarqueeTextView;
import com.talsatix.widget.ClearEditText;
import com.talsatix.widget.DateTimePickerDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.util.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 发布标书
 */
@SuppressLint("HandlerLeak")
public class PubBidActivity extends Activity {
	/**
	 * 装运要求标志位
	 */
	public static final int SHIPREQ_JJJJ=0x01;
	/**
	 * Each flag is a distinct bit, so getShipRequestion can add the checked ones together and
	 * setBidInfo can test each one with a bitwise AND; for example JJJJ and FCFY together give
	 * 0x01 + 0x08 = 9.
	 */
	public static final int SHIPREQ_GBJJ=0x02;
	public static final int SHIPREQ_YZYX=0x04;
	public static final int SHIPREQ_FCFY=0x08;
	public static final int SHIPREQ_FWR=    0x10;
	/**
	 * The other-requirement flag sits at bit 15, well above the rest, and only while it is checked
	 * does getShipRequstionOtherDesc send the free-text description.
	 */
	public static final int SHIPREQ_OTHER     =0x8000;      /*其他*/

	public static final int SHAKE_COUNT_PER_SECOND = 5 ;
	/**
	 * Picker modes for selectTime: the mode chooses which stored seconds value seeds the dialog
	 * and which field and label receive the picked time.
	 */
	public static final int TIMETYPE_ALONGSIDE=1;
	public static final int TIMETYPE_BID=2;
	/**
	 * Request codes passed to startActivityForResult and switched on in onActivityResult; the
	 * three photo codes also tell dispGoodsPhoto which path field to fill.
	 */
	public static final int REQUESTCODE_LOADDOCKNAME=1;
	public static final int REQUESTCODE_UNLOADDOCKNAME=2;
	public static final int REQUESTCODE_ADDITIONAL=3;
	public static final int REQUESTCODE_GETGOODSPHOTO1=4;
	public static final int REQUESTCODE_GETGOODSPHOTO2=5;
	public static final int REQUESTCODE_GETGOODSPHOTO3=6;
	public static final int REQUESTCODE_PAYSTYLE=7;
	public static final int REQUESTCODE_OTHERREQUESTION=8;
	public static final int REQUESTCODE_OTHERFEE=9;

	/**
	 * HTML shown through Html.fromHtml beside the two payment radio buttons; the font tag colours
	 * the note lines that follow the br tags.
	 */
	public static final String TEXT_FORMAT_PLATFORM_PAY="通过水陆联运网支付<font color='#7F0000'><br>(全程可视化监管,平台可借支运费,<br>资金安全保障)</font>";
	public static final String TEXT_FORMAT_UNDERLINE_PAY="线下支付<font color='#7F0000'><br>(出现合同纠纷,无法举证)</font>";

	/**
	 * Added to the row id of the area list to get the canal number stored on each port, so the
	 * first area row (id 0) matches ports whose canal is 1.
	 */
	public static final int AREAID_OFFSET=1;

	/**
	 * Shared by the port and dock popups: mPortDataType holds LOADPORT or UNLOADPORT, mDockType
	 * holds LOADDOCK or UNLOADDOCK, and each Confirm button uses them to decide which side of the
	 * form gets the pending choice.
	 */
	public static final int PORTDATA_LOADPORT=1;
	public static final int PORTDATA_LOADDOCK=2;
	public static final int PORTDATA_UNLOADPORT=3;
	public static final int PORTDATA_UNLOADDOCK=4;
	/**
	 * The update title is shown when a bid number is present, the edit title otherwise.
	 */
	public static final String STR_TITLE_EDIT="编辑标书";
	public static final String STR_TITLE_UPDATE="修改标书";

	/**
	 * Passed to PhotoSelectDialog as its width and height extras for each of the three goods
	 * photos.
	 */
	public static final int GOODS_PHOTO_WIDTH=400;
	public static final int GOODS_PHOTO_HEIGHT=400;	

	/**
	 * Message codes for mHandler come in threes per request: success, failure (a non-zero server
	 * code or a non-200 status, with the server text) and error (a network failure, a JSON problem
	 * or an exception while queueing).
	 */
	private static final int MSGWHAT_GET_GOODS_TYPE_DATA_SUCCESS=1;
	private static final int MSGWHAT_GET_GOODS_TYPE_DATA_FAIL=2;
	private static final int MSGWHAT_GET_GOODS_TYPE_DATA_ERR=3;	
	private static final int MSGWHAT_GET_PORT_DATA_SUCCESS=4;
	private static final int MSGWHAT_GET_PORT_DATA_FAIL=5;
	private static final int MSGWHAT_GET_PORT_DATA_ERR=6;	
	private static final int MSGWHAT_GET_DOCK_DATA_SUCCESS=7;
	private static final int MSGWHAT_GET_DOCK_DATA_FAIL=8;
	private static final int MSGWHAT_GET_DOCK_DATA_ERR=9;
	private static final int MSGWHAT_PUB_BID_SUCCESS=10;
	private static final int MSGWHAT_PUB_BID_FAIL=11;
	private static final int MSGWHAT_PUB_BID_ERR=12;	
	private static final int MSGWHAT_GET_BIDDETAIL_SUCCESS=13;
	private static final int MSGWHAT_GET_BIDDETAIL_FAIL=14;
	private static final int MSGWHAT_GET_BIDDETAIL_ERR=15;
	private static final int MSGWHAT_ADD_DOCK_SUCCESS=16;
	private static final int MSGWHAT_ADD_DOCK_FAIL=17;
	private static final int MSGWHAT_ADD_DOCK_ERR=18;	

	/**
	 * Every field marked ViewInject is filled by ViewUtils.inject in onCreate from the layout set
	 * just before it, so none of these views may be used before that call.
	 */
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	@ViewInject(R.id.svArea)
	private ScrollView mSvArea;
	@ViewInject(R.id.rlLoadPort)
	private RelativeLayout mRlLoadPort;
	@ViewInject(R.id.rlUnloadPort)
	private RelativeLayout mRlUnloadPort;
	@ViewInject(R.id.rlLoadDock)
	private RelativeLayout mRlLoadDock;
	@ViewInject(R.id.rlUnloadDock)
	private RelativeLayout mRlUnloadDock;
	@ViewInject(R.id.rlGoodsType)
	private RelativeLayout mRlGoodsType;
	@ViewInject(R.id.tvLoadPortName)
	private TextView mTvLoadPortName;
	@ViewInject(R.id.tvUnloadPortName)
	private TextView mTvUnloadPortName;
	@ViewInject(R.id.tvLoadDockName)
	private TextView mTvLoadDockName;
	@ViewInject(R.id.tvUnloadDockName)
	private TextView mTvUnloadDockName;
	@ViewInject(R.id.tvGoodsType)
	private TextView mTvGoodsType;
	@ViewInject(R.id.spGoodsUnit)
	private Spinner mSpGoodsUnit;
	@ViewInject(R.id.rlGoodsName)
	private RelativeLayout mRlGoodsName;
	@ViewInject(R.id.tvGoodsName)
	private TextView mTvGoodsName;
	@ViewInject(R.id.rlGoodsNum)
	private RelativeLayout mRlGoodsNum;
	@ViewInject(R.id.tvGoodsNum)
	private ClearEditText mTvGoodsNum;
	@ViewInject(R.id.rlAlongsideTime)
	private RelativeLayout mRlAlongsideTime;
	@ViewInject(R.id.tvAlongsideTime)
	private TextView mTvAlongsideTime;
	@ViewInject(R.id.rlMaxPrice)
	private RelativeLayout mRlMaxPrice;
	@ViewInject(R.id.tvMaxPrice)
	private TextView mTvMaxPrice;
	@ViewInject(R.id.rlBidTime)
	private RelativeLayout mRlBidTime;
	@ViewInject(R.id.tvBidTime)
	private TextView mTvBidTime;
	@ViewInject(R.id.tvDraught)
	private TextView mTvDraught;
	@ViewInject(R.id.tvCapacity)
	private TextView mTvCapacity;
	@ViewInject(R.id.tvLoadLimitTime)
	private ClearEditText mTvLoadLimitTime;
	@ViewInject(R.id.tvUnloadLimitTime)
	private ClearEditText mTvUnloadLimitTime;
	@ViewInject(R.id.cbJjjj)
	private CheckBox mCbJjjj;
	@ViewInject(R.id.cbGbjj)
	private CheckBox mCbGbjj;
	@ViewInject(R.id.cbYzyx)
	private CheckBox mCbYzyx;
	@ViewInject(R.id.cbFcfy)
	private CheckBox mCbFcfy;
	@ViewInject(R.id.cbFwr)
	private CheckBox mCbFwr;
	@ViewInject(R.id.cbOtherRequestion)
	private CheckBox mCbOtherRequestion;
	@ViewInject(R.id.tvOtherRequestion)
	private AlwaysMarqueeTextView mTvOtherRequestion;
	@ViewInject(R.id.rlAdditioinal)
	private RelativeLayout mRlAdditioinal;
	@ViewInject(R.id.tvAdditional)
	private AlwaysMarqueeTextView mTvAdditional;
	@ViewInject(R.id.rgShipLoadType)
	private MyRadioGroup mRgShipLoadType;
	@ViewInject(R.id.rbFullLoad)
	private RadioButton mRbFullLoad;
	@ViewInject(R.id.rbAssemblyLoad)
	private RadioButton mRbAssemblyLoad;
	@ViewInject(R.id.spDemurrageUnit)
	private Spinner mSpDemurrageUnit;
	@ViewInject(R.id.tvDelayFee)
	private ClearEditText mTvDelayFee;
	@ViewInject(R.id.cbIncludeJjf)
	private CheckBox mCbIncludeJjf;
	@ViewInject(R.id.tvOtherFee)
	private AlwaysMarqueeTextView mTvOtherFee;
	@ViewInject(R.id.rbPayWithPlatform)
	private RadioButton mRbPayWithPlatform;
	@ViewInject(R.id.rbPayWithUnderline)
	private RadioButton mRbPayWithUnderline;
	@ViewInject(R.id.tvPlatformPay)
	private TextView mTvPlatformPay;
	@ViewInject(R.id.tvUnderlinePay)
	private TextView mTvUnderlinePay;
	@ViewInject(R.id.llJsfs)
	private LinearLayout mLlJsfs;
	@ViewInject(R.id.rgTicket)
	private MyRadioGroup mRgTicket;
	@ViewInject(R.id.rbNeed11Ticket)
	private RadioButton mRbNeed11Ticket;
	@ViewInject(R.id.rbNeed6Ticket)
	private RadioButton mRbNeed6Ticket;
	@ViewInject(R.id.rbNoNeedTicket)
	private RadioButton mRbNoNeedTicket;
	@ViewInject(R.id.btnSubmitBid)
	private Button mBtnSubmitBid;
	@ViewInject(R.id.ivGoodsPhoto1)
	private ImageView mIvGoodsPhoto1;
	@ViewInject(R.id.tvPayStyle)
	private TextView mTvPayStyle;
	@ViewInject(R.id.rlPayStyle)
	private RelativeLayout mRlPayStyle;
	@ViewInject(R.id.llHwxx)
	private LinearLayout mLlHwxx;
	@ViewInject(R.id.llJbsz)
	private LinearLayout mLlJbsz;
	@ViewInject(R.id.llCyxl)
	private LinearLayout mLlCyxl;
	@ViewInject(R.id.llFjtk)
	private LinearLayout mLlFjtk;
	@ViewInject(R.id.llGg)
	private LinearLayout mLlGg;
	@ViewInject(R.id.llZyyq)
	private LinearLayout mLlZyyq;
	@ViewInject(R.id.llZzsfp)
	private LinearLayout mLlZzsfp;
	@ViewInject(R.id.llCymm)
	private LinearLayout mLlCymm;
	@ViewInject(R.id.ivGoodsPhoto2)
	private ImageView mIvGoodsPhoto2;
	@ViewInject(R.id.ivGoodsPhoto3)
	private ImageView mIvGoodsPhoto3;
	@ViewInject(R.id.right_text)
	private TextView mTvRefresh;
	@ViewInject(R.id.tvSendPasswd)
	private ClearEditText mTvSendPasswd;
	@ViewInject(R.id.tvReceivePasswd)
	private ClearEditText mTvReceivePasswd;

	/**
	 * Chosen alongside and bid-opening times in seconds since the epoch; zero means not chosen
	 * yet, and selectTime then seeds its dialog with the current time instead.
	 */
	private int mAlongsideTime=0;
	private int mBidTime=0;
	private PopupWindow mGoodsTypePopupWindow;
	private GoodsTypeAdapter mGoodsTypeAdapter;
	private TextView mTvGoodsTypePopTitle;
	/**
	 * Name of the goods type tapped in the popup; it reaches mTvGoodsType only when that popup's
	 * Confirm is pressed.
	 */
	private String mStrGoodsType;
	private String mStrLoadDockName="";
	private String mStrUnloadDockName="";
	private String mStrAdditional="";
	private ArrayAdapter mGoodsUnitAdapter;
	private ArrayAdapter mDemurrageUnitAdapter;

	private PopupWindow mPortPopupWindow=null;
	/**
	 * Which side the open port popup is choosing for; selectPort sets it before the window is
	 * shown.
	 */
	private int mPortDataType=0;
	/**
	 * Full port list from the server; mLstPort holds only the ports of the area row last tapped
	 * and is the list mPortAdapter displays.
	 */
	private ArrayList<PortInfoEntity> mLstAreaPort=new ArrayList<PortInfoEntity>();
	private ArrayList<String> mLstArea=new ArrayList<String>();
	private ArrayList<PortInfoEntity> mLstPort=new ArrayList<PortInfoEntity>();
	private int mLoadPortId=0;
	private int mUnloadPortId=0;
	/**
	 * Pending port choice made by tapping a row; it becomes the load or unload port only on
	 * Confirm and is not reset afterwards, so a later Confirm without a new tap reapplies it.
	 */
	private int mTmpPortId=0;
	private String mStrLoadPort="";
	private String mStrUnloadPort="";
	private String mStrTmpPort="";
	private TextView mTvPortPopTitle;
	private ListView mLvArea;
	private ListView mLvPort;
	private ListView mLvDock;
	private StringAdapter mAreaAdapter;
	private PortInfoAdapter mPortAdapter;

	/**
	 * Which side the dock popup serves, set by loadDockData; mTmpDockId and mTmpStrDock hold the
	 * pending row and are reset to 0 and empty after each Confirm and in clearDockData.
	 */
	private int mDockType=0;
	private int mTmpDockId=0;
	private int mLoadDockId=0;
	private int mUnloadDockId=0;
	private String mTmpStrDock="";
	private String mStrLoadDock="";
	private String mStrUnloadDock="";

	/**
	 * Docks of the current port; after each successful load a clearing entry with id 0 sits at
	 * index 0, and docks added through the add button are appended at the end.
	 */
	private ArrayList<DockInfoEntity> mLstDock=new ArrayList<DockInfoEntity>();
	private DockInfoAdapter mDockInfoAdapter;
	private PopupWindow mDockPopupWindow=null;
	private TextView mTvDockPopTitle;

	private ListView mLvGoodsType;
	private int mGoodsType=0;
	private ArrayList<GoodsTypeInfoEntity> mLstGoodsType=new ArrayList<GoodsTypeInfoEntity>();
	private ArrayList<String> mLstGoodsUnit=new ArrayList<String>();
	private ArrayList<String> mLstDemurrageUnit=new ArrayList<String>();

	/**
	 * One layout animation shared by all section layouts, each child starting half an animation
	 * length after the previous one.
	 */
	private AnimationSet mAnimateSet=AnimateTools.initInputAnimationParam();
	LayoutAnimationController mLAcontroller = new LayoutAnimationController(mAnimateSet, 0.5f);
	/**
	 * Anchor view for the dock popup, saved by loadDockData because the popup is only shown later,
	 * when the dock list arrives in mHandler.
	 */
	private View mClickView=null;
	/**
	 * Local file paths of the three goods photos; an empty string means no photo, and only
	 * non-empty paths are attached when a new bid is submitted.
	 */
	private String mUrlGoodsPhoto1="";
	private String mUrlGoodsPhoto2="";
	private String mUrlGoodsPhoto3="";
	/**
	 * Payment split in tenths of the freight, paid at sailing, at arrival and on receipt.
	 * Submission requires the three to add up to 10; the starting values 0, 0, 10 mean everything
	 * is paid on receipt.
	 */
	private int mSailPercent=0;
	private int mArrivalPercent=0;
	private int mReceiptPercent=10;
	private int mGoodsUnit=0;
	private int mDemurrageUnit=0;
	private String mStrOtherRequestion="";
	private String mStrOtherFee="";
	/**
	 * Null for a new bid; otherwise the bid being updated, which selects the title, whether
	 * details are fetched, the endpoint used on submit and the success text.
	 */
	private String mBidNo=null;
	private BidDetailEntity mBidDetailEntity=null;
	/**
	 * Guard that stops submitNewPortToServer from queueing a second add while one is pending;
	 * mHandler clears it on every message it handles, whichever request sent it.
	 */
	private boolean mIsLoading=false;
	/**
	 * Each flag is set by mHandler when the matching load succeeds; setRefreshStatus hides the
	 * refresh text only when all three are true, and refreshOnClick repeats only the loads whose
	 * flag is still false.
	 */
	private boolean mHadLoadPortData=false;
	private boolean mHadLoadGoodsType=false;
	private boolean mHadLoadBidDetailData=false;

	/**
	 * Created as a field while the activity is constructed on the main thread, so it is bound to
	 * the main looper; network callbacks post their results here so that lists and views are
	 * changed on the main thread.
	 */
	final Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message ends the request that produced it, so the add-dock guard and the
			// progress dialog are reset before the case is handled, including failure and error
			// codes.
			mIsLoading=false;
			BaseTools.dissmissProgressDialog();
			switch(msg.what){
			// The lists were already refilled by a Runnable that loadGoodsTypeData posted to the
			// UI thread before sending this message, so the adapters only need to be told the data
			// changed.
			case MSGWHAT_GET_GOODS_TYPE_DATA_SUCCESS:
				mGoodsTypeAdapter.notifyDataSetChanged();
				mGoodsUnitAdapter.notifyDataSetChanged();
				mHadLoadGoodsType=true;
				setRefreshStatus();
				break;
			case MSGWHAT_GET_GOODS_TYPE_DATA_FAIL:
				UIUtil.showToast(PubBidActivity.this, "获取货物类型数据失败！\n失败原因："+msg.obj);
				break;
			case MSGWHAT_GET_GOODS_TYPE_DATA_ERR:
				UIUtil.showToast(PubBidActivity.this, "获取货物类型数据发生故障！\n故障原因："+msg.obj);
				break;	
			case MSGWHAT_GET_PORT_DATA_SUCCESS:
				// Replaces the full port list; the popup's port column shows mLstPort, which is
				// filled from this list only when an area row is tapped.
				mLstAreaPort.clear();
				@SuppressWarnings("unchecked")
				List<PortInfoEntity> lstPortData=(List<PortInfoEntity>) msg.obj;
				mLstAreaPort.addAll(lstPortData);
				mPortAdapter.notifyDataSetChanged();
				mHadLoadPortData=true;
				setRefreshStatus();
				break;
			case MSGWHAT_GET_PORT_DATA_FAIL:
				UIUtil.showToast(PubBidActivity.this, "获取港口数据失败！\n失败原因："+msg.obj);
				break;
			case MSGWHAT_GET_PORT_DATA_ERR:
				UIUtil.showToast(PubBidActivity.this, "获取港口数据发生故障！\n故障原因："+msg.obj);
				break;				
			case MSGWHAT_GET_DOCK_DATA_SUCCESS:
				// The list is rebuilt with a first entry of id 0 offered as a clearing option;
				// choosing it and confirming empties the dock on that side, because Confirm blanks
				// the name whenever the pending id is 0.
				mLstDock.clear();
				DockInfoEntity dockInfo0=new DockInfoEntity();
				dockInfo0.setDock_id(0);
				dockInfo0.setDock_name("清除码头名称");
				dockInfo0.setLat(0);
				dockInfo0.setLng(0);
				mLstDock.add(dockInfo0);
				@SuppressWarnings("unchecked") List<DockInfoEntity> lstDock=(List<DockInfoEntity>) msg.obj;
				mLstDock.addAll(lstDock);
				mDockInfoAdapter.notifyDataSetChanged();
				// The dock popup opens only here, after the list for the current port has arrived,
				// anchored at the view saved in mClickView; any exception while showing it is
				// printed and ignored.
				try{	
					mDockPopupWindow.setAnimationStyle(R.style.PopupAnimation);
					mDockPopupWindow.showAtLocation(mClickView, Gravity.NO_GRAVITY, 0, 0);
					mDockPopupWindow.update();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case MSGWHAT_GET_DOCK_DATA_FAIL:
				UIUtil.showToast(PubBidActivity.this, "获取码头数据失败！\n失败原因："+msg.obj);
				break;
			case MSGWHAT_GET_DOCK_DATA_ERR:
				UIUtil.showToast(PubBidActivity.this, "获取码头数据发生故障！\n故障原因："+msg.obj);
				break;
			case MSGWHAT_PUB_BID_SUCCESS:
				PubBidResultEntity obj=(PubBidResultEntity) msg.obj;
				if(mBidNo==null){
					UIUtil.showToast(PubBidActivity.this, "发布标书成功！");
				}else{
					UIUtil.showToast(PubBidActivity.this, "修改标书成功！");
				}
				// RESULT_OK tells the calling screen that a bid was published or updated before
				// this screen closes.
				setResult(RESULT_OK);
				finish();
				break;
			case MSGWHAT_PUB_BID_FAIL:
				UIUtil.showToast(PubBidActivity.this, "提交标书失败！\n失败原因："+msg.obj);
				break;
			case MSGWHAT_PUB_BID_ERR:
				UIUtil.showToast(PubBidActivity.this, "提交标书遇到故障！\n故障原因："+msg.obj);
				break;	
			// mBidDetailEntity was assigned by the response callback before this message was sent;
			// setBidInfo copies it into the form.
			case MSGWHAT_GET_BIDDETAIL_SUCCESS:
				setBidInfo();
				mHadLoadBidDetailData=true;
				setRefreshStatus();
				break;
			case MSGWHAT_GET_BIDDETAIL_FAIL:
				UIUtil.showToast(PubBidActivity.this, "获取标书信息失败！\n失败原因："+msg.obj);
				break;
			case MSGWHAT_GET_BIDDETAIL_ERR:
				UIUtil.showToast(PubBidActivity.this, "获取标书信息发生故障！\n故障原因："+msg.obj);
				break;			
			// A dock created on the server is appended to the open list with zero coordinates; it
			// is not selected, so the user still has to tap it and confirm.
			case MSGWHAT_ADD_DOCK_SUCCESS:
				AddDockEntity addDockInfo=(AddDockEntity) msg.obj;
				if(addDockInfo!=null){
					DockInfoEntity dockInfo=new DockInfoEntity();
					dockInfo.setDock_id(addDockInfo.getDock_id());
					dockInfo.setDock_name(addDockInfo.getDock_name());
					dockInfo.setLat(0);
					dockInfo.setLng(0);
					mLstDock.add(dockInfo);
					mDockInfoAdapter.notifyDataSetChanged();
				}
				break;
			case MSGWHAT_ADD_DOCK_FAIL:
				UIUtil.showToast(PubBidActivity.this, "添加新港口失败！\n失败原因："+msg.obj);
				break;
			case MSGWHAT_ADD_DOCK_ERR:
				UIUtil.showToast(PubBidActivity.this, "添加新港口时发生故障！\n故障原因："+msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views are injected before anything touches them, mBidNo is known before
		// initView picks the title and before loadBidDetailData decides whether to send a request,
		// and the popups with their adapters exist before any load result reaches mHandler.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubbid);
		ViewUtils.inject(this); //注入view和事件
		// After recreation the bid number comes from the saved state instead of the intent; no
		// other form value is saved, and an existing bid is reloaded from the server.
		if(savedInstanceState!=null){
			restoreParam(savedInstanceState);
		}else{
			loadParam();
		}
		initData();		
		initView();	
		loadPortData();
		loadGoodsTypeData();
		loadBidDetailData();
		setRefreshStatus();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the bid number survives recreation; chosen ports, times, photos and typed text are
		// not written here.
		super.onSaveInstanceState(outState);
		outState.putString("mBidNo", mBidNo);
	}
	private void restoreParam(Bundle savedInstanceState){

		mBidNo=savedInstanceState.getString("mBidNo");

	}
	@SuppressWarnings("static-access")
	private void loadParam(){
		// 获取界面传递的参数
		Intent intent = getIntent();
		// Without a bidno extra mBidNo stays null and the screen publishes a new bid.
		if(intent.hasExtra("bidno")){		
			mBidNo=intent.getStringExtra("bidno");
		}
	}	

	private void initData(){
		// 数据
		mLstGoodsType.clear();
		// Area names in the order of their canal numbers: through AREAID_OFFSET row 0 matches
		// canal 1, so inserting or reordering entries changes which ports each row shows.
		mLstArea.add("渤海");
		mLstArea.add("黄海");
		mLstArea.add("东海");
		mLstArea.add("南海");
		mLstArea.add("长江");
		mLstArea.add("珠江");
		mLstArea.add("大运河");
		mLstArea.add("淮河");
		mLstArea.add("西江");
	}
	private void initView(){
		if(mBidNo!=null){
			mTvTitle.setText(STR_TITLE_UPDATE);
		}else{
			mTvTitle.setText(STR_TITLE_EDIT);
		}
		mTvRefresh.setText("刷新数据");
		@SuppressWarnings("static-access")
		int width=BaseTools.getWindowsWidth(this);
		mTvOtherRequestion.setMaxWidth(width*4/9);
		mTvAdditional.setMaxWidth(width*4/9);
		mTvPayStyle.setMaxWidth(width*6/9);
		// Default loading and unloading limits for a new bid; setBidInfo overwrites them with the
		// stored values when updating.
		mTvLoadLimitTime.setText("72");
		mTvUnloadLimitTime.setText("96");
		// String.format receives no arguments and the text holds no format specifiers, so the text
		// passes unchanged to Html.fromHtml.
		String txtStr=String.format(TEXT_FORMAT_PLATFORM_PAY);
		Spanned spt=Html.fromHtml(txtStr);
		mTvPlatformPay.setText(spt);		
		spt=Html.fromHtml(String.format(TEXT_FORMAT_UNDERLINE_PAY));
		mTvUnderlinePay.setText(spt);
		// The popups and spinners are built before any load starts, since the handler's success
		// cases notify the adapters created in these methods.
		initPopWindowForPort();
		initPopWindowForGoodsType();
		initPopWindowForDock();
		initSpinnerUnit();
		initDemurrageUnit();
		// 动画
		mLlCyxl.setLayoutAnimation(mLAcontroller);
		mLlHwxx.setLayoutAnimation(mLAcontroller);
		mLlGg.setLayoutAnimation(mLAcontroller);
		mLlZyyq.setLayoutAnimation(mLAcontroller);
		mLlJsfs.setLayoutAnimation(mLAcontroller);
		mLlZzsfp.setLayoutAnimation(mLAcontroller);
		mLlJbsz.setLayoutAnimation(mLAcontroller);
		mLlCymm.setLayoutAnimation(mLAcontroller);
		mLlFjtk.setLayoutAnimation(mLAcontroller);
	}

	@OnClick(R.id.ibBack)
	private void backOnClick(View v) {
		finish();
	}	
	@OnClick(R.id.right_text)
	private void refreshOnClick(View v) {
		// Each data set that has not loaded yet is requested again; loads that already succeeded
		// are not repeated.
		if(!mHadLoadPortData)
			loadPortData();
		if(!mHadLoadGoodsType)
			loadGoodsTypeData();
		if(!mHadLoadBidDetailData)
			loadBidDetailData();
	}		
	//选择港口
	@OnClick(R.id.rlLoadPort)
	private void rlLoadPortOnClick(View v) {
		// The row and its label open the same popup; the view passed on becomes the anchor given
		// to showAtLocation.
		selectPort(PORTDATA_LOADPORT,v);
	}
	@OnClick(R.id.tvLoadPortName)
	private void rlLoadPortNameOnClick(View v) {
		selectPort(PORTDATA_LOADPORT,v);
	}	
	//选择码头
	@OnClick(R.id.rlLoadDock)
	private void rlLoadDockOnClick(View v) {
		// Dock data is fetched fresh for the port currently chosen on this side on every click,
		// and the popup appears only when the reply arrives.
		loadDockData(PORTDATA_LOADDOCK,v);
	}	
	@OnClick(R.id.tvLoadDockName)
	private void tvLoadDockNameOnClick(View v) {
		loadDockData(PORTDATA_LOADDOCK,v);
	}
	//选择港口
	@OnClick(R.id.rlUnloadPort)
	private void rlUnloadPortOnClick(View v) {
		selectPort(PORTDATA_UNLOADPORT,v);
	}	
	@OnClick(R.id.tvUnloadPortName)
	private void tvUnloadPortName(View v) {
		selectPort(PORTDATA_UNLOADPORT,v);
	}		
	//选择码头
	@OnClick(R.id.rlUnloadDock)
	private void rlUnloadDockOnClick(View v) {
		loadDockData(PORTDATA_UNLOADDOCK,v);
	}		
	@OnClick(R.id.tvUnloadDockName)
	private void tvUnloadDockNameOnClick(View v) {
		loadDockData(PORTDATA_UNLOADDOCK,v);
	}
	@OnClick(R.id.rlGoodsType)
	private void rlGoodsTypeOnClick(View v) {
		selectGoodsType(v);
	}
	@OnClick(R.id.tvGoodsType)
	private void tvGoodsTypeOnClick(View v) {
		selectGoodsType(v);
	}
	@OnClick(R.id.ivGoodsPhoto1)
	private void ivGoodsPhoto1OnClick(View v) {
		// The current path is passed so the photo dialog can work with the existing file; its
		// result comes back to onActivityResult under this request code.
		selectGoodsPhoto(REQUESTCODE_GETGOODSPHOTO1,mUrlGoodsPhoto1);
	}
	@OnClick(R.id.ivGoodsPhoto2)
	private void ivGoodsPhoto2OnClick(View v) {
		selectGoodsPhoto(REQUESTCODE_GETGOODSPHOTO2,mUrlGoodsPhoto2);
	}		
	@OnClick(R.id.ivGoodsPhoto3)
	private void ivGoodsPhoto3OnClick(View v) {
		selectGoodsPhoto(REQUESTCODE_GETGOODSPHOTO3,mUrlGoodsPhoto3);
	}		
	@OnClick(R.id.rlAlongsideTime)
	private void rlAlongsideTimeOnClick(View v) {
		selectTime(TIMETYPE_ALONGSIDE);
	}		
	@OnClick(R.id.tvAlongsideTime)
	private void tvLoadTimeOnClick(View v) {
		selectTime(TIMETYPE_ALONGSIDE);
	}	
	@OnClick(R.id.rlOtherRequestion)
	private void rlOtherRequestionOnClick(View v) {
		// The current text goes to the editor, and the returned text replaces mStrOtherRequestion
		// and the label in onActivityResult.
		editInputText("特殊装运要求说明",mStrOtherRequestion,REQUESTCODE_OTHERREQUESTION);
	}		
	@OnClick(R.id.tvOtherRequestion)
	private void tvOtherRequestionOnClick(View v) {
		editInputText("特殊装运要求说明",mStrOtherRequestion,REQUESTCODE_OTHERREQUESTION);
	}	

	@OnClick(R.id.rlPayStyle)
	private void rlPayStyleOnClick(View v) {
		selectPayStyle(v);
	}		
	@OnClick(R.id.tvPayStyle)
	private void tvPayStyleOnClick(View v) {
		selectPayStyle(v);
	}	
	@OnClick(R.id.rlOtherFee)
	private void rlOtherFeeOnClick(View v) {
		editInputText("其他费用",mStrOtherFee,REQUESTCODE_OTHERFEE);
	}			
	@OnClick(R.id.tvOtherFee)
	private void tvOtherFeeOnClick(View v) {
		editInputText("其他费用",mStrOtherFee,REQUESTCODE_OTHERFEE);
	}
	@OnClick(R.id.rlBidTime)
	private void rlBidTimeOnClick(View v) {
		selectTime(TIMETYPE_BID);
	}
	@OnClick(R.id.tvBidTime)
	private void tvBidTime(View v) {
		selectTime(TIMETYPE_BID);
	}
	@OnClick(R.id.rlAdditioinal)
	private void rlAdditionalOnClick(View v) {
		editInputText("附加条款内容",mStrAdditional,REQUESTCODE_ADDITIONAL);
	}
	@OnClick(R.id.tvAdditional)
	private void tvAdditionalOnClick(View v) {
		editInputText("附加条款内容",mStrAdditional,REQUESTCODE_ADDITIONAL);
	}

	/**
	 * 初始化PopWindow
	 */
	public void initPopWindowForPort(){
		// The full-screen window shows the area list beside the port list for the tapped area;
		// tapping a port only records a pending choice, and Confirm applies it to the side held in
		// mPortDataType.
		View layout=LayoutInflater.from(this).inflate(R.layout.wheelpopupforport, null);	
		mLvArea=(ListView)layout.findViewById(R.id.lvArea);
		mLvPort=(ListView)layout.findViewById(R.id.lvPort);		

		// Alpha 130 out of 255 makes this popup's backdrop about half transparent; the dock and
		// goods-type popups use 30.
		layout.getBackground().setAlpha(130);	//0~255透明度值 
		layout.invalidate();
		if(mPortPopupWindow==null)
			mPortPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		Button btnConfirm=(Button) layout.findViewById(R.id.btnConfirm);
		mTvPortPopTitle=(TextView)layout.findViewById(R.id.tvTitle);
		//取消按钮
		btnCancel.getPaint().setFakeBoldText(true);
		// A background drawable is set together with outside touch so that a tap outside the
		// window dismisses it.
		mPortPopupWindow.setBackgroundDrawable(new BitmapDrawable());  
		mPortPopupWindow.setOutsideTouchable(true);
		btnCancel.setOnClickListener(new OnClickListener() {  
			public void onClick(View v) {  
				// 销毁弹出框  
				mPortPopupWindow.dismiss();
			}  
		});
		btnConfirm.setOnClickListener(new OnClickListener() {  
			public void onClick(View v) {  
				// 销毁弹出框  
				mPortPopupWindow.dismiss();
				switch(mPortDataType){
				case PORTDATA_LOADPORT:
					// A different port makes the dock chosen for the old one meaningless, so the
					// dock on this side is cleared; confirming the same port again keeps the dock.
					if(mLoadPortId!=mTmpPortId){
						clearDockData(PORTDATA_LOADDOCK);
					}
					mStrLoadPort=mStrTmpPort;
					mLoadPortId=mTmpPortId;
					mTvLoadPortName.setText(mStrLoadPort);
					break;
				case PORTDATA_UNLOADPORT:
					if(mUnloadPortId!=mTmpPortId){
						clearDockData(PORTDATA_UNLOADDOCK);
					}
					mStrUnloadPort=mStrTmpPort;
					mUnloadPortId=mTmpPortId;
					mTvUnloadPortName.setText(mStrUnloadPort);
					break;
				default:
					break;
				}
			}  
		});
		mPortPopupWindow.setFocusable(true); //设置可以获得焦点  
		//设置数据适配器
		mAreaAdapter=new StringAdapter(this, mLstArea);
		mPortAdapter=new PortInfoAdapter(this,mLstPort);
		mLvArea.setAdapter(mAreaAdapter);
		mLvPort.setAdapter(mPortAdapter);
		//设置监听
		mLvArea.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{  
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				mLstPort.clear();
				// Ports are filtered by canal number, the row id plus AREAID_OFFSET, so row id 2
				// selects the ports whose canal is 3.
				int canal=(int)id+AREAID_OFFSET;
				for(int i=0;i<mLstAreaPort.size();i++){
					if(mLstAreaPort.get(i).getCanal()==canal){
						mLstPort.add(mLstAreaPort.get(i));
					}
				}
				mPortAdapter.notifyDataSetChanged();
			}  
		});

		mLvPort.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{  
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				int itemNo=(int) id;
				// The row id is used as an index into mLstPort and is range-checked before use.
				if((itemNo>=0)&&(itemNo<mLstPort.size())){
					mTmpPortId=(int)mLstPort.get(itemNo).getPort_id();
					mStrTmpPort=mLstPort.get(itemNo).getPort_name();
					mTvPortPopTitle.setText(mStrTmpPort);
				}
			}  
		});
	}	

	/**
	 * 初始化PopWindow
	 */
	public void initPopWindowForDock(){
		// Like the port popup, this full-screen window records a tapped dock as pending and
		// applies it on Confirm to the side held in mDockType; its add button opens the new-dock
		// dialog.
		View layout=LayoutInflater.from(this).inflate(R.layout.wheelpopupfordock, null);	
		mLvDock=(ListView)layout.findViewById(R.id.lvDock);	

		layout.getBackground().setAlpha(30);	//0~255透明度值 
		layout.invalidate();
		if(mDockPopupWindow==null)
			mDockPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		Button btnAdd=(Button)layout.findViewById(R.id.btnAdd);
		Button btnConfirm=(Button) layout.findViewById(R.id.btnConfirm);
		mTvDockPopTitle=(TextView)layout.findViewById(R.id.tvTitle);
		//取消按钮
		btnCancel.getPaint().setFakeBoldText(true);
		mDockPopupWindow.setBackgroundDrawable(new BitmapDrawable());  
		mDockPopupWindow.setOutsideTouchable(true);
		btnCancel.setOnClickListener(new OnClickListener() {  
			public void onClick(View v) {  
				// 销毁弹出框
				mTvDockPopTitle.setText("");
				mDockPopupWindow.dismiss();				
			}  
		});
		btnConfirm.setOnClickListener(new OnClickListener() {  
			public void onClick(View v) {  
				// 销毁弹出框 
				mTvDockPopTitle.setText("");
				mDockPopupWindow.dismiss();
				// A pending id of 0 means the clearing entry was tapped or no row was tapped at
				// all, so the name is blanked and the side's dock becomes empty; confirming right
				// after opening without a tap therefore sets the dock id to 0.
				if(mTmpDockId==0){
					mTmpStrDock="";
				}
				if(mDockType==PORTDATA_LOADDOCK){
					mLoadDockId=mTmpDockId;
					mStrLoadDock=mTmpStrDock;
					mTvLoadDockName.setText(mStrLoadDock);
				}else if(mDockType==PORTDATA_UNLOADDOCK){
					mUnloadDockId=mTmpDockId;
					mStrUnloadDock=mTmpStrDock;
					mTvUnloadDockName.setText(mStrUnloadDock);
				}
				// Resetting the pending choice means the next Confirm applies only a row tapped
				// after the window reopens.
				mTmpDockId=0;
				mTmpStrDock="";
			}  
		});
		btnAdd.setOnClickListener(new OnClickListener() {  
			public void onClick(View v) {  
				addNewPort();
			}  
		});
		mDockPopupWindow.setFocusable(true); //设置可以获得焦点  
		//设置数据适配器
		mDockInfoAdapter=new DockInfoAdapter(this,mLstDock);
		mLvDock.setAdapter(mDockInfoAdapter);

		//设置监听
		mLvDock.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{  
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				int itemNo=(int) id;
				if((itemNo>=0)&&(itemNo<mLstDock.size())){
					mTmpDockId=(int)mLstDock.get(itemNo).getDock_id();
					mTmpStrDock=mLstDock.get(itemNo).getDock_name();
					mTvDockPopTitle.setText(mTmpStrDock);
				}
			}  
		});
	}
	/**
	 * 初始化PopWindow
	 */
	public void initPopWindowForGoodsType(){
		// The goods-type window is created anew on each call; a tapped row sets mGoodsType at
		// once, while the form label changes only on Confirm.
		View layout=LayoutInflater.from(this).inflate(R.layout.wheelpopupforgoodstype, null);	
		mLvGoodsType=(ListView)layout.findViewById(R.id.lvGoodsType);	

		layout.getBackground().setAlpha(30);	//0~255透明度值 
		layout.invalidate();
		mGoodsTypePopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);


		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		Button btnConfirm=(Button) layout.findViewById(R.id.btnConfirm);
		mTvGoodsTypePopTitle=(TextView)layout.findViewById(R.id.tvTitle);
		//取消按钮
		btnCancel.getPaint().setFakeBoldText(true);
		mGoodsTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());  
		mGoodsTypePopupWindow.setOutsideTouchable(true);
		btnCancel.setOnClickListener(new OnClickListener() {  
			public void onClick(View v) {  
				// 销毁弹出框  
				mGoodsTypePopupWindow.dismiss();
			}  
		});
		btnConfirm.setOnClickListener(new OnClickListener() {  
			public void onClick(View v) {  
				// 销毁弹出框  
				mGoodsTypePopupWindow.dismiss();
				mTvGoodsType.setText(mStrGoodsType);
			}  
		});
		mGoodsTypePopupWindow.setFocusable(true); //设置可以获得焦点  

		//设置数据适配器
		mGoodsTypeAdapter=new GoodsTypeAdapter(this, mLstGoodsType);
		mLvGoodsType.setAdapter(mGoodsTypeAdapter);

		//设置监听
		mLvGoodsType.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{  
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				int itemNo=(int) id;
				if((itemNo>=0)&&(itemNo<mLstGoodsType.size())){
					// mGoodsType takes the tapped type immediately and Cancel does not restore the
					// earlier one; Confirm only copies the name to the form label.
					mGoodsType=(int)mLstGoodsType.get(itemNo).getType_id();
					mStrGoodsType=mLstGoodsType.get(itemNo).getType_name();
					mTvGoodsTypePopTitle.setText(mStrGoodsType);
				}			
			}  
		});
	}	
	/**
	 * The mode is stored before showing so that Confirm later knows which side to update; any
	 * exception from showing the window is printed and swallowed.
	 */
	private void selectPort(int portDataType,View v){
		try{	
			mPortDataType=portDataType;
			mPortPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			mPortPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			mPortPopupWindow.update();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void selectGoodsType(View v){
		try{	
			mGoodsTypePopupWindow.setAnimationStyle(R.style.PopupAnimation);
			mGoodsTypePopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			mGoodsTypePopupWindow.update();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Seeds the picker with the stored time for this mode, converted from seconds to milliseconds,
	 * or with the current time when none was chosen; the listener stores the picked time back as
	 * whole seconds and shows it through StringUtils.get_date_hourmin.
	 */
	private void selectTime(final int timeType){
		long curTimeInMillis=System.currentTimeMillis();
		switch(timeType){
		case TIMETYPE_ALONGSIDE:
			if(mAlongsideTime>0){
				// The 1000L literal makes the multiplication long, so a seconds value such as
				// 1700000000 becomes 1700000000000 ms without int overflow.
				curTimeInMillis=mAlongsideTime*1000L;
			}
			break;
		case TIMETYPE_BID:
			if(mBidTime>0){
				curTimeInMillis=mBidTime*1000L;
			}
			break;
		}
		DateTimePickerDialog dialog = new DateTimePickerDialog(this, curTimeInMillis);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				String strDateTime=StringUtils.get_date_hourmin(date);
				switch(timeType){
				case TIMETYPE_ALONGSIDE:
					// The picked milliseconds are divided by 1000 and narrowed to int seconds, the
					// unit used by the submit checks and by setBidInfo.
					mAlongsideTime=(int)(date/1000);
					mTvAlongsideTime.setText(strDateTime);
					break;
				case TIMETYPE_BID:
					mBidTime=(int)(date/1000);
					mTvBidTime.setText(strDateTime);
					break;
				}
			}
		});
		dialog.show();
	}


	/**
	 * 选择运费支付方式
	 * @param v
	 */
	private void selectPayStyle(View v){
		// The current tenths go to PayStyleActivity, and the new split returns under
		// REQUESTCODE_PAYSTYLE.
		Intent intent=new Intent(this,PayStyleActivity.class);
		intent.putExtra("sailpercent", mSailPercent);
		intent.putExtra("arrivalpercent", mArrivalPercent);
		intent.putExtra("receiptpercent", mReceiptPercent);
		startActivityForResult(intent,REQUESTCODE_PAYSTYLE);
	}

	/**
	 * 选择货物照片功能
	 */
	private void selectGoodsPhoto(int requestCode,String goodsPhotoPath){
		Intent intent=new Intent(this,PhotoSelectDialog.class);
		intent.putExtra("photoname", goodsPhotoPath);
		intent.putExtra("width", GOODS_PHOTO_WIDTH);
		intent.putExtra("height", GOODS_PHOTO_HEIGHT);
		startActivityForResult(intent,requestCode);
	}

	// 设置货物单位选择下拉列表的监听器
	private void initSpinnerUnit(){	
		// mLstGoodsUnit starts empty and is filled from the goods-type reply, after which the
		// handler notifies this adapter.
		mGoodsUnitAdapter = new ArrayAdapter(this,  
				android.R.layout.simple_spinner_item, mLstGoodsUnit);  
		mGoodsUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpGoodsUnit.setAdapter(mGoodsUnitAdapter);  
		mSpGoodsUnit.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// ArrayAdapter reports the position as the row id, so the unit sent is the
				// position in the server's unit list, for example 0 for the first unit.
				mGoodsUnit=(int) id;
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	// 设置滞期费费率单位选择下拉列表的监听器
	private void initDemurrageUnit(){
		// The demurrage unit sent is the position in this list, 0 for the first entry and 1 for
		// the second; setBidInfo selects the stored position when it is in range.
		mLstDemurrageUnit.add("元/吨/天");
		mLstDemurrageUnit.add("元/天");
		mDemurrageUnitAdapter = new ArrayAdapter(this,  
				android.R.layout.simple_spinner_item, mLstDemurrageUnit);  
		mDemurrageUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpDemurrageUnit.setAdapter(mDemurrageUnitAdapter);  
		mSpDemurrageUnit.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				mDemurrageUnit=(int) id;
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 编辑输入内容
	 * @param strTitle
	 * @param strOri
	 * @param requestCode
	 */
	private void editInputText(String strTitle,String strOri,int requestCode){
		Intent intent=new Intent(this,TextInputActivity.class);
		intent.putExtra("canedit", true);
		intent.putExtra("title", strTitle);
		intent.putExtra("edittext", strOri);
		startActivityForResult(intent,requestCode);		
	}
	/**
	 * Adds the flag of each checked box; the flags are distinct bits, so the sum equals their
	 * bitwise OR, for example JJJJ and OTHER give 0x01 + 0x8000 = 32769.
	 */
	private int getShipRequestion(){
		int shipRequestion=0;
		if(mCbJjjj.isChecked()){
			shipRequestion+=SHIPREQ_JJJJ;
		}
		if(mCbGbjj.isChecked()){
			shipRequestion+=SHIPREQ_GBJJ;
		}
		if(mCbYzyx.isChecked()){
			shipRequestion+=SHIPREQ_YZYX;
		}
		if(mCbFcfy.isChecked()){
			shipRequestion+=SHIPREQ_FCFY;
		}
		if(mCbFwr.isChecked()){
			shipRequestion+=SHIPREQ_FWR;
		}
		if(mCbOtherRequestion.isChecked()){
			shipRequestion+=SHIPREQ_OTHER;
		}
		return shipRequestion;
	}
	/**
	 * The free text is sent only while the other-requirement box is checked; otherwise an empty
	 * string goes out even if text was entered.
	 */
	private String getShipRequstionOtherDesc(){
		String strOther="";
		if(mCbOtherRequestion.isChecked()){
			strOther=mTvOtherRequestion.getText().toString();
		}
		return strOther;
	}	
	/**
	 * 运费支付方式: 0.网上支付 1.线下支付
	 * @return
	 */
	private int getPayType(){
		// Any state other than the platform button being checked maps to 1, including neither
		// button checked.
		int payType=0;
		if(mRbPayWithPlatform.isChecked()){
			payType=0;
		}else{
			payType=1;
		}
		return payType;
	}

	/**
	 * 是否需要发票: 0=无需发票 6=6%税发票 11=11%税发票
	 * @return
	 */
	private int getInvoiceType(){
		// The 11 button is tested before the 6 button; any other state, including no button
		// checked, gives 0.
		int invoiceType=0;
		if(mRbNeed11Ticket.isChecked()){
			invoiceType=11;
		}else if(mRbNeed6Ticket.isChecked()){
			invoiceType=6;
		}else{
			invoiceType=0;
		}
		return invoiceType;
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are handled, and each case reads only the extras its child screen
		// returns; a cancelled child screen leaves the form unchanged.
		if(resultCode == RESULT_OK) {
			switch(requestCode){
			case REQUESTCODE_LOADDOCKNAME:
				if(data.hasExtra("edittext")){
					mStrLoadDockName=data.getStringExtra("edittext");
					mTvLoadDockName.setText(mStrLoadDockName);
				}
				break;
			case REQUESTCODE_UNLOADDOCKNAME:
				if(data.hasExtra("edittext")){
					mStrUnloadDockName=data.getStringExtra("edittext");
					mTvUnloadDockName.setText(mStrUnloadDockName);
				}
				break;
			case REQUESTCODE_ADDITIONAL:
				if(data.hasExtra("edittext")){
					mStrAdditional=data.getStringExtra("edittext");
					mTvAdditional.setText(mStrAdditional);
				}
				break;	
			case REQUESTCODE_GETGOODSPHOTO1:
				// The photo dialog can ask for deletion through delflag: the local file is
				// removed, the path emptied so nothing is uploaded, and the image cleared;
				// otherwise the returned image is saved and shown.
				if(data.getBooleanExtra("delflag", false)){
					FileHelper.deleteFile(mUrlGoodsPhoto1);
					mUrlGoodsPhoto1="";
					mIvGoodsPhoto1.setImageBitmap(null);
				}else{
					dispGoodsPhoto(requestCode,data,mIvGoodsPhoto1);
				}
				break;
			case REQUESTCODE_GETGOODSPHOTO2:
				if(data.getBooleanExtra("delflag", false)){
					FileHelper.deleteFile(mUrlGoodsPhoto2);
					mUrlGoodsPhoto2="";
					mIvGoodsPhoto2.setImageBitmap(null);
				}else{
					dispGoodsPhoto(requestCode,data,mIvGoodsPhoto2);
				}
				break;	
			case REQUESTCODE_GETGOODSPHOTO3:
				if(data.getBooleanExtra("delflag", false)){
					FileHelper.deleteFile(mUrlGoodsPhoto3);
					mUrlGoodsPhoto3="";
					mIvGoodsPhoto3.setImageBitmap(null);
				}else{
					dispGoodsPhoto(requestCode,data,mIvGoodsPhoto3);
				}
				break;	
			case REQUESTCODE_PAYSTYLE:
				// When the reply carries the split, the label is rebuilt from the non-zero parts
				// in sail, arrival, receipt order; for 3, 0, 7 it reads 起航三成回单七成.
				if(data.hasExtra("sailpercent")){
					mSailPercent=data.getIntExtra("sailpercent", 3);
					mArrivalPercent=data.getIntExtra("arrivalpercent", 0);
					mReceiptPercent=data.getIntExtra("receiptpercent", 7);
					String strPayStyle="";
					if(mSailPercent>0){
						strPayStyle+="起航"+getChinaPercent(mSailPercent);
					}
					if(mArrivalPercent>0){
						strPayStyle+="到港"+getChinaPercent(mArrivalPercent);
					}
					if(mReceiptPercent>0){
						strPayStyle+="回单"+getChinaPercent(mReceiptPercent);
					}
					mTvPayStyle.setText(strPayStyle);
				}
				break;	
			case REQUESTCODE_OTHERREQUESTION:
				if(data.hasExtra("edittext")){
					mStrOtherRequestion=data.getStringExtra("edittext");
					mTvOtherRequestion.setText(mStrOtherRequestion);
				}
				break;	
			case REQUESTCODE_OTHERFEE:
				if(data.hasExtra("edittext")){
					mStrOtherFee=data.getStringExtra("edittext");
					mTvOtherFee.setText(mStrOtherFee);
				}
				break;				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Takes the bitmap from the content Uri when the result has one, otherwise from the parcelable
	 * "data" extra; only when a bitmap was obtained and saved under a file name built from the
	 * user's uin does it show the image and record that path for the request code.
	 */
	private void dispGoodsPhoto(int requestCode,Intent data,ImageView ivPhoto){
		if(data != null) {        
			Uri mImageCaptureUri = data.getData();
			Bitmap image=null;
			if(mImageCaptureUri != null ){  
				try{
					// A failure to read the Uri is printed and leaves image null, so nothing is
					// saved, shown or recorded.
					image = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
				}catch(Exception e1){
					e1.printStackTrace();
				}
			}else{
				Bundle extras = data.getExtras();
				if(extras != null){
					image = extras.getParcelable("data");
				}
			}
			String photoName=FileHelper.getGoodsPhotoFilename(AppContext.getApp().getUin());
			if(image != null && FileHelper.savePhotoToFile(image,photoName)) {
				ivPhoto.setImageBitmap(image);
				switch(requestCode){
				case REQUESTCODE_GETGOODSPHOTO1:
					mUrlGoodsPhoto1=photoName;
					break;
				case REQUESTCODE_GETGOODSPHOTO2:
					mUrlGoodsPhoto2=photoName;
					break;
				case REQUESTCODE_GETGOODSPHOTO3:
					mUrlGoodsPhoto3=photoName;
					break;
				}
			} 
		}    
	}
	// 装载港口数据
	private void loadPortData(){
		// Posts a form with the session cookie; the callback maps HTTP 200 with code "0" to a
		// success message carrying the parsed list, any other code or status to a failure message
		// with the server text, and network, JSON or queueing exceptions to an error message.
		String strUrl="https://bid.freight.example/index/portlist";
		RequestBody formBody = new FormEncodingBuilder()
		.add("from", "app")
		.build();
		Request request = new Request.Builder()
		 		.url(strUrl)
	    		.post(formBody)
	     		.addHeader("Connection","close")
	     	    .addHeader("Cookie",ApiClient.getCookie())
	    		.build();
	    try {
			OkHttpUtil.enqueue(false,request, new Callback() {
			      @Override
			      public void onFailure(Request arg0, IOException arg1) {
			    	  Message msg=new Message();
						msg.what=MSGWHAT_GET_PORT_DATA_ERR;
						msg.obj=DataTools.getHttpErrorMsg(arg1.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n"+arg1.getMessage());
			      }

			      @Override
			      public void onResponse(com.squareup.okhttp.Response response) throws IOException {
			    	
			    	  // The body is read once into a string on the 200 path; on the other path it
			    	  // is closed without being read.
			    	  if (response.code() == 200) {
			    		    final String strResult = response.body().string();
			    			Message msg=new Message();
			    			try {
								JSONObject allresult=new JSONObject(strResult);
								// getString throws JSONException when code, msg or data is absent,
								// so a malformed reply becomes an error message instead of a
								// failure.
								String code=allresult.getString("code");
								String message=allresult.getString("msg");
								if(code!=null&&code.equals("0")){
									String strData=allresult.getString("data");
									Gson gson=new Gson();
									// The TypeToken keeps the list's element type for Gson;
									// without it the elements would not be built as PortInfoEntity
									// objects.
									List<PortInfoEntity> lstPortData = gson.fromJson(strData, new TypeToken<List<PortInfoEntity>>() {}.getType());  
									msg.what=MSGWHAT_GET_PORT_DATA_SUCCESS;
									msg.obj=lstPortData;
								}else{
									msg.what=MSGWHAT_GET_PORT_DATA_FAIL;
									msg.obj=message;
								}
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what=MSGWHAT_GET_PORT_DATA_ERR;
								msg.obj=e.getMessage();
								mHandler.sendMessage(msg);
							}   			    			
			    		} else {
			    			Message msg=new Message();
							msg.what=MSGWHAT_GET_PORT_DATA_FAIL;
							msg.obj=response.message();
							response.body().close();
							mHandler.sendMessage(msg);
			    		}
			      }
			    });
		} catch (Exception e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=MSGWHAT_GET_PORT_DATA_ERR;
			msg.obj=e.getMessage();
			mHandler.sendMessage(msg);
		}
	}

	// 装载码头数据
	private void loadDockData(int dataType,View v){
		// The side and the anchor view are saved first because the handler opens the popup for
		// them later; any type other than the two dock types returns without sending a request.
		mDockType=dataType;
		mClickView=v;
		String strUrl="https://bid.freight.example/index/getdocklist";
		FormEncodingBuilder formEncodingBuilder=new FormEncodingBuilder();
		formEncodingBuilder.add("from", "app");
		if(dataType==PORTDATA_LOADDOCK){
			formEncodingBuilder.add("portid", ""+mLoadPortId);
		}else if(dataType==PORTDATA_UNLOADDOCK){
			formEncodingBuilder.add("portid", ""+mUnloadPortId);
		}else{
			return;
		}
		RequestBody formBody = formEncodingBuilder.build();
		Request request = new Request.Builder()
		 		.url(strUrl)
	    		.post(formBody)
	     		.addHeader("Connection","close")
	     	    .addHeader("Cookie",ApiClient.getCookie())
	    		.build();
	    try {
			OkHttpUtil.enqueue(false,request, new Callback() {
			      @Override
			      public void onFailure(Request arg0, IOException arg1) {
			    	  Message msg=new Message();
						msg.what=MSGWHAT_GET_DOCK_DATA_ERR;
						msg.obj=DataTools.getHttpErrorMsg(arg1.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n"+arg1.getMessage());
			      }

			      @Override
			      public void onResponse(com.squareup.okhttp.Response response) throws IOException {
			    	
			    	  if (response.code() == 200) {
			    		    final String strResult = response.body().string();
			    			Message msg=new Message();
			    			try {
								JSONObject allresult=new JSONObject(strResult);
								String code=allresult.getString("code");
								String message=allresult.getString("msg");
								if(code!=null&&code.equals("0")){
									String strData=allresult.getString("data");
									Gson gson=new Gson();
									List<DockInfoEntity> lstDock = gson.fromJson(strData, new TypeToken<List<DockInfoEntity>>() {}.getType());  
									msg.what=MSGWHAT_GET_DOCK_DATA_SUCCESS;
									msg.obj=lstDock;
								}else{
									msg.what=MSGWHAT_GET_DOCK_DATA_FAIL;
									msg.obj=message;
								}
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what=MSGWHAT_GET_DOCK_DATA_ERR;
								msg.obj=e.getMessage();
								mHandler.sendMessage(msg);
							}   			    			
			    		} else {
			    			Message msg=new Message();
							msg.what=MSGWHAT_GET_DOCK_DATA_FAIL;
							msg.obj=response.message();
							response.body().close();
							mHandler.sendMessage(msg);
			    		}
			      }
			    });
		} catch (Exception e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=MSGWHAT_GET_DOCK_DATA_ERR;
			msg.obj=e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	// 装载货品类型数据
	private void loadGoodsTypeData(){
		// This reply carries goods_type_list and unit_list instead of data; both are parsed on the
		// callback thread but copied into the adapter lists only on the UI thread.
		String strUrl="https://bid.freight.example/index/goodstypeandunitlist";
		RequestBody formBody = new FormEncodingBuilder()
		.add("from", "app")
		.build();
		Request request = new Request.Builder()
		 		.url(strUrl)
	    		.post(formBody)
	     		.addHeader("Connection","close")
	     	    .addHeader("Cookie",ApiClient.getCookie())
	    		.build();
	    try {
			OkHttpUtil.enqueue(false,request, new Callback() {
			      @Override
			      public void onFailure(Request arg0, IOException arg1) {
						Message msg=new Message();
						msg.what=MSGWHAT_GET_GOODS_TYPE_DATA_ERR;
						msg.obj=DataTools.getHttpErrorMsg(arg1.getMessage());
						mHandler.sendMessage(msg);
						LogUtils.e("请检查网络连接！\n"+arg1.getMessage());
			      }

			      @Override
			      public void onResponse(com.squareup.okhttp.Response response) throws IOException {
			    	
			    	  if (response.code() == 200) {
			    		    final String strResult = response.body().string();
			    			Message msg=new Message();
			    			try {
								JSONObject allresult=new JSONObject(strResult);
								String code=allresult.getString("code");
								String message=allresult.getString("msg");
								if(code!=null&&code.equals("0")){
									String strGoodsTypeLst=allresult.getString("goods_type_list");
									String strGoodsUnitLst=allresult.getString("unit_list");
									Gson gson=new Gson();
									final List<GoodsTypeInfoEntity> lstGoodsType = gson.fromJson(strGoodsTypeLst, new TypeToken<List<GoodsTypeInfoEntity>>() {}.getType());  
									final List<String> lstStr = gson.fromJson(strGoodsUnitLst, new TypeToken<List<String>>() {}.getType());  
									// runOnUiThread from another thread posts to the main looper
									// before this message is sent, so the lists are refilled
									// before the handler notifies the adapters.
									runOnUiThread(new Runnable() {
										public void run() {
											mLstGoodsType.clear();
											mLstGoodsUnit.clear();
											mLstGoodsType.addAll(lstGoodsType);
											mLstGoodsUnit.addAll(lstStr);
										}
									});
									msg.what=MSGWHAT_GET_GOODS_TYPE_DATA_SUCCESS;
								}else{
									msg.what=MSGWHAT_GET_GOODS_TYPE_DATA_FAIL;
								}
								// msg.obj is the server text on both paths; the success case in
								// the handler does not use it.
								msg.obj=message;
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what=MSGWHAT_GET_GOODS_TYPE_DATA_ERR;
								msg.obj=e.getMessage();
								mHandler.sendMessage(msg);
							}   			    			
			    		} else {
			    			Message msg=new Message();
							msg.what=MSGWHAT_GET_GOODS_TYPE_DATA_FAIL;
							msg.obj=response.message();
							response.body().close();
							mHandler.sendMessage(msg);
			    		}
			      }
			    });
		} catch (Exception e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=MSGWHAT_GET_GOODS_TYPE_DATA_ERR;
			msg.obj=e.getMessage();
			mHandler.sendMessage(msg);
		}
	}

	// 装载标书详情数据
	private void loadBidDetailData(){
		// Only an existing bid is fetched; for a new bid nothing is sent and no detail message
		// ever arrives.
		if(mBidNo!=null){
			String strUrl="https://bid.freight.example/index/biddetail";
			RequestBody formBody = new FormEncodingBuilder()
			.add("from", "app")
			.add("bid_no",mBidNo)
			.build();
			Request request = new Request.Builder()
			 		.url(strUrl)
		    		.post(formBody)
		     		.addHeader("Connection","close")
		     	    .addHeader("Cookie",ApiClient.getCookie())
		    		.build();
		    try {
				OkHttpUtil.enqueue(false,request, new Callback() {
				      @Override
				      public void onFailure(Request arg0, IOException arg1) {
				    	  Message msg=new Message();
							msg.what=MSGWHAT_GET_BIDDETAIL_ERR;
							msg.obj=DataTools.getHttpErrorMsg(arg1.getMessage());
							mHandler.sendMessage(msg);
							LogUtils.e("请检查网络连接！\n"+arg1.getMessage());
				      }

				      @Override
				      public void onResponse(com.squareup.okhttp.Response response) throws IOException {
				    	
				    	  if (response.code() == 200) {
				    		    final String strResult = response.body().string();
				    			Message msg=new Message();
				    			try {
									JSONObject allresult=new JSONObject(strResult);
									String code=allresult.getString("code");
									String message=allresult.getString("msg");
									if(code!=null&&code.equals("0")){
										String strData=allresult.getString("data");
										Gson gson=new Gson();
										// The entity is stored from the callback thread before the
										// success message is posted, and setBidInfo reads it in
										// the handler.
										mBidDetailEntity=gson.fromJson(strData, new TypeToken<BidDetailEntity>() {}.getType());    					
										msg.what=MSGWHAT_GET_BIDDETAIL_SUCCESS;
									}else{
										msg.what=MSGWHAT_GET_BIDDETAIL_FAIL;
									}
									msg.obj=message;
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									msg.what=MSGWHAT_GET_BIDDETAIL_ERR;
									msg.obj=e.getMessage();
									mHandler.sendMessage(msg);
								}   			    			
				    		} else {
				    			Message msg=new Message();
								msg.what=MSGWHAT_GET_BIDDETAIL_FAIL;
								msg.obj=response.message();
								response.body().close();
								mHandler.sendMessage(msg);
				    		}
				      }
				    });
			} catch (Exception e) {
				e.printStackTrace();
				Message msg=new Message();
				msg.what=MSGWHAT_GET_BIDDETAIL_ERR;
				msg.obj=e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}	
	@OnClick(R.id.btnSubmitBid)
	private void btnSubmitBidOnClick(View v){
		// Checks run in this order and stop at the first problem, showing a toast and shaking the
		// related row.
		if(mLoadPortId==0){
			UIUtil.showToast(this, "请选择起运港");
			mRlLoadPort.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}
		if(mUnloadPortId==0){
			UIUtil.showToast(this, "请选择卸货港");
			mRlUnloadPort.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}		
		// Equal dock ids are rejected only when non-zero, so two empty docks (both 0) pass.
		if((mLoadDockId==mUnloadDockId)&&(mUnloadDockId!=0)){
			UIUtil.showToast(this, "卸货码头与起运码头不应该相同");
			mRlUnloadPort.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}			
		if(mGoodsType==0){
			UIUtil.showToast(this, "请选择货物类型");
			mRlGoodsType.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}
		if(StringUtils.isEmpty(mTvGoodsName.getText().toString())){
			UIUtil.showToast(this, "请输入货物名称");
			mRlGoodsName.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}		
		if(StringUtils.isEmpty(mTvGoodsNum.getText().toString())){
			UIUtil.showToast(this, "请输入货量");
			mRlGoodsNum.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}	
		if(StringUtils.isEmpty(mTvAlongsideTime.getText().toString())){
			UIUtil.showToast(this, "请选择受载时间");
			mRlAlongsideTime.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}	
		// The split must total ten tenths; 3, 0, 7 passes while 3, 0, 6 is rejected and the
		// pay-style row is shaken.
		if((mSailPercent+mArrivalPercent+mReceiptPercent)!=10){
			UIUtil.showToast(this, "请选择运费支付方式");
			mRlPayStyle.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}			
		if(StringUtils.isEmpty(mTvMaxPrice.getText().toString())){
			UIUtil.showToast(this, "请输入最高限价");
			mRlMaxPrice.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}		
		if(StringUtils.isEmpty(mTvBidTime.getText().toString())){
			UIUtil.showToast(this, "请选择开标时间");
			mRlBidTime.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}	
		// mBidTime is compared with DateTools.getToday(), and the alongside time may not come
		// before the bid-opening time; that second failure also scrolls the form to the alongside
		// row.
		if(mBidTime<DateTools.getToday()){
			UIUtil.showToast(this, "开标时间不能在今日之前");
			mRlBidTime.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			return;
		}	
		if(mAlongsideTime<mBidTime){
			UIUtil.showToast(this, "受载时间不能在开标时间之前");
			mRlAlongsideTime.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_x));
			mSvArea.scrollTo((int)mRlAlongsideTime.getX(), (int)mRlAlongsideTime.getY());
			return;
		}	
		// The progress dialog shown here is dismissed by mHandler when any message arrives.
		BaseTools.showProgressDialog(this, "发布标书");
		MultipartBuilder builder = new MultipartBuilder();
		builder.type(MultipartBuilder.FORM);
		builder.addFormDataPart("from", "app");
		// Every value goes as a text form part; ids and flags are turned into text by
		// concatenation, so an unchosen dock goes out as 0.
		builder.addFormDataPart("trans_type", "0");
		builder.addFormDataPart("loading_port", ""+mLoadPortId);
		builder.addFormDataPart("loading_dock", ""+mLoadDockId);
		builder.addFormDataPart("unloading_port", ""+mUnloadPortId);
		builder.addFormDataPart("unloading_dock", ""+mUnloadDockId);
		builder.addFormDataPart("goods_name", mTvGoodsName.getText().toString());
		builder.addFormDataPart("goods_type", ""+mGoodsType);
		builder.addFormDataPart("goods_num", mTvGoodsNum.getText().toString());
		builder.addFormDataPart("goods_unit", ""+mGoodsUnit);
		builder.addFormDataPart("full_draft", mTvDraught.getText().toString());
		builder.addFormDataPart("capacity", mTvCapacity.getText().toString());
		// ":00" is appended to the label text before it is sent as alongside_time; open_bid_time
		// is built the same way below.
		String strTime=mTvAlongsideTime.getText().toString();
		strTime+=":00";
		builder.addFormDataPart("alongside_time", strTime);
		builder.addFormDataPart("loaing_period", mTvLoadLimitTime.getText().toString());
		builder.addFormDataPart("unloaing_period", mTvUnloadLimitTime.getText().toString());
		builder.addFormDataPart("shipping_require", ""+getShipRequestion());
		builder.addFormDataPart("shipping_desc", getShipRequstionOtherDesc());
		builder.addFormDataPart("shipping_method", (mRbAssemblyLoad.isChecked())?"1":"0");
		builder.addFormDataPart("demurrage_charge", mTvDelayFee.getText().toString());
		builder.addFormDataPart("demurrage_unit", ""+mDemurrageUnit);
		builder.addFormDataPart("port_fee_opt", (mCbIncludeJjf.isChecked())?"1":"0");
		builder.addFormDataPart("port_surcharge", mTvOtherFee.getText().toString());
		builder.addFormDataPart("payment_method", ""+getPayType());
		// Tenths become percentages: a split of 3, 0, 7 is sent as 30, 0 and 70, and setBidInfo
		// divides by 10 to reverse it.
		builder.addFormDataPart("sail_fee_pct", ""+mSailPercent*10);
		builder.addFormDataPart("arrival_fee_pct", ""+mArrivalPercent*10);
		builder.addFormDataPart("receipt_fee_pct", ""+mReceiptPercent*10);
		builder.addFormDataPart("invoice_opt", ""+getInvoiceType());
		builder.addFormDataPart("additional_clause", mStrAdditional);
		builder.addFormDataPart("max_price", mTvMaxPrice.getText().toString());
		strTime=mTvBidTime.getText().toString();
		strTime+=":00";
		builder.addFormDataPart("open_bid_time", strTime);
		builder.addFormDataPart("send_passwd", mTvSendPasswd.getText().toString());
		builder.addFormDataPart("recv_passwd", mTvReceivePasswd.getText().toString());
		builder.addFormDataPart("additional_clause", mTvAdditional.getText().toString());
		String strUrl;
		// Only a new bid uploads the local photo files, as id_a, id_b and id_c with the JPEG media
		// type; an update sends bid_no to the update endpoint and attaches no photos.
		if(mBidNo==null){
			if(!StringUtils.isEmpty(mUrlGoodsPhoto1)){
				builder.addFormDataPart("id_a", mUrlGoodsPhoto1,
						RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlGoodsPhoto1)));
			}
			if(!StringUtils.isEmpty(mUrlGoodsPhoto2)){
				builder.addFormDataPart("id_b", mUrlGoodsPhoto2,
						RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlGoodsPhoto2)));
			}
			if(!StringUtils.isEmpty(mUrlGoodsPhoto3)){
				builder.addFormDataPart("id_c", mUrlGoodsPhoto3,
						RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlGoodsPhoto3)));
			}
			strUrl="https://bid.freight.example/index/postbid";
		}else{
			builder.addFormDataPart("bid_no", mBidNo);
			strUrl="https://bid.freight.example/index/updbid";
		}
		RequestBody formBody = builder.build();
		
		Request request = new Request.Builder()
				.url(strUrl)
				.post(formBody)
				.addHeader("Connection","close")
	     	    .addHeader("Cookie",ApiClient.getCookie())
				.build();
		try {
			OkHttpUtil.enqueue(true, request, new Callback() {

				@Override
				public void onFailure(Request arg0, IOException arg1) {
					Message msg=new Message();
					msg.what=MSGWHAT_PUB_BID_ERR;
					msg.obj=DataTools.getHttpErrorMsg(arg1.getMessage());
					mHandler.sendMessage(msg);
					LogUtils.e("请检查网络连接！\n"+arg1.getMessage());
				}
				@Override
				public void onResponse(com.squareup.okhttp.Response response) throws IOException {
					// The data of a success reply is parsed into PubBidResultEntity and passed to
					// the handler, which shows a toast and finishes the screen.
					if (response.code() == 200) {
						final String strResult = response.body().string();
						Message msg=new Message();
						try {
							JSONObject allresult=new JSONObject(strResult);
							String code=allresult.getString("code");
							String message=allresult.getString("msg");
							if(code!=null&&code.equals("0")){
								String strData=allresult.getString("data");
								Gson gson=new Gson();      
								PubBidResultEntity pubBidResult=gson.fromJson(strData, new TypeToken<PubBidResultEntity>() {}.getType());
								msg.what=MSGWHAT_PUB_BID_SUCCESS;
								msg.obj=pubBidResult;
							}else{
								msg.what=MSGWHAT_PUB_BID_FAIL;
								msg.obj=message;
							}
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what=MSGWHAT_PUB_BID_ERR;
							msg.obj=e.getMessage();
							mHandler.sendMessage(msg);
						}    			    			
					} else {
						Message msg=new Message();
						msg.what=MSGWHAT_PUB_BID_FAIL;
						msg.obj=response.message();
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
			Message msg=new Message();
			msg.what=MSGWHAT_PUB_BID_ERR;
			msg.obj=e1.getMessage();
			mHandler.sendMessage(msg);
		}
		
	}
	/**
	 * Maps a tenths value from 0 to 10 to the word used in the pay-style label, 0 to 无 and 10 to
	 * 全款; any other value gives an empty string.
	 */
	private String getChinaPercent(int percent){
		String strPercent="";
		switch(percent){
		case 0:strPercent="无";break;
		case 1:strPercent="一成";break;
		case 2:strPercent="两成";break;
		case 3:strPercent="三成";break;
		case 4:strPercent="四成";break;
		case 5:strPercent="五成";break;
		case 6:strPercent="六成";break;
		case 7:strPercent="七成";break;
		case 8:strPercent="八成";break;
		case 9:strPercent="九成";break;
		case 10:strPercent="全款";break;
		}
		return strPercent;
	}
	/**
	 * 设置标书信息
	 */
	private void setBidInfo(){
		// Copies the fetched bid into fields and views, overwriting whatever the user had entered;
		// it does nothing until the detail has been parsed.
		if(mBidDetailEntity!=null){
			//起运港
			mLoadPortId=(int)mBidDetailEntity.getLoading_port();
			mLoadDockId=(int)mBidDetailEntity.getLoading_dock();
			mUnloadPortId=(int)mBidDetailEntity.getUnloading_port();
			mUnloadDockId=(int)mBidDetailEntity.getUnloading_dock();
			mTvLoadPortName.setText(mBidDetailEntity.getLoading_port_name());
			mTvLoadDockName.setText(mBidDetailEntity.getLoading_dock_name());
			mTvUnloadPortName.setText(mBidDetailEntity.getUnloading_port_name());
			mTvUnloadDockName.setText(mBidDetailEntity.getUnloading_dock_name());
			mTvGoodsName.setText(mBidDetailEntity.getGoods_name());
			mGoodsType=(int)mBidDetailEntity.getGoods_type();
			mTvGoodsType.setText(mBidDetailEntity.getGoods_type_name());
			// When goods types are already loaded, the matching entry supplies the id and name and
			// also sets the popup title; otherwise the id and name stored with the bid are used.
			if(mLstGoodsType.size()>0){
				for(GoodsTypeInfoEntity goodsTypeInfoEntity:mLstGoodsType){
					if(goodsTypeInfoEntity.getType_id()==mBidDetailEntity.getGoods_type()){
						mGoodsType=(int)goodsTypeInfoEntity.getType_id();
						mTvGoodsType.setText(goodsTypeInfoEntity.getType_name());
						mTvGoodsTypePopTitle.setText(goodsTypeInfoEntity.getType_name());
					}
				}
			}
			mTvGoodsNum.setText(""+mBidDetailEntity.getGoods_num());
			// The stored unit is a position in the unit spinner and is applied only if that
			// position exists; with 3 units a stored unit of 3 is skipped, and while the unit list
			// is still empty every value is skipped.
			if(mSpGoodsUnit.getCount()>(int)mBidDetailEntity.getGoods_unit()){
				this.mSpGoodsUnit.setSelection((int)mBidDetailEntity.getGoods_unit());
			}
			// Up to three server photo URLs are loaded into the image views; the local path fields
			// stay empty.
			if(mBidDetailEntity.getPic_arr().size()>0){
				List<String> lstPic=mBidDetailEntity.getPic_arr();
				if((lstPic.size()>=1)&&(!StringUtils.isEmpty(lstPic.get(0)))){
					FileHelper.loadAbsoluteUrlPhoto(this,mIvGoodsPhoto1,lstPic.get(0));
				}
				if((lstPic.size()>=2)&&(!StringUtils.isEmpty(lstPic.get(1)))){
					FileHelper.loadAbsoluteUrlPhoto(this,mIvGoodsPhoto2,lstPic.get(1));
				}
				if((lstPic.size()>=3)&&(!StringUtils.isEmpty(lstPic.get(2)))){
					FileHelper.loadAbsoluteUrlPhoto(this,mIvGoodsPhoto3,lstPic.get(2));
				}
			}
			mTvDraught.setText(""+mBidDetailEntity.getFull_draft());
			mTvCapacity.setText(""+mBidDetailEntity.getCapacity());
			// Stored times are seconds and are multiplied by 1000L for formatting, matching the
			// unit selectTime writes.
			mAlongsideTime=(int) mBidDetailEntity.getAlongside_time();
			mTvAlongsideTime.setText(StringUtils.get_date_hourmin(mAlongsideTime*1000L));
			mTvLoadLimitTime.setText(""+mBidDetailEntity.getLoading_period());
			mTvUnloadLimitTime.setText(""+mBidDetailEntity.getUnloading_period());
			// Each bit set in shipping_require checks its box; this method checks boxes but never
			// unchecks them.
			if((mBidDetailEntity.getShipping_require()&SHIPREQ_JJJJ)==SHIPREQ_JJJJ){
				mCbJjjj.setChecked(true);
			}
			if((mBidDetailEntity.getShipping_require()&SHIPREQ_GBJJ)==SHIPREQ_GBJJ){
				mCbGbjj.setChecked(true);
			}
			if((mBidDetailEntity.getShipping_require()&SHIPREQ_YZYX)==SHIPREQ_YZYX){
				mCbYzyx.setChecked(true);
			}
			if((mBidDetailEntity.getShipping_require()&SHIPREQ_FCFY)==SHIPREQ_FCFY){
				mCbFcfy.setChecked(true);
			}
			if((mBidDetailEntity.getShipping_require()&SHIPREQ_FWR)==SHIPREQ_FWR){
				mCbFwr.setChecked(true);
			}
			if((mBidDetailEntity.getShipping_require()&SHIPREQ_OTHER)==SHIPREQ_OTHER){
				mCbOtherRequestion.setChecked(true);
			}
			mTvOtherRequestion.setText(mBidDetailEntity.getShipping_desc());
			if(mBidDetailEntity.getShipping_method()==0){
				mRbFullLoad.setChecked((true));
				mRbAssemblyLoad.setChecked((false));
			}else{
				mRbFullLoad.setChecked((false));
				mRbAssemblyLoad.setChecked((true));
			}
			if(mBidDetailEntity.getPayment_method()==0){
				mRbPayWithPlatform.setChecked((true));
			}else{
				mRbPayWithUnderline.setChecked((true));
			}
			// The cast applies before the division, and integer division turns server percentages
			// back into tenths, so 70 gives 7 and 75 would also give 7.
			mSailPercent=(int)mBidDetailEntity.getSail_fee_pct()/10;
			mArrivalPercent=(int)mBidDetailEntity.getArrival_fee_pct()/10;
			mReceiptPercent=(int)mBidDetailEntity.getReceipt_fee_pct()/10;
			String strPayStyle="";
			if(mSailPercent>0){
				strPayStyle+="起航"+getChinaPercent(mSailPercent);
			}
			if(mArrivalPercent>0){
				strPayStyle+="到港"+getChinaPercent(mArrivalPercent);
			}
			if(mReceiptPercent>0){
				strPayStyle+="回单"+getChinaPercent(mReceiptPercent);
			}
			mTvPayStyle.setText(strPayStyle);					
			if(mBidDetailEntity.getInvoice_opt()==11){
				mRbNeed11Ticket.setChecked((true));
			}else if(mBidDetailEntity.getInvoice_opt()==6){
				mRbNeed6Ticket.setChecked((true));
			}else{
				mRbNoNeedTicket.setChecked((true));
			}	
			mTvMaxPrice.setText(""+mBidDetailEntity.getMax_price());
			if(mBidDetailEntity.getPort_fee_opt()>0){
				mCbIncludeJjf.setChecked(true);
			}
			mTvDelayFee.setText(""+mBidDetailEntity.getDemurrage_charge());
			if(mSpDemurrageUnit.getCount()>(int)mBidDetailEntity.getDemurrage_unit()){
				this.mSpDemurrageUnit.setSelection((int)mBidDetailEntity.getDemurrage_unit());
			}
			mStrOtherFee=mBidDetailEntity.getPort_surcharge();
			mTvOtherFee.setText(mStrOtherFee);
			mBidTime=(int) mBidDetailEntity.getOpen_bid_time();
			mTvBidTime.setText(StringUtils.get_date_hourmin(mBidDetailEntity.getOpen_bid_time()*1000L));
			// Passwords are never filled from the server; the fields are emptied, and whatever is
			// typed before submitting is sent.
			mTvSendPasswd.setText("");
			mTvReceivePasswd.setText("");
			mStrAdditional=mBidDetailEntity.getAdditional_clause();
			mTvAdditional.setText(mStrAdditional);
		}
	}
	/**
	 * Starts the service-fee payment screen with the bid number, a fixed subject and the fee from
	 * the publish result; a null result only shows a toast.
	 */
	private void startPayServiceFee(PubBidResultEntity pubBidResult ){
		if(pubBidResult==null){
			UIUtil.showToast(this, "pubBidResult == null");
		}else{
			Intent intent=new Intent(PubBidActivity.this,PayBiddingActivity.class); //跳转界面
			intent.putExtra("orderid",pubBidResult.getBid_no());
			intent.putExtra("subject", "服务费");
			intent.putExtra("price", pubBidResult.getService_fee());
			intent.putExtra("payurl", "https://bid.freight.example/index/dopay");
			startActivity(intent);
		}
	}

	/*
	 * 添加新码头
	 */
	private void addNewPort(){
		// A dock belongs to a port, so the dialog opens only when the side being edited already
		// has a port chosen.
		if(((mDockType==PORTDATA_LOADDOCK)&&(mLoadPortId==0))||
			(((mDockType==PORTDATA_UNLOADDOCK)&&(mUnloadPortId==0)))){
			UIUtil.showToast(this, "请先选择港口!");
			return;
		}
		final ClearEditText etNewPort=new ClearEditText(this);  
		etNewPort.setBackgroundDrawable(null);
		etNewPort.setPressed(true);
		etNewPort.setTextColor(this.getResources().getColor(R.color.wr_lstitem_spec_color));
		etNewPort.setHintTextColor(this.getResources().getColor(R.color.wr_input_hint_text_color));
		etNewPort.setHint("请输入新码头名称");
		//添加新码头名称对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle("添加新码头");  
		builder.setView(etNewPort);  
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {  
				String strNewPort=etNewPort.getText().toString();
				if(StringUtils.isEmpty(strNewPort)){
					UIUtil.showToast(PubBidActivity.this, "请输入新码头名！");
				}else{
					submitNewPortToServer(strNewPort);
				}	        
			}  
		});  
		builder.setNegativeButton("取消", null);  
		builder.show();
	}
	/**
	 * 提交新码头到服务器
	 */
	private void submitNewPortToServer(String strNewPort){
		// Empty names and a pending add are both ignored; the port id comes from the side set by
		// the last loadDockData call, and mIsLoading stays true until mHandler handles a message.
		if((!StringUtils.isEmpty(strNewPort))&&(!mIsLoading)){
			mIsLoading=true;
			int portId=0;
			if(mDockType==PORTDATA_LOADDOCK){
				portId=mLoadPortId;
			}else if(mDockType==PORTDATA_UNLOADDOCK){
				portId=mUnloadPortId;
			}
			String strUrl="https://bid.freight.example/index/adddock";
			RequestBody formBody = new FormEncodingBuilder()
			.add("from", "app")
			.add("port_id",""+portId)
			.add("dock_name",strNewPort)
			.build();
			Request request = new Request.Builder()
			 		.url(strUrl)
		    		.post(formBody)
		     		.addHeader("Connection","close")
		     	    .addHeader("Cookie",ApiClient.getCookie())
		    		.build();
		    try {
				OkHttpUtil.enqueue(false,request, new Callback() {
				      @Override
				      public void onFailure(Request arg0, IOException arg1) {
				    	  Message msg=new Message();
							msg.what=MSGWHAT_ADD_DOCK_ERR;
							msg.obj=DataTools.getHttpErrorMsg(arg1.getMessage());
							mHandler.sendMessage(msg);
							LogUtils.e("请检查网络连接！\n"+arg1.getMessage());
				      }

				      @Override
				      public void onResponse(com.squareup.okhttp.Response response) throws IOException {
				    	
				    	  if (response.code() == 200) {
				    		    final String strResult = response.body().string();
				    			Message msg=new Message();
				    			try {
									JSONObject allresult=new JSONObject(strResult);
									String code=allresult.getString("code");
									String message=allresult.getString("msg");
									if(code!=null&&code.equals("0")){
										String strData=allresult.getString("data");
										Gson gson=new Gson();
										AddDockEntity addDockInfo=gson.fromJson(strData, new TypeToken<AddDockEntity>() {}.getType());    					
										msg.what=MSGWHAT_ADD_DOCK_SUCCESS;
										msg.obj=addDockInfo;
									}else{
										msg.what=MSGWHAT_ADD_DOCK_FAIL;
										msg.obj=message;
									}
									mHandler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									msg.what=MSGWHAT_ADD_DOCK_ERR;
									msg.obj=e.getMessage();
									mHandler.sendMessage(msg);
								}   			    			
				    		} else {
				    			Message msg=new Message();
								msg.what=MSGWHAT_ADD_DOCK_FAIL;
								msg.obj=response.message();
								response.body().close();
								mHandler.sendMessage(msg);
				    		}
				      }
				    });
			} catch (Exception e) {
				e.printStackTrace();
				Message msg=new Message();
				msg.what=MSGWHAT_ADD_DOCK_ERR;
				msg.obj=e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}	
	private void setRefreshStatus(){
		// The refresh text is hidden only when all three loads have succeeded.
		if(mHadLoadPortData&&mHadLoadGoodsType&&mHadLoadBidDetailData){
			mTvRefresh.setVisibility(View.GONE);
		}else{
			mTvRefresh.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Empties one side's dock id, name and label, and also the pending dock choice, so a Confirm
	 * right after a port change cannot apply a dock tapped for the old port.
	 */
	private void clearDockData(int dockType){
		if(dockType==PORTDATA_LOADDOCK){
			mLoadDockId=0;
			mStrLoadDock="";
			mTvLoadDockName.setText(mStrLoadDock);
		}else if(dockType==PORTDATA_UNLOADDOCK){
			mUnloadDockId=0;
			mStrUnloadDock="";
			mTvUnloadDockName.setText(mStrUnloadDock);
		}	
		mTmpDockId=0;
		mTmpStrDock="";
	}
}
