/*
 * Acts as the finish callback given to each detail child, which calls it with its two input
 * fields. It returns the screen to the list, hides the keyboard if either field has it, and
 * refetches the open item so that its row shows the fresh state.
 */
package app.bsd.calibrate;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.ids.ViewIds;

import com.evreza.totoro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SpeedInputLambda extends Lambda implements Function2 {

    final ItemSelectListener itemSelect;

    SpeedInputLambda(ItemSelectListener itemSelect) {
        super(2);
        this.itemSelect = itemSelect;
    }

    @Override
    public Object invoke(Object minSpeedInput, Object speedThresholdInput) {
        this.onSpeedInputsConfirmed((EditText)minSpeedInput, (EditText)speedThresholdInput);
        return Unit.INSTANCE;
    }

    public final void onSpeedInputsConfirmed(EditText etMinSpeed, EditText etSpeedThreshold) {
        this.itemSelect.fragment.getRootView().findViewById(ViewIds.rvItem).setVisibility(View.VISIBLE);
        this.itemSelect.fragment.getRootView().findViewById(ViewIds.flChild).setVisibility(View.GONE);
        TextView titleView = this.itemSelect.fragment.getRootView().findViewById(ViewIds.tvTitle);
        titleView.setText(R.string.dsm_config_set);
        // After this, back leaves the screen rather than reopening the list.
        this.itemSelect.fragment.getRootView().findViewById(ViewIds.tvBack).setOnClickListener(new SpeedInputBackClickListener(this));
        this.itemSelect.fragment.getRootView().findViewById(ViewIds.tvRight).setVisibility(View.GONE);
        InputMethodManager inputMethodManager = this.itemSelect.fragment.getInputMethodManager();
        // Toggles only when one of the two fields holds the keyboard, since toggling otherwise
        // could open it instead.
        if (inputMethodManager.isActive(etMinSpeed) || inputMethodManager.isActive(etSpeedThreshold)) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // A selectedIndex of -1 means no item was opened, so there is nothing to refetch.
        // Otherwise, for example, index 2 sends the fetch for the third id.
        if (DsmConfigFragment.getSelectedIndexOf(this.itemSelect.fragment) != -1) {
            DsmConfigFragment.fetchItem(this.itemSelect.fragment, DsmConfigFragment.getSelectedIndexOf(this.itemSelect.fragment));
        }

    }
}
