/*
 * Serializable holder for one feed card: a row id, an item ID, a title, an image URL, a click
 * action, a container type and an int view type, each with its own getter and setter.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * One home-feed card, filled by Gson from a feed entry's "_source". TYPE_FEED_CONTAINER is the
 * view type the screen derives from container_type; it is not a column.
 */
public class FeedItem implements Serializable {

    /**
     * Row key of the FEED_ITEM table. It stays null until the item is inserted, and then
     * FeedItemDao.updateKeyAfterInsert fills it with the new row id.
     */
    private Long id;
    private String FeedItemID;
    private String title;
    private String image_url;
    private String click_to_action;
    private String container_type;

    /**
     * Primitive int, so it reads 0 until set. FeedItemDao never binds or reads it, so it is lost
     * whenever an item is stored and loaded again.
     */
    private int TYPE_FEED_CONTAINER;

    public FeedItem() {
    }

    public FeedItem(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order 0 to 5 that FeedItemDao.readEntity reads, so reordering
     * them here means changing that call too.
     */
    public FeedItem(Long id, String FeedItemID, String title, String image_url, String click_to_action, String container_type) {
        this.id = id;
        this.FeedItemID = FeedItemID;
        this.title = title;
        this.image_url = image_url;
        this.click_to_action = click_to_action;
        this.container_type = container_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFeedItemID() {
        return FeedItemID;
    }

    public void setFeedItemID(String FeedItemID) {
        this.FeedItemID = FeedItemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getClick_to_action() {
        return click_to_action;
    }

    public void setClick_to_action(String click_to_action) {
        this.click_to_action = click_to_action;
    }

    public String getContainer_type() {
        return container_type;
    }

    public void setContainer_type(String container_type) {
        this.container_type = container_type;
    }

    public int getTYPE_FEED_CONTAINER() {
        return TYPE_FEED_CONTAINER;
    }

    public void setTYPE_FEED_CONTAINER(int TYPE_FEED_CONTAINER) {
        this.TYPE_FEED_CONTAINER = TYPE_FEED_CONTAINER;
    }

}
