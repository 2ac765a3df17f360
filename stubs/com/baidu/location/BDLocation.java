// Stand-in for the Baidu SDK class of the same name, used by the app here; the SDK is not available.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;

	public BDLocation(Location location, String city) {
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		this.radius = location.getAccuracy();
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The accuracy of the fix, in metres. */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}
}
