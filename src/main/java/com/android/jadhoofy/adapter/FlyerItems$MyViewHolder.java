package com.android.jadhoofy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.jadhoofy.helper.FadeInNetworkImageView;

/**
 * Holds the views of one flyer card; it is only filled in during getRowView.
 */
class FlyerItems$MyViewHolder {

    TextView brands;
    TextView expr_txt;
    TextView exprs;
    FadeInNetworkImageView flyer_thumb_image;
    ImageView flyers_type_txt;
    TextView item_count;
    TextView prod_strt_from;
    /**
     * Set once in the constructor; it is never read here.
     */
    final FlyerItems owner;

    FlyerItems$MyViewHolder(FlyerItems flyeritems) {
        owner = flyeritems;
    }
}
