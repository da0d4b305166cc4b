/*
 * Runs the flyers screen by swapping one fragment in R.id.main_content: a flyer list, a store map
 * or a location picker. onCreate chooses the first view from the intent extras. A store list opens
 * the map and a store id opens that store's flyers. Otherwise the saved last-known city and
 * location decide between the flyer list, the picker, or a backend "locate/<key>" request for
 * coordinates. That request's response reaches notify_finished, which saves the coordinates and
 * shows the flyer list. pendingLocatePath keeps the request path so a lookup cancelled in onPause
 * can be resent in onResume.
 */
package com.android.jadhoofy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.FlyerStores;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.fragments.FlyerLocationChangeFragment;
import com.android.jadhoofy.fragments.FlyerMapViewFragment;
import com.android.jadhoofy.fragments.FlyersFragment;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.LocaltionLoadedCallback;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;
import com.rey.material.app.ThemeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FlyersActivity extends AppCompatActivity implements BackEndHelperCallback_volley, LocaltionLoadedCallback {
    private Context mContext;
    private FragmentManager fragmentManager;
    private boolean isLightTheme;
    private Dialog.Builder builder = null;
    private TextView toolbarTitle;
    private Toolbar mToolbar;
    Snackbar snackbar;
    private Activity activity;
    private BackEndHelper_volley mBackEndHelper_volley;
    private PreferenceHelper mPreferenceHelper;
    private AnalyticsHelper analyticsHelper;
    ActionBar actionBar;
    /**
     * Path of the outstanding locate request. It is set before sending and cleared when a
     * REQ_GET_GEO_COORDS_FROM_CITY_LOCATION response arrives, so a non-null value means a reply is
     * still owed.
     */
    private String pendingLocatePath;
    /**
     * Set in onPause when a locate request was still pending, and read in onResume to decide
     * whether to send it again.
     */
    private boolean locateCancelled;

    /*Request Codes*/
    private static int REQ_GET_GEO_COORDS_FROM_CITY_LOCATION = 10;
    /**
     * Request codes travel inside each RequestBundle and come back in notify_finished, where they
     * pick the branch that parses the response.
     */
    private static int REQ_GET_CITY_LOCATION_FROM_GEO_COORDS = 11;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyers);
        mContext = this;
        activity = this;
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        mPreferenceHelper = PreferenceHelper.getInstance(FlyersActivity.this);
        analyticsHelper = new AnalyticsHelper(activity);
        mBackEndHelper_volley = new BackEndHelper_volley(mContext);
        fragmentManager = getSupportFragmentManager();


        // Extras are checked in priority order: a store list wins over a store id, which wins over
        // the saved location.
        if (getIntent().hasExtra("Near_store_list")) {
            final ArrayList<FlyerStores> flyerStoresList = (ArrayList<FlyerStores>) getIntent().getSerializableExtra("Near_store_list");
            change_view_map(flyerStoresList);
        } else if (getIntent().hasExtra("store_id")) {
            // Missing lat or lon extras default to 0.0 and are passed on unchanged.
            Double lat = getIntent().getDoubleExtra("lat", 0.0);
            Double lon = getIntent().getDoubleExtra("lon", 0.0);
            String store_id = getIntent().getStringExtra("store_id");
            String city_name = getIntent().getStringExtra("city");

            String location = getIntent().getStringExtra("location");

            flyersDetailsFrag(lat, lon, location, city_name, store_id);

        } else {
            /*get geo coords from the last known location name*/


            if (InternetConnection.isConnected(getApplicationContext())) {
                // "NOT_AVAILABLE" is the value treated as unset. If either the city or the
                // location is unset, no backend lookup is made and whichever one is set is shown
                // directly.
                if (mPreferenceHelper.sessionGetSingleRecord("last_known_city").equals("NOT_AVAILABLE") || mPreferenceHelper.sessionGetSingleRecord("last_known_location").equals("NOT_AVAILABLE")) {
                    if (!mPreferenceHelper.sessionGetSingleRecord("last_known_city").equals("NOT_AVAILABLE")) {

                        /*show flyers by city when location is not available but city is available*/
                        flyersDetailsFrag(null, null, null, mPreferenceHelper.sessionGetSingleRecord("last_known_city"), null);
                    } else if (!mPreferenceHelper.sessionGetSingleRecord("last_known_location").equals("NOT_AVAILABLE")) {
                        flyersDetailsFrag(null, null, mPreferenceHelper.sessionGetSingleRecord("last_known_location"), null, null);

                    } else if (!getIntent().hasExtra("_from")) {

                        changeLocationFragment();
                    } else {
                        flyersDetailsFrag(null, null, null, null, null);
                    }

                } else {
                    // Both city and location are saved here, so the backend resolves the location
                    // name to coordinates before any flyers are shown.
                    String locationKey = null;
                    if (mPreferenceHelper.sessionGetSingleRecord("last_known_location") != null) {
                        try {
                            // URLEncoder turns spaces into '+', and the replace makes them %20 for
                            // use in a path segment; for example "Al Barsha" becomes
                            // "Al%20Barsha".
                            locationKey = URLEncoder.encode(mPreferenceHelper.sessionGetSingleRecord("last_known_location"), "UTF-8").replace("+", "%20");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != locationKey) {
                        // Recorded before sending so the request can be resent if onPause cancels
                        // it; the reply arrives in notify_finished.
                        pendingLocatePath = "locate/" + locationKey;
                        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(FlyersActivity.this, new JSONObject(), FlyersActivity.class.getSimpleName(), "synchrounus", "locate/" + locationKey, 0, this, REQ_GET_GEO_COORDS_FROM_CITY_LOCATION, "/location_data/<location_key>"));

                    }

                }
            } else {
                // When offline, flyersDetailsFrag still fills in any saved location and city
                // before showing the list.
                flyersDetailsFrag(null, null, null, null, null);
            }
        }


        mToolbar = (Toolbar) findViewById(R.id.toolbar_titlebar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.mTitle);
        toolbarTitle.setText("Flyers");

        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        final Drawable upArrow = getResources().getDrawable(R.drawable.arrow_back);
        // The back arrow drawable is tinted white with SRC_ATOP before it becomes the home-as-up
        // indicator.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        analyticsHelper.CreateScreenViewRequest("FlyersActivity");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A locate request cancelled by onPause is resent with the same path and request code, so
        // a lookup started before pausing still gets its reply.
        if (locateCancelled && pendingLocatePath != null) {
            locateCancelled = false;
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(FlyersActivity.this, new JSONObject(), FlyersActivity.class.getSimpleName(), "synchrounus", pendingLocatePath, 0, this, REQ_GET_GEO_COORDS_FROM_CITY_LOCATION, "/location_data/<location_key>"));
        }
        locateCancelled = false;
        // When online, any earlier snackbar is dismissed and a fresh one is created and dismissed
        // at once, so no message shows. When offline, an indefinite snackbar is shown with a
        // Settings action.
        if (InternetConnection.isConnected(getApplicationContext())) {
            /*
              this call is made to dismiss the snackbar if present, for making below else statement
              less intrusive/distractive
             */
            if (snackbar != null) {
                snackbar.dismiss();
            }
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!",
                    Snackbar.LENGTH_INDEFINITE);
            /*dismiss the snackbar if present*/
            snackbar.dismiss();
        } else {
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!",
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // NEW_TASK is added to the settings intent before it is started.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * The map fragment is not added to the back stack, so Back from it leaves the activity.
     */
    private void change_view_map(ArrayList<FlyerStores> flyerStoresList) {
        // invalidateOptionsMenu rebuilds the toolbar menu to match the newly shown view.
        invalidateOptionsMenu();
        /* Use the last known lat & lon from preferenceHelper if they are stored. */
        if (mPreferenceHelper.sessionGetSingleRecord_float("last_known_lat") != 0
                && mPreferenceHelper.sessionGetSingleRecord_float("last_known_lon") != 0) {
            Log.e(ShowFlyerActivity.class.getSimpleName(), " LAT & LON IS NOT EMPTY SO REQUEST IS SENT  : ");

            float last_known_lat = mPreferenceHelper.sessionGetSingleRecord_float("last_known_lat");
            float last_known_lon = mPreferenceHelper.sessionGetSingleRecord_float("last_known_lon");
            // Coordinates are stored as floats and widened to Double for the fragment constructor.
            Double lat_ = (double) last_known_lat;
            Double lon_ = (double) last_known_lon;

         /*
         here we display mapView with the stores around the last known lat & lon.
         */
            FlyerMapViewFragment mapFragment = new FlyerMapViewFragment(flyerStoresList, this, lat_, lon_);
            // This replace is committed without a back stack entry.
            fragmentManager.beginTransaction().replace(R.id.main_content, mapFragment).commit();

        } else {
         /*
         here we display mapView with the stores but without known coordinates.
         */

            FlyerMapViewFragment mapFragment = new FlyerMapViewFragment(flyerStoresList, this, null, null);
            fragmentManager.beginTransaction().replace(R.id.main_content, mapFragment).commit();

            Log.e(ShowFlyerActivity.class.getSimpleName(), " LAT & LON NOT AVAILABLE");
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_flyer, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            // Called right after onBackPressed so that the given animations apply to the closing
            // activity.
            overridePendingTransition(2131034134, 2131034136);
        }

        // Every item, home included, still goes on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setActionBartitle(String title) {
        // The guard skips view updates when a fragment callback arrives while the activity is
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            toolbarTitle.setSingleLine(true);
            // The title is forced to one line and upper-cased; for example "city centre" shows as
            // "CITY CENTRE".
            toolbarTitle.setText(title.toUpperCase());
        }
    }

    /**
     * Flyer details Fragment
     *
     * @param lat
     * @param lon
     * @param location
     * @param cityname
     */
    private void flyersDetailsFrag(Double lat, Double lon, String location, String cityname, String store_id) {
        // A non-null location or city is saved as the last known value. A null one is filled from
        // preferences unless it reads NOT_AVAILABLE, so a call with all nulls still shows the last
        // saved place. lat, lon and store_id are passed through as given.
        if (fragmentManager != null) {

            if (location != null) {
                mPreferenceHelper.sessionAddSingleRecord("last_known_location", location);
            } else {
                if (!mPreferenceHelper.sessionGetSingleRecord("last_known_location").equals("NOT_AVAILABLE")) {
                    location = mPreferenceHelper.sessionGetSingleRecord("last_known_location");
                }
            }

            if (cityname != null) {
                mPreferenceHelper.sessionAddSingleRecord("last_known_city", cityname);

            } else {
                if (!mPreferenceHelper.sessionGetSingleRecord("last_known_city").equals("NOT_AVAILABLE")) {
                    cityname = mPreferenceHelper.sessionGetSingleRecord("last_known_city");
                }
            }


            final FlyersFragment flyers = new FlyersFragment(lat, lon, location, this, cityname, store_id);
            // The list replaces the current fragment without a back stack entry.
            fragmentManager.beginTransaction().replace(R.id.main_content, flyers).commit();
        }

    }

    private void changeLocationFragment() {
        if (fragmentManager != null) {


            // The picker receives this activity as its callback and reports the chosen place
            // through notify_location.
            final FlyerLocationChangeFragment locationFragment = new FlyerLocationChangeFragment(this);
            fragmentManager.beginTransaction().replace(R.id.main_content, locationFragment).commit();
        }

    }

    @Override
    public void notify_location(String cityname, String changed_location, Double lat, Double lon) {
        ((JadooMeApplication) getApplication()).ehsopping_sort_current_value = "";
        ((JadooMeApplication) getApplication()).eshopping_filter_list_browse.clear();
        // Together with the sort value and filter list cleared just above, each saved browse
        // filter state is emptied in place, keeping its keys, so filters from the old location do
        // not carry over.
        if (((JadooMeApplication) getApplication()).eshopping_filter_state_apply_browse != null) {
            for (String str : ((JadooMeApplication) getApplication()).eshopping_filter_state_apply_browse.keySet()) {
                ((JadooMeApplication) getApplication()).eshopping_filter_state_apply_browse.get(str).clear();
            }
        }
        // Only strictly positive coordinates are used directly. For example, lat 25.2 with lon
        // 55.3 shows flyers at once, while 0.0 or any negative value sends a locate request by
        // name.
        if (lat > 0 && lon > 0) {
            if (!isFinishing()) {
                flyersDetailsFrag(lat, lon, changed_location, cityname, null);
            }
        } else {

        /*fetch geo coords for the changed location from backend*/
            String locationKey = changed_location;
            if (changed_location != null) {
                try {
                    // Uses the same encoding as onCreate, so spaces become %20 in the path.
                    locationKey = URLEncoder.encode(changed_location, "UTF-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Stored before sending so the request can be resent if it is cancelled by a pause.
            pendingLocatePath = "locate/" + locationKey;
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(activity, new JSONObject(), FlyersActivity.class.getSimpleName(), "synchrounus", "locate/" + locationKey, 0, this, REQ_GET_GEO_COORDS_FROM_CITY_LOCATION, "/location_data/<location_key>"));

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every queued request tagged with this class's simple name, which is the tag
        // passed in each RequestBundle here.
        mBackEndHelper_volley.cancelRequest(FlyersActivity.class.getSimpleName());
        // The flag is set only while a locate reply is still owed, so onResume resends nothing
        // else.
        locateCancelled = pendingLocatePath != null;
    }

    /**
     * Notify The change
     */
    @Override
    public void notify_change() {
        // The picker is reopened in place of the current fragment when a fragment reports a
        // change.
        changeLocationFragment();

    }

    @Override
    public void notify_finished(JSONObject jsonData, String status, String statusAddin, int mRequestCode) {

        // Both branches read the same shape: data.area_geo_tags.lat and .lon, plus
        // data.area_display_name and data.city. A missing key throws JSONException, which is
        // logged and reported to analytics, and no view change is made.
        if (mRequestCode == REQ_GET_CITY_LOCATION_FROM_GEO_COORDS) {
            if (status.equals("OPERATION-SUCCESS")) {
                try {
                    JSONObject jsonObject_data = jsonData.getJSONObject("data");
                    JSONObject jsonObject_data1 = jsonObject_data.getJSONObject("area_geo_tags");
                    Double lat = jsonObject_data1.getDouble("lat");
                    Double lon = jsonObject_data1.getDouble("lon");
                    String display_name = jsonObject_data.getString("area_display_name");
                    String city_name = jsonObject_data.getString("city");
                    if (!isFinishing()) {
                        redirect_to_flyer_fragment(lat, lon, display_name, city_name);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    analyticsHelper.CreateCustomExceptions("FlyerFragment_Flyer   : " + e.getMessage());

                }

            } else {
                Log.v(FlyersActivity.class.getSimpleName(), "operation failed for get city location  from geo coords :" + statusAddin);
            }
        } else if (mRequestCode == REQ_GET_GEO_COORDS_FROM_CITY_LOCATION) {
            Log.v(FlyersActivity.class.getSimpleName(), "response received for request get location :" + statusAddin);
            // Cleared on every reply, success or failure, so onResume does not resend a request
            // that has already been answered.
            pendingLocatePath = null;
            if (status.equals("OPERATION-SUCCESS")) {
                try {
                    JSONObject jsonObject_data = jsonData.getJSONObject("data");
                    JSONObject jsonObject_data1 = jsonObject_data.getJSONObject("area_geo_tags");
                    Double lat = jsonObject_data1.getDouble("lat");
                    Double lon = jsonObject_data1.getDouble("lon");
                    String display_name = jsonObject_data.getString("area_display_name");
                    String city_name = jsonObject_data.getString("city");


                    if (lat != null) {

                        // Saved as floats under last_known_lat and last_known_lon, the keys that
                        // change_view_map reads back for the map centre.
                        mPreferenceHelper.sessionAddSingleRecord_double("last_known_lat", lat.floatValue());
                    }
                    if (lon != null) {
                        mPreferenceHelper.sessionAddSingleRecord_double("last_known_lon", lon.floatValue());
                    }

                    // Skips the fragment transaction when the reply arrives after the activity has
                    // started finishing.
                    if (!isFinishing()) {
                        redirect_to_flyer_fragment(lat, lon, display_name, city_name);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    analyticsHelper.CreateCustomExceptions("FlyerFragment_Flyer   : " + e.getMessage());

                }

            } else {
                // On failure the result is only logged, and the current view stays as it was.
                Log.v(FlyersActivity.class.getSimpleName(), "operation failed for get geo coords from city location :" + statusAddin);
            }
        }

    }

    private void redirect_to_flyer_fragment(Double lat, Double lon, String display_name, String city_name) {
        // The title is set to "Flyers" and then, unless the activity is finishing, cleared by
        // setActionBartitle("").
        toolbarTitle.setText("Flyers");
        setActionBartitle("");
        flyersDetailsFrag(lat, lon, display_name, city_name, null);

    }

    @Override
    public void change_view_flyer(String cityname, String changed_location, Double lat, Double lon, String store_id) {
        // Same title handling as redirect_to_flyer_fragment, but the store id is passed through so
        // the list can show a single store.
        toolbarTitle.setText("Flyers");
        setActionBartitle("");
        flyersDetailsFrag(lat, lon, changed_location, cityname, store_id);

    }

    @Override
    public void change_view_map(String cityname, String changed_location, Double lat, Double lon) {
        if (fragmentManager != null) {
            invalidateOptionsMenu();
            FlyerMapViewFragment mapFragment = new FlyerMapViewFragment(lat, lon, changed_location, this, cityname);
            // Unlike the list-based overload, this map is added to the back stack, so Back returns
            // to the previous fragment.
            fragmentManager.beginTransaction().replace(R.id.main_content, mapFragment).addToBackStack(null).commit();

        }
    }
}
