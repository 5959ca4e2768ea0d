/*
 * Draws its own switch over a CheckBox. The constructor removes the box and background drawables,
 * onMeasure asks for 52 by 30 dp, and onDraw paints track and knob from isChecked on every pass.
 * Checked state and toggling come from CheckBox itself.
 */
package com.peltera.NewestGps2013_Baidu_JM.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch: a rounded track, green when checked and grey when not, with the knob on the
 * checked side. A tap toggles it.
 */
public class CheckSwitchButton extends CheckBox {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public CheckSwitchButton(Context context) {
		this(context, null);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// resolveSize keeps the 52x30 dp default unless the parent's spec forces an exact size or
		// caps it lower; at density 2 that is 104x60 px.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob radius is 3 px less than half the height; its centre sits r from the right end
		// when checked and r from the left when not.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 3, paint);
	}
}
