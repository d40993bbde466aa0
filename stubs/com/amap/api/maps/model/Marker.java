/*
 * Stand-in for AMap's map SDK class com.amap.api.maps.model.Marker.
 * The real map SDK is a map renderer that needs native device libraries, an API key and AMap's
 * tile servers, none of which can run here. This plain stand-in is a marker kept by the stand-in
 * com.amap.api.maps.AMap: a position, a title and an attached object.
 */
package com.amap.api.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private Object object;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
