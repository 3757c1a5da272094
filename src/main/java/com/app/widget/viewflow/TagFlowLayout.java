/*
 * Builds one view per adapter item and keeps a set of selected positions in step with each view's
 * selected state; every tap toggles one tag and reports the whole set.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.view.View;

import com.app.ui.adapter.TagAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * The tags of a TagAdapter in wrapping rows; a tap selects or unselects a tag, and the listener
 * gets the positions selected.
 */
public class TagFlowLayout extends FlowLayout {
    /**
     * Cleared together with the views in setAdapter, so the positions always refer to the current
     * adapter.
     */
    private final Set<Integer> selected = new HashSet<Integer>();
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the adapter's tags, none selected. */
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        selected.add(position);
                    } else {
                        selected.remove(position);
                    }
                    if (listener != null) {
                        // A copy is passed, so a listener can keep it without later taps changing
                        // it; tapping tag 2 and then tag 0 reports {2} and then {0, 2}, and
                        // tapping 2 again reports {0}.
                        listener.onSelected(new HashSet<Integer>(selected));
                    }
                }
            });
            addView(tag);
        }
    }
}
