/*
 * Drives Google+ sign-in for an Activity through a GoogleApiClient and reports the outcome to a
 * GoogleCallback. signInWithGplus marks that the user asked to sign in, shows a progress dialog
 * and calls resolveSignInError. That method connects, launches the resolution stored by
 * onConnectionFailed, or goes straight to onConnected. onConnected notifies connected_call_back
 * when a callback is set, and passes on the account email and display name only when sign-in was
 * requested. logoutGplus clears the default account and reconnects.
 */
package com.android.jadhoofy.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.jadhoofy.common.CommonMethods;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public class GooglePlusHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {
	private Activity mActivty;
	/**
	 * mSignInClicked marks a sign-in the user started, so that connection events finish it.
	 * mIntentInProgress stops a new failure from replacing the stored result while a resolution
	 * intent is open.
	 */
	public boolean mSignInClicked, mIntentInProgress;
	public GoogleApiClient mGoogleApiClient;
	/**
	 * Request code the Activity receives with the result of the resolution intent.
	 */
	private final int RC_SIGN_IN = 0;
	/**
	 * The latest failure reported while no resolution was in progress; it stays null until the
	 * first failure.
	 */
	private ConnectionResult mConnectionResult;
	private GoogleCallback mGoogleCallback;
	ProgressDialog progress;

	public GooglePlusHelper(Activity mActivty, GoogleCallback mGoogleCallback) {
		super();
		this.mActivty = mActivty;
		this.mGoogleCallback = mGoogleCallback;
		mGoogleApiClient = new GoogleApiClient.Builder(this.mActivty)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_PROFILE).addScope(Plus.SCOPE_PLUS_LOGIN).build();

		if (mActivty != null) {
			// THEME_DEVICE_DEFAULT_DARK exists only from API 14, so older devices get the dialog's
			// default style.
			if (Build.VERSION.SDK_INT <= 13) {
				progress = new ProgressDialog(mActivty);
			} else {
				progress = new ProgressDialog(mActivty, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
			}
			progress.setMessage("Authenticating. Please wait ... ");
		}

	}

	/**
	 * Uses the stored ConnectionResult from onConnectionFailed; if none arrived yet, the client is
	 * connected or its login details are reported directly.
	 */
	public void resolveSignInError() {
		Log.v(GooglePlusHelper.class.getSimpleName(), "resolving signIn error in googleplus helper");
		if (mConnectionResult == null) {
			if (mGoogleApiClient.isConnected())
				onConnected(null);
			else
				mGoogleApiClient.connect();
			return;
		}
		// A resolvable failure launches its user-facing resolution; any other failure only closes
		// the wait dialog.
		if (mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				Log.v(GooglePlusHelper.class.getSimpleName(), "request is started from parent acticity");
				mActivty.startIntentSenderForResult(mConnectionResult.getResolution().getIntentSender(), RC_SIGN_IN, null, 0,
						0, 0);

			} catch (IntentSender.SendIntentException e) {
				// If the intent can't be sent, the flag is cleared and a new connect attempt
				// reports success or another failure through the callbacks.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}

		} else if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.v(GooglePlusHelper.class.getSimpleName(), "onconnection failed called in googleplus helper");
		if (progress != null)
			if (progress.isShowing())
				progress.dismiss();

		if (!mIntentInProgress) {
			// Storing the result in case the user is already in process of
			// resolving some error
			mConnectionResult = result;

			if (mSignInClicked) {

				// The user has already clicked 'sign-in' so we attempt to
				// resolve the error
				resolveSignInError();
			}
		}
	}

	public void signInWithGplus() {
		// A second tap while the client is connecting is ignored apart from a log line.
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			Log.v(GooglePlusHelper.class.getSimpleName(), "sign in with g+ ");
			if (progress != null)
				progress.show();
			resolveSignInError();
		} else {
			Log.v(GooglePlusHelper.class.getSimpleName(), "sign in with g+ error");
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
		Log.e(GooglePlusHelper.class.getSimpleName(), "Onconnected called ");
		if (mGoogleCallback != null) {
			mGoogleCallback.connected_call_back();
			Log.v(GooglePlusHelper.class.getSimpleName(), "call back is  triggered ");
		} else {
			Log.v(GooglePlusHelper.class.getSimpleName(), "call back is  null ");
		}
		// Only a sign-in the user started produces a login callback; a plain reconnect, such as
		// after logoutGplus or a suspension, only reports the connection.
		if (mSignInClicked) {

			if (progress != null)
				if (progress.isShowing())
					progress.dismiss();
			String mUsername = null;
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null)
				mUsername = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getDisplayName();

			// Without a display name, the email is passed as both arguments.
			if (mUsername == null) {
				Log.v(GooglePlusHelper.class.getSimpleName(), "person name is null ");
				mGoogleCallback.google_plus_login(get_emailId_loggedin_persion(), get_emailId_loggedin_persion());
			} else {
				Log.v(GooglePlusHelper.class.getSimpleName(), "person name is not null ");
				mGoogleCallback.google_plus_login(get_emailId_loggedin_persion(), mUsername);
			}

			
			// Cleared so that later reconnects don't repeat the login callback.
			mSignInClicked = false;

		}
	}

	private String get_emailId_loggedin_persion() {
		// Needs a connected client; it is called only from onConnected.
		String mAccount = Plus.AccountApi.getAccountName(mGoogleApiClient);
		Log.v(GooglePlusHelper.class.getSimpleName(), "Connected Persons email id is :" + mAccount);
		return mAccount;
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		Log.v(GooglePlusHelper.class.getSimpleName(), "On connection suspended called");
		if (progress != null)
			if (progress.isShowing())
				progress.dismiss();
		// Reconnects straight away after a suspension.
		mGoogleApiClient.connect();
	}

	public void logoutGplus() {
		if (mGoogleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			// The client is reconnected so it stays usable; that connection reaches onConnected
			// without a login callback unless sign-in was requested again.
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onResult(People.LoadPeopleResult people) {
		if (people.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
			PersonBuffer personBuffer = people.getPersonBuffer();
			try {
				int count = personBuffer.getCount();
				List<String> nameList = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					nameList.add(personBuffer.get(i).getDisplayName() + "\n");
				}
				CommonMethods.customToast(mActivty, String.valueOf(nameList));
			} finally {
				personBuffer.close();
			}
		} else {
			Log.v("Jadoofy", "Error requesting visible circles: " + people.getStatus());
		}
	}

}
