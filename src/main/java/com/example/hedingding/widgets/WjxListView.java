/*
 * A ListView that measures at the height of all its rows, so a parent ScrollView or list scrolls
 * it as a whole.
 */
package com.example.hedingding.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView或列表里的ListView：按全部行的高度测量
 */
public class WjxListView extends ListView {

    public WjxListView(Context context) {
        super(context);
    }

    public WjxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for at most a very large height so the list reports its full content height; the
        // shift by 2 keeps the size clear of the MeasureSpec mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
