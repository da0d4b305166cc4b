/*
 * Shows the wish list as a two-tab pager, titled Online and Nearby, whose pages are a favourites
 * fragment and a clippings fragment, each built with this activity. onCreate links the pager to
 * the tab strip and sets up the toolbar with a centred title and a white back arrow. onResume
 * shows an indefinite no-internet snackbar whenever the device is offline. The activity is the
 * fragments' SpinnerCallback: notify_set shows the toolbar progress bar at once, and notify_cancel
 * hides it later; both use mHandler, so a new notify_set cancels a hide that is still pending.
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
import com.android.jadhoofy.fragments.ClippingsFragment_V1;
import com.android.jadhoofy.fragments.FavouritesFragment_v1;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.rey.material.app.Dialog;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

public class FavoritesActivity extends AppCompatActivity implements SpinnerCallback {
	
	Snackbar snackbar;
	private final Handler mHandler = new Handler();

	private int loaderBgColor = -28416;

	private Dialog.Builder builder = null;

	private MyPagerAdapter adapter;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private boolean FlyerFirst = false;
	private int REQ_CODE_SETTINGS_INPUT = 1;
	
	private Context mContext;

	private PreferenceHelper mPreferenceHelper;
	

	private Toolbar mToolbar;
	private TextView toolbarTitle;
	private Activity activity;
	
	ContentLoadingSmoothProgressBar mGoogleNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Log.v("Testing", "create called in favourites");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_companies);

		mContext = this;
		activity = this;



		adapter = new MyPagerAdapter(getSupportFragmentManager());


		viewPager = (ViewPager) findViewById(R.id.pager);


		viewPager.setAdapter(adapter);

		tabLayout = (TabLayout) findViewById(R.id.tabs);

		tabLayout.setupWithViewPager(viewPager);

		// Only the presence of the FlyerFirst extra is checked; its value is never read.
		if (getIntent().hasExtra("FlyerFirst")) {
			viewPager.setCurrentItem(2);
		}
		
		mPreferenceHelper = PreferenceHelper.getInstance(this);
	
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mGoogleNow = (ContentLoadingSmoothProgressBar) findViewById(R.id.pb_google_now);
		toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
	
		FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
		toolbarTitle.setText("Wish List");
	
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
	
		Drawable drawable = getResources().getDrawable(R.mipmap.ic_arrow_back_black_24dp);
		// SRC_ATOP paints the arrow white while keeping its own transparent areas, so the arrow
		// shape stays intact.
		drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(drawable);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When online, any earlier snackbar is dismissed, and a fresh one is created and dismissed
		// without being shown, so the field is non-null after every resume.
		if(InternetConnection.isConnected(mContext)){
			if (snackbar != null) {
				snackbar.dismiss();
			}
			snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
			snackbar.dismiss();
		}else{
			// Offline: a hide of the progress bar is scheduled before the warning is shown.
			notify_cancel();
			snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
			snackbar.show();

			// The Settings action dismisses the warning and opens the system settings screen in a
			// new task; the snackbar remains until then or until the next online resume.
			snackbar.setAction("Settings", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					snackbar.dismiss();
					Intent i = new Intent(Settings.ACTION_SETTINGS);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			});

		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar arrow behaves like the back key, plays the left slide animation, and still
		// falls through to the superclass handler.
		if (id == android.R.id.home) {
           onBackPressed();
		   overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public synchronized void notify_set() {
		// Passing null removes every pending message on mHandler, which here means any delayed
		// hide posted by notify_cancel, so the bar stays visible.
		mHandler.removeCallbacksAndMessages(null);
		mGoogleNow.setVisibility(View.VISIBLE);
		mGoogleNow.progressiveStart();
		
	}

	@Override
	public synchronized void notify_cancel() {
		
		// Hiding is delayed 1000 ms so a short load does not make the bar flicker; a notify_set
		// within that time cancels the hide.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mGoogleNow.progressiveStop();
				mGoogleNow.setVisibility(View.GONE);
				
			}
		}, 1000);
	

	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] TITLES = {"Online","Nearby" };
		
		  
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
	 	   // Valid positions are 0 and 1; any other index throws ArrayIndexOutOfBoundsException.
	 	   return TITLES[position];
		}
		
		@Override
		public int getCount() {
			// The page count follows TITLES, so a new title also needs a matching case in getItem.
			return TITLES.length ;
		}
		
		@Override
		public Fragment getItem(int position) {
			Log.v("Serialize","getitem is updated");
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new FavouritesFragment_v1(FavoritesActivity.this);
				break;
			case 1:
				fragment = new ClippingsFragment_V1(FavoritesActivity.this);
				break;
			// Positions outside 0 and 1 return a null fragment.
			default:
				break;
			}
			return fragment;
		}

	}
}
