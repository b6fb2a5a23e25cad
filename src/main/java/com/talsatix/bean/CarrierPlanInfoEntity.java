/*
 * Describes one cargo listing open for carrier bids as a serializable bean: the route both as
 * numeric port and dock codes and as name and coordinate fields, cargo details, bidding figures
 * and times, current and pre-void status with display names, payment totals, and a list of
 * CarrierBillInfoEntity beans for the same listing. All members are plain fields behind getters
 * and setters, and nothing derives one field from another, so codes and names, totals and parts,
 * and remaining and opening time stay consistent only if callers set them together. Two int
 * constants define role values 0 and 1.
 */
package com.talsatix.bean;

import java.io.Serializable;
import java.util.List;

public class CarrierPlanInfoEntity implements Serializable {
	
	/**
	 * Fixed serialization id; keep it stable so stored or transmitted forms of this bean still
	 * deserialize.
	 */
	private static final long serialVersionUID = -5004002428069215019L;

	/** 承运人**/
    public static final int CARRIERPLANITEM_CONSIGNOR = 0;
    
    /** 货主**/
    public static final int CARRIERPLANITEM_SHIPPER = 1;
    
    /*** 货源单号*/
    private String bid_no;
    
    /** 订舱人id*/
    private String uin;
    
    /** 装货港*/
    private long loading_port;
    
    /** 装货码头*/
    private long loading_dock;
    
    /** 卸货港*/
    private long unloading_port;
    
    /** 卸货码头*/
    private long unloading_dock;
    
    /** 货名*/
    private String goods_name;
    
    /** 货物分类代码*/
    private long goods_type;
    
    /** 货物数量*/
    private double goods_num;
    
    /** 货物数量单位代码*/
    private long goods_unit;
    
    /** 货物图片多个URL以逗号分隔，Json格式*/
    private String goods_pic;
    
    /** 最高接受报价*/
    private double max_price;
    
    /** 竞价开放时间*/
    private long open_bid_time;
    
    /** 发布人预付款金额*/
    private double seller_deposit;
    
    /** 货源浏览数*/
    private long buyer_num;
    
    /** 有效竞价数*/
    private long bid_num;

    /** 靠港时间*/
    private long alongside_time;
    
    /** 竞价剩余时间*/
    private long left_open_time;
    
    /** 当前状态*/
    private long current_status;
    
    /** 作废之前状态*/
    private long old_status;
    
    /** 提交日期*/
    private long submit_time;
    
    /** 发布日期*/
    private long pub_time;
    
    /** 报价*/
    private double bid_price;
    
    /** 审批意见*/
    private String audit_opinion;
    
    /** 竞价人手机号码，作上一个节点的货主*/
    private String bidder;
    
    /** 付款总金额*/
    private double total_pay;
    
    /** 线上支付金额*/
    private double online_fee;
    
    /** 线下支付金额*/
    private double offline_fee;
    
    /** 竞价标记 uin对应竞价标记*/
    private String bidder_own;
    
    /** 竞价人姓名，作上一个节点的货主姓名*/
    private String bid_own_name;
    
    /** 当前状态描述，如待竞价*/
    private String current_status_name;
    
    /** 作废之前状态描述*/
    private String old_status_name;
    
    /** 货物类别描述*/
    private String goods_type_name;
    
    /** 货物单位代码描述*/
    private String goods_unit_name;
    
    /** 装货港描述*/
    private String  loading_port_name;
    
    /** 装货港经度*/
    private long loading_port_lng;
    
    /** 装货港纬度*/
    private long loading_port_lat;
    
    /** 卸货港描述*/
    private String  unloading_port_name;
    
    /** 卸货港经度*/
    private long unloading_port_lng;
    
    /** 卸货港纬度*/
    private long unloading_port_lat;
    
    /** 总里程*/
    private double total_mile;

    /** 是否发布招标*/
    private boolean has_tender;
 
    //用于存储同一货源的承诺列表单（完全跟随）
    private List<CarrierBillInfoEntity> carrier_list = null; 
	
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
    

	/**
	 * Port and dock are numeric codes; the matching text lives in loading_port_name and
	 * unloading_port_name, which no setter fills from the code, so both must be set whenever the
	 * route changes.
	 */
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


	/**
	 * goods_unit pairs with goods_unit_name and goods_type with goods_type_name; as with ports,
	 * each half of a pair is set independently.
	 */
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


	/**
	 * Prices and deposits are doubles, so comparing bid_price with max_price should allow for
	 * binary rounding: a bid computed as 0.1 + 0.2 reads 0.30000000000000004, which compares above
	 * a max_price of 0.3.
	 */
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


	public long getAlongside_time() {
		return alongside_time;
	}


	public void setAlongside_time(long alongside_time) {
		this.alongside_time = alongside_time;
	}


	/**
	 * left_open_time is stored, not computed from open_bid_time; a bean held in memory keeps the
	 * remaining time it was given and does not count down.
	 */
	public long getLeft_open_time() {
		return left_open_time;
	}


	public void setLeft_open_time(long left_open_time) {
		this.left_open_time = left_open_time;
	}


	public long getCurrent_status() {
		return current_status;
	}


	public void setCurrent_status(long current_status) {
		this.current_status = current_status;
	}


	/**
	 * Setting current_status does not copy the previous value into old_status; a caller that needs
	 * the status before voiding has to save it here before overwriting.
	 */
	public long getOld_status() {
		return old_status;
	}


	public void setOld_status(long old_status) {
		this.old_status = old_status;
	}


	public long getSubmit_time() {
		return submit_time;
	}


	public void setSubmit_time(long submit_time) {
		this.submit_time = submit_time;
	}


	public long getPub_time() {
		return pub_time;
	}


	public void setPub_time(long pub_time) {
		this.pub_time = pub_time;
	}


	public double getBid_price() {
		return bid_price;
	}


	public void setBid_price(double bid_price) {
		this.bid_price = bid_price;
	}


	public String getAudit_opinion() {
		return audit_opinion;
	}


	public void setAudit_opinion(String audit_opinion) {
		this.audit_opinion = audit_opinion;
	}


	public String getBidder() {
		return bidder;
	}


	public void setBidder(String bidder) {
		this.bidder = bidder;
	}


	/**
	 * total_pay is not computed from online_fee and offline_fee; setting online 300 and offline
	 * 200 leaves total_pay at whatever was last set, 0 by default.
	 */
	public double getTotal_pay() {
		return total_pay;
	}


	public void setTotal_pay(double total_pay) {
		this.total_pay = total_pay;
	}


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


	public String getBidder_own() {
		return bidder_own;
	}


	public void setBidder_own(String bidder_own) {
		this.bidder_own = bidder_own;
	}


	public String getBid_own_name() {
		return bid_own_name;
	}


	public void setBid_own_name(String bid_own_name) {
		this.bid_own_name = bid_own_name;
	}


	public String getCurrent_status_name() {
		return current_status_name;
	}


	public void setCurrent_status_name(String current_status_name) {
		this.current_status_name = current_status_name;
	}


	public String getOld_status_name() {
		return old_status_name;
	}


	public void setOld_status_name(String old_status_name) {
		this.old_status_name = old_status_name;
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


	/**
	 * Coordinates are longs, so they hold whole numbers only; no scaling to degrees happens in
	 * this bean.
	 */
	public long getLoading_port_lng() {
		return loading_port_lng;
	}


	public void setLoading_port_lng(long loading_port_lng) {
		this.loading_port_lng = loading_port_lng;
	}


	public long getLoading_port_lat() {
		return loading_port_lat;
	}


	public void setLoading_port_lat(long loading_port_lat) {
		this.loading_port_lat = loading_port_lat;
	}


	public String getUnloading_port_name() {
		return unloading_port_name;
	}


	public void setUnloading_port_name(String unloading_port_name) {
		this.unloading_port_name = unloading_port_name;
	}


	public long getUnloading_port_lng() {
		return unloading_port_lng;
	}


	public void setUnloading_port_lng(long unloading_port_lng) {
		this.unloading_port_lng = unloading_port_lng;
	}


	public long getUnloading_port_lat() {
		return unloading_port_lat;
	}


	public void setUnloading_port_lat(long unloading_port_lat) {
		this.unloading_port_lat = unloading_port_lat;
	}


	public double getTotal_mile() {
		return total_mile;
	}


	public void setTotal_mile(double total_mile) {
		this.total_mile = total_mile;
	}


	/**
	 * The boolean getter uses the is prefix, so introspection reports the property as has_tender;
	 * it defaults to false.
	 */
	public boolean isHas_tender() {
		return has_tender;
	}


	public void setHas_tender(boolean has_tender) {
		this.has_tender = has_tender;
	}

	
	/**
	 * carrier_list starts null and stays null until set, so callers must check before iterating;
	 * the setter keeps the caller's own list, so later adds or removes on it show through this
	 * bean, and serializing fails if that list's class is not Serializable.
	 */
	public List<CarrierBillInfoEntity> getCarrier_list() {
		return carrier_list;
	}


	public void setCarrier_list(List<CarrierBillInfoEntity> carrier_list) {
		this.carrier_list = carrier_list;
	}
	
}
