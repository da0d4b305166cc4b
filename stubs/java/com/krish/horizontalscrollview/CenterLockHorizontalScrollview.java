// Stand-in for com.krish.horizontalscrollview.CenterLockHorizontalScrollview (a horizontal scroll
// view filled from an adapter; a source snippet, not a served library). setAdapter fills its one
// child layout (a horizontal LinearLayout is made when the XML gives none) with the adapter's rows.
package com.krish.horizontalscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class CenterLockHorizontalScrollview extends HorizontalScrollView {

    public CenterLockHorizontalScrollview(Context context) {
        super(context);
        setSmoothScrollingEnabled(true);
    }

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    public void setAdapter(Context context, BaseAdapter adapter) {
        if (getChildCount() == 0) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        ViewGroup parent = (ViewGroup) getChildAt(0);
        parent.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            parent.addView(adapter.getView(i, null, parent));
        }
    }
}
