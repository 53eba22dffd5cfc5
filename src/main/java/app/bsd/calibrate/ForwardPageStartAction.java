/*
 * Runs when the forward config page reports cancel. It asks the host to fetch the forward stream
 * with code 5, then posts ForwardPageDelayedAction with zero delay. The swap is therefore queued
 * even when a pending request made startCalibrate skip its own work.
 */
package app.bsd.calibrate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ForwardPageStartAction extends Lambda<Unit> implements Function0<Unit> {
    final ForwardPageFactory owner;
    final BsdConfigFragment fragment;
    
    ForwardPageStartAction(ForwardPageFactory owner, BsdConfigFragment fragment) {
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
        owner.fragment.startCalibrate(5);
        owner.fragment.getHandler().postDelayed(new ForwardPageDelayedAction(this), 0);
    }
}
