/*
 * Shows the options of one filter category in a list, picking the category by the "position"
 * argument as an index into the application's shared eshopping_filter_list. setArguments stores
 * that index before the fragment is added, and onCreateView uses it. The view shows either the
 * adapter-backed list or an empty-state label, depending on whether that filter's total count is
 * zero. The fragment also serves as the adapter's SpinnerCallback, so the adapter can show and
 * hide the fragment's progress dialog while it works.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.RetailerMenuAdapter;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class DealsCategoryFragment extends Fragment implements SpinnerCallback{
    private ListView retailer_list;
    private TextView emptyList;
    private Activity activity;

    private ArrayList<HashMap<String, String>> retailerList = new ArrayList<HashMap<String, String>>();

    private RetailerMenuAdapter retailerAdapter;

    /**
     * Defaults to 0 and is overwritten in setArguments; it must be set before onCreateView runs,
     * because it indexes the shared filter list there.
     */
    int position;
    private AnalyticsHelper analyticsHelper;
    private ProgressDialog progress;

    private int mStrokeWidth = 4;
    private float mSpeed = 1;
    private Interpolator mCurrentInterpolator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        mCurrentInterpolator = new LinearInterpolator();
        // The two-argument constructor with THEME_DEVICE_DEFAULT_DARK is only used above API 13,
        // where that theme constant exists.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            progress = new ProgressDialog(activity);
        } else {
            progress = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        progress.setMessage("Please Wait...");

        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("DealsOfTheDay Filter Items");

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.deals_category,container,false);

        retailerList			= (ArrayList<HashMap<String,String>>)getActivity().getIntent().getSerializableExtra("retailerList");
        retailer_list = (ListView) root.findViewById(R.id.category_list);
        emptyList = (TextView) root.findViewById(R.id.empty);

        // A total count of 0 hides the list and shows the empty label, so no adapter is created.
        // The position must be within the shared list's bounds, or get() throws.
        if(((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list.get(position).getTotal_count() == 0)
        {
            retailer_list.setVisibility(View.GONE);
            emptyList.setVisibility(View.VISIBLE);
        }
        else
        {
            // Passing this as the SpinnerCallback lets the adapter drive notify_set and
            // notify_cancel below.
            retailerAdapter = new RetailerMenuAdapter(getActivity(), ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list.get(position), this);
            retailer_list.setAdapter(retailerAdapter);
        }



        return root;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null; when the "position" key is absent the index falls back to 0.
        position = args.getInt("position", 0);
    }

    @Override
    public void notify_set() {
        // Shows the dialog only if it is not already up, so repeated calls don't stack;
        // notify_cancel likewise dismisses only a showing dialog.
        if(progress!=null)
        {
            if(!progress.isShowing())
                progress.show();
        }
    }

    @Override
    public void notify_cancel() {
        if(progress!=null)
        {
            if(progress.isShowing())
                progress.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
        super.onDestroy();
    }
}
