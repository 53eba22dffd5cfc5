/*
 * Builds the back calibrate fragment for the host's Lazy. It creates the fragment with code 7, the
 * same code startCalibrate uses for the back endpoint, and wires finish to
 * BackFragmentAttachAction and cancel to BackFragmentShowAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BackFragmentFactory extends Lambda<CalibrateFragment> implements Function0<CalibrateFragment> {
    final BsdCalibrateFragment fragment;
    
    BackFragmentFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
    
    @Override
    public final CalibrateFragment invoke() {
        CalibrateFragment backFragment = CalibrateFragment.factory.newInstance(7);
        backFragment.setFinishCallback(new BackFragmentAttachAction(this, backFragment));
        backFragment.setCancelCallback(new BackFragmentShowAction(this, backFragment));
        return backFragment;
    }
}
