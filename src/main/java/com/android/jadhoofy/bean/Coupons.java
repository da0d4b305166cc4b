/*
 * Serializable holder for one coupon's key, linked SKU list id, display texts and offer amounts,
 * plus an in-memory coupon_applied flag. CouponsDao reads and writes six of these fields by column
 * order; coupon_applied has no column, so it is never stored and comes back false on every loaded
 * instance.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

public class Coupons implements Serializable{

	
	private Long SKUListId;
	private String coupon_key;
	private String display_message;
	private String display_name;
	private Integer offer_percetange;
	private Integer offer_value;
	/**
	 * Not set by either constructor and has no database column, so it starts false and lasts only
	 * for this object's lifetime.
	 */
	private boolean coupon_applied;

	public Coupons() {
	}

	/**
	 * Parameter order (coupon_key first, then sKUListId) differs from the field order and must
	 * stay as CouponsDao.readEntity passes the columns.
	 */
	public Coupons(String coupon_key, Long sKUListId, String display_message,
			String display_name, Integer offer_percetange, Integer offer_value) {
		super();
		this.coupon_key = coupon_key;
		SKUListId = sKUListId;
		this.display_message = display_message;
		this.display_name = display_name;
		this.offer_percetange = offer_percetange;
		this.offer_value = offer_value;
	}

	public String getCoupon_key() {
		return coupon_key;
	}

	public void setCoupon_key(String coupon_key) {
		this.coupon_key = coupon_key;
	}

	public Long getSKUListId() {
		return SKUListId;
	}

	public void setSKUListId(Long sKUListId) {
		SKUListId = sKUListId;
	}

	public String getDisplay_message() {
		return display_message;
	}

	public void setDisplay_message(String display_message) {
		this.display_message = display_message;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public Integer getOffer_percetange() {
		return offer_percetange;
	}

	public void setOffer_percetange(Integer offer_percetange) {
		this.offer_percetange = offer_percetange;
	}

	public Integer getOffer_value() {
		return offer_value;
	}

	public void setOffer_value(Integer offer_value) {
		this.offer_value = offer_value;
	}

	public boolean isCoupon_applied() {
		return coupon_applied;
	}

	public void setCoupon_applied(boolean coupon_applied) {
		this.coupon_applied = coupon_applied;
	}

	/**
	 * Lists every field, coupon_applied included.
	 */
	@Override
	public String toString() {
		return "Coupons [coupon_key=" + coupon_key + ", SKUListId="
				+ SKUListId + ", display_message=" + display_message
				+ ", display_name=" + display_name + ", offer_percetange="
				+ offer_percetange + ", offer_value=" + offer_value
				+ ", coupon_applied=" + coupon_applied + "]";
	}

	
	
}
