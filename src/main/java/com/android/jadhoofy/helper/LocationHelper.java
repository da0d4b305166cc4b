package com.android.jadhoofy.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.android.jadhoofy_v1.utils.LocationChangedCallback;

/**
 * Gets one device location through the platform LocationManager and hands it to the
 * LocationChangedCallback. The screens create it in onStart and release it with
 * destroy_callback_and_location in onStop; the location permission is asked for before
 * getLocation is called.
 */
public class LocationHelper implements LocationListener {

    private Activity mActivity;
    private LocationChangedCallback mCallback;
    private LocationManager mLocationManager;

    /**
     * Set while an update is asked for, so one getLocation call answers the callback once.
     */
    private boolean waiting_for_location = false;

    public LocationHelper(Activity activity, LocationChangedCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True when the GPS or the network location provider is switched on.
     */
    public boolean cangetlocation() {
        if (mLocationManager == null)
            return false;
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Answers at once with the newest last known location of an enabled provider; without one it
     * asks every enabled provider for an update and answers with the first fix. A missing
     * permission answers with null.
     */
    public void getLocation() {
        if (mLocationManager == null || mCallback == null)
            return;
        try {
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mLocationManager.isProviderEnabled(provider)) {
                    Location last = mLocationManager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime()))
                        best = last;
                }
            }
            if (best != null) {
                mCallback.getLocation(best);
                return;
            }
            waiting_for_location = true;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mLocationManager.isProviderEnabled(provider))
                    mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.e(LocationHelper.class.getSimpleName(), "location permission missing : " + e.getMessage());
            waiting_for_location = false;
            mCallback.getLocation(null);
        }
    }

    /**
     * Offers to open the system location settings when no provider is on.
     */
    public void showSettingsAlert() {
        if (mActivity == null || mActivity.isFinishing())
            return;
        new AlertDialog.Builder(mActivity)
                .setTitle("Location settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Stops any pending update and drops the callback, so nothing reaches a stopped screen.
     */
    public void destroy_callback_and_location() {
        waiting_for_location = false;
        if (mLocationManager != null) {
            try {
                mLocationManager.removeUpdates(this);
            } catch (SecurityException e) {
                Log.e(LocationHelper.class.getSimpleName(), "location permission missing : " + e.getMessage());
            }
        }
        mCallback = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!waiting_for_location)
            return;
        waiting_for_location = false;
        mLocationManager.removeUpdates(this);
        if (mCallback != null)
            mCallback.getLocation(location);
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
