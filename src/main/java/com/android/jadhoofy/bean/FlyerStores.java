/*
 * Holds one retailer store's details as a plain Serializable object, with getters, setters and a
 * toString for display or logging. The coordinates and pincode are primitives that default to 0.
 * The phone list and link map start empty rather than null, and both are handed out and stored by
 * reference.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FlyerStores implements Serializable {
    private String BrandRetailerID;
    private String RetailerStoreID;
    private String address;
    private String area_display_name;
    /**
     * These are primitive floats, so an unset store reports 0.0 for both, which cannot be told
     * apart from a real point at 0,0. A float keeps only about seven significant digits.
     */
    private float lat;
    private float lon;
    private String city;
    private String city_area;
    private String country;
    /**
     * Starts as an empty list, so getPhone_number returns null only after setPhone_number has been
     * given null.
     */
    private ArrayList<String> phone_number = new ArrayList<String>();
    /**
     * Link name to url, in the order the store JSON lists them.
     */
    private LinkedHashMap<String, String> buzztm_links = new LinkedHashMap<String, String>();
    /**
     * A long, so a postal code's leading zeros are not kept, and an unset value reads as 0.
     */
    private long pincode;
    private String about_us;
    private String retailer;

    public String getBrandRetailerID() {
        return BrandRetailerID;
    }

    public void setBrandRetailerID(String brandRetailerID) {
        BrandRetailerID = brandRetailerID;
    }

    public String getRetailerStoreID() {
        return RetailerStoreID;
    }

    public void setRetailerStoreID(String retailerStoreID) {
        RetailerStoreID = retailerStoreID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea_display_name() {
        return area_display_name;
    }

    public void setArea_display_name(String area_display_name) {
        this.area_display_name = area_display_name;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_area() {
        return city_area;
    }

    public void setCity_area(String city_area) {
        this.city_area = city_area;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returns the list itself rather than a copy, so adding to the result changes this store's
     * numbers.
     */
    public ArrayList<String> getPhone_number() {
        return phone_number;
    }

    /**
     * Keeps the caller's list rather than copying it, so later changes to that list show up here;
     * null is accepted.
     */
    public void setPhone_number(ArrayList<String> phone_number) {
        this.phone_number = phone_number;
    }

    public long getPincode() {
        return pincode;
    }

    public void setPincode(long pincode) {
        this.pincode = pincode;
    }

    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public String getRetailer() {
        return retailer;
    }

    public void setRetailer(String retailer) {
        this.retailer = retailer;
    }

    /**
     * Returns the live map, with the same sharing as phone_number.
     */
    public LinkedHashMap<String, String> getBuzztm_links() {
        return buzztm_links;
    }

    /**
     * Like setPhone_number, keeps the caller's map by reference, and a null argument turns the
     * field into null.
     */
    public void setBuzztm_links(LinkedHashMap<String, String> buzztm_links) {
        this.buzztm_links = buzztm_links;
    }

    /**
     * Collections print through their own toString, for example phone_number=[a, b] and
     * buzztm_links={k=v}, with the map in insertion order.
     */
    @Override
    public String toString() {
        return "FlyerStores{" +
                "BrandRetailerID='" + BrandRetailerID + '\'' +
                ", RetailerStoreID='" + RetailerStoreID + '\'' +
                ", address='" + address + '\'' +
                ", area_display_name='" + area_display_name + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", city='" + city + '\'' +
                ", city_area='" + city_area + '\'' +
                ", country='" + country + '\'' +
                ", phone_number=" + phone_number +
                ", buzztm_links=" + buzztm_links +
                ", pincode=" + pincode +
                ", about_us='" + about_us + '\'' +
                ", retailer='" + retailer + '\'' +
                '}';
    }
}
