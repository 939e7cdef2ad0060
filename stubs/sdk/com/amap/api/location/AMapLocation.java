package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in of the AMap location service's fix (no registry serves it): an Android Location whose
 * extras are never null; a "desc" string among them is the address of the place, when known.
 */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
		if (getExtras() == null)
			setExtras(new Bundle());
	}
}
