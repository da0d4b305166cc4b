package com.android.jadhoofy.common;

import android.app.Activity;
import android.widget.Toast;

import com.android.jadhoofy.helper.Boast;

/**
 * Both helpers route through Boast rather than Toast directly, differing only in the display
 * duration passed.
 */
public class CommonMethods {
	public static void customToast(Activity activity, String message) {
		Boast.showText(activity, message, Toast.LENGTH_LONG);
	}

	public static void customShortToast(Activity activity, String message) {
		Boast.showText(activity, message, Toast.LENGTH_SHORT);
	}
}
