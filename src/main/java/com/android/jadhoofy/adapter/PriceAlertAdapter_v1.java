/*
 * Lists the user's price alerts. Each alert belongs to one of three product kinds, picked by which
 * JADOO_URl marker its jadoo url contains: book, e-commerce item or local product. getView fills a
 * recycled row with that product's title, price and thumbnail, loaded through the memory-backed
 * Volley loader. Tapping delete slides the row out. When that animation ends, the alert is removed
 * from the UPA record and from the local database, the caller gets its index through
 * MarkasReadCallback, and the item is dropped from the shared list. When the last alert goes, the
 * caller is also sent notify_remove_all.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.LocalProduct;
import com.android.jadhoofy.bean.PriceAlert;
import com.android.jadhoofy.bean.PriceAlertDao;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.List;

public class PriceAlertAdapter_v1 extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Shared with the caller by reference; deletes remove items from it directly.
	 */
	List<PriceAlert> textArrayList ;
	private VolleySingleton mVolleySingleton;
	private ImageLoader mImageLoader_memory;
	private Activity activity;
	private UPAHelper mUpaHelper;
	private DaoSession daoSession;
	private PriceAlertDao priceAlertDao;
	MarkasReadCallback mCallback;
	Animation anim;

	public PriceAlertAdapter_v1(Activity activity, Context context,
			List<PriceAlert> textArrayList2, MarkasReadCallback mCallback) {
		this.mCallback = mCallback;
		this.activity = activity;
		Log.d("PRICEALERT", "CALLED");
		this.textArrayList = textArrayList2;
		this.inflater = LayoutInflater.from(context);
		mVolleySingleton = VolleySingleton.getInstance(context);
		mImageLoader_memory = mVolleySingleton.getimageLoader_memory();
		this.mUpaHelper = new UPAHelper(activity, context, "priceAlertAdapter");

		daoSession = JadooMeApplication.getSession();
		priceAlertDao = daoSession.getPriceAlertDao();
		anim = AnimationUtils.loadAnimation(context, R.anim.right);

	}

	@SuppressWarnings("unused")
	@Override
	public int getCount() {
		return textArrayList.size();
	}

	@Override
	public PriceAlert getItem(int position) {
		return textArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Fonts are applied only when a row is first inflated; recycled rows keep them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.timealert_item, parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.timealt_prod_img = (NetworkImageView) convertView
					.findViewById(R.id.timealt_prod_img);
			holder.timealert_txt = (TextView) convertView
					.findViewById(R.id.timealert_txt);
			FontManager.applyMuseoBoldFont(activity.getApplicationContext(),
					holder.timealert_txt);
			holder.delete = (ImageView) convertView.findViewById(R.id.delet_img);
			holder.timealt_org_prc = (TextView) convertView
					.findViewById(R.id.timealt_org_prc);
			FontManager.applyRupeeFont(activity.getApplicationContext(),
					holder.timealt_org_prc);
			convertView.setTag(holder);
		}

		ViewHolder mholder;
		mholder = (ViewHolder) convertView.getTag();
		final PriceAlert price_item;
		price_item = textArrayList.get(position);
		// Reset to visible because an earlier item without a price may have hidden this recycled
		// view.
		mholder.timealt_org_prc.setVisibility(View.VISIBLE);
		// Branches are tried in order, so if a url held more than one marker, the first match
		// decides the product kind.
		if (price_item.getJadoo_url().contains(Books.JADOO_URl)) {
			if (price_item.getBooks().getTitle() != null)
				mholder.timealert_txt.setText(price_item.getBooks().getTitle());
			else
				mholder.timealert_txt.setText("");
			if (price_item.getBooks().getThumbnail_image_url() != null) {
				mholder.timealt_prod_img.setImageUrl(price_item.getBooks()
						.getThumbnail_image_url(), mImageLoader_memory);
				// The default image shows while the request is loading, and the error image shows
				// if it fails.
				mholder.timealt_prod_img
						.setDefaultImageResId(R.drawable.no_img);
				mholder.timealt_prod_img
						.setErrorImageResId(R.drawable.no_img);
			} else {
				// With no url, the placeholder is set straight from resources and no network
				// request is made.
				mholder.timealt_prod_img.setImageResource(R.drawable.no_img);
			}
			
			String lowestPriceText= String.valueOf(price_item.getBooks().getLowest_price());
			// The price shows only when its text form is neither empty nor "null"; it is then
			// parsed as a float and formatted into the view by NumberFormatHelper.
			if (lowestPriceText != null && !lowestPriceText.equals("") && !lowestPriceText.equals("null")) {
				float mprice = Float.parseFloat(lowestPriceText);
				NumberFormatHelper.doubleDecimalFormat(mprice,
					mholder.timealt_org_prc);
			}else
			{
				mholder.timealt_org_prc.setVisibility(View.GONE);
			}
				
		} else if (price_item.getJadoo_url().contains(Ecommerce.JADOO_URl)) {
			mholder.timealert_txt.setText(price_item.getEcommerce().getTitle());
			if (price_item.getEcommerce().getLowest_price() != null) {
				mholder.timealt_org_prc.setText(" ` "+price_item.getEcommerce().getLowest_price());
			} else {
				mholder.timealt_org_prc.setVisibility(View.GONE);
			}
			mholder.timealt_prod_img.setImageUrl(price_item.getEcommerce()
					.getThumbnail_image_url(), mImageLoader_memory);
		} else if (price_item.getJadoo_url().contains(LocalProduct.JADOO_URl)) {
			if (price_item.getLocalProduct().getPdt_name() != null)
				mholder.timealert_txt.setText(price_item.getLocalProduct()
						.getPdt_name());
			else
				mholder.timealert_txt.setText("");
			if (price_item.getLocalProduct().getPrice() != null) {

				// Rounded to the nearest whole number, e.g. 249.6 becomes 250 and 249.4 becomes
				// 249.
				int output = Math.round(price_item.getLocalProduct()
						.getPrice().floatValue());


				mholder.timealt_org_prc.setText(" ` "+output);
			}else
			{
				mholder.timealt_org_prc.setVisibility(View.GONE);
			}
			if (price_item.getLocalProduct().getThumbnail_image_url() != null) {
				mholder.timealt_prod_img.setImageUrl(price_item
						.getLocalProduct().getThumbnail_image_url(),
						mImageLoader_memory);
			} else {
				// A null url clears any request left on this recycled view, and Volley then shows
				// the default no_img image.
				mholder.timealt_prod_img.setDefaultImageResId(R.drawable.no_img);
				mholder.timealt_prod_img.setImageUrl(null, mImageLoader_memory);
			}
		}
		// The whole row is captured so the slide animation moves the entire row, not only the
		// delete icon.
		final View row = convertView;
		mholder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click loads its own animation, so overlapping deletes each remove their
				// own item.
				final Animation rowAnim = AnimationUtils.loadAnimation(v.getContext(), R.anim.right);
				rowAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The index is looked up when the animation ends, not taken from position,
						// because earlier deletes may have shifted the list. For example, with A,
						// B, C, deleting A moves B from 1 to 0. A negative index means this alert
						// is already gone, so a second tap on the same row removes nothing more.
						int index = textArrayList.indexOf(price_item);
						if (index < 0)
							return;
						remove_from_pricealert(price_item);
						// Called before the list removal, so the index still points at the item's
						// slot in the list as it was.
						mCallback.notify_remove(index);
						textArrayList.remove(index);
						// Checked after the removal, so it fires exactly when the last alert has
						// been deleted.
						if(textArrayList.size()==0){
							mCallback.notify_remove_all();
							
						}
						notifyDataSetChanged();
					}
				});
				row.startAnimation(rowAnim);
			}
		});

		return convertView;
	}

	/**
	 * Drops the product from the helper's "upa_pricealert" record, then deletes the alert row
	 * through PriceAlertDao. Removing it from the in-memory list is left to the caller.
	 */
	protected void remove_from_pricealert(PriceAlert price_item) {
		mUpaHelper.remove_from_upa(price_item.getProductID(),
				"upa_pricealert");
		priceAlertDao.delete(price_item);
	}

	class ViewHolder {
		TextView timealt_org_prc;
		ImageView delete;
		NetworkImageView timealt_prod_img;
		TextView timealert_txt;
	}

}
