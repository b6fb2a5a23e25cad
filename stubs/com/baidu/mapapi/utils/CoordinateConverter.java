// Stand-in for the Baidu map SDK (a native map renderer): plain stand-in that lets the app's code run, written from its callers.
package com.baidu.mapapi.utils;

public class CoordinateConverter {

	public enum CoordType {
		GPS
	}

	public CoordinateConverter from(CoordType type) {
		return this;
	}
}
