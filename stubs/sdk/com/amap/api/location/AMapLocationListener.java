package com.amap.api.location;

import android.location.LocationListener;

/** Stand-in of the AMap location service's listener (no registry serves it): gets its fixes. */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
