/*
 * Describes one line item of an order: SKU, product name, owning order id, quantity, price,
 * thumbnail URL and measure. It has no constructor, so it is filled through its setters. It
 * travels inside Orders, and serializing an Orders object relies on this class being Serializable.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

public class Order_SKUList implements Serializable {

	private Long SKU;
	private String pdt_name,OrderID;
	/**
	 * Primitive, so an unset quantity reads as 0, while the boxed SKU and price read as null.
	 */
	private int quantity;
	private Float price;
	private String thumbnail_image_url;
	private String measure;
	
	public Long getSKU() {
		return SKU;
	}
	public void setSKU(Long sKU) {
		SKU = sKU;
	}
	public String getPdt_name() {
		return pdt_name;
	}
	public void setPdt_name(String pdt_name) {
		this.pdt_name = pdt_name;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public Float getPrice() {
		return price;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
	public String getThumbnail_image_url() {
		return thumbnail_image_url;
	}
	public void setThumbnail_image_url(String thumbnail_image_url) {
		this.thumbnail_image_url = thumbnail_image_url;
	}
	public String getMeasure() {
		return measure;
	}
	public void setMeasure(String measure) {
		this.measure = measure;
	}
	@Override
	public String toString() {
		return "Order_SKUList [SKU=" + SKU + ", pdt_name=" + pdt_name
				+ ", quantity=" + quantity + ", OrderID=" + OrderID
				+ ", price=" + price + ", thumbnail_image_url="
				+ thumbnail_image_url + ", measure=" + measure + "]";
	}
	
	
}
