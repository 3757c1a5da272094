/*
 * Base for supplying string tags to a flow layout. It holds the list, counts it and returns items,
 * and leaves building each tag view to subclasses.
 */
package com.app.ui.adapter;

import android.view.View;

import com.app.widget.viewflow.FlowLayout;

import java.util.List;

/**
 * The tags a TagFlowLayout shows.
 */
public abstract class TagAdapter {
    private final List<String> datas;

    public TagAdapter(List<String> datas) {
        this.datas = datas;
    }

    public int getCount() {
        // A null list counts as zero tags.
        return datas == null ? 0 : datas.size();
    }

    public String getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, Object t);
}
