package com.talsatix.bean;

import java.io.Serializable;

/**
 * Both flags use 1 for yes and 2 for no, not 0 and 1. The default 0 therefore matches neither
 * state.
 */
public class SignStatusEntity implements Serializable {

	private static final long serialVersionUID = 4817712164534742172L;

	/**
	 * 是否会员 对应 msgbody 中 pay_status字段 1为会员 2未会员
	 */
	private long pay_status;

	/**
	 * 是否签到 对应 msgbody 中 sign_status字段 1为已签到 2未签到
	 */
	private long sign_status;

	public long getPay_status() {
		return pay_status;
	}

	public void setPay_status(long pay_status) {
		this.pay_status = pay_status;
	}

	public long getSign_status() {
		return sign_status;
	}

	public void setSign_status(long sign_status) {
		this.sign_status = sign_status;
	}

}
