/*
 * Handles the back button after a detail child finishes. It runs the DsmConfigFragment finish
 * callback, if one is set, to leave the screen; with no callback set, the click does nothing.
 */
package app.bsd.calibrate;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class SpeedInputBackClickListener implements View.OnClickListener {

    final SpeedInputLambda speedInput;

    SpeedInputBackClickListener(SpeedInputLambda speedInput) {
        this.speedInput = speedInput;
    }

    @Override
    public final void onClick(View v) {
        Function0<Unit> onFinish = DsmConfigFragment.getOnFinishOf(this.speedInput.itemSelect.fragment);
        if (onFinish != null) {
            onFinish.invoke();
        }

    }
}
