/*
 * Holds one card entry for a uin as a serializable bean: an amount, a type code and a status code,
 * three long time fields and a remark, each behind a plain getter/setter pair.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class CardPacketEntity implements Serializable {

	private static final long serialVersionUID = 4059374485135363189L;
	private String uin;
	private String card_no;
	private long card_type;
	/**
	 * amount is a double, so an unset amount reads as 0.0, the same as a real zero.
	 */
	private double amount;
	/**
	 * enable_time, last_time and used_time are independent longs that read 0 until set, and
	 * nothing here relates them to each other or to status.
	 */
	private long enable_time;
	private long last_time;
	private long used_time;
	/**
	 * status is a bare long code; setting used_time does not change it, nor does setting status
	 * change the times.
	 */
	private long status;
	private String remark;

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public long getCard_type() {
		return card_type;
	}

	public void setCard_type(long card_type) {
		this.card_type = card_type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public long getEnable_time() {
		return enable_time;
	}

	public void setEnable_time(long enable_time) {
		this.enable_time = enable_time;
	}

	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public long getUsed_time() {
		return used_time;
	}

	public void setUsed_time(long used_time) {
		this.used_time = used_time;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
