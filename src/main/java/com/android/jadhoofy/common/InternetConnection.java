/*
 * Reports whether the device has a connected network, using the system connectivity service. It
 * first scans every network that service lists and returns true at the first one in the CONNECTED
 * state. Failing that, it checks Wi-Fi, then mobile, then the active network, and returns false
 * only when none of them is connected. The service handle is held in a static field that all calls
 * share.
 */
package com.android.jadhoofy.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {
	static ConnectivityManager connectivityManager;

	// ==============This method is used to make sure there is internet
	// connectivity.=================================
	public static boolean isConnected(Context ctx) {
		boolean status = false;

		try {
			connectivityManager = (ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
		if (netInfo != null) {
			for (int i = 0; i < netInfo.length; i++) {
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi != null && mWifi.isConnected()) {
			return true;
		} else {
			NetworkInfo mMob = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMob != null && mMob.isConnected()) {
				return true;
			} else {
				NetworkInfo mBlue = connectivityManager.getActiveNetworkInfo();
				if (mBlue != null && mBlue.isConnected()) {
					return true;
				}
			}
		}
		return status;
	}
}
