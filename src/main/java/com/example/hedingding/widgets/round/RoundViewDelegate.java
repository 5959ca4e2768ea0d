/*
 * Builds the background for a round view: a GradientDrawable filled with one color, with a corner
 * radius of half the view's height, so both ends are fully rounded.
 */
package com.example.hedingding.widgets.round;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 圆角控件的背景：按颜色和半高圆角生成GradientDrawable
 */
public class RoundViewDelegate {
    private View view;
    private GradientDrawable gdBackground = new GradientDrawable();
    private int backgroundColor;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    GradientDrawable getBackground() {
        return gdBackground;
    }

    public void setBgSelector() {
        gdBackground.setColor(backgroundColor);
        // Before layout the height is 0, so the corners stay square until this runs again; a
        // 40-pixel-high view gets radius 20.
        gdBackground.setCornerRadius(view.getHeight() / 2f);
        view.setBackground(gdBackground);
    }
}
