/*
 * Holds one bid listing as a serializable bean of private fields, each with one public
 * getter/setter pair and no other logic, so whoever fills it must set every value itself,
 * including the display names and the countdown. Port, goods type, goods unit and status are
 * stored as long codes, each beside a separate String name field that nothing here keeps in step
 * with its code. There is no constructor, so unset fields stay at null, 0, 0.0 or false.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class BidInfoEntity implements Serializable {

	/**
	 * A fixed serialVersionUID lets earlier serialized instances still deserialize after
	 * compatible field changes; changing it makes those old forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3409255105656881817L;

	/**
	 * The underscores carry into the JavaBeans property names: getBid_no and setBid_no expose a
	 * property named bid_no, so any mapping by property name must use the underscored form.
	 */
	private String bid_no;
	private String uin;
	/**
	 * Port and dock are separate longs, and only the ports have name fields (loading_port_name,
	 * unloading_port_name), so dock codes have no readable counterpart in this bean.
	 */
	private long loading_port;// 装货港
	private long loading_dock;// 装货港码头
	private long unloading_port;// 卸货港
	private long unloading_dock;// 卸货港码头
	private String goods_name;
	private long goods_type;
	private double goods_num;
	private long goods_unit;
	private String goods_pic;
	/**
	 * max_price is a double while the tender price in BidUserInfoEntity is a String, so comparing
	 * a tender against it needs parsing first.
	 */
	private double max_price;// 顶价
	private long open_bid_time;// 开标时间
	private long submit_time;// 创建时间
	private double seller_deposit;
	private long buyer_num;
	private long bid_num;
	/**
	 * alongside_time is a String, unlike the other time fields, which are longs, so it cannot be
	 * compared numerically without parsing.
	 */
	private String alongside_time; // 靠港时间
	private long shipping_method; // 运输方式
	/**
	 * The setters for current_status and current_status_name are independent, so changing the code
	 * leaves the old name in place.
	 */
	private long current_status;// 招标状态
	private String current_status_name;
	/**
	 * No method here derives this countdown from open_bid_time, so the caller must set both
	 * consistently.
	 */
	private long left_open_time;// 开标时间倒计时
	private String goods_type_name;
	private String goods_unit_name;
	private String loading_port_name;
	private String unloading_port_name;
	/**
	 * dist is only stored and returned; this class defines no unit or origin for it.
	 */
	private double dist;
	private long level;// 货物等级
	private boolean has_tender;// 是否已经投标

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

	public long getLoading_port() {
		return loading_port;
	}

	public void setLoading_port(long loading_port) {
		this.loading_port = loading_port;
	}

	public long getLoading_dock() {
		return loading_dock;
	}

	public void setLoading_dock(long loading_dock) {
		this.loading_dock = loading_dock;
	}

	public long getUnloading_port() {
		return unloading_port;
	}

	public void setUnloading_port(long unloading_port) {
		this.unloading_port = unloading_port;
	}

	public long getUnloading_dock() {
		return unloading_dock;
	}

	public void setUnloading_dock(long unloading_dock) {
		this.unloading_dock = unloading_dock;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public long getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(long goods_type) {
		this.goods_type = goods_type;
	}

	public double getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(double goods_num) {
		this.goods_num = goods_num;
	}

	public long getGoods_unit() {
		return goods_unit;
	}

	public void setGoods_unit(long goods_unit) {
		this.goods_unit = goods_unit;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public double getMax_price() {
		return max_price;
	}

	public void setMax_price(double max_price) {
		this.max_price = max_price;
	}

	public long getOpen_bid_time() {
		return open_bid_time;
	}

	public void setOpen_bid_time(long open_bid_time) {
		this.open_bid_time = open_bid_time;
	}

	public long getSubmit_time() {
		return submit_time;
	}

	public void setSubmit_time(long submit_time) {
		this.submit_time = submit_time;
	}

	public double getSeller_deposit() {
		return seller_deposit;
	}

	public void setSeller_deposit(double seller_deposit) {
		this.seller_deposit = seller_deposit;
	}

	public long getBuyer_num() {
		return buyer_num;
	}

	public void setBuyer_num(long buyer_num) {
		this.buyer_num = buyer_num;
	}

	public long getBid_num() {
		return bid_num;
	}

	public void setBid_num(long bid_num) {
		this.bid_num = bid_num;
	}

	public String getAlongside_time() {
		return alongside_time;
	}

	public void setAlongside_time(String alongside_time) {
		this.alongside_time = alongside_time;
	}

	public long getShipping_method() {
		return shipping_method;
	}

	public void setShipping_method(long shipping_method) {
		this.shipping_method = shipping_method;
	}

	public long getCurrent_status() {
		return current_status;
	}

	public void setCurrent_status(long current_status) {
		this.current_status = current_status;
	}

	public String getCurrent_status_name() {
		return current_status_name;
	}

	public void setCurrent_status_name(String current_status_name) {
		this.current_status_name = current_status_name;
	}

	public long getLeft_open_time() {
		return left_open_time;
	}

	public void setLeft_open_time(long left_open_time) {
		this.left_open_time = left_open_time;
	}

	public String getGoods_type_name() {
		return goods_type_name;
	}

	public void setGoods_type_name(String goods_type_name) {
		this.goods_type_name = goods_type_name;
	}

	public String getGoods_unit_name() {
		return goods_unit_name;
	}

	public void setGoods_unit_name(String goods_unit_name) {
		this.goods_unit_name = goods_unit_name;
	}

	public String getLoading_port_name() {
		return loading_port_name;
	}

	public void setLoading_port_name(String loading_port_name) {
		this.loading_port_name = loading_port_name;
	}

	public String getUnloading_port_name() {
		return unloading_port_name;
	}

	public void setUnloading_port_name(String unloading_port_name) {
		this.unloading_port_name = unloading_port_name;
	}

	public double getDist() {
		return dist;
	}

	public void setDist(double dist) {
		this.dist = dist;
	}

	public long getLevel() {
		return level;
	}

	public void setLevel(long level) {
		this.level = level;
	}

	/**
	 * The is prefix makes the JavaBeans property has_tender rather than hasTender; it reads false
	 * until set.
	 */
	public boolean isHas_tender() {
		return has_tender;
	}

	public void setHas_tender(boolean has_tender) {
		this.has_tender = has_tender;
	}

}
