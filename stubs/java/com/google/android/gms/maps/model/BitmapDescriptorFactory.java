// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps, not served).
// Makes the BitmapDescriptors used as marker icons.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0.0f || hue >= 360.0f) {
            throw new IllegalArgumentException("Hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor("defaultMarker(" + hue + ")");
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor("fromResource(" + resourceId + ")");
    }
}
