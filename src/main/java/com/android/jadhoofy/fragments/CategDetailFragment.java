/*
 * Shows one page of filter options. It reads an index from its arguments and looks up that entry
 * in the application-wide eshopping_filter_list_browse list. It then either shows an empty-list
 * message, when that entry's total count is zero, or binds a CategoryItemAdapter for the entry to
 * the list view. The two callbacks from the constructor are passed through to that adapter
 * unchanged. A screen view is logged once per creation.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.CategoryItemAdapter;
import com.android.jadhoofy.helper.clearMultiNumber;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class CategDetailFragment extends Fragment {
    private ArrayList<HashMap<String, String>> categories = new ArrayList<>();

    private ArrayList<HashMap<String, String>> sortingList = new ArrayList<>();

    private CategoryItemAdapter categoryItemAdapter;

    private ListView category_listView;
    /**
     * Index into the application's eshopping_filter_list_browse list; it defaults to 0 when the
     * argument is absent.
     */
    int position;

    private TextView emptyList;
    private Activity activity;

    private clearMultiNumber mClearMultiNumber;
    private SpinnerCallback mSpinnerCallback;

    /**
     * Android recreates fragments through this constructor, which leaves both callbacks null, so
     * the adapter then receives nulls.
     */
    public CategDetailFragment() {
    }

    public CategDetailFragment(clearMultiNumber mClearMultiNumber, SpinnerCallback mSpinnerCallback) {
        this.mClearMultiNumber = mClearMultiNumber;
        this.mSpinnerCallback = mSpinnerCallback;
        Log.v("Filters", "multi number is null  %%%%");

    }

    private AnalyticsHelper analyticsHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so the activity cached here is set by the time the
        // views are built.
        activity = getActivity();
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("Flyer Filter Items");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.category_detail_view, container, false);


        // Null when the host activity was started without extras (as after log-in); the loaded
        // list is not read again in this class.
        sortingList = (ArrayList<HashMap<String, String>>) getActivity().getIntent().getSerializableExtra("sortingList");

        category_listView = (ListView) view.findViewById(R.id.listview_categories);
        emptyList = (TextView) view.findViewById(R.id.emptylist);
        Bundle args = getArguments();
        if (args != null) {
            // If "position" is absent this gives 0, the first entry; any value must be below the
            // list size, or get(position) below will fail.
            position = args.getInt("position", 0);
            if (((JadooMeApplication) activity.getApplication()).eshopping_filter_list_browse.size() > 0) {
                // For example, with arguments {position: 2} and entry 2 reporting a total count of
                // 0, the list is hidden and the empty message is shown instead.
                if (((JadooMeApplication) activity.getApplication()).eshopping_filter_list_browse.get(position).getTotal_count() == 0) {
                    category_listView.setVisibility(View.GONE);
                    emptyList.setVisibility(View.VISIBLE);
                    Log.v(CategDetailFragment.class.getSimpleName(), " empty page is shown");
                } else {
                    Log.v(CategDetailFragment.class.getSimpleName(), "can be empty page is shown");
                    // The adapter is built from the selected entry, with the two constructor
                    // callbacks passed through.
                    categoryItemAdapter = new CategoryItemAdapter(activity, ((JadooMeApplication) activity.getApplication()).eshopping_filter_list_browse.get(position), mClearMultiNumber, mSpinnerCallback);
                    category_listView.setAdapter(categoryItemAdapter);
                }
            } else {
                // With an empty application list, neither view's visibility is changed, so the
                // layout's own defaults remain.
                Log.v(CategDetailFragment.class.getSimpleName(), "no empty page is shown");
            }

        } else {
            Log.v("Filters", "args value is : null");
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only the superclass runs here; all setup happens in onCreate and onCreateView.
        super.onActivityCreated(savedInstanceState);

    }
}
