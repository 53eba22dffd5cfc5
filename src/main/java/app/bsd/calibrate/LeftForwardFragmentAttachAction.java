/*
 * Runs when the left-forward calibrate fragment reports finish. It calls hideFragment on that
 * fragment, then switches the left-forward config page into flChild; the host's Lazy creates that
 * page on first use. The Unit return exists only to satisfy Function0.
 */
package app.bsd.calibrate;

import com.evreza.totoro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LeftForwardFragmentAttachAction extends Lambda<Unit> implements Function0<Unit> {
    final LeftForwardFragmentFactory owner;
    final CalibrateFragment fragment;

    LeftForwardFragmentAttachAction(LeftForwardFragmentFactory owner, CalibrateFragment fragment) {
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
        owner.fragment.switchFragment(owner.fragment.getLeftForwardPage(),R.id.flChild);
    }
}
