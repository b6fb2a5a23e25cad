/*
 * One trade record, Serializable so Java serialization can store it, for example in a Bundle.
 * Every field is a string, including the amount and the time.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class HftxTradeRecordEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized records readable while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String create_time;// epoch seconds
	private String orderType;// "1"-"4"
	/**
	 * The amount is kept as received text, so nothing is rounded here; parse it before doing
	 * arithmetic.
	 */
	private String ordAmt;
	private String ordId;
	private String merId;
	private String uin;
	private String remark;
	private String status;// "0" 处理中, "1" 成功

	public String getCreate_time() {
		return create_time;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrdAmt() {
		return ordAmt;
	}

	public String getOrdId() {
		return ordId;
	}

	public String getMerId() {
		return merId;
	}

	public String getUin() {
		return uin;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}
}
