package com.android.jadhoofy.adapter;

import android.view.View;

import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.URLShortener;

/**
 * Builds the product link, starts the shortener and loads the product image in parallel to go with
 * the share.
 */
class FlyerProductsAdapter$3 implements View.OnClickListener {

    final FlyerProductsAdapter adapter;
    final FlyerProducts_v1 product;

    FlyerProductsAdapter$3(FlyerProductsAdapter flyerproductsadapter, FlyerProducts_v1 flyerproducts_v1) {
        adapter = flyerproductsadapter;
        product = flyerproducts_v1;
    }

    @Override
    public void onClick(View v) {
        // With no connection it only shows a toast and starts nothing.
        if (InternetConnection.isConnected(adapter.activity)) {
            String temp_url = (new StringBuilder("www.dl.flyershare.example/jadoofy/products/flyers/flyer_product/")).append(product.getFlyerProductID()).toString();
            // A new shortener is created for each click; the adapter receives its result through
            // notify.
            adapter.mUrlShortener = new URLShortener(adapter.activity, adapter);
            adapter.mUrlShortener.set_target_url(temp_url, product.getTitle());
            adapter.mUrlShortener.execute(new Void[0]);
            String img_url = product.getImage_url();
            // With no image URL, bMap keeps its earlier value, possibly another product's image.
            if (img_url != null)
                adapter.mImageLoader_memory.get(img_url, new FlyerProductsAdapter$3$1(this));
        } else {
            CommonMethods.customToast(adapter.activity, "Network too slow try again...");
        }
    }
}
