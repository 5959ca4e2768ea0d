/*
 * An ImageView that zooms with a two-finger pinch, switches between original size and 2x on double
 * tap, and pans with one finger while zoomed. Both gesture detectors call zoom. On first use, zoom
 * switches the view to the MATRIX scale type, and it keeps the total scale in mScale between 1 and
 * 4. When the scale returns to 1, zoom restores the earlier scale type. onTouchEvent feeds each
 * event to both detectors and keeps the parent from taking the gesture while the image is zoomed
 * or pinched.
 */
package com.example.hedingding.widgets.zoomimage_view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放，双击在原图和2倍之间切换，放大后可拖动
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Matrix mMatrix = new Matrix();
    /**
     * Total zoom relative to the image as first fitted. A value of 1 means not zoomed, and it
     * decides whether double tap zooms in or out and whether scrolling pans.
     */
    private float mScale = 1f;
    /**
     * The scale type in use before the first zoom, put back when the scale returns to 1.
     */
    private ScaleType mBaseScaleType;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // 缩放范围限定在1到MAX_SCALE之间
                factor = Math.max(1f / mScale, Math.min(factor, MAX_SCALE / mScale));
                // For example, with mScale 3 and a pinch factor of 2 the factor is cut to 4/3, so
                // the total stops at 4. With mScale 1.5 and a factor of 0.5 it is raised to 2/3,
                // so the total stops at 1.
                zoom(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    // Multiplying by the inverse brings mScale to 1, which makes zoom restore the
                    // original scale type instead of scaling the matrix.
                    zoom(1f / mScale, e.getX(), e.getY());
                } else {
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // Scroll distances point opposite to the finger's travel, so they are negated
                    // to move the image with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // 第一次缩放时接过当前缩放类型算好的矩阵
        if (getScaleType() != ScaleType.MATRIX) {
            mBaseScaleType = getScaleType();
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        mScale *= factor;
        // The 1.01 margin snaps back to 1 when shrinking ends within 1% of the original size, e.g.
        // at 1.004 after repeated pinch factors.
        if (mScale <= 1f || (factor < 1f && mScale <= 1.01f)) {
            // 回到原始大小时恢复原来的缩放类型
            mScale = 1f;
            // Leaving MATRIX lets the base scale type lay the image out again; the next zoom
            // copies that fresh image matrix into mMatrix.
            setScaleType(mBaseScaleType);
            return;
        }
        // Scaling about the focus point keeps the spot under the fingers or the tap fixed on
        // screen.
        mMatrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大后拖动图片，不让ViewPager翻页
        if (getParent() != null) {
            // A second finger also counts, so a pinch that starts at scale 1 is not taken by the
            // parent.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        // Returns true for every event so both detectors see whole gestures, including the down
        // events that double taps and scrolls begin with.
        return true;
    }
}
