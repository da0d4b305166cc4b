/*
 * Wraps one private SharedPreferences file named "Jadoofy" behind a single shared instance,
 * storing strings, booleans, ints, floats and lists under keys the caller chooses. Every write
 * goes through one shared editor and is committed synchronously before the method returns. Lists
 * are flattened into one string with a separator and split back on read, so the writer and the
 * reader must use the same separator. Typed getters return fixed defaults when a key is absent,
 * and the destroy methods clear fixed sets of session keys in a single commit.
 */
package com.android.jadhoofy.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceHelper {

	private SharedPreferences _msessionSharedPreferences;
	/**
	 * One editor is reused by every write method, and each change is committed at once, so no
	 * edits are left pending between calls.
	 */
	private SharedPreferences.Editor _msessionEditor;
	private Context _msessionContext;
	private static PreferenceHelper mInstance = null;
	
	/**
	 * Only the context from the first call is used. Later calls return the existing instance
	 * whatever context they pass.
	 */
	public static PreferenceHelper getInstance(Context context){
		if(mInstance == null){
			mInstance = new PreferenceHelper(context);
		}
		return mInstance;
	}


	private PreferenceHelper(Context context){
		_msessionContext = context;
		_msessionSharedPreferences = _msessionContext.getSharedPreferences("Jadoofy", Context.MODE_PRIVATE);
		_msessionEditor = _msessionSharedPreferences.edit();
	}

	/**
	 * Joins the list with ":" in its order, so ["a","b"] is stored as "a:b".
	 * sessionGetSingleRecord_list splits it back, and an element that itself contains a colon
	 * comes back as two elements. An empty list stores an empty string, which reads back as an
	 * empty list.
	 */
	public void sessionAddSingleRecord(String key,ArrayList<String> value) {
		Set<String> values = new LinkedHashSet<String>();
		values.addAll(value);
		_msessionEditor.putString(key, TextUtils.join(":", value));
		_msessionEditor.commit();
	}

	/**
	 * Stores each object's JSON text joined by "---". sessionGetSingleRecord_json reverses this.
	 */
	public void sessionAddSingleRecord_json(String key,ArrayList<JSONObject> value) {
		Set<JSONObject> values = new LinkedHashSet<JSONObject>();
		values.addAll(value);
		_msessionEditor.putString(key, TextUtils.join("---", value));
		_msessionEditor.commit();
	}

	/**
	 * Returns null when the key was never stored. Otherwise it parses each "---" piece on its own
	 * and skips pieces that fail to parse, so the list can be shorter than what was saved.
	 */
	public List<JSONObject> sessionGetSingleRecord_json(String key) {
		String oldRecord = _msessionSharedPreferences.getString(key, null);
		if (oldRecord != null) {
			List<String> list = Arrays.asList(TextUtils.split(oldRecord, "---"));
			List<JSONObject> json_items = new ArrayList<>();
			for (String object:list
				 ) {
				try {
					JSONObject temp = new JSONObject(object);
					json_items.add(temp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return json_items;
		}
		else
			return null;
	}
	public List<String> sessionGetSingleRecord_list(String key) {
		String oldRecord = _msessionSharedPreferences.getString(key, null);
		if (oldRecord != null) {
			// Arrays.asList gives a fixed-size list, so callers cannot add or remove elements.
			return Arrays.asList(TextUtils.split(oldRecord, ":"));
		}
		else
			return null;
	}
	public void sessionAddSingleRecord(String key, String value) {
		_msessionEditor.putString(key, value);
		_msessionEditor.commit();
	}

	public void sessionAddSingleRecord_boolean(String key, boolean value) {
		_msessionEditor.putBoolean(key, value);
		_msessionEditor.commit();
	}

	public void sessionSaveSingleRecord_boolean(String key, boolean value) {
		sessionAddSingleRecord_boolean(key, value);
	}

	public void sessionUpdateSingleRecord(String key, String value) {
		sessionAddSingleRecord(key, value);
	}

	/**
	 * True only when "is_loggedin" was stored as true. An absent key reads as false.
	 */
	public boolean isSignedIn() {
		return sessionGetSingleRecord_boolean("is_loggedin");
	}


	public void sessionAddSingleRecord_int(String key, int value) {
		_msessionEditor.putInt(key, value);
		_msessionEditor.commit();
	}
	/**
	 * Stores the value as a float, read back by sessionGetSingleRecord_float, which returns 0 for
	 * an absent key.
	 */
	public void sessionAddSingleRecord_double(String key, Float value) {
		_msessionEditor.putFloat(key, value);
		_msessionEditor.commit();
	}

	public Float sessionGetSingleRecord_float(String key) {
		return _msessionSharedPreferences.getFloat(key, 0);
	}

	/**
	 * An absent key returns the marker string "NOT_AVAILABLE" rather than null, so callers must
	 * compare against that marker.
	 */
	public String sessionGetSingleRecord(String key) {
		return _msessionSharedPreferences.getString(key, "NOT_AVAILABLE");
	}


	public boolean sessionGetSingleRecord_boolean(String key) {
		return _msessionSharedPreferences.getBoolean(key, false);
	}
	
	/**
	 * An absent key returns -1, which cannot be told apart from a stored -1.
	 */
	public int sessionGetSingleRecord_int(String key) {
		return _msessionSharedPreferences.getInt(key, -1);
	}


	/**
	 * Reads with a default of 0, not the -1 of sessionGetSingleRecord_int, so the first increment
	 * of an absent key stores and returns 1. A stored 7 becomes 8.
	 */
	public int sessionUpdatebyincrement(String key) {
		int count = _msessionSharedPreferences.getInt(key, 0);
		_msessionEditor.putInt(key,count+1);
		_msessionEditor.commit();
		return count+1;

	}

	/**
	 * Stores count-1 and returns it; from a stored 5 it saves 4 and returns 4.
	 */
	public int sessionUpdatebydecrement(String key) {
		// An absent key counts as 0, so the first call stores and returns -1.
		int count = _msessionSharedPreferences.getInt(key, 0);
		_msessionEditor.putInt(key,count-1);
		_msessionEditor.commit();
		Log.v("Jadoofy1","skip count from pre is :"+count);
		return count-1;


	}
	/**
	 * Removes the user, cart, location and notification keys in one commit but keeps "apikey".
	 * Keys not listed here survive.
	 */
	public void destroy_Session() {
		Log.v("requests","destroy sessino is called");
		_msessionEditor = _msessionEditor.remove("login_type");
		_msessionEditor = _msessionEditor.remove("email_id");
		_msessionEditor = _msessionEditor.remove("mobile_number");
		_msessionEditor = _msessionEditor.remove("name");
		_msessionEditor = _msessionEditor.remove("reward_points");
		_msessionEditor = _msessionEditor.remove("update_timestamp");
		_msessionEditor = _msessionEditor.remove("UserID");
		_msessionEditor = _msessionEditor.remove("email_verified");
		_msessionEditor = _msessionEditor.remove("is_loggedin");
		_msessionEditor = _msessionEditor.remove("notification_count");
		_msessionEditor = _msessionEditor.remove("cart_items_count");
		_msessionEditor = _msessionEditor.remove("last_known_city");
		_msessionEditor = _msessionEditor.remove("last_known_location");
		_msessionEditor = _msessionEditor.remove("app_notification");
		_msessionEditor = _msessionEditor.remove("mail_notification");
		_msessionEditor = _msessionEditor.remove("cart_items_count");
		_msessionEditor = _msessionEditor.remove("delivery_address_list");
		_msessionEditor = _msessionEditor.remove("f&g_last_known_city");
		_msessionEditor = _msessionEditor.remove("f&g_last_known_location");
		_msessionEditor = _msessionEditor.remove("user_feed_preference");
		_msessionEditor = _msessionEditor.remove("cart_sync_first_time");
		_msessionEditor = _msessionEditor.remove("sms_notification");
		_msessionEditor.commit();
	}
	/**
	 * Clears the same keys as destroy_Session plus "apikey", in one commit.
	 */
	public void destroy_Session_with_apikey() {
		_msessionEditor = _msessionEditor.remove("login_type");
		_msessionEditor = _msessionEditor.remove("email_id");
		_msessionEditor = _msessionEditor.remove("mobile_number");
		_msessionEditor = _msessionEditor.remove("name");
		_msessionEditor = _msessionEditor.remove("reward_points");
		_msessionEditor = _msessionEditor.remove("update_timestamp");
		_msessionEditor = _msessionEditor.remove("UserID");
		_msessionEditor = _msessionEditor.remove("email_verified");
		_msessionEditor = _msessionEditor.remove("is_loggedin");
		_msessionEditor = _msessionEditor.remove("notification_count");
		_msessionEditor = _msessionEditor.remove("cart_items_count");
		_msessionEditor = _msessionEditor.remove("apikey");
		_msessionEditor = _msessionEditor.remove("last_known_city");
		_msessionEditor = _msessionEditor.remove("last_known_location");
		_msessionEditor = _msessionEditor.remove("f&g_last_known_city");
		_msessionEditor = _msessionEditor.remove("f&g_last_known_location");
		_msessionEditor = _msessionEditor.remove("app_notification");
		_msessionEditor = _msessionEditor.remove("delivery_address_list");
		_msessionEditor = _msessionEditor.remove("mail_notification");
		_msessionEditor = _msessionEditor.remove("sms_notification");
		_msessionEditor = _msessionEditor.remove("cart_sync_first_time");
		_msessionEditor = _msessionEditor.remove("user_feed_preference");
		_msessionEditor.commit();
	}
	public void remove_with_key(String key){
		_msessionEditor = _msessionEditor.remove(key);
		_msessionEditor.commit();
	}
	/**
	 * Clears both pairs of last known city and location plus "cart_sync_first_time", and leaves
	 * login data in place.
	 */
	public void remove_location_prefernce(){
		_msessionEditor = _msessionEditor.remove("last_known_city");
		_msessionEditor = _msessionEditor.remove("last_known_location");
		_msessionEditor = _msessionEditor.remove("f&g_last_known_city");
		_msessionEditor = _msessionEditor.remove("f&g_last_known_location");
		_msessionEditor = _msessionEditor.remove("cart_sync_first_time");
		_msessionEditor.commit();
	}
}
