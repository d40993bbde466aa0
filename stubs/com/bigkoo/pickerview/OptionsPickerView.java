/*
 * Small working replacement of com.bigkoo.pickerview.OptionsPickerView (Android-PickerView 3.x),
 * which is not served here. Only the builder calls and the one-level setPicker this app makes are
 * written. A dialog with one wheel of the given texts; confirm hands the chosen index to the
 * listener as options1 (options2 and options3 are 0).
 */
package com.bigkoo.pickerview;

import android.content.Context;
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
        super(builder);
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
        if (items.isEmpty()) {
            return;
        }
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setValue(selectOption);
        picker.setVisibility(View.VISIBLE);
    }

    @Override
    void onSubmit(View submitView) {
        if (items.isEmpty()) {
            return;
        }
        listener.onOptionsSelect(picker.getValue(), 0, 0, submitView);
    }

    public static class Builder extends PickerBuilder<Builder> {
        private final OnOptionsSelectListener listener;
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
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
