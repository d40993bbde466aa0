package com.cysatro.live.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.cysatro.live.repository.Cache;

import io.reactivex.Observable;

import java.util.List;

/**
 * 定位：取自 Android 的 LocationManager（已启用的定位源）
 */
public class LocationProvider {

    private static final long BACKGROUND_INTERVAL = 60 * 1000;
    private static final float BACKGROUND_DISTANCE = 50;

    private static final LocationProvider INSTANCE = new LocationProvider();

    private volatile AMapLocation location;
    private LocationListener backgroundListener;

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 定位一次：有最近的位置就用它，否则等各定位源的下一次定位。
     * 没有定位权限或没有可用的定位源时不发出位置，直接结束。
     */
    public Observable<AMapLocation> requestLocation() {
        return Observable.create(emitter -> {
            LocationManager manager = getLocationManager();
            if (manager == null) {
                emitter.onComplete();
                return;
            }
            Location last = getLastKnownLocation(manager);
            if (last != null) {
                emitter.onNext(update(last));
                emitter.onComplete();
                return;
            }
            List<String> providers = manager.getProviders(true);
            if (providers.isEmpty()) {
                emitter.onComplete();
                return;
            }
            LocationListener listener = new SimpleLocationListener() {
                @Override
                public void onLocationChanged(Location l) {
                    manager.removeUpdates(this);
                    emitter.onNext(update(l));
                    emitter.onComplete();
                }
            };
            emitter.setCancellable(() -> manager.removeUpdates(listener));
            try {
                for (String provider : providers) {
                    manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                emitter.onComplete();
            }
        });
    }

    /**
     * 持续在后台更新位置，供 getLocation() 使用
     */
    public synchronized void startBackgroudLocation() {
        if (backgroundListener != null) {
            return;
        }
        LocationManager manager = getLocationManager();
        if (manager == null) {
            return;
        }
        LocationListener listener = new SimpleLocationListener() {
            @Override
            public void onLocationChanged(Location l) {
                update(l);
            }
        };
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, BACKGROUND_INTERVAL, BACKGROUND_DISTANCE, listener, Looper.getMainLooper());
            }
            backgroundListener = listener;
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.d("LocationProvider", "background location failed:" + e.getMessage());
            manager.removeUpdates(listener);
        }
    }

    /**
     * 最近一次的位置，没有时为 null
     */
    public AMapLocation getLocation() {
        return location;
    }

    private AMapLocation update(Location l) {
        AMapLocation aMapLocation = new AMapLocation(l);
        location = aMapLocation;
        return aMapLocation;
    }

    private LocationManager getLocationManager() {
        Context context = Cache.getContext();
        if (context == null) {
            return null;
        }
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private Location getLastKnownLocation(LocationManager manager) {
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private abstract static class SimpleLocationListener implements LocationListener {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
