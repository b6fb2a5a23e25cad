/*
 * Groups a ship name, a common course and a location as public String fields, reachable either
 * directly or through the matching accessors.
 */
package com.talsatix.bean;

public class ShipTeamEntity {

	public String getShipName() {
		return ShipName;
	}

	public void setShipName(String shipName) {
		ShipName = shipName;
	}

	public String getCommonCourse() {
		return CommonCourse;
	}

	public void setCommonCourse(String commonCourse) {
		CommonCourse = commonCourse;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String ShipName;

	public String CommonCourse;

	public String Location;

	/**
	 * This is the only constructor, so each instance needs all three values up front.
	 */
	public ShipTeamEntity(String shipName, String commCourse, String location){
		this.ShipName = shipName;
		this.CommonCourse = commCourse;
		this.Location = location;
	}

}
