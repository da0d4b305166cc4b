/*
 * Drives the phone-number verification screen: it shows the stored number, takes a one-time code
 * and talks to the backend through BackEndHelper_volley, whose replies come back in
 * notify_finished keyed by a request type. Code 1 resends the number, code 2 checks the code and
 * code 3 is the skip path. A verified code marks the session verified, uploads local cart and
 * clippings, then moves on. The skip path signs the user out and wipes local tables. The screen is
 * left only through verification, skip or the toolbar path, since the back key is swallowed.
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
import com.android.jadhoofy.bean.Cart;
import com.android.jadhoofy.bean.CartDao;
import com.android.jadhoofy.bean.Clippings_V1;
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
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also a Google sign-in and People-load callback, but those callbacks are empty; only the backend
 * callback and the view listeners do work.
 */
public class VerificationActivity extends AppCompatActivity implements View.OnClickListener,
		BackEndHelperCallback_volley, GoogleCallback,
		ResultCallback<People.LoadPeopleResult> {
	Context context;
	Activity activity;
	Snackbar snackbar;

	private Toolbar mToolbar;
	private TextView toolbarTitle;
	private Button resend_otp;
	private Button ver_skip;
	private Button skip;
	private TextView verify_txt;
	private TextView we_sent;
	private TextView one_time_pass;
	EditText otp_code;

	/**
	 * Session key read from PreferenceManager.getSettingsClick; it is equal to
	 * "previousViewSettings" when the user came from settings, which decides which skip button
	 * shows.
	 */
	private String from;
	private boolean userPhone;
	private boolean _updateNumber;
	private String user_id;
	private String login_type;
	private boolean _signUp;
	private ScrollView scrollView;

	// PROGRESS INDICATOR
	ContentLoadingSmoothProgressBar mGoogleNow;

	// DATABASE MANAGEMENT
	private DaoSession daoSession;
	private FavouritesDao favouritesDao;
	private ShoppingListDao shoppingListDao;
	private ShoppingItemDao shoppingItemDao;
	private Clippings_V1Dao clippings_V1Dao;
	private RecentlyViewed_v1Dao recentlyViewed_v1Dao;
	private PriceAlertDao priceAlertDao;
	private TimeAlertDao timeAlertDao;
	private CartDao cartDao;

	// PREFERENCE MANAGEMENT
	private PreferenceHelper mPreferenceHelper;
	/**
	 * Written only after a successful code check, by reading back the flag just stored in
	 * preferences.
	 */
	private boolean _mobileVerified;
	private Activity myactivity;
	/**
	 * Starts empty and is replaced in onCreate with the stored user number; it is the value sent
	 * in every verify request.
	 */
	String _phone = "";

	private String isRegister = "";
	LinearLayout parent_lay;

	/**
	 * Shared queue for all requests here; each is tagged with this class's simple name so onPause
	 * can cancel them together.
	 */
	BackEndHelper_volley mBackEndHelper_volley;
	private GooglePlusHelper googlePlusHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification);
		context = this;
		activity = this;
		myactivity = this;
		// Preferences must be ready before the session flags, user id and login type below are
		// read from them.
		mPreferenceHelper = PreferenceHelper.getInstance(context);

		googlePlusHelper = new GooglePlusHelper(activity, this);
		login_type = mPreferenceHelper.sessionGetSingleRecord("login_type");

		mPreferenceHelper = PreferenceHelper.getInstance(context);
		mBackEndHelper_volley = new BackEndHelper_volley(context);
		userPhone = mPreferenceHelper.sessionGetSingleRecord_boolean("user_phone");
		_updateNumber = mPreferenceHelper.sessionGetSingleRecord_boolean("update_number");
		_signUp = mPreferenceHelper.sessionGetSingleRecord_boolean("sign_up");
		from = PreferenceManager.getSettingsClick(context);
		Log.d("Testing", "FROM: " + from);
		activity.getApplication();
		JadooMeApplication.getInstance();
		// Database session used later by the sync methods and by cleardb when wiping tables.
		daoSession = JadooMeApplication.getSession();

		parent_lay = (LinearLayout) findViewById(R.id.parent_lay);
		scrollView = (ScrollView)findViewById(R.id.sv);
		scrollView.setVerticalScrollBarEnabled(false);
		mToolbar = (Toolbar) findViewById(R.id.settings_toolbar);
		mGoogleNow = (ContentLoadingSmoothProgressBar) findViewById(R.id.loading_view);
		we_sent = (TextView) findViewById(R.id.we_sent);
		FontManager.applyMuseoNormalFont(context, we_sent);
		one_time_pass = (TextView) findViewById(R.id.one_time_pass);
		FontManager.applyMuseoNormalFont(context, one_time_pass);
		verify_txt = (TextView) findViewById(R.id.verify);
		FontManager.applyMuseoBoldFont(context, verify_txt);
		resend_otp = (Button) findViewById(R.id.resend_otp);
		otp_code = (EditText) findViewById(R.id.otp_code);
		EdtTextFontManager.applyMuseoNormalFont(context, otp_code);
		ver_skip = (Button)findViewById(R.id.verify_skip);
		skip = (Button)findViewById(R.id.skip);
		toolbarTitle = (TextView) mToolbar.findViewById(R.id.settingsTitle);
		FontManager.applyMuseoBoldFont(context, toolbarTitle);
		toolbarTitle.setText("Verification");

		// SET THE SUPPOR ACTION BAR
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
		upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		// Tapping the background hides the soft keyboard, since the code field would otherwise
		// keep it open.
		parent_lay.setOnClickListener(new View.OnClickListener() {
			@Override
		public void onClick(View v) {
		    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(parent_lay.getWindowToken(), 0);
			}
		});
		
		user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");
		_phone = PreferenceManager.getUserNumber(context);
		Log.d("Testing", "PHONE: " + _phone);
		// Appends the stored number to the prompt text, so an empty stored number shows the prompt
		// alone.
		one_time_pass.setText(getResources().getString(
				R.string.one_time_password)
				+ _phone);

		// Only a user coming from settings who is already verified gets the plain skip that
		// returns to settings; every other case gets the skip that clears credentials on the
		// server.
		if (from.equals("previousViewSettings")) {
			if (mPreferenceHelper.sessionGetSingleRecord_boolean("mobile_verified")) {
				ver_skip.setVisibility(View.GONE);
				skip.setVisibility(View.VISIBLE);
			} else {
				skip.setVisibility(View.GONE);
				ver_skip.setVisibility(View.VISIBLE);
			}
		} else {
			skip.setVisibility(View.GONE);
			ver_skip.setVisibility(View.VISIBLE);
		}
		// The check runs half a second after the tap, and reads the field only then.
		verify_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						String userOtp = otp_code.getText().toString().trim();
						// The first test is implied by the second, so a code needs at least four
						// characters: "123" shows the toast, "1234" sends the request.
						if (userOtp.length() != 0 && userOtp.length() > 3) {
							mBackEndHelper_volley
									.CreateAndAddJsonRequestToRequestQueue(createUsersOtp());
						} else {
							CommonMethods.customToast(activity, "phone number is empty ..!");
						}
					}
				}, 500);
			}
		});

		// Sends request type 3; on success notify_finished signs the user out and leaves the
		// screen.
		ver_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBackEndHelper_volley
				.CreateAndAddJsonRequestToRequestQueue(deleteCredentialsRequest());
			}
		});

		// Returns to settings without any request and finishes this screen.
		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, SettingsActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.open_next, R.anim.close_next);
				finish();
			}
		});

		otp_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Masking strips IME option flags so only the action id is compared with
				// IME_ACTION_DONE.
				switch (actionId & EditorInfo.IME_MASK_ACTION) {
					case EditorInfo.IME_ACTION_DONE:
						String userOtp = otp_code.getText().toString().trim();
						if (userOtp.length() != 0 && userOtp.length() > 3) {
							mBackEndHelper_volley
							.CreateAndAddJsonRequestToRequestQueue(createUsersOtp());
						} else {
							CommonMethods.customToast(activity, "phone number is empty ..!");
						}
						break;
				}
				// Returning false lets the platform's default handling of the action still run.
				return false;
			}
		});

		resend_otp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// _phone starts empty rather than null, so this test only guards a null stored
				// number.
				if (_phone != null) {
					mBackEndHelper_volley
							.CreateAndAddJsonRequestToRequestQueue(createUsersNumberRequest());
				}
			}
		});
	}

	/**
	 * Uploads the local cart as one asynchronous request after the code is verified; it builds its
	 * own request bundle with no callback object.
	 */
	private void sync_cart_items() {
		Log.v("Jadoofy2", "Sync history is called");
		getApplication();
		JadooMeApplication.getInstance();
		daoSession = JadooMeApplication.getSession();
		cartDao = daoSession.getCartDao();
		List<Cart> allItems = null;
		allItems = cartDao.loadAll();
		int timeListSize = allItems.size();

		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("UserID",
					mPreferenceHelper.sessionGetSingleRecord("UserID"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONArray productTimeListJsonArray = new JSONArray();

		String IdString = "user/"
				+ mPreferenceHelper.sessionGetSingleRecord("UserID")
				+ "/upa/cart";
		// Each row becomes one JSON entry; a JSONException drops that entry and the loop goes on.
		for (int i = 0; i < timeListSize; i++) {
			try {
				// Rows with zero or negative quantity are left out: quantities 2, 0 and 1 give an
				// array of two entries.
				if(allItems.get(i).getQunatity() > 0){
					JSONObject json = new JSONObject();
					json.put("TimeStamp", allItems.get(i).getTimeStamp());
					json.put("attributes", allItems.get(i).getAttributes());
					json.put("SKU", allItems.get(i).getSKU());
					json.put("quantity", allItems.get(i).getQunatity());
					json.put("jadoo_url", allItems.get(i).getJadoo_url());
					productTimeListJsonArray.put(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			requestObject.put("ProductTimeList", productTimeListJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The user id appears both in the body and in the path string, and the last string is the
		// path pattern.
		RequestBundle requestBundle = new RequestBundle(requestObject,
				VerificationActivity.class.getSimpleName(), "Asynchrounus",
				IdString, 2, -1,
				"user/<user_id>/upa/");

		// CREATE REQUEST AND ADD TO REQUEST QUEUE
		mBackEndHelper_volley
				.CreateAndAddJsonRequestToRequestQueue(requestBundle);
		Log.v("Jadoofy2", "Sync cart is called");
	}

	/**
	 * The toolbar home arrow does not leave the screen; it plays the transition and reminds the
	 * user to enter the code.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				overridePendingTransition(R.anim.open_next, R.anim.close_next);
				CommonMethods.customToast(activity, getResources().getString(R.string.enter_ver_code));
				break;
			}
		}
		// Returns whatever the superclass decides, because the home case only shows a toast and
		// does not consume the event.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the resend request for the stored number and starts the progress bar, which
	 * notify_finished later stops.
	 */
	public RequestBundle createUsersNumberRequest() {

		JSONObject requestObject = new JSONObject();
		try {
			Log.d("Testing", "mobileNumber: " + _phone);
			requestObject.put("mobile_number", _phone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// START PROGRESS INDICATOR
		mGoogleNow.setVisibility(View.VISIBLE);
		mGoogleNow.progressiveStart();

		// The last integer is 1, the same value the branch in notify_finished that logs the resend
		// reply tests for.
		RequestBundle requestBundle = new RequestBundle(myactivity,
				requestObject, VerificationActivity.class.getSimpleName(),
				"synchrounus", "user/" + user_id + "/verify/mobile_number",
				1, this,
				1, "user/<user_id>/verify/mobile_number");
		return requestBundle;
	}

	/**
	 * Builds the skip request, which posts the number to the same verify path as the other two
	 * requests.
	 */
	public RequestBundle deleteCredentialsRequest() {
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("mobile_number", _phone);
			Log.d("Testing", "deleteCredentials: " + _phone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// START PROGRESS INDICATOR
		mGoogleNow.setVisibility(View.VISIBLE);
		mGoogleNow.progressiveStart();

		// Type 3 here matches the notify_finished branch that destroys the session and leaves the
		// screen.
		RequestBundle requestBundle = new RequestBundle(myactivity,
				requestObject, VerificationActivity.class.getSimpleName(),
				"synchrounus", "user/" + user_id + "/verify/mobile_number",
				3, this,
				3, "user/<user_id>/verify/mobile_number");

		return requestBundle;
	}

	/**
	 * Builds the code check request from the trimmed field and the stored number, so the field
	 * must be filled first.
	 */
	public RequestBundle createUsersOtp() {

		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("otp", otp_code.getText().toString().trim());
			requestObject.put("mobile_number", _phone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// START PROGRESS INDICATOR
		mGoogleNow.setVisibility(View.VISIBLE);
		mGoogleNow.progressiveStart();

		// Shares path and first integer with the resend request; only the final 2 sends the reply
		// to the code handling branch.
		RequestBundle requestBundle = new RequestBundle(myactivity,
				requestObject, VerificationActivity.class.getSimpleName(),
				"synchrounus", "user/" + user_id + "/verify/mobile_number",
				1, this,
				2, "user/<user_id>/verify/mobile_number");

		return requestBundle;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Chooses where to go after this screen from the stored key that recorded where the user came
	 * from, reading it afresh for each comparison.
	 */
	private void call_home_activity() {

		Intent backIntent = null;
		Log.v("Testing", "prevPage: " + PreferenceManager.getSettingsClick(context));
		// Keys are matched exactly and in order; "previousViewClippings" and "favor" both lead to
		// the favourites screen.
		if (PreferenceManager.getSettingsClick(context).equals(
				"previousViewSettings")) {
			backIntent = new Intent(context, SettingsActivity.class);
		}else if (PreferenceManager.getSettingsClick(context).equals(
				"previousViewClippings")) {
			backIntent = new Intent(context, FavoritesActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"previousViewJaadu")) {
			backIntent = new Intent(context, JaaduHomeActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"previousViewFlyer")) {
			backIntent = new Intent(context, FlyersActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"previousViewTour")) {
			backIntent = new Intent(context, AppTourActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"contact")) {
			backIntent = new Intent(context, ContactUs.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"dod")) {
			backIntent = new Intent(context, DealOfTheDayActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"dealsFilter")) {
			backIntent = new Intent(context, DealsFilterActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"favor")) {
			backIntent = new Intent(context, FavoritesActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"filter")) {
			backIntent = new Intent(context, FilterActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"magic")) {
			backIntent = new Intent(context, MagicVisionActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"payment")) {

		} else if (PreferenceManager.getSettingsClick(context).equals(
				"payment")) {

		} else if (PreferenceManager.getSettingsClick(context).equals(
				"product")) {
			backIntent = new Intent(context, ProductsDetailViewActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"privacy")) {
			backIntent = new Intent(context, PrivacyWebViewActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"recentlyView")) {
			backIntent = new Intent(context, RecentlyViewed.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"retailer")) {
			backIntent = new Intent(context, RetailerDetailView.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"searchFilter")) {
			backIntent = new Intent(context, SearchFilterActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"searchList")) {
			backIntent = new Intent(context, SearchListActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"showFlyer")) {
			backIntent = new Intent(context, ShowFlyerActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"terms")) {
			backIntent = new Intent(context, TermsOfUseWebViewActivity.class);
		} else if (PreferenceManager.getSettingsClick(context).equals(
				"alert")) {
			backIntent = new Intent(context, TimeAlertActivity.class);
		} else {
			// start jadhoofy home page too
			backIntent = new Intent(VerificationActivity.this,
					JaaduHomeActivity.class);
			// Unknown keys fall back to the home screen, started with FLAG_ACTIVITY_CLEAR_TOP so
			// activities above an existing home instance are removed.
			backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (backIntent != null) {
			startActivity(backIntent);
			overridePendingTransition(R.anim.open_next, R.anim.close_next);
		}
		// This screen always finishes, whichever branch matched.
		finish();
		overridePendingTransition(R.anim.open_next, R.anim.close_next);
	}
		
	@Override
	public void connected_call_back() {

	}

	@Override
	public void google_plus_login(String google_result, String login_type) {

	}

	@Override
	public void onResult(People.LoadPeopleResult result) {

	}

	@Override
	public void onStart() {
		super.onStart();
	}


	/**
	 * Signs out of whichever provider the stored login type names, then clears preferences and the
	 * local database in that order.
	 */
	protected void destroy_Session() {

		String loginType = mPreferenceHelper.sessionGetSingleRecord("login_type");
		// Without a stored login type nothing is cleared: preferences and tables are left as they
		// are.
		if (loginType == null) {
			Log.v("Jadoofy_error", "error in retireving login type");
		} else {
			// Any other login type skips the provider sign-out but still reaches the preference
			// and table wipe.
			if (loginType.equals("google")) {
				googlePlusHelper.logoutGplus();
			} else if (loginType.equals("facebook")) {
				// close the facebook session
				if (Session.getActiveSession() != null) {
					Session.getActiveSession().closeAndClearTokenInformation();
				}
				// The active session is cleared even when none was open.
				Session.setActiveSession(null);
			}
			// Done after the provider sign-out, which is called while the stored session is still
			// in place.
			mPreferenceHelper.destroy_Session();
			// delete database
			cleardb();
		}
	}
	/**
	 * Deletes every row from eight local tables through the shared session; it is called only from
	 * destroy_Session.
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

		Log.v(SettingsFragment.class.getSimpleName(),
				"database metadata cleard while logout");
	}

	/**
	 * Consumes the back key so the screen cannot be dismissed that way; other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Log.v("Testing", "verifyBackPress");
	    	CommonMethods.customToast(activity, getResources().getString(R.string.enter_ver_code));
			// Returning true stops the default back handling, which would otherwise finish the
			// activity.
			return true;

		} else {

			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Uploads every local clipping without any filter, in the same asynchronous form as the cart
	 * sync but to the clippings path.
	 */
	private void sync_clippings() {
		
		getApplication();
		JadooMeApplication.getInstance();
		daoSession = JadooMeApplication.getSession();
		clippings_V1Dao = daoSession.getClippings_V1Dao();
		List<Clippings_V1> allItems = clippings_V1Dao.loadAll();
		int timeListSize = allItems.size();

		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("UserID",
					mPreferenceHelper.sessionGetSingleRecord("UserID"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONArray productTimeListJsonArray = new JSONArray();

		String IdString = "user/"
				+ mPreferenceHelper.sessionGetSingleRecord("UserID")
				+ "/upa/clippings";
		// A JSONException drops only the entry being built; the other clippings are still sent.
		for (int i = 0; i < timeListSize; i++) {
			try {
				JSONObject json = new JSONObject();
				json.put("TimeStamp", allItems.get(i).getTimeStamp());
				json.put("ProductID", allItems.get(i).getProductID());
				json.put("jadoo_url", allItems.get(i).getJadoo_url());
				json.put("Coordinates", allItems.get(i).getCoordinates());
				productTimeListJsonArray.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			requestObject.put("ProductTimeList", productTimeListJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The final string is the full clippings path pattern, while the cart sync passes only the
		// shared prefix.
		RequestBundle requestBundle = new RequestBundle(requestObject,
				VerificationActivity.class.getSimpleName(), "Asynchrounus",
				IdString, 2, -1,
				"user/<user_id>/upa/clippings");

		// CREATE REQUEST AND ADD TO REQUEST QUEUE
		mBackEndHelper_volley
				.CreateAndAddJsonRequestToRequestQueue(requestBundle);
		Log.v("Jadoofy2", "Sync clippings is finished");
	}

	/**
	 * Cancels every pending request tagged with this class name, so a reply that arrives after
	 * pause is not delivered.
	 */
	protected void onPause() {
		super.onPause();
		mBackEndHelper_volley.cancelRequest(VerificationActivity.class
				.getSimpleName());
	}

	/**
	 * Receives backend replies, telling them apart by the type set in the request bundle; success
	 * is detected only by the exact string "OPERATION-SUCCESS".
	 */
	@Override
	public void notify_finished(JSONObject response, String success_msg,
			String error_msg, int requestType) {

		// A successful resend only logs the reply, and a failed one does nothing.
		if (requestType == 1) {
			// mobile number response
			if (success_msg.equals("OPERATION-SUCCESS")) {
				Log.v("Jadoofy1", "reqMobResponse" + response.toString());
			}

		} else if (requestType == 2) {
			// otp
			if (success_msg.equals("OPERATION-SUCCESS")) {
				// The flag is stored before the syncs and navigation so screens opened next see
				// the number as verified.
				mPreferenceHelper.sessionAddSingleRecord_boolean(
						"mobile_verified", true);

				_mobileVerified = mPreferenceHelper
						.sessionGetSingleRecord_boolean("mobile_verified");
				Log.v("Jadoofy1", "otpResponse" + response.toString());
				Log.v("Testing", "USER_MOBILE_VERIFIED: " + _mobileVerified);
				CommonMethods.customToast(activity, "Your mobile number is verified ..!");
				// initiate sync
				sync_cart_items();
				// Both syncs are queued before navigation, and neither waits for its reply before
				// the screen changes.
				sync_clippings();
				// Saves the verified number in preferences and reads it back into _phone.
				mPreferenceHelper.sessionAddSingleRecord("mobile_number", _phone);
				_phone = mPreferenceHelper.sessionGetSingleRecord("mobile_number");
				Log.d("Testing", "MOBILE: " + _phone);
				// A user with no stored feed preference is sent to category selection first;
				// everyone else goes to the screen chosen from the stored key.
				if(mPreferenceHelper.sessionGetSingleRecord("user_feed_preference").equals("NOT_AVAILABLE")){
					Log.e(LoginActivity.class.getSimpleName(), " Feed Preference not found for the user so redirecting to feed page ");
					Intent feedIntent = new Intent(activity, PreferredCategoryActivity.class);
					activity.startActivity(feedIntent);
					finish();
					overridePendingTransition(R.anim.open_next, R.anim.close_next);
				}else{
					call_home_activity();
				}
			} else {
				// A failed check stores the verified flag as false, so a user verified earlier
				// reads as unverified.
				mPreferenceHelper.sessionAddSingleRecord_boolean(
						"mobile_verified", false);
				CommonMethods.customToast(activity, "Invalid OTP ..!");
			}
		} else if (requestType == 3) {
			// A failed skip reply leaves the user on this screen.
			if (success_msg.equals("OPERATION-SUCCESS")) {
				Log.v("Testing", "callHome: " + response.toString());
				// The session is cleared before navigation, so the next screen starts signed out.
				destroy_Session();
				call_home_activity();
			}
		}

		// Whatever the type or outcome, the progress bar is stopped one second after any reply.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// STOP THE PROGRESS INDICATOR
				mGoogleNow.progressiveStop();
				mGoogleNow.setVisibility(View.INVISIBLE);
			}
		}, 1000);

	}
	
	/**
	 * Each time the screen comes back it checks connectivity; when offline it shows an indefinite
	 * bar offering the device settings.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// CHECK IF INTERNET CONNECTION IS AVAILABLE
		if (InternetConnection.isConnected(getApplicationContext())) {

			// When online, a bar shown by an earlier resume is dismissed.
			if (snackbar != null)
				snackbar.dismiss();

		} else {

			// The bar is shown before its action is attached.
			snackbar = Snackbar.make(getWindow().getDecorView().getRootView(),
					"No internet connection!", Snackbar.LENGTH_INDEFINITE);
			snackbar.show();

			snackbar.setAction("Settings", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					snackbar.dismiss();
					// STOP THE PROGRESS INDICATOR
					mGoogleNow.setVisibility(View.GONE);
					// OPEN THE DEVICE SETTINGS
					Intent intent = new Intent(
							android.provider.Settings.ACTION_SETTINGS);
					// Needed because the settings screen is opened in a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
		}
	}
}
