// Stand-in for the AMap location SDK (a device location service): plain stand-in that lets the app's code run; it delivers no location.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
