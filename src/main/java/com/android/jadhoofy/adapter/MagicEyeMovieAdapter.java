/*
 * Shows MagicEye items as image tiles and inflates a fresh row on every getView call. Only items
 * whose handler type equals one exact string get an image and a click handler; any other item gets
 * the bare layout. A click on such a tile does nothing when the URL is null. A URL containing one
 * particular domain goes to the ShoppingListCreateCallback, and any other opens through an
 * ACTION_VIEW app chooser.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.MagicEye;
import com.android.jadhoofy_v1.utils.ShoppingListCreateCallback;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class MagicEyeMovieAdapter extends BaseAdapter {

    Activity activity;
    List<MagicEye> list;
    ShoppingListCreateCallback markasReadCallback;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader_memory;
    private Context context;

    public MagicEyeMovieAdapter(Activity activity, List<MagicEye> list, Context ctx,
                                ShoppingListCreateCallback markasReadCallback) {
        this.activity = activity;
        this.context = ctx;
        // The inflater comes from ctx, while the image loader and startActivity use activity.
        inflater = LayoutInflater.from(ctx);
        mImageLoader_memory = VolleySingleton.getInstance(activity).getimageLoader_memory();
        this.list = list;
        // Calls toString on list, so a null list fails here in the constructor.
        Log.v(MagicEyeMovieAdapter.class.getSimpleName(), "serialized data is : " + list.toString());
        this.markasReadCallback = markasReadCallback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MagicEye getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        MagicEyeViewHolder holder;

        // The passed-in view is never reused: each call inflates a new row and a new holder, so
        // the tag set below is not read back here.
        view = inflater.inflate(R.layout.indiv_magiceye_movie_adapter, parent, false);
        holder = new MagicEyeViewHolder(this);
        holder.scan_img = (NetworkImageView) view.findViewById(R.id.scan_img);


        view.setTag(holder);

        // The null check comes first because equals is called on the handler type.
        if ((list.get(position).getMagic_handler_type() != null)
                && list.get(position).getMagic_handler_type().equals("jadoofy://magic_handler/url/chrome/<http_url>")) {

            // With no image URL, the tile shows the app drawable set as its default instead.
            if (list.get(position).getImage_url() != null) {
                holder.scan_img.setImageUrl(list.get(position).getImage_url(), mImageLoader_memory);
            } else {
                holder.scan_img.setDefaultImageResId(R.drawable.jaadoo_icon);
            }

            // The listener reads the item again at click time through the captured position.
            holder.scan_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v(MagicEyeMovieAdapter.class.getSimpleName(), " Onclic for movie adapter called for url " + list.get(position).getUrl());

                    // Does nothing if the item's URL is null; bookmyshow links go to the callback,
                    // others open in a chooser.
                    if (list.get(position).getUrl() == null) {
                        return;
                    }
                    if (list.get(position).getUrl().contains("bookmyshow.com")) {
                        markasReadCallback.notify_create(list.get(position).getUrl());
                    } else {
                        Intent url_intent = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(list.get(position).getUrl()));
                        activity.startActivity(Intent.createChooser(url_intent, "Open Via"));
                    }

                }
            });
        }


        return view;
    }
}
