/*
 * Stores and reads small settings in two private SharedPreferences files. The "settings" file
 * holds the alert view, the selected tab and two filter counts. The "current" file holds the last
 * clicked settings name and the user's number. Each getter reads the key its matching saver
 * writes, and returns "" or 0 when that key was never saved.
 */
package com.android.jadhoofy.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

	public static String getAlertView(Activity activity) {
		// Mode 0 is Context.MODE_PRIVATE; an unsaved alert comes back as "", not null.
		SharedPreferences sharedPre = activity.getSharedPreferences("settings", 0);
		return sharedPre.getString("alert", "");
	}

	public static void saveTab(String tab, Activity context) {
		SharedPreferences sharedPre = context.getSharedPreferences("settings", 0);
		// commit() writes to disk before returning; its boolean result is ignored, so a failed
		// write passes silently.
		sharedPre.edit().putString("tab", tab).commit();
	}

	/**
	 * Stored under the "count" key; the flyer filter count uses its own key.
	 */
	public static void saveEShopFilterCount(int count, Context activity) {
		SharedPreferences sharedPre = activity.getSharedPreferences("settings", 0);
		sharedPre.edit().putInt("count", count).commit();
	}

	public static int getEShopFilterCount(Context activity) {
		SharedPreferences sharedPre = activity.getSharedPreferences("settings", 0);
		return sharedPre.getInt("count", 0);
	}

	public static void saveFlyerFilterCount(int count, Context activity) {
		// A null context skips the save, leaving the stored count unchanged.
		if (activity != null) {
			SharedPreferences sharedPre = activity.getSharedPreferences("settings", 0);
			sharedPre.edit().putInt("flyerCount", count).commit();
		}
	}

	/**
	 * Reads the "flyerCount" key, kept apart from the e-shop filter count.
	 */
	public static int getFlyerFilterCount(Context activity) {
		SharedPreferences sharedPre = activity.getSharedPreferences("settings", 0);
		return sharedPre.getInt("flyerCount", 0);
	}

	public static void clickSettings(String name, Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences("current", 0);
		// The key "settings" here sits in the "current" file and is unrelated to the file also
		// named "settings".
		sharedPre.edit().putString("settings", name).commit();
	}

	public static String getSettingsClick(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences("current", 0);
		return sharedPre.getString("settings", "");
	}

	public static void saveUserNumber(String mobie, Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences("current", 0);
		sharedPre.edit().putString("mobile", mobie).commit();
	}

	public static String getUserNumber(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences("current", 0);
		return sharedPre.getString("mobile", "");
	}

}
