/*
 * Serializable holder for a bid_no, a service_fee double and a url string, set and read through
 * plain accessors with no checks.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class PubBidResultEntity implements Serializable{

	
	private static final long serialVersionUID = 5895391426567568808L;
	private String bid_no;
	private double service_fee;
	private String url;
	
	public String getBid_no() {
		return bid_no;
	}
	public void setBid_no(String bid_no) {
		this.bid_no = bid_no;
	}
	public double getService_fee() {
		return service_fee;
	}
	public void setService_fee(double service_fee) {
		this.service_fee = service_fee;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
