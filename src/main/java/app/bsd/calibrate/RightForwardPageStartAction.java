/*
 * Runs when the right-forward config page reports cancel. It asks the host to fetch the
 * right-forward stream with code 9, then posts RightForwardPageDelayedAction with zero delay. The
 * swap is therefore queued even when a pending request made startCalibrate skip its own work.
 */
package app.bsd.calibrate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RightForwardPageStartAction extends Lambda<Unit> implements Function0<Unit> {
    final RightForwardPageFactory owner;
    final BsdConfigFragment fragment;

    RightForwardPageStartAction(RightForwardPageFactory owner, BsdConfigFragment fragment) {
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
        owner.fragment.startCalibrate(9);
        owner.fragment.getHandler().postDelayed(new RightForwardPageDelayedAction(this), 0);
    }
}
