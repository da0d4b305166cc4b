/*
 * Declares the paired no-argument notify_set and notify_cancel hooks.
 */
package com.android.jadhoofy_v1.utils;

public interface SpinnerCallback {
    void notify_set();

    void notify_cancel();
}
