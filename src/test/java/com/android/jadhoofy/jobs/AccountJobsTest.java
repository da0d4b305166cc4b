/*
 * Drives account screens end to end under Robolectric, with each test starting from a fresh
 * AppHost. AppHost launches the app against a local backend whose lastOtp exposes the codes it
 * sent. Screen steps come from SignInJobsTest (type, click, next, signUp, logIn, prefs) and
 * HomeJobsTest (home, tapDrawerEntry, clickText); next returns the activity a click opened, so
 * steps chain from screen to screen. Results are checked through session preferences, toasts,
 * started intents and the screen types reached. The gms.account system property names the Google
 * account for sign-in tests and is cleared after each test.
 */
package com.android.jadhoofy.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.Cart;
import com.android.jadhoofy.bean.CartDao;
import com.android.jadhoofy.ui.activity.AppTourActivity;
import com.android.jadhoofy.ui.activity.ContactUs;
import com.android.jadhoofy.ui.activity.JaaduHomeActivity;
import com.android.jadhoofy.ui.activity.LocationChangeActivity;
import com.android.jadhoofy.ui.activity.LoginActivity;
import com.android.jadhoofy.ui.activity.NumberConfirmationActivity;
import com.android.jadhoofy.ui.activity.PreferredCategoryActivity;
import com.android.jadhoofy.ui.activity.PrivacyWebViewActivity;
import com.android.jadhoofy.ui.activity.SettingsActivity;
import com.android.jadhoofy.ui.activity.TermsOfUseWebViewActivity;
import com.android.jadhoofy.ui.activity.VerificationActivity;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.android.jadhoofy.jobs.SignInJobsTest.click;
import static com.android.jadhoofy.jobs.SignInJobsTest.logIn;
import static com.android.jadhoofy.jobs.SignInJobsTest.next;
import static com.android.jadhoofy.jobs.SignInJobsTest.prefs;
import static com.android.jadhoofy.jobs.SignInJobsTest.signUp;
import static com.android.jadhoofy.jobs.SignInJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone number and OTP, feed preferences, location, return after log-in,
 * log-out, the settings rows and the contact and legal pages, each from the launcher against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Ten digits, the length the number screen accepts; OTPs are looked up by this number, so
     * sign-up and verify must use the same one.
     */
    private static final String PHONE = "9876543210";

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
        // gms.account is set by the Google sign-in tests; clearing it stops later tests from
        // signing in with that account.
        System.clearProperty("gms.account");
    }

    /** The last OTP the stand-in sent to PHONE, typed in and verified; returns the screen opened. */
    private Activity verify(Activity verification) throws Exception {
        // Works only after the backend has sent an OTP to PHONE; lastOtp returns the most recent
        // one, so a resend must be awaited first.
        type(verification, R.id.otp_code, host.backend.lastOtp(PHONE));
        click(verification, R.id.verify);
        return next(verification);
    }

    private Activity signedUpAndVerified() throws Exception {
        return verify(signUp(host.startApp(), "asha@example.com", "secret12", PHONE));
    }

    /** Skips log-in and picks a row of home's navigation drawer. */
    private Activity fromHome(String row) throws Exception {
        // home(host) reaches the home screen without a log-in; the drawer row is matched by its
        // label, e.g. Settings or Contact Us.
        Activity home = HomeJobsTest.home(host);
        HomeJobsTest.tapDrawerEntry(home, row);
        return next(home);
    }

    @Test
    public void otp_wrongCodeRefused_resendSendsANewOne_rightCodeVerifies() throws Exception {
        Activity verification = signUp(host.startApp(), "asha@example.com", "secret12", PHONE);
        // 0000 is not a code the backend sent, so verification is refused with a toast.
        type(verification, R.id.otp_code, "0000");
        click(verification, R.id.verify);
        AppHost.idleUntil(() -> "Invalid OTP ..!".equals(ShadowToast.getTextOfLatestToast()));

        // The first code is kept so the test can wait for a different one: the resend is complete
        // once lastOtp no longer returns it.
        String first = host.backend.lastOtp(PHONE);
        click(verification, R.id.resend_otp);
        AppHost.idleUntil(() -> !first.equals(host.backend.lastOtp(PHONE)));
        // A newly verified account goes on to pick feed preferences.
        assertTrue(verify(verification) instanceof PreferredCategoryActivity);
        assertTrue(prefs().sessionGetSingleRecord_boolean("mobile_verified"));
    }

    @Test
    public void otp_skipLogsOut() throws Exception {
        Activity verification = signUp(host.startApp(), "asha@example.com", "secret12", PHONE);
        click(verification, R.id.verify_skip);
        assertTrue(next(verification) instanceof JaaduHomeActivity);
        // Skipping verification reaches home but leaves the user logged out.
        assertFalse(prefs().sessionGetSingleRecord_boolean("is_loggedin"));
    }

    /** Picks the first feed category and saves; returns the screen opened. */
    private static Activity choosePreferences(Activity preferred) throws Exception {
        GridView grid = (GridView) preferred.findViewById(R.id.preferred_gridview);
        // Categories load from the backend after the screen opens, so the test waits for more than
        // one before picking.
        AppHost.idleUntil(() -> grid.getAdapter().getCount() > 1);
        // The adapter builds a view for position 0 and its thumbnail is clicked, selecting the
        // first category.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.thumbnail).performClick();
        click(preferred, R.id.done_this_setting);
        return next(preferred);
    }

    @Test
    public void feedPreferences_savedThenCityAndAreaStoredThenHome() throws Exception {
        Activity location = choosePreferences(signedUpAndVerified());
        assertTrue(location instanceof LocationChangeActivity);
        // The chosen categories are stored as a JSON array of strings, hence the leading [".
        assertTrue(prefs().sessionGetSingleRecord("user_feed_preference").startsWith("[\""));

        Spinner city = (Spinner) location.findViewById(R.id.city_spinner);
        // Areas depend on the chosen city: the city list is awaited, the second entry picked and
        // the looper run, then the area list is awaited.
        AppHost.idleUntil(() -> city.getAdapter().getCount() > 1);
        city.setSelection(1);
        AppHost.idle();
        Spinner area = (Spinner) location.findViewById(R.id.local_spinner);
        AppHost.idleUntil(() -> area.getAdapter().getCount() > 1);
        area.setSelection(1);
        // Picking an area stores the city and area and opens home; both records then differ from
        // NOT_AVAILABLE, the value read for an unset record.
        assertTrue(next(location) instanceof JaaduHomeActivity);
        assertFalse(prefs().sessionGetSingleRecord("last_known_city").equals("NOT_AVAILABLE"));
        assertFalse(prefs().sessionGetSingleRecord("last_known_location").equals("NOT_AVAILABLE"));
    }

    @Test
    public void location_currentLocationIsStoredAndUpdateReturnsToHome() throws Exception {
        Activity login = host.startApp();
        click(login, R.id.skip_btn);
        Activity home = next(login);
        // Opened from home, the location screen gets the update_location extra, so it returns to
        // home when done.
        home.findViewById(R.id.location_change_lay).performClick();
        Activity location = next(home);
        assertTrue(location.getIntent().hasExtra("update_location"));

        // The permission is granted and GPS enabled so that the app can read the last known fix
        // set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) location.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(location, R.id.location_search_lay);
        // The screen finishes once the fix is stored, returning to home; the stored latitude must
        // then be nonzero, e.g. 12.9716.
        AppHost.idleUntil(location::isFinishing);
        assertFalse(prefs().sessionGetSingleRecord("last_known_location").equals("NOT_AVAILABLE"));
        assertTrue(prefs().sessionGetSingleRecord_float("last_known_lat") != 0f);
    }

    @Test
    public void settings_logInReturnsToSettings_editNumberVerifiesBackToSettings_logOutClearsAll() throws Exception {
        Activity settings = fromHome("Settings");
        assertTrue(settings instanceof SettingsActivity);
        // Logging in from settings leads through sign-up, OTP and feed preferences.
        click(settings, R.id.login_txt);
        Activity login = next(settings);
        Activity verification = signUp(login, "asha@example.com", "secret12", PHONE);
        choosePreferences(verify(verification));

        // log in again from settings: back to settings
        prefs().destroy_Session();
        // With the session destroyed, settings offers log-in again, and a successful log-in from
        // here returns to settings, not home.
        settings = AppHost.launch(new Intent(verification, SettingsActivity.class));
        click(settings, R.id.login_txt);
        assertTrue(logIn(next(settings), "asha@example.com", "secret12") instanceof SettingsActivity);

        // edit number: number entry, OTP, back to settings
        settings = AppHost.launch(new Intent(verification, SettingsActivity.class));
        click(settings, R.id.edt_txt);
        Activity number = next(settings);
        assertTrue(number instanceof NumberConfirmationActivity);
        // A second number, so its OTP is looked up separately from PHONE.
        type(number, R.id.mobile_number, "9123456780");
        click(number, R.id.confirm);
        verification = next(number);
        assertTrue(verification instanceof VerificationActivity);
        type(verification, R.id.otp_code, host.backend.lastOtp("9123456780"));
        click(verification, R.id.verify);
        assertTrue(next(verification) instanceof SettingsActivity);

        // log out: session and tables cleared, log-in screen
        CartDao cart = JadooMeApplication.getSession().getCartDao();
        // A cart row is stored so that the log-out can be seen emptying the local tables.
        cart.insert(new Cart());
        settings = AppHost.launch(new Intent(verification, SettingsActivity.class));
        click(settings, R.id.logout_txt);
        assertTrue(next(settings) instanceof LoginActivity);
        assertFalse(prefs().sessionGetSingleRecord_boolean("is_loggedin"));
        assertEquals(0, cart.count());
    }

    @Test
    public void settings_googlePlusSignIn_storesTheSessionAndCloses() throws Exception {
        Activity settings = fromHome("Settings");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        System.setProperty("gms.account", "ravi@example.com");
        click(settings, R.id.google_plus_sign_in_button);
        // The Google sign-in asks for an IntentSender; the result is then fed back as RESULT_OK
        // with the account from gms.account.
        assertNotNull(shadowOf(settings).getLastIntentSenderRequest());
        shadowOf(settings).callOnActivityResult(0, Activity.RESULT_OK, null);
        AppHost.idleUntil(settings::isFinishing);
        // Settings closes after storing login_type google and the account's email.
        assertEquals("google", prefs().sessionGetSingleRecord("login_type"));
        assertEquals("ravi@example.com", prefs().sessionGetSingleRecord("email_id"));
    }

    @Test
    public void abandoningSignUpAtNumberEntry_logsOut() throws Exception {
        System.setProperty("gms.account", "ravi@example.com");
        Activity login = host.startApp();
        click(login, R.id.gplus_sign_in_button);
        click(login, R.id.gplus_sign_in_button);
        shadowOf(login).callOnActivityResult(0, Activity.RESULT_OK, null);
        Activity number = next(login);
        // Five digits are refused with a toast and the screen stays open.
        type(number, R.id.mobile_number, "98765");
        click(number, R.id.confirm);
        assertEquals("Requires a 10 digit number", ShadowToast.getTextOfLatestToast());

        // Backing out of number entry returns to log-in and undoes the Google sign-in: the user is
        // logged out and login_type is back to NOT_AVAILABLE.
        number.onBackPressed();
        assertTrue(next(number) instanceof LoginActivity);
        assertFalse(prefs().sessionGetSingleRecord_boolean("is_loggedin"));
        assertEquals("NOT_AVAILABLE", prefs().sessionGetSingleRecord("login_type"));
    }

    @Test
    public void settingsRows_appTourRateAndShare() throws Exception {
        Activity settings = fromHome("Settings");
        click(settings, R.id.apptour_txt);
        Activity tour = next(settings);
        assertTrue(tour instanceof AppTourActivity);
        // The first tour page shows its title text; page index 4, the fifth page, shows the alerts
        // text.
        assertTrue(AppHost.texts(tour.getWindow().getDecorView()).contains("Flyers near you"));
        ((ViewPager) tour.findViewById(R.id.pager)).setCurrentItem(4, false);
        // Jumping without animation and then idling lets the new page's views be built before the
        // texts are read.
        AppHost.idle();
        assertTrue(AppHost.texts(tour.getWindow().getDecorView()).contains("Price and time alerts"));
        HomeJobsTest.clickText(tour.getWindow().getDecorView(), "START");
        AppHost.idle();
        // START on that page closes the tour, leaving settings open for the next clicks.
        assertTrue(tour.isFinishing());

        click(settings, R.id.rate_us_txt);
        // Rate opens a market URI for the app's package.
        assertEquals("market://details?id=com.myingage.jaadu", shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, R.id.shareapp);
        // Share goes through a chooser, and the shared text is in the wrapped EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://share-link.example/app",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactUs_socialLinksMailAndLegalPages() throws Exception {
        Activity contact = fromHome("Contact Us");
        assertTrue(contact instanceof ContactUs);
        // Each social row starts a view intent whose data is the page address.
        click(contact, R.id.connected_facebook);
        assertEquals("http://facebook.com/exampleapp", shadowOf(contact).getNextStartedActivity().getDataString());
        click(contact, R.id.connected_youtube);
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", shadowOf(contact).getNextStartedActivity().getDataString());

        click(contact, R.id.support_mail);
        // With no mail app installed, the support row only shows a toast.
        assertEquals("App is not installed on your device ..!", ShadowToast.getTextOfLatestToast());
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        // Registering the mail package with the shadow package manager lets the same click start
        // ACTION_SEND.
        shadowOf(contact.getPackageManager()).installPackage(gmail);
        click(contact, R.id.support_mail);
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // the address shown is the one mailed
        assertEquals(((TextView) contact.findViewById(R.id.support_mail)).getText().toString(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(contact, R.id.privacy);
        Activity privacy = next(contact);
        assertTrue(privacy instanceof PrivacyWebViewActivity);
        // Privacy and terms open separate web view screens, each with its own toolbar title and
        // loaded page.
        assertEquals("Privacy", ((TextView) privacy.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("http://mweb.site.example/app_privacypolicy.html",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.web_page_view)).getLastLoadedUrl());

        click(contact, R.id.terms);
        Activity terms = next(contact);
        assertTrue(terms instanceof TermsOfUseWebViewActivity);
        assertEquals("Terms of Use", ((TextView) terms.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("http://mweb.site.example/app_terms_conditions.html",
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_page_view)).getLastLoadedUrl());
    }
}
