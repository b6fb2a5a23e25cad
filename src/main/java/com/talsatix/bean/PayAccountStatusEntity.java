/*
 * Carries two long values, iseccb and ispnr, each 0 until set, in a serializable object with a
 * fixed stream version.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class PayAccountStatusEntity implements Serializable{

	private static final long serialVersionUID = 1497180780893005218L;

	private long iseccb;
	
	private long ispnr;

	public long getIseccb() {
		return iseccb;
	}

	public void setIseccb(long iseccb) {
		this.iseccb = iseccb;
	}

	public long getIspnr() {
		return ispnr;
	}

	public void setIspnr(long ispnr) {
		this.ispnr = ispnr;
	}
	
	
	
	
	
	
}
