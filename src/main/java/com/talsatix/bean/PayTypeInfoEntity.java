/*
 * Immutable payment option made of a name, an int type code and a password-reset URL, all fixed by
 * the constructor.
 */
package com.talsatix.bean;

public class PayTypeInfoEntity {

	private String payName;
	private int payType;// 0 建行E商贸通, 1 汇付天下
	private String resetPayPwdUrl;

	public PayTypeInfoEntity(String payName, int payType, String resetPayPwdUrl) {
		this.payName = payName;
		this.payType = payType;
		this.resetPayPwdUrl = resetPayPwdUrl;
	}

	public String getPayName() {
		return payName;
	}

	public int getPayType() {
		return payType;
	}

	public String getResetPayPwdUrl() {
		return resetPayPwdUrl;
	}
}
