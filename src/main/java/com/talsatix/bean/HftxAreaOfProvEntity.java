/*
 * One area of a province as an id and name pair, both kept as strings.
 */
package com.talsatix.bean;

public class HftxAreaOfProvEntity {

	private String area_id;
	private String area_name;

	public String getArea_id() {
		return area_id;
	}

	public String getArea_name() {
		return area_name;
	}
}
