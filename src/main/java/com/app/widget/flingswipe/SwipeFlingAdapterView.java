/*
 * Cards come from the adapter and are rebuilt on each layout, while touch handling moves the top
 * card and flyOut animates its exit. The flying flag ties these together: while it is set, layout
 * and touches are both ignored, so the animated view stays in place. After the animation the fling
 * listener learns which side the card left by and must take item 0 out of the adapter. The layout
 * that follows then builds the stack again from the new first items.
 */
package com.app.widget.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * A stack of the adapter's first cards, the first on top. The top card follows the finger; let go
 * past a quarter of the width it flies off that side and the listener takes it out of the
 * adapter, otherwise it goes back. A tap on it is an item click.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    /**
     * At most this many cards are built and stacked.
     */
    private static final int MAX_VISIBLE = 3;

    private Adapter adapter;
    private OnItemClickListener itemClickListener;
    private OnFlingListener flingListener;
    private OnSwipeFlingAnimationListener animationListener;
    private View topView;
    private boolean flying;
    private float downX, downY, lastX, lastY;

    /**
     * Any data change requests a layout, which rebuilds every card.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    public interface OnFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float progress, float x, float y, float deltaX, float deltaY, float movex, float movey);
    }

    public interface OnSwipeFlingAnimationListener {
        void onSwipeFlingAnimationStart(Animator objectAnimator);

        void onSwipeFlingAnimationStart(android.animation.Animator animation);

        void onSwipeFlingAnimationEnd(Animator objectAnimator);

        void onSwipeFlingAnimationEnd(android.animation.Animator animation);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    public void setOnSwipeFlingAnimationListener(OnSwipeFlingAnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must be non-null. The old one is unregistered first so its changes no
        // longer trigger layouts.
        adapter.registerDataSetObserver(observer);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topView;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || flying) {
            return;
        }
        // Children are thrown away and rebuilt from getView with no convertView, so nothing is
        // recycled.
        removeAllViewsInLayout();
        int width = right - left;
        int height = bottom - top;
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        // Added from last to first so item 0 is added last and drawn on top: with 5 items, items
        // 2, 1 and 0 are added and topView is item 0.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            addViewInLayout(card, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
            card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            card.layout(0, 0, width, height);
        }
        topView = count > 0 ? getChildAt(getChildCount() - 1) : null;
        // Called on each full layout while the adapter holds one item or none, so it can repeat.
        if (flingListener != null && adapter.getCount() <= 1) {
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView == null || flying) {
            return false;
        }
        // Offsets from the last ACTION_DOWN; on ACTION_DOWN itself these values go unused.
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                topView.setTranslationX(dx);
                if (flingListener != null) {
                    // Drag as a share of half the width, clamped to -1..1: width 1000 and dx 250
                    // give 0.5. The last two values are the moves since the previous event.
                    float progress = Math.max(-1, Math.min(1, dx / (getWidth() / 2f)));
                    flingListener.onScroll(progress, event.getX(), event.getY(), dx, dy, event.getRawX() - lastX, event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Only a drag past a quarter of the width flies the card, for width 1000 more than
                // 250 pixels. A smaller drag snaps back, and one within the touch slop on both
                // axes counts as a tap on item 0.
                if (Math.abs(dx) > getWidth() / 4f) {
                    flyOut(dx > 0);
                } else {
                    topView.setTranslationX(0);
                    if (Math.abs(dx) < slop && Math.abs(dy) < slop && itemClickListener != null) {
                        itemClickListener.onItemClicked(event, topView, adapter.getItem(0));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                topView.setTranslationX(0);
                return true;
            default:
                return true;
        }
    }

    private void flyOut(final boolean right) {
        flying = true;
        // The item is read before the animation, since the adapter changes only when the listener
        // acts after it ends.
        final Object item = adapter.getItem(0);
        // Only translationX moves: the card slides its full width toward the side of the drag in
        // 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(topView, "translationX", right ? getWidth() : -getWidth());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onSwipeFlingAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared first so the requestLayout below rebuilds the stack and touches work
                // again.
                flying = false;
                if (animationListener != null) {
                    animationListener.onSwipeFlingAnimationEnd(animation);
                }
                if (flingListener != null) {
                    if (right) {
                        flingListener.onRightCardExit(item);
                    } else {
                        flingListener.onLeftCardExit(item);
                    }
                    // The view never removes items itself; if the listener leaves item 0 in place,
                    // the same card is built again.
                    flingListener.removeFirstObjectInAdapter();
                }
                requestLayout();
            }
        });
        animator.start();
    }
}
