/*
 * Calls onVisible whenever the fragment becomes both resumed and not hidden, passing true only the
 * first time. It also inflates its layouts with a factory that turns each fragment tag into a
 * FrameLayout holding a child fragment of the named class.
 */
package com.yy.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A support Fragment told by onVisible each time it is shown, isFirstCall true the first time.
 * A fragment tag in its layout becomes a child fragment, found through getChildFragmentManager.
 */
public class MyFragment extends Fragment {
    /**
     * Read back by index below: 0 is the class name and 1 is the id.
     */
    private static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id};

    private boolean firstCall = true;

    protected void onVisible(boolean isFirstCall) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while hidden does not count; a later onHiddenChanged(false) reports the
        // fragment as visible instead.
        if (!isHidden()) {
            visible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            visible();
        }
    }

    private void visible() {
        onVisible(firstCall);
        firstCall = false;
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.getLayoutInflater(savedInstanceState).cloneInContext(getActivity());
        inflater.setFactory(new LayoutInflater.Factory() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // Returning null lets the inflater build every other tag as usual.
                if (!"fragment".equals(name)) {
                    return null;
                }
                TypedArray a = context.obtainStyledAttributes(attrs, FRAGMENT_ATTRS);
                String className = a.getString(0);
                int id = a.getResourceId(1, View.NO_ID);
                a.recycle();
                // The holder takes the tag's attributes and id, so the child fragment can be added
                // into it.
                FrameLayout holder = new FrameLayout(context, attrs);
                holder.setId(id);
                // A child that already sits under that id is kept, so inflating again does not add
                // a second one.
                if (getChildFragmentManager().findFragmentById(id) == null) {
                    getChildFragmentManager().beginTransaction().add(id, Fragment.instantiate(context, className)).commit();
                }
                return holder;
            }
        });
        return inflater;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the commits the factory queued, so the child fragments exist once
        // super.onViewCreated returns in a subclass.
        getChildFragmentManager().executePendingTransactions();
    }
}
