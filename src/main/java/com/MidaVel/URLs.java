/*
 * Holds the app's server endpoint addresses as string constants and provides a small parser that
 * turns a link into a URLs object. Many constants are built by joining a scheme, a subdomain of
 * URL_HOST and a path, and others are written out as literals. parseURL passes its input through
 * formatURL, parses it with java.net.URL, and accepts only hosts that are URL_HOST itself or end
 * with a dot plus URL_HOST. An accepted link keeps its full text as objKey unless it mentions the
 * www or my subdomains. The private helpers parseObjId and parseObjKey cut a single segment out of
 * a path after a given marker.
 */
package com.MidaVel;

import com.talsatix.tool.StringUtils;

import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class URLs implements Serializable{
	

	/**
	 * This separator is used both to compose the host prefixes and as the split pattern in
	 * parseObjId; a slash has no special meaning in a regular expression, so split treats it
	 * literally.
	 */
	private final static String URL_SPLITTER = "/";
	public final static String URL_GET_SHIP_VIDEO_LIST = "https://www.freight-portal.example/index/shiplist";
	public static final String URL_GET_PIC_VERIFY_CODE = "https://home.freight-portal.example/user/picverify";
	public static final String URL_GET_PAY_ACCOUNT_STATUS = "https://home.freight-portal.example/index/getpaystatus";
	public static final String REPORT = "https://home.freight-portal.example/action/communityManage/report";

	/**
	 * 资源文件URL
	 */
	public static final String UPDATE_VERSION = "https://home.freight-portal.example/data/MobileAppVersion.xml";
	public static final String URL_GET_LOTTERY_RULE_INFO = "https://home.freight-portal.example/data/lotteryrule.txt";
	public static final String URL_GET_STARTUP_PIC_INFO = "https://home.freight-portal.example/data/startup.json";
	public static final String URL_GET_AD_PIC_INFO = "https://home.freight-portal.example/data/ad.json";
	public static final String URL_GET_SHARE_URL = "https://home.freight-portal.example/data/shareurl.json";
	
	/**
	 * 站点相关URL
	 */
	private final static String URL_HOST = "freight-portal.example";                           
	/**
	 * parseURL matches URL_MY_HOST and URL_WWW_HOST as plain substrings, and a link containing
	 * either one is still accepted but keeps an empty objKey.
	 */
	private final static String URL_MY_HOST = "my." + URL_HOST;
	private final static String URL_WWW_HOST = "www." + URL_HOST;
	public final static String HOST_HOME = "https://" + "home." + URL_HOST + URL_SPLITTER;
	public final static String URL_WWW_HOST_URL = "https://" + URL_WWW_HOST + URL_SPLITTER;
	public final static String URL_ADD_SERVICE_MENU = URL_WWW_HOST_URL + "Appmenu/index.html";
	public final static String URL_GUAKAO_PROTOCOL_FILE = HOST_HOME + "data/guakao.pdf";
	/**********************Account URL*************************/
	public final static String URL_DOMAIN = "home." + URL_HOST;
	public final static String REGISTER_HTTP = HOST_HOME + "user/doreg";
	public final static String LOGIN_VALIDATE_HTTP = HOST_HOME + "user/dologin";
	public final static String LOGOUT_VALIDATE_HTTP = HOST_HOME + "user/dologout";
	public final static String HB_HTTP = HOST_HOME + "user/checklogin";
	public final static String URL_SMS_MESSAGE_HOST = HOST_HOME + "user/smscode/phone/";
	public final static String URL_RESET_LOGIN_PWD = HOST_HOME + "user/resetpwd";
	public final static String URL_GET_USER_HEADER_ICON = HOST_HOME + "avatar/get";
	public final static String URL_HEADER_PHOTO_HOST = URL_WWW_HOST + "/photo";
	public final static String URL_SET_USER_HEADER_ICON = HOST_HOME + "avatar/setavatarforapp";
	public final static String URL_GET_USER_INFO = HOST_HOME + "user/getuserinfo";
	public final static String URL_SET_USER_BASE_INFO = HOST_HOME + "user/setbasicinfo";
	public final static String URL_SET_NEW_PASSWD = HOST_HOME + "user/changepwd";
	public final static String URL_GET_PROFESSION_INFO = HOST_HOME + "user/getindustryauthinfo";
	public final static String URL_SET_PROFESSION_INFO = HOST_HOME + "auth/setindustry";
	public final static String URL_SET_PERSONAL_INFO = HOST_HOME + "auth/setidcard";
	public final static String URL_SET_LTD_INFO = HOST_HOME + "auth/setcompany";
	public final static String URL_SET_GENERAL_TAXPAYER_INFO = HOST_HOME + "auth/settax";
	public final static String URL_GET_SIGN_IN_INFO = HOST_HOME + "checkin/getcheckinfo";
	public final static String URL_SIGN_IN = HOST_HOME + "checkin/checkin";
	public final static String URL_GET_LOTERRY_LIST = HOST_HOME + "checkin/loterrylist";
	public final static String URL_LOTTERY = HOST_HOME + "checkin/loterry";
	
	/***********************Message URL**************************/
	public final static String URL_MSG_GET_NUM = HOST_HOME + "index/getmsgnum";
	public final static String URL_MSG_GET_LIST = HOST_HOME + "index/getmyinfo";
	public final static String URL_MSG_DEL_ID = HOST_HOME + "index/delmsg";
	public final static String URL_MSG_SET_READED = HOST_HOME + "index/readmsg";
	/***********************抢单 URL*****************************/
	public final static String HOST_BID = "https://bid.freight-portal.example/";
	/**
	 * These bidding endpoints hang off HOST_BID, a literal with its own trailing slash; unlike
	 * HOST_HOME it is not derived from URL_HOST, so changing URL_HOST leaves these addresses
	 * unchanged.
	 */
	public final static String URL_MY_BID_LIST = HOST_BID + "index/mybids";
	public final static String URL_OPEN_BID_LIST = HOST_BID + "index/getnotice";
	public final static String URL_BID_DETAIL = HOST_BID + "index/biddetail";
	public final static String URL_GOODS_TYPE_LIST = HOST_BID + "index/goodstypeandunitlist";
	public final static String URL_PORT_LIST = HOST_BID + "index/portlist";
	public final static String URL_ADD_DOCK = HOST_BID + "index/adddock";
	public final static String URL_DOCK_LIST = HOST_BID + "index/getdocklist";
	public final static String URL_POST_BID = HOST_BID + "index/postbid";
	public final static String URL_UPDATE_BID = HOST_BID + "index/updbid";
	public final static String URL_CARRIER_DEL_BID = HOST_BID + "index/delbid";
	public final static String URL_CARRIER_CANCEL_BID = HOST_BID + "index/cancelbid";
	public final static String URL_TENDER_PAY = HOST_BID + "tender/dopay";
	public final static String URL_CONSIGNOR_PAY = HOST_BID + "index/dopay";
	public final static String URL_CONTACT_INFO = HOST_BID + "index/getconcactinfo";
	public final static String URL_SET_EVALUATION = HOST_BID + "index/postevaluation";
	public final static String URL_MY_CARRIERPLAN_LIST = HOST_BID + "index/getplanlist";
	public final static String URL_RESET_HT = HOST_BID + "index/resetht";
	public final static String URL_ADD_HT = HOST_BID + "index/doaddht";
	public final static String URL_ATTEND_BID = HOST_BID + "tender/tender";
	public final static String URL_GET_TRANS_DETAIL = HOST_BID + "transport/gettransdetail";
	public final static String URL_WAY_BILL2ME_LIST = HOST_BID + "transport/waybill2me";
	public final static String URL_SAIL_PAY = HOST_BID + "transport/dopay";
	public final static String URL_GET_TENDER_LIST = HOST_BID + "index/gettenderlist";
	public final static String URL_DISTANCE = HOST_BID + "index/getdistance";
	public final static String URL_BID_LIST = HOST_BID + "index/getbidlist";
	/**
	 * The ship position and trajectory endpoints use plain http on a separate interface host and
	 * are not built from any host constant.
	 */
	public final static String URL_SHIP_POSITION = "http://interface.freight-portal.example/Web/shipinfo.ashx";
	public final static String URL_SHIP_TRAJECTORY = "http://interface.freight-portal.example/app/shiptracks.ashx";
	public final static String URL_SHIPPER_CANCEL_BID = HOST_BID+"tender/cancel";        //取消标单
    public final static String URL_SHIPPER_DEL_BID = HOST_BID+"tender/del";
	/****************** 上传崩溃日志URL********************/
	public final static String URL_CRASH_FILE_UPLOAD = HOST_HOME+"monitor/doaddcrash";
	public final static String URL_VIDEO_UPLOAD = HOST_HOME+"monitor/doaddvideo";
	public final static String URL_SET_ADDIMG = HOST_HOME+"monitor/doaddimg";	
	/******************招行财务相关URL********************/
	public final static String URL_GET_CCB_ACCOUNT_DATA = HOST_HOME+"pay/getaccount";
	public final static String URL_CHG_CCB_PAY_PASSWD = HOST_HOME+"pay/changepwd";
	public final static String URL_GET_MEMBER_SIGN = HOST_HOME+"pay/getmembersigning";
	public final static String URL_GET_SIGN_STATUS = HOST_HOME+"pay/getsignstatus";
	public final static String URL_SET_MEMBER_SIGN = HOST_HOME+"pay/membersign";
	public final static String URL_CCB_IN_MONEY = HOST_HOME+"pay/inmoney";
	public final static String URL_CCB_OUT_MONEY = HOST_HOME+"pay/outmoney";
	public final static String URL_CCB_AUDIT_OUT_MONEY = HOST_HOME+"pay/getAuditOutMoneys";
	public final static String URL_RESET_CCB_PAY_PASSWD = HOST_HOME+"pay/resetpwd";
	public final static String URL_CCB_TRADE_LIST = HOST_HOME+"pay/history";
	/******************************华付天下URL*************************************/
	public final static String URL_GET_HFTX_REGIST_STATUS = HOST_HOME+"pnr/getpnrstatus";
	public final static String URL_HFTX_REGIST = HOST_HOME+"pnr/regist";
	public final static String URL_GET_HFTX_GET_AREA_DATA = HOST_HOME+"pnr/getcitylist";
	public final static String URL_CHG_HFTX_PAY_PASSWD = HOST_HOME+"pnr/changepwd";
	public final static String URL_GET_HFTX_CARD_BIND_STATUS = HOST_HOME+"pnr/getbindcard";
	public final static String URL_HFTX_IN_MONEY = HOST_HOME+"pnr/quickinmoney";
	public final static String URL_HFTX_OUT_MENORY = HOST_HOME+"pnr/cashout";
	public final static String URL_GET_HFTX_BALANCE = HOST_HOME+"pnr/getbalance";
	public final static String URL_SUBMIT_HFTX_QUICK_IN_OPTION = HOST_HOME+"pnr/setquickin";
	public final static String URL_RESET_HFTX_PAY_PASSWD = HOST_HOME+"pnr/resetpwd";
	public final static String URL_HFTX_BIND_CARD = HOST_HOME+"pnr/bindcard";
	public final static String URL_HFTX_TRADE_LIST = HOST_HOME+"pnr/tradelist";
	public final static String URL_GET_HFTX_WITHDRAW_RECORD = HOST_HOME+"pnr/cashoutlist";
	/*****************************红包*******************************************************/
	public final static String URL_GET_RED_PACKET_LIST = HOST_HOME+"index/getmycards";
	public final static String URL_RED_PACKET_CASH = HOST_HOME+"index/card2money";
	public final static String URL_RED_PACKET_SHARE = HOST_HOME+"index/dosharecard";
	/*****************************挂靠 *******************************************************/
	public final static String URL_GET_GUAKAO_INFO = HOST_HOME+"user/gkinfo";
	public final static String URL_GET_GYL_LIST = HOST_HOME+"user/gyllist";
	public final static String URL_APPLY_GUAKAO = HOST_HOME+"user/applygk";

	/**
	 * parseURL never assigns objId or objType, so on its results they stay at the int default of
	 * 0; objKey starts as an empty string, which is what links to the www or my hosts keep.
	 */
	private int objId;
	private String objKey = "";
	private int objType;
	
	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getObjKey() {
		return objKey;
	}

	public void setObjKey(String objKey) {
		this.objKey = objKey;
	}

	public int getObjType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}
	/**
	 * Returns null for an empty path, for text java.net.URL cannot parse, and for a foreign host;
	 * otherwise it returns a new URLs.
	 */
	public final static URLs parseURL(String path){
		URLs urls = null;
		if(StringUtils.isEmpty(path)){
			return null;
		}else{
			URL url;
			// Without this step, scheme-less input would make new URL throw for a missing
			// protocol, which the catch below would turn into null.
			path = formatURL(path);
			try {
				url = new URL(path);
				// The host test ignores case and requires the dot before URL_HOST, so
				// home.freight-portal.example passes while otherfreight-portal.example fails.
				String host = url.getHost();
				//我们对url需要验证只能为网站host
				if(host.equalsIgnoreCase(URL_HOST) || host.toLowerCase().endsWith("." + URL_HOST)){
					urls = new URLs();
					if(!path.contains(URL_WWW_HOST) && !path.contains(URL_MY_HOST)){
					urls.setObjKey(path);
					}
				}
			} catch (Exception e) {
				// Any failure here, including MalformedURLException, is printed and turns the
				// result into null instead of propagating.
				e.printStackTrace();
				urls = null;
			}
		}
		return urls;
	}

	private final static String parseObjId(String path, String urlType) {
		int pos = path.indexOf(urlType);
		String temp = path.substring(pos + urlType.length());
		if (temp.contains(URL_SPLITTER)) {
			String[] arr = temp.split(URL_SPLITTER);
			return arr[0];
		} else {
			return temp;
		}

	}
	
	private final static String parseObjKey(String path, String urlType) {
		
		// The path is decoded before both the search and the substring, so the position and the
		// cut apply to the same decoded text. The one-argument URLDecoder.decode uses the platform
		// default charset. For example, .../key/a%20b?x=1 with urlType key/ yields "a b".
		int pos = URLDecoder.decode(path).indexOf(urlType);
		String temp = URLDecoder.decode(path).substring(pos + urlType.length());
		if (temp.contains("?")) {
			// The question mark is escaped because split takes a regular expression, in which ? is
			// a quantifier.
			String[] arr = temp.split("\\?");
			return arr[0];
		} else {
			return temp;
		}

	}

	private final static String formatURL(String path){
		if(!path.startsWith("http://") && !path.startsWith("https://"))
			return "http://"+URLEncoder.encode(path);
		else
			return path;
	}
}
