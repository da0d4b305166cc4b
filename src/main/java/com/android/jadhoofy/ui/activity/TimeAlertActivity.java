/*
 * Shows a two-tab alerts screen, price alerts then time alerts, in a ViewPager linked to a
 * TabLayout under a toolbar with a white back arrow. The activity hands itself to each tab's
 * fragment and implements SpinnerCallback, whose notify_set and notify_cancel show and hide the
 * shared progress bar through one Handler, so a pending hide can be called off by a later show. On
 * every resume it checks connectivity and, when offline, shows an indefinite snackbar whose
 * Settings action opens the system settings.
 */
package com.android.jadhoofy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.fragments.PriceAlertFragment_v1;
import com.android.jadhoofy.fragments.TimeAlertFragment_v1;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.rey.material.app.Dialog;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

public class TimeAlertActivity extends AppCompatActivity implements SpinnerCallback  {
    private Dialog.Builder builder = null;
    private MyPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar mToolbar;
    private TextView toolbarTitle, no_internet;
    private Context mContext;
    private Activity activity;
    private PreferenceHelper mPreferenceHelper;
    private int _count = 0;
    /**
     * Progress bar toggled by notify_set, notify_cancel and the snackbar's Settings action.
     */
    ContentLoadingSmoothProgressBar mGoogleNow;
    Snackbar snackbar;
    /**
     * Created with the activity, so its runnables run on the thread that built it, the main
     * thread, which is what lets the delayed hide touch views.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("Testing", "create called in alert tracker");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_alert_layout);
        mContext = this;
        activity = this;
        mPreferenceHelper = PreferenceHelper.getInstance(this);

        mGoogleNow = (ContentLoadingSmoothProgressBar) findViewById(R.id.time_awesome_bar);
        no_internet =(TextView) findViewById(R.id.no_internet);

        adapter = new MyPagerAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter must be set before setupWithViewPager, which reads its pages to build the
        // tabs.
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // One tab is made per adapter page, labelled by getPageTitle, so TITLES sets the tab text.
        tabLayout.setupWithViewPager(viewPager);

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbarTitle = (TextView)mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        toolbarTitle.setText("Alerts");

        setSupportActionBar(mToolbar);

        // getSupportActionBar only returns the toolbar's action bar after setSupportActionBar
        // above, so this order is needed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the built-in title so only toolbarTitle's "Alerts" shows.
        getSupportActionBar().setTitle("");
        Drawable upArrow = getResources().getDrawable(R.drawable.back_navigation_arrow);
        // SRC_ATOP keeps the arrow's shape and paints it solid white.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            // Runs right after onBackPressed so the slide animation applies to this activity's
            // exit.
            overridePendingTransition(R.anim.slide_right_out, R.anim.slide_right_in);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When connected, a snackbar shown by an earlier offline resume is dismissed.
        if (InternetConnection.isConnected(getApplicationContext())) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
            snackbar = Snackbar.make(getWindow().getDecorView()
                    .getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.dismiss();

        } else {

            snackbar = Snackbar.make(getWindow().getDecorView()
                    .getRootView(), "No internet connection!",
                    Snackbar.LENGTH_INDEFINITE);
            // Indefinite length keeps the bar up until the Settings action or the next connected
            // resume dismisses it.
            snackbar.show();

            snackbar.setAction("Settings", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                    mGoogleNow.setVisibility(View.GONE);
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    // Starting an activity from a listener outside the normal flow; NEW_TASK opens
                    // settings in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });
        }
    }

    @Override
    public synchronized void notify_set(){
        // Passing null drops every pending runnable on this handler; for example a notify_cancel
        // at 0 ms and notify_set at 500 ms leaves the bar shown.
        mHandler.removeCallbacksAndMessages(null);
        mGoogleNow.setVisibility(View.VISIBLE);
        mGoogleNow.progressiveStart();
    }

    @Override
    public synchronized void notify_cancel() {
        // The one-second delay keeps the bar visible briefly after work ends; a notify_set inside
        // that window cancels the hide.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The animation is stopped before the bar is hidden.
                mGoogleNow.progressiveStop();
                mGoogleNow.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Inner, not static, so getItem can pass the enclosing activity to each fragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Order must match the cases in getItem: index 0 is the price fragment, 1 the time
         * fragment.
         */
        private final String[] TITLES = {"Price Alert", "Time Alert"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];

        }

        @Override
        public int getCount() {
            // Two pages, so the pager only asks for positions 0 and 1.
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new PriceAlertFragment_v1(TimeAlertActivity.this);
                    break;
                case 1:
                    fragment = new TimeAlertFragment_v1(TimeAlertActivity.this);
                    break;
                default:
                    // Positions outside 0 and 1 yield null; getCount keeps the pager from asking
                    // for them.
                    break;
            }

            return fragment;
        }
    }
}
