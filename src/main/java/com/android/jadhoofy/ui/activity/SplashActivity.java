package com.android.jadhoofy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.gcm_push_notification.MessageReceivingService;
import com.android.jadhoofy.gcm_push_notification.ReregisteringAlertsService;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.jadoofy.analytics.AnalyticsHelper;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Launcher screen. It stores the device ids ("imei" when the phone-state permission is granted, and
 * "DeviceID"), gets an api key through MessageReceivingService when none is stored yet (waiting for
 * that service's local broadcast), starts ReregisteringAlertsService, and then opens the first
 * screen the stored session calls for: home, feed preferences, number verification or login.
 */
@RuntimePermissions
public class SplashActivity extends AppCompatActivity {

    /**
     * The action MessageReceivingService broadcasts the access-token result on.
     */
    public static final String ACCESS_TOKEN_ACTION = "com.android.jadhoofy.ui.activity";

    private PreferenceHelper mPreferenceHelper;
    private AnalyticsHelper analyticsHelper;
    private Activity activity;
    private Context mContext;
    /**
     * Registered only while an access-token request is pending.
     */
    private BroadcastReceiver mAccessTokenReceiver;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the generated PermissionsDispatcher, which calls getIMEI,
        // onIMEIDenied or onIMEINeverAskAgain.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        mContext = this;
        mPreferenceHelper = PreferenceHelper.getInstance(this);
        analyticsHelper = new AnalyticsHelper(this);
        analyticsHelper.CreateScreenViewRequest("Splash");

        SplashActivityPermissionsDispatcher.getIMEIWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void getIMEI() {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            analyticsHelper.CreateCustomExceptions("SplashActivity_IMEI   : " + e.getMessage());
        }
        // MessageReceivingService sends "imei" only when one was stored.
        if (imei != null) {
            mPreferenceHelper.sessionAddSingleRecord("imei", imei);
        }
        proceed_after_device_id();
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationaleForIMEI(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage("The phone state permission identifies this device when it registers for offers and alerts.")
                .show();
    }

    /**
     * Without the permission the app still starts; only "imei" stays unset.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void onIMEIDenied() {
        Toast.makeText(this, "Phone state permission denied", Toast.LENGTH_SHORT).show();
        proceed_after_device_id();
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void onIMEINeverAskAgain() {
        Toast.makeText(this, "Phone state permission was denied with never ask again", Toast.LENGTH_SHORT).show();
        proceed_after_device_id();
    }

    /**
     * Stores "DeviceID", then either waits for an api key or goes on at once when one is stored.
     */
    private void proceed_after_device_id() {
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device_id != null) {
            mPreferenceHelper.sessionAddSingleRecord("DeviceID", device_id);
        }
        if (mPreferenceHelper.sessionGetSingleRecord("apikey").equals("NOT_AVAILABLE")) {
            request_access_token();
        } else {
            start_services_and_route();
        }
    }

    /**
     * The receiver is registered before the service starts, so its broadcast cannot be missed.
     */
    private void request_access_token() {
        if (mAccessTokenReceiver == null) {
            mAccessTokenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String res_code = intent.getStringExtra("res_code_key");
                    Log.v(SplashActivity.class.getSimpleName(), "access token result : " + res_code + " , " + intent.getStringExtra("res_code_key_extra"));
                    unregister_access_token_receiver();
                    if ("OPERATION-SUCCESS".equals(res_code) && !mPreferenceHelper.sessionGetSingleRecord("apikey").equals("NOT_AVAILABLE")) {
                        start_services_and_route();
                    } else {
                        analyticsHelper.CreateCustomExceptions("SplashActivity_AccessToken   : " + intent.getStringExtra("res_code_key_extra"));
                        access_token_failed_alert();
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(mAccessTokenReceiver, new IntentFilter(ACCESS_TOKEN_ACTION));
        }
        startService(new Intent(this, MessageReceivingService.class));
    }

    private void unregister_access_token_receiver() {
        if (mAccessTokenReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mAccessTokenReceiver);
            mAccessTokenReceiver = null;
        }
    }

    /**
     * Nothing works without an api key, so the user can only retry or leave.
     */
    private void access_token_failed_alert() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request_access_token();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setCancelable(false)
                .setMessage("Unable to connect. Check your internet connection and try again.")
                .show();
    }

    private void start_services_and_route() {
        startService(new Intent(this, ReregisteringAlertsService.class));
        route_to_first_screen();
    }

    /**
     * Same order as the login and verification screens: a verified user goes home, or to the feed
     * preferences while none are stored; an unverified one to number entry or OTP verification; a
     * user who skipped login before goes home; anyone else to login.
     */
    private void route_to_first_screen() {
        Intent intent;
        if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
            if (mPreferenceHelper.sessionGetSingleRecord_boolean("mobile_verified")) {
                if (mPreferenceHelper.sessionGetSingleRecord("user_feed_preference").equals("NOT_AVAILABLE")) {
                    intent = new Intent(activity, PreferredCategoryActivity.class);
                } else {
                    intent = new Intent(activity, JaaduHomeActivity.class);
                }
            } else if (mPreferenceHelper.sessionGetSingleRecord("mobile_number").equals("NOT_AVAILABLE")) {
                intent = new Intent(activity, NumberConfirmationActivity.class);
            } else {
                intent = new Intent(activity, VerificationActivity.class);
            }
        } else if (mPreferenceHelper.sessionGetSingleRecord_int("skip_count") > 0) {
            intent = new Intent(activity, JaaduHomeActivity.class);
        } else {
            intent = new Intent(activity, LoginActivity.class);
        }
        Log.v(SplashActivity.class.getSimpleName(), "first screen is : " + intent.getComponent().getShortClassName());
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.animation, R.anim.animation2);
    }

    @Override
    protected void onDestroy() {
        unregister_access_token_receiver();
        super.onDestroy();
    }
}
