/*
 * Lists the filter categories for a search and opens the options of the clicked category in
 * R.id.left_container. On creation it reads index, the search text or the category keys, and
 * include_f_g from the host activity's intent. It then binds an e-shopping adapter (index 0) or a
 * flyer adapter (index 1) and clicks row 0 itself so the first category opens at once. The
 * clear-all row empties every selection in the application's filter state. The search menu item
 * turns that state into URL-encoded query strings, records it as the applied state, and starts
 * SearchListActivity with them.
 */
package com.android.jadhoofy.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TimingLogger;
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
import com.android.jadhoofy.adapter.SearchFilterEShoppingAdapter;
import com.android.jadhoofy.adapter.SearchFilterFlyersAdapter;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.helper.ClearSelectionCallbacks;
import com.android.jadhoofy.helper.clearMultiNumber;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFilterFragment_v1 extends Fragment implements clearMultiNumber {
    private TextView clear_all_filter;
    private LinearLayout clear_all_lay;
    private Context context;
    private ListView search_filter_list;
    private AnalyticsHelper analyticsHelper;
    String search;
    int index;
    SearchFilterEShoppingAdapter eShoppingAdapter;
    SearchFilterFlyersAdapter flyersAdapter;
    FragmentManager fragmentManager;
    /**
     * Static, so every instance shares one value. Each instance sets it from its own intent, and
     * false when the extra is missing.
     */
    private static boolean include_f_g = false;
    TimingLogger timinglogger = new TimingLogger("Performance", "Filter");
    ClearSelectionCallbacks mClearSelectionCallbacks;
    private ArrayList<String> key_list = new ArrayList<String>();
    String category_key;
    String sub_category_key;

    /**
     * These callbacks are handed to every SearchCategoryListFragment this screen opens, and the
     * clear-all action calls them.
     */
    public SearchFilterFragment_v1(ClearSelectionCallbacks clearSelectionCallbacks) {
        this.mClearSelectionCallbacks = clearSelectionCallbacks;

    }

    public SearchFilterFragment_v1() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mClearSelectionCallbacks == null && getActivity() instanceof ClearSelectionCallbacks) {
            mClearSelectionCallbacks = (ClearSelectionCallbacks) getActivity();
        }
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("OnlineProducts & Books & flyer Products Filter");

        // Reads the flag only when present, because getExtras() is used without a default.
        if (getActivity().getIntent().hasExtra("include_f_g")) {
            include_f_g = getActivity().getIntent().getExtras().getBoolean("include_f_g");
        } else {
            include_f_g = false;
        }
        // Saved for the item-click listener, which swaps the category option fragment in and out.
        fragmentManager = getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment_layout = inflater.inflate(R.layout.search_filter_fragment, container, false);
        System.out.println("searchFilterCalled");
        // The container's context is handed to both list adapters.
        context = container.getContext();


        // Defaults to 5 when the extra is missing. That value matches neither branch below, so no
        // adapter, no clear-all action and no automatic first click take place.
        index = getActivity().getIntent().getIntExtra("index", 5);
        Log.v("Test", "index val is : " + index);
        // With both category keys present, search stays null. Otherwise search is read and the
        // keys stay null. onOptionsItemSelected only launches a new search in the second case.
        if (getActivity().getIntent().hasExtra("category_key") && getActivity().getIntent().hasExtra("sub_category_key")) {
            category_key = getActivity().getIntent().getStringExtra("category_key");
            sub_category_key = getActivity().getIntent().getStringExtra("sub_category_key");
        } else {
            search = getActivity().getIntent().getStringExtra("search");
        }
        Log.v("Test", "search text val is  and include f_g: " + search + " , " + include_f_g);
        Log.v("Filters", "got the data : " + ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list.toString());
        clear_all_lay = ((LinearLayout) fragment_layout.findViewById(R.id.clear_all));
        search_filter_list = ((ListView) fragment_layout.findViewById(R.id.search_filter_list));
        clear_all_filter = ((TextView) fragment_layout.findViewById(R.id.clear_all_filter));
        FontManager.applyMuseoNormalFont(getActivity(), clear_all_filter);
        if (index == 0) {
            eShoppingAdapter = new SearchFilterEShoppingAdapter(getActivity(), context);
            search_filter_list.setAdapter(eShoppingAdapter);
        } else if (index == 1) {
            flyersAdapter = new SearchFilterFlyersAdapter(getActivity(), context);
            search_filter_list.setAdapter(flyersAdapter);
        }

        // Clear-all resets the selections only for the data source chosen by index.
        clear_all_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.v("Filters", "clear all cliked index isa  : " + index);
                if (index == 0) {
                    // Each selection list is cleared in place rather than removed, so every key
                    // stays with an empty list. left_refresh lets the owner redraw, and
                    // notifyDataSetChanged redraws this list. A null state map is only logged.
                    if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state != null) {
                        for (String key : ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.keySet()) {
                            ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.get(key).clear();
                        }
                        mClearSelectionCallbacks.left_refresh(SearchFilterFragment_v1.this);
                        eShoppingAdapter.notifyDataSetChanged();
                        Log
                                .v("Testing", "clear all: " + ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.toString());
                    } else {
                        Log.v("Testing", "filter state is null");
                    }
                }
                // This is a separate if rather than an else-if, but index cannot equal both 0 and
                // 1, so at most one branch runs.
                if (index == 1) {
                    if (((JadooMeApplication) getActivity().getApplication()).flyers_filter_state != null) {
                        for (String key : ((JadooMeApplication) getActivity().getApplication()).flyers_filter_state.keySet()) {
                            ((JadooMeApplication) getActivity().getApplication()).flyers_filter_state.get(key).clear();
                        }
                        mClearSelectionCallbacks.left_refresh(SearchFilterFragment_v1.this);
                        flyersAdapter.notifyDataSetChanged();
                        Log
                                .v("Testing", "clear all: " + ((JadooMeApplication) getActivity().getApplication()).flyers_filter_state.toString());
                    } else {
                        Log.v("Testing", "filter state is null");
                    }
                }
            }
        });

        return fragment_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Attached here rather than in onCreateView, but search_filter_list already exists by this
        // point.
        search_filter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("Filters", "position is selcetded  : " + position);
                timinglogger.reset();
                timinglogger.addSplit("before fragment inti");
                // Each click builds a new option fragment and replaces the one in left_container.
                // The row position travels through setArguments before commit, and commit runs the
                // transaction later, on the main thread.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // This fragment is passed as the clearMultiNumber, so changes made in the option
                // list come back through clear_numbers.
                SearchCategoryListFragment searchCategoryListFragment = new SearchCategoryListFragment(index, search, mClearSelectionCallbacks, SearchFilterFragment_v1.this, category_key, sub_category_key);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                searchCategoryListFragment.setArguments(bundle);
                transaction.replace(R.id.left_container, searchCategoryListFragment);
                transaction.commit();
                timinglogger.addSplit("after fragment commit");

                // Redraws the category rows after every selection. Only the e-shopping path
                // records timing splits.
                if (index == 0) {
                    eShoppingAdapter.notifyDataSetChanged();
                    timinglogger.addSplit("after notify dataset changed");
                    timinglogger.dumpToLog();
                    Log.v("Filters", "position ONLINE ***");
                } else if (index == 1) {
                    flyersAdapter.notifyDataSetChanged();
                    Log.v("Filters", "position FLYER ***");
                } else {
                    Log.v("Filters", "position OTHER ***");
                }
                Log.v("Filters", "position ***");
            }
        });

        // Simulates a tap on row 0 once the adapter has rows, which runs the listener above with
        // position 0. getView(0, null, null) builds a throwaway row only to pass as the clicked
        // view. performItemClick returns true when a listener handled the click.
        if (index == 0) {
            if (eShoppingAdapter.getCount() > 0) {
                if (search_filter_list.performItemClick(search_filter_list.getAdapter().getView(0, null, null), 0, search_filter_list.getAdapter().getItemId(0))) {
                    Log.v("Filters", " click performed");
                } else {
                    Log.v("Filters", " click could not performed");
                }
                Log.v("Filters", "perform click called");
            } else {
                Log.v("Filters", "perform click din't called");

            }
        } else if (index == 1) {
            if (flyersAdapter.getCount() > 0) {
                if (search_filter_list.performItemClick(search_filter_list.getAdapter().getView(0, null, null), 0, search_filter_list.getAdapter().getItemId(0))) {
                    Log.v("Filters", " click performed");
                } else {
                    Log.v("Filters", " click could not performed");
                }
                Log.v("Filters", "perform click called");
            } else {
                Log.v("Filters", "perform click din't called");

            }
        }


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_listing_activity_menu, menu);
        // Makes the search action visible in the menu inflated by this fragment.
        menu.findItem(R.id.item_search).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_search:
                // Both lists are read whatever the index, so one launch carries the e-shopping and
                // the flyer selections together.
                ArrayList<Filter> filterList = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list;
                ArrayList<Filter> filterListFlyer = ((JadooMeApplication) getActivity().getApplication()).flyers_filter_list;
                String params = "";
                // Walks the filters in list order and appends key_filter=value& for each selected
                // value. For example, key "brand" with values "A" and "B c" gives
                // "brand_filter=A&brand_filter=B+c&", since URLEncoder turns a space into '+'.
                // State keys that have no filter in the list are never read.
                for (int j = 0; j < filterList.size(); j++) {
                    Filter item_f = filterList.get(j);
                    // A filter with no entry in the state map has a null list here and adds
                    // nothing.
                    List<String> listEs = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.get(item_f.getKey());
                    if (listEs != null) {
                        for (int i = 0; i < listEs.size(); i++) {
                            try {
                                params = params + URLEncoder.encode(item_f.getKey(), "UTF-8") + "_filter=" + URLEncoder.encode(listEs.get(i), "UTF-8") + "&";
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();

                            }

                        }
                    }
                }
                String params_f = "";
                // Same query building for the flyer filters, collected into params_f.
                for (int j = 0; j < filterListFlyer.size(); j++) {
                    Filter item_f = filterListFlyer.get(j);
                    List<String> listEs = ((JadooMeApplication) getActivity().getApplication()).flyers_filter_state.get(item_f.getKey());
                    if (listEs != null) {
                        for (int i = 0; i < listEs.size(); i++) {
                            try {
                                params_f = params_f + URLEncoder.encode(item_f.getKey(), "UTF-8") + "_filter=" + URLEncoder.encode(listEs.get(i), "UTF-8") + "&";
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();

                            }

                        }
                    }
                }

                // Stores the current selections as the applied state that the next screen can
                // read. eshopping_filter_state_apply gets a copy of eshopping_filter_state.
                if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state != null) {
                    HashMap<String, List<String>> eshopping_filter_state = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state;

                    HashMap<String, List<String>> hashMap = new HashMap<>();
                    for (String key : eshopping_filter_state.keySet()) {
                        List<String> filters = eshopping_filter_state.get(key);
                        List<String> filters1 = new ArrayList<>();
                        for (int i = 0; i < filters.size(); i++) {
                            filters1.add(filters.get(i));
                        }
                        hashMap.put(key, filters1);
                    }
                    ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply = hashMap;
                }
                // The same step for the flyer selections.
                if (((JadooMeApplication) getActivity().getApplication()).flyers_filter_state != null) {
                    HashMap<String, List<String>> fltyers_filter_state = ((JadooMeApplication) getActivity().getApplication()).flyers_filter_state;

                    HashMap<String, List<String>> hashMap = new HashMap<>();
                    for (String key : fltyers_filter_state.keySet()) {
                        List<String> filters = fltyers_filter_state.get(key);
                        List<String> filters1 = new ArrayList<>();
                        for (int i = 0; i < filters.size(); i++) {
                            filters1.add(filters.get(i));
                        }
                        hashMap.put(key, filters1);
                    }
                    ((JadooMeApplication) getActivity().getApplication()).flyers_filter_state_apply = hashMap;

                }
                Log.v("Filters", "Selected query val is: No val is Selected");


                // When the screen was opened with category keys, nothing is launched. The
                // selections are still recorded as applied above.
                if (category_key != null && sub_category_key != null) {

                } else {
                    Intent intent = new Intent(getActivity(), SearchListActivity.class);
                    intent.putExtra("index", index);
                    intent.putExtra("queryFrom", "filterSearch");
                    intent.putExtra("search", search);
                    // The flag is passed on only when true, so a false value is simply omitted.
                    if (include_f_g) {
                        intent.putExtra("include_f_g", true);
                    }
                    // Drops the trailing '&', so "brand_filter=A&" becomes "brand_filter=A". With
                    // no selections the extra is left out.
                    if (params.length() > 0) {
                        intent.putExtra("searchFilter_eshopping", params.substring(0, params.length() - 1));
                    } else {
                        Log.v("Filters", "multi select categ ecommerece query is : " + "No val is Selected");
                    }
                    if (params_f.length() > 0) {
                        intent.putExtra("searchFilter_flyer", params_f.substring(0, params_f.length() - 1));
                    } else {
                        Log.v("Filters", "multi select categ flyer query is : " + "No val is Selected");
                    }
                    // If SearchListActivity is already in the task, the activities above it are
                    // finished and it receives this intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }

                break;
        }
        // Reports every item as handled, including any that the switch does not match.
        return true;
    }


    @Override
    public void clear_numbers() {
        if (index == 0) {
            eShoppingAdapter.notifyDataSetChanged();
        } else if (index == 1) {
            flyersAdapter.notifyDataSetChanged();
        }
    }

}
