/*
 * Small working replacement of com.bigkoo.pickerview.OptionsPickerView (Android-PickerView 3.x),
 * which is not served here. Only the builder calls and the one-level setPicker this app makes are
 * written. A dialog with one wheel of the given texts; confirm hands the chosen index to the
 * listener as options1 (options2 and options3 are 0).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private final NumberPicker picker;
    private List<String> items;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.submitColor, builder.cancelColor, builder.textColorCenter);
        this.listener = builder.listener;
        this.selectOption = builder.selectOption;
        this.picker = addWheel();
        picker.setVisibility(View.GONE);
    }

    /**
     * The texts to choose from; the wheel starts on the builder's selected option.
     */
    public void setPicker(List<String> items) {
        this.items = items;
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setValue(Math.max(0, Math.min(items.size() - 1, selectOption)));
        picker.setVisibility(View.VISIBLE);
    }

    @Override
    void onSubmit(View submitView) {
        if (items == null || items.isEmpty()) {
            return;
        }
        listener.onOptionsSelect(picker.getValue(), 0, 0, submitView);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int submitColor = Color.rgb(0x05, 0x7D, 0xFF);
        private int cancelColor = Color.rgb(0x05, 0x7D, 0xFF);
        private int textColorCenter = Color.rgb(0x2A, 0x2A, 0x2A);
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        /**
         * The index the wheel starts on.
         */
        public Builder setSelectOptions(int option) {
            this.selectOption = option;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
