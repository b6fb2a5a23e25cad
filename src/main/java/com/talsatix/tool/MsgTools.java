/*
 * Posts logout, fund-update and list-refresh notices on the default EventBus as EventBusMsgEntity
 * objects, which subscribers tell apart by their type number.
 */
package com.talsatix.tool;

import com.talsatix.bean.EventBusMsgEntity;

import de.greenrobot.event.EventBus;

public class MsgTools {
	public static void sendLogoutMsg()
	{
		EventBusMsgEntity eventBusMsg = new EventBusMsgEntity(); 
		eventBusMsg.setMsgType(1);
		eventBusMsg.setMsgObj(false);
		EventBus.getDefault().post(eventBusMsg);
	}
	
	public static void sendUpdateMyFundMsg()
	{
		EventBusMsgEntity eventBusMsg = new EventBusMsgEntity(); 
		eventBusMsg.setMsgType(7);
		eventBusMsg.setMsgObj(false);
		EventBus.getDefault().post(eventBusMsg);
	}
	
	public static void sendRefreshListData(int fragmentNo)
	{
		EventBusMsgEntity eventBusMsg = new EventBusMsgEntity(); 
		eventBusMsg.setMsgType(11);
		// The fragment number is boxed, so subscribers receive it as an Integer.
		eventBusMsg.setMsgObj(fragmentNo);
		EventBus.getDefault().post(eventBusMsg);
	}
}
