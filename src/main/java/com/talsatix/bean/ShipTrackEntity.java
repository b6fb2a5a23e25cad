/*
 * Holds one track point of a ship (longitude, latitude, COG, true heading, SOG and receive time)
 * entirely as Strings, so values pass through unparsed and unchecked.
 */
package com.talsatix.bean;

import java.io.Serializable;

public class ShipTrackEntity implements Serializable {

	private String Longitude;
	private String Latitude;
	private String COG;
	private String Trueheading;
	private String ReceiveTime;
	/**
	 * The fixed version id keeps serialized instances readable across builds as long as the field
	 * set stays compatible; its position among the fields has no effect.
	 */
	private static final long serialVersionUID = -5017155839586468692L;
	private String SOG;

	public String getSOG() {
		return SOG;
	}

	public void setSOG(String sOG) {
		SOG = sOG;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getCOG() {
		return COG;
	}

	public void setCOG(String cOG) {
		COG = cOG;
	}

	public String getTrueheading() {
		return Trueheading;
	}

	public void setTrueheading(String trueheading) {
		Trueheading = trueheading;
	}

	public String getReceiveTime() {
		return ReceiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		ReceiveTime = receiveTime;
	}

}
