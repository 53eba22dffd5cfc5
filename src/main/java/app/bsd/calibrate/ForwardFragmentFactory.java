/*
 * Builds the forward calibrate fragment for the host's Lazy. It creates the fragment with code 5,
 * which startCalibrate sends to getForwardBsdUrl, and wires finish to ForwardFragmentAttachAction
 * and cancel to ForwardFragmentShowAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ForwardFragmentFactory extends Lambda<CalibrateFragment> implements Function0<CalibrateFragment> {
    final BsdCalibrateFragment fragment;
    
    ForwardFragmentFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
    
    @Override
    public final CalibrateFragment invoke() {
        CalibrateFragment forwardFragment = CalibrateFragment.factory.newInstance(5);
        forwardFragment.setFinishCallback(new ForwardFragmentAttachAction(this, forwardFragment));
        forwardFragment.setCancelCallback(new ForwardFragmentShowAction(this,forwardFragment));
        return forwardFragment;
    }
}
