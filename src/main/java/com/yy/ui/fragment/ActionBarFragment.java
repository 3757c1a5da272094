package com.yy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;

/**
 * The bar at the top of a screen: a title and a left button, placed by a fragment tag.
 */
public class ActionBarFragment extends Fragment {
    private ImageView leftButton;
    private TextView  title;
    /**
     * Holds a title given before the view exists; onCreateView applies it.
     */
    private String    titleText;

    public interface OnActionBarClickListener {
        void onClick(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.action_bar_fragment, container, false);
        leftButton = (ImageView) view.findViewById(R.id.action_bar_left);
        title = (TextView) view.findViewById(R.id.action_bar_title);
        // Applies a title set before the view was made; a null title shows as empty text.
        title.setText(titleText);
        return view;
    }

    /** The title shows once the bar has its view, if it has none yet. */
    public void setTitle(String text) {
        titleText = text;
        if (title != null) {
            title.setText(text);
        }
    }

    /**
     * Only works after onCreateView, since leftButton is found there and is null before.
     */
    public void setLeftButton(int resId, final OnActionBarClickListener listener) {
        leftButton.setImageResource(resId);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button still shows but does nothing when tapped.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
