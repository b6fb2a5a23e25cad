// Stand-in for the Baidu map SDK (a native map renderer): plain stand-in that lets the app's code run, written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng mPosition;
	private BitmapDescriptor mIcon;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions anchor(float x, float y) {
		return this;
	}

	public MarkerOptions rotate(float rotate) {
		return this;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}
}
