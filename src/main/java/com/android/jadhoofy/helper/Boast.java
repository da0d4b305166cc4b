package com.android.jadhoofy.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast that replaces the one shown before it: each new message cancels the last one, so quick
 * repeated messages do not queue up on screen.
 */
public class Boast {

    private static Toast globalBoast = null;

    private final Toast internalToast;

    private Boast(Toast toast) {
        internalToast = toast;
    }

    public static Boast makeText(Context context, CharSequence text, int duration) {
        return new Boast(Toast.makeText(context, text, duration));
    }

    /**
     * Cancels the message still showing, if any, and shows this one.
     */
    public void show() {
        if (globalBoast != null) {
            globalBoast.cancel();
        }
        globalBoast = internalToast;
        internalToast.show();
    }

    public static void showText(Context context, CharSequence text, int duration) {
        Boast.makeText(context, text, duration).show();
    }
}
