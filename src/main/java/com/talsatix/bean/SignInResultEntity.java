/*
 * Holds a user's sign-in and lottery counters as Serializable fields with upper-case names and
 * matching accessors such as getNUM and getLAST_TIME. All counters are long and start at 0 when
 * unset, so a zero read back cannot be told apart from a value never filled in; UIN alone is a
 * String and starts null.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class SignInResultEntity implements Serializable
{
	private static final long	serialVersionUID	= -786265587847281078L;
	
	/**
	 * 截至目前签到总天数 必填 	
	 */
	private long				NUM;
	
	/**
	 * 上次签到时间 必填 
	 */
	private long				LAST_TIME;
	
	/**
	 * 当前签到得到的积分种子数 必填 
	 */
	private long				LOTTERY_NUM;
	
	/**
	 * 抽奖时间 必填 
	 */
	private long				LOTTERY_TIME;
	
	/**
	 * 0：还未获得抽奖机会 1：已经获得抽奖机会 必填 
	 */
	private long				IS_SIGN;
	
	/**
	 * 后台配置的抽奖次数 必填
	 */
	private long				LEFT_LOTTERY_NUM;
	
	/**
	 * 用户id 必填 
	 */
	private String				UIN;

	/**
	 * The UIN accessors come first although the field is declared last; the order has no effect.
	 */
	public String getUIN()
	{
		return UIN;
	}

	public void setUIN(String uIN)
	{
		UIN = uIN;
	}

	public long getNUM()
	{
		return NUM;
	}

	public void setNUM(long nUM)
	{
		NUM = nUM;
	}

	public long getLAST_TIME()
	{
		return LAST_TIME;
	}

	public void setLAST_TIME(long lAST_TIME)
	{
		LAST_TIME = lAST_TIME;
	}

	public long getLOTTERY_NUM()
	{
		return LOTTERY_NUM;
	}

	public void setLOTTERY_NUM(long lOTTERY_NUM)
	{
		LOTTERY_NUM = lOTTERY_NUM;
	}

	public long getLOTTERY_TIME()
	{
		return LOTTERY_TIME;
	}

	public void setLOTTERY_TIME(long lOTTERY_TIME)
	{
		LOTTERY_TIME = lOTTERY_TIME;
	}

	public long getIS_SIGN()
	{
		return IS_SIGN;
	}

	public void setIS_SIGN(long iS_SIGN)
	{
		IS_SIGN = iS_SIGN;
	}

	public long getLEFT_LOTTERY_NUM()
	{
		return LEFT_LOTTERY_NUM;
	}

	public void setLEFT_LOTTERY_NUM(long lEFT_LOTTERY_NUM)
	{
		LEFT_LOTTERY_NUM = lEFT_LOTTERY_NUM;
	}
	
	
	
}
