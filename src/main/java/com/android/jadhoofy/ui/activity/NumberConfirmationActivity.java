/*
 * Collects a mobile number, sends it to the backend's verify endpoint and, on success, moves on to
 * VerificationActivity. onCreate reads the edit and update flags, binds the views, and wires the
 * keyboard Done action and the confirm button to the same length check and
 * createUsersNumberRequest. The backend answers through notify_finished. It matches request id 4
 * and then either stores the number or re-enables the button, and it hides the progress bar a
 * second later in every case. Leaving by the up arrow or back goes to settings when a number is
 * being updated. Otherwise it logs the user out, clears local tables and returns to login. The
 * Google API client is connected in onStart and disconnected in onStop.
 */
package com.android.jadhoofy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.android.jadhoofy.fragments.SettingsFragment;
import com.android.jadhoofy.helper.GoogleCallback;
import com.android.jadhoofy.helper.GooglePlusHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.EdtTextFontManager;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.facebook.Session;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.widget.EditText;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own backend callback, since createUsersNumberRequest passes this into the
 * RequestBundle. The View.OnClickListener, Google sign-in and people-result methods it implements
 * have empty bodies here.
 */
public class NumberConfirmationActivity extends AppCompatActivity implements View.OnClickListener,BackEndHelperCallback_volley, GoogleCallback, ResultCallback<People.LoadPeopleResult> {


    EditText mobile_number;
    private Context context;
    private Toolbar mToolbar;
    LinearLayout parent_lay;
    private TextView toolbarTitle;
    ContentLoadingSmoothProgressBar mGoogleNow;
    Activity activity;
    BackEndHelper_volley mBackEndHelper_volley;
    /**
     * Set only from the mNumberUpdate intent extra and false when that extra is absent. When true,
     * leaving the screen returns to SettingsActivity instead of logging the user out.
     */
    private boolean _updateMobile;
    private PreferenceHelper mPreferenceHelper;
    private String user_id;
    private TextView enter_number;
    private TextView confirm;
    private TextView number_safe;
    /**
     * Read from the edit_number preference and used only to choose the toolbar title.
     */
    private boolean _editNumber;
    /**
     * Shared application session; cleardb takes every DAO from it.
     */
    private DaoSession daoSession;
    private FavouritesDao favouritesDao;
    private RecentlyViewed_v1Dao recentlyViewed_v1Dao;
    private Clippings_V1Dao clippings_V1Dao;
    private PriceAlertDao priceAlertDao;
    private TimeAlertDao timeAlertDao;
    private ShoppingItemDao shoppingItemDao;
    private ShoppingListDao shoppingListDao;
    private CartDao cartDao;
    private ScrollView scrollView;
    private Activity myactivity;
    private GooglePlusHelper googlePlusHelper;
    private String from;


    /**
     * Kept as a field so that a later onResume with a connection can dismiss the bar shown while
     * offline.
     */
    Snackbar snackbar;
    /**
     * The trimmed number placed in the last request. notify_finished saves this value instead of
     * rereading the field, so edits made after sending don't change what is stored.
     */
    private String sentNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_confirmation);
        context = this;
        activity = this;
        myactivity = this;
        mPreferenceHelper = PreferenceHelper.getInstance(context);
        // Built with this activity as its GoogleCallback; it must exist before onStart connects
        // its client and before destroy_Session may log out of Google.
        googlePlusHelper=new GooglePlusHelper(activity,this);

        _editNumber= mPreferenceHelper.sessionGetSingleRecord_boolean("edit_number");
        from = PreferenceManager.getSettingsClick(context);

        daoSession = JadooMeApplication.getInstance().getSession();

        mPreferenceHelper = PreferenceHelper.getInstance(context);

        mBackEndHelper_volley = new BackEndHelper_volley(context);
        Bundle _getBundle = getIntent().getExtras();
        if (_getBundle != null) {

            if (_getBundle.containsKey("mNumberUpdate"))
            {
                // Because containsKey was checked first, the default true is returned only if the
                // stored value isn't a boolean.
                _updateMobile = _getBundle.getBoolean("mNumberUpdate", true);
                Log.d("Testing","number will be updated: "+_updateMobile);
            }
        }

        parent_lay = (LinearLayout) findViewById(R.id.number_confirm_parent_lay);
        scrollView     = (ScrollView)findViewById(R.id.number_confirm_scrollview);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);

        mGoogleNow = (ContentLoadingSmoothProgressBar)findViewById(R.id.progressBarGplus);

        enter_number =(TextView)findViewById(R.id.enter_number);
        FontManager.applyMuseoNormalFont(context,enter_number);
        number_safe = (TextView)findViewById(R.id.number_safe);
        FontManager.applyMuseoNormalFont(context, number_safe);
        confirm = (TextView)findViewById(R.id.confirm);
        FontManager.applyMuseoBoldFont(context,confirm);
        mobile_number  = (EditText)findViewById(R.id.mobile_number);
        EdtTextFontManager.applyMuseoNormalFont(context, mobile_number);
        toolbarTitle = (TextView)mToolbar.findViewById(R.id.toolbarTitle);
        FontManager.applyMuseoBoldFont(context,toolbarTitle);
        setSupportActionBar(mToolbar);

        // The flag changes only the custom title text; the built-in action bar title is blanked in
        // both cases so that only toolbarTitle shows.
        if(_editNumber)
        {
            toolbarTitle.setText("Edit Number");
            getSupportActionBar().setTitle("");
        }
        else
        {
            toolbarTitle.setText("Sign Up");
            getSupportActionBar().setTitle("");
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP paints white over the arrow's opaque pixels only, so the shape is kept and just
        // recoloured.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // Tapping the background hides the soft keyboard, since the number field would otherwise
        // keep it open.
        parent_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(parent_lay.getWindowToken(), 0);
            }
        });



        // Read once here and built into the request path in createUsersNumberRequest.
        user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");
        mobile_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The mask strips flag bits from actionId, so only the action part is compared
                // with IME_ACTION_DONE. Returning false leaves the event unconsumed, so the
                // editor's default handling still runs.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:

                        String number = mobile_number.getText().toString().trim();

                        // Only length is checked, so 10 or more characters of any kind pass. The
                        // length is taken after trimming, on the same text the request sends.
                        if(number.length()!=0&&number.length()>9)
                        {
                            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createUsersNumberRequest());
                        }
                        else
                        {
                            CommonMethods.customToast(activity,"Requires a 10 digit number");
                        }

                        break;
                }
                return false;
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is read when the delayed runnable runs, 500 ms after the tap, not at
                // the moment of the tap. The button stays disabled until the input is rejected or
                // the request fails.
                confirm.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String number = mobile_number.getText().toString().trim();

                        // Example: "  12345 " trims to "12345", length 5, so the toast shows and
                        // the button is enabled again. "9876543210" has length 10 and is sent.
                        if (number.length() != 0 && number.length() > 9) {
                            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createUsersNumberRequest());
                        } else {
                            CommonMethods.customToast(activity, "Requires a 10 digit number");
                            confirm.setEnabled(true);
                        }
                    }
                },500);
            }
        });

    }



    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null helper client throws here and is only logged; onStop checks for null instead of
        // catching.
        try {
            googlePlusHelper.mGoogleApiClient.connect();
            Log.v("imageurl1", "google api cline tconnect called");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googlePlusHelper.mGoogleApiClient != null) {
            googlePlusHelper.mGoogleApiClient.disconnect();
        }
    }


    /**
     * Signs out of the provider named by login_type, then wipes the stored session and local
     * tables. Google goes through the helper, and Facebook has its active session closed and its
     * tokens cleared. Any other type skips the provider step but is still wiped. A null type wipes
     * nothing and is only logged.
     */
    protected void destroy_Session() {

        String login_type = mPreferenceHelper.sessionGetSingleRecord ("login_type");
        if (login_type == null) {

            Log.v("Jadoofy_error", "error in retireving login type");
        } else {

            if (login_type.equals("google"))
                googlePlusHelper.logoutGplus();
            else if (login_type.equals("facebook")) {
                if (Session.getActiveSession() != null) {
                    Session.getActiveSession().closeAndClearTokenInformation();
                }
                // Clears the static active session even when none was active, so a later Facebook
                // login starts fresh.
                Session.setActiveSession(null);
            }
            mPreferenceHelper.destroy_Session();
            cleardb();

        }
    }


    //_clear db_metadata------------------

    private void cleardb() {
        // Fetches all eight DAOs from the shared session and deletes every row of each table. The
        // DAO fields are filled here just before use.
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

        // The tag reuses SettingsFragment's name, so these messages appear under that tag in the
        // log.
        Log.v(SettingsFragment.class.getSimpleName(), "database metadata cleard while logout");
    }

    @Override
    public void google_plus_login(String accountName, String accountEmail) {

    }

    @Override
    public void connected_call_back() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow mirrors onBackPressed: settings when updating a number, otherwise a full
        // logout and return to login. The super result is returned even after home is handled.
        if(item.getItemId() == android.R.id.home)
        {

            if (_updateMobile)
            {
                Intent mIntent = new Intent(context, SettingsActivity.class);
                startActivity(mIntent);
                finish();

            } else
            {

                destroy_Session();
                Intent _Intetn = new Intent(context, LoginActivity.class);
                startActivity(_Intetn);
                finish();

            }
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            Log.d("Testing","updateMobile: "+_updateMobile);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(People.LoadPeopleResult loadPeopleResult) {

    }


    @Override
    public void onBackPressed()
    {
        // The default back handling runs first; because it returns, the navigation below still
        // runs afterwards.
        super.onBackPressed();

        if (_updateMobile) {
            Intent mIntent = new Intent(context, SettingsActivity.class);
            startActivity(mIntent);
            finish();

        } else {

            destroy_Session();
            Intent _Intetn = new Intent(context, LoginActivity.class);
            startActivity(_Intetn);
            finish();

        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Builds the JSON body {"mobile_number": trimmed text} and records that text in sentNumber. It
     * also shows and starts the progress bar as a side effect, so every call, from Done or from
     * confirm, starts it. It returns a bundle whose path embeds user_id; for example, user_id "57"
     * gives "user/57/verify/mobile_number". Its request id 4 is the value notify_finished checks.
     */
    public RequestBundle createUsersNumberRequest() {

        JSONObject params = new JSONObject();
//user/<user_id>/verify/mobile_number

        try {

            // Assigned before put, so sentNumber holds the value sent even if the JSON step were
            // to throw.
            sentNumber = mobile_number.getText().toString().trim();
            params.put("mobile_number", sentNumber);
            Log.d("Testing","mobileNumber: "+mobile_number.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }






            // Only notify_finished stops the bar again; the offline Settings action hides it
            // without stopping it.
            mGoogleNow.setVisibility(View.VISIBLE);
            mGoogleNow.progressiveStart();



        return new RequestBundle(myactivity,
                params,
                NumberConfirmationActivity.class.getSimpleName(),
                "synchrounus",
                "user/" + user_id + "/verify/mobile_number",
                1,
                this,
                4,
                "user/<user_id>/verify/mobile_number");
    }


    private void call_verification_activity() {
        // Finishing right after starting removes this screen from the back stack, so back from
        // verification doesn't return here.
        Intent intent = new Intent(context, VerificationActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void notify_finished(JSONObject data, String status, String statusAddin, int requestId) {

        // Responses are told apart by requestId. Only request 4 belongs to the number
        // request.
        if (requestId == 4)
        {
            // "OPERATION-SUCCESS" marks success. A null status would throw here.
            if (status.equals("OPERATION-SUCCESS"))
            {
                // Marks that the user has a phone number on record; the log line below reads the
                // flag back.
                mPreferenceHelper.sessionAddSingleRecord_boolean("user_phone", true);

                // The trimmed number that was sent is stored locally.
                PreferenceManager.saveUserNumber(sentNumber,context);
                Log.v("Jadoofy1", "response" + data.toString());
                Log.v("Testing", "user_mobile: " + mPreferenceHelper.sessionGetSingleRecord_boolean("user_phone"));

                call_verification_activity();
            }
            else
            {
                // Re-enabling lets the user edit and try again after the click handler disabled
                // the button.
                CommonMethods.customToast(activity,"Operation failed!");
                confirm.setEnabled(true);
            }
        }



        // Hides the progress bar 1000 ms after any response, including ones with other request
        // ids.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                {
                    mGoogleNow.progressiveStop();
                    mGoogleNow.setVisibility(View.INVISIBLE);

                }
            }
        }, 1000);



    }


    @Override
    protected void onResume() {
        super.onResume();

        if (InternetConnection.isConnected(getApplicationContext()))
        {
            if (snackbar != null)
                snackbar.dismiss();
        }
        else
        {
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            // The action is set after show(); the bar is indefinite, so it stays until dismissed
            // by the action or by a connected resume.
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    mGoogleNow.setVisibility(View.GONE);
                    Intent dialogIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    // Opens the system settings as a new task, separate from this app's back
                    // stack.
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dialogIntent);
                }
            });
        }

    }


}
