/*
 * Plain holder for one CART row that CartDao reads and writes; its six fields match the table's
 * columns one to one, and greenDAO fills it either through the six-argument constructor or through
 * the setters.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * Cart line kept in CART until it is synced to the user's "cart" list: the SKU, its quantity and
 * chosen attributes.
 */
public class Cart implements Serializable {

    /**
     * Null until the row is inserted; CartDao.updateKeyAfterInsert then stores the SQLite row id
     * here, and a non-null id is bound as the row's _id.
     */
    private Long id;
    private Long SKU;
    private Long TimeStamp;
    private String attributes;
    private String jadoo_url;
    private Integer qunatity;

    public Cart() {
    }

    public Cart(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the column order that CartDao.readEntity reads, so reordering these
     * parameters means editing that call too.
     */
    public Cart(Long id, Long SKU, Long TimeStamp, String attributes, String jadoo_url, Integer qunatity) {
        this.id = id;
        this.SKU = SKU;
        this.TimeStamp = TimeStamp;
        this.attributes = attributes;
        this.jadoo_url = jadoo_url;
        this.qunatity = qunatity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSKU() {
        return SKU;
    }

    public void setSKU(Long SKU) {
        this.SKU = SKU;
    }

    public Long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(Long TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getJadoo_url() {
        return jadoo_url;
    }

    public void setJadoo_url(String jadoo_url) {
        this.jadoo_url = jadoo_url;
    }

    public Integer getQunatity() {
        return qunatity;
    }

    public void setQunatity(Integer qunatity) {
        this.qunatity = qunatity;
    }

}
