// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps of Play services, not served).
// A camera move made by CameraUpdateFactory: the new target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
