/*
 * Builds a contact row: an icon at the left, a label to its right, and a WxQqLayout to the right
 * of the label, all vertically centred. The row holds no data of its own. openContact passes the
 * context and parameters straight to the WxQqLayout created in buildLayout.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.yy.util.AppUtils;

public class MemberSpaceContactLayout extends RelativeLayout{
    public MemberSpaceContactLayout(Context context) {
        super(context);
        buildLayout();
    }

    public MemberSpaceContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    /**
     * Both constructors run buildLayout, so wxQqLayout is always set before this can be called.
     */
    public void openContact(Context context, WxQqLayout.WxQqParams wxQqParams){
        wxQqLayout.bindParams(context,wxQqParams);
    }

    private WxQqLayout wxQqLayout;
    private void buildLayout(){
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setId(23122);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL);
        imageView.setImageResource(R.drawable.contact_big);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        TextView textView = new TextView(getContext());
        textView.setId(14244);
        textView.setText("联系方式");
        textView.setTextColor(getResources().getColor(R.color.color_8b8b8b));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Ids 23122 and 14244 chain the three children from left to right. They are only resolved
        // within this RelativeLayout.
        layoutParams.addRule(RelativeLayout.RIGHT_OF,23122);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.leftMargin = AppUtils.dpToPx(14.0f);
        textView.setLayoutParams(layoutParams);
        addView(textView);

        wxQqLayout = new WxQqLayout(getContext());
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF,14244);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.leftMargin = AppUtils.dpToPx(10.0f);
        wxQqLayout.setLayoutParams(layoutParams);
        addView(wxQqLayout);
    }
}
