/*
 * Logs the user out. logout_remove_apikey closes the social login session named in preferences,
 * clears stored session data including the API key, and empties the local database tables. The
 * database session and a Google API client are set up only when an Activity is given. With a null
 * Activity, only the preference and Facebook steps run, because the Google and table steps check
 * for the Activity first.
 */
package com.android.jadhoofy.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.jadhoofy.bean.CartDao;
import com.android.jadhoofy.bean.Clippings_V1Dao;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.FavouritesDao;
import com.android.jadhoofy.bean.PriceAlertDao;
import com.android.jadhoofy.bean.RecentlyViewed_v1Dao;
import com.android.jadhoofy.bean.ShoppingItemDao;
import com.android.jadhoofy.bean.ShoppingListDao;
import com.android.jadhoofy.bean.TimeAlertDao;
import com.facebook.Session;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.jadoofy.analytics.JadooMeApplication;

public class LogoutHelper {

	private DaoSession daoSession;
	private FavouritesDao favouritesDao;

	private ShoppingListDao shoppingListDao;
	private ShoppingItemDao shoppingItemDao;
	private CartDao cartDao;
	private TimeAlertDao timeAlertDao;
	private PriceAlertDao priceAlertDao;
	private Clippings_V1Dao clippings_V1Dao;
	private RecentlyViewed_v1Dao recentlyViewed_v1Dao;

	private Activity mActivity;
	private GoogleApiClient mGoogleApiClient;
	PreferenceHelper mPreferenceHelper;
	private Context context;

	public LogoutHelper(Activity mActivity, Context context) {
		super();
		this.mActivity = mActivity;
		this.context = context;
		mPreferenceHelper = PreferenceHelper.getInstance(this.context);
		if (this.mActivity != null) {
			JadooMeApplication.getInstance();
			daoSession = JadooMeApplication.getSession();
			mGoogleApiClient = new GoogleApiClient.Builder(this.mActivity).addApi(Plus.API)
					.addScope(Plus.SCOPE_PLUS_PROFILE).addScope(Plus.SCOPE_PLUS_LOGIN).build();
			// connect() returns before the connection completes, so a logout right after
			// construction may find the client not yet connected and skip clearing the Google
			// account.
			mGoogleApiClient.connect();
		}
	}

	protected void destroy_Session() {
		// The stored login type picks which provider session to close: "google", "facebook", or
		// neither for any other value.
		String mlogin_type = mPreferenceHelper.sessionGetSingleRecord("login_type");

		if (mlogin_type == null) {
			Log.v("Jadoofy_error", "error in retireving login type");
		} else if (mlogin_type.equals("google")) {
			if (mActivity != null) {
				// Clearing the default account needs a connected client; the reconnect here is
				// followed by the disconnect at the end of this method.
				if (mGoogleApiClient.isConnected()) {
					Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
					Log.v("Notifications", "Session cleared");
					mGoogleApiClient.disconnect();
					mGoogleApiClient.connect();

				}
			}
		} else if (mlogin_type.equals("facebook")) {
			Session session = Session.getActiveSession();
			if (session != null) {
				// Closes the session and removes its cached token, then unsets the active session
				// so later code sees no Facebook login.
				Session.getActiveSession().closeAndClearTokenInformation();
			}
			Session.setActiveSession(null);
		}
		// Runs for every login type, so a client built in the constructor is released whenever one
		// exists.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
	}

	public void logout_remove_apikey() {
		// Provider sessions are closed before preferences are wiped, because destroy_Session reads
		// the login type from them.
		destroy_Session();
		mPreferenceHelper.destroy_Session_with_apikey();

		// daoSession is set only when an Activity was given, so tables are cleared only then.
		if (mActivity != null) {
			cleardb();
		}
	}

	private void cleardb() {
		favouritesDao = daoSession.getFavouritesDao();
		recentlyViewed_v1Dao = daoSession.getRecentlyViewed_v1Dao();
		clippings_V1Dao = daoSession.getClippings_V1Dao();
		priceAlertDao = daoSession.getPriceAlertDao();
		timeAlertDao = daoSession.getTimeAlertDao();
		cartDao = daoSession.getCartDao();
		shoppingItemDao = daoSession.getShoppingItemDao();
		shoppingListDao = daoSession.getShoppingListDao();
		// deleteAll removes every row from each of the eight tables and leaves the tables
		// themselves in place.
		favouritesDao.deleteAll();
		recentlyViewed_v1Dao.deleteAll();
		clippings_V1Dao.deleteAll();
		priceAlertDao.deleteAll();
		timeAlertDao.deleteAll();
		cartDao.deleteAll();
		shoppingItemDao.deleteAll();
		shoppingListDao.deleteAll();
		Log.v("Flyers", "cleard tables");
	}

}
