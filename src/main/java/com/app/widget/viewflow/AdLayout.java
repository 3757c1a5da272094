/*
 * Each row builds the same layout in init: a 100 dp stretched image with a small label at its top
 * right. setAdvert fills it for one advert. It loads the image, calls the advert's load URL and
 * replaces the click listener. That listener logs the subclass's event tag and hands the advert to
 * Advert.Tool.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.model.Advert;
import com.app.ui.YYBaseActivity;
import com.wbtech.ums.UmsAgent;
import com.yy.util.AppUtils;
import com.yy.util.image.ImageUtils;
import com.yy.util.text.StringUtil;

/**
 * An advert in a list row: its image with the "广告" label, under the id the rows look it up by.
 * A tap is logged under getClickTag() and runs the advert.
 */
public abstract class AdLayout extends RelativeLayout {
    private ImageView imageView;

    public AdLayout(Context context) {
        super(context);
        init();
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Every instance gets this same fixed id.
        setId(43456);
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder shown until an advert image is loaded.
        imageView.setImageResource(R.drawable.yf_new_ui_image_def_bg);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(100)));
        TextView label = new TextView(getContext());
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        label.setBackgroundColor(getResources().getColor(R.color.color_b9b9b9));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        // Added after the image, so the label is drawn over it.
        addView(label, params);
    }

    protected abstract String getClickTag();

    public void setAdvert(final Advert advert) {
        if (!StringUtil.isEmpty(advert.getImgUrl())) {
            YYApplication.getInstance().getImageLoader().loadImage(advert.getImgUrl(), ImageUtils.getImageListener(imageView), 0, 0, false, 0);
        }
        if (!StringUtil.isEmpty(advert.getOnLoadUrl())) {
            // Requested on every setAdvert call whose advert has a load URL.
            RequestManager.getInstance().requestUrl(advert.getOnLoadUrl());
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(v.getContext(), getClickTag());
                // The view's context must be a YYBaseActivity, since it is cast without a check.
                Advert.Tool.execAdvert(advert, v, (YYBaseActivity) v.getContext());
            }
        });
    }
}
