/*
 * Holds one category tile's image view and the adapter that created it.
 */
package com.android.jadhoofy.adapter;

import com.android.jadhoofy.helper.FadeInNetworkImageView;

class CategoryViewHolder {
    final OnlineCategoryAdapterRevised adapter;
    FadeInNetworkImageView imageView;

    CategoryViewHolder(OnlineCategoryAdapterRevised adapter) {
        this.adapter = adapter;
    }
}
