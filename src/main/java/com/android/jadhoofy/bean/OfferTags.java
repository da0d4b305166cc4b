/*
 * Holds one offer tag row: a required key, an optional SKU list id, and optional display name,
 * display message and image URL. OfferTagsDao builds instances with the five-argument constructor
 * when it reads a cursor, or fills an existing one through the setters. When it binds an insert or
 * update, it reads the values back through the getters. The SKU list id is the value the DAO
 * filters on to collect the tags of one SKU list.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

public class OfferTags implements Serializable {
	
	private String offer_tag_key;
	private Long SKUListId;
	private String display_name;
	private String display_message;
	private String original_image_url;
	
	public OfferTags(){}
	
	/**
	 * Argument order matches the DAO column order, with the key first and the image URL last.
	 */
	public OfferTags( String offer_tag_key, Long skuListId, String display_name, String display_message, String original_image_url ){
		this.offer_tag_key = offer_tag_key;
		this.SKUListId = skuListId;
		this.display_name = display_name;
		this.display_message = display_message;
		this.original_image_url = original_image_url;
	}
	
	public String getOffer_tag_key() {
		return offer_tag_key;
	}
	public void setOffer_tag_key(String offer_tag_key) {
		this.offer_tag_key = offer_tag_key;
	}
	public Long getSKUListId() {
		return SKUListId;
	}
	public void setSKUListId(Long sKUList_Offer_tag) {
		SKUListId = sKUList_Offer_tag;
	}
	public String getDisplay_name() {
		return display_name;
	}
	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}
	public String getDisplay_message() {
		return display_message;
	}
	public void setDisplay_message(String display_message) {
		this.display_message = display_message;
	}
	public String getOriginal_image_url() {
		return original_image_url;
	}
	public void setOriginal_image_url(String original_image_url) {
		this.original_image_url = original_image_url;
	}
	@Override
	public String toString() {
		return "OfferTags [offer_tag_key=" + offer_tag_key + ", SKUListId="
				+ SKUListId + ", display_name=" + display_name
				+ ", display_message=" + display_message
				+ ", original_image_url=" + original_image_url + "]";
	}

}
