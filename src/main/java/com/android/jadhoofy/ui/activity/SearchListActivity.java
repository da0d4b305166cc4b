/*
 * Shows search results in two tabs, "Shop Online" and "Shop Nearby", through a pager whose adapter
 * builds an online-products fragment and a flyer fragment, each given this activity as its share
 * and spinner callback. onCreate decodes the search text for the title and picks the starting tab
 * from the "index" extra. The fragments drive the progress bar through notify_set and
 * notify_cancel, and they ask for sharing through shareProduct. That method stores the product and
 * goes through the permission dispatcher before ShareProductSocialApp runs. onResume shows an
 * indefinite snackbar with a Settings action when there is no connection.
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
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.ShareProductSocialApp;
import com.android.jadhoofy.fragments.EcommerceFragment_v1;
import com.android.jadhoofy.fragments.FlyerProductFragment;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.ShareProductCallback;
import com.android.jadhoofy_v1.utils.SpinnerCallback;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class SearchListActivity extends AppCompatActivity implements ShareProductCallback, SpinnerCallback {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The adapter takes its page count and titles from this list, so its order must match the
     * positions handled in getItem.
     */
    List<String> titles_list = new ArrayList<>();
    private Context mContext;
    Activity mActivity;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * The product waiting to be shared. shareProduct(String, String, Bitmap) stores it here so
     * that the no-argument shareProduct can use it after the permission round-trip.
     */
    private String url, prodTitle;
    private Activity activity;
    private PreferenceHelper mPreferenceHelper;
    ContentLoadingSmoothProgressBar mGoogleNow;
    Snackbar snackbar;
    private final Handler mHandler = new Handler();
    private int index;
    private Bitmap bMap;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the dispatcher, which calls shareProduct() only for request code
        // 11 when all permissions were granted.
        SearchListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Package-private and without arguments so the dispatcher can call it; it shares the url,
     * prodTitle and bMap fields stored by the callback version.
     */
    void shareProduct() {
        ShareProductSocialApp.share_product(url, prodTitle, bMap, activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        mContext = SearchListActivity.this;
        activity = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        if (getIntent().hasExtra("search")) {
            String title = getIntent().getStringExtra("search");
            Log.e(SearchListActivity.class.getSimpleName(), "search text is : " + title);
            String search = null;
            try {
                // The search extra arrives URL-encoded, and decoding turns "red+shoes" into "red
                // shoes" for the title. An empty decoded string leaves the layout's own title
                // text.
                search = URLDecoder.decode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (search.length() > 0) {
                toolbarTitle.setText(search);
            }
            getSupportActionBar().setTitle("");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titles_list.add("Shop Online");
        titles_list.add("Shop Nearby");
        MyPagerAdapter pageAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pageAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // A missing extra and the default both give 5.
        if (getIntent().hasExtra("index")) {
            index = getIntent().getIntExtra("index", 5);
        } else {
            index = 5;
        }
        Log.e(SearchListActivity.class.getSimpleName(), " Search value is  : " + index);
        // FlyerFirst selects tab 1; without it the index picks the tab.
        if (getIntent().hasExtra("FlyerFirst")) {
            viewPager.setCurrentItem(1);
        }

        // Index 5 or 0 opens Shop Online (tab 0), and any other value, for example 1, opens Shop
        // Nearby (tab 1).
        else if (index == 5) {
            viewPager.setCurrentItem(0);
        } else if (index == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }

        mActivity = this;
        mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        mGoogleNow = (ContentLoadingSmoothProgressBar) findViewById(R.id.google_now);

    }

    @Override
    protected void onResume() {
        Log.v("Test", "on resume called");
        super.onResume();
        // A new snackbar is made on every resume. When connected it and any earlier one are dismissed at once; when
        // offline it stays until its Settings action is tapped. That action hides the progress bar
        // and opens the system settings in a new task.
        if (InternetConnection.isConnected(getApplicationContext())) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
            snackbar = Snackbar
                    .make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.dismiss();
        } else {
            snackbar = Snackbar
                    .make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                    mGoogleNow.setVisibility(View.GONE);
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public synchronized void notify_set() {
        mHandler.removeCallbacksAndMessages(null);
        mGoogleNow.setVisibility(View.VISIBLE);
        mGoogleNow.progressiveStart();
    }

    @Override
    public synchronized void notify_cancel() {
        // The stop comes one second later, so a quick set and cancel pair still shows the bar
        // briefly. A notify_set made within that second cancels the delayed stop.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoogleNow.progressiveStop();
                mGoogleNow.setVisibility(View.GONE);
            }
        }, 1000);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled as back, with the reverse slide transition.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.push_enter_left, R.anim.push_exit_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void shareProduct(final String url, final String prodTitle, Bitmap bitmap) {
        this.url = url;
        this.prodTitle = prodTitle;
        this.bMap = bitmap;
        // Sharing happens at once if the storage permissions are already held; otherwise it
        // happens after the user grants them.
        SearchListActivityPermissionsDispatcher.shareProductWithCheck(this);
    }

    /**
     * The dispatcher calls this when the system says a rationale should be shown before asking
     * again.
     */
    void showRationaleForWrite(final PermissionRequest request) {
        // Shown when the user has already denied this request once; explain why the permission is needed.
        showRationaleStorageDialog(R.string.permission_storage_rationale, request);

    }

    /**
     * The dialog cannot be cancelled, so the user must pick. Allow re-issues the permission
     * request, and Deny cancels it and shows a toast.
     */
    private void showRationaleStorageDialog(int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                        Toast.makeText(mActivity, R.string.storage_permission_denied, Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();

    }

    /**
     * A non-static inner class, so it can read titles_list and pass the activity to the fragments
     * it builds.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles_list.get(position);

        }

        @Override
        public int getCount() {
            return titles_list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; getCount keeps the pager from asking for
            // them while titles_list holds two entries.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new EcommerceFragment_v1(SearchListActivity.this, SearchListActivity.this);
                    break;

                case 1:
                    fragment = new FlyerProductFragment(SearchListActivity.this, SearchListActivity.this);
                    break;
            }
            return fragment;
        }
    }

}
