/*
 * Holds one flyer record as string fields plus a Long id, and is Serializable so it can be passed
 * whole between components. Values arrive through the full constructor or the setters, and the
 * product data is kept as one string rather than a map. Flyer_Entity_Update copies most content
 * fields from a newer object onto an existing one and returns that existing object, so the id it
 * already holds stays the same.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

public class Flyer_v1 implements Serializable{
	
	/**
	 * Long rather than long, so a flyer built with either the no-argument constructor or the full
	 * constructor given null has a null id until one is set.
	 */
	private Long id;
	private String FlyerID;
	
	
	private String issuer;
	
	private String category;
	
	private String image_url;
	
	private String thumbnail_image_url;
	
	private String issuer_type;
	
	private String retailer;
	
	private String retailer_id;
	
	private String retailer_key;
	
	private String valid_from;
	
	private String valid_until;
	
	private String hotspot_image;	
	
	/**
	 * Held as a single string; nothing in this class parses or checks its format.
	 */
	private String flyer_products_v1;
	
	private String freshness_tag;


	/**
	 * Static, so one value belongs to the class rather than to each flyer; no method in this class
	 * reads it.
	 */
	public static String JADOO_URl = "jadoofy://products/flyers/";
	
	public Flyer_v1() {
	}

	public Flyer_v1(Long id) {
		this.id = id;
	}

	/**
	 * Every argument is assigned as given with no checks, and the flyer_products argument is
	 * stored in flyer_products_v1.
	 */
	public Flyer_v1(Long id, String flyerID,
			String issuer, String category, String image_url,
			String thumbnail_image_url, String issuer_type, String retailer,
			String retailer_id, String retailer_key, String valid_from,
			String valid_until, String hotspot_image,
			String flyer_products, String freshness_tag) {
		super();
		this.id = id;
		FlyerID = flyerID;
		this.issuer = issuer;
		this.category = category;
		this.image_url = image_url;
		this.thumbnail_image_url = thumbnail_image_url;
		this.issuer_type = issuer_type;
		this.retailer = retailer;
		this.retailer_id = retailer_id;
		this.retailer_key = retailer_key;
		this.valid_from = valid_from;
		this.valid_until = valid_until;
		this.hotspot_image = hotspot_image;
		this.flyer_products_v1 = flyer_products;
		this.freshness_tag = freshness_tag;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	
	public String getFlyerID() {
		return FlyerID;
	}

	public void setFlyerID(String flyerID) {
		FlyerID = flyerID;
	}

	
	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	
	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getThumbnail_image_url() {
		return thumbnail_image_url;
	}

	public void setThumbnail_image_url(String thumbnail_image_url) {
		this.thumbnail_image_url = thumbnail_image_url;
	}

	public String getIssuer_type() {
		return issuer_type;
	}

	public void setIssuer_type(String issuer_type) {
		this.issuer_type = issuer_type;
	}

	
	public String getRetailer() {
		return retailer;
	}

	public void setRetailer(String retailer) {
		this.retailer = retailer;
	}

	
	public String getRetailer_id() {
		return retailer_id;
	}

	public void setRetailer_id(String retailer_id) {
		this.retailer_id = retailer_id;
	}

	
	public String getRetailer_key() {
		return retailer_key;
	}

	public void setRetailer_key(String retailer_key) {
		this.retailer_key = retailer_key;
	}

	
	public String getValid_from() {
		return valid_from;
	}

	public void setValid_from(String valid_from) {
		this.valid_from = valid_from;
	}

	
	public String getValid_until() {
		return valid_until;
	}

	public void setValid_until(String valid_until) {
		this.valid_until = valid_until;
	}

	public String getHotspot_image() {
		return hotspot_image;
	}

	public void setHotspot_image(String hotspot_image) {
		this.hotspot_image = hotspot_image;
	}

	public String getFlyer_products_v1() {
		return flyer_products_v1;
	}

	public void setFlyer_products_v1(String flyer_products) {
		this.flyer_products_v1 = flyer_products;
	}

	
	public String getFreshness_tag() {
		return freshness_tag;
	}

	public void setFreshness_tag(String freshness_tag) {
		this.freshness_tag = freshness_tag;
	}

	
	/**
	 * Works only on its two arguments and never reads or changes the instance it is called on. id,
	 * retailer, retailer_id and retailer_key are not copied, so they keep the old object's values,
	 * while every other field is overwritten, even with null. Both arguments must be non-null, or
	 * the first field access throws NullPointerException.
	 */
	public Flyer_v1 Flyer_Entity_Update(Flyer_v1 old_flyer_v1,
			Flyer_v1 new_flyer_v1) {

		old_flyer_v1.FlyerID = new_flyer_v1.getFlyerID();
		old_flyer_v1.issuer = new_flyer_v1.getIssuer();
		old_flyer_v1.category = new_flyer_v1.getCategory();
		old_flyer_v1.image_url = new_flyer_v1.getImage_url();
		old_flyer_v1.thumbnail_image_url = new_flyer_v1
				.getThumbnail_image_url();
		old_flyer_v1.issuer_type = new_flyer_v1.getIssuer_type();
		old_flyer_v1.valid_from = new_flyer_v1.getValid_from();
		old_flyer_v1.valid_until = new_flyer_v1.getValid_until();
		old_flyer_v1.hotspot_image = new_flyer_v1.getHotspot_image();
		old_flyer_v1.flyer_products_v1 = new_flyer_v1.getFlyer_products_v1();
		old_flyer_v1.freshness_tag = new_flyer_v1.getFreshness_tag();

		// Returns the same old object, changed in place, not a new copy.
		return old_flyer_v1;
	}

	@Override
	public String toString() {
		// Only six fields appear in the text; dates, the full image URL, retailer fields, hotspot
		// and products are left out.
		return "Flyer_v1 [id=" + id + ", FlyerID=" + FlyerID
				+ ", issuer=" + issuer + ", thumbnail_image_url=" + thumbnail_image_url
				+ ", issuer_type=" + issuer_type
				+ ", freshness_tag=" + freshness_tag + "]";
	}
}
