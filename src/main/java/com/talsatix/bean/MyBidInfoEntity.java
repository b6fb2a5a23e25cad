/*
 * Holds one bid record as a flat, serializable set of fields with a getter and setter for each,
 * and no logic of its own. Numeric codes for statuses, ports, goods type and goods unit sit beside
 * separate name fields. Every pair is set independently, so callers must fill both sides.
 * Primitive fields start at 0 or 0.0 and cannot be null, so an unset value reads the same as a
 * real zero. String fields and pic_arr start as null, and no setter validates or converts what it
 * is given.
 */
package com.talsatix.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyBidInfoEntity implements Serializable{
	/**
	 * Fixed stream version that is checked on deserialization. Changing it makes earlier
	 * serialized instances fail to load with InvalidClassException. Adding a field keeps them
	 * loadable, with that field at its default.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Bid identifier as text, null until set and never checked here. Since equals is not
	 * overridden, two instances with the same bid_no are still unequal.
	 */
	private String bid_no;
	/**
	 * Plain double, so amounts carry binary rounding: adding 0.1 and 0.2 gives
	 * 0.30000000000000004, not 0.3. Round or format before showing a total.
	 */
	private double price;
	/**
	 * Numeric status code whose text lives in tender_status_name and tender_status_desc. Updating
	 * one of the three leaves the other two as they were.
	 */
	private long tender_status;
	private String tender_status_name;
	/**
	 * A whole long with no unit recorded here; the same holds for every *_time field below, so all
	 * callers must agree on one unit.
	 */
	private long tender_time;
	private String tender_own;
	private String tender_own_name;
	private String tender_status_desc;
	/**
	 * Kept as text; ProfessionInfoEntity holds a field of the same name and type.
	 */
	private String uin;
	/**
	 * Port and dock codes for both ends. Only the ports have matching name and lng/lat fields
	 * further down, so dock codes carry no text in this class.
	 */
	private long loading_port;
	private long loading_dock;
	private long unloading_port;
	private long unloading_dock;
	private String goods_name;
	private long goods_type;
	/**
	 * A double, so fractional quantities fit. Its unit is the goods_unit code, and goods_unit_name
	 * is stored separately and not derived from it.
	 */
	private double goods_num;
	private long goods_unit;
	private String goods_pic;
	/**
	 * Stored apart from price and bid_price, and no method here compares them, so a bid above this
	 * value is held as given.
	 */
	private double max_price;
	private long open_bid_time;
	private double seller_deposit;
	/**
	 * Counts held as long; a record that never set them reports 0 rather than unknown.
	 */
	private long buyer_num;
	private long bid_num;
	private long alongside_time;
	private long shipping_require;
	private long unloading_period;
	private double demurrage_charge;
	private long demurrage_unit;
	/**
	 * Option codes such as port_fee_opt and invoice_opt sit beside free-text fields such as
	 * port_fee_desc and port_surcharge. The text is never derived from the code.
	 */
	private long port_fee_opt;
	private String port_fee_desc;
	private String port_surcharge;
	/**
	 * Three separate fee_pct values plus fee_pct_desc, each stored on its own. Nothing here
	 * requires them to add up to anything, so 30, 30 and 30 is accepted as is.
	 */
	private long sail_fee_pct;
	private long arrival_fee_pct;
	private long receipt_fee_pct;
	private String fee_pct_desc;
	private long invoice_opt;
	private double buyer_deposit;
	/**
	 * Three separate times with no order enforced, so an audit_time earlier than submit_time is
	 * stored as given.
	 */
	private long submit_time;
	private long audit_time;
	private long pub_time;
	private long loading_period;
	private long payment_method;
	private long current_status_time;
	/**
	 * Current and previous status codes. setCurrent_status does not move the old value into
	 * old_status, so a caller advancing the status must copy it over first. It must also refresh
	 * current_status_name and old_status_name.
	 */
	private long current_status;
	private long old_status;
	/**
	 * Free-text fields that may be null; none is trimmed or length-checked on set.
	 */
	private String shipping_desc;
	private String additional_clause;
	private String audit_opinion;
	private String shipping_require_desc;
	/**
	 * Text here, while OpenBidInfoEntity holds bidder as a long, so moving a value between the two
	 * beans needs an explicit parse or toString.
	 */
	private String bidder;
	private double bid_price;
	/**
	 * Two sets of three comment fields, one per side, each with its own *_time. All are
	 * independent primitives defaulting to 0.
	 */
	private long to_buyer_comment1;
	private long to_buyer_comment2;
	private long to_buyer_comment_time;
	private long to_seller_comment1;
	private long to_seller_comment2;
	private long to_seller_comment_time;
	private String tracker_id;
	private String tracker_user;
	private String tracker_tel;
	/**
	 * Both totals are stored, not computed from price, goods_num or service_fee. Changing those
	 * inputs leaves total_price and total_pay unchanged.
	 */
	private double total_price;
	private double total_pay;
	private long shipping_method;
	/**
	 * Null until setPic_arr is called. When set, the list and its elements are serialized with
	 * this object, since ArrayList and String are both Serializable.
	 */
	private ArrayList<String> pic_arr;
	private String current_status_name;
	private String old_status_name;
	/**
	 * A stored value only; it is not recalculated from open_bid_time, so it keeps whatever was
	 * last written.
	 */
	private long left_open_time;
	private double service_fee;
	private String goods_type_name;
	private String goods_unit_name;
	private String loading_port_name;
	/**
	 * Coordinates are long, so only whole numbers are kept and any scale is up to the caller; the
	 * unloading pair below works the same way.
	 */
	private long loading_port_lng;
	private long loading_port_lat;
	private String unloading_port_name;
	private long unloading_port_lng;
	private long unloading_port_lat;
	/**
	 * Stored level code, with no text mapping in this class.
	 */
	private long level;
	/**
	 * Accessor names follow the field names, so bean-style introspection sees properties such as
	 * bid_no and tender_status rather than camel-cased names.
	 */
	public String getBid_no() {
		return bid_no;
	}
	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public long getTender_status() {
		return tender_status;
	}
	public void setTender_status(long tender_status) {
		this.tender_status = tender_status;
	}
	public String getTender_status_name() {
		return tender_status_name;
	}
	public void setTender_status_name(String tender_status_name) {
		this.tender_status_name = tender_status_name;
	}
	public long getTender_time() {
		return tender_time;
	}
	public void setTender_time(long tender_time) {
		this.tender_time = tender_time;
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
	public long getShipping_require() {
		return shipping_require;
	}
	public void setShipping_require(long shipping_require) {
		this.shipping_require = shipping_require;
	}
	public long getUnloading_period() {
		return unloading_period;
	}
	public void setUnloading_period(long unloading_period) {
		this.unloading_period = unloading_period;
	}
	public double getDemurrage_charge() {
		return demurrage_charge;
	}
	public void setDemurrage_charge(double demurrage_charge) {
		this.demurrage_charge = demurrage_charge;
	}
	public long getDemurrage_unit() {
		return demurrage_unit;
	}
	public void setDemurrage_unit(long demurrage_unit) {
		this.demurrage_unit = demurrage_unit;
	}
	public long getPort_fee_opt() {
		return port_fee_opt;
	}
	public void setPort_fee_opt(long port_fee_opt) {
		this.port_fee_opt = port_fee_opt;
	}
	public String getPort_fee_desc() {
		return port_fee_desc;
	}
	public void setPort_fee_desc(String port_fee_desc) {
		this.port_fee_desc = port_fee_desc;
	}
	public String getPort_surcharge() {
		return port_surcharge;
	}
	public void setPort_surcharge(String port_surcharge) {
		this.port_surcharge = port_surcharge;
	}
	public long getSail_fee_pct() {
		return sail_fee_pct;
	}
	public void setSail_fee_pct(long sail_fee_pct) {
		this.sail_fee_pct = sail_fee_pct;
	}
	public long getArrival_fee_pct() {
		return arrival_fee_pct;
	}
	public void setArrival_fee_pct(long arrival_fee_pct) {
		this.arrival_fee_pct = arrival_fee_pct;
	}
	public long getReceipt_fee_pct() {
		return receipt_fee_pct;
	}
	public void setReceipt_fee_pct(long receipt_fee_pct) {
		this.receipt_fee_pct = receipt_fee_pct;
	}
	public String getFee_pct_desc() {
		return fee_pct_desc;
	}
	public void setFee_pct_desc(String fee_pct_desc) {
		this.fee_pct_desc = fee_pct_desc;
	}
	public long getInvoice_opt() {
		return invoice_opt;
	}
	public void setInvoice_opt(long invoice_opt) {
		this.invoice_opt = invoice_opt;
	}
	public double getBuyer_deposit() {
		return buyer_deposit;
	}
	public void setBuyer_deposit(double buyer_deposit) {
		this.buyer_deposit = buyer_deposit;
	}
	public long getSubmit_time() {
		return submit_time;
	}
	public void setSubmit_time(long submit_time) {
		this.submit_time = submit_time;
	}
	public long getAudit_time() {
		return audit_time;
	}
	public void setAudit_time(long audit_time) {
		this.audit_time = audit_time;
	}
	public long getPub_time() {
		return pub_time;
	}
	public void setPub_time(long pub_time) {
		this.pub_time = pub_time;
	}
	public long getLoading_period() {
		return loading_period;
	}
	public void setLoading_period(long loading_period) {
		this.loading_period = loading_period;
	}
	public long getPayment_method() {
		return payment_method;
	}
	public void setPayment_method(long payment_method) {
		this.payment_method = payment_method;
	}
	public long getCurrent_status_time() {
		return current_status_time;
	}
	public void setCurrent_status_time(long current_status_time) {
		this.current_status_time = current_status_time;
	}
	public long getCurrent_status() {
		return current_status;
	}
	/**
	 * Overwrites only this code; old_status, current_status_time and both status name fields stay
	 * as they were.
	 */
	public void setCurrent_status(long current_status) {
		this.current_status = current_status;
	}
	public long getOld_status() {
		return old_status;
	}
	public void setOld_status(long old_status) {
		this.old_status = old_status;
	}
	public String getShipping_desc() {
		return shipping_desc;
	}
	public void setShipping_desc(String shipping_desc) {
		this.shipping_desc = shipping_desc;
	}
	public String getAdditional_clause() {
		return additional_clause;
	}
	public void setAdditional_clause(String additional_clause) {
		this.additional_clause = additional_clause;
	}
	public String getAudit_opinion() {
		return audit_opinion;
	}
	public void setAudit_opinion(String audit_opinion) {
		this.audit_opinion = audit_opinion;
	}
	public String getShipping_require_desc() {
		return shipping_require_desc;
	}
	public void setShipping_require_desc(String shipping_require_desc) {
		this.shipping_require_desc = shipping_require_desc;
	}
	public String getBidder() {
		return bidder;
	}
	public void setBidder(String bidder) {
		this.bidder = bidder;
	}
	public double getBid_price() {
		return bid_price;
	}
	public void setBid_price(double bid_price) {
		this.bid_price = bid_price;
	}
	public long getTo_buyer_comment1() {
		return to_buyer_comment1;
	}
	public void setTo_buyer_comment1(long to_buyer_comment1) {
		this.to_buyer_comment1 = to_buyer_comment1;
	}
	public long getTo_buyer_comment2() {
		return to_buyer_comment2;
	}
	public void setTo_buyer_comment2(long to_buyer_comment2) {
		this.to_buyer_comment2 = to_buyer_comment2;
	}
	public long getTo_buyer_comment_time() {
		return to_buyer_comment_time;
	}
	public void setTo_buyer_comment_time(long to_buyer_comment_time) {
		this.to_buyer_comment_time = to_buyer_comment_time;
	}
	public long getTo_seller_comment1() {
		return to_seller_comment1;
	}
	public void setTo_seller_comment1(long to_seller_comment1) {
		this.to_seller_comment1 = to_seller_comment1;
	}
	public long getTo_seller_comment2() {
		return to_seller_comment2;
	}
	public void setTo_seller_comment2(long to_seller_comment2) {
		this.to_seller_comment2 = to_seller_comment2;
	}
	public long getTo_seller_comment_time() {
		return to_seller_comment_time;
	}
	public void setTo_seller_comment_time(long to_seller_comment_time) {
		this.to_seller_comment_time = to_seller_comment_time;
	}
	public String getTracker_id() {
		return tracker_id;
	}
	public void setTracker_id(String tracker_id) {
		this.tracker_id = tracker_id;
	}
	public String getTracker_user() {
		return tracker_user;
	}
	public void setTracker_user(String tracker_user) {
		this.tracker_user = tracker_user;
	}
	public String getTracker_tel() {
		return tracker_tel;
	}
	public void setTracker_tel(String tracker_tel) {
		this.tracker_tel = tracker_tel;
	}
	public double getTotal_price() {
		return total_price;
	}
	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}
	public double getTotal_pay() {
		return total_pay;
	}
	public void setTotal_pay(double total_pay) {
		this.total_pay = total_pay;
	}
	public long getShipping_method() {
		return shipping_method;
	}
	public void setShipping_method(long shipping_method) {
		this.shipping_method = shipping_method;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
	 * object's pictures too.
	 */
	public ArrayList<String> getPic_arr() {
		return pic_arr;
	}
	/**
	 * Keeps the caller's list by reference, so later changes the caller makes show up here;
	 * passing null clears the field.
	 */
	public void setPic_arr(ArrayList<String> pic_arr) {
		this.pic_arr = pic_arr;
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
	public long getLeft_open_time() {
		return left_open_time;
	}
	public void setLeft_open_time(long left_open_time) {
		this.left_open_time = left_open_time;
	}
	public double getService_fee() {
		return service_fee;
	}
	public void setService_fee(double service_fee) {
		this.service_fee = service_fee;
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
	public long getLevel() {
		return level;
	}
	public void setLevel(long level) {
		this.level = level;
	}
}
