/*
 * Runs when the back config page reports cancel. It asks the host to fetch the back stream with
 * code 7, then posts BackPageDelayedAction with zero delay. The swap is therefore queued even when
 * a pending request made startCalibrate skip its own work.
 */
package app.bsd.calibrate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BackPageStartAction extends Lambda<Unit> implements Function0<Unit> {
    final BackPageFactory owner;
    final BsdConfigFragment fragment;
    
    BackPageStartAction(BackPageFactory owner, BsdConfigFragment fragment) {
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
        owner.fragment.startCalibrate(7);
        owner.fragment.getHandler().postDelayed(new BackPageDelayedAction(this), 0);
    }
}
