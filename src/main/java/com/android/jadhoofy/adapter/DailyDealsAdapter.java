/*
 * Shows DealOfTheDay items in rows of custom_daily_deals_row_item, reusing rows through a tagged
 * MyViewHolder. Every row shows its item's image through the shared Volley disk image loader. All
 * rows except the last also show MRP, discount price, title and retailer, each hidden when null,
 * while the last row swaps the product frame for a "view more" panel. Tapping the panel opens
 * DealOfTheDayActivity, and tapping the row opens RetailerDetailView with that item's retailer and
 * product URL, both with slide transitions on the Activity given at construction.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.DealOfTheDay;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.jadhoofy.ui.activity.DealOfTheDayActivity;
import com.android.jadhoofy.ui.activity.RetailerDetailView;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DailyDealsAdapter extends BaseAdapter {

    /**
     * Starts the next screens and sets their transitions; mContext serves the inflater, the fonts
     * and the image loader.
     */
    Activity activity;
    /**
     * Replaced in the constructor by the caller's list, shared by reference, whose last element is
     * always drawn as the "view more" cell.
     */
    List<DealOfTheDay> dealsList = new ArrayList<DealOfTheDay>();
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader mimImageLoader;
    int width;
    int height;
    private DisplayMetrics metrics;

    public DailyDealsAdapter(Activity act, Context mContext, List<DealOfTheDay> dealOfTheDayList) {
        this.activity = act;
        this.dealsList = dealOfTheDayList;
        this.mContext = mContext;

        metrics = act.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        // All rows share this one disk-cache image loader from the Volley singleton.
        mimImageLoader = VolleySingleton.getInstance(mContext)
                .getimageLoader_disk();

        inflater = LayoutInflater.from(mContext);

        // The list must be non-null, because its size is read here.
        Log.e(DailyDealsAdapter.class.getSimpleName(),
                "Constructor : " + dealsList.size());
    }

    @Override
    public int getCount() {
        return dealsList.size();
    }

    @Override
    public DealOfTheDay getItem(int position) {
        return dealsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a given id names a different deal after the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        Log.e(DailyDealsAdapter.class.getSimpleName(), "Getview is called in adapter : " + position);

        if (convertView == null) {
            // Inflated only when no recycled view is offered, so the fonts below are applied once
            // per row view and then kept.
            convertView = inflater.inflate(R.layout.custom_daily_deals_row_item, null);
            holder = new MyViewHolder();
            holder.imageView = (FadeInNetworkImageView) convertView.findViewById(R.id.imageViewDDealsRow);
            holder.mrp_price = (TextView) convertView.findViewById(R.id.mrp_price);
            FontManager.applyRupeeFont(mContext, holder.mrp_price);

            holder.selling_price = (TextView) convertView.findViewById(R.id.selling_price);
            holder.seller_txt = (TextView) convertView.findViewById(R.id.seller_txt);
            FontManager.applyMuseoNormalFont(mContext, holder.seller_txt);

            holder.pdt_name = (TextView) convertView.findViewById(R.id.pdt_name);
            FontManager.applyMuseoNormalFont(mContext, holder.pdt_name);

            holder.frame_lay_background = (FrameLayout) convertView.findViewById(R.id.frame_lay_background);
            holder.view_more = (LinearLayout) convertView.findViewById(R.id.view_more);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        final DealOfTheDay dealOftheDay = dealsList.get(position);

        // Runs for every position, including the "view more" row, so each item's getSource() must
        // be non-null or this call throws.
        holder.imageView.setImageUrl(dealsList.get(position).getSource().getImage_url(), mimImageLoader);
        // Fallback drawable for the image view when no loaded image is shown.
        holder.imageView.setDefaultImageResId(R.drawable.sugar_geatherproductbg);

        // the last cell is the "view more" entry
        if (position == dealsList.size() - 1) {
            // Both branches set the visibility of frame_lay_background and view_more, so a
            // recycled view always shows the look of its current position.
            holder.frame_lay_background.setVisibility(View.GONE);
            holder.view_more.setVisibility(View.VISIBLE);
        } else {
            // Restores the product frame on a row that may have been the "view more" cell before
            // it was recycled.
            holder.frame_lay_background.setVisibility(View.VISIBLE);
            holder.view_more.setVisibility(View.GONE);
            holder.frame_lay_background.setBackgroundResource(R.drawable.sugar_out_of_stock);

            // Each field below is either filled and made visible or set to GONE, so no value from
            // a recycled row lingers. For example, MRP 999 with a null discount price shows only
            // mrp_price.
            if (dealOftheDay.getSource().getMrp() != null) {
                holder.mrp_price.setVisibility(View.VISIBLE);
                NumberFormatHelper.doubleDecimalFormat(dealOftheDay.getSource().getMrp().floatValue(), holder.mrp_price);
            } else {
                holder.mrp_price.setVisibility(View.GONE);
            }

            if (dealOftheDay.getSource().getDiscount_price() != null) {
                holder.selling_price.setVisibility(View.VISIBLE);
                NumberFormatHelper.doubleDecimalFormat(dealOftheDay.getSource().getDiscount_price().floatValue(), holder.selling_price);
            } else {
                holder.selling_price.setVisibility(View.GONE);
            }

            if (dealOftheDay.getSource().getTitle() != null) {
                holder.pdt_name.setVisibility(View.VISIBLE);
                holder.pdt_name.setText(dealOftheDay.getSource().getTitle());
            } else {
                holder.pdt_name.setVisibility(View.GONE);
            }

            if (dealOftheDay.getSource().getRetailer() != null) {
                holder.seller_txt.setVisibility(View.VISIBLE);
                holder.seller_txt.setText(dealOftheDay.getSource().getRetailer());
            } else {
                holder.seller_txt.setVisibility(View.GONE);
            }
        }

        // Set on every row even though the panel is visible only on the last one.
        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing DealOfTheDayActivity in the
        // task instead of stacking a new one.
        holder.view_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(activity, DealOfTheDayActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                // overridependingTransition for slide activity
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

        // Also set on the last row. The listener reads the item by position when tapped, so it
        // uses the list's contents at tap time.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent i = new Intent(activity, RetailerDetailView.class);
                // "retailer" carries the retailer name and "source" carries the product URL, and
                // both come from the same source object.
                i.putExtra("retailer", dealsList.get(position).getSource().getRetailer());
                i.putExtra("source", dealsList.get(position).getSource().getProduct_url());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                // overridependingTransition for slide activity
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }

        });

        return convertView;
    }

    /**
     * Caches one row's child views, including the product frame and the "view more" panel, whose
     * visibility toggles per position.
     */
    class MyViewHolder {
        FadeInNetworkImageView imageView;
        TextView pdt_name, seller_txt, selling_price, mrp_price;
        FrameLayout frame_lay_background;
        LinearLayout view_more;
    }

}
