/*
 * Shows a PrivacyFragment in a single-fragment layout under a toolbar titled Privacy, with a white
 * back arrow. A public static flag records whether the screen is in the foreground: it is false
 * from onResume until onStop and true otherwise. Each resume also checks connectivity, showing or
 * dismissing an offline snackbar that links to system settings.
 */
package com.android.jadhoofy.ui.activity;

import com.android.jadhoofy.R;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.fragments.PrivacyFragment;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.rey.material.app.Dialog;
import com.rey.material.app.ThemeManager;

/**
 * Privacy Activity
 */
public class PrivacyWebViewActivity extends AppCompatActivity {
    private Context mContext;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private Activity activity;
    private int _count = 0;
    private Dialog.Builder builder = null;
    Snackbar snackbar;
    /**
     * Static, so it is shared by every instance and readable by other classes. It starts true,
     * becomes false in onResume and returns to true in onStop.
     */
    public static Boolean inBackground = true;
    private PreferenceHelper mPreferenceHelper;
    private boolean isLightTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_abstract);
        mContext = this;
        activity = this;
        mPreferenceHelper = PreferenceHelper.getInstance(this);
        // isLightTheme is true only when the current theme index is 0.
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0 ? true : false;
        privacyDetailsFragment();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        toolbarTitle.setText("Privacy");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP tints the arrow's opaque pixels white and keeps its transparent areas, so it
        // shows against the toolbar.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }

    private void privacyDetailsFragment() {
        PrivacyFragment fragment = new PrivacyFragment();
        // replace rather than add, so any fragment already in the container is removed before the
        // PrivacyFragment goes in.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_single_abstract, fragment).commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        // When online, any snackbar left from an earlier offline resume is dismissed. When
        // offline, an indefinite one is shown whose Settings action opens system settings in a new
        // task.
        if (InternetConnection.isConnected(getApplicationContext())) {

            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {

            snackbar = Snackbar
                    .make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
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
    protected void onStop() {
        super.onStop();

        inBackground = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            // The slide transition is set right after onBackPressed so it applies to leaving this
            // screen.
            overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_from_left);

        }
        return super.onOptionsItemSelected(item);
    }


}
