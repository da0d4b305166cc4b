// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps, not served).
// A marker icon: a drawable resource or the default marker in a hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final String mDescription;

    BitmapDescriptor(String description) {
        mDescription = description;
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
