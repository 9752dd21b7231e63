/*
 * Location steps for the login screens. isPermitted and canGetLocation decide whether a position
 * can be asked for. getLastBestLocation returns the newest cached fix, or starts one fresh
 * request. getAddress turns a position into an address, and showSettingsAlert sends the user to
 * the location settings. The instance is its own LocationListener, so the fresh fix requested by
 * getLastBestLocation reaches the callback through onLocationChanged, on the main thread.
 */
package com.zalveza.first.cut.utils.network.location;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.zalveza.first.cut.R;

import java.util.List;
import java.util.Locale;

/**
 * Location for the login screens: permission and provider checks, the last known position (or one
 * fresh fix handed to the callback), and the address of a position.
 */
public class LocationUtil implements LocationListener {

    public interface LocationCallback {
        void onLocationChanged(Location location);
    }

    private final Context context;
    private final LocationCallback callback;
    private final LocationManager locationManager;

    public LocationUtil(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isPermitted() {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean canGetLocation() {
        // True when the GPS or the network provider is enabled; false when there is no
        // LocationManager.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The most recent last-known position of the enabled providers. When there is none, one fresh
     * fix is asked for and handed to the callback when it comes.
     */
    @SuppressWarnings("MissingPermission")
    public Location getLastBestLocation() {
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers. The fix with the latest time wins,
            // so a network fix from a minute ago beats a GPS fix from an hour ago.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            // Only when no cached fix exists is a fresh one asked for. This call still returns
            // null in that case, and the fix arrives later through onLocationChanged.
            if (best == null && canGetLocation()) {
                // The network provider is preferred when it is enabled; otherwise GPS is used.
                String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                        ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
                // Delivered on the main looper, so the callback runs on the UI thread whichever
                // thread called this.
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Without permission the lookup throws SecurityException; null is returned then, and
            // no fresh request is made.
            return null;
        }
        return best;
    }

    /**
     * The address of the position, or null when there is no position or no address for it.
     */
    public Address getAddress(Location location) {
        // Geocoder.isPresent is false on devices without a geocoding backend, so the lookup is not
        // tried.
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            // Service or IO failures during the lookup and invalid coordinates both give null.
            return null;
        }
    }

    /**
     * Tells the user that location is off and offers the location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(R.string.location_settings_title)
                .setMessage(R.string.location_settings_message)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only starts the settings screen; nothing here checks the providers again
                        // when the user returns.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Receives the single fix that getLastBestLocation requested.
        callback.onLocationChanged(location);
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
