// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services, not served).
// A client that "connects" at once: with the system property "gms.account" set (the device's
// Google account) connect() reports onConnected and the client is connected; with it unset, or
// after Plus.AccountApi.clearDefaultAccount, connect() reports onConnectionFailed with
// SIGN_IN_REQUIRED whose resolution is the account picker: once the picker is handed out
// (ConnectionResult.getResolution) the account counts as chosen again. The cleared state is kept in
// the app's SharedPreferences, as the real default account outlives the client.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    /** System property holding the signed-in account name; absent means no account. */
    public static final String ACCOUNT_PROPERTY = "gms.account";

    private static final String PREFS = "com.google.android.gms.plus";
    private static final String KEY_ACCOUNT_CLEARED = "default_account_cleared";

    private final Context mContext;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private boolean mConnected;

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
        mContext = context;
        mConnectionCallbacks = callbacks;
        mFailedListeners = failedListeners;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stand-in: set by Plus.AccountApi.clearDefaultAccount, unset when the account picker is handed out. */
    public void setDefaultAccountCleared(boolean cleared) {
        prefs().edit().putBoolean(KEY_ACCOUNT_CLEARED, cleared).commit();
    }

    /** Stand-in: the signed-in account name, or null when none is set or the default account was cleared. */
    public String getSignedInAccount() {
        return prefs().getBoolean(KEY_ACCOUNT_CLEARED, false) ? null : System.getProperty(ACCOUNT_PROPERTY);
    }

    public void connect() {
        if (mConnected) {
            return;
        }
        if (getSignedInAccount() == null) {
            PendingIntent picker = PendingIntent.getActivity(mContext, 0,
                    new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT"), PendingIntent.FLAG_IMMUTABLE);
            ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, picker, new Runnable() {
                @Override
                public void run() {
                    setDefaultAccountCleared(false);
                }
            });
            for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(mFailedListeners)) {
                listener.onConnectionFailed(result);
            }
            return;
        }
        mConnected = true;
        for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(mConnectionCallbacks)) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** connect() finishes at once, so the client is never caught connecting. */
    public boolean isConnecting() {
        return false;
    }

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<Api<?>> mApis = new ArrayList<Api<?>>();
        private final List<Scope> mScopes = new ArrayList<Scope>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api<?> api) {
            mApis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            mScopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, mCallbacks, mFailedListeners);
        }
    }
}
