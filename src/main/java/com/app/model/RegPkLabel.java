/*
 * A description and an image with a list of labels; getListLabels returns the stored list itself,
 * not a copy.
 */
package com.app.model;

import java.util.List;

public class RegPkLabel {
    private String       desc;
    private String       imageUrl;
    private List<String> listLabels;

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getListLabels() {
        return listLabels;
    }
}
