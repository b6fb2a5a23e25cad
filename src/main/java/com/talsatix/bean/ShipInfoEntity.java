/*
 * Serializable description of one vessel: identifiers, name and type, dimensions and tonnage, age,
 * an image string, and device and video fields. Each field has a plain getter and setter with no
 * validation, so values are kept exactly as set. Numbers default to 0 and text to null.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class ShipInfoEntity  implements Serializable{

	private static final long serialVersionUID = 8358761406143537513L;
	/**
	 * Identifiers are kept as String rather than numbers, so leading zeros and any non-digit
	 * characters survive unchanged. A missing identifier is null, not 0.
	 */
	private String mmsi;
	private String  imo_no;
	private String  call_sign;
	private String ship_name;
	private long ship_type;
	private String line_info;
	/**
	 * Dimensions and tonnages are doubles with no unit recorded here. None is derived from
	 * another, so net_ton and total_ton can be set in any combination.
	 */
	private double ship_len;
	private double ship_width;
	private double draught;
	private double total_ton;
	private double net_ton;
	private double dead_weight;
	/**
	 * A whole-number age; as a primitive it reads 0 when never set, the same as a real value of 0.
	 */
	private long ship_age;
	private String ship_img;
	/**
	 * Device fields go together with dev_channel. All are plain values stored without checks, and
	 * they are serialized with the rest of the object.
	 */
	private String dev_id;
	private String dev_user;
	private String dev_pwd;
	private long dev_channel;
	private String video_src;
	public String getMmsi() {
		return mmsi;
	}
	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}
	public String getImo_no() {
		return imo_no;
	}
	public void setImo_no(String imo_no) {
		this.imo_no = imo_no;
	}
	public String getCall_sign() {
		return call_sign;
	}
	public void setCall_sign(String call_sign) {
		this.call_sign = call_sign;
	}
	public String getShip_name() {
		return ship_name;
	}
	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}
	public long getShip_type() {
		return ship_type;
	}
	public void setShip_type(long ship_type) {
		this.ship_type = ship_type;
	}
	public String getLine_info() {
		return line_info;
	}
	public void setLine_info(String line_info) {
		this.line_info = line_info;
	}
	public double getShip_len() {
		return ship_len;
	}
	public void setShip_len(double ship_len) {
		this.ship_len = ship_len;
	}
	public double getShip_width() {
		return ship_width;
	}
	public void setShip_width(double ship_width) {
		this.ship_width = ship_width;
	}
	public double getDraught() {
		return draught;
	}
	public void setDraught(double draught) {
		this.draught = draught;
	}
	public double getTotal_ton() {
		return total_ton;
	}
	public void setTotal_ton(double total_ton) {
		this.total_ton = total_ton;
	}
	public double getNet_ton() {
		return net_ton;
	}
	public void setNet_ton(double net_ton) {
		this.net_ton = net_ton;
	}
	public double getDead_weight() {
		return dead_weight;
	}
	public void setDead_weight(double dead_weight) {
		this.dead_weight = dead_weight;
	}
	public long getShip_age() {
		return ship_age;
	}
	public void setShip_age(long ship_age) {
		this.ship_age = ship_age;
	}
	public String getShip_img() {
		return ship_img;
	}
	public void setShip_img(String ship_img) {
		this.ship_img = ship_img;
	}
	public String getDev_id() {
		return dev_id;
	}
	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}
	public String getDev_user() {
		return dev_user;
	}
	public void setDev_user(String dev_user) {
		this.dev_user = dev_user;
	}
	public String getDev_pwd() {
		return dev_pwd;
	}
	public void setDev_pwd(String dev_pwd) {
		this.dev_pwd = dev_pwd;
	}
	public long getDev_channel() {
		return dev_channel;
	}
	public void setDev_channel(long dev_channel) {
		this.dev_channel = dev_channel;
	}
	public String getVideo_src() {
		return video_src;
	}
	public void setVideo_src(String video_src) {
		this.video_src = video_src;
	}
	
	
}
