package com.android.jadhoofy.helper;

public interface GoogleCallback {

	/**
	 * Fired on every connect, not only after a sign-in click.
	 */
	public void connected_call_back();

	 /**
	  * When no display name is available, profile carries the account email instead.
	  */
	 public void google_plus_login(String emailid, String profile);
}
