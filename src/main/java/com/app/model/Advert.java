package com.app.model;

/**
 * An advert slot. autoOpen is 1 when the advert opens by itself; onLoadUrl is called when it shows.
 */
public class Advert {
    private int    autoOpen;
    private String content;
    private String imgUrl;
    private String onLoadUrl;

    public int getAutoOpen() {
        return autoOpen;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOnLoadUrl() {
        return onLoadUrl;
    }
}
