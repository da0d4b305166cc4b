/*
 * Lists the deal filter categories and opens the chosen category's options in the
 * R.id.deals_category pane, clicking the first row automatically once the activity is created.
 * Selections live in the application object: eshopping_filter_list gives the category order and
 * keys, and eshopping_filter_state maps each key to its chosen values. Clear-all empties every
 * chosen list and asks the ClearSelectionCallbacks to refresh. The Done menu item turns the
 * selections into a URL-encoded query, starts DealOfTheDayActivity with it, and stores a snapshot
 * of the state as eshopping_filter_state_apply.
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

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.FilterMenuAdapter;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.helper.ClearSelectionCallbacks;
import com.android.jadhoofy.ui.activity.DealOfTheDayActivity;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DealsFilterFragment extends Fragment{
    private Context context;
    FilterMenuAdapter viewedAdapter;

    private ArrayList<String> dealsCategory = new ArrayList<String>();
    private ArrayList<HashMap<String, String>> retailerList = new ArrayList<HashMap<String, String>>();
    private ListView deals_filter_Fragment;
    private AnalyticsHelper analyticsHelper;
    private LinearLayout clear_all_lay;

    /**
     * Supplied through the constructor, or taken from the host when recreated; the clear-all
     * handler calls its left_refresh().
     */
    ClearSelectionCallbacks mClearSelectionCallbacks;


    public DealsFilterFragment() {
    }

    public DealsFilterFragment(ClearSelectionCallbacks callbacks) {
        mClearSelectionCallbacks = callbacks;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mClearSelectionCallbacks == null) {
            if (getParentFragment() instanceof ClearSelectionCallbacks) {
                mClearSelectionCallbacks = (ClearSelectionCallbacks) getParentFragment();
            } else if (getActivity() instanceof ClearSelectionCallbacks) {
                mClearSelectionCallbacks = (ClearSelectionCallbacks) getActivity();
            }
        }
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("DealsOfTheDay Filter");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.deals_filter,container,false);

        // Requires a non-null container; this context is handed to the adapter.
        context = container.getContext();

        dealsCategory	= (ArrayList<String>)getActivity().getIntent().getSerializableExtra("dealsCategory");
        retailerList			= (ArrayList<HashMap<String,String>>)getActivity().getIntent().getSerializableExtra("retailerList");
        deals_filter_Fragment = (ListView) root.findViewById(R.id.deals_filter_Fragment);
        clear_all_lay = (LinearLayout)root.findViewById(R.id.clear_all_lay);
        viewedAdapter = new FilterMenuAdapter(getActivity(), context);
        deals_filter_Fragment.setAdapter(viewedAdapter);
        clear_all_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lists are cleared in place rather than removed, so every key still maps to a
                // list. The Done handler depends on this, since it calls size() on the list of
                // each filter key.
                if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state != null) {
                    for (String key : ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.keySet()) {
                        ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.get(key).clear();
                    }

                   // The owner is refreshed first, then this list redraws so its rows reflect the
                   // emptied selections.
                   if (mClearSelectionCallbacks != null) {
                       mClearSelectionCallbacks.left_refresh();
                   }
                    viewedAdapter.notifyDataSetChanged();
                    Log.v("Testing", "clear all: " + ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.toString());
                }else{
                    Log.v("Testing", "filter state is null");
                }
            }
        });



        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The listener is attached here, after onCreateView built the list, and before the
        // performItemClick below, which needs it in place to open the first category.
        deals_filter_Fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                DealsCategoryFragment fragment = new DealsCategoryFragment();
                Bundle args = new Bundle();
                args.putInt("position", position);
                fragment.setArguments(args);
                FragmentManager fragmentManager  =   getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Uses replace, so each row click swaps the DealsCategoryFragment shown in
                // R.id.deals_category for the clicked row's one.
                fragmentTransaction.replace(R.id.deals_category, fragment);
                fragmentTransaction.commit();

            }
        });


        if(viewedAdapter.getCount()>0){
            // Builds row 0's view with no parent and fires the click, so the first category's
            // options show on entry. performItemClick returns true only when a click listener was
            // called.
            if(deals_filter_Fragment.performItemClick(deals_filter_Fragment.getAdapter().getView(0,null,null), 0, deals_filter_Fragment.getAdapter().getItemId(0))) {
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
                ArrayList<Filter> eshopping_filter_list = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list;
                String query = "";
                // Builds "key_filter=value&" for each chosen value, in list order. Example: brand
                // → ["A B"] and price → [] give "brand_filter=A+B&", which is trimmed to
                // "brand_filter=A+B" below. URLEncoder turns a space into '+'.
                for (int i = 0; i < eshopping_filter_list.size(); i++) {
                    Filter filter  = eshopping_filter_list.get(i);
                    // Every key in eshopping_filter_list needs a list in eshopping_filter_state,
                    // because size() is called on the result.
                    List<String> eshopping_filter_sub_menu = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.get(filter.getKey());

                    for (int i1 = 0; i1 < eshopping_filter_sub_menu.size(); i1++) {
                        try {
                            query = query + URLEncoder.encode(filter.getKey(), "UTF-8") + "_filter=" + URLEncoder.encode(eshopping_filter_sub_menu.get(i1), "UTF-8") + "&";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Drops the trailing '&'. With no selections the activity is still started, with
                // an empty "key" extra.
                if (query.length() > 0)
                {
                    query = query.substring(0, query.length() - 1);
                    Intent searchIntent = new Intent(getActivity(), DealOfTheDayActivity.class);
                    searchIntent.putExtra("key", query);
                    searchIntent.putExtra("deals_from", "deals");
                    // FLAG_ACTIVITY_CLEAR_TOP makes an existing DealOfTheDayActivity on the back
                    // stack come forward, with the activities above it finished.
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(searchIntent);
                    getActivity().overridePendingTransition(com.android.jadhoofy.R.anim.activity_open_scale,com.android.jadhoofy.R.anim.activity_close_translate);
                }else{
                    Intent searchIntent = new Intent(getActivity(), DealOfTheDayActivity.class);
                    searchIntent.putExtra("key", "");
                    searchIntent.putExtra("deals_from", "deals");
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(searchIntent);
                    getActivity().overridePendingTransition(com.android.jadhoofy.R.anim.activity_open_scale,com.android.jadhoofy.R.anim.activity_close_translate);
                }

                if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state != null) {
                    HashMap<String, List<String>> seletedElements = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state;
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
                    ((JadooMeApplication)getActivity().getApplication()).eshopping_filter_state_apply = seletedElementsFinal;
                }
                Log.v(FlyersFragment.class.getSimpleName(),"eshopping filter apply  : "+((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply.toString());

                Log.v(FlyersFragment.class.getSimpleName(),"eshopping filter   : "+((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.toString());


                break;


        }
        // Returns true for any item, so every options-menu selection is treated as consumed here.
        return true;
    }
}
