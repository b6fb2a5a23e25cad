/*
 * Holds one tender as a serializable bean of private fields with plain getter/setter pairs and no
 * validation, sharing the bid_no field with BidInfoEntity. Most values, including price and the
 * ship dimensions, are Strings, so any numeric check or arithmetic needs parsing by whoever reads
 * them.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class BidUserInfoEntity implements Serializable {

	private static final long serialVersionUID = 8419907212795661003L;

	/**
	 * seq is a primitive long, so an unset value reads as 0.
	 */
	private long seq;// 标书流水号
	private String bid_no;// 竞标号
	private String tender_uin;// 投标人uin
	/**
	 * Price and the ship figures are Strings: a value such as "12.5" must be parsed before it is
	 * compared with a double like BidInfoEntity's max_price, and an unset value is null rather
	 * than 0.
	 */
	private String price;// 报价
	private String ship_name;// 船名
	private String ship_len;// 船长
	private String ship_width;// 船宽
	private String full_draft;// 满载吃水
	private String capacity;// 净载重
	private String hatch_num;// 舱数
	/**
	 * Nothing here builds ship_info from ship_name, ship_len or the other ship fields; its
	 * accessors sit at the end of the class and set it on its own.
	 */
	private String ship_info; // 船舶信息

	/**
	 * tender_status and tender_status_desc are set separately, so setting the code leaves the
	 * description unchanged.
	 */
	private long tender_status;// 投标状态
	private long tender_time;// 投标时间
	private String bidder_name;// 投标人名称
	/**
	 * tender_own and tender_own_name are plain Strings, and no logic ties them to tender_uin.
	 */
	private String tender_own;
	private String tender_own_name;
	private String tender_status_desc;

	public long getSeq() {
		return seq;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}

	public String getBid_no() {
		return bid_no;
	}

	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
	}

	public String getTender_uin() {
		return tender_uin;
	}

	public void setTender_uin(String tender_uin) {
		this.tender_uin = tender_uin;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShip_name() {
		return ship_name;
	}

	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}

	public String getShip_len() {
		return ship_len;
	}

	public void setShip_len(String ship_len) {
		this.ship_len = ship_len;
	}

	public String getShip_width() {
		return ship_width;
	}

	public void setShip_width(String ship_width) {
		this.ship_width = ship_width;
	}

	public String getFull_draft() {
		return full_draft;
	}

	public void setFull_draft(String full_draft) {
		this.full_draft = full_draft;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getHatch_num() {
		return hatch_num;
	}

	public void setHatch_num(String hatch_num) {
		this.hatch_num = hatch_num;
	}

	public long getTender_status() {
		return tender_status;
	}

	public void setTender_status(long tender_status) {
		this.tender_status = tender_status;
	}

	public long getTender_time() {
		return tender_time;
	}

	public void setTender_time(long tender_time) {
		this.tender_time = tender_time;
	}

	public String getBidder_name() {
		return bidder_name;
	}

	public void setBidder_name(String bidder_name) {
		this.bidder_name = bidder_name;
	}

	public String getTender_own() {
		return tender_own;
	}

	public void setTender_own(String tender_own) {
		this.tender_own = tender_own;
	}

	public String getTender_own_name() {
		return tender_own_name;
	}

	public void setTender_own_name(String tender_own_name) {
		this.tender_own_name = tender_own_name;
	}

	public String getTender_status_desc() {
		return tender_status_desc;
	}

	public void setTender_status_desc(String tender_status_desc) {
		this.tender_status_desc = tender_status_desc;
	}

	public String getShip_info() {
		return ship_info;
	}

	public void setShip_info(String ship_info) {
		this.ship_info = ship_info;
	}

}
