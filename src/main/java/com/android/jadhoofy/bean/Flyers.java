/*
 * Carries one flyer's fields as public strings plus a string-to-string product map, and can be
 * serialized. Fields can be set directly or through the setters, which do nothing beyond
 * assignment.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;
import java.util.HashMap;

public class Flyers implements Serializable {

	public String FlyerID;

	public String issuer;

	public String category;

	public String image_url;

	public String thumbnail_image_url;

	public String issuer_type;

	public String valid_from;

	public String valid_until;

	public String hotspot_image;

	public HashMap<String, String> flyer_products;

	/**
	 * Starts with an empty product map, so getflyer_products returns a non-null map unless
	 * setflyer_products is later given null.
	 */
	public Flyers() {
		flyer_products = new HashMap<String, String>();
	}

	public HashMap<String, String> getflyer_products() {
		return this.flyer_products;

	}

	/**
	 * Stores the caller's map itself, so later changes the caller makes to that map show up here.
	 */
	public void setflyer_products(HashMap<String, String> flyer_products2) {
		this.flyer_products = flyer_products2;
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

	public String getFlyerID() {
		return FlyerID;
	}

	public void setFlyerID(String id) {
		FlyerID = id;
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

	/**
	 * The accessor names use a capital letter after the underscore while the fields do not, so
	 * getIssuer_Type reads issuer_type.
	 */
	public String getIssuer_Type() {
		return issuer_type;
	}

	public void setIssuer_Type(String issuer_type) {
		this.issuer_type = issuer_type;
	}

	public String getValid_From() {
		return valid_from;
	}

	public void setValid_From(String valid_from) {
		this.valid_from = valid_from;
	}

	public String getValid_Until() {
		return valid_until;
	}

	public void setValid_Until(String valid_until) {
		this.valid_until = valid_until;
	}

	/**
	 * The accessor name says path, but it reads and writes the hotspot_image field.
	 */
	public String getHotspot_image_path() {
		return hotspot_image;
	}

	public void setHotspot_image_path(String hotspot_path) {
		hotspot_image = hotspot_path;
	}

	@Override
	public String toString() {
		// Only category and the two image URLs are printed.
		return "Flyers [category=" + category + ", image_url=" + image_url
				+ ", thumbnail_image_url=" + thumbnail_image_url + "]";
	}

}
