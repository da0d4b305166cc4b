// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps of Play services, not served).
// Keeps its markers, camera and listeners; the perform* methods stand in for the user tapping a
// marker or the map, or the my-location layer getting a fix, and call the listeners set by the code.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private LatLng mCameraTarget;
    private float mCameraZoom;
    private boolean mMyLocationEnabled;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /** Stand-in: the markers added so far, in order. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public void animateCamera(CameraUpdate update) {
        mCameraTarget = update.target;
        mCameraZoom = update.zoom;
    }

    /** Stand-in: where the last camera update pointed, or null before any. */
    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    /** Stand-in: the zoom of the last camera update. */
    public float getCameraZoom() {
        return mCameraZoom;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    /**
     * Stand-in: a tap on a marker of this map. The click listener gets it; returns what the listener
     * returned (true = consumed), false when there is no listener.
     */
    public boolean performMarkerClick(Marker marker) {
        if (!mMarkers.contains(marker)) {
            throw new IllegalArgumentException("Marker is not on this map: " + marker);
        }
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }

    /** Stand-in: a tap on the map away from any marker. */
    public void performMapClick(LatLng point) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(point);
        }
    }

    /** Stand-in: a tap on the my-location button; returns what the listener returned. */
    public boolean performMyLocationButtonClick() {
        return mOnMyLocationButtonClickListener != null && mOnMyLocationButtonClickListener.onMyLocationButtonClick();
    }

    /** Stand-in: a fix from the my-location layer, delivered only while that layer is enabled. */
    public void performMyLocationChange(Location location) {
        if (mMyLocationEnabled && mOnMyLocationChangeListener != null) {
            mOnMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
