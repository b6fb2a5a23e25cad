// Stand-in for the Baidu map SDK (a native map renderer): plain stand-in that lets the app's code run, written from its callers.
package com.baidu.mapapi.map;

/** Either a whole new status or a new zoom level. */
public class MapStatusUpdate {
	final MapStatus status;
	final float zoom;

	MapStatusUpdate(MapStatus status, float zoom) {
		this.status = status;
		this.zoom = zoom;
	}
}
