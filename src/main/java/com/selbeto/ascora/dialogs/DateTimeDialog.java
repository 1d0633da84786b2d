/*
 * Shows a dialog with date and time pickers set to a supplied moment and passes the chosen moment
 * to a listener. newInstance packs the start date, title and listener into the argument bundle.
 * onCreate unpacks them and falls back to the current time for the date. onCreateView wires up the
 * pickers and buttons, and onCreateDialog applies the title. Confirming builds a Calendar from the
 * pickers, calls the listener, then dismisses. Cancelling only dismisses.
 */
package com.selbeto.ascora.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.DateTimeSelectionListener;
import com.selbeto.ascora.R;
import com.db.entities.Company;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link DateTimeDialog#newInstance} factory method to
 * create an instance of this DateTimeDialog.
 */
public class DateTimeDialog extends DialogFragment {

	private TimePicker timePicker;
	private DatePicker datePicker;
	private Button cancelButton;
	private Button okButton;

	private Date currentDate;
	private DateTimeSelectionListener listener;
	private List<Company> list;
	private int selectedItem;
	/**
	 * Argument keys written by newInstance and read back in onCreate. A value only round-trips if
	 * both sides use the same constant.
	 */
	private static final String CURRENT_DATE = "param1";
	private static final String DIALOG_TITLE = "param2";
	private static final String LISTENER = "param3";
	private String dialogTitle;

	public DateTimeDialog() {
	}

	public static DateTimeDialog newInstance(Date currentDate, String dialogTitle, DateTimeSelectionListener listener) {
		DateTimeDialog fragment = new DateTimeDialog();
		Bundle args = new Bundle();
		args.putSerializable(CURRENT_DATE, currentDate);
		args.putString(DIALOG_TITLE, dialogTitle);
		args.putSerializable(LISTENER, listener);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			currentDate = (Date) getArguments().getSerializable(CURRENT_DATE);
			// A missing date argument falls back to now, and the pickers are preset from that.
			if (currentDate == null) {
				currentDate = new Date();
			}
			dialogTitle = getArguments().getString(DIALOG_TITLE);
			listener = (DateTimeSelectionListener) getArguments().getSerializable(LISTENER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_date_time, container, false);
		timePicker = view.findViewById(R.id.time_selector);
		datePicker = view.findViewById(R.id.date_selector);
		cancelButton = view.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// nothing to do, dismiss the dialog
				dismissDialog();
			}
		});
		okButton = view.findViewById(R.id.confirm_btn);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Calendar.getInstance starts at the current moment. Only date, hour and minute
				// are overwritten below, so the seconds and milliseconds of the result come from
				// the time of confirmation.
				Calendar selectedDate = Calendar.getInstance();
				// DatePicker months are zero-based like Calendar's, so they pass straight through.
				// March is 2 in both.
				selectedDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				// a difference in sdk prior to M and M after
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// getHour and getMinute exist from API 23 (M); older devices use
					// getCurrentHour and getCurrentMinute instead.
					selectedDate.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
					selectedDate.set(Calendar.MINUTE, timePicker.getMinute());
				} else {
					selectedDate.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
					selectedDate.set(Calendar.MINUTE, timePicker.getCurrentMinute());
				}
				// return the value and dismiss
				listener.DateTimeSelected(selectedDate.getTime());
				dismissDialog();
			}
		});

		// initialize the calendar to the passed in time, if we have one
		Calendar cal = Calendar.getInstance();
		// Presets the pickers from currentDate. For example, 14:30 on 5 June sets the date
		// picker's month to index 5 and the time picker to hour 14, minute 30.
		cal.setTime(currentDate);
		datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		// a different in sdk prior to M and M after
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
			timePicker.setMinute(cal.get(Calendar.MINUTE));
		} else {
			timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		}

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title is the one read in onCreate, which runs before onCreateDialog in the fragment
		// lifecycle.
		dialog.setTitle(dialogTitle);
		return dialog;
	}

	private void dismissDialog() {

		// getDialog returns null when the fragment is not showing as a dialog, so dismiss is only
		// attempted when a dialog exists.
		if (getDialog() != null) {
			getDialog().dismiss();
		}
	}
}
