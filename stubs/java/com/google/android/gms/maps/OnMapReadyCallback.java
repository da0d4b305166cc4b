// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps of Play services, not served).
// Receives the GoogleMap once SupportMapFragment.getMapAsync has it ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
