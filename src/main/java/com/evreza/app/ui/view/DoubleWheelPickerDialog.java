package com.evreza.app.ui.view;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * Two wheels side by side (e.g. count x interval) under one title and confirm button.
 */
public class DoubleWheelPickerDialog extends WheelPickerDialog<Integer> {
    private final Integer[] secondItems;
    private final NumberPicker secondWheel;

    public DoubleWheelPickerDialog(Context context, Integer[] firstItems, Integer[] secondItems) {
        super(context, firstItems);
        this.secondItems = secondItems;
        secondWheel = addWheel(secondItems);
    }

    public Integer getFirstSelectedValue() {
        return getSelectedValue();
    }

    public Integer getSecondSelectedValue() {
        return secondItems[secondWheel.getValue()];
    }
}
