/*
 * Shows a title and an age spinner side by side and turns the selected entry into a MatcherInfo of
 * two bounds.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.model.MatcherInfo;

/**
 * The dating criteria the user picks: the age of the one sought.
 */
public class MatcherLayout extends LinearLayout {
    /**
     * getMatcher indexes this array by spinner position, so the adapter must keep showing exactly
     * these entries in this order.
     */
    private static final String[] AGES = {"不限", "18-25", "26-30", "31-40"};

    private final Spinner ageSpinner;

    public MatcherLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        TextView title = new TextView(context);
        title.setText("年龄");
        addView(title);
        ageSpinner = new Spinner(context);
        ageSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, AGES));
        addView(ageSpinner);
    }

    public MatcherInfo getMatcher() {
        String age = AGES[ageSpinner.getSelectedItemPosition()];
        // The first entry has no dash and gives MatcherInfo(0, 0); a range such as 26-30 splits
        // into 26 and 30.
        if (!age.contains("-")) {
            return new MatcherInfo(0, 0);
        }
        String[] range = age.split("-");
        return new MatcherInfo(Integer.parseInt(range[0]), Integer.parseInt(range[1]));
    }
}
