package com.android.jadhoofy.adapter;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Stores the loaded product image on the adapter for the next share callback.
 */
class FlyerProductsAdapter$3$1 implements ImageLoader.ImageListener {

    final FlyerProductsAdapter$3 click;

    FlyerProductsAdapter$3$1(FlyerProductsAdapter$3 flyerproductsadapter_3) {
        click = flyerproductsadapter_3;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Log.v("SchemaHandler", "error in loading product details image");
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imagecontainer, boolean flag) {
        // Volley can first call back with no bitmap yet, so only a real bitmap replaces bMap.
        if (imagecontainer.getBitmap() != null) {
            Log.v("SchemaHandler", "bitmap is set");
            click.adapter.bMap = imagecontainer.getBitmap();
        }
    }
}
