/*
 * Builds a row with an icon, a label and a badge icon in a left-to-right chain, and keeps it
 * hidden until a user is bound. bindUser sets visibility from the user's showYiDun flag. When the
 * row is shown, a tap starts YiDunHelper with the activity passed to bindUser.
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
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.util.YiDunHelper;
import com.yy.util.AppUtils;

public class MemberSpaceYiDunLayout extends RelativeLayout{
    public MemberSpaceYiDunLayout(Context context) {
        super(context);
        buildLayout();
    }

    /**
     * Hides the row first, so a rebind with a null user or a flag other than 1 removes a row that
     * was shown before. A listener from an earlier bind is not removed, but a gone view receives
     * no taps.
     */
    public void bindUser(final User user, final YYBaseActivity activity){
        setVisibility(GONE);
        if(user != null){
            if(user.getShowYiDun() == 1){
                setVisibility(VISIBLE);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the activity captured at bind time, not the view's own context.
                        YiDunHelper.start(activity);
                    }
                });
            }
        }
    }

    public MemberSpaceYiDunLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    private void buildLayout(){
        // Starts hidden so the row cannot appear before bindUser has checked the flag.
        setVisibility(GONE);
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setId(23122);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.leftMargin = AppUtils.dpToPx(1.0f);
        imageView.setImageResource(R.drawable.yidun);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        TextView textView = new TextView(getContext());
        textView.setId(14244);
        textView.setText("诚信值查询");
        textView.setTextColor(getResources().getColor(R.color.color_8b8b8b));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,23122);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.leftMargin = AppUtils.dpToPx(14.0f);
        textView.setLayoutParams(layoutParams);
        addView(textView);

        ImageView realname = new ImageView(getContext());
        realname.setImageResource(R.drawable.yidun_icon);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Anchored to the label's id 14244, and the label is itself to the right of the icon's id
        // 23122.
        layoutParams.addRule(RelativeLayout.RIGHT_OF,14244);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.leftMargin = AppUtils.dpToPx(10.0f);
        realname.setLayoutParams(layoutParams);
        addView(realname);
    }
}
