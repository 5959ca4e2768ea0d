/*
 * Shows a dialog with a 24-hour time picker and a date picker, and keeps the chosen date and time
 * in five int fields plus a shared Calendar. The constructor first sets the pickers from the
 * Calendar's current time, then fills the fields and writes the title. After that, each picker
 * change updates its own fields, rebuilds the Calendar from all five, and reformats the title.
 * Callers read the result through getOutTime or getMillTime.
 */
package com.example.hedingding.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.example.hedingding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePickerAlertDialog extends AlertDialog implements
        TimePicker.OnTimeChangedListener, DatePicker.OnDateChangedListener {
    private int day;
    private int month;
    private int year;
    private int hour;
    private int minute;
    private SimpleDateFormat sdf;
    private String outTime;
    private Context mContext;
    private  Calendar calendar;

    public  Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar( Calendar calendar) {
        this.calendar = calendar;
    }

    public TimePickerAlertDialog(Context context) {
        super(context);
        mContext = context;
        // Title pattern: year, month and day each followed by a Chinese unit character, then the
        // time as 24-hour HH:mm.
        sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        calendar = Calendar.getInstance();
        setView();
        initTitle();
    }

    /**
     * The listeners fire only on user changes, so this seeds all five fields from the current
     * time; otherwise a time change alone would set the Calendar with year, month and day still
     * zero.
     */
    private void initTitle() {
        Time t = new Time();
        t.setToNow();
        year = t.year;
        // Time.month is zero-based like Calendar's month, so it is passed through unchanged.
        month = t.month;
        day = t.monthDay;
        hour = t.hour;
        minute = t.minute;
        calendar.set(year, month, day, hour, minute);
        String dateTime = sdf.format(calendar.getTime());
        super.setTitle(dateTime);
    }

    private void setView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.time_picker,
                null);
        TimePicker timePicker = (TimePicker) v.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
        DatePicker datePicker = (DatePicker) v.findViewById(R.id.datePicker1);
        // Hides the calendar grid so only the spinner fields show.
        datePicker.setCalendarViewShown(false);
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        super.setView(v);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        hour = hourOfDay;
        this.minute = minute;
        calendar.set(year, month, day, hour, minute);
        String dateTime = sdf.format(calendar.getTime());
        setTitle(dateTime);
    }

    /**
     * monthOfYear is zero-based, so choosing March arrives as 2 and is stored as is; hour and
     * minute come from the last time change or from initTitle.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        this.year = year;
        month = monthOfYear;
        day = dayOfMonth;
        calendar.set(this.year, month, day, hour, minute);
        String dateTime = sdf.format(calendar.getTime());
        setTitle(dateTime);
    }

    public String getOutTime() {
        // Rebuilds the Calendar from the fields before formatting; a month field of 2 prints as
        // "03" under this pattern.
        calendar.set(year, month, day, hour, minute);
        SimpleDateFormat mft2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateTime = mft2.format(calendar.getTime());
        outTime = dateTime;
        return outTime;
    }

    /**
     * Returns the Calendar's epoch milliseconds as last set by the constructor, a picker change,
     * getOutTime or setCalendar.
     */
    public  long getMillTime()
    {
        return calendar.getTimeInMillis();
    }
}
