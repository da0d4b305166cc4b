/*
 * Shows a retailer page. The toolbar title comes from the intent extras, and the content is a
 * RetailerDetailsFragment put into the container on each create. Every resume re-checks
 * connectivity to show or dismiss a "No internet connection!" snackbar with a Settings shortcut.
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
import com.android.jadhoofy.fragments.RetailerDetailsFragment;
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.AnalyticsHelper;

/**
 * Buy page of a retailer: hosts RetailerDetailsFragment, which reads the "retailer" and "source"
 * extras of this activity's intent and loads "source" in its web view. The toolbar shows the
 * "title" extra when one is given, else the retailer name.
 */
public class RetailerDetailView extends AppCompatActivity {
    private Context mContext;
    private Activity activity;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private AnalyticsHelper analyticsHelper;
    Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_detail_view);
        mContext = this;
        activity = this;
        analyticsHelper = new AnalyticsHelper(activity);
        analyticsHelper.CreateScreenViewRequest("RetailerDetailView");

        mToolbar = (Toolbar) findViewById(R.id.retailer_detail_toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.retailer_detail_toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        // "title" wins when both extras are present; with neither, the title view is left as the
        // layout set it.
        if (getIntent().hasExtra("title")) {
            toolbarTitle.setText(getIntent().getStringExtra("title"));
        } else if (getIntent().hasExtra("retailer")) {
            toolbarTitle.setText(getIntent().getStringExtra("retailer"));
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Blanked so that only the custom toolbarTitle text shows.
        getSupportActionBar().setTitle("");
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Runs after the toolbar is set up. Because it uses replace, a recreated activity swaps
        // the restored fragment for a fresh one instead of stacking a second one over it.
        retailerDetailsFragment();
    }

    private void retailerDetailsFragment() {
        RetailerDetailsFragment fragment = new RetailerDetailsFragment();
        // commit is asynchronous, so the fragment is attached after onCreate returns, not within
        // this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.retailer_detail_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (InternetConnection.isConnected(getApplicationContext())) {
            if (snackbar != null) {
                // Dismisses a snackbar that an earlier offline resume left showing.
                snackbar.dismiss();
            }
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.dismiss();
        } else {
            // A new snackbar is made on each offline resume. The field keeps only the latest one,
            // which the Settings action and the next connected resume dismiss.
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // NEW_TASK opens the system Settings in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Called right after onBackPressed so the slide pair replaces the default closing
            // animation.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // The home item still reaches the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
