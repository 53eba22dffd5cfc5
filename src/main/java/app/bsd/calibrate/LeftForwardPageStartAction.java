/*
 * Runs when the left-forward config page reports cancel. It asks the host to fetch the
 * left-forward stream with code 8, then posts LeftForwardPageDelayedAction with zero delay. The
 * swap is therefore queued even when a pending request made startCalibrate skip its own work.
 */
package app.bsd.calibrate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LeftForwardPageStartAction extends Lambda<Unit> implements Function0<Unit> {
    final LeftForwardPageFactory owner;
    final BsdConfigFragment fragment;

    LeftForwardPageStartAction(LeftForwardPageFactory owner, BsdConfigFragment fragment) {
        super(0);
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        owner.fragment.startCalibrate(8);
        owner.fragment.getHandler().postDelayed(new LeftForwardPageDelayedAction(this), 0);
    }
}
