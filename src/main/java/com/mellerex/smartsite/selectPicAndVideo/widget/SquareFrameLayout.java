/*
 * A FrameLayout that measures itself as a square whose side follows the width it is given, and all
 * three constructors chain down to the styled one.
 */
package com.mellerex.smartsite.selectPicAndVideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout( Context context) {
        this(context, null);
    }

    public SquareFrameLayout( Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareFrameLayout( Context context,  AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The height spec offered by the parent is thrown away, so any layout_height set on this view
     * has no effect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 使widthMeasureSpec与heightMeasureSpec保持一致，保证长和宽一致
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
