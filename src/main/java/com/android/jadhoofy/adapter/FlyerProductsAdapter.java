/*
 * Binds FlyerProducts_v1 entries to recycled product rows whose views are cached in a holder kept
 * as the view's tag. Two shared fields, selected_position and position_view_more_clicked, decide
 * which single row shows its expanded panel. A share click builds a product link, loads the
 * product image into bMap through the in-memory ImageLoader and then runs a URLShortener. The
 * shortener reports back through notify, which passes the short URL, title and bitmap to
 * shareProductCallback. A row click reports its position to markasReadCallback.
 */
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
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.jadhoofy.helper.URLShortener;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.ShareProductCallback;
import com.android.jadhoofy_v1.utils.URLShortenerCallback;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

import sugaredlistanimations.SpeedScrollListener;

/**
 * Implements URLShortenerCallback so that shorteners started from share clicks report back to
 * notify.
 */
public class FlyerProductsAdapter extends BaseAdapter implements URLShortenerCallback {
    /**
     * Inflater obtained from the activity passed to this adapter instance.
     */
    private LayoutInflater inflater = null;
    Activity activity;
    ImageLoader mImageLoader_memory;
    /**
     * Replaced by the constructor's list; getCount, getItem and getView all read it.
     */
    private ArrayList<FlyerProducts_v1> dataArrayLists = new ArrayList<FlyerProducts_v1>();
    private VolleySingleton mVolleySingleton;
    private boolean isFavAdded = false;
    /**
     * These two fields together mark the one expanded row, and position_view_more_clicked stays
     * true once any row has been expanded.
     */
    int selected_position = 0;
    boolean position_view_more_clicked = false;
    MarkasReadCallback markasReadCallback;
    private ShareProductCallback shareProductCallback;
    /**
     * Holds the most recent short URL delivered to notify.
     */
    private String result;


    /**
     * The image loader is the in-memory one from VolleySingleton, and the inflater comes from the
     * activity's system service.
     */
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final MyViewHolder holder;
        // Width and height are only logged when a new row is inflated.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Views are inflated and looked up only when nothing is recycled; the holder is stored as
        // the tag so later binds reuse these lookups.
        if (convertView == null) {
            Log.d("Testing", "width: " + width + " height: "
                    + height);
            vi = inflater.inflate(R.layout.custom_single_item_brands, null);
            holder = new MyViewHolder(this);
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
            holder = (MyViewHolder) vi.getTag();
        }

        // Visibility is set in both branches on every bind, because a recycled view may still show
        // another row's expanded state. For example, with selected_position 3 and the flag set,
        // only position 3 shows the panel.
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
        // Expands the clicked row; notifyDataSetChanged rebinds every row, so the row expanded
        // before collapses.
        holder.more_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_position = position;
                position_view_more_clicked = true;
                notifyDataSetChanged();
            }
        });

        // Collapses only this holder's views and leaves selected_position and the flag unchanged,
        // so the next rebind of that position shows it expanded again.
        holder.expand_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.more_img.setVisibility(View.VISIBLE);
                holder.produc_desc.setVisibility(View.VISIBLE);
                holder.expandable_view.setVisibility(View.GONE);
            }
        });
        // Captured as final so the share listener uses this bind's product, not whatever the
        // recycled view later shows.
        final FlyerProducts_v1 products = dataArrayLists.get(position);

        // Builds the product link, loads the product image and then starts the shortener, so the
        // image goes with this product's share.
        holder.share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnection.isConnected(activity)) {
                    // The link is a fixed path followed by the product ID.
                    String temp_url = (new StringBuilder("www.dl.flyershare.example/jadoofy/products/flyers/flyer_product/")).append(products.getFlyerProductID()).toString();
                    // A new shortener is made on each click, and mUrlShortener is overwritten, so
                    // it always refers to the latest one.
                    final URLShortener shortener = new URLShortener(activity, FlyerProductsAdapter.this);
                    mUrlShortener = shortener;
                    mUrlShortener.set_target_url(temp_url, products.getTitle());
                    String img_url = products.getImage_url();
                    // bMap is cleared first so that a product without an image is never shared
                    // with the previous product's bitmap.
                    bMap = null;
                    if (img_url != null)
                        mImageLoader_memory.get(img_url, new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyerror) {
                                Log.v("SchemaHandler", "error in loading product details image");
                                shortener.execute();
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer imagecontainer, boolean flag) {
                                if (imagecontainer.getBitmap() != null) {
                                    Log.v("SchemaHandler", "bitmap is set");
                                    bMap = imagecontainer.getBitmap();
                                    shortener.execute();
                                }
                            }
                        });
                    else
                        shortener.execute();
                } else {
                    // With no connection the shortener is never started and only a toast is shown.
                    CommonMethods.customToast(activity, "Network too slow try again...");
                }
            }
        });
        holder.product_img.setImageUrl(products.getImage_url(), mImageLoader_memory);
        holder.product_img.setDefaultImageResId(R.drawable.ic_loading_product_small);

        holder.prodname.setText(products.getTitle());

        // The product's category text is shown in the view held as prodprice.
        String brand = products.getCategory();
        holder.prodprice.setText(brand);

        // Cleared on every bind so that a recycled row does not keep "Expired" from another
        // product.
        holder.sellercount.setText("");
        if (products.getFreshness_tag() != null) {
            String freshness_tag = products.getFreshness_tag();
            Log.d("FlyerProducts", "getView: " + freshness_tag);
            // "new" and "outdated" leave the text empty; only "expired" writes a label.
            if (freshness_tag.equals("new")) {
            } else if (freshness_tag.equals("outdated")) {
            } else if (freshness_tag.equals("expired")) {
                holder.sellercount.setText("Expired");
            }
        }

        // The favourite icon is always hidden, and the offer views are made visible again before
        // deciding, undoing any hiding from a recycled row.
        holder.fav_img.setVisibility(View.GONE);
        holder.offer_tag.setVisibility(View.VISIBLE);
        holder.offer_txtview.setVisibility(View.VISIBLE);
        try {
            // Math.round is given the stored percentage, so 33.6 shows "34 %\nOFF". Without it,
            // the discount comes from the prices: MRP 500 and price 350 give (150/500)*100 = 30,
            // and the int cast drops any fraction.
            if (products.getDiscount_percentage() != null) {
                int disc_perc = Math.round(products.getDiscount_percentage());
                holder.offer_txtview.setText(disc_perc + " %" + "\nOFF");
            } else if (products.getMrp() != null && products.getAvailable_price() != null) {
                int disc_perc = (int) (((products.getMrp() - products.getAvailable_price()) / products.getMrp()) * 100);
                holder.offer_txtview.setText(disc_perc + " %" + "\nOFF");
            } else {
                holder.offer_tag.setVisibility(View.GONE);
                holder.offer_txtview.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.offer_tag.setVisibility(View.GONE);
            holder.offer_txtview.setVisibility(View.GONE);
        }

        // Tapping the row passes this bind's position to markasReadCallback.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(FlyerProductsAdapter.class.getSimpleName(), (new StringBuilder("onclick called in product adapter click : ")).append(position).toString());
                markasReadCallback.mark_as_read(position);
            }
        });
        return vi;
    }

    /**
     * The title from the latest successful shortening, set in notify.
     */
    private String product_title;

    /**
     * Refers to the most recently created shortener.
     */
    URLShortener mUrlShortener;

    /**
     * Callback from URLShortener. On success it shares the short URL together with the bitmap the
     * share click loaded, which is null if there was no image or it failed to load.
     */
    @Override
    public void notify(String shortenerStatus, String url, String errorMsg, String title) {
        // On success the URL and title are stored and shared together with whatever bMap the
        // latest share click left. On failure, errorMsg is compared with equals, so it must not be
        // null, and only the timeout error shows a toast.
        if (shortenerStatus.equals("OPERATION-SUCCESS")) {

            this.result = url;
            this.product_title = title;
            shareProductCallback.shareProduct(result, product_title, bMap);
        } else {
            if (errorMsg.equals("network_timout_error"))
                CommonMethods.customToast(activity,"Network too slow try again...");
        }
    }

    /**
     * Written by the image listener from the share click, before shortening starts.
     */
    Bitmap bMap;

    /**
     * Caches one row's views so recycled rows skip findViewById; owner refers to the adapter that
     * made it.
     */
    static class MyViewHolder {

        FrameLayout expandable_view;
        ImageView more_img;
        ImageView share_img;
        ImageView fav_img;
        ImageView expand_more;
        TextView prodname;
        FadeInNetworkImageView product_img;
        LinearLayout produc_desc;
        TextView prodprice;
        TextView offer_txtview;
        LinearLayout offer_tag;
        final FlyerProductsAdapter owner;
        TextView sellercount;

        MyViewHolder(FlyerProductsAdapter flyerproductsadapter) {
            owner = flyerproductsadapter;
        }
    }
}
