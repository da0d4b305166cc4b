/*
 * Shows the Contact Us screen by placing ContactUsFragment under a custom toolbar, and also
 * carries the Facebook and Google+ login flow. Facebook's UiLifecycleHelper gets the activity's
 * create, pause, resume and result events, and the Google API client is connected in onStart and
 * disconnected in onStop. An opened Facebook session or a call to google_plus_login sends a
 * third-party login request whose reply comes back through notify_finished. On success that method
 * stores the user's session in preferences, uploads the local cart and clippings, and opens the
 * home screen, in that order, because the uploads read the UserID stored by the first step.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.Cart;
import com.android.jadhoofy.bean.CartDao;
import com.android.jadhoofy.bean.Clippings_V1;
import com.android.jadhoofy.bean.Clippings_V1Dao;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.fragments.ContactUsFragment;
import com.android.jadhoofy.helper.GoogleCallback;
import com.android.jadhoofy.helper.GooglePlusHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity class to show the 'Contact Us' screen
 */
public class ContactUs extends AppCompatActivity implements BackEndHelperCallback_volley, GoogleCallback, ResultCallback<People.LoadPeopleResult> {

    private Toolbar mToolbar;

    private DaoSession daoSession;
    private CartDao cartDao;
    private Clippings_V1Dao clippings_V1Dao;

    /**
     * Kept as a field so a later onResume can dismiss the offline bar shown on an earlier one.
     */
    Snackbar snackbar;
    private UiLifecycleHelper uiHelper;

    private GooglePlusHelper googlePlusHelper;
    private Context mContext;
    private BackEndHelper_volley mBackEndHelper_volley;
    private PreferenceHelper mPreferenceHelper;
    private Activity mActivity;
    private TextView toolbarTitle;

    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private Dialog.Builder builder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Log.v("Testing", "create called in contactus");
        mContext = this;
        mActivity = this;
        // statusCallback is a field initializer, so it already exists when the helper is built
        // here; uiHelper.onCreate must get savedInstanceState so the Facebook session can restore
        // itself.
        uiHelper = new UiLifecycleHelper(this, statusCallback);
        uiHelper.onCreate(savedInstanceState);
        // Must be built before onStart, which connects its mGoogleApiClient.
        googlePlusHelper = new GooglePlusHelper(this, this);
        mBackEndHelper_volley = new BackEndHelper_volley(this.getApplicationContext());
        mPreferenceHelper = PreferenceHelper.getInstance(ContactUs.this);


        contactUsDetailsFrag();
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        toolbarTitle.setText("Contact Us");;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is blanked so only the custom toolbar_title text shows.
        getSupportActionBar().setTitle("");
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP tints the back arrow's drawn pixels white and keeps its transparent parts
        // transparent.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }

    /**
     * Uploads every locally stored cart row as {"UserID", "ProductTimeList": [...]} to
     * user/<UserID>/upa/cart. UserID is read from preferences, so create_login_session must run
     * first. An empty cart still sends an empty ProductTimeList. The request is built without a
     * callback, so no reply reaches notify_finished.
     */
    private void sync_cart_items() {

        Log.v("Jadoofy2", "Sync history is called");

        daoSession = JadooMeApplication.getInstance().getSession();
        cartDao = daoSession.getCartDao();
        List<Cart> cart_items_list = cartDao.loadAll();
        JSONObject cart_items;

        cart_items = new JSONObject();
        try {
            cart_items.put("UserID", mPreferenceHelper.sessionGetSingleRecord("UserID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray time_json_array = new JSONArray();

        String syncURL = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/upa/cart";

        JSONObject json_history_time;

        for (int i = 0; i < cart_items_list.size(); i++) {
            try {
                json_history_time = new JSONObject();
                json_history_time.put("TimeStamp", cart_items_list.get(i).getTimeStamp());
                json_history_time.put("attributes", cart_items_list.get(i).getAttributes());
                json_history_time.put("SKU", cart_items_list.get(i).getSKU());
                json_history_time.put("quantity", cart_items_list.get(i).getQunatity());
                json_history_time.put("jadoo_url", cart_items_list.get(i).getJadoo_url());

                // The object is added only after all five puts succeed, so an item whose put
                // throws is left out and the loop goes on with the next one.
                time_json_array.put(json_history_time);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            cart_items.put("ProductTimeList", time_json_array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBundle request_bundle = new RequestBundle(cart_items, LoginActivity.class.getSimpleName(), "Asynchrounus", syncURL, 2, -1, "user/<user_id>/upa/");

        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle);

        Log.v("Jadoofy2", "Sync cart is called");

    }

    /**
     * Sends the Facebook name and email to the third-party login endpoint. It differs from the
     * Google+ request only in the URL path and the integer after the callback argument, which is 2
     * here and 1 there; notify_finished tells replies apart by request ids 1 and 2.
     */
    final void facebook_login(String useremail, String username)
    {
        Log.v("Jadoofy1", "users deatsil fb name is " + username + " emali is :" + useremail);

        JSONObject FbObject = new JSONObject();
        try {
            FbObject.put("email_id", useremail);
            FbObject.put("name", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBundle request_bundle = new RequestBundle(ContactUs.this, FbObject, LoginActivity.class.getSimpleName(), "synchrounus", "user/login/thirdparty/facebook", 1, this, 2, "user/login/thirdparty/<login_type>");
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle);
    }



    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
        Log.v("imageurl", "on pause is called");
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
        // LENGTH_INDEFINITE keeps the bar up until it is dismissed, either by its Settings action
        // or by a later resume that finds the connection back.
        if (!InternetConnection.isConnected(mContext)) {
            snackbar =Snackbar.make(getWindow().getDecorView().getRootView(),"No internet connection!",Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // Starts the system Settings screen as its own task, separate from this app's
                    // back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }else if (snackbar != null) {
            snackbar.dismiss();

        }

    }

    @Override
    public void onStart()

    {
        super.onStart();
        googlePlusHelper.mGoogleApiClient.connect();
        Log.v("imageurl1", "google api cline tconnect called");

    }

    @Override
    public void onStop() {
        super.onStop();
        googlePlusHelper.mGoogleApiClient.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the request-code check so Facebook gets every result, whatever its
        // code.
        uiHelper.onActivityResult(requestCode, resultCode, data);

        // request code 0 is the Google+ sign-in request
        if (requestCode == 0) {
            Log.v("imageurl", "google entered");

            // A cancelled or failed sign-in clears mSignInClicked; in both cases mIntentInProgress
            // is reset and the client reconnects unless a connect is already running.
            if (resultCode != RESULT_OK) {
                googlePlusHelper.mSignInClicked = false;
                Log.v("imageurl", "google entered ok");

            }

            googlePlusHelper.mIntentInProgress = false;
            if (!googlePlusHelper.mGoogleApiClient.isConnecting()) {
                googlePlusHelper.mGoogleApiClient.connect();
                Log.v("imageurl", "google entered connect");

            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // After going back, the call still falls through to super, and super's result is
            // returned for every item.
            case android.R.id.home:onBackPressed();
                overridePendingTransition(R.anim.anim_intro_in,R.anim.anim_intro_out);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /* Shows the contact details fragment */
    private void contactUsDetailsFrag(){
        ContactUsFragment ContactUsFragment = new ContactUsFragment();
        // replace swaps out whatever fragment is already in frag_contact, so a re-created activity
        // does not stack two copies.
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_contact, ContactUsFragment).commit();
    }
    @Override
    public void connected_call_back() {

    }
    @Override
    public void google_plus_login(String useremail, String username) {

        // Same request shape as facebook_login: email_id and name, sent as a synchronous request
        // with this activity as its callback.
        final JSONObject GoogleObject = new JSONObject();
        try {
            GoogleObject.put("email_id", useremail);
            GoogleObject.put("name", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**
         * Sending the server request to autheticate the login in backend */
        RequestBundle request_bundle = new RequestBundle(ContactUs.this, GoogleObject, LoginActivity.class.getSimpleName(), "synchrounus", "user/login/thirdparty/google", 1, this, 1, "user/login/thirdparty/<login_type>");
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle);

    }

    /**
     * Session callback is called when the facebook session state changes
     */
    private Session.StatusCallback statusCallback = new Session.StatusCallback() {

        @Override
        public void call(Session session, SessionState state,
                         Exception exception) {
            if (state.isOpened()) {
                Log.v("imageurl1", "requesu is back faceboook");

                // Runs the "me" request asynchronously; if it returns no user, nothing is sent and
                // the login silently stops.
                Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user,
                                            Response response) {
                        if (user == null)
                            return;
                        final String useremail = (String) user.getProperty("email");
                        String username = user.getName();
                        facebook_login(useremail, username);

                    }
                });

            } else if (state.isClosed()) {
                Log.v("Jadoofy", "Session is Closed");
            }

        }
    };

    /**
     * Creating a user session after a third-party login
     */
    private void create_login_session(JSONObject json_object) {

        try {

            mPreferenceHelper.sessionAddSingleRecord_boolean("is_loggedin", true);

            if (!(json_object.isNull("email_verified"))) {
                mPreferenceHelper.sessionAddSingleRecord_boolean("email_verified", Boolean.parseBoolean(json_object.getString("email_verified")));
            }

            if (!(json_object.isNull("login_type")))
                mPreferenceHelper.sessionAddSingleRecord("login_type", json_object.getString("login_type"));


            if (!(json_object.isNull("email_id")))
                mPreferenceHelper.sessionAddSingleRecord("email_id", json_object.getString("email_id"));

            if (!(json_object.isNull("mobile_number")))
                mPreferenceHelper.sessionAddSingleRecord("mobile_number", json_object.getString("mobile_number"));


            // delivery_address must be a JSON array here; if it is some other non-null value,
            // getJSONArray throws and every later field is skipped.
            if (json_object.has("delivery_address") && !json_object.getString("delivery_address").equals("null") && !json_object.isNull("delivery_address"))
            {
                mPreferenceHelper.sessionAddSingleRecord("delivery_address_list", json_object.getJSONArray("delivery_address").toString());
            }

            if (!(json_object.isNull("name")))
                mPreferenceHelper.sessionAddSingleRecord("name", json_object.getString("name"));

            if (!(json_object.isNull("reward_points")))
                mPreferenceHelper.sessionAddSingleRecord("reward_points", json_object.getString("reward_points"));

            if (!(json_object.isNull("update_timestamp")))
                mPreferenceHelper.sessionAddSingleRecord("update_timestamp", json_object.getString("update_timestamp"));

            if (!(json_object.isNull("UserID")))
                mPreferenceHelper.sessionAddSingleRecord("UserID", json_object.getString("UserID"));

            if (!(json_object.isNull("mobile_verified")))
                mPreferenceHelper.sessionAddSingleRecord_boolean("mobile_verified", Boolean.parseBoolean(json_object.getString("mobile_verified")));

            if (!(json_object.isNull("sms_notification")))
                mPreferenceHelper.sessionAddSingleRecord_boolean("sms_notification", Boolean.parseBoolean(json_object.getString("sms_notification")));

            if (!(json_object.isNull("app_notification")))
                mPreferenceHelper.sessionAddSingleRecord_boolean("app_notification", Boolean.parseBoolean(json_object.getString("app_notification")));

            if (!(json_object.isNull("mail_notification")))
                mPreferenceHelper.sessionAddSingleRecord_boolean("mail_notification", Boolean.parseBoolean(json_object.getString("mail_notification")));

            /**
             * Set the notification count for 0 */
            mPreferenceHelper.sessionAddSingleRecord_int("notification_count", 0);



            // The notification count is set to 0 on every login.
            if (!(json_object.isNull("sms_notification")))
                Log.d("Testing", "sms_notification: " + json_object.getString("sms_notification"));

        } catch (JSONException e) {
            Log.v("Jadoofy", "failed json exception at user detail retrieval after login");
            e.printStackTrace();
        }

        mPreferenceHelper.remove_location_prefernce();


    }
    /* Call the home activity */
    private void call_home_activity() {

        Intent work_intent = new Intent(this, JaaduHomeActivity.class);
        // CLEAR_TOP finishes any activities above an existing home screen in the stack instead of
        // stacking a second one.
        work_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(work_intent);
        overridePendingTransition(R.anim.anim_intro_in,R.anim.anim_intro_out);

    }


    /**
     * Handles replies to the two login requests. A success runs create_login_session, both uploads
     * and then the home screen, in that order, since the uploads need the stored UserID. A failure
     * on id 1 shows error_code in a toast, while a failure on id 2 is only logged. Other ids are
     * ignored.
     */
    @Override
    public void notify_finished(JSONObject json_object, String operation_status, String error_code, int requestId) {

        if (requestId == 1) {

            if (operation_status.equals("OPERATION-SUCCESS")) {
                Log.v("Jadoofy1", json_object.toString());
                create_login_session(json_object);

                sync_cart_items();
                sync_clippings();
                call_home_activity();
            }

            else {
                Log.v("Jadoofy1", error_code);
                CommonMethods.customToast(ContactUs.this, error_code);

            }
        }
        else if (requestId == 2) {

            if (operation_status.equals("OPERATION-SUCCESS")) {
                Log.v("Jadoofy1", json_object.toString());
                create_login_session(json_object);
                sync_cart_items();
                sync_clippings();

                call_home_activity();
            }

            else {

                Log.v("Jadoofy1", error_code);

            }
        }
    }

    /**
     * Mirrors sync_cart_items for clippings: each row sends TimeStamp, ProductID, jadoo_url and
     * Coordinates to user/<UserID>/upa/clippings, also with no callback, and also needs UserID
     * stored first.
     */
    private void sync_clippings() {


        daoSession = JadooMeApplication.getInstance().getSession();
        clippings_V1Dao = daoSession.getClippings_V1Dao();
        List<Clippings_V1> clippings_list = clippings_V1Dao.loadAll();
        JSONObject clippings;

        clippings = new JSONObject();
        try {
            clippings.put("UserID", mPreferenceHelper.sessionGetSingleRecord("UserID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray time_json_array = new JSONArray();

        String syncURL = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/upa/clippings";

        JSONObject json_history_time;

        for (int i = 0; i < clippings_list.size(); i++) {
            try {
                json_history_time = new JSONObject();
                json_history_time.put("TimeStamp", clippings_list.get(i).getTimeStamp());
                json_history_time.put("ProductID", clippings_list.get(i).getProductID());

                json_history_time.put("jadoo_url", clippings_list.get(i).getJadoo_url());
                json_history_time.put("Coordinates", clippings_list.get(i).getCoordinates());

                time_json_array.put(json_history_time);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            clippings.put("ProductTimeList", time_json_array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBundle request_bundle = new RequestBundle(clippings, LoginActivity.class.getSimpleName(), "Asynchrounus", syncURL, 2, -1, "user/<user_id>/upa/clippings");

        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle);

        Log.v("Jadoofy2", "Sync clippings is finished");

    }

    /**
     * Logs the display name of each person loaded; any other status logs the error instead.
     */
    @Override
    public void onResult(People.LoadPeopleResult peopleData) {
        if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = peopleData.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) {

                    Log.v("Jadoofy1", personBuffer.get(i).getDisplayName());
                }

            }

            finally {
                // The buffer is closed in finally, so it is released even if reading a name
                // throws.
                personBuffer.close();
            }
        } else {
            Log.v("Jadoofy1", "Error requesting people data: " + peopleData.getStatus());

        }


    }
}
