/*
 * Builds a 60dp white row titled with a keyword label, with an arrow at the right and a divider
 * below. Tapping anywhere on it opens a LabelDialog. Whether the row appears is decided once, at
 * construction, from UserInfoManager.isLabelEnabled().
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.util.UserInfoManager;
import com.app.widget.dialog.LabelDialog;
import com.yy.util.AppUtils;

public class MySpaceItem extends LinearLayout{
    public MySpaceItem(Context context) {
        super(context);
        buildLayout();
    }

    public MySpaceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    private RelativeLayout container;
    private TextView titleView;

    private void buildLayout(){
        setOrientation(LinearLayout.VERTICAL);
        // Checked only here, so if the setting changes later the view keeps its first visibility
        // until it is rebuilt.
        setVisibility(UserInfoManager.isLabelEnabled() ? View.VISIBLE : View.GONE);
        container = new RelativeLayout(getContext());
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(60.0f)));

        titleView = new TextView(getContext());
        titleView.setText("我的关键字");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        titleView.setTextColor(Color.parseColor("#3b3b3b"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = AppUtils.dpToPx(12.0f);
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

        // Set on the whole layout, so the divider strip also responds to taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                // The dialog needs a support FragmentManager, so a tap does nothing when the
                // context is not a FragmentActivity. The instanceof test also rejects null on its
                // own.
                if(context != null && context instanceof FragmentActivity){
                    // A new dialog instance is shown on every tap, under an empty tag.
                    LabelDialog.newInstance().show(((FragmentActivity)context).getSupportFragmentManager(),"");
                }
            }
        });
    }
}
