package com.yy.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ImageUtils {

    /**
     * Puts a loaded picture into the view; a failed load leaves the view as it is.
     */
    public static ImageLoader.ImageListener getImageListener(ImageView view) {
        // With both bitmaps null, the view is untouched until the picture arrives.
        return getImageListener(view, null, null);
    }

    /**
     * Shows defaultBitmap until the picture comes, and failedBitmap if it can't be loaded; a null
     * one leaves the view as it is.
     */
    public static ImageLoader.ImageListener getImageListener(ImageView view, Bitmap defaultBitmap, Bitmap failedBitmap) {
        return getImageListener(view, defaultBitmap, failedBitmap, true, null);
    }

    /**
     * As above; without setToView the loaded picture goes to onLoaded instead of the view.
     */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final Bitmap defaultBitmap,
                                                             final Bitmap failedBitmap, final boolean setToView,
                                                             final Response.Listener<Bitmap> onLoaded) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // Volley first answers with a null bitmap when the picture isn't cached yet, then
                // again once it has loaded.
                if (bitmap == null) {
                    if (defaultBitmap != null) {
                        view.setImageBitmap(defaultBitmap);
                    }
                } else if (setToView) {
                    view.setImageBitmap(bitmap);
                } else if (onLoaded != null) {
                    onLoaded.onResponse(bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A null failedBitmap keeps whatever is showing, the default included.
                if (failedBitmap != null) {
                    view.setImageBitmap(failedBitmap);
                }
            }
        };
    }
}
