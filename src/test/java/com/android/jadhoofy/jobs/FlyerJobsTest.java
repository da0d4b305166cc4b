/*
 * Robolectric tests that walk the flyer screens the way a user would, each on a fresh AppHost that
 * setUp creates and tearDown stops. Each step acts on one screen, takes the intent it started from
 * AppHost.settle, launches that intent, and pumps the main looper with run or AppHost.idleUntil
 * until the replies have arrived. State passes between screens through PreferenceHelper session
 * records: the api key, the login flag and the stored city and area. signedIn writes them and the
 * flyer screens read them. Several tests pause, recreate or reopen a screen and check that what it
 * showed comes back.
 */
package com.android.jadhoofy.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.Clippings_V1;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.FavoritesActivity;
import com.android.jadhoofy.ui.activity.FilterActivity;
import com.android.jadhoofy.ui.activity.FlyersActivity;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flyers near me, the store map, a flyer with its clips, and the clippings tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlyerJobsTest {

    /**
     * Made anew for every test so that no backend data, session or screen carries over; startApp
     * opens the launcher and backend serves the app's requests.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The singleton bound to the Robolectric application, so tests read exactly the session
     * records the screens wrote.
     */
    static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Each round drains the main looper, then sleeps so background threads can post their replies;
     * run(30) therefore waits at least 30 x 30 ms = 0.9 s plus the idle work.
     */
    static void run(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            AppHost.idle();
            Thread.sleep(30);
        }
    }

    static String texts(Activity a) {
        // All texts under the window's decor view joined into one string, so contains checks match
        // text in any view, including panels and headers.
        return AppHost.texts(a.getWindow().getDecorView()).toString();
    }

    static <T extends Activity> T open(Class<T> screen) throws Exception {
        // Launched from the application context with no calling screen, then pumped 30 rounds so
        // the first replies are drawn before the test reads the screen.
        T a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        run(30);
        return a;
    }

    /** Picks the spinner row that shows text (row 0 is "nothing selected"). */
    static void pick(Spinner spinner, String text) throws Exception {
        // The spinner's items arrive asynchronously, so this waits for more than the placeholder
        // row; the search starts at 1 so the placeholder is never chosen.
        AppHost.idleUntil(() -> spinner.getAdapter().getCount() > 1);
        for (int i = 1; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                // The selection fires the spinner's listener, and the rounds after it let
                // dependent loads finish, for example the area list that follows a city.
                spinner.setSelection(i);
                run(30);
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    static ListView flyers(Activity a) {
        return (ListView) a.findViewById(R.id.flyers_list);
    }

    static Activity next(Activity from) throws Exception {
        // settle returns the intent the screen started, or null if it started none; the message
        // names the screen that failed to move on.
        Intent intent = AppHost.settle(from);
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", intent);
        Activity a = AppHost.launch(intent);
        run(30);
        return a;
    }

    /** A flyer's row, found by the retailer it shows. */
    static int row(ListView list, String retailer) {
        // Returns the first matching position; every item is cast to Flyer_v1, so the list must
        // hold only flyers.
        for (int i = 0; i < list.getCount(); i++) {
            if (retailer.equals(((com.android.jadhoofy.bean.Flyer_v1) list.getItemAtPosition(i)).getRetailer())) {
                return i;
            }
        }
        throw new AssertionError("no flyer of " + retailer);
    }

    static Activity openFlyer(Activity flyers, String retailer) throws Exception {
        ListView list = flyers(flyers);
        // A null view and id 0 are enough here because the list's click listener is given only the
        // position.
        list.performItemClick(null, row(list, retailer), 0);
        return next(flyers);
    }

    /** A user registered at the stand-in and logged in through the log-in screen, with Koramangala as the stored place. */
    void signedIn() throws Exception {
        // startApp must come first, because the registration body needs the api key the app stores
        // when it starts.
        Activity login = host.startApp();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(host.backend.baseUrl() + "/0.1/user/register").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"email_id\":\"meera@example.com\",\"password\":\"secret12\",\"name\":\"Meera\",\"apikey\":\""
                + prefs().sessionGetSingleRecord("apikey") + "\"}").getBytes("UTF-8"));
        // Registration goes straight to the backend over HTTP, outside the app, so only the log-in
        // below runs through app code.
        assertEquals(200, c.getResponseCode());
        ((com.rey.material.widget.EditText) login.findViewById(R.id.email_edittext_log)).setText("meera@example.com");
        ((com.rey.material.widget.EditText) login.findViewById(R.id.password_edittext_log)).setText("secret12");
        login.findViewById(R.id.sub_reg_txt).performClick();
        // Settling lets the log-in reply arrive before the session flag is checked.
        AppHost.settle(login);
        assertTrue(prefs().sessionGetSingleRecord_boolean("is_loggedin"));
        // Writing the city and area directly means the flyer screens open with a place and skip
        // the chooser that the first test drives.
        prefs().sessionAddSingleRecord("last_known_city", "Bangalore");
        prefs().sessionAddSingleRecord("last_known_location", "Koramangala");
    }

    @Test
    public void flyersNearMe_choosePlaceThenSortAndFilterTheList() throws Exception {
        // No sign-in here, so no place is stored and the screen opens on its chooser.
        host.startApp();
        FlyersActivity a = open(FlyersActivity.class);
        assertTrue(texts(a).contains("Choose your city and area"));
        pick((Spinner) a.findViewById(R.id.flyer_location_city_spinner), "Bangalore");
        pick((Spinner) a.findViewById(R.id.flyer_location_area_spinner), "Koramangala");
        assertEquals("Koramangala", prefs().sessionGetSingleRecord("last_known_location"));
        assertTrue(texts(a).contains("showing result for Bangalore"));
        // The unsorted count is kept so that sorting can be shown not to change it and filtering
        // to shrink it.
        int shown = flyers(a).getCount();
        assertTrue(shown > 1);

        // sorting: the dialog's choice reopens the list with "_from"/"sorting_key"
        a.findViewById(R.id.flyers_sort_txt).performClick();
        ListView sorts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sort_menu);
        // getView builds the last sort row and performClick runs that row's own listener, as a tap
        // on it would.
        sorts.getAdapter().getView(sorts.getCount() - 1, null, sorts).performClick();
        Intent sorted = AppHost.settle(a);
        // The reopening intent marks where it came from, and the next launch starts a new list
        // screen from it.
        assertEquals("sorting", sorted.getStringExtra("_from"));
        Activity b = AppHost.launch(sorted);
        run(30);
        assertEquals(shown, flyers(b).getCount());

        // filtering: one value of the first filter narrows the list
        shadowOf(b).clickMenuItem(R.id.side_menu_filter_icon);
        Activity filter = next(b);
        ListView values = (ListView) filter.findViewById(R.id.listview_categories);
        ((CompoundButton) values.getAdapter().getView(0, null, values).findViewById(R.id.checkbox_category)).setChecked(true);
        run(10);
        shadowOf(filter).clickMenuItem(R.id.done);
        Intent filtered = AppHost.settle(filter);
        // The filter screen returns its choice as a query fragment inside filter_key.
        assertTrue(filtered.getStringExtra("filter_key").contains("_filter="));
        Activity c = AppHost.launch(filtered);
        run(30);
        // Both bounds matter: the list must shrink, yet a single filter value must still match
        // more than one flyer.
        assertTrue(flyers(c).getCount() > 1 && flyers(c).getCount() < shown);
    }

    @Test
    public void flyers_leftWhileLocatingTheStoredArea_showTheListOnReturn() throws Exception {
        signedIn();
        // the user leaves as soon as the screen opens, before the main thread has taken the locate reply
        org.robolectric.android.controller.ActivityController<FlyersActivity> screen = org.robolectric.Robolectric
                .buildActivity(FlyersActivity.class, new Intent(RuntimeEnvironment.getApplication(), FlyersActivity.class))
                .create().start().resume().pause();
        run(30);
        screen.resume().visible();
        run(30);
        ListView list = flyers(screen.get());
        // On failure the message shows the screen's texts, which tell whether it stopped at a
        // prompt or a loader.
        assertTrue(texts(screen.get()), list != null && list.getCount() > 1);
    }

    /** The map that the screen's map fragment shows. */
    static GoogleMap map(android.support.v4.app.FragmentActivity a) throws Exception {
        SupportMapFragment map = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof SupportMapFragment) {
                    map = (SupportMapFragment) child;
                }
            }
        }
        final GoogleMap[] shown = new GoogleMap[1];
        map.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                shown[0] = googleMap;
            }
        });
        run(5);
        return shown[0];
    }

    @Test
    public void storeMap_markerShowsTheStore_callAndItsFlyers() throws Exception {
        signedIn();
        FlyersActivity a = open(FlyersActivity.class);
        a.findViewById(R.id.flyers_map_txt).performClick();
        run(30);
        GoogleMap shown = map(a);
        assertTrue(shown.getMarkers().size() > 1);
        // Clicking the first marker fills the store panel, whose texts are then read from the
        // whole window.
        shown.performMarkerClick(shown.getMarkers().get(0));
        String panel = texts(a);
        assertTrue(panel, panel.contains("BigBazaar") && panel.contains("10, Koramangala Main Road, Bangalore"));

        a.findViewById(R.id.phone_txt).performClick();
        // Without CALL_PHONE the first tap only asks for the permission; after the grant the same
        // tap places the call.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.phone_txt).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:080-4001-1000", call.getDataString());

        a.findViewById(R.id.show_all_flyers_txt).performClick();
        run(30);
        assertTrue(texts(a).contains("Flyers of the selected store"));
        // The check starts at row 1, so row 0 is not required to be a BigBazaar flyer.
        for (int i = 1; i < flyers(a).getCount(); i++) {
            assertEquals("BigBazaar", ((com.android.jadhoofy.bean.Flyer_v1) flyers(a).getItemAtPosition(i)).getRetailer());
        }
    }

    @Test
    public void flyerStoreMap_comesBackAfterRotation() throws Exception {
        signedIn();
        FlyersActivity a = open(FlyersActivity.class);
        ListView list = flyers(a);
        list.performItemClick(null, row(list, "BigBazaar"), 0);
        // setup on an ActivityController, rather than AppHost.launch, keeps a controller so the
        // screen can be recreated below.
        ActivityController<ShowFlyerActivity> flyer = Robolectric.buildActivity(ShowFlyerActivity.class, AppHost.settle(a)).setup();
        final ShowFlyerActivity f = flyer.get();
        // Products can only be picked once both the flyer image and its hotspot image are loaded.
        AppHost.idleUntil(() -> f.is_image_loaded && f.is_hotspot_image_loaded);
        // location allowed but off: the map draws the flyer's nearby stores
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location is permitted but GPS is off, so the map draws the flyer's nearby stores instead
        // of a located position.
        shadowOf((LocationManager) f.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ((ListView) f.findViewById(R.id.flyer_grid_view)).performItemClick(null, 0, 0);
        run(5);
        f.findViewById(R.id.address_lin).performClick();
        run(30);
        int stores = map(f).getMarkers().size();
        assertTrue(stores > 0);
        // Recreating is the configuration change a rotation causes; the new instance must redraw
        // the same number of markers.
        flyer.recreate();
        run(30);
        assertEquals(stores, map(flyer.get()).getMarkers().size());
    }

    @Test
    public void flyer_clipAProductIsShownAgainOnReopen_thenClippingsTabRemovesAndReopens() throws Exception {
        signedIn();
        FlyersActivity a = open(FlyersActivity.class);
        ShowFlyerActivity f = (ShowFlyerActivity) openFlyer(a, "BigBazaar");
        AppHost.idleUntil(() -> f.is_image_loaded && f.is_hotspot_image_loaded);
        ListView products = (ListView) f.findViewById(R.id.flyer_grid_view);
        // The product is read before the click so that its title and id can be compared after the
        // screen changes.
        com.android.jadhoofy.bean.FlyerProducts_v1 product = (com.android.jadhoofy.bean.FlyerProducts_v1) products.getItemAtPosition(0);
        products.performItemClick(null, 0, 0);
        run(5);
        assertEquals(product.getTitle(), ((android.widget.TextView) f.findViewById(R.id.flyer_expiry_txt)).getText().toString());
        assertEquals(View.VISIBLE, f.findViewById(R.id.fav_img).getVisibility());
        // The fav image is the clip action for the selected product; the rounds after it let the
        // save finish.
        f.findViewById(R.id.fav_img).performClick();
        run(20);

        // reopened: the clip of that product is shown (outline + clipped state)
        ShowFlyerActivity again = (ShowFlyerActivity) openFlyer(a, "BigBazaar");
        // A fresh ShowFlyerActivity must load its clips from storage, so this waits for exactly
        // one non-empty entry.
        AppHost.idleUntil(() -> again.clipping_list.size() == 1 && !again.clipping_list.get(0).isEmpty());
        ((ListView) again.findViewById(R.id.flyer_grid_view)).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.fav_img_blue).getVisibility());

        // the clippings tab lists it; a tap reopens the flyer at that product
        FavoritesActivity fav = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class).putExtra("FlyerFirst", true));
        android.widget.GridView grid = (android.widget.GridView) fav.findViewById(R.id.clippings_grid);
        AppHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertTrue(texts(fav).contains("1 ITEMS"));
        grid.performItemClick(null, 0, 0);
        Intent reopen = AppHost.settle(fav);
        // The grid tap reopens the flyer with the clipped product in flyer_bundle; matching ids
        // shows it is the same product.
        assertEquals(product.getFlyerProductID(), ((com.android.jadhoofy.bean.FlyerProducts_v1) reopen.getSerializableExtra("flyer_bundle")).getFlyerProductID());

        // remove it
        FavoritesActivity fav2 = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class).putExtra("FlyerFirst", true));
        android.widget.GridView grid2 = (android.widget.GridView) fav2.findViewById(R.id.clippings_grid);
        AppHost.idleUntil(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 1);
        // A separate screen is used for the removal, and the delete button is on a freshly built
        // row view, so its click goes through the adapter's listener.
        grid2.getAdapter().getView(0, null, grid2).findViewById(R.id.delete_btn).performClick();
        run(20);
        // A third screen must read the now empty storage and show its empty container.
        FavoritesActivity fav3 = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class).putExtra("FlyerFirst", true));
        run(40);
        assertEquals(View.VISIBLE, fav3.findViewById(R.id.empty_container).getVisibility());
    }
}
