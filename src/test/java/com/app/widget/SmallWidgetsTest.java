/*
 * Covers two custom widgets built directly in a plain activity. RippleBackground is configured
 * from an attribute set; it is expected to create one hidden child per ripple and to show them
 * while its animation runs. ReleaseThemeImageGridView, with its scrollbar turned off, is expected
 * to measure tall enough for every row instead of keeping to the height limit, and to consume move
 * events.
 */
package com.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ripple and the non-scrolling grid. */
@RunWith(RobolectricTestRunner.class)
public class SmallWidgetsTest {

    @Test
    public void rippleShowsItsCirclesWhileRunning() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RippleBackground ripple = new RippleBackground(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rb_rippleAmount, "3").addAttribute(R.attr.rb_type, "strokeRipple").build());
        assertEquals(3, ripple.getChildCount());
        assertEquals(View.INVISIBLE, ripple.getChildAt(0).getVisibility());
        ripple.startAnimation();
        assertTrue(ripple.isRunning());
        // The last of the three circles is visible once the animation is running.
        assertEquals(View.VISIBLE, ripple.getChildAt(2).getVisibility());
        ripple.stopAnimation();
        assertFalse(ripple.isRunning());
    }

    @Test
    public void gridWithoutScrollbarMeasuresEveryRowAndSwallowsMoves() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ReleaseThemeImageGridView grid = new ReleaseThemeImageGridView(activity);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            items.add("图" + i);
        }
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        grid.setNumColumns(3);
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // AT_MOST 50 px caps the height while the grid scrolls.
        int height = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST);
        grid.measure(width, height);
        int scrolling = grid.getMeasuredHeight();
        grid.setHaveScrollbar(false);
        grid.measure(width, height);
        // 12 items in 3 columns make 4 rows; without the scrollbar, the height must exceed three
        // times the capped measure.
        assertTrue(grid.getMeasuredHeight() > scrolling * 3);
        // A true result means the grid consumed the move itself.
        assertTrue(grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0)));
    }
}
