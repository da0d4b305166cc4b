/*
 * Robolectric tests drive the product, book, wish-list, alert and recently-viewed screens by
 * clicks and check both the views and the per-user lists held by the host's backend. Each test
 * gets a new AppHost in setUp, and tearDown turns the network back on and stops that host.
 * Signed-in flows start from signedInHome and reach product pages through the HomeJobsTest helpers
 * categoryProducts and openCard. Requests finish asynchronously, so checks on server lists or on
 * adapters wait through AppHost.idleUntil with a condition rather than checking once.
 */
package com.android.jadhoofy.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.gcm_push_notification.ReregisteringAlertsService;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.FavoritesActivity;
import com.android.jadhoofy.ui.activity.JaaduHomeActivity;
import com.android.jadhoofy.ui.activity.RecentlyViewed;
import com.android.jadhoofy.ui.activity.SubCategoryActivity;
import com.android.jadhoofy.ui.activity.TimeAlertActivity;
import com.jadoofy.analytics.JadooMeApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.android.jadhoofy.jobs.HomeJobsTest.bindRow;
import static com.android.jadhoofy.jobs.HomeJobsTest.categoryProducts;
import static com.android.jadhoofy.jobs.HomeJobsTest.home;
import static com.android.jadhoofy.jobs.HomeJobsTest.laidOut;
import static com.android.jadhoofy.jobs.HomeJobsTest.network;
import static com.android.jadhoofy.jobs.HomeJobsTest.openCard;
import static com.android.jadhoofy.jobs.HomeJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wish list, price and time alerts, recently viewed and sharing, from the product and book pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * Built afresh before each test; its userList and call methods read and write the user lists
     * that the app syncs with.
     */
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        // Granted on the shadow application before any screen launches, so code that checks these
        // permissions finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Turned back on before stopping, since a test that fails during an offline stretch would
        // otherwise leave the network off.
        network(true);
        host.stop();
    }

    private Activity signedInHome() throws Exception {
        // Sign-in can land on a screen other than the home page; in that case the home activity is
        // launched from it, so callers get the home screen either way.
        Activity next = signIn(host, "ria@example.com", "secret12");
        return next instanceof JaaduHomeActivity ? next
                : AppHost.launch(new Intent(next, JaaduHomeActivity.class));
    }

    private static AdapterView<?> grid(Activity activity, int id) {
        // The cast throws ClassCastException if the id belongs to another kind of view, and
        // findViewById returns null when the id is not in the layout.
        return (AdapterView<?>) activity.findViewById(id);
    }

    private static int count(AdapterView<?> grid) {
        // A missing adapter counts as zero, so polling before the data arrives yields 0 instead of
        // a NullPointerException.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    private Activity favorites() throws Exception {
        // A new instance on every call, so each call loads the list again rather than reusing an
        // earlier screen.
        final Activity favorites = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class));
        AppHost.settle(favorites, 1500);
        return favorites;
    }

    /** Waits until the stand-in's wish list holds this many products: each tap is its own request, and a user taps slower. */
    private void wishListHolds(int products) throws Exception {
        // Waits for exact equality, not at least, so waiting for 1 after 2 also confirms that a
        // removal reached the server.
        AppHost.idleUntil(() -> {
            try {
                // A missing WishList array counts as an empty list; any exception from the read
                // becomes an AssertionError so that it fails the test.
                JSONArray list = host.userList("wishlist").optJSONArray("WishList");
                return (list == null ? 0 : list.length()) == products;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void wishListAddsListsOfflineRemovesAndClears() throws Exception {
        SubCategoryActivity sub = categoryProducts(signedInHome(), "Electronics");
        Activity product = openCard(sub, "ecommerce");
        AppHost.idle();
        // The red heart must show at once, before the server answers; the server side is then
        // awaited separately.
        product.findViewById(R.id.add_favor).performClick();
        assertEquals(View.VISIBLE, product.findViewById(R.id.fav_heart_red).getVisibility());
        wishListHolds(1);
        // Home is launched again from the product page to reach the Books category, while the
        // product page stays open.
        Activity book = openCard(categoryProducts(AppHost.launch(new Intent(product, JaaduHomeActivity.class)), "Books"), "book");
        AppHost.idle();
        // the book page's heart swaps to the red one on add and back on remove
        book.findViewById(R.id.bk_create_remove_fav).performClick();
        assertEquals(View.VISIBLE, book.findViewById(R.id.bk_fav_heart_red).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.bk_create_remove_fav).getVisibility());
        wishListHolds(2);
        // Remove and then add again, so the server count goes 2, 1, 2 and the favorites screen
        // expects two entries.
        book.findViewById(R.id.bk_fav_heart_red).performClick();
        assertEquals(View.VISIBLE, book.findViewById(R.id.bk_create_remove_fav).getVisibility());
        wishListHolds(1);
        book.findViewById(R.id.bk_create_remove_fav).performClick();
        wishListHolds(2);

        final Activity online = favorites();
        AppHost.idleUntil(() -> count(grid(online, R.id.fav_listView)) == 2);

        network(false);
        Activity offline = favorites();
        // Checked at once without waiting, so both entries must appear while no server answer is
        // possible.
        assertEquals(2, count(grid(offline, R.id.fav_listView)));
        network(true);

        final Activity again = favorites();
        final AdapterView<?> list = grid(again, R.id.fav_listView);
        AppHost.idleUntil(() -> count(list) == 2);
        // getView with a null convertView builds a new row bound to item 0; its delete updates the
        // adapter and the item header synchronously.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_img).performClick();
        assertEquals(1, count(list));
        assertEquals("1 ITEMS", ((TextView) again.findViewById(R.id.n_items)).getText().toString());
        // Gives the removal time to reach the server before a new instance reloads the list.
        AppHost.settle(again, 500);
        final Activity afterRemove = favorites();
        AppHost.idleUntil(() -> count(grid(afterRemove, R.id.fav_listView)) == 1);
        // Clears the whole list, after which the empty layout must show.
        afterRemove.findViewById(R.id.remov_fav).performClick();
        assertEquals(View.VISIBLE, afterRemove.findViewById(R.id.res_not_found_lay).getVisibility());
        AppHost.settle(afterRemove, 500);
        Activity empty = favorites();
        assertEquals(0, count(grid(empty, R.id.fav_listView)));
    }

    @Test
    public void bookFavouredInTheGridIsListedAsABook() throws Exception {
        RecyclerView books = HomeJobsTest.products(categoryProducts(signedInHome(), "Books"));
        bindRow(books, 0).findViewById(R.id.fav_img).performClick();
        wishListHolds(1);
        JSONObject entry = host.userList("wishlist").getJSONArray("WishList").getJSONObject(0);
        // A book entry's link is Books.JADOO_URl followed by its ProductID; for ID "B1" that is
        // JADOO_URl + "B1".
        assertEquals(Books.JADOO_URl + entry.getString("ProductID"), entry.getString("jadoo_url"));
        final Activity favorites = favorites();
        AppHost.idleUntil(() -> count(grid(favorites, R.id.fav_listView)) == 1);
    }

    @Test
    public void wishListOpenedEmptyShowsAProductAddedMeanwhileWhenTheUserComesBack() throws Exception {
        Activity home = signedInHome();
        // Built with a controller rather than AppHost.launch, so this same instance can be paused,
        // stopped and later restarted.
        ActivityController<FavoritesActivity> wishList = Robolectric.buildActivity(FavoritesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class)).setup();
        final FavoritesActivity fav = wishList.get();
        // the empty list's answer hides the grid
        AppHost.idleUntil(() -> fav.findViewById(R.id.parent_lin).getVisibility() == View.GONE);
        // Stopped while the product is added elsewhere, so the instance has to notice the change
        // when it comes back.
        wishList.pause().stop();
        Activity product = openCard(categoryProducts(AppHost.launch(new Intent(home, JaaduHomeActivity.class)), "Electronics"), "ecommerce");
        AppHost.idle();
        product.findViewById(R.id.add_favor).performClick();
        wishListHolds(1);
        // The same instance is restarted and resumed, and it must load the list again to show the
        // new product.
        wishList.restart().resume();
        AppHost.idleUntil(() -> count(grid(fav, R.id.fav_listView)) == 1);
        assertEquals(View.VISIBLE, fav.findViewById(R.id.parent_lin).getVisibility());
        assertEquals(View.GONE, fav.findViewById(R.id.res_not_found_lay).getVisibility());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.n_items).getVisibility());
        assertEquals("1 ITEMS", ((TextView) fav.findViewById(R.id.n_items)).getText().toString());
    }

    private static Dialog alertDialog(Activity product) throws Exception {
        // Returns whatever dialog was shown last, which is the alert dialog only if this tap
        // opened one.
        product.findViewById(R.id.set_alert).performClick();
        AppHost.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void priceAndTimeAlertsAreSetListedRemovedAndTheTimeAlertGetsItsAlarm() throws Exception {
        SubCategoryActivity sub = categoryProducts(signedInHome(), "Electronics");
        Activity product = openCard(sub, "ecommerce");
        AppHost.idle();
        // a time alert without a picked date is refused
        Dialog dialog = alertDialog(product);
        // Lays out the decor view so that widths are real; a positive width shows the done button
        // takes up room on screen.
        laidOut(dialog.getWindow().getDecorView());
        assertTrue(dialog.findViewById(R.id.done_txt).getWidth() > 0);
        dialog.findViewById(R.id.time_alert_check).performClick();
        dialog.findViewById(R.id.done_txt).performClick();
        // Still showing means the done tap was refused, because no date was picked.
        assertTrue(dialog.isShowing());
        // the date picker sets the date: price and time alert for tomorrow
        dialog.findViewById(R.id.price_alert_check).performClick();
        dialog.findViewById(R.id.date_picker).performClick();
        AppHost.idle();
        // The date picker is now the most recently shown dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are zero-based, as updateDate expects, so values go straight across;
        // tomorrow keeps the current time of day.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        dialog.findViewById(R.id.done_txt).performClick();
        // Lets the alerts reach the server before the alerts screen loads them.
        AppHost.settle(product, 500);

        // Price alerts show in the price_cart AdapterView and time alerts in the time_alert
        // RecyclerView; both must reach one entry.
        final Activity alerts = AppHost.launch(new Intent(product, TimeAlertActivity.class));
        AppHost.idleUntil(() -> count(grid(alerts, R.id.price_cart)) == 1
                && ((RecyclerView) alerts.findViewById(R.id.time_alert)).getAdapter().getItemCount() == 1);

        // the stored time alert gets its alarm when the alerts are registered again (after boot)
        PreferenceHelper.getInstance(product).sessionAddSingleRecord_boolean("ReregisterAlerts", false);
        AppHost.runService(new Intent(product, ReregisteringAlertsService.class));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) product.getSystemService(Context.ALARM_SERVICE));
        AppHost.idleUntil(() -> alarms.peekNextScheduledAlarm() != null);
        // Compared in whole minutes: dividing by 60000 drops seconds and milliseconds, so 12:00:05
        // and 12:00:48 give the same value and pass.
        assertEquals(tomorrow.getTimeInMillis() / 60000, alarms.peekNextScheduledAlarm().triggerAtTime / 60000);

        // reopened, the page knows both alerts; unchecking the time alert removes it
        Activity reopened = AppHost.launch(product.getIntent());
        AppHost.settle(reopened, 500);
        dialog = alertDialog(reopened);
        assertTrue(((CheckBox) dialog.findViewById(R.id.price_alert_check)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.time_alert_check)).isChecked());
        // Unticks only the time alert; the price alert stays ticked and must survive.
        dialog.findViewById(R.id.time_alert_check).performClick();
        dialog.findViewById(R.id.done_txt).performClick();
        AppHost.settle(reopened, 500);
        final Activity after = AppHost.launch(new Intent(product, TimeAlertActivity.class));
        AppHost.idleUntil(() -> count(grid(after, R.id.price_cart)) == 1);
        AppHost.settle(after, 500);
        // After settling, the time list is empty while the price list still holds its one entry.
        assertEquals(0, ((RecyclerView) after.findViewById(R.id.time_alert)).getAdapter().getItemCount());
        // and the price alert is removed from its tab
        AdapterView<?> prices = grid(after, R.id.price_cart);
        // A new row for item 0 of the price list, whose delete image removes that alert.
        prices.getAdapter().getView(0, null, prices).findViewById(R.id.delet_img).performClick();
        AppHost.settle(after, 500);
        final Activity none = AppHost.launch(new Intent(product, TimeAlertActivity.class));
        AppHost.settle(none, 1000);
        assertEquals(0, count(grid(none, R.id.price_cart)));
    }

    /** Puts these alerts on the stand-in: a time alert an hour on where timeAlert, else a price alert. */
    private void alertsOnTheStandIn(Activity screen, boolean timeAlert, String... products) throws Exception {
        // Each alert holds ProductID, a TimeStamp of now and a link built from the id; time alerts
        // also carry time_alert set 3600000 ms after now.
        long now = System.currentTimeMillis();
        JSONArray alerts = new JSONArray();
        for (String id : products) {
            JSONObject alert = new JSONObject().put("ProductID", id).put("TimeStamp", now)
                    .put("jadoo_url", "jadoofy://products/online_product/" + id);
            alerts.put(timeAlert ? alert.put("time_alert", now + 3600000) : alert);
        }
        // The user ID is read from preferences written at sign-in, so this must run after
        // signedInHome.
        String user = PreferenceHelper.getInstance(screen).sessionGetSingleRecord("UserID");
        // The tests call this once per kind and then expect both kinds on the alerts screen.
        host.call("PUT", "user/" + user + "/upa/pricealertlist", new JSONObject().put("ProductTimeList", alerts));
    }

    @Test
    public void alertsScreenComesBackAfterRotation() throws Exception {
        Activity home = signedInHome();
        alertsOnTheStandIn(home, false, "P1001");
        alertsOnTheStandIn(home, true, "P1002");
        ActivityController<TimeAlertActivity> alerts = Robolectric.buildActivity(TimeAlertActivity.class,
                new Intent(home, TimeAlertActivity.class)).setup();
        // The first load settles before recreate, so the rebuilt instance starts from a screen
        // that has already shown its data.
        AppHost.settle(alerts.get(), 500);
        // rotated: the tabs come back through their empty constructors and load the alerts again
        alerts.recreate();
        final Activity rotated = alerts.get();
        AppHost.idleUntil(() -> count(grid(rotated, R.id.price_cart)) == 1
                && ((RecyclerView) rotated.findViewById(R.id.time_alert)).getAdapter().getItemCount() == 1);
        assertFalse(rotated.isFinishing());
    }

    @Test
    public void quickDeletesRemoveExactlyTheTappedAlerts() throws Exception {
        Activity home = signedInHome();
        alertsOnTheStandIn(home, false, "P1001", "P1002");
        alertsOnTheStandIn(home, true, "P1003", "P1004");
        final Activity screen = AppHost.launch(new Intent(home, TimeAlertActivity.class));
        final RecyclerView times = (RecyclerView) screen.findViewById(R.id.time_alert);
        final AdapterView<?> prices = grid(screen, R.id.price_cart);
        // Two alerts of each kind must have arrived before any delete is tapped.
        AppHost.idleUntil(() -> count(prices) == 2 && times.getAdapter().getItemCount() == 2);

        // a double tap on a time alert's delete, the second before the list is laid out again
        laidOut(screen.getWindow().getDecorView());
        View delete = times.getChildAt(0).findViewById(R.id.delete);
        delete.performClick();
        delete.performClick();
        // Both taps hit the same view, so the second must not remove another item: two become one.
        assertEquals(1, times.getAdapter().getItemCount());

        // two price alerts deleted before the first one's slide-out has ended
        View first = prices.getAdapter().getView(0, null, prices);
        View second = prices.getAdapter().getView(1, null, prices);
        first.findViewById(R.id.delet_img).performClick();
        second.findViewById(R.id.delet_img).performClick();
        AppHost.settle(screen, 1000);
        assertEquals(0, count(prices));
        // The local DAOs must agree with the screens: one time alert left, no price alerts.
        assertEquals(1, JadooMeApplication.getSession().getTimeAlertDao().count());
        assertEquals(0, JadooMeApplication.getSession().getPriceAlertDao().count());
        // the stand-in keeps only the other time alert
        JSONArray left = host.userList("pricealertlist").getJSONArray("PriceAlertList");
        // The list is passed as the message so a failure shows what the server kept.
        assertEquals(left.toString(), 1, left.length());
        assertTrue(left.toString(), left.getJSONObject(0).has("time_alert"));
    }

    private Activity recentlyViewed(Activity home) throws Exception {
        // Home is launched again, since the earlier home screen may have moved on to other pages.
        Activity resumedHome = AppHost.launch(new Intent(home, JaaduHomeActivity.class));
        resumedHome.findViewById(R.id.recently_view_lay).performClick();
        // settle called with just the activity returns the Intent that launch then opens, the
        // screen started by the click.
        Activity recent = AppHost.launch(AppHost.settle(resumedHome));
        AppHost.settle(recent, 1000);
        return recent;
    }

    @Test
    public void recentlyViewedFromTheLocalTableAndFromTheStandInAndClearAll() throws Exception {
        // Starts without signing in, so the viewed product can only be recorded on the device.
        Activity home = home(host);
        openCard(categoryProducts(home, "Electronics"), "ecommerce");
        Activity recent = recentlyViewed(home);
        assertEquals(1, count(grid(recent, R.id.recently_listView)));
        // Remove all empties the list at once, and the empty container must show.
        recent.findViewById(R.id.remove_all).performClick();
        assertEquals(View.VISIBLE, recent.findViewById(R.id.empty_container).getVisibility());

        Activity signedIn = signedInHome();
        openCard(categoryProducts(signedIn, "Electronics"), "ecommerce");
        AppHost.settle(signedIn, 500);
        // The local table is wiped after the signed-in view, so the one entry awaited next can
        // only come from the server.
        JadooMeApplication.getSession().getRecentlyViewed_v1Dao().deleteAll();
        final Activity fromStandIn = recentlyViewed(signedIn);
        AppHost.idleUntil(() -> count(grid(fromStandIn, R.id.recently_listView)) == 1);
    }

    @Test
    public void productIsSharedWithAShortLinkAndAFailedShorteningDoesNotCrash() throws Exception {
        final Activity product = openCard(categoryProducts(home(host), "Electronics"), "ecommerce");
        AppHost.idle();
        Toolbar toolbar = (Toolbar) product.findViewById(R.id.toolbar);
        // Triggers the toolbar's share item as a menu tap would.
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        AppHost.idleUntil(() -> shadowOf(product).peekNextStartedActivity() != null);
        // getNextStartedActivity also takes the chooser off the queue, so the later peek sees only
        // activities started after it.
        Intent chooser = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // a shortener that answers without a short link: nothing is shared, the page stays
        System.setProperty("jadhoofy.backend", host.backend.baseUrl() + "/0.1");
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        // About 1.5 s of idling in 20 ms steps, since the absence of a new activity cannot be
        // awaited with a condition.
        for (int i = 0; i < 75; i++) {
            AppHost.idle();
            Thread.sleep(20);
        }
        assertEquals(null, shadowOf(product).peekNextStartedActivity());
        assertFalse(product.isFinishing());
    }
}
