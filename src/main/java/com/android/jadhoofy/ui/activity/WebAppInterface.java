package com.android.jadhoofy.ui.activity;

import android.content.Context;

/**
 * Holds a context and exposes no methods yet.
 */
public class WebAppInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c) {
        mContext = c;
    }

}
