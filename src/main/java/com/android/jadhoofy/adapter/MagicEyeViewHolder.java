/*
 * Holds one MagicEye row's image view and the adapter that created it.
 */
package com.android.jadhoofy.adapter;

import com.android.volley.toolbox.NetworkImageView;

class MagicEyeViewHolder {
    final MagicEyeMovieAdapter adapter;
    NetworkImageView scan_img;

    MagicEyeViewHolder(MagicEyeMovieAdapter adapter) {
        this.adapter = adapter;
    }
}
