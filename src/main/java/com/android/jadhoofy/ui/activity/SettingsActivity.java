/*
 * Shows the settings screen and lets the user log in with Facebook or Google from it. onCreate
 * wires the Facebook session helper, the Google helper and the backend queue, then places a
 * SettingsFragment that shares the Google helper. A successful third-party login reaches
 * notify_finished, which stores the profile in preferences, uploads the local cart and clippings
 * tables for that user, and closes the activity. Lifecycle and activity-result calls are forwarded
 * to the Facebook helper, and the Google client is connected between onStart and onStop. The
 * screen also warns with an indefinite snackbar while there is no connection.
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
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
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
import com.android.jadhoofy.fragments.SettingsFragment;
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
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity implements
		BackEndHelperCallback_volley, GoogleCallback, ResultCallback<People.LoadPeopleResult> {
	// instances for google plus login and fb login
    Fragment fragment;
    /**
     * Created in onCreate before the fragment, which receives this same instance; its
     * mGoogleApiClient is connected and disconnected with the activity lifecycle.
     */
    private GooglePlusHelper googlePlusHelper;
    /**
     * Reports Facebook session changes to statusCallback; it needs the lifecycle and
     * activity-result calls forwarded to it.
     */
    private UiLifecycleHelper uiHelper;
	private Toolbar mToolbar;
	private TextView toolbarTitle;
	private Context mContext;
	private Activity activity;
	private BackEndHelper_volley mBackEndHelper_volley;
	/**
	 * Kept so a later onResume can dismiss the warning once the connection is back; null until the
	 * first offline resume.
	 */
	Snackbar snackbar;
	private Dialog.Builder builder = null;
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * Runs on each Facebook session state change. An open session fetches the user's profile and
	 * may start the backend login; a closed session is only logged.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {

	    	if (state.isOpened()) {

	    	    Log.v("imageurl1", "requesu is back faceboook");
	    		Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// The is_loggedin check skips the backend login when create_login_session
						// has already marked the user as logged in, so repeated open-state
						// callbacks send nothing more.
						if (user != null && !mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")){
							facebook_login((String) user.getProperty("email"),
									user.getName());
						}
					}
				});

	    	} else if (state.isClosed()) {
	    	    Log.v("Jadoofy", "Session is Closed");
	    	}


	    }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("Testing", "create called in settingfs");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings);
		mContext = this;
		activity = this;
		// Assigned before uiHelper is created, because statusCallback reads it whenever the
		// session opens.
		mPreferenceHelper = PreferenceHelper.getInstance(SettingsActivity.this);
		uiHelper = new UiLifecycleHelper(SettingsActivity.this, statusCallback);
		uiHelper.onCreate(savedInstanceState);

			// Must exist before settingsDetailsFrag passes it to the fragment and before onStart
			// connects its client.
			googlePlusHelper = new GooglePlusHelper ( this , this);

        mBackEndHelper_volley = new BackEndHelper_volley(
				getApplicationContext());	

		mToolbar = findViewById(R.id.toolbar);
		toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
		FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
		toolbarTitle.setText("Settings");
		setSupportActionBar(mToolbar);
		// getSupportActionBar returns the toolbar only after setSupportActionBar above.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setTitle("");
	    Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
	    // SRC_ATOP keeps the back icon's shape and paints it white.
	    upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
	    getSupportActionBar().setHomeAsUpIndicator(upArrow);

		// connected_call_back relies on the fragment field being set here.
		settingsDetailsFrag();

	}

	private DaoSession daoSession;
	private CartDao cartDao ;
	/**
	 * Uploads every locally stored cart row for the current user. UserID is read from preferences,
	 * so this must run after create_login_session has saved it. The body is {UserID,
	 * ProductTimeList: [{TimeStamp, attributes, SKU, quantity, jadoo_url}, ...]} sent to
	 * user/<UserID>/upa/cart; an empty table still sends an empty list.
	 */
	private void sync_cart_items(){
		Log.v("Jadoofy2", "Sync history is called");
		daoSession = JadooMeApplication.getInstance().getSession();
		cartDao = daoSession.getCartDao();
		List<Cart> cart;

		cart = cartDao.loadAll();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserID", mPreferenceHelper.sessionGetSingleRecord("UserID"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		String url = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/upa/" + "cart";
		// A JSONException on one row drops only that row; the other rows are still sent.
		for(int i= 0; i< cart.size(); i++){
			try {
				JSONObject jsonObject1 = new JSONObject();
				jsonObject1.put("TimeStamp", cart.get(i).getTimeStamp());
				jsonObject1.put("attributes", cart.get(i).getAttributes());
				jsonObject1.put("SKU", cart.get(i).getSKU());
				jsonObject1.put("quantity", cart.get(i).getQunatity());
				jsonObject1.put("jadoo_url", cart.get(i).getJadoo_url());
				jsonArray.put(jsonObject1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			jsonObject.put("ProductTimeList", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The last argument is the URL template, while url above is the concrete path.
		RequestBundle requestBundle = new RequestBundle(jsonObject, LoginActivity.class.getSimpleName(), "Asynchrounus", url, 2, -1, "user/<user_id>/upa/");
		mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
		Log.v("Jadoofy2", "Sync cart is called");


	}
	/**
	 * Facebook Login
	 */
	 final void facebook_login(String email_id, String name) {

		// Sends the Facebook email and name to the Facebook third-party login endpoint.
		// google_plus_login builds the same body and differs in the endpoint and in passing 1
		// instead of 2 near the end, and notify_finished branches on requestId 1 and 2.
		Log.v("Jadoofy1","users deatsil fb name is " + name + " emali is :" + email_id);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email_id", email_id);
			jsonObject.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBundle requestBundle = new RequestBundle(SettingsActivity.this, jsonObject, LoginActivity.class.getSimpleName(),  "synchrounus", "user/login/thirdparty/facebook", 1, SettingsActivity.this, 2, "user/login/thirdparty/<login_type>");
		mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The Facebook helper needs onPause and onResume forwarded to follow the session.
		uiHelper.onPause();
		Log.v("imageurl", "on pause is called");

	}
	
	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		// Each resume re-checks connectivity. When online, it dismisses any earlier warning. When
		// offline, it shows a new indefinite one whose Settings action opens the system settings
		// screen.
		if (InternetConnection.isConnected(getApplicationContext())) {
			if (snackbar != null)
				snackbar.dismiss();
		} else {
			snackbar = Snackbar.make(getWindow().getDecorView()
					.getRootView(), "No internet connection!",
					Snackbar.LENGTH_INDEFINITE);
			snackbar.show();
			snackbar.setAction("Settings", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					snackbar.dismiss();
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		}


	}
	
	@Override
	public void onStart() {	
		super.onStart();
		// Connecting in onStart and disconnecting in onStop ties the Google client to the visible
		// lifetime of the screen.
		googlePlusHelper.mGoogleApiClient.connect();
		Log.v("imageurl1", "google api cline tconnect called");
	}

	@Override
	public void onStop() {
		super.onStop();
		googlePlusHelper.mGoogleApiClient.disconnect();
	}


	/**
	 * On activity result for facebook and google sign in
	 */
	@Override

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook helper first; request code 0 is then handled as the
		// Google sign-in result.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 0) {
			Log.v("imageurl", "google entered");
	        // A result other than RESULT_OK clears the clicked flag. mIntentInProgress is cleared
	        // in every case, and the client reconnects unless a connect is already running.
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
		 // Up navigation acts as back and plays the slide animation; the super result is still
		 // returned for every item.
		 if (item.getItemId() == android.R.id.home) {
		
			onBackPressed();
			overridePendingTransition(R.anim.anim_slide_in_left,
					R.anim.anim_slide_out_right);
		}
		return super.onOptionsItemSelected(item);

	}

	private void settingsDetailsFrag(){

		// The fragment gets the same googlePlusHelper instance, so both read and change the same
		// client and flags.
		fragment = new SettingsFragment(googlePlusHelper);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
	}
	/**
	 * Set in onCreate; read by statusCallback and by the sync and session methods.
	 */
	PreferenceHelper mPreferenceHelper;

	/**
	 * to login in third party
	 */
	@Override
	public void google_plus_login(String email, String name) {

		// Called through GoogleCallback with the account's email and name. It sends them to the
		// Google third-party login endpoint with this activity passed as the callback.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email_id", email);
			jsonObject.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBundle requestBundle = new RequestBundle(SettingsActivity.this, jsonObject, LoginActivity.class.getSimpleName(),  "synchrounus", "user/login/thirdparty/google", 1, SettingsActivity.this, 1, "user/login/thirdparty/<login_type>");
		mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
	}

	/**
	 * to create login session
	 */
	private void create_login_session(JSONObject jsonParams) {

		// Copies the login reply into preferences. is_loggedin is set first, so it stays true even
		// if a later field throws. isNull is true for missing keys as well as JSON null, so such
		// fields are skipped and keep their old stored value. Boolean fields go through their
		// string form, so only "true" in any letter case stores true; "1" stores false.
		try {

			mPreferenceHelper.sessionAddSingleRecord_boolean(
					"is_loggedin", true);
			if(!jsonParams.isNull("email_verified")){
				mPreferenceHelper.sessionAddSingleRecord_boolean("email_verified", Boolean.parseBoolean(jsonParams.getString("email_verified")));
			}
			if(!jsonParams.isNull("login_type")){
				mPreferenceHelper.sessionAddSingleRecord("login_type", jsonParams.getString("login_type"));
			}
			if(!jsonParams.isNull("email_id")){
				mPreferenceHelper.sessionAddSingleRecord("email_id", jsonParams.getString("email_id"));
			}
			if(!jsonParams.isNull("mobile_number")){
				mPreferenceHelper.sessionAddSingleRecord("mobile_number", jsonParams.getString("mobile_number"));
			}
			// getString on JSON null gives "null", which the middle check also catches. A
			// delivery_address that is present but not an array makes getJSONArray throw, and
			// name, reward_points, UserID and every later field are then not stored.
			if(jsonParams.has("delivery_address") && !jsonParams.getString("delivery_address").equals("null") && !jsonParams.isNull("delivery_address")){
				mPreferenceHelper.sessionAddSingleRecord("delivery_address_list", jsonParams.getJSONArray("delivery_address").toString());
			}
			if(!jsonParams.isNull("name")){
				mPreferenceHelper.sessionAddSingleRecord("name", jsonParams.getString("name"));
			}
			if(!jsonParams.isNull("reward_points")){
				mPreferenceHelper.sessionAddSingleRecord("reward_points", jsonParams.getString("reward_points"));
			}
			if(!jsonParams.isNull("update_timestamp")){
				mPreferenceHelper.sessionAddSingleRecord("update_timestamp", jsonParams.getString("update_timestamp"));
			}
			if(!jsonParams.isNull("UserID")){
				mPreferenceHelper.sessionAddSingleRecord("UserID", jsonParams.getString("UserID"));
			}
			if(!jsonParams.isNull("mobile_verified")){
				mPreferenceHelper.sessionAddSingleRecord_boolean("mobile_verified", Boolean.parseBoolean(jsonParams.getString("mobile_verified")));
			}
			if(!jsonParams.isNull("sms_notification")){
				mPreferenceHelper.sessionAddSingleRecord_boolean("sms_notification", Boolean.parseBoolean(jsonParams.getString("sms_notification")));	
			}
			if(!jsonParams.isNull("app_notification")){
				mPreferenceHelper.sessionAddSingleRecord_boolean("app_notification", Boolean.parseBoolean(jsonParams.getString("app_notification")));
			}
			if(!jsonParams.isNull("mail_notification")){
				mPreferenceHelper.sessionAddSingleRecord_boolean("mail_notification", Boolean.parseBoolean(jsonParams.getString("mail_notification")));
			}
			// The notification counter restarts at 0 on each login that reaches this line.
			mPreferenceHelper.sessionAddSingleRecord_int("notification_count", 0);
			if(!jsonParams.isNull("sms_notification")){
				Log.d("Testing", "sms_notification: " + jsonParams.getString("sms_notification"));
			}
		} catch (JSONException e) {
			Log.v("Jadoofy", "failed json exception at user detail retrieval after login");
			e.printStackTrace();
		}
		// Sits outside the try, so the stored location preference is cleared even when parsing
		// stopped early.
		mPreferenceHelper.remove_location_prefernce();

	}
	private Clippings_V1Dao clippings_V1Dao;

	/**
	 * Same upload as sync_cart_items, but for the clippings table. Each row sends TimeStamp,
	 * ProductID, jadoo_url and Coordinates to user/<UserID>/upa/clippings, using the UserID stored
	 * at login.
	 */
	private void sync_clippings(){

		daoSession = JadooMeApplication.getInstance().getSession();
		clippings_V1Dao = daoSession.getClippings_V1Dao();
		List<Clippings_V1> clippings;

		clippings = clippings_V1Dao.loadAll();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserID", mPreferenceHelper.sessionGetSingleRecord("UserID"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONArray jsonArray = new JSONArray();
		String url = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/upa/" + "clippings";
		for(int i= 0; i< clippings.size(); i++){
			try {
				JSONObject jsonObject1 = new JSONObject();
				jsonObject1.put("TimeStamp", clippings.get(i).getTimeStamp());
				jsonObject1.put("ProductID", clippings.get(i).getProductID());
				jsonObject1.put("jadoo_url", clippings.get(i).getJadoo_url());
				jsonObject1.put("Coordinates", clippings.get(i).getCoordinates());
				jsonArray.put(jsonObject1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			jsonObject.put("ProductTimeList", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBundle requestBundle = new RequestBundle(jsonObject, LoginActivity.class.getSimpleName(), "Asynchrounus", url, 2, -1, "user/<user_id>/upa/clippings");
		mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
		Log.v("Jadoofy2", "Sync clippings is finished");
	}

	@Override
	public void notify_finished(JSONObject jsonParams, String Status, String msg, int requestId) {


		// 1 and 2 are the values the Google and Facebook login requests pass. On OPERATION-SUCCESS
		// the order matters: the session is stored before the syncs read UserID, and finish comes
		// last. Any other requestId is ignored.
		if (requestId == 1){

			if(Status.equals("OPERATION-SUCCESS")){

				Log.v("Jadoofy1", jsonParams.toString());
				create_login_session(jsonParams);
				sync_cart_items();
				sync_clippings();
				finish();
			}
			else {
				Log.v("Jadoofy1", msg);
			}
		}

		else if (requestId == 2){

			if(Status.equals("OPERATION-SUCCESS")){

				Log.v("Jadoofy1", jsonParams.toString());
				create_login_session(jsonParams);
				sync_cart_items();
				sync_clippings();
				finish();
			}
			else {
				// Only the Facebook branch shows the server message to the user; the Google branch
				// just logs it.
				Log.v("Jadoofy1", msg);
				CommonMethods.customToast(this, msg);
			}
		}
	}

	@Override
	public void onResult(@NonNull People.LoadPeopleResult loadPeopleResult) {

		Status status = loadPeopleResult.getStatus();
		// Only a successful load is read. The buffer is closed in finally even if reading a person
		// throws.
		if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
			PersonBuffer personBuffer = loadPeopleResult.getPersonBuffer();
			try{
				int count = personBuffer.getCount();
				for (int i = 0; i < count; i++) {
					Log.v("Jadoofy1", personBuffer.get(i).getDisplayName());

				}
			} finally {
				personBuffer.close();
			}
		} else {
			Log.v("Jadoofy1", "Error requesting people data: " + status);
		}
	}

	@Override
	public void connected_call_back() {

		// The cast relies on the fragment field still holding the SettingsFragment placed in
		// onCreate.
		Log.v("SchemaHandler", "connected call back called in activity  :");
		((SettingsFragment) fragment).connected_call_back();

	}
}
