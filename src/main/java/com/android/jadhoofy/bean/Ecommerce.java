package com.android.jadhoofy.bean;

import de.greenrobot.dao.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * Online product row held by EcommerceDao and also filled by Gson from the product JSON, which
 * brings its "product_listing" array along. The listings are a to-many relation over
 * PRODUCT_LISTING.ECOMMERCE_ID; variant_list is not a column.
 */
public class Ecommerce implements Cloneable, Serializable {

    /**
     * Prefix of every online product's jadoo_url; book urls start with it too.
     */
    public static String JADOO_URl = "jadoofy://products/online_product/";

    private Long id;
    /** Not-null value. */
    private String ProductID;
    private String jadoo_url;
    private String title;
    private String thumbnail_image_url;
    private String original_image_url;
    private Integer lowest_price;
    private Integer retailer_count;
    private java.util.Date added_timestamp;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EcommerceDao myDao;

    private List<ProductListing> product_listing;

    /** Names of the listing keys that tell variants apart, from the JSON "variants" array. */
    private List<String> variant_list;

    public Ecommerce() {
    }

    public Ecommerce(Long id) {
        this.id = id;
    }

    public Ecommerce(Long id, String ProductID, String jadoo_url, String title, String thumbnail_image_url, String original_image_url, Integer lowest_price, Integer retailer_count, java.util.Date added_timestamp) {
        this.id = id;
        this.ProductID = ProductID;
        this.jadoo_url = jadoo_url;
        this.title = title;
        this.thumbnail_image_url = thumbnail_image_url;
        this.original_image_url = original_image_url;
        this.lowest_price = lowest_price;
        this.retailer_count = retailer_count;
        this.added_timestamp = added_timestamp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEcommerceDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getProductID() {
        return ProductID;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setProductID(String ProductID) {
        this.ProductID = ProductID;
    }

    public String getJadoo_url() {
        return jadoo_url;
    }

    public void setJadoo_url(String jadoo_url) {
        this.jadoo_url = jadoo_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail_image_url() {
        return thumbnail_image_url;
    }

    public void setThumbnail_image_url(String thumbnail_image_url) {
        this.thumbnail_image_url = thumbnail_image_url;
    }

    public String getOriginal_image_url() {
        return original_image_url;
    }

    public void setOriginal_image_url(String original_image_url) {
        this.original_image_url = original_image_url;
    }

    public Integer getLowest_price() {
        return lowest_price;
    }

    public void setLowest_price(Integer lowest_price) {
        this.lowest_price = lowest_price;
    }

    public Integer getRetailer_count() {
        return retailer_count;
    }

    public void setRetailer_count(Integer retailer_count) {
        this.retailer_count = retailer_count;
    }

    public java.util.Date getAdded_timestamp() {
        return added_timestamp;
    }

    public void setAdded_timestamp(java.util.Date added_timestamp) {
        this.added_timestamp = added_timestamp;
    }

    public List<String> getVariant_list() {
        return variant_list;
    }

    public void setVariant_list(List<String> variant_list) {
        this.variant_list = variant_list;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ProductListing> getProduct_listing() {
        if (product_listing == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductListingDao targetDao = daoSession.getProductListingDao();
            List<ProductListing> product_listingNew = targetDao._queryEcommerce_Product_listing(id);
            synchronized (this) {
                if(product_listing == null) {
                    product_listing = product_listingNew;
                }
            }
        }
        return product_listing;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProduct_listing() {
        product_listing = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /** Shallow copy: the listings and variant names are shared with the original. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** The product's own fields in the keys of the product JSON; listings are left out. */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ProductID", ProductID);
        jsonObject.put("jadoo_url", jadoo_url);
        jsonObject.put("title", title);
        jsonObject.put("thumbnail_image_url", thumbnail_image_url);
        jsonObject.put("original_image_url", original_image_url);
        jsonObject.put("lowest_price", lowest_price);
        jsonObject.put("retailer_count", retailer_count);
        return jsonObject;
    }

    // Copies every field except the id and the locally set added_timestamp from ecommerceUD into
    // ecommerce.
    public static Ecommerce Ecommerce_Entity_Update(Ecommerce ecommerce, Ecommerce ecommerceUD) {
        ecommerce.ProductID = ecommerceUD.getProductID();
        ecommerce.jadoo_url = ecommerceUD.getJadoo_url();
        ecommerce.title = ecommerceUD.getTitle();
        ecommerce.thumbnail_image_url = ecommerceUD.getThumbnail_image_url();
        ecommerce.original_image_url = ecommerceUD.getOriginal_image_url();
        ecommerce.lowest_price = ecommerceUD.getLowest_price();
        ecommerce.retailer_count = ecommerceUD.getRetailer_count();
        ecommerce.product_listing = ecommerceUD.product_listing;
        ecommerce.variant_list = ecommerceUD.getVariant_list();

        return ecommerce;
    }

    @Override
    public String toString() {
        return "Ecommerce [ProductID=" + ProductID + ", title=" + title + ", lowest_price=" + lowest_price + "]";
    }

}
