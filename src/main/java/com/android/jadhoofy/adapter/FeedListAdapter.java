/*
 * Feeds a list view with feed items, choosing one of four row layouts by each item's container
 * type and showing an empty view for any other type. Each row loads its image through the
 * disk-backed Volley image loader and upper-cases the title. Taps on the row or the title go to
 * the scroll-to-position callback with the item's click action and position. The share button
 * starts a chain: share_trigger builds a web link from the click action and runs a URL shortener,
 * which reports back through notify. On success, share_product opens a system chooser prefilled
 * with share text for a set of messaging and mail apps.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.FeedItem;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.jadhoofy.helper.URLShortener;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.ScrollToPositionCallback;
import com.android.jadhoofy_v1.utils.URLShortenerCallback;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements URLShortenerCallback so that the shortener started in share_trigger can hand its
 * result back to notify on this same adapter.
 */
public class FeedListAdapter extends BaseAdapter implements URLShortenerCallback {
    private Context mContext;
    /**
     * Held by reference, so items the caller adds or removes appear once the list view is
     * refreshed; every position index below reads this list.
     */
    private List<FeedItem> feed_list;
    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader;
    /**
     * A new shortener is created on each share and only the latest one is kept here.
     */
    private URLShortener mUrlShortener;
    private LayoutInflater mLayoutInflater;
    /**
     * mActivity is used wherever an activity is needed: the package manager, toasts, starting the
     * chooser and building the shortener. mContext serves inflation, fonts, connectivity checks
     * and blank views.
     */
    private Activity mActivity;
    /**
     * Receives the click action and position of a tapped row, so it must be non-null before any
     * row is tapped.
     */
    ScrollToPositionCallback mScrollToPositionCallback;

    /**
     * Fetches the shared Volley singleton and its disk-cached image loader once, so every row uses
     * the same loader. feed_list must be non-null, because its toString is logged at the end.
     */
    public FeedListAdapter(List<FeedItem> feed_list, Context mContext, ScrollToPositionCallback _ScrollToPositionCallback , Activity _Activity) {
        this.mContext = mContext;
        this.feed_list = feed_list;
        mVolleySingleton = VolleySingleton.getInstance(mContext);
        mImageLoader = mVolleySingleton.getimageLoader_disk();
        this.mScrollToPositionCallback = _ScrollToPositionCallback;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity = _Activity;
        Log.e(FeedListAdapter.class.getSimpleName(), "Layout Constructor called : " + feed_list.toString());
    }

    @Override
    public int getCount() {
        return feed_list.size();
    }

    @Override
    public FeedItem getItem(int position) {
        return feed_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Types 1 through 4 map to themselves and every other value, such as 5 or -1, maps to 0,
        // the empty-row type; the getter is called up to four times for one position.
        return feed_list.get(position).getTYPE_FEED_CONTAINER() == 1 ? 1 : feed_list.get(position).getTYPE_FEED_CONTAINER() == 2 ? 2
                : feed_list.get(position).getTYPE_FEED_CONTAINER() == 3 ? 3 : feed_list.get(position).getTYPE_FEED_CONTAINER() == 4 ? 4 : 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Every type from 1 to 4 inflates a fresh layout and never reuses the recycled view. For
        // type 0 nothing is inflated and a new empty view is returned in place of the recycled
        // one.
        int currentType = getItemViewType(i);
        Log.d(FeedListAdapter.class.getSimpleName(), "getItemViewType: " + currentType);

        switch (currentType) {
            case 0:
                // The empty view gets no listeners, image or text.
                view = new View(mContext);
                break;
            case 1:
                view = mLayoutInflater.inflate(R.layout.feed_item_type_1, viewGroup,
                        false);
                // The holder has no fields and is not attached as a tag in this case, so
                // findViewById runs on every call.
                ImageHolder1 imageholder1 = new ImageHolder1();
                FadeInNetworkImageView imgThumbnail1 = (FadeInNetworkImageView) view.findViewById(R.id.img_thumb);
                TextView txtTitle_holder1 = (TextView) view.findViewById(R.id.feed_desc);
                FontManager.applyMuseoNormalFont(mContext, txtTitle_holder1);
                ImageView shareButton_holder1 = (ImageView) view.findViewById(R.id.share_button);

                // The listeners call getItem(i) when tapped rather than capturing the item now, so
                // they act on whatever sits at index i at tap time.
                txtTitle_holder1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mScrollToPositionCallback.notify_create(getItem(i).getClick_to_action(), i);
                    }
                });
                // Tapping anywhere on the row does the same as tapping the title.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mScrollToPositionCallback.notify_create(getItem(i).getClick_to_action(), i);
                    }
                });

                shareButton_holder1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title becomes the share description and the click action becomes the
                        // link to shorten.
                        share_trigger(getItem(i).getTitle(), getItem(i).getClick_to_action());
                    }
                });
                String image_url_h1 = feed_list.get(i).getImage_url();
                // A null URL starts no image request; the default image resource is still set
                // below.
                if (image_url_h1 != null) {
                    imgThumbnail1.setImageUrl(image_url_h1, mImageLoader);
                }
                imgThumbnail1.setDefaultImageResId(R.drawable.default_background_sp);
                // The title is upper-cased with the default locale; a null title leaves whatever
                // text the layout holds.
                if (feed_list.get(i).getTitle() != null) {
                    txtTitle_holder1.setText(feed_list.get(i).getTitle().toUpperCase());
                }

                break;
            case 2:
                view = mLayoutInflater.inflate(R.layout.feed_item_type_2, viewGroup,
                        false);
                // Layout 2 is wired like layout 1, except the title gets no custom font.
                ImageHolder2 viewholder2 = new ImageHolder2();
                FadeInNetworkImageView img_bannerImage_h2 = (FadeInNetworkImageView) view.findViewById(R.id.img_thumb);
                TextView txtTitle2 = (TextView) view.findViewById(R.id.feed_desc);
                ImageView shareButton1 = (ImageView) view.findViewById(R.id.share_button);

                txtTitle2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mScrollToPositionCallback.notify_create(getItem(i).getClick_to_action(), i);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mScrollToPositionCallback.notify_create(getItem(i).getClick_to_action(), i);
                    }
                });

                shareButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share_trigger(getItem(i).getTitle(), getItem(i).getClick_to_action());
                    }
                });


                String image_url_h2 = feed_list.get(i).getImage_url();
                if (image_url_h2 != null) {
                    img_bannerImage_h2.setImageUrl(image_url_h2, mImageLoader);
                }
                img_bannerImage_h2.setDefaultImageResId(R.drawable.default_background_sp);
                if (feed_list.get(i).getTitle() != null) {
                    txtTitle2.setText(feed_list.get(i).getTitle().toUpperCase());}
                break;
            case 3:
                view = mLayoutInflater.inflate(R.layout.feed_item_type_3, viewGroup,
                        false);
                // Same wiring as type 2 with layout 3, except the empty holder is also set as the
                // view's tag.
                ImageHolder3 viewHolder3 = new ImageHolder3();

                FadeInNetworkImageView img_bannerlogo_holder3 = (FadeInNetworkImageView) view.findViewById(R.id.img_thumb);
                TextView txtTitle_holder3 = (TextView) view.findViewById(R.id.feed_desc);
                ImageView shareButton_holder3 = (ImageView) view.findViewById(R.id.share_button);

                shareButton_holder3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share_trigger(getItem(i).getTitle(), getItem(i).getClick_to_action());
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mScrollToPositionCallback.notify_create(getItem(i).getClick_to_action(), i);
                    }
                });

                txtTitle_holder3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mScrollToPositionCallback.notify_create(getItem(i).getClick_to_action(), i);
                    }
                });

                // Nothing reads this tag back, since getView never looks at the recycled view.
                view.setTag(viewHolder3);

                String image_url_h3 = feed_list.get(i).getImage_url();
                if (image_url_h3 != null) {
                    img_bannerlogo_holder3.setImageUrl(image_url_h3, mImageLoader);
                }
                img_bannerlogo_holder3.setDefaultImageResId(R.drawable.default_background_sp);
                if (feed_list.get(i).getTitle() != null) {
                    txtTitle_holder3.setText(feed_list.get(i).getTitle().toUpperCase());}
                break;
            case 4:
                view = mLayoutInflater.inflate(R.layout.feed_item_type_4, viewGroup,
                        false);
                // Same wiring as type 3, using layout 4.
                ImageHolder4 viewHolder4 = new ImageHolder4();

                FadeInNetworkImageView img_bannerlogo_holder4 = (FadeInNetworkImageView) view.findViewById(R.id.img_thumb);
                TextView txtTitle_holder4 = (TextView) view.findViewById(R.id.feed_desc);
                ImageView shareButton_holder4 = (ImageView) view.findViewById(R.id.share_button);

                shareButton_holder4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share_trigger(getItem(i).getTitle(), getItem(i).getClick_to_action());
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mScrollToPositionCallback.notify_create(getItem(i).getClick_to_action(), i);
                    }
                });

                txtTitle_holder4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mScrollToPositionCallback.notify_create(getItem(i).getClick_to_action(), i);
                    }
                });

                view.setTag(viewHolder4);

                String image_url_h4 = feed_list.get(i).getImage_url();
                if (image_url_h4 != null) {
                    img_bannerlogo_holder4.setImageUrl(image_url_h4, mImageLoader);
                }
                img_bannerlogo_holder4.setDefaultImageResId(R.drawable.default_background_sp);
                if (feed_list.get(i).getTitle() != null) {
                    txtTitle_holder4.setText(feed_list.get(i).getTitle().toUpperCase());}
                break;
        }
        // getItemViewType only yields 0 to 4 and each case assigns view, so the returned view is
        // always newly created.
        return view;
    }


    public void share_trigger(String desc, String share_url) {

        if (InternetConnection.isConnected(mContext)) {
            if (desc != null && share_url != null) {
                // Deep-link scheme is turned into a path under the web link host
                String replaced = share_url.replace("jadoofy://", "jadoofy/");
                String final_url = "www.dl.shopora.example/" + replaced;

                // The adapter is passed as the callback, so the shortener's result reaches notify,
                // which is the only place share_product is called from.
                mUrlShortener = new URLShortener(mActivity, FeedListAdapter.this);
                mUrlShortener.set_target_url(final_url, desc);
                mUrlShortener.execute();
            }
        } else {
            CommonMethods.customToast(mActivity, "Network too slow try again...");
        }
    }

    public void share_product(String share_url, String share_description) {
        Intent email = new Intent();
        email.setAction(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        final PackageManager pm = mActivity.getPackageManager();
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        emailIntent.setType("image/*");

        // The chooser is created before the loop sets the email intent's package and extras.
        Intent chooser = Intent.createChooser(email, "Share via");
        final List<ResolveInfo> activityList = pm.queryIntentActivities(
                emailIntent, 0);
        List targetedShareIntents = new ArrayList();

        // The counter advances only at the end of the body. The first matching branch wins, so an
        // email-client package never also gets a labeled intent.
        for (int i = 0; i < activityList.size();) {
            ResolveInfo rInfo = activityList.get(i);
            String packageName = rInfo.activityInfo.packageName;
            // These are substring checks, not exact names, so any package whose name contains the
            // text matches.
            if (packageName.contains("android.email")) {
                email.setPackage(packageName);
                email.putExtra(Intent.EXTRA_SUBJECT,
                        "Check out what I found on Shopora!");
                email.putExtra(
                        Intent.EXTRA_TEXT,
                        "Check out "
                                + share_description
                                + " on Shopora !"
                                + "\nDownload Shopora App from "
                                + share_url + "\n" + "#SmartARTShopping");
                email.setType("image/*");

            } else if (packageName.contains("twitter")
                    || packageName.contains("facebook")
                    || packageName.contains("com.whatsapp")
                    || packageName
                    .contains("com.yahoo.mobile.client.android.mail")
                    || packageName.contains("mms")
                    || packageName.contains("android.gm")
                    || packageName.contains("com.google.android.apps.plus")) {
                // An explicit component makes each labeled entry open exactly the resolved
                // activity.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName,
                        rInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                // Every branch puts the same message text, built from the description and the
                // shortened URL; the branches differ only in MIME type and in whether a subject is
                // added.
                if (packageName.contains("twitter")) {
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Check out "
                                    + share_description
                                    + " on Shopora !"
                                    + "\nDownload Shopora App from "
                                    + share_url + "\n"
                                    + "#SmartARTShopping");
                    intent.setType("image/*");
                } else if (packageName.contains("facebook")) {
                    intent.setType("text/plain");
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Check out "
                                    + share_description
                                    + " on Shopora !"
                                    + "\nDownload Shopora App from "
                                    + share_url + "\n"
                                    + "#SmartARTShopping");
                } else if (packageName.contains("com.whatsapp")) {
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Check out "
                                    + share_description
                                    + " on Shopora !"
                                    + "\nDownload Shopora App from "
                                    + share_url + "\n"
                                    + "#SmartARTShopping");
                    intent.setType("image/*");
                } else if (packageName
                        .contains("com.yahoo.mobile.client.android.mail")) {
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Check out "
                                    + share_description
                                    + " on Shopora !"
                                    + "\nDownload Shopora App from "
                                    + share_url + "\n"
                                    + "#SmartARTShopping");
                    intent.setType("image/*");
                } else if (packageName.contains("mms")) {
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Check out "
                                    + share_description
                                    + " on Shopora !"
                                    + "\nDownload Shopora App from "
                                    + share_url + "\n"
                                    + "#SmartARTShopping");
                    intent.setType("image/*");
                } else if (packageName.contains("android.gm")) {
                    // This branch and the email-client one are the only ones that also add a
                    // subject line.
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            "Check out what I found on Shopora!");
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Check out "
                                    + share_description
                                    + " on Shopora !"
                                    + "\nDownload Shopora App from "
                                    + share_url + "\n"
                                    + "#SmartARTShopping");
                    intent.setType("image/*");
                } else if (packageName
                        .contains("com.google.android.apps.plus")) {

                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "Check out "
                                    + share_description
                                    + " on Shopora !"
                                    + "\nDownload Shopora App from "
                                    + share_url + "\n"
                                    + "#SmartARTShopping");
                    intent.setType("image/*");
                }
                // The label and icon come from the resolved activity, so the chooser shows these
                // entries like its normal ones.
                targetedShareIntents.add(new LabeledIntent(intent, packageName,
                        rInfo.loadLabel(pm), rInfo.icon));
            }

            i++;
        }
        // If nothing matched, the array is empty and the chooser offers only what resolves the
        // wrapped email intent.
        chooser
                .putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        (LabeledIntent[]) targetedShareIntents
                                .toArray(new LabeledIntent[targetedShareIntents
                                        .size()]));
        mActivity.startActivity(chooser);
    }

    /**
     * Success is signalled only by the exact message OPERATION-SUCCESS. Otherwise only the timeout
     * status shows a toast, and any other error is dropped silently. message must be non-null, and
     * so must error_statue whenever message is not the success token.
     */
    @Override
    public void notify(String message, String shortened_url, String error_statue, String desc) {
        if (message.equals("OPERATION-SUCCESS")) {
            // The argument order flips here: the shortened link goes first and the description
            // second.
            share_product(shortened_url, desc);
        } else if (error_statue.equals("network_timout_error")) {
            CommonMethods.customToast(mActivity, "Network too slow try again...");
        }
    }

    // Holders created per feed item layout type
    public class ImageHolder1 {
    }

    /**
     * None of the holder classes has fields; only the type 3 and type 4 holders are ever attached
     * as tags.
     */
    public class ImageHolder2 {
    }

    public class ImageHolder3 {
    }

    public class ImageHolder4 {
    }

    }
