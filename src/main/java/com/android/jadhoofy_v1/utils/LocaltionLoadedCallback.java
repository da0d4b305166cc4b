/*
 * Declares five callbacks reporting a named place with coordinates, a change, map or flyer view
 * switches, and an action bar title.
 */
package com.android.jadhoofy_v1.utils;

public interface LocaltionLoadedCallback {

    void notify_location(String name, String address, Double lat, Double lon);

    void notify_change();

    void change_view_map(String name, String address, Double lat, Double lon);

    void change_view_flyer(String cityName, String countryName, Double lat, Double lon,
                           String searchVal);

    void setActionBartitle(String title);
}
