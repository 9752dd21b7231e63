/*
 * Requests GPS updates as soon as it is built and passes each reported position straight to the
 * listener; stopUsingGPS removes the registration. The 60-second interval and the 10-metre
 * distance are passed as the minimums between updates.
 */
package com.zalveza.first.cut.utils.network.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the GPS position and reports each change to its listener until stopUsingGPS().
 */
public class LocationDetector implements LocationListener {
    /**
     * Minimum time between GPS updates, in milliseconds.
     */
    private static final long MIN_TIME_MS = 60000;
    /**
     * Minimum distance between GPS updates, in metres.
     */
    private static final float MIN_DISTANCE_M = 10;

    public interface LocationChangeListener {
        void locationChanged(Location location);
    }

    private final LocationManager locationManager;
    private final LocationChangeListener listener;

    @SuppressWarnings("MissingPermission")
    public LocationDetector(Context context, LocationChangeListener listener) {
        this.listener = listener;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Must run on a thread with a Looper, because updates are delivered on the calling
        // thread's looper. The annotation only silences lint: without location permission this
        // call throws SecurityException out of the constructor.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_M, this);
    }

    public void stopUsingGPS() {
        // After this, no further locationChanged calls arrive; until it is called, the
        // registration keeps GPS in use.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called on the looper thread of the constructing thread.
        listener.locationChanged(location);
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
}
