/*
 * Describes one transport contract from tender to final payment: identifiers of the waybill, bid
 * and parties, the ship, a status code, milestone times, cargo amount, evidence strings, and four
 * fee amounts each paired with a paid flag. It is a plain Serializable bean in which every setter
 * stores its argument as is, so status transitions, time order and fee/flag consistency are left
 * to callers.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class TransDetailEntity implements Serializable {

	/**
	 * The explicit version id keeps serialized forms stable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 6231838061281049528L;

	/**
	 * 运单编号 必填
	 */
	private String waybill_no;

	/**
	 * 招标编号 必填
	 */
	private String bid_no;

	/**
	 * 资源方帐号 必填
	 */
	private String uin;

	/**
	 * 竞标方id 必填
	 */
	private String bidder_uin;

	/**
	 * 证书id 必填
	 */
	private String evidence_uin;

	/**
	 * 协议状态 必填 -1: 挂起合同 0:未确认 1:确认 2:发起装船或卸货 3: 装船或卸货确认开始 4:启航 5:启航确认 6:报港 7:
	 * 运输完成 10 合同结束
	 */
	private long status;

	/**
	 * 船东id 必填
	 */
	private String shipowner_id;

	/**
	 * 船只信息 必填
	 */
	private String ship_mmsi;

	/**
	 * 靠泊时间 必填
	 */
	private long alongside_time;

	/**
	 * 装货时间 必填
	 */
	private long loading_time;

	/**
	 * 装货吨数 必填
	 */
	private double loading_amount;

	/**
	 * 启航时间 必填
	 */
	private long start_time;

	/**
	 * 启航证书 必填
	 */
	private String start_evidence;

	/**
	 * 到达时间 必填
	 */
	private long arrival_time;

	/**
	 * 卸货时间 必填
	 */
	private long unloading_time;

	/**
	 * 卸货证书 必填
	 */
	private String unloading_evidence;

	/**
	 * 预付费用 必填
	 */
	private double prepay_fee;

	/**
	 * 预付费用标志位，0为未支付 1为已支付 必填
	 */
	private long prepay_fee_flag;

	/**
	 * 体付费用 必填
	 */
	private double sail_fee;

	/**
	 * 体付费用标志位，0为未支付 1为已支付 必填
	 */
	private long sail_fee_flag;

	/**
	 * 到港费用 必填
	 */
	private double arrival_fee;

	/**
	 * 到港费用标志位，0为未支付 1为已支付 必填
	 */
	private long arrival_fee_flag;

	/**
	 * 尾付费用 必填
	 */
	private double receipt_fee;

	/**
	 * 尾付费用标志位，0为未支付 1为已支付 必填
	 */
	private long receipt_fee_flag;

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

	/**
	 * uin, bidder_uin, evidence_uin and shipowner_id are independent Strings that this class never
	 * compares or links.
	 */
	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getBidder_uin() {
		return bidder_uin;
	}

	public void setBidder_uin(String bidder_uin) {
		this.bidder_uin = bidder_uin;
	}

	public String getEvidence_uin() {
		return evidence_uin;
	}

	public void setEvidence_uin(String evidence_uin) {
		this.evidence_uin = evidence_uin;
	}

	public long getStatus() {
		return status;
	}

	/**
	 * Accepts any long, not only the codes listed on the field, and does not check the previous
	 * status, so a jump such as 0 to 7 is stored as given.
	 */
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

	public long getAlongside_time() {
		return alongside_time;
	}

	/**
	 * Milestone times default to 0 when unset; nothing orders the alongside, loading, start,
	 * arrival and unloading times against each other.
	 */
	public void setAlongside_time(long alongside_time) {
		this.alongside_time = alongside_time;
	}

	public long getLoading_time() {
		return loading_time;
	}

	public void setLoading_time(long loading_time) {
		this.loading_time = loading_time;
	}

	public double getLoading_amount() {
		return loading_amount;
	}

	/**
	 * Stored as a double with no rounding or unit conversion.
	 */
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

	public long getArrival_time() {
		return arrival_time;
	}

	public void setArrival_time(long arrival_time) {
		this.arrival_time = arrival_time;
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

	public double getPrepay_fee() {
		return prepay_fee;
	}

	/**
	 * Setting a fee leaves its paid flag untouched; fee and flag are always written by separate
	 * calls, so setPrepay_fee(500.0) alone keeps prepay_fee_flag at 0.
	 */
	public void setPrepay_fee(double prepay_fee) {
		this.prepay_fee = prepay_fee;
	}

	public long getPrepay_fee_flag() {
		return prepay_fee_flag;
	}

	/**
	 * Any long is stored; values other than 0 and 1 are not rejected.
	 */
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

	/**
	 * This is the last of the four fee flags, and like the others it is independent of the status
	 * field, so a status of 10 can coexist with an unpaid flag.
	 */
	public void setReceipt_fee_flag(long receipt_fee_flag) {
		this.receipt_fee_flag = receipt_fee_flag;
	}

}
