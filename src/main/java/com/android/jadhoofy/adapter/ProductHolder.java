/*
 * Finds, once per inflated product_card_main_ui card, the views the product adapters bind, and
 * sets the fonts of its three text views, so later binds only set content and visibility.
 */
package com.android.jadhoofy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Holds the views of one product_card_main_ui card. ProductListAdapter uses it as its RecyclerView
 * holder, and EcommerceProductsAdapter keeps it as the grid cell's tag.
 */
class ProductHolder extends RecyclerView.ViewHolder {

    /**
     * more_img and expand_more switch the card between the collapsed produc_desc and the expanded
     * expandable_view.
     */
    ImageView more_img;
    View expand_more;
    ImageView share_img;
    /**
     * fav_img and fav_img_blue are the unfilled and filled hearts; EcommerceProductsAdapter keeps
     * exactly one of them visible to show the wishlist state.
     */
    ImageView fav_img;
    ImageView fav_img_blue;
    LinearLayout produc_desc;
    FrameLayout expandable_view;
    TextView prodname;
    TextView prodprice;
    TextView sellercount;
    NetworkImageView product_img;

    /**
     * Fonts are set here rather than on each bind, so a recycled holder keeps them.
     */
    ProductHolder(View itemView) {
        super(itemView);
        prodname = (TextView) itemView.findViewById(R.id.prodname);
        FontManager.applyMuseoBoldFont(itemView.getContext(), prodname);
        prodprice = (TextView) itemView.findViewById(R.id.prodprice);
        FontManager.applyMuseoBoldFont(itemView.getContext(), prodprice);
        sellercount = (TextView) itemView.findViewById(R.id.sellercount);
        FontManager.applyMuseoNormalFont(itemView.getContext(), sellercount);
        product_img = (NetworkImageView) itemView.findViewById(R.id.product_img);
        more_img = (ImageView) itemView.findViewById(R.id.more_img);
        share_img = (ImageView) itemView.findViewById(R.id.share_img);
        fav_img = (ImageView) itemView.findViewById(R.id.fav_img);
        fav_img_blue = (ImageView) itemView.findViewById(R.id.fav_img_blue);
        expand_more = itemView.findViewById(R.id.expand_more);
        produc_desc = (LinearLayout) itemView.findViewById(R.id.produc_desc);
        expandable_view = (FrameLayout) itemView.findViewById(R.id.expandable_view);
    }
}
