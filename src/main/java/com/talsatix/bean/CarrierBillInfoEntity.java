/*
 * Holds one carrier waybill as a plain serializable bean: identifiers and a status code, the ship
 * and its owner, a run of voyage milestones each stored as a time plus an evidence string, and
 * four fee stages (prepay, sail, arrival, receipt). Each fee stage carries an amount, a
 * confirmation flag, a confirmation time and a settlement amount, time and id. Every getter
 * returns its field and every setter overwrites it, with no checks and no cross-field rules, so
 * keeping milestones in order or a settlement in line with its fee is left to callers.
 * CarrierPlanInfoEntity keeps a list of these beans.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class CarrierBillInfoEntity implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes bytes written under the old value fail to
	 * read back with InvalidClassException, so keep it stable while stored or transmitted forms
	 * must stay readable.
	 */
	private static final long serialVersionUID = -3296920139024069954L;
	/**
	 * Identifier strings default to null until set, and no setter rejects null or empty values.
	 */
	private String waybill_no;
	private String bid_no;
	private String uin;
	/**
	 * Status is a bare long code with no range check here; a fresh bean reads 0, which cannot be
	 * told apart from an explicitly set 0.
	 */
	private long status;
	
	/** 船东代码*/
	private String shipowner_id;
	
	/** 船MMSI*/
	private String ship_mmsi; 	
	
	/** 靠泊时间*/
	private long alongside_time;

	/** 装船完成时间*/
	private long loading_time;
	
	/** 装船证据图片多个url以逗号分隔，Json格式*/
	private String loading_evidence;
	
	/** 装船数量*/
	private double loading_amount;
	
	/** 启航时间*/
	private long start_time;
	
	/** 启航证据图片多个url以逗号分隔，Json格式*/
	private String start_evidence;
	
	/** 交船时间*/
	private long transmit_time;
	
	/** 交船证据图片多个url以逗号分隔，Json格式*/
	private String transmit_evidence;
	
	/** 到达卸货港口时间*/
	private long arrival_time;
	
	/** 到达卸货港口证据图片多个url以逗号分隔，Json格式*/
	private String arrival_evidence;
	
	/** 卸货完成时间*/
	private long unloading_time;
	
	/** 卸货完成证据图片多个url以逗号分隔，Json格式*/
	private String unloading_evidence;
	

	/** 预付款金额*/
	private double prepay_fee;
	
	/** 预付款确认标志, CONFIRM_FLAG--已确认， UNCONFIRM_FLAG--未确认，REJECT_FLAG--拒绝*/
	private long prepay_fee_flag;
	
	/** 启运费金额*/
	private double sail_fee;
	
	/** 启运费确认标志, CONFIRM_FLAG--已确认， UNCONFIRM_FLAG--未确认，REJECT_FLAG--拒绝 */
	private long sail_fee_flag;
	
	/** 到货费金额*/
	private double arrival_fee;
	
	/** 到货费确认标志, CONFIRM_FLAG--已确认， UNCONFIRM_FLAG--未确认，REJECT_FLAG--拒绝*/
	private long arrival_fee_flag;
	
	/** 接货费金额*/
	private double receipt_fee;
	
	/** 接货费确认标志, CONFIRM_FLAG--已确认， UNCONFIRM_FLAG--未确认，REJECT_FLAG--拒绝*/
	private long receipt_fee_flag;
	
	/** 线上费用金额*/
	private double online_fee;
	
	/** 线下费用金额*/
	private double offline_fee;	
		
	/** 预付款结算金额*/
	private double prepay_settle_amt;
	
	/** 预付款结算时间*/
	private long prepay_settle_time;
	
	/** 预付款结算ID*/
	private String prepay_settle_id;
	
	/** 启运费结算金额*/
	private double sail_settle_amt;
	
	/** 启运费结算时间*/
	private long sail_settle_time;
	
	/** 启运费结算ID*/
	private String sail_settle_id;
	
	/** 到货费结算金额*/
	private double arrival_settle_amt;
	
	/** 到货费结算时间*/
	private long arrival_settle_time;
	
	/** 到货费结算ID*/
	private String arrival_settle_id;
	
	/** 接货费结算金额*/
	private double receipt_settle_amt;
	
	/** 接货费结算时间*/
	private long receipt_settle_time;
	
	/** 接货费结算ID*/
	private String receipt_settle_id;
	
	/** 预付款费用确认时间*/
	private long prepay_fee_time;
	
	/** 启运费费用确认时间*/
	private long sail_fee_time;
	
	/** 到货费费用确认时间*/
	private long arrival_fee_time;
	
	/** 接货费费用确认时间*/
	private long receipt_fee_time;
	
	/** 签到状态描述*/
    private String ship_status_desc;
	
	/** 船基本信息*/
	private ShipInfoEntity ship_info;
		
	/**
	 * Accessor names keep the underscore spelling, so JavaBeans introspection sees getWaybill_no
	 * as property waybill_no; renaming a field or accessor changes that property name for any tool
	 * that maps beans by property.
	 */
	public String getWaybill_no() {
		return waybill_no;
	}

	public void setWaybill_no(String waybill_no) {
		this.waybill_no = waybill_no;
	}


	public String getBid_no() {
		return bid_no;
	}


	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
	}


	public String getUin() {
		return uin;
	}


	public void setUin(String uin) {
		this.uin = uin;
	}


	public long getStatus() {
		return status;
	}


	public void setStatus(long status) {
		this.status = status;
	}


	public String getShipowner_id() {
		return shipowner_id;
	}


	public void setShipowner_id(String shipowner_id) {
		this.shipowner_id = shipowner_id;
	}


	public String getShip_mmsi() {
		return ship_mmsi;
	}


	public void setShip_mmsi(String ship_mmsi) {
		this.ship_mmsi = ship_mmsi;
	}


	/**
	 * Milestone times such as this one are plain longs with no unit fixed here; 0 is both the
	 * default and a storable value, so a milestone not yet reached cannot be told from a zero time
	 * by this bean alone.
	 */
	public long getAlongside_time() {
		return alongside_time;
	}


	public void setAlongside_time(long alongside_time) {
		this.alongside_time = alongside_time;
	}


	public long getLoading_time() {
		return loading_time;
	}


	public void setLoading_time(long loading_time) {
		this.loading_time = loading_time;
	}


	/**
	 * Evidence setters store the string as given; nothing here parses it, splits it on commas or
	 * checks the JSON, so a malformed value only surfaces when some reader parses it.
	 */
	public String getLoading_evidence() {
		return loading_evidence;
	}


	public void setLoading_evidence(String loading_evidence) {
		this.loading_evidence = loading_evidence;
	}


	public double getLoading_amount() {
		return loading_amount;
	}


	public void setLoading_amount(double loading_amount) {
		this.loading_amount = loading_amount;
	}


	public long getStart_time() {
		return start_time;
	}


	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}


	public String getStart_evidence() {
		return start_evidence;
	}


	public void setStart_evidence(String start_evidence) {
		this.start_evidence = start_evidence;
	}


	public long getTransmit_time() {
		return transmit_time;
	}


	public void setTransmit_time(long transmit_time) {
		this.transmit_time = transmit_time;
	}


	public String getTransmit_evidence() {
		return transmit_evidence;
	}


	public void setTransmit_evidence(String transmit_evidence) {
		this.transmit_evidence = transmit_evidence;
	}


	public long getArrival_time() {
		return arrival_time;
	}


	public void setArrival_time(long arrival_time) {
		this.arrival_time = arrival_time;
	}


	public String getArrival_evidence() {
		return arrival_evidence;
	}


	public void setArrival_evidence(String arrival_evidence) {
		this.arrival_evidence = arrival_evidence;
	}


	public long getUnloading_time() {
		return unloading_time;
	}


	public void setUnloading_time(long unloading_time) {
		this.unloading_time = unloading_time;
	}


	public String getUnloading_evidence() {
		return unloading_evidence;
	}


	public void setUnloading_evidence(String unloading_evidence) {
		this.unloading_evidence = unloading_evidence;
	}


	/**
	 * Fee amounts are doubles, so arithmetic on them carries binary rounding: 0.1 + 0.2 yields
	 * 0.30000000000000004, so sums should be rounded or compared within a tolerance before being
	 * shown or matched against a settlement amount.
	 */
	public double getPrepay_fee() {
		return prepay_fee;
	}


	public void setPrepay_fee(double prepay_fee) {
		this.prepay_fee = prepay_fee;
	}


	/**
	 * Each fee has its own flag field; setting an amount leaves its flag and confirmation time
	 * unchanged, and the flag is an unchecked long, so a fresh bean reports flag 0 for every fee.
	 */
	public long getPrepay_fee_flag() {
		return prepay_fee_flag;
	}


	public void setPrepay_fee_flag(long prepay_fee_flag) {
		this.prepay_fee_flag = prepay_fee_flag;
	}


	public double getSail_fee() {
		return sail_fee;
	}


	public void setSail_fee(double sail_fee) {
		this.sail_fee = sail_fee;
	}


	public long getSail_fee_flag() {
		return sail_fee_flag;
	}


	public void setSail_fee_flag(long sail_fee_flag) {
		this.sail_fee_flag = sail_fee_flag;
	}


	public double getArrival_fee() {
		return arrival_fee;
	}


	public void setArrival_fee(double arrival_fee) {
		this.arrival_fee = arrival_fee;
	}


	public long getArrival_fee_flag() {
		return arrival_fee_flag;
	}


	public void setArrival_fee_flag(long arrival_fee_flag) {
		this.arrival_fee_flag = arrival_fee_flag;
	}


	public double getReceipt_fee() {
		return receipt_fee;
	}


	public void setReceipt_fee(double receipt_fee) {
		this.receipt_fee = receipt_fee;
	}


	public long getReceipt_fee_flag() {
		return receipt_fee_flag;
	}


	public void setReceipt_fee_flag(long receipt_fee_flag) {
		this.receipt_fee_flag = receipt_fee_flag;
	}


	/**
	 * Online and offline totals are stored separately and are not derived from the four stage
	 * fees; setting a stage fee does not change them.
	 */
	public double getOnline_fee() {
		return online_fee;
	}


	public void setOnline_fee(double online_fee) {
		this.online_fee = online_fee;
	}


	public double getOffline_fee() {
		return offline_fee;
	}


	public void setOffline_fee(double offline_fee) {
		this.offline_fee = offline_fee;
	}


	/**
	 * Settlement data per stage is three independent fields, and no other field marks a stage as
	 * settled, so readers decide from these values alone, for example a null settle id and 0
	 * amount on a bean never settled.
	 */
	public double getPrepay_settle_amt() {
		return prepay_settle_amt;
	}


	public void setPrepay_settle_amt(double prepay_settle_amt) {
		this.prepay_settle_amt = prepay_settle_amt;
	}


	public long getPrepay_settle_time() {
		return prepay_settle_time;
	}


	public void setPrepay_settle_time(long prepay_settle_time) {
		this.prepay_settle_time = prepay_settle_time;
	}


	public String getPrepay_settle_id() {
		return prepay_settle_id;
	}


	public void setPrepay_settle_id(String prepay_settle_id) {
		this.prepay_settle_id = prepay_settle_id;
	}


	public double getSail_settle_amt() {
		return sail_settle_amt;
	}


	public void setSail_settle_amt(double sail_settle_amt) {
		this.sail_settle_amt = sail_settle_amt;
	}


	public long getSail_settle_time() {
		return sail_settle_time;
	}


	public void setSail_settle_time(long sail_settle_time) {
		this.sail_settle_time = sail_settle_time;
	}


	public String getSail_settle_id() {
		return sail_settle_id;
	}


	public void setSail_settle_id(String sail_settle_id) {
		this.sail_settle_id = sail_settle_id;
	}


	public double getArrival_settle_amt() {
		return arrival_settle_amt;
	}


	public void setArrival_settle_amt(double arrival_settle_amt) {
		this.arrival_settle_amt = arrival_settle_amt;
	}


	public long getArrival_settle_time() {
		return arrival_settle_time;
	}


	public void setArrival_settle_time(long arrival_settle_time) {
		this.arrival_settle_time = arrival_settle_time;
	}


	public String getArrival_settle_id() {
		return arrival_settle_id;
	}


	public void setArrival_settle_id(String arrival_settle_id) {
		this.arrival_settle_id = arrival_settle_id;
	}


	public double getReceipt_settle_amt() {
		return receipt_settle_amt;
	}


	public void setReceipt_settle_amt(double receipt_settle_amt) {
		this.receipt_settle_amt = receipt_settle_amt;
	}


	public long getReceipt_settle_time() {
		return receipt_settle_time;
	}


	public void setReceipt_settle_time(long receipt_settle_time) {
		this.receipt_settle_time = receipt_settle_time;
	}


	public String getReceipt_settle_id() {
		return receipt_settle_id;
	}


	public void setReceipt_settle_id(String receipt_settle_id) {
		this.receipt_settle_id = receipt_settle_id;
	}


	/**
	 * Confirmation times sit apart from the fee amounts and flags above; like the other times they
	 * start at 0 and are never filled in when a flag changes.
	 */
	public long getPrepay_fee_time() {
		return prepay_fee_time;
	}


	public void setPrepay_fee_time(long prepay_fee_time) {
		this.prepay_fee_time = prepay_fee_time;
	}


	public long getSail_fee_time() {
		return sail_fee_time;
	}


	public void setSail_fee_time(long sail_fee_time) {
		this.sail_fee_time = sail_fee_time;
	}


	public long getArrival_fee_time() {
		return arrival_fee_time;
	}


	public void setArrival_fee_time(long arrival_fee_time) {
		this.arrival_fee_time = arrival_fee_time;
	}


	public long getReceipt_fee_time() {
		return receipt_fee_time;
	}


	public void setReceipt_fee_time(long receipt_fee_time) {
		this.receipt_fee_time = receipt_fee_time;
	}

	/**
	 * The status description is text kept separately from the numeric status; changing one does
	 * not update the other.
	 */
	public String getShip_status_desc() {
		return ship_status_desc;
	}


	public void setShip_status_desc(String ship_status_desc) {
		this.ship_status_desc = ship_status_desc;
	}


	/**
	 * ship_info holds the reference passed to the setter, so later edits to that ShipInfoEntity
	 * are seen through this bean; serializing this bean also writes ship_info, which fails with
	 * NotSerializableException if that object's class is not Serializable.
	 */
	public ShipInfoEntity getShip_info() {
		return ship_info;
	}


	public void setShip_info(ShipInfoEntity ship_info) {
		this.ship_info = ship_info;
	}
	
}
