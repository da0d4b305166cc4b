package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * One entry of a product result list: either a book or an online product, told apart by whether
 * jadoo_url starts with Books.JADOO_URl.
 */
public class Books_Ecommerce implements Serializable {

    private String ProductID;
    private String jadoo_url;
    private Books books;
    private Ecommerce ecommerce;

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String ProductID) {
        this.ProductID = ProductID;
    }

    public String getJadoo_url() {
        return jadoo_url;
    }

    public void setJadoo_url(String jadoo_url) {
        this.jadoo_url = jadoo_url;
    }

    public Books getBooks() {
        return books;
    }

    public void setBooks(Books books) {
        this.books = books;
    }

    public Ecommerce getEcommerce() {
        return ecommerce;
    }

    public void setEcommerce(Ecommerce ecommerce) {
        this.ecommerce = ecommerce;
    }
}
