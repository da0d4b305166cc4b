/*
 * Gson-bound, Serializable description of one product offer from a retailer: prices, discount
 * figures, links, title, crawl source and a deal id. Every field carries @Expose. @SerializedName
 * maps snake_case JSON keys onto camelCase fields, and fields without it use their own name as the
 * key. Prices are boxed Floats, so a value missing from the JSON stays null, and callers must
 * check before unboxing to avoid a NullPointerException.
 */
package com.android.jadhoofy.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Source implements Serializable {

    @SerializedName("discount_percentage")
    @Expose
    private Float discountPercentage;
    @SerializedName("issue_timestamp")
    @Expose
    private String issueTimestamp;
    @Expose
    private Float price;
    @SerializedName("product_url")
    @Expose
    private String productUrl;
    @Expose
    private String retailer;
    @SerializedName("retailer_url")
    @Expose
    private String retailerUrl;
    @Expose
    private Float mrp;
    /**
     * The key contains a space, so only a JSON key spelled exactly "discount _price" fills this
     * field; a key written discount_price is not mapped here.
     */
    @SerializedName("discount _price")
    @Expose
    private Float discountPrice;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("crawl_source")
    @Expose
    private String crawlSource;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives, such as a Double for a number
     * or a String for text; callers must check the type before using it.
     */
    @SerializedName("offer_percentage")
    @Expose
    private Object offerPercentage;
    @Expose
    private String title;
    @Expose
    private String DealID;
    
    public String getDealID() {
		return DealID;
	}

	public void setDealID(String dealID) {
		DealID = dealID;
	}

	/**
	 * Returns the String field typed as Object, so callers must cast it to use it as text.
	 */
	public Object getCrawlSource() {
		return crawlSource;
	}

	public Float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(Float discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
     * 
     * @return
     *     The discountPercentage
     */
    public Float getDiscountPercentage() {
        return discountPercentage;
    }

    /**
     * 
     * @param discountPercentage
     *     The discount_percentage
     */
    public void setDiscountPercentage(Float discountPercentage) {
        this.discountPercentage = discountPercentage;
    }
    public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
     * 
     * @return
     *     The issueTimestamp
     */
    public String getIssueTimestamp() {
        return issueTimestamp;
    }

    /**
     * 
     * @param issueTimestamp
     *     The issue_timestamp
     */
    public void setIssueTimestamp(String issueTimestamp) {
        this.issueTimestamp = issueTimestamp;
    }

    /**
     * 
     * @return
     *     The price
     */
    public Float getPrice() {
        return price;
    }

    /**
     * 
     * @param price
     *     The price
     */
    public void setPrice(Float price) {
        this.price = price;
    }

    /**
     * 
     * @return
     *     The productUrl
     */
    public String getProductUrl() {
        return productUrl;
    }

    /**
     * 
     * @param productUrl
     *     The product_url
     */
    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    /**
     * 
     * @return
     *     The retailer
     */
    public String getRetailer() {
        return retailer;
    }

    /**
     * 
     * @param retailer
     *     The retailer
     */
    public void setRetailer(String retailer) {
        this.retailer = retailer;
    }

    /**
     * 
     * @return
     *     The retailerUrl
     */
    public String getRetailerUrl() {
        return retailerUrl;
    }

    /**
     * 
     * @param retailerUrl
     *     The retailer_url
     */
    public void setRetailerUrl(String retailerUrl) {
        this.retailerUrl = retailerUrl;
    }

    /**
     * 
     * @return
     *     The mrp
     */
    public Float getMrp() {
        return mrp;
    }

    /**
     * 
     * @param mrp
     *     The mrp
     */
    public void setMrp(Float mrp) {
        this.mrp = mrp;
    }

    /**
     * 
     * @param crawlSource
     *     The crawl_source
     */
    public void setCrawlSource(String crawlSource) {
        this.crawlSource = crawlSource;
    }

    /**
     * 
     * @return
     *     The offerPercentage
     */
    public Object getOfferPercentage() {
        return offerPercentage;
    }

    /**
     * 
     * @param offerPercentage
     *     The offer_percentage
     */
    public void setOfferPercentage(Object offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
