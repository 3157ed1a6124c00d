/*
 * Background service that turns each location request into one fix and broadcasts it. Requests
 * come from every start command and from the callback onCreate hands to the application, so other
 * code can ask again while the service lives. Each request registers the same listener for a
 * single update on the main looper, and the listener sends the coordinates out.
 */
package com.solsatra.weather.forecast.free.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.solsatra.weather.forecast.free.MyApplication;
import com.solsatra.weather.forecast.free.constant.CONSTANTS;
import com.solsatra.weather.forecast.free.listener.OnForceRetrieveLocation;
import com.solsatra.weather.forecast.free.utils.PERMISSION;

/**
 * Fetches one location fix on start and whenever the app asks for one, and broadcasts it as
 * "com.solsatra.weather.forecast.free.onReceiveLocationUpdate" with "lat" and "lng" extras.
 */
public class LocationService extends Service {
    private LocationManager locationManager;

    /**
     * One shared instance, so onDestroy removes exactly what requestLocation registered; the
     * extras are doubles and must be read with getDoubleExtra.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Intent intent = new Intent("com.solsatra.weather.forecast.free.onReceiveLocationUpdate");
            intent.putExtra("lat", location.getLatitude());
            intent.putExtra("lng", location.getLongitude());
            sendBroadcast(intent);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        ((MyApplication) getApplication()).setLocationRequestListener(new OnForceRetrieveLocation() {
            @Override
            public void RequestLocation() {
                requestLocation();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestLocation();
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    /**
     * Does nothing without the location permission or with every location provider off.
     */
    private void requestLocation() {
        if (!PERMISSION.hasLocationPermission(this) || !CONSTANTS.IS_LOCATION_ENABLE(this)) {
            return;
        }
        // Empty criteria with enabledOnly true pick any enabled provider; null means none is
        // usable.
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return;
        }
        // A single update fires the listener at most once, so each request yields at most one
        // broadcast.
        locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through starts.
        return null;
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(listener);
        super.onDestroy();
    }
}
