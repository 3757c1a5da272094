package com.app.util;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * A rectangle filled with fillColor, edged one pixel in strokeColor, with corners of the given
     * radius in pixels.
     */
    public static GradientDrawable createRoundedDrawable(int fillColor, int strokeColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // Stroke width is 1 pixel, not dp, so it looks thinner on denser screens.
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
