/*
 * Runs the home screen: a scrolling feed list whose inflated header holds the search entry, the
 * location line, a showcase slider, daily deals and recently viewed products, plus a navigation
 * drawer of categories. onCreate queues the backend requests, and every reply comes back through
 * notify_finished, which tells them apart by request code, fills the shared lists and refreshes
 * the matching views, falling back to cached deals and showcase items when a request fails. The
 * feed is paged: for a logged-in user the personalised pages come first, and cut_off_page_count
 * records where they ran out so the scroll listener can continue with the regular feed. Feed and
 * slider taps send a link to SchemaHandlerService, whose result names the screen to open, while
 * onResume reloads recently viewed items, the location text and the drawer on every return.
 */
package com.android.jadhoofy.ui.activity;

import com.android.jadhoofy.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.adapter.DailyDealsAdapter;
import com.android.jadhoofy.adapter.FeedListAdapter;
import com.android.jadhoofy.adapter.RecentlyViewedHomeAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.DealOfTheDay;
import com.android.jadhoofy.bean.EcommerceDao;
import com.android.jadhoofy.bean.FeedItem;
import com.android.jadhoofy.bean.FlyerProducts_v1Dao;
import com.android.jadhoofy.bean.Flyer_v1Dao;
import com.android.jadhoofy.bean.ProductListingDao;
import com.android.jadhoofy.bean.RecentlyViewed_v1;
import com.android.jadhoofy.bean.RecentlyViewed_v1Dao;
import com.android.jadhoofy.bean.Showcase;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.helper.CachingHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.SchemaHandlerService;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.LocaltionLoadedCallback;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.SchemaHandlingResultReceiver;
import com.android.jadhoofy_v1.utils.ScrollToPositionCallback;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.Gson;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;
import com.krish.horizontalscrollview.CenterLockHorizontalScrollview;
import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.utils.RecyclerViewCacheUtil;
import com.mikepenz.itemanimators.AlphaCrossFadeAnimator;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.SpeedScrollListener;

@SuppressWarnings({"ALL", "VisibleForTests"})
public class JaaduHomeActivity extends AppCompatActivity implements View.OnClickListener, BackEndHelperCallback_volley, LocaltionLoadedCallback, SchemaHandlingResultReceiver.Receiver, ScrollToPositionCallback, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {


    private static final String TAG = JaaduHomeActivity.class.getSimpleName();
    public static final String[] IMAGE_NAME = {"eagle",
            "horse",
            "bonobo"};
    private ImageView nav_drawer_trigger;
    Activity mActivity;
    Context mContext;

    private BackEndHelper_volley mBackEndHelper_volley;
    private ImageView buy_nearby;
    private ImageView buy_online;
    private ImageView search_gray;

    private SchemaHandlingResultReceiver mReceiver;

    // Holds -1 while personalised pages are still being served, 0 when the personalised feed had
    // nothing from its first page, and a positive count of personalised pages once an empty page
    // was seen; onLoadMore picks the feed type and page number from it.
    int cut_off_page_count = -1;
    // Last feed page asked for. It is set by the logged-out and personalised request methods and
    // by the scroll listener, but not by createFeedRequest_with_login, so it keeps the listener's
    // page numbering.
    int current_page  = 0;

    private FeedListAdapter mFeedAdpter;

    // Holds the feed items for the list adapter; feed responses only ever append to it in this
    // class, and its size decides whether the trending title is shown.
    private List<FeedItem> feedsList = new ArrayList<>();

    private List<String> dealsList1 = new ArrayList<>();


    private int NUM_PAGES = 3;
    private int currentPage = 0;

    private ListView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private CenterLockHorizontalScrollview centerLockHorizontalScrollview;
    private CenterLockHorizontalScrollview recentlyView;

    private RecentlyViewedHomeAdapter viewedProductAdapter;
    // Recently viewed products; onResume replaces it with a fresh query result each time, and
    // showRecentlyViewed appends one blank entry before handing it to the adapter.
    private List<RecentlyViewed_v1> list = new ArrayList<>();

    private TextView daily_deals;

    private TextView recentlyview;
    private TextView shop_here;
    private TextView trending_now;
    private TextView city_txtview;
    private TextView location_txtview;

    private LinearLayout recently_view_lay;
    private LinearLayout deals_lay;
    private LinearLayout location_change_lay;

    // Both drawer objects stay null until update_navigation_drawer first runs, which is why
    // onClick, onResume, onBackPressed and onPause check result for null; every later call builds
    // them again.
    private AccountHeader headerResult = null;
    Drawer result = null;

    private AnalyticsHelper analyticsHelper;
    private ImageView gps_blue;
    private SpeedScrollListener msScrollListener;

    private CachingHelper mcachingHelper;

    private DailyDealsAdapter dailyDealsAdapter;

    private SliderLayout mDemoSlider;

    private TextView search_text;

    // Showcase items behind the slider; onSliderClick searches this list by title to find the link
    // of the tapped slide.
    private List<Showcase> showcaseList = new ArrayList<>();
    // Daily deals shown in the horizontal deals strip; a successful reply appends to it, while a
    // failed one replaces its contents with the cached copy.
    private List<DealOfTheDay> dealsList = new ArrayList<>();

    // Shown while SchemaHandlerService resolves a link, from notify_create or onSliderClick, and
    // dismissed in onReceiveResult.
    ProgressDialog progress;

    // Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
    // inside that window leaves the screen.
    boolean doubleBackToExitPressedOnce = false;

    // Installed version code and name, read in onCreate and compared in check_update with the
    // values from the config reply.
    int version_number_local;
    String version_name_local;

    // Feed position passed to notify_create before a link is opened; onResume scrolls back to it
    // once and then resets it to 0.
    private int selected_position;

    // Category keys, taken from the preference cache or from the categories reply.
    // update_navigation_drawer sorts it in place, and the drawer uses index plus one as each
    // category's identifier, so click handling reads the same sorted order.
    List<String> category_list = new ArrayList<>();

    private FragmentManager fragmentManager;
    private boolean isLightTheme;
    private com.rey.material.app.Dialog.Builder builder = null;

    // Opaque ARGB colour applied to every drawer item's text.
    private int drawerTextColor = 0xFF385361;
    Snackbar snackbar;
    PreferenceHelper mPreferenceHelper;

    // Ensures that, when cut_off_page_count is 0, the first page of the regular feed is requested
    // only once from the scroll listener.
    boolean switch_req = false;

    @Override
    protected void onCreate(Bundle savednstancestate) {
        super.onCreate(savednstancestate);
        setContentView(R.layout.activity_jadoofy_home);
        mActivity = this;
        mContext = this;
        // Makes the status bar translucent on Lollipop and later, so the layout draws behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Both the density scale and the density dpi are only logged; neither value is used later.
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        float dpi = displayMetrics.density;
        Log.d(TAG, "onCreate: " + dpi);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        Log.d(TAG, "onCreate: " + density);

        // Preference, backend, analytics and caching helpers are created before any request is
        // queued, because the queue calls below and their replies use them.
        mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        fragmentManager = getSupportFragmentManager();
        mBackEndHelper_volley = new BackEndHelper_volley(this);
        analyticsHelper = new AnalyticsHelper(this);
        mcachingHelper = new CachingHelper(this);

        // Reads the installed version code and name for the update check; a lookup failure is
        // printed and reported to analytics.
        PackageInfo pInfo = null;
        try {
            pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            analyticsHelper.CreateCustomExceptions(JaaduHomeActivity.class.getSimpleName() + " Package Name Version Local Get Exception : " + e.getMessage());
        }
        version_number_local = pInfo.versionCode;
        version_name_local = pInfo.versionName;

        // Theme 0 counts as light and selects the light style for the login and update dialogs.
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;

        // The header is inflated with no parent because it becomes a list header view below, so it
        // scrolls together with the feed.
        View v = getLayoutInflater().inflate(R.layout.header_jadoofy_home_news, null);

        nav_drawer_trigger = (ImageView) v.findViewById(R.id.nav_drawer_trigger);
        search_gray = (ImageView) v.findViewById(R.id.search_gray);
        buy_nearby = (ImageView) v.findViewById(R.id.buy_nearby);
        buy_online = (ImageView) v.findViewById(R.id.buy_online);
        gps_blue = (ImageView) v.findViewById(R.id.gps_blue);

        location_change_lay = (LinearLayout) v.findViewById(R.id.location_change_lay);
        location_txtview = (TextView) v.findViewById(R.id.location_txtview);
        FontManager.applyMuseoBoldFont(mContext, location_txtview);
        city_txtview = (TextView) v.findViewById(R.id.city_txtview);
        trending_now = (TextView) v.findViewById(R.id.trending_now);
        FontManager.applyMuseoNormalFont(mContext, trending_now);
        shop_here = (TextView) v.findViewById(R.id.shop_here);
        FontManager.applyMuseoNormalFont(mContext, shop_here);

        FontManager.applyMuseoNormalFont(mContext, city_txtview);
        daily_deals = (TextView) v.findViewById(R.id.dealsoftheday);
        FontManager.applyMuseoNormalFont(mContext, daily_deals);

        recentlyview = (TextView) v.findViewById(R.id.recentlyviewedtxt);
        FontManager.applyMuseoNormalFont(mContext, recentlyview);

        nav_drawer_trigger.setOnClickListener(this);

        search_text = (TextView) v.findViewById(R.id.search_text);
        FontManager.applyMuseoNormalFont(mContext, search_text);

        mDemoSlider = (SliderLayout) v.findViewById(R.id.slider);

        recently_view_lay = (LinearLayout) v.findViewById(R.id.recently_view_lay);
        deals_lay = (LinearLayout) v.findViewById(R.id.deals_lay);
        centerLockHorizontalScrollview = (CenterLockHorizontalScrollview) v.findViewById(R.id.simpleHorizontalScrollview);
        recentlyView = (CenterLockHorizontalScrollview) v.findViewById(R.id.recentlyviewedscrollview);

        // Slider setup: depth-page transition, indicator centred at the bottom, animated
        // description and a 4000 ms auto-cycle interval; page changes are reported to this
        // activity.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        mDemoSlider.setBackgroundResource(R.drawable.shadow_dark);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);

        centerLockHorizontalScrollview = (CenterLockHorizontalScrollview) v.findViewById(R.id.simpleHorizontalScrollview);
        recentlyView = (CenterLockHorizontalScrollview) v.findViewById(R.id.recentlyviewedscrollview);
        // The header is added before setAdapter because older platform versions accept list header
        // views only before an adapter is set; it also takes list position 0, which onResume
        // allows for when restoring a position.
        mRecyclerView = (ListView) findViewById(R.id.fast_scroll_recycler);
        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.addHeaderView(v);

        mFeedAdpter = new FeedListAdapter(feedsList, this, this, this);
        mRecyclerView.setAdapter(mFeedAdpter);


        // The recently viewed and deals sections each open their full-screen list; only the
        // recently viewed one slides in from the bottom.
        recently_view_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(mActivity, RecentlyViewed.class);
                mActivity.startActivity(i);
                overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
            }
        });

        deals_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mActivity, DealOfTheDayActivity.class);
                mActivity.startActivity(i);
                overridePendingTransition(R.anim.new_activity_enter, R.anim.old_activity_exit);
            }
        });

        buy_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wait 500 ms before launching the activity

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent for_online_browse = new Intent(mContext, OnlineCategoryActivity.class);
                        startActivity(for_online_browse);
                        overridePendingTransition(R.anim.new_activity_enter, R.anim.old_activity_exit);
                    }
                }, 500);

            }
        });

        // Same 500 ms delay as Buy Online, here opening the flyers screen.
        buy_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent flyer = new Intent(mContext, FlyersActivity.class);
                        startActivity(flyer);
                        overridePendingTransition(R.anim.new_activity_enter, R.anim.old_activity_exit);


                    }
                }, 500);


            }
        });

        // The search text and the grey search icon both open the search screen with the same
        // pull-up animation.
        search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search_activity = new Intent(mActivity, SearchActivity.class);
                mActivity.startActivity(search_activity);
                mActivity.overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
            }
        });

        search_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search_activity = new Intent(mActivity, SearchActivity.class);
                mActivity.startActivity(search_activity);
                mActivity.overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
            }
        });

        // Built on a Handler of the main thread and passed to SchemaHandlerService with each link;
        // the service's result comes back through onReceiveResult.
        mReceiver = new SchemaHandlingResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            progress = new ProgressDialog(mActivity);
        } else
            progress = new ProgressDialog(mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);

        progress = new ProgressDialog(mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        // Whatever branch ran above, the dialog used is the dark-themed one created on the line
        // before.
        progress.setMessage("Loading...");

        // Queues the showcase (reply code 3), then categories (code 4) only if none are cached,
        // then daily deals (code 1), then the first feed page; replies can arrive in any order and
        // each updates only its own section.
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(showcaseBundleRequest());
        // Categories cached under "category_set" are used as they are, with no server request, so
        // the drawer only changes after that cached list changes.
        if(mPreferenceHelper.sessionGetSingleRecord_list("category_set")!=null) {
            category_list.addAll(mPreferenceHelper.sessionGetSingleRecord_list("category_set"));
            Log.e(JaaduHomeActivity.class.getSimpleName(),"Category from Local Cache is :"+category_list.toString());
        }else
        {
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(showcaseCategories());
        }
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(DailyDealsRequest());
        // "NOT_AVAILABLE" marks a missing stored value. A stored UserID starts with the
        // personalised feed (code 5); otherwise the logged-out feed (code 7) is used.
        if(!mPreferenceHelper.sessionGetSingleRecord("UserID").equals("NOT_AVAILABLE")) {
            createFeedRequest_with_prefernces(1);
            Log.e(JaaduHomeActivity.class.getSimpleName(),"MANUAL Prefernce Request is Sent for With Login: "+1);

        }
        else {
            createFeedRequest_with_out_login(1);
            Log.e(JaaduHomeActivity.class.getSimpleName(),"Prefernce Request is Sent for With out Login: "+1);
        }
        mActivity.getApplication();
        JadooMeApplication.getInstance();

        // DAOs come from the application's shared database session; onResume reads recently viewed
        // products through recentlyViewed_v1Dao, so this must run before the first onResume.
        daoSession = JadooMeApplication.getSession();
        ecommerceDao = daoSession.getEcommerceDao();
        flyer_v1Dao = daoSession.getFlyer_v1Dao();
        flyerProducts_v1Dao = daoSession.getFlyerProducts_v1Dao();
        recentlyViewed_v1Dao = daoSession.getRecentlyViewed_v1Dao();
        productListingDao = daoSession.getProductListingDao();

        Log.e(JaaduHomeActivity.class.getSimpleName(),"User Feed Selected is : "+mPreferenceHelper.sessionGetSingleRecord("user_feed_preference"));

        // The GPS icon and the location row both open the location change screen.
        gps_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirect_to_location_change_activity();
            }
        });

        location_change_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirect_to_location_change_activity();
            }
        });

        // Queues the config request whose reply (code 8) drives the update check.
        create_version_update_query();

    }

    private DaoSession daoSession;
    Flyer_v1Dao flyer_v1Dao;
    FlyerProducts_v1Dao flyerProducts_v1Dao;
    RecentlyViewed_v1Dao recentlyViewed_v1Dao;
    ProductListingDao productListingDao;

    EcommerceDao ecommerceDao;


    @Override
    protected void onStop() {
        super.onStop();

        if (mDemoSlider !=null)
            mDemoSlider.stopAutoCycle();
    }


    @Override
    protected void onStart() {
        super.onStart();

        //Image slider

        if (mDemoSlider !=null)
            mDemoSlider.startAutoCycle();
    }

    private void create_version_update_query() {
        // Request code 8 posts an empty JSON body to the home config path; notify_finished reads
        // the latest version code and name from its reply.
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(new JSONObject(),JaaduHomeActivity.class.getSimpleName(),"synchrounus","android/home/config",0,this,8,"android/home/config"));
    }

    @Override
    public void notify_create(String schema, int selected_position) {
        Log.e(JaaduHomeActivity.class.getSimpleName(),"C2A for feed triggered : "+schema);
        this.selected_position = selected_position;

        Intent mServiceIntent = new Intent(mActivity, SchemaHandlerService.class);
        if (schema != null) {
            mServiceIntent.putExtra("jadoo_url", schema);
            mServiceIntent.putExtra("receiverTag", mReceiver);
            mActivity.startService(mServiceIntent);
            progress.show();
        }
    }

    // Single callback for every backend request from this screen, dispatched on requestCode.
    // status is compared with "OPERATION-SUCCESS" or "OPERATION-FAILED", and statusAddin carries the
    // failure reason.
    @Override
    public void notify_finished(JSONObject json, String status, String statusAddin, int requestCode) {

        // Latest app version for the update check
        if(requestCode == 8)
        {
            if(status.equals("OPERATION-SUCCESS"))
            {
                try {
                    // Expects data.latest_android_apk_version_name and
                    // data.latest_android_apk_version_code; a missing key is reported to analytics
                    // and no dialog appears.
                    String latest_apk_version_name = json.getJSONObject("data").getString("latest_android_apk_version_name");
                    check_update(json.getJSONObject("data").getInt("latest_android_apk_version_code"),latest_apk_version_name);
                } catch (JSONException e) {
                    e.printStackTrace();
                    analyticsHelper.CreateCustomExceptions(JaaduHomeActivity.class.getSimpleName()+"_Get version code request json exception "+e.getMessage());
                }
            }else
                analyticsHelper.CreateCustomExceptions(JaaduHomeActivity.class.getSimpleName()+"_Get version code request failed "+statusAddin);
        }
        else if (requestCode == 1) {


            // Daily deals (code 1): each element of the data array becomes a DealOfTheDay. They
            // are appended to dealsList without clearing it, and the whole list is then cached.
            if (status.equals("OPERATION-SUCCESS")) {

                Gson gson = new Gson();
                JSONArray listdata;

                try {
                    listdata = json.getJSONArray("data");
                    for (int l = 0; l < listdata.length(); l++) {
                        JSONObject json_singular = listdata.getJSONObject(l);
                        DealOfTheDay deal = gson.fromJson(json_singular.toString(), DealOfTheDay.class);
                        dealsList.add(deal);
                    }
                    //Update the Cache

                    update_deals_to_cache(dealsList);

                    update_deals_view();
                    deals_lay.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    analyticsHelper.CreateCustomExceptions(JaaduHomeActivity.class.getSimpleName()
                            + " ,"+"JSONEXCEPTION IN HOMEPAGE DAELS PARSING ");
                    // A malformed deals reply hides the deals section, even if deals were shown
                    // before.
                    deals_lay.setVisibility(View.GONE);
                }
            } else {

                // On failure the cached deals replace the list; with no cache, or an empty one,
                // the section is hidden.
                List<DealOfTheDay> list = get_deals_from_cache();
                if (list != null && list.size() > 0) {
                    dealsList.clear();
                    dealsList.addAll(list);

                    if (dealsList.size() > 0) {
                        update_deals_view();
                        deals_lay.setVisibility(View.VISIBLE);
                    } else
                        deals_lay.setVisibility(View.GONE);
                    Log.e(JaaduHomeActivity.class.getSimpleName(), " SHowcase from Cache data is : " + list.toString());
                } else
                    deals_lay.setVisibility(View.GONE);

            }
        } else if (requestCode == 3) {
            // Showcase (code 3): slides come from data.list_data, one per element's _source
            // object, and are appended to showcaseList before caching and rebuilding the slider.
            if (status.equals("OPERATION-SUCCESS")) {

                Gson gson = new Gson();
                JSONArray listdata;

                try {
                    listdata = json.getJSONObject("data").getJSONArray("list_data");


                    for (int l = 0; l < listdata.length(); l++) {
                        JSONObject json_singular = listdata.getJSONObject(l).getJSONObject("_source");
                        Showcase showcase = gson.fromJson(json_singular.toString(), Showcase.class);
                        showcaseList.add(showcase);
                    }
                    //Update the Cache

                    update_showcase_to_cache(showcaseList);
                    Log.e(JaaduHomeActivity.class.getSimpleName(), " SHowcase from server data is : " + showcaseList.toString());

                    update_showcase_view();
                    mDemoSlider.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    // A malformed showcase reply leaves the slider as it was and only reports to
                    // analytics.
                    analyticsHelper.CreateCustomExceptions(JaaduHomeActivity.class.getSimpleName()
                            + " ,"+"JSONEXCEPTION IN HOMEPAGE DAELS PARSING ");
                }

            } else {

                // On failure cached slides replace the list; with no cache the slider keeps its
                // earlier state.
                List<Showcase> list = get_showcase_from_cache();
                if (list != null && list.size() > 0) {
                    showcaseList.clear();
                    showcaseList.addAll(list);
                    Log.e(JaaduHomeActivity.class.getSimpleName(), " SHowcase from Cache data is : " + list.toString());
                    update_showcase_view();
                    mDemoSlider.setVisibility(View.VISIBLE);
                }

            }
        } else if(requestCode == 7)
        {
            // Logged-out feed (code 7): each _source string of data.list_data is parsed into a
            // FeedItem and appended to feedsList.
            Log.e(JaaduHomeActivity.class.getSimpleName(), "Feed response received");

            if (status.equals("OPERATION-SUCCESS")) {

                Log.e(JaaduHomeActivity.class.getSimpleName(), "Operation success for feed");
                Gson gson = new Gson();

                try {
                    JSONArray listdata = json.getJSONObject("data").getJSONArray("list_data");
                    for (int l = 0; l < listdata.length(); l++) {
                        FeedItem newfeed = gson.fromJson(listdata.getJSONObject(l).getString("_source").toString(), FeedItem.class);

                        // Maps the container link to the adapter's layout type, e.g.
                        // ".../tall_rect" gives 2; a link matching none of the four keeps the
                        // item's existing type value.
                        if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/almost_sq"))
                            newfeed.setTYPE_FEED_CONTAINER(4);
                        else if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/med_rect"))
                            newfeed.setTYPE_FEED_CONTAINER(3);
                        else if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/tall_rect"))
                            newfeed.setTYPE_FEED_CONTAINER(2);
                        else if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/wide_rect"))
                            newfeed.setTYPE_FEED_CONTAINER(1);

                        feedsList.add(newfeed);
                        // The adapter is notified after each appended item, not once per page.
                        mFeedAdpter.notifyDataSetChanged();
                    }

                    // The scroll listener is installed only after the first page arrives, so
                    // loading more cannot start before page 1 has been received.
                    if (current_page == 1)
                        intialize_adapter();
                    Log.e(JaaduHomeActivity.class.getSimpleName(), " Serialized Feed Items : " + feedsList.toString());

                } catch (JSONException ex) {
                    Log.e(JaaduHomeActivity.class.getSimpleName(), "Feed JSON Exception : " + ex.getMessage());
                    analyticsHelper.CreateCustomExceptions(JaaduHomeActivity.class.getSimpleName() + "JSON EXCEPTION IN FEED ITEM PARSING : " + ex.getMessage());
                }

            } else if (status.equals("OPERATION-FAILED")) {
                Log.v("Jadoofy2", "failed received");
                if (statusAddin.equals("No Internet Connection") || statusAddin.equals("network_timout_error"))
                    Log.v("Jadoofy2", "failed because of network error");
            }

            // The trending title appears once the feed holds at least one item, whatever this
            // reply's status.
            if(feedsList.size() > 0)
                trending_now.setVisibility(View.VISIBLE);


        }

        else if (requestCode == 6) {
            // Regular feed for a logged-in user (code 6): parsed like the logged-out feed, but it
            // never installs the scroll listener, since the personalised reply for page 1 already
            // did.
            Log.e(JaaduHomeActivity.class.getSimpleName(), "Feed response received");

            if (status.equals("OPERATION-SUCCESS")) {

                Log.e(JaaduHomeActivity.class.getSimpleName(), "Operation success for feed");
                Gson gson = new Gson();

                try {
                    JSONArray listdata = json.getJSONObject("data").getJSONArray("list_data");
                    for (int l = 0; l < listdata.length(); l++) {
                        FeedItem newfeed = gson.fromJson(listdata.getJSONObject(l).getString("_source").toString(), FeedItem.class);

                        if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/almost_sq"))
                            newfeed.setTYPE_FEED_CONTAINER(4);
                        else if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/med_rect"))
                            newfeed.setTYPE_FEED_CONTAINER(3);
                        else if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/tall_rect"))
                            newfeed.setTYPE_FEED_CONTAINER(2);
                        else if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/wide_rect"))
                            newfeed.setTYPE_FEED_CONTAINER(1);

                        feedsList.add(newfeed);
                        mFeedAdpter.notifyDataSetChanged();
                    }
                    Log.e(JaaduHomeActivity.class.getSimpleName(), " Serialized Feed Items : " + feedsList.toString());

                } catch (JSONException ex) {
                    Log.e(JaaduHomeActivity.class.getSimpleName(), "Feed JSON Exception : " + ex.getMessage());
                    analyticsHelper.CreateCustomExceptions(JaaduHomeActivity.class.getSimpleName() + "JSON EXCEPTION IN FEED ITEM PARSING : " + ex.getMessage());
                }

            } else if (status.equals("OPERATION-FAILED")) {
                Log.v("Jadoofy2", "failed received");
                if (statusAddin.equals("No Internet Connection") || statusAddin.equals("network_timout_error"))
                    Log.v("Jadoofy2", "failed because of network error");
            }

            if(feedsList.size() > 0)
                trending_now.setVisibility(View.VISIBLE);


        }
        else if( requestCode == 5)
        {
            // Personalised feed (code 5), parsed like the other feeds; an empty page ends the
            // personalised part and records where the regular feed takes over.
            Log.e(JaaduHomeActivity.class.getSimpleName(), "Feed response received");

            if (status.equals("OPERATION-SUCCESS")) {

                Log.e(JaaduHomeActivity.class.getSimpleName(), "Operation success for feed");
                Gson gson = new Gson();

                try {
                    JSONArray listdata = json.getJSONObject("data").getJSONArray("list_data");
                    for (int l = 0; l < listdata.length(); l++) {
                        FeedItem newfeed = gson.fromJson(listdata.getJSONObject(l).getString("_source").toString(), FeedItem.class);

                        if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/almost_sq"))
                            newfeed.setTYPE_FEED_CONTAINER(4);
                        else if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/med_rect"))
                            newfeed.setTYPE_FEED_CONTAINER(3);
                        else if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/tall_rect"))
                            newfeed.setTYPE_FEED_CONTAINER(2);
                        else if(newfeed.getContainer_type().equalsIgnoreCase("jadoofy://feed/container/wide_rect"))
                            newfeed.setTYPE_FEED_CONTAINER(1);

                        feedsList.add(newfeed);
                        mFeedAdpter.notifyDataSetChanged();
                    }

                    // No more personalised items: switch to the regular feed from here on
                    if(listdata.length() == 0)
                    {
                        // Example: pages 1 to 3 returned items and page 4 is empty, so the count
                        // becomes 3 and regular page 1 is asked for at once. If page 1 is empty
                        // the count becomes 0, nothing is requested here, and the first scroll
                        // sends that request.
                        Log.e(JaaduHomeActivity.class.getSimpleName(), "Cut Off page count limit is set : "+current_page);
                        cut_off_page_count = current_page-1;
                        if(cut_off_page_count>0)
                            createFeedRequest_with_login(1);
                    }

                    if (current_page == 1)
                        intialize_adapter();

                    Log.e(JaaduHomeActivity.class.getSimpleName(), " Serialized Feed Items : " + feedsList.toString());

                } catch (JSONException ex) {
                    Log.e(JaaduHomeActivity.class.getSimpleName(), "Feed JSON Exception : " + ex.getMessage());
                    analyticsHelper.CreateCustomExceptions(JaaduHomeActivity.class.getSimpleName() + "JSON EXCEPTION IN FEED ITEM PARSING : " + ex.getMessage());
                }

            } else if (status.equals("OPERATION-FAILED")) {
                // A network failure only logs. Any other failure on page 1 sets the count to 0 and
                // installs the scroll listener, so the next scroll switches to the regular feed.
                Log.v("Jadoofy2", "failed received");
                if (statusAddin.equals("No Internet Connection") || statusAddin.equals("network_timout_error"))
                    Log.v("Jadoofy2", "failed because of network error");

                else if(current_page == 1)
                {
                    cut_off_page_count = current_page-1;
                    intialize_adapter();
                }
            }

            if(feedsList.size() > 0)
                trending_now.setVisibility(View.VISIBLE);

        }

        else if (requestCode == 4) {
            // Categories (code 4): keys are read from single_select_filters.category, and from
            // multi_select_filters.category only when the first gave none; a reply with neither is
            // reported to analytics.
            if (status.equals("OPERATION-SUCCESS")) {
                if (json.has("category_order")) {
                    try {
                        json.getJSONObject("category_order");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (json.has("category_secondary_banner")) {
                    try {
                        json.getJSONObject("category_secondary_banner");
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

                JSONObject tags_order = null;
                JSONArray category_names_list = null;

                if (json.has("single_select_filters")) {
                    try {
                        tags_order = json.getJSONObject("single_select_filters");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (tags_order != null) {
                        if (tags_order.has("category") && tags_order.has("category_img_url")) {
                            try {
                                category_names_list = tags_order.getJSONArray("category");
                                tags_order.getJSONArray("category_img_url");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }


                if (json.has("multi_select_filters") && category_names_list == null) {
                    JSONObject multi_tags_order = null;
                    try {
                        multi_tags_order = json.getJSONObject("multi_select_filters");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (multi_tags_order != null && multi_tags_order.has("category") && multi_tags_order.has("category_img_url")) {
                        try {
                            category_names_list = multi_tags_order.getJSONArray("category");
                            multi_tags_order.getJSONArray("category_img_url");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Report a failed reponse structure
                        analyticsHelper.CreateCustomExceptions(OnlineCategoryActivity.class.getSimpleName() + " Category showcase reponse structure corrupted ");
                    }
                } else if (category_names_list == null) {
                    analyticsHelper.CreateCustomExceptions(OnlineCategoryActivity.class.getSimpleName() + " Category showcase reponse structure corrupted No Single?Multi select tags available");
                }

                // Each element's "key" string is appended to category_list; a bad element stops
                // the loop, keeping the keys read before it.
                if (category_names_list != null) {
                    try {
                        for (int y = 0; y < category_names_list.length(); y++) {
                            String cat_local = category_names_list.getJSONObject(y).getString("key");
                            category_list.add(cat_local);
                        }
                        // The drawer is rebuilt and the list cached only while the activity is
                        // alive. The drawer sorts category_list first, so the cached copy is the
                        // sorted one.
                        if(category_list.size()>0 && mActivity!=null && !mActivity.isFinishing()) {
                            update_navigation_drawer();
                            update_category_title_to_local_storage((ArrayList) category_list);
                            Log.e(JaaduHomeActivity.class.getSimpleName(),"Category data from server is : "+category_list.toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            } else if (status.equals("OPERATION-FAILED")) {
                analyticsHelper.CreateCustomExceptions(OnlineCategoryActivity.class.getSimpleName() + "Operation Failed for PriceComparator category request");
            }

        }

    }
    private void update_category_title_to_local_storage(ArrayList<String> category_carousel_titles)
    {
        // Stores the list under "category_set", the key onCreate checks to skip the category
        // request on later launches.
        mPreferenceHelper.sessionAddSingleRecord("category_set",category_carousel_titles);

        Log.e(OnlineCategoryActivity.class.getSimpleName(),"OnlineCategory Categorical data is : "+mPreferenceHelper.sessionGetSingleRecord_list("category_set"));
    }




    // An update is offered only when the server's version code is higher than the installed one.
    // The major and minor parts of both version names are then compared as numbers: a higher name
    // means a forced update, otherwise the update is optional. Example: local "5.3.2" and server
    // "5.4.0" become 5.3 and 5.4, so the update is forced.
    private void check_update(int version_code_from_backend, String version_name_from_backend1) {

        // Skipped when the installed version could not be read, i.e. code 0 or no name.
        if (version_number_local != 0 && version_name_local != null) {
            if (version_number_local < version_code_from_backend) {
                //version code is lesser. so update is need
                // compare only the major and minor parts of the version names, e.g. 5.3
                customAlertDlg_Version_update(compare_major_minor(version_name_from_backend1, version_name_local) > 0);


            }
        }
    }

    // Compares the major and minor parts of two version names numerically, skipping leading text.
    // Returns 0 when a name cannot be read.
    private int compare_major_minor(String first, String second) {
        try {
            // Leading non-digits are removed, then the rest is split on non-digit runs. Example:
            // "v5.10" against "5.9" gives [5,10] and [5,9], so 1 is returned; "5" against "5.0" is
            // 0, since a missing part counts as 0.
            String[] a = first.replaceAll("^[^0-9]+", "").split("[^0-9]+");
            String[] b = second.replaceAll("^[^0-9]+", "").split("[^0-9]+");
            // Only the first two parts are compared; a part too large for an int throws
            // NumberFormatException and the method returns 0.
            for (int i = 0; i < 2; i++) {
                int x = (i < a.length && a[i].length() > 0) ? Integer.parseInt(a[i]) : 0;
                int y = (i < b.length && b[i].length() > 0) ? Integer.parseInt(b[i]) : 0;
                if (x != y)
                    return x < y ? -1 : 1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // Builds the account header and the drawer again from category_list and the login state; it
    // runs on every onResume and after categories arrive.
    private void update_navigation_drawer() {


        List<IDrawerItem> static_lisinner = new ArrayList<>();
        // Sorted in place so that the drawer order and the click lookup by identifier minus one
        // both use the same order.
        Collections.sort(category_list);
        ProfileDrawerItem profileDrawerItem;
        for (int i = 0; i < category_list.size(); i++) {
            String value = category_list.get(i);
            // Expects non-empty keys; only the first character is upper-cased, e.g. "electronics"
            // becomes "Electronics".
            String value2 = value.substring(0, 1).toUpperCase() + value.substring(1);

            static_lisinner.add(new PrimaryDrawerItem().withName(value2)
                    .withLevel(2).withIcon(R.drawable.ic_navdrawer_categories).withIdentifier(i + 1)
                    .withSelectable(false)
                    .withTextColor(drawerTextColor).withTypeface(FontManager.getSnackbarMuseoNormal(mContext)));
        }


        // A stored email means a logged-in header showing the stored name, whose tap opens
        // settings; without one the header has no name, and its tap opens login in a new task and
        // finishes this screen.
        if (!mPreferenceHelper.sessionGetSingleRecord("email_id").equals("NOT_AVAILABLE")) {
            profileDrawerItem = new ProfileDrawerItem().withIcon(R.drawable.ic_user_check).withName("WELCOME")
                    .withEmail(mPreferenceHelper.sessionGetSingleRecord("name"))
                    .withIdentifier(100).withTextColor(drawerTextColor).withTypeface(FontManager.getSnackbarMuseoBold(mContext));

            // Below KitKat the header is built with other options and another background resource
            // than on newer versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                headerResult = new AccountHeaderBuilder().withActivity(this)
                        .withSelectionListEnabled(false)

                        .withCompactStyle(true).withPaddingBelowHeader(true).withProfileImagesVisible(false).withDividerBelowHeader(false)
                        .withHeaderBackground(2130837820)
                        .withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                            @Override
                            public boolean onClick(View view, IProfile iProfile) {
                                Log.e(JaaduHomeActivity.class.getSimpleName(), " Header result is invokded Profile");
                                Intent settings_intent = new Intent(JaaduHomeActivity.this, SettingsActivity.class);
                                mActivity.startActivity(settings_intent);
                                overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
                                return false;
                            }
                        })
                        .addProfiles(profileDrawerItem)
                        .build();

                Log.e(JaaduHomeActivity.class.getSimpleName(), "Listnern is set : " + headerResult.getProfiles());
            } else {

                headerResult = new AccountHeaderBuilder().withActivity(this)

                        .withSelectionListEnabledForSingleProfile(true).withSelectionListEnabled(false)

                        .withCompactStyle(true).withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                            @Override
                            public boolean onClick(View view, IProfile iProfile) {
                                Log.e(JaaduHomeActivity.class.getSimpleName(), " Header result is invokded Profile");
                                Intent settings_intent = new Intent(JaaduHomeActivity.this, SettingsActivity.class);
                                mActivity.startActivity(settings_intent);
                                overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
                                return false;
                            }
                        })
                        .withProfileImagesVisible(false).withDividerBelowHeader(false)
                        .withHeaderBackground(2130837818)
                        .addProfiles(
                                profileDrawerItem
                        ).build();
            }


        } else {
            // Logged-out header: only the icon and identifier 100 are set.
            profileDrawerItem = new ProfileDrawerItem().withIcon(R.drawable.ic_user_check).withIdentifier(100);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                headerResult = new AccountHeaderBuilder().withActivity(this)
                        .withSelectionListEnabledForSingleProfile(true).withSelectionListEnabled(false)
                        .withCompactStyle(true).withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                            @Override
                            public boolean onClick(View view, IProfile iProfile) {
                                Log.e(JaaduHomeActivity.class.getSimpleName(), " Header result is invokded Profile");
                                Intent login_intent = new Intent(JaaduHomeActivity.this, LoginActivity.class);
                                login_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mActivity.startActivity(login_intent);
                                finish();
                                overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
                                return false;
                            }
                        })
                        .withProfileImagesVisible(false)
                        .withHeaderBackground(2130837819)
                        .addProfiles(
                                profileDrawerItem
                        ).build();
            } else {
                headerResult = new AccountHeaderBuilder().withActivity(this)
                        .withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                            @Override
                            public boolean onClick(View view, IProfile iProfile) {
                                Log.e(JaaduHomeActivity.class.getSimpleName(), " Header result is invokded Profile");
                                Intent login_intent = new Intent(JaaduHomeActivity.this, LoginActivity.class);
                                login_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mActivity.startActivity(login_intent);
                                finish();
                                overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
                                return false;
                            }
                        })
                        .withSelectionListEnabledForSingleProfile(true).withSelectionListEnabled(false)
                        .withCompactStyle(true)
                        .withProfileImagesVisible(false)
                        .withHeaderBackground(2130837856)
                        .addProfiles(
                                profileDrawerItem
                        ).build();
            }

        }

        // Drawer items: a section title, Buy Nearby, Buy Online holding the category sub-items, a
        // divider, then Wish List, Alerts, Settings and Contact Us, whose identifiers run from
        // size+1 to size+6 after the categories' 1 to size. Example: with 4 categories, Settings
        // is 9.
        result = new DrawerBuilder().withActivity(this)
                .withHasStableIds(true)
                .withDrawerWidthDp(250)
                .withItemAnimator(new AlphaCrossFadeAnimator())

                .withAccountHeader(headerResult) //set the AccountHeader we created earlier for the header
                .addDrawerItems(
                        new SectionDrawerItem().withName(R.string.app_category_tag_title).withTextColor(drawerTextColor).withTypeface(FontManager.getSnackbarMuseoBold(mContext)),

                        new PrimaryDrawerItem().withName("Buy Nearby").withIcon(R.drawable.ic_navdrawer_buynearby)
                                .withIdentifier(category_list.size() + 1).withSelectable(false).withTextColor(drawerTextColor).withTypeface(FontManager.getSnackbarMuseoBold(mContext)),


                        new PrimaryDrawerItem().withName("Buy Online").withIcon(R.drawable.ic_navdrawer_buyonline)
                                .withIdentifier(category_list.size() + 2).withSelectable(false)
                                .withTextColor(drawerTextColor).withTypeface(FontManager.getSnackbarMuseoBold(mContext))
                                .withSubItems(static_lisinner),
                        new DividerDrawerItem(),

                        new PrimaryDrawerItem().withName("Wish List").withIcon(R.drawable.ic_navdrawer_wishlist)
                                .withIdentifier(category_list.size() + 3).withSelectable(false).withTextColor(drawerTextColor).withTypeface(FontManager.getSnackbarMuseoBold(mContext)),


                        new PrimaryDrawerItem().withName("Alerts").withIcon(R.drawable.ic_navdrawer_alert)
                                .withIdentifier(category_list.size() + 4).withSelectable(false).withTextColor(drawerTextColor).withTypeface(FontManager.getSnackbarMuseoBold(mContext)),

                        new PrimaryDrawerItem().withName("Settings").withIcon(R.drawable.ic_navdrawer_setting)
                                .withIdentifier(category_list.size() + 5).withSelectable(false).withTextColor(drawerTextColor).withTypeface(FontManager.getSnackbarMuseoBold(mContext)),


                        new PrimaryDrawerItem().withName("Contact Us").withIcon(R.drawable.ic_navdrawer_contact)
                                .withIdentifier(category_list.size() + 6).withSelectable(false).withTextColor(drawerTextColor).withTypeface(FontManager.getSnackbarMuseoBold(mContext))
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // Any click on an item that has sub-items only expands or collapses; other
                        // identifiers are matched against the ranges set when the drawer was
                        // built.
                        if (drawerItem != null) {
                            Intent intent = null;
                            // The sub-item test runs first, because the Buy Online identifier also
                            // falls in the fixed range. The drawer's adapter has already expanded or
                            // collapsed the category list on this click; returning true keeps the
                            // drawer open.
                            if (((IExpandable) drawerItem).getSubItems() != null) {
                                // This item have sub items
                                return true;
                            } else if (drawerItem.getIdentifier() <= category_list.size()) {
                                // This identifier is within category item space
                                result.getAdapter().collapse();
                                // Example: identifier 2 opens SubCategoryActivity with the second
                                // sorted key as "category_key".
                                intent = new Intent(JaaduHomeActivity.this, SubCategoryActivity.class);
                                intent.putExtra("category_key", category_list.get((int) drawerItem.getIdentifier() - 1));

                            } else if (drawerItem.getIdentifier() == category_list.size() + 1) {
                                startActivity(new Intent(mContext, FlyersActivity.class));
                                overridePendingTransition(R.anim.new_activity_enter, R.anim.old_activity_exit);
                            } else if (drawerItem.getIdentifier() == category_list.size() + 2) {
                                startActivity(new Intent(mContext, OnlineCategoryActivity.class));
                                overridePendingTransition(R.anim.new_activity_enter, R.anim.old_activity_exit);
                            } else if (drawerItem.getIdentifier() == category_list.size() + 3) {
                                // Wish List and Alerts need "is_loggedin"; without it the login
                                // dialog is shown under the item's marker and the drawer stays
                                // open.
                                if (!mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
                                    customAlertDlg("favor");
                                    return true;
                                }
                                mActivity.startActivity(new Intent(mActivity, FavoritesActivity.class));
                                overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);

                            } else if (drawerItem.getIdentifier() == category_list.size() + 4) {
                                if (!mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
                                    customAlertDlg("alert");
                                    return true;
                                }
                                mActivity.startActivity(new Intent(mContext, TimeAlertActivity.class));
                                overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);

                            } else if (drawerItem.getIdentifier() == category_list.size() + 5) {
                                intent = new Intent(JaaduHomeActivity.this, SettingsActivity.class);

                            } else if (drawerItem.getIdentifier() == category_list.size() + 6) {
                                intent = new Intent(JaaduHomeActivity.this, ContactUs.class);

                            }
                            else if (drawerItem.getIdentifier() == 100) {
                                // Identifier 100 is the profile entry: login when logged out, with
                                // the task cleared, otherwise settings.
                                if(! mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
                                    intent = new Intent(JaaduHomeActivity.this,LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                }else {
                                    intent = new Intent(JaaduHomeActivity.this, SettingsActivity.class);
                                }
                            }


                            // Branches that only set an intent share this launch and the pull-up
                            // animation; Buy Nearby, Buy Online, Wish List and Alerts started
                            // their screens already.
                            if (intent != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
                            }
                        }
                        // Returning false lets the drawer close after the click.
                        return false;
                    }
                })
                .withShowDrawerOnFirstLaunch(true).build();

        // Applies the drawer library's view cache utility to the drawer's list and items, with a
        // cache size of 2.
        new RecyclerViewCacheUtil<IDrawerItem>().withCacheSize(2).apply(result.getRecyclerView(), result.getDrawerItems());

        // Runs right after build, so a rebuilt drawer starts closed.
        result.closeDrawer();

    }
    // Asks the user to log in before Wish List or Alerts. LOGIN stores the asking item's marker for
    // LoginActivity to return to and opens LoginActivity after a 500 ms delay, while the dialog
    // itself closes at once.
    public void customAlertDlg(final String marker) {

        builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceManager.clickSettings(marker, mContext);
                        mActivity.startActivity(new Intent(mContext, LoginActivity.class));
                        mActivity.overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
                    }
                }, 500);
                // The call to super closes the dialog right away; the posted Runnable still runs
                // 500 ms later.
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };

        ((SimpleDialog.Builder) builder).message("Please login/Sign up to make use of this feature.")
                .positiveAction("LOGIN")
                .negativeAction("CANCEL");

        DialogFragment fragment = DialogFragment.newInstance(builder);
        // Shown through this activity's support fragment manager with no tag.
        fragment.show(((JaaduHomeActivity) mActivity).getSupportFragmentManager(), null);

    }


    // A forced update shows only an Update action and cannot be cancelled; an optional one also
    // offers Cancel.
    public void customAlertDlg_Version_update(final boolean is_forced_update) {
        if (mActivity != null) {
            builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {

                    // Open the app's Play Store page
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + "com.myingage.jaadu"));
                        if (mActivity != null) {
                            mActivity.startActivity(intent);
                        }

                    // For a forced update super is not called, so the dialog stays open after the
                    // store page opens and the user cannot go on without updating.
                    if (!is_forced_update)
                        super.onPositiveActionClicked(fragment);
                }

                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }
            };
            if (!is_forced_update) {
                ((SimpleDialog.Builder) builder).message("Newer version of App available in google play. Kindly update to help us serve you better.")
                        .positiveAction("Update")
                        .negativeAction("Cancel");
            } else {
                ((SimpleDialog.Builder) builder).message("App is outdated \n Please update to the latest version.")
                        .positiveAction("Update");
            }


            DialogFragment fragment = DialogFragment.newInstance(builder);
            // Disables back-press and outside-touch dismissal for the forced case.
            if (is_forced_update)
                fragment.setCancelable(false);
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    // Interface callbacks that this screen leaves empty.
    @Override
    public void notify_location(String location_name, String city_name, Double lat, Double lng) {

    }

    @Override
    public void notify_change() {

    }

    @Override
    public void change_view_flyer(String flyer_source, String upper_image_url, Double latitude, Double longitude, String store_no) {

    }

    @Override
    public void change_view_map(String latitude_degrees, String longitude_degree, Double latitude_mins, Double longitude_mins) {

    }

    @Override
    public void setActionBartitle(String title) {

    }


    /**
     * Request for the daily deals
     */

    public RequestBundle DailyDealsRequest() {
        System.currentTimeMillis();
        // Request code 1 routes the reply to the deals branch of notify_finished.
        return new RequestBundle(mActivity, null, JaaduHomeActivity.class.getSimpleName(), "synchrounus", "home/dailydeals", 0, this, 1, "android/home/<last_update_timestamp>");

    }

    /**
     * Request for the home showcase
     */

    public RequestBundle showcaseBundleRequest() {
        System.currentTimeMillis();
        // Request code 3 routes the reply to the showcase branch.
        return new RequestBundle(mActivity, null, JaaduHomeActivity.class.getSimpleName(), "synchrounus", "home/showcase"
                , 0, this, 3, "android/home/<last_update_timestamp>");

    }

    private RequestBundle showcaseCategories() {
        // Categories from the server, arranged as per the category order of the backend
        return new RequestBundle(mActivity, null, JaaduHomeActivity.class.getSimpleName(), "synchrounus", "online_product/browse"
                , 0, this, 4, "online_product/browse");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Offline: an indefinite snackbar with a Settings action that opens the system settings
        // screen in a new task.
        if(  !InternetConnection.isConnected(getApplicationContext()) ){
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(),"No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
                }
            });
        }else{
            // When online, a notice shown earlier is dismissed; a fresh snackbar is then created and
            // dismissed without ever being shown, so no notice stays on screen.
            if (snackbar != null)
                snackbar.dismiss();
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(),"No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.dismiss();
        }

        // Coming back to the screen always closes an open drawer.
        if(result!=null && result.isDrawerOpen())
            result.closeDrawer();

        list.clear();

        // Loads the 7 most recently viewed products, newest first by TimeStamp; the section is
        // hidden when there are none.
        list = recentlyViewed_v1Dao.queryBuilder().orderDesc(RecentlyViewed_v1Dao.Properties.TimeStamp).limit(7).list();

        if (list.size() > 0) {
            Log.e(JaaduHomeActivity.class.getSimpleName(), "Loaded entity size is   : " + list.toString());

            recently_view_lay.setVisibility(View.VISIBLE);
            showRecentlyViewed();
     } else {
            recently_view_lay.setVisibility(View.GONE);
        }

        for (int i = 0; i < list.size(); i++){
        }


        // Both stored values must be present; otherwise the placeholder text "LOCATION" and "Set"
        // is shown.
        if(! mPreferenceHelper.sessionGetSingleRecord("last_known_city").equals("NOT_AVAILABLE") && ! mPreferenceHelper.sessionGetSingleRecord("last_known_location").equals("NOT_AVAILABLE") ) {
            String city = mPreferenceHelper.sessionGetSingleRecord("last_known_city");
            String location = mPreferenceHelper.sessionGetSingleRecord("last_known_location");
            if (location.contains(",")) {


                // A stored location such as "Area,Town" shows Area as the location and Town as the
                // city; the separately stored city value is not used in this branch.
                String[] cities = mPreferenceHelper.sessionGetSingleRecord("last_known_location").split(",");
                // Stored as location,city,...

                city_txtview.setText(cities[1]);
                location_txtview.setText(cities[0]);

            } else {

                city_txtview.setText(city);
                location_txtview.setText(location);
            }
        }
        else
        {
            city_txtview.setText("LOCATION");
            location_txtview.setText("Set");
        }


        // Rebuilt on each resume so login changes made on other screens show in the header.
        if (mActivity != null && !mActivity.isFinishing()) {
            update_navigation_drawer();
        }
        if(selected_position > 0)
        {

            // Offset by one because the header view is list position 0; a stored position of 0 is
            // never restored.
            mRecyclerView.setSelection(selected_position+1);
            selected_position = 0;
        }

    }

    /* This is the houmepage get feed request when not logged in*/
    public void createFeedRequest_with_out_login(int current_page_local)
    {
        // Logged-out feed, reply code 7; the page number goes into the query string.
        this.current_page = current_page_local;
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(mActivity, null, JaaduHomeActivity.class.getSimpleName(), "synchrounus", "home/feed" + "?page=" + current_page_local, 0, this, 7, "home/feed"));

    }

    public void createFeedRequest_with_login(int current_page_local)
    {
        // Regular feed for the stored UserID, reply code 6; current_page stays unchanged, so
        // onLoadMore keeps counting scroll pages across the switch.
        Log.e(JaaduHomeActivity.class.getSimpleName(),"Next request is sent");
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(mActivity, null, JaaduHomeActivity.class.getSimpleName(), "synchrounus", "home/feed/"+mPreferenceHelper.sessionGetSingleRecord("UserID") + "?page=" + current_page_local, 0, this, 6, "home/feed"));
    }

    public void createFeedRequest_with_prefernces(int current_page_local)
    {
        this.current_page = current_page_local;
        // Personalised feed for the stored UserID, reply code 5, with current_page set to the
        // requested page.
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(mActivity, null, JaaduHomeActivity.class.getSimpleName(), "synchrounus", "home/personalised_feed/"+mPreferenceHelper.sessionGetSingleRecord("UserID") + "?page=" + current_page_local, 0, this, 5, "home/feed"));

    }

    private void showRecentlyViewed() {
        Log.v(JaaduHomeActivity.class.getSimpleName(), " recently viewed list size is  : " + list.size());
        if (list != null && list.size() > 0) {
            Log.v(JaaduHomeActivity.class.getSimpleName(), "deals of the day container is not null");
            // A blank entry is appended after the queried products, so the adapter receives one
            // more item than the query returned.
            RecentlyViewed_v1 temp = new RecentlyViewed_v1();
            list.add(temp);
            viewedProductAdapter = new RecentlyViewedHomeAdapter(mActivity,mContext, list);
            recentlyView.setAdapter(mActivity, viewedProductAdapter);
            viewedProductAdapter.notifyDataSetChanged();


        } else {
            Log.v(JaaduHomeActivity.class.getSimpleName(),"Dotd section is null");
            recently_view_lay.setVisibility(View.GONE);
        }


    }


    // Installs a new scroll listener in place of any earlier one; onLoadMore receives the page
    // number the listener has counted.
    public void intialize_adapter() {
        msScrollListener = new SpeedScrollListener() {


            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {

                // Records the listener's page so that a personalised reply can compute the cut off
                // count from it.
                JaaduHomeActivity.this.current_page = current_page;

                if(mPreferenceHelper.sessionGetSingleRecord("UserID") .equals("NOT_AVAILABLE")) {
                    createFeedRequest_with_out_login(current_page);
                    Log.e(JaaduHomeActivity.class.getSimpleName(), "Prefernce Request is Sent for With out Login: " + current_page);
                }else
                {
                    // Logged in: personalised feed first, then the regular feed once the cut off page count is known
                    if(cut_off_page_count == 0 && ! switch_req) {
                        // Set before the request so later scrolls take the last branch instead of
                        // asking for page 1 again.
                        switch_req = true;
                        createFeedRequest_with_login(1);
                        Log.e(JaaduHomeActivity.class.getSimpleName(), "SCROLL With Login Feed Request is Sent  : " + current_page + "  ,  cutoff page count is : " + cut_off_page_count);
                    }
                    else if( cut_off_page_count == -1) {
                        // Still in personalised mode, so the scroll page is asked for directly.
                        createFeedRequest_with_prefernces(current_page);
                        Log.e(JaaduHomeActivity.class.getSimpleName(), "SCROLL Prefernce Request is Sent for Feed REquest : " + current_page);
                    }
                    else if(cut_off_page_count > 0)
                    {
                        // Maps scroll pages past the cut off onto regular pages. Example: count 3
                        // and scroll page 5 ask for regular page 2, since page 1 was requested
                        // when the personalised feed ran out.
                        createFeedRequest_with_login(current_page-cut_off_page_count);
                        Log.e(JaaduHomeActivity.class.getSimpleName(), "SCROLL With Login Feed Request is Sent  : " + current_page + "  ,  cutoff page count is : " + cut_off_page_count);
                    }
                    else{
                        // Reached when the count is 0 and the switch request was sent, so scroll
                        // page n asks for regular page n-1; e.g. page 3 asks for page 2.
                        createFeedRequest_with_login(current_page-(cut_off_page_count+1));
                        Log.e(JaaduHomeActivity.class.getSimpleName(), "SCROLL With Login Feed Request is Sent  : " + current_page + "  ,  cutoff page count is : " + cut_off_page_count);

                    }

                }
            }
        };
        mRecyclerView.setOnScrollListener(msScrollListener);

    }


    final void redirect_to_location_change_activity() {
            Intent location_intent = new Intent(mActivity, LocationChangeActivity.class);
            // The update_location extra is set to true on every launch of the location change
            // screen from here.
            location_intent.putExtra("update_location",true);
            startActivity(location_intent);
            overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
    }


    private void update_deals_view() {
        // A new adapter is built each time from dealsList; with no deals, or no context, the
        // section is hidden.
        if (mContext != null && dealsList.size() > 0) {
            deals_lay.setVisibility(View.VISIBLE);

            dailyDealsAdapter = new DailyDealsAdapter(mActivity,mContext, dealsList);
            centerLockHorizontalScrollview.setAdapter(mActivity, dailyDealsAdapter);
            dailyDealsAdapter.notifyDataSetChanged();
        } else
            deals_lay.setVisibility(View.GONE);
    }

    private void update_showcase_view() {
        HashMap<String, String> url_maps = new HashMap<String, String>();

        // Existing slides are removed first, so repeated updates do not duplicate them; each slide
        // shows a title and an image and reports clicks to this activity.
        if (mDemoSlider != null)
            mDemoSlider.removeAllSliders();

        for (Showcase showscaselocal : showcaseList) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(showscaselocal.getTitle())
                    .image(showscaselocal.getImage_url())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            mDemoSlider.addSlider(textSliderView);

        }
    }

    /**
     * Used for caching
     */

    public void update_deals_to_cache(List<DealOfTheDay> list_deals_local) {
        // Only a non-empty list is written, so an empty reply never overwrites the cached deals.
        if (list_deals_local.size() > 0) {
            if (!mcachingHelper.saveObject(list_deals_local, "Deals")) {
                Log.v(JaaduHomeActivity.class.getSimpleName(), "Deals Cached Successfully");

            }
        }
    }

    public List<DealOfTheDay> get_deals_from_cache() {
        // Cast without a check to the deal list type; callers test the result for null and
        // emptiness.
        return (List<DealOfTheDay>) mcachingHelper.getObject("Deals");
    }


    public void update_showcase_to_cache(List<Showcase> list_showcase_local) {
        if (list_showcase_local.size() > 0) {
            // Same rule as the deals cache, under the "showcase" key.
            if (!mcachingHelper.saveObject(list_showcase_local, "showcase")) {
                Log.v(JaaduHomeActivity.class.getSimpleName(), "showcase Cached Successfully");

            }
        }
    }

    public List<Showcase> get_showcase_from_cache() {
        return (List<Showcase>) mcachingHelper.getObject("showcase");
    }


    @Override
    public void onClick(View v) {
        // Toggles the drawer from the header button, collapsing the category sub-list before
        // opening so it always opens folded.
        if (v.getId() == R.id.nav_drawer_trigger) {
            if (result != null) {
                if (result.isDrawerOpen()) {
                    result.closeDrawer();
                } else {
                    result.getAdapter().collapse();
                    result.openDrawer();
                }
            }
        }
    }



    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        Log.d("Slider Demo", "Page Changed: " + i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Log.d("Slider Demo", "Page Changed: " + slider.getDescription());
        String desc = slider.getDescription();

        for (Showcase showscaselocal : showcaseList) {
            if (desc.equals(showscaselocal.getTitle())) {

                if (mActivity == null)
                    return;
                Intent mServiceIntent = new Intent(mContext, SchemaHandlerService.class);
                mServiceIntent.putExtra("jadoo_url", showscaselocal.getClick_to_action());
                mServiceIntent.putExtra("receiverTag", mReceiver);
                mActivity.startService(mServiceIntent);
                if (progress != null)
                    progress.show();

            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise the double-press rule decides whether to
        // leave.
        if(result != null && result.isDrawerOpen()) {
            result.closeDrawer();
            return;
        }

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

            this.doubleBackToExitPressedOnce = true;
            // Lollipop and later use a standard toast; older versions use the app's own short
            // toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                Toast.makeText(this, "Press again to exit Jaadu.", Toast.LENGTH_SHORT).show();
            else
                CommonMethods.customShortToast(mActivity, "Press again to exit Jaadu.");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

    }


    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Closes the progress dialog, then opens the screen whose class name the service returns
        // under "Target", passing along all of its result extras.
        Log.v("SchemaHandler", "result is received");

        if (progress != null && progress.isShowing())
            progress.dismiss();

        if (resultData.containsKey("Target") && mActivity != null && !mActivity.isFinishing()) {
            try {
                // The value must be a fully qualified class name; an unknown name is logged and
                // nothing opens.
                Class screenClass = Class.forName(resultData.getString("Target"));
                Intent intent = new Intent(mContext, screenClass);
                intent.putExtras(resultData);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
            } catch (ClassNotFoundException e) {
                Log.v("SchemaHandler", "target class not found");
                e.printStackTrace();
            }
        } else
            Log.v("SchemaHandler", "target class not found else case");
    }


    @Override
    protected void onPause() {
        super.onPause();

        // When pausing because the screen went off, an open drawer is closed so it is not left
        // showing on return.
        PowerManager myPM = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = myPM.isScreenOn();
        if (!isScreenOn) {
            Log.d(TAG, "onPause: The screen has been locked ");

            if (result != null)
                result.closeDrawer();

        }

    }

}
