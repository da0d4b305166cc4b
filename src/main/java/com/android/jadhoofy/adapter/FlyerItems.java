/*
 * Turns a list of Flyer_v1 entries into list rows by overriding GPlusListAdapter's getRowView,
 * with the same list also handed to the superclass along with the scroll listener. An entry whose
 * flyer ID is "seperator" becomes a heading that names the city. Every other entry becomes a flyer
 * row whose layout is chosen by screen size and API level. That row is filled with the retailer,
 * the issue and expiry dates, a freshness ribbon, a thumbnail loaded through the given ImageLoader
 * and an item count read from the entry's products JSON. Each call inflates a fresh view and
 * builds a new holder, so no state carries over between rows.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.GPlusListAdapter;
import sugaredlistanimations.SpeedScrollListener;

public class FlyerItems extends GPlusListAdapter {

    /**
     * Replaced by the constructor's list, so this initial empty list is only a default; getCount
     * and getItem read whichever list is held.
     */
    private List<Flyer_v1> list = new ArrayList<Flyer_v1>();

    private ImageLoader mImageLoader_disk;
    private SpeedScrollListener mScrollListener;
    private Context mContext;

    private LayoutInflater inflater;
    private VolleySingleton mVolleySingleton;
    private Activity activity;
    private String city;

    /**
     * The same list reference is passed to super and kept here, so the superclass and this adapter
     * see the same entries; the inflater comes from the context, not the activity.
     */
    public FlyerItems(Activity activity, List<Flyer_v1> list, Context context,
                      SpeedScrollListener listener, ImageLoader imageLoader_disk, String city) {
        super(context, listener, list);
        this.list = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.activity = activity;
        mVolleySingleton = VolleySingleton.getInstance(mContext);
        this.mImageLoader_disk = imageLoader_disk;
        this.mScrollListener = listener;
        this.city = city;
    }

    @Override
    public int getCount() {
        // Separator entries are counted like flyers, because they occupy rows of their own.
        return list.size();
    }

    @Override
    public Flyer_v1 getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    protected View getRowView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // The screen's pixel size is used only to pick the row layout below.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Separator rows only show which city the results are for
        if (list.get(position).getFlyerID().equals("seperator")) {
            v = inflater.inflate(R.layout.city_txt_view, null);
            TextView city_txt = (TextView) v.findViewById(R.id.city_txt);
            // With no city, the heading is hidden instead of showing text with "null" in it.
            if (city != null) {
                city_txt.setText("showing result for " + city);
            } else {
                city_txt.setVisibility(View.GONE);
            }
        } else {

            {
                // The exact 320x480 check runs before the API-level check, so a 320x480 screen
                // gets the small layout even on API 13 or lower.
                if (width == 320 && height == 480) {

                    v = inflater.inflate(R.layout.row_flyer_items_small, null);
                } else if (Build.VERSION.SDK_INT <= 13) {
                    // API level 13 or lower, that is Honeycomb and earlier.
                    v = inflater.inflate(R.layout.row_flyer_items_honeycomb, null);
                } else {
                    v = inflater.inflate(R.layout.row_flyer_items, null);
                }
            }

            // The holder is never stored as the view's tag, and convertView is replaced by a new
            // inflation, so lookups and fonts are redone on every call.
            final MyViewHolder holder = new MyViewHolder(this);
            holder.flyer_thumb_image = (FadeInNetworkImageView) v.findViewById(R.id.thumbnail);
            holder.brands = (TextView) v.findViewById(R.id.brands);
            holder.item_count = (TextView) v.findViewById(R.id.item_count);
            holder.prod_strt_from = (TextView) v.findViewById(R.id.prod_strt_from);
            holder.exprs = (TextView) v.findViewById(R.id.exprs);
            holder.expr_txt = (TextView) v.findViewById(R.id.expr_txt);
            holder.flyers_type_txt = (ImageView) v.findViewById(R.id.flyers_type_txt);


            FontManager.applyMuseoBoldFont(mContext, holder.brands);
            FontManager.applyMuseoNormalFont(mContext, holder.item_count);
            FontManager.applyMuseoNormalFont(mContext, holder.prod_strt_from);
            FontManager.applyMuseoNormalFont(mContext, holder.exprs);
            FontManager.applyMuseoNormalFont(mContext, holder.expr_txt);

            list.get(position).getImage_url();
            String freshness_tag = list.get(position).getFreshness_tag();
            String retailer = list.get(position).getRetailer();

            // A null tag or any value other than the three below leaves the ribbon with the
            // layout's default background.
            if (freshness_tag != null) {
                if (freshness_tag.equals("new")) {
                    Log.v("Flyers", "freshness tags val is new *8");
                    holder.flyers_type_txt.setBackgroundResource(R.drawable.ic_new_ribbon);
                } else if (freshness_tag.equals("outdated")) {
                    holder.flyers_type_txt.setBackgroundResource(R.drawable.ic_updated);
                } else if (freshness_tag.equals("expired")) {
                    holder.flyers_type_txt.setBackgroundResource(R.drawable.ic_expired);
                }
            }

            holder.brands.setText(retailer);
            // A missing issue date hides the line; because the view is freshly inflated, this
            // hiding never leaks into another row.
            if (list.get(position).getValid_from() != null) {
                holder.prod_strt_from.setText("Issued on: " + list.get(position).getValid_from());
            } else holder.prod_strt_from.setVisibility(View.GONE);

            // Without an expiry date both the label view and the date view are hidden, so no label
            // shows with an empty value.
            if (list.get(position).getValid_until() != null) {
                holder.expr_txt.setText(list.get(position).getValid_until());
            } else {
                holder.exprs.setVisibility(View.GONE);
                holder.expr_txt.setVisibility(View.GONE);
            }

            // Uses the disk-backed ImageLoader given to the constructor; the placeholder and error
            // images are the same drawable.
            holder.flyer_thumb_image.setImageUrl(list.get(position).getThumbnail_image_url(), mImageLoader_disk);
            holder.flyer_thumb_image.setDefaultImageResId(R.drawable.ic_loading_deal_big);
            holder.flyer_thumb_image.setErrorImageResId(R.drawable.ic_loading_deal_big);
            // The count is the number of top-level keys in the products JSON object, so
            // {"a":…,"b":…} shows "2 Items". If parsing fails, the error is logged and item_count
            // keeps the layout's text.
            if (list.get(position).getFlyer_products_v1() != null) {
                JSONObject jsonuserprofile = null;
                try {
                    jsonuserprofile = new JSONObject(list.get(position).getFlyer_products_v1());
                } catch (JSONException e) {
                    Log.v("FLyers", "json exception at counting flyer products count " + e.getMessage());
                    e.printStackTrace();
                }
                if (jsonuserprofile != null) {
                    holder.item_count.setText(jsonuserprofile.length() + " Items");
                }
            }

        }
        return v;
    }

    /**
     * Groups one row's looked-up views; owner links back to the adapter that built it.
     */
    static class MyViewHolder {

        TextView brands;
        TextView expr_txt;
        TextView exprs;
        FadeInNetworkImageView flyer_thumb_image;
        ImageView flyers_type_txt;
        TextView item_count;
        TextView prod_strt_from;
        final FlyerItems owner;

        MyViewHolder(FlyerItems flyeritems) {
            owner = flyeritems;
        }
    }
}
