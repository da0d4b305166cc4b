package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.jadhoofy.helper.URLShortener;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.ShareProductCallback;
import com.android.jadhoofy_v1.utils.URLShortenerCallback;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

import sugaredlistanimations.SpeedScrollListener;

/**
 * Adapter for flyer products, with one row that can be expanded and a share action that shortens
 * the product link.
 */
public class FlyerProductsAdapter extends BaseAdapter implements URLShortenerCallback {
    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    Activity activity;
    ImageLoader mImageLoader_memory;
    private ArrayList<FlyerProducts_v1> dataArrayLists = new ArrayList<FlyerProducts_v1>();
    private VolleySingleton mVolleySingleton;
    private boolean isFavAdded = false;
    /**
     * The position of the expanded row; it only counts while position_view_more_clicked is true.
     */
    int selected_position = 0;
    boolean position_view_more_clicked = false;
    MarkasReadCallback markasReadCallback;
    private ShareProductCallback shareProductCallback;
    private String result;


    public FlyerProductsAdapter(Activity a, ArrayList<FlyerProducts_v1> d, Context context, SpeedScrollListener listener, MarkasReadCallback markasReadCallback,
                                ShareProductCallback shareProductCallback) {
        dataArrayLists = d;
        activity = a;
        mVolleySingleton = VolleySingleton.getInstance(activity);
        mImageLoader_memory = mVolleySingleton.getimageLoader_memory();
        this.markasReadCallback = markasReadCallback;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.shareProductCallback = shareProductCallback;
    }


    @Override
    public int getCount() {
        return dataArrayLists.size();
    }

    @Override
    public FlyerProducts_v1 getItem(int position) {
        return dataArrayLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are recycled through the holder tag, so every per-row visibility and text is set again
     * below to clear state left by an earlier item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final FlyerProductsAdapter$MyViewHolder holder;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if (convertView == null) {
            Log.d("Testing", "width: " + width + " height: "
                    + height);
            vi = inflater.inflate(R.layout.custom_single_item_brands, null);
            holder = new FlyerProductsAdapter$MyViewHolder(this);
            holder.offer_txtview = (TextView) vi.findViewById(R.id.offer_txtview);
            holder.prodname = (TextView) vi.findViewById(R.id.objectlayout_header_textview);
            FontManager.applyMuseoBoldFont(activity.getApplicationContext(), holder.prodname);
            holder.prodprice = (TextView) vi.findViewById(R.id.objectlayout_header_subtextview);
            FontManager.applyMuseoBoldFont(activity.getApplicationContext(), holder.prodprice);

            holder.sellercount = (TextView) vi.findViewById(R.id.objectlayout_seller_count);
            FontManager.applyMuseoNormalFont(activity.getApplicationContext(), holder.sellercount);
            holder.offer_tag = (LinearLayout) vi.findViewById(R.id.offer_layout);
            holder.product_img = (FadeInNetworkImageView) vi.findViewById(R.id.objectlayout_image);
            holder.more_img = (ImageView) vi.findViewById(R.id.more);
            FontManager.applyMuseoBoldFont(activity.getApplicationContext(), holder.offer_txtview);
            FontManager.applyRupeeFont(activity.getApplicationContext(), holder.prodprice);
            holder.share_img = (ImageView) vi.findViewById(R.id.share);
            holder.fav_img = (ImageView) vi.findViewById(R.id.favourites);
            holder.expand_more = (ImageView) vi.findViewById(R.id.viewdetails);
            holder.produc_desc = (LinearLayout) vi.findViewById(R.id.prod_desc);
            holder.expandable_view = (FrameLayout) vi.findViewById(R.id.expandable_view);
            vi.setTag(holder);

        } else {
            holder = (FlyerProductsAdapter$MyViewHolder) vi.getTag();
        }

        // Only one row can be expanded at a time, the one matching selected_position.
        if (position_view_more_clicked && selected_position == position) {
            holder.more_img.setVisibility(View.GONE);
            holder.produc_desc.setVisibility(View.GONE);
            holder.expandable_view.setVisibility(View.VISIBLE);
        } else {
            holder.more_img.setVisibility(View.VISIBLE);
            holder.produc_desc.setVisibility(View.VISIBLE);
            holder.expandable_view.setVisibility(View.GONE);
        }

        // Listeners are recreated on every bind so they capture the current position and product,
        // not those of the recycled view.
        holder.more_img.setOnClickListener(new FlyerProductsAdapter$1(this, position));

        holder.expand_more.setOnClickListener(new FlyerProductsAdapter$2(this, holder));
        final FlyerProducts_v1 products = dataArrayLists.get(position);

        holder.share_img.setOnClickListener(new FlyerProductsAdapter$3(this, products));
        holder.product_img.setImageUrl(products.getImage_url(), mImageLoader_memory);
        holder.product_img.setDefaultImageResId(R.drawable.ic_loading_product_small);

        holder.prodname.setText(products.getTitle());

        String brand = products.getCategory();
        holder.prodprice.setText(brand);

        // Cleared first so a recycled row does not keep "Expired" from another item.
        holder.sellercount.setText("");
        if (products.getFreshness_tag() != null) {
            String freshness_tag = products.getFreshness_tag();
            Log.d("FlyerProducts", "getView: " + freshness_tag);
            if (freshness_tag.equals("new")) {
            } else if (freshness_tag.equals("outdated")) {
            } else if (freshness_tag.equals("expired")) {
                holder.sellercount.setText("Expired");
            }
        }

        // The favourite icon is always hidden, and the offer views are reset to visible before the
        // discount check.
        holder.fav_img.setVisibility(View.GONE);
        holder.offer_tag.setVisibility(View.VISIBLE);
        holder.offer_txtview.setVisibility(View.VISIBLE);
        try {
            if (products.getDiscount_percentage() != null) {
                int disc_perc = Math.round(products.getDiscount_percentage());
                holder.offer_txtview.setText(disc_perc + " %" + "\nOFF");
            } else if (products.getMrp() != null && products.getAvailable_price() != null) {
                int disc_perc = (int) (((products.getMrp() - products.getAvailable_price()) / products.getMrp()) * 100);
                holder.offer_txtview.setText(disc_perc + " %" + "\nOFF");
            } else {
                // Without a percentage or both prices, the offer badge is hidden.
                holder.offer_tag.setVisibility(View.GONE);
                holder.offer_txtview.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.offer_tag.setVisibility(View.GONE);
            holder.offer_txtview.setVisibility(View.GONE);
        }

        vi.setOnClickListener(new FlyerProductsAdapter$4(this, position));
        return vi;
    }

    /**
     * Set by notify on a successful shortening and passed on with the share.
     */
    private String product_title;

    URLShortener mUrlShortener;

    /**
     * Callback from URLShortener. On success it shares the short URL together with whatever bitmap
     * the share click loaded so far, which may still be null.
     */
    @Override
    public void notify(String shortenerStatus, String url, String errorMsg, String title) {
        if (shortenerStatus.equals("OPERATION-SUCCESS")) {

            this.result = url;
            this.product_title = title;
            shareProductCallback.shareProduct(result, product_title, bMap);
        } else {
            // Only the timeout error shows a toast; other failures do nothing.
            if (errorMsg.equals("network_timout_error"))
                CommonMethods.customToast(activity,"Network too slow try again...");
        }
    }

    /**
     * Written by the image listener from the share click; it may belong to the last product whose
     * image finished loading.
     */
    Bitmap bMap;
}
