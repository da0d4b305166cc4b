/*
 * Serializable bean for one delivery slot: display and unavailable texts, slot name, day, open and
 * close values, a selected value, an enabled flag and an optional date. Every time value except
 * date is kept as a plain String, so no parsing, validation or ordering happens here. It holds
 * data only; the flag and the texts are not tied to each other by any code in the class.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Encapsulates information of a particular slot
 */
public class Slots implements Serializable {

	private String display_text;
	private String delivery_slot_name;
    /**
     * Declared with the other fields, but its accessors sit below toString.
     */
    private String selected_slot;
	private String day;
	private String slot_close;
	private String slot_open;
	/**
	 * A primitive boolean, so a new slot starts disabled (false) until setEnabled is called.
	 */
	private boolean enabled;
	private String slot_unavail_disp_txt;
	
	/**
	 * The only typed time value. The getter and setter pass the same Date reference through, so
	 * changes made to that Date object show up here.
	 */
	private Date date;

	public String getDisplay_text() {
		return display_text;
	}

	public void setDisplay_text(String display_text) {
		this.display_text = display_text;
	}
	
	public String getDelivery_slot_name() {
		return delivery_slot_name;
	}

	public void setDelivery_slot_name(String delivery_slot_name) {
		this.delivery_slot_name = delivery_slot_name;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getSlot_close() {
		return slot_close;
	}

	public void setSlot_close(String slot_close) {
		this.slot_close = slot_close;
	}

	public String getSlot_open() {
		return slot_open;
	}

	public void setSlot_open(String slot_open) {
		this.slot_open = slot_open;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getSlot_unavail_disp_txt() {
		return slot_unavail_disp_txt;
	}

	public void setSlot_unavail_disp_txt(String slot_unavail_disp_txt) {
		this.slot_unavail_disp_txt = slot_unavail_disp_txt;
	}

	/**
	 * Lists every field, selected_slot included; date is printed through Date.toString.
	 */
	@Override
	public String toString() {
		return "Slots [display_text=" + display_text
				+ ", delivery_slot_name=" + delivery_slot_name
				+ ", selected_slot=" + selected_slot + ", day=" + day
				+ ", slot_close=" + slot_close + ", slot_open=" + slot_open
				+ ", enabled=" + enabled + ", slot_unavail_disp_txt="
				+ slot_unavail_disp_txt + ", date=" + date + "]";
	}

    public String getSelected_slot() {
        return selected_slot;
    }

    public void setSelected_slot(String selected_slot) {
        this.selected_slot = selected_slot;
    }

}
