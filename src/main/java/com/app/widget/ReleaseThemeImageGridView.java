/*
 * GridView meant to sit inside a scrolling parent. It swallows move events so it never scrolls by
 * itself. After setHaveScrollbar(false) it measures against a very large AT_MOST height, so every
 * row is laid out and the grid reports its full height.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

//可在scrollview中完整显示所有条目的gridview
public class ReleaseThemeImageGridView extends GridView {

	public ReleaseThemeImageGridView(Context context) {
		super(context);
	}

	public ReleaseThemeImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReleaseThemeImageGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_MOVE)
            return true; //禁止滑动
        return super.dispatchTouchEvent(ev); 
    }
	
	private boolean haveScrollbar = true;
	public void setHaveScrollbar(boolean haveScrollbar){
		this.haveScrollbar = haveScrollbar;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		if(!haveScrollbar){
			// Integer.MAX_VALUE >> 2 fits the 30 bits that a MeasureSpec size can hold, so the
			// bound never limits the rows.
			super.onMeasure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}else{
			super.onMeasure(widthMeasureSpec,  heightMeasureSpec);  
		}
	}
}
