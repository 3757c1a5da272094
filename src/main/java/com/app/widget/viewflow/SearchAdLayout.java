/*
 * Decides which rows of a search list carry an advert and places a SearchAdLayout inside those
 * rows' containers. All state is static and shared by every instance. setAdverts replaces the
 * adverts and clears the slot positions, and the next attachAdView recomputes the slots from the
 * advert count before matching the row.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.Advert;

import java.util.ArrayList;
import java.util.List;

public class SearchAdLayout extends AdLayout {
	/**
	 * Static, so one advert set serves every list using this class until setAdverts is called
	 * again.
	 */
	private static List<Advert> adverts = new ArrayList<Advert>();
	private static List<Integer> positions = new ArrayList<Integer>();

	public SearchAdLayout(Context context) {
		super(context);
	}

	public SearchAdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getClickTag() {
		return "searchAdvertisementIconClick";
	}

	// One advert slot every 6 list items, starting at position 2
	private static void computePositions() {
		if (null != adverts && adverts.size() > 0) {
			int size = adverts.size();
			for (int i = 0; i < size; i++) {
				positions.add(2 + i * 6);
			}
		}
	}

	private static void clearData() {
		adverts.clear();
		positions.clear();
	}

	public static void setAdverts(List<Advert> ads) {
		// Clearing positions here makes the next attachAdView rebuild the slots for the new advert
		// count.
		clearData();
		if (null != ads) {
			// A copy, so clearing it later leaves the caller's list alone.
			adverts = new ArrayList<Advert>(ads);
		}
	}

	public static void attachAdView(Context context, ViewGroup parent,
			int position) {
		if (null != parent) {
			if (positions.isEmpty()) {
				computePositions();
			}
			// With three adverts the slots are 2, 8 and 14, so position 8 gives index 1 and shows
			// adverts.get(1), while position 9 is not a slot.
			int index = positions.indexOf(position);
			if (null != adverts && adverts.size() > 0
					&& positions.contains(position) && index >= 0
					&& index < adverts.size()) {
				SearchAdLayout adLayout = null;
				// A child already found under this id is reused instead of adding another, so a
				// recycled row holds at most one advert. Rows that are not slots have that child
				// removed.
				View v = parent.findViewById(43456);
				if (null != v && v instanceof SearchAdLayout) {
					adLayout = (SearchAdLayout) v;
				} else {
					adLayout = new SearchAdLayout(context);
					parent.addView(adLayout);
				}
				adLayout.setAdvert(adverts.get(index));
			} else {
				View v = parent.findViewById(43456);
				if (null != v) {
					parent.removeView(v);
				}
			}
		}
	}
}
