/*
 * Drives the app's search flows end to end under Robolectric. Each test starts the app through
 * AppHost, reaches the search screen, the results pager, a sort dialog, the filter screen or the
 * magic vision screen, and asserts on what is shown or on the intent started next. The static
 * helpers chain together: openSearch and results hand activities to enter, count, rows, sortBy,
 * openFilter and check, and each waits on AppHost instead of sleeping. Results tabs are found by
 * fragment class, so online and nearby fail when the pager has not attached that fragment. State
 * passed between screens lives in PreferenceHelper and in fields of the application object, which
 * the filter tests read back directly.
 */
package com.android.jadhoofy.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.R;
import com.android.jadhoofy.fragments.EcommerceFragment_v1;
import com.android.jadhoofy.fragments.FlyerProductFragment;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.SchemaHandlerService;
import com.android.jadhoofy.ui.activity.JaaduHomeActivity;
import com.android.jadhoofy.ui.activity.MagicVisionActivity;
import com.android.jadhoofy.ui.activity.MainActivity;
import com.android.jadhoofy.ui.activity.OnlineProductActivity;
import com.android.jadhoofy.ui.activity.SearchActivity;
import com.android.jadhoofy.ui.activity.SearchFilterActivity;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy_v1.utils.SchemaHandlingResultReceiver;
import com.jadoofy.analytics.JadooMeApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen, the results tabs, sort, filter, magic eye and magic
 * vision, each from the launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Created anew before each test and stopped after it; every test that starts the app does so
     * through this instance.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The start, log-in skipped, then the home screen's search box. */
    SearchActivity openSearch() throws Exception {
        // The log-in screen comes first; skipping it reaches home without an account, which is all
        // search needs.
        Activity login = host.startApp();
        login.findViewById(R.id.skip_btn).performClick();
        // settle gives the intent the log-in screen started, and launch turns it into the running
        // activity; the type check makes a changed start route fail here rather than at a missing
        // view further on.
        Activity home = AppHost.launch(AppHost.settle(login));
        assertTrue(home instanceof JaaduHomeActivity);
        // The grey search box on home opens the search screen, which is started the same way.
        home.findViewById(R.id.search_gray).performClick();
        return AppHost.launch(AppHost.settle(home));
    }

    static EditText box(Activity search) throws Exception {
        // The box is waited for so that a screen still building its views does not hand back null
        // to the cast below.
        AppHost.idleUntil(() -> search.findViewById(R.id.txtSearch) != null);
        return (EditText) search.findViewById(R.id.txtSearch);
    }

    /** Types the query and presses Enter; returns what the search screen starts. */
    static Intent enter(SearchActivity search, String query) throws Exception {
        EditText box = box(search);
        box.setText(query);
        // Only the key-down event is sent, so the tests rely on the screen acting on that one
        // event for Enter.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return AppHost.settle(search);
    }

    /** The texts of every row an adapter view would show. */
    static List<String> rows(AbsListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty list. Each row is built fresh with no recycled view, and
        // all of its texts are added, so a card holding a title and a button label adds two
        // entries.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.addAll(AppHost.texts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    static View tab(FragmentActivity a, Class<? extends Fragment> cls) {
        // Returns the view of the first attached fragment of that class; later matches are
        // ignored.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails with the tab's simple class name, which reads better than a null view further on.
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    static AbsListView grid(FragmentActivity a, Class<? extends Fragment> cls, int id) {
        return (AbsListView) tab(a, cls).findViewById(id);
    }

    static AbsListView online(FragmentActivity a) {
        return grid(a, EcommerceFragment_v1.class, R.id.ecommerce_gridview);
    }

    static AbsListView nearby(FragmentActivity a) {
        return grid(a, FlyerProductFragment.class, R.id.flyer_gridview);
    }

    /** Scrolls the list to its end, as the user would, until it shows n rows (paging on the way). */
    static void count(AbsListView list, int n) throws Exception {
        try {
            AppHost.idleUntil(() -> {
                // Each pass jumps to the last row so the list reaches its end and can ask for the
                // next page. The check is equality, so a count that skips past n, say from 10
                // straight to 20 with n = 12, never matches.
                list.setSelection(list.getAdapter().getCount() - 1);
                return list.getAdapter().getCount() == n;
            });
        } catch (AssertionError e) {
            // Replaces the bare timeout with the count actually reached, for example "rows shown:
            // 10" when a further page never arrived.
            throw new AssertionError("rows shown: " + list.getAdapter().getCount());
        }
    }

    /** Clicks the row of the latest sort dialog that shows label; returns what the app starts. */
    static Intent sortBy(Activity results, int listId, String label) throws Exception {
        // Takes whichever dialog opened last, so the menu click that shows the sort dialog must
        // come just before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AbsListView options = (AbsListView) dialog.findViewById(listId);
        // The position is found among the texts of all rows, so each option row must hold exactly
        // one text; a label not offered gives -1 and the row lookup then fails.
        int row = rows(options).indexOf(label);
        // A freshly built view for that position is clicked, so the click listener the adapter
        // binds to each row does the work.
        options.getAdapter().getView(row, null, options).performClick();
        return AppHost.settle(results);
    }

    /** Opens the results of a query typed on the search screen. */
    SearchListActivity results(String query) throws Exception {
        return AppHost.launch(enter(openSearch(), query));
    }

    /** Where the location screen leaves it: Koramangala, Bangalore. */
    static void storeLocation() {
        // Stored as floats under the last-known latitude and longitude keys; the flyer tests call
        // this before opening results so the nearby tab has a position to search around.
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.sessionAddSingleRecord_double("last_known_lat", 12.9352f);
        prefs.sessionAddSingleRecord_double("last_known_lon", 77.6245f);
    }

    @Test
    public void search_suggestsWhileTyping_opensTheSuggestion_andKeepsIt() throws Exception {
        SearchActivity search = openSearch();
        box(search).setText("galaxy");
        // Suggestions fill this list as the text changes; waiting for the later row means the
        // whole reply has been shown before the full list is compared.
        AbsListView results = (AbsListView) search.findViewById(R.id.results_listview);
        AppHost.idleUntil(() -> rows(results).contains("Galaxy A54 Phone"));
        assertEquals(Arrays.asList("Galaxy M14 5G Phone", "Galaxy A54 Phone"), rows(results));

        // the row first shown for "Galaxy M14 5G Phone" is scrolled away, reused for the next one and tapped
        View row = results.getAdapter().getView(0, null, results);
        // Passing the first row's view as convertView makes the adapter rebind a recycled row. The
        // click must open the second product, and only that product may later show up in the
        // history.
        results.getAdapter().getView(1, row, results).performClick();
        Intent target = AppHost.settle(search);
        assertEquals(OnlineProductActivity.class.getName(), target.getComponent().getClassName());

        // A new search screen builds its history list when created, so it shows what the earlier
        // tap saved.
        SearchActivity again = AppHost.launch(new Intent(search, SearchActivity.class));
        List<String> history = rows((AbsListView) again.findViewById(R.id.history_listview));
        assertTrue(history.toString(), history.contains("Galaxy A54 Phone") && !history.contains("Galaxy M14 5G Phone"));
    }

    @Test
    public void search_typedOrSpokenQueryOpensTheResults_mainScreenBoxOpensSearch() throws Exception {
        host.startApp();
        // The main screen is started directly after the app has started, not reached through
        // log-in.
        MainActivity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.search_text).performClick();
        SearchActivity search = AppHost.launch(AppHost.settle(main));

        // The typed query must reach the results screen unchanged in the "search" extra.
        Intent typed = enter(search, "running shoes");
        assertEquals(SearchListActivity.class.getName(), typed.getComponent().getClassName());
        assertEquals("running shoes", typed.getStringExtra("search"));

        // The voice button must ask for a speech recognition result. The test answers with one
        // recognised phrase, and the screen must pass it on in the same extra as a typed query.
        search.findViewById(R.id.voicesearch).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        shadowOf(search).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("analog watch"))));
        assertEquals("analog watch", AppHost.settle(search).getStringExtra("search"));
    }

    @Test
    public void results_shopOnlineShowsMatchesPageByPage_andAnEmptyViewForNoMatch() throws Exception {
        SearchListActivity list = results("electronics phone");
        // Item 0 is the shop-online tab, the one shown for a query typed without the flyer flag.
        assertEquals(0, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
        // Twelve rows are expected; count keeps scrolling, so a further page would be fetched and
        // fail the equality.
        count(online(list), 12);
        assertTrue(rows(online(list)).containsAll(Arrays.asList("Galaxy M14 5G Phone", "Nokia G42 Phone")));

        // Launched directly with only the search extra, as the search screen would send it, for a
        // query that matches nothing.
        SearchListActivity none = AppHost.launch(new Intent(list, SearchListActivity.class).putExtra("search", "teapot"));
        View shop = tab(none, EcommerceFragment_v1.class);
        // With no matches the empty container becomes visible and the results layout is gone.
        AppHost.idleUntil(() -> shop.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shop.findViewById(R.id.parent_lin).getVisibility());
    }

    @Test
    public void results_flyerFirstSearchOpensShopNearby_withProductsNearTheStoredLocation() throws Exception {
        host.startApp();
        storeLocation();
        // The FlyerFirst extra passed to the search screen must be carried into the results intent
        // it starts.
        Intent typed = enter(AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("FlyerFirst", true)), "offer valid");
        SearchListActivity list = AppHost.launch(typed);
        // Item 1 is the shop-nearby tab, opened first because of the flyer flag.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
        // every flyer product's description says "offer valid": four pages of ten near Bangalore
        count(nearby(list), 34);
        // The rice product only appears when the stored location is used for the nearby query.
        assertTrue(rows(nearby(list)).contains("Basmati Rice 5kg"));
    }

    @Test
    public void sort_resultsComeBackInTheChosenOrder_forAMultiWordQuery() throws Exception {
        SearchListActivity list = results("galaxy phone");
        count(online(list), 2);
        // The online tab's sort dialog opens from the search_sorting menu item, and the list
        // inside the dialog is looked up by the same id. Choosing an order starts a new results
        // screen, which is launched and counted again.
        shadowOf(list).clickMenuItem(R.id.search_sorting);
        SearchListActivity sorted = AppHost.launch(sortBy(list, R.id.search_sorting, "Price: High to Low"));
        count(online(sorted), 2);
        List<String> shown = rows(online(sorted));
        // High to low must put the dearer phone first; only the relative order is checked, not the
        // positions.
        assertTrue(shown.indexOf("Galaxy A54 Phone") < shown.indexOf("Galaxy M14 5G Phone"));

        storeLocation();
        // Opened straight from list with the flyer flag, so it starts on the nearby tab without
        // going through the search screen.
        SearchListActivity rice = AppHost.launch(new Intent(list, SearchListActivity.class)
                .putExtra("search", "basmati rice").putExtra("FlyerFirst", true));
        count(nearby(rice), 3);
        // The nearby tab's sort dialog comes from sort_menu, again with a matching list id inside
        // the dialog.
        shadowOf(rice).clickMenuItem(R.id.sort_menu);
        SearchListActivity cheap = AppHost.launch(sortBy(rice, R.id.sort_menu, "Price: Low to High"));
        count(nearby(cheap), 3);
        // Low to high must put the smallest pack first.
        assertEquals("Basmati Rice 1kg", rows(nearby(cheap)).get(0));
    }

    @Test
    public void filter_narrowsTheResults_andExitKeepsTheAppliedOnes() throws Exception {
        SearchListActivity list = results("electronics phone");
        count(online(list), 12);
        // Ticking a brand and then pressing item_search applies the filter and starts a new
        // results screen, narrowed here from twelve rows to two.
        SearchFilterActivity filter = openFilter(list);
        check(filter, "brand", "Samsung");
        shadowOf(filter).clickMenuItem(R.id.item_search);
        SearchListActivity samsung = AppHost.launch(AppHost.settle(filter));
        count(online(samsung), 2);
        assertTrue(rows(online(samsung)).contains("Galaxy A54 Phone"));

        SearchFilterActivity again = openFilter(samsung);
        check(again, "brand", "Apple");
        // Back with an unapplied tick brings up the exit prompt, which the test finds as a
        // material DialogFragment among the attached fragments.
        again.onBackPressed();
        AppHost.idle();
        com.rey.material.app.DialogFragment exit = null;
        // The last such fragment wins; if none is shown, exit stays null and the next line throws.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.rey.material.app.DialogFragment) exit = (com.rey.material.app.DialogFragment) f;
        }
        // The negative action leaves the screen without applying the second tick.
        exit.getDialog().findViewById(com.rey.material.app.Dialog.ACTION_NEGATIVE).performClick();
        AppHost.idleUntil(again::isFinishing);
        // The applied state kept on the application still holds only the brand applied on the
        // first visit; the value ticked on the second visit is dropped.
        assertEquals(Collections.singletonList("Samsung"),
                ((JadooMeApplication) RuntimeEnvironment.getApplication()).eshopping_filter_state_apply.get("brand"));
    }

    @Test
    public void filter_clearedFlyerFilterComesBackAfterRotation() throws Exception {
        host.startApp();
        storeLocation();
        SearchListActivity rice = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class)
                .putExtra("search", "basmati rice").putExtra("FlyerFirst", true));
        count(nearby(rice), 3);
        shadowOf(rice).clickMenuItem(R.id.search_filters);
        // Built through a controller rather than launch so that the test can recreate it later, as
        // a rotation would.
        ActivityController<SearchFilterActivity> filter = Robolectric.buildActivity(SearchFilterActivity.class, AppHost.settle(rice)).setup();
        AppHost.idle();
        // clear all lays the first flyer filter's values over the list; rotated, they are still
        // shown, and a tick on one of them is taken
        filter.get().findViewById(R.id.clear_all).performClick();
        AppHost.idle();
        // Rows read as value followed by its count; the one category holds the three rice products
        // counted above.
        assertEquals(Collections.singletonList("Grocery (3)"), rows(values(filter.get())));
        filter.recreate();
        AppHost.idle();
        AbsListView values = values(filter.get());
        assertEquals(Collections.singletonList("Grocery (3)"), rows(values));
        ((CompoundButton) values.getAdapter().getView(0, null, values).findViewById(R.id.checkbox_category)).setChecked(true);
        AppHost.idle();
        // The flyer filter state keeps the bare value, without the count suffix shown in the row.
        assertEquals(Collections.singletonList("Grocery"),
                ((JadooMeApplication) RuntimeEnvironment.getApplication()).flyers_filter_state.get("category"));
    }

    static AbsListView values(SearchFilterActivity filter) {
        // The values list is looked up inside the holder view, so the list shown in the holder is
        // the one read.
        return (AbsListView) filter.findViewById(R.id.holder).findViewById(R.id.search_category_list);
    }

    /** The results screen's filter item, the filter screen it opens. */
    static SearchFilterActivity openFilter(SearchListActivity list) throws Exception {
        // The filter item on the results screen's menu starts the filter screen, which is then
        // launched and left to settle.
        shadowOf(list).clickMenuItem(R.id.action_search_filter_layout);
        SearchFilterActivity filter = AppHost.launch(AppHost.settle(list));
        AppHost.idle();
        return filter;
    }

    /** Picks the filter named key in the left list, then ticks its value on the right. */
    static void check(SearchFilterActivity filter, String key, String value) throws Exception {
        AbsListView keys = (AbsListView) filter.findViewById(R.id.search_filter_list);
        // The left list is assumed to follow the order of the application's eshopping_filter_list,
        // so the index of the key there is the row to click. A key that is not in the list walks
        // past the end and throws IndexOutOfBoundsException.
        List<com.android.jadhoofy.bean.Filter> filters =
                ((JadooMeApplication) RuntimeEnvironment.getApplication()).eshopping_filter_list;
        int row = 0;
        while (!filters.get(row).getKey().equals(key)) row++;
        // performItemClick takes a view, a position and an id; row is passed for both position and
        // id.
        keys.performItemClick(keys.getAdapter().getView(row, null, keys), row, row);
        AppHost.idle();
        AbsListView values = (AbsListView) filter.findViewById(R.id.search_category_list);
        for (int i = 0; i < values.getAdapter().getCount(); i++) {
            View v = values.getAdapter().getView(i, null, values);
            // Value rows read as name, space, then the count in brackets, so matching the prefix
            // up to " (" stops one value matching a longer one that merely starts with it.
            if (AppHost.texts(v).get(0).startsWith(value + " (")) {
                ((CompoundButton) v.findViewById(R.id.checkbox_category)).setChecked(true);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(value + " not offered under " + key);
    }

    @Test
    public void magicEye_asksForTheCamera_andSaysSoWhenRefused() throws Exception {
        SearchActivity search = openSearch();
        search.findViewById(R.id.magiceye).performClick();
        // The magic eye button must ask for the camera before anything else.
        assertEquals(Manifest.permission.CAMERA, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, so this answers the request as refused.
        search.onRequestPermissionsResult(shadowOf(search).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        // A refusal must be reported with the never-ask-again camera message.
        assertEquals(search.getString(R.string.permisssions_camera_never_ask_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void magicVision_showsTheScannedProductsCards_andTheMoviesDetailsAndLinks() throws Exception {
        host.startApp();
        // The extra holds a JSON array of links, each with display data; the schema service turns
        // it into the bundle the vision screen shows as cards.
        Bundle scanned = schemaReply(new Intent().putExtra("jadoofy_urls", "[{\"jadoo_url\":"
                + "\"jadoofy://magic_handler/url/chrome/https://shop.example/p1\",\"data\":{\"title\":\"Steel Bottle\","
                + "\"ProductID\":\"LP1\",\"click_action\":{\"action_display\":\"Buy now\",\"url\":\"https://shop.example/p1\"}}}]"));
        MagicVisionActivity product = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MagicVisionActivity.class).putExtras(scanned));
        AbsListView cards = (AbsListView) product.findViewById(R.id.magic_vision_list);
        // One product gives one card with two texts, the title followed by the action label.
        assertEquals(Arrays.asList("Steel Bottle", "Buy now"), rows(cards));

        // A single movie link instead gives the movie details view and a list of links.
        Bundle movie = schemaReply(new Intent().putExtra("jadoo_url", "jadoofy://movie/MV1001"));
        MagicVisionActivity film = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MagicVisionActivity.class).putExtras(movie));
        List<String> shown = AppHost.texts(film.findViewById(R.id.rewards_frag_container));
        assertTrue(shown.toString(), shown.contains("The Long Monsoon"));
        assertTrue(((AbsListView) film.findViewById(R.id.magic_movie_links)).getAdapter().getCount() > 0);
    }

    /** What SchemaHandlerService hands back for the link extras (its receiver's bundle). */
    static Bundle schemaReply(Intent extras) throws Exception {
        // A one-element array lets the lambda store the reply, since a local variable captured by
        // a lambda must be effectively final.
        final Bundle[] reply = new Bundle[1];
        SchemaHandlingResultReceiver receiver = new SchemaHandlingResultReceiver(new Handler());
        // Only the data bundle is kept; the result code is ignored.
        receiver.setReceiver((code, data) -> reply[0] = data);
        AppHost.runService(extras.setClass(RuntimeEnvironment.getApplication(), SchemaHandlerService.class)
                .putExtra("receiverTag", receiver));
        AppHost.idleUntil(() -> reply[0] != null);
        // Every reply used here must target the vision screen, so its extras can be passed
        // straight to that screen.
        assertEquals(MagicVisionActivity.class.getName(), reply[0].getString("Target"));
        return reply[0];
    }
}
