/*
 * Shows "deal of the day" items in a RecyclerView list and handles each row's wishlist, share and
 * open actions. At construction the adapter asks for the user's wishlist (request id 1). The
 * product ids that come back go into fav_id_list, and onBindViewHolder reads that list to choose
 * the plain or red heart. Retailer records are looked up per row and cached in retailer_map; a
 * backend response with request id 0 adds to that cache and redraws the list. Share clicks load
 * the product bitmap into bMap, then shorten the link; the URL shortener's notify passes the
 * result to the share callback.
 */
package com.android.jadhoofy.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.DealOfTheDay;
import com.android.jadhoofy.bean.Deals;
import com.android.jadhoofy.bean.Retailers;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.fragments.DealOfTheDayFragment;
import com.android.jadhoofy.helper.AnimationUtils;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.RetailerHelper;
import com.android.jadhoofy.helper.SpeedScrollListenerRecyclerView;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy.helper.URLShortener;
import com.android.jadhoofy.ui.activity.DealOfTheDayActivity;
import com.android.jadhoofy.ui.activity.LoginActivity;
import com.android.jadhoofy.ui.activity.RetailerDetailView;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.jadhoofy_v1.utils.ShareProductCallback;
import com.android.jadhoofy_v1.utils.URLShortenerCallback;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback for two kinds of result: notify_finished gets backend responses (retailer
 * data and the wishlist), and notify gets URL-shortening results.
 */
public class DealsRecycleViewAdapter extends RecyclerView.Adapter<DealsRecycleViewAdapter.MyViewHolder>implements BackEndHelperCallback_volley,URLShortenerCallback
{
	/**
	 * Row data; the constructor replaces this with the caller's list object, so position lookups
	 * always read that shared list.
	 */
	List<DealOfTheDay> list = new ArrayList<DealOfTheDay>();
	Context mContext;
	Activity activity;
	ImageLoader mImageLoader_memory;
	PreferenceHelper mPreferenceHelper;
	private VolleySingleton mVolleySingleton;
	private BackEndHelper_volley mBackEndHelper_volley;
	private RetailerHelper mRetailerHelper;
	private UPAHelper mUpaHelper;
	/**
	 * Retailer key of the row being bound; it is only meaningful inside a single onBindViewHolder
	 * call.
	 */
	private String res_key = new String("");
	/**
	 * Retailer cache keyed by lowercased, trimmed resource key; a key can map to null when the
	 * lookup found nothing, and that null stays cached until a request-id-0 response stores a
	 * record under the same key.
	 */
	private HashMap<String, Retailers> retailer_map = new HashMap<String, Retailers>();
	private LayoutInflater inflater;
	/**
	 * Product ids on the user's wishlist; filled from the request-id-1 response, added to by
	 * add_to_user_favourites and removed from by remove_from_wishlist.
	 */
	private List<String> fav_id_list = new ArrayList<>();
	private Dialog.Builder builder = null;
	private String result = "";
	private String product_title = "";
	private ShareProductCallback shareProductCallback;
	private boolean isLightTheme;
	AnalyticsHelper analyticsHelper;
	/**
	 * Bitmap for the share in progress; the share click resets it to null and the image listener
	 * fills it before shortening starts.
	 */
	Bitmap bMap;
	URLShortener mUrlShortener ;
	/**
	 * Builds all helpers from the given activity and context, then sends the wishlist request only
	 * when a connection is available. Offline, fav_id_list stays empty and every row shows the
	 * outline heart.
	 */
	public DealsRecycleViewAdapter(Activity activity, List<DealOfTheDay> list, Context context, SpeedScrollListenerRecyclerView speedScrollListenerRecyclerView, ShareProductCallback shareProductCallback)
	{
		this.list = list;
		this.activity = activity;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		mVolleySingleton = VolleySingleton.getInstance(mContext);
		mImageLoader_memory = mVolleySingleton.getimageLoader_memory();
		mPreferenceHelper = PreferenceHelper.getInstance(activity);
		mBackEndHelper_volley = new BackEndHelper_volley(activity);
		mRetailerHelper = new RetailerHelper(activity, mContext, this);
		mUpaHelper = new UPAHelper(activity, context, "DealsAdapter");
		analyticsHelper = new AnalyticsHelper(activity);
		this.shareProductCallback = shareProductCallback;
		// Theme index 0 counts as the light theme; customAlertDlg uses this to pick the dialog
		// style.
		isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
		if (InternetConnection.isConnected(activity.getApplicationContext()))
			mUpaHelper.get_upa_list("upa_wishlist", "0", "forward", this, 1);
	}

	/**
	 * Every row uses the same layout, so the int argument is not used.
	 */
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
	{
		View view = inflater.inflate(R.layout.deals_listitems, viewGroup, false);
		return new MyViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder myViewHolder, final int position)
	{
		// Holders are recycled, so text colours and the offer tag's visibility (0 is View.VISIBLE)
		// are reset first; the branches below may then turn text white or hide the tag for this
		// row.
		myViewHolder.price_detail_txt.setTextColor(Color.BLACK);
		myViewHolder.discount_price_txt.setTextColor(Color.BLACK);
		myViewHolder.offer_tag.setVisibility(0);
		String productId = list.get(position).getSource().getDealID();
		boolean res = false;
		// Linear scan of the wishlist ids; a match shows the red heart, otherwise the outline
		// heart.
		for (int index = 0; index < fav_id_list.size(); index++)
		{
			if (fav_id_list.get(index).equals(productId))
			{
				res = true;
				break;
			}
		}
		if (res)
		{
			myViewHolder.fav_heart.setVisibility(View.GONE);
			myViewHolder.fav_heart_red.setVisibility(View.VISIBLE);
		} else
		{
			myViewHolder.fav_heart.setVisibility(View.VISIBLE);
			myViewHolder.fav_heart_red.setVisibility(View.GONE);
		}
		res_key = list.get(position).getSource().getRetailer();
		Log.d("Testing", "resource key: " + res_key);
		String img_url = list.get(position).getSource().getImage_url();
		myViewHolder.deals_detail_txt.setText(list.get(position).getSource().getTitle());
		// Fills the struck-through original price. It uses mrp when present; otherwise it derives
		// the price from price plus discount_price (750 + 250 = 1000) or from price and percentage
		// (600 * 100 / (100 - 40) = 1000). With neither, the text is made white rather than
		// hidden.
		if (list.get(position).getSource().getMrp() != null)
		{
			NumberFormatHelper.doubleDecimalFormat(list.get(position).getSource().getMrp(), myViewHolder.price_detail_txt);
			myViewHolder.price_detail_txt.setPaintFlags(myViewHolder.price_detail_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else if (list.get(position).getSource().getPrice() != null)
		{
			if (list.get(position).getSource().getDiscount_price() != null)
			{
				Log.v(DealOfTheDayFragment.class.getSimpleName(), "price & disc price available");
				float sum = list.get(position).getSource().getPrice() + list.get(position).getSource().getDiscount_price();
				NumberFormatHelper.doubleDecimalFormat(sum, myViewHolder.price_detail_txt);
				myViewHolder.price_detail_txt.setPaintFlags(myViewHolder.price_detail_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else if (list.get(position).getSource().getDiscount_percentage() != null)
			{
				Log.v(DealOfTheDayFragment.class.getSimpleName(), "price & disc percentage available");
				// A discount percentage of 100 makes the divisor zero; in float arithmetic this
				// yields an infinite value, not an exception.
				Float price_computed = list.get(position).getSource().getPrice() * 100 / (100 - list.get(position).getSource().getDiscount_percentage());
				NumberFormatHelper.doubleDecimalFormat(price_computed, myViewHolder.price_detail_txt);
				myViewHolder.price_detail_txt.setPaintFlags(myViewHolder.price_detail_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// This path ends with black text, so the computed figure is visibly shown.
				Log.v(DealOfTheDay.class.getSimpleName(), "price only available so hide it ");
				myViewHolder.price_detail_txt.setTextColor(Color.BLACK);
			} else
			{
				myViewHolder.price_detail_txt.setTextColor(Color.WHITE);
			}
		} else
		{
			Log.v(DealOfTheDay.class.getSimpleName(), "both price & mrp not available so hide it ");
			myViewHolder.price_detail_txt.setTextColor(Color.WHITE);
		}
		// Fills the selling price: price when present, otherwise mrp minus discount_price (1000 -
		// 250 = 750) or mrp less its percentage (1000 - 1000 * (25 / 100) = 750).
		if (list.get(position).getSource().getPrice() != null)
		{
			NumberFormatHelper.doubleDecimalFormat(list.get(position).getSource().getPrice(), myViewHolder.discount_price_txt);
		} else if (list.get(position).getSource().getMrp() != null)
		{
			if (list.get(position).getSource().getDiscount_price() != null)
			{
				Log.v(DealOfTheDayFragment.class.getSimpleName(), "mrp & disc price available");
				float sum = (list.get(position).getSource().getMrp() - list.get(position).getSource().getDiscount_price());
				NumberFormatHelper.doubleDecimalFormat(sum, myViewHolder.discount_price_txt);
			} else if (list.get(position).getSource().getDiscount_percentage() != null)
			{
				Log.v(DealOfTheDayFragment.class.getSimpleName(), "mrp & disc price available");
				// getDiscount_percentage is divided by 100 before it multiplies mrp, so 25 becomes
				// 0.25 here.
				float sum = list.get(position).getSource().getMrp() - list.get(position).getSource().getMrp() * (list.get(position).getSource().getDiscount_percentage() / 100);
				NumberFormatHelper.doubleDecimalFormat(sum, myViewHolder.discount_price_txt);
			} else
			{
				Log.v(DealOfTheDay.class.getSimpleName(), "price only available so hide it ");
				myViewHolder.discount_price_txt.setTextColor(Color.WHITE);
			}
		} else
		{
			Log.v(DealOfTheDay.class.getSimpleName(), "both price & mrp not available so hide it ");
			myViewHolder.discount_price_txt.setTextColor(Color.WHITE);
		}
		// Badge percentage, in order of preference: the stored percentage rounded; else (mrp -
		// price) * 100 / mrp, e.g. (1000 - 750) * 100 / 1000 = 25; else discount_price * 100 /
		// mrp, e.g. 250 * 100 / 1000 = 25. With none of these, the offer tag is hidden.
		if (list.get(position).getSource().getDiscount_percentage() != null)
		{
			int discount = Math.round(list.get(position).getSource().getDiscount_percentage());
			myViewHolder.off_percentage.setText(discount + " %\n OFF");
			Log.d("Testing", "discount: " + discount);
		} else if (list.get(position).getSource().getPrice() != null && list.get(position).getSource().getMrp() != null)
		{
			int discount = Math.round((list.get(position).getSource().getMrp() - list.get(position).getSource().getPrice()) * 100 / list.get(position).getSource().getMrp());
			myViewHolder.off_percentage.setText(discount + " %\n OFF");
			Log.d("Testing", "mrp_price: " + discount);
		} else if (list.get(position).getSource().getMrp() != null && list.get(position).getSource().getDiscount_price() != null)
		{
			int discount = Math.round(list.get(position).getSource().getDiscount_price() * 100 / list.get(position).getSource().getMrp());
			myViewHolder.off_percentage.setText(discount + " %\n OFF");
			Log.d("Testing", "mrp_disc: " + discount);
		} else if (list.get(position).getSource().getDiscount_price() != null && list.get(position).getSource().getMrp() != null)
		{
			int discount = Math.round(list.get(position).getSource().getDiscount_price() * 100 / list.get(position).getSource().getMrp());
			myViewHolder.off_percentage.setText(discount + " %\n OFF");
			Log.d("Testing", "disc_mrp: " + discount);
		} else
		{
			Log.v(DealOfTheDay.class.getSimpleName(), " offer percentage is not visible ");
			myViewHolder.offer_tag.setVisibility(View.GONE);
		}
		myViewHolder.deals_imgView.setImageUrl(img_url, mImageLoader_memory);
		myViewHolder.deals_imgView.setDefaultImageResId(R.drawable.default_icon);
		// A row with no retailer key hides the retailer icon; otherwise the key is normalised so
		// it matches the keys that notify_finished stores.
		if (res_key != null)
		{
			res_key = res_key.toLowerCase().trim();
			Retailers retailer = null;
			if (retailer_map.containsKey(res_key))
			{
				retailer = retailer_map.get(res_key);
				Log.v("NOtifications", "retailer si in map : " + retailer);
			} else
			{
				// Cache miss: the helper lookup result is stored even when it is null, so later
				// binds for this key skip the helper.
				retailer = mRetailerHelper.get_retailer(res_key);
				retailer_map.put(res_key, retailer);
			}
			// When no retailer is known, the image URL is cleared so a recycled holder does not
			// keep the previous row's icon.
			myViewHolder.retailer_icon.setVisibility(View.VISIBLE);
			if (retailer != null)
			{
				myViewHolder.retailer_icon.setImageUrl(retailer.getThumbnail_48_image_url(), mImageLoader_memory);
			} else
			{
				Log.v("NOtifications", "retaileris null for   : " + res_key);
				myViewHolder.retailer_icon.setImageUrl(null, mImageLoader_memory);
			}
		} else
		{
			Log.v("imageurl", "res_key is null pos is :" + position);
			myViewHolder.retailer_icon.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount()
	{
		// Counts the shared list directly, so callers must notify the adapter after they change
		// that list.
		return list.size();
	}
	/**
	 * Called by the URL shortener. On success it hands the short URL, the title and bMap to the
	 * share callback. bMap holds the bitmap the last share click loaded before shortening, so it
	 * may be null if that load failed or there was no image.
	 */
	@Override
	public void notify(String status, String product_url, String target_url, String product_name)
	{
		// Only the "OPERATION-SUCCESS" status reaches the share callback; a failure whose
		// target_url is the timeout marker shows a toast, and any other failure is silently
		// ignored.
		if (status.equals("OPERATION-SUCCESS"))
		{
			result = product_url;
			product_title = product_name;
			shareProductCallback.shareProduct(result, product_title,bMap);
		} else if (target_url.equals("network_timout_error"))
		{
			CommonMethods.customToast(activity, "Network too slow try again...");
		}
	}
	/**
	 * Updates the local wishlist only when add_to_upa reports success, and returns that same
	 * result.
	 */
	protected boolean add_to_user_favourites(String product_id)
	{
		Log.v("imageurl", "add to favourites is called");
		boolean res = false;
		if (mUpaHelper.add_to_upa(product_id, null, "upa_wishlist", Deals.JADOO_URl))
		{
			fav_id_list.add(product_id);
			res = true;
		}
		return res;
	}
	/**
	 * Removes the id locally whatever the remote call returns; List.remove drops only the first
	 * matching entry.
	 */
	protected void remove_from_wishlist(String product_id)
	{
		mUpaHelper.remove_from_upa(product_id, "upa_wishlist");
		fav_id_list.remove(product_id);
		Log.v("Jadoofy2", "removed from local & remote");
	}
	/**
	 * Request id 0 carries one retailer record under "data"; request id 1 carries the wishlist
	 * under "WishList". Any other id, or a non-success status, does nothing.
	 */
	@Override
	public void notify_finished(JSONObject response, String status, String statusAddin, int requestId)
	{
		Log.v("imageurl", "request id is true");
		if (requestId == 0)
		{
			if (status.equals("OPERATION-SUCCESS"))
			{
				Retailers retailer = null;
				Gson gson = new Gson();
				try
				{
					// Gson maps the "data" JSON text to a Retailers object. Missing 48- and
					// 98-pixel thumbnails are replaced with a shared placeholder image URL, so
					// rows still get an icon.
					retailer = gson.fromJson(response.getString("data"), Retailers.class);
					if (retailer.getThumbnail_48_image_url() == null)
					{
						retailer.setThumbnail_48_image_url("http://img.images-host.example/android/view_more.png");
					}
					if (retailer.getThumbnail_98_image_url() == null)
					{
						retailer.setThumbnail_98_image_url("http://img.images-host.example/android/view_more.png");
					}
					Log.v("NOtifications", "received  : " + retailer.toString());
					if (retailer.getThumbnail_48_image_url() != null)
					{
						// The stamp records when the record was cached.
						retailer.setAdded_timestamp(new Date());
						// The optional "address_code" array is stored on the retailer as its JSON
						// text.
						if (response.getJSONObject("data").has("address_code"))
						{
							JSONArray addressList = response.getJSONObject("data").getJSONArray("address_code");
							Log.e(DealsRecycleViewAdapter.class.getSimpleName(), "test retaielr  " + retailer.toString());
							retailer.setAddressList(addressList.toString());
						}
						// The record is stored under its resource key, lowercased and trimmed as
						// in onBindViewHolder. It is also written to the database so later
						// sessions can find it.
						retailer_map.put(retailer.getResource_key().toLowerCase().trim(), retailer);
						mRetailerHelper.add_retailer_to_db(retailer);
					} else
					{
						Log.v("Retailer", "thumbnail url is null schem aexception");
					}
				} catch (JsonSyntaxException | JSONException e)
				{
					// Parse errors are logged using the analytics exception description; the list
					// still redraws afterward.
					Log.v("CaughtException", new StandardExceptionParser(mContext, null).getDescription(Thread.currentThread().getName(), e));
					e.printStackTrace();
				}
				notifyDataSetChanged();
			}
		} else if (requestId == 1)
		{
			if (status.equals("OPERATION-SUCCESS"))
			{
				JSONArray upaarray = null;
				try
				{
					upaarray = response.getJSONArray("WishList");
					// Appends each entry's "ProductID"; if an entry fails to parse, the ids added
					// before it are kept and the rest are skipped.
					for (int indx = 0; indx < upaarray.length(); indx++)
					{
						JSONObject obj = upaarray.getJSONObject(indx);
						fav_id_list.add(obj.getString("ProductID"));
						Log.v("imageurl1", "prod os : " + obj.getString("ProductID"));
					}
					Log.v("imageurl1", "size is toital :" + fav_id_list.size());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Redraws all rows so the heart icons reflect the fetched wishlist.
				notifyDataSetChanged();
			}
		}
	}
	/**
	 * Asks the user to log in before a wishlist change. The activity must be a
	 * DealOfTheDayActivity, because its support fragment manager hosts the dialog.
	 */
	public void customAlertDlg()
	{
		builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog)
			{
				@Override
				public void onPositiveActionClicked(DialogFragment fragment)
				{
					// After a 500 ms delay, records a "dealsFilter" settings click and opens
					// LoginActivity with the intro transition; the dialog itself is closed right
					// away through super.
					new Handler().postDelayed(new Runnable()
						{
							public void run()
							{
								PreferenceManager.clickSettings("dealsFilter", mContext);
								activity.startActivity(new Intent(mContext, LoginActivity.class));
								activity.overridePendingTransition(R.anim.enter_intro, R.anim.exit_intro);
								activity.overridePendingTransition(R.anim.enter_intro, R.anim.exit_intro);
							}
						}, 500L);
					super.onPositiveActionClicked(fragment);
				}
				@Override
				public void onNegativeActionClicked(DialogFragment fragment)
				{
					super.onNegativeActionClicked(fragment);
				}
			};
		((SimpleDialog.Builder) builder).message("Please login/Sign up to make use of this feature.").positiveAction("LOGIN").negativeAction("CANCEL");
		DialogFragment fragment = DialogFragment.newInstance(builder);
		fragment.show(((DealOfTheDayActivity) activity).getSupportFragmentManager(), null);
	}

	/**
	 * Static nested class that keeps an explicit adapter reference, which its click listeners use
	 * for data, helpers and the activity.
	 */
	static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView deals_detail_txt, price_detail_txt, off_percentage, discount_price_txt;
		NetworkImageView deals_imgView, retailer_icon;
		ImageView fav_heart, fav_heart_red, share_icon;
		LinearLayout offer_tag;
		final DealsRecycleViewAdapter adapter;
		/**
		 * Finds each row view once and applies custom fonts to the title, the percentage and the
		 * two price texts. It then wires a separate click listener to the hearts, the share icon
		 * and the product image.
		 */
		public MyViewHolder(final DealsRecycleViewAdapter adapter, View itemView)
		{
			super(itemView);
			this.adapter = adapter;
			offer_tag = (LinearLayout) itemView.findViewById(R.id.offer_tag_layout);
			deals_detail_txt = (TextView) itemView.findViewById(R.id.deals_revlist_txtview);
			FontManager.applyMuseoBoldFont(adapter.mContext, deals_detail_txt);
			price_detail_txt = (TextView) itemView.findViewById(R.id.deal_revlist_mrptxt);
			FontManager.applyRupeeFont(adapter.mContext, price_detail_txt);
			off_percentage = (TextView) itemView.findViewById(R.id.deals_offpercent_txt);
			FontManager.applyMuseoBoldFont(adapter.mContext,off_percentage);
			discount_price_txt = (TextView) itemView.findViewById(R.id.deals_revlist_offerprcetxtview);
			FontManager.applyRupeeFont(adapter.mContext, discount_price_txt);
			deals_imgView = (NetworkImageView) itemView.findViewById(R.id.deal_imageview_revlist);
			retailer_icon = (NetworkImageView) itemView.findViewById(R.id.deals_retailer_imgview);
			fav_heart = (ImageView) itemView.findViewById(R.id.deals_fav_imgview);
			fav_heart_red = (ImageView) itemView.findViewById(R.id.deal_fav_red_img);
			share_icon = (ImageView) itemView.findViewById(R.id.deal_fav_share_img);
			itemView.setOnClickListener(this);
			fav_heart.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Checks connectivity first, then the "is_loggedin" session flag; guests
						// get the login dialog instead of a change.
						if (InternetConnection.isConnected(adapter.activity))
						{
							if (adapter.mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin"))
							{
								// The icon is swapped before the server call. On API 13 and below
								// the red heart is simply shown; on later versions it becomes
								// visible when its animation starts.
								fav_heart.setVisibility(View.GONE);
								if (Build.VERSION.SDK_INT <= 13)
								{
									fav_heart_red.setVisibility(View.VISIBLE);
								} else
								{
									AnimationUtils.getAnimatedView(fav_heart_red, 0, 0, 6, 500, 0, new Animator.AnimatorListener() {
			
												@Override
												public void onAnimationStart(Animator animation)
												{
													fav_heart_red.setVisibility(View.VISIBLE);
			
												}
			
												@Override
												public void onAnimationRepeat(Animator animation)
												{
			
												}
			
												@Override
												public void onAnimationEnd(Animator animation)
												{
			
												}
			
												@Override
												public void onAnimationCancel(Animator animation)
												{
			
												}
											});
								}
								// getPosition() gives the holder's current row, so the deal id
								// comes from the item shown now.
								adapter.add_to_user_favourites(adapter.list.get(getPosition()).getSource().getDealID());
							} else
							{
								adapter.customAlertDlg();
							}
						} else
						{
							CommonMethods.customToast(adapter.activity, "Needs internet connection.");
						}
					}
				});
				fav_heart_red.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v)
					{
						// Mirror of the add path: checks connectivity and login, swaps back to the
						// outline heart, then removes the deal id locally and remotely.
						if (InternetConnection.isConnected(adapter.activity))
						{
							if (adapter.mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin"))
							{
								fav_heart_red.setVisibility(View.GONE);
								if (Build.VERSION.SDK_INT <= 13)
								{
									fav_heart.setVisibility(View.VISIBLE);
								} else
								{
									AnimationUtils.getAnimatedView(fav_heart, 0, 0, 6, 500, 0, new Animator.AnimatorListener() {
		
												@Override
												public void onAnimationStart(Animator animation)
												{
													fav_heart.setVisibility(View.VISIBLE);
												}
		
												@Override
												public void onAnimationRepeat(Animator animation)
												{
		
												}
		
												@Override
												public void onAnimationEnd(Animator animation)
												{
		
												}
		
												@Override
												public void onAnimationCancel(Animator animation)
												{
		
												}
											});
								}
								adapter.remove_from_wishlist(adapter.list.get(getPosition()).getSource().getDealID());
							} else
							{
								adapter.customAlertDlg();
							}
						} else
						{
							CommonMethods.customToast(adapter.activity, "Needs internet connection.");
						}
		
					}
			});
				share_icon.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							if (InternetConnection.isConnected(adapter.mContext))
							{
								// Builds the deep link from the product_url path and a fresh
								// shortener for each click; adapter.mUrlShortener points at the
								// latest one.
								String name = adapter.list.get(getPosition()).getSource().getTitle();
								String link = adapter.list.get(getPosition()).getSource().getImage_url();
								String targetUrl = "www.dl.dealshare.example/app/products/deals/"+adapter.list.get(getPosition()).getSource().getProduct_url();
								final URLShortener shortener = new URLShortener(adapter.activity, adapter);
								adapter.mUrlShortener = shortener;
								adapter.mUrlShortener.set_target_url(targetUrl, name);
								adapter.bMap = null;
								// Shortening starts once this item's image has loaded or failed,
								// so notify sees this item's bitmap.
								if (link != null)
								{
									// keep the product image so it can be attached when sharing
									adapter.mImageLoader_memory.get(link, new ImageLoader.ImageListener(){
										@Override
										public void onErrorResponse(VolleyError error)
										{
											Log.v("SchemaHandler", "error in loading product details image");
											shortener.execute();
										}
										@Override
										public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
										{
											// Volley can call onResponse first with a null bitmap
											// while the image is still loading; shortening waits
											// for the call that carries a bitmap.
											if (response.getBitmap() != null)
											{
												adapter.bMap = response.getBitmap();
												Log.v("SchemaHandler", "bitmap is set");
												shortener.execute();
											}
										}
									});
								} else
								{
									shortener.execute();
								}
							} else
							{
								// Offline, no share is attempted and only the toast is shown.
								CommonMethods.customToast(adapter.activity, "Network too slow try again...");
							}
						}
					});
				deals_imgView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Logs a "Buy Now Hit" analytics event for the row's retailer. It then
							// opens the retailer detail screen with the retailer key and
							// product_url as extras, and FLAG_ACTIVITY_CLEAR_TOP is set on the
							// intent.
							adapter.analyticsHelper.CreateEvent("DealsOfTheDay","Buy Now Hit", adapter.list.get(getPosition()).getSource().getRetailer(), (long) 1, null, -1,-1);
							Intent intent = new Intent(adapter.mContext, RetailerDetailView.class);
							intent.putExtra("retailer", adapter.list.get(getPosition()).getSource().getRetailer());
							intent.putExtra("source",adapter.list.get(getPosition()).getSource().getProduct_url());
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							adapter.activity.startActivity(intent);
							adapter.activity.overridePendingTransition(R.anim.enter_intro, R.anim.exit_intro);
						}
					});
		}
		/**
		 * Whole-row clicks are registered but do nothing; the actions live on the child views.
		 */
		@Override
		public void onClick(View v)
		{
		}

	}
}
