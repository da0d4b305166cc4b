package com.android.jadhoofy.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.jadhoofy.helper.Boast;
import com.android.jadhoofy.ui.activity.RetailerDetailView;

/**
 * The custom toasts route through Boast rather than Toast directly, differing only in the display
 * duration passed; Toast shows a plain short toast.
 */
public class CommonMethods {
	public static void customToast(Context activity, String message) {
		Boast.showText(activity, message, Toast.LENGTH_LONG);
	}

	public static void customShortToast(Activity activity, String message) {
		Boast.showText(activity, message, Toast.LENGTH_SHORT);
	}

	public static void Toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	// shown when a signed-out user tries to clip
	public static void customAnimToast(Activity activity) {
		Boast.showText(activity, "Login to clip", Toast.LENGTH_SHORT);
	}

	public static int pxFromDp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	// opens the page in the app's web view screen
	public static void openWebViewActivity(String url, String title, Activity activity) {
		Intent intent = new Intent(activity, RetailerDetailView.class);
		intent.putExtra("source", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}
}
