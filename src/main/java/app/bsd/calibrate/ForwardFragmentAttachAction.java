/*
 * Runs when the forward calibrate fragment reports finish. It calls hideFragment on that fragment,
 * then switches the forward config page into flChild; the host's Lazy creates that page on first
 * use. The Unit return exists only to satisfy Function0.
 */
package app.bsd.calibrate;

import com.evreza.totoro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ForwardFragmentAttachAction extends Lambda<Unit> implements Function0<Unit> {
    final ForwardFragmentFactory owner;
    final CalibrateFragment fragment;

    ForwardFragmentAttachAction(ForwardFragmentFactory owner, CalibrateFragment fragment) {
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
        owner.fragment.switchFragment(owner.fragment.getForwardPage(),R.id.flChild);
    }
}
