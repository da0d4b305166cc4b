/*
 * Declares one method that receives an android Location object.
 */
package com.android.jadhoofy_v1.utils;

import android.location.Location;

public interface LocationChangedCallback {
    void getLocation(Location location);
}
