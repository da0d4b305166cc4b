/*
 * Declares a marker interface with no methods to implement.
 */
package com.android.jadhoofy_v1.utils;

public interface FlyerLoadedCallback {
}
