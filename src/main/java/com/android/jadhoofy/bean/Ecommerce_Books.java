package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * Row of ECOMMERCE__BOOKS. Only DaoMaster and DaoSession refer to it; it carries its key alone.
 */
public class Ecommerce_Books implements Serializable {

    private Long id;

    public Ecommerce_Books() {
    }

    public Ecommerce_Books(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
