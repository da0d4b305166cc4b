/*
 * Declares one callback taking a name string and a position.
 */
package com.android.jadhoofy_v1.utils;

public interface ScrollToPositionCallback {
    void notify_create(String name, int pos);
}
