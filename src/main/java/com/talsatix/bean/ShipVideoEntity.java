/*
 * Carries a ship's descriptive data together with the settings of a video device tied to it, as
 * one Serializable bean of plain fields with paired accessors. Apart from dev_channel every field
 * is a String, so sizes, tonnages and age arrive unconverted and callers parse them as needed.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class ShipVideoEntity implements Serializable {

	/**
	 * Pinned version id; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 556373836227248507L;
	/**
	 * Same field name as the mmsi of the position bean; nothing here checks its format or length.
	 */
	private String mmsi;
	private String imo_no;
	private String call_sign;
	private String ship_name;
	private String ship_type;
	private String line_info;
	/**
	 * Length, width and draught are kept as text, with no unit attached in this class.
	 */
	private String ship_len;
	private String ship_width;
	private String draught;
	private String total_ton;
	/**
	 * Net tonnage, total tonnage and deadweight are independent Strings; no relation between them
	 * is enforced.
	 */
	private String net_ton;
	private String dead_weight;
	private String ship_age;
	private String ship_img;
	/**
	 * The dev_ fields and video_src form a separate group describing the attached device, stored
	 * beside the ship data with no link checked between them.
	 */
	private String dev_id;
	private String dev_user;
	private String dev_pwd;
	/**
	 * This is the only numeric field; when it is never set it reads as 0.
	 */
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

	public String getShip_type() {
		return ship_type;
	}

	public void setShip_type(String ship_type) {
		this.ship_type = ship_type;
	}

	public String getLine_info() {
		return line_info;
	}

	public void setLine_info(String line_info) {
		this.line_info = line_info;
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

	public String getDraught() {
		return draught;
	}

	public void setDraught(String draught) {
		this.draught = draught;
	}

	public String getTotal_ton() {
		return total_ton;
	}

	public void setTotal_ton(String total_ton) {
		this.total_ton = total_ton;
	}

	public String getNet_ton() {
		return net_ton;
	}

	public void setNet_ton(String net_ton) {
		this.net_ton = net_ton;
	}

	public String getDead_weight() {
		return dead_weight;
	}

	public void setDead_weight(String dead_weight) {
		this.dead_weight = dead_weight;
	}

	public String getShip_age() {
		return ship_age;
	}

	public void setShip_age(String ship_age) {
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

	/**
	 * Accepts any long, including negatives; no range is enforced.
	 */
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
