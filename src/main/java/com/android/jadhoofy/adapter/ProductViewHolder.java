/*
 * Holds one product row's text views and image view, looked up once at inflation and reused while
 * the row is recycled.
 */
package com.android.jadhoofy.adapter;

import android.widget.TextView;

import com.android.jadhoofy.helper.FadeInNetworkImageView;

class ProductViewHolder {
    final FlyerProductsListAdapter adapter;
    TextView prod_desc, prod_price, prod_mrp, bogo_desc_txt, offer_price, mrp_price;
    FadeInNetworkImageView prod_image;

    ProductViewHolder(FlyerProductsListAdapter adapter) {
        this.adapter = adapter;
    }
}
