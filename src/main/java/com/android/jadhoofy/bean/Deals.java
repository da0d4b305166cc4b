/*
 * Holds one deal row with its prices, links, retailer and title, and serves as the entity class
 * that DaoSession registers with DealsDao. Boxed Long and Float fields let any value stay null.
 * Deals_Entity_Update copies fresh data into an existing object while keeping its id, so that
 * object can be written back to the same row.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

public class Deals implements Serializable {

    public static String JADOO_URl = "jadoofy://products/deals/" ;

    /**
     * Boxed so that a deal not yet stored can have no key at all. Callers should check for null
     * before unboxing it.
     */
    private Long id;
    private String DealID;
    private String crawl_source;
    /**
     * Boxed Floats may be null when a deal lacks that figure, so unboxing one directly, for
     * example in arithmetic, can throw a NullPointerException.
     */
    private Float discount_percentage;
    private Float discount_price;
    private String image_url;
    private String issue_timestamp;
    private Float mrp;
    private Float price;
    private String product_url;
    private String retailer;
    private String retailer_url;
    private String title;

    public Deals() {
    }

    /**
     * Sets only the key and leaves every other field null, which is useful for looking up or
     * deleting a row by id.
     */
    public Deals(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field order exactly. Swapping two adjacent arguments of the same type,
     * such as mrp and price, compiles cleanly but stores the values in the wrong fields.
     */
    public Deals(Long id, String DealID, String crawl_source, Float discount_percentage, Float discount_price, String image_url, String issue_timestamp, Float mrp, Float price, String product_url, String retailer, String retailer_url, String title) {
        this.id = id;
        this.DealID = DealID;
        this.crawl_source = crawl_source;
        this.discount_percentage = discount_percentage;
        this.discount_price = discount_price;
        this.image_url = image_url;
        this.issue_timestamp = issue_timestamp;
        this.mrp = mrp;
        this.price = price;
        this.product_url = product_url;
        this.retailer = retailer;
        this.retailer_url = retailer_url;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDealID() {
        return DealID;
    }

    public void setDealID(String DealID) {
        this.DealID = DealID;
    }

    public String getCrawl_source() {
        return crawl_source;
    }

    public void setCrawl_source(String crawl_source) {
        this.crawl_source = crawl_source;
    }

    public Float getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(Float discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public Float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(Float discount_price) {
        this.discount_price = discount_price;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIssue_timestamp() {
        return issue_timestamp;
    }

    public void setIssue_timestamp(String issue_timestamp) {
        this.issue_timestamp = issue_timestamp;
    }

    public Float getMrp() {
        return mrp;
    }

    public void setMrp(Float mrp) {
        this.mrp = mrp;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public String getRetailer() {
        return retailer;
    }

    public void setRetailer(String retailer) {
        this.retailer = retailer;
    }

    public String getRetailer_url() {
        return retailer_url;
    }

    public void setRetailer_url(String retailer_url) {
        this.retailer_url = retailer_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Shows just the deal id and retailer link, which keeps log lines short but hides the
        // prices and title.
        return "Deals [DealID="+DealID+", retailer_url="+retailer_url+"]";
    }

    // Copies every field except the id from dealsUD into deals.
    public static Deals Deals_Entity_Update(Deals deals, Deals dealsUD) {
        // Fields are assigned directly and not through the setters. Any null in dealsUD overwrites
        // the current value, so this is a full replace, not a merge. For example, if deals has id
        // 7 and price 100 and dealsUD has id null, price 80 and title null, the result has id 7,
        // price 80 and title null. Both arguments must be non-null, or a NullPointerException is
        // thrown.
        deals.DealID = dealsUD.getDealID();
        deals.crawl_source = dealsUD.getCrawl_source();
        deals.discount_percentage = dealsUD.getDiscount_percentage();
        deals.discount_price = dealsUD.getDiscount_price();
        deals.image_url = dealsUD.getImage_url();
        deals.issue_timestamp = dealsUD.getIssue_timestamp();
        deals.mrp = dealsUD.getMrp();
        deals.price = dealsUD.getPrice();
        deals.product_url = dealsUD.getProduct_url();
        deals.retailer = dealsUD.getRetailer();
        deals.retailer_url = dealsUD.getRetailer_url();
        deals.title = dealsUD.getTitle();

        // Returns the same object that was passed in, now changed, so the caller can chain calls
        // or keep its reference. The id is unchanged, so the object still refers to the original
        // row.
        return  deals;
    }
}
