package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * This POJO acts as the base pojo which has all the common members.
 */
public class JadooBaseModel  implements Serializable{

	private String jadoo_url;

	/**
	 * Goes through the setter, so a subclass that overrides setJadoo_url takes effect during
	 * construction.
	 */
	public JadooBaseModel(String jadoo_url) {
		setJadoo_url(jadoo_url);
	}

	public String getJadoo_url() {
		return jadoo_url;
	}

	public void setJadoo_url(String jadoo_url) {
		this.jadoo_url = jadoo_url;
	}
	
	
	
}
