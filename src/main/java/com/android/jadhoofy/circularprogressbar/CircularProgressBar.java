package com.android.jadhoofy.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate ProgressBar drawn as a spinning arc (CircularProgressDrawable). The screen may
 * replace the drawable with its own colours and speeds through setIndeterminateDrawable.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(true);
        if (!isInEditMode()) {
            float density = context.getResources().getDisplayMetrics().density;
            setIndeterminateDrawable(new CircularProgressDrawable.Builder(context)
                    .strokeWidth(4 * density)
                    .build());
        }
    }

    public CircularProgressDrawable checkIndeterminateDrawable() {
        return getIndeterminateDrawable() instanceof CircularProgressDrawable
                ? (CircularProgressDrawable) getIndeterminateDrawable() : null;
    }

    /**
     * Stops the arc's animators when the bar is hidden or detached, so they do not run unseen.
     */
    @Override
    protected void onDetachedFromWindow() {
        CircularProgressDrawable d = checkIndeterminateDrawable();
        if (d != null)
            d.stop();
        super.onDetachedFromWindow();
    }
}
