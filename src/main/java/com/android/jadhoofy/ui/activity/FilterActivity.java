/*
 * Hosts the filter screen: a FilterFragment, given this activity twice, fills the main container,
 * and left_refresh(clearMultiNumber) places a CategDetailFragment in the side container. Back,
 * from either the toolbar arrow or the device key, never leaves directly; it opens an Apply/Exit
 * dialog. Apply turns the selections held in the application object into a URL-encoded query and
 * opens FlyersActivity with it, and Exit just finishes. As SpinnerCallback it shows and dismisses
 * a progress dialog. The static inBackground flag is false only between onResume and onStop.
 */
package com.android.jadhoofy.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.fragments.CategDetailFragment;
import com.android.jadhoofy.fragments.FilterFragment;
import com.android.jadhoofy.helper.ClearSelectionCallbacks;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.clearMultiNumber;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Filters list activity.
 */
public class FilterActivity extends AppCompatActivity implements
		ClearSelectionCallbacks, SpinnerCallback {
	private Context mContext;
	private boolean isLightTheme;

	private Dialog.Builder builder = null;
	private PreferenceHelper mPreferenceHelper;
	
	private Toolbar mToolbar;
	private TextView toolbarTitle;
	private ContentLoadingSmoothProgressBar mGoogleNow;

	private ProgressDialog progress;

	/**
	 * Static, so the flag is shared by every instance and reflects whichever instance resumed or
	 * stopped last.
	 */
	public static Boolean inBackground=true;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eshopping_filter_activityt);

		Log.d("Testing", FilterActivity.class.getSimpleName());

		// Theme index 0 is treated as the light theme, which picks the dialog style in
		// onBackPressed.
		isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
		mGoogleNow = (ContentLoadingSmoothProgressBar) findViewById(R.id.pb_google_now);
		// THEME_DEVICE_DEFAULT_LIGHT only exists from API 14, so API 13 and below use the plain
		// constructor.
		if (Build.VERSION.SDK_INT <= 13) {
			progress = new ProgressDialog(this);
		} else {
			progress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}

		progress.setMessage("Loading.. Please wait ... ");
		filterDetailsFrag();
		// The application context is enough for the preference helper and the font, and it holds
		// no reference to this activity.
		mContext = getApplicationContext();
		mPreferenceHelper = PreferenceHelper.getInstance(mContext);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
		FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
		toolbarTitle.setText("Filter");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		Drawable drawable = getResources().getDrawable(
				R.mipmap.ic_arrow_back_black_24dp);
		drawable.setColorFilter(Color.parseColor("#FFFFFF"),
				PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(drawable);
	}

	/**
	 * Replaces the main container's content with a new FilterFragment, so calling it again drops
	 * the previous one.
	 */
	private void filterDetailsFrag() {

		FilterFragment fragment = new FilterFragment(this, this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commit();
}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it instead of the launching
		// one.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		inBackground=false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		inBackground=true;
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity is torn down, so its window is not left
		// attached to a destroyed activity.
		if(progress!=null && progress.isShowing()){
			progress.dismiss();
		}
		super.onDestroy();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// This onBackPressed is overridden below, so the toolbar arrow also opens the
			// Apply/Exit dialog.
			onBackPressed();
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void left_refresh(clearMultiNumber obj) {

		// The fragment receives the clicked object and a fixed position argument of 0; replace
		// keeps only one detail fragment in the side container.
		CategDetailFragment fragment = new CategDetailFragment(obj,this);
		Bundle args = new Bundle();
		args.putInt("position", 0);
		fragment.setArguments(args);

		getSupportFragmentManager().beginTransaction()
		.replace(R.id.filter_container, fragment).commit();
	}

	@Override
	public void left_refresh() {

	}

	@Override
	public void onBackPressed() {
		// No dialog is offered once the activity is already finishing.
		if (isFinishing())
			return;

			builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight:R.style.SimpleDialog) {

				@Override
				public void onPositiveActionClicked(DialogFragment fragment) {
					// The work runs 500 ms later, after the dialog has had time to close, on a
					// Handler bound to the main thread.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Build the filter query string from the selected values and open the flyers list
							ArrayList<Filter> eshopping_filter_list = ((JadooMeApplication) getApplication()).eshopping_filter_list_browse;

							String query = "";
							// Example: filter key "brand" with the selected values "A b" and "C"
							// gives "brand_filter=A+b&brand_filter=C&"; URLEncoder turns the space
							// into '+'.
							for (int index = 0; index < eshopping_filter_list.size(); index++) {
								Filter obj = eshopping_filter_list.get(index);
								// Each filter key needs a list in the browse state map, because
								// size() is called on it directly.
								List<String> list = ((JadooMeApplication) getApplication()).eshopping_filter_state_browse
										.get(obj.getKey());

								for (int i = 0; i < list.size(); i++) {
									try {
										query = query
												+ URLEncoder.encode(obj.getKey(),
												"UTF-8")
												+ "_filter="
												+ URLEncoder.encode(
												list.get(i), "UTF-8");
										query = query + "&";
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}

								}

							}

							// A per-key copy of the browse selection map is stored as the applied
							// selection, so later edits of the live map don't change it.
							if (((JadooMeApplication) getApplication()).eshopping_filter_state_browse != null) {
								HashMap<String, List<String>> selectedCategoryAttributeTempValues = ((JadooMeApplication) getApplication()).eshopping_filter_state_browse;
								HashMap<String, List<String>> temp = new HashMap<String, List<String>>();

								for (String key : selectedCategoryAttributeTempValues
										.keySet()) {

									List<String> vals = selectedCategoryAttributeTempValues
											.get(key);
									List<String> vals1 = new ArrayList<String>();

									for (int i = 0; i < vals.size(); i++) {
										vals1.add(vals.get(i));
									}

									temp.put(key, vals1);

								}
								((JadooMeApplication) getApplication()).eshopping_filter_state_apply_browse = temp;

							}

							// Drops the trailing '&': in the example above the query ends as
							// "brand_filter=A+b&brand_filter=C".
							if (query.length() > 0) {
								query = query.substring(0, query.length() - 1);
								Log.v("Filters", "Selected query val is: "
										+ "No val is Selected");
								Intent i = new Intent(FilterActivity.this,FlyersActivity.class);
								i.putExtra("_from", "filter");
								i.putExtra("filter_key", query);
								// CLEAR_TOP brings an existing FlyersActivity in the task to the
								// front and removes the activities above it, this one included.
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
							}
							else {
								// With no selected values, FlyersActivity still opens, with an
								// empty filter_key.
								Intent i = new Intent(FilterActivity.this,FlyersActivity.class);
								i.putExtra("_from", "filter");
								i.putExtra("filter_key", "");
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

							}

						}
					}, 500);
					super.onPositiveActionClicked(fragment);
				}

				@Override
				public void onNegativeActionClicked(DialogFragment fragment) {
					// Exit finishes after the same 500 ms delay and copies nothing into the
					// applied selection.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
						}
					}, 500);
					super.onNegativeActionClicked(fragment);
				}
				
			};
			((SimpleDialog.Builder) builder)
					.message("Your Filter selections will go away.")
					.title("Exit Filter?").positiveAction("APPLY")
					.negativeAction("EXIT");
			DialogFragment fragment2 = DialogFragment
					.newInstance(builder);
			fragment2.show(getSupportFragmentManager(), null);
		
		
	}

	@Override
	public void notify_set() {
		// The isShowing checks make repeated notify_set or notify_cancel calls harmless.
		if(progress!=null && !progress.isShowing()){
			progress.show();
		}
	}

	@Override
	public void notify_cancel() {
		if(progress!=null && progress.isShowing()){
			progress.dismiss();
		}
	}

}
