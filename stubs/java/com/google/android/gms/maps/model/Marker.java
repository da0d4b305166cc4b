// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps, not served).
// A marker on a GoogleMap, made by GoogleMap.addMarker from its MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;

    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        mPosition = options.getPosition();
        mTitle = options.getTitle();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        return "Marker{" + mTitle + " at " + mPosition + "}";
    }
}
