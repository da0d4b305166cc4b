/*
 * Shows a two-page tabbed pager of recently viewed fragments under a custom toolbar, and acts as
 * both callbacks those fragments are given. Each fragment is built with this activity, so its load
 * calls land in notify_set and notify_cancel. Those two share mHandler to show the toolbar spinner
 * at once and hide it a second later unless it is shown again. A cleared list lands in
 * notify_removeAll. onResume re-checks connectivity on every return to the screen; while offline
 * it hides the spinner and puts up an indefinite snackbar.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.fragments.RecentlyViewedFragment_ecommerce;
import com.android.jadhoofy.fragments.RecentlyViewedFragment_flyer;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RecentlyViewedRemoveAllCallback;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.jadoofy.analytics.AnalyticsHelper;

/**
 * Recently viewed items in a two-tab pager (Online: products and books, Nearby: flyers and flyer
 * products). The tabs drive the toolbar progress bar through SpinnerCallback and report a cleared
 * history through RecentlyViewedRemoveAllCallback.
 */
public class RecentlyViewed extends AppCompatActivity implements RecentlyViewedRemoveAllCallback, SpinnerCallback {

    Snackbar snackbar;
    /**
     * Created with the activity on the main thread, so the delayed hide posted by notify_cancel
     * runs on the UI thread, where mProgress may be touched.
     */
    private final Handler mHandler = new Handler();
    private MyPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Context mContext;
    private Activity activity;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private ProgressBar mProgress;
    private AnalyticsHelper analyticsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_viewed);
        mContext = this;
        activity = this;
        analyticsHelper = new AnalyticsHelper(activity);
        // The same name is sent later as the event category when a list is cleared.
        analyticsHelper.CreateScreenViewRequest("RecentlyViewed");

        mToolbar = (Toolbar) findViewById(R.id.recently_viewed_toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.recently_viewed_toolbar_title);
        mProgress = (ProgressBar) findViewById(R.id.recently_viewed_progress);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        toolbarTitle.setText("Recently Viewed");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is blanked so that only the custom toolbarTitle text shows.
        getSupportActionBar().setTitle("");
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP keeps the arrow's shape and paints every visible pixel of it white.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The pager gets its adapter before the tabs are linked to it, or the tabs come up empty.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.recently_viewed_pager);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.recently_viewed_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from the Settings screen with a connection dismisses
        // the snackbar left from before.
        if (InternetConnection.isConnected(mContext)) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {
            // While offline a tab's load cannot finish, so any spinner it showed is hidden after
            // the usual delay.
            notify_cancel();
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                    // NEW_TASK opens the system Settings in its own task rather than on top of
                    // this one.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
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
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
        // The home item still goes on to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A tab has cleared its history, on the server and locally.
     */
    @Override
    public void notify_removeAll() {
        // Logs the index of the tab showing at that moment: 0 for Online, 1 for Nearby.
        Log.v(RecentlyViewed.class.getSimpleName(), "recently viewed list cleared on tab : " + viewPager.getCurrentItem());
        analyticsHelper.sendEvent("RecentlyViewed", "Clear All");
        CommonMethods.customShortToast(activity, "Recently viewed items cleared");
    }

    @Override
    public synchronized void notify_set() {
        // Passing null drops every pending callback of mHandler. For example, with notify_cancel
        // at 0 ms and notify_set at 400 ms, the hide due at 1000 ms never runs and the bar stays
        // visible.
        mHandler.removeCallbacksAndMessages(null);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized void notify_cancel() {
        // Hidden a little later so a short load does not make the bar flicker; a notify_set in
        // between cancels the hide.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The index of each title is the position getItem builds for it, so this order must match
         * the switch below.
         */
        private final String[] TITLES = {"Online", "Nearby"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // Two titles means the pager only ever asks getItem for positions 0 and 1.
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when its FragmentManager holds no
                    // fragment for that position yet. The activity fills both arguments because it
                    // implements both callback interfaces.
                    fragment = new RecentlyViewedFragment_ecommerce(RecentlyViewed.this, RecentlyViewed.this);
                    break;
                case 1:
                    fragment = new RecentlyViewedFragment_flyer(RecentlyViewed.this, RecentlyViewed.this);
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }
}
