// Stand-in for shizhefei ViewPagerIndicator ScrollIndicatorView: a scrolling row of tabs with a bar under the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ColorBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private int currentItem;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    /** Rebuilds the tabs from the adapter; a tap on one calls onTabClick with its position. */
    void setTabs(IndicatorViewPager.IndicatorViewPagerAdapter adapter, final IndicatorViewPager onTabClick) {
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getViewForTab(i, null, tabs);
            tab.setOnClickListener(v -> onTabClick.onTabClick(position));
            tabs.addView(tab);
        }
        setCurrentItem(Math.min(currentItem, Math.max(adapter.getCount() - 1, 0)));
    }

    int getCurrentItem() {
        return currentItem;
    }

    void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == item);
            if (transitionListener != null) {
                transitionListener.onTransition(tabs.getChildAt(i), i == item);
            }
        }
        View tab = tabs.getChildAt(item);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(currentItem);
        if (scrollBar != null && tab != null) {
            // The bar jumps to the selected tab here, while the library's bar slides with the page
            // as it is dragged.
            scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
