/*
 * A TextView with a pill-shaped background from RoundViewDelegate. A plain color background from
 * XML is taken over in the constructor, and the corner radius is rebuilt after layout, once the
 * real height is known.
 */
package com.example.hedingding.widgets.round;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角背景的TextView，背景色通过getDelegate()设置
 */
public class RoundTextView extends TextView {
    private RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this);
        // Only a ColorDrawable background is converted; any other background stays, and the
        // delegate is not applied.
        if (getBackground() instanceof ColorDrawable) {
            delegate.setBackgroundColor(((ColorDrawable) getBackground()).getColor());
        }
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 半高圆角要在知道高度后重新生成
        if (changed && getBackground() == delegate.getBackground()) {
            // The check above regenerates only while the delegate's drawable is still the
            // background, so a background set later by other code is not overwritten.
            delegate.setBgSelector();
        }
    }
}
