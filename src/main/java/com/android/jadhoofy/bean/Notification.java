/*
 * A Serializable notification record with a plain field, getter and setter for each of its values.
 * Its toString prints the ID, title, URL and status, and leaves out the message and image URL.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * A server-side notification, filled by Gson from "_source" with the keys of the push payload;
 * status is set by the app.
 */
public class Notification implements Serializable {

    private String NotificationID;
    private String title;
    private String message;
    private String jadoo_url;
    private String imgurl;
    /**
     * A primitive boolean, so it reads false until setStatus is called; unlike the String fields,
     * it can never be null.
     */
    private boolean status;

    public String getNotificationID() {
        return NotificationID;
    }

    public void setNotificationID(String NotificationID) {
        this.NotificationID = NotificationID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJadoo_url() {
        return jadoo_url;
    }

    public void setJadoo_url(String jadoo_url) {
        this.jadoo_url = jadoo_url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Only these four fields appear; message and imgurl are left out, so log lines built from
        // this do not show the body text or image link.
        return "Notification [NotificationID=" + NotificationID + ", title=" + title + ", jadoo_url=" + jadoo_url + ", status=" + status + "]";
    }

}
