/*
 * Runs when the forward calibrate fragment reports cancel. It calls hideFragment on that fragment,
 * makes the llBsdMain list visible and hides flChild, reversing the swap that onClick made. Both
 * views are looked up through the host's root view, so the host's view must still exist when this
 * runs.
 */
package app.bsd.calibrate;

import android.view.View;

import app.ui.ids.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ForwardFragmentShowAction extends Lambda<Unit> implements Function0<Unit> {
    final ForwardFragmentFactory owner;
    final CalibrateFragment fragment;
    
    ForwardFragmentShowAction(ForwardFragmentFactory owner, CalibrateFragment fragment) {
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
        owner.fragment.hideFragment(fragment);
        owner.fragment.getRootView().findViewById(ViewIds.llBsdMain).setVisibility(View.VISIBLE);
        owner.fragment.getRootView().findViewById(ViewIds.flChild).setVisibility(View.GONE);
    }
}
