/*
 * Binds flyer products to list rows that show an image, title, MRP, offer price and a
 * buy-one-get-one note, and shares one product through a custom app chooser. getView reuses rows
 * through ProductViewHolder tags and loads each image through the shared memory ImageLoader.
 * Alongside that, it stores each loaded bitmap in bMap under the product title. A row click only
 * reports its position to the MarkasReadCallback. When notify reports success, share_product
 * writes that title's stored bitmap to a PNG file and offers it, with text and a link, to a
 * filtered set of sharing apps.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.helper.FadeInNetworkImageView;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.jadhoofy_v1.utils.URLShortenerCallback;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import sugaredlistanimations.SpeedScrollListener;

public class FlyerProductsListAdapter extends BaseAdapter implements URLShortenerCallback {

    /**
     * Inflater obtained from the activity passed to this adapter instance.
     */
    private LayoutInflater inflater = null;
    /**
     * Each row's loaded bitmap by product title; share_product compresses the shared product's one
     * to a file.
     */
    HashMap<String, Bitmap> bMap = new HashMap<>();
    /**
     * Receives the list position of a clicked row; it is set once, in the constructor.
     */
    MarkasReadCallback markasReadCallback;
    /**
     * The constructor keeps the caller's list reference itself, so later changes the caller makes
     * to that list are what getCount and getView read.
     */
    private ArrayList<FlyerProducts_v1> dataArrayLists = new ArrayList<FlyerProducts_v1>();
    private Activity activity;
    private VolleySingleton mVolleySingleton;
    /**
     * The memory-cache image loader from the shared VolleySingleton, used both by the row image
     * views and by the bitmap capture in getView.
     */
    private ImageLoader mImageLoader_memory;
    private boolean isFavAdded = false, isIndian;

    /**
     * ctx and listener are accepted but not stored; the inflater and image loader both come from
     * the activity.
     */
    public FlyerProductsListAdapter(Activity a, final ArrayList<FlyerProducts_v1> list,
                                    Context ctx, SpeedScrollListener listener, MarkasReadCallback markasReadCallback)
    {
        this.dataArrayLists = list;
        this.activity = a;
        mVolleySingleton = VolleySingleton.getInstance(activity);
        mImageLoader_memory = mVolleySingleton.getimageLoader_memory();
        this.markasReadCallback = markasReadCallback;

        inflater = (LayoutInflater) a.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount() {
        return dataArrayLists.size();
    }

    public FlyerProducts_v1 getItem(int arg0) {
        return dataArrayLists.get(arg0);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {

        // convertView is either null or a row this adapter built before, which then already
        // carries a ProductViewHolder tag.
        View view = convertView;
        // calculate width
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Screen size is read on every bind but is only used for the log line when a new row is
        // inflated.
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        final ProductViewHolder mHolder;

        if (view == null) {

            Log.d("Testing", "width: " + width + " height: " + height);

            // Inflating with a null parent means the root layout params from the XML are not
            // resolved against the list.
            view = inflater.inflate(R.layout.indiv_products_adapter, null);
            // Views are looked up and fonts applied only here, once per inflated row; recycled
            // rows skip this work.
            mHolder = new ProductViewHolder(this);

            mHolder.prod_desc = (TextView) view.findViewById(R.id.prod_desc);
            mHolder.prod_price = (TextView) view.findViewById(R.id.prod_price);
            mHolder.offer_price = (TextView) view.findViewById(R.id.offer_price);
            FontManager.applyMuseoNormalFont(activity.getApplicationContext(), mHolder.offer_price);
            mHolder.mrp_price = (TextView) view.findViewById(R.id.mrp_price);
            FontManager.applyMuseoNormalFont(activity.getApplicationContext(), mHolder.mrp_price);
            mHolder.prod_mrp = (TextView) view.findViewById(R.id.prod_mrp);
            mHolder.bogo_desc_txt = (TextView) view.findViewById(R.id.bogo_desc_txt);
            FontManager.applyMuseoNormalFont(activity.getApplicationContext(), mHolder.bogo_desc_txt);
            mHolder.prod_image = (FadeInNetworkImageView) view.findViewById(R.id.prod_image);
            FontManager.applyMuseoBoldFont(activity.getApplicationContext(), mHolder.prod_desc);
            FontManager.applyRupeeFont(activity.getApplicationContext(), mHolder.prod_price);
            view.setTag(mHolder);

        } else {

            // The cast holds because every row this adapter inflates gets a ProductViewHolder tag
            // before it is returned.
            mHolder = (ProductViewHolder) view.getTag();

        }

        // position is below getCount, which is the size of this same list.
        final FlyerProducts_v1 current_product = dataArrayLists.get(position);


        // Loads Product image
        mHolder.prod_image.setImageUrl(current_product.getImage_url(), mImageLoader_memory);
        mHolder.prod_image.setDefaultImageResId(R.drawable.jaadoo_icon);

        String product_image_url = current_product.getImage_url();

        // Fetches the same URL again only to capture the bitmap; a null URL stores none for this
        // product.
        if (product_image_url != null) {

            // Keeps the loaded bitmap for sharing
            mImageLoader_memory.get(product_image_url,
                    new ImageListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.v("SchemaHandler", "error in loading product details image");
                        }

                        @Override
                        public void onResponse(ImageContainer response,
                                               boolean isImmediate) {
                            // Volley can call back immediately with a null bitmap when the image
                            // is not cached, then again once it loads; only a non-null bitmap is
                            // stored.
                            if (response.getBitmap() != null) {
                                Log.v("SchemaHandler", "bitmap is set");
                                // Keyed by title, not by position: products that share a title
                                // overwrite each other's bitmap. A late callback for a recycled
                                // row still files the bitmap under its own product.
                                bMap.put(current_product.getTitle(), response.getBitmap());
                            }
                        }

                    });
        }

        // Loads Product Description
        mHolder.prod_desc.setText(current_product.getTitle());


        // A present MRP makes the label and the value visible. An absent one only blanks the text
        // and leaves visibility as a recycled row had it.
        if (current_product.getMrp() != null) {
            mHolder.mrp_price.setVisibility(View.VISIBLE);
            mHolder.prod_mrp.setVisibility(View.VISIBLE);

            // A product with a currency gets the default typeface and the false formatting flag;
            // one without gets the font from applyRupeeFont and the true flag. Either way the
            // price is narrowed to float first.
            if(current_product.getCurrency() != null){
                mHolder.prod_mrp.setTypeface(null);
                isIndian = false;
                NumberFormatHelper.doubleDecimalFormat(current_product.getMrp().floatValue(), mHolder.prod_mrp,false);
            }else{
                isIndian = true;
                FontManager.applyRupeeFont(activity.getApplicationContext(), mHolder.prod_mrp);
                NumberFormatHelper.doubleDecimalFormat(current_product.getMrp().floatValue(), mHolder.prod_mrp,true);
            }


            mHolder.mrp_price.setText("MRP");
        } else {
            mHolder.mrp_price.setText("");
            mHolder.prod_mrp.setText("");
        }

        // The BOGO note follows the same pattern: shown with its text when present, blanked but
        // not hidden when null.
        if (current_product.getBOGO() != null) {
            mHolder.bogo_desc_txt.setVisibility(View.VISIBLE);
            mHolder.bogo_desc_txt.setText(current_product.getBOGO());
        } else {
            mHolder.bogo_desc_txt.setText("");
        }

        // The offer price follows the same currency rule as the MRP above.
        if (current_product.getAvailable_price() != null) {

            mHolder.prod_price.setVisibility(View.VISIBLE);
            mHolder.offer_price.setVisibility(View.VISIBLE);


            if(current_product.getCurrency() != null){
                mHolder.prod_price.setTypeface(null);
                isIndian = false;
                NumberFormatHelper.doubleDecimalFormat(current_product.getAvailable_price().floatValue(), mHolder.prod_price,false);
            }else{
                isIndian = true;
                FontManager.applyRupeeFont(activity.getApplicationContext(), mHolder.prod_price);
                NumberFormatHelper.doubleDecimalFormat(current_product.getAvailable_price().floatValue(), mHolder.prod_price,true);
            }

            mHolder.offer_price.setText("OFFER PRICE");
        } else {
            mHolder.prod_price.setText("");
            mHolder.offer_price.setText("");
        }


        // A fresh listener replaces the previous one on each bind, so a recycled row reports its
        // current position, not the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(FlyerProductsAdapter.class.getSimpleName(), "onclick called in product adapter click : " + position);
                markasReadCallback.mark_as_read(position);
            }
        });

        return view;
    }

    /**
     * Only the result text OPERATION-SUCCESS starts a share, with url and title passed straight to
     * share_product. A failure shows a toast only for the network_timout_error status and is
     * silent for any other. result_object must be non-null, and so must status on failure.
     */
    @Override
    public void notify(String result_object, String url, String status, String title) {
        if (result_object.equals("OPERATION-SUCCESS")) {
            share_product(url, title);
        } else {
            if (status.equals("network_timout_error")) {
                CommonMethods.customToast(activity,
                        "Network too slow try again...");
            }
        }
    }


    // ------------- product share functionality starts -------------------

    public void share_product(String productUrl, String productName) {
        // productName must match a title used as a bMap key in getView; productUrl goes into every
        // share text.
        String share_text;

        String extStorageDirectory = Environment
                .getExternalStorageDirectory().toString();

        // Names the file by the current time in milliseconds plus .png, so each share writes a new
        // file in the external storage root.
        String file = new Date().getTime() + ".png";

        Log.d("Testing", file);

        OutputStream outStream = null;

        File cardFile = new File(extStorageDirectory, file);
        Uri uri = null;
        try {

            outStream = new FileOutputStream(cardFile);
            // If no image has loaded for this product, the exception is caught; the chooser still
            // opens, with the text but without the missing or empty file.
            bMap.get(productName).compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            // uri is set only after the bitmap is written and closed; on any failure it stays
            // null, and that null is what the stream extras below carry.
            uri = Uri.fromFile(cardFile);

        } catch (Exception e) {
            e.printStackTrace();
            // Removes the empty or partial file left by a failed write.
            cardFile.delete();
        } finally {
            if (outStream != null) {
                try {
                    // Closes again on every path; on success the stream was already closed above.
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Create the intent.
        Intent mainIntent = new Intent();
        mainIntent.setAction(android.content.Intent.ACTION_SEND);
        // mainIntent is the chooser's base intent. It starts as an email-type send and is changed
        // only if a package matching android.email turns up below.
        mainIntent.setType("message/rfc822");

        PackageManager pm = activity.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        Intent openInChooser = Intent.createChooser(mainIntent, "Share via");

        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);

        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

        // Each resolved app is sorted by package-name fragment. A match on android.email
        // reconfigures mainIntent instead of adding an entry, and apps that match no listed
        // fragment get no extra entry.
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            if (packageName.contains("android.email")) {
                mainIntent.setPackage(packageName);
                mainIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Check out what I found on Jaadu!");
                // This branch turns an HTML link into styled text with Html.fromHtml and adds a
                // subject, the image type and the stream.
                String sharing_link="<a href=\"" +productUrl+ "\">"+productUrl+"</a>";
                share_text="Check out "+productName+ " on Jaadu !\nDownload Jaadu App from "+ sharing_link +"\n#SmartARTShopping";
                mainIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        Html.fromHtml(share_text));
                mainIntent.setType("image/*");
                mainIntent.putExtra(Intent.EXTRA_STREAM, uri);

            } else if (packageName.contains("twitter")
                    || packageName.contains("facebook")
                    || packageName.contains("com.whatsapp")
                    || packageName.contains("com.yahoo.mobile.client.android.mail")
                    || packageName.contains("mms")
                    || packageName.contains("android.gm")
                    || packageName.contains("com.google.android.apps.plus")
                    ) {
                // The explicit component targets the exact activity that answered the query, so
                // each entry opens that app directly.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName,
                        ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                // Branch order matters because a package can match more than one fragment, and the
                // first matching branch decides the extras. The outer test uses the same
                // fragments, so one inner branch always matches.
                if (packageName.contains("twitter")) {
                    share_text="Check out "+productName+ " on Jaadu !\nDownload Jaadu App from "+ productUrl +"\n#SmartARTShopping";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, share_text);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else if (packageName.contains("facebook")) {
                    // This branch sends plain text only, with no image type and no stream.
                    intent.setType("text/plain");
                    share_text="Check out "+productName+ " on Jaadu !\nDownload Jaadu App from "+ productUrl +"\n#SmartARTShopping";
                    intent.putExtra(Intent.EXTRA_TEXT, share_text);
                } else if (packageName.contains("com.whatsapp")) {
                    share_text="Check out "+productName+ " on Jaadu !\nDownload Jaadu App from "+ productUrl +"\n#SmartARTShopping";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, share_text);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                } else if (packageName.contains("com.yahoo.mobile.client.android.mail")) {
                    share_text="Check out "+productName+ " on Jaadu !\nDownload Jaadu App from "+ productUrl +"\n#SmartARTShopping";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, share_text);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else if (packageName.contains("mms")) {
                    // MMS gets text, the image type and the stream, like the other image branches.
                    share_text="Check out "+productName+ " on Jaadu !\nDownload Jaadu App from "+ productUrl +"\n#SmartARTShopping";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, share_text);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else if (packageName.contains("android.gm")) {
                    // Here the HTML link is passed as a raw string rather than through
                    // Html.fromHtml as in the android.email branch.
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Check out what I found on Jaadu!");
                    String sharing_link="<a href=\"" +productUrl+ "\">"+productUrl+"</a>";
                    share_text="Check out "+productName+ " on Jaadu !\nDownload Jaadu App from "+ sharing_link +"\n#SmartARTShopping";
                    intent.putExtra(Intent.EXTRA_TEXT, share_text);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else if (packageName.contains("com.google.android.apps.plus")) {
                    share_text="Check out "+productName+ " on Jaadu !\nDownload Jaadu App from "+ productUrl +"\n#SmartARTShopping";
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, share_text);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                // The label and icon come from the resolved activity, so the chooser lists the
                // entry as that app.
                LabeledIntent labeledIntent = new LabeledIntent(intent,
                        packageName, ri.loadLabel(pm), ri.icon);
                intentList.add(labeledIntent);
            }
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList
                .toArray(new LabeledIntent[intentList.size()]);
        // These labeled entries appear in the chooser alongside the apps that handle mainIntent
        // itself.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        activity.startActivity(openInChooser);

    }


}
