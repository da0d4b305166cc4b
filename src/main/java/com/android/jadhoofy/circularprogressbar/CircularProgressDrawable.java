/*
 * A spinning-arc progress indicator built on two ValueAnimators. The first turns the arc once
 * around the circle over and over. The second moves its sweep between MIN_SWEEP and MAX_SWEEP and
 * back. draw reads the shared state the animators update — rotation, sweep, the grow or shrink
 * phase and an offset — and turns it into a start angle. Each time a shrink finishes, the repeat
 * listener moves the offset on and switches the paint to the next colour. start and stop are
 * guarded by running, so repeated calls are harmless.
 */
package com.android.jadhoofy.circularprogressbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * An arc that turns round the drawable's centre while it grows from MIN_SWEEP to MAX_SWEEP degrees
 * and shrinks back; each time it has grown it moves on to the next of its colours. Built with
 * Builder, as the login screen does.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

    public enum Style {NORMAL, ROUNDED}

    /**
     * Sweep limits in degrees; the arc never drops below 20 degrees or grows past 300.
     */
    private static final int MIN_SWEEP = 20;
    private static final int MAX_SWEEP = 300;
    /**
     * Base durations in milliseconds, divided by the speeds the Builder gives.
     */
    private static final long ROTATION_DURATION = 2000;
    private static final long SWEEP_DURATION = 600;

    private final RectF bounds = new RectF();
    private final Paint paint;
    private final int[] colors;
    private final float strokeWidth;
    private final float rotationSpeed;
    private final float sweepSpeed;
    private final Interpolator sweepInterpolator;

    private ValueAnimator rotationAnimator;
    private ValueAnimator sweepAnimator;
    private boolean running;
    /**
     * true while the sweep animator runs upward (growing); the repeat listener flips it at each
     * reversal.
     */
    private boolean appearing = true;
    private int colorIndex = 0;
    private float currentRotation;
    private float currentSweep = MIN_SWEEP;
    /**
     * Moves the arc's start forward while it shrinks, so it shrinks from its tail.
     */
    private float rotationOffset;

    private CircularProgressDrawable(int[] colors, float strokeWidth, float sweepSpeed, float rotationSpeed,
                                     Style style, Interpolator sweepInterpolator) {
        this.colors = colors;
        this.strokeWidth = strokeWidth;
        this.sweepSpeed = sweepSpeed;
        this.rotationSpeed = rotationSpeed;
        this.sweepInterpolator = sweepInterpolator;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(style == Style.ROUNDED ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        // colors[0] must exist; Builder.colors ignores null or empty arrays and the Builder starts
        // with one colour, so a built drawable always has at least one.
        paint.setColor(colors[0]);
    }

    @Override
    public void draw(Canvas canvas) {
        float start = currentRotation - rotationOffset;
        float sweep = currentSweep;
        if (!appearing) {
            // While shrinking, the start is pushed forward by the sweep it has lost, so the
            // leading end stays put and the tail catches up. Example: at sweep 200 the start moves
            // by 100, and start plus sweep is still the same point as at 300.
            start = start + (MAX_SWEEP - sweep);
        }
        canvas.drawArc(bounds, start, sweep, false, paint);
    }

    @Override
    protected void onBoundsChange(Rect b) {
        super.onBoundsChange(b);
        // The stroke is centred on the arc's path, so insetting by half the stroke width (plus 0.5
        // px) keeps it inside the bounds. Example: a stroke of 8 px insets each side by 4.5 px.
        float inset = strokeWidth / 2f + .5f;
        bounds.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // A second start while running returns early, so no second pair of animators is made.
        if (running)
            return;
        running = true;
        // Each start begins with a growing sweep; rotationOffset and colorIndex keep their values
        // from the last run.
        appearing = true;
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // A rotation speed of 2 gives 1000 ms per turn. The speeds must be positive: at 0 the
        // float division gives Infinity, which casts to Long.MAX_VALUE.
        rotationAnimator.setDuration((long) (ROTATION_DURATION / rotationSpeed));
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRotation = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });

        sweepAnimator = ValueAnimator.ofFloat(MIN_SWEEP, MAX_SWEEP);
        sweepAnimator.setInterpolator(sweepInterpolator);
        sweepAnimator.setDuration((long) (SWEEP_DURATION / sweepSpeed));
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes each repeat run the other way (grow, shrink, grow), which is why the
        // repeat listener can flip appearing at every repeat.
        sweepAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentSweep = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                appearing = !appearing;
                if (appearing) {
                    // A full grow and shrink is over: the arc starts again where it ended.
                    rotationOffset = (rotationOffset + (360 - MAX_SWEEP + MIN_SWEEP)) % 360;
                    // Colours advance once per grow-and-shrink cycle and wrap around; with three
                    // colours the order is 0, 1, 2, 0.
                    colorIndex = (colorIndex + 1) % colors.length;
                    paint.setColor(colors[colorIndex]);
                }
            }
        });
        rotationAnimator.start();
        sweepAnimator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running)
            return;
        running = false;
        // Cancelling leaves the sweep and rotation at their last values, so the arc stays drawn in
        // place until start runs again.
        rotationAnimator.cancel();
        sweepAnimator.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public static class Builder {
        private int[] colors;
        private float sweepSpeed = 1f;
        private float rotationSpeed = 1f;
        private float strokeWidth;
        private Style style = Style.ROUNDED;
        /**
         * Defaults: speeds 1 (a 2000 ms turn and a 600 ms sweep), rounded caps and ease-in-out
         * sweeping.
         */
        private Interpolator sweepInterpolator = new AccelerateDecelerateInterpolator();

        public Builder(Context context) {
            // 4 dp converted to pixels; on a density-2 screen that is 8 px.
            strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
            colors = new int[]{0xff33b5e5};
        }

        public Builder colors(int[] colors) {
            // The given array is kept as it is, not copied.
            if (colors != null && colors.length > 0)
                this.colors = colors;
            return this;
        }

        public Builder sweepSpeed(float sweepSpeed) {
            this.sweepSpeed = sweepSpeed;
            return this;
        }

        public Builder rotationSpeed(float rotationSpeed) {
            this.rotationSpeed = rotationSpeed;
            return this;
        }

        public Builder strokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder style(Style style) {
            this.style = style;
            return this;
        }

        public Builder sweepInterpolator(Interpolator interpolator) {
            this.sweepInterpolator = interpolator;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(colors, strokeWidth, sweepSpeed, rotationSpeed, style, sweepInterpolator);
        }
    }
}
