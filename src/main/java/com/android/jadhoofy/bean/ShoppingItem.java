/*
 * Holds one search entry of a shopping list: the search term, its result count, two status flags
 * and two time values. It is Serializable, has no session or DAO, and toString prints every field.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

public class ShoppingItem implements Serializable {

    private Long id;
    /**
     * A primitive, so it defaults to 0 when the no-argument or id-only constructor is used, unlike
     * the nullable wrapper fields.
     */
    private long ShoppingListId;
    private String search_term;
    private Integer result_count;
    /**
     * A Long separate from added_timestamp; neither field is set from the other.
     */
    private Long TimeStamp;
    /**
     * Both this flag and shopping_status are nullable Booleans, so null is a third state besides
     * true and false.
     */
    private Boolean status;
    private Boolean shopping_status;
    private java.util.Date added_timestamp;

    public ShoppingItem() {
    }

    /**
     * Only the id is set; every other wrapper field stays null.
     */
    public ShoppingItem(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the declared field order.
     */
    public ShoppingItem(Long id, long ShoppingListId, String search_term, Integer result_count, Long TimeStamp, Boolean status, Boolean shopping_status, java.util.Date added_timestamp) {
        this.id = id;
        this.ShoppingListId = ShoppingListId;
        this.search_term = search_term;
        this.result_count = result_count;
        this.TimeStamp = TimeStamp;
        this.status = status;
        this.shopping_status = shopping_status;
        this.added_timestamp = added_timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getShoppingListId() {
        return ShoppingListId;
    }

    public void setShoppingListId(long ShoppingListId) {
        this.ShoppingListId = ShoppingListId;
    }

    public String getSearch_term() {
        return search_term;
    }

    public void setSearch_term(String search_term) {
        this.search_term = search_term;
    }

    public Integer getResult_count() {
        return result_count;
    }

    public void setResult_count(Integer result_count) {
        this.result_count = result_count;
    }

    public Long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(Long TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Boolean getShopping_status() {
        return shopping_status;
    }

    public void setShopping_status(Boolean shopping_status) {
        this.shopping_status = shopping_status;
    }

    public java.util.Date getAdded_timestamp() {
        return added_timestamp;
    }

    public void setAdded_timestamp(java.util.Date added_timestamp) {
        this.added_timestamp = added_timestamp;
    }

    @Override
    public String toString() {
        return "ShoppingItem [id=" + id + ", ShoppingListId=" + ShoppingListId + ", search_term=" + search_term + ", result_count=" + result_count + ", TimeStamp=" + TimeStamp + ", status=" + status + ", shopping_status=" + shopping_status + ", added_timestamp=" + added_timestamp + "]";
    }

}
