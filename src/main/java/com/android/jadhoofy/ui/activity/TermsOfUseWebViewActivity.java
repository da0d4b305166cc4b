/*
 * Shows a terms-of-use screen. onCreate reads at most one of the title, terms or terms_of_use
 * extras, in that priority, and places a TermsOfUseFragment in the frame container. It then styles
 * the toolbar and picks its label based on which extra arrived. onResume and onStop keep the
 * static inBackground flag in step with visibility, and onResume also shows an offline snackbar
 * with a shortcut to system settings.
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
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.fragments.TermsOfUseFragment;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.rey.material.app.Dialog;
import com.rey.material.app.ThemeManager;

public class TermsOfUseWebViewActivity extends AppCompatActivity {
    private String terms_of_use;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    /**
     * Static, so it is shared by every instance and readable from other classes. It is false from
     * onResume until onStop.
     */
    public static Boolean inBackground = true;
    private Activity activity;
    private Context mContext;

    /**
     * Starts as an empty string rather than null, so an intent with no terms extra still passes
     * the empty check below.
     */
    private String terms = "";

    private PreferenceHelper mPreferenceHelper;

    private int _count = 0;

    Snackbar snackbar;

    private Dialog.Builder builder = null;
    private boolean isLightTheme;
    private String title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos_web_view);

        mContext = this;
        activity = this;

        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;

        mPreferenceHelper = PreferenceHelper.getInstance(this);
        // The else-if chain reads only the first extra present, so an intent carrying both title
        // and terms leaves terms empty.
        if (getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
        }else if (getIntent().hasExtra("terms")) {
            terms = getIntent().getStringExtra("terms");
        }else if (getIntent().hasExtra("terms_of_use")) {
            terms_of_use = getIntent().getStringExtra("terms_of_use");
        }
        // The fragment is created without arguments, so none of the extras read above are passed
        // to it here.
        termsDetailsFragment();

        mToolbar = (Toolbar) findViewById(R.id.toolbar_store);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable backArrow = getResources().getDrawable(R.mipmap.ic_arrow_back_black_24dp);
        backArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);

        if (title != null) {
            toolbarTitle.setText("terms");
            getSupportActionBar().setTitle(title);
        } else if (terms != null && (terms.equals("") || terms.equals("terms"))) {
            toolbarTitle.setText("Terms of Use");
            getSupportActionBar().setTitle("");
        } else {
            toolbarTitle.setText("Store Locator");
            getSupportActionBar().setTitle("");
        }
    }

    private void termsDetailsFragment() {
        TermsOfUseFragment fragment = new TermsOfUseFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container_terms_of_use, fragment).commit();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras; the toolbar and
        // fragment are not rebuilt from it.
        setIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;

        // Built fresh on each offline resume. When connected any earlier one is dismissed; offline it
        // stays up until the Settings action dismisses it.
        if (InternetConnection.isConnected(getApplicationContext())) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {

            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    // FLAG_ACTIVITY_NEW_TASK opens system settings in a task of its own.
                    Intent in = new Intent(Settings.ACTION_SETTINGS);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set in onStop rather than onPause, so a screen that is only partly covered still counts
        // as in the foreground.
        inBackground = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Runs after onBackPressed to replace the default exit animation.
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
