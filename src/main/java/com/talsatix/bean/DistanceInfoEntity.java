/*
 * Holds a ship's progress on one trip: a percent, longitude and latitude as whole numbers, and a
 * text field.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class DistanceInfoEntity implements Serializable {

	private static final long serialVersionUID = 880798394290822913L;
	
	 /**
	  * percent is not clamped, so values outside 0 to 100 are stored as given.
	  */
	 private long percent;//百分比
	 
	 private long ship_lng;//船东经度
	 
	 private long ship_lat;//船东纬度
	 
	 private String addr;//剩余距离

	public long getPercent() {
		return percent;
	}

	public void setPercent(long percent) {
		this.percent = percent;
	}

	public long getShip_lng() {
		return ship_lng;
	}

	public void setShip_lng(long ship_lng) {
		this.ship_lng = ship_lng;
	}

	public long getShip_lat() {
		return ship_lat;
	}

	public void setShip_lat(long ship_lat) {
		this.ship_lat = ship_lat;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
	 
}
