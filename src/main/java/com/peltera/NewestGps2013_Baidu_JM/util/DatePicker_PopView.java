/*
 * Builds its whole layout in code: a row holding a DatePicker and two zero-padded NumberPickers,
 * above a row of two buttons, inside a full-width focusable popup. The preference file is the only
 * channel to callers. The constructor clears "PickDate", the confirm button fills it, and the seed
 * value is read from "CurrentPickDate" with the same format that writes the result.
 */
package com.peltera.NewestGps2013_Baidu_JM.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom popup with date, hour and minute spinners. 确定 writes the choice to globalvariable
 * "PickDate" as "yyyy-MM-dd HH:mm" and dismisses; any other dismissal leaves "PickDate" empty.
 * Callers read it in their OnDismissListener. The spinners start at "CurrentPickDate", else now.
 */
public class DatePicker_PopView extends PopupWindow {
	private SharedPreferences globalvariablesp;
	private DatePicker datePicker;
	private NumberPicker hourPicker, minutePicker;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public DatePicker_PopView(Activity context) {
		super(context);
		globalvariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// Cleared with commit at construction, so a result left by an earlier popup never reaches
		// this one's listener.
		globalvariablesp.edit().putString("PickDate", "").commit();

		Calendar calendar = Calendar.getInstance();
		// Any parse failure, an empty or missing key included, is swallowed, and the calendar
		// keeps the current time.
		try {
			calendar.setTime(format.parse(globalvariablesp.getString("CurrentPickDate", "")));
		} catch (Exception e) {
		}

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout pickers = new LinearLayout(context);
		datePicker = new DatePicker(context, null, 0, android.R.style.Widget_Holo_DatePicker);
		datePicker.setCalendarViewShown(false);
		// No change listener: the date is read from the picker only when the confirm button is
		// pressed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// Hours 0 to 23 and minutes 0 to 59, seeded from the same calendar as the date.
		hourPicker = numberPicker(context, 23, calendar.get(Calendar.HOUR_OF_DAY));
		minutePicker = numberPicker(context, 59, calendar.get(Calendar.MINUTE));
		pickers.addView(datePicker);
		pickers.addView(hourPicker);
		pickers.addView(minutePicker);
		root.addView(pickers);

		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Seconds and milliseconds keep their current values, but the format drops them;
				// Calendar months start at 0 and the format prints month 0 as 01, so month 0, hour
				// 7 and minute 5 give "-01-" and "07:05".
				Calendar picked = Calendar.getInstance();
				picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						hourPicker.getValue(), minutePicker.getValue());
				globalvariablesp.edit().putString("PickDate", format.format(picked.getTime())).commit();
				dismiss();
			}
		});
		// Equal weights with zero width split the row evenly between the two buttons.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		setContentView(root);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the back key reaches the popup; dismissing it that way or by an outside tap
		// leaves "PickDate" empty.
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background lets PopupWindow handle outside touches and the back key on older
		// platforms.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * The formatter pads to two digits, so 5 shows as 05; min is always 0 and max sets the upper
	 * end.
	 */
	private static NumberPicker numberPicker(Context context, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setFormatter(new NumberPicker.Formatter() {
			public String format(int v) {
				return String.format(Locale.CHINA, "%02d", v);
			}
		});
		return picker;
	}
}
