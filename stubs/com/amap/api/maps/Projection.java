/*
 * Stand-in for AMap's map SDK class com.amap.api.maps.Projection (coordinates to screen points).
 * The real map SDK is a map renderer that needs native device libraries, an API key and AMap's
 * tile servers, none of which can run here. This plain stand-in fits the box around all markers
 * into the view (with a margin) and places a coordinate linearly in it.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

public class Projection {

    private static final int MARGIN = 40;

    private final MapView mapView;
    private final List<Marker> markers;

    Projection(MapView mapView, List<Marker> markers) {
        this.mapView = mapView;
        this.markers = markers;
    }

    public Point toScreenLocation(LatLng latLng) {
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        for (Marker marker : markers) {
            LatLng p = marker.getPosition();
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        int width = Math.max(mapView.getWidth() - 2 * MARGIN, 0);
        int height = Math.max(mapView.getHeight() - 2 * MARGIN, 0);
        double fx = maxLng > minLng ? (latLng.longitude - minLng) / (maxLng - minLng) : 0.5;
        double fy = maxLat > minLat ? (maxLat - latLng.latitude) / (maxLat - minLat) : 0.5;
        return new Point(MARGIN + (int) Math.round(fx * width), MARGIN + (int) Math.round(fy * height));
    }
}
