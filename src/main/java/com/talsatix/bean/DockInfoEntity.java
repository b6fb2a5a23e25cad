package com.talsatix.bean;

/**
 * A dock of the dock list: the dock of AddDockEntity plus its position.
 */
public class DockInfoEntity extends AddDockEntity {

	private static final long serialVersionUID = 1L;

	private int lat;
	private int lng;

	public void setLat(int lat) {
		this.lat = lat;
	}

	public void setLng(int lng) {
		this.lng = lng;
	}
}
