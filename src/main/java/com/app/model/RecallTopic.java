/*
 * A topic's name, description, image URL, target URL and creation date, all kept as text.
 */
package com.app.model;

public class RecallTopic {
    private String name;
    private String desc;
    private String imageUrl;
    private String targetUrl;
    /**
     * Stored as a plain string, so no date format is parsed or checked here.
     */
    private String createDate;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getCreateDate() {
        return createDate;
    }
}
