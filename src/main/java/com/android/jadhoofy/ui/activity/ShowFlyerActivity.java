/*
 * Shows one retail flyer as a zoomable image paired with an invisible, color-coded hotspot image,
 * plus a sliding panel with the details of whichever product the user picks. The flyer arrives as
 * an intent extra or is fetched by id, and load_from_flyer then maps each hotspot color to a
 * product id, requests the flyer's products and the user's clippings, and hands both image URLs to
 * show_flyer, which may also ask for the retailer's nearby stores. Replies come back through
 * notify_finished and get_multiple_entity, which fill flyer_products_list, clipping_list,
 * clipping_list_id and Near_store_list. Picking a product fills the detail panel and rewires its
 * save, remove, call, map and link buttons. Saving goes to the user's remote list, or to the local
 * database when add_to_upa returns false.
 */
package com.android.jadhoofy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jadhoofy.BeanHelper.EntityHelper;
import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.FlyerProductsListAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.Clippings_V1;
import com.android.jadhoofy.bean.Clippings_V1Dao;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.FlyerProducts_v1Dao;
import com.android.jadhoofy.bean.FlyerStores;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.bean.Flyer_v1Dao;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.ShareProductSocialApp;
import com.android.jadhoofy.fragments.FlyerMapViewFragment;
import com.android.jadhoofy.fragments.FlyersFragment;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy.helper.URLShortener;
import com.android.jadhoofy_v1.utils.FlyerLoadedCallback;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.LocaltionLoadedCallback;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.ModelActionCallback;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.ShoppingListCreateCallback;
import com.android.jadhoofy_v1.utils.URLShortenerCallback;
import com.android.volley.toolbox.ImageLoader;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView_v1;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

@RuntimePermissions
public class ShowFlyerActivity extends AppCompatActivity implements
		FragmentManager.OnBackStackChangedListener,
		BackEndHelperCallback_volley, FlyerLoadedCallback, LocaltionLoadedCallback, MarkasReadCallback,
		ModelActionCallback,URLShortenerCallback {

	static final String TAG = ShowFlyerActivity.class.getSimpleName();

	Activity mActivity;
	Context mContext;
	/**
	 * Hotspot view: it loads the color-coded product map, which show_flyer makes fully
	 * transparent, while iv1 loads the visible flyer; show_flyer links the two by passing each to
	 * the other's intialize.
	 */
	public SubsamplingScaleImageView_v1 iv;
	public SubsamplingScaleImageView_v1 iv1;
	private ImageLoader imageloader;
	/**
	 * Filled by load_from_flyer from the displayed flyer; show_flyer refuses to continue unless
	 * both image URLs are non-null.
	 */
	public String imgurl;
	public String hotspot_imgurl;
	private URLShortener mUrlShortener;
	/**
	 * JSON object text whose keys are product ids and whose values are hex color strings without a
	 * leading '#'; change_color_to__hex parses it.
	 */
	public String mapping_list;

	/**
	 * The key is the ARGB int from Color.parseColor and the value is the product id; for example
	 * the value "FF0000" becomes key 0xFFFF0000, with alpha forced to full. Two products with the
	 * same color keep only the product read last.
	 */
	public HashMap<Integer, String> mapping_hex = new HashMap<Integer, String>();
	public String flyerid;
	/**
	 * Declared volatile so a value written on another thread is seen by the progress dialog's
	 * cancel listener, which reads both flags.
	 */
	public volatile boolean is_image_loaded = false;
	public volatile boolean is_hotspot_image_loaded = false;
	private BackEndHelper_volley mBackEndHelper_volley;
	private DaoSession daoSession;
	private FlyerProducts_v1Dao flyerProducts_v1Dao;
	private Flyer_v1Dao flyer_v1Dao;
	Clippings_V1Dao clippings_V1Dao;
	PreferenceHelper mPreferenceHelper;
	private VolleySingleton mVolleySingleton;

	/**
	 * Read from preferences; the text "NOT_AVAILABLE" means no user, and in that case no clippings
	 * request is sent.
	 */
	private String user_id;
	/**
	 * Kept index-aligned with clipping_list_id: every add puts a rectangle here and the matching
	 * product id there, and every clear empties both.
	 */
	public List<Rect> clipping_list = new ArrayList<Rect>();
	public List<String> clipping_list_id = new ArrayList<String>();
	private Toolbar toolbar;

	private String screen_title;
	private RelativeLayout flyer_layout;
	ListView flyer_grid_view;
	private LinearLayout show_all_flyers_lin;
	private LinearLayout address_lin;
	private TextView address_txt;
	private LinearLayout phone_lin;
	String selected_phone_number;
	private LinearLayout buzz_lin;
	private TextView phone_txt;
	private TextView show_all_flyers_txt;
	private TextView save_clippings;
	LinearLayout details_layout;
	private TextView desc_txt;
	private TextView flyer_desc_txt;
	private TextView bogo_desc_txt;
	TextView expiry_txt;
	private TextView issuer_txt;
	TextView all_products_txt;
	private TextView price_txt;
	private TextView price_desc_txt;
	private TextView avial_price_txt;
	private TextView avial_price_desc_txt;
	private RelativeLayout price_container;
	ImageView fav_img;
	ImageView fav_img_blue;

	private TextView toolbarTitle;
	/**
	 * Request codes that come back in notify_finished to tell replies apart, so each must stay
	 * distinct from the others.
	 */
	private int REQ_GET_FLYER_PRODUCT = 0;
	private int REQ_GET_FLYER_PRODUCT_WITHOUT_LOGIN = 10;
	private int REQ_GET_CLIPPINGS_OF_USER = 3;
	private int REQ_GET_FLYER_FROM_ID = 4;
	private int REQ_GET_ALL_FLYER_PRODUCTS_IN_A_FLYER = 6;
	private boolean isLightTheme;
	private UPAHelper mUpaHelper;
	private Dialog.Builder builder = null;
	private Menu menu_global;
	private String resStr = "";
	private String productTitle = "";
	/**
	 * True only when the screen was opened with a single product under "flyer_bundle"; onPause
	 * uses it to decide whether the flyer request must be repeated.
	 */
	public boolean loaded_from_flyer_product = false;
	private boolean initialization_issue = false;
	/**
	 * Set by onPause when the flyer-by-id request was cancelled before its reply; onResume clears
	 * it and sends the request again.
	 */
	private boolean flyer_request_cancelled = false;
	/**
	 * Product id to clipping coordinates, stored just before a guest save requests the product,
	 * and read when the reply is written to the local database.
	 */
	private HashMap<String, String> flyer_product_coord_map = new HashMap<String, String>();
	private List<Clippings_V1> offline_clipping_list = new ArrayList<Clippings_V1>();
	/**
	 * Holds the time show_flyer started loading the images.
	 */
	private long flyer_image_load_time = 0;
	public ProgressDialog progress;
	FlyerProductsListAdapter flyerProductsAdapter;

	/**
	 * Appended to by every product reply and read by position in mark_as_read, so adapter position
	 * and list index must match.
	 */
	ArrayList<FlyerProducts_v1> flyer_products_list = new ArrayList<>();
    /**
     * Replaced whole by each store reply; the map, phone and link buttons only ever use the first
     * store.
     */
    ArrayList<FlyerStores> Near_store_list = new ArrayList< >();
    private EntityHelper entityHelper;
	private ScrollView details_layout_scroll;
	private Flyer_v1 Displayed_flyer;
	private AnalyticsHelper analyticsHelper;
	SlidingUpPanelLayout mLayout;
	private String color_code;
	public String coordinates;

	/**
	 * Chosen per price field from whether the product has a currency, so after a selection it
	 * holds the choice made for the last field shown.
	 */
	private boolean isIndian;
	/**
	 * Set only from the "flyer_bundle" extra; image_loading_done opens its details once the flyer
	 * has loaded.
	 */
	private FlyerProducts_v1 flyer_product;
	private boolean _firstTimeLaunch;
	/**
	 * The last product shown in the detail panel; the share menu item builds its link from this
	 * product's id.
	 */
	private FlyerProducts_v1 selected_flyer_product_to_share;

	private ShoppingListCreateCallback shoppingListCreateCallback;

	/**
	 * Passes the result to the generated dispatcher, which calls shareProduct or RequestCall when
	 * granted, or the denied and never-ask handlers for the phone permission.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// NOTE: delegate the permission handling to generated function
		ShowFlyerActivityPermissionsDispatcher.onRequestPermissionsResult(this,
				requestCode, grantResults);
	}

	@OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	void showRationaleForWrite(PermissionRequest request) {
		// Runs when the system wants a reason shown before asking again for storage access.
		showRationaleStorageDialog(R.string.permission_storage_rationale, request);
	}

	/**
	 * Reached only through shareProductWithCheck in notify, which sets resStr and productTitle
	 * first.
	 */
	@NeedsPermission({ Manifest.permission.WRITE_EXTERNAL_STORAGE })
	void shareProduct() {
		ShareProductSocialApp.share_product(resStr, productTitle, null,mActivity);
	}

	/**
	 * The dialog cannot be dismissed, so the request always ends in either proceed or cancel.
	 */
	private void showRationaleStorageDialog(
			@StringRes int messageResId, final PermissionRequest request) {
		new AlertDialog.Builder(ShowFlyerActivity.this)
				.setPositiveButton(R.string.button_allow,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								request.proceed();
							}
						})
				.setNegativeButton(R.string.button_deny,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								request.cancel();
							}
						}).setCancelable(false).setMessage(messageResId).show();
	}

	@Override
	public void notify_location(String city,String location,Double lat,Double lon) {

	}

	@Override
	public void notify_change() {

	}

	@Override
	public void change_view_flyer(String city,String location,Double lat,Double lon,String store_id) {
        //load a flyer activity with the given params

		if(mActivity != null) {
			Intent mintent = new Intent(mActivity,FlyersActivity.class);
			mintent.putExtra("lat",lat);
			mintent.putExtra("lon",lon);
			mintent.putExtra("store_id",store_id);
			mintent.putExtra("city",city);
			mintent.putExtra("location",location);
			startActivity(mintent);
		}
	}

	@Override
	public void change_view_map(String city,String location,Double lat,Double lon) {

	}

	@Override
	public void setActionBartitle(String title) {
		setProductTitle(title);
	}

	@Override
	public void onBackStackChanged() {

		Log.e(ShowFlyerActivity.class.getSimpleName(), "title issue");

		if (fragmentManager != null
				&& fragmentManager.getBackStackEntryCount() == 0) {

			Log.e(ShowFlyerActivity.class.getSimpleName(), "title issue1");
			if (screen_title != null)
				setProductTitle(screen_title);// Set the ACtionBar title
			else
				setProductTitle("");

		}

	}

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flyer_main_fragment);

		mContext = ShowFlyerActivity.this;
		mActivity = ShowFlyerActivity.this;
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

		FontManager.applyMuseoBoldFont(mContext, toolbarTitle);

		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The back arrow is tinted white with SRC_ATOP so only its opaque pixels take the color.
		Drawable upArrow = getResources().getDrawable(
				R.drawable.ic_ab_back_material_alt);

		upArrow.setColorFilter(Color.parseColor("#FFFFFF"),
				PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);

		fragmentManager = getSupportFragmentManager();
		// Registered so closing the map fragment can restore the title.
		fragmentManager.addOnBackStackChangedListener(this);
		mBackEndHelper_volley = new BackEndHelper_volley(mContext);
		mPreferenceHelper = PreferenceHelper.getInstance(mContext);
		mVolleySingleton = VolleySingleton.getInstance(mContext);
		mPreferenceHelper = PreferenceHelper.getInstance(mContext);
		imageloader = mVolleySingleton.getimageLoader_disk();
		daoSession = JadooMeApplication.getInstance().getSession();
		// A theme index of 0 counts as the light theme; it picks the dialog style in
		// customAlertDlg.
		isLightTheme = (ThemeManager.getInstance().getCurrentTheme() == 0);
		entityHelper = EntityHelper.getInstance(mActivity, this,ShowFlyerActivity.class.getSimpleName());


		clippings_V1Dao = daoSession.getClippings_V1Dao();
		flyer_v1Dao = daoSession.getFlyer_v1Dao();
		flyerProducts_v1Dao = daoSession.getFlyerProducts_v1Dao();
		mUpaHelper = new UPAHelper(mActivity, mContext,ShowFlyerActivity.class.getSimpleName());




		analyticsHelper = new AnalyticsHelper(mActivity);
		analyticsHelper.CreateScreenViewRequest("Flyers View");
		
		// Up to API 13 the dialog uses the default theme; later versions use the dark device
		// theme.
		if (Build.VERSION.SDK_INT <= 13) {
			progress = new ProgressDialog(mActivity);
		} else {
			progress = new ProgressDialog(mActivity,
					ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		progress.setMessage("Loading Flyer. Please wait ...");


		flyer_layout = (RelativeLayout) findViewById(R.id.flyer_layout);
		iv1 = (SubsamplingScaleImageView_v1) findViewById(R.id.imageView1);
		iv = (SubsamplingScaleImageView_v1) findViewById(R.id.imageView2);
		_firstTimeLaunch = mPreferenceHelper.sessionGetSingleRecord_boolean("flyer_product");

		Intent i = mActivity.getIntent();
		// Three entry paths are tried in order: a whole flyer under "Flyer", one product under
		// "flyer_bundle" whose flyer is fetched by id, or a saved clipping under "offline_bundle"
		// with its product id and coordinates.
		Displayed_flyer  = (com.android.jadhoofy.bean.Flyer_v1) i.getSerializableExtra("Flyer");
		if(Displayed_flyer != null)
		{
			if(Displayed_flyer.getRetailer() != null) {
				setProductTitle(Displayed_flyer.getRetailer());
				screen_title = Displayed_flyer.getRetailer();
			}
			load_from_flyer(Displayed_flyer);
			// A logged-in view is written to local history only when add_to_upa returns true; a
			// guest's view is always written locally.
			if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
				if (mUpaHelper.add_to_upa(Displayed_flyer.getFlyerID(), null,
						"upa_history", Flyer_v1.JADOO_URl)) {
					mUpaHelper.add_history_to_localdb(
							Displayed_flyer.getFlyerID(),
							Flyer_v1.JADOO_URl,Displayed_flyer);
				}
			} else {
				mUpaHelper.add_history_to_localdb(
						Displayed_flyer.getFlyerID(),
						Flyer_v1.JADOO_URl,Displayed_flyer);
			}
		}
		else if (i.hasExtra("flyer_bundle")) {

			Log.v("imageurl1","second case in showflyer activity");
			loaded_from_flyer_product = true;
			flyer_product = (FlyerProducts_v1) i.getSerializableExtra("flyer_bundle");
			if(flyer_product == null)
			{
				finish();
			}
			// The same rule in one test: for a guest the first operand is true, so add_to_upa is
			// not called at all.
			if (!mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin") ||
					mUpaHelper.add_to_upa(flyer_product.getFlyerProductID(), null,
							"upa_history", FlyerProducts_v1.JADOO_URl)) {
				mUpaHelper.add_history_to_localdb(
						flyer_product.getFlyerProductID(),
						FlyerProducts_v1.JADOO_URl,flyer_product);
			}

			// Kept for show_flyer, which passes it to the hotspot view's intialize.
			color_code = flyer_product.getColor_code();
			// The flyer arrives later in notify_finished under REQ_GET_FLYER_FROM_ID, which then
			// calls load_from_flyer.
			get_flyer_from_id(flyer_product.getFlyerID());



		} else if (i.hasExtra("offline_bundle")) {

			Log.v("imageurl1","third case in showflyer activity");
			Displayed_flyer = (Flyer_v1) i
					.getSerializableExtra("offline_bundle");
			if(Displayed_flyer.getRetailer() != null) {
				setProductTitle(Displayed_flyer.getRetailer());
				screen_title = Displayed_flyer.getRetailer();
			}
			String flyer_prod_id = i.getStringExtra("flyer_product_id");
			String  coord = i.getStringExtra("Coordinates");
			Log.v("imageurl", "coordintate is :" + coord);

			Log.v("imageurl","flyer id offline bundle is : " + Displayed_flyer.getFlyerID());
			// Seeds both clipping lists with the one clipping being opened; a later clippings
			// reply from the server clears them and refills them from its own data.
			clipping_list_id.add(flyer_prod_id);
			clipping_list.add(create_rect_from_string(coord));
			load_from_flyer(Displayed_flyer);
		}
		else {
			Log.v("Jadoofy2","error in showflyer activity");
		}

		// Cancelling the progress dialog closes the screen unless both the flyer image and the
		// hotspot image have loaded.
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

				if (!is_image_loaded) {
					mActivity.finish();
				} else if (!is_hotspot_image_loaded) {
					mActivity.finish();
				}

			}
		});
		flyer_grid_view = (ListView) findViewById(R.id.flyer_grid_view);
		show_all_flyers_lin = (LinearLayout) findViewById(R.id.show_all_flyers_lin);
		details_layout = (LinearLayout) findViewById(R.id.details_layout);
		address_lin = (LinearLayout) findViewById(R.id.address_lin);
		phone_lin = (LinearLayout) findViewById(R.id.phone_lin);
		buzz_lin = (LinearLayout) findViewById(R.id.buzztm_img);
		address_txt = (TextView) findViewById(R.id.address_txt);
		FontManager.applyMuseoBoldFont(mContext, address_txt);
		phone_txt = (TextView)findViewById(R.id.phone_txt);
		FontManager.applyMuseoBoldFont(mContext, phone_txt);
		show_all_flyers_txt = (TextView) findViewById(R.id.show_all_flyers_txt);
		FontManager.applyMuseoBoldFont(mContext, show_all_flyers_txt);
		save_clippings = (TextView) findViewById(R.id.save_clippings);
		FontManager.applyMuseoBoldFont(mContext,save_clippings);
		flyer_desc_txt = (TextView) findViewById(R.id.flyer_desc_txt);
		FontManager.applyMuseoNormalFont(mContext, flyer_desc_txt);
		desc_txt = (TextView) findViewById(R.id.desc_txt);
		FontManager.applyMuseoBoldFont(mContext, desc_txt);
		bogo_desc_txt = (TextView) findViewById(R.id.bogo_txt_desc);
		FontManager.applyMuseoNormalFont(mContext, bogo_desc_txt);
		expiry_txt = (TextView) findViewById(R.id.flyer_expiry_txt);
		FontManager.applyMuseoBoldFont(mContext, expiry_txt);
		all_products_txt = (TextView) findViewById(R.id.all_products_txt);
		FontManager.applyMuseoBoldFont(mContext, all_products_txt);
		issuer_txt = (TextView) findViewById(R.id.issuer_txt);
		FontManager.applyMuseoBoldFont(mContext, issuer_txt);
		price_txt = (TextView) findViewById(R.id.price_txt);
		price_desc_txt = (TextView) findViewById(R.id.price_desc_txt);
		FontManager.applyMuseoBoldFont(mContext, price_desc_txt);
		avial_price_desc_txt = (TextView) findViewById(R.id.avial_price_desc_txt);
		avial_price_txt = (TextView) findViewById(R.id.avial_price_txt);
		FontManager.applyMuseoBoldFont(mContext, avial_price_txt);
		FontManager.applyRupeeFont(mContext, price_txt);
		FontManager.applyRupeeFont(mContext, avial_price_txt);
		fav_img = (ImageView) findViewById(R.id.fav_img);
		fav_img_blue = (ImageView) findViewById(R.id.fav_img_blue);
		price_container = (RelativeLayout) findViewById(R.id.price_container);
		details_layout_scroll = (ScrollView) findViewById(R.id.details_layout_scroll);

		// Created now over the shared list, but attached to the list view only once product
		// results arrive.
		flyerProductsAdapter = new FlyerProductsListAdapter(mActivity, flyer_products_list, mContext, null,this);
		flyer_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Log.e(ShowFlyerActivity.class.getSimpleName(),"onclick called in product adapter click : "+position);
				if (flyer_products_list.get(position) != null){
					iv.color_code_touch = flyer_products_list.get(position).getColor_code();
					iv.find_flyer_product_in_flyer(true);

				}

				FlyerProducts_v1 selected_flyer_product = flyer_products_list.get(position);

				mLayout.setScrollableView(details_layout_scroll);
				details_layout.setVisibility(View.VISIBLE);
				flyer_grid_view.setVisibility(View.GONE);
				all_products_txt.setVisibility(View.GONE);
				expiry_txt.setVisibility(View.VISIBLE);

				if (selected_flyer_product != null) {


					selected_flyer_product_to_share = selected_flyer_product;
					String product_id = selected_flyer_product.getFlyerProductID();
					// Despite its name, col_code holds the product id; the save and remove buttons
					// pass it on unchanged.
					String col_code = selected_flyer_product.getFlyerProductID();

					if(menu_global != null)
						menu_global.findItem(R.id.slide_page_share).setVisible(true);
					mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

					address_lin.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							change_view_map(Near_store_list);
						}
					});

					buzz_lin.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(Near_store_list.size() > 0 ) {
								LinkedHashMap<String,String> buzzTM_links = Near_store_list.get(0).getBuzztm_links();
								Iterator it = buzzTM_links.entrySet().iterator();
								String link = null;
								while(it.hasNext()){
									link = (String) ((Map.Entry)it.next()).getValue();
									break; // currently we are considering the first buzzTM link only
								}
								if(link != null) {
									link = link.trim();
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(link));
									startActivity(intent);
								}

							}

						}
					});


					phone_lin.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Takes the first phone number of the first store and then asks for
							// the call permission through the dispatcher.
							selected_phone_number = Near_store_list.get(0).getPhone_number().get(0);

							ShowFlyerActivityPermissionsDispatcher.RequestCallWithCheck(ShowFlyerActivity.this);

						}
					});


					if (clipping_list_id.contains(product_id)) {
						fav_img_blue.setVisibility(View.VISIBLE);
						fav_img.setVisibility(View.GONE);
						Log.e(ShowFlyerActivity.class.getSimpleName(), "Clipping State");

					} else {
						fav_img_blue.setVisibility(View.GONE);
						fav_img.setVisibility(View.VISIBLE);
						Log.e(ShowFlyerActivity.class.getSimpleName(), "UN Clipping State");

					}

					fav_img.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {

							if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {

								add_to_user_clippings(col_code,coordinates);

							} else {

								CommonMethods.customAnimToast(mActivity);

							}

						}
					});
					fav_img_blue.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {

							remove_from_user_clippings(col_code);

						}
					});

					// Even if it is not contatining mrp and available price
					// ,condtion to get load bogo
					if (selected_flyer_product.getMrp() == null
							&& selected_flyer_product.getAvailable_price() == null
							&& selected_flyer_product.getBOGO() == null)
						price_container.setVisibility(View.GONE);
					else {
						price_container.setVisibility(View.VISIBLE);

						if (selected_flyer_product.getAvailable_price() != null) {

							if (selected_flyer_product.getCurrency() != null) {

								isIndian = false;
								price_txt.setTypeface(null);

								price_txt.setVisibility(View.VISIBLE);
								price_desc_txt.setVisibility(View.VISIBLE);
								NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getAvailable_price().floatValue(),price_txt,isIndian);
							} else {
								isIndian = true;
								FontManager.applyRupeeFont(mContext, price_txt);

								price_txt.setVisibility(View.VISIBLE);
								price_desc_txt.setVisibility(View.VISIBLE);
								NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getAvailable_price().floatValue(),price_txt,isIndian);
							}

						} else {
							price_txt.setVisibility(View.GONE);
							price_desc_txt.setVisibility(View.GONE);
						}

						if (selected_flyer_product.getMrp() != null) {
							if (selected_flyer_product.getCurrency() != null) {
								isIndian = false;
								avial_price_txt.setTypeface(null);
								avial_price_txt
										.setPaintFlags(avial_price_txt
												.getPaintFlags()
												| Paint.STRIKE_THRU_TEXT_FLAG);

								avial_price_txt.setVisibility(View.VISIBLE);
								avial_price_desc_txt
										.setVisibility(View.VISIBLE);
								NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getMrp().floatValue(),avial_price_txt,isIndian);
							} else {
								isIndian = true;
								FontManager.applyRupeeFont(mContext,avial_price_txt);
								avial_price_txt
										.setPaintFlags(avial_price_txt
												.getPaintFlags()
												| Paint.STRIKE_THRU_TEXT_FLAG);

								avial_price_txt.setVisibility(View.VISIBLE);
								avial_price_desc_txt
										.setVisibility(View.VISIBLE);
								NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getMrp().floatValue(),avial_price_txt,isIndian);
							}

						} else {
							avial_price_txt.setVisibility(View.GONE);
							avial_price_desc_txt.setVisibility(View.GONE);
						}


					}

					if(selected_flyer_product.getRetailer() != null) {
						setProductTitle(selected_flyer_product.getRetailer());
						screen_title = selected_flyer_product.getRetailer();
					}

					if(selected_flyer_product.getTitle()!= null)
						expiry_txt.setText(selected_flyer_product.getTitle());
					else
						expiry_txt.setText("");
					// Show as the valid until of the flyer

					if (Displayed_flyer != null) {

						if (Displayed_flyer.getValid_until() != null) {



							SimpleDateFormat orig = new SimpleDateFormat(
									"yyyy-MM-dd", Locale.US);
							SimpleDateFormat desired = new SimpleDateFormat(
									"dd MMM yyyy", Locale.US);
							try {
								Date date = orig.parse(Displayed_flyer.getValid_until());

								issuer_txt
										.setText("*expires on "+ desired.format(date));
							} catch (ParseException e) {
								issuer_txt.setVisibility(View.GONE);
								e.printStackTrace();
							}
						} else {
							issuer_txt.setVisibility(View.GONE);
						}

					} else {
						issuer_txt.setVisibility(View.GONE);
					}

					if (selected_flyer_product.getProdcut_description() != null
							&& selected_flyer_product.getProdcut_description()
							.length() > 0) {
						desc_txt.setVisibility(View.VISIBLE);
						flyer_desc_txt.setVisibility(View.VISIBLE);
						flyer_desc_txt.setText(selected_flyer_product.getProdcut_description());
					} else {
						desc_txt.setVisibility(View.GONE);
						flyer_desc_txt.setVisibility(View.GONE);
					}

					if (selected_flyer_product.getBOGO() != null) {
						bogo_desc_txt.setVisibility(View.VISIBLE);
						bogo_desc_txt.setText(selected_flyer_product.getBOGO());
					} else
						bogo_desc_txt.setVisibility(View.GONE);

				}

			}
		});

		show_all_flyers_lin.setOnClickListener(new OnClickListener() {
			// Switches the panel back from one product's details to the full product list and
			// hides the share item, since no single product is selected then.
			public void onClick(View arg0) {
				mLayout.setScrollableView(details_layout_scroll);
				details_layout.setVisibility(View.GONE);
				details_layout.setVisibility(View.GONE);
				flyer_grid_view.setVisibility(View.VISIBLE);
				all_products_txt.setVisibility(View.VISIBLE);
				expiry_txt.setVisibility(View.GONE);

				if(menu_global != null)
					menu_global.findItem(R.id.slide_page_share).setVisible(false);

			}
		});

		((ListView) findViewById(R.id.flyer_grid_view)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row taps go to mark_as_read, which hands the product's color to the hotspot view
				// and fills the detail panel.
				mark_as_read(position);
			}
		});


		mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				Log.i(TAG, "onPanelSlide, offset " + slideOffset);
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
				Log.i(TAG, "onPanelStateChanged " + newState);
			}
		});
		// A tap on the faded area over the panel resets the pan limit of both image views to 1.
		mLayout.setFadeOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iv.setPanLimit(1);
				iv1.setPanLimit(1);
			}
		});
		// The panel anchors at 40% of the layout height and stays hidden until a product is
		// selected.
		mLayout.setAnchorPoint(0.40f);
		mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

	}

	/**
	 * Opens the details of the product from "flyer_bundle"; for the other entry paths
	 * flyer_product is null and nothing is opened.
	 */
	public void image_loading_done() {

		if(flyer_product != null)
		{
			click_on_products(flyer_product.getFlyerProductID(),flyer_product);
		    Log.e(ShowFlyerActivity.class.getSimpleName(),"Click On products is called ");
        }
		else
			Log.e(ShowFlyerActivity.class.getSimpleName(),"Flyer Product ata is null ");

		//load the first selected flyer product
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Kept so later selections can show or hide the share item; both share and shopping-list
		// items start hidden.
		menu_global = menu;
		menu_global.findItem(R.id.slide_page_share).setVisible(false);
		menu_global.findItem(R.id.slide_page_sl).setVisible(false);

		return true;
	}


	/**
	 * Same dialog as showRationaleStorageDialog, built on mActivity; used for the phone
	 * permission.
	 */
	private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
		new AlertDialog.Builder(mActivity)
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

	@NeedsPermission(Manifest.permission.CALL_PHONE)
	void RequestCall() {

		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + selected_phone_number));
		mActivity.startActivity(intent);

	}

	@OnShowRationale(Manifest.permission.CALL_PHONE)
	void showRationaleForCAll(PermissionRequest request) {
		showRationaleDialog(R.string.permission_call_phone_rationale, request);
	}

	@OnPermissionDenied(Manifest.permission.CALL_PHONE)
	void onCallDenied() {
		Toast.makeText(mActivity, mActivity.getString(R.string.permission_call_phone_denied), Toast.LENGTH_SHORT).show();
	}

	@OnNeverAskAgain(Manifest.permission.CALL_PHONE)
	void onCallNeverAskAgain() {
		Toast.makeText(mActivity, mActivity.getString(R.string.permission_call_phone_neverask), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks a guest to log in; a positive answer saves a redirect flag in preferences before
	 * opening LoginActivity.
	 */
	public void customAlertDlg() {


		builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
			@Override
			protected void onBuildDone(Dialog dialog) {
				// 300 dp wide; -2 is the WRAP_CONTENT height value.
				dialog.layoutParams(CommonMethods.pxFromDp(mActivity, 300), -2);

			}

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {

				mPreferenceHelper.sessionSaveSingleRecord_boolean("redirect_flyer_from_signup_login", true);

				// When this screen is already the login screen, the button opens registration
				// instead; registration is part of LoginActivity.
				Intent i = new Intent(mActivity,LoginActivity.class.getSimpleName().equals(mActivity.getLocalClassName()) ? LoginActivity.class : LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.jadoo_me_fast_fade_in, R.anim.hold);
				fragment.dismiss();
				super.onPositiveActionClicked(fragment);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				fragment.dismiss();
				super.onNegativeActionClicked(fragment);

			}
		};
		((SimpleDialog.Builder) builder)
				.message("Please login/Sign up to make use of this feature.")
				.positiveAction("LOGIN").negativeAction("CANCEL");
		DialogFragment fragment = DialogFragment.newInstance(builder);

		fragment.show(((ShowFlyerActivity) mActivity).getSupportFragmentManager(), null);
	}

	@Override
	public void notify(String status, String resStr_, String error,
			String productTitle_) {

		if (status.equals("OPERATION-SUCCESS")) {

			resStr = resStr_;
			productTitle = productTitle_;
			ShowFlyerActivityPermissionsDispatcher.shareProductWithCheck(this);

		} else if (error.equals("network_timout_error")) {

			CommonMethods.customToast(mActivity, "Network too slow try again...");
		}

	}

	/**
	 * Whatever the message, the store map opens; change_view_map itself falls back to a map
	 * without a center when no location is stored.
	 */
	public void customAlertDlg_failed_location(String error_msg) {
		//if the location is not given, show the default map

		change_view_map(Near_store_list);
	}


	@Override
	public  <T> void get_single_entity(T item, String entity_name) {

	}

	@Override
	public  <T> void get_multiple_entity(List<T> entity_list, String entity_name) {

		Log.e(ShowFlyerActivity.class.getSimpleName(),"Results received from entity helper ");
		ArrayList<T> results_list = (ArrayList<T>) entity_list;

		if (entity_name.equals(FlyerProducts_v1.class.getSimpleName())) {

			if (results_list != null && results_list.size() > 0) {
				Log.e(ShowFlyerActivity.class.getSimpleName(),"Flyer products from ENtityHelper :  "+ results_list.toString());
				// addAll appends, so each product reply adds to what earlier replies already put
				// in the list.
				flyer_products_list.addAll((ArrayList<FlyerProducts_v1>) results_list);

				if (flyer_products_list != null) {
					flyer_grid_view.setAdapter(flyerProductsAdapter);
					flyerProductsAdapter.notifyDataSetChanged();
				}

			} else {
				Log.e(ShowFlyerActivity.class.getSimpleName(),"Flyer products from ENtityHelper failed ");
			}

		} else if (entity_name.equals(FlyerStores.class.getSimpleName())) {
			Log.e(ShowFlyerActivity.class.getSimpleName(),"Result received for flyer stores form entity helper : ");
			// Replaces the store list; the address, phone and link rows are shown only when the
			// first store has the matching data.
			Near_store_list = (ArrayList<FlyerStores>) entity_list;

			if(Near_store_list.size() > 0) {
				FlyerStores mStore = Near_store_list.get(0);
				if(mStore != null && mStore.getAddress() != null) {
					address_lin.setVisibility(View.VISIBLE);
				}
				if (mStore != null && mStore.getPhone_number() != null && mStore.getPhone_number().get(0) != null) {
					phone_lin.setVisibility(View.VISIBLE);

				}
				if (mStore != null && mStore.getBuzztm_links() != null && mStore.getBuzztm_links().size() > 0) {
					buzz_lin.setVisibility(View.VISIBLE);
				}
			}
			Log.e(ShowFlyerActivity.class.getSimpleName()," Resuts list form entity helper is : "+ Near_store_list.toString());

		}
	}

	/**
	 * Opens the store map in place of the content and adds it to the back stack, so home or back
	 * pops it and onBackStackChanged restores the title.
	 */
	private void change_view_map(ArrayList<FlyerStores> results_list){

		invalidateOptionsMenu();
		// Both stored coordinates must be non-zero; if either is exactly 0 the map is built with
		// null coordinates instead.
		if (mPreferenceHelper.sessionGetSingleRecord_float("last_known_lat") != 0F
				&& mPreferenceHelper
				.sessionGetSingleRecord_float("last_known_lon") != 0F) {

			Log.e(ShowFlyerActivity.class.getSimpleName()," LAT & LON IS NOT EMPTY SO REQUEST IS SENT  : ");


			float lat = mPreferenceHelper
					.sessionGetSingleRecord_float("last_known_lat");
			float lon = mPreferenceHelper
					.sessionGetSingleRecord_float("last_known_lon");

			Double lat_double = Float.valueOf(lat).doubleValue();
			Double lon_double = Float.valueOf(lon).doubleValue();

			FlyerMapViewFragment mFragment = new FlyerMapViewFragment(results_list,this,lat_double,lon_double);
			fragmentManager.beginTransaction().replace(R.id.relative_content, mFragment).addToBackStack(null).commit();
			return;


		} else {
			//loading the default map
			FlyerMapViewFragment mFragment = new FlyerMapViewFragment(results_list,this,null,null);
			fragmentManager.beginTransaction()
					.replace(R.id.relative_content,  mFragment)
					.addToBackStack(null)
					.commit();

			Log.e(ShowFlyerActivity.class.getSimpleName()," LAT & LON NOT AVAILABLE");

		}


	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home first pops the map fragment when one is open; only with an empty back stack does it
		// leave the screen with a fade-out.
		if (item.getItemId() == android.R.id.home) {
			if (fragmentManager != null
					&& fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
				Log.e(ShowFlyerActivity.class.getSimpleName(), "Backstack cleared");
			} else {
				onBackPressed();

				overridePendingTransition(R.anim.hold,
						R.anim.jadoo_me_fast_fade_out);
			}
		} else if(item.getItemId() == R.id.slide_page_share)
		{
			if(InternetConnection.isConnected(mActivity)) {
				// The product link is shortened asynchronously and its result comes back through
				// notify; nothing happens when no product has been selected.
				if (selected_flyer_product_to_share != null && selected_flyer_product_to_share.getFlyerProductID() != null) {
					String share_url = "www.dl.flyerapp.example/app/products/flyers/flyer_product/" + selected_flyer_product_to_share.getFlyerProductID();
					//call the async task to shorten the url and to execute .
					mUrlShortener = new URLShortener(mActivity,ShowFlyerActivity.this);
					mUrlShortener.set_target_url(share_url, selected_flyer_product_to_share.getTitle());
					mUrlShortener.execute();
				}
			}else{
				CommonMethods.customToast(mActivity,"Network too slow try again...");
			}
		}
		else if (item.getItemId() == R.id.action_borderless) {
			// Favorites are for logged-in users only; guests get the login dialog instead.
			if (mPreferenceHelper
					.sessionGetSingleRecord_boolean("is_loggedin")) {
				Intent mintent = new Intent(mActivity, FavoritesActivity.class);
				mintent.putExtra("FlyerFirst", false);
				startActivity(mintent);
				overridePendingTransition(2131034131,
						2131034138);
			} else {
				//Call the dialog fragment of message to login / sign up
				customAlertDlg();

			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public  <T> void get_multiple_entity_without_associations(List<T> entity_list, String location_error, String phone_error, String network_error) {

	}
	//Helper functions
	public void setProductTitle(String productTitle) {
		// Writes the uppercase title into the custom toolbar text and blanks the action bar's own
		// title so only one shows; callers must pass non-null text.
		if (mActivity != null) {
			toolbarTitle.setText(productTitle.toUpperCase());
			getSupportActionBar().setTitle("");
		}
	}

	@Override
	public void mark_as_read(int position) {

		Log.e(ShowFlyerActivity.class.getSimpleName(),"onclick called in product adapter click : "+position);
		if (flyer_products_list.get(position) != null){
			// The hotspot view is given the product's color code and asked to find that product on
			// the flyer.
			iv.color_code_touch = flyer_products_list.get(position).getColor_code();
			iv.find_flyer_product_in_flyer(true);

		}

		FlyerProducts_v1 selected_flyer_product = flyer_products_list.get(position);

		mLayout.setScrollableView(details_layout_scroll);
		details_layout.setVisibility(View.VISIBLE);
		flyer_grid_view.setVisibility(View.GONE);
		all_products_txt.setVisibility(View.GONE);
		expiry_txt.setVisibility(View.VISIBLE);

		if (selected_flyer_product != null) {


			// Remembered so the share menu item, made visible here, can build this product's link.
			selected_flyer_product_to_share = selected_flyer_product;
			String product_id = selected_flyer_product.getFlyerProductID();
			String col_code = selected_flyer_product.getFlyerProductID();

			if(menu_global != null)
				menu_global.findItem(R.id.slide_page_share).setVisible(true);
			// Anchoring opens the panel to the 40% point set in onCreate.
			mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

			// Listeners are set again on each selection so their closures hold the latest product
			// and store list.
			address_lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					change_view_map(Near_store_list);
				}
			});

			buzz_lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Near_store_list.size() > 0 ) {
						LinkedHashMap<String,String> buzzTM_links = Near_store_list.get(0).getBuzztm_links();
						// LinkedHashMap keeps insertion order, so the first entry read is the
						// first link stored for the store; its trimmed value is opened with
						// ACTION_VIEW.
						Iterator it = buzzTM_links.entrySet().iterator();
						String link = null;
						while(it.hasNext()){
							link = (String) ((Map.Entry)it.next()).getValue();
							break; // currently we are considering the first buzzTM link only
						}
						if(link != null) {
							link = link.trim();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(link));
							startActivity(intent);
						}

					}

				}
			});


			phone_lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					selected_phone_number = Near_store_list.get(0).getPhone_number().get(0);

					ShowFlyerActivityPermissionsDispatcher.RequestCallWithCheck(ShowFlyerActivity.this);

				}
			});


			// The filled icon shows when the product id is among the clipping ids from the server
			// or the offline bundle; the plain icon shows otherwise.
			if (clipping_list_id.contains(product_id)) {
				fav_img_blue.setVisibility(View.VISIBLE);
				fav_img.setVisibility(View.GONE);
				Log.e(ShowFlyerActivity.class.getSimpleName(), "Clipping State");

			} else {
				fav_img_blue.setVisibility(View.GONE);
				fav_img.setVisibility(View.VISIBLE);
				Log.e(ShowFlyerActivity.class.getSimpleName(), "UN Clipping State");

			}

			fav_img.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {

					// Only logged-in users can save; guests see an animated toast instead.
					if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {

						add_to_user_clippings(col_code,coordinates);

					} else {

						CommonMethods.customAnimToast(mActivity);

					}

				}
			});
			fav_img_blue.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					remove_from_user_clippings(col_code);

				}
			});

			// Even if it is not contatining mrp and available price
			// ,condtion to get load bogo
			if (selected_flyer_product.getMrp() == null
					&& selected_flyer_product.getAvailable_price() == null
					&& selected_flyer_product.getBOGO() == null)
				price_container.setVisibility(View.GONE);
			else {
				// Shown when at least one of MRP, available price or BOGO exists, so a BOGO-only
				// product keeps an empty price box visible.
				price_container.setVisibility(View.VISIBLE);

				if (selected_flyer_product.getAvailable_price() != null) {

					// A product with a currency uses the default typeface; without one the rupee
					// font is applied and the formatter is told the price is Indian.
					if (selected_flyer_product.getCurrency() != null) {

						isIndian = false;
						price_txt.setTypeface(null);

						price_txt.setVisibility(View.VISIBLE);
						price_desc_txt.setVisibility(View.VISIBLE);
						NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getAvailable_price().floatValue(),price_txt,isIndian);
					} else {
						isIndian = true;
						FontManager.applyRupeeFont(mContext, price_txt);

						price_txt.setVisibility(View.VISIBLE);
						price_desc_txt.setVisibility(View.VISIBLE);
						NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getAvailable_price().floatValue(),price_txt,isIndian);
					}

				} else {
					price_txt.setVisibility(View.GONE);
					price_desc_txt.setVisibility(View.GONE);
				}

				if (selected_flyer_product.getMrp() != null) {
					if (selected_flyer_product.getCurrency() != null) {
						isIndian = false;
						avial_price_txt.setTypeface(null);
						// The MRP is drawn struck through; OR-ing the flag onto the current paint
						// flags leaves the other flags set.
						avial_price_txt
								.setPaintFlags(avial_price_txt
										.getPaintFlags()
										| Paint.STRIKE_THRU_TEXT_FLAG);

						avial_price_txt.setVisibility(View.VISIBLE);
						avial_price_desc_txt
								.setVisibility(View.VISIBLE);
						NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getMrp().floatValue(),avial_price_txt,isIndian);
					} else {
						isIndian = true;
						FontManager.applyRupeeFont(mContext,avial_price_txt);
						avial_price_txt
								.setPaintFlags(avial_price_txt
										.getPaintFlags()
										| Paint.STRIKE_THRU_TEXT_FLAG);

						avial_price_txt.setVisibility(View.VISIBLE);
						avial_price_desc_txt
								.setVisibility(View.VISIBLE);
						NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getMrp().floatValue(),avial_price_txt,isIndian);
					}

				} else {
					avial_price_txt.setVisibility(View.GONE);
					avial_price_desc_txt.setVisibility(View.GONE);
				}


			}

			// The retailer becomes both the title and screen_title, so onResume and closing the
			// map keep it.
			if(selected_flyer_product.getRetailer() != null) {
				setProductTitle(selected_flyer_product.getRetailer());
				screen_title = selected_flyer_product.getRetailer();
			}

			// expiry_txt shows the product title; the expiry itself goes into issuer_txt.
			if(selected_flyer_product.getTitle()!= null)
				expiry_txt.setText(selected_flyer_product.getTitle());
			else
				expiry_txt.setText("");
			// Show as the valid until of the flyer

			if (Displayed_flyer != null) {

				// valid_until is parsed as yyyy-MM-dd and printed as two-digit day, short English
				// month and year after "*expires on "; unparseable text hides the line.
				if (Displayed_flyer.getValid_until() != null) {



					SimpleDateFormat orig = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.US);
					SimpleDateFormat desired = new SimpleDateFormat(
							"dd MMM yyyy", Locale.US);
					try {
						Date date = orig.parse(Displayed_flyer.getValid_until());

						issuer_txt
								.setText("*expires on "+ desired.format(date));
					} catch (ParseException e) {
						issuer_txt.setVisibility(View.GONE);
						e.printStackTrace();
					}
				} else {
					issuer_txt.setVisibility(View.GONE);
				}

			} else {
				issuer_txt.setVisibility(View.GONE);
			}

			// An empty description hides both the label and the text, the same as a null one.
			if (selected_flyer_product.getProdcut_description() != null
					&& selected_flyer_product.getProdcut_description()
					.length() > 0) {
				desc_txt.setVisibility(View.VISIBLE);
				flyer_desc_txt.setVisibility(View.VISIBLE);
				flyer_desc_txt.setText(selected_flyer_product.getProdcut_description());
			} else {
				desc_txt.setVisibility(View.GONE);
				flyer_desc_txt.setVisibility(View.GONE);
			}

			// BOGO text is shown as given, with no check for empty text.
			if (selected_flyer_product.getBOGO() != null) {
				bogo_desc_txt.setVisibility(View.VISIBLE);
				bogo_desc_txt.setText(selected_flyer_product.getBOGO());
			} else
				bogo_desc_txt.setVisibility(View.GONE);

		}

	}

	@Override
	public void notify_remove(int position) {


	}

	@Override
	public void notify_remove_all() {

	}

	/**
	 * Sends the ids as {"id_list":[...]} through EntityHelper; the reply reaches
	 * get_multiple_entity under the FlyerProducts_v1 name, and an empty id list sends nothing.
	 */
	public void get_all_flyer_products(ArrayList<String> prod_id_list) {


		JSONArray mJsonArray = new JSONArray();

		for(int i=0;i<prod_id_list.size();i++) {
			mJsonArray.put(prod_id_list.get(i));
		}

		if(mJsonArray.length()>0) {

			JSONObject common_json = new JSONObject();


			try {
				// On a JSONException the object stays empty and is still sent.
				common_json.put("id_list", mJsonArray);
			} catch (JSONException e) {

				e.printStackTrace();

			}

			Log.v(ShowFlyerActivity.class.getSimpleName(),"get all flyer products  flyer products req paramentes is : "+ common_json.toString());


			entityHelper.get_entity_list(FlyerProducts_v1.class.getSimpleName(),common_json);
			return;

		}

	}

	private void get_flyer_from_id(String id) {

			RequestBundle request_to_obj = new RequestBundle(mActivity,
					new JSONObject(), ShowFlyerActivity.class.getSimpleName(),
					"synchrounus", "flyer/" + id, 0, this,
					REQ_GET_FLYER_FROM_ID,
					"flyer/" + "<flyer_id>");

			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(request_to_obj);

	}


	/**
	 * After the flyer image loads, a registered shopping-list callback gets the flyer id and
	 * issuer, but only when the analytics helper, the callback and the flyer are all non-null.
	 */
	public void flyer_image_load_finished() {
		System.currentTimeMillis();


		if(analyticsHelper != null)
		{

			if(shoppingListCreateCallback != null && Displayed_flyer != null)
			{
				shoppingListCreateCallback.notify_create(Displayed_flyer.getFlyerID());
				shoppingListCreateCallback.notify_shopping_list_click(Displayed_flyer.getIssuer());
			}
		}


	}

	private void show_flyer() {

		if (imgurl != null && hotspot_imgurl != null) {


			flyer_image_load_time = System.currentTimeMillis();

			// Logs a "Viewed" event for this flyer; Displayed_flyer must already be set, which
			// load_from_flyer ensures.
			analyticsHelper.CreateEvent("Flyer", "Viewed", Displayed_flyer.getFlyerID(), 1, Displayed_flyer.getIssuer(),2, -1);

			// flyerid and color_code must be set before this call, since they are handed to the
			// hotspot view here.
			iv.intialize(iv1, this, color_code, flyerid, this,
					mActivity);
			iv1.intialize(iv, this, mActivity);

			iv1.setImage(imgurl);

			iv.setImage(hotspot_imgurl);

			//hide the hotspot image

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// setAlpha is used from Ice Cream Sandwich on; older versions get a zero-length
				// AlphaAnimation with fillAfter so the view stays at alpha 0.
				iv.setAlpha(0f);
			} else {
				AlphaAnimation amin = new AlphaAnimation(1f, 0f);
				amin.setDuration(0);
				amin.setFillAfter(true);
				iv.startAnimation(amin);
			}



			iv1.invalidate();

			if(Displayed_flyer.getRetailer() != null) {
				setProductTitle(Displayed_flyer.getRetailer());
				screen_title = Displayed_flyer.getRetailer();
			}


			// Stores are requested only when both stored coordinates are non-zero; the reply
			// arrives in get_multiple_entity under the FlyerStores name.
			if (mPreferenceHelper
					.sessionGetSingleRecord_float("last_known_lat") != 0F
					&& mPreferenceHelper
					.sessionGetSingleRecord_float("last_known_lon") != 0F) {

				Log.e(ShowFlyerActivity.class.getSimpleName()," LAT & LON IS NOT EMPTY SO REQUEST IS SENT  : ");

				float lat = mPreferenceHelper
						.sessionGetSingleRecord_float("last_known_lat");
				float lon = mPreferenceHelper
						.sessionGetSingleRecord_float("last_known_lon");


				Log.e(ShowFlyerActivity.class.getSimpleName()," LAT & LON VALS : "+lat+" , "+lon);

				//request the retailer's stores near the last known location
				if (Displayed_flyer != null) {
					// Longitude is passed before latitude, then the flyer's retailer id.
					entityHelper.get_entity(FlyerStores.class.getSimpleName(), String.valueOf(lon), String.valueOf(lat), Displayed_flyer.getRetailer_id());
				}
			} else {

				Log.e(ShowFlyerActivity.class.getSimpleName()," LAT & LON NOT AVAILABLE");

			}

		} else {
			CommonMethods.customToast(mActivity,
					"Image url OR Hp Image url is not available for this Flyer");
			// Recorded before finishing so other code can tell that setup failed.
			initialization_issue = true;


			mActivity.finish();

		}
	}

	private void change_color_to__hex() {

		if (mapping_list != null) {
			JSONObject mJsonObject = null;



			ArrayList<String> prod_id_list = new ArrayList<String>();

			try {
				mJsonObject = new JSONObject(mapping_list);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Text that is not a JSON object leaves mapping_hex untouched and requests no
			// products.
			if (mJsonObject == null)
				return;
			Iterator<String> iterator = mJsonObject.keys();

			while (iterator.hasNext()) {

				String cord_index = iterator.next();
				String col_red = "";
				try {
					col_red = mJsonObject.getString(cord_index);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A JSON null value comes back from getString as the text "null"; such products
				// are reported to analytics and left out of both the map and the request.
				if (!col_red.equals("null")) {
					int key = Color.parseColor("#" + col_red);
					mapping_hex.put(key, cord_index);

					//collect all the ids of flyer products whose response is not null using below
					prod_id_list.add(cord_index);



				} else {
					analyticsHelper.CreateCustomExceptions("ShowFLyerActivity_FLyer_Product   : Flyer Product Color code is Null : "+cord_index);
				}

			}

			//query the void for collecting all flyer products

			if(prod_id_list.size() > 0)
				get_all_flyer_products(prod_id_list);

			Log.e(ShowFlyerActivity.class.getSimpleName()," ALl FLyer products id collected : "+ prod_id_list.toString());

		}
	}

	@Override
	public void notify_finished(JSONObject object,
			String status, String resStr, int request_code) {

		FlyerProducts_v1 temp_flyer_product = null;
		Log.v("Jadoofy1", "status code is :" + status);
		if (request_code == REQ_GET_FLYER_PRODUCT) {
			if (status.equals("OPERATION-SUCCESS")) {

				Gson gson = new Gson();
				try {


					// The product is read from the "data" field; parse errors are reported to
					// analytics and leave temp_flyer_product null, so no detail screen opens.
					temp_flyer_product = gson.fromJson(object.getString("data"),FlyerProducts_v1.class);

                }catch (JsonSyntaxException e)
                {
                    analyticsHelper.CreateCustomExceptions("ShowFLyerActivity_FLyer_Product   : " + e.getMessage());

                }
                catch (JSONException e)
                {
                    analyticsHelper.CreateCustomExceptions("ShowFLyerActivity_FLyer_Product   : " + e.getMessage());

                }
				if (temp_flyer_product != null) {
					Intent mintent = new Intent(mActivity,
							ProductsDetailViewActivity.class);
					mintent.putExtra("type", "flyer");

					mintent.putExtra("flyer_bundle", temp_flyer_product);

					mintent.putExtra("coordinates",coordinates);
					startActivity(mintent);
					overridePendingTransition(R.anim.hold,
							R.anim.jadoo_me_fast_fade_out);
				} else
					Log.v("Jadoofy1", "flyer product pojo is null");

			}
		} else if (request_code == REQ_GET_FLYER_PRODUCT_WITHOUT_LOGIN) {

			// Reply to a guest save from add_to_user_clippings; a parsed product is written to the
			// local database.
			if (status.equals("OPERATION-SUCCESS")) {
				Gson gson = new Gson();

				try {
                    temp_flyer_product = gson.fromJson(object.getString("data"), FlyerProducts_v1.class);
                    Log.v(ShowFlyerActivity.class.getSimpleName(),"response flyer product is serialize  :" + temp_flyer_product.toString());

				} catch (JsonSyntaxException e) {
					analyticsHelper.CreateCustomExceptions("ShowFLyerActivity_FLyer_Product   : " + e.getMessage());

				} catch (JSONException e) {
					analyticsHelper.CreateCustomExceptions("ShowFLyerActivity_FLyer_Product   : " + e.getMessage());

				}
				if (temp_flyer_product != null) {
					save_to_clippings_without_login(temp_flyer_product);
				} else
					Log.v("Jadoofy1", "flyer product pojo is null");
			}

		} else if (request_code == REQ_GET_CLIPPINGS_OF_USER) {
			// Both lists are cleared before the status is checked, so any reply other than success
			// leaves them empty; the server list replaces any entry added from the offline bundle.
			clipping_list_id.clear();
			clipping_list.clear();

			if(status.equals("OPERATION-SUCCESS")){
				JSONObject obj;
				try {
					obj = object.getJSONObject("Clippings");
					Iterator<String> iterator = obj.keys();
					while (iterator.hasNext()) {
						String clip_id = iterator.next();
						// Skips a repeated clipping id so the two lists stay index-aligned; each
						// value is a coordinate string turned into a Rect.
						if (!clipping_list_id.contains(clip_id)) {
							clipping_list_id.add(clip_id);
							clipping_list.add(create_rect_from_string(obj
									.getString(clip_id)));

						}
					}

					// Forces the visible flyer to redraw with the new clipping rectangles.
					iv1.invalidate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(status.equals("NO_RESULT")){
				// NO_RESULT means the user has no clippings in this flyer, so the flyer is redrawn
				// with none.
				clipping_list_id.clear();
				clipping_list.clear();
				iv1.invalidate();
			}
		}else if (request_code == REQ_GET_FLYER_FROM_ID)
			{
				Log.v("Jadoofy2","response received for requested flyerid");
				if(status.equals("OPERATION-SUCCESS")) {

					Gson gson = new Gson();
					try {
						Flyer_v1 fl_v1 = gson.fromJson(object.getString("data"), Flyer_v1.class);
						// getString on a nested object returns its JSON text, which is stored as
						// the flyer's product mapping before load_from_flyer parses it.
						String s_lis = object.getJSONObject("data").getString("flyer_products");
						fl_v1.setFlyer_products_v1(s_lis);
						show_flyer_product_in_view(fl_v1);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						// Any parse failure closes the screen, since nothing can be shown without
						// the flyer.
						CommonMethods.customToast(mActivity, "Flyer could not be loaded");
						mActivity.finish();
					} catch (JSONException e) {
						e.printStackTrace();
						CommonMethods.customToast(mActivity, "Flyer could not be loaded");
						mActivity.finish();
					}


				}
				else
				{
					Log.e(ShowFlyerActivity.class.getSimpleName(), "Flyer s not exist! ..");

				}


		}
	}


	/**
	 * Stores a guest's clipping in the local database: the flyer and product rows are inserted or,
	 * if that fails, found by their ids, and then a clipping row links them.
	 */
	private void save_to_clippings_without_login(FlyerProducts_v1 temp_flyer_product) {
		Log.v(ShowFlyerActivity.class.getSimpleName(),"flyer product serialized is  : "+temp_flyer_product.toString());
		if (Displayed_flyer != null) {

			// Saving the flyer to the local D-B
			Clippings_V1 mClippings_V1 = new Clippings_V1();

			try {
				// An SQLException is taken to mean the row may already exist, so the stored flyer
				// is looked up by FlyerID and used; if none is found the save is abandoned.
				flyer_v1Dao.insert(Displayed_flyer);

			}

			catch (SQLException e) {

				Log.v(FlyersFragment.class.getSimpleName(),"Insert Exception for flyers : "+e.getMessage());
				e.printStackTrace();

				Displayed_flyer = find_flyer (Displayed_flyer.getFlyerID());

				if (Displayed_flyer==null){
					Log.v(FlyersFragment.class.getSimpleName(),"Retrieval Null for flyers After insert Exception ");
					return;}

			}

			try {
				// The same fallback for the product row: on failure the stored row with this
				// product id is used, or the save stops.
				flyerProducts_v1Dao.insert(temp_flyer_product);
			}
			catch (SQLException e) {

				Log.v(FlyersFragment.class.getSimpleName(),"Insert Exception for flyer products : "+e.getMessage());
				e.printStackTrace();

				temp_flyer_product = find_flyer_product(temp_flyer_product.getFlyerProductID());

				if (temp_flyer_product==null){
					Log.v(FlyersFragment.class.getSimpleName(),"Retrieval Null for flyer product After insert Exception ");
					return;}

			}



			// Coordinates come from the map filled in add_to_user_clippings, looked up by the
			// reply's product id, so that id must equal the one sent.
			mClippings_V1.setCoordinates(flyer_product_coord_map.get(temp_flyer_product.getFlyerProductID()));

			mClippings_V1.setTimeStamp(System.currentTimeMillis());
			// The clipping keeps both the local row ids from the DAOs and the server-side string
			// ids of flyer and product.
			mClippings_V1.setFlyer_v1Id(Displayed_flyer.getId());
			mClippings_V1.setFlyerID(Displayed_flyer.getFlyerID());
			mClippings_V1.setFlyer_v1(Displayed_flyer);
			mClippings_V1.setFlyerProducts_v1Id(temp_flyer_product.getId());
			mClippings_V1.setFlyerProducts_v1(temp_flyer_product);
			mClippings_V1.setProductID(temp_flyer_product.getFlyerProductID());
			// The link is the product base URL with the product id appended.
			mClippings_V1.setJadoo_url(FlyerProducts_v1.JADOO_URl
					+ temp_flyer_product.getFlyerProductID());


			try {
				clippings_V1Dao.insert( mClippings_V1 );
			}
			catch (SQLException e) {

				Log.v(FlyersFragment.class.getSimpleName(),"InsertOrReplace Exception for clippings : "+e.getMessage());
				e.printStackTrace();
			}


			Log.v(FlyersFragment.class.getSimpleName(),
					"Clipping is added to Local DB");
		}
	}


	/**
	 * Returns the first stored flyer with this FlyerID, or null when there is none.
	 */
	public Flyer_v1 find_flyer(String flyer_id) {
		Log.v("imageurl","fetching prod id is :"+flyer_id);

		List<Flyer_v1> flyer_v1s = flyer_v1Dao.queryBuilder().where(Flyer_v1Dao.Properties.FlyerID.eq(flyer_id)).list();

		Flyer_v1 flyer_v1item=null;

		if (flyer_v1s.size() > 0){
			flyer_v1item = flyer_v1s.get(0);
		}
		else Log.v("imageurl","no item found");

		return flyer_v1item;

	}

	/**
	 * Returns the first stored product with this FlyerProductID, or null when there is none.
	 */
	private FlyerProducts_v1 find_flyer_product(String termName) {
		Log.v("imageurl","fetching prod id is :"+termName);
		List<FlyerProducts_v1> con;

		con = flyerProducts_v1Dao.queryBuilder().where(FlyerProducts_v1Dao.Properties.FlyerProductID.eq(termName)).list();

		FlyerProducts_v1 con_item=null;
		if (con.size() > 0){
			con_item = con.get(0);
		}
		else Log.v("imageurl","no item found");

		return con_item;
	}


	/**
	 * Makes fl_v1 the displayed flyer: copies its URLs, mapping and id into fields, builds the
	 * color map, requests the logged-in user's clippings for it and then calls show_flyer.
	 */
	private void load_from_flyer(Flyer_v1 fl_v1) {
		Log.v("Flyers", "flyer id is :" + fl_v1.getFlyerID());

		Displayed_flyer = fl_v1;
		imgurl = fl_v1.getImage_url();
		hotspot_imgurl = fl_v1.getHotspot_image();
		mapping_list = fl_v1.getFlyer_products_v1();
		flyerid = fl_v1.getFlyerID();
		//map the hotspot colors to the flyer product ids
		change_color_to__hex();
		Log.v("Flyers", "imgurl si :" + imgurl);
		Log.v("Flyers", "hotspot imgurl si :" + mapping_hex.toString());
		user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");


		// The clippings reply is handled under REQ_GET_CLIPPINGS_OF_USER in notify_finished; no
		// request is made for a guest or a flyer without an id.
		if (!user_id.equals("NOT_AVAILABLE") && flyerid != null) {
			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(
							mActivity, new JSONObject(),
							ShowFlyerActivity.class.getSimpleName(),
							"synchrounus", "user/" + user_id
							+ "/upa/clippings_in_a_flyer/"+flyerid , 0,
							this,
							REQ_GET_CLIPPINGS_OF_USER,
							"user/" + "<user_id>/upa/clippings_in_a_flyer/<flyer_id>"));
		}
		// Runs last because it reads imgurl, hotspot_imgurl, flyerid and Displayed_flyer set
		// above.
		show_flyer();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(screen_title != null)
			setProductTitle(screen_title);
		else
			setProductTitle("");
		user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");

		// Repeats the flyer-by-id request that onPause cancelled before its reply came.
		if (flyer_request_cancelled) {
			flyer_request_cancelled = false;
			get_flyer_from_id(flyer_product.getFlyerID());
		}

		if (!user_id.equals("NOT_AVAILABLE") && flyerid != null) {
			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(
							mActivity, new JSONObject(),
							ShowFlyerActivity.class.getSimpleName(),
							"synchrounus", "user/" + user_id
							+ "/upa/clippings_in_a_flyer/"+flyerid, 0,
							this,
							REQ_GET_CLIPPINGS_OF_USER,
							"user/" + "<user_id>/upa/clippings_in_a_flyer/<flyer_id>"));
		}

	}

	/**
	 * Used when the flyer arrives by id, so it goes through the same setup as one passed in the
	 * intent.
	 */
	private void show_flyer_product_in_view(Flyer_v1 fl_v1) {
		load_from_flyer(fl_v1);
	}

	/**
	 * Turns "left:top:right:bottom" text into a Rect, truncating each float: "10.5:20:110.9:220"
	 * gives left 10, top 20, right 110, bottom 220. Null text, fewer than four parts or a bad
	 * number give an all-zero Rect, with parse problems reported to analytics.
	 */
	private Rect create_rect_from_string(String rect_val) {
		Rect mRect = new Rect();

		if (rect_val == null) {
			mRect.left = 0;
			mRect.top = 0;
			mRect.right = 0;
			mRect.bottom = 0;

		} else {

			String[] data = rect_val.split(":");
			try{mRect.left = (int) Float.parseFloat(data[0]);
			mRect.top = (int) Float.parseFloat(data[1]);
			mRect.right = (int) Float.parseFloat(data[2]);
			mRect.bottom = (int) Float.parseFloat(data[3]);}
			catch(Exception e)
			{
			analyticsHelper.CreateCustomExceptions("ShowFlyerActivity_Clippings_String   : " + e.getMessage());
				mRect.left = 0;
				mRect.top = 0;
				mRect.right = 0;
				mRect.bottom = 0;
			}
			Log.v("Jadoofy1", "rect is converterd :" + mRect.left + ":"
					+ mRect.top);
		}

		return mRect;

	}

	/**
	 * Removes the product from the remote clippings and also deletes a matching local clipping
	 * row, if there is one.
	 */
	public void remove_from_user_clippings(String col_code) {
		mUpaHelper.remove_from_upa(col_code, "upa_clippings");

		find_ecommerce_product_fav_V1(col_code);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every in-flight volley request tagged with this class name is cancelled, so no reply
		// touches the screen while it is paused. onResume requests the clippings, and a flyer
		// that had not arrived yet, again.
		if (loaded_from_flyer_product && flyer_product != null && Displayed_flyer == null) {
			// Set only when a product bundle opened the screen and its flyer has not arrived yet,
			// because that request is about to be cancelled.
			flyer_request_cancelled = true;
		}
		mBackEndHelper_volley
				.cancelRequest(ShowFlyerActivity.class.getSimpleName());
		// EntityHelper requests for products and stores are cancelled as well; they are not sent
		// again on resume.
		entityHelper.cancel_requests();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Resets the pan limit of both image views to 1 and hides the detail panel.
	 */
	public void remove_slide_page() {
		Log.e(ShowFlyerActivity.class.getSimpleName()," Remove SLide is called ");
		iv.setPanLimit(1);
		iv1.setPanLimit(1);
		if(mLayout != null) {
			mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
			Log.e(ShowFlyerActivity.class.getSimpleName()," Hiddedm");
		}

	}

	/**
	 * Shows a product's details by id: the first entry in flyer_products_list whose id equals the
	 * first argument is used, or temp when none matches. The first argument is a product id
	 * despite its name; image_loading_done passes getFlyerProductID.
	 */
	public void click_on_products(String color_code,FlyerProducts_v1 temp)
	{
		flyer_grid_view.setVisibility(View.GONE);
		details_layout.setVisibility(View.VISIBLE);
		expiry_txt.setVisibility(View.VISIBLE);
		all_products_txt.setVisibility(View.GONE);

		mLayout.setScrollableView(details_layout_scroll);
		FlyerProducts_v1 selected_flyer_product = null;

		for(int i=0;i<flyer_products_list.size();i++)
		{
			if(flyer_products_list.get(i).getFlyerProductID().equals(color_code))
			{
				selected_flyer_product = flyer_products_list.get(i);
				break;
			}
		}
		// The fallback lets the bundled product show before the product list reply has arrived.
		if(selected_flyer_product == null && temp != null)
		{
			selected_flyer_product = temp;
		}

		Log.e(ShowFlyerActivity.class.getSimpleName(),"Click Triggerd");
		if (selected_flyer_product != null) {


			selected_flyer_product_to_share = selected_flyer_product;
			String product_id = selected_flyer_product.getFlyerProductID();
			String col_code = selected_flyer_product.getFlyerProductID();

			if(menu_global != null)
				menu_global.findItem(R.id.slide_page_share).setVisible(true);
			// The panel is anchored only when a product was found; otherwise the views are
			// switched to the detail layout with old contents.
			mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

			Log.e(ShowFlyerActivity.class.getSimpleName(),"PANEL   ANCHORED !...");

			address_lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					change_view_map(Near_store_list);
				}
			});

			buzz_lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Near_store_list.size() > 0 ) {
						LinkedHashMap<String,String> buzzTM_links = Near_store_list.get(0).getBuzztm_links();
						Iterator it = buzzTM_links.entrySet().iterator();
						String link = null;
						while(it.hasNext()){
							link = (String) ((Map.Entry)it.next()).getValue();
							break; // currently we are considering the first buzzTM link only
						}
						if(link != null) {
							link = link.trim();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(link));
							startActivity(intent);
						}

					}

				}
			});


			phone_lin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reads the first number of the first store when tapped, so the store reply
					// must have arrived by then.
					selected_phone_number = Near_store_list.get(0).getPhone_number().get(0);

					ShowFlyerActivityPermissionsDispatcher.RequestCallWithCheck(ShowFlyerActivity.this);

				}
			});

			// Even if it is not contatining mrp and available price
			// ,condtion to get load bogo
			if (selected_flyer_product.getMrp() == null
					&& selected_flyer_product.getAvailable_price() == null
					&& selected_flyer_product.getBOGO() == null)
				price_container.setVisibility(View.GONE);
			else {
				price_container.setVisibility(View.VISIBLE);

				if (selected_flyer_product.getAvailable_price() != null) {

					if (selected_flyer_product.getCurrency() != null) {

						isIndian = false;
						price_txt.setTypeface(null);

						price_txt.setVisibility(View.VISIBLE);
						price_desc_txt.setVisibility(View.VISIBLE);
						NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getAvailable_price().floatValue(),price_txt,isIndian);
					} else {
						isIndian = true;
						FontManager.applyRupeeFont(mContext, price_txt);

						price_txt.setVisibility(View.VISIBLE);
						price_desc_txt.setVisibility(View.VISIBLE);
						NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getAvailable_price().floatValue(),price_txt,isIndian);
					}

				} else {
					price_txt.setVisibility(View.GONE);
					price_desc_txt.setVisibility(View.GONE);
				}

				if (selected_flyer_product.getMrp() != null) {
					if (selected_flyer_product.getCurrency() != null) {
						isIndian = false;
						avial_price_txt.setTypeface(null);
						avial_price_txt
								.setPaintFlags(avial_price_txt
										.getPaintFlags()
										| Paint.STRIKE_THRU_TEXT_FLAG);

						avial_price_txt.setVisibility(View.VISIBLE);
						avial_price_desc_txt
								.setVisibility(View.VISIBLE);
						NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getMrp().floatValue(),avial_price_txt,isIndian);
					} else {
						isIndian = true;
						FontManager.applyRupeeFont(mContext,avial_price_txt);
						avial_price_txt
								.setPaintFlags(avial_price_txt
										.getPaintFlags()
										| Paint.STRIKE_THRU_TEXT_FLAG);

						avial_price_txt.setVisibility(View.VISIBLE);
						avial_price_desc_txt
								.setVisibility(View.VISIBLE);
						NumberFormatHelper.doubleDecimalFormat(selected_flyer_product.getMrp().floatValue(),avial_price_txt,isIndian);
					}

				} else {
					avial_price_txt.setVisibility(View.GONE);
					avial_price_desc_txt.setVisibility(View.GONE);
				}


			}


			if (clipping_list_id.contains(product_id)) {
				fav_img_blue.setVisibility(View.VISIBLE);
				fav_img.setVisibility(View.GONE);
				Log.e(ShowFlyerActivity.class.getSimpleName(), "Clipping State");

			} else {
				fav_img_blue.setVisibility(View.GONE);
				fav_img.setVisibility(View.VISIBLE);
				Log.e(ShowFlyerActivity.class.getSimpleName(), "UN Clipping State");

			}

			fav_img.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {

					if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {

						add_to_user_clippings(col_code,coordinates);

					} else {

						CommonMethods.customAnimToast(mActivity);

					}

				}
			});
			fav_img_blue.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					remove_from_user_clippings(col_code);

				}
			});

			if(selected_flyer_product.getTitle()!= null)
				expiry_txt.setText(selected_flyer_product.getTitle());
			else
				expiry_txt.setText("");
			// Show as the valid until of the flyer

			if (Displayed_flyer != null) {

				if (Displayed_flyer.getValid_until() != null) {



					SimpleDateFormat orig = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.US);
					SimpleDateFormat desired = new SimpleDateFormat(
							"dd MMM yyyy", Locale.US);
					try {
						Date date = orig.parse(Displayed_flyer.getValid_until());

						issuer_txt
								.setText("*expires on "+ desired.format(date));
					} catch (ParseException e) {
						issuer_txt.setVisibility(View.GONE);
						e.printStackTrace();
					}
				} else {
					issuer_txt.setVisibility(View.GONE);
				}

			} else {
				issuer_txt.setVisibility(View.GONE);
			}

			if (selected_flyer_product.getProdcut_description() != null
					&& selected_flyer_product.getProdcut_description()
					.length() > 0) {
				desc_txt.setVisibility(View.VISIBLE);
				flyer_desc_txt.setVisibility(View.VISIBLE);
				flyer_desc_txt.setText(selected_flyer_product.getProdcut_description());
			} else {
				desc_txt.setVisibility(View.GONE);
				flyer_desc_txt.setVisibility(View.GONE);
			}

			if (selected_flyer_product.getBOGO() != null) {
				bogo_desc_txt.setVisibility(View.VISIBLE);
				bogo_desc_txt.setText(selected_flyer_product.getBOGO());
			} else
				bogo_desc_txt.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves a product to the user's clippings and logs a "Clipped" analytics event for the
	 * displayed flyer; when the remote add returns false the product is fetched so it can be saved
	 * locally instead.
	 */
	public void add_to_user_clippings(String col_code,String coordinates) {
		mPreferenceHelper.sessionGetSingleRecord_boolean("clipping_first_time");
		mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);

		// Displayed_flyer must be non-null here, since its id and issuer go into the event.
		analyticsHelper.CreateEvent("Flyer", "Clipped", Displayed_flyer.getFlyerID(),
				1, Displayed_flyer.getIssuer(),
				2, -1);

		if (!mUpaHelper.add_to_upa(col_code, coordinates,
				"upa_clippings", FlyerProducts_v1.JADOO_URl)) {

			// Stored before the request so the reply handler can attach these coordinates to the
			// local clipping.
			flyer_product_coord_map.put(col_code,coordinates);

			// The reply is routed to save_to_clippings_without_login by
			// REQ_GET_FLYER_PRODUCT_WITHOUT_LOGIN.
			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(
							mActivity, new JSONObject(),
							ShowFlyerActivity.class.getSimpleName(),
							"synchrounus", "/flyer/" + col_code,
							0, this,
							REQ_GET_FLYER_PRODUCT_WITHOUT_LOGIN,
							"flyer/" + "<flyer_id>"));
		}
	}

	/**
	 * Deletes the first local clipping with this product id and only logs when none exists; any
	 * further rows with the same id remain.
	 */
	public void find_ecommerce_product_fav_V1(String proid) {

		List<Clippings_V1> clippings_att;

		clippings_att = clippings_V1Dao.queryBuilder().where(Clippings_V1Dao.Properties.ProductID.eq(proid)).list();


		if (clippings_att.size() > 0) {
			clippings_V1Dao.deleteByKey(clippings_att.get(0).getId());
		} else Log.v("imageurl", "not in local db");
	}


}
