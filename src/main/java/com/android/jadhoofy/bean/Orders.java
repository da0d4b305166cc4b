/*
 * Holds one order's header values and its list of Order_SKUList line items, all set and read
 * through plain getters and setters. No field is derived from another, so TimeStamp, date and
 * delivery_tracker_TIME_SUMMARY_str must each be filled separately by the caller.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Orders implements Serializable {
	private String OrderID;
	private String TimeStamp;
	private Integer amount;
	private String delivery_tracker;
	private Date date;
	private String delivery_tracker_TIME_SUMMARY_str;
	/**
	 * Starts as an empty list, so getOrder returns non-null unless setOrder was given null.
	 * getOrder returns this same list, so adding to the result changes the order itself.
	 */
	private ArrayList<Order_SKUList> Order = new ArrayList<Order_SKUList>();
	
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getTimeStamp() {
		return TimeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}
	public Integer getAmount() {
		return amount;
	}
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	public String getDelivery_tracker() {
		return delivery_tracker;
	}
	public void setDelivery_tracker(String delivery_tracker) {
		this.delivery_tracker = delivery_tracker;
	}
	
	@Override
	public String toString() {
		// Appending Order prints each line item through its own toString.
		return "Orders [OrderID=" + OrderID + ", TimeStamp=" + TimeStamp + ", amount=" + amount
				+ ", delivery_tracker=" + delivery_tracker
				+ ", date="+ date + ", delivery_tracker_TIME_SUMMARY_str="+ delivery_tracker_TIME_SUMMARY_str
				+ ", Order=" + Order + "]";
	}
	

	public List<Order_SKUList> getOrder() {
		return Order;
	}
	public void setOrder(ArrayList<Order_SKUList> order) {
		Order = order;
	}
	
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	
	public String getDelivery_tracker_TIME_SUMMARY_str() {
		return delivery_tracker_TIME_SUMMARY_str;
	}
	public void setDelivery_tracker_TIME_SUMMARY_str(
			String delivery_tracker_TIME_SUMMARY_str) {
		this.delivery_tracker_TIME_SUMMARY_str = delivery_tracker_TIME_SUMMARY_str;
	}
	
}
