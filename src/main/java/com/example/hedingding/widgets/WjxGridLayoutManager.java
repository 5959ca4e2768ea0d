/*
 * A GridLayoutManager whose child layout catches IndexOutOfBoundsException, so a layout pass that
 * meets a changed adapter logs the stack trace instead of crashing.
 */
package com.example.hedingding.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据在布局时变化会让RecyclerView抛出IndexOutOfBoundsException，这里捕获掉
 */
public class WjxGridLayoutManager extends GridLayoutManager {

    public WjxGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An exception ends this layout pass early; later passes run normally.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
