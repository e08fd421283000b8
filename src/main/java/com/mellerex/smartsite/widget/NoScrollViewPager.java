/*
 * Hides touch events from ViewPager while scroll is false, so swiping does nothing; setCurrentItem
 * still changes pages.
 */
package com.mellerex.smartsite.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can turn swiping off with setScroll(false)
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches to the child views, so the pages stay usable while
        // swiping is off.
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
