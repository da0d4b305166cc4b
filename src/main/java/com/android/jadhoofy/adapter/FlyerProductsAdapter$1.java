package com.android.jadhoofy.adapter;

import android.view.View;

/**
 * Expands the clicked row; notifyDataSetChanged rebinds every row, so the row expanded before
 * collapses.
 */
class FlyerProductsAdapter$1 implements View.OnClickListener {

    final FlyerProductsAdapter adapter;
    final int position;

    FlyerProductsAdapter$1(FlyerProductsAdapter flyerproductsadapter, int i) {
        adapter = flyerproductsadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.selected_position = position;
        adapter.position_view_more_clicked = true;
        // Without this the flags change but no row view redraws.
        adapter.notifyDataSetChanged();
    }
}
