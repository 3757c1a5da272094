package com.yy.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ImageUtils {

    /**
     * Puts a loaded picture into the view; a failed load leaves the view as it is.
     */
    public static ImageLoader.ImageListener getImageListener(ImageView view) {
        return getImageListener(view, null, null);
    }

    /**
     * Shows defaultBitmap until the picture comes, and failedBitmap if it can't be loaded; a null
     * one leaves the view as it is.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final Bitmap defaultBitmap,
                                                             final Bitmap failedBitmap) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultBitmap != null) {
                    view.setImageBitmap(defaultBitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (failedBitmap != null) {
                    view.setImageBitmap(failedBitmap);
                }
            }
        };
    }
}
