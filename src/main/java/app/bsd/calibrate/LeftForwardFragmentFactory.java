/*
 * Builds the left-forward calibrate fragment for the host's Lazy. It creates the fragment with
 * code 8, which startCalibrate sends to getLeftForwardBsdUrl, and wires finish to
 * LeftForwardFragmentAttachAction and cancel to LeftForwardFragmentShowAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LeftForwardFragmentFactory extends Lambda<CalibrateFragment> implements Function0<CalibrateFragment> {
    final BsdCalibrateFragment fragment;

    LeftForwardFragmentFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final CalibrateFragment invoke() {
        CalibrateFragment leftForwardFragment = CalibrateFragment.factory.newInstance(8);
        leftForwardFragment.setFinishCallback(new LeftForwardFragmentAttachAction(this, leftForwardFragment));
        leftForwardFragment.setCancelCallback(new LeftForwardFragmentShowAction(this, leftForwardFragment));
        return leftForwardFragment;
    }
}
