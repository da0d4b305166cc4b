/*
 * Fills a grid with product_card_main_ui cells, one per Books_Ecommerce entry, each bound through
 * a ProductHolder kept as the cell's tag. getView picks the book branch or the online-product
 * branch from the entry's jadoo URL, sorts that entry's listings, then calls bind_favourite and
 * bind_sellers and sets the share and detail taps. State shared by all cells lives in fields:
 * fav_id_list, the per-retailer retry counts, the expanded-cell position, and bMap, which a share
 * tap sets before URLShortener calls notify. The wishlist and retailer replies in notify_finished
 * end with notifyDataSetChanged, so cells already on screen are bound again with the new data.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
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

import sugaredlistanimations.SpeedScrollListener;

/**
 * GridView twin of ProductListAdapter: one product_card_main_ui cell per Books_Ecommerce entry of
 * the search grid. The entry's jadoo URL decides whether it is shown as a book or an online
 * product. The cell offers the wishlist heart, a share action and the detail screen; this class
 * also receives the wishlist ids, retailer details and short links from the helpers it creates.
 */
public class EcommerceProductsAdapter extends BaseAdapter implements BackEndHelperCallback_volley, URLShortenerCallback {

    /**
     * This is the caller's list itself, since the constructor stores the reference; a caller that
     * changes it must call notifyDataSetChanged before the grid shows the change.
     */
    private ArrayList<Books_Ecommerce> data_list;
    Activity mActivity;
    Context mContext;
    private LayoutInflater inflater;
    ImageLoader mImageLoader_memory;
    private UPAHelper mUpaHelper;
    private RetailerHelper mRetailerHelper;
    PreferenceHelper mPreferenceHelper;
    private ShareProductCallback shareProductCallback;
    /**
     * Holds the shortener of the latest share tap; each tap creates a new one with this adapter as
     * its callback.
     */
    URLShortener mUrlShortener;
    /**
     * Cleared on each online-product share tap and set when that product's thumbnail loads; notify
     * passes it to the share callback, and it stays null when there is no thumbnail or the load
     * fails.
     */
    Bitmap bMap;

    // lookups per retailer name that returned nothing, capped by threshold_retry
    private HashMap<String, Integer> retry_count_entry = new HashMap<>();
    /**
     * Because bind_sellers stores 0 on the first empty lookup and adds 1 on each later one, a name
     * that keeps returning null is stored as 0, then 1, then 2, so it is looked up three times and
     * then no more.
     */
    private int threshold_retry = 2;

    /**
     * Filled from the requestId 1 reply, then changed by heart taps, so recycled cells of the same
     * product show the new state without another request.
     */
    List<String> fav_id_list = new ArrayList<>();

    //customAlertDlg Block//
    private boolean isLightTheme;
    /**
     * Built anew on every customAlertDlg call.
     */
    private Dialog.Builder builder = null;
    //customAlertDlg Block//

    /**
     * The position of the expanded cell; it only counts while position_view_more_clicked is true.
     */
    int selected_position = 0;
    /**
     * The more button sets this and expand_more clears it; both redraw the whole grid, so a cell
     * expanded earlier collapses when another one opens.
     */
    boolean position_view_more_clicked = false;

    /**
     * The scroll listener is taken as the other grid adapters take it and is not used here. The
     * wishlist ids are asked for once when online; until they arrive every cell shows the
     * unfilled heart.
     */
    public EcommerceProductsAdapter(Activity a, ArrayList<Books_Ecommerce> d, Context context, SpeedScrollListener listener,
                                    ShareProductCallback shareProductCallback) {
        this.data_list = d;
        this.mActivity = a;
        this.mContext = context;
        this.shareProductCallback = shareProductCallback;
        inflater = LayoutInflater.from(a);
        mImageLoader_memory = VolleySingleton.getInstance(a).getimageLoader_memory();
        // This helper loads the wishlist in the constructor and records the heart taps in
        // bind_favourite.
        mUpaHelper = new UPAHelper(mActivity, context, "ProductSearch");
        // The adapter is passed as the callback, which is how retailer details can arrive in
        // notify_finished under requestId 0.
        mRetailerHelper = new RetailerHelper(mActivity, context, this);
        mPreferenceHelper = PreferenceHelper.getInstance(mActivity);

        //customAlertDlg Block//
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        //customAlertDlg Block//

        if (InternetConnection.isConnected(mActivity.getApplicationContext()))
            mUpaHelper.get_upa_list("upa_wishlist", "0", "forward", this, 1);
    }

    @Override
    public int getCount() {
        return data_list.size();
    }

    @Override
    public Books_Ecommerce getItem(int position) {
        return data_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cells are recycled through the holder tag, so every per-cell visibility and text is set
     * again here.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ProductHolder holder;
        // A cell is inflated and its holder built only when the grid has no view to recycle;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.product_card_main_ui, parent, false);
            holder = new ProductHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ProductHolder) vi.getTag();
        }

        // Only one cell is expanded at a time, the one matching selected_position.
        if (position_view_more_clicked && selected_position == position) {
            holder.more_img.setVisibility(View.GONE);
            holder.produc_desc.setVisibility(View.GONE);
            holder.expandable_view.setVisibility(View.VISIBLE);
        } else {
            holder.more_img.setVisibility(View.VISIBLE);
            holder.produc_desc.setVisibility(View.VISIBLE);
            holder.expandable_view.setVisibility(View.GONE);
        }
        // Listeners are set on every bind because a recycled holder may now show another position;
        // the captured final position makes the tap expand the cell being bound.
        holder.more_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_position = position;
                position_view_more_clicked = true;
                notifyDataSetChanged();
            }
        });
        holder.expand_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position_view_more_clicked = false;
                notifyDataSetChanged();
            }
        });
        // bind_sellers hides this view when retailers are mixed and there is no count, so it is
        // shown again before every bind.
        holder.sellercount.setVisibility(View.VISIBLE);

        Books_Ecommerce books_ecommerce = data_list.get(position);
        String jadoo_url = books_ecommerce.getJadoo_url();

        // An entry takes this branch only when its URL contains Books.JADOO_URl and it has a Books
        // object; a URL that matches neither prefix, or a matching URL with a null bean, only
        // logs.
        if (jadoo_url != null && jadoo_url.contains(Books.JADOO_URl) && books_ecommerce.getBooks() != null) {
            final Books books = books_ecommerce.getBooks();
            bind_favourite(holder, books.getProductID(), Books.JADOO_URl);

            // Listings are sorted by our_price, so the last one carries the highest price.
            final List<BookRetailerListing> mList = books.getProduct_listing();
            // The sort runs on every bind of this cell, on the list the getter returns; a listing
            // with a null our_price compares as equal to any other.
            Collections.sort(mList, new Comparator<BookRetailerListing>() {
                @Override
                public int compare(BookRetailerListing lhs, BookRetailerListing rhs) {
                    if (lhs.getOur_price() != null && rhs.getOur_price() != null) {
                        return Double.compare(lhs.getOur_price(), rhs.getOur_price());
                    }
                    return 0;
                }
            });
            // The names stay in sorted order, and bind_sellers only compares neighbours.
            List<String> retailers = new ArrayList<>();
            for (BookRetailerListing listing : mList)
                retailers.add(listing.getRetailer());
            bind_sellers(holder, retailers, books.getRetailer_count());

            // doubleDecimalFormat writes the text into prodprice itself; a null lowest price
            // clears the text, so a recycled cell shows no old price.
            if (books.getLowest_price() != null)
                NumberFormatHelper.doubleDecimalFormat(books.getLowest_price().floatValue(), holder.prodprice);
            else
                holder.prodprice.setText("");
            holder.prodname.setText(books.getTitle());
            holder.product_img.setImageUrl(books.getThumbnail_image_url(), mImageLoader_memory);
            holder.product_img.setDefaultImageResId(R.drawable.book_unavailable);

            // Books share a fixed product link with no image, as in ProductListAdapter.
            holder.share_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String temp_productlink = "www.dl.catalog.example/jadoofy/products/books/" + books.getProductID();
                    shareProductCallback.shareProduct(temp_productlink, books.getTitle(), null);
                }
            });

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent loadActivity = new Intent(mContext, ProductsDetailViewActivity.class);
                    loadActivity.putExtra("type", "book");
                    // After the sort, the last listing has the highest our_price, and its mrp is
                    // sent as text: with our_price 199.0, 249.0 and 310.0, the mrp of the 310.0
                    // listing goes out. An empty list sends no "mrp" extra.
                    if (mList.size() > 0)
                        loadActivity.putExtra("mrp", mList.get(mList.size() - 1).getMrp() + "");
                    loadActivity.putExtra("seller_count", String.valueOf(books.getRetailer_count()));
                    loadActivity.putExtra("Book", books);
                    loadActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivity(loadActivity);
                    mActivity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
                }
            });

        } else if (jadoo_url != null && jadoo_url.contains(Ecommerce.JADOO_URl) && books_ecommerce.getEcommerce() != null) {
            final Ecommerce ecommerce = books_ecommerce.getEcommerce();
            bind_favourite(holder, ecommerce.getProductID(), Ecommerce.JADOO_URl);

            // Online products are sorted by mrp, whereas books are sorted by our_price.
            final List<ProductListing> mList = ecommerce.getProduct_listing();
            // Because this sort is by mrp, the "mrp" extra sent by the detail tap is the highest
            // mrp among the listings.
            Collections.sort(mList, new Comparator<ProductListing>() {
                @Override
                public int compare(ProductListing lhs, ProductListing rhs) {
                    if (lhs.getMrp() != null && rhs.getMrp() != null) {
                        return Float.compare(lhs.getMrp().floatValue(), rhs.getMrp().floatValue());
                    }
                    return 0;
                }
            });
            List<String> retailers = new ArrayList<>();
            for (ProductListing listing : mList)
                retailers.add(listing.getRetailer());
            bind_sellers(holder, retailers, ecommerce.getRetailer_count());

            if (ecommerce.getLowest_price() != null)
                NumberFormatHelper.doubleDecimalFormat(ecommerce.getLowest_price().floatValue(), holder.prodprice);
            else
                holder.prodprice.setText("");
            holder.prodname.setText(ecommerce.getTitle());
            holder.product_img.setImageUrl(ecommerce.getThumbnail_image_url(), mImageLoader_memory);
            holder.product_img.setDefaultImageResId(R.drawable.book_unavailable);

            // The short link arrives later in notify, together with the image loaded here.
            holder.share_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, only the toast is shown and no shortener is created.
                    if (InternetConnection.isConnected(mContext)) {
                        String deep_link = "www.dl.catalog.example/jadoofy/products/online_product/" + ecommerce.getProductID();
                        final URLShortener shortener = new URLShortener(mActivity, EcommerceProductsAdapter.this);
                        mUrlShortener = shortener;
                        mUrlShortener.set_target_url(deep_link, ecommerce.getTitle());

                        // Cleared first so that an image from an earlier share is not sent with
                        // this product.
                        bMap = null;
                        // Shortening starts once the image has loaded or failed, so notify sees it.
                        if (ecommerce.getThumbnail_image_url() != null)
                            mImageLoader_memory.get(ecommerce.getThumbnail_image_url(), new ImageLoader.ImageListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.v("SchemaHandler", "error in loading product details image");
                                    shortener.execute();
                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                    // Volley's ImageLoader calls onResponse at once with a null
                                    // bitmap when the image is not cached, and again when it
                                    // arrives; this check makes execute run only on the call that
                                    // carries a bitmap.
                                    if (response.getBitmap() != null) {
                                        bMap = response.getBitmap();
                                        shortener.execute();
                                    }
                                }
                            });
                        else
                            shortener.execute();
                    } else
                        CommonMethods.customToast(mActivity, "Network too slow try again...");
                }
            });

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent loadActivity = new Intent(mContext, ProductsDetailViewActivity.class);
                    // The type and the bundle key differ from the book branch ("book", "Book"), so
                    // the detail screen can tell which bean it receives.
                    loadActivity.putExtra("type", "ecommerece");
                    if (mList.size() > 0)
                        loadActivity.putExtra("mrp", mList.get(mList.size() - 1).getMrp() + "");
                    loadActivity.putExtra("seller_count", String.valueOf(ecommerce.getRetailer_count()));
                    loadActivity.putExtra("Ecommerece_bundle", ecommerce);
                    loadActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivity(loadActivity);
                    mActivity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
                }
            });
        } else
            Log.v(EcommerceProductsAdapter.class.getSimpleName(), "Ecommerece Product Adapter entry has no book or product : " + jadoo_url);

        return vi;
    }

    /**
     * Shows the filled heart when the id is in the wishlist. Which heart is visible stands for
     * the state, so the taps read it back; a user who is not signed in only gets the login prompt.
     */
    private void bind_favourite(final ProductHolder holder, final String product_id, final String jadoo_url_prefix) {
        // Example: when fav_id_list holds "P12", a cell for "P12" shows fav_img_blue and hides
        // fav_img; a null id always shows the unfilled heart.
        boolean is_fav = product_id != null && fav_id_list.contains(product_id);
        holder.fav_img_blue.setVisibility(is_fav ? View.VISIBLE : View.GONE);
        holder.fav_img.setVisibility(is_fav ? View.GONE : View.VISIBLE);

        // A tap flips the icons and fav_id_list before the server call, so if this cell is bound
        // again before any reply, it keeps the new state.
        holder.fav_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read from preferences on every tap, so signing in takes effect
                // without rebuilding the adapter.
                if (!mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
                    customAlertDlg();
                } else {
                    holder.fav_img_blue.setVisibility(View.VISIBLE);
                    holder.fav_img.setVisibility(View.GONE);
                    fav_id_list.add(product_id);
                    mUpaHelper.add_to_upa(product_id, null, "upa_wishlist", jadoo_url_prefix);
                    Toast.makeText(mContext, "Added to Fav", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.fav_img_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
                    customAlertDlg();
                } else {
                    holder.fav_img_blue.setVisibility(View.GONE);
                    holder.fav_img.setVisibility(View.VISIBLE);
                    // remove(Object) takes out one occurrence of the id.
                    fav_id_list.remove(product_id);
                    mUpaHelper.remove_from_upa(product_id, "upa_wishlist");
                    Toast.makeText(mContext, "Removed From Fav", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * One retailer shows its display name (looked up through RetailerHelper, with a capped number
     * of retries per name); mixed retailers show a count such as "3 Sellers".
     */
    private void bind_sellers(ProductHolder holder, List<String> retailers, Integer retailer_count) {
        // Neighbours are compared in sorted order. For ["alpha", "alpha"] the retailers count as
        // one; for ["alpha", "beta"] they are mixed and show, for example, "2 Sellers" when
        // retailer_count is 2. An empty list runs the loop zero times, because size - 1 is -1, and
        // ends with empty text.
        boolean same_retailer = true;
        for (int k = 0; k < retailers.size() - 1; k++) {
            String retailer_a = retailers.get(k);
            String retailer_b = retailers.get(k + 1);
            if (retailer_a != null && retailer_b != null && !retailer_a.equals(retailer_b)) {
                same_retailer = false;
                break;
            }
        }

        if (same_retailer) {
            if (retailers.size() > 0 && retailers.get(0) != null) {
                Retailers mRetailer = null;
                // Lowercasing and trimming make " Alpha" and "alpha" share one lookup key and one
                // retry count.
                String mRetailer_name = retailers.get(0).toLowerCase().trim();
                // Once the stored count reaches threshold_retry, the helper is not asked again and
                // mRetailer stays null.
                if (!retry_count_entry.containsKey(mRetailer_name) || retry_count_entry.get(mRetailer_name) < threshold_retry) {
                    mRetailer = mRetailerHelper.get_retailer(mRetailer_name);
                    if (mRetailer == null) {
                        Integer count = retry_count_entry.get(mRetailer_name);
                        retry_count_entry.put(mRetailer_name, count == null ? 0 : count + 1);
                    }
                }
                // Until a lookup returns a retailer with a display name, the first listing's name
                // is shown exactly as it was sent.
                if (mRetailer != null && mRetailer.getDisplay_name() != null)
                    holder.sellercount.setText(mRetailer.getDisplay_name());
                else
                    holder.sellercount.setText(retailers.get(0));
            } else
                holder.sellercount.setText("");
        } else if (retailer_count != null) {
            holder.sellercount.setText(String.valueOf(retailer_count) + " " + "Sellers");
        } else
            holder.sellercount.setVisibility(View.GONE);
    }

    /**
     * Called by URLShortener. On success the short link, the title and the last loaded image go
     * to the share callback.
     */
    @Override
    public void notify(String operation, String result, String error_code, String product_title) {
        // A failure shows a toast only for the error code spelled exactly "network_timout_error";
        // other failures are silent.
        if (operation.equals("OPERATION-SUCCESS")) {
            shareProductCallback.shareProduct(result, product_title, bMap);
        } else if ("network_timout_error".equals(error_code))
            CommonMethods.customToast(mActivity, "Network too slow try again...");
    }

    /**
     * Flag 1 carries the wishlist ids. Flag 0 carries retailer details for the retailer database.
     */
    @Override
    public void notify_finished(JSONObject result, String operation, String statusAddin, int requestId) {
        // 1 is the request id the constructor passes to get_upa_list.
        if (requestId == 1) {
            if (operation.equals("OPERATION-SUCCESS")) {
                try {
                    JSONArray mArray = result.getJSONArray("WishList");
                    // The old ids are cleared only after the array is read, so a reply without
                    // "WishList" keeps them; if an entry fails to parse, the ids read before it
                    // are kept and the grid still redraws.
                    fav_id_list.clear();
                    for (int i = 0; i < mArray.length(); i++) {
                        fav_id_list.add(mArray.getJSONObject(i).getString("ProductID"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }
        } else if (requestId == 0) {
            if (operation.equals("OPERATION-SUCCESS")) {
                try {
                    // Gson parses the "data" string into the bean, and fields that Retailers lacks
                    // are ignored.
                    Retailers mRetailers = new Gson().fromJson(result.getString("data"), Retailers.class);
                    // A missing thumbnail url gets the shared placeholder image url, so readers of
                    // the stored retailer always find one.
                    if (mRetailers.getThumbnail_48_image_url() == null) {
                        mRetailers.setThumbnail_48_image_url("http://img.catalog-cdn.example/android/view_more.png");
                    }
                    if (mRetailers.getThumbnail_98_image_url() == null) {
                        mRetailers.setThumbnail_98_image_url("http://img.catalog-cdn.example/android/view_more.png");
                    }
                    // The time of storing is stamped here, just before the record goes to the
                    // database.
                    mRetailers.setAdded_timestamp(new Date());
                    // address_code is kept as its JSON array text, not as a parsed list.
                    if (result.getJSONObject("data").has("address_code")) {
                        mRetailers.setAddressList(result.getJSONObject("data").getJSONArray("address_code").toString());
                    }
                    mRetailerHelper.add_retailer_to_db(mRetailers);
                    // The cells of that retailer can now show its display name.
                    notifyDataSetChanged();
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
        // The dialog style follows the theme read in the constructor.
        builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                Handler handler = new Handler();
                // The login screen starts 500 ms after the tap, while
                // super.onPositiveActionClicked runs at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // LoginActivity comes back to the search list after login.
                        PreferenceManager.clickSettings("searchList", mContext);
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
        // mActivity must be a FragmentActivity for this cast; the dialog is shown on its support
        // fragment manager without a tag.
        DialogFragment.newInstance(builder).show(((FragmentActivity) mActivity).getSupportFragmentManager(), null);
    }
    //customAlertDlg Block//
}
