// Stand-in for the Baidu map SDK (a native map renderer): plain stand-in that lets the app's code run, written from its callers.
// It keeps what the app draws: the overlays (getOverlays) and the last map status (getMapStatus).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
	private MapStatus mStatus = new MapStatus(null, 0);

	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
		mStatus = update.status != null ? update.status : new MapStatus(mStatus.target, update.zoom);
	}

	public List<OverlayOptions> getOverlays() {
		return mOverlays;
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}
}
