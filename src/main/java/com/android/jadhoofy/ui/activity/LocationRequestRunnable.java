/*
 * Deferred action that asks the generated permission dispatcher to check location permission, then
 * run RequestLocation on the given activity.
 */
package com.android.jadhoofy.ui.activity;

class LocationRequestRunnable implements Runnable {

    private final LocationChangeActivity activity;

    LocationRequestRunnable(LocationChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LocationChangeActivityPermissionsDispatcher.RequestLocationWithCheck(activity);
    }
}
