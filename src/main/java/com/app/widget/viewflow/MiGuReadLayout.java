/*
 * Builds a 60dp white link row with a title at the left, an arrow at the right and a divider
 * below. It stays hidden until bindLink supplies a title and a URL. Binding sets the title and
 * makes a tap on the row open the URL in the host activity's web view screen.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ui.YYBaseActivity;
import com.yy.util.AppUtils;

public class MiGuReadLayout extends LinearLayout{
    public MiGuReadLayout(Context context) {
        super(context);
        buildLayout();
    }

    public MiGuReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    /**
     * Both values are required. If either is null or empty, the whole layout is hidden and the
     * previous title and listener stay as they were.
     */
    public void bindLink(final String title, final String url){
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(url)){
            setVisibility(View.GONE);
            return;
        }else{
            setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        // The listener sits on the inner container, not on this layout, so the divider strip does
        // not respond to taps. The tap casts the view's context to YYBaseActivity, so this layout
        // must be placed inside such an activity.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((YYBaseActivity)getContext()).showWebViewActivity(url,title);
            }
        });
    }

    private RelativeLayout container;
    private TextView titleView;

    private void buildLayout(){
        setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until bindLink receives both values, so the row is only shown after
        // bindLink has set a real title over the default text below.
        setVisibility(View.GONE);
        container = new RelativeLayout(getContext());
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(60.0f)));

        titleView = new TextView(getContext());
        titleView.setText("咪咕有缘悦读会");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        titleView.setTextColor(Color.parseColor("#FF7F00"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = AppUtils.dpToPx(15.0f);
        titleView.setLayoutParams(layoutParams);
        container.addView(titleView);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.arrow_next);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = AppUtils.dpToPx(12.0f);
        imageView.setLayoutParams(layoutParams);
        container.addView(imageView);

        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#DCDCDC"));
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(0.5f)));

        addView(container);
        addView(view);
    }
}
