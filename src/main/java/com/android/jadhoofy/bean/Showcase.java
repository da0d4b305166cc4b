/*
 * Serializable record of one showcase entry: title, image link and click action text, plus a feed
 * item id.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

public class Showcase implements Serializable{

	/**
	 * Three fields are public, so callers can skip the accessors; FeedItemID is private and
	 * reached only through its getter and setter.
	 */
	public String click_to_action;
    public String image_url;
    public String title;
    private String FeedItemID;
    
    public String getClick_to_action() {
		return click_to_action;
	}

	public void setClick_to_action(String click_to_action) {
		this.click_to_action = click_to_action;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFeedItemID() {
		return FeedItemID;
	}

	public void setFeedItemID(String feedItemID) {
		FeedItemID = feedItemID;
	}

	/**
	 * Puts each of the four values in single quotes; a null field prints as 'null'.
	 */
	@Override
    public String toString() {
        return "Showcase{" +
                "click_to_action='" + click_to_action + '\'' +
                ", image_url='" + image_url + '\'' +
                ", title='" + title + '\'' +
                ", FeedItemID='" + FeedItemID + '\'' +
                '}';
    }

}
