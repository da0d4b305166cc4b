/*
 * Shows a deals filter screen and, on leaving it, either applies the chosen filters or just exits.
 * Back and the up arrow both open an APPLY/EXIT dialog. APPLY reads the application-wide
 * eshopping_filter_list and eshopping_filter_state and turns them into a query string. It opens
 * DealOfTheDayActivity with that string and copies the state into eshopping_filter_state_apply.
 * EXIT only finishes the screen. The static inBackground flag follows the visibility of the screen
 * between onResume and onStop.
 */
package com.android.jadhoofy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.fragments.DealsCategoryFragment;
import com.android.jadhoofy.fragments.DealsFilterFragment;
import com.android.jadhoofy.fragments.FlyersFragment;
import com.android.jadhoofy.helper.ClearSelectionCallbacks;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.clearMultiNumber;
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DealsFilterActivity extends AppCompatActivity implements ClearSelectionCallbacks {

    // Views
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    // Context
    private Context mContext;
    private PreferenceHelper mPreferenceHelper;
    private boolean isLightTheme;
    private Dialog.Builder builder = null;

    /**
     * Static, so it is shared by every instance and can be read without one. It starts true,
     * becomes false on each onResume and true again on each onStop.
     */
    public static Boolean inBackground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_new);
        // Uses the same layout as DealOfTheDayActivity; the filter fragment is put into
        // deoftheday_frame and receives this activity in its constructor.
        dealsfilterFrag();
        mContext = this;
        // Theme index 0 counts as light and selects the light style for the exit dialog.
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        mPreferenceHelper = PreferenceHelper.getInstance(mContext);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        toolbarTitle.setText("Filter");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//back button
        getSupportActionBar().setTitle("");
        Drawable upArrow = getResources().getDrawable(R.drawable.back_arrow);
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    private void dealsfilterFrag() {
        DealsFilterFragment mdf = new DealsFilterFragment(this);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.deoftheday_frame, mdf).commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it, not the one that first
        // created the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed is overridden below, so the up arrow also opens the exit dialog
            // instead of leaving at once.
            onBackPressed();
            overridePendingTransition(R.anim.infromleft,R.anim.outtoright);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void left_refresh() {
        // A fresh category fragment at position 0 replaces whatever is in left_frame each time
        // this is called.
        DealsCategoryFragment newFragment = new DealsCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("position",0);
        newFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replace whatever is in the left frame with this fragment
        fragmentManager.beginTransaction()
                .replace(R.id.left_frame, newFragment)
                .commit();
    }

    @Override
    public void left_refresh(clearMultiNumber clearNumber) {

    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen directly; only the dialog's two actions navigate away or
        // finish.
        builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {

                    // The work runs 500 ms later, after the super call below has handled the
                    // click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<Filter> filterList;
                            filterList = ((JadooMeApplication)getApplication()).eshopping_filter_list;
                            String url = "";
                            // Builds "key_filter=value&" once for each selected value, in list
                            // order; for example, brand with states a and b gives
                            // "brand_filter=a&brand_filter=b&". URLEncoder with UTF-8 escapes
                            // reserved characters and turns spaces into "+".
                            for (int i = 0; i < filterList.size(); i++)
                            {
                                Filter filter = filterList.get(i);
                                List<String> states = ((JadooMeApplication) getApplication()).eshopping_filter_state.get(filter.getKey());
                                for (int j = 0; j < states.size(); j++)
                                {
                                    try {
                                        url += URLEncoder.encode(filter.getKey(), "UTF-8") + "_filter=" + URLEncoder.encode(states.get(j), "UTF-8") + "&";
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Removes the trailing "&", so "brand_filter=a&" becomes
                            // "brand_filter=a".
                            if(url.length()>0) {
                                url  = url.substring(0, url.length() - 1);
                                Intent in = new Intent(DealsFilterActivity.this, DealOfTheDayActivity.class);
                                // The deals screen receives the query under "key" and the source
                                // "deals" under "deals_from".
                                in.putExtra("key", url);
                                in.putExtra("deals_from","deals");
                                // With CLEAR_TOP, if DealOfTheDayActivity is already in the task,
                                // the activities above it, this one included, are removed.
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
                            }
                            else {
                                Intent in = new Intent(DealsFilterActivity.this, DealOfTheDayActivity.class);
                                // With no selections the same intent is sent, with an empty key.
                                in.putExtra("key", "");
                                in.putExtra("deals_from","deals");
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
                            }
                            // Copies each state list into a new ArrayList, so later changes to the
                            // live selection lists do not alter the applied snapshot.
                            if (((JadooMeApplication) getApplication()).eshopping_filter_state != null) {
                                HashMap<String, List<String>> filterState = ((JadooMeApplication) getApplication()).eshopping_filter_state;
                                HashMap<String, List<String>> hmp = new HashMap<>();
                                for (String key : filterState.keySet()) {
                                    List<String> fltState = filterState.get(key);
                                    List<String> hmp_tmp = new ArrayList<>();
                                    for (int i = 0; i < fltState.size(); i++) {
                                        hmp_tmp.add(fltState.get(i));
                                    }
                                    hmp.put(key, hmp_tmp);
                                }
                                ((JadooMeApplication) getApplication()).eshopping_filter_state_apply = hmp;
                            }
                            // Both logs use the FlyersFragment tag; they print the applied
                            // snapshot and the live state.
                            Log.v(FlyersFragment.class.getSimpleName(), "eshopping filter apply  : " + ((JadooMeApplication) getApplication()).eshopping_filter_state_apply.toString());
                            Log.v(FlyersFragment.class.getSimpleName(), "eshopping filter   : " + ((JadooMeApplication) getApplication()).eshopping_filter_state.toString());
                        }
                    }, 500);
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                // EXIT finishes this screen after the same 500 ms delay, without starting anything
                // or touching eshopping_filter_state_apply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DealsFilterActivity.this.finish();
                    }
                }, 500);
                super.onNegativeActionClicked(fragment);
            }
        };

        ((SimpleDialog.Builder)builder).message("Your Filter selections will go away.")
                .title("Exit Filter?")
                .positiveAction("APPLY")
                .negativeAction("EXIT");

        // The dialog is shown through the support FragmentManager with no tag.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }
}
