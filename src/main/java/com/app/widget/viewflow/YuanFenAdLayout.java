/*
 * Inserts an advert banner into list rows at fixed positions, using one advert list and one
 * position list shared by all instances. setAdverts replaces the adverts and clears the positions.
 * The next attachAd rebuilds positions from the advert count. For the given row position it then
 * reuses or creates the banner inside the parent, or removes it. Binding loads the advert image,
 * requests its load-report url and sets a click handler that records an event and runs the advert
 * through HomeActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.model.Advert;
import com.app.ui.activity.HomeActivity;
import com.yy.util.AppUtils;
import com.yy.util.text.StringUtil;
import com.yy.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 缘分
 */

public class YuanFenAdLayout extends RelativeLayout {

    /**
     * Fixed view id given to every banner, so attachAd can find an existing one in a parent with
     * findViewById.
     */
    private static final int AD_ID = 33456;
    private static List<Advert> adverts = new ArrayList<>();
    /**
     * Row positions that get a banner, parallel to adverts: the banner at positions[i] shows
     * adverts[i].
     */
    private static List<Integer> positions = new ArrayList<>();
    private ImageView imageView;

    public YuanFenAdLayout(Context context) {
        super(context);
        initView();
    }

    public YuanFenAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Full width, 180dp high with an 8dp top margin, given as LinearLayout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(180f));
        params.topMargin = AppUtils.dpToPx(8f);
        // Keeps the image and label from taking focus, leaving it to the banner itself.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setLayoutParams(params);
        setId(AD_ID);
        initImage();
        initLabel();
    }

    /**
     * Example: with three adverts the positions are 2, 8 and 14, so pos 8 binds adverts[1], while
     * pos 5 or 20 removes any banner already in that parent. The removal branch matters when the
     * same parent is passed again for a position with no advert.
     */
    public static void attachAd(Context context, ViewGroup parent, int pos) {
        if (parent != null) {
            // Rebuilt only when empty; with no adverts it stays empty and the rebuild is retried
            // on the next call.
            if (positions.isEmpty()) {
                buildPositions();
            }
            int index = positions.indexOf(pos);
            // Any mismatch between pos, positions and adverts takes the removal branch instead of
            // reading past the list.
            if (adverts == null || adverts.size() <= 0 || !positions.contains(pos) || index < 0 || index >= adverts.size()) {
                View v = parent.findViewById(AD_ID);
                if (v != null) parent.removeView(v);
            } else {
                View v = parent.findViewById(AD_ID);
                YuanFenAdLayout layout;
                if (v != null && v instanceof YuanFenAdLayout) {
                    layout = (YuanFenAdLayout) v;
                } else {
                    layout = new YuanFenAdLayout(context);
                    parent.addView(layout);
                }
                layout.bindAdvert(adverts.get(index));
            }
        }
    }

    /**
     * A null advert leaves the banner as it was. The image is requested at the view's current
     * measured size. The load-report url is requested on every bind, so binding the same advert
     * again reports it again.
     */
    public void bindAdvert(final Advert advert) {
        if (advert != null) {
            String url = advert.getImgUrl();
            if (!StringUtil.isEmpty(url)) {
                YYApplication.getInstance().getImageLoader().loadImage(url, ImageUtils.getImageListener(imageView), imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), false, 0);
            }
            String onLoadUrl = advert.getOnLoadUrl();
            if (!StringUtil.isEmpty(onLoadUrl)) {
                RequestManager.getInstance().requestUrl(onLoadUrl);
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.wbtech.ums.UmsAgent.onEvent(v.getContext(), "yuanfenAdvertisementIconClick");
                    // Precondition: the banner's context must be a HomeActivity for this cast.
                    Advert.Tool.execAdvert(advert, v, (HomeActivity) v.getContext());
                }
            });
        }
    }

    /**
     * Also clears positions so they are rebuilt for the next advert list.
     */
    public static void clearAdverts() {
        adverts.clear();
        positions.clear();
    }

    /**
     * A null list leaves the cleared, empty list in place. A non-null list is copied, so clearing
     * it later leaves the caller's list alone.
     */
    public static void setAdverts(List<Advert> advertList) {
        clearAdverts();
        if (advertList != null) {
            adverts = new ArrayList<>(advertList);
        }
    }

    private static void buildPositions() {
        if (adverts != null && adverts.size() > 0) {
            int size = adverts.size();
            for (int i = 0; i < size; i++) {
                positions.add(i * 6 + 2);
            }
        }
    }

    private void initImage() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder shown until the advert image loads.
        imageView.setImageResource(R.drawable.yf_new_ui_image_def_bg);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        addView(imageView);
    }

    private void initLabel() {
        TextView tvLabel = new TextView(getContext());
        tvLabel.setText("广告");
        tvLabel.setTextColor(Color.WHITE);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tvLabel.setBackgroundColor(getResources().getColor(R.color.color_b9b9b9));
        tvLabel.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(2f);
        tvLabel.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Small label pinned to the top-right corner over the image.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvLabel.setLayoutParams(params);
        addView(tvLabel);
    }

}
