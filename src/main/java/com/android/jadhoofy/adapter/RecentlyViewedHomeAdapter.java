/*
 * Binds a list of recently viewed items to grid or list rows and routes taps on those rows to the
 * matching screens. Each item is one of four kinds, chosen by which marker string its jadoo URL
 * contains, and that kind supplies the thumbnail and caption. The last position is not drawn as an
 * item: it becomes a tile that opens the full RecentlyViewed screen. Views are recycled through
 * MyViewHolder, so every bind first resets the image, caption and background before filling them
 * in. A tap on a row tests the same markers in the same order and starts the detail screen for
 * that kind, passing the item object in the intent.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.bean.RecentlyViewed_v1;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.jadhoofy.ui.activity.OnlineProductActivity;
import com.android.jadhoofy.ui.activity.ProductsDetailViewActivity;
import com.android.jadhoofy.ui.activity.RecentlyViewed;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.volley.toolbox.ImageLoader;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the list it is given rather than a copy, so getCount and the last-position
 * check both read that list's current size on each bind.
 */
public class RecentlyViewedHomeAdapter extends BaseAdapter {

    /**
     * Screen size in pixels, read once from the activity's display metrics in the constructor.
     */
    int width, height;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The constructor argument replaces this initial empty list.
     */
    List<RecentlyViewed_v1> deals_list = new ArrayList<RecentlyViewed_v1>();
    private VolleySingleton mVolleySingleton;
    private ImageLoader imageloader_disk;
    private DisplayMetrics metrics;

    /**
     * Every intent starts from this activity, and the transition animations are applied to it;
     * mContext serves inflation, fonts and Volley.
     */
    Activity activity;

    /**
     * Records flyer-product taps, and records a custom exception when such an item is missing.
     */
    AnalyticsHelper analyticsHelper;

    public RecentlyViewedHomeAdapter(Activity ac, Context context, List<RecentlyViewed_v1> deals_list) {
        this.activity = ac;
        this.deals_list = deals_list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        metrics = ac.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Every thumbnail request in getView goes through the disk image loader fetched here.
        mVolleySingleton = VolleySingleton.getInstance(mContext);
        imageloader_disk = mVolleySingleton.getimageLoader_disk();

        analyticsHelper = new AnalyticsHelper(ac);
    }

    @Override
    public int getCount() {
        return deals_list.size();
    }

    @Override
    public RecentlyViewed_v1 getItem(int i) {
        return deals_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Each row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final MyViewHolder holder;

        // On inflation the children are looked up once and kept in the holder stored as the view's
        // tag, and recycled views reuse them. The font is applied only here, because the text
        // field keeps it across rebinds.
        if (view == null) {

            view = inflater.inflate(R.layout.deal_block_recently_viewed_allproducts, null);
            holder = new MyViewHolder();
            holder.deals_price_field = (TextView) view.findViewById(R.id.deals_price_tag_id);
            FontManager.applyMuseoNormalFont(mContext, holder.deals_price_field);
            holder.imageView = (FadeInNetworkImageView) view.findViewById(R.id.deals_slider_imageview_id);
            holder.background_lay = (FrameLayout) view.findViewById(R.id.deals_price_background);

            holder.view_more = (LinearLayout) view.findViewById(R.id.view_more_details);

            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }

        // For view more
        if(i==deals_list.size()-1){
            // When the list holds one item, that single row becomes this tile and its item's data
            // is never drawn.
            holder.background_lay.setVisibility(View.GONE);
            holder.view_more.setVisibility(View.VISIBLE);
        }else{
            holder.background_lay.setVisibility(View.VISIBLE);
            holder.view_more.setVisibility(View.GONE);
            // Clears the image URL, caption and background left by the item this recycled view
            // showed last. A kind whose data turns out to be null therefore ends up blank rather
            // than showing the earlier item.
            holder.imageView.setImageUrl(null, imageloader_disk);
            holder.deals_price_field.setText("");
            holder.background_lay.setBackgroundResource(R.drawable.white_corner_rounded_rectangle);
            // The URL is tested against the four markers in this order and only the first match is
            // used. A URL with none of the markers leaves the row blank.
            if (deals_list.get(i).getJadoo_url().contains(Books.JADOO_URl)) {
                // A book is drawn only when it has at least one product listing. Otherwise the
                // row's views stay cleared.
                if ((deals_list.get(i).getBooks() != null) && deals_list.get(i).getBooks().getProduct_listing().size() > 0) {

                    // With a thumbnail URL, the watermark is both the placeholder and the error
                    // image. Without one, only the default image is set, because the URL was
                    // already cleared above.
                    if (deals_list.get(i).getBooks().getThumbnail_image_url() != null) {
                        holder.imageView.setImageUrl(deals_list.get(i).getBooks().getThumbnail_image_url(), imageloader_disk);
                        holder.imageView.setDefaultImageResId(R.drawable.watermark);
                        holder.imageView.setErrorImageResId(R.drawable.watermark);
                    } else {
                        holder.imageView.setDefaultImageResId(R.drawable.watermark);
                    }

                    String lowest_price = "";
                    if (deals_list.get(i).getBooks().getLowest_price() != null) {
                        lowest_price = String.valueOf(deals_list.get(i).getBooks().getLowest_price());
                    }

                    if (deals_list.get(i).getBooks().getTitle() != null) {
                        holder.deals_price_field.setText(deals_list.get(i).getBooks().getTitle());
                    } else {
                        holder.deals_price_field.setText("");
                    }
                }
            } else if (deals_list.get(i).getJadoo_url().contains(Ecommerce.JADOO_URl)) {
                // If the item for the matched type is null, the row stays cleared.
                if (deals_list.get(i).getEcommerce() != null) {

                    // Same thumbnail rule as for books. Unlike the book branch, the caption is
                    // also made visible.
                    if (deals_list.get(i).getEcommerce().getThumbnail_image_url() != null) {
                        holder.imageView.setImageUrl(deals_list.get(i).getEcommerce().getThumbnail_image_url(), imageloader_disk);
                        holder.imageView.setDefaultImageResId(R.drawable.watermark);
                        holder.imageView.setErrorImageResId(R.drawable.watermark);
                    } else {
                        holder.imageView.setDefaultImageResId(R.drawable.watermark);
                        Log.e(RecentlyViewedHomeAdapter.class.getSimpleName(), "water mark updated");
                    }

                    if (deals_list.get(i).getEcommerce().getTitle() != null) {
                        holder.deals_price_field.setText(deals_list.get(i).getEcommerce().getTitle());
                        holder.deals_price_field.setVisibility(View.VISIBLE);
                    } else {
                        holder.deals_price_field.setText("");

                    }
                }
            } else if (deals_list.get(i).getJadoo_url().contains(FlyerProducts_v1.JADOO_URl)) {
                // A null flyer product leaves the row blank.
                if (deals_list.get(i).getFlyerProducts_v1() != null) {

                    if (deals_list.get(i).getFlyerProducts_v1().getImage_url() != null) {
                        holder.imageView.setImageUrl(deals_list.get(i).getFlyerProducts_v1().getImage_url(), imageloader_disk);
                        holder.imageView.setDefaultImageResId(R.drawable.watermark);
                        holder.imageView.setErrorImageResId(R.drawable.watermark);
                    } else {
                        holder.imageView.setDefaultImageResId(R.drawable.watermark);
                    }
                    if (deals_list.get(i).getFlyerProducts_v1().getTitle() != null) {
                        holder.deals_price_field.setText(deals_list.get(i).getFlyerProducts_v1().getTitle());
                        holder.deals_price_field.setVisibility(View.VISIBLE);
                    } else {
                        holder.deals_price_field.setText("");
                    }
                }
            } else if (deals_list.get(i).getJadoo_url().contains(Flyer_v1.JADOO_URl)) {
                if (deals_list.get(i).getFlyer_v1() != null) {
                    // Flyer thumbnails are centre-cropped to fill the image view.
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    if (deals_list.get(i).getFlyer_v1().getThumbnail_image_url() != null) {
                        holder.imageView.setImageUrl(deals_list.get(i).getFlyer_v1().getThumbnail_image_url(), imageloader_disk);
                        holder.imageView.setDefaultImageResId(R.drawable.watermark);
                        holder.imageView.setErrorImageResId(R.drawable.watermark);
                    } else {
                        holder.imageView.setDefaultImageResId(R.drawable.watermark);
                    }
                    // Flyers are captioned with the retailer name instead of a title.
                    if (deals_list.get(i).getFlyer_v1().getRetailer() != null) {
                        holder.deals_price_field.setText(deals_list.get(i).getFlyer_v1().getRetailer());
                        holder.deals_price_field.setVisibility(View.VISIBLE);
                    } else {
                        holder.deals_price_field.setText("");
                    }
                }
            }
        }

        // Both listeners are set again on every bind, replacing the old ones, so each captures the
        // position currently bound. The view-more listener is attached on every row, but the tile
        // is visible only on the last one.
        holder.view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,RecentlyViewed.class);
                // If RecentlyViewed is already in the task, the activities above it are cleared so
                // that it comes to the top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                // The transition override must directly follow startActivity to apply to that
                // launch.
                activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
            }
        });
        // The whole row opens the detail screen for its item's kind, using the same marker order
        // as the display branches.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("Notifications", "Onclick has called  : " + deals_list.get(i).getJadoo_url());

                if (deals_list.get(i).getJadoo_url().contains(Books.JADOO_URl)) {

                    // No null or listing check is made here, so a book row that was drawn blank
                    // still opens the detail screen with whatever book object the item holds.
                    Intent open_book_products = new Intent(activity, ProductsDetailViewActivity.class);
                    open_book_products.putExtra("type", "book");
                    open_book_products.putExtra("Book", deals_list.get(i).getBooks());
                    activity.startActivity(open_book_products);
                    activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
                } else if (deals_list.get(i).getJadoo_url().contains(Ecommerce.JADOO_URl)) {
                    // A missing ecommerce item makes the tap do nothing.
                    if (deals_list.get(i).getEcommerce() == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OnlineProductActivity.class);
                    intent.putExtra("type", "ecommerece");
                    intent.putExtra("no_model", true);
                    // The ecommerce item was checked for null above, as in the display
                    // branch.
                    intent.putExtra("product_id", deals_list.get(i).getEcommerce().getProductID());
                    intent.putExtra("Ecommerece_bundle", deals_list.get(i).getEcommerce());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);

                } else if (deals_list.get(i).getJadoo_url().contains(FlyerProducts_v1.JADOO_URl)) {
                    // The intent is built before the null check, so the flyer screen opens whether
                    // or not the flyer product is present. Only the analytics call differs between
                    // the two cases.
                    Intent intent = new Intent(activity, ShowFlyerActivity.class);
                    intent.putExtra("type", "flyer");
                    intent.putExtra("flyer_bundle", deals_list.get(i).getFlyerProducts_v1());
                    if (deals_list.get(i).getFlyerProducts_v1() != null) {
                        analyticsHelper.CreateEvent("FlyerProduct", "ViewedFromHIstory", deals_list.get(i).getFlyerProducts_v1().getFlyerProductID(), 1L, deals_list.get(i).getFlyerProducts_v1().getIssuer(), 2, -1);
                    } else {
                        analyticsHelper.CreateCustomExceptions(RecentlyViewedHomeAdapter.class.getSimpleName() + "_click on recently viewed flyer product value  is null");
                    }
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
                } else if (deals_list.get(i).getJadoo_url().contains(Flyer_v1.JADOO_URl)) {
                    // Flyers open the same screen as flyer products, but they are passed under the
                    // "Flyer" extra and without a "type" extra.
                    Intent intent = new Intent(activity, ShowFlyerActivity.class);
                    intent.putExtra("Flyer", deals_list.get(i).getFlyer_v1());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
                }
            }
        });


        return view;
    }

    /**
     * Holds the four child views of a row so that rebinding skips the view lookups. It is stored
     * as the row view's tag at inflation.
     */
    class MyViewHolder {

        TextView deals_price_field;
        FadeInNetworkImageView imageView;
        FrameLayout background_lay;
        LinearLayout view_more;

    }
}
