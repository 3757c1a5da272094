/*
 * Builds a fixed member-centre row: a 40dp icon, a title, a description beneath it, a right arrow,
 * and a thin divider line below the row. Visibility and texts come from the app's cached config,
 * which is read once while the layout is built. buildLayout creates the views and hands the title
 * and description to updateConfig. Without that config, or with a showYiDun flag other than 1, the
 * whole view stays gone.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.response.GetConfigInfoResponse;
import com.yy.util.AppUtils;

public class MemberCenterYiDunLayout extends LinearLayout{

    public MemberCenterYiDunLayout(Context context) {
        super(context);
        buildLayout();
    }

    public MemberCenterYiDunLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    /**
     * These static ids are what the title and description rules refer to. They only need to be
     * unique inside the container.
     */
    private static int iconId = 78923;
    private static int titleId = 19454;

    private void buildLayout(){
        setOrientation(LinearLayout.VERTICAL);
        RelativeLayout container = new RelativeLayout(getContext());
        container.setMinimumHeight(AppUtils.dpToPx(78.5f));
        // The container is full width and at least 78.5dp tall, so it can grow taller if its texts
        // need more room.
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        ImageView imageView = new ImageView(getContext());
        imageView.setId(iconId);
        imageView.setImageResource(R.drawable.yidun_orange);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(40.0f),AppUtils.dpToPx(40.0f));
        layoutParams.leftMargin = AppUtils.dpToPx(15.0f);
        layoutParams.topMargin = AppUtils.dpToPx(12.0f);
        imageView.setLayoutParams(layoutParams);
        container.addView(imageView);

        TextView textView = new TextView(getContext());
        textView.setText("诚信查验");
        textView.setId(titleId);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = AppUtils.dpToPx(9.0f);
        layoutParams.topMargin = AppUtils.dpToPx(22.0f);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,iconId);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        textView.setLayoutParams(layoutParams);
        container.addView(textView);

        final TextView desc = new TextView(getContext());
        desc.setText("服务期内无限查询女用户诚信值");
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = AppUtils.dpToPx(9.0f);
        layoutParams.topMargin = AppUtils.dpToPx(3.0f);
        // Placed under the title and to the right of the icon. It lines up with the title's left
        // edge because both use the same 9dp margin.
        layoutParams.addRule(RelativeLayout.BELOW,titleId);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,iconId);
        desc.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        desc.setLayoutParams(layoutParams);
        container.addView(desc);

        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.arrow_right);
        layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(13.0f),AppUtils.dpToPx(21.0f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = AppUtils.dpToPx(15.0f);
        arrow.setLayoutParams(layoutParams);
        container.addView(arrow);

        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,AppUtils.dpToPx(0.5f)));
        view.setBackgroundColor(Color.parseColor("#DCDCDC"));

        // Runs before the children are attached to this layout. It only changes visibility, texts
        // and the click listener, so the order does not affect layout.
        updateConfig(textView,desc);

        addView(container);
        addView(view);
    }

    private void updateConfig(final TextView title, final TextView desc){
        // Hidden by default; only a present member-centre config can make the row visible.
        setVisibility(View.GONE);
        GetConfigInfoResponse getConfigInfoResponse = YYApplication.getInstance().getConfigInfo();
        if(getConfigInfoResponse != null && getConfigInfoResponse.getMemberCenterCfg() != null){
            // Only the value 1 shows the row; 0 or any other value hides it.
            setVisibility(getConfigInfoResponse.getMemberCenterCfg().getShowYiDun() == 1 ? VISIBLE : GONE);
            // An empty configured title keeps the default text set in buildLayout. The description
            // follows the same rule below.
            if(!TextUtils.isEmpty(getConfigInfoResponse.getMemberCenterCfg().getYidunTitle())){
                title.setText(getConfigInfoResponse.getMemberCenterCfg().getYidunTitle());
            }

            if(!TextUtils.isEmpty(getConfigInfoResponse.getMemberCenterCfg().getYidunTime())){

                // The configured time replaces the default description text entirely.
                String text = "服务有效期："+getConfigInfoResponse.getMemberCenterCfg().getYidunTime();

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                // Only the time part is coloured. The span starts after the 6-character prefix and
                // runs to the end; for example, a 10-character time gives a span from 6 to 16.
                // EXCLUSIVE_INCLUSIVE means that text appended at the end later would also take
                // the colour.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f58773)),"服务有效期：".length(), text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                desc.setText(spannableStringBuilder);
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
