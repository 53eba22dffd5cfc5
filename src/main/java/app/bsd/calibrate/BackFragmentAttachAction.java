/*
 * Runs when the back calibrate fragment reports finish. It calls hideFragment on that fragment,
 * then switches the back config page into flChild; the host's Lazy creates that page on first use.
 * The Unit return exists only to satisfy Function0.
 */
package app.bsd.calibrate;

import com.evreza.totoro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BackFragmentAttachAction extends Lambda<Unit> implements Function0<Unit> {
    final BackFragmentFactory owner;
    final CalibrateFragment fragment;
    
    BackFragmentAttachAction(BackFragmentFactory owner, CalibrateFragment fragment) {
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
        owner.fragment.switchFragment(owner.fragment.getBackPage(),R.id.flChild);
    }
}
