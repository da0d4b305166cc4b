/*
 * Shows the deals-of-the-day screen: a fragment with the deals, under a toolbar that has a white
 * back arrow and its own title view. On each resume it shows a "No internet connection!" bar when
 * offline. Sharing is a two-step path. The callback shareProduct(url, title, bitmap) stores its
 * arguments and hands off to DealOfTheDayActivityPermissionsDispatcher. The dispatcher then calls
 * the no-argument shareProduct either at once or after a permission dialog, possibly through
 * showRationaleForWrite and onRequestPermissionsResult.
 */
package com.android.jadhoofy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.ShareProductSocialApp;
import com.android.jadhoofy.fragments.DealOfTheDayFragment;
import com.android.jadhoofy.helper.CachingHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.ShareProductCallback;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.rey.material.app.Dialog;

import permissions.dispatcher.PermissionRequest;

public class DealOfTheDayActivity extends AppCompatActivity implements ShareProductCallback,SpinnerCallback  {
    private Context mContext;
    private CachingHelper mCachingHelper;
    private Toolbar mToolbar;
    private PreferenceHelper mPreferenceHelper;
    private TextView toolbarTitle;
    Activity activity;
    /**
     * bMap, url and prodTitle hold the last share request, so the no-argument shareProduct can
     * still use them when it runs later, after the user answers a permission dialog.
     */
    private Bitmap bMap;
    private String url,prodTitle;
    Snackbar snackbar;
    private Dialog.Builder builder = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the outcome to the dispatcher, which acts only on its own share request code and
        // shares only when the grants pass its check.
        DealOfTheDayActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called by the dispatcher when Android reports that a rationale should be shown; the request
     * passed in lets the dialog buttons either re-ask or drop the permission request.
     */
    void showRationaleForWrite(final PermissionRequest request) {
        showRationaleStorageDialog(R.string.custom_Rationale_write, request);
    }

    /**
     * Reads the fields set by the three-argument shareProduct, so it must not run before that
     * callback has stored them.
     */
    void shareProduct(){
        ShareProductSocialApp.share_product(url, prodTitle, bMap, activity);
    }

    private void showRationaleStorageDialog(int messageResId, final PermissionRequest request) {
        // The dialog is made non-cancelable, so back presses and outside taps cannot close it; the
        // user has to pick allow or deny.
        new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.custom_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // proceed() asks the system for the storage permissions again, and the
                        // answer comes back through onRequestPermissionsResult.
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.custom_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Denying drops the request, so nothing is shared; the toast tells the
                        // user why.
                        request.cancel();
                        Toast.makeText(activity,R.string.custom_Rationale_write_not,Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("Testing", "create called in dotd");
        super.onCreate(savedInstanceState);
        // DealsFilterActivity uses the same layout; the deals fragment goes into its
        // deoftheday_frame container.
        setContentView(R.layout.activity_barcode_new);
        mCachingHelper = new CachingHelper(getApplicationContext());
        // The fragment receives this activity in its constructor, so it can reach the activity's
        // callbacks before mContext and activity are set below.
        dealsofthedayFrag();
        mContext = this;
        // The rationale dialog and the share helper both use activity, so it has to be set before
        // any share request can arrive.
        activity = this;
        mPreferenceHelper = PreferenceHelper.getInstance(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        toolbarTitle.setText("Deals of The Day");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//back button
        // The default title is cleared so that only the custom toolbar_title view shows text.
        getSupportActionBar().setTitle("");
        Drawable upArrow = getResources().getDrawable(R.drawable.back_arrow);
        // SRC_ATOP keeps the arrow's shape and turns its drawn pixels white.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so coming back from the settings screen updates the bar.
        // When connected, a bar shown by an earlier resume is dismissed.
        if (InternetConnection.isConnected(getApplicationContext())) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {
            // LENGTH_INDEFINITE keeps the bar up until it is dismissed; each offline resume
            // creates a new bar and replaces the stored reference.
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar is closed before leaving; when the user returns, onResume checks the
                    // connection again.
                    snackbar.dismiss();
                    Intent in = new Intent(Settings.ACTION_SETTINGS);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back, but with a left-to-right slide in place of the
            // default animation.
            onBackPressed();
            overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
        }
        return super.onOptionsItemSelected(item);
    }
    private void dealsofthedayFrag() {
        // replace swaps out any fragment already in the frame, so each onCreate leaves exactly one
        // deals fragment there.
        DealOfTheDayFragment mrf = new DealOfTheDayFragment(this);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.deoftheday_frame, mrf).commit();
    }

    @Override
    public void notify_set() {

    }

    @Override
    public void notify_cancel() {

    }

    @Override
    public void shareProduct(String url, String title, Bitmap bitmap) {
        // The values are stored before the check because the dispatcher may defer the actual share
        // until a permission dialog has been answered.
        this.url = url;
        this.prodTitle = title;
        this.bMap  = bitmap;
        DealOfTheDayActivityPermissionsDispatcher.shareProductWithCheck(this);
    }
}
