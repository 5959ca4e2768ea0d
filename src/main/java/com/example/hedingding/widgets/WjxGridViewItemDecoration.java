/*
 * Gives every RecyclerView item the same inset on all four sides, so neighbouring items end up
 * twice that inset apart.
 */
package com.example.hedingding.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WjxGridViewItemDecoration extends RecyclerView.ItemDecoration {
    private int paddingValue ;
    private Context context;
    public WjxGridViewItemDecoration(Context context, int dpValue){
        this.context=context;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to nearest: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        paddingValue = (int) (dpValue * scale + 0.5f);
    }
    public WjxGridViewItemDecoration(Context context, int px ,boolean isPx){
        // The value is taken as pixels and is not scaled.
        this.paddingValue=px;
        this.context=context;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(paddingValue, paddingValue, paddingValue, paddingValue);
    }
}
