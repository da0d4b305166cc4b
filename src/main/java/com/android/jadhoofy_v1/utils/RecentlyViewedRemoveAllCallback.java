/*
 * Declares a single no-argument notify_removeAll callback.
 */
package com.android.jadhoofy_v1.utils;

public interface RecentlyViewedRemoveAllCallback {
    void notify_removeAll();
}
