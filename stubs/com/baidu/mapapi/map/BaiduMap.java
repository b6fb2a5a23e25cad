// Stand-in for the Baidu map SDK (a native map renderer): plain stand-in that lets the app's code run, written from its callers.
// It keeps the overlays the app draws (getOverlays).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();

	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	public List<OverlayOptions> getOverlays() {
		return mOverlays;
	}
}
