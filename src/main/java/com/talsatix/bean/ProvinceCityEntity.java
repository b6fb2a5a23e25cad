/*
 * A province name with its list of city names; getCities returns the stored list itself.
 */
package com.talsatix.bean;

import java.util.List;

public class ProvinceCityEntity {

	private String name;
	private List<String> cities;

	public String getName() {
		return name;
	}

	public List<String> getCities() {
		return cities;
	}
}
