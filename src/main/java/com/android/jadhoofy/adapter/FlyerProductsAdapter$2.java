package com.android.jadhoofy.adapter;

import android.view.View;

/**
 * Collapses only this holder's views. The adapter flags stay set, so the row expands again at its
 * next bind.
 */
class FlyerProductsAdapter$2 implements View.OnClickListener {

    final FlyerProductsAdapter adapter;
    final FlyerProductsAdapter$MyViewHolder holder;

    FlyerProductsAdapter$2(FlyerProductsAdapter flyerproductsadapter, FlyerProductsAdapter$MyViewHolder myviewholder) {
        adapter = flyerproductsadapter;
        holder = myviewholder;
    }

    @Override
    public void onClick(View view) {
        holder.more_img.setVisibility(View.VISIBLE);
        holder.produc_desc.setVisibility(View.VISIBLE);
        holder.expandable_view.setVisibility(View.GONE);
    }
}
