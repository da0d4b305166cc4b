package com.android.jadhoofy.adapter;

import android.util.Log;
import android.view.View;

/**
 * Passes the tapped row's position to the mark-as-read callback.
 */
class FlyerProductsAdapter$4 implements View.OnClickListener {

    final FlyerProductsAdapter adapter;
    final int position;

    FlyerProductsAdapter$4(FlyerProductsAdapter flyerproductsadapter, int i) {
        adapter = flyerproductsadapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        Log.e(FlyerProductsAdapter.class.getSimpleName(), (new StringBuilder("onclick called in product adapter click : ")).append(position).toString());
        // The position was captured at bind time, so it matches the list order of that bind.
        adapter.markasReadCallback.mark_as_read(position);
    }
}
