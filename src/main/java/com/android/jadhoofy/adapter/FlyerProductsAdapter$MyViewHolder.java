package com.android.jadhoofy.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jadhoofy.helper.FadeInNetworkImageView;

/**
 * Caches the views of one product row; it is stored as the row view's tag and reused across
 * rebinds.
 */
class FlyerProductsAdapter$MyViewHolder {

    FrameLayout expandable_view;
    ImageView more_img;
    ImageView share_img;
    ImageView fav_img;
    ImageView expand_more;
    TextView prodname;
    FadeInNetworkImageView product_img;
    LinearLayout produc_desc;
    TextView prodprice;
    TextView offer_txtview;
    LinearLayout offer_tag;
    /**
     * Set once in the constructor; it is not read in the code here.
     */
    final FlyerProductsAdapter owner;
    TextView sellercount;

    FlyerProductsAdapter$MyViewHolder(FlyerProductsAdapter flyerproductsadapter) {
        owner = flyerproductsadapter;
    }
}
