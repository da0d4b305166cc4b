/*
 * Shows flyer stores on a Google map and lets the user tap a store marker to open a sliding detail
 * panel, from which they can call the store or jump to that store's flyers. The fragment is built
 * either around a chosen coordinate (with city and display name) or around a list of nearby
 * stores, and onMapReady picks the path by which of these is set. Store lists arrive later in
 * get_multiple_entity, which places markers and appends to store_list; marker clicks then search
 * that list by retailer store ID. Location and phone actions go through the PermissionsDispatcher
 * helper, which runs RequestLocation or RequestCall only after the matching runtime permission is
 * granted.
 */
package com.android.jadhoofy.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.BeanHelper.EntityHelper;
import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.FlyerStores;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.LocationHelper;
import com.android.jadhoofy.ui.activity.SearchActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.LocaltionLoadedCallback;
import com.android.jadhoofy_v1.utils.LocationChangedCallback;
import com.android.jadhoofy_v1.utils.ModelActionCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jadoofy.analytics.AnalyticsHelper;
import com.rey.material.app.Dialog;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

@RuntimePermissions
public class FlyerMapViewFragment  extends Fragment implements LocationChangedCallback, ModelActionCallback, GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {


    private boolean isLightTheme;
    Activity mActivity;
    GoogleMap mMap;
    private boolean mPermissionDenied = false;
    EntityHelper mEntityHelper;
    AnalyticsHelper analyticsHelper;
    private Context mContext;
    private boolean turn_off_listner = false;
    private Double lat;
    private Double lon;
    private String city;
    private String location_display_name;
    private TextView address_txt;
    private LinearLayout address_lin;
    private LinearLayout show_all_flyers_lin;
    private TextView save_clippings;
    LocaltionLoadedCallback mLoadedCallback;
    List<LatLng> position_list = new ArrayList<>();
    /**
     * Every store received so far, in arrival order. Marker clicks look up the tapped store here
     * by comparing each retailer store ID with the marker title, so a store can only fill the
     * detail panel after its list has been appended.
     */
    List<FlyerStores> store_list = new ArrayList<>();
    TextView show_all_flyers_txt;
    ImageView show_all_flyers;
    ImageView phone_img;
    LinearLayout phone_lin;
    TextView area_display_name;
     TextView phone_txt;
    SlidingUpPanelLayout mLayout;
    TextView place_holder;
    private Dialog.Builder builder = null;
    TextView by_txt;
    TextView addr_desc_txt;
    TextView addr_value_txt;
    TextView store_desc_txt;
    TextView about_store_desc_txt;
    /**
     * Set only by the second constructor, and read back in onCreate after a re-creation. When it
     * is non-null, onMapReady takes the location-permission path, and the first entry's brand
     * retailer ID narrows the store query made on the first location fix.
     */
    ArrayList<FlyerStores> near_store_list;
    /**
     * Number saved at marker click and read later by RequestCall, because the permission flow can
     * finish after the click handler has returned. It holds the first entry of the tapped store's
     * phone list.
     */
    String mobile_no_request_permission = null;

    /**
     * Counts the non-empty result lists received. For example, two lists of 10 stores followed by
     * an empty one leave it at 2, with store_list holding 20 stores.
     */
    private int page_no = 0;

    /**
     * Coordinate path: onMapReady zooms to lat/lon and queries stores there with 0 as the last
     * argument. A non-null city is also what lets addMarkers draw the My Location marker.
     */
    public FlyerMapViewFragment(Double lat, Double lon, String location_display_name, LocaltionLoadedCallback mLoadedCallback, String city) {
        this.lat = lat;
        this.lon = lon;
        this.city = city;
        this.location_display_name = location_display_name;
        this.mLoadedCallback = mLoadedCallback;
    }

    /**
     * Nearby-store path: city and location_display_name stay null here. As a result, addMarkers
     * never adds the My Location marker, and switch_to_flyer_view_with_store_id_filter forwards
     * null for both.
     */
    public FlyerMapViewFragment(ArrayList<FlyerStores> near_store_list, LocaltionLoadedCallback mLoadedCallback, Double lat, Double lon) {
        this.near_store_list = near_store_list;
        this.mLoadedCallback = mLoadedCallback;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Used by the system when it re-creates the fragment: onCreate takes the callback from the
     * host and the other values from the saved state.
     */
    public FlyerMapViewFragment() {
    }

    /**
     * Created in onStart with this fragment as its location callback and released through
     * destroy_callback_and_location in onStop. RequestLocation reads it, so it must not run before
     * onStart.
     */
    private LocationHelper mLocationHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLoadedCallback == null && getActivity() instanceof LocaltionLoadedCallback) {
            mLoadedCallback = (LocaltionLoadedCallback) getActivity();
        }
        if (savedInstanceState != null) {
            lat = (Double) savedInstanceState.getSerializable("lat");
            lon = (Double) savedInstanceState.getSerializable("lon");
            city = savedInstanceState.getString("city");
            location_display_name = savedInstanceState.getString("location_display_name");
            near_store_list = (ArrayList<FlyerStores>) savedInstanceState.getSerializable("near_store_list");
        }
        // Context used by the FontManager calls in onCreateView.
        mContext = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("lat", lat);
        outState.putSerializable("lon", lon);
        outState.putString("city", city);
        outState.putString("location_display_name", location_display_name);
        outState.putSerializable("near_store_list", near_store_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on onPrepareOptionsMenu for this fragment so it can change the visibility of the
        // host's menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Each item is looked up before use because the host menu may not contain it. Of the items
        // touched here, only the search icon is left visible.
        if(menu.findItem(R.id.side_menu_filter_icon) != null )
        {
            menu.findItem(R.id.side_menu_filter_icon).setVisible(false);
        }
        if(menu.findItem(R.id.side_menu_fav_icon) != null )
        {
            menu.findItem(R.id.side_menu_fav_icon).setVisible(false);
        }
        if(menu.findItem(R.id.side_menu_fav_icon) != null )
        {
            menu.findItem(R.id.side_menu_fav_icon).setVisible(false);
        }
        if (menu.findItem(R.id.side_menu_search_icon) != null) {
            menu.findItem(R.id.side_menu_search_icon).setVisible(true);
        }

        if (menu.findItem(R.id.search_fav_menu) != null) {
            menu.findItem(R.id.search_fav_menu).setVisible(false);
        }

        if (menu.findItem(R.id.search_fav_red_menu) != null) {
            menu.findItem(R.id.search_fav_red_menu).setVisible(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is required. Without it the helper never learns the result, and the
        // annotated grant, denial and never-ask-again methods are never called.
        FlyerMapViewFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Shared by both rationale hooks. Allow resumes the pending permission request and Deny
     * cancels it; setCancelable(false) means back or an outside tap cannot dismiss the dialog
     * without a choice.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new android.support.v7.app.AlertDialog.Builder(mActivity)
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

    /**
     * Called by the helper before it asks again for location after an earlier refusal, using the
     * string resource passed here.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationaleForContact(PermissionRequest request) {
        showRationaleDialog(R.string.contacts_permission_rationale, request);
    }

    /**
     * Reached when the user refuses the location request; nothing else runs, so the map keeps
     * whatever camera position it had.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
        Toast.makeText(mActivity, mActivity.getString(R.string.contacts_permission_denied), Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
        Toast.makeText(mActivity, mActivity.getString(R.string.contacts_never_askagain), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs once location permission is granted, starting from onMapReady on the nearby-store path.
     * If the helper can get a location, the my-location layer is turned on and the first fix
     * drives the store query. Otherwise the nearby stores passed in are drawn directly and the
     * camera moves to lat/lon.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void RequestLocation() {

        if (mLocationHelper.cangetlocation()) {

            mMap.setOnMyLocationButtonClickListener(this);
            enableMyLocation();
            mMap.setOnMyLocationChangeListener(myLocationChangeListener);

        } else {
            store_list.addAll(near_store_list);
            addMarkers(near_store_list);
            zoom_to_selected_location();
        }

    }

    /**
     * Same flow as the location hooks, but for the call permission requested from the store panel.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCAll(PermissionRequest request) {
        showRationaleDialog(R.string.contact_phone_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onCallDenied() {
        Toast.makeText(mActivity, mActivity.getString(R.string.contacts_phone_denied), Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onCallNeverAskAgain() {
        Toast.makeText(mActivity, mActivity.getString(R.string.contacts_phone_never_askagain), Toast.LENGTH_SHORT).show();
    }

    /**
     * Places the call at once with ACTION_CALL, which is why CALL_PHONE is needed; the number
     * comes from the most recently tapped store.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void RequestCall() {

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + mobile_no_request_permission));
        mActivity.startActivity(callIntent);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = null;

        // API 17 and above use flyer_map_view. For example, a device on API 16 gets
        // flyer_map_view_pre_16.
        if (Build.VERSION.SDK_INT > 16) {
            v = inflater.inflate(R.layout.flyer_map_view, container, false);
        } else {
            v = inflater.inflate(R.layout.flyer_map_view_pre_16, container, false);
        }
        mActivity = getActivity();

        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        mEntityHelper = EntityHelper.getInstance(mActivity, this, TimeAlertFragment_v1.class.getSimpleName());
        analyticsHelper = new AnalyticsHelper(getActivity());
        // Reports this screen to analytics under the name MapView each time the view is created.
        analyticsHelper.CreateScreenViewRequest("MapView");
        // getMapAsync hands the map to onMapReady later. Until then mMap is null, which is why
        // several map calls in this class check it first.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        area_display_name = (TextView) v.findViewById(R.id.area_display_name);
        FontManager.applyMuseoBoldFont(mContext, area_display_name);
        address_txt = (TextView) v.findViewById(R.id.address_txt);
        FontManager.applyMuseoBoldFont(mContext, address_txt);
        phone_txt = (TextView) v.findViewById(R.id.phone_txt);
        FontManager.applyMuseoBoldFont(mContext, phone_txt);
        show_all_flyers_txt = (TextView) v.findViewById(R.id.show_all_flyers_txt);
        FontManager.applyMuseoBoldFont(mContext, show_all_flyers_txt);
        save_clippings = (TextView) v.findViewById(R.id.save_clippings);
        FontManager.applyMuseoBoldFont(mContext, save_clippings);
        addr_desc_txt = (TextView) v.findViewById(R.id.addr_desc_txt);
        FontManager.applyMuseoBoldFont(mContext, addr_desc_txt);
        addr_value_txt = (TextView) v.findViewById(R.id.addr_value_txt);
        FontManager.applyMuseoNormalFont(mContext, addr_value_txt);

        place_holder = (TextView) v.findViewById(R.id.place_holder);
        FontManager.applyMuseoBoldFont(mContext, place_holder);

        by_txt = (TextView) v.findViewById(R.id.by_txt);
        FontManager.applyMuseoNormalFont(mContext, by_txt);

        store_desc_txt = (TextView) v.findViewById(R.id.store_desc_txt);
        FontManager.applyMuseoBoldFont(mContext, store_desc_txt);

        about_store_desc_txt = (TextView) v.findViewById(R.id.about_store_desc_txt);
        FontManager.applyMuseoNormalFont(mContext, about_store_desc_txt);

        address_lin = (LinearLayout) v.findViewById(R.id.address_lin);
        phone_lin = (LinearLayout) v.findViewById(R.id.phone_lin);
        show_all_flyers_lin = (LinearLayout) v.findViewById(R.id.show_all_flyers_lin);
        phone_img = (ImageView) v.findViewById(R.id.phone_img);
        show_all_flyers = (ImageView) v.findViewById(R.id.show_all_flyers);

        mLayout = (SlidingUpPanelLayout) v.findViewById(R.id.sliding_layout);
        // Apart from logging, the only action is on collapse, which is turned into hidden. The
        // panel is therefore either open or hidden and never rests in its collapsed peek state.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("DemoActivity", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                if (newState == PanelState.EXPANDED) {
                    Log.i("DemoActivity", "onPanelExpanded");
                } else if (newState == PanelState.COLLAPSED) {
                    Log.i("DemoActivity", "onPanelCollapsed");
                    mLayout.setPanelState(PanelState.HIDDEN);
                } else if (newState == PanelState.ANCHORED) {
                    Log.e("DemoActivity", "onPanelAnchored");
                } else if (newState == PanelState.HIDDEN) {
                    Log.i("DemoActivity", "onPanelHidden");
                }
            }
        });

        // Tapping the faded area over the map closes the panel.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(PanelState.HIDDEN);
            }
        });


        // The anchor of 0.5 makes a marker tap open the panel to half of its range. The panel
        // starts hidden until a store is tapped.
        mLayout.setAnchorPoint(0.5f);
        mLayout.setPanelState(PanelState.HIDDEN);
        // mLoadedCallback is used here without a null check, so both constructors must be given a
        // non-null callback, and a re-created fragment needs a host that implements it.
        mLoadedCallback.setActionBartitle("FLYERS: Map View");
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops pending store queries whenever the fragment leaves the foreground.
        mEntityHelper.cancel_requests();
    }

    @Override
    public void onStart() {
        super.onStart();
        mLocationHelper = new LocationHelper(mActivity, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart: every helper created there is released here.
        mLocationHelper.destroy_callback_and_location();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void getLocation(Location location) {

    }

    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    /**
     * Both paths start here because markers and camera moves need the map object. A nearby-store
     * list sends control through the location permission check. Otherwise lat/lon, if both are
     * present, are zoomed to and used for a store query; note that longitude is passed before
     * latitude.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        if (near_store_list != null) {
            FlyerMapViewFragmentPermissionsDispatcher.RequestLocationWithCheck(FlyerMapViewFragment.this);
        } else {
            if (lat != null && lon != null) {
                zoom_to_selected_location();
                mEntityHelper.get_entity(FlyerStores.class.getSimpleName(), String.valueOf(lon), String.valueOf(lat), 0);
                Log.e(FlyerMapViewFragment.class.getSimpleName(), " lat & lon Query is sent");
            } else {
                Log.e(FlyerMapViewFragment.class.getSimpleName(), " lat & lon is null in flyer map view fragment");
            }
        }


    }

    /**
     * Zoom 13.5 shows the surrounding area. The method does nothing when either coordinate or the
     * map is missing.
     */
    private void zoom_to_selected_location() {

        if (lat != null && lon != null) {
            LatLng selected_location = new LatLng(lat, lon);

            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(selected_location, 13.5f));
            }
        }

    }

    /**
     * The fine-location check guards setMyLocationEnabled, which the Maps API refuses without
     * location permission. Having coarse location alone leaves the layer off here.
     */
    private void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (mMap != null) {
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Fed by the my-location layer. The first fix sends a store query for that position, filtered
     * by the first nearby store's brand retailer ID. When that chain of values is incomplete, it
     * reports to analytics which link was null instead of querying, but it still moves the camera.
     */
    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {

            LatLng marker_location = new LatLng(location.getLatitude(), location.getLongitude());
            if (near_store_list != null && near_store_list.get(0) != null && near_store_list.get(0).getBrandRetailerID() != null)
                mEntityHelper.get_entity(FlyerStores.class.getSimpleName(), String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), near_store_list.get(0).getBrandRetailerID());
            else {

                if (near_store_list == null) {

                    analyticsHelper.CreateCustomExceptions(FlyerMapViewFragment.class.getSimpleName() + "Near By Store For Curr Location is Null");
                } else if (near_store_list.get(0) == null) {

                    analyticsHelper.CreateCustomExceptions(FlyerMapViewFragment.class.getSimpleName() + "First Near By Store For Curr Location is Null");
                } else if (near_store_list.get(0).getBrandRetailerID() == null) {
                    analyticsHelper.CreateCustomExceptions(FlyerMapViewFragment.class.getSimpleName() + "First Near By Store Brand Retailer id  For Curr Location is Null");

                }
            }
            Log.e(FlyerMapViewFragment.class.getSimpleName(), " lat & lon Query is sent");

            // Only the first location fix is used; the listener detaches itself afterwards
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker_location, 13.5f));
                mMap.setOnMyLocationChangeListener(null);
            }
        }
    };

    /**
     * Draws one marker per store, titled with its retailer store ID so a later tap can be matched
     * back to store_list, plus a My Location marker at lat/lon when city is set. It reinstalls the
     * map and marker click handlers on every call, and each new handler replaces the one before.
     */
    private void addMarkers(List<FlyerStores> points) {

        BitmapDescriptorFactory.defaultMarker(120);

        // Nothing is cleared before adding, so markers from each paged result pile up on the map.
        for (FlyerStores data : points) {
            mMap.addMarker(new MarkerOptions().position(new LatLng(data.getLat(), data.getLon())).title(data.getRetailerStoreID())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_flyer_location)));

        }

        if (lat != null && lon != null && city != null) {
            mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title("My Location")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_current_location)));
        }

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Log.e(FlyerMapViewFragment.class.getSimpleName(), " Deom activity is called : " );
                // A tap on empty map closes the detail panel.
                mLayout.setPanelState(PanelState.HIDDEN);

            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {


            @Override
            public boolean onMarkerClick(final Marker marker) {

                Log.e(FlyerMapViewFragment.class.getSimpleName(), " Deom activity is called : " + marker.getTitle() );
                // Zoom 16 is closer than the 13.5 area view, so the map focuses on the tapped
                // marker.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude,
                        marker.getPosition().longitude), 16));

                // The My Location marker only gets the zoom; store markers also open the panel at
                // its anchor.
                if (!marker.getTitle().equals("My Location")) {
                    mLayout.setPanelState(PanelState.ANCHORED);

                    FlyerStores selected_store = null;

                    // A linear search where the first match wins, so with duplicate IDs the
                    // earliest received store is shown. If nothing matches, the panel opens with
                    // whatever it last showed.
                    for (int i = 0; i < store_list.size(); i++) {
                        if (store_list.get(i).getRetailerStoreID().equals(marker.getTitle())) {
                            selected_store = store_list.get(i);
                            break;
                        }

                    }

                    if (selected_store != null) {
                        Log.e(FlyerMapViewFragment.class.getSimpleName(), " selected store si : " + selected_store.toString());

                        // Each optional field either fills and shows its views or hides them, so
                        // text from a previously tapped store does not stay visible.
                        if (selected_store.getArea_display_name() != null) {
                            by_txt.setVisibility(View.GONE);
                            place_holder.setVisibility(View.VISIBLE);
                            place_holder.setText(selected_store.getArea_display_name());

                        } else {
                            by_txt.setVisibility(View.GONE);
                            place_holder.setVisibility(View.GONE);
                        }

                        if (selected_store.getRetailer() != null) {

                            if (selected_store.getRetailer() != null) {
                                String retailer_name = "" + selected_store.getRetailer();
                                area_display_name.setText(selected_store.getRetailer());
                                area_display_name.setVisibility(View.VISIBLE);
                            }

                        } else {
                            area_display_name.setVisibility(View.GONE);
                        }

                        if (selected_store.getAbout_us() != null) {
                            about_store_desc_txt.setText(selected_store.getAbout_us());
                            about_store_desc_txt.setVisibility(View.VISIBLE);
                            store_desc_txt.setVisibility(View.VISIBLE);
                        } else {
                            store_desc_txt.setVisibility(View.GONE);
                            about_store_desc_txt.setVisibility(View.GONE);
                        }

                        String address = selected_store.getAddress();
                        if (selected_store.getAddress() != null) {

                            addr_desc_txt.setVisibility(View.VISIBLE);
                            addr_value_txt.setVisibility(View.VISIBLE);
                            addr_value_txt.setText(address);
                        } else {
                            addr_desc_txt.setVisibility(View.GONE);
                            addr_value_txt.setVisibility(View.GONE);
                        }


                        // The phone row appears only for a non-empty list, and only the first
                        // number is ever dialled.
                        if (selected_store.getPhone_number() != null && selected_store.getPhone_number().size() > 0) {
                            phone_lin.setVisibility(View.VISIBLE);
                        } else {
                            phone_lin.setVisibility(View.GONE);
                        }

                        if (selected_store.getPhone_number() != null && selected_store.getPhone_number().size() > 0) {
                            mobile_no_request_permission = selected_store.getPhone_number().get(0);

                            // The image and the text both start the same permission-checked call.
                            phone_img.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 FlyerMapViewFragmentPermissionsDispatcher.RequestCallWithCheck(FlyerMapViewFragment.this);
                                                             }
                                                         }

                            );
                            phone_txt.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 FlyerMapViewFragmentPermissionsDispatcher.RequestCallWithCheck(FlyerMapViewFragment.this);
                                                             }
                                                         }

                            );
                        }

                        // Copied into a final local so the click listeners keep this store's ID
                        // after the handler returns.
                        final String retailerStoreID = selected_store.getRetailerStoreID();

                        show_all_flyers.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   switch_to_flyer_view_with_store_id_filter(retailerStoreID);
                                                               }
                                                           }

                        );
                        show_all_flyers_txt.setOnClickListener(new View.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       switch_to_flyer_view_with_store_id_filter(retailerStoreID);
                                                                   }
                                                               }

                        );
                    }
                    // Returning true consumes the tap, which stops the map's default marker
                    // behaviour, such as showing the info window.
                    return true;

                }
                return true;
            }
        });
    }

    /**
     * Hands control back to the host through mLoadedCallback. It passes the stored search context
     * plus one retailer store ID, for example the ID of the store whose panel is open.
     */
    public void switch_to_flyer_view_with_store_id_filter(String retailer_store_id) {
        mLoadedCallback.change_view_flyer(city, location_display_name, lat, lon, retailer_store_id);
    }

    /**
     * Returns true for every item, whether it was handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.side_menu_search_icon:
                // Search opens only when a connection is present; otherwise the user gets a toast.
                if (InternetConnection.isConnected(getActivity())) {
                    // Opens SearchActivity with the FlyerFirst extra set to true, then plays the
                    // zoom-in transition.
                    startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("FlyerFirst", true));
                    getActivity().overridePendingTransition(R.anim.zoom_in_show, R.anim.normal_but_quick);
                } else
                    CommonMethods.customToast(getActivity(), "Not connected to Internet");
                break;


            case android.R.id.home:

                // Skips the pop when there is no activity or it is finishing. The pop itself goes
                // to the activity's framework fragment back stack.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.getFragmentManager().popBackStackImmediate();
                }
                break;
        }
        return true;
    }

    @Override
    public <T> void get_single_entity(T Location, String simpleName) {
    }

    /**
     * Result entry point for the store queries. Markers are drawn for every list, and an empty
     * list simply adds none. Only non-empty lists advance page_no and are appended to store_list,
     * and the unchecked casts assume the list holds FlyerStores.
     */
    @Override
    public <T> void get_multiple_entity(List<T> Stores, String simpleName) {
        Log.e(FlyerMapViewFragment.class.getSimpleName(), "Result received for flyer stores form entity helper : " );

        Log.e(FlyerMapViewFragment.class.getSimpleName(), " Resuts list form entity helper is : " + Stores.toString());


        addMarkers((List<FlyerStores>) Stores);

        if(Stores.size() > 0)
        {
            page_no++;
            store_list.addAll((Collection<? extends FlyerStores>) Stores);

        }else
            Log.e(FlyerMapViewFragment.class.getSimpleName(), "Pagination Finished   : " + store_list.size());


    }

    @Override
    public <T> void get_multiple_entity_without_associations(List<T> listOfRecords, String simpleName, String bindingEnum, String entityEnum) {

    }
}
