/*
 * Holds a shopping name, its deals text and a status flag. It is Serializable and has no database
 * mapping.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

public class Shopping implements Serializable {
	private boolean status;
	private String shoppingName;
	private String deals;

	/**
	 * The status flag is the last constructor argument, even though it is the first field
	 * declared.
	 */
	public Shopping(String shoppingName, String deals, boolean status) {

		this.status = status;
		this.shoppingName = shoppingName;
		this.deals = deals;
	}

	public String getShoppingName() {
		return shoppingName;
	}

	public void setShoppingName(String shoppingName) {
		this.shoppingName = shoppingName;
	}

	public String getDeals() {
		return deals;
	}

	public void setDeals(String deals) {
		this.deals = deals;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "Shopping [shoppingName=" + shoppingName + ", deals=" + deals
				+ ", status=" + status + "]";
	}

}
