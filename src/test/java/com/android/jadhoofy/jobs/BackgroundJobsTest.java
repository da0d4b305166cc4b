/*
 * Drives the app's background work from the event that starts it: a GCM receive broadcast, a
 * LocalReceiver pending intent, a boot-completed broadcast, rows put straight into the local
 * tables, and screen actions that feed the analytics Tracker. Each test gets a new AppHost in
 * setUp, which tearDown stops, and most call signedUp first, since the first test shows a push
 * posts nothing before a user signs up. The push, ring and alarm helpers send the trigger and run
 * the looper, and shown finds a posted notification by its text. Results are read from the shadow
 * notification and alarm managers, the prefs session records, the DaoSession tables and host.call.
 */
package com.android.jadhoofy.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.Cart;
import com.android.jadhoofy.bean.Clippings_V1;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.gcm_push_notification.LocalNotificationService;
import com.android.jadhoofy.gcm_push_notification.LocalReceiver;
import com.android.jadhoofy.ui.activity.DealOfTheDayActivity;
import com.android.jadhoofy.ui.activity.FavoritesActivity;
import com.android.jadhoofy.ui.activity.OnlineProductActivity;
import com.android.jadhoofy.ui.activity.RecentlyViewed;
import com.android.jadhoofy.ui.activity.SearchActivity;
import com.android.jadhoofy.ui.activity.SplashActivity;
import com.android.jadhoofy.ui.activity.TimeAlertActivity;
import com.google.android.gms.analytics.Tracker;
import com.jadoofy.analytics.JadooMeApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.android.jadhoofy.jobs.HomeJobsTest.layout;
import static com.android.jadhoofy.jobs.SignInJobsTest.click;
import static com.android.jadhoofy.jobs.SignInJobsTest.next;
import static com.android.jadhoofy.jobs.SignInJobsTest.prefs;
import static com.android.jadhoofy.jobs.SignInJobsTest.signUp;
import static com.android.jadhoofy.jobs.SignInJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications, alarms, boot, the offline write queue and analytics, each from what starts it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Phone number given at sign-up; signedUp reads the verification code sent for exactly this
     * number from host.backend.lastOtp, so both calls must use the same value.
     */
    private static final String PHONE = "9812345678";

    /**
     * A new one is made for every test and stopped in tearDown; its backend answers the app's
     * requests, and host.call lets a test change the data behind them.
     */
    private AppHost host;
    private Application app;

    @Before
    public void setUp() {
        // the user allows the phone-state permission the launcher asks for
        host = new AppHost();
        // Robolectric's application context, used to reach system services, send broadcasts, build
        // pending intents and read the started-service queue.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, a failing one too, so each AppHost made in setUp is
        // stopped.
        host.stop();
    }

    /** Signs up through the log-in screen and verifies the number with the stand-in's OTP. */
    private Activity signedUp(String email) throws Exception {
        // signUp fills the log-in screen with this email, the password and PHONE, and returns the
        // verification screen it opened.
        Activity verification = signUp(host.startApp(), email, "secret12", PHONE);
        // The code is read only after signUp, because the backend must have sent one for PHONE
        // before lastOtp can return it.
        type(verification, R.id.otp_code, host.backend.lastOtp(PHONE));
        click(verification, R.id.verify);
        // next returns the screen the verify tap opened, which the tests then use as the starting
        // point for settle.
        return next(verification);
    }

    private ShadowNotificationManager notifications() {
        // The shadow records every notification the app posts, so tests can count them or fetch
        // one by id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification shown(String text) {
        // Compares the whole EXTRA_TEXT with text and returns the first match, or null when no
        // posted notification has it; String.valueOf turns a missing text into the word null
        // instead of throwing.
        for (Notification n : notifications().getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    /** A GCM message broadcast, as the push server sends it. */
    private void push(String message, String jadooUrl, String... extras) throws Exception {
        // The broadcast carries the GCM receive action, with the body under message and the link
        // under jadoo_url only when one is given.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
        if (jadooUrl != null) {
            intent.putExtra("jadoo_url", jadooUrl);
        }
        // The varargs are read as key and value pairs, so "title", "Weekend sale",
        // "NotificationID", "N7" adds two extras; an odd count throws on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Runs the receiver and whatever it starts before the test looks at the notification list.
        AppHost.idle();
        Thread.sleep(3); // the app draws notification ids and request codes from a clock-seeded random
    }

    @Test
    public void push_showsNotificationsGroupsThemAndATapOpensTheLink() throws Exception {
        // The app is started with no user signed up, so the first push arrives with no user.
        host.startApp();
        push("Dropped", "jadoofy://products/deals");
        assertEquals("notifications are off until a user turns them on", 0, notifications().size());

        Activity screen = signedUp("nia@example.com");
        // a price alert first, then the other kinds of push
        push("Galaxy M14 is cheaper", "jadoofy://products/online_product/P1001");
        push("Deals today", "jadoofy://products/deals", "title", "Weekend sale", "NotificationID", "N7");
        push("Fresh flyers", "jadoofy://products/flyers/home");
        push("Airdopes are cheaper", "jadoofy://products/online_product/P1002");
        // imgurl points at a path on host.backend, so the big-picture step has an image it can
        // load.
        push("New arrivals", null, "imgurl", host.backend.baseUrl() + "/img/push.png");
        // shown as text at once, then as a big picture when the image has loaded
        AppHost.idleUntil(() -> shown("New arrivals") != null && Notification.BigPictureStyle.class.getName()
                .equals(shown("New arrivals").extras.getString(Notification.EXTRA_TEMPLATE)));
        // Five pushes give four notifications: the two online_product links are price alerts and
        // share one grouped notification, while the deals, flyers and image pushes each get their
        // own.
        assertEquals(4, notifications().size());
        // notification_count counts every push, grouped ones included, so it is 5, not 4.
        assertEquals(5, prefs().sessionGetSingleRecord_int("notification_count"));

        Notification deals = shown("Deals today");
        // The title extra sent with the push becomes the notification title.
        assertEquals("Weekend sale", deals.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The grouped price alerts are posted under id -1; the title carries their count and the
        // notification keeps one text line per alert.
        Notification alerts = notifications().getNotification(-1);
        assertEquals("2 New pricealert from jaadu", alerts.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(2, alerts.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        // each single notification keeps its own payload after later pushes
        assertEquals("jadoofy://products/flyers/home",
                shadowOf(shown("Fresh flyers").contentIntent).getSavedIntent().getStringExtra("jadoo_url"));

        // tapping: SchemaHandlerService routes the link, the screen opens, the notification goes
        // and the server is told it was read (through the write queue)
        PrintStream console = System.out;
        // System.out is swapped for a buffer because the read report is checked only through the
        // request line the app prints there; the finally block restores the console even when an
        // assertion fails.
        ByteArrayOutputStream standIn = new ByteArrayOutputStream();
        System.setOut(new PrintStream(standIn, true));
        try {
            deals.contentIntent.send();
            // settle returns the intent of the next screen started from screen.
            Intent opened = AppHost.settle(screen);
            assertEquals(DealOfTheDayActivity.class.getName(), opened.getComponent().getClassName());
            // The tapped notification is cancelled, and notification_count drops from 5 to 4.
            assertNull(shown("Deals today"));
            assertEquals(4, prefs().sessionGetSingleRecord_int("notification_count"));
            // The expected log line is built from the UserID saved at sign-up, so it names this
            // user's read endpoint.
            String read = "POST /0.1/user/" + prefs().sessionGetSingleRecord("UserID") + "/notification/read -> 200";
            AppHost.idleUntil(() -> standIn.toString().contains(read));
        } finally {
            System.setOut(console);
        }
        // the grouped price alerts open the alert list, grouped clippings the clippings
        alerts.contentIntent.send();
        // The grouped notification opens TimeAlertActivity rather than a single product page.
        assertEquals(TimeAlertActivity.class.getName(), AppHost.settle(screen).getComponent().getClassName());
        push("Clipped offer ends soon", "jadoofy://products/flyers/clippings");
        // Grouped clipping notifications are posted under id -2, apart from the -1 price alert
        // group.
        notifications().getNotification(-2).contentIntent.send();
        assertEquals(FavoritesActivity.class.getName(), AppHost.settle(screen).getComponent().getClassName());
    }

    @Test
    public void push_groupedPriceAlertsStillOpenTheAlertListAfterAClippingPush() throws Exception {
        Activity screen = signedUp("ola@example.com");
        // A price alert comes first, then a clipping push; the clipping goes to its own group id,
        // so the -1 group must still route to the alert list.
        push("Galaxy M14 is cheaper", "jadoofy://products/online_product/P1001");
        push("Clipped offer ends soon", "jadoofy://products/flyers/clippings");
        notifications().getNotification(-1).contentIntent.send();
        assertEquals(TimeAlertActivity.class.getName(), AppHost.settle(screen).getComponent().getClassName());
    }

    /** The LocalReceiver alarm as ReregisteringAlertsService sets it, fired. */
    private void alarm(String jadooUrl, String message) throws Exception {
        // Fires the alarm, then runs the looper so the receiver and the service it starts can
        // finish.
        ring(jadooUrl, message);
        AppHost.idle();
    }

    private void ring(String jadooUrl, String message) throws Exception {
        // The request code is the link's hashCode and FLAG_UPDATE_CURRENT refreshes the extras, so
        // the same link maps to the same pending intent while different links get separate ones.
        PendingIntent.getBroadcast(app, jadooUrl.hashCode(), new Intent(app, LocalReceiver.class)
                .putExtra("jadoo_url", jadooUrl).putExtra("message", message), PendingIntent.FLAG_UPDATE_CURRENT).send();
    }

    @Test
    public void timeAlertAndShoppingListReminder_showTimeToShopWhileStillSet() throws Exception {
        Activity screen = signedUp("tia@example.com");
        // The UserID from prefs picks the user whose lists the following PUTs replace.
        String uid = prefs().sessionGetSingleRecord("UserID");
        long now = System.currentTimeMillis();
        // Two price alerts: P1001 due 3000 ms from now and P1002 due an hour from now, each with
        // the link its alarm carries.
        host.call("PUT", "user/" + uid + "/upa/pricealertlist", new JSONObject().put("ProductTimeList", new JSONArray()
                .put(new JSONObject().put("ProductID", "P1001").put("TimeStamp", now)
                        .put("jadoo_url", "jadoofy://products/online_product/P1001").put("time_alert", now + 3000))
                .put(new JSONObject().put("ProductID", "P1002").put("TimeStamp", now)
                        .put("jadoo_url", "jadoofy://products/online_product/P1002").put("time_alert", now + 3600000))));
        // One item, Milk, on the list named Weekly; the shopping-list alarm link below is built
        // from these two names.
        host.call("PUT", "user/" + uid + "/upa/shopping_list", new JSONObject().put("ListName", "Weekly")
                .put("ListItems", new JSONArray().put(new JSONObject().put("item", "Milk").put("TimeStamp", now + 2000))));

        // two alarms going off together reach the one running service; each reply is checked
        // against its own alarm, and the one whose alert was moved to another time shows nothing
        ring("jadoofy://products/online_product/P1001", "Galaxy M14 time");
        ring("jadoofy://products/online_product/P1002", "Airdopes time");
        // Only the main looper is run, not AppHost.idle, so the services the two receivers started
        // stay queued for the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> alarms = new ArrayList<>();
        // Drains the started-service queue: LocalNotificationService starts are kept in order and
        // every other service is run at once.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(LocalNotificationService.class.getName())) {
                alarms.add(started);
            } else {
                AppHost.runService(started);
            }
        }
        // The first alarm's intent starts the service, and the second intent is then handed to
        // that same instance with start id 2, as two alarms reaching a running service would.
        AppHost.runService(alarms.get(0)).onStartCommand(alarms.get(1), 0, 2);
        AppHost.idleUntil(() -> shown("Galaxy M14 time") != null);
        Notification alert = shown("Galaxy M14 time");
        assertEquals("Time to Shop", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Shop now", alert.actions[0].title.toString());
        // Waits 1500 ms so that a late notification for the P1002 alarm would have time to appear
        // before its absence is asserted.
        AppHost.settle(screen, 1500);
        assertNull(shown("Airdopes time"));

        // The shopping-list link is the list name, then the item, matching the Weekly list and
        // Milk item put above.
        alarm("jadoofy://products/shopping_list/Weekly/Milk", "Buy milk");
        AppHost.idleUntil(() -> shown("Buy milk") != null);
        assertEquals("View list", shown("Buy milk").actions[0].title.toString());

        // tapping the time alert opens its product through SchemaHandlerService
        alert.contentIntent.send();
        Intent opened = AppHost.settle(screen);
        assertEquals(OnlineProductActivity.class.getName(), opened.getComponent().getClassName());
        // product_id must be P1001, the id at the end of the alert's link.
        assertEquals("P1001", opened.getStringExtra("product_id"));
    }

    @Test
    public void boot_reregistersTimeAlertsRefreshesTheUserAndRetailerLogosAreCached() throws Exception {
        signedUp("uma@example.com");
        String uid = prefs().sessionGetSingleRecord("UserID");
        // The same session the app writes to, so the counts read here see its rows.
        DaoSession db = JadooMeApplication.getSession();
        // the first start cached every retailer the stand-in lists
        int retailers = host.call("GET", "online_product/search/list_all_available_retailers", null)
                .getJSONObject("single_select_filters").getJSONArray("retailer").length();
        // The retailer count is asked of the backend directly, and the wait lasts until the local
        // Retailers table holds that many rows.
        AppHost.idleUntil(() -> db.getRetailersDao().count() == retailers);
        assertTrue(prefs().sessionGetSingleRecord_boolean("is_retailer_image_cached"));

        // one alert is past, five others each an hour further on (their alarms are set within a few ms)
        long now = System.currentTimeMillis();
        // P1002's time_alert is an hour in the past, so no alarm is expected for it.
        JSONArray alerts = new JSONArray().put(new JSONObject().put("ProductID", "P1002").put("TimeStamp", now).put("time_alert", now - 3600000));
        Map<String, Long> future = new TreeMap<>();
        for (String product : new String[] {"P1001", "P1003", "P1004", "P1005", "P1006"}) {
            // alerts.length() is read before the put below, so both lines use the same count:
            // P1001 gets now plus 3600000 ms, P1003 two hours, and so on up to P1006 at five
            // hours; future records each expected trigger time, keyed by link.
            future.put("jadoofy://products/online_product/" + product, now + 3600000 * alerts.length());
            alerts.put(new JSONObject().put("ProductID", product).put("TimeStamp", now).put("time_alert", now + 3600000 * alerts.length()));
        }
        host.call("PUT", "user/" + uid + "/upa/pricealertlist", new JSONObject().put("ProductTimeList", alerts));
        // Changing the name on the backend lets the wait below tell that the user record was
        // fetched again.
        host.call("PUT", "user/" + uid, new JSONObject().put("name", "Uma Iyer"));

        // ACTION_BOOT_COMPLETED, as the system sends it after a restart.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle();
        // The ReregisterAlerts flag is false right after the boot broadcast; the end of the test
        // checks it is true again after the app starts.
        assertFalse(prefs().sessionGetSingleRecord_boolean("ReregisterAlerts"));
        host.startApp();

        // each future alert gets its own LocalReceiver alarm at its time, the past one none
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Waits for the first alarm and the refreshed name together; the full map is compared only
        // afterwards, which relies on all alarms being set close together.
        AppHost.idleUntil(() -> !alarms.getScheduledAlarms().isEmpty() && "Uma Iyer".equals(prefs().sessionGetSingleRecord("name")));
        Map<String, Long> set = new TreeMap<>();
        // Every scheduled alarm must target LocalReceiver; set maps each alarm's link to its
        // trigger time.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            Intent fires = shadowOf(scheduled.operation).getSavedIntent();
            assertEquals(LocalReceiver.class.getName(), fires.getComponent().getClassName());
            set.put(fires.getStringExtra("jadoo_url"), scheduled.triggerAtTime);
        }
        // Both maps are TreeMaps keyed by link, so equality does not depend on the order the
        // alarms were set, and an alarm for the past alert would make the maps differ.
        assertEquals(future, set);
        assertTrue(prefs().sessionGetSingleRecord_boolean("ReregisterAlerts"));
    }

    @Test
    public void writeQueue_cartClippingsAndWishListReachTheStandInThroughSyncService() throws Exception {
        DaoSession db = JadooMeApplication.getSession();
        long now = System.currentTimeMillis();
        // a guest's cart item and clipping, kept on the device
        db.getCartDao().insert(new Cart(null, 9001L, now, "{\"size\":\"M\"}", "jadoofy://products/online_product/9001", 2));
        // The Cart and Clippings_V1 rows go in before anyone signs up, as a guest's actions would
        // leave them; the test only checks that 9001 and FP4001 later show up in the backend's
        // lists.
        db.getClippings_V1Dao().insert(new Clippings_V1(null, null, null, now, "jadoofy://products/flyers/flyer_product/FP4001",
                "10:10:60:60", "FP4001", false, "FL3001"));

        // verifying the number after sign-up syncs both through the queue
        Activity screen = signedUp("ira@example.com");
        // An empty RequestBundle_v1 table means every queued write has been sent.
        AppHost.idleUntil(() -> db.getRequestBundle_v1Dao().count() == 0);
        // The list's own text is the failure message, so a failing run shows what the backend
        // holds.
        assertTrue(host.userList("cart").toString(), host.userList("cart").toString().contains("9001"));
        assertTrue(host.userList("clippings").toString(), host.userList("clippings").toString().contains("FP4001"));

        // a product put on the wish list goes the same way
        Activity product = AppHost.launch(new Intent(screen, OnlineProductActivity.class)
                .putExtra("no_model", true).putExtra("product_id", "P1001"));
        // Waits 1000 ms for the product to load before the wish-list button is tapped.
        AppHost.settle(product, 1000);
        product.findViewById(R.id.add_favor).performClick();
        AppHost.idle();
        // Waits again for the queue to empty, this time for the wish-list write.
        AppHost.idleUntil(() -> db.getRequestBundle_v1Dao().count() == 0);
        assertTrue(host.userList("wishlist").toString(), host.userList("wishlist").toString().contains("P1001"));
    }

    /** Whether the tracker got a hit with key = value whose key2 contains part. */
    private static boolean hit(Tracker tracker, String key, String value, String key2, String part) {
        // Locks the hits list while scanning it; a hit matches when key equals value exactly and
        // key2 contains part, and String.valueOf turns a missing key2 into the text null.
        synchronized (tracker.hits) {
            for (Map<String, String> h : tracker.hits) {
                if (value.equals(h.get(key)) && String.valueOf(h.get(key2)).contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void analytics_screenViewsEventsAndExceptionsReachTheTracker() throws Exception {
        // The app's own tracker, whose hits list records everything sent to analytics.
        Tracker tracker = JadooMeApplication.getInstance().getTracker(JadooMeApplication.TrackerName.APP_TRACKER);
        Activity login = host.startApp();
        // The splash screen reports its screen view as soon as the app starts.
        assertTrue(hit(tracker, "&t", "screenview", "&cd", "Splash"));
        // every api answer is an ApiRequest event through LoggingService: the end point, the key, the method
        AppHost.idleUntil(() -> hit(tracker, "&ec", "ApiRequest", "&ea", "register/accesstoken"));
        // The same access-token event also carries custom dimension 1 with the value 1.
        assertTrue(hit(tracker, "&ea", "register/accesstoken", "&cd1", "1"));

        // a screen's own view and event through AnalyticsHelper
        Activity search = AppHost.launch(new Intent(login, SearchActivity.class));
        // layout lays out the search screen so the voice search button can be clicked.
        layout(search);
        search.findViewById(R.id.voicesearch).performClick();
        assertTrue(hit(tracker, "&ec", "SearchActivity", "&ea", "Voice Search clicked"));
        AppHost.launch(new Intent(login, RecentlyViewed.class));
        assertTrue(hit(tracker, "&t", "screenview", "&cd", "RecentlyViewed"));

        // exceptions: a fresh install that cannot reach the server, reported by BackEndHelper_volley
        // through LoggingService and by the launcher through AnalyticsHelper
        host.backend.stop();
        // With the backend stopped and the api key removed, the splash screen must ask for a new
        // access token, and that request fails.
        prefs().remove_with_key("apikey");
        AppHost.launch(new Intent(app, SplashActivity.class));
        AppHost.idleUntil(() -> hit(tracker, "&t", "exception", "&exd", "---register/accesstoken")
                && hit(tracker, "&t", "exception", "&exd", "SplashActivity_AccessToken   : network_timout_error"));
        // The failed request is also logged as an event with the value -1.
        assertTrue(hit(tracker, "&ea", "register/accesstoken", "&ev", "-1"));
    }
}
