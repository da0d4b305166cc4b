// Stand-in for com.material.widget.TabPageIndicator (a tab strip of a material widgets library,
// not served). The app only uses its class name as a log tag; this is a plain horizontal tab strip.
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TabPageIndicator extends HorizontalScrollView {

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
