/*
 * Wraps one event-bus message as an int type code plus an untyped payload; receivers choose how to
 * read msgObj by comparing msgType with the constants.
 */
package com.talsatix.bean;

import java.io.Serializable;

/**
 *Eventbus总线消息通知类
 */
public class EventBusMsgEntity implements Serializable {
	
	private static final long serialVersionUID = -1944784293118928833L;
	
	/**登录状态**/
	public static final int MSGTYPE_LOGIN_STATUS = 1;
	
	/**有新消息产生**/
	public static final int MSGTYPE_NEW_MESSAGE = 2;			
	
	/**读到新消息**/
	public static final int MSGTYPE_READ_MESSAGE = 3;		
	
	/**刷新消息列表 */
	public static final int MSGTYPE_REFRESH_MSG_LST = 4;	
	
	/**刷新消息数量 */
	public static final int MSGTYPE_MESSAGE_NUM = 5;	
	
	/**刷新头像 */
	public static final int MSGTYPE_UPDATE_HEADICON = 6;	
	
	/**刷新我的钱包 */
	public static final int MSGTYPE_UPDATE_MYFUND = 7;		
	
	public static final int MSGTYPE_SIGN_STATUS = 8; //签到状态变更
	
	/**刷新首页网点 */
	public static final int MSGTYPE_UPDATE_CHECKED = 9;	
	
	/**更新回付通余额 */
	public static final int MSGTYPE_HFTX_BALANCE = 10;	
	
	/**刷新货源列表 */
	public static final int MSGTYPE_REFRESH_LIST_DATA = 11;	
	
	/**消息类型*/
	private int msgType;
	
	/**实体类*/
	private Object msgObj;

	/**
	 * msgType defaults to 0, which matches none of the constants, so an unset message falls
	 * through any switch on them.
	 */
	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * Receivers cast msgObj according to msgType; a payload of another class throws
	 * ClassCastException at that cast.
	 */
	public Object getMsgObj() {
		return msgObj;
	}

	public void setMsgObj(Object msgObj) {
		this.msgObj = msgObj;
	}
	
}
