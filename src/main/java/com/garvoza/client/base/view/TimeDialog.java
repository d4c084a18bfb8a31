/*
 * Builds the picker once in the constructor. Three NumberPickers, for day offset, hour and minute
 * index, start at the next 10-minute mark. Both buttons report through select, which forwards a
 * time only when a listener is set. The positive button rebuilds the time from today's date plus
 * the picked day offset, and the negative button always reports 0. Set the listener before a
 * button is pressed, or the choice is dropped.
 */
package com.garvoza.client.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.garvoza.client.base.R;

import java.util.Calendar;

/**
 * Picks a departure time: today, tomorrow or the day after, hour and minute (10-minute steps),
 * starting at the next step from now. "Now", or a time not in the future, gives 0.
 */
public class TimeDialog {

    private AlertDialog mDialog;
    private OnTimeSelectListener listener;

    @SuppressLint("InflateParams")
    public TimeDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        final NumberPicker day = (NumberPicker) view.findViewById(R.id.np_day);
        final NumberPicker hour = (NumberPicker) view.findViewById(R.id.np_hour);
        final NumberPicker minute = (NumberPicker) view.findViewById(R.id.np_minute);
        day.setMinValue(0);
        day.setMaxValue(2);
        day.setDisplayedValues(new String[]{context.getString(R.string.time_today),
                context.getString(R.string.time_tomorrow), context.getString(R.string.time_after_tomorrow)});
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute.setMinValue(0);
        // Minute values are indexes 0 to 5 shown as 00 to 50, so the chosen minute is the index
        // times 10.
        minute.setMaxValue(5);
        minute.setDisplayedValues(new String[]{"00", "10", "20", "30", "40", "50"});

        Calendar next = Calendar.getInstance();
        int today = next.get(Calendar.DAY_OF_YEAR);
        // Always moves forward to the next multiple of 10. At 14:37 it adds 3 to reach 14:40, and
        // at 14:40 it adds 10 to reach 14:50.
        next.add(Calendar.MINUTE, 10 - next.get(Calendar.MINUTE) % 10);
        // Rounding moves at most 10 minutes, so only today or tomorrow can result; e.g. 23:55
        // becomes 00:00 tomorrow, giving day 1.
        day.setValue(next.get(Calendar.DAY_OF_YEAR) == today ? 0 : 1);
        hour.setValue(next.get(Calendar.HOUR_OF_DAY));
        // After rounding, MINUTE is a multiple of 10, so dividing gives a picker index from 0 to
        // 5.
        minute.setValue(next.get(Calendar.MINUTE) / 10);

        mDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.time_title)
                .setView(view)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar at = Calendar.getInstance();
                        // Days are added before the clock fields are set, so Calendar rolls over
                        // month and year ends; e.g. day 2 picked on 30 December gives 1 January.
                        at.add(Calendar.DAY_OF_YEAR, day.getValue());
                        at.set(Calendar.HOUR_OF_DAY, hour.getValue());
                        at.set(Calendar.MINUTE, minute.getValue() * 10);
                        at.set(Calendar.SECOND, 0);
                        at.set(Calendar.MILLISECOND, 0);
                        long time = at.getTimeInMillis();
                        // A picked time that is not in the future, such as today at 08:00 when it
                        // is 09:15, becomes 0, the same as Now.
                        select(time > System.currentTimeMillis() ? time : 0);
                    }
                })
                .setNegativeButton(R.string.time_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(0);
                    }
                })
                .create();
    }

    private void select(long time) {
        if (listener != null) {
            listener.onTimeSelect(time);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnTimeSelectListener {
        /**
         * @param time the chosen time in milliseconds, 0 for now
         */
        void onTimeSelect(long time);
    }
}
