/*
 * Pairs one button's icon and label and switches both between a selected and a default look. The
 * constructor stores two image resource ids and two text colours; setSelect and setDefault each
 * apply one id and one colour.
 */
package com.mellerex.smartsite.models.mainPage;

import android.widget.ImageView;
import android.widget.TextView;

public class MainBottonModel {
    /**
     * The -1 default is always replaced, since the only constructor assigns this field.
     */
    int defaultColorSourceId = -1;
    int defaultTextColor;
    int selectColorSourceId = -1;
    int selectTextColor;
    ImageView imageView;
    TextView textView;

    /**
     * Both image resource ids come before both text colours, unlike the field order.
     */
    public MainBottonModel(ImageView imageView, TextView textView, int defaultColorSourceId, int selectColorSourceId, int defaultTextColor, int selectTextColor) {
        this.imageView = imageView;
        this.textView = textView;
        this.defaultColorSourceId = defaultColorSourceId;
        this.selectColorSourceId = selectColorSourceId;
        this.defaultTextColor = defaultTextColor;
        this.selectTextColor = selectTextColor;
    }

    public void setSelect() {
        imageView.setImageResource(selectColorSourceId);
        textView.setTextColor(selectTextColor);
    }

    public void setDefault() {
        imageView.setImageResource(defaultColorSourceId);
        textView.setTextColor(defaultTextColor);
    }
}
