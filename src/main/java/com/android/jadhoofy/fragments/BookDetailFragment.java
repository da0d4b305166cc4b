/*
 * Shows one book with its retailer offers, and lets a signed-in user favourite it, open an alert
 * notice and share a shortened link. onCreate builds the helpers. onCreateView reads the Books
 * passed to the constructor and works out the lowest price, highest MRP and discount. It then
 * fills the header views, adds one row per listing sorted by price, and starts the wishlist and
 * price-alert requests. Backend replies come back to notify_finished by request id. The shortened
 * link comes back to notify, which hands off to the generated permission dispatcher before
 * shareProduct runs. resStr, productTitle and imgBitmap carry state between the share steps, and
 * the id lists and alert flags hold the reply results.
 */
package com.android.jadhoofy.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.BaseActivity;
import com.android.jadhoofy.ui.activity.LoginActivity;
import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.BookRetailerListing;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Retailers;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.ShareProductSocialApp;
import com.android.jadhoofy.helper.Datecallback;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.RetailerHelper;
import com.android.jadhoofy.helper.SchemaHandlerService;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy.helper.URLShortener;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.jadhoofy_v1.utils.URLShortenerCallback;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes the PermissionsDispatcher library generate
 * BookDetailFragmentPermissionsDispatcher. That class wraps shareProduct in a runtime check for
 * the storage permissions and calls showRationaleForWrite when Android asks for a rationale. The
 * fragment also implements the backend, date and link-shortener callbacks, so those helpers answer
 * through notify_finished, dateset_finished and notify.
 */
@RuntimePermissions
public class BookDetailFragment extends Fragment implements BackEndHelperCallback_volley, Datecallback , URLShortenerCallback {

    private TextView bk_product_title;
    private NetworkImageView bk_prodimage;
    private String title;
    private String thumbnail_url;
    private TextView author;
    private TextView authorname;
    private TextView publisher;
    private TextView arihant;
    private TextView selling_price;
    private TextView mrp_price;
    private TextView bk_offer;
    private TextView mrp;
    private TextView avlseller;
    private TextView offer_price;
    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader_memory;
    private boolean price_found = false;
    private boolean list_price_found = false;
    private boolean title_found = false;
    private boolean author_found = false;
    private boolean publisher_found = false;
    private boolean thumnbail_found = false;
    Activity mActivity;
    private BackEndHelper_volley mBackEndHelper_volley;
    /**
     * Cache of retailer records keyed by the lower-cased retailer name, filled while the rows are
     * built so each distinct name is looked up once per view. A name with no record is cached as
     * null and is not looked up again.
     */
    private HashMap<String, Retailers> retailer_map = new HashMap<>();
    private RetailerHelper mRetailerHelper;
    private String imgUrl="";
    private TextView hardcover;
    private LinearLayout bk_retailer_list;
    LinearLayout offer_tag;
    /**
     * Absolute saving (highest MRP minus lowest price, truncated to int) and that saving as a
     * whole percentage of the MRP. Both stay 0 when either bound is missing.
     */
    private int disc=0;
    private int off_perc =0;
    /**
     * Set by the price-alert reply (request 5) once this book's id appears in the matching list;
     * nothing here sets them back to false.
     */
    boolean price_alert_Set = false;
    boolean time_alert_Set = false;
    RelativeLayout date_selection_lay;
    ImageView date_picker;
    private  boolean _firstTimeLaunch;
    LinearLayout radio_grp_lay;
    RadioGroup alert_rdgrp = null;
    TextView done_txt,cancel_txt;
    private Date date_from_dialog  = null;
    ImageView bk_set_alert_btn;
    CheckBox checkbox_price;
    CheckBox checkbox_time;
    RelativeLayout alert_layout;
    private int backgroundColor = 0xFFFEADAD;
    ImageView bk_fav_heart_red;
    /**
     * Product ids from the wishlist and price-alert replies. Each reply appends, so an id repeats
     * if a list is fetched again; only membership is checked.
     */
    private ArrayList<String> fav_id_list = new ArrayList<>();
    private ArrayList<String > price_alert__id_list = new ArrayList<>();
    private ArrayList<String > time_Alert_id_list = new ArrayList<>();
    ImageView bk_add_favor;
    private boolean isLightTheme;
    UPAHelper mUpaHelper;
    PreferenceHelper mPreferenceHelper;
    Calendar calendar;
    RadioButton rb;
    /**
     * True only after dateset_finished gets a timestamp that is not before the current time;
     * onResume clears it.
     */
    boolean valid_alert = false;
    RelativeLayout main_book_detailview;
    LinearLayout day_edttxt_view,week_edttxt_view;
    ImageView book_share;
    int year,month,day;
    EditText week_edttxt,days_edttxt;
    /**
     * Holds the builder of the most recent dialog; each dialog method replaces it before showing.
     */
    private Dialog.Builder builder = null;
    private int lastTopValue = 0;
    private List<String> modelList=new ArrayList<String>();
    private String author_str;
    private String publisher_str;
    Books book_product_list;
    /**
     * The book's listings, read once in the constructor. onCreateView first reads them for the
     * price bounds and header fallbacks, then sorts them by price for the retailer rows.
     */
    List<BookRetailerListing> data;
    /**
     * Shortened link and title from the last successful notify, read by shareProduct.
     */
    private String resStr = "";

    private String productTitle = "";


    private AnalyticsHelper analyticsHelper;
    /**
     * Cover bitmap, set only when the book-level thumbnail URL loads. shareProduct passes it on,
     * so it is null if that image has not loaded or the cover came from a listing thumbnail.
     */
    Bitmap imgBitmap;
    URLShortener mUrlShortener;

    /**
     * Keeps the book and reads its listing into data, so both are set before onCreate checks them.
     */
    public BookDetailFragment(Books book_product_list) {
        this.book_product_list = book_product_list;
        data = book_product_list.getProduct_listing();
    }


    /**
     * Empty so the framework can create the fragment, for example when recreating it;
     * book_product_list and data then stay null.
     */
    public BookDetailFragment() {
    }

    /**
     * Passes the result to the generated dispatcher, which runs shareProduct when the requested
     * storage permissions were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantResults,
                                           int grantResult[]) {
        super.onRequestPermissionsResult(requestCode, grantResults, grantResult);
        BookDetailFragmentPermissionsDispatcher.onRequestPermissionsResult(BookDetailFragment.this, requestCode, grantResult);
    }

    /**
     * Runs only through the dispatcher once both storage permissions are held. It sends the short
     * link in resStr, the title and the cached cover bitmap to the share helper, so notify must
     * have filled resStr first.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    void shareProduct() {

        ShareProductSocialApp.share_product(resStr,productTitle,imgBitmap,mActivity);
    }


    /**
     * The dispatcher calls this when Android says a rationale should be shown for the write
     * permission; the user's answer resumes or drops the pending request.
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForWrite(final PermissionRequest request) {
        showRationaleStorageDialog(R.string.permission_storage_rationale, request);
    }




    /**
     * The dialog can't be cancelled, so the pending request always ends through one of the two
     * buttons. Allow calls proceed, which asks the system for the permissions again; deny calls
     * cancel, so shareProduct does not run.
     */
    private void showRationaleStorageDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme index 0 counts as light; both dialog methods pick their style from this flag.
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        analyticsHelper = new AnalyticsHelper(getActivity());

        analyticsHelper.CreateScreenViewRequest("Books Page");



        mVolleySingleton = VolleySingleton.getInstance(getActivity().getApplicationContext());
        mActivity = getActivity();
        calendar = Calendar.getInstance();
        mImageLoader_memory = mVolleySingleton.getimageLoader_memory();
        mBackEndHelper_volley = new BackEndHelper_volley(getActivity());

        // The retailer helper gets this fragment as its callback, so its replies arrive in
        // notify_finished like the other backend replies.
        mRetailerHelper = new RetailerHelper(getActivity() , getActivity().getApplicationContext(),this);
        mUpaHelper = new UPAHelper(getActivity(), getActivity().getApplicationContext(), BookDetailFragment.class.getSimpleName());

        // Without a book, for example when built with the no-argument constructor, the host
        // activity is finished. onCreateView then returns no view.
        if (book_product_list == null) {
            mActivity.finish();
        }
        Log.v("Notifications","reached books fragments");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returns no view when there is no book, in step with the finish call in onCreate.
        if (book_product_list == null) {
            return null;
        }


        // Replaces the helper made in onCreate; every later wishlist, history and alert call in
        // this fragment uses this one.
        mUpaHelper = new UPAHelper(getActivity(), getActivity().getApplicationContext(), "SELLER_SELECTION");

        mPreferenceHelper = PreferenceHelper.getInstance(getActivity());

        View mView = null;

        mView = inflater.inflate(R.layout.jadhoofy_book_details1, container, false);


        // Logged-out users always get the book in local history. For logged-in users the
        // short-circuit runs add_to_upa first, and the local copy is written only when it returns
        // true.
        if((!mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) || (mUpaHelper.add_to_upa(book_product_list.getProductID(), null, "upa_history", Books.JADOO_URl))) {
            mUpaHelper.add_history_to_localdb(book_product_list.getProductID(), Books.JADOO_URl, book_product_list);
        }


        // Both lists are fetched only when online; request ids 1 and 5 pick the wishlist and
        // price-alert branches in notify_finished. When offline, the heart icons and alert flags
        // keep their defaults.
        if (InternetConnection.isConnected(getActivity().getApplicationContext())) {
            mUpaHelper.get_upa_list("upa_wishlist" , "0","forward",this,1);
            mUpaHelper.get_upa_list("upa_pricealert" , "0","forward",this,5);

        }


        bk_retailer_list = (LinearLayout) mView.findViewById(R.id.linearLayout4);


        offer_tag = (LinearLayout) mView.findViewById(R.id.offer_tag);

        offer_price = (TextView) mView.findViewById(R.id.textView_bk_offprice);
        FontManager.applyMuseoBoldFont(getActivity() , offer_price);
        avlseller = (TextView) mView.findViewById(R.id.textView_bkmrp);
        FontManager.applyMuseoBoldFont(getActivity() , avlseller);
        hardcover = (TextView) mView.findViewById(R.id.textView_bkoff);
        FontManager.applyMuseoBoldFont(getActivity() , hardcover);

        bk_product_title = (TextView) mView.findViewById(R.id.TextView_product_title);
        FontManager.applyMuseoBoldFont(getActivity() , bk_product_title);


        bk_add_favor = (ImageView )mView.findViewById(R.id.bk_create_remove_fav);
        bk_fav_heart_red = (ImageView) mView.findViewById(R.id.bk_fav_heart_red);

        bk_prodimage = (NetworkImageView) mView.findViewById(R.id.imageView_bkThumbnail);


        main_book_detailview  = (RelativeLayout )mView.findViewById(R.id.main_book_detailview);


        bk_set_alert_btn = (ImageView) mView.findViewById(R.id.bk_alert) ;


        author = (TextView) mView.findViewById(R.id.textView_bauthor);
        FontManager.applyMuseoNormalFont(getActivity() , author);
        authorname = (TextView) mView.findViewById(R.id.textView_bkpublisher);
        FontManager.applyMuseoBoldFont(getActivity(), authorname);
        publisher = (TextView) mView.findViewById(R.id.textView_bpublish);
        FontManager.applyMuseoNormalFont(getActivity() , publisher);
        arihant = (TextView) mView.findViewById(R.id.textView_bkarihant);
        FontManager.applyMuseoBoldFont(getActivity(), arihant);

        selling_price = (TextView) mView.findViewById(R.id.textView_bkprice);
        FontManager.applyRupeeFont(getActivity(), selling_price);
        mrp_price = (TextView) mView.findViewById(R.id.textView_bkmrps);
        FontManager.applyRupeeFont(getActivity(), mrp_price);
        bk_offer = (TextView) mView.findViewById(R.id.textView_bkdiscount);
        FontManager.applyMuseoNormalFont(getActivity() , bk_offer);
        mrp = (TextView) mView.findViewById(R.id.textView_bk_price_lab);
        FontManager.applyMuseoNormalFont(getActivity() , mrp);

        book_share = (ImageView) mView.findViewById(R.id.bk_sharefav);




        _firstTimeLaunch = mPreferenceHelper.sessionGetSingleRecord_boolean("book"); // retrieving shared preference
        // finish only asks the activity to close, so with an empty listing this method still goes
        // on and returns a view with no retailer rows.
        if (book_product_list == null || book_product_list.getProduct_listing().size() == 0) {
            getActivity().finish();
        }

        book_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The book link is shortened first; notify then starts the permission check with
                // the short link and title.
                mUrlShortener = new URLShortener(mActivity, BookDetailFragment.this);
                // The target is the catalog path ending in this book's id, and the title goes with
                // it. execute starts the request, and the result comes back to notify.
                mUrlShortener.set_target_url("www.dl.catalog.example/jadoofy/products/books/" + book_product_list.getProductID(), book_product_list.getTitle());
                mUrlShortener.execute();

            }
        });


        // A null price or MRP is stored as 0F, so both lists keep one entry per listing and the
        // index walk below stays in range.
        List<Float> price_list = new ArrayList<Float>();
        List<Float> listmrp_price = new ArrayList<Float>();
        for (int i = 0; i < book_product_list.getProduct_listing().size(); i++) {

            if (book_product_list.getProduct_listing().get(i).getPrice() != null) {
                price_list.add(book_product_list.getProduct_listing().get(i).getPrice());
            } else {
                price_list.add(0F);
            }

            if (book_product_list.getProduct_listing().get(i).getMrp() != null) {
                listmrp_price.add(book_product_list.getProduct_listing().get(i).getMrp());

            } else{
                listmrp_price.add(0F);
            }
        }



        // Each list is sorted on its own, so the lowest price and the highest MRP can come from
        // different retailers. Example: listings (price 300, MRP 400) and (price 350, MRP 500)
        // give minp 300 and maxp 500.
        Collections.sort(price_list);

        Collections.sort(listmrp_price);

        Log.v(BookDetailFragment.class.getSimpleName(), " sort by avail price is  :" + price_list.toString());
        Log.v(BookDetailFragment.class.getSimpleName(), " sort by mrp price is  :" + listmrp_price.toString());


        Float maxp = null;
        Float minp = null;

        // price_list is sorted ascending and listmrp_price is built from the same listing, so both
        // have data.size() entries. minp takes the lowest positive price and maxp takes the
        // highest MRP. The null checks stop later passes from overwriting them. A listing with
        // a null price was stored as 0F, so those entries are skipped for minp.
        for (int i = 0; i < data.size(); i++){

            if (minp == null && price_list.get(i) > 0) {
                minp = price_list.get(i);
            }

            if (maxp == null) {
                maxp = listmrp_price.get(data.size() - 1 - i);
            }


            // Header fallbacks take the first non-null title, publisher, author and thumbnail in
            // the listing's current order. That order is the one before the price sort further
            // down.
            if (title == null) {

                if (data.get(i).getTitle() != null) {
                    title = data.get(i).getTitle();

                }
            }

            if (publisher_str == null) {

                if (data.get(i).getPublisher() != null) {
                    publisher_str = data.get(i).getPublisher();

                }
            }

            if (author_str == null) {

                if (data.get(i).getAuthor() != null) {
                    author_str = data.get(i).getAuthor();

                }
            }

            if (thumbnail_url == null) {
                if (data.get(i).getThumbnail() != null) {
                    thumbnail_url = data.get(i).getThumbnail();

                }
            }

        }
        // Example: maxp 500 and minp 350 give disc 150; disc / maxp is float division, 0.3, so
        // off_perc is 30. Fractions are cut off: maxp 499.5 and minp 350 give disc 149 and
        // off_perc 29. If every price was null, minp stays null and both stay 0.
        if (maxp != null && minp != null){
            disc = (int) (maxp - minp);

            off_perc = (int) ((Float.valueOf(disc / maxp)) * 100);
            Log.d("Testing", off_perc + "disc is : " + disc + "max _ p " + maxp);
        }



        // Each header field prefers the book-level value, then the listing fallback, then a
        // placeholder. The title has no placeholder and keeps the layout's text when both are
        // null.
        if (book_product_list.getAuthor() != null) {
            authorname.setText(book_product_list.getAuthor());
        }else if (author_str != null) {
            authorname.setText(author_str);
        }else {
            authorname.setText("  N/A  ");
        }

        if (book_product_list.getPublisher() != null ) {
            arihant.setText(book_product_list.getPublisher());
        } else if (publisher_str != null) {
            arihant.setText(publisher_str);
        } else {
            arihant.setText("  N/A  ");

        }

        if (book_product_list.getTitle() != null) {
            bk_product_title.setText(book_product_list.getTitle());
        } else if (title != null) {
            bk_product_title.setText(title);
        }

        Log.v(BookDetailFragment.class.getSimpleName(), "Books product details title is crossed");



        // The book's own lowest price wins over minp. A missing or zero minp hides the price view
        // instead of showing 0.
        if (book_product_list.getLowest_price() != null){

            NumberFormatHelper.doubleDecimalFormat(book_product_list.getLowest_price().floatValue(),selling_price);
        }else if (minp != null && minp > 0) {
            NumberFormatHelper.doubleDecimalFormat(minp,selling_price);
        } else{
            selling_price.setVisibility(View.GONE);
        }

        Log.v(BookDetailFragment.class.getSimpleName(), "Books product details selling price is crossed");

        // The highest MRP is shown struck through. If every MRP was null they were all stored as
        // 0, so maxp is 0 and the placeholder is shown.
        if (maxp != null && maxp > 0) {

            NumberFormatHelper.doubleDecimalFormat(maxp,mrp_price);
            mrp_price.setPaintFlags(mrp_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mrp_price.setText(" N/A ");
        }

        Log.v(BookDetailFragment.class.getSimpleName(), "Books product details mrp price price is crossed");


        // A zero or negative saving, as when the highest MRP is below the lowest price, shows the
        // placeholder. A positive saving under one percent hides the offer tag instead: maxp 1000
        // and minp 995 give disc 5 and off_perc 0.
        if (disc > 0) {

            String disc_str = String.valueOf(disc);
            if (disc_str.length() == 6){
                String disc_part1 = disc_str.substring(0,1);
                String disc_part2 = disc_str.substring(1,3);
                String disc_part3 = disc_str.substring(3,6);

                disc_part1 = disc_part1 + ",";
                disc_part2 = disc_part2 + ",";

                String dsic_ = disc_part1 + disc_part2 + disc_part3;


            }


            if (off_perc != 0) {
                bk_offer.setText(off_perc + " %\n off");
            } else {
                offer_tag.setVisibility(View.GONE);

            }
        } else {
            bk_offer.setText("  N/A  ");
        }

        Log.v(BookDetailFragment.class.getSimpleName(), "Books product details discount percent  is crossed");


        // The network view loads the image for display, while the extra get on the same loader
        // captures the bitmap for sharing.
        if (book_product_list.getThumbnail_image_url() != null) {
            bk_prodimage.setImageUrl(book_product_list.getThumbnail_image_url(), mImageLoader_memory);
            mImageLoader_memory.get(book_product_list.getThumbnail_image_url(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // The first callback can carry a null bitmap while the image is still loading;
                    // only a loaded bitmap is shown and kept.
                    if (response != null && response.getBitmap() != null) {
                        bk_prodimage.setImageBitmap(response.getBitmap());
                        imgBitmap = response.getBitmap();
                    }


                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } else if (thumbnail_url != null) {
            // A listing thumbnail is only displayed; imgBitmap stays null on this path.
            bk_prodimage.setImageUrl(thumbnail_url, mImageLoader_memory);
        } else {

            Log.v("Notifications","image url not found");
        }


        Log.v(BookDetailFragment.class.getSimpleName(), "Books product details thumnnails is crossed");


        // The retailer rows are ordered by ascending price. Listings with a null price are
        // placed after all priced listings.
        Collections.sort(data, new Comparator<BookRetailerListing>() {

            @Override
            public int compare(BookRetailerListing lhs, BookRetailerListing rhs) {

                // Example: prices 250, null and 199 end up ordered 199, 250, null. Equal prices
                // compare as 0, and Collections.sort is stable, so they keep their earlier order.
                if (lhs.getPrice() != null && rhs.getPrice() != null) {
                    if (lhs.getPrice() < rhs.getPrice()) {
                        return -1;
                    } else if (lhs.getPrice() > rhs.getPrice()) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else if (lhs.getPrice() != null) {
                    return -1;
                } else if (rhs.getPrice() != null) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });


        // Any exception while building rows is caught here; rows already added stay, and the view
        // is still returned.
        try {
            // One row per listing in sorted order. The index is captured as k, so a row click
            // passes its position in the sorted list.
            for (int i = 0; i < data.size(); i++) {
                LayoutInflater inflater1 = (LayoutInflater) getActivity().
                        getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                LinearLayout lnr = new LinearLayout(getActivity());
                lnr.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                LinearLayout linearLayout = (LinearLayout) inflater1.inflate(R.layout.retailer_price_layout1, null);
                LinearLayout children_layout = (LinearLayout) linearLayout.findViewById(R.id.retailer_price_linear_child);
                final TextView price = (TextView) linearLayout.findViewById(R.id.textView7);
                FontManager.applyRupeeFont(getActivity(), price);
                TextView ret = (TextView) linearLayout.findViewById(R.id.textView8);
                FontManager.applyMuseoBoldFont(getActivity() , ret);
                NetworkImageView retailerimage = (NetworkImageView) linearLayout.findViewById(R.id.retailer_book_list);
                imgUrl = data.get(i).getUrl();
                if (data.get(i).getPrice() != null) {
                    price.setVisibility(View.VISIBLE);
                    NumberFormatHelper.doubleDecimalFormat(data.get(i).getPrice(),price);
                } else {
                    price.setVisibility(View.GONE);
                }


                // Names are lower-cased before the lookup and the cache write, so names that
                // differ only in case share one record. containsKey is checked instead of the
                // value, so a null from get_retailer is cached and later rows with that name use
                // the default logo.
                if (data.get(i).getRetailer() != null) {
                    Retailers retailers = null;
                    if (retailer_map.containsKey(data.get(i).getRetailer().toLowerCase())) {
                        retailers = retailer_map.get(data.get(i).getRetailer().toLowerCase());


                    } else {

                        retailers = mRetailerHelper.get_retailer(data.get(i).getRetailer().toLowerCase());

                        retailer_map.put(data.get(i).getRetailer().toLowerCase(), retailers);
                    }


                    if (retailers != null) {

                        Log.v("Retailer", "serializea : " + retailers.toString());
                        // The default image shows while the logo loads and also when the load
                        // fails.
                        retailerimage.setImageUrl(retailers.getThumbnail_48_image_url(), mImageLoader_memory);
                        retailerimage.setDefaultImageResId(R.drawable.over_laylogo);
                        retailerimage.setErrorImageResId(R.drawable.over_laylogo);
                    } else {

                        retailerimage.setDefaultImageResId(R.drawable.over_laylogo);
                    }
                } else {
                    Log.v("imageurl", "res_key is null pos is :" + i);
                    retailerimage.setDefaultImageResId(R.drawable.over_laylogo);
                }


                bk_retailer_list.addView(linearLayout);
                final int k = i;
                children_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The cast requires the host activity to be a BaseActivity; it gets the
                        // row index and the whole book.
                        Log.v("imageurl", "onclick was : " + k);
                        ((BaseActivity) getActivity()).tab_change_from_srch_recycle(k, book_product_list);

                    }
                });
                // Both heart listeners are set inside the loop, so they are attached again for
                // each row with the same effect, and not at all when the listing is empty.
                bk_fav_heart_red.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
                            // The icons swap before the request is sent; remove_from_wishlist
                            // returns nothing, so the icons don't depend on its outcome.
                            bk_fav_heart_red.setVisibility(View.GONE);
                            bk_add_favor.setVisibility(View.VISIBLE);

                            remove_from_wishlist();
                        }
                        else
                        {
                            customAlertDlg();
                        }
                    }
                });

                bk_add_favor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {

                            bk_add_favor.setVisibility(View.GONE);
                            bk_fav_heart_red.setVisibility(View.VISIBLE);

                            // The boolean from add_to_user_favourites is ignored, so the red heart
                            // stays shown whatever the result.
                            add_to_user_favourites(book_product_list.getProductID());
                        }
                        else
                        {
                            customAlertDlg();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        // Logged-in users only get an information dialog here; everyone else gets the login
        // prompt.
        bk_set_alert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {

                    customInfoDlg();

                }
                else {

                    customAlertDlg();
                }

            }});

        return mView;

    }

    @Override
    public void onResume() {
        // Clears date validity each time the fragment comes back to the foreground, so an earlier
        // date has to be picked again before it counts.
        valid_alert = false;
        super.onResume();
    }

    //Show Dialog
    public void customInfoDlg() {

        // Builds a themed dialog with the alert message and a single OK button; the button only
        // closes the dialog through the superclass handler.
        int dialog_msg = 0;

        int dialog_stys = isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialogDark;
        dialog_msg = R.string.alert_msz;

        builder = new SimpleDialog.Builder(dialog_stys) {
            @Override
            protected void onBuildDone(Dialog dialog) {
                // MATCH_PARENT on both axes makes the dialog fill the window.
                dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                        super.onPositiveActionClicked(fragment);
            }


            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {

                super.onNegativeActionClicked(fragment);
            }

        };

        ((SimpleDialog.Builder)builder).message(getString(dialog_msg))
                .positiveAction("OK");

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getFragmentManager(), null);
    }

    /**
     * Returns a value from 10000 to 29999: nextInt(20000) gives 0 to 19999, and the offset adds
     * 10000. The generator is seeded from the clock, so two calls in the same millisecond return
     * the same number.
     */
    public static int generate_random_number(){

        Random rand = new Random(System.currentTimeMillis());
        int offset = 10000;

        int number = rand.nextInt(20000);
        number = number + offset;

        return number;


    }

    public void customAlertDlg() {

        // Prompts a logged-out user. LOGIN opens LoginActivity and closes the host; CANCEL only
        // closes the dialog.
        int dialog_msg = 0;

        int dialog_stys = isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialogDark;


        builder = new SimpleDialog.Builder(dialog_stys) {
            @Override
            protected void onBuildDone(Dialog dialog) {
                dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The login screen starts with the extra activity=profile before the host
                // finishes, and the superclass call then dismisses the dialog.
                Intent profile_activity = new Intent(getActivity(),LoginActivity.class);
                profile_activity.putExtra("activity","profile");
                startActivity(profile_activity);
                getActivity().finish();
                super.onPositiveActionClicked(fragment);
            }



            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

        };

        ((SimpleDialog.Builder)builder).message("Please login/Sign up to make use of this feature.")
                .positiveAction("LOGIN")
                .negativeAction("CANCEL");

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getFragmentManager(), null);
    }


    /**
     * Adds the product to the wishlist through UPAHelper and returns that call's result; the
     * caller in this fragment ignores it.
     */
    protected boolean add_to_user_favourites(String product_id){

        Log.v("imageurl","add to favourites is called");
        return mUpaHelper.add_to_upa(product_id,null,"upa_wishlist",Books.JADOO_URl);
    }

    /**
     * Always removes the book shown by this fragment, not an id passed in.
     */
    protected void remove_from_wishlist(){

        mUpaHelper.remove_from_upa(book_product_list.getProductID(), "upa_wishlist");
        Log.v("Jadoofy2","removed from local & remote");
    }

    /**
     * Both checkboxes must be bound before this is called. Checking a box shows that box's alert
     * icon, and unchecking shows the neutral icon even while the other box is still checked.
     */
    public void addListenerOnChkAlert(){

        checkbox_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((CheckBox) v).isChecked()) {


                    bk_set_alert_btn.setImageDrawable(getResources().getDrawable(R.mipmap.hotred_alert_price));
                }else{
                    bk_set_alert_btn.setImageDrawable(getResources().getDrawable(R.mipmap.whiteblue_alert));
                }

            }
        });



        checkbox_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((CheckBox) v).isChecked()) {

                    bk_set_alert_btn.setImageDrawable(getResources().getDrawable(R.mipmap.sand_red));
                }else{
                    bk_set_alert_btn.setImageDrawable(getResources().getDrawable(R.mipmap.whiteblue_alert));
                }

            }
        });

    }


    @Override
    public void notify_finished(JSONObject data, String status, String message, int request_id) {

        // Replies are told apart only by request_id: 1 is the wishlist, 5 the price alerts, 10 a
        // product scan and 0 a retailer record. Each branch acts only on status OPERATION-SUCCESS,
        // and other ids are ignored.
        Log.v(BookDetailFragment.class.getSimpleName(),"response is received  : " + status + "  request id is  : " + request_id);

        if (request_id == 1) {
            if (status.equals("OPERATION-SUCCESS")) {

                try {
                    Log.v("imageurl", "data is   : " + data.toString());


                    // A JSONException partway through stops the loop; ids added so far stay, and
                    // the heart update is skipped.
                    JSONArray jsonArray = data.getJSONArray("WishList");

                    for (int i = 0; i<jsonArray.length(); i++){

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        fav_id_list.add(jsonObject.getString("ProductID"));
                    }
                    Log.v("imageurl1","size is toital :" + fav_id_list.size());


                    // Only switches the heart to red; if the book is not in the list, the icons
                    // keep their layout state.
                    if (fav_id_list.contains(book_product_list.getProductID())){

                        bk_add_favor.setVisibility(View.GONE);
                        bk_fav_heart_red.setVisibility(View.VISIBLE);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        } else if (request_id == 5){

            if (status.equals("OPERATION-SUCCESS")) {


                try {


                    JSONArray jsonArray = data.getJSONArray("PriceAlertList");

                    for (int i = 0; i<jsonArray.length(); i++){

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getBoolean throws when status is missing, which ends the loop. A time
                        // alert counts whenever the time_alert key exists, whatever its value.
                        if (jsonObject.getBoolean("status")) {
                            price_alert__id_list.add(jsonObject.getString("ProductID"));
                        }
                        if (jsonObject.has("time_alert")) {

                            time_Alert_id_list.add(jsonObject.getString("ProductID"));
                        }

                        // The membership checks run after each entry, so a flag turns true as soon
                        // as this book's id has been added, and later entries for other products
                        // can't clear it.
                        if (time_Alert_id_list.contains(book_product_list.getProductID())){

                            time_alert_Set = true;
                        }
                        if (price_alert__id_list.contains(book_product_list.getProductID())){

                            price_alert_Set = true;
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (request_id == 10){
            Log.v(BookDetailFragment.class.getSimpleName(), "Response received for  book product scan");
            if (status.equals("OPERATION-SUCCESS")) {

                Books product_ = null;
                Gson gson = new Gson();

                try {

                    // The data field's text is decoded into a Books. A JsonSyntaxException is
                    // reported to analytics, a JSONException is printed, and either way product_
                    // stays null, which is logged below.
                    product_ = gson.fromJson(data.getString("data"), Books.class);

                    update_book_prices(product_);
                } catch (JsonSyntaxException e) {
                    analyticsHelper.CreateCustomExceptions("HomeActivity_Book_product_list   : "+e.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (product_ != null) {
                    notify_to_product_detail_activity(product_);
                }else {
                    Log.v(SchemaHandlerService.class.getSimpleName(), "book product list is null");
                }
            } else {

                Log.v(BookDetailFragment.class.getSimpleName(), "faield response for  book product scan : " + message);
            }

            }else if (request_id == 0) {
                if (status.equals("OPERATION-SUCCESS")) {
                    Gson gson = new Gson();
                    Retailers retailer_array = null;
                    try {
                        retailer_array = gson.fromJson(data.getString("data"), Retailers.class);
                        // A missing thumbnail URL of either size gets the same fallback image, so
                        // both URLs are set before the record is stored.
                        if (retailer_array.getThumbnail_48_image_url() != null) {
                        }else {
                            retailer_array.setThumbnail_48_image_url("http://img.bookshop.example/android/view_more.png");
                        }

                        if (retailer_array.getThumbnail_98_image_url() != null) {

                        }else {

                            retailer_array.setThumbnail_98_image_url("http://img.bookshop.example/android/view_more.png");
                        }


                        // The record is stamped with the current time, then an address_code array,
                        // when present, is stored as its JSON text.
                        retailer_array.setAdded_timestamp(new Date());

                        if (data.getJSONObject("data").has("address_code")) {
                            JSONArray jsonArray = data.getJSONObject("data").getJSONArray("address_code");

                            Log.e(BookDetailFragment.class.getSimpleName(),"test retaielr  "+retailer_array.toString());
                            retailer_array.setAddressList(jsonArray.toString());
                        }

                        // A parse error in any step before this line skips the database write.
                        mRetailerHelper.add_retailer_to_db(retailer_array);

                        Log.v("NOtifications","inserted");
                    }  catch (JsonSyntaxException | JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

    }

    private void update_book_prices(Books products) {

        Log.v(BookDetailFragment.class.getSimpleName(),"serialized data is : " + products.toString());
    }

    private void notify_to_product_detail_activity(Books product_){


        Log.v(BookDetailFragment.class.getSimpleName(),"serialized data for book product is  : " + product_.toString());
    }

    @Override
    public void dateset_finished(long date_timestamp) {

        // A timestamp earlier than now marks the alert date invalid and leaves calendar unchanged.
        // Now or later sets valid_alert and moves calendar there; for example, a date one hour
        // ahead is accepted.
        if (date_timestamp < Calendar.getInstance().getTimeInMillis()){

            valid_alert = false;
        }else{
            valid_alert = true;
            calendar.setTimeInMillis(date_timestamp);
            Log.v(BookDetailFragment.class.getSimpleName(),"data set finished is called for date picker");
        }
    }




    @Override
    public void notify(String complete_info, String res_str,String error,String product_title) {



        // On success the short link and title are stored first, because the dispatcher may run
        // shareProduct at once when the storage permissions are already held, or after asking for
        // them. A timeout shows a retry toast, and other errors show nothing.
        if (complete_info.equals("OPERATION-SUCCESS")) {
            resStr = res_str;
            productTitle = product_title;
            BookDetailFragmentPermissionsDispatcher.shareProductWithCheck(BookDetailFragment.this);
        } else if (error.equals("network_timout_error")) {

            CommonMethods.customToast(mActivity,"Network too slow try again...");

        }
    }
}
