// Stand-in for the AMap location SDK (a device location service): plain stand-in that lets the app's code run; it delivers no location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String mAddress;

	public AMapLocation(String provider, String address) {
		super(provider);
		mAddress = address;
	}

	public String getAddress() {
		return mAddress;
	}
}
