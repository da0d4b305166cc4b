package com.android.jadhoofy.bean;

import de.greenrobot.dao.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * Book row held by BooksDao and also filled by Gson from the book JSON, which brings its
 * "product_listing" array of retailer offers along. The offers are a to-many relation over
 * BOOK_RETAILER_LISTING.BOOKS_ID.
 */
public class Books implements Serializable {

    /**
     * Prefix of every book's jadoo_url. It starts with Ecommerce.JADOO_URl, so callers test for
     * this one first.
     */
    public static String JADOO_URl = "jadoofy://products/online_product/book/";

    private Long id;
    /** Not-null value: the ISBN. */
    private String ProductID;
    private String jadoo_url;
    private String title;
    private String author;
    private String publisher;
    private String thumbnail_image_url;
    private Float lowest_price;
    private Integer retailer_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BooksDao myDao;

    private List<BookRetailerListing> product_listing;

    public Books() {
    }

    public Books(Long id) {
        this.id = id;
    }

    public Books(Long id, String ProductID, String jadoo_url, String title, String author, String publisher, String thumbnail_image_url, Float lowest_price, Integer retailer_count) {
        this.id = id;
        this.ProductID = ProductID;
        this.jadoo_url = jadoo_url;
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.thumbnail_image_url = thumbnail_image_url;
        this.lowest_price = lowest_price;
        this.retailer_count = retailer_count;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBooksDao() : null;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getThumbnail_image_url() {
        return thumbnail_image_url;
    }

    public void setThumbnail_image_url(String thumbnail_image_url) {
        this.thumbnail_image_url = thumbnail_image_url;
    }

    public Float getLowest_price() {
        return lowest_price;
    }

    public void setLowest_price(Float lowest_price) {
        this.lowest_price = lowest_price;
    }

    public Integer getRetailer_count() {
        return retailer_count;
    }

    public void setRetailer_count(Integer retailer_count) {
        this.retailer_count = retailer_count;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BookRetailerListing> getProduct_listing() {
        if (product_listing == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BookRetailerListingDao targetDao = daoSession.getBookRetailerListingDao();
            List<BookRetailerListing> product_listingNew = targetDao._queryBooks_Product_listing(id);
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

    /** The book's own fields in the keys of the book JSON; retailer offers are left out. */
    public JSONObject getBooks_JSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ProductID", ProductID);
        jsonObject.put("jadoo_url", jadoo_url);
        jsonObject.put("title", title);
        jsonObject.put("author", author);
        jsonObject.put("publisher", publisher);
        jsonObject.put("thumbnail_image_url", thumbnail_image_url);
        jsonObject.put("lowest_price", lowest_price);
        jsonObject.put("retailer_count", retailer_count);
        return jsonObject;
    }

    // Copies every field except the id from booksUD into books.
    public static Books Books_Entity_Update(Books books, Books booksUD) {
        books.ProductID = booksUD.getProductID();
        books.jadoo_url = booksUD.getJadoo_url();
        books.title = booksUD.getTitle();
        books.author = booksUD.getAuthor();
        books.publisher = booksUD.getPublisher();
        books.thumbnail_image_url = booksUD.getThumbnail_image_url();
        books.lowest_price = booksUD.getLowest_price();
        books.retailer_count = booksUD.getRetailer_count();
        books.product_listing = booksUD.product_listing;

        return books;
    }

    @Override
    public String toString() {
        return "Books [ProductID=" + ProductID + ", title=" + title + ", author=" + author + "]";
    }

}
