package app.bsd.calibrate;

import android.view.View;

import e.q;

/**
 * Same behavior as BackClickListener. It is installed when a child screen finishes through
 * SpeedInputLambda.
 */
final class SpeedInputBackClickListener implements View.OnClickListener {

    final SpeedInputLambda speedInput;

    SpeedInputBackClickListener(SpeedInputLambda speedInput) {
        this.speedInput = speedInput;
    }

    @Override
    public final void onClick(View it) {
        e.w.c.a<q> onFinish = DsmConfigFragment.getOnFinishOf(this.speedInput.itemSelect.fragment);
        if (onFinish != null) {
            onFinish.a();
        }

    }
}
