package com.android.jadhoofy.helper;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.BookRetailerListing;
import com.android.jadhoofy.bean.BookRetailerListingDao;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.BooksDao;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.bean.MagicEye;
import com.android.jadhoofy.bean.MovieMagicEye;
import com.android.jadhoofy.ui.activity.DealOfTheDayActivity;
import com.android.jadhoofy.ui.activity.FavoritesActivity;
import com.android.jadhoofy.ui.activity.FlyersActivity;
import com.android.jadhoofy.ui.activity.JaaduHomeActivity;
import com.android.jadhoofy.ui.activity.MagicVisionActivity;
import com.android.jadhoofy.ui.activity.OnlineCategoryActivity;
import com.android.jadhoofy.ui.activity.OnlineProductActivity;
import com.android.jadhoofy.ui.activity.ProductsDetailViewActivity;
import com.android.jadhoofy.ui.activity.RecentlyViewed;
import com.android.jadhoofy.ui.activity.RetailerDetailView;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.android.jadhoofy.ui.activity.SubCategoryActivity;
import com.android.jadhoofy.ui.activity.TermsOfUseWebViewActivity;
import com.android.jadhoofy.ui.activity.TimeAlertActivity;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.JadooMeApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service is its own Volley callback. Every request built here passes this instance, so
 * responses return to notify_finished, which tells them apart only by the integer request code
 * given when the request was built: 1 online product, 2 flyer product, 3 flyer, 5 read status, 7
 * book by ISBN and 11 movie.
 */
public class SchemaHandlerService extends Service implements
		BackEndHelperCallback_volley {

	/**
	 * Replaced on every start from the "receiverTag" extra and read by every reply, including
	 * those sent later from notify_finished. A response that arrives after a newer start is
	 * therefore delivered to the newer caller.
	 */
	private ResultReceiver receiver;
	private BackEndHelper_volley backEndHelper_volley;
	private PreferenceHelper mPreferenceHelper;
	/**
	 * Local notification that clear_notification cancels. It keeps its previous value when an
	 * Intent has no "notification_id", and it starts at 0 on a new instance. The value -1 also
	 * makes clear_notification drop the stored "notification_message".
	 */
	private int local_notification_id;
	private NotificationManager manager;
	/**
	 * Server-side notification id. When it is non-null, clear_notification sends it to the backend
	 * as read. It is only ever assigned, never cleared, so it stays set for later starts whose
	 * Intent lacks "NotificationId".
	 */
	private String server_notification_id;
	/**
	 * Database session taken from the application singleton in onCreate; the two DAOs below are
	 * obtained from it.
	 */
	private DaoSession daoSession;
	private BooksDao booksDao;
	private BookRetailerListingDao bookRetailerListingDao;
	/**
	 * Analytics tracker used to report parse failures as exception hits. Link and book parsing
	 * send them marked fatal, while movie data sends them marked non-fatal.
	 */
	private Tracker tracker;
	/**
	 * ISBN from the last book link handled. It is set just before query_using_isbn is called with
	 * it.
	 */
	private String isbn_value = null;

	/**
	 * Builds the collaborators once per service instance. onStartCommand and the callbacks assume
	 * every field set here is non-null, which holds because Android runs onCreate before the first
	 * onStartCommand.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		JadooMeApplication application = (JadooMeApplication) getApplication();
		tracker = application.getTracker(JadooMeApplication.TrackerName.APP_TRACKER);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		backEndHelper_volley = new BackEndHelper_volley(getApplicationContext());
		// Preference store that holds the unread "notification_count", the "notification_message"
		// removed on cancel and the "UserID" that gates the read request.
		mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
		daoSession = JadooMeApplication.getInstance().getSession();
		bookRetailerListingDao = daoSession.getBookRetailerListingDao();
		booksDao = daoSession.getBooksDao();
	}

	/**
	 * Android instantiates services through this public no-argument constructor, so it must stay.
	 */
	public SchemaHandlerService() {
	}

	@Override
	public void onDestroy() {
		Log.v("SchemaHandler", "destroy is called");
		super.onDestroy();

	}

	/**
	 * Binding is refused by returning null. Callers start the service and receive answers only
	 * through the ResultReceiver passed in the Intent.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Handles one start. It reads the receiver and notification ids, lowers the unread count, then
	 * dispatches on the payload form. A branch ends in one of three ways: an immediate
	 * receiver.send, a backend request whose answer comes back through notify_finished, or no
	 * reply at all when no prefix matches or a filter string fails to parse. Within each else-if
	 * chain, longer prefixes are tested before the shorter ones they contain, so reordering
	 * branches changes which route a link takes.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Android passes a null Intent when it recreates a sticky service after killing it, and
		// that case does nothing but return.
		if (intent != null) {

			// receiver used to send the results back to the calling class
			receiver = intent.getParcelableExtra("receiverTag");
			// The unread count is lowered only when both ids are present. A stored count of -1 is
			// left untouched.
			if (intent.hasExtra("notification_id")
					&& intent.hasExtra("NotificationId")) {
				Log.v(SchemaHandlerService.class.getSimpleName(),
						"Notification count is decremented");
				if (mPreferenceHelper
						.sessionGetSingleRecord_int("notification_count") != -1) {
					mPreferenceHelper
							.sessionUpdatebydecrement("notification_count");
				}
			}

			// A missing key keeps the previous field value; a key present without an int value
			// reads as 0.
			if (intent.hasExtra("notification_id")) {
				local_notification_id = intent.getIntExtra("notification_id",
						0);
				Log.v("Notifications", "notification id to cancel is  : "
						+ local_notification_id);
			}

			if (intent.hasExtra("NotificationId")) {
				server_notification_id = intent.getStringExtra("NotificationId");
				Log.v("Notifications", "changing status read to server  : "
						+ server_notification_id);
			}

			/*------------------------------------------ PAYLOAD ARRAY ---------------------------------------------------------------------*/
			String key = "";
			Bundle extras_bundle = intent.getExtras();

			// Logs every extra. getString yields null for an extra that is not a String, so such
			// values appear as null in the log.
			for (String dyanamic_key : extras_bundle.keySet()) {
				Log.v("Notifications", "message= " + dyanamic_key + "="
						+ extras_bundle.getString(dyanamic_key));
			}
			// Name of the link field inside each array element, and also the extra that holds the
			// single-string form of the payload.
			String key_name = "jadoo_url";

			// Array form: each element becomes one MagicEye entry, and the whole list goes to
			// MagicVisionActivity in one reply. A lone link other than a magic_handler one is routed
			// as a single link instead.
			if (extras_bundle.containsKey("jadoofy_urls")) {
				Log.v("SchemaHandler", "reached jadoofy_urls content");
				JSONArray jadoo_jsonarray = new JSONArray();
				// Collects one MagicEye per array element, in array order; the whole list is sent
				// under "local_product_bundle".
				ArrayList<MagicEye> ar_list = new ArrayList<MagicEye>();

				try {
					jadoo_jsonarray = new JSONArray(extras_bundle.getString("jadoofy_urls"));
				} catch (JSONException e1) {
					Log.v("SchemaHandler", "JSONException : "+ e1.getMessage());
					e1.printStackTrace();
					// A payload that is not a JSON array gets the empty reply and, as an empty
					// array, takes neither branch below.
					receiver.send(0, new Bundle());
				}
				
				
				Log.v("SchemaHandler", "jadoofy_urls size is : "+ jadoo_jsonarray.length());
				
				// Several links take this branch, and so does a lone magic_handler link, which the
				// single-link routing below does not handle.
				if(jadoo_jsonarray.length()>1 || jadoo_jsonarray.toString().contains("magic_handler")){

				// An element whose link matches none of the prefixes is still added, carrying only
				// the link itself, so the list has one entry per array element.
				for (int i = 0; i < jadoo_jsonarray.length(); i++) {

					MagicEye eye = new MagicEye();
					// An element without its link keeps "", which matches no prefix below.
					String jadoo_url = "";
					try {
						jadoo_url = jadoo_jsonarray.getJSONObject(i).getString(
								key_name);
					} catch (JSONException e) {
						tracker.send(new HitBuilders.ExceptionBuilder()
						.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
						.setFatal(true).build());
						e.printStackTrace();
						Log.v("SchemaHandler", "JSONException : " + e.getMessage());
						e.printStackTrace();
						Log.v("SchemaHandler", "JSONException : " + e.getMessage());

					}
					Log.v("SchemaHandler", "jadoo url is : " + jadoo_url);
					
					
					eye.setJadoofy_url(jadoo_url);
					// The chrome prefix must be tested before the plain url prefix it contains;
					// otherwise a chrome link would be cut at 28 and keep "chrome/" in its key.
					// contains() matches anywhere in the link, but each offset assumes the prefix
					// starts it.
					if (jadoo_url.contains("jadoofy://magic_handler/url/chrome/")) {
						String mow_url = jadoo_url.substring(35, jadoo_url.length());
						eye.setData_loaded(false);
						eye.setKey(mow_url);
						eye.setMagic_handler_type("jadoofy://magic_handler/url/chrome/<http_url>");
						try {
							// The "data" object is optional. When present, it must hold "title"
							// and "ProductID", and its "click_action" must hold "action_display"
							// and "url". A missing field throws, stops filling the later fields
							// and is reported, but the eye is still added with whatever was set
							// before the failure.
							if(jadoo_jsonarray.getJSONObject(i).has("data")){
								JSONObject temp_data = jadoo_jsonarray.getJSONObject(i).getJSONObject("data");
								eye.setAction_display(temp_data.getJSONObject("click_action").getString("action_display"));
								eye.setTitle(temp_data.getString("title"));
								eye.setUrl(temp_data.getJSONObject("click_action").getString("url"));
								eye.setProductID(temp_data.getString("ProductID"));
								if(temp_data.getJSONObject("click_action").has("subtitle")){
									eye.setSubtitle(temp_data.getJSONObject("click_action").getString("subtitle"));
								}
							}
						} catch (JSONException e) {
							tracker.send(new HitBuilders.ExceptionBuilder()
							.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
							.setFatal(true).build());
							e.printStackTrace();
						}

					} else if (jadoo_url.contains("jadoofy://magic_handler/url/")) {
						String mow_url = jadoo_url.substring(28, jadoo_url.length());
						eye.setData_loaded(false);
						eye.setKey(mow_url);
						eye.setMagic_handler_type("jadoofy://magic_handler/url/<http_url>");
						try {
							if(jadoo_jsonarray.getJSONObject(i).has("data")){
								JSONObject temp_data = jadoo_jsonarray.getJSONObject(i).getJSONObject("data");
								eye.setAction_display(temp_data.getJSONObject("click_action").getString("action_display"));
								eye.setTitle(temp_data.getString("title"));
								eye.setUrl(temp_data.getJSONObject("click_action").getString("url"));
								eye.setProductID(temp_data.getString("ProductID"));
								if(temp_data.getJSONObject("click_action").has("subtitle")){
									eye.setSubtitle(temp_data.getJSONObject("click_action").getString("subtitle"));
								}
							}
						} catch (JSONException e) {
							tracker.send(new HitBuilders.ExceptionBuilder()
							.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
							.setFatal(true).build());
							e.printStackTrace();
						}
					} else if (jadoo_url
							.contains("jadoofy://magic_handler/app_store/")) {

						String app_url = jadoo_url.substring(34, jadoo_url.length());
						eye.setData_loaded(false);
						eye.setKey(app_url);
						eye.setMagic_handler_type("jadoofy://magic_handler/app_store/<itunes_url>");
						try {
							if(jadoo_jsonarray.getJSONObject(i).has("data")){
								JSONObject temp_data = jadoo_jsonarray.getJSONObject(i).getJSONObject("data");
								eye.setAction_display(temp_data.getJSONObject("click_action").getString("action_display"));
								eye.setTitle(temp_data.getString("title"));
								eye.setUrl(temp_data.getJSONObject("click_action").getString("url"));
								eye.setProductID(temp_data.getString("ProductID"));
								if(temp_data.getJSONObject("click_action").has("subtitle")){
									eye.setSubtitle(temp_data.getJSONObject("click_action").getString("subtitle"));
								}
							}
						} catch (JSONException e) {
							tracker.send(new HitBuilders.ExceptionBuilder()
							.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
							.setFatal(true).build());
							e.printStackTrace();
						}

					} else if (jadoo_url
							.contains("jadoofy://magic_handler/play_store/")) {

						String play_url = jadoo_url.substring(35, jadoo_url.length());
						eye.setData_loaded(false);
						eye.setKey(play_url);
						eye.setMagic_handler_type("jadoofy://magic_handler/url/<play_store_url>");
						try {
							if(jadoo_jsonarray.getJSONObject(i).has("data")){
								JSONObject temp_data = jadoo_jsonarray.getJSONObject(i).getJSONObject("data");
								eye.setAction_display(temp_data.getJSONObject("click_action").getString("action_display"));
								eye.setTitle(temp_data.getString("title"));
								eye.setUrl(temp_data.getJSONObject("click_action").getString("url"));
								eye.setProductID(temp_data.getString("ProductID"));
								if(temp_data.getJSONObject("click_action").has("subtitle")){
									eye.setSubtitle(temp_data.getJSONObject("click_action").getString("subtitle"));
								}
							}
						} catch (JSONException e) {
							tracker.send(new HitBuilders.ExceptionBuilder()
							.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
							.setFatal(true).build());
							e.printStackTrace();
						}
					} else if (jadoo_url
							.contains("jadoofy://magic_handler/facebook/")) {

						String facebook_url = jadoo_url.substring(33, jadoo_url.length());
						eye.setData_loaded(false);
						eye.setKey(facebook_url);
						eye.setMagic_handler_type("jadoofy://magic_handler/facebook/<facebook_url>");
						try {
							if(jadoo_jsonarray.getJSONObject(i).has("data")){
								JSONObject temp_data = jadoo_jsonarray.getJSONObject(i).getJSONObject("data");
								eye.setAction_display(temp_data.getJSONObject("click_action").getString("action_display"));
								eye.setTitle(temp_data.getString("title"));
								eye.setUrl(temp_data.getJSONObject("click_action").getString("url"));
								eye.setProductID(temp_data.getString("ProductID"));
								if(temp_data.getJSONObject("click_action").has("subtitle")){
									eye.setSubtitle(temp_data.getJSONObject("click_action").getString("subtitle"));
								}
							}
						} catch (JSONException e) {
							tracker.send(new HitBuilders.ExceptionBuilder()
							.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
							.setFatal(true).build());
							e.printStackTrace();
						}

					} else if (jadoo_url
							.contains("jadoofy://magic_handler/twitter/")) {
						String facebook_url = jadoo_url.substring(32, jadoo_url.length());
						eye.setData_loaded(false);
						eye.setKey(facebook_url);
						eye.setMagic_handler_type("jadoofy://magic_handler/twitter/<twiiter_url>");
						try {
							if(jadoo_jsonarray.getJSONObject(i).has("data")){
								JSONObject temp_data = jadoo_jsonarray.getJSONObject(i).getJSONObject("data");
								eye.setAction_display(temp_data.getJSONObject("click_action").getString("action_display"));
								eye.setTitle(temp_data.getString("title"));
								eye.setUrl(temp_data.getJSONObject("click_action").getString("url"));
								eye.setProductID(temp_data.getString("ProductID"));
								if(temp_data.getJSONObject("click_action").has("subtitle")){
									eye.setSubtitle(temp_data.getJSONObject("click_action").getString("subtitle"));
								}
							}
						} catch (JSONException e) {
							tracker.send(new HitBuilders.ExceptionBuilder()
							.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
							.setFatal(true).build());
							e.printStackTrace();
						}
					} else if (jadoo_url
							.contains("jadoofy://magic_handler/phone/")) {
						String facebook_url = jadoo_url.substring(30, jadoo_url.length());
						eye.setData_loaded(false);
						eye.setKey(facebook_url);
						eye.setMagic_handler_type("jadoofy://magic_handler/phone/<phone_number>");
						try {
							if(jadoo_jsonarray.getJSONObject(i).has("data")){
								JSONObject temp_data = jadoo_jsonarray.getJSONObject(i).getJSONObject("data");
								eye.setAction_display(temp_data.getJSONObject("click_action").getString("action_display"));
								eye.setTitle(temp_data.getString("title"));
								// Phone entries read "phone" from click_action where the link
								// entries read "url".
								eye.setPhone(temp_data.getJSONObject("click_action").getString("phone"));
								eye.setProductID(temp_data.getString("ProductID"));
								if(temp_data.getJSONObject("click_action").has("subtitle")){
									eye.setSubtitle(temp_data.getJSONObject("click_action").getString("subtitle"));
								}
							}
						} catch (JSONException e) {
							tracker.send(new HitBuilders.ExceptionBuilder()
							.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
							.setFatal(true).build());
							e.printStackTrace();
						}
					} else if (jadoo_url
							.contains("jadoofy://magic_handler/email/")) {
						String facebook_url = jadoo_url.substring(30, jadoo_url.length());
						eye.setData_loaded(false);
						eye.setKey(facebook_url);
						eye.setMagic_handler_type("jadoofy://magic_handler/email/<email_id>");
						try {
							if(jadoo_jsonarray.getJSONObject(i).has("data")){
								JSONObject temp_data = jadoo_jsonarray.getJSONObject(i).getJSONObject("data");
								eye.setAction_display(temp_data.getJSONObject("click_action").getString("action_display"));
								eye.setTitle(temp_data.getString("title"));
								eye.setEmail(temp_data.getJSONObject("click_action").getString("email"));
								eye.setProductID(temp_data.getString("ProductID"));
								if(temp_data.getJSONObject("click_action").has("subtitle")){
									eye.setSubtitle(temp_data.getJSONObject("click_action").getString("subtitle"));
								}
							}
						} catch (JSONException e) {
							tracker.send(new HitBuilders.ExceptionBuilder()
							.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
							.setFatal(true).build());
							e.printStackTrace();
						}
					} else if (jadoo_url
							.contains("jadoofy://magic_handler/products/search/")) {
						
						 eye.setMagic_handler_type("jadoofy://magic_handler/products/search/<search_text>");
						
						key = jadoo_url.substring(40, jadoo_url.length());
						try {
							key = URLEncoder.encode(key, "UTF-8");
						} catch (UnsupportedEncodingException e2) {
							e2.printStackTrace();
						}
						Log.v("Notifications", "redirect to recently viewed online products");
						Log.v("Notifications","search key is  : "+ key);
						try {
							
							// With "data", the eye is marked loaded and keeps that data as its raw
							// JSON string. Without it, only the encoded key is set.
							if(jadoo_jsonarray.getJSONObject(i).has("data")){
								eye.setData_loaded(true);
								eye.setKey(key);
								eye.setRaw_data(jadoo_jsonarray.getJSONObject(i).getString("data"));
							}else{
								eye.setKey(key);
								eye.setData_loaded(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 

					// Inserting at index i appends, since i equals the list size on each pass.
					ar_list.add(i, eye);
					
				}// for loop

				Log.v("SchemaHandler","serialized after parsing : "+ar_list.toString());
				Intent magic_intetn = new Intent(this,MagicVisionActivity.class);
				Bundle magic_bundle = new Bundle();
				magic_bundle.putString("Target",MagicVisionActivity.class.getName());
				magic_bundle.putSerializable("local_product_bundle", ar_list);
				// Target is put before putAll, so an incoming extra named "Target" would replace
				// it. All the other incoming extras, including the raw "jadoofy_urls" string and
				// "receiverTag", travel along with the list.
				magic_bundle.putAll(extras_bundle);
				// Result code 0 is used for every reply in the class except the book answer to
				// request code 6.
				receiver.send(0, magic_bundle);
				Log.v("SchemaHandler",
						"result is sent back to homeactivity");
				}
				else if(jadoo_jsonarray.length()==1){// case to handle mow urls for the magic eye 
					
					  
					// An element without its link keeps "", which no route below matches.
					String jadoo_url ="";

					// A lone element that is not a magic handler is routed like a pushed link:
					// exact matches for fixed screens, and prefixes for links that carry an id or
					// filter.
					try {
						jadoo_url = jadoo_jsonarray.getJSONObject(0).getString(
								key_name);
					} catch (JSONException e) {
						tracker.send(new HitBuilders.ExceptionBuilder()
						.setDescription("SchemaHandler_Magic_schema   : " + e.getMessage())
						.setFatal(true).build());
						e.printStackTrace();
					}
					Log.v("Notifications", "key is found from the bundle val is  : "+ jadoo_url);

					// The exact matches take only the bare link. A trailing slash or query string
					// sends it on to the prefix tests below, where it may match nothing.
					if (jadoo_url.equals("jadoofy://home")) {
						Log.v("Notifications", "redirect to home");

						Bundle bundle = new Bundle();
						bundle.putString("Target",JaaduHomeActivity.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} else if (jadoo_url.equals("jadoofy://products/deals")) {
						Log.v("Notifications", "redirect to Deals home");

						Bundle bundle = new Bundle();
						bundle.putString("Target",DealOfTheDayActivity.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} else if (jadoo_url.contains("jadoofy://products/flyers/home/filtered/")) {
						Log.v("Notifications",
								"redirect to Flyer home");


						try{
							//filtered string
							if(jadoo_url.contains("jadoofy://products/flyers/home/filtered/")){

								if(jadoo_url.contains("/sort/")){
									//got sort string  
									String filtered_str = jadoo_url.substring(40, jadoo_url.indexOf("/sort/"));
									// 6 is the length of "/sort/". For
									// ".../filtered/store/abc/sort/price", the filter part is
									// "store/abc" and the sort part is "price".
									String sort_str =jadoo_url.substring(jadoo_url.indexOf("/sort/")+6, jadoo_url.length());
									System.out.println(" Filtered String is : " + filtered_str);
									System.out.println(" Sort String is : " + sort_str);


									if(filtered_str != null)
									{
										// Segments are read as key/value pairs:
										// "store/abc/city/xyz" gives
										// "store_filter=abc&city_filter=xyz&", and the trailing
										// "&" is cut off when the bundle is built. In this path
										// the values are appended without URL encoding.
										String  string_array[] = filtered_str.split("/");

										HashMap<String, String> hashmap = new HashMap<String, String>();

										String complete_querystr = "";
										// Steps two segments at a time. An odd number of segments,
										// or an empty filter part that splits to one empty
										// segment, makes the i+1 lookup throw, which the catch at
										// the end of this branch logs without sending a reply.
										for(int i=0; i<string_array.length; i=i+2)
										{
											if(string_array[i] != null && string_array[i+1] != null)
											{


												complete_querystr   = complete_querystr + string_array[i] + "_filter=" + string_array[i+1] + "&";

												hashmap.put(string_array[i], string_array[i+1]);
												
												System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


											}

										}

										System.out.println("Filer value is  :  " +  string_array.toString());

										if(complete_querystr.length() >0 )
										{
											System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
										}



										// Sort_Values carries the sort part exactly as it was cut
										// from the link.
										Bundle bundle = new Bundle();
										bundle.putString("Target",FlyersActivity.class.getName());
										bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
										bundle.putString("Sort_Values", sort_str);
										receiver.send(0, bundle);
										clear_notification();

									}
									else
									{
										System.out.println("FIlter value is null");
									}


								}
								else
								{
									// Without "/sort/", everything after the 40-character prefix
									// is the filter part, and no Sort_Values is sent.
									System.out.println("No Sort Option");
									//got only filtered str without sort option
									String filtered_str = jadoo_url.substring(40, jadoo_url.length());
									System.out.println(" Filtered String is : " + filtered_str);

									if(filtered_str != null)
									{
										String  string_array[] = filtered_str.split("/");

										HashMap<String, String> hashmap = new HashMap<String, String>();

										String complete_querystr = "";
										for(int i=0; i<string_array.length; i=i+2)
										{
											if(string_array[i] != null && string_array[i+1] != null)
											{
												complete_querystr   = complete_querystr + string_array[i] + "_filter=" + string_array[i+1] + "&";
												hashmap.put(string_array[i], string_array[i+1]);
												
												System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


											}

										}

										System.out.println("Filer value is  :  " +  string_array.toString());

										if(complete_querystr.length() >0 )
										{
											System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
										}



										Bundle bundle = new Bundle();
										bundle.putString("Target",FlyersActivity.class.getName());
										bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
										receiver.send(0, bundle);
										clear_notification();


									}
									else
									{
										System.out.println("FIlter value is null");
									}

								}


							}else
							{
								System.out.println("Base Url NOt Matching");
							}

						}
						catch(Exception e)
						{
							// Any failure while splitting, including an unpaired segment, ends
							// here with only a console message. No reply is sent and the
							// notification stays.
							System.out.println(e.getMessage());
						}


						

					} else if (jadoo_url.equals("jadoofy://products/flyers/home")) {
						// The exact test for the unfiltered flyers screen. It has to precede the
						// general flyers prefix further down, which also contains this link.
						Log.v("Notifications",
								"redirect to Flyer home");

						Bundle bundle = new Bundle();
						bundle.putString("Target",FlyersActivity.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} else if (jadoo_url.equals("jadoofy://notifications/price_alerts")) {
						Log.v("Notifications",
								"redirect to Price alerts");
						Bundle bundle = new Bundle();
						bundle.putString("Target",TimeAlertActivity.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} else if (jadoo_url
							.equals("jadoofy://products/flyers/clippings") || jadoo_url.equals("jadoofy://notifications/others")) {
						// The clippings link and the generic notifications link both open
						// FavoritesActivity, and so does the favourites link that follows.
						Log.v("Notifications",
								"redirect to Clippings home");
						Bundle bundle = new Bundle();
						bundle.putString("Target",FavoritesActivity.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} else if (jadoo_url.equals("jadoofy://products/favorities")) {
						Log.v("Notifications",
								"redirect to Favourites home");
						Bundle bundle = new Bundle();
						bundle.putString("Target",FavoritesActivity.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} else if (jadoo_url
							.equals("jadoofy://products/recently_viewed")) {
						// All three recently-viewed links open RecentlyViewed with no further
						// extras, so the variant is not passed on.
						Log.v("Notifications",
								"redirect to RecentlyViewed ALl");

						Bundle bundle = new Bundle();
						bundle.putString("Target",RecentlyViewed.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} else if (jadoo_url
							.equals("jadoofy://products/recently_viewed/online_products")) {
						Log.v("Notifications",
								"redirect to recently viewed online products");

						Bundle bundle = new Bundle();
						bundle.putString("Target",RecentlyViewed.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} else if (jadoo_url
							.equals("jadoofy://products/recently_viewed/flyers")) {
						Log.v("Notifications",
								"redirect to recently viewed flyers");

						Bundle bundle = new Bundle();
						bundle.putString("Target",RecentlyViewed.class.getName());
						// Unlike the other fixed screens in this chain, this reply is sent without
						// calling clear_notification.
						receiver.send(0, bundle);

					} else if (jadoo_url
							.contains("jadoofy://products/search/")) {
						key = jadoo_url.substring("jadoofy://products/search/".length(), jadoo_url.length());
						Log.v("Notifications",
								"redirect to recently viewed online products");
						Log.v("Notifications", "search key is  : " + key);

						Bundle bundle = new Bundle();
						try {
							// The element's "data" is passed on as its raw JSON string under
							// "data", alongside the search text.
							if(jadoo_jsonarray.getJSONObject(0).has("data")){
								bundle.putString("data", jadoo_jsonarray.getJSONObject(0).getString("data"));
								bundle.putString("search", key);
							}else{
								bundle.putString("search", key);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						bundle.putString("Target",SearchListActivity.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} 
					
					// book product looked up by ISBN
					 else if(jadoo_url.contains("jadoofy://products/online_product/book/")){
						
						
						String param_online_product_id = jadoo_url.substring(39, jadoo_url.length());
						isbn_value = param_online_product_id;
						Log.v(SchemaHandlerService.class.getSimpleName(),"redirect to ISBN Bok landing page");
						Log.v(SchemaHandlerService.class.getSimpleName(),"online product id si  : "	+ param_online_product_id);
						Books book_pojo = new Books();
						List<BookRetailerListing> list_object = new ArrayList<>();

						Gson gson_converter = new Gson();
						try {
							// With "data", the book is bound locally and sent at once. Without it,
							// the ISBN is looked up and the answer arrives in notify_finished
							// under request code 7.
							if(jadoo_jsonarray.getJSONObject(0).has("data")){
								
								try{
									// If the "data" string is missing or Gson cannot bind it, the
									// result is only a log or an analytics hit, with no reply. A
									// null book likewise only logs.
									book_pojo =  gson_converter.fromJson(jadoo_jsonarray.getJSONObject(0).getString("data"),Books.class);
									

									if(book_pojo != null)
									{
										send_to_product_detail_activity(book_pojo);
									}
									else
									{
										Log.v(SchemaHandlerService.class.getSimpleName(),"book product list is null");

									}
								}
								catch (JSONException e) {
									e.printStackTrace();
								}
								catch(JsonSyntaxException ex)
								{
									Log.v(SchemaHandlerService.class.getSimpleName(), "JsonSyntaxException for gson binding : "+ex.getMessage());
									tracker.send(new HitBuilders.ExceptionBuilder()
									.setDescription("SchemaHAndlerService_Book_product_list   : " + ex.getMessage())
									.setFatal(true).build());
								}


							}else{
								Log.v(SchemaHandlerService.class.getSimpleName(), "query the book using ISBN");
									// query_using_isbn receives the field just set and trims it
									// before appending it to the request path.
									query_using_isbn(isbn_value);
							}
						} catch (JSONException e) {
							Log.v(SchemaHandlerService.class.getSimpleName(), "catched exception is :"+ e.getMessage());
							e.printStackTrace();
						}
					}
					
					 
					 else if (jadoo_url
							.contains("jadoofy://products/online_product/")) {
						
						String param_online_product_id = jadoo_url.substring(34, jadoo_url.length());
						Log.v("Notifications",
								"redirect to online products landing page");
						Log.v("Notifications", "online product id si  : "	+ param_online_product_id);

						Ecommerce ecommerce_pojo = null;

						Gson gson_converter = new Gson();
						try {
							if(jadoo_jsonarray.getJSONObject(0).has("data")){
								try{
									ecommerce_pojo =  gson_converter.fromJson(jadoo_jsonarray.getJSONObject(0).getString("data"),Ecommerce.class);
								}catch(JsonSyntaxException ex){

									Log.v("Jadoofy2","JSON EXCEption at Seller activity");
									ex.printStackTrace();
								}


								// A Gson parse failure leaves the pojo null, and that case fetches
								// the product by id instead. Request code 1 replies on every
								// outcome, so the caller still hears back.
								if(ecommerce_pojo != null)
								{
									send_sellerselection_fragment(ecommerce_pojo);
									//redirect to the sellerselection fragemnt
								}
								else
								{
									Log.v("Vuforia", "ecommerce pojo isa null");
									if(param_online_product_id!=null){
										get_online_product(param_online_product_id);
									}
								}
							}else{
								get_online_product(param_online_product_id);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (jadoo_url.contains("jadoofy://products/deals/")) {
						key = jadoo_url.substring("jadoofy://products/deals/".length(),jadoo_url.length());
						Log.v("Notifications","redirect to deasl product landing page  (WEBVIEW)");
						Log.v("Notifications", "deals id val is : " + key);

						Bundle bundle = new Bundle();
						bundle.putString("retailer", "null");
						bundle.putString("source", key);
						bundle.putString("Target",RetailerDetailView.class.getName());
						receiver.send(0, bundle);

					} else if (jadoo_url.contains("jadoofy://url/")) {
						key = jadoo_url.substring(14, jadoo_url.length());
						Log.v("Notifications",
								"redirect to Specified url  (WEBVIEW)");
						Log.v("Notifications", "url val is : " + key);

						Bundle bundle = new Bundle();
						bundle.putString("retailer", "null");
						bundle.putString("source", key);
						bundle.putString("Target",RetailerDetailView.class.getName());
						receiver.send(0, bundle);

					} else if (jadoo_url
							.contains("jadoofy://products/flyers/flyer_product/")) {
						// Must precede the general flyers prefix, which contains it. The rest of
						// the link is the flyer id used if the product has to be fetched.
						key = jadoo_url.substring(
								"jadoofy://products/flyers/flyer_product/"
										.length(), jadoo_url.length());
						Log.v("Notifications",
								"redirect to flyer screen view with sellected flyer product");
						Log.v("Notifications", "url val is : " + key);

						// In the array form, this route reads the top-level "data" extra. The
						// search, book and online product routes above read "data" from the array
						// element instead.
						if (extras_bundle.containsKey("data")) {
							FlyerProducts_v1 flyer_product_pojo = null;

							Gson gson_converter = new Gson();

							try {
								flyer_product_pojo = gson_converter
										.fromJson(
												extras_bundle.getString("data"),
												FlyerProducts_v1.class);
							} catch (JsonSyntaxException ex) {
								ex.printStackTrace();
							}

							if (flyer_product_pojo != null) {
								send_seller_selection_flyer_fragment(flyer_product_pojo);
							} else {
								Log.v("Vuforia", "flyer product pojo is null");
								if (key != null) {
									get_flyer_product(key);
								}
							}
						} else {
							get_flyer_product(key);
						}

					} else if (jadoo_url.contains("jadoofy://products/flyers/")) {
						key = jadoo_url.substring(
								"jadoofy://products/flyers/".length(),
								jadoo_url.length());
						Log.v("Notifications",
								"redirect to flyer view (showflyere activity)");
						Log.v("Notifications", "url val is : " + key);

						if (extras_bundle.containsKey("data")) {
							Flyer_v1 flyer_pojo = null;

							Gson gson_converter = new Gson();

							// Data that does not parse to Flyer_v1 leaves the pojo null, so the flyer
							// is fetched by its id. "flyer_products" is stored as its raw JSON
							// string next to the parsed flyer.
							try {
								flyer_pojo = gson_converter.fromJson(extras_bundle
										.getString("data"), Flyer_v1.class);
								flyer_pojo
										.setFlyer_products_v1(new JSONObject(
												extras_bundle
														.getString("data"))
												.getString("flyer_products"));
							} catch (JSONException e) {
								Log.v("Vuforia",
										"building json object in schema handler flyer ");
								e.printStackTrace();
							} catch (JsonSyntaxException ex) {
								ex.printStackTrace();
							}

							// A parsed flyer opens ShowFlyerActivity directly. Otherwise the flyer
							// is fetched by id under request code 3.
							if (flyer_pojo != null) {
								send_to_show_flyer_activity(flyer_pojo);
							} else {
								Log.v("Vuforia", "flyer  pojo is null");
								if (key != null) {
									get_flyer(key);
								}
							}
						} else {
							get_flyer(key);
						}

					}

				}//mow urls handling
				
				

			} else if (extras_bundle.containsKey(key_name)) {

				// In the single-link form, the pushed link arrives as one string and any screen
				// data as a separate "data" extra.
				String mow_url = extras_bundle.getString(key_name);

				Log.v("Notifications",
						"key is found from the bundle val is  : " + mow_url);

				// Uses the same filter parsing as the array path, except that each value is
				// URL-encoded and joined as key=value without the "_filter" suffix, so "store/Big
				// Mart" gives "store=Big+Mart".
				if (mow_url.contains("jadoofy://products/flyers/home/filtered/")) {
					Log.v("Notifications",
							"redirect to Flyer home");


					try{
						//filtered string
						if(mow_url.contains("jadoofy://products/flyers/home/filtered/")){

							if(mow_url.contains("/sort/")){
								//got sort string  
								String filtered_str = mow_url.substring(40, mow_url.indexOf("/sort/"));
								// Both offsets are found in the whole link, so "/sort/" is
								// expected once and after the filter part.
								String sort_str =mow_url.substring(mow_url.indexOf("/sort/")+6, mow_url.length());
								System.out.println(" Filtered String is : " + filtered_str);
								System.out.println(" Sort String is : " + sort_str);


								if(filtered_str != null)
								{
									String  string_array[] = filtered_str.split("/");

									HashMap<String, String> hashmap = new HashMap<String, String>();

									String complete_querystr = "";
									for(int i=0; i<string_array.length; i=i+2)
									{
										if(string_array[i] != null && string_array[i+1] != null)
										{


											// An unpaired segment makes the i+1 lookup throw, and
											// the catch at the end of this branch sends no reply.
											complete_querystr   = complete_querystr + string_array[i] + "=" + URLEncoder.encode(string_array[i+1], "UTF-8") + "&";

											hashmap.put(string_array[i], string_array[i+1]);
											
											System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


										}

									}

									System.out.println("Filer value is  :  " +  string_array.toString());

									if(complete_querystr.length() >0 )
									{
										System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
									}



									Bundle bundle = new Bundle();
									bundle.putString("Target",FlyersActivity.class.getName());
									bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
									bundle.putString("Sort_Values", sort_str);
									receiver.send(0, bundle);
									clear_notification();

								}
								else
								{
									System.out.println("FIlter value is null");
								}


							}
							else
							{
								System.out.println("No Sort Option");
								//got only filtered str without sort option
								String filtered_str = mow_url.substring(40, mow_url.length());
								System.out.println(" Filtered String is : " + filtered_str);

								if(filtered_str != null)
								{
									String  string_array[] = filtered_str.split("/");

									HashMap<String, String> hashmap = new HashMap<String, String>();

									String complete_querystr = "";
									for(int i=0; i<string_array.length; i=i+2)
									{
										if(string_array[i] != null && string_array[i+1] != null)
										{
											complete_querystr   = complete_querystr + string_array[i] + "=" + URLEncoder.encode(string_array[i+1], "UTF-8") + "&";
											hashmap.put(string_array[i], string_array[i+1]);
											
											System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


										}

									}

									System.out.println("Filer value is  :  " +  string_array.toString());

									if(complete_querystr.length() >0 )
									{
										System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
									}



									Bundle bundle = new Bundle();
									bundle.putString("Target",FlyersActivity.class.getName());
									bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
									receiver.send(0, bundle);
									clear_notification();


								}
								else
								{
									System.out.println("FIlter value is null");
								}

							}


						}else
						{
							System.out.println("Base Url NOt Matching");
						}

					}
					catch(Exception e)
					{
						System.out.println(e.getMessage());
					}



				} 
				// browse url: .../browse/<category_key>/filtered/<filter_param>/<filter_val>/sort/<sort_param>
				else if (mow_url.contains("jadoofy://products/online_products/browse")) {

					// Browse links come in three shapes: with filters and sort, with filters only,
					// or a bare category. A link with no category opens the category list.
					System.out.println(" Browse section : " + mow_url);

					// Without "/filtered/", the link is read as a bare category or as the category
					// list.
					if(mow_url.contains("/filtered/")){
						try{

							if(mow_url.contains("/sort/")){
								//got sort string  
								String str = mow_url.substring(42, mow_url.indexOf("/filtered/"));
								String filtered_str = mow_url.substring(mow_url.indexOf("/filtered/")+10, mow_url.indexOf("/sort/"));
								// Unlike the flyer route, browse also URL-encodes the sort value.
								String sort_str =  URLEncoder.encode(mow_url.substring(mow_url.indexOf("/sort/")+6, mow_url.length()), "UTF-8");
								System.out.println(" Filtered String is : " + filtered_str);
								System.out.println(" Sort String is : " + sort_str);
								System.out.println(" category str is : " + str);



								if(filtered_str != null)
								{
									String  string_array[] = filtered_str.split("/");

									HashMap<String, String> hashmap = new HashMap<String, String>();

									String complete_querystr = "";
									for(int i=0; i<string_array.length; i=i+2)
									{
										if(string_array[i] != null && string_array[i+1] != null)
										{


											// Values are URL-encoded and keys take the "_filter"
											// suffix. An unpaired segment throws into the catch
											// below.
											complete_querystr   = complete_querystr + string_array[i] + "_filter=" + URLEncoder.encode(string_array[i+1], "UTF-8") + "&";

											hashmap.put(string_array[i], string_array[i+1]);
											
											System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


										}

									}

									System.out.println("Filer value is  :  " +  string_array.toString());

									if(complete_querystr.length() >0 )
									{
										System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
									}

									// The category, filters and sort all go to SubCategoryActivity
									// in one reply.
									Bundle bundle = new Bundle();
									bundle.putString("Target",SubCategoryActivity.class.getName());
									bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
									bundle.putString("Sort_Values", sort_str);
									bundle.putString("category_key", str);
									receiver.send(0, bundle);
									clear_notification();

								}
								else
								{
									System.out.println("FIlter value is null");
								}


							}
							else
							{
								System.out.println("No Sort Option");
								//got only filtered str without sort option
								String str = mow_url.substring(42, mow_url.indexOf("/filtered/"));
								// Without "/sort/", everything after "/filtered/" is the filter
								// part, and no Sort_Values is sent.
								String filtered_str = mow_url.substring(mow_url.indexOf("/filtered/")+10, mow_url.length());
								System.out.println(" Filtered String is : " + filtered_str);
								System.out.println(" Search str is : " + str);

								if(filtered_str != null)
								{
									String  string_array[] = filtered_str.split("/");

									HashMap<String, String> hashmap = new HashMap<String, String>();

									String complete_querystr = "";
									for(int i=0; i<string_array.length; i=i+2)
									{
										if(string_array[i] != null && string_array[i+1] != null)
										{
											complete_querystr   = complete_querystr + string_array[i] + "_filter=" + URLEncoder.encode(string_array[i+1], "UTF-8") + "&";
											hashmap.put(string_array[i], string_array[i+1]);
											
											System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


										}

									}

									System.out.println("Filer value is  :  " +  string_array.toString());

									if(complete_querystr.length() >0 )
									{
										System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
									}



									Bundle bundle = new Bundle();
									bundle.putString("Target",SubCategoryActivity.class.getName());
									bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
									bundle.putString("category_key", str);
									receiver.send(0, bundle);
									clear_notification();


								}
								else
								{
									System.out.println("FIlter value is null");
								}

							}


						}catch(Exception e)
						{
							// Parse failures are logged to both the console and logcat, and no
							// reply is sent.
							System.out.println(e.getMessage());
							Log.e("NewError", ""+ e.getMessage());
						}

					}
					else
					{
					
					// The bare browse link is 41 characters, so a length over 42 means something
					// follows "browse/". ".../browse/tv" opens SubCategoryActivity for "tv", while
					// ".../browse" and ".../browse/" open OnlineCategoryActivity.
					if (mow_url.length() > 42) {
						String str = mow_url.substring(42, mow_url.length());
						Bundle bundle = new Bundle();
						bundle.putString("category_key", str);						
						bundle.putString("Target",SubCategoryActivity.class.getName());
						receiver.send(0, bundle);
						clear_notification();

					} else {
						Bundle bundle = new Bundle();
						bundle.putString("Target",OnlineCategoryActivity.class.getName());
						receiver.send(0, bundle);
						clear_notification();
					}
					}
				} else if (mow_url.contains("jadoofy://movie/")) {
					Log.e("Notifications", "Magic Eye for Movie is triggered");
					key = mow_url.substring(16, mow_url.length());
					// Embedded movie data is parsed on the spot, together with the optional
					// "thumbnail_image_url" extra. Only this path supplies a thumbnail; the
					// response fetched under code 11 is parsed without one.
					if (extras_bundle.containsKey("data")) {
						try {
							if(extras_bundle.containsKey("thumbnail_image_url")){
								get_movie_derails_from_json_data(
										new JSONObject(extras_bundle.getString("data")),
										extras_bundle.getString("thumbnail_image_url"));
							}else{
								get_movie_derails_from_json_data(
										new JSONObject(extras_bundle.getString("data")), null);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A "data" extra that is not a JSON object gets the empty reply.
							receiver.send(0, new Bundle());
						}
					} else {
						get_movie_product(key);
					}
				} else if (mow_url.contains("jadoofy://magic_handler/url/chrome/")) {
					// Chrome links reply with no Target. The URL after the 35-character prefix
					// goes under "terms_of_use", marked with special_case "chrome_url".
					String extracted_mow_url = mow_url.substring(35,mow_url.length());
					Bundle bundle = new Bundle();
					bundle.putString("title","WebView");
					bundle.putString("terms_of_use", extracted_mow_url);
					bundle.putString("special_case", "chrome_url");
					receiver.send(0, bundle);

				} else if (mow_url.contains("jadoofy://magic_handler/url/")) {
					// Must follow the chrome test, whose prefix contains this one. The URL opens
					// TermsOfUseWebViewActivity with the title "WebView".
					String extracted_mow_url = mow_url.substring(28,mow_url.length());
					Bundle bundle = new Bundle();
					bundle.putString("title","WebView");
					bundle.putString("terms_of_use", extracted_mow_url);
					bundle.putString("Target",TermsOfUseWebViewActivity.class.getName());
					receiver.send(0, bundle);
				} else if (mow_url.contains("jadoofy://magic_handler/phone/")) {
					// Phone and email replies carry only the value and a special_case, with no
					// Target. Like the two URL routes before them, they do not clear the
					// notification.
					String extracted_mow_url = mow_url.substring(30,mow_url.length());
					Bundle bundle = new Bundle();
					bundle.putString("phone", extracted_mow_url);
					bundle.putString("special_case", "call");
					receiver.send(0, bundle);
				}else if (mow_url.contains("jadoofy://magic_handler/email/")) {
					String extracted_mow_url = mow_url.substring(30,mow_url.length());
					Bundle bundle = new Bundle();
					bundle.putString("email", extracted_mow_url);
					bundle.putString("special_case", "email");
					receiver.send(0, bundle);
				} else if (mow_url.contains("jadoofy://magic_handler/products/online_product/")) {
					
					String param_online_product_id = mow_url.substring(48, mow_url.length());
					Log.v("Notifications","redirect to online products landing page");
					Log.v("Notifications", "online product id si  : "	+ param_online_product_id);

					// Embedded data opens the product at once. Unparseable or missing data fetches
					// it under request code 1.
					if (extras_bundle.containsKey("data")) {

						Ecommerce ecommerce_pojo = null;

						Gson gson_converter = new Gson();
						try {
							ecommerce_pojo = gson_converter.fromJson(extras_bundle.getString("data"),Ecommerce.class);
						} catch (JsonSyntaxException ex) {

							Log.v("Jadoofy2","JSON EXCEption at Seller activity");
							ex.printStackTrace();
						}


						if (ecommerce_pojo != null) {
							send_sellerselection_fragment(ecommerce_pojo);
						} else {
							Log.v("Vuforia", "ecommerce pojo isa null");
							if (param_online_product_id != null) {
								get_online_product(param_online_product_id);
							}
						}
					} else {
						get_online_product(param_online_product_id);
					}
				} else if (mow_url.contains("jadoofy://magic_handler/products/search/")) {
					
					Bundle bundle = new Bundle();
					String extracted_mow_url = mow_url.substring(40,mow_url.length());
					bundle.putString("search", extracted_mow_url);
					bundle.putString("Target",SearchListActivity.class.getName());
					receiver.send(0, bundle);					
				} else if (mow_url.equals("jadoofy://home")) {
					// Fixed screens are matched exactly, so they must not be reached through the
					// prefix tests; the flyers-home link would also satisfy the general flyers
					// prefix tested later.
					Log.v("Notifications", "redirect to home");

					Bundle bundle = new Bundle();
					bundle.putString("Target",JaaduHomeActivity.class.getName());
					receiver.send(0, bundle);
					clear_notification();

				} else if (mow_url.equals("jadoofy://products/deals")) {
					Log.v("Notifications", "redirect to Deals home");

					Bundle bundle = new Bundle();
					bundle.putString("Target",DealOfTheDayActivity.class.getName());
					receiver.send(0, bundle);
					clear_notification();

				} else if (mow_url.equals("jadoofy://products/flyers/home")) {
					Log.v("Notifications", "redirect to Flyer home");

					Bundle bundle = new Bundle();
					bundle.putString("Target",FlyersActivity.class.getName());
					receiver.send(0, bundle);
					clear_notification();

				} else if (mow_url.equals("jadoofy://notifications/price_alerts")) {
					Log.v("Notifications", "redirect to Price alerts");

					Bundle bundle = new Bundle();
					bundle.putString("Target",TimeAlertActivity.class.getName());
					receiver.send(0, bundle);
					clear_notification();

				} else if (mow_url.equals("jadoofy://products/flyers/clippings") || mow_url.equals("jadoofy://notifications/others")) {
					Log.v("Notifications", "redirect to Clippings home");

					Bundle bundle = new Bundle();
					bundle.putString("Target",FavoritesActivity.class.getName());
					receiver.send(0, bundle);
					clear_notification();

				} else if (mow_url.equals("jadoofy://products/favorities")) {
					Log.v("Notifications", "redirect to Favourites home");

					Bundle bundle = new Bundle();
					bundle.putString("Target",FavoritesActivity.class.getName());
					receiver.send(0, bundle);
					clear_notification();

				} else if (mow_url.equals("jadoofy://products/recently_viewed")) {
					Log.v("Notifications", "redirect to RecentlyViewed ALl");

					Bundle bundle = new Bundle();
					bundle.putString("Target",RecentlyViewed.class.getName());
					receiver.send(0, bundle);
					clear_notification();

				} else if (mow_url.equals("jadoofy://products/recently_viewed/online_products")) {
					Log.v("Notifications", "redirect to recently viewed online products");

					Bundle bundle = new Bundle();
					bundle.putString("Target",RecentlyViewed.class.getName());
					receiver.send(0, bundle);
					clear_notification();

				} else if (mow_url.equals("jadoofy://products/recently_viewed/flyers")) {
					Log.v("Notifications", "redirect to recently viewed flyers");

					Bundle bundle = new Bundle();
					bundle.putString("Target",RecentlyViewed.class.getName());
					receiver.send(0, bundle);
					clear_notification();

				} else if (mow_url.contains("jadoofy://products/search/")) {
					
					// Search links that carry filters are split into the search text, the filter
					// pairs and an optional sort, as in the browse route.
					if(mow_url.contains("/filtered/")){
						
						try{
							

							
							if(mow_url.contains("/sort/")){
								//got sort string  
								String str = mow_url.substring(26, mow_url.indexOf("/filtered/"));
								String filtered_str = mow_url.substring(mow_url.indexOf("/filtered/")+10, mow_url.indexOf("/sort/"));
								String sort_str =  URLEncoder.encode(mow_url.substring(mow_url.indexOf("/sort/")+6, mow_url.length()), "UTF-8");
								System.out.println(" Filtered String is : " + filtered_str);
								System.out.println(" Sort String is : " + sort_str);
								System.out.println(" Search str is : " + str);



								if(filtered_str != null)
								{
									String  string_array[] = filtered_str.split("/");

									HashMap<String, String> hashmap = new HashMap<String, String>();

									String complete_querystr = "";
									for(int i=0; i<string_array.length; i=i+2)
									{
										if(string_array[i] != null && string_array[i+1] != null)
										{


											// Each value is URL-encoded and each key takes the
											// "_filter" suffix. An unpaired segment throws into
											// the catch below, which sends no reply.
											complete_querystr   = complete_querystr + string_array[i] + "_filter=" + URLEncoder.encode(string_array[i+1], "UTF-8") + "&";

											hashmap.put(string_array[i], string_array[i+1]);
											
											System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


										}

									}

									System.out.println("Filer value is  :  " +  string_array.toString());

									if(complete_querystr.length() >0 )
									{
										System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
									}



									Bundle bundle = new Bundle();
									bundle.putString("Target",SearchListActivity.class.getName());
									bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
									bundle.putString("Sort_Values", sort_str);
									bundle.putString("search", str);
									receiver.send(0, bundle);
									clear_notification();

								}
								else
								{
									System.out.println("FIlter value is null");
								}


							}
							else
							{
								System.out.println("No Sort Option");
								//got only filtered str without sort option
								String str = mow_url.substring(26, mow_url.indexOf("/filtered/"));
								// Without "/sort/", everything after "/filtered/" is the filter
								// part, and only Filter_Values and the search text are sent.
								String filtered_str = mow_url.substring(mow_url.indexOf("/filtered/")+10, mow_url.length());
								System.out.println(" Filtered String is : " + filtered_str);
								System.out.println(" Search str is : " + str);

								if(filtered_str != null)
								{
									String  string_array[] = filtered_str.split("/");

									HashMap<String, String> hashmap = new HashMap<String, String>();

									String complete_querystr = "";
									for(int i=0; i<string_array.length; i=i+2)
									{
										if(string_array[i] != null && string_array[i+1] != null)
										{
											complete_querystr   = complete_querystr + string_array[i] + "_filter=" + URLEncoder.encode(string_array[i+1], "UTF-8") + "&";
											hashmap.put(string_array[i], string_array[i+1]);
											
											System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


										}

									}

									System.out.println("Filer value is  :  " +  string_array.toString());

									if(complete_querystr.length() >0 )
									{
										System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
									}



									Bundle bundle = new Bundle();
									bundle.putString("Target",SearchListActivity.class.getName());
									bundle.putString("search", str);
									bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
									receiver.send(0, bundle);
									clear_notification();


								}
								else
								{
									System.out.println("FIlter value is null");
								}

							}


						}catch(Exception e)
						{
							System.out.println(e.getMessage());
						}

					}
					else
					{
						
					// Plain search: everything after the 26-character prefix becomes the search
					// text.
					String str = mow_url.substring(26, mow_url.length());
					Log.v("Notifications","redirect to recently viewed online products");
					Log.v("Notifications", "search key is  : " + str);

					Bundle bundle = new Bundle();
					// An optional "data" extra is passed on as a raw string next to the search
					// text.
					if (extras_bundle.containsKey("data")) {
						bundle.putString("data", extras_bundle.getString("data"));
					}
					bundle.putString("search", str);
					bundle.putString("Target",SearchListActivity.class.getName());
					receiver.send(0, bundle);
					clear_notification();
					}

				}// book product looked up by ISBN
					 else if (mow_url.contains("jadoofy://products/online_product/book/")) {	
						
						
						
						// This book route mirrors the array form but reads "data" from the extras.
						// It is tested before the general online product prefix, which contains
						// its prefix.
						String param_online_product_id = mow_url.substring(39, mow_url.length());
						isbn_value = param_online_product_id;
						Log.v(SchemaHandlerService.class.getSimpleName(),"redirect to ISBN Bok landing page");
						Log.v(SchemaHandlerService.class.getSimpleName(),"online product id si  : "	+ param_online_product_id);
						Books book_pojo = new Books();
						List<BookRetailerListing> list_object = new ArrayList<>();

						Gson gson_converter = new Gson();
						// With "data", the book is bound and sent now. Without it, the ISBN lookup
						// answers later under request code 7.
						if (extras_bundle.containsKey("data")) {
												
							try{
								book_pojo =  gson_converter.fromJson(extras_bundle.getString("data"),Books.class);
									

									if(book_pojo != null)
									{
										send_to_product_detail_activity(book_pojo);
									}
									else
									{
										Log.v(SchemaHandlerService.class.getSimpleName(),"book product list is null");

									}
								}
								catch(JsonSyntaxException ex)
								{
									Log.v(SchemaHandlerService.class.getSimpleName(), "JsonSyntaxException for gson binding : "+ex.getMessage());
									tracker.send(new HitBuilders.ExceptionBuilder()
									.setDescription("HomeActivity_Book_product_list   : " + ex.getMessage())
									.setFatal(true).build());
								}


							
				
						}else{
							Log.v(SchemaHandlerService.class.getSimpleName(), "query the book using ISBN");
							// query_using_isbn trims the ISBN before building the request path.
							query_using_isbn(isbn_value);
						}
					}
							 	 else if (mow_url.contains("jadoofy://products/online_product/")) {
					
					String param_online_product_id = mow_url.substring(34, mow_url.length());
					Log.v("Notifications","redirect to online products landing page");
					Log.v("Notifications", "online product id si  : "	+ param_online_product_id);

					if (extras_bundle.containsKey("data")) {

						Ecommerce ecommerce_pojo = null;

						Gson gson_converter = new Gson();
						try {
							ecommerce_pojo = gson_converter.fromJson(extras_bundle.getString("data"),Ecommerce.class);
						} catch (JsonSyntaxException ex) {

							Log.v("Jadoofy2","JSON EXCEption at Seller activity");
							ex.printStackTrace();
						}


						if (ecommerce_pojo != null) {
							send_sellerselection_fragment(ecommerce_pojo);
						} else {
							Log.v("Vuforia", "ecommerce pojo isa null");
							if (param_online_product_id != null) {
								get_online_product(param_online_product_id);
							}
						}
					} else {
						get_online_product(param_online_product_id);
					}
				} else if (mow_url.contains("jadoofy://products/deals/filtered/")) {
					
					// Deal filters start after the first "/filtered/" rather than at a fixed
					// offset. ".../deals/filtered/category/food/sort/new" gives Filter_Values
					// "category_filter=food" and Sort_Values "new". This route must precede the
					// general deals prefix, which contains it.
					try{
						

						
						if(mow_url.contains("/sort/")){
							//got sort string  
							String filtered_str = mow_url.substring(mow_url.indexOf("/filtered/")+10, mow_url.indexOf("/sort/"));
							// The sort value is URL-encoded before it is sent.
							String sort_str =  URLEncoder.encode(mow_url.substring(mow_url.indexOf("/sort/")+6, mow_url.length()), "UTF-8");
							System.out.println(" Filtered String is : " + filtered_str);
							System.out.println(" Sort String is : " + sort_str);


							if(filtered_str != null)
							{
								String  string_array[] = filtered_str.split("/");

								HashMap<String, String> hashmap = new HashMap<String, String>();

								String complete_querystr = "";
								for(int i=0; i<string_array.length; i=i+2)
								{
									if(string_array[i] != null && string_array[i+1] != null)
									{


										// Each value is URL-encoded and each key takes the
										// "_filter" suffix. An unpaired segment throws into the
										// catch below, which sends no reply.
										complete_querystr   = complete_querystr + string_array[i] + "_filter=" + URLEncoder.encode(string_array[i+1], "UTF-8") + "&";

										hashmap.put(string_array[i], string_array[i+1]);
										
										System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


									}

								}

								System.out.println("Filer value is  :  " +  string_array.toString());

								if(complete_querystr.length() >0 )
								{
									System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
								}



								Bundle bundle = new Bundle();
								bundle.putString("Target",DealOfTheDayActivity.class.getName());
								bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
								bundle.putString("Sort_Values", sort_str);
								receiver.send(0, bundle);
								clear_notification();

							}
							else
							{
								System.out.println("FIlter value is null");
							}


						}
						else
						{
							System.out.println("No Sort Option");
							//got only filtered str without sort option
							String filtered_str = mow_url.substring(mow_url.indexOf("/filtered/")+10, mow_url.length());
							// Without "/sort/", everything after "/filtered/" is the filter part,
							// and no Sort_Values is sent to DealOfTheDayActivity.
							System.out.println(" Filtered String is : " + filtered_str);

							if(filtered_str != null)
							{
								String  string_array[] = filtered_str.split("/");

								HashMap<String, String> hashmap = new HashMap<String, String>();

								String complete_querystr = "";
								for(int i=0; i<string_array.length; i=i+2)
								{
									if(string_array[i] != null && string_array[i+1] != null)
									{
										complete_querystr   = complete_querystr + string_array[i] + "_filter=" + URLEncoder.encode(string_array[i+1], "UTF-8") + "&";
										hashmap.put(string_array[i], string_array[i+1]);
										
										System.out.println("Key & Value is   :  " + string_array[i] + "  , "+  string_array[i+1] );


									}

								}

								System.out.println("Filer value is  :  " +  string_array.toString());

								if(complete_querystr.length() >0 )
								{
									System.out.println("Filer Pattern value is  :  " +  complete_querystr.substring(0, complete_querystr.length() -1));
								}



								Bundle bundle = new Bundle();
								bundle.putString("Target",DealOfTheDayActivity.class.getName());
								bundle.putString("Filter_Values", complete_querystr.substring(0, complete_querystr.length() -1));
								receiver.send(0, bundle);
								clear_notification();


							}
							else
							{
								System.out.println("FIlter value is null");
							}

						}


					}catch(Exception e)
					{
						System.out.println(e.getMessage());
					}
					
					
				} else if (mow_url.contains("jadoofy://products/deals/")) {
					
					key = mow_url.substring("jadoofy://products/deals/".length(),mow_url.length());
					Log.v("Notifications","redirect to deasl product landing page  (WEBVIEW)");
					Log.v("Notifications", "deals id val is : " + key);
					
					
					// A deals link with "/filtered/" further along, such as
					// ".../deals/abc/filtered/x", takes neither deals route and gets no reply.
					if(!mow_url.contains("/filtered/")){
					Bundle bundle = new Bundle();
					bundle.putString("retailer", "null");
					bundle.putString("source", key);
					bundle.putString("Target",RetailerDetailView.class.getName());
					receiver.send(0, bundle);
					}

				} else if (mow_url.contains("jadoofy://url/")) {
					key = mow_url.substring(14, mow_url.length());
					Log.v("Notifications",
							"redirect to Specified url  (WEBVIEW)");
					Log.v("Notifications", "url val is : " + key);

					Bundle bundle = new Bundle();
					bundle.putString("retailer", "null");
					bundle.putString("source", key);
					bundle.putString("Target",RetailerDetailView.class.getName());
					receiver.send(0, bundle);
					clear_notification();
					Log.v("Jadoofy2", "redirected to sellerselection fragment");

				} else if (mow_url.contains("jadoofy://products/flyers/flyer_product/")) {
					// Must precede the general flyers prefix, which contains it. The rest of the
					// link is the flyer id used for the fetch fallback.
					key = mow_url.substring("jadoofy://products/flyers/flyer_product/".length(), mow_url.length());
					Log.v("Notifications","redirect to flyer screen view with sellected flyer product");
					Log.v("Notifications", "url val is : " + key);

					// Embedded data opens the product at once. Unparseable data, or no data at
					// all, fetches it under request code 2.
					if (extras_bundle.containsKey("data")) {
						FlyerProducts_v1 flyer_product_pojo = null;

						Gson gson_converter = new Gson();

						try {
							flyer_product_pojo = gson_converter.fromJson(extras_bundle.getString("data"),FlyerProducts_v1.class);
						} catch (JsonSyntaxException ex) {
							ex.printStackTrace();
						}

						if (flyer_product_pojo != null) {
							send_seller_selection_flyer_fragment(flyer_product_pojo);
						} else {
							Log.v("Vuforia", "flyer product pojo is null");
							if (key != null) {
								get_flyer_product(key);
							}
						}
					} else {
						get_flyer_product(key);
					}

				} else if (mow_url.contains("jadoofy://products/flyers/")) {
					// Catches any flyers link not taken by the exact or longer flyers tests above,
					// so ".../flyers/42" shows flyer "42".
					key = mow_url.substring(
							"jadoofy://products/flyers/".length(),
							mow_url.length());
					Log.v("Notifications",
							"redirect to flyer view (showflyere activity)");
					Log.v("Notifications", "url val is : " + key);

					// The parsed flyer opens ShowFlyerActivity. If the data does not parse, or
					// there is none, the flyer is fetched under request code 3.
					if (extras_bundle.containsKey("data")) {
						Flyer_v1 flyer_pojo = null;

						Gson gson_converter = new Gson();

						try {
							flyer_pojo = gson_converter.fromJson(extras_bundle
									.getString("data"), Flyer_v1.class);
							flyer_pojo
									.setFlyer_products_v1(new JSONObject(
											extras_bundle.getString("data"))
											.getString("flyer_products"));
						} catch (JSONException e) {
							Log.v("Vuforia",
									"building json object in schema handler flyer ");
							e.printStackTrace();
						} catch (JsonSyntaxException ex) {
							ex.printStackTrace();
						}

						if (flyer_pojo != null) {
							send_to_show_flyer_activity(flyer_pojo);
						} else {
							Log.v("Vuforia", "flyer  pojo is null");
							if (key != null) {
								get_flyer(key);
							}
						}
					} else {
						get_flyer(key);
					}
				}

			}
			

		}
		// START_STICKY asks Android to recreate the service after it is killed, passing a null
		// Intent, which the check at the top of this method ignores.
		return START_STICKY;
	}

	/**
	 * Fetches "product/<id>" with request code 11. notify_finished builds the MovieMagicEye from
	 * the "data" object of the response.
	 */
	private void get_movie_product(String key) {
		JSONObject reques_body = new JSONObject();
		RequestBundle request_bundle = new RequestBundle(reques_body,
				ProductsDetailViewActivity.class.getSimpleName(),
				"synchrounus", "product/" + key, 0, SchemaHandlerService.this, 11,"product/<movie_id>");
		backEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle);


	}

	/**
	 * Sends the movie as a Serializable under "movie_bundle" to MagicVisionActivity, the same
	 * Target the array form uses for its MagicEye list, then clears the notification.
	 */
	private void send_to_movie_magic_eye(MovieMagicEye from_json_data) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("movie_bundle", from_json_data);
		bundle.putString("Target",MagicVisionActivity.class.getName());
		receiver.send(0, bundle);
		clear_notification();
		Log.e(SchemaHandlerService.class.getSimpleName(),"redirected to movie magic handler");

	}

	/**
	 * Fetches "flyer/<id>" under request code 3, so the response is read as a whole flyer with its
	 * products.
	 */
	private void get_flyer(String key) {
		JSONObject reques_body = new JSONObject();
		RequestBundle request_bundle = new RequestBundle(reques_body,
				ProductsDetailViewActivity.class.getSimpleName(),
				"synchrounus", "flyer/" + key, 0, SchemaHandlerService.this,
				3, "flyer/<flyer_id>");
		backEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle);
	}

	/**
	 * Cancels the local notification and, when a server id is known and a user id is stored, posts
	 * that id as read. The read request uses request code 5, which notify_finished has no branch
	 * for, so its answer is dropped.
	 */
	private void clear_notification(){
		Log.v(SchemaHandlerService.class.getSimpleName(), "clear notification is called");
		// A local id of -1 also removes the stored "notification_message" before the cancel.
		if(local_notification_id==-1){
			mPreferenceHelper.remove_with_key("notification_message");
			Log.v("Notifications","cancelled  :"+ mPreferenceHelper.sessionGetSingleRecord("notification_message"));
		}
		manager.cancel(/* notification ID */local_notification_id);
		if(server_notification_id!=null){
			Log.v(SchemaHandlerService.class.getSimpleName(), "server notification id is obtained");
			// The body has the shape {"notifications_list":["<id>"]}, with one id per call.
			JSONObject body = new JSONObject();
			JSONArray array = new JSONArray();
			array.put(server_notification_id);
			try {
				body.put("notifications_list", array);
			} catch (JSONException e) {
				Log.v("Notifications", "Exception at read stauts change requesr creation");
				e.printStackTrace();
			}

			Log.v(SchemaHandlerService.class.getSimpleName()," notification read request req sent is : "+body.toString());
			// The read request is skipped when the stored "UserID" equals "NOT_AVAILABLE".
			if(!mPreferenceHelper.sessionGetSingleRecord("UserID").equals("NOT_AVAILABLE")){
				RequestBundle request_bundle_v1 = new RequestBundle(body,
						SchemaHandlerService.class.getSimpleName(),
						"Asynchrounus", "user/"+mPreferenceHelper.sessionGetSingleRecord("UserID")+"/notification/read ", 1, SchemaHandlerService.this, 5,"user/<user_id>/notification/read");
				backEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle_v1);	
			}

		}else{Log.v("Notifications","server notification id is empty");}


	}

	/**
	 * Uses the same endpoint as get_flyer, but request code 2 makes notify_finished read the
	 * response as a single flyer product.
	 */
	private void get_flyer_product(String key) {
		JSONObject reques_body = new JSONObject();
		RequestBundle request_bundle = new RequestBundle(reques_body,
				ProductsDetailViewActivity.class.getSimpleName(),
				"synchrounus", "flyer/" + key, 0, SchemaHandlerService.this,
				2, "flyer/<flyer_id>");
		backEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle);
	}

	/**
	 * Fetches the retailer listing for a product under request code 1; the answer opens
	 * OnlineProductActivity or gets the empty reply.
	 */
	private void get_online_product(String key) {
		JSONObject reques_body = new JSONObject();
		RequestBundle request_bundle = new RequestBundle(reques_body,
				ProductsDetailViewActivity.class.getSimpleName(),
				"synchrounus", "online_product/retailer_listing/" + key, 0,
				SchemaHandlerService.this, 1,"online_product/retailer_listing/<product_id>");
		backEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle);
	}

	/**
	 * Resumes routing for queued requests by request code. On a failed request, each handled code
	 * sends an empty bundle with result code 0. Codes 6 and 7 also end with only a log when the
	 * book parses to null. Codes without a branch, including 5 from clear_notification, are
	 * ignored.
	 */
	@Override
	public void notify_finished(JSONObject response, String operationstatus,
			String errorstatus, int requestcode) {
		/* onlineproduct response */
		if (requestcode == 1) {
			// Success is recognised only by the exact status string "OPERATION-SUCCESS".
			if (operationstatus.equals("OPERATION-SUCCESS")) {
				Gson gson_converter = new Gson();
				Ecommerce ecommerce_pojo = null;
				try {
					ecommerce_pojo = gson_converter.fromJson(
							response.getString("data"), Ecommerce.class);
				} catch (JsonSyntaxException ex) {
					Log.v("Jadoofy2", "JSON EXCEption at Seller activity");
					ex.printStackTrace();
				} catch (JSONException e) {
					Log.v("Jadoofy2", "JSON EXCEption at Seller activity");
					e.printStackTrace();
				}
				// A parse failure leaves null here, which gets the empty reply of a failed request.
				if (ecommerce_pojo != null) {
					send_sellerselection_fragment(ecommerce_pojo);
				} else {
					Bundle bundle = new Bundle();
					receiver.send(0, bundle);
				}
			} else {
				// The timeout case differs from other failures only by its log line; both send an
				// empty bundle.
				if (errorstatus.equals("network_timout_error")) {
					Log.v("Jadoofy2",
							"request failed at notify fineshde seller activit5y");
					Bundle bundle = new Bundle();
					receiver.send(0, bundle);
				} else {
					Bundle bundle = new Bundle();
					receiver.send(0, bundle);
				}
			}
		} else if (requestcode == 2) {
			// Flyer product answer: a parsed product opens the seller selection reply, and
			// anything else gets the empty bundle.
			if (operationstatus.equals("OPERATION-SUCCESS")) {

				Gson gson_converter = new Gson();

				FlyerProducts_v1 flyer_product_pojo = null;
				try {
					flyer_product_pojo = gson_converter.fromJson(
							response.getString("data"),
							FlyerProducts_v1.class);
				} catch (JsonSyntaxException ex) {
					ex.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (flyer_product_pojo != null) {
					send_seller_selection_flyer_fragment(flyer_product_pojo);
				} else {
					Bundle bundle = new Bundle();
					receiver.send(0, bundle);
				}

			} else {

				Bundle bundle = new Bundle();
				receiver.send(0, bundle);
			}
		} else if (requestcode == 3) {
			if (operationstatus.equals("OPERATION-SUCCESS")) {

				Gson gson_converter = new Gson();

				Flyer_v1 flyer_pojo = null;
				try {
					flyer_pojo = gson_converter.fromJson(
							response.getString("data"), Flyer_v1.class);
					// "flyer_products" is stored as its raw JSON string beside the parsed flyer.
					// If that key is missing, the throw leaves the flyer already parsed in place,
					// so it is still sent without products.
					flyer_pojo.setFlyer_products_v1(response.getJSONObject(
							"data").getString("flyer_products"));
				} catch (JSONException ex) {
					Log.v("Jadoofy2",
							"exception at flyer product in notify finished");
					ex.printStackTrace();
				} catch (JsonSyntaxException ex) {
					ex.printStackTrace();
				}

				if (flyer_pojo != null) {
					send_to_show_flyer_activity(flyer_pojo);
				} else {
					Bundle bundle = new Bundle();
					receiver.send(0, bundle);
				}

			} else {
				Bundle bundle = new Bundle();
				receiver.send(0, bundle);
			}
		}else if(requestcode==6){// book product scan response
			 
			 Log.v(SchemaHandlerService.class.getSimpleName(),"Response received for  book product scan");
			 
			 // A parsed book is sent through notify_to_product_detail_activity, which replies with
			 // result code 1.
			 if(operationstatus.equals("OPERATION-SUCCESS")){
			
					
				Gson gson_converter = new Gson();
				Books books_object = null;
				
				try{
				   books_object = gson_converter.fromJson(response.getString("data"), Books.class);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				catch(JsonSyntaxException ex)
				{
					tracker.send(new HitBuilders.ExceptionBuilder()
					.setDescription("HomeActivity_Book_product_list   : " + ex.getMessage())
					.setFatal(true).build());
				}

				if (books_object != null) {
					notify_to_product_detail_activity(books_object);
				} else {
					Log.v(SchemaHandlerService.class.getSimpleName(),"book product list is null");
				}
			 
			 }else
				{
				 	Log.v(SchemaHandlerService.class.getSimpleName(),"book response failed");
				 				 			 				 
					Bundle bundle = new Bundle();
					receiver.send(0, bundle);
				}
		 
		 }else if(requestcode==7){
			 
			 
			 
			 
			 Log.v(SchemaHandlerService.class.getSimpleName(),"Response received for local book product scan");
			 
			 if(operationstatus.equals("OPERATION-SUCCESS")){
				
			Gson gson_converter = new Gson();
			Books books_object = null;


			
			// The request code 7 answer comes from query_using_isbn. bind_request_to_book_product
			// turns any parse error into null, and a null book ends with a log and no reply.
			books_object = bind_request_to_book_product(response);
			
			if(books_object!=null){
			send_to_product_detail_activity(books_object);
			}else{
				Log.v(SchemaHandlerService.class.getSimpleName(),"book product list is null");

			}
			 
			 }else
				{
					Log.v(SchemaHandlerService.class.getSimpleName(),"local book  response failed");

					
					Bundle bundle = new Bundle();
					receiver.send(0, bundle);
				}
			 
			 
		 }else if(requestcode==11){
			 
			 /**** Magic Eye and Movie product handling request ****/
			 if (operationstatus.equals("OPERATION-SUCCESS")) {
					try {
					
						// The fetched movie is parsed without a thumbnail URL.
						get_movie_derails_from_json_data(response.getJSONObject("data"), null);
						
						
					} catch (JSONException e) {
						e.printStackTrace();
						Bundle bundle = new Bundle();
						receiver.send(0, bundle);
					}
					
			 }else{
					Bundle bundle = new Bundle();
					receiver.send(0, bundle);
				}	 
			 
		 }

	}
	
	/**
	 * Binds the "data" string of a response to Books, returning null when the key is missing or
	 * Gson cannot bind it.
	 */
	private Books bind_request_to_book_product(JSONObject response){
		
		Gson gson_converter = new Gson();
		Books books_pojo = null;
	
		try{
			books_pojo   =  gson_converter.fromJson(response.getString("data"),Books.class);
			return books_pojo;
		}catch(JsonSyntaxException ex){
			return null;
		} catch (JSONException e) {
			return null;
		}
		
	}

	/**
	 * Builds a MovieMagicEye from a movie JSON object and sends it. "ProductID", "title" and
	 * "movie_info_data" are required: a missing one throws, and the caller gets the empty reply
	 * plus a non-fatal analytics hit.
	 */
	private void get_movie_derails_from_json_data(JSONObject json_Object,String thumbnail_image_url) {
		
		try {
			
			MovieMagicEye movie_eye = new MovieMagicEye();
			if(thumbnail_image_url!=null){
				movie_eye.setThumbnail_image_url(thumbnail_image_url);
			}
			movie_eye.setProductID(json_Object.getString("ProductID"));
			movie_eye.setTitle(json_Object.getString("title"));
			
			
			JSONObject movie_info_data_json = json_Object.getJSONObject("movie_info_data");
			
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves the field unset.
			if(!movie_info_data_json.isNull("Cast")){
				movie_eye.setCast(movie_info_data_json.getString("Cast"));
			}
			if(!movie_info_data_json.isNull("Language")){
				movie_eye.setLanguage(movie_info_data_json.getString("Language"));
			}
			if(!movie_info_data_json.isNull("Director")){
				movie_eye.setDirector(movie_info_data_json.getString("Director"));
			}
			if(!movie_info_data_json.isNull("Genre")){
				movie_eye.setGenre(movie_info_data_json.getString("Genre"));
			}
			if(!movie_info_data_json.isNull("Synopsis")){
				movie_eye.setSynopsis(movie_info_data_json.getString("Synopsis"));
			}
			if(!movie_info_data_json.isNull("Certification")){
				movie_eye.setCertification(movie_info_data_json.getString("Certification"));
			}
			if(!movie_info_data_json.isNull("Release Date")){
				movie_eye.setRelease_Date(movie_info_data_json.getString("Release Date"));
			}
			if(!movie_info_data_json.isNull("Running Status")){
				movie_eye.setRunning_Status(movie_info_data_json.getString("Running Status"));
			}
			if(!movie_info_data_json.isNull("Youtube trailer link")){
				movie_eye.setYoutube_trailer_link(movie_info_data_json.getString("Youtube trailer link"));
			}
			
			List<String> recog_id_array = new ArrayList<>();
			
			// Each "recog_id" entry is converted with toString, so the number 123 becomes "123".
			// An empty array leaves recog_id unset, because of the size check below.
			if(!json_Object.isNull("recog_id")){
			    JSONArray recog_id = json_Object.getJSONArray("recog_id");
			
				if(recog_id!=null){
				int len = recog_id.length();
			      for (int i=0;i<len;i++){ 
			       recog_id_array.add(recog_id.get(i).toString()); 
			      }
				}
			}
			
			
			// attribute order is collected but not applied
			 HashMap<String,Integer> sorted_array = new HashMap<String,Integer>();
			
			 // getInt accepts numbers and numeric strings. Any other value throws and fails the
			 // whole movie.
			 if(!json_Object.isNull("movie_attribute_order")){
			    JSONObject movie_attr_json = json_Object.getJSONObject("movie_attribute_order");
			
				Iterator<?> custom_keys = movie_attr_json.keys();
				while( custom_keys.hasNext() ) {
				    String key = (String)custom_keys.next();
				    sorted_array.put(key, movie_attr_json.getInt(key));
				}
			 }   
			

			if(recog_id_array.size()>0){
				movie_eye.setRecog_id(recog_id_array);
			}
			// Each of the three sections is an object of entries converted by
			// get_magic_eye_list_from_jarray. When that conversion fails, it has already sent an
			// empty reply and returns null, which is stored as the section, and the movie is still
			// sent afterwards.
			if(!json_Object.isNull("book_tickets_data")){
				movie_eye.setBook_tickets_data(get_magic_eye_list_from_jarray(json_Object.getJSONObject("book_tickets_data")));
			}
			if(!json_Object.isNull("juke_box_data")){
				movie_eye.setJuke_box_data(get_magic_eye_list_from_jarray(json_Object.getJSONObject("juke_box_data")));
			}
			if(!json_Object.isNull("read_reviews_data")){
				movie_eye.setRead_reviews_data(get_magic_eye_list_from_jarray(json_Object.getJSONObject("read_reviews_data")));
			}
			
			
			// Reached only when every required field was read.
			send_to_movie_magic_eye(movie_eye);
			
			
			} catch (JsonSyntaxException ex) {

			Log.e(SchemaHandlerService.class.getSimpleName(),"JSON EXCEption at Seller activity");
			ex.printStackTrace();
			tracker.send(new HitBuilders.ExceptionBuilder()
			.setDescription("Magi_Eye_MovieData   : " + ex.getMessage())
			.setFatal(false).build());
			Bundle bundle = new Bundle();
			receiver.send(0, bundle);
			
			} catch (JSONException e) {
				Log.e(SchemaHandlerService.class.getSimpleName(),"JSON EXCEption at Seller activity");
				e.printStackTrace();
				tracker.send(new HitBuilders.ExceptionBuilder()
				.setDescription("Magi_Eye_MovieData   : " + e.getMessage())
				.setFatal(false).build());
				Bundle bundle = new Bundle();
				receiver.send(0, bundle);
			}
	}

	/**
	 * Turns each value of the given object into a MagicEye, in the order the JSON object's keys
	 * iterate. Every entry must be an object with a "title". A failing entry sends an empty reply
	 * and makes the whole result null, dropping the entries already built.
	 */
	private List<MagicEye> get_magic_eye_list_from_jarray(
			JSONObject json_Object) {
		
		 Iterator<?> keys = json_Object.keys();
		 ArrayList<MagicEye> list = new ArrayList<MagicEye>();

		while( keys.hasNext() ) {
		    String key = (String)keys.next();
		    MagicEye eye = new MagicEye();

		    try{
		    JSONObject obj = json_Object.getJSONObject(key);
		    // Subtitle and thumbnail are optional, and a JSON null counts as absent.
		    if(!obj.isNull("subtitle")){
				eye.setSubtitle(obj.getString("subtitle"));
			}
			if(!obj.isNull("thumbnail_image_url")){
				eye.setImage_url(obj.getString("thumbnail_image_url"));
			}
		   String jadoo_url = null;
		   if(!obj.isNull("jadoo_url")){
			   jadoo_url = obj.getString("jadoo_url");
			   eye.setJadoofy_url(obj.getString("jadoo_url"));
			   // Uses the same prefixes and offsets as onStartCommand, but the part after the
			   // prefix goes to the url, phone or email field instead of the key. Chrome is tested
			   // before the plain url prefix for the same containment reason.
			   if(jadoo_url.contains("jadoofy://magic_handler/url/chrome/")){
					
					String mow_url = jadoo_url.substring(35, jadoo_url.length());
					eye.setData_loaded(false);
					eye.setUrl(mow_url);
					eye.setMagic_handler_type("jadoofy://magic_handler/url/chrome/<http_url>");
				 }else if(jadoo_url.contains("jadoofy://magic_handler/url/")){
					
					String mow_url = jadoo_url.substring(28, jadoo_url.length());
					eye.setData_loaded(false);
					eye.setUrl(mow_url);
					eye.setMagic_handler_type("jadoofy://magic_handler/url/<http_url>");
				 }else if(jadoo_url.contains("jadoofy://magic_handler/app_store/")){
					
					String app_url = jadoo_url.substring(34, jadoo_url.length());
					eye.setData_loaded(false);
					eye.setUrl(app_url);
					eye.setMagic_handler_type("jadoofy://magic_handler/app_store/<itunes_url>");
				 }else if(jadoo_url.contains("jadoofy://magic_handler/play_store/")){
					
					String play_url = jadoo_url.substring(35, jadoo_url.length());
					eye.setData_loaded(false);
					eye.setUrl(play_url);
					eye.setMagic_handler_type("jadoofy://magic_handler/url/<play_store_url>");
				 }
				 else if(jadoo_url.contains("jadoofy://magic_handler/facebook/")){
					
					String facebook_url = jadoo_url.substring(33, jadoo_url.length());
					eye.setData_loaded(false);
					eye.setUrl(facebook_url);
					eye.setMagic_handler_type("jadoofy://magic_handler/facebook/<facebook_url>");
				 }
				 else if(jadoo_url.contains("jadoofy://magic_handler/twitter/")){
					String facebook_url = jadoo_url.substring(32, jadoo_url.length());
					eye.setData_loaded(false);
					eye.setUrl(facebook_url);
					eye.setMagic_handler_type("jadoofy://magic_handler/twitter/<twiiter_url>");
				 }
				 else if(jadoo_url.contains("jadoofy://magic_handler/phone/")){
					String facebook_url = jadoo_url.substring(30, jadoo_url.length());
					eye.setData_loaded(false);
					eye.setPhone(facebook_url);
					eye.setMagic_handler_type("jadoofy://magic_handler/phone/<phone_number>");
				 }
				 else if(jadoo_url.contains("jadoofy://magic_handler/email/")){
					String facebook_url = jadoo_url.substring(30, jadoo_url.length());
					eye.setData_loaded(false);
					eye.setEmail(facebook_url);
					eye.setMagic_handler_type("jadoofy://magic_handler/email/<email_id>");
				 }  
				 else if(jadoo_url.contains("jadoofy://magic_handler/products/search/")){
					
					// 40 is the length of the search prefix, and the text is URL-encoded, so "red
					// shoes" becomes "red+shoes".
					String search_key = jadoo_url.substring(40, jadoo_url.length());
					
					try {
						search_key = URLEncoder.encode(search_key,"UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						return null;
					}
										
					eye.setData_loaded(false);
					eye.setEmail(search_key);
					eye.setMagic_handler_type("jadoofy://magic_handler/products/search/<search_text>");
				 }  
			   
			   // A link matching none of the prefixes still yields an entry with only the link and
			   // the title.
			   eye.setTitle(obj.getString("title"));
			   list.add(eye);
			   
		   }else{
			   // An entry without a link is still listed and is given the type "no_jadoo_url".
			   eye.setTitle(obj.getString("title"));
			   eye.setData_loaded(false);
			   eye.setMagic_handler_type("no_jadoo_url");
			   
			   list.add(eye);
		   }
		    }catch (JsonSyntaxException ex) {
				Log.e(SchemaHandlerService.class.getSimpleName(),"JSON EXCEption at Seller activity");
				ex.printStackTrace();
				tracker.send(new HitBuilders.ExceptionBuilder()
				.setDescription("Magi_Eye_MovieData   : " + ex.getMessage())
				.setFatal(false).build());
				// The empty reply goes to the current receiver before null is returned to
				// get_movie_derails_from_json_data.
				Bundle bundle = new Bundle();
				receiver.send(0, bundle);
				return null;
				
				} catch (JSONException e) {
					Log.e(SchemaHandlerService.class.getSimpleName(),"JSON EXCEption at Seller activity");
					e.printStackTrace();
					tracker.send(new HitBuilders.ExceptionBuilder()
					.setDescription("Magi_Eye_MovieData   : " + e.getMessage())
					.setFatal(false).build());
					Bundle bundle = new Bundle();
					receiver.send(0, bundle);
					return null;
				}
		}
		
		return list;
	}

	/**
	 * Replies with the book as the Serializable "Book", type "book", Target
	 * ProductsDetailViewActivity and result code 0, then clears the notification.
	 */
	private void send_to_product_detail_activity(Books books_pojo) {
		Intent intent = new Intent(SchemaHandlerService.this,ProductsDetailViewActivity.class);
		
		Bundle bundle = new Bundle();
		Log.v("SchemaHandler", "book tilt is :"+books_pojo.getTitle());
		bundle.putString("type", "book");
		bundle.putSerializable("Book", books_pojo);
	
		bundle.putString("Target",ProductsDetailViewActivity.class.getName());
		receiver.send(0, bundle);
		
		Log.v("Jadoofy2","redirected to product deatail activity bookss");
		clear_notification();
	}
	
	/**
	 * Builds the same bundle as send_to_product_detail_activity but sends it with result code 1,
	 * the only reply in the class not sent with 0.
	 */
	private void notify_to_product_detail_activity(Books books_pojo) {
		Intent intent = new Intent(SchemaHandlerService.this,ProductsDetailViewActivity.class);
		
		Bundle bundle = new Bundle();
		Log.v("SchemaHandler", "book tilt is :"+books_pojo.getTitle());
		bundle.putString("type", "book");
		bundle.putSerializable("Book", books_pojo);
	
		bundle.putString("Target",ProductsDetailViewActivity.class.getName());
		receiver.send(1, bundle);
		
		Log.v("Jadoofy2","redirected to product deatail activity bookss");
		clear_notification();
	}

	/**
	 * Sends the whole flyer under "Flyer" to ShowFlyerActivity, then clears the notification.
	 */
	private void send_to_show_flyer_activity(Flyer_v1 flyer_pojo) {
		Intent intent = new Intent(SchemaHandlerService.this,ShowFlyerActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("Flyer", flyer_pojo);
		bundle.putString("Target",ShowFlyerActivity.class.getName());
		receiver.send(0, bundle);
		
		Log.v("Jadoofy2","redirected to show flyer activity_V1");
		clear_notification();
		
		
	}

	/**
	 * Also targets ShowFlyerActivity, but with type "flyer" and the product under "flyer_bundle"
	 * instead of "Flyer".
	 */
	private void send_seller_selection_flyer_fragment(
			FlyerProducts_v1 flyer_product_pojo) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "flyer");
		bundle.putSerializable("flyer_bundle", flyer_product_pojo);
		bundle.putString("Target",ShowFlyerActivity.class.getName());
		receiver.send(0, bundle);
		clear_notification();
		Log.v("Jadoofy2", "redirected to sellerselection flyer fragment");
	}

	/**
	 * The product id is copied out of the pojo as "product_id" beside the whole pojo, and
	 * "no_model" is set to true.
	 */
	private void send_sellerselection_fragment(Ecommerce ecommerce_pojo) {
		Bundle bundle = new Bundle();
		bundle.putString("type","ecommerece");
		bundle.putBoolean("no_model",true);
		bundle.putString("product_id",ecommerce_pojo.getProductID());
		bundle.putSerializable("Ecommerece_bundle", ecommerce_pojo);
		bundle.putString("Target",OnlineProductActivity.class.getName());
		receiver.send(0, bundle);
		clear_notification();
		Log.v("Jadoofy2", "redirected to sellerselection fragment");		
	}
	
	/**
	 * Trims the ISBN, so " 9780000000000 " becomes "9780000000000". It calls the retailer listing
	 * endpoint also used by get_online_product, but request code 7 makes notify_finished bind the
	 * response to Books.
	 */
	private void query_using_isbn(String isbn_value_local) {
		
		JSONObject reques_body = new JSONObject();
		
		RequestBundle request_bundle = new RequestBundle(reques_body,SchemaHandlerService.class.getSimpleName(),"synchrounus", 
				"online_product/retailer_listing/"+isbn_value_local.trim(),0,SchemaHandlerService.this,7,"product/book/<isbn>");
		// The answer arrives asynchronously in notify_finished, after onStartCommand has already
		// returned.
		backEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(request_bundle);
	}
}
