// Stand-in for shizhefei ViewPagerIndicator OnTransitionTextListener: colours the selected tab's text.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        selectColor = context.getResources().getColor(selectColorId);
        unSelectColor = context.getResources().getColor(unSelectColorId);
        return this;
    }

    /**
     * Colours switch at once here; the library blends them while the page is dragged.
     */
    public void onTransition(View tabItemView, boolean selected) {
        if (tabItemView instanceof TextView) {
            ((TextView) tabItemView).setTextColor(selected ? selectColor : unSelectColor);
        }
    }
}
