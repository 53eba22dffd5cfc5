/*
 * Builds the title, a row of wheels and a confirm button in code. Subclasses call addWheel to put
 * more wheels into the same row. Each wheel's value is an index into its own item array, and the
 * getters turn the first wheel's index back into an item. Confirm passes the button view to
 * whatever listener is set; with no listener, a tap does nothing.
 */
package com.evreza.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A title over a wheel of the items' text and a confirm button. Confirm only runs the listener;
 * the caller dismisses.
 */
public class WheelPickerDialog<T> extends Dialog {
    /**
     * Indexed directly by the first wheel's value.
     */
    private final T[] items;
    private final TextView titleView;
    private final NumberPicker wheel;
    /**
     * Horizontal row holding every wheel. It is created before the first addWheel call, because
     * addWheel adds into it, and subclasses add more wheels after super returns.
     */
    private final LinearLayout wheels;
    private View.OnClickListener onConfirmListener;

    public WheelPickerDialog(Context context, T[] items) {
        super(context);
        this.items = items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setPadding(0, 30, 0, 10);
        root.addView(titleView);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        wheel = addWheel(items);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }
            }
        });
        root.addView(confirm);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Labels come from String.valueOf, so a null item shows as "null". Wheel values run from 0 to
     * length − 1, and equal weights split the row evenly between wheels.
     */
    protected NumberPicker addWheel(Object[] values) {
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = String.valueOf(values[i]);
        }
        NumberPicker picker = new NumberPicker(getContext());
        // Blocking descendant focus keeps the wheel's inner text field from taking keyboard input,
        // so only scrolling changes the value.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(labels);
        // Scrolling stops at the first and last item instead of wrapping around.
        picker.setWrapSelectorWheel(false);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        onConfirmListener = listener;
    }

    // -1 (value not in the list) leaves the wheel on its first item
    public void setSelectedIndex(int index) {
        wheel.setValue(Math.max(index, 0));
    }

    // the item the wheel shows
    public int getSelectedIndex() {
        return wheel.getValue();
    }

    public int getFirstSelectedIndex() {
        return getSelectedIndex();
    }

    /**
     * Safe to index, because the wheel's value stays within 0..items.length − 1.
     */
    public T getSelectedItem() {
        return items[getSelectedIndex()];
    }

    public T getSelectedValue() {
        return getSelectedItem();
    }
}
