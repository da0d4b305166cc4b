/*
 * Holds one product listing as a mutable Serializable bean: a primitive EcommerceId, text fields
 * for brand, category, offers, shipping and links, Float price values, a Boolean stock flag, a
 * ProdID string and a String-to-String map named varints. The full constructor sets every field
 * except varints and ProdID, which start as an empty map and null and change only through their
 * setters. The no-argument constructor leaves every object field null except varints, with
 * EcommerceId at 0. No value is checked on the way in.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;
import java.util.HashMap;

public class ProductListing implements Serializable {

    /**
     * Float and Boolean arguments are stored as passed, so mrp, price, price_change and stock may
     * hold null. EcommerceId is a primitive long and always has a value.
     */
    public ProductListing(long EcommerceId,
                          String brand, String cashback, String category,
                          String discount_price, Float mrp,
                          String offers, Float price, Float price_change,
                          String product_type, String retailer, String shipping_charges,
                          String shipping_time, Boolean stock,
                          String sub_category, String thumbnail_image_url, String url) {
        this.EcommerceId = EcommerceId;
        this.brand = brand;
        this.cashback = cashback;
        this.category = category;
        this.discount_price = discount_price;
        this.mrp = mrp;
        this.offers = offers;
        this.price = price;
        this.price_change = price_change;
        this.product_type = product_type;
        this.retailer = retailer;
        this.shipping_charges = shipping_charges;
        this.shipping_time = shipping_time;
        this.stock = stock;
        this.sub_category = sub_category;
        this.thumbnail_image_url = thumbnail_image_url;
        this.url = url;
    }

    public ProductListing() {
    }

    /**
     * Returns the held map itself, so changes a caller makes to it change this listing.
     */
    public HashMap<String, String> getVarints() {
        return varints;
    }

    /**
     * Stores the given reference; passing null replaces the initial empty map with null, and later
     * getVarints calls return null.
     */
    public void setVarints(HashMap<String, String> varints) {
        this.varints = varints;
    }

    /**
     * The initializer runs before either constructor body, so both constructors start with an
     * empty, non-null map.
     */
    private HashMap<String, String> varints = new HashMap<>();

    public long getEcommerceId() {
        return EcommerceId;
    }

    public void setEcommerceId(long ecommerceId) {
        EcommerceId = ecommerceId;
    }

    /**
     * Primitive, so a listing built with the no-argument constructor reports 0 until
     * setEcommerceId is called.
     */
    private long EcommerceId;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public Float getMrp() {
        return mrp;
    }

    public void setMrp(Float mrp) {
        this.mrp = mrp;
    }

    public String getOffers() {
        return offers;
    }

    public void setOffers(String offers) {
        this.offers = offers;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getPrice_change() {
        return price_change;
    }

    public void setPrice_change(Float price_change) {
        this.price_change = price_change;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getRetailer() {
        return retailer;
    }

    public void setRetailer(String retailer) {
        this.retailer = retailer;
    }

    public String getShipping_charges() {
        return shipping_charges;
    }

    public void setShipping_charges(String shipping_charges) {
        this.shipping_charges = shipping_charges;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public Boolean getStock() {
        return stock;
    }

    public void setStock(Boolean stock) {
        this.stock = stock;
    }

    public String getSub_category() {
        return sub_category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public String getThumbnail_image_url() {
        return thumbnail_image_url;
    }

    public void setThumbnail_image_url(String thumbnail_image_url) {
        this.thumbnail_image_url = thumbnail_image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProdID() {
        return ProdID;
    }

    public void setProdID(String ProdID) {
        this.ProdID = ProdID;
    }

    private String brand;

    private String cashback;

    private String category;

    /**
     * Kept as a String while price and mrp are Float, so arithmetic with it needs parsing first.
     */
    private String discount_price;

    private Float mrp;

    private String offers;

    private Float price;

    private Float price_change;

    private String product_type;

    private String retailer;

    private String shipping_charges;

    private String shipping_time;

    /**
     * A Boolean, so null (unset) is distinct from false; unboxing getStock() into a boolean throws
     * NullPointerException when it is null.
     */
    private Boolean stock;

    private String sub_category;

    private String thumbnail_image_url;

    private String url;

    /**
     * The retailer's own id for this listing, from the listing JSON; not a column.
     */
    private String ProdID;

    @Override
    public String toString() {
        // Includes only varints, offers, price, price_change and url; EcommerceId, ProdID and the
        // other fields are left out. String values are shown in single quotes and null fields
        // print as null.
        return "ProductListing{" +
                "varints=" + varints +
                ", offers='" + offers + '\'' +
                ", price=" + price +
                ", price_change=" + price_change +
                ", url='" + url + '\'' +
                '}';
    }
}
