/*
 * Plain serializable bean whose fields are all boxed wrapper types, so null stands for a value the
 * JSON or the row did not have; BookRetailerListingDao binds only non-null fields and turns NULL
 * columns back into null. It carries no id of its own, only BooksId linking it to its book.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * One retailer's offer for a book, stored in BOOK_RETAILER_LISTING under its book's BooksId and
 * filled by Gson from the book JSON's "product_listing" entries.
 */
public class BookRetailerListing implements Serializable {

    /**
     * Link to Books.id; a listing with a null BooksId is stored with a NULL BOOKS_ID, which the
     * "BOOKS_ID = ?" comparison of any book's product_listing query never matches.
     */
    private Long BooksId;
    private String retailer;
    private String title;
    private String author;
    private String publisher;
    private String thumbnail;
    /**
     * Prices are Float and go to REAL columns, so they come back with float precision.
     */
    private Float price;
    private Float mrp;
    private Float our_price;
    private String url;

    public BookRetailerListing() {
    }

    /**
     * Parameter order matches the column order 0 to 9 in which BookRetailerListingDao.readEntity
     * reads them, so reordering either one breaks the mapping.
     */
    public BookRetailerListing(Long BooksId, String retailer, String title, String author, String publisher, String thumbnail, Float price, Float mrp, Float our_price, String url) {
        this.BooksId = BooksId;
        this.retailer = retailer;
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.thumbnail = thumbnail;
        this.price = price;
        this.mrp = mrp;
        this.our_price = our_price;
        this.url = url;
    }

    public Long getBooksId() {
        return BooksId;
    }

    public void setBooksId(Long BooksId) {
        this.BooksId = BooksId;
    }

    public String getRetailer() {
        return retailer;
    }

    public void setRetailer(String retailer) {
        this.retailer = retailer;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getMrp() {
        return mrp;
    }

    public void setMrp(Float mrp) {
        this.mrp = mrp;
    }

    public Float getOur_price() {
        return our_price;
    }

    public void setOur_price(Float our_price) {
        this.our_price = our_price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
