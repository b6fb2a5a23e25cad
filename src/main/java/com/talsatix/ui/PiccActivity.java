/*
 * Provides the form for composing a freight bid (route, goods, loading terms, payment split,
 * invoice, price limit and opening time) and posting it to the server, either as a new bid or as
 * an edit of the bid number passed in the "bidno" extra. onCreate injects the views, builds the
 * three selection popups and the two unit spinners, then starts the port, goods-type and
 * bid-detail requests. Each network callback packs its result into a Message for mHandler, which
 * runs on the main thread, refreshes the adapter-backed lists, applies loaded bid details and sets
 * the loaded flags that hide the refresh button. Text fields, the payment split and photos are
 * edited in child activities whose results come back through onActivityResult keyed by the
 * REQUESTCODE_* values. btnSubmitBidOnClick checks the fields in a fixed order and sends one
 * multipart form; on success the activity opens the fee payment page (new bid only) and finishes
 * with RESULT_OK.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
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

/**
 * 在线保险
 */
@SuppressLint("HandlerLeak")
public class PiccActivity extends Activity {
	
	/**每秒钟摇动次数*/
	public static final int SHAKE_COUNT_PER_SECOND = 5;
	
	/**
	 * Each remote call uses a triple of codes: SUCCESS carries the parsed data, FAIL carries the
	 * server's "msg" text or the HTTP status message, and ERR carries an exception or network
	 * error message; mHandler switches on these values, so every code must stay unique.
	 */
	private static final int MSGWHAT_GET_GOODS_TYPE_DATA_SUCCESS = 1;	//获取货物类型数据成功
	private static final int MSGWHAT_GET_GOODS_TYPE_DATA_FAIL = 2;		//获取货物类型数据失败
	private static final int MSGWHAT_GET_GOODS_TYPE_DATA_ERR = 3;		//获取货物类型数据发生故障
	private static final int MSGWHAT_GET_PORT_DATA_SUCCESS = 4;			//获取港口数据成功
	private static final int MSGWHAT_GET_PORT_DATA_FAIL = 5;			//获取港口数据失败
	private static final int MSGWHAT_GET_PORT_DATA_ERR = 6;				//获取港口数据发生故障
	private static final int MSGWHAT_GET_DOCK_DATA_SUCCESS = 7;			//获取码头数据成功
	private static final int MSGWHAT_GET_DOCK_DATA_FAIL = 8;			//获取码头数据失败
	private static final int MSGWHAT_GET_DOCK_DATA_ERR = 9;				//获取码头数据发生故障
	private static final int MSGWHAT_PUB_BID_SUCCESS = 10;				//提交标书成功
	private static final int MSGWHAT_PUB_BID_FAIL = 11;					//提交标书失败
	private static final int MSGWHAT_PUB_BID_ERR = 12;					//提交标书发生故障
	private static final int MSGWHAT_GET_BIDDETAIL_SUCCESS = 13;		//获取标书信息成功
	private static final int MSGWHAT_GET_BIDDETAIL_FAIL = 14;			//获取标书信息失败
	private static final int MSGWHAT_GET_BIDDETAIL_ERR = 15;			//获取标书信息发生故障
	private static final int MSGWHAT_ADD_DOCK_SUCCESS = 16;				//添加新港口成功
	private static final int MSGWHAT_ADD_DOCK_FAIL = 17;				//添加新港口失败
	private static final int MSGWHAT_ADD_DOCK_ERR = 18;					//添加新港口发生故障

	//获取港口数据的类型
	public static final int PORTDATA_LOADPORT = 1;		//装运港
	/**
	 * These four values are shared by mPortDataType and mDockType: the port popup is opened with 1
	 * or 3 and the dock popup with 2 or 4, and clearDockData, loadDockData and addNewPort branch
	 * on the dock values.
	 */
	public static final int PORTDATA_LOADDOCK = 2;		//起运码头
	public static final int PORTDATA_UNLOADPORT = 3;	//卸货港
	public static final int PORTDATA_UNLOADDOCK = 4;	//卸货码头

	//startActivityForResult的请求码
	public static final int REQUESTCODE_LOADDOCKNAME = 1;
	/**
	 * onActivityResult routes child activity results by these codes; the three photo codes are
	 * also used by dispGoodsPhoto to decide which photo path field receives the saved file name.
	 */
	public static final int REQUESTCODE_UNLOADDOCKNAME = 2;
	public static final int REQUESTCODE_ADDITIONAL = 3;
	public static final int REQUESTCODE_GETGOODSPHOTO1 = 4;
	public static final int REQUESTCODE_GETGOODSPHOTO2 = 5;
	public static final int REQUESTCODE_GETGOODSPHOTO3 = 6;
	public static final int REQUESTCODE_PAYSTYLE = 7;
	public static final int REQUESTCODE_OTHERREQUESTION = 8;
	public static final int REQUESTCODE_OTHERFEE = 9;

	//拍照上传货物图片
	public static final int GOODS_PHOTO_WIDTH = 400;	//货物图片宽度
	/**
	 * Sent to PhotoSelectDialog as the "width" and "height" extras together with the current photo
	 * path.
	 */
	public static final int GOODS_PHOTO_HEIGHT = 400;	//货物图片高度
	
	//货运要求
	public static final int SHIPREQ_JJJJ = 0x00000001;
	/**
	 * Each requirement is a distinct bit, so getShipRequestion can add them and setBidInfo can
	 * test them with a bitwise AND; for example the first box, the fifth box and "other" give 0x1
	 * + 0x10 + 0x8000 = 0x8011.
	 */
	public static final int SHIPREQ_GBJJ = 0x00000002;
	public static final int SHIPREQ_YZYX = 0x00000004;
	public static final int SHIPREQ_FCFY = 0x00000008;
	public static final int SHIPREQ_FWR = 0x00000010;
	public static final int SHIPREQ_OTHER = 0x00008000;
	
	/**
	 * The area list row id plus this offset gives the canal code used to filter ports: row 0 maps
	 * to canal 1 and row 8 to canal 9, so the order of names added in initData fixes the mapping.
	 */
	public static final int AREAID_OFFSET = 1;	//地区ID偏移量
	
	/**
	 * Passed to selectTime to pick which stored seconds value seeds the picker and which field and
	 * label receive the chosen time.
	 */
	public static final int TIMETYPE_ALONGSIDE = 1;	//受载时间
	public static final int TIMETYPE_BID = 2;		//开标时间
	
	//标题
	public static final String STR_TITLE = "在线保险";

	//支付方式说明文字
	public static final String TEXT_FORMAT_PLATFORM_PAY = "通过云舟平台支付<font color='#7F0000'><br>(全程可视化监管,平台可借支运费,<br>资金安全保障)</font>";
	/**
	 * Both strings are rendered with Html.fromHtml in initView, so the br and font tags become a
	 * line break and a colored second part; they contain no format specifiers, so the
	 * String.format calls leave them unchanged.
	 */
	public static final String TEXT_FORMAT_UNDERLINE_PAY = "线下支付<font color='#7F0000'><br>(出现合同纠纷,无法举证)</font>";
	
	//标题
	@ViewInject(R.id.title)
	private TextView mTvTitle;
	//刷新
	@ViewInject(R.id.right_text)
	private TextView mTvRefresh;
	/**
	 * Scrolled to the berthing time row when submission fails because that time is earlier than
	 * the bid opening time.
	 */
	@ViewInject(R.id.svArea)
	private ScrollView mSvArea;
	//装运区域
	@ViewInject(R.id.rlLoadPort)
	private RelativeLayout mRlLoadPort;	//装运港
	@ViewInject(R.id.tvLoadPortName)
	private TextView mTvLoadPortName;
	@ViewInject(R.id.rlLoadDock)
	private RelativeLayout mRlLoadDock;	//装运码头
	@ViewInject(R.id.tvLoadDockName)
	private TextView mTvLoadDockName;
	@ViewInject(R.id.rlUnloadPort)
	private RelativeLayout mRlUnloadPort;	//卸货港
	@ViewInject(R.id.tvUnloadPortName)
	private TextView mTvUnloadPortName;
	@ViewInject(R.id.rlUnloadDock)
	private RelativeLayout mRlUnloadDock;	//卸货码头
	@ViewInject(R.id.tvUnloadDockName)
	private TextView mTvUnloadDockName;

	//货物信息区域
	@ViewInject(R.id.rlGoodsType)
	private RelativeLayout mRlGoodsType;	//货物类型
	@ViewInject(R.id.tvGoodsType)
	private TextView mTvGoodsType;
	@ViewInject(R.id.rlGoodsName)
	private RelativeLayout mRlGoodsName;	//货物名称
	@ViewInject(R.id.tvGoodsName)
	private TextView mTvGoodsName;
	@ViewInject(R.id.rlGoodsNum)
	private RelativeLayout mRlGoodsNum;
	@ViewInject(R.id.tvGoodsNum)
	private ClearEditText mTvGoodsNum;
	@ViewInject(R.id.spGoodsUnit)
	private Spinner mSpGoodsUnit;
	@ViewInject(R.id.tvDraught)
	private TextView mTvDraught;
	@ViewInject(R.id.tvCapacity)
	private TextView mTvCapacity;
	@ViewInject(R.id.ivGoodsPhoto1)
	private ImageView mIvGoodsPhoto1;
	@ViewInject(R.id.ivGoodsPhoto2)
	private ImageView mIvGoodsPhoto2;
	@ViewInject(R.id.ivGoodsPhoto3)
	private ImageView mIvGoodsPhoto3;

	//装运细节
	@ViewInject(R.id.rlAlongsideTime)
	private RelativeLayout mRlAlongsideTime;
	/**
	 * Berthing time in epoch seconds; 0 means not chosen yet, in which case selectTime opens the
	 * picker at the current time.
	 */
	private int mAlongsideTime = 0; //靠泊时间
	@ViewInject(R.id.tvAlongsideTime)
	private TextView mTvAlongsideTime;
	@ViewInject(R.id.tvLoadLimitTime)
	private ClearEditText mTvLoadLimitTime;	//起运期限
	@ViewInject(R.id.tvUnloadLimitTime)
	private ClearEditText mTvUnloadLimitTime;	//卸货期限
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
	@ViewInject(R.id.rgShipLoadType)
	private MyRadioGroup mRgShipLoadType;
	@ViewInject(R.id.rbFullLoad)
	private RadioButton mRbFullLoad;	//整装
	@ViewInject(R.id.rbAssemblyLoad)
	private RadioButton mRbAssemblyLoad;	//拼装
	@ViewInject(R.id.tvDelayFee)
	private ClearEditText mTvDelayFee;
	@ViewInject(R.id.spDemurrageUnit)
	private Spinner mSpDemurrageUnit;
	@ViewInject(R.id.cbIncludeJjf)
	private CheckBox mCbIncludeJjf;
	@ViewInject(R.id.tvOtherFee)
	private AlwaysMarqueeTextView mTvOtherFee;

	//支付运费方式
	@ViewInject(R.id.tvPayStyle)
	private TextView mTvPayStyle;
	/**
	 * Shaken on submit when the three payment tenths do not add up to 10.
	 */
	@ViewInject(R.id.rlPayStyle) private RelativeLayout mRlPayStyle;
	@ViewInject(R.id.tvPlatformPay)
	private TextView mTvPlatformPay;
	@ViewInject(R.id.tvUnderlinePay)
	private TextView mTvUnderlinePay;
	@ViewInject(R.id.rbPayWithPlatform)
	private RadioButton mRbPayWithPlatform;	//通过平台支付
	@ViewInject(R.id.rbPayWithUnderline)
	private RadioButton mRbPayWithUnderline;	//线下支付

	//运费发票
	@ViewInject(R.id.rgTicket)
	private MyRadioGroup mRgTicket;
	@ViewInject(R.id.rbNoNeedTicket)
	private RadioButton mRbNoNeedTicket;	//不需要
	@ViewInject(R.id.rbNeed11Ticket)
	private RadioButton mRbNeed11Ticket;	//11%
	@ViewInject(R.id.rbNeed6Ticket)
	private RadioButton mRbNeed6Ticket;	//6%

	@ViewInject(R.id.llHwxx)
	private LinearLayout mLlHwxx;	//货物信息
	@ViewInject(R.id.llCyxl)
	private LinearLayout mLlCyxl;
	@ViewInject(R.id.llGg)
	private LinearLayout mLlGg;
	@ViewInject(R.id.llZyyq)
	private LinearLayout mLlZyyq;	//装运要求
	@ViewInject(R.id.llJsfs)
	private LinearLayout mLlJsfs;	//结算方式
	@ViewInject(R.id.llZzsfp)
	private LinearLayout mLlZzsfp;	//增值税发票
	@ViewInject(R.id.llJbsz)
	private LinearLayout mLlJbsz;
	@ViewInject(R.id.llCymm)
	private LinearLayout mLlCymm;	//承运密码
	@ViewInject(R.id.llFjtk)
	private LinearLayout mLlFjtk;	//附加条款

	//最高限价
	@ViewInject(R.id.rlMaxPrice)
	private RelativeLayout mRlMaxPrice;
	@ViewInject(R.id.tvMaxPrice)
	private TextView mTvMaxPrice;

	//附加条款
	@ViewInject(R.id.rlAdditioinal)
	private RelativeLayout mRlAdditioinal;
	@ViewInject(R.id.tvAdditional)
	private AlwaysMarqueeTextView mTvAdditional;

	//标书设置
	@ViewInject(R.id.rlBidTime)
	private RelativeLayout mRlBidTime;	//开标时间
	/**
	 * Bid opening time in epoch seconds, set by the picker or by setBidInfo; 0 means not chosen.
	 */
	private int mBidTime = 0;
	@ViewInject(R.id.tvBidTime)
	private TextView mTvBidTime;
	@ViewInject(R.id.tvSendPasswd)
	private ClearEditText mTvSendPasswd;	//发货人密码
	@ViewInject(R.id.tvReceivePasswd)
	private ClearEditText mTvReceivePasswd;	//接货人密码

	//发标
	@ViewInject(R.id.btnSubmitBid)
	private Button mBtnSubmitBid;

	//对话框
	private TextView mTvGoodsTypePopTitle;
	/**
	 * Popup title labels show the row tapped but not yet confirmed; the dock title is cleared on
	 * both cancel and confirm, the port and goods titles are not.
	 */
	private TextView mTvPortPopTitle;
	private TextView mTvDockPopTitle;

	/**
	 * Dock names typed in a text editor; only the REQUESTCODE_LOADDOCKNAME and
	 * REQUESTCODE_UNLOADDOCKNAME results write them.
	 */
	private String mStrLoadDockName = "";
	private String mStrUnloadDockName = "";
	private String mStrAdditional = "";

	//港口选择
	/** 港口选择对话框 */
	private PopupWindow mPortPopupWindow = null;
	/**
	 * Set by selectPort before the popup is shown so the confirm button knows whether to write the
	 * loading or the unloading port.
	 */
	private int mPortDataType = 0;
	private ListView mLvArea;
	private ListView mLvPort;
	private StringAdapter mAreaAdapter;
	private PortInfoAdapter mPortAdapter;
	/**
	 * mLstAreaPort keeps the whole port list from the server, while mLstPort is the subset for the
	 * tapped area and is the list bound to mPortAdapter.
	 */
	private ArrayList<PortInfoEntity> mLstAreaPort = new ArrayList<>();	//全部港口数据
	private ArrayList<String> mLstArea = new ArrayList<>();
	private ArrayList<PortInfoEntity> mLstPort = new ArrayList<>();		//每个区的港口数据
	private int mLoadPortId = 0;
	private int mUnloadPortId = 0;
	/**
	 * Tentative port chosen in the popup; it is copied to the loading or unloading fields only on
	 * confirm.
	 */
	private int mTmpPortId = 0;
	private String mStrLoadPort ="";
	private String mStrUnloadPort ="";
	private String mStrTmpPort ="";

	//码头选择
	private int mDockType = 0;
	/**
	 * Tentative dock chosen in the popup; id 0 is the synthetic "clear dock" row inserted by the
	 * handler, and confirm treats it as removing the dock.
	 */
	private int mTmpDockId = 0;
	private int mLoadDockId = 0;
	private int mUnloadDockId = 0;
	private String mTmpStrDock = "";
	private String mStrLoadDock = "";
	private String mStrUnloadDock = "";
	private ListView mLvDock;
	/**
	 * Backs mDockInfoAdapter; after each successful dock load, index 0 holds the clear row and the
	 * server's docks follow.
	 */
	private ArrayList<DockInfoEntity> mLstDock = new ArrayList<>();
	private DockInfoAdapter mDockInfoAdapter;
	private PopupWindow mDockPopupWindow = null;

	//货物类型
	private int mGoodsType = 0;
	/**
	 * Name of the goods type last tapped in the popup; confirm copies it to the label, while
	 * mGoodsType is already set on the tap itself.
	 */
	private String mStrGoodsType;
	private ArrayList<GoodsTypeInfoEntity> mLstGoodsType = new ArrayList<>();
	private GoodsTypeAdapter mGoodsTypeAdapter;
	private ListView mLvGoodsType;
	private PopupWindow mGoodsTypePopupWindow;

	//动画参数
	private AnimationSet mAnimateSet = AnimateTools.initInputAnimationParam();
	/**
	 * One controller with a 0.5 delay fraction is shared by every section layout, so all sections
	 * animate their children with the same staggered entry.
	 */
	LayoutAnimationController mLAcontroller = new LayoutAnimationController(mAnimateSet, 0.5f);

	/**
	 * Anchor for the dock popup, kept because the popup is shown later from mHandler once the dock
	 * list response arrives.
	 */
	private View mClickView = null;

	/**
	 * Local file paths of saved goods photos; an empty path means no photo, and only non-empty
	 * paths are uploaded when a new bid is posted.
	 */
	private String mUrlGoodsPhoto1 = "";
	private String mUrlGoodsPhoto2 = "";
	private String mUrlGoodsPhoto3 = "";
	
	/**
	 * Payment split in tenths (0 to 10) for sailing, arrival and receipt; submit requires the sum
	 * to be exactly 10, and the defaults 0, 0, 10 mean the full amount is paid on receipt.
	 */
	private int mSailPercent = 0;
	private int mArrivalPercent = 0;
	private int mReceiptPercent = 10;
	
	//货物信息
	/**货物单位*/
	private int mGoodsUnit = 0;
	/**
	 * mGoodsUnit holds the selected spinner row id and is sent as goods_unit; mLstGoodsUnit starts
	 * empty and is filled by the goods-type response.
	 */
	private ArrayAdapter mGoodsUnitAdapter;
	private ArrayList<String> mLstGoodsUnit = new ArrayList<>();
	
	//延期费用单位
	private int mDemurrageUnit = 0;
	private ArrayList<String> mLstDemurrageUnit = new ArrayList<>();
	private ArrayAdapter mDemurrageUnitAdapter;	
	
	//特殊装运要求说明
	private String mStrOtherRequestion = "";
	//其他费用费用
	private String mStrOtherFee = "";
	
	//再次编辑标
	private String mBidNo = null;
	/**
	 * A non-null bid number switches the screen to edit mode: details are loaded, photos are not
	 * uploaded and the update endpoint is used.
	 */
	private BidDetailEntity mBidDetailEntity = null;	//标书详情

	//标志
	/**正在等待服务器数据的标志*/
	private boolean mIsLoading = false;	
	/**
	 * The three flags record which initial loads have succeeded; setRefreshStatus hides the
	 * refresh button only when all three are true, and the detail flag stays false when there is
	 * no bid number because no detail request is made.
	 */
	private boolean mHadLoadPortData = false;
	private boolean mHadLoadGoodsType = false;
	private boolean mHadLoadBidDetailData = false;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread; every message first clears mIsLoading and dismisses the progress dialog,
	 * whichever request produced it.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mIsLoading = false;
			BaseTools.dissmissProgressDialog();

			switch (msg.what) {
				// The goods type and unit lists were already refilled by the runOnUiThread
				// runnable posted before this message, so only the adapters need notifying here.
				case MSGWHAT_GET_GOODS_TYPE_DATA_SUCCESS:	//获取货物类型数据成功
					mGoodsTypeAdapter.notifyDataSetChanged();
					mGoodsUnitAdapter.notifyDataSetChanged();
					mHadLoadGoodsType = true;
					setRefreshStatus();
					break;

				case MSGWHAT_GET_GOODS_TYPE_DATA_FAIL:	//获取货物类型数据失败
					UIUtil.showToast(PiccActivity.this, "获取货物类型数据失败！\n失败原因：" + msg.obj);
					break;

				case MSGWHAT_GET_GOODS_TYPE_DATA_ERR:	//获取货物类型数据发生故障
					UIUtil.showToast(PiccActivity.this, "获取货物类型数据发生故障！\n故障原因：" + msg.obj);
					break;

				// The full list is replaced, but the port column shows only mLstPort, which is
				// rebuilt when an area row is tapped.
				case MSGWHAT_GET_PORT_DATA_SUCCESS:	//获取港口数据成功
					mLstAreaPort.clear();
					List<PortInfoEntity> lstPortData = (List<PortInfoEntity>)msg.obj;
					mLstAreaPort.addAll(lstPortData);
					mPortAdapter.notifyDataSetChanged();
					mHadLoadPortData = true;
					setRefreshStatus();
					break;

				case MSGWHAT_GET_PORT_DATA_FAIL:	//获取港口数据失败
					UIUtil.showToast(PiccActivity.this, "获取港口数据失败！\n失败原因：" + msg.obj);
					break;

				case MSGWHAT_GET_PORT_DATA_ERR:	//获取港口数据发生故障
					UIUtil.showToast(PiccActivity.this, "获取港口数据发生故障！\n故障原因：" + msg.obj);
					break;

				case MSGWHAT_GET_DOCK_DATA_SUCCESS:	//获取码头数据成功
					// The list is rebuilt on every dock load so the clear row stays at index 0
					// with id 0, the value the confirm button treats as removing the dock.
					mLstDock.clear();
					//加入清除码头名称的子项
					DockInfoEntity dockInfo = new DockInfoEntity();
					dockInfo.setDock_id(0);
					dockInfo.setDock_name("清除码头名称");
					dockInfo.setLat(0);
					dockInfo.setLng(0);
					mLstDock.add(dockInfo);
					List<DockInfoEntity> lstDock = (List<DockInfoEntity>)msg.obj;
					mLstDock.addAll(lstDock);
					mDockInfoAdapter.notifyDataSetChanged();
					//显示对话框
					try {
						mDockPopupWindow.setAnimationStyle(R.style.PopupAnimation);
						mDockPopupWindow.showAtLocation(mClickView, Gravity.NO_GRAVITY, 0, 0);
						mDockPopupWindow.update();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case MSGWHAT_GET_DOCK_DATA_FAIL:	//获取码头数据失败
					UIUtil.showToast(PiccActivity.this, "获取码头数据失败！\n失败原因：" + msg.obj);
					break;
					
				case MSGWHAT_GET_DOCK_DATA_ERR:	//获取码头数据发生故障
					UIUtil.showToast(PiccActivity.this, "获取码头数据发生故障！\n故障原因：" + msg.obj);
					break;

				case MSGWHAT_PUB_BID_SUCCESS:	//提交标书成功
					// New bids go on to the service fee payment page with the returned result;
					// edits only show a toast, and both paths report RESULT_OK and close the form.
					PubBidResultEntity pubBidResult =(PubBidResultEntity)msg.obj;
					if (mBidNo == null) {
						UIUtil.showToast(PiccActivity.this, "发布标书成功！请支付发标诚意金");
						startPayServiceFee(pubBidResult);
					} else {
						UIUtil.showToast(PiccActivity.this, "修改标书成功！");
					}

					setResult(RESULT_OK);
					finish();
					break;

				case MSGWHAT_PUB_BID_FAIL:	//提交标书失败
					UIUtil.showToast(PiccActivity.this, "提交标书失败！\n失败原因：" + msg.obj);
					break;

				case MSGWHAT_PUB_BID_ERR:	//提交标书遇到故障
					UIUtil.showToast(PiccActivity.this, "提交标书遇到故障！\n故障原因：" + msg.obj);
					break;

				case MSGWHAT_GET_BIDDETAIL_SUCCESS:	//获取标书信息成功
					// mBidDetailEntity was assigned by the network callback before this message
					// was sent, so setBidInfo reads the fresh details.
					setBidInfo();
					mHadLoadBidDetailData = true;
					setRefreshStatus();
					break;
					
				case MSGWHAT_GET_BIDDETAIL_FAIL:	//获取标书信息失败
					UIUtil.showToast(PiccActivity.this, "获取标书信息失败！\n失败原因：" + msg.obj);
					break;
					
				case MSGWHAT_GET_BIDDETAIL_ERR:	//获取标书信息发生故障
					UIUtil.showToast(PiccActivity.this, "获取标书信息发生故障！\n故障原因：" + msg.obj);
					break;
					
				case MSGWHAT_ADD_DOCK_SUCCESS:	//添加新港口成功
					// The new dock is appended after the existing rows without being selected, so
					// the user still has to tap it and confirm.
					AddDockEntity addDockInfo = (AddDockEntity)msg.obj;
					if (addDockInfo != null) {
						//将新添加的信息添加到列表中
						DockInfoEntity dockInfoEntity = new DockInfoEntity();
						dockInfoEntity.setDock_id(addDockInfo.getDock_id());
						dockInfoEntity.setDock_name(addDockInfo.getDock_name());
						dockInfoEntity.setLat(0);
						dockInfoEntity.setLng(0);
						mLstDock.add(dockInfoEntity);
						mDockInfoAdapter.notifyDataSetChanged();				
					}
					break;
					
				case MSGWHAT_ADD_DOCK_FAIL:	//添加新港口失败
					UIUtil.showToast(PiccActivity.this, "添加新港口失败！\n失败原因：" + msg.obj);
					break;
					
				case MSGWHAT_ADD_DOCK_ERR:	//添加新港口发生故障
					UIUtil.showToast(PiccActivity.this, "添加新港口时发生故障！\n故障原因：" + msg.obj);
					break;
					
				default:
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubbid);

		// Fills the @ViewInject fields and binds the @OnClick methods; it must come before
		// initView and the loads, which use those fields.
		ViewUtils.inject(this);	//控件注入生效

		// Only the bid number survives recreation; the rest of the form is rebuilt by the normal
		// setup and the reloads below.
		if (savedInstanceState != null) {
			restoreParam(savedInstanceState);
		} else {
			loadParam();
		}
		
		// initData must run before initView because the area adapter created there wraps mLstArea.
		initData();
		
		// initView creates the popup adapters that the handler notifies, so it has to run before
		// any load request can answer.
		initView();

		// The three requests run independently and may answer in any order; setBidInfo matches the
		// goods type only against whatever goods list has arrived by then.
		loadPortData();
		loadGoodsTypeData();
		loadBidDetailData();
		
		// Shows the refresh button at start, since none of the loaded flags is set yet.
		setRefreshStatus();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		
		// Only the bid number is saved, which is enough for restoreParam to put the screen back
		// into edit mode.
		outState.putString("mBidNo", mBidNo);
		
	}
	
	/**
	 * 恢复保存的参数
	 * @param savedInstanceState
	 */
	private void restoreParam(Bundle savedInstanceState) {
		// Reads back the value written by onSaveInstanceState; a missing key yields null, which
		// means create mode.
		mBidNo = savedInstanceState.getString("mBidNo");
	}

	/**
	 * 加载参数
	 */
	private void loadParam() {
		// The bid number comes only from the "bidno" extra; without it the screen stays in create
		// mode.
		Intent intent = getIntent();
		
		if (intent.hasExtra("bidno")) {
			mBidNo = intent.getStringExtra("bidno");
		}
	}	

	/**
	 * Fills the area names shown in the port popup; their order must match the canal codes, since
	 * row id plus AREAID_OFFSET selects the ports.
	 */
	private void initData() {
		mLstGoodsType.clear();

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

	/**
	 * 初始化视图部分
	 */
	private void initView() {
		mTvTitle.setText(STR_TITLE);

		// The marquee labels get four ninths of the screen width and the payment label six ninths;
		// on a 1080 px wide screen that is 480 px and 720 px.
		int maxWidth = BaseTools.getWindowsWidth(this);	//获取屏幕宽度
		mTvOtherRequestion.setMaxWidth(maxWidth * 4/9);	//计算其他特殊装运要求的最大宽度
		mTvAdditional.setMaxWidth(maxWidth * 4/9);	//计算附加条款的最大宽度
		mTvPayStyle.setMaxWidth(maxWidth * 6/9);	//支付运费方式
		
		//靠泊装运区域
		initPopWindowForPort();	//初始化港口选择对话框
		initPopWindowForGoodsType();	//初始化货物类型选择对话框
		
		initPopWindowForDock();	//初始化码头选择对话框
		
		initSpinnerUnit();
		initDemurrageUnit();
		
		//货运要求
		mTvLoadLimitTime.setText("72");
		mTvUnloadLimitTime.setText("96");
		
		String txtStr = String.format(TEXT_FORMAT_PLATFORM_PAY);
		Spanned spt = Html.fromHtml(txtStr);
		mTvPlatformPay.setText(spt);
		
    	spt = Html.fromHtml(String.format(TEXT_FORMAT_UNDERLINE_PAY));
    	mTvUnderlinePay.setText(spt);
    	
    	//启动动画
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

	/**
	 * 返回点击事件
	 * @param v
	 */
	@OnClick(R.id.back)
	private void backOnClick(View v) {
		finish();
	}
	
	/**
	 * 刷新按钮事件
	 * @param v
	 */
	@OnClick(R.id.right_text)
	private void refreshOnClick(View v) {
		// Only loads that have not yet succeeded are requested again.
		if (!mHadLoadPortData) {
			loadPortData();	//加载远航港口详情数据
		}
		
		if (!mHadLoadGoodsType) {
			loadGoodsTypeData();
		}
		
		if (!mHadLoadBidDetailData) {
			loadBidDetailData();
		}
	}
	
	/**
	 * 装运港点击事件
	 * @param v
	 */
	@OnClick(R.id.rlLoadPort)
	private void rlLoadPortOnClick(View v) {
		// The row and its name label both open the same port popup; the popup's confirm button
		// decides which port is written from the type passed here.
		selectPort(PORTDATA_LOADPORT, v);
	}
	
	/**
	 * 装运港名称点击事件
	 * @param v
	 */
	@OnClick(R.id.rlLoadPortName)
	private void rlLoadPortNameOnClick(View v) {
		selectPort(PORTDATA_LOADPORT, v);
	}
	
	/**
	 * 装运码头点击事件
	 * @param v
	 */
	@OnClick(R.id.rlLoadDock)
	private void rlLoadDockOnClick(View v) {
		// Each tap starts a fresh dock request for the port chosen for this end, and the popup
		// appears only when the response arrives.
		loadDockData(PORTDATA_LOADDOCK, v);
	}
	
	/**
	 * 装运码头名称点击事件
	 * @param v
	 */
	@OnClick(R.id.tvLoadDockName)
	private void tvLoadDockNameOnClick(View v) {
		loadDockData(PORTDATA_LOADDOCK, v);
	}
	
	/**
	 * 卸货港点击事件
	 * @param v
	 */
	@OnClick(R.id.rlUnloadPort)
	private void rlUnloadPortOnClick(View v) {
		selectPort(PORTDATA_UNLOADPORT, v);
	}
	
	/**
	 * 卸货港名称点击事件
	 * @param v
	 */
	@OnClick(R.id.tvUnloadPortName)
	private void tvUnloadPortName(View v) {
		selectPort(PORTDATA_UNLOADPORT, v);
	}
	
	/**
	 * 卸货码头点击事件
	 * @param v
	 */
	@OnClick(R.id.rlUnloadDock)
	private void rlUnloadDockOnClick(View v) {
		loadDockData(PORTDATA_UNLOADDOCK, v);
	}
	
	/**
	 * 卸货码头名称点击事件
	 * @param v
	 */
	@OnClick(R.id.tvUnloadDockName)
	private void tvUnloadDockNameOnClick(View v) {
		loadDockData(PORTDATA_UNLOADDOCK, v);
	}
	
	/**
	 * 货物类型点击事件
	 * @param v
	 */
	@OnClick(R.id.rlGoodsType)
	private void rlGoodsTypeOnClick(View v) {
		selectGoodsType(v);
	}
	
	/**
	 * 货物类型名称点击事件
	 * @param v
	 */
	@OnClick(R.id.tvGoodsType)
	private void tvGoodsTypeOnClick(View v) {
		selectGoodsType(v);
	}
	
	/**
	 * 货物图片1点击事件
	 * @param v
	 */
	@OnClick(R.id.ivGoodsPhoto1)
	private void ivGoodsPhoto1OnClick(View v) {
		// The current path is passed so the picker can show or delete the existing photo; the
		// result comes back under this request code.
		selectGoodsPhoto(REQUESTCODE_GETGOODSPHOTO1, mUrlGoodsPhoto1);
	}
	
	/**
	 * 货物图片2点击事件
	 * @param v
	 */
	@OnClick(R.id.ivGoodsPhoto2)
	private void ivGoodsPhoto2OnClick(View v) {
		selectGoodsPhoto(REQUESTCODE_GETGOODSPHOTO2, mUrlGoodsPhoto2);
	}
	
	/**
	 * 货物图片3点击事件
	 * @param v
	 */
	@OnClick(R.id.ivGoodsPhoto3)
	private void ivGoodsPhoto3OnClick(View v) {
		selectGoodsPhoto(REQUESTCODE_GETGOODSPHOTO3, mUrlGoodsPhoto3);
	}
	
	/**
	 * 受载时间点击事件
	 * @param v
	 */
	@OnClick(R.id.rlAlongsideTime)
	private void rlAlongsideTimeOnClick(View v) {
		// The row and its label both open the date-time picker for berthing time.
		selectTime(TIMETYPE_ALONGSIDE);
	}
	
	/**
	 * 受载时间文本框点击事件
	 * @param v
	 */
	@OnClick(R.id.tvLoadTime)
	private void tvLoadTimeOnClick(View v) {
		selectTime(TIMETYPE_ALONGSIDE);
	}
	
	/**
	 * 特殊装运要求说明
	 * @param v
	 */
	@OnClick(R.id.rlOtherRequestion)
	private void rlOtherRequestionOnClick(View v) {
		// Opens the text editor with the current description; the edited text comes back as
		// "edittext" under REQUESTCODE_OTHERREQUESTION.
		editInputText("特殊装运要求说明", mStrOtherRequestion, REQUESTCODE_OTHERREQUESTION);
	}
	
	/**
	 * 特殊装运要求说明
	 * @param v
	 */
	@OnClick(R.id.tvOtherRequestion)
	private void tvOtherRequestionOnClick(View v) {
		editInputText("特殊装运要求说明", mStrOtherRequestion, REQUESTCODE_OTHERREQUESTION);
	}
	
	/**
	 * 运费支付点击事件
	 * @param v
	 */
	@OnClick(R.id.rlPayStyle)
	private void rlPayStyleOnClick(View v) {
		// Opens the payment split screen with the current tenths; the result updates mSailPercent,
		// mArrivalPercent and mReceiptPercent.
		selectPayStyle(v);
	}
	
	/**
	 * 运费支付点击事件
	 * @param v
	 */
	@OnClick(R.id.tvPayStyle)
	private void tvPayStyleOnClick(View v) {
		selectPayStyle(v);
	}
	
	/**
	 * 其它费用点击事件
	 * @param v
	 */
	@OnClick(R.id.rlOtherFee)
	private void rlOtherFeeOnClick(View v) {
		// The other-fee text is edited in the text editor and later sent as port_surcharge.
		editInputText("其他费用", mStrOtherFee, REQUESTCODE_OTHERFEE);
	}
	
	/**
	 * 其它费用文本框点击事件
	 * @param v
	 */
	@OnClick(R.id.tvOtherFee)
	private void tvOtherFeeOnClick(View v) {
		editInputText("其他费用", mStrOtherFee, REQUESTCODE_OTHERFEE);
	}
	
	/**
	 * 开标时间点击事件
	 * @param v
	 */
	@OnClick(R.id.rlBidTime)
	private void rlBidTimeOnClick(View v) {
		// Opens the date-time picker for the bid opening time stored in mBidTime.
		selectTime(TIMETYPE_BID);
	}
	
	/**
	 * 开标时间文本框点击事件
	 * @param v
	 */
	@OnClick(R.id.tvBidTime)
	private void tvBidTime(View v) {
		selectTime(TIMETYPE_BID);
	}
	
	/**
	 * 附加条款点击事件
	 * @param v
	 */
	@OnClick(R.id.rlAdditioinal)
	private void rlAdditionalOnClick(View v) {
		// The clause text is edited in the text editor and stored in mStrAdditional and in the
		// marquee label.
		editInputText("附加条款内容", mStrAdditional, REQUESTCODE_ADDITIONAL);
	}
	
	/**
	 * 附加条款文本框点击事件
	 * @param v
	 */
	@OnClick(R.id.tvAdditional)
	private void tvAdditionalOnClick(View v) {
		editInputText("附加条款内容", mStrAdditional, REQUESTCODE_ADDITIONAL);
	}
	
	/**
	 * 初始化港口AreaDialog
	 */
	public void initPopWindowForPort() {
		View layout = LayoutInflater.from(this).inflate(R.layout.wheelpopupforport, null);

		mLvArea = (ListView)layout.findViewById(R.id.lvArea);
		mLvPort = (ListView)layout.findViewById(R.id.lvPort);
		// Alpha 130 of 255 makes this popup's background about half transparent; the dock and
		// goods popups use 30.
		layout.getBackground().setAlpha(130); //透明度
		layout.invalidate();
		// The null check keeps an existing window, but the layout and listeners found above belong
		// to this freshly inflated view.
		if (mPortPopupWindow == null) {
			mPortPopupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}

		Button btnCancel = (Button)layout.findViewById(R.id.btnCancel);
		Button btnConfirm = (Button)layout.findViewById(R.id.btnConfirm);
		mTvPortPopTitle = (TextView)layout.findViewById(R.id.tvTitle);

		btnCancel.getPaint().setFakeBoldText(true); //加粗
		//点是透明背景，不设置点击不会消失
		mPortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPortPopupWindow.setOutsideTouchable(true);

		btnCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mPortPopupWindow.dismiss();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mPortPopupWindow.dismiss();

				switch (mPortDataType) {
					case PORTDATA_LOADPORT:	//装运港
						if (mLoadPortId != mTmpPortId) {	//如果装运港变了
							clearDockData(PORTDATA_LOADDOCK);
						}
						mStrLoadPort = mStrTmpPort;
						mLoadPortId = mTmpPortId;
						mTvLoadPortName.setText(mStrLoadPort);
						break;

					case PORTDATA_UNLOADPORT:	//卸货港
						if (mUnloadPortId != mTmpPortId) {	//如果卸货港变了
							clearDockData(PORTDATA_UNLOADDOCK);
						}
						mStrUnloadPort = mStrTmpPort;
						mUnloadPortId = mTmpPortId;
						mTvUnloadPortName.setText(mStrUnloadPort);
						break;

					default:
						break;
				}	
			}
		});

		mPortPopupWindow.setFocusable(true);	//让pop获取焦点 否则点击会失去焦点
		
		//选择了Area后刷新Port列表
		mAreaAdapter = new StringAdapter(this, mLstArea);
		mPortAdapter = new PortInfoAdapter(this, mLstPort);
		mLvArea.setAdapter(mAreaAdapter);
		mLvPort.setAdapter(mPortAdapter);
		
		mLvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The filter is rebuilt from mLstAreaPort on each tap, so ports loaded after the
				// popup was opened show up on the next area tap.
				mLstPort.clear();
				// Row id plus the offset gives the canal code, for example id 2 selects ports
				// whose canal is 3.
				int canal = (int)id + AREAID_OFFSET;
				for (int i = 0; i < mLstAreaPort.size(); i++) {
					if (mLstAreaPort.get(i).getCanal() == canal) {
						mLstPort.add(mLstAreaPort.get(i));
					}
				}
				mPortAdapter.notifyDataSetChanged();
			}
		});
		
		mLvPort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as an index into mLstPort and checked against its size before
				// reading.
				int itemNo = (int)id;
				if (itemNo >= 0 && itemNo < mLstPort.size()) {
					mTmpPortId = (int)mLstPort.get(itemNo).getPort_id();
					mStrTmpPort = mLstPort.get(itemNo).getPort_name();
					mTvPortPopTitle.setText(mStrTmpPort);
				}
			}
		});
	}
	
	/**
	 * 初始化码头选择对话框
	 */
	public void initPopWindowForDock() {
		View layout = LayoutInflater.from(this).inflate(R.layout.wheelpopupfordock, null);

		mLvDock = (ListView)layout.findViewById(R.id.lvDock);
		layout.getBackground().setAlpha(30); //透明度
		layout.invalidate();
		// The window is created once; the list adapter below is bound to mLstDock, which the
		// handler refills before each display.
		if (mDockPopupWindow == null) {
			mDockPopupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}

		Button btnCancel = (Button)layout.findViewById(R.id.btnCancel);
		Button btnAdd = (Button)layout.findViewById(R.id.btnAdd);
		Button btnConfirm = (Button)layout.findViewById(R.id.btnConfirm);
		mTvDockPopTitle = (TextView)layout.findViewById(R.id.tvTitle);

		btnCancel.getPaint().setFakeBoldText(true); //加粗
		//点是透明背景，不设置点击不会消失
		mDockPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mDockPopupWindow.setOutsideTouchable(true);

		btnCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mTvDockPopTitle.setText("");
				mDockPopupWindow.dismiss();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				// The title is cleared before dismissing so the next opening starts without the
				// previous tentative name.
				mTvDockPopTitle.setText("");
				mDockPopupWindow.dismiss();

				// The clear row has id 0, so its label text is replaced with an empty name and the
				// chosen end loses its dock.
				if (mTmpDockId == 0) {	//清除码头名称
					mTmpStrDock = "";
				}
				
				if (mDockType == PORTDATA_LOADDOCK) {
					mLoadDockId = mTmpDockId;
					mStrLoadDock = mTmpStrDock;
					mTvLoadDockName.setText(mStrLoadDock);
				} else if (mDockType == PORTDATA_UNLOADDOCK) {
					mUnloadDockId = mTmpDockId;
					mStrUnloadDock = mTmpStrDock;
					mTvUnloadDockName.setText(mStrUnloadDock);
				}
				// The tentative values are reset after copying, so a later confirm without tapping
				// a row writes dock 0 and an empty name.
				mTmpDockId = 0;
				mTmpStrDock = "";
			}
		});
		
		btnAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the dialog for entering a new dock name for the currently selected port.
				addNewPort();
			}
		});

		mDockPopupWindow.setFocusable(true);	//让pop获取焦点 否则点击会失去焦点
		mDockInfoAdapter = new DockInfoAdapter(this, mLstDock);
		
		mLvDock.setAdapter(mDockInfoAdapter);
		
		mLvDock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int itemNo = (int)id;
				if (itemNo >= 0 && itemNo < mLstDock.size()) {
					mTmpDockId = (int)mLstDock.get(itemNo).getDock_id();
					mTmpStrDock = mLstDock.get(itemNo).getDock_name();
					mTvDockPopTitle.setText(mTmpStrDock);
				}
			}
		});
	}
	
	/**
	 * 初始化货物类型选择对话框
	 */
	public void initPopWindowForGoodsType() {
		View layout = LayoutInflater.from(this).inflate(R.layout.wheelpopupforgoodstype, null);

		mLvGoodsType = (ListView)layout.findViewById(R.id.lvGoodsType);
		layout.getBackground().setAlpha(30); //透明度
		layout.invalidate();
		// Unlike the port and dock popups, this window is created on every call without a null
		// check.
		mGoodsTypePopupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		Button btnCancel = (Button)layout.findViewById(R.id.btnCancel);
		Button btnConfirm = (Button)layout.findViewById(R.id.btnConfirm);
		mTvGoodsTypePopTitle = (TextView)layout.findViewById(R.id.tvTitle);

		btnCancel.getPaint().setFakeBoldText(true); //加粗
		//点是透明背景，不设置点击不会消失
		mGoodsTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mGoodsTypePopupWindow.setOutsideTouchable(true);

		btnCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mGoodsTypePopupWindow.dismiss();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mGoodsTypePopupWindow.dismiss();
				mTvGoodsType.setText(mStrGoodsType);
			}
		});

		mGoodsTypePopupWindow.setFocusable(true);	//让pop获取焦点 否则点击会失去焦点
		mGoodsTypeAdapter = new GoodsTypeAdapter(this, mLstGoodsType);
		
		mLvGoodsType.setAdapter(mGoodsTypeAdapter);
		
		mLvGoodsType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is used as an index into mLstGoodsType after a bounds check; the type
				// id is stored immediately rather than on confirm.
				int itemNo = (int)id;
				if (itemNo >= 0 && itemNo < mLstGoodsType.size()) {
					mGoodsType = (int)mLstGoodsType.get(itemNo).getType_id();
					mStrGoodsType = mLstGoodsType.get(itemNo).getType_name();
					mTvGoodsTypePopTitle.setText(mStrGoodsType);
				}
			}
		});
	}

	/**
	 * 显示港口选择对话框
	 * @param portDataType
	 * @param v
	 */
	private void selectPort(int portDataType, View v) {
		// The data type is stored before showing so the confirm listener writes the matching port;
		// exceptions from showing the window are only printed.
		try {
			mPortDataType = portDataType;
			mPortPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			mPortPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);//以某个控件的x和y的坐标来显示popupwindow  
			mPortPopupWindow.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示货物类型选择对话框
	 * @param v
	 */
	private void selectGoodsType(View v) {
		try {
			mGoodsTypePopupWindow.setAnimationStyle(R.style.PopupAnimation);
			mGoodsTypePopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);//以某个控件的x和y的坐标来显示popupwindow  
			mGoodsTypePopupWindow.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 选择时间
	 */
	private void selectTime(final int timeType) {
		// Starts from now unless the chosen field already holds a time; the seconds value is
		// multiplied by 1000L so the product is a long, because any seconds value above about 2.1
		// million would overflow an int when multiplied by 1000.
		long curTimeInMillis = System.currentTimeMillis();
		switch (timeType) {
		case TIMETYPE_ALONGSIDE:
			if (mAlongsideTime > 0) {
				curTimeInMillis = mAlongsideTime * 1000L;
			}
			break;

		case TIMETYPE_BID:
			if (mBidTime > 0) {
				curTimeInMillis = mBidTime * 1000L;
			}
			break;
			
		default:
			break;
		}
		
		DateTimePickerDialog dialog = new DateTimePickerDialog(this, curTimeInMillis);
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
		
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				String strDateTime = StringUtils.get_date_hourmin(date);
				switch (timeType) {
				case TIMETYPE_ALONGSIDE:
					// The picker returns milliseconds; dividing by 1000 stores seconds, and the
					// label shows the formatted hour and minute text that submit later extends
					// with ":00".
					mAlongsideTime = (int)(date / 1000);
					mTvAlongsideTime.setText(strDateTime);
					break;
					
				case TIMETYPE_BID:
					mBidTime = (int)(date / 1000);
					mTvBidTime.setText(strDateTime);
					break;
				
				default:
					break;
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * 选择支付方式
	 * @param v
	 */
	private void selectPayStyle(View v) {
        // Passes the current split in tenths; the chosen split comes back under
        // REQUESTCODE_PAYSTYLE.
        Intent intent = new Intent(this, PayStyleActivity.class);
        intent.putExtra("sailpercent", mSailPercent);
        intent.putExtra("arrivalpercent", mArrivalPercent);
        intent.putExtra("receiptpercent", mReceiptPercent);
        startActivityForResult(intent, REQUESTCODE_PAYSTYLE);		
	}
	
	/**
	 * 选择货物图片
	 */
	private void selectGoodsPhoto(int requestCode, String goodsPhotoPath) {
		// The picker receives the current photo path and the fixed 400 by 400 size; its result is
		// handled in onActivityResult under the given request code.
		Intent intent = new Intent(this, PhotoSelectDialog.class);
		intent.putExtra("photoname", goodsPhotoPath);
		intent.putExtra("width", GOODS_PHOTO_WIDTH);
		intent.putExtra("height", GOODS_PHOTO_HEIGHT);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 初始化货物单位Spinner
	 */
	private void initSpinnerUnit() {
		// The adapter wraps mLstGoodsUnit directly, so the list filled by the goods-type response
		// shows up once the handler notifies it.
		mGoodsUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mLstGoodsUnit);
		mGoodsUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpGoodsUnit.setAdapter(mGoodsUnitAdapter);
		mSpGoodsUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is stored as the unit code and sent as goods_unit.
				mGoodsUnit = (int)id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * 初始化延期费用的单位
	 */
	private void initDemurrageUnit() {
		// Row 0 is the per-ton-per-day rate and row 1 the per-day rate; the selected row id is
		// sent as demurrage_unit.
		mLstDemurrageUnit.add("元/吨/天");
		mLstDemurrageUnit.add("元/天");
		
		mDemurrageUnitAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mLstDemurrageUnit);
		mDemurrageUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpDemurrageUnit.setAdapter(mDemurrageUnitAdapter);
		mSpDemurrageUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mDemurrageUnit = (int)id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * 编辑文本
	 */
	private void editInputText(String strTitle, String strOri, int requestCode) {
		 // TextInputActivity gets an editable title and the current text and returns the edited
		 // text as the "edittext" extra.
		 Intent intent = new Intent(this, TextInputActivity.class);
		 intent.putExtra("canedit",true);
		 intent.putExtra("title", strTitle);
		 intent.putExtra("edittext", strOri);
		 startActivityForResult(intent, requestCode);	
	}
	
	/**
	 * Adds the bit of each checked requirement box; since the bits do not overlap, the sum equals
	 * a bitwise OR, for example the first two boxes give 1 + 2 = 3.
	 */
	private int getShipRequestion() {
		int shipRequestion = 0;
		if (mCbJjjj.isChecked()) {
			shipRequestion +=  SHIPREQ_JJJJ;
		}
		
		if (mCbGbjj.isChecked()) {
			shipRequestion += SHIPREQ_GBJJ;
		}
		
		if (mCbYzyx.isChecked()) {
			shipRequestion += SHIPREQ_YZYX;
		}
		
		if (mCbFcfy.isChecked()) {
			shipRequestion += SHIPREQ_FCFY;
		}
		
		if (mCbFwr.isChecked()) {
			shipRequestion += SHIPREQ_FWR;
		}
		
		if (mCbOtherRequestion.isChecked()) {
			shipRequestion += SHIPREQ_OTHER;
		}
		return shipRequestion;
	}
	
	/**
	 * The description is read from the marquee label and sent only when the "other requirement"
	 * box is checked; otherwise an empty description is sent.
	 */
	private String getShipRequstionOtherDesc() {
		String strOther = "";
		if (mCbOtherRequestion.isChecked()) {
			strOther = mTvOtherRequestion.getText().toString();
		}
		
		return strOther;
	}
	
	/**
	 * Returns 0 when platform payment is checked and 1 in every other case, including when neither
	 * button is checked.
	 */
	private int getPayType() {
		int payType = 0;
		if (mRbPayWithPlatform.isChecked()) {
			payType = 0;
		} else {
			payType = 1;
		}
		
		return payType;
	}
	
	/**
	 * Maps the invoice radio buttons to their rate, 11 or 6, and to 0 when no invoice button with
	 * a rate is checked.
	 */
	private int getInvoiceType() {
		int invoiceType = 0;
		if (mRbNeed11Ticket.isChecked()) {
			invoiceType = 11;
		} else if (mRbNeed6Ticket.isChecked()) {
			invoiceType = 6;
		} else {
			invoiceType = 0;
		}
		
		return invoiceType;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so cancelling a child screen leaves the form
		// and any photo unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESTCODE_LOADDOCKNAME:
				if (data.hasExtra("edittext")) {
					mStrLoadDockName = data.getStringExtra("edittext");
					mTvLoadDockName.setText(mStrLoadDockName);
				}			
				break;
				
			case REQUESTCODE_UNLOADDOCKNAME:
				if (data.hasExtra("edittext")) {
					mStrUnloadDockName = data.getStringExtra("edittext");
					mTvUnloadDockName.setText(mStrUnloadDockName);
				}
				break;
			case REQUESTCODE_ADDITIONAL:
				if (data.hasExtra("edittext")) {
					mStrAdditional = data.getStringExtra("edittext");
					mTvAdditional.setText(mStrAdditional);				
				}
				
				break;
				
			case REQUESTCODE_GETGOODSPHOTO1:
				// The picker's delete flag removes the saved file, clears the path so no upload
				// happens, and empties the image view.
				if (data.getBooleanExtra("delflag", false)) {
					FileHelper.deleteFile(mUrlGoodsPhoto1);
					mUrlGoodsPhoto1 = "";
					mIvGoodsPhoto1.setImageBitmap(null);
				} else {
					dispGoodsPhoto(requestCode, data, mIvGoodsPhoto1);
				}
				break;
			case REQUESTCODE_GETGOODSPHOTO2:
				if (data.getBooleanExtra("delflag", false)) {
					FileHelper.deleteFile(mUrlGoodsPhoto2);
					mUrlGoodsPhoto2 = "";
					mIvGoodsPhoto2.setImageBitmap(null);
				} else {
					dispGoodsPhoto(requestCode, data, mIvGoodsPhoto2);
				}
				break;
			case REQUESTCODE_GETGOODSPHOTO3:
				if (data.getBooleanExtra("delflag", false)) {
					FileHelper.deleteFile(mUrlGoodsPhoto3);
					mUrlGoodsPhoto3 = "";
					mIvGoodsPhoto3.setImageBitmap(null);
				} else {
					dispGoodsPhoto(requestCode, data, mIvGoodsPhoto3);
				}
				break;
				
			case REQUESTCODE_PAYSTYLE:	//运费支付方式
				// The split is read only when the "sailpercent" key is present; the other defaults
				// apply only if their keys are missing.
				if (data.hasExtra("sailpercent")) {
					mSailPercent = data.getIntExtra("sailpercent", 3);
					mArrivalPercent = data.getIntExtra("arrivalpercent", 0);
					mReceiptPercent = data.getIntExtra("receiptpercent", 7);
					String strPayStyle = "";
					// Builds the payment label from the nonzero parts in sailing, arrival, receipt
					// order, for example 3, 0, 7 gives the sailing text for three tenths followed
					// by the receipt text for seven tenths.
					if (mSailPercent > 0) {
						strPayStyle = strPayStyle + "起航" + getChinaPercent(mSailPercent);
					}
					
					if (mArrivalPercent > 0) {
						strPayStyle = strPayStyle + "到港" + getChinaPercent(mArrivalPercent);
					}
					
					if (mReceiptPercent > 0) {
						strPayStyle = strPayStyle + "回单" + getChinaPercent(mReceiptPercent);						
					}
					mTvPayStyle.setText(strPayStyle);
				}
				
				break;
				
			case REQUESTCODE_OTHERREQUESTION:	//特殊装运要求说明
				if (data.hasExtra("edittext")) {
					mStrOtherRequestion = data.getStringExtra("edittext");
					mTvOtherRequestion.setText(mStrOtherRequestion);
				}
				break;
				
			case REQUESTCODE_OTHERFEE:
				if (data.hasExtra("edittext")) {
					mStrOtherFee = data.getStringExtra("edittext");
					mTvOtherFee.setText(mStrOtherFee);
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Gets the picked image either from the returned content Uri or, when there is none, from the
	 * "data" bitmap extra, saves it under a new per-user file name, and only if saving succeeds
	 * shows it and records the path for the slot chosen by the request code.
	 */
	private void dispGoodsPhoto(int requestCode, Intent data, ImageView ivPhoto) {
   		if (data != null) {
       		Uri mImageCaptureUri = data.getData();
       		
       		Bitmap image = null;
       		if (mImageCaptureUri != null){
       			try {
       				image = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
       			} catch (Exception e){
               		e.printStackTrace();
       			}
       		} else {
       			Bundle extras = data.getExtras();
       			if (extras != null) {
       				image = extras.getParcelable("data");
       			}
			}
       		
       		// The file name comes from FileHelper using the current user's uin, and the path is
       		// recorded only after savePhotoToFile returns true.
       		String photoName = FileHelper.getGoodsPhotoFilename(AppContext.getApp().getUin());
			if (image != null && FileHelper.savePhotoToFile(image, photoName)) {
				ivPhoto.setImageBitmap(image);
				
				switch (requestCode) {
				case REQUESTCODE_GETGOODSPHOTO1:
					mUrlGoodsPhoto1 = photoName;
					break;
					
				case REQUESTCODE_GETGOODSPHOTO2:
					mUrlGoodsPhoto2 = photoName;
					break;
					
				case REQUESTCODE_GETGOODSPHOTO3:
					mUrlGoodsPhoto3 = photoName;
					break;

				default:
					break;
				}				
			}
		}		
	}
	
	/**
	 * 加载远航港口详情
	 */
	private void loadPortData() {
		// Posts a form with from=app and the session cookie; the result carries the full port list
		// that the area filter works on.
		String strUrl = "https://bid.freight.example/index/portlist";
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
			// The callbacks do not touch views; each outcome is turned into a Message for
			// mHandler, which updates the UI on the main thread.
			OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback(){

				@Override
				public void onFailure(Request failedRequest, IOException e) {
					Message msg = new Message();
					msg.what = MSGWHAT_GET_PORT_DATA_ERR;
					msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
					mHandler.sendMessage(msg);
					
					LogUtils.e("请检查网络连接！\n" + e.getMessage());
				}
				
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					// Only status 200 is parsed; other statuses close the body and report the HTTP
					// status message as a failure.
					if (response.code() == 200) {
						String strResult = response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");

							// The server signals success with code "0"; org.json's getString also
							// turns a numeric 0 into "0", and a missing code, msg or data key
							// throws JSONException and takes the ERR path.
							if (code != null && code.equals("0")) {
								String strData = allresult.getString("data");
								Gson gson = new Gson();
								List<PortInfoEntity> lstPortData = gson.fromJson(strData, new TypeToken<List<PortInfoEntity>>(){}.getType());
								
								msg.what = MSGWHAT_GET_PORT_DATA_SUCCESS;
								msg.obj = lstPortData;
							} else {
								msg.what = MSGWHAT_GET_PORT_DATA_FAIL;
								msg.obj = message;
							}
							mHandler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_GET_PORT_DATA_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						msg = new Message();
						msg.what = MSGWHAT_GET_PORT_DATA_FAIL;
						msg.obj = response.message();
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_GET_PORT_DATA_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 加载码头数据
	 * @param dataType
	 * @param v
	 */
	private void loadDockData(int dataType, View v) {
		// The dock type and anchor view are stored before the request because the handler needs
		// both when the response arrives.
		mDockType = dataType;
		mClickView = v;
		String strUrl = "https://bid.freight.example/index/getdocklist";
		FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder()
		.add("from", "app");
		
		// The port id of the matching end is sent, 0 if that port has not been chosen; any other
		// data type returns without a request.
		if(dataType == PORTDATA_LOADDOCK) {
			formEncodingBuilder.add("portid", "" + mLoadPortId);
		} else if(dataType == PORTDATA_UNLOADDOCK) {
			formEncodingBuilder.add("portid", "" + mUnloadPortId);
		} else {
			return;
		}
		
		RequestBody formBody = formEncodingBuilder.build();
		Request request = new Request.Builder()
		.url(strUrl)
		.post(formBody)
		.addHeader("Connection", "close")
		.addHeader("Cookie", ApiClient.getCookie())
		.build();
		
		try {			
			OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback(){

				@Override
				public void onFailure(Request failedRequest, IOException e) {
					Message msg = new Message();
					msg.what = MSGWHAT_GET_DOCK_DATA_ERR;
					msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
					mHandler.sendMessage(msg);
					
					LogUtils.e("请检查网络连接！\n" + e.getMessage());
				}
				
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					if (response.code() == 200) {
						String strResult = response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");

							if (code != null && code.equals("0")) {
								String strData = allresult.getString("data");
								Gson gson = new Gson();
								List<DockInfoEntity> lstDock = gson.fromJson(strData, new TypeToken<List<DockInfoEntity>>(){}.getType());
								
								msg.what = MSGWHAT_GET_DOCK_DATA_SUCCESS;
								msg.obj = lstDock;
							} else {
								msg.what = MSGWHAT_GET_DOCK_DATA_FAIL;
								msg.obj = message;
							}
							mHandler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_GET_DOCK_DATA_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						msg = new Message();
						msg.what = MSGWHAT_GET_DOCK_DATA_FAIL;
						msg.obj = response.message();
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_GET_DOCK_DATA_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Loads goods types and goods units in one request; both arrays sit at the top level of the
	 * response instead of under "data".
	 */
	private void loadGoodsTypeData() {
		String strUrl = "https://bid.freight.example/index/goodstypeandunitlist";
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
			OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback(){

				@Override
				public void onFailure(Request failedRequest, IOException e) {
					Message msg = new Message();
					msg.what = MSGWHAT_GET_GOODS_TYPE_DATA_ERR;
					msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
					mHandler.sendMessage(msg);
					
					LogUtils.e("请检查网络连接！\n" + e.getMessage());
				}
				
				@Override
				public void onResponse(Response response) throws IOException {
					Message msg;
					if (response.code() == 200) {
						String strResult = response.body().string();
						msg = new Message();
						try {
							JSONObject allresult = new JSONObject(strResult);
							String code = allresult.getString("code");
							String message = allresult.getString("msg");

							if (code != null && code.equals("0")) {
								String strGoodsTypeLst = allresult.getString("goods_type_list");
								String strGoodsUnitLst = allresult.getString("unit_list");
								Gson gson = new Gson();
								
								final List<GoodsTypeInfoEntity> lstGoodsType = gson.fromJson(strGoodsTypeLst, new TypeToken<List<GoodsTypeInfoEntity>>(){}.getType());
								final List<String> lstStr = gson.fromJson(strGoodsUnitLst, new TypeToken<List<String>>(){}.getType());
								// The lists back adapters, so they are changed on the UI thread;
								// this runnable is posted before the message is sent, so it runs
								// before the handler notifies the adapters.
								runOnUiThread(new Runnable() {
									public void run() {
										mLstGoodsType.clear();
										mLstGoodsUnit.clear();
										mLstGoodsType.addAll(lstGoodsType);
										mLstGoodsUnit.addAll(lstStr);
									}
								});
								
								msg.what = MSGWHAT_GET_GOODS_TYPE_DATA_SUCCESS;
							} else {
								msg.what = MSGWHAT_GET_GOODS_TYPE_DATA_FAIL;
							}
							// The server message is attached to both outcomes and is shown only in
							// the failure toast.
							msg.obj = message;
							mHandler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = MSGWHAT_GET_GOODS_TYPE_DATA_ERR;
							msg.obj = e.getMessage();
							mHandler.sendMessage(msg);
						}
					} else {
						msg = new Message();
						msg.what = MSGWHAT_GET_GOODS_TYPE_DATA_FAIL;
						msg.obj = response.message();
						response.body().close();
						mHandler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = MSGWHAT_GET_GOODS_TYPE_DATA_ERR;
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}		
	}
	
	/**
	 * 加载重新编辑的标书详情
	 */
	private void loadBidDetailData() {
		// Runs only in edit mode; without a bid number nothing is requested and no message reaches
		// the handler.
		if (mBidNo != null) {
			String strUrl = "https://bid.freight.example/index/biddetail";
			RequestBody formBody = new FormEncodingBuilder()
										.add("from", "app")
										.add("bid_no", mBidNo)
										.build();
			Request request = new Request.Builder()
			.url(strUrl)
			.post(formBody)
			.addHeader("Connection", "close")
			.addHeader("Cookie", ApiClient.getCookie())
			.build();
			
			try {			
				OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback(){

					@Override
					public void onFailure(Request failedRequest, IOException e) {
						Message msg = new Message();
						msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
						msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
						mHandler.sendMessage(msg);
						
						LogUtils.e("请检查网络连接！\n" + e.getMessage());
					}
					
					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						if (response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");

								if (code != null && code.equals("0")) {
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									
									// The parsed details are stored in the field from the
									// callback, and the SUCCESS message that follows tells the
									// handler to apply them.
									mBidDetailEntity = gson.fromJson(strData, new TypeToken<BidDetailEntity>(){}.getType());								
									
									msg.what = MSGWHAT_GET_BIDDETAIL_SUCCESS;
								} else {
									msg.what = MSGWHAT_GET_BIDDETAIL_FAIL;
								}
								msg.obj = message;
								mHandler.sendMessage(msg);

							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} else {
							msg = new Message();
							msg.what = MSGWHAT_GET_BIDDETAIL_FAIL;
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_GET_BIDDETAIL_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Checks the form in a fixed order and stops at the first problem, showing a toast and shaking
	 * that row; only when every check passes is the bid sent.
	 */
	@OnClick(R.id.btnSubmitBid)
	private void btnSubmitBidOnClick(View v) {
		if (mLoadPortId == 0) {
			UIUtil.showToast(this, "请选择起运港");
			mRlLoadPort.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (mUnloadPortId == 0) {
			UIUtil.showToast(this, "请选择卸货港");
			mRlUnloadPort.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (mLoadDockId == mUnloadDockId && mUnloadDockId != 0) {
			UIUtil.showToast(this, "卸货码头与起运码头不应该相同");
			mRlUnloadDock.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (mGoodsType == 0) {
			UIUtil.showToast(this, "请选择货物类型");
			mRlGoodsType.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (StringUtils.isEmpty(mTvGoodsName.getText().toString())) {
			UIUtil.showToast(this, "请输入货物名称");
			mRlGoodsName.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (StringUtils.isEmpty(mTvGoodsNum.getText().toString())) {
			UIUtil.showToast(this, "请输入货量");
			mRlGoodsNum.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (StringUtils.isEmpty(mTvAlongsideTime.getText().toString())) {
			UIUtil.showToast(this, "请选择受载时间");
			mRlAlongsideTime.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (mSailPercent+mArrivalPercent+mReceiptPercent != 10) {
			UIUtil.showToast(this, "请选择运费支付方式");
			mRlPayStyle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (StringUtils.isEmpty(mTvMaxPrice.getText().toString())) {
			UIUtil.showToast(this, "请输入最高限价");
			mRlMaxPrice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (StringUtils.isEmpty(mTvBidTime.getText().toString())){
			UIUtil.showToast(this, "请选择开标时间");
			mRlBidTime.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if ( mBidTime < DateTools.getToday() ) {
			UIUtil.showToast(this, "开标时间不能在今日之前");
			mRlBidTime.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		} else if (mAlongsideTime < mBidTime) {
			UIUtil.showToast(this, "受载时间不能在开标时间之前");
			mRlAlongsideTime.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
			mSvArea.scrollTo((int)mRlAlongsideTime.getX(), (int)mRlAlongsideTime.getY());
		} else {
			// The progress dialog is dismissed by mHandler when any result message arrives.
			BaseTools.showProgressDialog(this, "发布标书");

			MultipartBuilder builder = new MultipartBuilder();
			builder.type(MultipartBuilder.FORM);
			
			builder.addFormDataPart("from", "app");
			builder.addFormDataPart("trans_type", "0");
			
			builder.addFormDataPart("loading_port", "" + mLoadPortId);
			builder.addFormDataPart("loading_dock", "" + mLoadDockId);
			
			builder.addFormDataPart("unloading_port", "" + mUnloadPortId);
			builder.addFormDataPart("unloading_dock", "" + mUnloadDockId);
			builder.addFormDataPart("goods_name", mTvGoodsName.getText().toString());
			builder.addFormDataPart("goods_type", "" + mGoodsType);
			builder.addFormDataPart("goods_num", mTvGoodsNum.getText().toString());
			builder.addFormDataPart("goods_unit", "" + mGoodsUnit);
			builder.addFormDataPart("full_draft", mTvDraught.getText().toString());
			builder.addFormDataPart("capacity", mTvCapacity.getText().toString());
			String strTime = mTvAlongsideTime.getText().toString();
			// The labels show hour and minute only, so ":00" is appended to send a full time with
			// seconds.
			strTime += ":00";
			builder.addFormDataPart("alongside_time", strTime);
			builder.addFormDataPart("loaing_period", mTvLoadLimitTime.getText().toString());	
			builder.addFormDataPart("unloaing_period", mTvUnloadLimitTime.getText().toString());
			builder.addFormDataPart("shipping_require", "" + getShipRequestion());
			builder.addFormDataPart("shipping_desc", getShipRequstionOtherDesc());
			
			//装运方式
			builder.addFormDataPart("shipping_method", mRbAssemblyLoad.isChecked() ? "1" : "0");
			builder.addFormDataPart("demurrage_charge", mTvDelayFee.getText().toString());
			builder.addFormDataPart("demurrage_unit", "" + mDemurrageUnit);
			builder.addFormDataPart("port_fee_opt", mCbIncludeJjf.isChecked() ? "1" : "0");
			builder.addFormDataPart("port_surcharge", mTvOtherFee.getText().toString());
			builder.addFormDataPart("payment_method", "" + getPayType());
			// Tenths are multiplied by 10 to send whole percentages, for example 3 becomes 30.
			builder.addFormDataPart("sail_fee_pct", "" + mSailPercent*10);
			builder.addFormDataPart("arrival_fee_pct", "" + mArrivalPercent*10);
			builder.addFormDataPart("receipt_fee_pct", "" + mReceiptPercent*10);
			builder.addFormDataPart("invoice_opt", "" + getInvoiceType());

			builder.addFormDataPart("additional_clause", mStrAdditional);
			
			builder.addFormDataPart("max_price", mTvMaxPrice.getText().toString());
			strTime = mTvBidTime.getText().toString();
			strTime += ":00";
			builder.addFormDataPart("open_bid_time", strTime);
			builder.addFormDataPart("send_passwd", mTvSendPasswd.getText().toString());
			builder.addFormDataPart("recv_passwd", mTvReceivePasswd.getText().toString());
			builder.addFormDataPart("additional_clause", mTvAdditional.getText().toString());
			
			String strUrl;
			// Photos are attached only when posting a new bid, each under its own part name with
			// the local path as file name; an edit sends bid_no to the update endpoint instead.
			if (mBidNo == null) {	//发标
				if (!StringUtils.isEmpty(mUrlGoodsPhoto1)) {
		    		builder.addFormDataPart("id_a", mUrlGoodsPhoto1, RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlGoodsPhoto1)));
				}
				
				if (!StringUtils.isEmpty(mUrlGoodsPhoto2)) {
		    		builder.addFormDataPart("id_b", mUrlGoodsPhoto2, RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlGoodsPhoto2)));
				}
				
				if (!StringUtils.isEmpty(mUrlGoodsPhoto3)) {
		    		builder.addFormDataPart("id_c", mUrlGoodsPhoto3, RequestBody.create(Constants.MEDIA_TYPE_JPEG, new File(mUrlGoodsPhoto3)));
				}
				
				strUrl = "https://bid.freight.example/index/postbid";
			} else {	//改标
				builder.addFormDataPart("bid_no", mBidNo);
				strUrl = "https://bid.freight.example/index/updbid";
			}
			
			RequestBody formBody = builder.build();
			// The same cookie and Connection: close header are used as for the other requests.
			Request request = new Request.Builder()
			.url(strUrl)
			.post(formBody)
			.addHeader("Connection", "close")
			.addHeader("Cookie", ApiClient.getCookie())
			.build();
			
			try {			
				OkHttpUtil.enqueue(true, request, new com.squareup.okhttp.Callback(){

					@Override
					public void onFailure(Request failedRequest, IOException e) {
						Message msg = new Message();
						msg.what = MSGWHAT_PUB_BID_ERR;
						msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
						mHandler.sendMessage(msg);
						
						LogUtils.e("请检查网络连接！\n" + e.getMessage());
					}
					
					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						if (response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");

								if (code != null && code.equals("0")) {
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									
									PubBidResultEntity pubBidResult = gson.fromJson(strData, new TypeToken<PubBidResultEntity>(){}.getType());
									
									msg.what = MSGWHAT_PUB_BID_SUCCESS;
									msg.obj = pubBidResult;
								} else {
									msg.what = MSGWHAT_PUB_BID_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);

							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_PUB_BID_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} else {
							msg = new Message();
							msg.what = MSGWHAT_PUB_BID_FAIL;
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_PUB_BID_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Turns a count of tenths into its Chinese wording: 0 gives the "none" word, 1 to 9 give one
	 * to nine tenths, 10 gives the full-amount word, and any other value gives an empty string.
	 */
	private String getChinaPercent(int percent) {
		String strPercent = "";
		switch (percent) {
		case 0:
			strPercent = "无";
			break;
			
		case 1:
			strPercent = "一成";
			break;
			
		case 2:
			strPercent = "两成";
			break;
			
		case 3:
			strPercent = "三成";
			break;
			
		case 4:
			strPercent = "四成";
			break;
			
		case 5:
			strPercent = "五成";
			break;
			
		case 6:
			strPercent = "六成";
			break;
			
		case 7:
			strPercent = "七成";
			break;
			
		case 8:
			strPercent = "八成";
			break;
			
		case 9:
			strPercent = "九成";
			break;
			
		case 10:
			strPercent = "全款";
			break;
			
		default:
			break;
		}
		return strPercent;
	}
	
	/**
	 * Copies a loaded bid into the form fields and labels; it runs from mHandler after the detail
	 * response and does nothing when no details were parsed.
	 */
	private void setBidInfo() {
		if (mBidDetailEntity != null) {
			// The stored ids feed the submit checks and the dock requests; the names go straight
			// to the labels without passing through the popups.
			mLoadPortId = (int)mBidDetailEntity.getLoading_port();
			mLoadDockId = (int)mBidDetailEntity.getLoading_dock();
			mUnloadPortId = (int)mBidDetailEntity.getUnloading_port();
			mUnloadDockId = (int)mBidDetailEntity.getUnloading_dock();
			
			mTvLoadPortName.setText(mBidDetailEntity.getLoading_port_name());
			mTvLoadDockName.setText(mBidDetailEntity.getLoading_dock_name());
			mTvUnloadPortName.setText(mBidDetailEntity.getUnloading_port_name());
			mTvUnloadDockName.setText(mBidDetailEntity.getUnloading_dock_name());
			
			mTvGoodsName.setText(mBidDetailEntity.getGoods_name());
			
			// The goods type is set only if the goods list has already arrived; otherwise
			// mGoodsType stays 0 and submit asks for a goods type.
			if (mLstGoodsType.size() > 0) {
				for (GoodsTypeInfoEntity goodsTypeInfoEntity : mLstGoodsType) { 
					if (goodsTypeInfoEntity.getType_id() == mBidDetailEntity.getGoods_type()) {
						mGoodsType = (int)goodsTypeInfoEntity.getType_id();
						mTvGoodsType.setText(goodsTypeInfoEntity.getType_name());
						mTvGoodsTypePopTitle.setText(goodsTypeInfoEntity.getType_name());
					}
				}				
			}

			mTvGoodsNum.setText("" + mBidDetailEntity.getGoods_num());
			// The unit is selected only when the spinner already has enough rows, so a unit list
			// that has not yet arrived leaves the selection untouched.
			if (mSpGoodsUnit.getCount() > (int)mBidDetailEntity.getGoods_unit()) {
				mSpGoodsUnit.setSelection((int)mBidDetailEntity.getGoods_unit());
			}
			
			//获取图片信息
			if (mBidDetailEntity.getPic_arr().size() > 0) {
				List<String> lstPic = mBidDetailEntity.getPic_arr();
				if (lstPic.size()>=1 && !StringUtils.isEmpty(lstPic.get(0))) {
					FileHelper.loadAbsoluteUrlPhoto(this, mIvGoodsPhoto1, lstPic.get(0));
				}
				
				if (lstPic.size()>=2 && !StringUtils.isEmpty(lstPic.get(1))) {
					FileHelper.loadAbsoluteUrlPhoto(this, mIvGoodsPhoto2, lstPic.get(1));
				}
				
				if (lstPic.size()>=3 && !StringUtils.isEmpty(lstPic.get(2))) {
					FileHelper.loadAbsoluteUrlPhoto(this, mIvGoodsPhoto3, lstPic.get(2));
				}
			}

			mTvDraught.setText("" + mBidDetailEntity.getFull_draft());
			mTvCapacity.setText("" + mBidDetailEntity.getCapacity());

			// The stored time is in seconds, so it is multiplied by 1000L to format the label the
			// same way the picker does.
			mAlongsideTime = (int)mBidDetailEntity.getAlongside_time();
			mTvAlongsideTime.setText(StringUtils.get_date_hourmin(mAlongsideTime * 1000L));
			
			mTvLoadLimitTime.setText("" + mBidDetailEntity.getLoading_period());
			mTvUnloadLimitTime.setText("" + mBidDetailEntity.getUnloading_period());
			
			//设置货运要求
			if ((mBidDetailEntity.getShipping_require() & SHIPREQ_JJJJ) == SHIPREQ_JJJJ) {
				mCbJjjj.setChecked(true);
			}

			if ((mBidDetailEntity.getShipping_require() & SHIPREQ_GBJJ) == SHIPREQ_GBJJ) {
				mCbGbjj.setChecked(true);
			}
			
			if ((mBidDetailEntity.getShipping_require() & SHIPREQ_YZYX) == SHIPREQ_YZYX) {
				mCbYzyx.setChecked(true);
			}
			
			if ((mBidDetailEntity.getShipping_require() & SHIPREQ_FCFY) == SHIPREQ_FCFY) {
				mCbFcfy.setChecked(true);
			}
			
			if ((mBidDetailEntity.getShipping_require() & SHIPREQ_FWR) == SHIPREQ_FWR) {
				mCbFwr.setChecked(true);
			}
			
			if ((mBidDetailEntity.getShipping_require() & SHIPREQ_OTHER) == SHIPREQ_OTHER) {
				mCbOtherRequestion.setChecked(true);
			}
			
			mTvOtherRequestion.setText(mBidDetailEntity.getShipping_desc());
			
			//装运方式
			if (mBidDetailEntity.getShipping_method() == 0) {
				mRbFullLoad.setChecked(true);
				mRbAssemblyLoad.setChecked(false);
			} else {
				mRbFullLoad.setChecked(false);
				mRbAssemblyLoad.setChecked(true);
			}
			
			if (mBidDetailEntity.getPayment_method() == 0) {
				mRbPayWithPlatform.setChecked(true);
			} else {
				mRbPayWithUnderline.setChecked(true);
			}

			// The server sends percentages and the form keeps tenths, so 30 becomes 3; integer
			// division drops any remainder, so 35 also becomes 3.
			mSailPercent = (int)mBidDetailEntity.getSail_fee_pct() / 10;
			mArrivalPercent = (int)mBidDetailEntity.getArrival_fee_pct() / 10;
			mReceiptPercent = (int)mBidDetailEntity.getReceipt_fee_pct() / 10;
			
			String strPayStyle = "";
			if (mSailPercent > 0) {
				strPayStyle = strPayStyle + "起航" + getChinaPercent(mSailPercent);
			}
			
			if (mArrivalPercent > 0) {
				strPayStyle = strPayStyle + "到港" + getChinaPercent(mArrivalPercent);
			}
			
			if (mReceiptPercent > 0) {
				strPayStyle = strPayStyle + "回单" + getChinaPercent(mReceiptPercent);						
			}
			
			mTvPayStyle.setText(strPayStyle);
			
			// Invoice rates 11 and 6 select their buttons and any other value selects no invoice.
			if (mBidDetailEntity.getInvoice_opt() == 11) {
				mRbNeed11Ticket.setChecked(true);
			} else if (mBidDetailEntity.getInvoice_opt() == 6) {
				mRbNeed6Ticket.setChecked(true);
			} else {
				mRbNoNeedTicket.setChecked(true);
			}

			mTvMaxPrice.setText("" + mBidDetailEntity.getMax_price());
			
			if (mBidDetailEntity.getPort_fee_opt() > 0) {
				mCbIncludeJjf.setChecked(true);
			}
			
			mTvDelayFee.setText("" + mBidDetailEntity.getDemurrage_charge());
			
			// The demurrage unit is applied only when its index fits the two spinner rows.
			if (mSpDemurrageUnit.getCount() > (int)mBidDetailEntity.getDemurrage_unit()) {
				mSpDemurrageUnit.setSelection((int)mBidDetailEntity.getDemurrage_unit());
			}
			
			mStrOtherFee = mBidDetailEntity.getPort_surcharge();
			mTvOtherFee.setText(mStrOtherFee);

			mBidTime = (int)mBidDetailEntity.getOpen_bid_time();
			mTvBidTime.setText(StringUtils.get_date_hourmin(mBidDetailEntity.getOpen_bid_time() * 1000L));
			
			//接货人密码和发货人密码
			mTvSendPasswd.setText("");
			mTvReceivePasswd.setText("");

			mStrAdditional = mBidDetailEntity.getAdditional_clause();
			mTvAdditional.setText(mStrAdditional);
		}
	}
	
	/**
	 * 跳转到支付开标服务费页面
	 * @param pubBidResult
	 */
	private void startPayServiceFee(PubBidResultEntity pubBidResult) {
	    // Without a result there is nothing to pay for, so only a toast is shown.
	    if(pubBidResult == null) {
            UIUtil.showToast(this, "pubBidResult == null");
	    } else {
            // The payment page gets the bid number as order id, a fixed subject, the service fee
            // as price and the payment endpoint.
            Intent intent = new Intent(this,PayBiddingActivity.class);  
            intent.putExtra("orderid", pubBidResult.getBid_no());
            intent.putExtra("subject", "服务费");
            intent.putExtra("price", pubBidResult.getService_fee());
            intent.putExtra("payurl", "https://bid.freight.example/index/dopay");
            startActivity(intent);
	    }
	}
	
	/**
	 * Asks for a new dock name for the port of the current dock end; without a chosen port for
	 * that end it only shows a toast.
	 */
	private void addNewPort() {
		if((mDockType == PORTDATA_LOADDOCK && mLoadPortId == 0) 
				|| (mDockType == PORTDATA_UNLOADDOCK && mUnloadPortId == 0)) {
			UIUtil.showToast(this, "请先选择港口!");
		} else {
			// The entry field is built in code and used as the dialog's content; the positive
			// button reads its text and rejects an empty name.
			final ClearEditText etNewPort = new ClearEditText(this);
			etNewPort.setBackgroundDrawable(null);
			etNewPort.setPressed(true);
			etNewPort.setTextColor(getResources().getColor(R.color.wr_lstitem_spec_color));
			etNewPort.setHintTextColor(getResources().getColor(R.color.wr_input_hint_text_color));
			etNewPort.setHint("请输入新码头名称");
			new AlertDialog.Builder(this).setTitle("添加新码头").setView(etNewPort)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String strNewPort = etNewPort.getText().toString();
					if(StringUtils.isEmpty(strNewPort)) {
						UIUtil.showToast(PiccActivity.this, "请输入新码头名！");
					} else {
						submitNewPortToServer(strNewPort);
					}
				}
			}).setNegativeButton("取消",null).show();
		}				
	}
	
	private void submitNewPortToServer(String strNewPort) {
		// mIsLoading blocks a second add while one is pending; the handler clears it when any
		// result message arrives.
		if(!StringUtils.isEmpty(strNewPort) && !mIsLoading) {
			mIsLoading = true;
			
			// The port id follows the end whose dock popup is open, so the new dock is filed under
			// that port.
			int portId = 0;
			if(mDockType == PORTDATA_LOADDOCK) {
				portId = mLoadPortId;
			} else if(mDockType == PORTDATA_UNLOADDOCK) {
				portId = mUnloadPortId;
			}
			
			// A successful response returns the new dock's id and name, which the handler appends
			// to the open dock list.
			String strUrl = "https://bid.freight.example/index/adddock";
			RequestBody formBody = new FormEncodingBuilder()
										.add("from", "app")
										.add("port_id", "" + portId)
										.add("dock_name", strNewPort)
										.build();
			Request request = new Request.Builder()
			.url(strUrl)
			.post(formBody)
			.addHeader("Connection", "close")
			.addHeader("Cookie", ApiClient.getCookie())
			.build();
			
			try {			
				OkHttpUtil.enqueue(false, request, new com.squareup.okhttp.Callback(){

					@Override
					public void onFailure(Request failedRequest, IOException e) {
						Message msg = new Message();
						msg.what = MSGWHAT_ADD_DOCK_ERR;
						msg.obj = DataTools.getHttpErrorMsg(e.getMessage());
						mHandler.sendMessage(msg);
						
						LogUtils.e("请检查网络连接！\n" + e.getMessage());
					}
					
					@Override
					public void onResponse(Response response) throws IOException {
						Message msg;
						if (response.code() == 200) {
							String strResult = response.body().string();
							msg = new Message();
							try {
								JSONObject allresult = new JSONObject(strResult);
								String code = allresult.getString("code");
								String message = allresult.getString("msg");

								if (code != null && code.equals("0")) {
									String strData = allresult.getString("data");
									Gson gson = new Gson();
									
									AddDockEntity addDockInfo = gson.fromJson(strData, new TypeToken<AddDockEntity>(){}.getType());
									
									msg.what = MSGWHAT_ADD_DOCK_SUCCESS;
									msg.obj = addDockInfo;
								} else {
									msg.what = MSGWHAT_ADD_DOCK_FAIL;
									msg.obj = message;
								}
								mHandler.sendMessage(msg);

							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = MSGWHAT_ADD_DOCK_ERR;
								msg.obj = e.getMessage();
								mHandler.sendMessage(msg);
							}
						} else {
							msg = new Message();
							msg.what = MSGWHAT_ADD_DOCK_FAIL;
							msg.obj = response.message();
							response.body().close();
							mHandler.sendMessage(msg);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSGWHAT_ADD_DOCK_ERR;
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Hides the refresh button once all three loads have succeeded and shows it otherwise.
	 */
	private void setRefreshStatus() {
		if (mHadLoadPortData && mHadLoadGoodsType && mHadLoadBidDetailData) {
			mTvRefresh.setVisibility(View.GONE);
		} else {
			mTvRefresh.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 清除码头数据
	 * @param dockType
	 */
	private void clearDockData(int dockType) {
		// Resets the dock id, name and label for the given end, and always clears the tentative
		// dock so the next confirm cannot write a dock from the old port.
		if (dockType == PORTDATA_LOADDOCK) {
			mLoadDockId = 0;
			mStrLoadDock = "";
			mTvLoadDockName.setText(mStrLoadDock);
		} else if (dockType == PORTDATA_UNLOADDOCK) {
			mUnloadDockId = 0;
			mStrUnloadDock = "";
			mTvUnloadDockName.setText(mStrUnloadDock);
		}
		
		mTmpDockId = 0;
		mTmpStrDock = "";
	}
}
