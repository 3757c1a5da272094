/*
 * Thumbnail and full-size URLs of one picture; Serializable so it can travel inside UserBase.
 */
package com.app.model;

import java.io.Serializable;

public class Image implements Serializable {
    private String thumbnailUrl;
    private String imageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
