/*
 * Shows grocery categories as images that the user taps to mark as preferred. Each row loads its
 * image through the disk-backed Volley image loader and shows or hides a check mark from the
 * item's preferred flag. A tap flips that flag on the shared category_list object and calls
 * notifyDataSetChanged, so the visible rows are bound again with the new marks. The caller's list
 * therefore holds the user's choices once the screen is done.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.GroceryCategoryShowcase;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PreferenceSelectionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	private Context context;

	private int width;
	private int height;
	private DisplayMetrics metrics;
	private Activity activity;
        List<GroceryCategoryShowcase> category_list = new ArrayList<GroceryCategoryShowcase>();

	public PreferenceSelectionAdapter(Activity activity, Context context,
			ArrayList<GroceryCategoryShowcase> category_list) {
		this.context = context;
		this.activity = activity;
		// Keeps the caller's list reference, so every toggle made here is seen by whoever passed
		// the list in.
		this.category_list = category_list;
		inflater = LayoutInflater.from(context);
		mImageLoader = VolleySingleton.getInstance(context)
				.getimageLoader_disk();
		// Counting the screen Pixels
		metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	@SuppressWarnings("unused")
	@Override
	public int getCount() {
		return category_list.size();
	}

	@Override
	public GroceryCategoryShowcase getItem(int position) {
		return category_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder stored in the tag
		// lets reused rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.preferene_gallery_item,
					null);
			holder.category_img = (FadeInNetworkImageView) convertView
					.findViewById(R.id.thumbnail);
			holder.selection_category = (ImageView) convertView
					.findViewById(R.id.selection_category);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String url = category_list.get(position).getCategory_image_url();
		// A null url clears the recycled row's previous image request and picture.
		holder.category_img.setImageUrl(url, mImageLoader);

		holder.category_img.setDefaultImageResId(R.drawable.imgnot_found_bg);

		boolean is_preferred = category_list.get(position).is_preferred();

		// Both branches set visibility because a recycled row may still show the mark of the item
		// it held before.
		if (is_preferred) {
			holder.selection_category.setVisibility(View.VISIBLE);
		} else {
			holder.selection_category.setVisibility(View.GONE);
		}

		// A fresh listener replaces the old one on every bind, so the captured position always
		// matches the item the row now shows.
		holder.category_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (category_list.get(position)
                                        .is_preferred()) {
					category_list.get(position).setIs_preferred(false);
					// Rebinding the rows is what makes the check mark appear or vanish; the flag
					// change alone does not redraw anything.
					notifyDataSetChanged();
				} else {
					category_list.get(position).setIs_preferred(true);
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		FadeInNetworkImageView category_img;
		ImageView selection_category;
	}
}
