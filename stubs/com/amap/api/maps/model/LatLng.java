/*
 * Stand-in for AMap's map SDK class com.amap.api.maps.model.LatLng.
 * The real map SDK is a map renderer that needs native device libraries, an API key and AMap's
 * tile servers, none of which can run here. This plain stand-in holds a coordinate.
 */
package com.amap.api.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
