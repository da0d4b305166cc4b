/*
 * Builds the rows of a recently viewed list, choosing how to fill each row and where a tap leads
 * by testing which marker string the item's jadoo url contains. getView inflates a row, fills its
 * title, price, brand and network image from the nested bean that matches the marker, then
 * attaches a click listener that opens a detail screen with that bean passed as an extra. The
 * adapter reads the list given to its constructor directly, so its count and items follow that
 * list. Images come through the in-memory loader of VolleySingleton.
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
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.bean.LocalProduct;
import com.android.jadhoofy.bean.RecentlyViewed_v1;
import com.android.jadhoofy.ui.activity.OnlineProductActivity;
import com.android.jadhoofy.ui.activity.ProductsDetailViewActivity;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.NumberFormatHelper;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.List;

import sugaredlistanimations.SpeedScrollListener;

/**
 * Adapter over RecentlyViewed_v1 entries, each carrying a jadoo url plus the optional beans
 * (books, ecommerce, local product, flyer product, flyer) that the url marker selects.
 */
public class RecentlyViewedAdapter_v1 extends BaseAdapter{

    Context mContext;
    private LayoutInflater inflater;
    Activity activity;

    private VolleySingleton mVolleySingleton;
    private ImageLoader mImageLoader_memory;

    AnalyticsHelper analyticsHelper;
    private boolean isIndian;


    /**
     * Backing list read by getCount, getItem, getView and every click listener; it must be
     * non-null, and each entry's jadoo url must be non-null, because getView calls contains on it
     * without a check.
     */
    List<RecentlyViewed_v1> textArrayList;

    public RecentlyViewedAdapter_v1(Activity activity, Context mContext, List<RecentlyViewed_v1> txt,
                                    SpeedScrollListener speedScrollListener) {

        this.mContext = mContext;
        this.activity=activity;
        // The loader is fetched once here and shared by every row's NetworkImageView.
        mVolleySingleton = VolleySingleton.getInstance(activity);
        mImageLoader_memory = mVolleySingleton.getimageLoader_memory();
        this.activity=activity;
        this.textArrayList = txt;

        // Used only when a flyer product row is tapped, to log a view event or a custom exception.
        analyticsHelper=new AnalyticsHelper(activity);

        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return textArrayList.size();
    }

    @Override
    public RecentlyViewed_v1 getItem(int position) {
        return textArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Each call inflates a fresh row, so nothing set for an earlier position carries over;
        // views keep their layout defaults unless a branch below changes them.
        View layout = inflater.inflate(R.layout.buying_item_layout, null);
        // The holder is filled and used within this call only; it is never attached to the row as
        // a tag.
        ViewHolder holder=new ViewHolder();
        holder.recView_prod_img=(NetworkImageView)layout.findViewById(R.id.recview_prod_img);
        holder.recently_txt=(TextView)layout.findViewById(R.id.recently_txt);
        FontManager.applyMuseoBoldFont(mContext, holder.recently_txt);

        holder.org_price=(TextView)layout.findViewById(R.id.org_price);
        FontManager.applyRupeeFont(mContext, holder.org_price);

        holder.brand_name=(TextView)layout.findViewById(R.id.med_name);
        FontManager.applyMuseoBoldFont(mContext, holder.brand_name);

        // Books is tested before Ecommerce, so a url containing both markers is shown as a book;
        // this first chain is independent of the one starting at the LocalProduct test below.
        if(textArrayList.get(position).getJadoo_url().contains(Books.JADOO_URl)){
            // A book with an empty product listing, or no book bean at all, leaves the row with
            // its layout defaults.
            if(textArrayList.get(position).getBooks()!=null && textArrayList.get(position).getBooks().getProduct_listing().size()>0){
                if(textArrayList.get(position).getBooks().getTitle()!=null) {
                    holder.recently_txt.setText(textArrayList.get(position).getBooks().getTitle());
                }
                if(textArrayList.get(position).getBooks().getThumbnail_image_url()!=null) {
                    holder.recView_prod_img.setImageUrl(textArrayList.get(position).getBooks().getThumbnail_image_url(), mImageLoader_memory);
                    holder.recView_prod_img.setDefaultImageResId(R.drawable.read);
                    holder.recView_prod_img.setErrorImageResId(R.drawable.read);
                }else {
                    holder.recView_prod_img.setImageResource(R.drawable.read);
                }

                // String.valueOf on a null object gives the text "null", so a missing lowest price
                // such as null becomes "null" and hides the price view, while 199.0 becomes
                // "199.0" and is formatted.
                String price=String.valueOf(textArrayList.get(position).getBooks().getLowest_price());

                if(price!=null && !price.equals("") && !price.equals("null")) {
                    NumberFormatHelper.doubleDecimalFormat(textArrayList.get(position).getBooks().getLowest_price().floatValue(), holder.org_price);
                }else {
                    holder.org_price.setVisibility(View.GONE);
                }
            }
        }else if(textArrayList.get(position).getJadoo_url().contains(Ecommerce.JADOO_URl)){


            // Price, brand and image all come from the first product listing entry, which the size
            // check guarantees exists.
            if( textArrayList.get(position).getEcommerce()!=null && textArrayList.get(position).getEcommerce().getProduct_listing().size()>0 ){

                holder.recently_txt.setText(textArrayList.get(position).getEcommerce().getTitle());

                if(textArrayList.get(position).getEcommerce().getProduct_listing().get(0).getPrice()!=null) {
                    holder.org_price.setVisibility(View.VISIBLE);
                    NumberFormatHelper.doubleDecimalFormat(textArrayList.get(position).getEcommerce().getProduct_listing().get(0).getPrice().floatValue(), holder.org_price);
                }else {
                    holder.org_price.setVisibility(View.GONE);
                }

                holder.brand_name.setText(textArrayList.get(position).getEcommerce().getProduct_listing().get(0).getBrand());

                holder.recView_prod_img.setImageUrl(textArrayList.get(position).getEcommerce().getProduct_listing().get(0).getThumbnail_image_url(),mImageLoader_memory);

            }

        }


        // This is a plain if, not an else if, so it runs for every item; a url that also matched
        // Books or Ecommerce can have its title, price and image overwritten here.
        if (textArrayList.get(position).getJadoo_url().contains(LocalProduct.JADOO_URl)) {
                // The brand view is hidden first and shown again only when a category exists, so
                // for local products it carries the category rather than a brand.
                holder.brand_name.setVisibility(View.GONE);
                // getLocalProduct is not checked for null, so any entry whose url contains this
                // marker must carry a local product bean, or this line throws.
                if(textArrayList.get(position).getLocalProduct().getPdt_name()!=null) {
                    holder.recently_txt.setText(textArrayList.get(position).getLocalProduct().getPdt_name());
                }
                if(textArrayList.get(position).getLocalProduct().getPrice()!=null) {
                    holder.org_price.setVisibility(View.VISIBLE);
                    NumberFormatHelper.doubleDecimalFormat(textArrayList.get(position).getLocalProduct().getPrice().floatValue(),holder.org_price);
                }else {
                    holder.org_price.setVisibility(View.GONE);
                }
                if(textArrayList.get(position).getLocalProduct().getCategory()!=null) {
                    holder.brand_name.setVisibility(View.VISIBLE);
                    holder.brand_name.setText(textArrayList.get(position).getLocalProduct().getCategory());
                }
            if(textArrayList.get(position).getLocalProduct().getThumbnail_image_url()!=null) {
                holder.recView_prod_img.setImageUrl(textArrayList.get(position).getLocalProduct().getThumbnail_image_url(),mImageLoader_memory);
            }
        }
        else if(textArrayList.get(position).getJadoo_url().contains(FlyerProducts_v1.JADOO_URl)){

            if(textArrayList.get(position).getFlyerProducts_v1()!=null){
                if(textArrayList.get(position).getFlyerProducts_v1()!=null){

                    Log.v("imageurl",""+textArrayList.get(position).getFlyerProducts_v1().getTitle());
                    holder.recently_txt.setText(textArrayList.get(position).getFlyerProducts_v1().getTitle());
                    holder.recView_prod_img.setImageUrl(textArrayList.get(position).getFlyerProducts_v1().getImage_url(),mImageLoader_memory);
                    holder.org_price.setVisibility(View.VISIBLE);
                    // With a currency set, the typeface is reset to the default so no rupee glyph
                    // font applies; without one, the rupee font is applied before the price is
                    // formatted.
                    if(textArrayList.get(position).getFlyerProducts_v1().getCurrency()!=null){
                        holder.org_price.setTypeface(null);
                        if(textArrayList.get(position).getFlyerProducts_v1().getAvailable_price()!=null){

                            // The shared field is written as false in both currency branches and
                            // then passed to the three-argument formatter.
                            isIndian=false;
                            holder.org_price.setVisibility(View.VISIBLE);
                            NumberFormatHelper.doubleDecimalFormat(textArrayList.get(position).getFlyerProducts_v1().getAvailable_price().floatValue(),holder.org_price,isIndian);
                        }else{
                            holder.org_price.setVisibility(View.GONE);
                        }
                    }else{
                        FontManager.applyRupeeFont(mContext, holder.org_price);
                        if(textArrayList.get(position).getFlyerProducts_v1().getAvailable_price()!=null){

                            isIndian=false;
                            holder.org_price.setVisibility(View.VISIBLE);
                            NumberFormatHelper.doubleDecimalFormat(textArrayList.get(position).getFlyerProducts_v1().getAvailable_price().floatValue(),holder.org_price,isIndian);
                        }else{
                            holder.org_price.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        else if(textArrayList.get(position).getJadoo_url().contains(Flyer_v1.JADOO_URl)){

            // A flyer row shows its category as the title and never a price, since the price view
            // is always hidden here.
            if(textArrayList.get(position).getFlyer_v1()!=null){

                holder.recently_txt.setText(textArrayList.get(position).getFlyer_v1().getCategory());
                holder.recView_prod_img.setImageUrl(textArrayList.get(position).getFlyer_v1().getThumbnail_image_url(),mImageLoader_memory);
                holder.org_price.setVisibility(View.GONE);

            }

        }

        // The listener keeps the final position and reads the list again when tapped, so it acts
        // on whatever entry sits at that index at click time.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("Notifications","Onclick has called  : "+textArrayList.get(position).getJadoo_url());
                // The marker order matches the display chain, but local product rows have no
                // branch here, so tapping one starts nothing unless its url also contains one of
                // these markers.
                if(textArrayList.get(position).getJadoo_url().contains(Books.JADOO_URl)){
                    Intent intent = new Intent(activity, ProductsDetailViewActivity.class);
                    intent.putExtra("type","book");
                    intent.putExtra("Book",textArrayList.get(position).getBooks());
                    activity.startActivity(intent);
                    // The custom transition is applied right after startActivity so it replaces
                    // the default animation for this launch.
                    activity.overridePendingTransition(R.anim.enter_activity, R.anim.exit_activity);

                }else if(textArrayList.get(position).getJadoo_url().contains(Ecommerce.JADOO_URl)){
                    // A tapped ecommerce row with no bean returns without opening any screen.
                    if(textArrayList.get(position).getEcommerce()==null){
                        return;
                    }
                    Intent mainIntent = new Intent(mContext, OnlineProductActivity.class);
                    mainIntent.putExtra("type","ecommerece");
                    mainIntent.putExtra("no_model",true);
                    mainIntent.putExtra("product_id",textArrayList.get(position).getEcommerce().getProductID());
                    mainIntent.putExtra("Ecommerece_bundle", textArrayList.get(position).getEcommerce());
                    activity.startActivity(mainIntent);
                    activity.overridePendingTransition(R.anim.enter_activity, R.anim.exit_activity);

                }else if(textArrayList.get(position).getJadoo_url().contains(FlyerProducts_v1.JADOO_URl)){
                    if (textArrayList.get(position).getFlyerProducts_v1() != null) {
                        // A present flyer product logs a view event keyed by its product id and
                        // issuer; a missing one logs a custom exception, and in both cases the
                        // detail screen below is still started with the bean as its extra.
                        analyticsHelper.CreateEvent("FlyerProduct", "ViewedFromHIstory", textArrayList.get(position).getFlyerProducts_v1().getFlyerProductID(), 1L,
                                textArrayList.get(position).getFlyerProducts_v1().getIssuer(), 2, -1);
                    } else {
                        analyticsHelper.CreateCustomExceptions(RecentlyViewedAdapter_v1.class.getSimpleName()
                                + "_click on recently viewed flyer product value  is null");

                    }
                    Intent intent = new Intent(mContext, ProductsDetailViewActivity.class);
                    intent.putExtra("type", "flyer");
                    intent.putExtra("flyer_bundle",textArrayList.get(position).getFlyerProducts_v1());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.enter_activity, R.anim.exit_activity);

                }else if(textArrayList.get(position).getJadoo_url().contains(Flyer_v1.JADOO_URl)){
                    // The whole Flyer_v1 bean is handed to ShowFlyerActivity under the key
                    // "Flyer".
                    Intent intent = new Intent(mContext, ShowFlyerActivity.class);
                    intent.putExtra("Flyer",textArrayList.get(position).getFlyer_v1());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.enter_activity, R.anim.exit_activity);

                }

            }
        });

        return layout;
    }



    /**
     * Groups the image, title, price and brand views so getView looks each up once per call.
     */
    class ViewHolder{
        NetworkImageView recView_prod_img;
        TextView recently_txt,org_price,brand_name;
    }
}
