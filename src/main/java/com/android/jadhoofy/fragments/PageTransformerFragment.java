/*
 * Abstract base for the app tour screen: it builds a ViewPager with circle indicator dots, and the
 * subclass supplies the page transformer and adapter. onCreateView colors the system bars on
 * Lollipop and later, inflates the tour layout, and logs an "Apptour" screen view. It then
 * installs the transformer before the adapter and binds the indicator to the pager last. The two
 * abstract methods are each called once for every view that is created.
 */
package com.android.jadhoofy.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.jadhoofy.R;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.jadoofy.analytics.AnalyticsHelper;
import com.rey.material.app.Dialog;
import com.rey.material.app.ThemeManager;
import com.viewpagerindicator.CirclePageIndicator;

public abstract class PageTransformerFragment extends Fragment {

    private Dialog.Builder builder = null;
    private boolean isLightTheme;
    private PreferenceHelper mPreferenceHelper;
    private CirclePageIndicator indicator;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private AnalyticsHelper analyticsHelper;

    /**
     * Called once per onCreateView and installed before the adapter is set.
     */
    protected abstract ViewPager.PageTransformer getTranslatePageTransformer();

    protected abstract FragmentStatePagerAdapter getFragmentPagerAdapter();


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d( PageTransformerFragment.class.getSimpleName(), "onCreateView: FirstTimeAppTourCalled");

        // Status and navigation bar colors exist only from API 21. The draw flag must be set and
        // translucency cleared for the colors to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setNavigationBarColor(getResources().getColor(R.color.jadooFY_colorPrimaryDark));
            window.setStatusBarColor(getResources().getColor(R.color.jadooFY_colorPrimaryDark));
        }


        View view = inflater.inflate(R.layout.fragment_app_tour, container, false);
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        mPreferenceHelper = PreferenceHelper.getInstance(getActivity());
        analyticsHelper = new AnalyticsHelper(getActivity());


        analyticsHelper.CreateScreenViewRequest("Apptour");

        // Instantiate a ViewPager and a PagerAdapter.
            indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);




        mPager = (ViewPager) view.findViewById(R.id.pager);

            // The true argument makes the pager draw its pages from last to first while the
            // transformer runs.
            mPager.setPageTransformer(true, getTranslatePageTransformer());

        mPagerAdapter = getFragmentPagerAdapter();


        mPager.setAdapter(mPagerAdapter);


        Resources resourceObj=getResources();
        // density turns dp into pixels: a 5 dp dot radius on a density of 2.0 is 10 pixels.
        final float density =resourceObj.getDisplayMetrics().density;


        // The indicator takes its page count from the pager's adapter, so it is bound only after
        // setAdapter.
        indicator.setViewPager(mPager);
        indicator.setBackgroundColor(Color.TRANSPARENT);
        indicator.setRadius(5 * density);
        indicator.setPageColor(Color.WHITE);
        // Fully opaque gray for the current page's dot, with white for the other pages.
        indicator.setFillColor(0xFF6D6D6D);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This turns on the options menu callbacks, but no menu is built in this class.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {

        super.onPause();

    }



}
