// Stand-in for the Baidu SDK class of the same name, used by the app here; the SDK is not available.
// It reads fixes from Android's LocationManager (GPS and network providers) and the city from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private final Context context;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final LocationListener updates = this::deliver;
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context, Locale.CHINA);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Hands the last known fix (GPS, else network) first, then listens to both providers. */
	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return;
		try {
			List<String> existing = manager.getAllProviders();
			Location last = null;
			for (String provider : PROVIDERS)
				if (last == null && existing.contains(provider))
					last = manager.getLastKnownLocation(provider);
			if (last != null)
				deliver(last);
			for (String provider : PROVIDERS)
				if (existing.contains(provider))
					manager.requestLocationUpdates(provider, option.scanSpan, 0f, updates, Looper.getMainLooper());
		} catch (SecurityException e) {
			// No location permission: no fixes.
		}
	}

	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null)
			manager.removeUpdates(updates);
	}

	private void deliver(Location location) {
		BDLocation bdLocation = new BDLocation(location, city(location));
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(bdLocation);
	}

	private String city(Location location) {
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}
}
