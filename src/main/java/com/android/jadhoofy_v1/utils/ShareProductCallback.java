/*
 * Declares one callback taking a product name, image URL and bitmap.
 */
package com.android.jadhoofy_v1.utils;

import android.graphics.Bitmap;

public interface ShareProductCallback {
    public void shareProduct(String product_name, String product_imgURL, Bitmap bitmap_to_share);
}
