/*
 * Draws a light gray line under each line of text before the text itself, so the text appears on
 * ruled lines.
 */
package com.example.hedingding.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 每行文字下面画一条横线的TextView（作业内容像写在横格纸上）
 */
public class LinedTextView extends TextView {
    private Rect mRect = new Rect();
    private Paint mPaint = new Paint();

    public LinedTextView(Context context) {
        this(context, null);
    }

    public LinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        for (int i = 0; i < count; i++) {
            // getLineBounds fills mRect with the line's box and returns its baseline; the rule is
            // drawn 4 pixels below that baseline across the line's width.
            int baseline = getLineBounds(i, mRect);
            canvas.drawLine(mRect.left, baseline + 4, mRect.right, baseline + 4, mPaint);
        }
        // Drawing the rules first leaves the text painted on top of them.
        super.onDraw(canvas);
    }
}
