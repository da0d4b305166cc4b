package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * One item of a ShoppingList_v1, as the server's "ListItems" entries give it.
 */
public class ShoppingItem_v1 implements Serializable {

    private String item;
    private Long TimeStamp;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public Long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(Long TimeStamp) {
        this.TimeStamp = TimeStamp;
    }
}
