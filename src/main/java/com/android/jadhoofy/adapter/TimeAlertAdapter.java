/*
 * Binds saved time alerts to list rows and lets the user delete them with a slide-out animation.
 * Each row picks one of three product kinds by testing which kind's URL marker the alert's jadoo
 * URL contains, then fills title, price and thumbnail from that product object. A delete tap plays
 * an animation. When it ends, the alert is removed through the helper and the DAO, the callback is
 * told the removed index and whether the list is now empty, and the adapter redraws. The list
 * given to the constructor is the one edited, so the caller's list shrinks too.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.LocalProduct;
import com.android.jadhoofy.bean.TimeAlert;
import com.android.jadhoofy.bean.TimeAlertDao;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.List;

public class TimeAlertAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * This list is shared with the caller and changed in place on delete; indexes sent to the
	 * callback refer to it.
	 */
	List<TimeAlert> textArrayList;
	private UPAHelper mUpaHelper;
	private TimeAlertDao timeAlertDao;
	MarkasReadCallback mCallback;

	private ImageLoader mImageLoader_memory;
	Animation anim;

	static class ViewHolder {
		NetworkImageView timealt_prod_img;
		TextView timealert_txt, timealt_org_prc;
		ImageView delete;
	}

	public TimeAlertAdapter(Activity activity, List<TimeAlert> textArrayList, MarkasReadCallback mCallback) {
		this.activity = activity;
		this.textArrayList = textArrayList;
		this.mCallback = mCallback;
		this.inflater = LayoutInflater.from(activity);
		// Thumbnails load through the shared image loader that keeps images in memory.
		mImageLoader_memory = VolleySingleton.getInstance(activity).getimageLoader_memory();
		this.mUpaHelper = new UPAHelper(activity, activity, TimeAlertAdapter.class.getSimpleName());
		// The DAO comes from the application's session; a delete removes the alert both here and
		// through the helper.
		timeAlertDao = JadooMeApplication.getSession().getTimeAlertDao();
	}

	@Override
	public int getCount() {
		return textArrayList.size();
	}

	@Override
	public TimeAlert getItem(int position) {
		return textArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against the parent without attaching it, so it keeps the layout
			// params from its XML.
			convertView = inflater.inflate(R.layout.timealert_listitems,
					parent, false);
			ViewHolder vh = new ViewHolder();
			vh.timealt_prod_img = (NetworkImageView) convertView
					.findViewById(R.id.timealt_prod_img);
			vh.timealert_txt = (TextView) convertView
					.findViewById(R.id.timealert_txt);
			FontManager.applyMuseoBoldFont(activity.getApplicationContext(),
					vh.timealert_txt);

			vh.delete = (ImageView) convertView.findViewById(R.id.delete);
			vh.timealt_org_prc = (TextView) convertView
					.findViewById(R.id.timealt_org_prc);
			FontManager.applyRupeeFont(activity.getApplicationContext(),
					vh.timealt_org_prc);
			convertView.setTag(vh);
		}

		// The holder is always present here because it is set whenever a row is created.
		final ViewHolder vh = (ViewHolder) convertView.getTag();
		final TimeAlert timeAlert = textArrayList.get(position);
		// Rows are recycled and an earlier bind may have hidden the price, so it is shown again
		// before a branch decides.
		vh.timealt_org_prc.setVisibility(View.VISIBLE);

		// The branch order sets priority: the book marker is tested first, then e-commerce, then
		// local product. A URL matching none leaves the views as they were last bound.
		if (timeAlert.getJadoo_url().contains(Books.JADOO_URl)) {
			Log.v(TimeAlertAdapter.class.getSimpleName(),
					"Book data in adapter : " + timeAlert.getBooks());
			if (timeAlert.getBooks() != null) {
				if (timeAlert.getBooks().getTitle() != null) {
					vh.timealert_txt.setText(timeAlert.getBooks().getTitle());
				} else {
					vh.timealert_txt.setText("");
				}
				if (timeAlert.getBooks().getThumbnail_image_url() != null) {
					vh.timealt_prod_img.setImageUrl(timeAlert.getBooks()
							.getThumbnail_image_url(), mImageLoader_memory);
					// The default image shows while the download runs, and the same image replaces
					// it if the download fails.
					vh.timealt_prod_img.setDefaultImageResId(R.drawable.ic_book_default);
					vh.timealt_prod_img.setErrorImageResId(R.drawable.ic_book_default);
				} else {
					vh.timealt_prod_img.setImageResource(R.drawable.ic_book_default);
				}

				String productprice = String.valueOf(timeAlert.getBooks()
						.getLowest_price());

				// String.valueOf turns a null reference into the text "null", which the third test
				// catches. A value such as 499.5 is parsed and then formatted into the price view
				// by the helper.
				if (productprice != null && !productprice.equals("")
						&& !productprice.equals("null")) {
					float org_prc = Float.parseFloat(productprice);
					NumberFormatHelper.doubleDecimalFormat(org_prc,
							vh.timealt_org_prc);

				} else {
					vh.timealt_org_prc.setVisibility(View.GONE);
				}

			}

		} else if (timeAlert.getJadoo_url().contains(Ecommerce.JADOO_URl)) {
			vh.timealert_txt.setText(timeAlert.getEcommerce().getTitle());
			if (timeAlert.getEcommerce().getLowest_price() != null) {
				vh.timealt_org_prc.setText(" ` "
						+ timeAlert.getEcommerce().getLowest_price());
			} else {
				vh.timealt_org_prc.setVisibility(View.GONE);

			}

			vh.timealt_prod_img.setImageUrl(textArrayList.get(position)
					.getEcommerce().getThumbnail_image_url(), mImageLoader_memory);

		}

		else if (timeAlert.getJadoo_url().contains(LocalProduct.JADOO_URl)) {

			if (timeAlert.getLocalProduct().getPdt_name() != null) {
				vh.timealert_txt.setText(timeAlert.getLocalProduct()
						.getPdt_name());
			} else {
				vh.timealert_txt.setText("");
			}

			if (timeAlert.getLocalProduct().getPrice() != null) {
				// The price is rounded to a whole number, e.g. 149.6 shows as 150 and 149.4 as
				// 149.
				int prod_org_value = Math.round(timeAlert.getLocalProduct()
						.getPrice().floatValue());
				vh.timealt_org_prc.setText(" ` " + prod_org_value);

			} else {
				vh.timealt_org_prc.setVisibility(View.GONE);
			}
			if (timeAlert.getLocalProduct().getThumbnail_image_url() != null) {
				vh.timealt_prod_img.setImageUrl(timeAlert.getLocalProduct()
						.getThumbnail_image_url(), mImageLoader_memory);
			} else {
				// Passing a null URL clears any image left over from a recycled row.
				vh.timealt_prod_img.setImageUrl(null, mImageLoader_memory);
			}

		}
		// The row is captured in a final local so the click listener can animate it.
		final View row = convertView;

		vh.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Each click loads its own animation, so overlapping deletes each remove their
				// own alert.
				final Animation rowAnim = AnimationUtils.loadAnimation(v.getContext(), R.anim.right);
				rowAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The position is looked up again when the animation ends, because earlier
						// deletes may have shifted items. A result of -1 means this alert is
						// already gone, e.g. after a second tap on the same row.
						int index = textArrayList.indexOf(timeAlert);
						if (index < 0)
							return;
						remove_from_timealert(timeAlert);
						// The callback gets the index before the item leaves the list, so it
						// matches the alert's place as currently shown.
						mCallback.notify_remove(index);
						textArrayList.remove(index);
						// When the last alert goes, notify_remove_all follows the single removal
						// notice.
						if (textArrayList.size() == 0) {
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

	protected void remove_from_timealert(TimeAlert timeAlert) {
		// The product is removed from the "upa_timealert" list through the helper, then its local
		// record is deleted.
		mUpaHelper.remove_from_upa(timeAlert.getProductID(), "upa_timealert");
		timeAlertDao.delete(timeAlert);
	}
}
