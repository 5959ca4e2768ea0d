/*
 * A vertical picker drawn and scrolled by hand. onDraw paints the items around currentItem,
 * shifted by scrollOffset, with the middle item in black between two lines. onTouchEvent turns
 * drag distance into calls to scroll, which collects the distance in scrollOffset and moves
 * currentItem through setCurrentItem each time a whole item height has passed. setCurrentItem
 * wraps the index on cyclic wheels and clamps it otherwise. On release the last drag speed adds a
 * short extra scroll, and the leftover offset is dropped so the wheel rests on an item.
 */
package com.peltera.NewestGps2013_Baidu_JM.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel: the current item sits in the middle between two lines with the label beside
 * it, and dragging or flinging up and down moves the current item. Cyclic wheels wrap around.
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	private String label;
	/**
	 * Pixels dragged beyond the current item. After each step scroll keeps it below one item
	 * height in size, and it is cleared at the ends of a non-cyclic wheel and on release.
	 */
	private float scrollOffset;
	private float lastY;
	private long lastTime;
	/**
	 * The last drag speed in pixels per millisecond, used for the extra scroll on release.
	 */
	private float velocity;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no adapter or no items the call is ignored, and currentItem keeps its old value.
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Floor modulo, so negative indexes wrap as well: with 10 items, -1 becomes 9 and 12
			// becomes 2.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		invalidate();
	}

	private float itemHeight() {
		// Each row is twice the text size, e.g. 20sp at scaledDensity 3 gives 60-pixel text and
		// 120-pixel rows.
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int chars = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		// The width fits chars digit widths plus 4 more as margin, plus the label. The -1 that
		// ArrayWheelAdapter returns by default still gets the minimum of 2 characters.
		int width = (int) (paint.measureText("0") * (chars + 4) + (label == null ? 0 : paint.measureText(label)));
		// resolveSize lets the parent's spec limit the wanted size, e.g. 5 rows of 120 pixels ask
		// for 600 pixels of height.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight(), centerY = getHeight() / 2f, centerX = getWidth() / 2f;
		paint.setColor(0xFF888888);
		// The two lines frame the middle row, half a row above and half a row below the center.
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Half of ascent plus descent is negative, so subtracting it moves the baseline down and
		// centers each text on its row's y.
		float baseline = (paint.descent() + paint.ascent()) / 2;
		// One extra row is drawn on each side so items sliding in from the edges appear during a
		// drag; with 5 visible items, i runs from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// Only the row at i == 0 is black, even while it is dragged away from the center.
			paint.setColor(i == 0 ? 0xFF000000 : 0xFF999999);
			// Each row sits i item heights from the center, moved by the current drag; a positive
			// offset, from dragging down, moves every row down.
			canvas.drawText(adapter.getItem(index), centerX, centerY + i * h + scrollOffset - baseline, paint);
		}
		if (label != null) {
			paint.setColor(0xFF000000);
			paint.setTextAlign(Paint.Align.LEFT);
			// The label starts two digit widths right of the center. The alignment is reset
			// afterwards because the same paint draws the items.
			canvas.drawText(label, centerX + paint.measureText("00"), centerY - baseline, paint);
			paint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastY = event.getY();
			lastTime = event.getEventTime();
			velocity = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			// At least 1 ms, so two events with the same timestamp do not divide by zero.
			long dt = Math.max(1, event.getEventTime() - lastTime);
			velocity = dy / dt;
			lastY = event.getY();
			lastTime = event.getEventTime();
			scroll(dy);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A fling runs on for another 100 ms at the release speed.
			scroll(velocity * 100);
			// Dropping the remainder snaps the wheel to the item that is now current, without
			// animating back.
			scrollOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void scroll(float dy) {
		float h = itemHeight();
		scrollOffset += dy;
		// Whole items passed, truncated toward zero; an offset of 250 with 120-pixel rows gives 2
		// steps and leaves 10 pixels.
		int steps = (int) (scrollOffset / h);
		if (steps != 0) {
			int count = adapter == null ? 0 : adapter.getItemsCount();
			// Dragging down gives a positive offset and shows earlier items, so the index goes
			// down.
			int target = currentItem - steps;
			// Past either end of a non-cyclic wheel the index is clamped and the offset cleared,
			// not carried into the next drag.
			if (!cyclic && count > 0 && (target < 0 || target >= count)) {
				target = Math.max(0, Math.min(count - 1, target));
				scrollOffset = 0;
			} else {
				scrollOffset -= steps * h;
			}
			setCurrentItem(target);
		}
		invalidate();
	}
}
