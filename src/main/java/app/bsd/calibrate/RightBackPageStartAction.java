/*
 * Runs when the right-back config page reports cancel. It asks the host to fetch the stream with
 * code 2 (the getBsdUrl endpoint), then posts RightBackPageDelayedAction with zero delay. The swap
 * is queued even when startCalibrate skipped its request.
 */
package app.bsd.calibrate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RightBackPageStartAction extends Lambda<Unit> implements Function0<Unit> {
    final RightBackPageFactory owner;
    final BsdConfigFragment fragment;

    RightBackPageStartAction(RightBackPageFactory owner, BsdConfigFragment fragment) {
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
        owner.fragment.startCalibrate(2);
        owner.fragment.getHandler().postDelayed(new RightBackPageDelayedAction(this), 0);
    }
}
