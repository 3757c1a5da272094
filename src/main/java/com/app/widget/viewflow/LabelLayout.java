/*
 * Rebuilds the row from a list of strings each time setLabels is called: the old views are removed
 * first, and null leaves the row empty.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.yy.util.AppUtils;

import java.util.List;

/**
 * A row of small label texts.
 */
public class LabelLayout extends LinearLayout {

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (String label : labels) {
            // Each label is a white 11sp TextView on the bg_round_red background, with 6dp by 2dp
            // padding and a 4dp gap to its right, so the last label also carries the gap.
            TextView text = new TextView(getContext());
            text.setText(label);
            text.setTextSize(11);
            text.setTextColor(Color.WHITE);
            text.setBackgroundResource(R.drawable.bg_round_red);
            text.setPadding(AppUtils.dpToPx(6), AppUtils.dpToPx(2), AppUtils.dpToPx(6), AppUtils.dpToPx(2));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = AppUtils.dpToPx(4);
            addView(text, params);
        }
    }
}
