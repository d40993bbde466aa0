/*
 * Small working replacement of com.bigkoo.pickerview.TimePickerView (Android-PickerView 3.x),
 * which is not served here. Only the builder calls this app makes are written. A dialog with one
 * wheel for each field setType turns on (year, month, day, hour, minute, second, in that order);
 * confirm hands the chosen date to the listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;

    /**
     * The value of each field (month 1..12); fields without a wheel keep the start date's. On
     * confirm the wheels' values are read into it.
     */
    private final int[] values = new int[6];

    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder);
        this.listener = builder.listener;

        for (int i = 0; i < 6; i++) {
            values[i] = builder.date.get(FIELDS[i]);
        }
        values[1] += 1;
        values[0] = Math.max(builder.startYear, Math.min(builder.endYear, values[0]));

        int[][] ranges = {{builder.startYear, builder.endYear}, {1, 12}, {1, maxDay()}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) {
                continue;
            }
            final int index = i;
            final String label = builder.labels[i];
            NumberPicker picker = addWheel();
            picker.setMinValue(ranges[i][0]);
            picker.setMaxValue(ranges[i][1]);
            picker.setValue(values[i]);
            picker.setFormatter(value -> value + label);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                values[index] = newVal;
                if (index < 2) {
                    updateDays();
                }
            });
            pickers[i] = picker;
        }
    }

    private int maxDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateDays() {
        int max = maxDay();
        values[2] = Math.min(values[2], max);
        if (pickers[2] != null) {
            pickers[2].setMaxValue(max);
            pickers[2].setValue(values[2]);
        }
    }

    @Override
    void onSubmit(View submitView) {
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                values[i] = pickers[i].getValue();
            }
        }
        values[2] = Math.min(values[2], maxDay());
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        listener.onTimeSelect(calendar.getTime(), submitView);
    }

    public static class Builder extends PickerBuilder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private String[] labels;
        private int startYear;
        private int endYear;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /**
         * Which of year, month, day, hour, minute and second get a wheel.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        /**
         * The date the wheels start on.
         */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
