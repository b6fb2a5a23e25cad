/*
 * Carries a large flat record of ids, amounts, times, texts and string lists for one entity, with
 * one plain getter and setter per field. Every getter returns exactly what the last setter stored.
 * If no setter has run, it returns the Java default: 0, 0.0, false or null. No method checks,
 * converts or derives a value, so keeping related fields consistent is left to whoever fills the
 * object. The list fields are shared by reference in both directions, and serialVersionUID ties
 * serialized instances to this class's field layout.
 */
package com.talsatix.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BidDetailEntity implements Serializable {
		
	/**
	 * Java serialization compares this value with the one in the stream. Changing it makes earlier
	 * serialized instances fail with InvalidClassException, while keeping it lets fields added
	 * later read back as their defaults.
	 */
	private static final long serialVersionUID = 116415164592322679L;

	private String additional_clause;
	/**
	 * Serialization matches fields by name and declared type, so declaration order does not
	 * matter. Changing a type, say alongside_time from long to double, makes streams written
	 * before the change unreadable even with the same serialVersionUID.
	 */
	private long alongside_limit; 
	private long alongside_time;
	private long arrival_fee_pct;
	private String audit_opinion;
	private long audit_time;
	
	private String bid_no;
	private long bid_num;
	/**
	 * Money and quantity values such as bid_price are double, so decimal amounts are kept as the
	 * nearest binary value; 0.1 + 0.2 evaluates to 0.30000000000000004, and sums of these fields
	 * can show long tails unless rounded for display.
	 */
	private double bid_price;
	private long bidder;
	private String buyer_contract;
	/**
	 * Both contract lists and pic_arr start null; ArrayList and String are serializable, so the
	 * lists and their contents travel with the object when it is serialized.
	 */
	private ArrayList<String> buyer_contract_arr;
	private long buyer_contract_time;
	private double buyer_deposit;
	private double buyer_fee;
	private long buyer_num;
	
	private double capacity;
	private long contract_status;
	private long current_status;
	
	private double demurrage_charge;
	private long demurrage_unit;
	
	private String fee_pct_desc;
	private double full_draft;
	private String goods_name;
	private double goods_num;
	private String goods_pic;	
	private long goods_type;
	private long goods_unit;
	
	private long invoice_opt;
	
	private long loading_dock;
	private long loading_period;
	private long loading_port;
	
	/**
	 * Nothing keeps min_price at or below max_price; the setters accept the two in any order,
	 * including equal or negative values.
	 */
	private double max_price;
	private double min_price;
	private long old_status;
	private long open_bid_time;
	
	private long payment_method;
	private ArrayList<String> pic_arr;
	private String port_fee_desc;
	private long port_fee_opt;
	private String port_surcharge;
	private long pub_time;
	
	private long receipt_fee_pct;
	
	private long sail_fee_pct;
	private String seller_contract;
	private ArrayList<String> seller_contract_arr;
	private long seller_contract_time;
	private double seller_deposit;
	private double seller_fee;
	private double service_fee;
	private String shipping_desc;
	private long shipping_method;
	private long shipping_require;
	private String shipping_require_desc;
	private long submit_time;
	
	private long to_buyer_comment1;
	private long to_buyer_comment2;
	private long to_buyer_comment_time;
	private long to_seller_comment1;
	private long to_seller_comment2;
	private long to_seller_comment_time;
	private double total_pay;
	private double total_price;
	/**
	 * tracker_tel is a String, so leading zeros and symbols such as a plus sign survive, unlike in
	 * a numeric field.
	 */
	private String tracker_id;
	private String tracker_tel;
	
	private String tracker_user;
	private String uin;
	private long unloading_dock;
	private long unloading_period;
	private long unloading_port;
	
	/**
	 * dist is stored, not computed: nothing here derives it from the _lng and _lat fields below,
	 * so it keeps whatever value its setter last received.
	 */
	private double dist;
	private String goods_type_name;
	private String goods_unit_name;
	private String loading_dock_name;
	/**
	 * The _lng and _lat fields are long and hold whole numbers only; a double must be cast before
	 * it reaches their setters, and the cast truncates, so (long) 121.47 gives 121.
	 */
	private long loading_dock_lng;
	private long loading_dock_lat;
	private String unloading_dock_name;
	private long unloading_dock_lng;
	private long unloading_dock_lat;
	private String loading_port_name;
	private long loading_port_lng;
	private long loading_port_lat;
	private String unloading_port_name;
	private long unloading_port_lng;
	private long unloading_port_lat;
	private String current_status_name;
	private String old_status_name;
	/**
	 * left_open_time is set on its own; nothing here counts it down or derives it from
	 * open_bid_time, so it stays at whatever the setter last stored.
	 */
	private long left_open_time;
	private long level;
	
	private String company_name;
	private String user_name;
	
	/**
	 * A primitive boolean, so it reads false until set and can never be null.
	 */
	private boolean has_tender;
	
	/**
	 * bid_no and uin are Strings and may be null; compare them with equals rather than ==, since
	 * equal text can sit in different String objects.
	 */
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
	 * Port and dock ids are plain long values. Zero is the default before any setter runs, so a
	 * zero id cannot be told apart from one that was never set.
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
	/**
	 * goods_num is a double quantity, while goods_unit is a long code. The class never checks that
	 * the two fit together, and a goods_num of 0.0 looks the same as an unset one.
	 */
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
	public double getFull_draft() {
		return full_draft;
	}
	public void setFull_draft(double full_draft) {
		this.full_draft = full_draft;
	}	
	public double getCapacity() {
		return capacity;
	}
	public void setCapacity(double capacity) {
		this.capacity = capacity;
	}	
	public long getAlongside_limit() {
		return alongside_limit;
	}
	public void setAlongside_limit(long alongside_limit) {
		this.alongside_limit = alongside_limit;
	}		
	/**
	 * shipping_require and shipping_require_desc are set separately; the class never fills the
	 * text from the code or checks that they agree.
	 */
	public long getShipping_require() {
		return shipping_require;
	}
	public void setShipping_require(long shipping_require) {
		this.shipping_require = shipping_require;
	}
	public long getLoading_period() {
		return loading_period;
	}
	public void setLoading_period(long loading_period) {
		this.loading_period = loading_period;
	}
	public long getUnloading_period() {
		return unloading_period;
	}
	public void setUnloading_period(long unloading_period) {
		this.unloading_period = unloading_period;
	}
	/**
	 * demurrage_charge is kept apart from demurrage_unit; no method multiplies or converts them,
	 * so any total has to be worked out by the caller.
	 */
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
	/**
	 * The three _fee_pct fields are long, so each holds a whole number only: a value of 12.5
	 * cannot be stored and, once cast to long, becomes 12.
	 */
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
	/**
	 * submit_time, audit_time and pub_time are longs with no unit fixed by this class, and no
	 * ordering between them is enforced.
	 */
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
	public long getPayment_method() {
		return payment_method;
	}
	public void setPayment_method(long payment_method) {
		this.payment_method = payment_method;
	}
	/**
	 * current_status, old_status and their _name Strings are independent fields. Setting a status
	 * code does not update its name, so both must be set together to stay consistent.
	 */
	public long getCurrent_status() {
		return current_status;
	}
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
	public long getBidder() {
		return bidder;
	}
	public void setBidder(long bidder) {
		this.bidder = bidder;
	}
	public double getBid_price() {
		return bid_price;
	}
	public void setBid_price(double bid_price) {
		this.bid_price = bid_price;
	}
	/**
	 * The comment1, comment2 and comment_time fields for each side are independent longs; setting
	 * a comment does not stamp its time field, which stays 0 until set.
	 */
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
	
	/**
	 * total_price and total_pay are stored separately; neither is computed from bid_price,
	 * goods_num or the fees, so changing those leaves the totals as they were.
	 */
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
	public double getSeller_fee() {
		return seller_fee;
	}
	public void setSeller_fee(double seller_fee) {
		this.seller_fee = seller_fee;
	}
	public double getBuyer_fee() {
		return buyer_fee;
	}
	public void setBuyer_fee(double buyer_fee) {
		this.buyer_fee = buyer_fee;
	}	
	public double getMin_price() {
		return min_price;
	}
	public void setMin_price(double min_price) {
		this.min_price = min_price;
	}	
	
	/**
	 * The single contract String and its _arr list are separate fields; setting one leaves the
	 * other unchanged.
	 */
	public String getSeller_contract() {
		return seller_contract;
	}
	public void setSeller_contract(String seller_contract) {
		this.seller_contract = seller_contract;
	}
	
	public long getSeller_contract_time() {
		return seller_contract_time;
	}
	public void setSeller_contract_time(long seller_contract_time) {
		this.seller_contract_time = seller_contract_time;
	}
	
	public String getBuyer_contract() {
		return buyer_contract;
	}
	public void setBuyer_contract(String buyer_contract) {
		this.buyer_contract = buyer_contract;
	}
	
	public long getBuyer_contract_time() {
		return buyer_contract_time;
	}
	public void setBuyer_contract_time(long buyer_contract_time) {
		this.buyer_contract_time = buyer_contract_time;
	}
	

	public long getContract_status() {
		return contract_status;
	}
	public void setContract_status(long contract_status) {
		this.contract_status = contract_status;
	}
	
	/**
	 * Returns the stored list itself, so adding to or clearing it changes this entity's data and
	 * any other holder of the same list.
	 */
	public ArrayList<String> getSeller_contract_arr() {
		return seller_contract_arr;
	}
	/**
	 * Stores the given reference without copying. Null is accepted, and later calls to the getter
	 * then return null.
	 */
	public void setSeller_contract_arr(ArrayList<String> seller_contract_arr) {
		this.seller_contract_arr = seller_contract_arr;
	}
	public ArrayList<String> getBuyer_contract_arr() {
		return buyer_contract_arr;
	}
	public void setBuyer_contract_arr(ArrayList<String> buyer_contract_arr) {
		this.buyer_contract_arr = buyer_contract_arr;
	}
	public double getService_fee() {
		return service_fee;
	}
	public void setService_fee(double service_fee) {
		this.service_fee = service_fee;
	}
	/**
	 * An empty list and null stay distinct here, since the class never replaces a null list with
	 * an empty one.
	 */
	public ArrayList<String> getPic_arr() {
		return pic_arr;
	}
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
	public String getLoading_dock_name() {
		return loading_dock_name;
	}
	public void setLoading_dock_name(String loading_dock_name) {
		this.loading_dock_name = loading_dock_name;
	}
	public long getLoading_dock_lng() {
		return loading_dock_lng;
	}
	public void setLoading_dock_lng(long loading_dock_lng) {
		this.loading_dock_lng = loading_dock_lng;
	}
	public long getLoading_dock_lat() {
		return loading_dock_lat;
	}
	public void setLoading_dock_lat(long loading_dock_lat) {
		this.loading_dock_lat = loading_dock_lat;
	}
	public String getUnloading_dock_name() {
		return unloading_dock_name;
	}
	public void setUnloading_dock_name(String unloading_dock_name) {
		this.unloading_dock_name = unloading_dock_name;
	}
	public long getUnloading_dock_lng() {
		return unloading_dock_lng;
	}
	public void setUnloading_dock_lng(long unloading_dock_lng) {
		this.unloading_dock_lng = unloading_dock_lng;
	}
	public long getUnloading_dock_lat() {
		return unloading_dock_lat;
	}
	public void setUnloading_dock_lat(long unloading_dock_lat) {
		this.unloading_dock_lat = unloading_dock_lat;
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
	public double getDist() {
		return dist;
	}
	public void setDist(double dist) {
		this.dist = dist;
	}
	/**
	 * level is a bare long with no range check, so negative values or values past any expected
	 * scale are stored as given.
	 */
	public long getLevel() {
		return level;
	}
	public void setLevel(long level) {
		this.level = level;
	}

	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * user_name and company_name are independent; either can be null or empty while the other is
	 * set.
	 */
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	
	/**
	 * Named with an is prefix because JavaBeans reads boolean properties that way; introspection
	 * therefore reports a property called has_tender.
	 */
	public boolean isHas_tender() {
		return has_tender;
	}
	/**
	 * The parameter is primitive, so passing a null Boolean throws NullPointerException on
	 * unboxing before the assignment runs.
	 */
	public void setHas_tender(boolean has_tender) {
		this.has_tender = has_tender;
	}
}
