/*
 * Lets the user choose a city and an area, or locate the device, for the flyers screen. Creating
 * the view fills the city spinner from the backend. Picking a city loads its areas, and picking an
 * area stores the choice and reports it. The locate link goes through the permission dispatcher to
 * LocationHelper. The fix comes back in getLocation and is sent to the backend's locate endpoint,
 * which returns city, area and coordinates. Every backend reply arrives in notify_finished, which
 * routes it by request code and shares one progress dialog with the other steps.
 */
package com.android.jadhoofy.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.NothingSelectedSpinnerAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.helper.LocationHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.LocaltionLoadedCallback;
import com.android.jadhoofy_v1.utils.LocationChangedCallback;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.jadoofy.analytics.AnalyticsHelper;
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

/**
 * Location chooser of the flyers screen, the fragment twin of LocationChangeActivity: a city and
 * then an area from the backend's lists, or the area of the current location. The choice is
 * stored as "last_known_city"/"last_known_location" and handed to the host through
 * notify_location; the host looks up the coordinates of a chosen area itself (lat/lon 0).
 */
@RuntimePermissions
public class FlyerLocationChangeFragment extends Fragment implements BackEndHelperCallback_volley, LocationChangedCallback {

    /**
     * Request codes, routed by notify_finished; they must stay distinct.
     */
    private static final int REQ_GET_CITIES = 5;
    private static final int REQ_GET_CITY_LOCATIONS = 6;
    /**
     * Request code of the locate call made from getLocation; notify_finished handles it by saving
     * area, city and coordinates.
     */
    private static final int REQ_GET_CITY_LOCATION_FROM_GEO_COORDS = 11;

    /**
     * Set by the one-argument constructor, or failing that taken from the host activity in
     * onCreate; it can stay null, and every use checks for that.
     */
    private LocaltionLoadedCallback mLoadedCallback;
    private BackEndHelper_volley mBackEndHelper_volley;
    private PreferenceHelper mPreferenceHelper;
    private AnalyticsHelper analyticsHelper;
    private LocationHelper mLocationHelper;
    private Activity mActivity;
    /**
     * One dialog shared by the city, area and locate steps; whichever reply or fix comes first
     * dismisses it.
     */
    private ProgressDialog progress;
    /**
     * Backing lists of the two ArrayAdapters; filled in place, never reassigned.
     */
    List<String> city_list = new ArrayList<>();
    List<String> location_list = new ArrayList<>();
    private ArrayAdapter<String> city_adapter;
    private ArrayAdapter<String> city_location_adapter;
    private Spinner city_spinner;
    private Spinner local_spinner;
    /**
     * The city picked in the city spinner; it names the area request and is stored with the chosen
     * area.
     */
    String current_city;
    /**
     * Set only for a usable fix; the "city not found" link sends its coordinates to analytics.
     */
    private Location curr_location;

    public FlyerLocationChangeFragment() {
    }

    public FlyerLocationChangeFragment(LocaltionLoadedCallback mLoadedCallback) {
        this.mLoadedCallback = mLoadedCallback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The generated dispatcher maps the grant result to RequestLocation or to the denied or
        // never-ask handlers.
        FlyerLocationChangeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void RequestLocation() {
        // If location cannot be obtained, only the settings alert shows; no dialog is opened and
        // no request is made.
        if (mLocationHelper.cangetlocation()) {
            // The fix arrives later through getLocation, which dismisses the dialog shown here.
            mLocationHelper.getLocation();
            if (progress != null) {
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

    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        // The dialog cannot be cancelled, so it closes only through Allow (proceed) or Deny
        // (cancel).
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
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // A callback given through the constructor takes priority over the activity.
        if (mLoadedCallback == null && mActivity instanceof LocaltionLoadedCallback) {
            mLoadedCallback = (LocaltionLoadedCallback) mActivity;
        }
        mPreferenceHelper = PreferenceHelper.getInstance(mActivity);
        // The request helper is built on the application context.
        mBackEndHelper_volley = new BackEndHelper_volley(mActivity.getApplicationContext());
        analyticsHelper = new AnalyticsHelper(mActivity);
        analyticsHelper.CreateScreenViewRequest("Flyer Location Change");
        // Created here, before onCreateView, which shows it at once for the city request.
        progress = new ProgressDialog(mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        progress.setMessage("Loading...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_flyer_location_change, container, false);
        // The lists are cleared so a recreated view does not keep entries from an earlier one; the
        // adapters below are rebuilt on these same lists.
        city_list.clear();
        location_list.clear();

        city_spinner = (Spinner) rootView.findViewById(R.id.flyer_location_city_spinner);
        local_spinner = (Spinner) rootView.findViewById(R.id.flyer_location_area_spinner);
        TextView locate_auto = (TextView) rootView.findViewById(R.id.flyer_location_locate_auto);
        FontManager.applyMuseoNormalFont(mActivity, locate_auto);
        TextView can_not_find_city = (TextView) rootView.findViewById(R.id.flyer_location_not_found);
        FontManager.applyMuseoNormalFont(mActivity, can_not_find_city);

        city_adapter = new ArrayAdapter<String>(mActivity, R.layout.simple_spinner_item2, city_list);
        city_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item2);
        city_spinner.setAdapter(new NothingSelectedSpinnerAdapter(city_adapter, R.layout.city_spinner_row_nothing_selected, mActivity.getApplicationContext()));

        city_location_adapter = new ArrayAdapter<String>(mActivity, R.layout.simple_spinner_item2, location_list);
        city_location_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item2);
        local_spinner.setAdapter(new NothingSelectedSpinnerAdapter(city_location_adapter, R.layout.location_spinner_row_nothing_selcted, mActivity.getApplicationContext()));

        // Position 0 is the "nothing selected" row of NothingSelectedSpinnerAdapter, so item i is
        // list entry i-1 and a selection of row 0 is no choice.
        city_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View view, int i, long l) {
                if (i > 0) {
                    // Example: choosing row 3 picks city_list.get(2) and requests that city's
                    // areas.
                    current_city = city_list.get(i - 1);
                    getAvailablecity_location(current_city);
                }
            }
        });
        local_spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View view, int i, long l) {
                if (i > 0) {
                    String location = location_list.get(i - 1);
                    // Unlike the locate path, this path leaves last_known_lat and last_known_lon
                    // as they were.
                    mPreferenceHelper.sessionAddSingleRecord("last_known_location", location);
                    if (current_city != null) {
                        mPreferenceHelper.sessionAddSingleRecord("last_known_city", current_city);
                    }
                    if (mLoadedCallback != null) {
                        mLoadedCallback.notify_location(current_city, location, 0.0, 0.0);
                    }
                }
            }
        });
        locate_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check runs 500 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FlyerLocationChangeFragmentPermissionsDispatcher.RequestLocationWithCheck(FlyerLocationChangeFragment.this);
                    }
                }, 500);
            }
        });
        can_not_find_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMethods.customToast(mActivity, "We are coming to your area soon! Apologies !");
                // Analytics gets an event only once a fix has been taken in this fragment;
                // otherwise the link only shows the toast.
                if (curr_location != null) {
                    String filter = "geo_filter=" + curr_location.getLatitude() + "&geo_filter=" + curr_location.getLongitude();
                    analyticsHelper.CreateEvent("Null-Content", "FlyerHome-Zero", filter, 1, null, -1, -1);
                }
            }
        });

        // Every new view issues a fresh city request.
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(getAvailablecities());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper lives from onStart to onStop, so it is null before the first onStart;
        // RequestLocation assumes the fragment is started.
        mLocationHelper = new LocationHelper(mActivity, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocationHelper.destroy_callback_and_location();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request here carries the class's simple name as its tag, so this cancels all of
        // them at once.
        mBackEndHelper_volley.cancelRequest(FlyerLocationChangeFragment.class.getSimpleName());
        if (progress != null && progress.isShowing()) {
            // Dismissing a dialog still on screen lets it close with the activity instead of
            // outliving it.
            progress.dismiss();
        }
    }

    private RequestBundle getAvailablecities() {
        if (progress != null) {
            progress.show();
        }
        // The reply comes back to notify_finished with REQ_GET_CITIES.
        return new RequestBundle(mActivity, new JSONObject(), FlyerLocationChangeFragment.class.getSimpleName(), "synchrounus", "flyer/search/get_available_cities", 0, this, REQ_GET_CITIES, "flyer/search/get_available_cities");
    }

    final void getAvailablecity_location(String city_name) {
        // The previous city's areas are removed before the new request, so the area spinner shows
        // no stale entries while loading.
        location_list.clear();
        city_location_adapter.notifyDataSetChanged();
        if (progress != null) {
            progress.show();
        }
        try {
            // Spaces go into the path as %20, e.g. "New Delhi" -> "New%20Delhi".
            city_name = URLEncoder.encode(city_name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, the name is used in the path unencoded.
            e.printStackTrace();
        }
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(mActivity, new JSONObject(), FlyerLocationChangeFragment.class.getSimpleName(), "synchrounus", "flyer/search/get_available_city_areas/" + city_name, 0, this, REQ_GET_CITY_LOCATIONS, "flyer/search/get_available_city_areas/<city_name>"));
    }

    @Override
    public void getLocation(Location location) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        // A coordinate of exactly 0 is taken as no fix, like a null location.
        if (location != null && location.getLatitude() != 0.00 && location.getLongitude() != 0.00) {
            curr_location = location;
            String filter = "geo_filter=" + location.getLatitude() + "&geo_filter=" + location.getLongitude();
            // Example: a fix at 12.97, 77.59 requests "locate?geo_filter=12.97&geo_filter=77.59".
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(mActivity, new JSONObject(), FlyerLocationChangeFragment.class.getSimpleName(), "synchrounus", "locate?" + filter, 0, this, REQ_GET_CITY_LOCATION_FROM_GEO_COORDS, "/location_data"));
        } else if (mActivity != null) {
            // With no usable fix, the user gets a toast and no request is sent.
            CommonMethods.customToast(mActivity, "Unable to get  geo location,Try Again!..");
        }
    }

    @Override
    public void notify_finished(JSONObject result, String status, String statusAddin, int requestId) {
        // The dialog is dismissed before the isAdded check, so it closes even when the reply is
        // then ignored.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        // Replies that arrive after the fragment has left its activity are dropped, since the
        // adapters and toasts need it attached.
        if (!isAdded()) {
            return;
        }
        if (requestId == REQ_GET_CITIES) {
            if (status.equals("OPERATION-SUCCESS")) {
                // fill_list replaces the contents of the list the adapter wraps, so notifying the
                // adapter is enough to refresh the spinner.
                fill_list(result, "city", city_list);
                city_adapter.notifyDataSetChanged();
            } else {
                Log.v(FlyerLocationChangeFragment.class.getSimpleName(), "city get request is failed  : " + statusAddin);
            }
        } else if (requestId == REQ_GET_CITY_LOCATIONS) {
            if (status.equals("OPERATION-SUCCESS")) {
                fill_list(result, "city area", location_list);
                city_location_adapter.notifyDataSetChanged();
            } else {
                Log.v(FlyerLocationChangeFragment.class.getSimpleName(), "city area get request is failed  : " + statusAddin);
            }
        } else if (requestId == REQ_GET_CITY_LOCATION_FROM_GEO_COORDS) {
            if (status.equals("OPERATION-SUCCESS")) {
                try {
                    // All JSON reads come before any preference write, so a missing key throws
                    // before anything is stored and only an analytics exception is logged.
                    JSONObject data_obj = result.getJSONObject("data");
                    JSONObject geo_tag_obj = data_obj.getJSONObject("area_geo_tags");
                    Double lat = geo_tag_obj.getDouble("lat");
                    Double lon = geo_tag_obj.getDouble("lon");
                    String area = data_obj.getString("area_display_name");
                    String city = data_obj.getString("city");
                    mPreferenceHelper.sessionAddSingleRecord("last_known_location", area);
                    mPreferenceHelper.sessionAddSingleRecord("last_known_city", city);
                    // The coordinates are stored at float precision (about seven significant
                    // digits), while the callback below gets the full doubles.
                    mPreferenceHelper.sessionAddSingleRecord_double("last_known_lat", lat.floatValue());
                    mPreferenceHelper.sessionAddSingleRecord_double("last_known_lon", lon.floatValue());
                    if (mLoadedCallback != null) {
                        mLoadedCallback.notify_location(city, area, lat, lon);
                    }
                } catch (JSONException e) {
                    analyticsHelper.CreateCustomExceptions("FlyerLocationChangeFragment_Locate   : " + e.getMessage());
                }
            } else if (statusAddin == null || (!statusAddin.equals("network_timout_error") && !statusAddin.equals("No Internet Connection"))) {
                CommonMethods.customToast(mActivity, "We are coming to your area soon! Apologies !");
            }
        }
    }

    /**
     * Replaces target with the sorted "key" values of the array under array_key.
     */
    private static void fill_list(JSONObject result, String array_key, List<String> target) {
        // Clearing first means a missing or malformed array leaves the list empty, or holding only
        // the entries read before the error; these are still sorted.
        target.clear();
        try {
            JSONArray jsonArray = result.getJSONArray(array_key);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element must be an object with a string "key"; the first element
                // without one stops the loop.
                target.add(jsonArray.getJSONObject(i).getString("key"));
            }
        } catch (JSONException e) {
            Log.v(FlyerLocationChangeFragment.class.getSimpleName(), "no " + array_key + " list : " + e.getMessage());
        }
        // String order is case-sensitive, so names starting with capitals sort before lowercase
        // ones.
        Collections.sort(target);
    }
}
