/*
 * Builds a dialog with two NumberPickers, one for the day and one for the time of day. The
 * constructor works out the day labels and half-hour steps once. Pressing the positive button
 * turns the two picked indexes back into milliseconds: midnight of the first day, plus the day
 * index, plus the step's minutes. That value goes to the listener set by setOnTimeClickListener.
 * Cancelling reports nothing.
 */
package com.garvoza.client.rentcar.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.utils.RentUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a rental time: one of 30 days from the given time's day, and a half-hour step within the
 * service hours (start and end "HH:mm"; the whole day while they are unknown). It opens on the first
 * step at or after the given time.
 */
public class RentDateDialog {

    private static final int DAYS = 30;
    private static final int STEP_MINUTES = 30;

    private final AlertDialog dialog;
    private OnTimeClickListener listener;

    @SuppressLint("InflateParams")
    public RentDateDialog(Activity activity, long time, String start, String end, String title) {
        View view = LayoutInflater.from(activity).inflate(R.layout.rent_dialog_date, null);
        final NumberPicker date = (NumberPicker) view.findViewById(R.id.np_date);
        final NumberPicker clock = (NumberPicker) view.findViewById(R.id.np_time);

        final Calendar first = Calendar.getInstance();
        first.setTimeInMillis(time);
        // Minutes since midnight of the given time, taken before first is cut back to midnight;
        // 14:20 gives 860.
        int at = first.get(Calendar.HOUR_OF_DAY) * 60 + first.get(Calendar.MINUTE);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);

        final List<Integer> minutes = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Both ends are inclusive. With "08:00" to "20:00" this makes 25 steps, from 480 to 1200
        // minutes. Each step is kept in minutes, so its label and the final offset come from the
        // same value.
        for (int m = minutes(start == null ? "00:00" : start); m <= minutes(end == null ? "23:30" : end); m += STEP_MINUTES) {
            minutes.add(m);
            labels.add(String.format(java.util.Locale.US, "%02d:%02d", m / 60, m % 60));
        }
        String[] days = new String[DAYS];
        Calendar day = (Calendar) first.clone();
        for (int i = 0; i < DAYS; i++) {
            // Each label reads month-day and then weekday, and each day is one calendar day after
            // the one before.
            days[i] = CommonUtil.dateFormat(day.getTimeInMillis(), "MM-dd") + " " + RentUtils.getWeekDay(day.getTimeInMillis());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        date.setMinValue(0);
        date.setMaxValue(DAYS - 1);
        date.setDisplayedValues(days);
        clock.setMinValue(0);
        clock.setMaxValue(minutes.size() - 1);
        clock.setDisplayedValues(labels.toArray(new String[0]));
        // Finds the first step at or after the given time. At 14:20 with steps from 08:00, it
        // lands on 14:30, index 13.
        int step = 0;
        while (step < minutes.size() && minutes.get(step) < at) {
            step++;
        }
        // Every step is earlier than the given time, so the dialog opens on the next day's first
        // step instead.
        if (step == minutes.size()) {
            date.setValue(1);
            step = 0;
        }
        clock.setValue(step);

        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar chosen = (Calendar) first.clone();
                        // Example: day index 1 and step 14:30 give midnight of the first day, plus
                        // one day, plus 870 minutes.
                        chosen.add(Calendar.DAY_OF_YEAR, date.getValue());
                        chosen.add(Calendar.MINUTE, minutes.get(clock.getValue()));
                        if (listener != null) {
                            listener.onTimeClick(chosen.getTimeInMillis());
                        }
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    /**
     * Parses "HH:mm" into minutes since midnight; "09:30" gives 570.
     */
    private static int minutes(String hhmm) {
        String[] hm = hhmm.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    public void setOnTimeClickListener(OnTimeClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface OnTimeClickListener {
        void onTimeClick(long time);
    }
}
