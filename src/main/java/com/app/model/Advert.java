package com.app.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.app.YYApplication;
import com.app.ui.YYBaseActivity;
import com.yy.util.image.ImageUtils;

import java.util.List;

/**
 * An advert slot. autoOpen is 1 when the advert opens by itself; onLoadUrl is called when it shows;
 * linkUrl is where a tap leads.
 */
public class Advert {
    private int    autoOpen;
    private String content;
    private String imgUrl;
    private String onLoadUrl;
    private String linkUrl;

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

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * What the app does with adverts.
     */
    public static class Tool {

        /** Opens the advert's link in the activity. */
        public static void execAdvert(Advert advert, View view, YYBaseActivity activity) {
            // Does nothing for a null advert, a null activity or an empty link. The view is not
            // used.
            if (advert != null && activity != null && !TextUtils.isEmpty(advert.getLinkUrl())) {
                activity.showWebViewActivity(advert.getLinkUrl(), "");
            }
        }

        /** Shows the advert's image as the background of adView, height pixels high. */
        public static void bindAdView(Advert advert, final View adView, int height) {
            // The view must already have layout params. requestLayout makes the new height take
            // effect.
            adView.getLayoutParams().height = height;
            adView.requestLayout();
            // With an empty image URL the height still changes but the background stays as it was.
            if (!TextUtils.isEmpty(advert.getImgUrl())) {
                YYApplication.getInstance().getImageLoader().loadImage(advert.getImgUrl(),
                        ImageUtils.getImageListener(null, null, null, false, new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                adView.setBackgroundDrawable(new BitmapDrawable(adView.getResources(), bitmap));
                            }
                        }), 0, 0, false, 0);
            }
        }

        /** The auto-open advert of the list opens through the activity. */
        public static void bindAdView(List<Advert> adverts, View adView, int height, YYBaseActivity activity) {
            // Only the first advert with autoOpen 1 is opened. height is not used, and adverts
            // must not be null.
            for (Advert advert : adverts) {
                if (advert.getAutoOpen() == 1) {
                    execAdvert(advert, adView, activity);
                    return;
                }
            }
        }
    }
}
