/*
 * Shows one product with every retailer listing for it: its image, best price, MRP with a
 * percent-off tag, a tappable tile per retailer, and controls for the wishlist, price or time
 * alerts and sharing. The product arrives either serialized in the launching intent or, with the
 * "no_model" extra, from entityHelper, which answers in get_single_entity; both paths end in
 * init_product_view. That method sorts the listings by price, draws the tiles, builds optional
 * variant spinners whose choices redraw a filtered set through update_product_details(String,
 * String), and wires the buttons. Backend replies come back through notify_finished keyed by
 * request code and set the wishlist icons and the alert flags that the alert dialog reads, while
 * notify receives the shortened link used for sharing.
 */
package com.android.jadhoofy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.BeanHelper.EntityHelper;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.FavouritesDao;
import com.android.jadhoofy.bean.ProductListing;
import com.android.jadhoofy.bean.Retailers;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.common.ShareProductSocialApp;
import com.android.jadhoofy.helper.Datecallback;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.RetailerHelper;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy.fragments.MyDialogFragment;
import com.android.jadhoofy.helper.URLShortener;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.ModelActionCallback;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.jadhoofy_v1.utils.URLShortenerCallback;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class OnlineProductActivity extends AppCompatActivity implements BackEndHelperCallback_volley, Datecallback, ModelActionCallback, URLShortenerCallback {

    private FavouritesDao favouritesDao;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private DaoSession daoSession;
    private TextView product_text;
    private ProgressDialog progress;
    Snackbar snackbar;
    private Spinner spinner1, spinner2;
    private TextView label1;
    private TextView label2;
    private FrameLayout spinner1_lay;
    private FrameLayout spinner2_lay;
	UPAHelper mUpaHelper;
    Bitmap bMap;
    Bitmap imgBitmap;
	/**
	 * Each variant spinner ignores its selection callbacks while its counter is below 1; the first
	 * callback raises the counter and later ones refilter the tiles.
	 */
	int spinnner_thresh1 = 0, spinnner_thresh2 = 0;
	PreferenceHelper mPreferenceHelper;
    private boolean _firstTimeLaunch;
    private TextView prod_sellers_count;
	private TextView seller_price_txt;
    private TextView offer_price;
    private TextView prod_mrp_price;
    private TextView prod_mrp;
    private TextView availseller;
    LinearLayout retailer_list;
    RelativeLayout alert_layout;
    ImageView prodimage;
    ImageView set_alert_btn;
    ImageView add_favor;
    ImageView fav_heart_red;
    /**
     * Read when the alert dialog opens and when Done is pressed; they turn true in notify_finished
     * when the price-alert list (request code 5) contains this product, and nothing in this class
     * sets them back to false.
     */
    boolean price_alert_Set = false, time_alert_Set = false;
    ImageView date_picker;
    LinearLayout radio_grp_lay;
    CheckBox checkbox_price;
    CheckBox checkbox_time;
    RadioButton rb;
    RelativeLayout date_selection_lay;
    RadioGroup alert_rdgrp = null;
    private Date date_from_dialog = null;
    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader_memory;
    private BackEndHelper_volley mBackEndHelper_volley;
    private List<ProductListing> product_listing;
    List<ProductListing> temp_product_listing;
    Calendar calendar;
    int year, month, day;
    private boolean isLightTheme;
    private int backgroundColor = 0xfffeadad;
    private Dialog.Builder builder = null;
    private LinearLayout offer_tag;
    private RetailerHelper mRetailerHelper;
    /**
     * Retailer records from mRetailerHelper, probed under the lower-cased retailer name and filled
     * under the name as the listing gives it.
     */
    private HashMap<String, Retailers> retailer_map = new HashMap<String, Retailers>();
    /**
     * Product IDs from the latest wishlist reply; cleared in onResume before each new wishlist
     * request so IDs from an earlier reply do not linger.
     */
    private ArrayList<String> fav_id_list = new ArrayList<>();
    /**
     * Product IDs whose price-alert entry has a true "status".
     */
    private ArrayList<String> price_alert__id_list = new ArrayList<>();
    /**
     * Product IDs whose price-alert entry carries a "time_alert" key.
     */
    private ArrayList<String> time_Alert_id_list = new ArrayList<>();
    // store mrp of all listings
	private ArrayList<Float> mrp_list = new ArrayList<Float>();
    /**
     * True only after the date picker returned a time later than now; onResume resets it, so a
     * date must be picked again after the screen comes back to the front.
     */
    boolean valid_alert = false;
    /**
     * Price shown in seller_price_txt and sent with a new price alert: the product's own lowest
     * price at start, then the rounded price of the cheapest listing that matches the variant
     * choice.
     */
    private int selling_price;
    DisplayMetrics metrics;
    int width, height;
    EditText days_edttxt;
    EditText week_edttxt;
    TextView cancel_txt, done_txt;
    /**
     * Current spinner choices; "All" matches every listing, and both stay "All" until a spinner
     * selection is handled.
     */
    String curr_variant1 = "All", curr_variant2 = "All";
    LinearLayout day_edttxt_view, week_edttxt_view;
    Float mrp;
    ArrayAdapter<String> dataAdapter1, dataAdapter2;
    /**
     * Distinct values seen for the first and second variant keys across all listings; being
     * HashSets, the spinner order follows set iteration, not listing order.
     */
    Set<String> first_variant = new HashSet<String>();
    Set<String> second_variant = new HashSet<String>();
    /**
     * Spinner entries: the set's values with "All" at index 0, the entry a spinner starts on, so
     * the starting selection matches every listing.
     */
    List<String> first_variant_list = new ArrayList<String>();
    List<String> second_variant_list = new ArrayList<String>();
    Context mContext;
    URLShortener mUrlShortener;

    private EntityHelper entityHelper;

    Ecommerce mEcommerceProductDetails;

    Activity mActivity;
    /**
     * resStr holds the shortened product link delivered to notify; shareProduct passes it to
     * ShareProductSocialApp.
     */
    private String resStr = "", imgUrl;
	/**
	 * Title delivered with the shortened link and shared alongside it.
	 */
	private String productTitle = "";
	private String retailer;




	/**
	 * Passes the result on so the dispatcher can match it to its storage request and then run
	 * shareProduct or drop the request; without this forward, granting access would not start the
	 * share.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		OnlineProductActivityPermissionsDispatcher.onRequestPermissionsResult(OnlineProductActivity.this, requestCode, grantResults);

	}

    /**
     * Called instead of the system prompt when Android says an explanation should be shown first;
     * the dialog then decides whether the request goes on.
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForWrite(final PermissionRequest request) {
        showRationaleStorageDialog(R.string.permission_write_storage_rationale, request);
    }
	/**
	 * Runs once write access is held and hands the short link, title and the full-size bitmap bMap
	 * to ShareProductSocialApp; bMap stays null until the original image has arrived in
	 * init_product_view.
	 */
	@NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
	void shareProduct(){
		ShareProductSocialApp.share_product(resStr, productTitle, bMap, mActivity);
	}

	/**
	 * Not cancelable, so the user must choose: Allow calls request.proceed(), which brings up the
	 * system prompt, and Deny calls request.cancel(), which ends the flow without sharing.
	 */
	private void showRationaleStorageDialog(@StringRes int messageResId, final PermissionRequest request) {
		new AlertDialog.Builder(this)
				.setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.proceed();
					}
				})
				.setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						request.cancel();
					}
				})
				.setCancelable(false)
				.setMessage(messageResId)
				.show();
	}
    /**
     * Seeds a new Random with the current time and returns a value from 10000 to 29999:
     * nextInt(20000) gives 0 to 19999, plus 10000. Two calls in the same millisecond share a seed
     * and so return the same number.
     */
    public static int generate_random_number() {
        Random r = new Random(System.currentTimeMillis());
        return r.nextInt(20000) + 10000;
    }

	private AnalyticsHelper analyticsHelper;

    /**
     * Sets up the shared helpers, then takes one of two paths: with the "no_model" extra the
     * product is fetched by ID and drawing waits for get_single_entity; otherwise the serialized
     * product from the intent is drawn at once, and a missing one closes the screen.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_product_layout);
        mContext = this;
        // Theme 0 counts as light; the flag picks the light or dark style for the login and info
        // dialogs.
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        mActivity = this;
        calendar = Calendar.getInstance();
		// THEME_DEVICE_DEFAULT_DARK exists only from API 14, so API 13 and older use the plain
		// constructor.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {

			progress = new ProgressDialog(mActivity);
		} else {
			progress = new ProgressDialog(mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		}
        progress.setMessage("Please Wait...");

		analyticsHelper = new AnalyticsHelper(mActivity);

        // Request a screen view.
        analyticsHelper.CreateScreenViewRequest("OnlineProducts Page");

        entityHelper = EntityHelper.getInstance(mActivity, this, ProductsDetailViewActivity.class.getSimpleName());

		mUpaHelper = new UPAHelper(mActivity, mActivity.getApplicationContext(),"SELLER_SELECTION");
        mPreferenceHelper = PreferenceHelper.getInstance(mActivity);

		// The progress dialog shown here is dismissed in get_single_entity once the record
		// arrives.
		if (getIntent().hasExtra("no_model")) {
			String prod_id = getIntent().getStringExtra("product_id");
			Log.e(OnlineProductActivity.class.getSimpleName(), "PROD ID IS : " + prod_id);
			entityHelper.get_entity(Ecommerce.class.getSimpleName(), prod_id);
			if (progress != null) {
				progress.show();
			}
		} else {
			mEcommerceProductDetails = (Ecommerce) getIntent().getSerializableExtra("Ecommerece_bundle");
			if(mEcommerceProductDetails != null){
				init_product_view();
			}
            else {
				// Without a product there is nothing to draw, so the activity closes right away.
				mActivity.finish();
            }
		}
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The entity helper is released when the activity is destroyed.
		entityHelper.destroy_entity_helping_for_instance();
	}

	/**
	 * Draws the whole screen from mEcommerceProductDetails, which must be set before the call. It
	 * records history, asks for the alert list, sorts listings by price and MRP, builds the
	 * variant spinners and tiles, works out the offer tag and wires the image, alert and wishlist
	 * buttons. At least one listing is needed: the toolbar title reads index 0 and the MRP step
	 * reads the last entry of mrp_list.
	 */
	public void init_product_view(){
        // Short-circuit: a logged-out user always gets a local history entry and add_to_upa is not
        // called; for a logged-in user the local entry is written only when add_to_upa returns
        // true.
        if(!(mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin"))||
				mUpaHelper.add_to_upa(mEcommerceProductDetails.getProductID(), null, "upa_history", Ecommerce.JADOO_URl)){
            mUpaHelper.add_history_to_localdb(mEcommerceProductDetails.getProductID(), Ecommerce.JADOO_URl, mEcommerceProductDetails);
        }
        // The alert list is only requested when online; its reply reaches notify_finished with
        // code 5 and sets price_alert_Set and time_alert_Set.
        if(InternetConnection.isConnected(mActivity.getApplicationContext())) {
			mUpaHelper.get_upa_list("upa_pricealert", "0", "forward", OnlineProductActivity.this, 5);
        }
		temp_product_listing = mEcommerceProductDetails.getProduct_listing();
        product_listing = mEcommerceProductDetails.getProduct_listing();
        for(int i=0;i<product_listing.size();i++)
        {
            mrp_list.add(product_listing.get(i).getMrp());
        }
        // Ascending by price, so tiles appear cheapest first and index 0 is the lowest price; a
        // listing with a null price makes compareTo throw.
        Collections.sort(temp_product_listing, new Comparator<ProductListing>() {
            @Override
            public int compare(final ProductListing object1, final ProductListing object2) {
                return object1.getPrice().compareTo(object2.getPrice());
            }
        });
        // Ascending, so the last entry, read into mrp further down, is the highest MRP over all
        // listings.
        Collections.sort(mrp_list, new Comparator<Float>() {
            @Override
            public int compare(final Float object1, final Float object2) {
                return object1.compareTo(object2);
            }
        });

        mActivity.getApplication();
        JadooMeApplication.getInstance();
        daoSession = JadooMeApplication.getSession();
        favouritesDao = daoSession.getFavouritesDao();
        mVolleySingleton = VolleySingleton.getInstance(mActivity);
        mBackEndHelper_volley = new BackEndHelper_volley(mActivity);
        mImageLoader_memory = mVolleySingleton.getimageLoader_memory();
        mRetailerHelper = new RetailerHelper(mActivity, mActivity.getApplicationContext(), OnlineProductActivity.this);


        // On API 16 and up the main thread's StrictMode policy is replaced with one that permits
        // everything, so disk or network work on this thread is not flagged.
        if (Build.VERSION.SDK_INT > 15) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        offer_tag = (LinearLayout) findViewById(R.id.offer_tag);
        spinner1_lay = (FrameLayout) findViewById(R.id.spinner1_lay);
        spinner2_lay = (FrameLayout) findViewById(R.id.spinner2_lay);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        offer_price = (TextView) findViewById(R.id.offer_price);
        FontManager.applyMuseoNormalFont(mContext, offer_price);
        label1 = (TextView) findViewById(R.id.label1);
        FontManager.applyMuseoNormalFont(mContext, label1);
        label2 = (TextView) findViewById(R.id.label2);
        FontManager.applyMuseoNormalFont(mContext, label2);
        _firstTimeLaunch = mPreferenceHelper.sessionGetSingleRecord_boolean("product");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        // The toolbar title is the first (cheapest) listing's sub-category and is left unchanged
        // when any step of the chain is null; the action bar's own title is blanked just after so
        // only toolbarTitle shows text.
        if (mEcommerceProductDetails.getProduct_listing() != null) {
            if (mEcommerceProductDetails.getProduct_listing().get(0) != null) {
                if (mEcommerceProductDetails.getProduct_listing().get(0).getSub_category() != null) {
                    toolbarTitle.setText("" + mEcommerceProductDetails.getProduct_listing().get(0).getSub_category());
                }
            }
        }
        getSupportActionBar().setTitle("");
        availseller = (TextView) findViewById(R.id.availseller);
        FontManager.applyMuseoBoldFont(mContext, availseller);
        product_text = (TextView) findViewById(R.id.product_text);
        FontManager.applyMuseoBoldFont(mContext, product_text);
        prod_mrp = (TextView) findViewById(R.id.prod_mrp);
        FontManager.applyMuseoNormalFont(mContext, prod_mrp);
        prodimage = (ImageView) findViewById(R.id.prod_img);
        set_alert_btn = (ImageView) findViewById(R.id.set_alert);
        add_favor = (ImageView) findViewById(R.id.add_favor);
        fav_heart_red = (ImageView) findViewById(R.id.fav_heart_red);
        prod_mrp_price = (TextView) findViewById(R.id.prod_mrp_price);
        FontManager.applyRupeeFont(mContext, prod_mrp_price);
        prod_sellers_count = (TextView) findViewById(R.id.prod_sellers_count);
        FontManager.applyMuseoBoldFont(mContext, prod_sellers_count);
        seller_price_txt = (TextView) findViewById(R.id.seller_price_txt);
        FontManager.applyRupeeFont(mContext, seller_price_txt);
        retailer_list = (LinearLayout) findViewById(R.id.retailer_list);

        // Three layouts follow: two or more variant keys give two spinners, exactly one key gives
        // one spinner, and none or a null list hides both. Only the first two keys of
        // getVariant_list() are used.
        if (mEcommerceProductDetails.getVariant_list() != null) {
            // A listing's value for a key is collected only when present, so a listing missing a
            // key adds nothing to that set.
            if (mEcommerceProductDetails.getVariant_list().size() >= 2) {
                for (int i = 0; i < mEcommerceProductDetails.getProduct_listing().size(); i++) {
                    String firstVariantValue, secondVariantValue;
                    firstVariantValue = mEcommerceProductDetails.getProduct_listing().get(i).getVarints().get(mEcommerceProductDetails.getVariant_list().get(0));
                    secondVariantValue = mEcommerceProductDetails.getProduct_listing().get(i).getVarints().get(mEcommerceProductDetails.getVariant_list().get(1));
                    if (firstVariantValue != null) {
                        first_variant.add(firstVariantValue);
                    }
                    if (secondVariantValue != null) {
                        second_variant.add(secondVariantValue);
                    }
                }
                // Both spinners appear only if each key has at least one value; otherwise the
                // controls are hidden and every listing is drawn.
                if (first_variant.size() > 0 && second_variant.size() > 0) {
                    first_variant_list = new ArrayList<>(first_variant);
                    second_variant_list = new ArrayList<>(second_variant);
                    first_variant_list.add(0, "All");
                    second_variant_list.add(0, "All");
                    dataAdapter1 = new ArrayAdapter<>(mActivity, R.layout.custom_simpleadapter, first_variant_list);
                    dataAdapter2 = new ArrayAdapter<>(mActivity, R.layout.custom_simpleadapter, second_variant_list);
                    dataAdapter1.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                    dataAdapter2.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                    label1.setText(mEcommerceProductDetails.getVariant_list().get(0));
                    spinner1.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                                    // The first selection callback is swallowed before the
                                    // user picks anything, so the initial setAdapter selection
                                    // does not rebuild the tiles. The counter only grows up to 1,
                                    // after which every selection is handled.
                                    if (spinnner_thresh1 < 1) {
                                        spinnner_thresh1++;
                                        return;
                                    } else {
                                        curr_variant1 = spinner1.getSelectedItem().toString();
                                        update_product_details(curr_variant1, curr_variant2);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            }
                    );
                    label2.setText(mEcommerceProductDetails.getVariant_list().get(1));
                    spinner2.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                                    if (spinnner_thresh2 < 1) {
                                        spinnner_thresh2++;
                                        return;
                                    } else {
                                        curr_variant2 = spinner2.getSelectedItem().toString();
                                        update_product_details(curr_variant1, curr_variant2);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            }
                    );
                    // Tiles for all listings go in before the adapters are set; a later handled
                    // selection clears retailer_list and redraws only the matches.
                    update_product_details();
                    spinner1.setAdapter(dataAdapter1);
                    spinner2.setAdapter(dataAdapter2);
                } else {
                    label1.setVisibility(View.GONE);
                    label2.setVisibility(View.GONE);
                    spinner1.setVisibility(View.GONE);
                    spinner1_lay.setVisibility(View.GONE);
                    spinner2_lay.setVisibility(View.GONE);
                    spinner2.setVisibility(View.GONE);
                    update_product_details();
                }
            } else if (mEcommerceProductDetails.getVariant_list().size() > 0) {
                // With exactly one variant key the second spinner is hidden and curr_variant2
                // stays "All"; the filter also skips its second test when getVariant_list() has
                // one entry.
                label2.setVisibility(View.GONE);
                spinner2.setVisibility(View.GONE);
                spinner2_lay.setVisibility(View.GONE);
                for (int i = 0; i < mEcommerceProductDetails.getProduct_listing().size(); i++) {
                    String firstVariantValue;
                    firstVariantValue = mEcommerceProductDetails.getProduct_listing().get(i).getVarints().get(mEcommerceProductDetails.getVariant_list().get(0));
                    if (firstVariantValue != null) {
                        first_variant.add(firstVariantValue);
                    }
                }
                // When no listing has a value for the single variant key, the spinner is hidden;
                // either way every tile is drawn at once, as with no variants.
                if (first_variant.size() == 0) {
                    label1.setVisibility(View.GONE);
                    spinner1.setVisibility(View.GONE);
                    spinner1_lay.setVisibility(View.GONE);
                    update_product_details();
                } else {
                    // first_variant_list starts empty and is not assigned on this branch, so after
                    // addAll it is exactly "All" followed by the set's values.
                    List<String> temp_list = new ArrayList<>(first_variant);
                    temp_list.add(0, "All");
                    first_variant_list.addAll(temp_list);
                    Log.e(OnlineProductActivity.class.getSimpleName(), " variants list is  : " + first_variant_list.toString());
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mActivity, R.layout.custom_simpleadapter, first_variant_list);
                    if (first_variant_list.size() > 0) {
                        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                        spinner1.setAdapter(dataAdapter);
                    }
                    label1.setText(mEcommerceProductDetails.getVariant_list().get(0));
                    spinner1.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                                    // Here the adapter is already set before this listener is
                                    // attached; the counter still drops the first callback, after
                                    // which each choice refilters with curr_variant2 left at
                                    // "All".
                                    if (spinnner_thresh1 < 1) {
                                        spinnner_thresh1++;
                                        spinnner_thresh2 = 2;
                                        return;
                                    } else {
                                        curr_variant1 = spinner1.getSelectedItem().toString();
                                        update_product_details(curr_variant1, curr_variant2);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }
                            }
                    );
                    update_product_details();
                }
            } else if (mEcommerceProductDetails.getVariant_list().size() == 0) {
                // An empty key list is handled like a null one: no spinners and every listing
                // drawn.
                label1.setVisibility(View.GONE);
                label2.setVisibility(View.GONE);
                spinner1.setVisibility(View.GONE);
                spinner1_lay.setVisibility(View.GONE);
                spinner2_lay.setVisibility(View.GONE);
                spinner2.setVisibility(View.GONE);
                update_product_details();
            }
        } else {
            label1.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
            spinner1.setVisibility(View.GONE);
            spinner2.setVisibility(View.GONE);
            spinner1_lay.setVisibility(View.GONE);
            spinner2_lay.setVisibility(View.GONE);
            update_product_details();
        }
        // Highest MRP over all listings; with no listings mrp_list is empty and get(-1) throws.
        mrp = mrp_list.get(mrp_list.size()-1);
        int mrp_not_round_off=0;
        if(mrp!=null)
        {
            mrp_not_round_off=Math.round(mrp);
        }
        // The price here is the product's own lowest price, not a listing's; with no lowest price
        // the price, tag and MRP are all hidden.
        if (mEcommerceProductDetails.getLowest_price() != null) {
            selling_price = mEcommerceProductDetails.getLowest_price();
			if(mrp!=null) {
      			// Example: an MRP of 999.6 rounds to 1000, and a lowest price of 800 gives (999.6
      			// - 800) / 1000 * 100 = 19.96, cut to 19 by the int cast.
      			int offpercent = (int) (((mrp - selling_price) / Math.round(mrp)) * 100f);
                Log.d("Testing", "OFF: " + offpercent);

      			int mrp_round_off = Math.round(mrp);
      			// When the rounded MRP equals the selling price, for example 499.7 rounding to 500
      			// against 500, there is no saving, so the tag and MRP are hidden.
      			if (mrp_round_off == selling_price) {
                    offer_tag.setVisibility(View.GONE);
                    prod_mrp_price.setVisibility(View.GONE);
                    prod_mrp.setVisibility(View.GONE);
                } else {
                    prod_mrp_price.setVisibility(View.VISIBLE);
                    prod_mrp.setVisibility(View.VISIBLE);
                    offer_tag.setVisibility(View.VISIBLE);
                    prod_sellers_count.setText(offpercent + " % \n off");
                    NumberFormatHelper.doubleDecimalFormat(mrp, prod_mrp_price);
                }

            }
            else {
                offer_tag.setVisibility(View.GONE);
                prod_mrp_price.setVisibility(View.GONE);
                prod_mrp.setVisibility(View.GONE);
            }
            NumberFormatHelper.doubleDecimalFormat(selling_price, seller_price_txt);

        }
        else
        {
            seller_price_txt.setVisibility(View.GONE);
            offer_tag.setVisibility(View.GONE);
            prod_mrp_price.setVisibility(View.GONE);
            prod_mrp.setVisibility(View.GONE);
        }
        String userLoggedin = PreferenceManager.getAlertView(mActivity);

        if(userLoggedin.equalsIgnoreCase("alert")){
            Log.d("alert", "called");
        }
        // The original image is fetched only to keep its bitmap in bMap for sharing; the main
        // image view shows the thumbnail.
        if (mEcommerceProductDetails.getOriginal_image_url() != null) {
            mImageLoader_memory.get(mEcommerceProductDetails.getOriginal_image_url(), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {

                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                    // Volley's ImageLoader calls onResponse at once with a cached bitmap or null,
                    // then again when the download ends, so bMap can be null until that second
                    // call.
                    bMap = response.getBitmap();
                }
            });
            Log.v("Testing","Original_image_url is :"+mEcommerceProductDetails.getOriginal_image_url());
        }
        if (mEcommerceProductDetails != null) {
            product_text.setText(mEcommerceProductDetails.getTitle());
            if (mEcommerceProductDetails.getThumbnail_image_url() != null) {
                mImageLoader_memory.get(mEcommerceProductDetails.getThumbnail_image_url(), new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                        // The null check skips the immediate Volley callback that carries no
                        // bitmap yet.
                        if (response.getBitmap() != null)
                            prodimage.setImageBitmap(response.getBitmap());

                    }
                });

            }

        }
        // A tap opens a zoom dialog only when online and an original image URL exists; otherwise
        // the tap does nothing.
        prodimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnection.isConnected(getApplicationContext())) {
                    final Dialog dialog = new Dialog(OnlineProductActivity.this);
                    dialog.setContentView(R.layout.zoomain_img);
                    NetworkImageView imageview = (NetworkImageView) dialog.findViewById(R.id.zoom_img);
                    final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.loader);
                    if (mEcommerceProductDetails.getOriginal_image_url() != null) {
                        progress.setVisibility(View.VISIBLE);
                        mImageLoader_memory.get(mEcommerceProductDetails.getOriginal_image_url(), new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError arg0) {

                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                                // The loader hides on the first onResponse call; a returned bitmap
                                // also replaces the thumbnail on the main screen with the full
                                // image.
                                progress.setVisibility(View.GONE);
                                if (response.getBitmap() != null)
                                    prodimage.setImageBitmap(response.getBitmap());

                            }
                        });

                        // set the custom dialog components - text, image and button
                        imageview.setImageUrl(mEcommerceProductDetails.getOriginal_image_url(), mImageLoader_memory);

                        dialog.show();
                    }

                }
            }
        });


        /*
         * on clicking this button the price / time alert dialog is shown
         */

        set_alert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap and the checkbox, layout and button fields
                // are pointed at its views, so addListenerOnChkAlert must run after these lookups.
                final Dialog dialog = new Dialog(OnlineProductActivity.this);
                dialog.setContentView(R.layout.alertdialog_setter);
                checkbox_price = (CheckBox) dialog.findViewById(R.id.price_alert_check);
                checkbox_time = (CheckBox) dialog.findViewById(R.id.time_alert_check);
                radio_grp_lay = (LinearLayout) dialog.findViewById(R.id.radio_grp_lay);
                date_selection_lay = (RelativeLayout) dialog.findViewById(R.id.date_selection_lay);
                cancel_txt = (TextView) dialog.findViewById(R.id.cancel_txt);
                done_txt = (TextView) dialog.findViewById(R.id.done_txt);
                date_picker = (ImageView) dialog.findViewById(R.id.date_picker);
                date_picker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen date comes back through dateset_finished, which sets
                        // valid_alert and calendar.
                        MyDialogFragment.newInstance(0, OnlineProductActivity.this).show(getFragmentManager(), "date_picker");
                    }
                });
                // Both boxes start unchecked; for a logged-in user they are then checked to match
                // the alerts already recorded on the server.
                checkbox_time.setChecked(false);
                checkbox_price.setChecked(false);
                radio_grp_lay.setVisibility(View.GONE);
                addListenerOnChkAlert();
                // Logged-out users get the login prompt instead of the alert dialog.
                if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
                    if (dialog == null) {
                        return;
                    }
                    // The boxes start checked for the alerts already set, so the Done handler
                    // can tell "already set" and removal apart from a new alert.
                    if (time_alert_Set) {
                        checkbox_time.setChecked(true);
                        radio_grp_lay.setVisibility(View.VISIBLE);

                    }
                    if (price_alert_Set) {
                        checkbox_price.setChecked(true);
                        radio_grp_lay.setVisibility(View.GONE);
                    }
                    done_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // At least one box must be checked. Examples: only Time checked, no
                            // time alert yet and no future date picked gives a toast and the
                            // dialog stays open. Price newly checked with Time unchecked sets
                            // calendar to now plus 12 hours and sends add_pricealert with
                            // selling_price. Price unchecked while price_alert_Set is true sends
                            // remove_pricealert.
                            if (checkbox_price.isChecked() || checkbox_time.isChecked()) {
                                if (((!(checkbox_price.isChecked()) && (checkbox_time.isChecked()))) && !time_alert_Set && !valid_alert) {
                                    CommonMethods.customToast(mContext, "Please set valid date");
                                    return;
                                }
                                // The product goes into "upa_pricealert" before either branch
                                // runs, even when both alerts turn out to be already set.
                                mUpaHelper.add_to_upa(mEcommerceProductDetails.getProductID(), null, "upa_pricealert", Ecommerce.JADOO_URl);
                                if (checkbox_price.isChecked()) {
                                    if (!price_alert_Set) {
                                        String alert_date = "";
                                        if (checkbox_time.isChecked()) {
                                            if (!valid_alert) {
                                                CommonMethods.Toast(mContext, "Please set valid date");
                                                return;
                                            }
                                        } else {
                                            Log.e(OnlineProductActivity.class.getSimpleName(), "Date is  : " + calendar.getTime());
                                            // A price-only alert expires 12 hours from now.
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.add(Calendar.HOUR, 12);
                                        }
                                        // calendar is shared: it holds either the picked future
                                        // date or now plus 12 hours from the branch above, and its
                                        // millis are formatted by Get_Parsed_GMT_Date. A
                                        // price-only alert made at 09:30 therefore gets 21:30 the
                                        // same day.
                                        alert_date = NumberFormatHelper.Get_Parsed_GMT_Date(calendar.getTimeInMillis());
                                        CommonMethods.Toast(mContext, "Value of alert date is :: " + alert_date);
                                        mUpaHelper.add_pricealert(mEcommerceProductDetails.getProductID(), selling_price, mContext, alert_date, Ecommerce.JADOO_URl, OnlineProductActivity.this);

                                    } else {
                                        CommonMethods.customToast(mContext, "Price alert is already set");
                                    }
                                } else {
                                    // removing price alert
                                    if (price_alert_Set) {
                                        Log.d("Testing", "Updating product alert " + selling_price);
                                        String alert_date = "";
                                        // Removing a price alert passes an empty date string.
                                        mUpaHelper.remove_pricealert(mEcommerceProductDetails.getProductID(), mContext, alert_date, OnlineProductActivity.this);

                                    }
                                }
                                // A new time alert needs valid_alert; calendar then holds the
                                // picked time, and its millisecond value is stored with the list
                                // entry.
                                if (checkbox_time.isChecked()) {
                                    if (!time_alert_Set) {
                                        Log.d("Testing", "Time alert Needs to be Added. Selling Price " + selling_price);
                                        String alert_date = "";
                                        if (valid_alert) {
                                            alert_date = NumberFormatHelper.Get_Parsed_GMT_Date(calendar.getTimeInMillis());
                                            CommonMethods.Toast(mContext, "Value of alert date is ::" + alert_date);
                                        } else {
                                            CommonMethods.Toast(mContext, "Please set valid date");
                                            return;
                                        }
                                        // a time alert goes into the alert list with its target time
                                        mUpaHelper.add_to_upa(mEcommerceProductDetails.getProductID(), Long.toString(calendar.getTimeInMillis()), "upa_pricealert", Ecommerce.JADOO_URl);
                                    } else {
                                        CommonMethods.customToast(mContext, "Time alert is already set");
                                    }
                                } else {
                                    // Time alert needs to be removed
                                    Log.d("Testing", "Removing Time Alert, TIme in Millis  ");
                                    if (time_alert_Set) {
                                        String alert_date = "";
                                        // Removing a time alert sends calendar's current time,
                                        // formatted the same way as when adding.
                                        alert_date = NumberFormatHelper.Get_Parsed_GMT_Date(calendar.getTimeInMillis());
                                        mUpaHelper.remove_pricealert(mEcommerceProductDetails.getProductID(), mContext, alert_date, OnlineProductActivity.this);
                                    }
                                }
                                // Reaching here means every requested change was sent; the early
                                // returns above leave the dialog open so the user can correct the
                                // input.
                                dialog.dismiss();
                                return;
                            } else {
                                CommonMethods.customToast(mContext, "Please set valid alert");
                                return;
                            }
                        }
                    });

                    cancel_txt.performClick();

                    // Cancel only closes the dialog; nothing is sent.
                    cancel_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    customAlertDlg();
                }
            }
        });
        /* Adding product object in favourites list on click of love button */

        fav_heart_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icons switch at once, without waiting for any reply to the removal.
                CommonMethods.customToast(mContext, "Object removed from wishlist");
                remove_from_wishlist();
                fav_heart_red.setVisibility(View.GONE);
                add_favor.setVisibility(View.VISIBLE);
            }
        });

        add_favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding needs a login; the icons switch only when add_to_user_favourites returns
                // true, and the analytics event counts only that successful add.
                if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
                    if (add_to_user_favourites(mEcommerceProductDetails.getProductID())) {
                        CommonMethods.customToast(mContext, "Object added to wishlist");
                        add_favor.setVisibility(View.GONE);
                        fav_heart_red.setVisibility(View.VISIBLE);
                        analyticsHelper.CreateEvent("OnlineProduct", "Wish List UPA Hit ", "", 1, null, -1, -1);
                    } else {
                        CommonMethods.customToast(mContext, "Something went wrong please try later");
                    }
                } else {
                    customAlertDlg();
                }

            }
        });

    }


    /**
     * adds a retailer tile for every product listing
     **/
    private void update_product_details() {
        // Adds one tile per listing in temp_product_listing, in price order, appending to
        // retailer_list without clearing it; init_product_view runs it once per build for the
        // first draw. Any exception stops the loop and is only printed.
        try {

            for (int i = 0; i < temp_product_listing.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout dynamicView = new LinearLayout(mActivity);
                dynamicView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Inflated with a null parent, so the root's layout_ attributes in the tile layout
                // are not applied.
                LinearLayout supportView = (LinearLayout) inflater.inflate(R.layout.retailer_list_tile, null);
                LinearLayout tile_layout = (LinearLayout) supportView.findViewById(R.id.tile_layout);
                final TextView txtView1 = (TextView) supportView.findViewById(R.id.txtView1);
                FontManager.applyRupeeFont(mContext, txtView1);
                TextView availability = (TextView) supportView.findViewById(R.id.availability_label);
                FontManager.applyMuseoBoldFont(mContext, availability);
                final NetworkImageView imageView = (NetworkImageView) supportView.findViewById(R.id.imageView1);
                // imgUrl and retailer are fields overwritten on every loop pass, so after the loop
                // they hold the last listing's values. Every tile's click uses the per-tile pos
                // for both the opened URL and the analytics retailer.
                imgUrl = temp_product_listing.get(i).getUrl();
				retailer = temp_product_listing.get(i).getRetailer();
                // pos is a final copy of i so each anonymous click listener keeps its own index.
                final int pos = i;
                if (temp_product_listing.get(i).getPrice() != null) {

                    Float price = temp_product_listing.get(i).getPrice();
                    NumberFormatHelper.doubleDecimalFormat(price, txtView1);
                } else {
                    txtView1.setVisibility(View.GONE);
                }
                if (temp_product_listing.get(i).getRetailer() != null) {
                    Retailers retailers = null;

                    // Reuses retailer_map when it holds the lower-cased name; otherwise asks
                    // mRetailerHelper and stores the answer, even a null one, under the name as
                    // given.
                    if (retailer_map.containsKey(temp_product_listing.get(i).getRetailer().toLowerCase())) {
                        retailers = retailer_map.get(temp_product_listing.get(i).getRetailer().toLowerCase());
                    } else {
                        retailers = mRetailerHelper.get_retailer(temp_product_listing.get(i).getRetailer().toLowerCase());
                        retailer_map.put(temp_product_listing.get(i).getRetailer(), retailers);

                    }
                    // For a known retailer its thumbnail URL loads through the shared memory
                    // ImageLoader, with noimage for both the error and the empty state; otherwise
                    // only the default noimage is set.
                    if (retailers != null) {
                        Log.v("Retailer", "serializea : " + retailers.toString());
                        imageView.setImageUrl(retailers.getThumbnail_98_image_url(), mImageLoader_memory);
                        imageView.setErrorImageResId(R.drawable.noimage);
                        imageView.setDefaultImageResId(R.drawable.noimage);

                    } else {
                        Log.v("eShopping", "res_key is null pos is :" + pos);
                        imageView.setDefaultImageResId(R.drawable.noimage);
                    }
                } else {
                    imageView.setDefaultImageResId(R.drawable.noimage);
                }

                retailer_list.addView(supportView);
                // A tap opens the listing's URL through CommonMethods.openWebViewActivity, records
                // the listing under "upa_buyhistory" and sends a Buy Now analytics event with the
                // retailer name.
                tile_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						CommonMethods.openWebViewActivity(temp_product_listing.get(pos).getUrl(), mEcommerceProductDetails.getTitle(), OnlineProductActivity.this);
                        mUpaHelper.add_to_upa(mEcommerceProductDetails.getProductID(), temp_product_listing.get(pos).getProdID(), "upa_buyhistory", "");
						send_buy_event_to_analytics(temp_product_listing.get(pos).getRetailer());

                    }
                });

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

	/**
	 * sending buy event hit to analytics
	 * @param retailer
	 */
	final void send_buy_event_to_analytics(String retailer){
		// Category "OnlineProduct", action "Buy Now Hit", the retailer as label and a value of 1.
		analyticsHelper.CreateEvent("OnlineProduct", "Buy Now Hit", retailer, 1L, null, -1, -1);
	}

    /**
     * this is used for updating product details when variant changes
     **/
    final void update_product_details(String variant1, String variant2) {

        // Rebuilds retailer_list with only the listings matching the current variant choice, then
        // recomputes mrp, selling_price and the offer tag from those matches. The parameters are
        // not read: the filter uses curr_variant1 and curr_variant2, which each caller sets to the
        // same values just before the call. temp_mProductListing collects the matches.
        List<ProductListing> temp_mProductListing = new ArrayList<>();
        try {
            Log.e(OnlineProductActivity.class.getSimpleName(), "size of the list is  : " + temp_product_listing.size() + " , " + curr_variant1 + " , " + curr_variant2);
            // the tiles drawn for the earlier choice make way for the matching ones
            retailer_list.removeAllViews();

            // Example with keys ["Color", "Size"]: a listing with Color Red and Size M passes for
            // Red/All and for All/M, but not for Red/L.
            for (int i = 0; i < temp_product_listing.size(); i++) {

                // A listing passes when each variant is "All" or equals that listing's value for
                // the matching key in getVariant_list(); with one variant key the second test is
                // skipped. Both start at "All", the spinners' first entry, and the whole pass sits
                // in a try, so any exception stops adding tiles silently.
                if ((curr_variant1.equals("All") || ((temp_product_listing.get(i).getVarints().get(mEcommerceProductDetails.getVariant_list().get(0)) != null)
                        && temp_product_listing.get(i).getVarints().get(mEcommerceProductDetails.getVariant_list().get(0)).equals(curr_variant1)))
                        && (mEcommerceProductDetails.getVariant_list().size() == 1 || curr_variant2.equals("All") || curr_variant2.equals(temp_product_listing.get(i).getVarints().get(mEcommerceProductDetails.getVariant_list().get(1)))))
                {
                    Log.e(OnlineProductActivity.class.getSimpleName(), "Entered into check point : " + i);
                    temp_mProductListing.add(temp_product_listing.get(i));
                    LayoutInflater inflater = (LayoutInflater) mActivity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    LinearLayout dynamicView = new LinearLayout(mActivity);

                    LinearLayout supportView = (LinearLayout) inflater.inflate(R.layout.retailer_list_tile, null);
                    LinearLayout tile_layout = (LinearLayout) supportView.findViewById(R.id.tile_layout);

                    final TextView txtView1 = (TextView) supportView.findViewById(R.id.txtView1);
                    FontManager.applyRupeeFont(mContext, txtView1);
                    TextView availability = (TextView) supportView.findViewById(R.id.availability_label);
                    FontManager.applyMuseoBoldFont(mContext, availability);
                    final NetworkImageView imageView = (NetworkImageView) supportView.findViewById(R.id.imageView1);

                    imgUrl = temp_product_listing.get(i).getUrl();
					retailer = temp_product_listing.get(i).getRetailer();
                    final int pos = i;
                    if (temp_product_listing.get(i).getPrice() != null) {
                        Float price = temp_product_listing.get(i).getPrice();
                        NumberFormatHelper.doubleDecimalFormat(price, txtView1);
                        Log.e(OnlineProductActivity.class.getSimpleName(), "Price is set ::  : " + price);
                    } else {
                        txtView1.setVisibility(View.GONE);
                    }

                    if (temp_product_listing.get(i).getRetailer() != null) {
                        Retailers retailers = null;
                        if (retailer_map.containsKey(temp_product_listing.get(i).getRetailer().toLowerCase())) {
                            retailers = retailer_map.get(temp_product_listing.get(i).getRetailer().toLowerCase());
                        } else {
                            retailers = mRetailerHelper.get_retailer(temp_product_listing.get(i).getRetailer().toLowerCase());
                            retailer_map.put(temp_product_listing.get(i).getRetailer(), retailers);

                        }
                        if (retailers != null) {
                            Log.v("Retailer", "serializea : " + retailers.toString());
                            imageView.setImageUrl(retailers.getThumbnail_98_image_url(), mImageLoader_memory);
                            imageView.setErrorImageResId(R.drawable.noimage);
                            imageView.setDefaultImageResId(R.drawable.noimage);

                        } else {
                            Log.v("eShopping", "res_key is null pos is :" + i);
                            imageView.setDefaultImageResId(R.drawable.noimage);
                        }
                    } else {
                        imageView.setDefaultImageResId(R.drawable.noimage);
                    }
                    retailer_list.addView(supportView);
                    Log.e(OnlineProductActivity.class.getSimpleName(), "View is added");
                    tile_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
							// Same click actions as the first-draw tiles; pos indexes the full
							// sorted list, not the list of matches.
							CommonMethods.openWebViewActivity(temp_product_listing.get(pos).getUrl(), mEcommerceProductDetails.getTitle(), mActivity);
                            mUpaHelper.add_to_upa(mEcommerceProductDetails.getProductID(), temp_product_listing.get(pos).getProdID(), "upa_buyhistory", "");
							send_buy_event_to_analytics(temp_product_listing.get(pos).getRetailer());
                        }
                    });

                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.e(OnlineProductActivity.class.getSimpleName(), "Entered into check point : " + temp_mProductListing.toString());
        // Getting the lowest price from listing
        mrp_list.clear();
        // mrp_list now holds only the matching listings' MRPs, so the discount below reflects the
        // current variant choice.
        for(int i=0;i<temp_mProductListing.size();i++)
        {
            mrp_list.add(temp_mProductListing.get(i).getMrp());
        }
        // The matches were added in price order already, since temp_product_listing is sorted;
        // this sort keeps index 0 the cheapest either way.
        Collections.sort(temp_mProductListing, new Comparator<ProductListing>() {
            @Override
            public int compare(final ProductListing object1, final ProductListing object2) {
                return object1.getPrice().compareTo(object2.getPrice());
            }
        });
        Collections.sort(mrp_list, new Comparator<Float>() {
            @Override
            public int compare(final Float object1, final Float object2) {
                return object1.compareTo(object2);
            }
        });
        // With no match the previous price, MRP and tag stay as they were, while the tile list is
        // empty.
        if(mrp_list.size()>0) {
            mrp = mrp_list.get(mrp_list.size() - 1);
            int mrp_not_round_off = 0;
            if (mrp != null) {
                mrp_not_round_off = Math.round(mrp);
            }
            // The selling price is the rounded price of the cheapest match, for example 749.5
            // becomes 750, and the discount is measured against it.
            selling_price = Math.round(temp_mProductListing.get(0).getPrice());
            if (mrp != null) {
                int mrp_round_off = Math.round(mrp);
                // Same formula as at start: an MRP of 1200.0 against 900 gives 300 / 1200 * 100 =
                // 25.
                int offpercent = (int) (((mrp - selling_price) / Math.round(mrp)) * 100f);
                Log.d("Testing", "OFF: " + offpercent);
                if (mrp_round_off == selling_price) {
                    offer_tag.setVisibility(View.GONE);
                    prod_mrp_price.setVisibility(View.GONE);
                    prod_mrp.setVisibility(View.GONE);
                } else {
                    prod_mrp_price.setVisibility(View.VISIBLE);
                    prod_mrp.setVisibility(View.VISIBLE);
                    offer_tag.setVisibility(View.VISIBLE);
                    prod_sellers_count.setText(offpercent + " % \n off");
                    NumberFormatHelper.doubleDecimalFormat(mrp, prod_mrp_price);
                }
            } else {
                offer_tag.setVisibility(View.GONE);
                prod_mrp_price.setVisibility(View.GONE);
                prod_mrp.setVisibility(View.GONE);
            }
            NumberFormatHelper.doubleDecimalFormat(selling_price, seller_price_txt);
        }

    }


    /**
     * Runs after onCreate and on every return to the screen. Clears the wishlist IDs and
     * valid_alert, asks for the wishlist again (code 1) when a product is already loaded, and
     * shows or hides the offline snackbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        fav_id_list.clear();
        valid_alert = false;
        Log.v(OnlineProductActivity.class.getSimpleName(), "WishList Onresume Called");

        if (mEcommerceProductDetails != null)
            mUpaHelper.get_upa_list("upa_wishlist", "0", "forward", OnlineProductActivity.this, 1);


        if (InternetConnection.isConnected(getApplicationContext())) {

            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {

            // The snackbar stays until a later onResume finds a connection and dismisses it; its
            // Settings action opens the Wi-Fi settings screen.
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();

            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });

        }
    }

    /**
     * Removes the product from "upa_wishlist" through mUpaHelper; the caller switches the icons
     * itself.
     */
    protected void remove_from_wishlist() {
        mUpaHelper.remove_from_upa(mEcommerceProductDetails.getProductID(), "upa_wishlist");

        Log.v("Jadoofy2", "removed from local & remote");

    }

    /**
     * Returns add_to_upa's result, which decides whether the icons flip to the red heart.
     */
    protected boolean add_to_user_favourites(String productID) {
        Log.v("imageurl", "add to favourites is called");
        return mUpaHelper.add_to_upa(productID, null, "upa_wishlist", Ecommerce.JADOO_URl);
    }

    /**
     * Must run after set_alert_btn's handler has looked up the dialog's views, because both
     * listeners read those fields.
     */
    public void addListenerOnChkAlert() {

        checkbox_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // is the box checked?
                if (((CheckBox) v).isChecked()) {
                    // Checking Price hides the date row unless Time is also checked, and shows the
                    // radio group.
                    if (!checkbox_time.isChecked()) {
                        //hide date layout
                        date_selection_lay.setVisibility(View.GONE);
                    }
                    radio_grp_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        checkbox_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // is the box checked?
                if (((CheckBox) v).isChecked()) {

                    radio_grp_lay.setVisibility(View.VISIBLE);

                } else {
                    // Unchecking Time shows the radio group when Price is also unchecked, and
                    // always hides the date row.
                    if (!checkbox_price.isChecked())
                        radio_grp_lay.setVisibility(View.VISIBLE);

                    date_selection_lay.setVisibility(View.GONE);

                }


            }
        });

    }

	/**
	 * Result of URLShortener. On "OPERATION-SUCCESS" the short link and title are stored first,
	 * because shareProduct reads them from fields, and then the permission-checked share begins. A
	 * "network_timout_error" code shows a retry toast; other failures pass silently.
	 */
	@Override
	public void notify(String errStat, String shareRes, String errCode, String title) {

		if (errStat.equals("OPERATION-SUCCESS")){
			resStr  = shareRes;
			productTitle = title;
			// Runs shareProduct straight away if write access is already held; otherwise it shows
			// the rationale dialog or the system prompt.
			OnlineProductActivityPermissionsDispatcher.shareProductWithCheck(this);
		}
		else if (errCode.equals("network_timout_error"))
		{
			CommonMethods.customToast(mActivity, "Network too slow try again...");
		}
	}

    /**
     * Login prompt for features that need an account, such as alerts and the wishlist.
     */
    public void customAlertDlg() {
        builder = new SimpleDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_Simple_Light : R.style.Material_App_Dialog_Simple) {
            @Override
            protected void onBuildDone(Dialog dialog) {
                // The width is 300 dp converted with the screen density, for example 900 px at
                // density 3.0; -2 is WRAP_CONTENT for the height.
                dialog.layoutParams((int) (300 * metrics.density), -2);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {

                // LOGIN opens LoginActivity, then the base class handles the action.
                startActivity(new Intent(mContext, LoginActivity.class));
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {

                super.onNegativeActionClicked(fragment);
            }
        };
        ((SimpleDialog.Builder) builder)
                .message("Please login/Sign up to make use of this feature.")
                .positiveAction("LOGIN")
                .negativeAction("CANCEL");
        DialogFragment fragmentDate = DialogFragment.newInstance(builder);
        fragmentDate.show(getSupportFragmentManager(), null);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dispatches backend replies by reqHashCode: 0 is a retailer record to save in the local
     * database, 1 the user's wishlist, and 5 the price-alert list. Codes 1 and 5 match the last
     * argument of this class's get_upa_list calls.
     */
    @Override
    public void notify_finished(JSONObject jObject, String operation_status,
                                String errorCode, int reqHashCode) {

        if (reqHashCode == 0) {
            Log.v("NOtifications", "retailer response received");
            if (operation_status.equals("OPERATION-SUCCESS")) {
                Gson mGson = new Gson();
                try {
                    // The "data" object is parsed by Gson into Retailers and read again as JSON
                    // for the address array, which is stored as a JSON string. Missing thumbnails
                    // get a fixed fallback image so tiles always have a URL to load.
                    Retailers retailers = mGson.fromJson(jObject.getString("data"), Retailers.class);
                    if (retailers.getThumbnail_48_image_url() == null) {
                        retailers.setThumbnail_48_image_url("http://img.retail.example/android/view_more.png");
                    }
                    if (retailers.getThumbnail_98_image_url() == null) {
                        retailers.setThumbnail_98_image_url("http://img.retail.example/android/view_more.png");
                    }
                    if (jObject.getJSONObject("data").has("address_code")) {

                        JSONArray jsonarray = jObject.getJSONObject("data").getJSONArray("address_code");
                        Log.e(OnlineProductActivity.class.getSimpleName(), "test retaielr  " + retailers.toString());
                        retailers.setAddressList(jsonarray.toString());

                    }
                    // The record is stamped with the time of saving before add_retailer_to_db.
                    retailers.setAdded_timestamp(new Date());
                    mRetailerHelper.add_retailer_to_db(retailers);
                    Log.v("NOtifications", "inserted");
                } catch (JsonSyntaxException | JSONException e) {
                    e.printStackTrace();
                }


            }
        } else if (reqHashCode == 1) {
            Log.v(OnlineProductActivity.class.getSimpleName(), "REQ_GET_UPA_WISHLIST_ID response received");
            if (operation_status.equals("OPERATION-SUCCESS")) {
                try {
                    Log.v(OnlineProductActivity.class.getSimpleName(), "WishList response is received succressfully");
                    // Each wishlist entry adds its ProductID; whether the current product is among
                    // them decides which heart shows.
                    JSONArray wishListrespJSONArr = jObject.getJSONArray("WishList");
                    for (int i = 0; i < wishListrespJSONArr.length(); i++) {
                        JSONObject eachObject = wishListrespJSONArr.getJSONObject(i);
                        String product_id = eachObject.getString("ProductID");
                        fav_id_list.add(product_id);

                    }
                    if (fav_id_list.contains(mEcommerceProductDetails.getProductID())) {
                        add_favor.setVisibility(View.GONE);
                        fav_heart_red.setVisibility(View.VISIBLE);
                    } else {
                        add_favor.setVisibility(View.VISIBLE);
                        fav_heart_red.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (operation_status.equals("NO_RESULT")) {
                // NO_RESULT is handled as an empty wishlist, so the outline heart shows.
                add_favor.setVisibility(View.VISIBLE);
                fav_heart_red.setVisibility(View.GONE);
                Log.v(OnlineProductActivity.class.getSimpleName(), "REQ_GET_UPA_WISHLIST_ID response received  : " + operation_status + "  " + errorCode);
            }
        } else if (reqHashCode == 5) {
            if (operation_status.equals("OPERATION-SUCCESS")) {
                try {
                    JSONArray priceAlertArray = jObject.getJSONArray("PriceAlertList");
                    for (int i = 0; i < priceAlertArray.length(); i++) {
                        JSONObject eachObject = priceAlertArray.getJSONObject(i);
                        // An entry with a true "status" counts as a price alert and an entry with
                        // a "time_alert" key as a time alert, whatever that key's value, so one
                        // entry can count as both. A missing "status" throws and ends the loop
                        // through the catch.
                        boolean hasPriceAlert = eachObject.getBoolean("status");
                        if (hasPriceAlert) {
                            String product_id = eachObject.getString("ProductID");
                            price_alert__id_list.add(product_id);
                        }
                        if (eachObject.has("time_alert")) {
                            String product_id = eachObject.getString("ProductID");
                            time_Alert_id_list.add(product_id);
                        }
                        // Checked inside the loop, so a flag turns true as soon as a matching
                        // entry has been seen.
                        if (time_Alert_id_list.contains(mEcommerceProductDetails.getProductID())) {
                            time_alert_Set = true;

                        }
                        if (price_alert__id_list.contains(mEcommerceProductDetails.getProductID())) {
                            price_alert_Set = true;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Built like customAlertDlg but with the alert_message text and no action overrides, so OK and
     * CANCEL get the builder's default handling.
     */
    public void customInfoDlg() {
        builder = new SimpleDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_Simple_Light : R.style.Material_App_Dialog_Simple) {
            @Override
            protected void onBuildDone(Dialog dialog) {
                dialog.layoutParams((int) (300 * metrics.density), -2);
            }
        };
        ((SimpleDialog.Builder) builder)
                .message(getString(R.string.alert_message))
                .positiveAction("OK")
                .negativeAction("CANCEL");
        DialogFragment fragmentDate = DialogFragment.newInstance(builder);
        fragmentDate.show(getSupportFragmentManager(), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu mMenu) {
        MenuInflater menuinflater = getMenuInflater();
        menuinflater.inflate(R.menu.sale, mMenu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {


        // The Up arrow acts like Back, with a slide-out animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.pull_in_left,
                    R.anim.push_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu mMenu) {

        // The alerts item is hidden; the share listener is attached here, so it is set again each
        // time the menu is prepared.
        mMenu.findItem(R.id.alerts_top).setVisible(false);
        mMenu.findItem(R.id.share).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override

			public boolean onMenuItemClick(MenuItem item) {

				// The product link is shortened first; notify then starts the storage permission
				// flow with the short link and title.
				mUrlShortener = new URLShortener(mActivity, OnlineProductActivity.this);
				mUrlShortener.set_target_url("www.dl.catalog.example/jadoofy/products/online_product/" + mEcommerceProductDetails.getProductID(), mEcommerceProductDetails.getTitle());
				mUrlShortener.execute();
				// Returning false lets the click go on to onOptionsItemSelected, which hands it to
				// the base class.
				return false;
			}

        });

        return super.onPrepareOptionsMenu(mMenu);
    }

    /**
     * Date-picker result in epoch millis. A past time clears valid_alert and leaves calendar as it
     * was; a future time sets valid_alert and moves calendar to it, so a time alert is saved with
     * exactly that time.
     */
    @Override
    public void dateset_finished(long dateValue) {

        if (dateValue < Calendar.getInstance().getTimeInMillis()) {

            valid_alert = false;

        } else {
            valid_alert = true;

            calendar.setTimeInMillis(dateValue);
            Log.v(OnlineProductActivity.class.getSimpleName(), "data set finished is called for date picker");

        }

    }

    /**
     * Receives the record asked for on onCreate's "no_model" path: hides the progress dialog,
     * stores and draws the product, then asks for the wishlist, which onResume only does when a
     * product is already loaded.
     */
    @Override
    public <T> void get_single_entity(T instanceObject, String instanceObjectClass_name) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (instanceObjectClass_name.equals(Ecommerce.class.getSimpleName())) {
            mEcommerceProductDetails = (Ecommerce) instanceObject;
            init_product_view();
			if(mUpaHelper != null){
				mUpaHelper.get_upa_list("upa_wishlist", "0", "forward", OnlineProductActivity.this, 1);
			}
        }
    }

    /**
     * Neither list callback has work to do, since this screen only asks entityHelper for a single
     * Ecommerce record.
     */
    @Override
    public <T> void get_multiple_entity(List<T> listInstanceObject, String instanceObjectClass_name) {

    }

    @Override
    public <T> void get_multiple_entity_without_associations(List<T> listInstanceObject, String instanceObjectClass_name, String model_sync_id, String search_key) {

    }
}
