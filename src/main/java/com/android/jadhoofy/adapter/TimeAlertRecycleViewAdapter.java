/*
 * Shows saved time alerts in a RecyclerView, with each row's title, price and thumbnail taken from
 * the book, e-commerce item or local product that the alert's URL points to. The constructor
 * collects the shared image loader, a UPAHelper and the alert DAO from the application session.
 * onCreateViewHolder inflates the rows and onBindViewHolder fills them. Tapping a row sends its
 * position to the callback to mark it read. Tapping the delete icon removes the alert through the
 * helper and the database, tells the callback, then drops the alert from the backing list and
 * animates the removal.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.LocalProduct;
import com.android.jadhoofy.bean.TimeAlert;
import com.android.jadhoofy.bean.TimeAlertDao;
import com.android.jadhoofy.fragments.TimeAlertFragment_v1;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.List;

public class TimeAlertRecycleViewAdapter extends RecyclerView.Adapter<TimeAlertRecycleViewAdapter.MyViewHolder> {
	 private LayoutInflater inflater;

	 /**
	  * Receives mark-as-read clicks, the removal of a single row, and the notice that the list has
	  * become empty.
	  */
	 MarkasReadCallback mCallback;

	private VolleySingleton mVolleySingleton;
	private ImageLoader mImageLoader_memory;

	/**
	 * Holds the caller's own list reference, so removals made here also change the caller's list.
	 */
	List<TimeAlert> textArrayList;

	private	DaoSession daoSession;
	private TimeAlertDao timeAlertDao;
	Context mContext;
	private UPAHelper mUpaHelper;



	public TimeAlertRecycleViewAdapter(Activity activity ,Context context, List<TimeAlert> data,MarkasReadCallback mCallback) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		mVolleySingleton = VolleySingleton.getInstance(context);
		mImageLoader_memory = mVolleySingleton.getimageLoader_memory();
		this.mUpaHelper = new UPAHelper(activity,context, TimeAlertFragment_v1.class.getSimpleName());

		this.mCallback = mCallback;
		this.textArrayList = data;
		activity.getApplication();
		JadooMeApplication.getInstance();
		daoSession = JadooMeApplication.getSession();
		// The DAO is only used by remove_from_timealert, to delete the stored alert row.
		timeAlertDao = daoSession.getTimeAlertDao();
	}

	// create a method to delete single row from the list.
	public void delete(int positon){
		Log.v(TimeAlertRecycleViewAdapter.class.getSimpleName(),"delete called for teimalert position : "+positon+" ,  size is  : "+textArrayList.size());

		textArrayList.remove(positon);

		if(textArrayList.size() == 0){
			mCallback.notify_remove_all();
		}
		notifyItemRemoved(positon);
	}

	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		 NetworkImageView timealt_prod_img;
		 TextView timealert_txt;
		TextView timealt_org_prc;
		ImageView delete;
		final TimeAlertRecycleViewAdapter adapter;

		public MyViewHolder(final TimeAlertRecycleViewAdapter adapter, View itemView) {
			super(itemView);
			this.adapter = adapter;
			timealt_prod_img =(NetworkImageView) itemView.findViewById(R.id.timealert_prod_img);
			timealert_txt = (TextView) itemView.findViewById(R.id.timealert_txt);
			FontManager.applyMuseoBoldFont(adapter.mContext,timealert_txt);
			delete = (ImageView) itemView.findViewById(R.id.delete);
			timealt_org_prc = (TextView) itemView.findViewById(R.id.timealert_org_prc);
			FontManager.applyRupeeFont(adapter.mContext,timealt_org_prc);
			itemView.setOnClickListener(this);

			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = getAdapterPosition();
					// NO_POSITION means the holder is not bound to a current item, and the size
					// check rejects a position left stale by an earlier removal.
					if (position == RecyclerView.NO_POSITION || position >= adapter.textArrayList.size()) {
						return;
					}
					// The alert is fetched and removed from storage before delete takes it out of
					// the list, because afterwards this index refers to another alert.
					adapter.remove_from_timealert(adapter.textArrayList.get(position));
					adapter.mCallback.notify_remove(position);
					// The position is read once, so all three calls see the same position.
					adapter.delete(position);

				}
			});
		}

		@Override
		public void onClick(View view) {
			adapter.mCallback.mark_as_read(getPosition());
		}
	}

	@Override
	public TimeAlertRecycleViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = inflater.inflate(R.layout.timealert_adapter_item, viewGroup, false);
		return new TimeAlertRecycleViewAdapter.MyViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(TimeAlertRecycleViewAdapter.MyViewHolder myViewHolder, int position) {
		TimeAlert current_timealert = textArrayList.get(position);

		// Recycled holders may still have the price hidden from an earlier bind, so each bind
		// makes it visible again before a branch decides.
		myViewHolder.timealt_org_prc.setVisibility(View.VISIBLE);

		// The URL is checked against the book, e-commerce and local product markers in that order,
		// and only the first match is used. If none matches, the views keep their previous content
		// apart from the price visibility.
		if(current_timealert.getJadoo_url().contains(Books.JADOO_URl)){
			Log.v(TimeAlertAdapter.class.getSimpleName(),"Book data in adapter : "+current_timealert.getBooks());
			if(current_timealert.getBooks()!=null){
				if(current_timealert.getBooks().getTitle()!=null){
					myViewHolder.timealert_txt.setText(current_timealert.getBooks().getTitle());
				}else{
					myViewHolder.timealert_txt.setText("");
				}
				if(current_timealert.getBooks().getThumbnail_image_url() !=null){
					myViewHolder.timealt_prod_img.setImageUrl(current_timealert.getBooks().getThumbnail_image_url(), mImageLoader_memory);
					myViewHolder.timealt_prod_img.setDefaultImageResId(R.drawable.placeholder_logo_4x3);
					myViewHolder.timealt_prod_img.setErrorImageResId(R.drawable.placeholder_logo_4x3);
				}else{
					myViewHolder.timealt_prod_img.setImageResource(R.drawable.placeholder_logo_4x3);
				}
				// String.valueOf turns a null reference into the text "null", which the check
				// below handles the same way as an empty price.
				String pdctstatus = String.valueOf(current_timealert.getBooks().getLowest_price());
				if(pdctstatus!=null && !pdctstatus.equals("") && !pdctstatus.equals("null")){
					// The price text is parsed to a float, and the helper writes the formatted
					// value into the price view.
					NumberFormatHelper.doubleDecimalFormat(Float.parseFloat(pdctstatus), myViewHolder.timealt_org_prc);
				}else{
					myViewHolder.timealt_org_prc.setVisibility(View.GONE);
				}
			}
		}else if(current_timealert.getJadoo_url().contains(Ecommerce.JADOO_URl)){
			myViewHolder.timealert_txt.setText(current_timealert.getEcommerce().getTitle());
			if(current_timealert.getEcommerce().getLowest_price()!=null){
				myViewHolder.timealt_org_prc.setText(" ` "+current_timealert.getEcommerce().getLowest_price());
			}else{
				myViewHolder.timealt_org_prc.setVisibility(View.GONE);
			}
			myViewHolder.timealt_prod_img.setImageUrl(textArrayList.get(position).getEcommerce().getThumbnail_image_url(), mImageLoader_memory);

		}else if(current_timealert.getJadoo_url().contains(LocalProduct.JADOO_URl)){
			if(current_timealert.getLocalProduct().getPdt_name() !=null){
				myViewHolder.timealert_txt.setText(current_timealert.getLocalProduct().getPdt_name());
			}else{
				myViewHolder.timealert_txt.setText("");
			}
			if(current_timealert.getLocalProduct().getPrice()!=null){
				float intFloat = current_timealert.getLocalProduct().getPrice().floatValue();
				// Rounds to the nearest whole number, so 99.5 shows as 100 and 99.4 shows as 99.
				int st_price = Math.round(intFloat);
				myViewHolder.timealt_org_prc.setText(" ` "+st_price);
			}else{
				myViewHolder.timealt_org_prc.setVisibility(View.GONE);
			}
			if(current_timealert.getLocalProduct().getThumbnail_image_url()!=null){
				myViewHolder.timealt_prod_img.setImageUrl(current_timealert.getLocalProduct().getThumbnail_image_url(), mImageLoader_memory);
			}else{
				// A null URL clears any image left over from a recycled row.
				myViewHolder.timealt_prod_img.setImageUrl(null, mImageLoader_memory);
			}
		}
	}

	/**
	 * Removes the alert's product from the helper under the "upa_timealert" key, then deletes the
	 * database row. The adapter's list is left unchanged.
	 */
	protected void remove_from_timealert(TimeAlert rem_time_alert){
		mUpaHelper.remove_from_upa(rem_time_alert.getProductID(),"upa_timealert");
		timeAlertDao.delete(rem_time_alert);
	}
			
	@Override
	public int getItemCount() {
		// The count follows the backing list, which is why delete removes the item before calling
		// notifyItemRemoved.
		return textArrayList.size();
	}
}
