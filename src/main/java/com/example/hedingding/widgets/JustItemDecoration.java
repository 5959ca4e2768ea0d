/*
 * Draws a thin divider under each visible RecyclerView row and reserves its space through item
 * offsets. The thickness comes from one dimension resource. The color is a green resource, a given
 * color, or the line color in the short constructor. The line can start after a left inset. Only
 * vertical orientation paints anything; horizontal orientation just adds mDivider of spacing on
 * both sides of each item.
 */
package com.example.hedingding.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;

public class JustItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = JustItemDecoration.class.getSimpleName();
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Paint mPaint;
    private int paddingLeft;
    private int orientation;
    private int mDivider;


    public JustItemDecoration(Context context, int orientation, int size, int paddingLeftID) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.global_btn_bg_green));
        // -1 means no left inset; any other value is read as a dimension resource id.
        if (paddingLeftID == -1) {
            paddingLeft = 0;
        } else {
            paddingLeft = context.getResources().getDimensionPixelSize(paddingLeftID);
        }
        mDivider = context.getResources().getDimensionPixelSize(R.dimen.dp05);
        setOrientation(orientation);
    }

    public JustItemDecoration(Context context, int orientation, int size, int paddingLeftID, @ColorInt int color) {
        mPaint = new Paint();
        mPaint.setColor(color);
        if (paddingLeftID == -1) {
            paddingLeft = 0;
        } else {
            paddingLeft = context.getResources().getDimensionPixelSize(paddingLeftID);
        }
        mDivider = context.getResources().getDimensionPixelSize(R.dimen.dp05);
        setOrientation(orientation);
    }

    public JustItemDecoration(Context context, int paddingLeftID) {
        // Shortcut for a vertical divider in the line color with the given inset; size is passed
        // as 0.
        this(context, VERTICAL, 0, paddingLeftID, ContextCompat.getColor(context, R.color.line_color));
    }

    private void setOrientation(int orientation) {
        // Only the two constants are accepted; any other value makes the constructor throw.
        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            onDrawVerticalOver(c, parent, state);
        } else {
            onDrawHorizontal(c, parent, state);
        }
    }

    private void onDrawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    private void onDrawVerticalOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        View view;
        float top;
        float bottom;
        // Each line spans from the left inset to the parent's inner right edge. It fills the
        // mDivider-tall gap that getItemOffsets leaves below the child's bottom.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            view = parent.getChildAt(i);
            top = view.getBottom();
            bottom = top + mDivider;
            c.drawRect(paddingLeft, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            outRect.set(mDivider, 0, mDivider, 0);
        } else {
            // Vertical offsets reserve mDivider below every item, which is exactly where
            // onDrawVerticalOver paints.
            outRect.set(0, 0, 0, mDivider);
        }
    }
}
