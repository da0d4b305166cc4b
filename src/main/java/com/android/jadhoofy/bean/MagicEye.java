/*
 * Serializable holder for one result of a magic-vision scan. Each field has a plain getter and
 * setter. No field is filled or checked here, so which of the contact, link and product fields are
 * set is up to the code that creates the object.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * One result of a magic-vision scan (a link, phone, e-mail or product), handed to the screens in
 * Bundles.
 */
public class MagicEye implements Serializable {

    private String action_display;
    /**
     * Primitive boolean, so it reads false until set. Its getter is named getData_loaded rather
     * than isData_loaded.
     */
    private boolean data_loaded;
    private String email;
    private String image_url;
    private String jadoofy_url;
    private String key;
    private String magic_handler_type;
    private String phone;
    /**
     * The capital P carries through to the accessor names getProductID and setProductID.
     */
    private String ProductID;
    /**
     * Kept as an unparsed string next to the parsed fields.
     */
    private String raw_data;
    private String subtitle;
    private String title;
    private String url;

    public String getAction_display() {
        return action_display;
    }

    public void setAction_display(String action_display) {
        this.action_display = action_display;
    }

    public boolean getData_loaded() {
        return data_loaded;
    }

    public void setData_loaded(boolean data_loaded) {
        this.data_loaded = data_loaded;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getJadoofy_url() {
        return jadoofy_url;
    }

    public void setJadoofy_url(String jadoofy_url) {
        this.jadoofy_url = jadoofy_url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMagic_handler_type() {
        return magic_handler_type;
    }

    public void setMagic_handler_type(String magic_handler_type) {
        this.magic_handler_type = magic_handler_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String ProductID) {
        this.ProductID = ProductID;
    }

    public String getRaw_data() {
        return raw_data;
    }

    public void setRaw_data(String raw_data) {
        this.raw_data = raw_data;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
