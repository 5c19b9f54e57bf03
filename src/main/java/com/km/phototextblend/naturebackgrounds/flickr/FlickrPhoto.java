package com.km.phototextblend.naturebackgrounds.flickr;

/**
 * One photo of a Flickr search result: its title, thumbnail and large image addresses, and the id
 * and owner that make up its photo page address.
 */
public class FlickrPhoto {
    private final String title;
    private final String thumbUrl;
    private final String largeUrl;
    private String id;
    private String owner;

    public FlickrPhoto(String title, String thumbUrl, String largeUrl) {
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.largeUrl = largeUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
