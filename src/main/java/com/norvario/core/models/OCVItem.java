/*
 * One post or inmate record parsed from a feed; it is Serializable so it can travel inside
 * OCVArgs.
 */
package com.norvario.core.models;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * One post of a feed: a blog post or an inmate.
 */
public class OCVItem implements Serializable {
    String title;
    String description;
    Date date;
    Vector<String> imageUrls;
    Vector<String> thumbUrls;
    /**
     * Null when the feed entry had no "inmateID", and InmateDetailFragment then leaves the ID line
     * blank.
     */
    String inmateID;

    /**
     * Stores the given vectors themselves; BlogParser passes new ones that are never null.
     */
    public OCVItem(String title, String description, Date date, Vector<String> imageUrls, Vector<String> thumbUrls, String inmateID) {
        this.title = title;
        this.description = description;
        this.date = date;
        this.imageUrls = imageUrls;
        this.thumbUrls = thumbUrls;
        this.inmateID = inmateID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Date getDate() {
        return date;
    }

    public Vector<String> getImageUrls() {
        return imageUrls;
    }

    public Vector<String> getThumbUrls() {
        return thumbUrls;
    }

    public String getInmateID() {
        return inmateID;
    }
}
