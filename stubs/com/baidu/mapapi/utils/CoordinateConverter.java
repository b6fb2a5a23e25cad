// Stand-in for the Baidu map SDK (a native map renderer): plain stand-in that lets the app's code run, written from its callers.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

	public enum CoordType {
		GPS
	}

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	private LatLng mCoord;

	public CoordinateConverter coord(LatLng latLng) {
		mCoord = latLng;
		return this;
	}

	/** Stand-in: no datum shift, the point comes back as given. */
	public LatLng convert() {
		return mCoord;
	}
}
