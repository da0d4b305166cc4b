/*
 * Lets the user choose a city and then an area from two spinners filled by backend requests, or
 * locate automatically from the device position, and stores the chosen area, city and coordinates
 * in session preferences. onCreate builds the views and queues the city request, and
 * notify_finished routes every backend response by its request id: cities fill the first spinner,
 * picking a city requests its areas, and picking an area stores it and either opens the home
 * screen or, when updating, fetches that area's coordinates. The automatic path runs through
 * LocationRequestRunnable, the permission dispatcher and RequestLocation; LocationHelper then
 * calls getLocation, which queues a reverse lookup from coordinates. mLocationHelper exists only
 * between onStart and onStop. The progress dialog is shown before requests and dismissed at the
 * top of notify_finished and getLocation.
 */
package com.android.jadhoofy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.NothingSelectedSpinnerAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.LocationHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.LocationChangedCallback;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.jadoofy.analytics.AnalyticsHelper;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LocationChangeActivity extends AppCompatActivity implements BackEndHelperCallback_volley,
		LocationChangedCallback {

	private BackEndHelper_volley mBackEndHelper_volley;
	/**
	 * Request ids passed with each RequestBundle and compared in notify_finished to tell which
	 * response has arrived.
	 */
	private static int REQ_GET_CITIES=5;
	private static int REQ_GET_CITY_LOCATIONS=6;
	private static int REQ_GET_GEO_COORDS_FROM_CITY_LOCATION=10;
	private static int REQ_GET_CITY_LOCATION_FROM_GEO_COORDS=11;
	/**
	 * Backing lists of the two ArrayAdapters, which keep a reference to them, so filling a list
	 * and calling notifyDataSetChanged refreshes its spinner.
	 */
	List<String> city_list=new ArrayList<>();
	List<String> location_list=new ArrayList<>();
	private boolean isLightTheme;
	private Spinner city_spinner;
	private Spinner local_spinner;
	ArrayAdapter<String> city_adapter;
	private ArrayAdapter<String> city_location_adapter;
	/**
	 * Count selection callbacks per spinner; they are reset only in onCreate, so after the first
	 * callback every later one is handled.
	 */
	int city_check=0;
	int location_check=0;
	private Dialog.Builder builder = null;
	private LinearLayout location_search_lay;
	String current_city;
	private TextView locate_auto;
	private TextView location_or_txt;
	ProgressDialog progress;
	private Context mContext;
	PreferenceHelper mPreferenceHelper;
	/**
	 * Set from the launching intent's "update_location" extra; it hides the skip action, changes
	 * what the back key and an area pick do, and makes a successful reverse lookup just finish.
	 */
	boolean update_location=false;
	private Toolbar mToolbar;
	private TextView toolbarTitle;
	private TextView can_not_find_city;
	/**
	 * Last accepted fix from getLocation; read only to build the analytics filter when no area is
	 * found.
	 */
	private Location curr_location;
	private AnalyticsHelper analyticsHelper;
	Snackbar snackbar;
	Activity mActivity;
	/**
	 * Created in onStart and released in onStop, so it is only valid while the activity is
	 * started.
	 */
	private LocationHelper mLocationHelper;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to the generated dispatcher, which calls RequestLocation or one of
		// the denied handlers below.
		LocationChangeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Runs only after the dispatcher has confirmed the permission; the fix arrives asynchronously
	 * in getLocation, which dismisses the progress shown here.
	 */
	@NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
	void RequestLocation() {
		if (mLocationHelper.cangetlocation()) {
			mLocationHelper.getLocation();
			if (progress!=null){
				progress.show();
			}

		} else {
			mLocationHelper.showSettingsAlert();
		}
	}

	@OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
	void showRationaleForContact(PermissionRequest request) {
		showRationaleDialog(R.string.location_rationale_message, request);
	}

	@OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
	void onLocationDenied() {
		Toast.makeText(mActivity, mActivity.getString(R.string.location_permission_denied_message), Toast.LENGTH_SHORT).show();
	}

	@OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
	void onLocationNeverAskAgain() {
		Toast.makeText(mActivity, mActivity.getString(R.string.location_never_askagain_permission_message), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Not cancelable, so the user must answer; proceed re-issues the system prompt and cancel ends
	 * the request.
	 */
	private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
		new AlertDialog.Builder(mActivity)
				.setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.proceed();
					}
				})
				.setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.cancel();
						Toast.makeText(mActivity, "Location Permission Denied", Toast.LENGTH_SHORT).show();
					}
				})
				.setCancelable(false)
				.setMessage(messageResId)
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_change);
		mActivity=this;
		mContext=getApplicationContext();
		// Theme index 0 is treated as light and selects the light dialog style for both
		// SimpleDialogs.
		isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
		mToolbar=(Toolbar)findViewById(R.id.toolbar);
		toolbarTitle=(TextView)mToolbar.findViewById(R.id.toolbar_title);
		FontManager.applyMuseoBoldFont(mContext,toolbarTitle);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setTitle("");
		// Counters and lists start empty so the first spinner callbacks are skipped and responses
		// append to empty lists.
		city_check=0;
		location_check=0;
		city_list.clear();
		location_list.clear();
		analyticsHelper=new AnalyticsHelper(this);
		analyticsHelper.CreateScreenViewRequest("Flyer Location Change");

		mBackEndHelper_volley = new BackEndHelper_volley(this);
		if (android.os.Build.VERSION.SDK_INT <= 13) {
			progress = new ProgressDialog(mActivity);
		} else {
			progress = new ProgressDialog(mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		progress = new ProgressDialog(mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		progress.setMessage("Loading...");
		mPreferenceHelper=PreferenceHelper.getInstance(mActivity);
		location_search_lay=(LinearLayout)findViewById(R.id.location_search_lay);
		city_spinner=(Spinner)findViewById(R.id.city_spinner);
		local_spinner=(com.rey.material.widget.Spinner)findViewById(R.id.local_spinner);
		locate_auto=(TextView)findViewById(R.id.locate_auto);
		FontManager.applyMuseoNormalFont(mContext,locate_auto);
		location_or_txt=(TextView)findViewById(R.id.location_or_txt);
		FontManager.applyMuseoNormalFont(mContext,location_or_txt);
		can_not_find_city=(TextView)findViewById(R.id.can_not_find_city);
		FontManager.applyMuseoNormalFont(mContext,can_not_find_city);
		city_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(Spinner spinner, View view, int i, long l) {
				city_check++;
				// the first selection callback is skipped
				if (city_check>1) {
					Log.v(LocationChangeActivity.class.getSimpleName(),"Array Adapter count is  :" +city_adapter.getCount());
					// Spinner position is shifted by one against the list, so position i maps to
					// city_list index i-1; position 1 is the first city.
					Log.v(LocationChangeActivity.class.getSimpleName(),"Item Selected And Reqiest is sent :" +city_list.get(i-1));
					getAvailablecity_location(city_list.get(i-1));
					// Remembered so the area listener can store the city together with the chosen
					// area.
					current_city=city_list.get(i-1);
				}
			}
		});

		// Picking an area stores it and current_city under last_known_location and
		// last_known_city; get_geo_location_for_selected_city reads the area back from there.
		local_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(Spinner spinner, View view, int i, final long l) {
				location_check++;
				if (location_check>1) {
					Log.v(LocationChangeActivity.class.getSimpleName(),"Item Location is and selected item :" +location_list.get(i-1));
					if (location_list.get(i-1)!=null){
						mPreferenceHelper.sessionAddSingleRecord("last_known_location",location_list.get(i-1));
					}
					if (current_city!=null){
						mPreferenceHelper.sessionAddSingleRecord("last_known_city",current_city);
					}
					// When updating, the coordinates of the stored area are fetched and
					// notify_finished finishes the activity; otherwise the home screen opens at
					// once.
					if (update_location){
						get_geo_location_for_selected_city();
						if (progress!=null){
							progress.show();
						}
					}else {
						Intent intent = new Intent(mActivity,JaaduHomeActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					}
				}
			}
		});
		location_search_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				(new Handler()).postDelayed(new LocationRequestRunnable(LocationChangeActivity.this), 500);
			}
		});


		can_not_find_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the coming-soon dialog and, if a fix was seen, logs the zero-content
				// event; this filter puts longitude before latitude.
				customAlertDlg_failed_location();
				if (curr_location!=null) {
					String filter = "geo_filter=" + curr_location.getLongitude() + "&geo_filter=" + curr_location.getLatitude();
					analyticsHelper.CreateEvent("Null-Content", "FlyerHome-Zero", filter, 1, null, -1, -1);
				}
			}
		});
		// Each adapter is wrapped so the spinner has a nothing-selected row, which is why
		// listeners subtract one from the position.
		city_adapter = new ArrayAdapter<String>(mActivity,R.layout.simple_spinner_item2, city_list);
		city_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item2);
		city_spinner.setAdapter(new NothingSelectedSpinnerAdapter(city_adapter, R.layout.city_spinner_row_nothing_selected, mActivity.getApplicationContext()));

		city_location_adapter = new ArrayAdapter<String>(mActivity,R.layout.simple_spinner_item2, location_list);
		city_location_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item2);
		local_spinner.setAdapter(new NothingSelectedSpinnerAdapter(city_location_adapter, R.layout.location_spinner_row_nothing_selcted, mActivity.getApplicationContext()));
		// First backend call; its response is handled in the REQ_GET_CITIES branch of
		// notify_finished, which fills city_list.
		mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(getAvailablecities());
		if (getIntent().hasExtra("update_location")){
			update_location=true;
		}
	}


	/**
	 * Reads the stored area, URL-encodes it and turns "+" into "%20" so spaces suit a path
	 * segment, e.g. "Old Town" becomes "Old+Town" then "Old%20Town"; it then queues locate/<area>.
	 * No stored area, or an encoding failure, means nothing is sent.
	 */
	final void get_geo_location_for_selected_city(){
		String current_location = null;
		if (mPreferenceHelper.sessionGetSingleRecord("last_known_location")!=null) {
			try {
				current_location = URLEncoder.encode(mPreferenceHelper.sessionGetSingleRecord("last_known_location"),"UTF-8");
				current_location = current_location.replace("+","%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (current_location!=null) {
			mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(this, new JSONObject(), FlyersActivity.class.getSimpleName(), "synchrounus", "locate/" + current_location, 0, this,
					REQ_GET_GEO_COORDS_FROM_CITY_LOCATION, "/location_data/<location_key>"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu to add items to action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_location_change, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		} else if (id == R.id.action_skip) {
			Intent intent=new Intent(mActivity,JaaduHomeActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Skip is hidden when updating, so the user must pick an area or go back.
		if (update_location){
			MenuItem menuItem=menu.findItem(R.id.action_skip);
			menuItem.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	public void customAlertDlg_failed_location() {
		// Dialog pinned to the top of the window; both buttons only run the default dismiss
		// behaviour.
		builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
			@Override
			protected void onBuildDone(Dialog dialog) {
				dialog.getWindow().setGravity(Gravity.TOP);
			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}

		};

		((SimpleDialog.Builder)builder).message("We are coming to your area soon! Apologies !")
				.positiveAction("OK")
				.negativeAction("CANCEL");

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(this.getSupportFragmentManager(), null);

	}

	/**
	 * Shows the progress dialog as a side effect and only builds the bundle; callers must queue
	 * it.
	 */
	private RequestBundle getAvailablecities() {
		if (progress!=null) {
			progress.show();
		}
		return new RequestBundle(mActivity, new JSONObject(), LocationChangeActivity.class.getSimpleName(), "synchrounus", "flyer/search/get_available_cities", 0, this, REQ_GET_CITIES, "flyer/search/get_available_cities");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the helper created in onStart, so each start pairs with a fresh helper.
		mLocationHelper.destroy_callback_and_location();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mLocationHelper = new LocationHelper(mActivity, this);
	}

	/**
	 * Clears and refreshes the area list first so areas of the previous city vanish before the new
	 * response arrives, then encodes the city like the area above; the last argument is the path
	 * template with a placeholder.
	 */
	final void getAvailablecity_location(String city_name){
		location_list.clear();
		city_location_adapter.notifyDataSetChanged();
		if (progress!=null) {
			progress.show();
		}
		if (city_name!=null) {
			try {
				city_name = URLEncoder.encode(city_name,"UTF-8");
				city_name=city_name.replace("+","%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(mActivity, new JSONObject(), LocationChangeActivity.class.getSimpleName(), "synchrounus", "flyer/search/get_available_city_areas/"+city_name, 0, this, REQ_GET_CITY_LOCATIONS, "flyer/search/get_available_city_areas/<city_name>"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When offline, an indefinite snackbar offers a Settings action that opens Wi-Fi settings;
		// when online, any earlier snackbar is dismissed.
		if (InternetConnection.isConnected(getApplicationContext())) {
			if (snackbar!=null) {
				snackbar.dismiss();
			}
			snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!",
					Snackbar.LENGTH_INDEFINITE);
			snackbar.dismiss();

		} else {
			snackbar = Snackbar
					.make(getWindow().getDecorView().getRootView(), "No internet connection!",
							Snackbar.LENGTH_INDEFINITE);
			snackbar.show();
			snackbar.setAction("Settings", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
				}
			});

		}

	}

	@Override
	public void notify_finished(JSONObject result, String status, String statusAddin, int requestId) {
		if (progress!=null && progress.isShowing()){
			progress.dismiss();
		}


		// Reverse lookup result: stores area name, city and coordinates, then finishes when
		// updating or opens the home screen otherwise.
		if (requestId == REQ_GET_CITY_LOCATION_FROM_GEO_COORDS){
			if (status.equals("OPERATION-SUCCESS")) {
				try {
					JSONObject data_obj=result.getJSONObject("data");
					JSONObject geo_tag_obj=data_obj.getJSONObject("area_geo_tags");
					Double last_knonwn_lat=geo_tag_obj.getDouble("lat");
					Double last_known_lon=geo_tag_obj.getDouble("lon");
					String last_name=data_obj.getString("area_display_name");
					String last_city=data_obj.getString("city");
					if (last_name!=null){
						mPreferenceHelper.sessionAddSingleRecord("last_known_location",last_name);
					}
					if (last_city!=null){
						mPreferenceHelper.sessionAddSingleRecord("last_known_city",last_city);
					}
					if (last_knonwn_lat!=null) {
						// Coordinates are narrowed to float for storage, keeping roughly seven
						// significant digits.
						mPreferenceHelper.sessionAddSingleRecord_double("last_known_lat",last_knonwn_lat.floatValue());

					}
					if (last_known_lon!=null) {
						mPreferenceHelper.sessionAddSingleRecord_double("last_known_lon",last_known_lon.floatValue());
					}
					if (update_location) {
						mActivity.finish();
					}else {
						Intent intent = new Intent(mActivity, JaaduHomeActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (statusAddin==null || (!statusAddin.equals("network_timout_error") && !statusAddin.equals("No Internet Connection"))) {
				customAlertDlg_failed_location();
				if (curr_location!=null){
					String filter="geo_filter="+curr_location.getLongitude()+"&geo_filter="+curr_location.getLatitude();
					analyticsHelper.CreateEvent("Null-Content", "FlyerHome-Zero", filter, 1, null, -1, -1);
				}
			}

		}
		else if (requestId == REQ_GET_CITIES) {
			// Each element's "key" is appended to city_list, the list is sorted alphabetically and
			// the adapter refreshed; a parse error stops the loop but keeps keys already added.
			if (status.equals("OPERATION-SUCCESS")) {
				JSONArray jsonArray = null;
				if (result.has("city")){
					try {
						jsonArray = result.getJSONArray("city");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
					if (jsonArray != null) {
						try {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject temp_obj = jsonArray.getJSONObject(i);
								city_list.add(temp_obj.getString("key"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (city_list.size() > 0) {
							Collections.sort(city_list);
							initialize_city_list_spinner();
						} else {
							Log.v(LocationChangeActivity.class.getSimpleName(),"city list size is 0");
						}
					}

				}
			 else {
				// A timeout re-queues the city request, which shows the progress dialog again.
				if (statusAddin!=null && statusAddin.equals("network_timout_error")) {
					mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(getAvailablecities());
					Log.v(LocationChangeActivity.class.getSimpleName(),"city get request is failed  : " +statusAddin);
				}else {
					Log.v(LocationChangeActivity.class.getSimpleName(),"city get request is failed  : " +statusAddin);
				}
			}

		}
		else if (requestId == REQ_GET_CITY_LOCATIONS) {
			// Same handling as cities, using the "city area" array to fill location_list.
			if (status.equals("OPERATION-SUCCESS")) {
				JSONArray jsonArray = null;
				if (result.has("city area")) {
					try {
						jsonArray = result.getJSONArray("city area");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (jsonArray !=null) {
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp_obj = jsonArray.getJSONObject(i);
							location_list.add(temp_obj.getString("key"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (location_list.size() > 0) {
					Collections.sort(location_list);
					initialize_city__location_list_spinner();
				} else {
					Log.v(LocationChangeActivity.class.getSimpleName(),"city list size is 0");
				}
			}
		}
		}
		else if (requestId == REQ_GET_GEO_COORDS_FROM_CITY_LOCATION) {
			// Forward lookup for the picked area; only latitude and longitude are stored.
			Log.v(FlyersActivity.class.getSimpleName(),"response received for request get location :" +statusAddin);
			if (status.equals("OPERATION-SUCCESS")) {
			try {
				JSONObject data_obj=result.getJSONObject("data");
				JSONObject geo_tag_obj=data_obj.getJSONObject("area_geo_tags");
				Double last_knonwn_lat=geo_tag_obj.getDouble("lat");
				Double last_known_lon=geo_tag_obj.getDouble("lon");
				// The values are unused, but a missing key throws here and skips storing the
				// coordinates.
				data_obj.getString("area_display_name");
				data_obj.getString("city");
				if (last_knonwn_lat!=null) {
					mPreferenceHelper.sessionAddSingleRecord_double("last_known_lat",last_knonwn_lat.floatValue());

				}
				if (last_known_lon!=null) {
					mPreferenceHelper.sessionAddSingleRecord_double("last_known_lon",last_known_lon.floatValue());
				}
				// Guards against finishing again if the activity is already finishing.
				if (!isFinishing()) {
					mActivity.finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				analyticsHelper.CreateCustomExceptions("FlyerFragment_Flyer   : "+e.getMessage());
				}
			}else {
				Log.v(FlyersActivity.class.getSimpleName(),"operation failed for get geo coords from city location :" +statusAddin);
			}
		}
	}

	/**
	 * The adapter already wraps city_list, so a refresh is all that is needed after the list
	 * changes.
	 */
	private void initialize_city_list_spinner(){

		city_adapter.notifyDataSetChanged();
		Log.v(LocationChangeActivity.class.getSimpleName(),"city lsit size si : "+city_list.toString());
	}

	private void initialize_city__location_list_spinner(){
		city_location_adapter.notifyDataSetChanged();
		Log.v(LocationChangeActivity.class.getSimpleName(),"localtion lsit size si : "+location_list.toString());
	}

	@Override
	public void getLocation(Location location) {
		if (progress!=null && progress.isShowing()){
			progress.dismiss();
		}
		Log.v(LocationChangeActivity.class.getSimpleName(),"location callback is got : ");

		if (location!=null && location.getLatitude()!=0.00 && location.getLongitude()!=0.00) {
			String filter = "geo_filter=" + location.getLatitude() + "&geo_filter=" + location.getLongitude();
			curr_location=location;
			mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(mActivity, new JSONObject(), LocationChangeActivity.class.getSimpleName(), "synchrounus", "locate?" + filter, 0, this, REQ_GET_CITY_LOCATION_FROM_GEO_COORDS, "/location_data"));
		}else {
			if (mActivity!=null) {
				CommonMethods.customToast(mActivity, "Unable to get  geo location,Try Again!..");
			}
		}
	}

	/**
	 * OK leaves for the home screen without a location; "Set" only dismisses, keeping the user
	 * here to choose.
	 */
	public void location_choose_alert() {
		builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);
				Intent intent=new Intent(mActivity,JaaduHomeActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}

		};

		((SimpleDialog.Builder)builder).message("Are you not set location so far!")
				.positiveAction("OK")
				.negativeAction("Set");

		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(this.getSupportFragmentManager(), null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!update_location) {
				location_choose_alert();
			}else {
				onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
