/*
 * Shows grocery category tiles as images loaded through the disk-cached ImageLoader, reusing tiles
 * through CategoryViewHolder tags. A tap waits 200 ms on a Handler, then opens SubCategoryActivity
 * with the tapped category's name under category_key. The launch uses a slide transition.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.GroceryCategoryShowcase;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.jadhoofy.ui.activity.SubCategoryActivity;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OnlineCategoryAdapterRevised extends BaseAdapter {

	List<GroceryCategoryShowcase> category_list = new ArrayList<GroceryCategoryShowcase>();
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	private Context mContext;
	Activity activity;
    private int width, height;
	private DisplayMetrics metrics;
	
	public OnlineCategoryAdapterRevised(Activity activity,Context context,List<GroceryCategoryShowcase> cat_list) {
		this.activity = activity;
		this.category_list = cat_list;
		this.mContext=context;
		inflater = LayoutInflater.from(mContext);
		mImageLoader = VolleySingleton.getInstance(mContext).getimageLoader_disk();
		// Screen width and height are read once, at construction, and kept in fields.
		metrics = mContext.getResources().getDisplayMetrics();
    	width = metrics.widthPixels;
    	height = metrics.heightPixels;
	}

	@Override
	public int getCount() {
		return category_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the category object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CategoryViewHolder itemHolder ;
        
        if(convertView == null){
        	// Views are looked up only for newly inflated tiles; recycled ones reuse the tagged
        	// holder.
        	convertView = inflater.inflate(R.layout.online_grocery_top_category_item, null);
        	
        	itemHolder = new CategoryViewHolder(this);
            itemHolder.imageView = (FadeInNetworkImageView) convertView.findViewById(R.id.imageView1);

            convertView.setTag(itemHolder);
        }else{
        	itemHolder = (CategoryViewHolder) convertView.getTag();
        }
        
        String imageUrl = category_list.get(position).getCategory_image_url();
        category_list.get(position).getCategory_name();
        // A null URL clears the recycled tile's previous image request and picture.
        if(imageUrl != null){
        	itemHolder.imageView.setImageUrl(imageUrl, mImageLoader);
        }else{
        	itemHolder.imageView.setImageUrl(null, mImageLoader);
        }
        itemHolder.imageView.setDefaultImageResId(R.drawable.onlinepixel_overlay);
        
        itemHolder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A Handler created in the click callback uses the main thread's looper, so the
				// Runnable runs there 200 ms later.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent in = new Intent(activity, SubCategoryActivity.class);
					// The category name is read when the Runnable runs, from the list as it is at
					// that moment.
					in.putExtra("category_key", category_list.get(position).getCategory_name());
					activity.startActivity(in);
					// overridePendingTransition comes right after startActivity so that it applies
					// to this launch.
					activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				}
				}, 200);
				
			}
		});
		return convertView;
	}
}
