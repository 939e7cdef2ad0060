package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the AMap location service (no registry serves it). It hands on to Android's own
 * LocationManager: the "lbs" provider (AMap's network positioning) is Android's network provider,
 * and each fix Android reports reaches the listener as an AMapLocation.
 */
public class LocationManagerProxy {

	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		LocationListener l = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		listeners.put(listener, l);
		manager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider, minTime, minDistance, l);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener l = listeners.remove(listener);
		if (l != null)
			manager.removeUpdates(l);
	}

	/** Stops every request still running. */
	public void destory() {
		for (LocationListener l : listeners.values())
			manager.removeUpdates(l);
		listeners.clear();
	}
}
