/*
 * Declares three callbacks: mark or remove by position, and remove all.
 */
package com.android.jadhoofy_v1.utils;

public interface MarkasReadCallback {
    void mark_as_read(int pos);
    void notify_remove(int pos);
    void notify_remove_all();
}
