/*
 * Holds a label title and its image path, exposed through getters only.
 */
package com.app.model;

public class LabelImage {
    private String labelTitle;
    private String labelGirlImg;

    public String getLabelTitle() {
        return labelTitle;
    }

    public String getLabelGirlImg() {
        return labelGirlImg;
    }
}
