/*
 * Places adverts into a list of nearby items at fixed item indexes, using static lists shared by
 * every instance. setAdverts stores a copy of the adverts and clears the slot positions. attachAd
 * rebuilds the positions when they are empty. It then either binds the matching advert into a
 * NearByAdLayout in that item's wrapper, reusing one if present, or removes any advert view when
 * the item has no slot.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.Advert;

import java.util.ArrayList;
import java.util.List;

public class NearByAdLayout extends AdLayout{
    public NearByAdLayout(Context context) {
        super(context);
    }

    public NearByAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These lists are static, so every caller shares one set of adverts and positions until
     * setAdverts replaces them.
     */
    private static List<Advert> adverts = new ArrayList<>();
    private static List<Integer> positions = new ArrayList<>();
    // one advert slot every six items, starting at item 2
    private static void buildPositions(){
        if(adverts != null && adverts.size() > 0){
            int size = adverts.size();
            for(int i = 0;i<size;i++){
                // For example, three adverts give positions 2, 8 and 14, and item 8 then maps to
                // advert 1.
                positions.add(i*6+2);
            }
        }
    }
    private static void clearData(){
        adverts.clear();
        positions.clear();
    }
    /**
     * Clears the old list before storing a copy of the new one; a null argument leaves an empty
     * list.
     */
    public static void setAdverts(List<Advert> adverts) {
        clearData();
        if(adverts != null){
            NearByAdLayout.adverts = new ArrayList<>(adverts);
        }
    }

    @Override
    protected String getClickTag() {
        return "nearbyAdvertisementIconClick";
    }

    public static void attachAd(Context context,ViewGroup wrapLayout,int itemIndex){
        if(wrapLayout != null){
            // Positions are rebuilt only when empty, so they follow the advert list that was set
            // last. With no adverts they stay empty, and every item takes the removal branch.
            if(positions.isEmpty()){
                buildPositions();
            }
            int index = positions.indexOf(itemIndex);

            if(adverts != null && adverts.size() > 0 && positions.contains(itemIndex) &&
                    index >= 0 && index < adverts.size()){
                // If a child with id 43456 exists and is a NearByAdLayout, it is reused. Otherwise
                // a new one is added, so repeated calls for a wrapper that already holds one only
                // rebind it.
                View view = wrapLayout.findViewById(43456);
                NearByAdLayout adLayout;
                if(view != null && view instanceof NearByAdLayout){
                    adLayout = (NearByAdLayout) view;
                }else{
                    adLayout = new NearByAdLayout(context);
                    wrapLayout.addView(adLayout);
                }
                adLayout.setAdvert(adverts.get(index));
            }else{
                // Removes any child with id 43456 when the item has no advert slot, so a wrapper
                // does not keep an advert from an earlier call.
                View view = wrapLayout.findViewById(43456);
                if(view != null){
                    wrapLayout.removeView(view);
                }
            }
        }
    }
}
