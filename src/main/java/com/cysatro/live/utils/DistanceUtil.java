package com.cysatro.live.utils;

import java.util.Locale;

public class DistanceUtil {

    private static final double EARTH_RADIUS_KM = 6371.0088;

    /**
     * 两点间的球面距离，以公里显示，如 "1.25km"
     */
    public static String getDistanceStr(double lng1, double lat1, double lng2, double lat2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = Math.toRadians(lat2 - lat1);
        double dLambda = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        double distance = 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
        return String.format(Locale.US, "%.2fkm", distance);
    }
}
