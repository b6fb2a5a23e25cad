// Stand-in for the AMap location SDK (a device location service): plain stand-in that lets the app's code run; it delivers no location.
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
	}

	public void destory() {
	}
}
