// Stand-in for the Baidu SDK class of the same name, used by the app here; the SDK is not available.
// Each marker added is shown as an ImageView child of the MapView; clicking it reports the marker.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	private final List<Marker> overlays = new ArrayList<Marker>();
	private OnMarkerClickListener markerClickListener;
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private float maxZoomLevel;
	private float minZoomLevel;
	private LatLng target;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		this.maxZoomLevel = max;
		this.minZoomLevel = min;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		this.target = update.target;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	/** Adds a marker (the only overlay here) and shows its icon as a clickable child of the MapView. */
	public Marker addOverlay(OverlayOptions options) {
		MarkerOptions markerOptions = (MarkerOptions) options;
		final Marker marker = new Marker(markerOptions.position);
		overlays.add(marker);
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
		overlays.clear();
		view.removeAllViews();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
