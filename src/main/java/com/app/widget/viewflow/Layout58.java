package com.app.widget.viewflow;

import android.view.View;

/**
 * Only a holder of the ItemClickListener type; it has no state.
 */
public class Layout58 {

    /** A tap on an item of a row: the item and its view. */
    public interface ItemClickListener<T> {
        void onItemClick(T item, View v);
    }
}
