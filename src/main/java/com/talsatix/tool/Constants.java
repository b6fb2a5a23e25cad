/*
 * Gathers the app's shared constants. Handler message codes come in success, fail and error
 * triples, and status codes are numbered from zero so they can index the title arrays beside them.
 * There are also fragment and menu indexes, HTML format strings for Html-style text, and OkHttp
 * media types. Two builders return fixed sample lists of news and city entities, and each call
 * creates a new list.
 */
package com.talsatix.tool;

import com.talsatix.bean.CityEntity;
import com.talsatix.bean.NewsEntity;
import com.squareup.okhttp.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量定义
 */
public class Constants
{
	public static final int ITEMNUM_PER_PAGE = 20;
	
	// 订单包含类型
	public static final int GOODS_TYPE_BIG = 17;//订单
	
	// Handler消息
	public static final int MSGWHAT_FILE_UPLOAD_SUCCESS = 200001;
	/**
	 * The fail and error codes follow the success code, so a Handler can tell from msg.what alone
	 * which request ended and how.
	 */
	public static final int MSGWHAT_FILE_UPLOAD_FAIL = 200002;
	public static final int MSGWHAT_FILE_UPLOAD_ERR = 200003;
	
	public static final int MSGWHAT_GET_VERIFY_CODE_PIC = 300200;
	
	// 用户信息
	public static final int MSGWHAT_GET_USER_INFO_SUCCESS = 10001;
	public static final int MSGWHAT_GET_USER_INFO_FAIL = 100002;
	public static final int MSGWHAT_GET_USER_INFO_ERR = 100003;
	
	// 签约状态
	public static final int SIGN_STATUS_NORMAL = 0;
	public static final int SIGN_STATUS_PAUSE = 1;
	public static final int SIGN_STATUS_DIS_SIGN = 2;
	public static final int SIGN_STATUS_SIGNNING = 3;
	public static final int SIGN_STATUS_UN_SIGN = 4;
	/**
	 * Indexed by the SIGN_STATUS_* value, so its five entries must stay in the order 0 to 4 (for
	 * example, mLstSignStatusTitle[SIGN_STATUS_SIGNNING] is "签约中"); adding a status without adding
	 * a title makes the lookup throw ArrayIndexOutOfBoundsException.
	 */
	public static final String[] mLstSignStatusTitle = { "正常", "暂停", "解约", "签约中", "未签约" };//对应上面常量值
	
	/**
	 * Pay-account, bank-account, member-sign and registration queries each use their own triple of
	 * what codes, so their replies can share one Handler without clashing.
	 */
	public static final int MSGWHAT_GET_PAY_ACCOUNT_STATUS_SUCCESS = 300101;
	public static final int MSGWHAT_GET_PAY_ACCOUNT_STATUS_FAIL = 300102;
	public static final int MSGWHAT_GET_PAY_ACCOUNT_STATUS_ERR = 300103;
	// 付款方式 - 建行E商贸通
	public static final int PAYTYPE_CCB = 0;
	public static final String PAYNAME_CCB = "建行E商贸通";
	
	public static final int MSGWHAT_GET_CCB_ACCOUNT_SUCCESS = 300104;
	public static final int MSGWHAT_GET_CCB_ACCOUNT_FAIL = 300105;
	public static final int MSGWHAT_GET_CCB_ACCOUNT_ERR = 300106;
	
	// 付款方式 - 汇付天下
	public static final int PAYTYPE_HFTX = 1;
	public static final String PAYNAME_HFTX = "汇付天下";
	
	public static final int MSGWHAT_GET_HFTX_ACCOUNT_SUCCESS = 300107;
	public static final int MSGWHAT_GET_HFTX_ACCOUNT_FAIL = 300108;
	public static final int MSGWHAT_GET_HFTX_ACCOUNT_ERR = 300109;
	
	public static final int MSGWHAT_GET_MEMBER_SIGN_INFO_SUCCESS = 300110;
	public static final int MSGWHAT_GET_MEMBER_SIGN_INFO_FAIL = 300111;
	public static final int MSGWHAT_GET_MEMBER_SIGN_INFO_ERR = 300112;
	
	public static final int MSGWHAT_GET_HFTX_ACCOUNT_DATA_SUCCESS = 300113;
	public static final int MSGWHAT_GET_HFTX_ACCOUNT_DATA_FAIL = 300114;
	public static final int MSGWHAT_GET_HFTX_ACCOUNT_DATA_ERR = 300115;
	
	public static final int MSGWHAT_GET_HFTX_REGIST_STATUS_SUCCESS = 300300;
	public static final int MSGWHAT_GET_HFTX_REGIST_STATUS_FAIL = 300301;
	public static final int MSGWHAT_GET_HFTX_REGIST_STATUS_ERR = 300302;
	
	public static final int MSGWHAT_GET_GYL_LIST_SUCCESS = 3004000;
	public static final int MSGWHAT_GET_GYL_LIST_FAIL = 3004001;
	public static final int MSGWHAT_GET_GYL_LIST_ERR = 300402;
	
	public static final int MSGWHAT_GET_GUAKAO_INFO_SUCCESS = 300403;
	public static final int MSGWHAT_GET_GUAKAO_INFO_FAIL = 300404;
	public static final int MSGWHAT_GET_GUAKAO_INFO_ERR = 300405;
	
	// 中标状态（信息）
	public static final int TENDER_S_WAIT_PAY = 0;
	public static final int TENDER_S_PAY = 1;
	public static final int TENDER_S_PAY_OK = 2;
	public static final int TENDER_S_SUCCESS = 3;
	public static final int TENDER_S_WAIT_PAYBACK = 4;
	public static final int TENDER_S_WAIT_PAYBACK_OK = 5;
	public static final int TENDER_S_CANCEL = 6;
	public static final int TENDER_S_CANCEL_OK = 7;
	public static final int TENDER_S_UNAVAILABLE = 8;
	
	/**
	 * Nine titles for TENDER_S_WAIT_PAY (0) through TENDER_S_UNAVAILABLE (8); the value of a
	 * status is its index here, so TENDER_S_CANCEL_OK = 7 reads "已撤标，已退款".
	 */
	public static final String[] mLstTenderStatus = { 
		"参与竞标，等待付款", 
		"付款中",
		"付款成功，竞标中",
		"中标",
		"已开标，未退款",
		"已退款",
		"已撤标，未退款",
		"已撤标，已退款",
		"已过期"
		};//对应上面常量值
	
	/**
	 * 海汇提现审核状态：0:""(null),1:提现成功, 2:提现失败, 3:待审批, 4:已出金;
	 */
	public static final int AUDITOUTMONEY_STATUS_NULL = 0;
	public static final int AUDITOUTMONEY_STATUS_PASSED = 1;
	public static final int AUDITOUTMONEY_STATUS_NO_PASSED = 2;
	public static final int AUDITOUTMONEY_STATUS_WAIT_AUDIT = 3;
	public static final int AUDITOUTMONEY_STATUS_HAD_OUT_MONEY = 4;
	/**
	 * Slot 0 holds "-" so that AUDITOUTMONEY_STATUS_NULL still maps to a printable title instead
	 * of needing a special case.
	 */
	public static final String[] mLstAuditOutMoneyStatus = { "-", "提现成功", "提现失败", "待审批", "已出金" };//对应上面常量值
	
	/**
	 * 海汇资金流水交易类型：1：充值,2：付款,3：收款,4：提现;
	 */
	public static final int HFTX_TRADE_STATUS_NULL = 0;
	public static final int HFTX_TRADE_STATUS_RECHARGE = 1;
	public static final int HFTX_TRADE_STATUS_PAY = 2;
	public static final int HFTX_TRADE_STATUS_RECEIVE = 3;
	public static final int HFTX_TRADE_STATUS_WITHDRAW = 4;
	/**
	 * Same layout as the audit titles: index 0 is the "-" placeholder and indexes 1 to 4 follow
	 * the HFTX_TRADE_STATUS_* values.
	 */
	public static final String[] mLstHftxTradeStatus = { "-", "充值", "付款", "收款", "提现" };//对应上面常量值
	
	/**
	 * 海汇提现申请状态：0:申请中,1:审核通过, 2:审核不通过, 3:提现成功, 4:提现失败;
	 */
	public static final int HFTX_WITHDRW_STATUS_APPLYING = 0;
	public static final int HFTX_WITHDRW_STATUS_PASSED = 1;
	public static final int HFTX_WITHDRW_STATUS_NO_PASSED = 2;
	public static final int HFTX_WITHDRW_STATUS_SUCCESS = 3;
	public static final int HFTX_WITHDRW_STATUS_FAILED = 4;
	/**
	 * Unlike the two arrays above, this one has no placeholder, because the withdraw statuses
	 * start at APPLYING = 0.
	 */
	public static final String[] mLstHftxWithdrawStatus = { "申请中", "审核通过", "审核不通过", "提现成功", "提现失败" };//对应上面常量值
	
	// 海汇开户证件类型列表
	public static final String[] HFTX_IDTYPE_ID = { "01", "02", "03", "04", "11", "99" };//对应下面常量值
	public static final String[] HFTX_IDTYPE_TITLE = { "身份证", "护照", "军官证", "回乡证", "工商登记号 ", "其它" };//对应上面常量值
	
	/** 联系人认证状态 0:未审核,1:审核未通过,2:审核通过 **/
	public static final int CONTACT_STATUS_UNAUDIT = 0;
	public static final int CONTACT_STATUS_AUDIT_FAIL = 1;
	public static final int CONTACT_STATUS_AUDIT_SUCCESS = 2;
	
	/** 卡券包状态：0:未领取，1:已领取，2：已使用，3：已失效 4：已作废**/
	public static final int CARD_PACKET_STATUS_IDLE = 0;
	public static final int CARD_PACKET_STATUS_RECEIVED = 1;
	public static final int CARD_PACKET_STATUS_USED = 2;
	public static final int CARD_PACKET_STATUS_SX = 3;
	public static final int CARD_PACKET_STATUS_BECANNELD = 4;
	
	/**
	 * 运单状态：0、未到港，1、进港待装，2、装船完毕，3、开船中，4、在途中，5、进港待卸，6:卸船完毕
	 */
	public static final int CARRIER_BILL_STATUS_UNARRIVE = 0;//未到港
	public static final int CARRIER_BILL_STATUS_ARRIVE_FOR_LOADING = 1;//进港，待装船
	public static final int CARRIER_BILL_STATUS_LOADING_FINISH = 2;//装船完毕
	public static final int CARRIER_BILL_STATUS_START = 3;//开始
	public static final int CARRIER_BILL_STATUS_TRANSMIT = 4;//在途中
	public static final int CARRIER_BILL_STATUS_ARRIVAL = 5;//到达，进港
	public static final int CARRIER_BILL_STATUS_UNLOADING_FINISH = 6;//卸船完毕
	
	public static final String mVideoAddress = "http://203.0.113.17:81";
	
	/**
	 * Values 0 to 4 match the marks given to the first five sample entries by getNewsList, which
	 * calls setMark(i).
	 */
	public static final int mark_recom = 0;
	public static final int mark_hot = 1;
	public static final int mark_frist = 2;
	public static final int mark_exclusive = 3;
	public static final int mark_favor = 4;
	
	/**
	 * 订单状态
	 * */
	public static final int S_WAIT_PAY_SERVICE = 100;
	
	/**
	 * The order codes fall into ranges: the 100s are service and deposit payment steps, the 600s
	 * the shipping stages from agreement to receipt payment, the 200s completion, 300 publishing
	 * and the 400s failure, cancellation and break states.
	 */
	public static final int S_PAY_SERVICE = 101;

	public static final int S_VERIFY = 102;

	public static final int S_VERIFY_ERR = 103;

	public static final int S_WAIT_PAY_DEPOSIT = 104;

	public static final int S_PAY_DEPOSIT = 105;

	public static final int S_WAIT_AGREEMENT = 600;

	public static final int S_PREPAIL = 601;

	public static final int S_WAIT_LOAD = 602;

	public static final int S_WAIT_PAY_SAIL = 603;

	public static final int S_PAY_SAIL = 604;

	public static final int S_TRANSPORT = 605;

	public static final int S_WAIT_PAY_ARRIVAL = 606;

	public static final int S_PAY_ARRIVAL = 607;

	public static final int S_UNLOADING = 608;

	public static final int S_WAIT_PAY_RECEIPT = 609;

	public static final int S_PAY_RECEIPT = 610;

	public static final int S_COMPLETE = 200;

	public static final int S_TRANSPORT_COMPLETE = 201;

	public static final int S_PUBLISH = 300;

	public static final int S_A_BREAK = 403;

	public static final int S_B_BREAK = 404;

	public static final int S_FAIL = 400;

	public static final int S_CANCEL_REQ = 401;

	public static final int S_CANCEL = 402;
	
	public static final int CHANNEL_CITY = 3;//订单渠道：门户
	
	//-------------------------------我的经营-------------------------
	public static final int VERIFY_NO_COMMIT = 0;//未提交认证
	public static final int VERIFY_NO_VERIFY = 1;// 未认证
	public static final int VERIFY_VERIFY_SUCCESS = 2;// 已认证
	public static final int VERIFY_VERIFY_FAIL = 3;// 认证失败
    
	/**
	 * 【修改密码】页面Intent的Extra:修改交易还是修改收付款账号支付密码
	 */
	public static final int CHGPWDTYPE_PAY = 0;
	public static final int CHGPWDTYPE_CHARGE = 1;
	
	/**
	 * 底部菜单栏-Fragment索引
	 */
	public static final int FRAGMENT_MAINPAGE = 0;// 主页
	/**
	 * Fragment indexes for the bottom menu, numbered 0 to 8 with no gaps, so they can be used
	 * directly as positions in a list of fragments.
	 */
	public static final int FRAGMENT_MYBID = 1;// 我的竞标
	public static final int FRAGMENT_MYCARPLAN = 2;// 我的发单
	public static final int FRAGMENT_MYFUND = 3;// 资金
	public static final int FRAGMENT_MYSHIPTEAM = 4;
	public static final int FRAGMENT_MYMESSAGE = 5;// 消息
	public static final int FRAGMENT_MYINFO = 6;
	public static final int FRAGMENT_TOOLS = 7;
	public static final int FRAGMENT_ADDEDSERVICE = 8;
	
	/**
	 * Format strings for String.format: %.2f needs a float or double and %d an integer; e.g.
	 * String.format(TEXT_FORMAT_PAY_VALUE, 12.5) gives "<font color='#f9c535'>12.50 元</font>".
	 */
	public static final String TEXT_FORMAT_PAY_VALUE = "<font color='#f9c535'>%.2f 元</font>";
	public static final String TEXT_FORMAT_ATTENDER_NUM = "<font color='#666666'>竞标</font><font color='#ff8a00'>%d 人</font>";
	public static final String TEXT_FORMAT_MAX_PRICE = "<font color='#666666'>限价</font><font color='#ff8a00'>%.2f 元</font>";
	public static final String TEXT_FORMAT_MY_PRICE = "<font color='#666666'>我出</font><font color='#ff8a00'>%.2f 元</font>";
	/**
	 * Takes two arguments in order, a label string for %s and then an amount for %.2f.
	 */
	public static final String TEXT_FORMAT_CARRIER_BILL_FEE = "<font color='#666666'>%s </font><font color='#ff8a00'>%.2f 元</font>";
	
	/**
	 * 发布 - 中标后展示的功能菜单
	 */
	public static final int MYBIDMENU_BIDDETAIL = 1;//竞标详情
	/**
	 * Each value is a distinct power of two, so several menu items can be OR-ed into one int and
	 * tested with a bitwise AND without overlapping.
	 */
	public static final int MYBIDMENU_BIDMEMBER = 2;//竞标会员
	public static final int MYBIDMENU_CONTRACTSIGN = 8;//合同签订
	public static final int MYBIDMENU_BIDRESULT = 4;//竞标结果
	public static final int MYBIDMENU_CANNELBID = 16;//撤标
	public static final int MYBIDMENU_DELBID = 32;//删除
	public static final int MYBIDMENU_EDITBID = 64;//修改
	
	/**
	 * 撤标
	 */
	public static final int MSGWHAT_CANCEL_BID_SUCCESS = 300001;
	public static final int MSGWHAT_CANCEL_BID_FAIL = 300002;
	public static final int MSGWHAT_CANCEL_BID_ERR = 300003;
	
	/**
	 * 删除
	 */
	public static final int MSGWHAT_DEL_BID_SUCCESS = 300004;
	public static final int MSGWHAT_DEL_BID_FAIL = 300005;
	public static final int MSGWHAT_DEL_BID_ERR = 300006;
	
	/**
	 * OkHttp's MediaType.parse returns null for a malformed string; these literals are well
	 * formed, so the fields hold usable types for upload request bodies.
	 */
	public static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
	public static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/mp4");
	public static final MediaType MEDIA_TYPE_TXT = MediaType.parse("text/plain");
	
	/**
	 * Builds ten sample news entries; odd and even indexes get different picture layouts, and some
	 * indexes are then overridden further down.
	 */
	public static ArrayList<NewsEntity> getNewsList(){
		ArrayList<NewsEntity> newsList=new ArrayList<NewsEntity>();
		for(int i=0;i<10;i++){
			NewsEntity news=new NewsEntity();
			news.setId(i);
			news.setNewsId(i);
			news.setCollectStatus(false);
			// Comment counts run from 10 to 19, one per entry.
			news.setCommentNum(i+10);
			news.setInterestedStatus(true);
			news.setLikeStatus(true);
			news.setReadStatus(false);
			news.setNewsCategory("推荐");
			news.setNewsCategoryId(1);
			news.setSource_url("http://news.sina.com.cn/c/2014-05-05/134230063386.shtml");
			news.setTitle("可以用谷歌眼镜做的10件酷事：导航、玩游戏");
			List<String> url_list=new ArrayList<String>();
			// Odd indexes get three pictures and a different source link; even indexes keep a
			// single picture and the replacement title.
			if(i % 2 == 1){
				String url1="http://infopic.gtimg.com/qq_news/digi/pics/102/102066/102066094_400_640.jpg";
				String url2="http://infopic.gtimg.com/qq_news/digi/pics/102/102066/102066096_400_640.jpg";
				String url3="http://infopic.gtimg.com/qq_news/digi/pics/102/102066/102066099_400_640.jpg";
				news.setPicOne(url1);
				news.setPicTwo(url2);
				news.setPicThr(url3);
				news.setSource_url("http://tech.sina.com.cn/zl/post/detail/i/2013-11-06/pid_8436571.htm?from=groupmessage&isappinstalled=0");
				url_list.add(url1);
				url_list.add(url2);
				url_list.add(url3);
			}else{
				news.setTitle("AA用车:智能短租租车平台");
				String url="http://r3.sinaimg.cn/2/2014/0417/a7/6/92478595/580x1000x75x0.jpg";
				news.setPicOne(url);
				url_list.add(url);
			}
			// The picture list is handed to the entity here; for index 4 the same list object is
			// cleared and refilled below.
			news.setPicList(url_list);
			news.setPublishTime(0l+i);
			news.setReadStatus(false);
			news.setSource("手机腾讯网");
			news.setSummary("腾讯数码讯（编译：Gin）谷歌眼镜可能是目前最酷的可穿戴数码设备，你可以戴着它去任何地方（只要法律法规允许或是没有引起众怒），作为手机的第二块“增强现实显示屏”来使用。另外，虽然它仍未正式销售，但谷歌近日在美国市场举行了仅限一天的开放购买活动，价格则为1500美元（约合人民币9330元），虽然仍十分昂贵，但至少可以满足一些尝鲜者的需求，也预示着谷歌眼镜的公开大规模销售离我们越来越近了。");
			// Marks 0 to 4 line up with the mark_* constants, while entries 5 to 9 carry marks
			// that have no constant.
			news.setMark(i);
			
			// Index 4 becomes a large promoted entry with one picture, overriding the even-index
			// layout it got above.
			if(i == 4){
				news.setTitle("部落战争强势回归");
				news.setLocal("推广");
				news.setIsLarge(true);
				String url="http://imgt2.bdstatic.com/it/u=3269155243,2604389213&fm=21&gp=0.jpg";
				news.setSource_url("http://games.sina.com.cn/zl/duanpian/2014-05-21/141297.shtml");
				news.setPicOne(url);
				url_list.clear();
				url_list.add(url);
			}else{
				news.setIsLarge(false);
			}
			
			if(i == 2){
				news.setComment("评论部分，说的非常好。");
			}
			
			// Publish times are set in three bands: indexes 0 to 2 get the DateTools.getTime
			// value, 3 to 5 that value minus 86400 (60*60*24), and 6 to 9 that value minus 172800
			// (60*60*48). This replaces the 0l+i value set earlier.
			if(i<=2){
				news.setPublishTime(Long.valueOf(DateTools.getTime()));
			}else if(i>2 && i<=5){
				news.setPublishTime(Long.valueOf(DateTools.getTime())-60l*60l*24l);
			}else{
				news.setPublishTime(Long.valueOf(DateTools.getTime())-60l*60l*48l);
			}
			
			newsList.add(news);
		}
		return newsList;
	}
	
	/**
	 * Returns thirteen fixed cities already sorted by their initial letter, with neighbours
	 * sharing C, H, J and S, so a grouped index list can be drawn from this order without sorting.
	 */
	public static ArrayList<CityEntity> getCityList(){
		ArrayList<CityEntity> cityList=new ArrayList<CityEntity>();
		// Constructor arguments are the id, the display name and the grouping letter.
		CityEntity city1=new CityEntity(1, "安吉",'A');
		CityEntity city2=new CityEntity(2, "北京",'B');
		CityEntity city3=new CityEntity(3, "长春",'C');
		CityEntity city4=new CityEntity(4, "长沙",'C');
		CityEntity city5=new CityEntity(5, "大连",'D');
		CityEntity city6=new CityEntity(6, "哈尔滨",'H');
		CityEntity city7=new CityEntity(7, "杭州",'H');
		CityEntity city8=new CityEntity(8, "金沙江",'J');
		CityEntity city9=new CityEntity(9, "江门",'J');
		CityEntity city10=new CityEntity(10, "山东",'S');
		CityEntity city11=new CityEntity(11, "三亚",'S');
		CityEntity city12=new CityEntity(12, "义乌",'Y');
		CityEntity city13=new CityEntity(13, "舟山",'Z');
		cityList.add(city1);
		cityList.add(city2);
		cityList.add(city3);
		cityList.add(city4);
		cityList.add(city5);
		cityList.add(city6);
		cityList.add(city7);
		cityList.add(city8);
		cityList.add(city9);
		cityList.add(city10);
		cityList.add(city11);
		cityList.add(city12);
		cityList.add(city13);
		return cityList;
	}
	
	/**
	 * Returns the same literal as mVideoAddress, so changing one without the other leaves the two
	 * out of step.
	 */
	public static String getVideoAddress(){
		return "http://203.0.113.17:81";
	}
}
