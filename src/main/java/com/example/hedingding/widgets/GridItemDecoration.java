/*
 * Passes 5 as the spacing argument of WjxGridViewItemDecoration, so grid lists share one default
 * gap.
 */
package com.example.hedingding.widgets;

import android.content.Context;

/**
 * 网格列表的默认间距：WjxGridViewItemDecoration 四边各5dp
 */
public class GridItemDecoration extends WjxGridViewItemDecoration {

    public GridItemDecoration(Context context) {
        super(context, 5);
    }
}
