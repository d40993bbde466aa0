/*
 * Stand-in for AMap's location SDK class com.amap.api.location.AMapLocation.
 * The real SDK is a location device: it needs native device libraries, an API key and AMap's
 * servers, none of which can run here. This plain stand-in is an android.location.Location
 * (as the real class is), filled by utils.LocationProvider from Android's LocationManager.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
