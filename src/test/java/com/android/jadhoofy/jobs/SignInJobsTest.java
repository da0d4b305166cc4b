/*
 * Drives the app's start and sign-in flows under Robolectric. Each test starts the app through
 * AppHost, types into the log-in screen's fields, clicks through the app's delayed click handlers,
 * and then checks which screen opens next and which session values PreferenceHelper holds. route
 * relaunches the splash screen to read where the stored session now sends the user. Google sign-in
 * is fed through system properties, and Facebook through an existing access token plus the
 * FacebookGraph shadow that answers Request's /me call. A refused step shows as settle returning
 * null after a wait.
 */
package com.android.jadhoofy.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.R;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.FavoritesActivity;
import com.android.jadhoofy.ui.activity.ForgotPasswardActivity;
import com.android.jadhoofy.ui.activity.JaaduHomeActivity;
import com.android.jadhoofy.ui.activity.LoginActivity;
import com.android.jadhoofy.ui.activity.NumberConfirmationActivity;
import com.android.jadhoofy.ui.activity.PreferredCategoryActivity;
import com.android.jadhoofy.ui.activity.SplashActivity;
import com.android.jadhoofy.ui.activity.VerificationActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, e-mail log-in and sign-up, forgot password, Google+ and Facebook
 * sign-in and skipping log-in, each from the launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignInJobsTest.FacebookGraph.class, instrumentedPackages = "com.facebook")
public class SignInJobsTest {

    /**
     * Created anew before each test and stopped after it.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
        // Only the Google test sets these properties; @After runs even when that test fails, so
        // they cannot leak into the next test.
        System.clearProperty("gms.account");
        System.clearProperty("gms.person");
    }

    static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    static Activity next(Activity from) throws Exception {
        Intent intent = AppHost.settle(from);
        // A null intent means the click was refused; the message names the screen that stayed put.
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", intent);
        return AppHost.launch(intent);
    }

    static void type(Activity a, int id, String text) {
        View field = a.findViewById(id);
        // The material widget EditText is written through its own setText; any other field must be
        // a TextView or the cast fails.
        if (field instanceof com.rey.material.widget.EditText) {
            ((com.rey.material.widget.EditText) field).setText(text);
        } else {
            ((TextView) field).setText(text);
        }
    }

    static String text(Activity a, int id) {
        View field = a.findViewById(id);
        return field instanceof com.rey.material.widget.EditText
                ? ((com.rey.material.widget.EditText) field).getText().toString() : ((TextView) field).getText().toString();
    }

    /** Clicks, then lets the half second pass that the app's click handlers wait. */
    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Advances the main looper clock 600 ms, past the half-second delay, and then idles so
        // that whatever the delayed work started also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHost.idle();
    }

    /** Signs up through the form; returns the screen it opens (phone verification). */
    static Activity signUp(Activity login, String email, String password, String phone) throws Exception {
        // reg_btn switches the log-in screen to its sign-up form; the email and password fields
        // are shared by both forms.
        click(login, R.id.reg_btn);
        type(login, R.id.username, "Asha Rao");
        type(login, R.id.email_edittext_log, email);
        type(login, R.id.password_edittext_log, password);
        type(login, R.id.register_confirm_password_edittext, password);
        type(login, R.id.phone_number, phone);
        // reg_sub_txt submits sign-up, while sub_reg_txt in logIn submits log-in.
        click(login, R.id.reg_sub_txt);
        return next(login);
    }

    static Activity logIn(Activity login, String email, String password) throws Exception {
        type(login, R.id.email_edittext_log, email);
        type(login, R.id.password_edittext_log, password);
        click(login, R.id.sub_reg_txt);
        return next(login);
    }

    static String route() throws Exception {
        Activity splash = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The splash screen decides where to go from the stored session; the class name of the
        // intent it starts is the answer.
        return AppHost.settle(splash).getComponent().getClassName();
    }

    @Test
    public void start_registersDeviceAndOpensTheScreenTheSessionCallsFor() throws Exception {
        // A fresh start lands on log-in and has already registered the device, so an apikey is
        // stored.
        assertTrue(host.startApp() instanceof LoginActivity);
        assertNotEquals("NOT_AVAILABLE", prefs().sessionGetSingleRecord("apikey"));

        PreferenceHelper p = prefs();
        // Each step adds one more session value and the route moves on: logged in with no number
        // leads to number confirmation, a stored number to verification, a verified number to the
        // category choice, and a stored feed preference to home.
        p.sessionAddSingleRecord_boolean("is_loggedin", true);
        assertEquals(NumberConfirmationActivity.class.getName(), route());
        p.sessionAddSingleRecord("mobile_number", "9876543210");
        assertEquals(VerificationActivity.class.getName(), route());
        p.sessionAddSingleRecord_boolean("mobile_verified", true);
        assertEquals(PreferredCategoryActivity.class.getName(), route());
        p.sessionAddSingleRecord("user_feed_preference", "[\"fashion\"]");
        assertEquals(JaaduHomeActivity.class.getName(), route());
    }

    @Test
    public void signUp_thenEmailLogIn_storesTheSession() throws Exception {
        Activity verify = signUp(host.startApp(), "asha@example.com", "secret12", "9876543210");
        assertTrue(verify instanceof VerificationActivity);
        // Sign-up stores the email in the session straight away.
        assertEquals("asha@example.com", prefs().sessionGetSingleRecord("email_id"));

        // The session is cleared, but the account still exists, as the log-in below shows.
        prefs().destroy_Session();
        Activity login = AppHost.launch(new Intent(verify, LoginActivity.class));
        Activity after = logIn(login, "asha@example.com", "secret12");
        // A new account has no feed preference yet, so log-in goes to the category choice.
        assertTrue(after.getClass().getName(), after instanceof PreferredCategoryActivity);
        assertTrue(prefs().sessionGetSingleRecord_boolean("is_loggedin"));
        assertEquals("email", prefs().sessionGetSingleRecord("login_type"));
        assertNotEquals("NOT_AVAILABLE", prefs().sessionGetSingleRecord("UserID"));
    }

    @Test
    public void signUp_passwordEditedAfterConfirming_isRefused() throws Exception {
        Activity login = host.startApp();
        click(login, R.id.reg_btn);
        type(login, R.id.username, "Asha Rao");
        type(login, R.id.email_edittext_log, "asha@example.com");
        type(login, R.id.password_edittext_log, "secret12");
        type(login, R.id.register_confirm_password_edittext, "secret12");
        // The password is changed after it was confirmed, so the two fields differ when the form
        // is submitted.
        type(login, R.id.password_edittext_log, "secret34");
        type(login, R.id.phone_number, "9876543210");
        click(login, R.id.reg_sub_txt);
        // settle with 2000 waits that long and gives null when nothing was started.
        assertEquals(null, AppHost.settle(login, 2000));
        assertEquals("please check the fields", ShadowToast.getTextOfLatestToast());
        // confirmed again, the same form signs up
        type(login, R.id.register_confirm_password_edittext, "secret34");
        click(login, R.id.reg_sub_txt);
        assertTrue(next(login) instanceof VerificationActivity);
    }

    @Test
    public void logIn_refusesWrongPasswordUnknownUserAndEmptyFields() throws Exception {
        signUp(host.startApp(), "asha@example.com", "secret12", "9876543210");
        prefs().destroy_Session();
        Activity login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));

        // An empty email is refused with its own message before the password is considered.
        type(login, R.id.email_edittext_log, "");
        click(login, R.id.sub_reg_txt);
        assertEquals("Please enter the email id", ShadowToast.getTextOfLatestToast());

        assertEquals(null, logInFails(login, "asha@example.com", "wrong99"));
        assertEquals("Email ID & Password does not match", ShadowToast.getTextOfLatestToast());
        assertEquals(null, logInFails(login, "nobody@example.com", "secret12"));
        assertEquals("User Not Exists Check Your Email Id", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts may leave the session marked as logged in.
        assertFalse(prefs().sessionGetSingleRecord_boolean("is_loggedin"));
    }

    /**
     * Works like logIn but returns the started intent, or null, instead of asserting that one was
     * started.
     */
    private static Intent logInFails(Activity login, String email, String password) throws Exception {
        type(login, R.id.email_edittext_log, email);
        type(login, R.id.password_edittext_log, password);
        click(login, R.id.sub_reg_txt);
        return AppHost.settle(login, 2000);
    }

    @Test
    public void signUp_withARegisteredEmail_isStoppedByTheEmailCheck() throws Exception {
        signUp(host.startApp(), "asha@example.com", "secret12", "9876543210");
        prefs().destroy_Session();
        LoginActivity login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.reg_btn);
        View email = login.findViewById(R.id.email_edittext_log);
        // Moving focus from the email field to the name field runs the email check; the wait is
        // for the fragment it shows when the email is taken.
        email.requestFocus();
        type(login, R.id.email_edittext_log, "asha@example.com");
        login.findViewById(R.id.username).requestFocus();
        AppHost.idleUntil(() -> login.getSupportFragmentManager().getFragments().size() > 0);

        type(login, R.id.username, "Asha Rao");
        type(login, R.id.password_edittext_log, "secret12");
        type(login, R.id.register_confirm_password_edittext, "secret12");
        type(login, R.id.phone_number, "9876543210");
        click(login, R.id.reg_sub_txt);
        // Submitting the rest of the form is still stopped by the same check.
        assertEquals("Email already exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPassword_knownEmailGoesBackToLogInFilledIn_unknownShowsFailure() throws Exception {
        signUp(host.startApp(), "asha@example.com", "secret12", "9876543210");
        prefs().destroy_Session();
        Activity login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // forogt_pwd_btn opens the forgot-password screen, which is launched in the next step.
        click(login, R.id.forogt_pwd_btn);
        Activity forgot = next(login);
        assertTrue(forgot instanceof ForgotPasswardActivity);

        type(forgot, R.id.email_edittext_log, "nobody@example.com");
        click(forgot, R.id.sub_reg_txt);
        // For an unknown email nothing opens and the failure toast asks the user to retry.
        assertEquals(null, AppHost.settle(forgot, 2000));
        assertEquals("No Account is found with this email id. \n Please retry", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.email_edittext_log, "asha@example.com");
        click(forgot, R.id.sub_reg_txt);
        // For a known email the app returns to log-in with the email already filled in.
        Activity back = next(forgot);
        assertTrue(back instanceof LoginActivity);
        assertEquals("asha@example.com", text(back, R.id.email_edittext_log));
    }

    @Test
    public void googlePlus_signsInThroughTheAccountPickerAndAsksForTheNumber() throws Exception {
        // The account and display name that Google sign-in reports are read from these properties;
        // the name comes back as the stored "name".
        System.setProperty("gms.account", "ravi@example.com");
        System.setProperty("gms.person", "Ravi Kumar");
        Activity login = host.startApp();
        // The first tap clears the device's default account, the second opens the account picker.
        click(login, R.id.gplus_sign_in_button);
        click(login, R.id.gplus_sign_in_button);
        // The second tap must have started the account picker through an IntentSender.
        assertNotNull(shadowOf(login).getLastIntentSenderRequest());
        // Answering request 0 with RESULT_OK is taken as picking the account.
        shadowOf(login).callOnActivityResult(0, Activity.RESULT_OK, null);

        Activity number = next(login);
        assertTrue(number instanceof NumberConfirmationActivity);
        assertEquals("google", prefs().sessionGetSingleRecord("login_type"));
        assertEquals("Ravi Kumar", prefs().sessionGetSingleRecord("name"));
    }

    /**
     * Facebook's Graph server is not here: FacebookGraph answers the app's /me request with a
     * profile. The session is opened from an existing token, which the SDK does without the network.
     */
    @Test
    public void facebook_openedSessionLogsInThroughTheStatusCallback() throws Exception {
        Activity login = host.startApp();
        // The token expires an hour from now, was issued now, and carries the public_profile and
        // email permissions. The null callback leaves the reaction to the app's own session status
        // callback.
        Session.openActiveSessionWithAccessToken(login, AccessToken.createFromExistingAccessToken("token-1",
                new Date(System.currentTimeMillis() + 3600000L), new Date(), AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                Arrays.asList("public_profile", "email")), null);
        Activity number = next(login);
        assertTrue(number instanceof NumberConfirmationActivity);
        assertEquals("facebook", prefs().sessionGetSingleRecord("login_type"));
        // The email comes from the profile that FacebookGraph returns.
        assertEquals("mira@example.com", prefs().sessionGetSingleRecord("email_id"));
    }

    @Test
    public void skip_opensHomeAndTheNextStartGoesHome() throws Exception {
        Activity login = host.startApp();
        click(login, R.id.skip_btn);
        // Skipping opens home, and route shows that the next start also goes straight home.
        assertTrue(next(login) instanceof JaaduHomeActivity);
        assertEquals(JaaduHomeActivity.class.getName(), route());
    }

    @Test
    public void facebookButton_opensTheSdksLogInScreen() throws Exception {
        Activity login = host.startApp();
        login.findViewById(R.id.authButton).performClick();
        // The button hands off to the SDK's own log-in activity; only the start of that activity
        // is checked.
        assertEquals("com.facebook.LoginActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the drawer entry on home, then LOGIN in the prompt it shows; returns the log-in screen. */
    private static Activity logInPrompt(Activity home, String entry) throws Exception {
        HomeJobsTest.tapDrawerEntry(home, entry);
        // The prompt is taken to be the last attached fragment, and LOGIN is clicked within its
        // dialog window's view tree.
        List<Fragment> shown = ((AppCompatActivity) home).getSupportFragmentManager().getFragments();
        HomeJobsTest.clickText(((DialogFragment) shown.get(shown.size() - 1)).getDialog().getWindow().getDecorView(), "LOGIN");
        // The same 600 ms as in click, for the delayed handler behind LOGIN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return next(home);
    }

    @Test
    public void drawerLogInPrompt_returnsAfterLogInToTheEntryThatAsked() throws Exception {
        Activity home = HomeJobsTest.home(host);
        logInPrompt(home, "Alerts");
        // The first prompt records which entry asked, here "alert" for Alerts.
        assertEquals("alert", PreferenceManager.getSettingsClick(home));
        Activity login = logInPrompt(home, "Wish List");
        // a user who has chosen the feed already, so log-in goes on to where it was asked for
        String user = host.call("POST", "user/register", new JSONObject().put("email_id", "asha@example.com")
                .put("password", "secret12").put("login_type", "email")).getString("UserID");
        host.call("PUT", "user/" + user, new JSONObject().put("user_feed_preference", new JSONArray().put("fashion")));
        // Log-in must then return to the screen of the Wish List entry that asked.
        assertTrue(logIn(login, "asha@example.com", "secret12") instanceof FavoritesActivity);
    }

    /** Stands in for Facebook's Graph server: the /me request answers with one profile. */
    @Implements(Request.class)
    public static class FacebookGraph {
        /**
         * Calls the callback at once with a profile built by GraphObject.Factory and no error, so
         * the app's handler runs synchronously inside the call; null is returned because no task
         * is started.
         */
        @Implementation
        protected static RequestAsyncTask executeMeRequestAsync(Session session, Request.GraphUserCallback callback) {
            GraphUser user = GraphObject.Factory.create(GraphUser.class);
            user.setName("Mira Shah");
            user.setProperty("email", "mira@example.com");
            callback.onCompleted(user, null);
            return null;
        }
    }
}
