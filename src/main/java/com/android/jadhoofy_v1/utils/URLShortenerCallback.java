/*
 * Declares one callback taking short and long URLs, a category and product name.
 */
package com.android.jadhoofy_v1.utils;

public interface URLShortenerCallback {
    void notify(String shortURL, String longURL, String cat, String product_name);
}
