/*
 * Stand-in for android.support.v4.animation.AnimatorCompatHelper of the support library 23.x, which
 * itemanimators 0.2.4 (the materialdrawer's item animator) calls. Support 23.x is not served and
 * 28.0.0 no longer has this class: only the one member the animator calls is here.
 */
package android.support.v4.animation;

import android.view.View;

public final class AnimatorCompatHelper {

    private AnimatorCompatHelper() {
    }

    /** Gives the view's property animator back its default interpolator. */
    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(null);
    }
}
