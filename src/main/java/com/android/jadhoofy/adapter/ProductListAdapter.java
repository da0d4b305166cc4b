/*
 * Binds a mixed list of book and online-product entries to product cards in a RecyclerView. Each
 * entry's jadoo URL marker picks which of the two binding paths it takes. Every bind sorts the
 * entry's retailer listings by price and shows the lowest price, plus either one retailer's
 * display name or a seller count. It also wires the favourite, share, expand and detail-view taps.
 * The adapter is the callback for three helpers: the wishlist request from the constructor fills
 * fav_id_list and redraws all rows, retailer detail responses are stored through RetailerHelper,
 * and short-link results go to ShareProductCallback with the shared bMap bitmap. Favourite taps
 * change fav_id_list locally and the remote wishlist together, and a user who is not signed in
 * gets a login dialog instead.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.BookRetailerListing;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Books_Ecommerce;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.ProductListing;
import com.android.jadhoofy.bean.Retailers;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.RetailerHelper;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy.helper.URLShortener;
import com.android.jadhoofy.ui.activity.LoginActivity;
import com.android.jadhoofy.ui.activity.ProductsDetailViewActivity;
import com.android.jadhoofy.ui.activity.SubCategoryActivity;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.jadhoofy_v1.utils.ShareProductCallback;
import com.android.jadhoofy_v1.utils.URLShortenerCallback;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback: notify_finished receives backend results and notify receives
 * short-link results, so the state they write (fav_id_list and bMap) is read by later binds and
 * share taps.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BackEndHelperCallback_volley, URLShortenerCallback {
    /**
     * The caller's list is stored by reference, so the caller must follow its own changes with a
     * notify call; onBindViewHolder also sorts each entry's listings in place.
     */
    List<Books_Ecommerce> data_list;

    /**
     * Used to start the detail and login screens and to host the login dialog; customAlertDlg
     * casts it to SubCategoryActivity, so the host must be that activity for the prompt to show.
     */
    Activity mActivity;

    /**
     * Kept apart from mActivity; used for toasts, intents and the image loader, while helpers that
     * need an activity receive both.
     */
    Context mContext;

    // lookups per retailer name that returned nothing, capped by threshold_retry
    private HashMap<String, Integer> retry_count_entry = new HashMap<>();

    /**
     * Wishlist helper tagged ProductSearch; it sends the initial fetch and every add and remove
     * made from a favourite tap.
     */
    private UPAHelper mUpaHelper;

    /**
     * Volley image loader from VolleySingleton, used both for card images and to fetch a thumbnail
     * before an online-product share.
     */
    ImageLoader mImageLoader_memory;

    /**
     * Replaced by a new instance on each online-product share; only the latest one is held here.
     */
    URLShortener mUrlShortener;

    private String product_title;


    /**
     * Receives every share: book links go straight here without an image, and online-product links
     * arrive from notify after shortening.
     */
    private ShareProductCallback shareProductCallback;
    /**
     * Shared by all rows: start_short_link writes it and notify reads it, so the image passed on
     * is the one stored by the most recent start_short_link call.
     */
    Bitmap bMap;
    private BackEndHelper_volley mbBackEndHelper_volley;
    /**
     * Holds the latest short link from notify; product_title above is set in the same call.
     */
    private String result;
    /**
     * Built with this adapter as its callback; get_retailer may return null, which the bind code
     * counts against retry_count_entry, and retailer detail responses reach notify_finished with
     * request id 0.
     */
    private RetailerHelper mRetailerHelper;
    /**
     * Singleton checked before any favourite change is allowed.
     */
    PreferenceHelper mPreferenceHelper;

    //customAlertDlg Block//
    private boolean isLightTheme;
    /**
     * Rebuilt on every customAlertDlg call; the field only holds the latest builder.
     */
    private Dialog.Builder builder = null;
    //customAlertDlg Block//

    int selected_position = 0;

    /**
     * Field initializers run before this body, including fav_id_list and threshold_retry declared
     * further down, so both already exist when the wishlist request is sent. The theme check
     * treats theme 0 as the light theme for the login dialog.
     */
    public ProductListAdapter(Activity context, Context mcontext, List<Books_Ecommerce> data_list, ShareProductCallback shareProductCallback) {
        this.data_list = data_list;
        this.mActivity = context;
        this.mContext = mcontext;
        mUpaHelper = new UPAHelper(mActivity, mcontext, "ProductSearch");
        this.shareProductCallback = shareProductCallback;
        mbBackEndHelper_volley = new BackEndHelper_volley(mActivity.getApplicationContext());
        mRetailerHelper = new RetailerHelper(mActivity, mcontext, this);
        mPreferenceHelper = PreferenceHelper.getInstance(mActivity);

        //customAlertDlg Block//
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        //customAlertDlg Block//

        mImageLoader_memory = VolleySingleton.getInstance(mcontext).getimageLoader_memory();
        // The wishlist request below uses request id 1, which notify_finished routes to the
        // fav_id_list refresh. When offline no request is sent, fav_id_list stays empty, and every
        // card starts with the unselected favourite icon.
        Log.e(ProductListAdapter.class.getSimpleName(), "Layout Constructor called : " + data_list.toString());

        // fetch the wishlist ids
        if (InternetConnection.isConnected(mActivity.getApplicationContext()))
            mUpaHelper.get_upa_list("upa_wishlist", "0", "forward", this, 1);
    }

    /**
     * There is one view type, so every holder is a ProductHolder inflated from
     * product_card_main_ui without attaching to the parent; onBindViewHolder relies on this when
     * it casts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e(ProductListAdapter.class.getSimpleName(), "Layout Recycle Initialized");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_card_main_ui, parent, false);
        return new ProductHolder(v);
    }

    /**
     * Stays false until the first more_img tap, so until then binds leave the expanded and
     * collapsed views as the layout set them. Once true, each bind expands only the row at
     * selected_position.
     */
    boolean position_view_more_clicked = false;

    /**
     * Runs for each row as it appears and again after every notify call, and holders are recycled
     * between positions, so every listener and visibility is set afresh here. The book marker is
     * checked before the online-product marker; an entry whose URL contains neither gets no
     * content binding here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        Log.e(ProductListAdapter.class.getSimpleName(), "Data Binded at position : " + i);
        Retailers mRetailer = null;
        final ProductHolder product_holder = (ProductHolder) holder;

        Books_Ecommerce books_ecommerce = data_list.get(i);
        String mProd_id;

        if (position_view_more_clicked) {
            if (selected_position == i) {
                product_holder.more_img.setVisibility(View.GONE);
                product_holder.produc_desc.setVisibility(View.GONE);
                product_holder.expandable_view.setVisibility(View.VISIBLE);

            } else {
                product_holder.more_img.setVisibility(View.VISIBLE);
                product_holder.produc_desc.setVisibility(View.VISIBLE);
                product_holder.expandable_view.setVisibility(View.GONE);
            }
        }

        // Rebinding the old selected row collapses it and rebinding the tapped row expands it, so
        // at most one card is expanded. Example: with row 2 expanded, tapping row 5 rebinds row 2
        // collapsed, sets selected_position to 5, then rebinds row 5 expanded. The position used
        // is the i captured when this row was bound.
        product_holder.more_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position_view_more_clicked = true;

                notifyItemChanged(selected_position);
                selected_position = i;
                notifyItemChanged(selected_position);

            }
        });

        product_holder.expand_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release_views();
            }

            private void release_views() {
            }
        });


        if (books_ecommerce.getJadoo_url().contains(Books.JADOO_URl)) {

            Log.v(EcommerceProductsAdapter.class.getSimpleName(), "Ecommerece product Adapter books classified");

            final Books books = books_ecommerce.getBooks();

            if (books != null) {
                mProd_id = books.getProductID();
                boolean is_fav = false;
                // Linear equals scan over the ids loaded in notify_finished or added by taps; an
                // empty list leaves is_fav false.
                for (int ctr = 0; ctr < fav_id_list.size(); ctr++) {
                    if (fav_id_list.get(ctr).equals(mProd_id)) {
                        is_fav = true;
                        break;
                    }
                }

                // Both icons are set on every bind because a recycled holder may still show the
                // state of the row it displayed last.
                if (is_fav) {
                    product_holder.fav_img_blue.setVisibility(View.VISIBLE);
                    product_holder.fav_img.setVisibility(View.GONE);
                } else {
                    product_holder.fav_img_blue.setVisibility(View.GONE);
                    product_holder.fav_img.setVisibility(View.VISIBLE);
                }

                // Only one of fav_img and fav_img_blue is visible at a time, so the visible icon
                // shows the current state. When signed in, the tap swaps the icons, adds the id to
                // fav_id_list so later binds keep the filled icon, and sends the add with the book
                // marker. The else path, taken only if fav_img is already hidden, undoes both
                // changes.
                product_holder.fav_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "Added to Fav", Toast.LENGTH_SHORT).show();

                        // Not signed in: icons and lists are left as they are, and the login
                        // dialog is shown.
                        if (!mPreferenceHelper.isSignedIn()) {
                            customAlertDlg();
                        } else {
                            if (product_holder.fav_img.getVisibility() == View.VISIBLE) {
                                product_holder.fav_img_blue.setVisibility(View.VISIBLE);
                                product_holder.fav_img.setVisibility(View.GONE);

                                fav_id_list.add(books.getProductID());
                                add_to_user_favourites(books.getProductID(), Books.JADOO_URl);
                            } else {
                                product_holder.fav_img_blue.setVisibility(View.GONE);
                                product_holder.fav_img.setVisibility(View.VISIBLE);

                                remove_from_wishlist(books.getProductID());
                                // List.remove(Object) drops only the first matching id.
                                fav_id_list.remove(books.getProductID());

                            }
                        }

                    }

                });

                // Removes the id remotely and locally first, then resets the icons; this icon is
                // visible only while fav_img is gone, so the first branch is the one normally
                // taken.
                product_holder.fav_img_blue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "Removed From Fav", Toast.LENGTH_SHORT).show();
                        if (!mPreferenceHelper.isSignedIn()) {
                            customAlertDlg();
                        } else {
                            remove_from_wishlist(books.getProductID());
                            fav_id_list.remove(books.getProductID());
                            if (product_holder.fav_img.getVisibility() == View.GONE) {
                                product_holder.fav_img_blue.setVisibility(View.GONE);
                                product_holder.fav_img.setVisibility(View.VISIBLE);

                            } else {
                                product_holder.fav_img_blue.setVisibility(View.VISIBLE);
                                product_holder.fav_img.setVisibility(View.GONE);
                            }
                        }

                    }

                });


                // The pairwise scan marks retailers mixed only when two adjacent non-null names
                // differ, and any pair containing a null is skipped. Example: A, null, B compares
                // A with null and null with B, skips both, and same_retailer stays true. Lists of
                // zero or one entry never enter the loop and count as one retailer.
                boolean same_retailer = true;
                for (int k = 0; k < books.getProduct_listing().size() - 1; k++) {
                    String retailer_a = books.getProduct_listing().get(k).getRetailer();
                    String retailer_b = books.getProduct_listing().get(k + 1).getRetailer();
                    if (retailer_a != null && retailer_b != null) {
                        if (!retailer_a.equals(retailer_b)) {
                            same_retailer = false;
                            break;
                        }
                    }
                }

                // The sort reorders the product's own listing in place. Entries with a null price
                // sort ahead of priced ones.
                List<BookRetailerListing> mList = books.getProduct_listing();
                // Ascending by our_price compared as doubles, so the last entry holds the highest
                // price whenever any entry has one. Example: 250, null, 199 becomes null, 199,
                // 250.
                Collections.sort(mList, new Comparator<BookRetailerListing>() {
                    @Override
                    public int compare(BookRetailerListing lhs, BookRetailerListing rhs) {
                        if (lhs.getOur_price() != null && rhs.getOur_price() != null) {
                            return Double.compare(lhs.getOur_price().doubleValue(), rhs.getOur_price().doubleValue());
                        }
                        if (lhs.getOur_price() != null)
                            return 1;
                        if (rhs.getOur_price() != null)
                            return -1;
                        return 0;
                    }
                });

                String img_url = books.getThumbnail_image_url();

                // The price is formatted from floatValue, so a lowest price of 199.5 keeps its
                // fraction.
                if (books.getLowest_price() != null)
                    NumberFormatHelper.doubleDecimalFormat(books.getLowest_price().floatValue(), product_holder.prodprice);
                else
                    product_holder.prodprice.setText("");

                product_holder.sellercount.setVisibility(View.VISIBLE);
                if (same_retailer) {
                    // The single-retailer label uses the first listing after the sort. Its name is
                    // lowercased and trimmed to form the lookup key, while the raw name is the
                    // fallback text.
                    if (!books.getProduct_listing().isEmpty() && books.getProduct_listing().get(0).getRetailer() != null) {
                        mRetailer = null;
                        String mRetailer_name = books.getProduct_listing().get(0).getRetailer().toLowerCase().trim();
                        // A name is looked up when it is absent from retry_count_entry or its
                        // count is below threshold_retry. Each null result records 0 on the first
                        // miss and adds one after that. With threshold_retry at 2, a name that
                        // keeps failing is looked up on three binds (counts 0, 1 and 2); later
                        // binds skip the lookup but still raise the count. A successful lookup
                        // leaves any count unchanged.
                        if (!retry_count_entry.containsKey(mRetailer_name)) {
                            mRetailer = mRetailerHelper.get_retailer(mRetailer_name);
                        } else if (retry_count_entry.get(mRetailer_name) < threshold_retry) {
                            mRetailer = mRetailerHelper.get_retailer(mRetailer_name);
                        } else {
                            Log.e(ProductListAdapter.class.getSimpleName(), " Retry count exceeded ");
                        }

                        if (mRetailer == null) {
                            if (retry_count_entry.containsKey(mRetailer_name)) {
                                retry_count_entry.put(mRetailer_name, retry_count_entry.get(mRetailer_name) + 1);
                                Log.e(ProductListAdapter.class.getSimpleName(), " Retry count increased for  " + mRetailer_name + " As " + String.valueOf(retry_count_entry.get(mRetailer_name)));
                            } else
                                retry_count_entry.put(mRetailer_name, 0);
                        }
                        // Falls back to the raw retailer name when the lookup failed, was skipped,
                        // or returned no display name.
                        if (mRetailer != null && mRetailer.getDisplay_name() != null)
                            product_holder.sellercount.setText(mRetailer.getDisplay_name());
                        else
                            product_holder.sellercount.setText(books.getProduct_listing().get(0).getRetailer());
                    } else
                        product_holder.sellercount.setText("");
                } else {
                    // Mixed retailers show a count such as "3 Sellers". With no count available,
                    // the view is hidden. Each bind sets it visible again before this choice.
                    if (books.getRetailer_count() != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.valueOf(books.getRetailer_count()));
                        sb.append(" ");
                        sb.append("Sellers");

                        product_holder.sellercount.setText(sb.toString());
                    } else
                        product_holder.sellercount.setVisibility(View.GONE);
                }

                product_holder.prodname.setText(books.getTitle());
                product_holder.product_img.setImageUrl(img_url, mImageLoader_memory);
                product_holder.product_img.setDefaultImageResId(R.drawable.book_unavailable);


                // A book share sends a fixed catalog link built from the product id, with no
                // shortening and a null image, straight to shareProductCallback. Unlike the
                // online-product path, it does not check connectivity first.
                product_holder.share_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap result = null;

                        String temp_productlink = "www.dl.catalog.example/jadoofy/products/books/" + books.getProductID();

                        shareProductCallback.shareProduct(temp_productlink, books.getTitle(), result);
                    }
                });

                final List<BookRetailerListing> finalRetailerListingList = mList;

                // The detail screen gets the mrp of the last listing after the sort, which is the
                // highest-priced one when any price is set. Concatenating a null mrp gives the
                // text null, and String.valueOf does the same for a null retailer count. The Books
                // object itself goes in the extras under the key Book.
                product_holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mrp = finalRetailerListingList.get(finalRetailerListingList.size() - 1).getMrp() + "";

                        Intent loadActivity = new Intent(mContext, ProductsDetailViewActivity.class);
                        loadActivity.putExtra("type", "book");
                        loadActivity.putExtra("mrp", mrp);
                        loadActivity.putExtra("seller_count", String.valueOf(books.getRetailer_count()));
                        loadActivity.putExtra("Book", books);
                        loadActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(loadActivity);
                        mActivity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
                    }
                });

            } else
                Log.v(EcommerceProductsAdapter.class.getSimpleName(), "Ecommerece Product Adapter books valu eis null");
        }

        else if(books_ecommerce.getJadoo_url().contains(Ecommerce.JADOO_URl)){
            final Ecommerce ecommerce = books_ecommerce.getEcommerce();
            // ecommerce may be null here; the null check further down guards the rest.
            mProd_id = ecommerce != null ? ecommerce.getProductID() : null;

            // Same favourite check as the book branch; a null mProd_id matches nothing, because
            // equals is called on each stored id with null as its argument.
            boolean is_fav = false;
            for (int ctr = 0; ctr < fav_id_list.size(); ctr++) {
                if (fav_id_list.get(ctr).equals(mProd_id)) {
                    is_fav = true;
                    break;
                }
            }

            if (is_fav) {
                product_holder.fav_img_blue.setVisibility(View.VISIBLE);
                product_holder.fav_img.setVisibility(View.GONE);
            } else {
                product_holder.fav_img_blue.setVisibility(View.GONE);
                product_holder.fav_img.setVisibility(View.VISIBLE);
            }

            // Mirrors the book favourite tap, but passes Ecommerce.JADOO_URl to
            // add_to_user_favourites instead of the book marker.
            product_holder.fav_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "Added to Fav", Toast.LENGTH_SHORT).show();

                    if (!mPreferenceHelper.isSignedIn()) {
                        customAlertDlg();
                    } else {
                        if (product_holder.fav_img.getVisibility() == View.VISIBLE) {
                            product_holder.fav_img_blue.setVisibility(View.VISIBLE);
                            product_holder.fav_img.setVisibility(View.GONE);

                            fav_id_list.add(ecommerce.getProductID());
                            add_to_user_favourites(ecommerce.getProductID(), Ecommerce.JADOO_URl);
                        } else {
                            product_holder.fav_img_blue.setVisibility(View.GONE);
                            product_holder.fav_img.setVisibility(View.VISIBLE);

                            remove_from_wishlist(ecommerce.getProductID());
                            fav_id_list.remove(ecommerce.getProductID());

                        }
                    }

                }

            });

            product_holder.fav_img_blue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "Removed From Fav", Toast.LENGTH_SHORT).show();
                    if (!mPreferenceHelper.isSignedIn()) {
                        customAlertDlg();
                    } else {
                        remove_from_wishlist(ecommerce.getProductID());
                        fav_id_list.remove(ecommerce.getProductID());
                        if (product_holder.fav_img.getVisibility() == View.GONE) {
                            product_holder.fav_img_blue.setVisibility(View.GONE);
                            product_holder.fav_img.setVisibility(View.VISIBLE);

                        } else {
                            product_holder.fav_img_blue.setVisibility(View.VISIBLE);
                            product_holder.fav_img.setVisibility(View.GONE);
                        }
                    }

                }

            });

            boolean same_retailer = true;

            // Everything from the retailer scan to the detail listener needs ecommerce, so a null
            // entry leaves this card with only its favourite icons set.
            if (ecommerce != null) {

                for (int k = 0; k < ecommerce.getProduct_listing().size() - 1; k++) {
                    String retailer_a = ecommerce.getProduct_listing().get(k).getRetailer();
                    String retailer_b = ecommerce.getProduct_listing().get(k + 1).getRetailer();
                    if (retailer_a != null && retailer_b != null) {
                        if (!retailer_a.equals(retailer_b)) {
                            same_retailer = false;
                            break;
                        }
                    }
                }

                List<ProductListing> mList = ecommerce.getProduct_listing();
                // Unlike the book branch, listings here are ordered by mrp rather than by
                // our_price, compared as floats, with the same handling of nulls.
                Collections.sort(mList, new Comparator<ProductListing>() {
                    @Override
                    public int compare(ProductListing lhs, ProductListing rhs) {
                        if (lhs.getMrp() != null && rhs.getMrp() != null) {
                            return Float.compare(lhs.getMrp().floatValue(), rhs.getMrp().floatValue());
                        }
                        if (lhs.getMrp() != null)
                            return 1;
                        if (rhs.getMrp() != null)
                            return -1;
                        return 0;
                    }
                });

                String img_url = ecommerce.getThumbnail_image_url();

                // Ecommerce.lowest_price is an Integer, so there is no fraction to keep.
                if (ecommerce.getLowest_price() != null)
                    NumberFormatHelper.doubleDecimalFormat(ecommerce.getLowest_price().floatValue(), product_holder.prodprice);
                else
                    product_holder.prodprice.setText("");

                product_holder.sellercount.setVisibility(View.VISIBLE);
                if (same_retailer) {
                    if (!ecommerce.getProduct_listing().isEmpty() && ecommerce.getProduct_listing().get(0).getRetailer() != null) {
                        mRetailer = null;
                        String mRetailer_name = ecommerce.getProduct_listing().get(0).getRetailer().toLowerCase().trim();
                        // Same lookup and retry accounting as the book branch. Both branches share
                        // retry_count_entry, so misses for one retailer name count across both
                        // kinds of product.
                        if (!retry_count_entry.containsKey(mRetailer_name)) {
                            mRetailer = mRetailerHelper.get_retailer(mRetailer_name);
                        } else if (retry_count_entry.get(mRetailer_name) < threshold_retry) {
                            mRetailer = mRetailerHelper.get_retailer(mRetailer_name);
                        } else {
                            Log.e(ProductListAdapter.class.getSimpleName(), " Retry count exceeded ");
                        }

                        if (mRetailer == null) {
                            if (retry_count_entry.containsKey(mRetailer_name)) {
                                retry_count_entry.put(mRetailer_name, retry_count_entry.get(mRetailer_name) + 1);
                                Log.e(ProductListAdapter.class.getSimpleName(), " Retry count increased for  " + mRetailer_name + " As " + String.valueOf(retry_count_entry.get(mRetailer_name)));
                            } else
                                retry_count_entry.put(mRetailer_name, 0);
                        }
                        if (mRetailer != null && mRetailer.getDisplay_name() != null)
                            product_holder.sellercount.setText(mRetailer.getDisplay_name());
                        else
                            product_holder.sellercount.setText(ecommerce.getProduct_listing().get(0).getRetailer());
                    } else
                        product_holder.sellercount.setText("");
                } else {
                    if (ecommerce.getRetailer_count() != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.valueOf(ecommerce.getRetailer_count()));
                        sb.append(" ");
                        sb.append("Sellers");

                        product_holder.sellercount.setText(sb.toString());
                    } else
                        product_holder.sellercount.setVisibility(View.GONE);
                }

                product_holder.prodname.setText(ecommerce.getTitle());
                product_holder.product_img.setImageUrl(img_url, mImageLoader_memory);
                product_holder.product_img.setDefaultImageResId(R.drawable.book_unavailable);


                product_holder.share_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline, only the toast is shown and no image load or shortening starts.
                        if (InternetConnection.isConnected(mContext)) {
                            final String deep_link = "www.dl.catalog.example/jadoofy/products/online_product/" + ecommerce.getProductID();
                            // A new shortener is made on every tap, once the thumbnail is known,
                            // and the adapter is its callback.
                            bMap = null;

                            // load the thumbnail first so it is shared with this product's short link
                            mImageLoader_memory.get(ecommerce.getThumbnail_image_url(), new ImageLoader.ImageListener() {
                                // Without a thumbnail the link is still shortened and shared, with
                                // no image.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.v("SchemaHandler", "error in loading product details image");
                                    start_short_link(deep_link, ecommerce.getTitle(), null);
                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                    if (response.getBitmap() != null) {
                                        Log.v("SchemaHandler", "bitmap is set");
                                        start_short_link(deep_link, ecommerce.getTitle(), response.getBitmap());
                                    }
                                }
                            });


                        } else
                            CommonMethods.customToast(mActivity, "Network too slow try again...");

                    }
                });

                final List<ProductListing> finalRetailerListingList = mList;

                // Same extras as the book branch with type ecommerece, but the product is read
                // from data_list at position i when the tap happens, not from the captured
                // ecommerce. Because this branch sorts by mrp, the mrp sent is the largest one.
                product_holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mrp = finalRetailerListingList.get(finalRetailerListingList.size() - 1).getMrp() + "";

                        Intent loadActivity = new Intent(mContext, ProductsDetailViewActivity.class);
                        loadActivity.putExtra("type", "ecommerece");
                        loadActivity.putExtra("mrp", mrp);
                        loadActivity.putExtra("seller_count", String.valueOf(ecommerce.getRetailer_count()));
                        loadActivity.putExtra("Ecommerece_bundle", data_list.get(i).getEcommerce());
                        loadActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(loadActivity);
                        mActivity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
                    }
                });

            } else
                Log.v(EcommerceProductsAdapter.class.getSimpleName(), "Ecommerece Product Adapter ecommerece valu eis null");
        }
    }

    /**
     * Logs and returns the size of the shared list on every call.
     */
    @Override
    public int getItemCount() {
        Log.e(ProductListAdapter.class.getSimpleName(), "Layout Recycle Count is : " + data_list.size());
        return data_list.size();
    }

    /**
     * Lookups allowed per failing retailer name: counts 0 and 1 still allow a lookup, and 2 or
     * more do not.
     */
    private int threshold_retry = 2;

    /**
     * Sends only the remote removal; the tap handlers also drop the id from fav_id_list so later
     * binds show the unselected icon without waiting for a reload.
     */
    protected void remove_from_wishlist(String product_id_wishlist) {
        mUpaHelper.remove_from_upa(product_id_wishlist, "upa_wishlist");
        Log.v("Jadoofy2", "removed from local & remote");
    }

    /**
     * Adds the product to the wish list under its own URL marker, book or online product.
     */
    protected boolean add_to_user_favourites(String product_id, String jadoo_url) {
        Log.v("imageurl", "add to favourites is called");
        // Returns what add_to_upa reports; the tap handlers ignore it, having already updated
        // fav_id_list and the icons.
        return mUpaHelper.add_to_upa(product_id, null, "upa_wishlist", jadoo_url);
    }

    /**
     * Stores the bitmap in bMap before execute so that notify can attach it to the short link when
     * the result comes back.
     */
    private void start_short_link(String deep_link, String title, Bitmap bitmap) {
        bMap = bitmap;
        mUrlShortener = new URLShortener(mActivity, this);
        mUrlShortener.set_target_url(deep_link, title);
        mUrlShortener.execute();
    }

    /**
     * Product ids in the user's wishlist, read by every bind to pick the favourite icon.
     * notify_finished replaces the contents from the server, and favourite taps add and remove ids
     * locally in between.
     */
    List<String> fav_id_list = new ArrayList<>();

    @Override
    public void notify(String operation, String result, String error_code, String product_title) {
        if (operation.equals("OPERATION-SUCCESS")) {
            this.result = result;
            this.product_title = product_title;
            shareProductCallback.shareProduct(result, product_title, bMap);
        } else if (error_code.equals("network_timout_error"))
            CommonMethods.customToast(mActivity, "Network too slow try again...");
    }

    /**
     * Any operation other than OPERATION-SUCCESS is ignored for both request ids, and other ids
     * are not handled.
     */
    @Override
    public void notify_finished(JSONObject result, String operation, String statusAddin, int requestId) {
        //1 - wishlist ids, 0 - retailer details
        if (requestId == 1) {
            if (operation.equals("OPERATION-SUCCESS")) {

                try {
                    JSONArray mArray = result.getJSONArray("WishList");
                    // Cleared only after WishList is found, so a response without it keeps the old
                    // ids. A JSONException part way through the loop keeps the ids read so far.
                    fav_id_list.clear();

                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject product_entry = mArray.getJSONObject(i);
                        fav_id_list.add(product_entry.getString("ProductID"));
                        Log.v("imageurl1", "prod os : " + product_entry.getString("ProductID"));
                    }
                    Log.v("imageurl1", "size is toital :" + fav_id_list.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so every row rebinds and picks its favourite icon
                // from the current fav_id_list.
                notifyDataSetChanged();

            }
        } else if (requestId == 0) {
            if (operation.equals("OPERATION-SUCCESS")) {
                Gson mGson = new Gson();
                try {
                    // The data field is read as a string and parsed by Gson into Retailers. A
                    // malformed body raises JsonSyntaxException and a missing field raises
                    // JSONException; in both cases nothing is stored.
                    Retailers mRetailers = mGson.fromJson(result.getString("data"), Retailers.class);

                    // Missing 48 and 98 thumbnails get the same fallback image URL, so a stored
                    // retailer always has both set.
                    if (mRetailers.getThumbnail_48_image_url() == null) {
                        mRetailers.setThumbnail_48_image_url("http://img.catalog-cdn.example/android/view_more.png");
                    }
                    if (mRetailers.getThumbnail_98_image_url() == null) {
                        mRetailers.setThumbnail_98_image_url("http://img.catalog-cdn.example/android/view_more.png");
                    }


                    // Stamps the time this record was built, just before it is stored.
                    mRetailers.setAdded_timestamp(new Date());

                    // address_code is optional; when present, its array is kept on the retailer as
                    // JSON text.
                    if (result.getJSONObject("data").has("address_code")) {
                        JSONArray array_address_code = result.getJSONObject("data").getJSONArray("address_code");
                        Log.e(ProductListAdapter.class.getSimpleName(), "test retaielr  " + mRetailers.toString());
                        mRetailers.setAddressList(array_address_code.toString());
                    }

                    // Stored through RetailerHelper, the same helper whose get_retailer the bind
                    // code consults.
                    mRetailerHelper.add_retailer_to_db(mRetailers);
                    Log.v("NOtifications", "inserted");

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }


    //customAlertDlg Block//
    public void customAlertDlg() {
        // Builds a themed two-button dialog; CANCEL only runs the builder's default negative
        // handling.
        builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {

                // The runnable is posted on the thread handling the click, and
                // super.onPositiveActionClicked runs right after the post. The runnable then calls
                // PreferenceManager.clickSettings with dealsFilter and opens LoginActivity 500 ms
                // later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceManager.clickSettings("dealsFilter", mContext);
                        mActivity.startActivity(new Intent(mContext, LoginActivity.class));
                        mActivity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);

                    }
                }, 500);
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        ((SimpleDialog.Builder) builder).message("Please login/Sign up to make use of this feature.")
                .positiveAction("LOGIN")
                .negativeAction("CANCEL");
        // The cast requires the host activity to be SubCategoryActivity; any other host throws
        // ClassCastException here.
        DialogFragment.newInstance(builder).show(((SubCategoryActivity) mActivity).getSupportFragmentManager(), null);

    }
    //customAlertDlg Block//
}
