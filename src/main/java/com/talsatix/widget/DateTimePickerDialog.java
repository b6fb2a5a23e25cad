/*
 * Builds a dialog whose scrolling column holds a date picker and a 24-hour time picker, both
 * filled from the given time in milliseconds. OK reads both pickers into a new Calendar with
 * seconds and milliseconds zeroed, then passes the result and the dialog to the listener. Cancel
 * only closes the dialog. Set the listener before show(), because OK calls it without a null
 * check.
 */
package com.talsatix.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Dialog with a date picker and a 24-hour time picker; OK hands the picked time (ms, seconds zeroed) to the listener.
 */
public class DateTimePickerDialog {

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	private AlertDialog mDialog;
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private OnDateTimeSetListener mListener;

	public DateTimePickerDialog(Activity activity, long date) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		mDatePicker = new DatePicker(activity);
		// Calendar and DatePicker both count months from 0, so the month passes through unchanged.
		mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		mTimePicker = new TimePicker(activity);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setMinute(c.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mDatePicker);
		layout.addView(mTimePicker);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(layout);
		mDialog = new AlertDialog.Builder(activity).setView(scrollView)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Uses the local time zone, as when the pickers were filled; a picked
						// 14:30 gives the instant of 14:30:00.000 local time on the picked day.
						Calendar picked = Calendar.getInstance();
						picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
								mTimePicker.getHour(), mTimePicker.getMinute(), 0);
						picked.set(Calendar.MILLISECOND, 0);
						mListener.OnDateTimeSet(mDialog, picked.getTimeInMillis());
					}
				})
				.setNegativeButton(android.R.string.cancel, null).create();
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		mListener = listener;
	}

	public void show() {
		mDialog.show();
	}
}
