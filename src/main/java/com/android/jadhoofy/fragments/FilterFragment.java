/*
 * Lists the flyer filter categories and shows the chosen category's options in R.id.category
 * through CategDetailFragment, selecting the first row automatically. It uses the application's
 * browse-specific fields: eshopping_filter_list_browse for order and keys, and
 * eshopping_filter_state_browse for chosen values. That keeps these selections separate from the
 * deals filters. Clear-all empties the chosen lists, notifies the ClearSelectionCallbacks and
 * reopens the first category. The Done item builds an encoded query, starts FlyersActivity with
 * it, and copies the state into eshopping_filter_state_apply_browse. As a clearMultiNumber, this
 * fragment is passed to each detail fragment, which can call clear_numbers so these rows redraw.
 */
package com.android.jadhoofy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.SearchFilterFlyerAdapter;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.helper.ClearSelectionCallbacks;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.clearMultiNumber;
import com.android.jadhoofy.ui.activity.FlyersActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterFragment extends Fragment implements clearMultiNumber {
    SearchFilterFlyerAdapter filterEShoppingAdapter;
    ListView list_Fragment;
    private ArrayList<HashMap<String, String>> sortingList = new ArrayList<HashMap<String, String>>();
    private Context context;

    private LinearLayout clear_all_lay;
    ClearSelectionCallbacks mClearSelectionCallbacks;
    SpinnerCallback mSpinnerCallback;
    private AnalyticsHelper analyticsHelper;
    private TextView clear_all_filter;

    private PreferenceHelper mPreferenceHelper;


    /**
     * Leaves both callbacks null; only the two-argument constructor supplies them.
     */
    public FilterFragment() {
    }
    /**
     * Static, so one value is shared across all instances; it is reloaded from the "flyer_filter"
     * session preference each time the view is created.
     */
    private static boolean _flyerFilterClicked;

    public FilterFragment(ClearSelectionCallbacks callbacks, SpinnerCallback callback) {
        mClearSelectionCallbacks = callbacks;
        mSpinnerCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("Flyer Filter");

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.filter, container, false);
        context = container.getContext();
        mPreferenceHelper = PreferenceHelper.getInstance(context);
        _flyerFilterClicked = mPreferenceHelper.sessionGetSingleRecord_boolean("flyer_filter");

        sortingList = (ArrayList<HashMap<String, String>>) getActivity().getIntent().getSerializableExtra("sortingList");
        list_Fragment = (ListView) root.findViewById(R.id.filter_Fragment);
        clear_all_lay = (LinearLayout) root.findViewById(R.id.clear_all_lay);
        clear_all_filter = (TextView) root.findViewById(R.id.clear_all_filter);
        FontManager.applyMuseoNormalFont(getActivity(), clear_all_filter);
        filterEShoppingAdapter = new SearchFilterFlyerAdapter(getActivity(), context);
        list_Fragment.setAdapter(filterEShoppingAdapter);
        clear_all_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears each list in place so every browse key keeps a list, which the Done loop
                // needs when it calls size().
                if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_browse != null) {
                    for (String key : ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_browse.keySet()) {
                        ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_browse.get(key).clear();

                    }

                    // Passes this fragment so the receiver can reach it as a clearMultiNumber.
                    if (mClearSelectionCallbacks != null) {
                        mClearSelectionCallbacks.left_refresh(FilterFragment.this);
                    }
                    filterEShoppingAdapter.notifyDataSetChanged();

                    // Re-clicking row 0 replaces the detail pane with a fresh CategDetailFragment
                    // for the first category, built after the selections were emptied.
                    if (filterEShoppingAdapter.getCount() > 0) {
                        if (list_Fragment.performItemClick(list_Fragment.getAdapter().getView(0, null, null), 0, list_Fragment.getAdapter().getItemId(0))) {
                            Log.v("Filters", " click performed");
                        } else {
                            Log.v("Filters", " click could not performed");
                        }
                        Log.v("Filters", "perform click called");
                    } else {
                        Log.v("Filters", "perform click din't called");
                    }




                    Log.v("Testing", "clear all: " + ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_browse.toString());
                }
            }
        });
        // Marks row 0 checked, matching the automatic click on row 0 in onActivityCreated.
        list_Fragment.setItemChecked(0, true);


        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        list_Fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The detail fragment gets this fragment (as clearMultiNumber) and the spinner
                // callback from the constructor, which is null when the no-argument constructor
                // was used.
                CategDetailFragment fragment = new CategDetailFragment(FilterFragment.this, mSpinnerCallback);
                Bundle args = new Bundle();
                args.putInt("position", position);
                fragment.setArguments(args);
                FragmentManager fragmentManager  =   getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Uses replace, so R.id.category holds only the detail fragment for the last
                // clicked row.
                fragmentTransaction.replace(R.id.category, fragment);
                fragmentTransaction.commit();
                // Redraws the category rows after the pane switches.
                filterEShoppingAdapter.notifyDataSetChanged();
            }
        });

        if(filterEShoppingAdapter.getCount()>0){
            // Fires row 0's click on entry so the first category's options are visible without a
            // tap; this needs the listener set just above.
            if(list_Fragment.performItemClick(list_Fragment.getAdapter().getView(0,null,null), 0, list_Fragment.getAdapter().getItemId(0))) {
                Log.v("Filters", " click performed");
            }else{
                Log.v("Filters", " click could not performed");
            }
            Log.v("Filters", "perform click called");
        }else{
            Log.v("Filters", "perform click din't called");
        }

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.checkin_menu, menu);

        menu.findItem(R.id.done).setVisible(true);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.done:
                ArrayList<Filter> eshopping_filter_list = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list_browse;
                String query = "";

                // Same encoding as for deals: browse keys {"size": ["M"], "color": []} produce
                // "size_filter=M&" and then "size_filter=M" after the trim. A browse key without a
                // list in the state map makes size() throw.
                for (int i = 0; i < eshopping_filter_list.size(); i++) {
                    Filter filter = eshopping_filter_list.get(i);
                    List<String> eshopping_filter_sub_menu = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_browse.get(filter.getKey());

                    for (int i1 = 0; i1 < eshopping_filter_sub_menu.size(); i1++) {
                        try {
                            query = query + URLEncoder.encode(filter.getKey(), "UTF-8") + "_filter=" + URLEncoder.encode(eshopping_filter_sub_menu.get(i1), "UTF-8") + "&";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (query.length() > 0) {
                    query = query.substring(0, query.length() - 1);
                    Log.v("Filters", "Selected query val is: No val is Selected");
                    Intent searchIntent = new Intent(getActivity(), FlyersActivity.class);
                    // FlyersActivity receives "_from" = "filter" and the query as "filter_key", an
                    // empty string when nothing was chosen.
                    searchIntent.putExtra("_from", "filter");
                    searchIntent.putExtra("filter_key", query);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(searchIntent);
                    getActivity().overridePendingTransition(com.android.jadhoofy.R.anim.activity_open_scale, com.android.jadhoofy.R.anim.activity_close_translate);

                } else {
                    Intent searchIntent = new Intent(getActivity(), FlyersActivity.class);
                    searchIntent.putExtra("_from", "filter");
                    searchIntent.putExtra("filter_key", "");
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(searchIntent);
                    getActivity().overridePendingTransition(com.android.jadhoofy.R.anim.activity_open_scale, com.android.jadhoofy.R.anim.activity_close_translate);
                }

                // The snapshot goes to the browse-specific apply field, so the deals filter's
                // applied state is untouched.
                if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_browse != null) {
                    HashMap<String, List<String>> seletedElements = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_browse;
                    HashMap<String, List<String>> seletedElementsFinal = new HashMap<String, List<String>>();

                    // Keep a copy so later edits of the live selection don't change the applied one
                    for (String key : seletedElements.keySet()) {
                        List<String> value = seletedElements.get(key);
                        List<String> value1 = new ArrayList<String>();
                        for (int i1 = 0; i1 < value.size(); i1++) {
                            value1.add(value.get(i1));
                        }
                        seletedElementsFinal.put(key, value1);
                    }
                    ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply_browse = seletedElementsFinal;
                }

                break;

        }

        // Every menu item is reported as handled.
        return true;
    }

    /**
     * Only redraws the category list.
     */
    @Override
    public void clear_numbers() {
        filterEShoppingAdapter.notifyDataSetChanged();
    }
}
