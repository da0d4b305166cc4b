/*
 * Binds a list of Clippings_V1 items to rows of the clippings_item layout, reusing rows through a
 * MyViewHolder kept as the view tag. For each row, getView shows the flyer product's image through
 * the disk-backed Volley image loader, along with its title, an "Expired" label taken from the
 * freshness tag, a price line chosen by a fallback chain and a rounded discount badge. Rows whose
 * item or flyer product is null skip all of this binding. Tapping a row's delete button passes
 * that row's position to the MarkasReadCallback given at construction.
 */
package com.android.jadhoofy.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.Clippings_V1;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import sugaredlistanimations.SpeedScrollListener;

public class ClippingsImageAdapter_V1 extends BaseAdapter {

	/**
	 * The constructor replaces this empty default with the caller's list by reference, so the
	 * adapter and the caller share one list.
	 */
	private List<Clippings_V1> arrayList = new ArrayList<Clippings_V1>();
	/**
	 * Inflater obtained from the context passed to this adapter instance.
	 */
	private LayoutInflater inflater = null;
	/**
	 * ARGB colour applied once to each newly inflated discount badge, which recycled rows keep.
	 */
	private int offerTextColor = 0xFF56963A;
	MarkasReadCallback markasReadCallback;

	private Context mContext;

	private VolleySingleton mVolleySingleton;
	private ImageLoader mImageLoader_disk;

	/**
	 * Set again on every bound row from whether the product has a currency, then passed to the
	 * price formatter, so it carries nothing between calls.
	 */
	private boolean isIndian;

	DisplayMetrics metrics;
	int width;
	int height;

	public ClippingsImageAdapter_V1(Context mContext, List<Clippings_V1> al,
			SpeedScrollListener scrollListener,
			MarkasReadCallback markasReadCallback) {
		this.markasReadCallback = markasReadCallback;
		this.arrayList = al;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = mContext;
		// Every row loads its image through the same disk-cache loader taken from the app-wide
		// Volley singleton.
		mVolleySingleton = VolleySingleton.getInstance(this.mContext);
		mImageLoader_disk = mVolleySingleton.getimageLoader_disk();

		metrics = mContext.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Clippings_V1 getItem(int i) {
		return arrayList.get(i);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyViewHolder holder = null;

		final Clippings_V1 clip = arrayList.get(position);

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.clippings_item, null);

			holder = new MyViewHolder();

			holder.clippings_title = (TextView) convertView
					.findViewById(R.id.clippings_title);
			holder.type_txt = (TextView) convertView
					.findViewById(R.id.type_txt);
			holder.mrp_price = (TextView) convertView
					.findViewById(R.id.mrp_price);
			holder.off_txt = (TextView) convertView.findViewById(R.id.off_txt);
			holder.off_txt.setTextColor(offerTextColor);

			holder.clippings_image = (FadeInNetworkImageView) convertView
					.findViewById(R.id.clippings_image);
			holder.delete_btn = (ImageView) convertView
					.findViewById(R.id.delete_btn);
			FontManager.applyMuseoBoldFont(mContext, holder.clippings_title);
			FontManager.applyMuseoNormalFont(mContext, holder.clippings_title);

			// Keeping the holder as the tag lets later calls that receive this convertView skip
			// the findViewById lookups.
			convertView.setTag(holder);

		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		// When the item or its flyer product is null, no field is rebound and no delete listener
		// is set for this position.
		if (clip != null && clip.getFlyerProducts_v1() != null) {

			final String clippings_ProdId = clip.getProductID();

			Log.v(ClippingsImageAdapter_V1.class.getSimpleName(),
					"clippings product id is : " + clippings_ProdId);

			Log.d("Testing", "TYPE: " + clip.getFlyerProducts_v1().getFreshness_tag());
			holder.type_txt.setVisibility(View.VISIBLE);
			// Cleared first because the row may be recycled; without this, an "Expired" label from
			// an earlier item would stay on a new or outdated one.
			holder.type_txt.setText("");

			if (clip.getFlyerProducts_v1().getFreshness_tag() != null) {
				String freTag = clip.getFlyerProducts_v1().getFreshness_tag();

				// only expired items get a label
				if (freTag.equals("new")) {
				} else if (freTag.equals("outdated")) {
				} else if (freTag.equals("expired")) {
					holder.type_txt.setVisibility(View.VISIBLE);
					holder.type_txt.setText("Expired");
				}
			}

			holder.clippings_image.setImageUrl(clip.getFlyerProducts_v1()
					.getImage_url(), mImageLoader_disk);

			if (clip.getFlyerProducts_v1().getTitle() != null) {
				holder.clippings_title
						.setText(clip.getFlyerProducts_v1().getTitle());
			} else {
				holder.clippings_title.setText("");
			}

			// A non-null currency takes the plain path, and a null currency takes the rupee path.
			// Both try the available price, then MRP, then "<discount type> OFFER", then the
			// issuer. Example: available price null and MRP 499 formats 499.0f.
			if (clip.getFlyerProducts_v1().getCurrency() != null) {
				isIndian = false;
				// Resetting to the default typeface undoes the rupee font that a recycled row may
				// still carry from the other branch.
				holder.mrp_price.setTypeface(null);

				if (clip.getFlyerProducts_v1().getAvailable_price() != null) {
					NumberFormatHelper.doubleDecimalFormat(clip
							.getFlyerProducts_v1().getAvailable_price()
							.floatValue(), holder.mrp_price, isIndian);
				} else if (clip.getFlyerProducts_v1().getMrp() != null) {
					NumberFormatHelper.doubleDecimalFormat(clip
							.getFlyerProducts_v1().getMrp().floatValue(),
							holder.mrp_price, isIndian);
				} else if (clip.getFlyerProducts_v1().getDiscount_Type() != null) {
					holder.mrp_price.setText(clip.getFlyerProducts_v1()
							.getDiscount_Type() + " OFFER");
				} else {
					holder.mrp_price.setText(clip.getFlyerProducts_v1()
							.getIssuer());
				}

			} else {
				isIndian = true;

				FontManager.applyRupeeFont(mContext, holder.mrp_price);

				if (clip.getFlyerProducts_v1().getAvailable_price() != null) {
					NumberFormatHelper.doubleDecimalFormat(clip
							.getFlyerProducts_v1().getAvailable_price()
							.floatValue(), holder.mrp_price, isIndian);
				} else if (clip.getFlyerProducts_v1().getMrp() != null) {
					NumberFormatHelper.doubleDecimalFormat(clip
							.getFlyerProducts_v1().getMrp().floatValue(),
							holder.mrp_price, isIndian);
				} else if (clip.getFlyerProducts_v1().getDiscount_Type() != null) {
					holder.mrp_price.setText(clip.getFlyerProducts_v1()
							.getDiscount_Type() + " OFFER");
				} else {
					holder.mrp_price.setText(clip.getFlyerProducts_v1()
							.getIssuer());
				}
			}

			// If the fallback chain left no text, for example with no prices, no discount type and
			// an empty or null issuer, the retailer name is shown instead.
			if (holder.mrp_price.getText().length() == 0) {
				Log.d("Clippings",
						"getView: " + clip.getFlyerProducts_v1().getRetailer());
				holder.mrp_price.setText(clip.getFlyerProducts_v1().getRetailer());
			}

			// Made visible first because a recycled row may have had the badge hidden by the else
			// branch below.
			holder.off_txt.setVisibility(View.VISIBLE);

			if (clip.getFlyerProducts_v1().getDiscount_percentage() != null) {
				// Math.round on the float rounds half up: 12.5 becomes 13, shown as "13 % OFF",
				// and 12.4 becomes 12.
				int discnt = Math.round(clip.getFlyerProducts_v1()
						.getDiscount_percentage().floatValue());
				holder.off_txt.setText(discnt + " % OFF");
			} else {
				holder.off_txt.setVisibility(View.GONE);
			}

			// A new listener is set on each bind so that the captured position matches the row's
			// current item, not the item the view was first inflated for.
			holder.delete_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					markasReadCallback.notify_remove(position);
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so they are looked up only once.
	 */
	class MyViewHolder {
		FadeInNetworkImageView clippings_image;
		TextView clippings_title, mrp_price, type_txt, off_txt;
		ImageView delete_btn;

	}

}
