/*
 * Holds one opened bid's result: bidder, price, status and a failure flag, plus a bidder name and
 * icon text. The only constructor copies every field from another instance, so new objects come
 * from an existing one and are then changed through the setters.
 */
package com.talsatix.bean;

public class OpenBidInfoEntity{

	private String bid_no;
	private long bidder;
	private double bid_price;
	private long open_bid_time;
	private long current_status;
	private double max_price;
	private boolean is_fail;
	private String bidder_name;
	private String user_icon;
	
	/**
	 * Copies field by field; Strings are shared, which is harmless because they are immutable.
	 * Passing null throws NullPointerException on the first field read. Declaring this constructor
	 * means Java adds no no-argument one.
	 */
	public OpenBidInfoEntity(OpenBidInfoEntity openBidInfoEntity) {
		this.bid_no = openBidInfoEntity.bid_no;
		this.bidder = openBidInfoEntity.bidder;
		this.bid_price = openBidInfoEntity.bid_price;
		this.open_bid_time = openBidInfoEntity.open_bid_time;
		this.current_status = openBidInfoEntity.current_status;
		this.max_price = openBidInfoEntity.max_price;
		this.is_fail = openBidInfoEntity.is_fail;
		this.bidder_name = openBidInfoEntity.bidder_name;
		this.user_icon = openBidInfoEntity.user_icon;
	}

	public String getBid_no() {
		return bid_no;
	}

	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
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

	public long getOpen_bid_time() {
		return open_bid_time;
	}

	public void setOpen_bid_time(long open_bid_time) {
		this.open_bid_time = open_bid_time;
	}

	public long getCurrent_status() {
		return current_status;
	}

	public void setCurrent_status(long current_status) {
		this.current_status = current_status;
	}

	public double getMax_price() {
		return max_price;
	}

	public void setMax_price(double max_price) {
		this.max_price = max_price;
	}

	/**
	 * Named isIs_fail after the boolean field, so bean introspection sees a property called
	 * is_fail.
	 */
	public boolean isIs_fail() {
		return is_fail;
	}

	public void setIs_fail(boolean is_fail) {
		this.is_fail = is_fail;
	}

	public String getBidder_name() {
		return bidder_name;
	}

	public void setBidder_name(String bidder_name) {
		this.bidder_name = bidder_name;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	

}
