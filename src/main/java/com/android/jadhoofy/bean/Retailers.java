/*
 * Holds one retailer record as plain fields with getters and setters and serves as the entity that
 * RetailersDao writes to and reads from the RETAILERS table. An instance starts with a null id,
 * and RetailersDao sets the id from the row id after an insert. The 15-argument constructor takes
 * its values in the table's column order, which is how RetailersDao.readEntity builds an object
 * from a cursor row. Implementing Serializable lets whole instances be written to an object
 * stream.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;
import java.util.Date;

public class Retailers implements Serializable{


		/**
		 * Null until the row is inserted; after that it holds the SQLite row id.
		 */
		private Long id;

	/**
	 * The only field stored in a NOT NULL column, so it must be set before RetailersDao writes the
	 * object.
	 */
	private String BrandRetailerID;

		private String original_image_url;

		private String resource_key;

		private String store_locator_url;

		private String display_name;

		private String thumbnail_48_image_url;

		private String type;

		/**
		 * A Long, whereas added_timestamp is a Date; both end up in INTEGER columns, the Date as
		 * its millisecond value.
		 */
		private Long update_timestamp;

		private String wesite_url;

		/**
		 * RetailersDao stores getTime() of this Date and rebuilds it on read with new
		 * Date(milliseconds).
		 */
		private  Date  added_timestamp;

		private String thumbnail_98_image_url;

		private String retailer_phone_number;

		private String retailer_map_url;

		/**
		 * A single String rather than a collection, kept in one TEXT column.
		 */
		private String AddressList;

	/**
	 * Leaves every field null, BrandRetailerID included.
	 */
	public Retailers() {
	}

	/**
	 * Sets only the id and leaves the other fields null.
	 */
	public Retailers(Long id) {
		this.id = id;

	}

	/**
	 * Parameters follow the RETAILERS columns 0 to 14, and most of them are Strings, so swapping
	 * two still compiles but puts values into the wrong fields.
	 */
	public Retailers(Long id, String BrandRetailerID, String original_image_url, String resource_key, String store_locator_url, String display_name, String thumbnail_48_image_url, String type, Long update_timestamp, String wesite_url,  Date added_timestamp, String thumbnail_98_image_url, String retailer_phone_number, String retailer_map_url, String AddressList) {
		this.id = id;
		this.BrandRetailerID = BrandRetailerID;
		this.original_image_url = original_image_url;
		this.resource_key = resource_key;
		this.store_locator_url = store_locator_url;
		this.display_name = display_name;
		this.thumbnail_48_image_url = thumbnail_48_image_url;
		this.type = type;
		this.update_timestamp = update_timestamp;
		this.wesite_url = wesite_url;
		this.added_timestamp = added_timestamp;
		this.thumbnail_98_image_url = thumbnail_98_image_url;
		this.retailer_phone_number = retailer_phone_number;
		this.retailer_map_url = retailer_map_url;
		this.AddressList = AddressList;


	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBrandRetailerID() {
		return BrandRetailerID;
	}

	public void setBrandRetailerID(String BrandRetailerID) {
		this.BrandRetailerID = BrandRetailerID;
	}

	public String getOriginal_image_url() {
		return original_image_url;
	}

	public void setOriginal_image_url(String original_image_url) {
		this.original_image_url = original_image_url;
	}

	public String getResource_key() {
		return resource_key;
	}

	public void setResource_key(String resource_key) {
		this.resource_key = resource_key;
	}

	public String getStore_locator_url() {
		return store_locator_url;
	}

	public void setStore_locator_url(String store_locator_url) {
		this.store_locator_url = store_locator_url;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getThumbnail_48_image_url() {
		return thumbnail_48_image_url;
	}

	public void setThumbnail_48_image_url(String thumbnail_48_image_url) {
		this.thumbnail_48_image_url = thumbnail_48_image_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getUpdate_timestamp() {
		return update_timestamp;
	}

	public void setUpdate_timestamp(Long update_timestamp) {
		this.update_timestamp = update_timestamp;
	}

	public String getWesite_url() {
		return wesite_url;
	}

	public void setWesite_url(String wesite_url) {
		this.wesite_url = wesite_url;
	}



	/**
	 * Returns the stored Date reference itself, so a caller that mutates it changes this object
	 * too.
	 */
	public Date getAdded_timestamp() {
		return added_timestamp;
	}

	/**
	 * Keeps the caller's Date reference as given.
	 */
	public void setAdded_timestamp(Date added_timestamp) {
		this.added_timestamp = added_timestamp;
	}

	public String getThumbnail_98_image_url() {
		return thumbnail_98_image_url;
	}

	public void setThumbnail_98_image_url(String thumbnail_98_image_url) {
		this.thumbnail_98_image_url = thumbnail_98_image_url;
	}

	public String getRetailer_phone_number() {
		return retailer_phone_number;
	}

	public void setRetailer_phone_number(String retailer_phone_number) {
		this.retailer_phone_number = retailer_phone_number;
	}

	public String getRetailer_map_url() {
		return retailer_map_url;
	}

	public void setRetailer_map_url(String retailer_map_url) {
		this.retailer_map_url = retailer_map_url;
	}

	public String getAddressList() {
		return AddressList;
	}

	public void setAddressList(String AddressList) {
		this.AddressList = AddressList;
	}

	@Override
	public String toString() {
		// Prints every field in column order, with unset fields shown as null.
		return "Retailers [id=" + id + ", BrandRetailerID=" + BrandRetailerID
				+ ", original_image_url=" + original_image_url
				+ ", resource_key=" + resource_key + ", store_locator_url="
				+ store_locator_url + ", display_name=" + display_name
				+ ", thumbnail_48_image_url=" + thumbnail_48_image_url
				+ ", type=" + type + ", update_timestamp=" + update_timestamp
				+ ", wesite_url=" + wesite_url + ", added_timestamp="
				+ added_timestamp + ", thumbnail_98_image_url="
				+ thumbnail_98_image_url + ", retailer_phone_number="
				+ retailer_phone_number + ", retailer_map_url="
				+ retailer_map_url + ", AddressList=" + AddressList + "]";
	}

}
