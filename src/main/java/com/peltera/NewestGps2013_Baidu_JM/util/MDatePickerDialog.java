/*
 * Hides the day spinner by looking up the platform's internal "day" view id at runtime; where that
 * id or view is missing, the day spinner stays visible.
 */
package com.peltera.NewestGps2013_Baidu_JM.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A date dialog with year and month spinners only. The listener gets day 1.
 */
public class MDatePickerDialog extends DatePickerDialog {

	public MDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, 1);
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		// getIdentifier returns 0 when the id is unknown, so findViewById is skipped in that case.
		View day = dayId == 0 ? null : getDatePicker().findViewById(dayId);
		if (day != null) {
			day.setVisibility(View.GONE);
		}
	}
}
