// Stand-in for the Baidu SDK class of the same name, used by the app here; the SDK is not available.
// Each marker added is shown as an ImageView child of the MapView; clicking it reports the marker.
// With no map drawn, zoom, my-location and camera calls have nothing to change and are ignored.
package com.baidu.mapapi.map;

import android.widget.ImageView;

public class BaiduMap {
	private final MapView view;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	/** Adds a marker (the only overlay here) and shows its icon as a clickable child of the MapView. */
	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions markerOptions = (MarkerOptions) options;
		final Marker marker = new Marker(markerOptions.position);
		ImageView icon = new ImageView(view.getContext());
		if (markerOptions.icon != null)
			icon.setImageResource(markerOptions.icon.resourceId);
		icon.setOnClickListener(v -> {
			if (markerClickListener != null)
				markerClickListener.onMarkerClick(marker);
		});
		view.addView(icon);
		return marker;
	}

	public void clear() {
		view.removeAllViews();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
