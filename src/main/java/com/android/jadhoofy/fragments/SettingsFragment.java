/*
 * Shows the app's settings screen, switching between logged-in and logged-out layouts from stored
 * session flags, and wires its rows to login, logout, app tour, rating, sharing and phone-number
 * editing. Most click handlers post their work 500 ms later on a Handler. Logout and login go
 * through destroy_Session, which signs out of Google+ or Facebook by the stored login type, then
 * clears the preference session and deletes every row of eight local tables. A number submission
 * and OTP check are sent through BackEndHelper_volley with this fragment as callback, and
 * notify_finished picks the branch by request code and updates the session flags and rows.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.CartDao;
import com.android.jadhoofy.bean.Clippings_V1Dao;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.FavouritesDao;
import com.android.jadhoofy.bean.PriceAlertDao;
import com.android.jadhoofy.bean.RecentlyViewed_v1Dao;
import com.android.jadhoofy.bean.ShoppingItemDao;
import com.android.jadhoofy.bean.ShoppingListDao;
import com.android.jadhoofy.bean.TimeAlertDao;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.helper.GooglePlusHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.AppTourActivity;
import com.android.jadhoofy.ui.activity.LoginActivity;
import com.android.jadhoofy.ui.activity.NumberConfirmationActivity;
import com.android.jadhoofy.ui.activity.SettingsActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.google.android.gms.plus.Plus;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Acts as click listener only for the Google+ sign-in button, and as the backend callback for
 * every request it queues, so all responses arrive in notify_finished.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, BackEndHelperCallback_volley {

    /**
     * Session store read and written by string keys such as "is_loggedin", "UserID", "login_type"
     * and "mobile_number"; assigned in onCreate and again in onCreateView.
     */
    PreferenceHelper mPreferenceHelper;
    BackEndHelper_volley mBackEndHelper_volley;
    /**
     * Bound in onCreateView, each with a Museo bold or normal font; any use before onCreateView
     * finds them null.
     */
    private TextView username_txt, ingage_product, jadhoofy_ver, phone_txt, for_a_richer, orsigninwith, shareapp, apptour_txt, rate_us_txt, edt_txt, account, logout_txt, login_txt, logged_via_txt, notification_txt, count_code;
    /**
     * Progress bar started in createUsersOtp and stopped and hidden one second after each
     * notify_finished call.
     */
    ContentLoadingSmoothProgressBar mGoogleNow;
    private ImageView logged_icon;
    private LoginButton loginBtn;
    private RelativeLayout logout_lay;
    /**
     * Read from the session only in onResume while logged in; notify_finished compares it in its
     * request-code 4 and 5 branches.
     */
    private String isRegister = "", login_type;
    private Button mGooglePlusSignInButton;
    public boolean email_verified;
    private LinearLayout mobile_number_lin, otp_lin, login_lay;
    private ImageView alert;
    /**
     * Holds the OTP dialog builder that customOtpPopup creates on each call.
     */
    private Dialog.Builder builder = null;
    /**
     * isLightTheme is fixed in onCreate and picks one of two dialog styles; _mobileVerified and
     * _mobOtpVerified mirror the "mobile_verified" and "otp_verified" session flags.
     */
    private boolean _mobileVerified, isLightTheme, _mobOtpVerified;
    /**
     * user_id becomes part of the OTP request path; _phone starts empty and holds the stored
     * mobile number once read.
     */
    private String user_id, _phone = "";
    /**
     * isOffline is set to true in onCreateView or onResume when InternetConnection reports no
     * connection.
     */
    private boolean user_verified, is_loggedin, isOffline = false;
    /**
     * Assigned when the OTP dialog finishes building; both send paths read it.
     */
    EditText otp_txt;
    /**
     * Host activity captured in onCreate, used for toasts, dialogs and the login and logout
     * intents, so those need onCreate to have run.
     */
    Activity myactivity;
    /**
     * Taken from the application singleton in onCreateView; cleardb dereferences it, so logout and
     * login need the view to have been created.
     */
    private DaoSession daoSession;
    /**
     * mContext is the activity from onCreate; context is the container's context from onCreateView
     * and is used to start the number confirmation screen.
     */
    private Context mContext, context;
    private AnalyticsHelper analyticsHelper;
    private static Bundle bundle = new Bundle();

    /**
     * These DAO fields are filled afresh from daoSession on each cleardb call and used only there.
     */
    private FavouritesDao favouritesDao;
    private RecentlyViewed_v1Dao recentlyViewed_v1Dao;
    private Clippings_V1Dao clippings_V1Dao;
    private PriceAlertDao priceAlertDao;
    private TimeAlertDao timeAlertDao;
    private ShoppingItemDao shoppingItemDao;
    private ShoppingListDao shoppingListDao;
    private CartDao cartDao;

    /**
     * Dismissed in the request-code 3 branch of notify_finished when it is set and showing.
     */
    private static ProgressDialog progressDialog;

    private EditText verify_phone_txt;
    /**
     * Set to true when the OTP response reports success.
     */
    private boolean _otpVerified;
    public boolean mobile_verified;
    /**
     * Supplied only by the one-argument constructor; showContacts, the Google+ click, a Google
     * logout and onResume for Google logins all dereference its client.
     */
    GooglePlusHelper googlePlusHelper;

    /**
     * Leaves googlePlusHelper null, so Google+ paths need the other constructor.
     */
    public SettingsFragment() {
    }

    /**
     * Logs whether the helper is null, then keeps it whatever its value.
     */
    public SettingsFragment(GooglePlusHelper gph) {
        if (gph == null)
            Log.v("NOtifications", "google plus helper is null");
        else
            Log.v("NOtifications", "NOt null");
        googlePlusHelper = gph;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the superclass call, passes the request code and grant results to
        // SettingsFragmentPermissionsDispatcher.
        SettingsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Asks for the pending permission with a fixed message resource and leaves the choice to the
     * dialog's two buttons.
     */
    void showRationaleForContact(PermissionRequest request) {
        showRationaleDialog(2131231149, request);
    }

    /**
     * Short toast with a fixed string resource, shown through myactivity.
     */
    void onContactsDenied() {
        Toast.makeText(myactivity, myactivity.getString(2131231147), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same kind of toast as the denial case, with its own string resource.
     */
    void onContactsNeverAskAgain() {
        Toast.makeText(myactivity, myactivity.getString(2131231148), Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts Google+ sign-in. When the client is connected but the session says logged out, the
     * default account is cleared and the client reconnected, so a stale account is not reused; a
     * connected client then signs in only if mSignInClicked is set, while a disconnected one
     * always signs in.
     */
    void showContacts() {
        if (googlePlusHelper.mGoogleApiClient.isConnected()) {
            if ((!mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) && googlePlusHelper.mGoogleApiClient.isConnected()) {
                // Clearing the default account before disconnect lets the next connect start
                // without a chosen account.
                Plus.AccountApi.clearDefaultAccount(googlePlusHelper.mGoogleApiClient);
                Log.v("Notifications", "Session cleared");
                googlePlusHelper.mGoogleApiClient.disconnect();
                googlePlusHelper.mGoogleApiClient.connect();
            }
            //You are already connected
            if (googlePlusHelper.mSignInClicked)
                googlePlusHelper.signInWithGplus();
        } else {
            googlePlusHelper.signInWithGplus();
        }
    }

    /**
     * The dialog cannot be cancelled, so the request is always settled by one of its two buttons.
     */
    private void showRationaleDialog(int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(myactivity)
                .setPositiveButton(2131230824, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        // Positive button lets the permission request go ahead.
                        request.proceed();
                    }
                })
                .setNegativeButton(2131230825, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        // Negative button cancels the request and shows the same toast resource as
                        // the denial case.
                        request.cancel();
                        Toast.makeText(myactivity, 2131231147, Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme index 0 is taken as the light theme.
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        mPreferenceHelper = PreferenceHelper.getInstance(getActivity());
        // Built on the application context rather than the activity.
        mBackEndHelper_volley = new BackEndHelper_volley(getActivity().getApplicationContext());
        myactivity = getActivity();
        mContext = getActivity();
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("Settings Page");

        // The user fields are loaded only for a logged-in session; otherwise they keep their
        // defaults, with _phone as an empty string.
        is_loggedin = mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin");
        if (is_loggedin) {
            user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");
            user_verified = mPreferenceHelper.sessionGetSingleRecord_boolean("email_verified");
            email_verified = mPreferenceHelper.sessionGetSingleRecord_boolean("email_verified");
            mobile_verified = mPreferenceHelper.sessionGetSingleRecord_boolean("mobile_verified");
            _phone = mPreferenceHelper.sessionGetSingleRecord("mobile_number");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; container must be non-null, since its context is read next.
        View v = inflater.inflate(2130968749, container, false);
        context = container.getContext();

        getActivity().getApplication();
        // The DAO session comes from the application singleton, and the getApplication call just
        // above has no effect on it.
        JadooMeApplication jadooMeApplication = JadooMeApplication.getInstance();
        daoSession = jadooMeApplication.getSession();

        mGoogleNow = (ContentLoadingSmoothProgressBar) v.findViewById(R.id.mGoogleNow);
        login_lay = (LinearLayout) v.findViewById(R.id.login_lay);
        loginBtn = (LoginButton) v.findViewById(R.id.loginbtn);
        // The Facebook login button gets a custom background and font, and its compound drawables
        // are removed.
        loginBtn.setBackgroundResource(2130837808);
        FontManager.applyMuseoBoldFont(context, loginBtn);
        loginBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        logout_lay = (RelativeLayout) v.findViewById(R.id.logout_relative);
        login_lay = (LinearLayout) v.findViewById(R.id.login_lay);
        login_txt = (TextView) v.findViewById(R.id.login_txt);
        FontManager.applyMuseoBoldFont(mContext, login_txt);
        edt_txt = (TextView) v.findViewById(R.id.edt_txt);
        FontManager.applyMuseoBoldFont(mContext, edt_txt);
        logged_via_txt = (TextView) v.findViewById(R.id.logged_via_txt);
        FontManager.applyMuseoNormalFont(mContext, logged_via_txt);
        logout_txt = (TextView) v.findViewById(R.id.logout_txt);
        FontManager.applyMuseoBoldFont(mContext, logout_txt);
        username_txt = (TextView) v.findViewById(R.id.username_txt);
        FontManager.applyMuseoBoldFont(mContext, username_txt);
        logged_icon = (ImageView) v.findViewById(R.id.logged_icon);
        ingage_product = (TextView) v.findViewById(R.id.ingage_product);
        FontManager.applyMuseoNormalFont(mContext, ingage_product);
        jadhoofy_ver = (TextView) v.findViewById(R.id.jadhoofy_ver);
        FontManager.applyMuseoNormalFont(mContext, jadhoofy_ver);
        mobile_number_lin = (LinearLayout) v.findViewById(R.id.mobile_number_lin);
        otp_lin = (LinearLayout) v.findViewById(R.id.otp_lin);
        phone_txt = (TextView) v.findViewById(R.id.phone_txt);
        FontManager.applyMuseoNormalFont(mContext, phone_txt);
        account = (TextView) v.findViewById(R.id.account);
        FontManager.applyMuseoBoldFont(mContext, account);
        for_a_richer = (TextView) v.findViewById(R.id.for_a_richer);
        FontManager.applyMuseoNormalFont(mContext, for_a_richer);
        orsigninwith = (TextView) v.findViewById(R.id.orsigninwith);
        FontManager.applyMuseoNormalFont(mContext, orsigninwith);
        shareapp = (TextView) v.findViewById(R.id.shareapp);
        FontManager.applyMuseoBoldFont(mContext, shareapp);
        apptour_txt = (TextView) v.findViewById(R.id.apptour_txt);
        FontManager.applyMuseoBoldFont(mContext, apptour_txt);
        rate_us_txt = (TextView) v.findViewById(R.id.rate_us_txt);
        FontManager.applyMuseoBoldFont(mContext, rate_us_txt);
        notification_txt = (TextView) v.findViewById(R.id.notifictaion_txt);
        FontManager.applyMuseoBoldFont(mContext, notification_txt);
        count_code = (TextView) v.findViewById(R.id.count_code);
        FontManager.applyMuseoNormalFont(mContext, count_code);
        // The Facebook login button asks only for public profile and email read permissions.
        loginBtn.setReadPermissions(Arrays.asList("public_profile", "email"));

        mGooglePlusSignInButton = (Button) v.findViewById(R.id.google_plus_sign_in_button);
        mGooglePlusSignInButton.setOnClickListener(this);
        // Helpers and user id are fetched again here, and unlike onCreate these reads happen
        // whether or not the user is logged in.
        mPreferenceHelper = PreferenceHelper.getInstance(myactivity);
        mBackEndHelper_volley = new BackEndHelper_volley(myactivity.getApplicationContext());
        user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");
        user_verified = mPreferenceHelper.sessionGetSingleRecord_boolean("email_verified");

        Log.d("Testing", "is_loggedin: " + is_loggedin);
        _mobileVerified = mPreferenceHelper.sessionGetSingleRecord_boolean("mobile_verified");
        _mobOtpVerified = mPreferenceHelper.sessionGetSingleRecord_boolean("otp_verified");
        // The mobile number is read again after the OTP flags, so _phone matches the stored value
        // when the view is built.
        _phone = mPreferenceHelper.sessionGetSingleRecord("mobile_number");
        Log.d("Testing", "user: " + _phone);
        if (!InternetConnection.isConnected(getActivity()))
            isOffline = true;

        // Login first runs destroy_Session, then stores the "previousViewSettings" marker, then
        // opens LoginActivity over this screen without finishing it.
        login_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        destroy_Session();
                        PreferenceManager.clickSettings("previousViewSettings", getActivity());
                        Intent intent = new Intent(myactivity, LoginActivity.class);
                        startActivity(intent);
                        myactivity.overridePendingTransition(2131034134, 2131034136);
                    }
                }, 500);

            }
        });
        // Opens the app tour 500 ms after the click, with the same transition animations as the
        // other screens.
        apptour_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), AppTourActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(2131034134, 2131034136);
                    }
                }, 500);
            }
        });
        // Connectivity is checked inside the delayed task, when it runs, not at click time.
        rate_us_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (InternetConnection.isConnected(getActivity())) {
                            launchMarket();
                        } else {
                            CommonMethods.customToast(getActivity(), "Network too slow try again...");
                        }
                    }
                }, 500);

            }
        });
        // Sends a plain-text share intent through a chooser, only when a connection is reported;
        // otherwise the same slow-network toast as rating is shown.
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (InternetConnection.isConnected(getActivity())) {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String shareBody = "https://share-link.example/app";
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out Jaadu App. Experience #SmartARTShopping.");
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        } else {
                            CommonMethods.customToast(getActivity(), "Network too slow try again...");
                        }
                    }
                }, 500);

            }
        });
        // Logout clears the session and local tables, blanks the settings marker, and starts
        // LoginActivity with NEW_TASK and CLEAR_TASK so the existing task is cleared, then
        // finishes the host.
        logout_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        destroy_Session();
                        PreferenceManager.clickSettings("", getActivity());
                        Log.v(SettingsFragment.class.getSimpleName(), "Logout has called in setting s fragment");
                        Intent intent = new Intent(myactivity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        myactivity.finish();
                        myactivity.overridePendingTransition(2131034134, 2131034136);
                    }
                }, 500);

            }
        });
        // Editing the number sets the "update_number" and "edit_number" flags before handing over
        // to call_mobile_confirmation.
        edt_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceManager.clickSettings("previousViewSettings", getActivity());
                        mPreferenceHelper.sessionAddSingleRecord_boolean("update_number", true);
                        mPreferenceHelper.sessionAddSingleRecord_boolean("edit_number", true);
                        call_mobile_confirmation();
                    }
                }, 500);

            }
        });

        return v;
    }

    /**
     * Opens NumberConfirmationActivity with mNumberUpdate set to true and finishes the host, so
     * Back does not return to this screen; it sets "update_number" again and needs context from
     * onCreateView.
     */
    final void call_mobile_confirmation() {
        mPreferenceHelper.sessionAddSingleRecord_boolean("update_number", true);
        Intent intent = new Intent(context, NumberConfirmationActivity.class);
        intent.putExtra("mNumberUpdate", true);
        startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(2131034134, 2131034136);
    }

    /**
     * The "rate_app_status" flag is stored only after startActivity returns; if no app handles the
     * store URI, a toast is shown and nothing is stored.
     */
    final void launchMarket() {
        Uri uri = Uri.parse("market://details?id=com.myingage.jaadu");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myIntent);
            mPreferenceHelper.sessionAddSingleRecord_boolean("rate_app_status", true);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a body like {"otp": "1234"} from the trimmed input, starts the progress bar, and
     * returns a request for the path "user/" + user_id + "/verify/mobile_number", so user id 42
     * gives "user/42/verify/mobile_number". It passes 5, the code whose branch in notify_finished
     * reports the OTP result.
     */
    public RequestBundle createUsersOtp() {
        JSONObject data = new JSONObject();
        try {
            data.put("otp", otp_txt.getText().toString().trim());
        } catch (JSONException j) {
            j.printStackTrace();
        }
        mGoogleNow.setVisibility(View.VISIBLE);
        mGoogleNow.progressiveStart();
        return new RequestBundle(myactivity, data, SettingsActivity.class.getSimpleName(), "synchrounus", "user/" + user_id + "/verify/mobile_number", 1, this, 5,
                "user/<user_id>/verify/mobile_number");

    }

    /**
     * Signs out of the provider named by the stored login type, then clears the preference session
     * and the local tables. When no login type is stored, only the log line runs and nothing is
     * cleared; types other than google and facebook skip the provider step but still clear.
     */
    protected void destroy_Session() {
        String loginType = mPreferenceHelper.sessionGetSingleRecord("login_type");
        if (loginType == null) {
            Log.v("Jadoofy_error", "error in retireving login type");
        } else {
            if (loginType.equals("google")) {
                googlePlusHelper.logoutGplus();
            } else if (loginType.equals("facebook")) {
                // The active Facebook session, if any, is closed with its token cleared, and the
                // active session is then set to null in every case.
                if (Session.getActiveSession() != null) {
                    Session.getActiveSession().closeAndClearTokenInformation();
                }
                Session.setActiveSession(null);
            }
            mPreferenceHelper.destroy_Session();
            cleardb();
        }
    }

    /**
     * Deletes all rows from favourites, clippings, price and time alerts, shopping items and
     * lists, recently viewed and cart, and needs daoSession from onCreateView.
     */
    private void cleardb() {
        favouritesDao = daoSession.getFavouritesDao();
        recentlyViewed_v1Dao = daoSession.getRecentlyViewed_v1Dao();
        clippings_V1Dao = daoSession.getClippings_V1Dao();
        priceAlertDao = daoSession.getPriceAlertDao();
        timeAlertDao = daoSession.getTimeAlertDao();
        shoppingItemDao = daoSession.getShoppingItemDao();
        shoppingListDao = daoSession.getShoppingListDao();
        cartDao = daoSession.getCartDao();
        favouritesDao.deleteAll();
        clippings_V1Dao.deleteAll();
        priceAlertDao.deleteAll();
        timeAlertDao.deleteAll();
        shoppingItemDao.deleteAll();
        shoppingListDao.deleteAll();
        recentlyViewed_v1Dao.deleteAll();
        cartDao.deleteAll();
        Log.v(SettingsFragment.class.getSimpleName(), "database metadata cleard while logout");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes this fragment take part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only the Google+ button id is handled; other ids fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.google_plus_sign_in_button:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the client is already connected nothing happens. Otherwise the
                        // settings marker is stored and
                        // SettingsFragmentPermissionsDispatcher.showContactsWithCheck is called
                        // rather than showContacts directly.
                        if (!googlePlusHelper.mGoogleApiClient.isConnected()) {
                            PreferenceManager.clickSettings("previousViewSettings", getActivity());
                            SettingsFragmentPermissionsDispatcher.showContactsWithCheck(SettingsFragment.this);
                        }
                    }
                }, 500);

                break;
        }
    }

    /**
     * Builds the OTP dialog into builder and shows it. otp_txt is assigned in
     * onBuildDone, so createUsersOtp needs the dialog to have been built.
     */
    public void customOtpPopup() {
        // The dialog style is one of two resources, chosen by isLightTheme.
        builder = new SimpleDialog.Builder(isLightTheme ? 2131427770 : 2131427769) {
            @Override
            protected void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                otp_txt = (EditText) dialog.findViewById(R.id.otp_txt);
                otp_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Masking with IME_MASK_ACTION compares only the action part of actionId,
                        // so the Done key is matched even with flag bits set.
                        switch (actionId & EditorInfo.IME_MASK_ACTION) {
                            case EditorInfo.IME_ACTION_DONE:
                                // Empty input gets a toast instead of a request; returning false
                                // leaves the key event to the default handling.
                                if (otp_txt.getText().toString().trim().length() > 0) {
                                    Log.d("Testing", otp_txt.getText().toString().trim());
                                    mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createUsersOtp());
                                } else {
                                    CommonMethods.customToast(getActivity(), "phone number is empty ..!");
                                }
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The positive button sends the same request as the Done key, but 500 ms later,
                // while the superclass handler runs right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (otp_txt.getText().toString().trim().length() > 0) {
                            Log.d("Testing", otp_txt.getText().toString().trim());
                            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createUsersOtp());
                        } else {
                            CommonMethods.customToast(getActivity(), "phone number is empty ..!");
                        }
                    }
                }, 500);
                super.onPositiveActionClicked(fragment);
            }
        };
        // Title from a string resource, a "VERIFY" positive button and a custom content layout
        // that must contain R.id.otp_txt.
        builder.title(getString(2131231135)).positiveAction("VERIFY").contentView(2130968684);
        // Shown through the fragment manager with no tag.
        DialogFragment otpDialog = DialogFragment.newInstance(builder);
        otpDialog.show(getFragmentManager(), null);
    }

    /**
     * Branches on reqCode. Codes 0 to 3 only log success, and 3 also dismisses progressDialog; 4
     * handles a submitted number and 5 the OTP check. status is compared with "OPERATION-SUCCESS",
     * so it must be non-null, and every code, success or not, ends by hiding the progress bar one
     * second later.
     */
    @Override
    public void notify_finished(JSONObject response, String status, String statusAddin, int reqCode) {
        if (reqCode == 0) {
            if (status.equals("OPERATION-SUCCESS")) {
                Log.v(SettingsFragment.class.getSimpleName(), "response" + response.toString());
            }
        } else if (reqCode == 1) {
            if (status.equals("OPERATION-SUCCESS")) {
                Log.v("Jadoofy1", "response" + response.toString());
            }
        } else if (reqCode == 2) {
            if (status.equals("OPERATION-SUCCESS")) {
                Log.v(SettingsFragment.class.getSimpleName(), "response" + response.toString());
            }
        } else if (reqCode == 3) {
            if (status.equals("OPERATION-SUCCESS")) {
                Log.v("Jadoofy1", "response" + response.toString());
                try {
                    // Any exception from the dismiss is caught and printed so the handler goes on.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (reqCode == 4) {
            if (status.equals("OPERATION-SUCCESS")) {
                // login_type is only set in onResume while logged in, so it is null until then,
                // and equals would throw on a null value. verify_phone_txt is never assigned in
                // this class, so while it is unset the stored number is kept.
                if (login_type.equals("register") || login_type.equals("email")) {
                    // For register and email logins the number shown in phone_txt is what gets
                    // stored.
                    mPreferenceHelper.sessionAddSingleRecord("mobile_number", phone_txt.getText().toString());
                } else if (verify_phone_txt != null) {
                    mPreferenceHelper.sessionAddSingleRecord("mobile_number", verify_phone_txt.getText().toString());
                }
                // The OTP row is shown and "otp_verified" is set to true, which here marks an OTP
                // as pending; tapping the row opens the OTP dialog.
                otp_lin.setVisibility(View.VISIBLE);
                mPreferenceHelper.sessionAddSingleRecord_boolean("otp_verified", true);
                otp_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customOtpPopup();
                    }
                });
                CommonMethods.customToast(getActivity(), "Please Verify OTP ..!");
                Log.v("Jadoofy1", "response" + response.toString());
            } else {
                CommonMethods.customToast(getActivity(), "Operation failed!");
            }
        } else if (reqCode == 5) {
            if (status.equals("OPERATION-SUCCESS")) {
                Log.v("Jadoofy1", "response" + response.toString());
                // On success the OTP row is hidden, "mobile_verified" set to true, the pending
                // "otp_verified" flag reset to false, and the number row shown.
                _otpVerified = true;
                otp_lin.setVisibility(View.GONE);
                mPreferenceHelper.sessionAddSingleRecord_boolean("mobile_verified", true);
                mPreferenceHelper.sessionAddSingleRecord_boolean("otp_verified", false);
                mobile_number_lin.setVisibility(View.VISIBLE);
                // Register and email logins keep the number already held in _phone. Other login
                // types take it from verify_phone_txt, which is never assigned in this class, so
                // while it is unset the stored and shown number is kept.
                if (login_type.equals("register") || login_type.equals("email")) {
                    mPreferenceHelper.sessionAddSingleRecord("mobile_number", _phone);
                    phone_txt.setText(_phone);
                } else if (verify_phone_txt != null) {
                    mPreferenceHelper.sessionAddSingleRecord("mobile_number", verify_phone_txt.getText().toString().trim());
                    phone_txt.setText(verify_phone_txt.getText().toString().trim());
                    _phone = phone_txt.getText().toString();
                }
                // Read back from the session so the field matches what was just stored.
                _mobileVerified = mPreferenceHelper.sessionGetSingleRecord_boolean("mobile_verified");
                Log.v("Testing", "USER_MOBILE_VERIFIED: " + _mobileVerified);
                Log.v("Testing", "getVerifiedMobileNumber: " + phone_txt.getText().toString() + " phone_txt: " + _phone);
                // alert is never assigned in this class, so this line and the failure branch
                // only touch it when it has been set.
                if (alert != null)
                    alert.setVisibility(View.GONE);
                CommonMethods.customToast(getActivity(), "Your mobile number is verified ..!");
            } else {
                // On failure the OTP row stays visible for another try, "mobile_verified" is set
                // to false and the number row hidden.
                otp_lin.setVisibility(View.VISIBLE);
                mPreferenceHelper.sessionAddSingleRecord_boolean("mobile_verified", false);
                mobile_number_lin.setVisibility(View.GONE);
                if (alert != null)
                    alert.setVisibility(View.VISIBLE);
                CommonMethods.customToast(getActivity(), "Invalid OTP ..!");
            }
        }
        // Runs after every branch, so the bar is hidden one second after any response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoogleNow.progressiveStop();
                mGoogleNow.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Shows the logout row once the Google+ client connects, undoing onResume's hiding of it for
     * Google logins; a logged-out state changes nothing.
     */
    public void connected_call_back() {
        Log.v("SchemaHandler", "connected call back called in fragment  :");
        if (is_loggedin) {
            logout_txt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the login state each time the fragment resumes, so a login or logout done in
     * another screen shows on return. A logged-in session shows the number, name and logout rows
     * with an icon by login type; otherwise only the login layout is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!InternetConnection.isConnected(getActivity()))
            isOffline = true;
        is_loggedin = mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin");
        if (is_loggedin) {
            user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");
            user_verified = mPreferenceHelper.sessionGetSingleRecord_boolean("email_verified");
            email_verified = mPreferenceHelper.sessionGetSingleRecord_boolean("email_verified");
            mobile_verified = mPreferenceHelper.sessionGetSingleRecord_boolean("mobile_verified");
            _phone = mPreferenceHelper.sessionGetSingleRecord("mobile_number");
            mobile_number_lin.setVisibility(View.VISIBLE);
            phone_txt.setText(_phone);
            login_type = mPreferenceHelper.sessionGetSingleRecord("login_type");
            notification_txt.setVisibility(View.VISIBLE);
            logout_lay.setVisibility(View.VISIBLE);
            login_lay.setVisibility(View.GONE);
            // The marquee scrolls only when the view is selected and single-line, so all three
            // settings go together.
            username_txt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            username_txt.setSelected(true);
            username_txt.setSingleLine(true);
            username_txt.setText(mPreferenceHelper.sessionGetSingleRecord("name"));
            // A logged-in session needs a stored login type here, since equals is called on it.
            // For Google the logout row stays hidden until the client is connected.
            if (login_type.equals("google")) {
                if (!googlePlusHelper.mGoogleApiClient.isConnected()) {
                    logout_txt.setVisibility(View.GONE);
                } else {
                    logout_txt.setVisibility(View.VISIBLE);
                }
                logged_icon.setImageResource(2130837705);
            } else if (login_type.equals("facebook")) {
                logged_icon.setImageResource(2130837696);
            } else {
                logged_icon.setImageResource(2130837807);
            }
        } else {
            Log.d("Testing", "elseBlock");
            login_lay.setVisibility(View.VISIBLE);
            logout_lay.setVisibility(View.GONE);
            notification_txt.setVisibility(View.GONE);
        }
    }
}
