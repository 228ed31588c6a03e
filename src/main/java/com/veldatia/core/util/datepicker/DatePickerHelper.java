package com.veldatia.core.util.datepicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a month for the timeline filter: a date dialog whose chosen date is reported with
 * isNotLimit false, and a "不限" (no limit) button that reports isNotLimit true.
 */
public class DatePickerHelper {

    public interface TimePickerListener {
        void onTimePicker(Date date, boolean isNotLimit);
    }

    private final Activity mActivity;
    private final TimePickerListener mListener;
    private Date mSelected = new Date();

    public DatePickerHelper(Activity activity, TimePickerListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void show() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSelected);
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth, 0, 0, 0);
                mSelected = picked.getTime();
                if (mListener != null) {
                    mListener.onTimePicker(mSelected, false);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "不限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (mListener != null) {
                    mListener.onTimePicker(mSelected, true);
                }
            }
        });
        dialog.show();
    }

    /**
     * The month of the date as the timeline API takes it ("yyyy-MM").
     */
    public String getTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM", Locale.US).format(date);
    }
}
