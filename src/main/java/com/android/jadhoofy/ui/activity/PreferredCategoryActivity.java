/*
 * Fetches feed-preference categories from the backend, shows them as a selectable grid, and sends
 * the chosen category names back as a PUT to the user's record. Both requests go through the
 * Volley helper with this activity as the callback. notify_finished tells the replies apart by
 * request code: 1 is the category list and 2 is the user update. category_list is filled by the
 * first reply, then scanned by the go button and by the second reply to collect every entry whose
 * preferred flag is set. After a successful update the selection is stored in the session and the
 * user moves on to LocationChangeActivity.
 */
package com.android.jadhoofy.ui.activity;

import com.android.jadhoofy.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jadhoofy.adapter.PreferenceSelectionAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.GroceryCategoryShowcase;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.volley.Request;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferredCategoryActivity extends AppCompatActivity implements BackEndHelperCallback_volley {

    private GridView preferred_gridview;
    private PreferenceSelectionAdapter preferenceSelectionAdapter;
    private Context mContext;
    Activity mActivity;
    /**
     * Backing list for the grid. The category reply adds to it in place, and the go button and the
     * update reply both scan it for preferred flags.
     */
    ArrayList<GroceryCategoryShowcase> category_list = new ArrayList<GroceryCategoryShowcase>();
    /**
     * Shown while a request is in flight and dismissed at the start of notify_finished, whichever
     * request finished.
     */
    ProgressDialog progress;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private PreferenceHelper mPreferenceHelper;
    private AnalyticsHelper mAnalyticsHelper;
    private BackEndHelper_volley mBackEndHelper_volley;
    private ImageView go_btn;
    /**
     * Kept between onResume calls so that a later resume with a connection can dismiss the offline
     * snackbar shown earlier.
     */
    Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferrred_category);
        mActivity = this;
        mContext = this;

        mToolbar = (Toolbar) findViewById(2131689784);
        // The title view inside the toolbar gets the custom font, and the action bar's own title
        // is blanked below so only this view shows text.
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("");

        preferred_gridview = (GridView) findViewById(R.id.preferred_gridview);
        go_btn = (ImageView) findViewById(R.id.done_this_setting);
        // The adapter is built over the still-empty category_list; the code-1 handler later adds
        // to that list and calls notifyDataSetChanged.
        preferenceSelectionAdapter = new PreferenceSelectionAdapter(mActivity, mContext, category_list);
        preferred_gridview.setAdapter(preferenceSelectionAdapter);
        if (Build.VERSION.SDK_INT <= 13) {
            progress = new ProgressDialog(mActivity);
        } else {
            progress = new ProgressDialog(mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        }


        progress = new ProgressDialog(mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);

        progress.setMessage("Loading...");
        mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        mAnalyticsHelper = new AnalyticsHelper(this);
        mBackEndHelper_volley = new BackEndHelper_volley(this);

        // Request code 1 marks this category fetch so notify_finished sends its reply to the
        // list-building branch; the dialog is shown just after queueing.
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(showcaseCategories());
        if (progress != null) {
            progress.show();
        }
        Log.e(PreferredCategoryActivity.class.getSimpleName(), "Preferred category request has been sent");
        go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collects the names of all categories flagged as preferred, in list order; for
                // example, ticking three of five tiles sends a three-name array.
                JSONArray preferred_selection_category_list = new JSONArray();
                for (GroceryCategoryShowcase temp_gcs : category_list) {
                    if (temp_gcs.is_preferred()) {
                        String tmp_cat = temp_gcs.getCategory_name();
                        preferred_selection_category_list.put(tmp_cat);
                    }
                }
                // An empty selection sends nothing: the user gets a toast and stays on this
                // screen.
                if (preferred_selection_category_list.length() > 0) {
                    Log.e(PreferredCategoryActivity.class.getSimpleName(), " Preferred Selection Categotry list to server is  " + preferred_selection_category_list.toString());

                    createUserDetailsRequest("user_feed_preference", preferred_selection_category_list);

                } else {
                    CommonMethods.customToast(mActivity, "Please Select atleast one category");
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Connectivity is checked on each resume. When online, any earlier offline snackbar is
        // dismissed; when offline, an indefinite one is shown whose Settings action opens system
        // settings in a new task.
        if (InternetConnection.isConnected(getApplicationContext())) {

            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {

            snackbar = Snackbar
                    .make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shopping_cart, menu);
        return true;
    }

    //-------------------------------------------------------User Details update request--------------------------------------

    public void createUserDetailsRequest(String key_field, JSONArray data_json_array) {

        // Wraps the array under the given key, e.g. {"user_feed_preference":["Fruits","Dairy"]}. A
        // JSONException is only printed, and the request still goes out.
        JSONObject obj = new JSONObject();
        try {
            obj.put(key_field, data_json_array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user id is read from the session under UserID and forms the path user/<id>. Request
        // code 2 sends the reply to the update branch of notify_finished.
        String user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");
        if (progress != null) {
            progress.show();
        }
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(mActivity,
                obj, SettingsActivity.class.getSimpleName(),
                "synchrounus",
                "user" + "/" + user_id,
                Request.Method.PUT,
                this, 2, "user/<user_id>"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Besides home, the find action skips straight to the next screen without sending any
        // preferences.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_find) {
            redirect_to_home_activity();
        }

        return super.onOptionsItemSelected(item);
    }

    private RequestBundle showcaseCategories() {
        // A GET with no body under request code 1, used once from onCreate to load the category
        // set.
        return new RequestBundle(mActivity, null, PreferredCategoryActivity.class.getSimpleName(), "synchrounus",
                "home/feed_preference_set",
                Request.Method.GET, this, 1, "home/feed_preference_set"
        );
    }

    @Override
    public void notify_finished(JSONObject response, String response_code, String response_message, int request_code) {

        // Dismissed before the branches run, so the dialog closes whether the reply succeeded or
        // not.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        // On a successful update, the selection is rebuilt from category_list the same way as the
        // go button builds it. It is stored as a JSON string under user_feed_preference and the
        // screen moves on. Any other code leaves the user here.
        if(request_code == 2){
            if(response_code.equals("OPERATION-SUCCESS")){
                Log.e(PreferredCategoryActivity.class.getSimpleName(),"response for user field update" + response.toString());

                JSONArray preferred_selection_category_list = new JSONArray();
                for (GroceryCategoryShowcase temp_gcs : category_list) {
                    if (temp_gcs.is_preferred()) {
                        String tmp_cat = temp_gcs.getCategory_name();
                        preferred_selection_category_list.put(tmp_cat);
                    }
                }
                if (preferred_selection_category_list.length() > 0) {
                    Log.e(PreferredCategoryActivity.class.getSimpleName(), " Preferred Selection Categotry list to server is  " + preferred_selection_category_list.toString());
                    mPreferenceHelper.sessionAddSingleRecord("user_feed_preference", preferred_selection_category_list.toString());
                }
                redirect_to_home_activity();
            }
        }

        if (request_code == 1) {
            if (response_code.equals("OPERATION-SUCCESS")) {
                JSONObject data_obj = null;
                JSONArray data_img_array = null;
                JSONArray data_category_array = null;
                try {
                    // A missing data object is only printed; both arrays then stay null and
                    // nothing is added to the grid.
                    data_obj = response.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data_obj != null && data_obj.has("images")) {
                    try {
                        data_img_array = data_obj.getJSONArray("images");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (data_obj != null && data_obj.has("preferences_set")) {
                    try {
                        data_category_array = data_obj.getJSONArray("preferences_set");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Both arrays must be present. Entries are paired by index: category i takes its
                // name from preferences_set[i].key and its image URL from images[i].key.
                if (data_category_array != null && data_img_array != null) {

                    try {

                        // The loop runs over the length of preferences_set. For example, with 5
                        // categories and 3 images, index 3 throws a JSONException, which is caught
                        // after the first 3 items were added.
                        for (int i = 0; i < data_category_array.length(); i++) {
                            GroceryCategoryShowcase gcs = new GroceryCategoryShowcase();
                            gcs.setCategory_name(data_category_array.getJSONObject(i).getString("key"));
                            gcs.setCategory_image_url(data_img_array.getJSONObject(i).getString("key"));
                            gcs.setCategory_type("category");

                            category_list.add(gcs);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The grid is refreshed only when the list holds at least one item.
                    if (category_list.size() > 0 && preferenceSelectionAdapter != null) {
                        preferenceSelectionAdapter.notifyDataSetChanged();
                    }

                }

            } else if (response_code.equals("OPERATION-FAILED")) {
                // A failed fetch is reported to analytics; any other code is also reported, with
                // the server message appended.
                mAnalyticsHelper.CreateCustomExceptions(PreferredCategoryActivity.class.getSimpleName() + "Operation Failed in Preferred Category Selection");
                if (response_message != null) {
                    if (!response_message.equals("network_timout_error")) {

                        if (response_message.equals("No Internet Connection")) {

                        }
                    }
                }

            } else {
                mAnalyticsHelper.CreateCustomExceptions(PreferredCategoryActivity.class.getSimpleName() + " Response code is invalid for category showcase in PreferenceSelection: " + response_message);

            }
        }

    }

    private void redirect_to_home_activity() {
        // Opens LocationChangeActivity and finishes this one so back does not return here, then
        // plays the slide transition.
        if (mActivity != null) {
            Intent i = new Intent(mActivity, LocationChangeActivity.class);
            mActivity.startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        }
    }

}
