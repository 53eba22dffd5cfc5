/*
 * Builds the right-forward calibrate fragment for the host's Lazy. It creates the fragment with
 * code 9, which startCalibrate sends to getRightForwardBsdUrl, and wires finish to
 * RightForwardFragmentAttachAction and cancel to RightForwardFragmentShowAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RightForwardFragmentFactory extends Lambda<CalibrateFragment> implements Function0<CalibrateFragment> {
    final BsdCalibrateFragment fragment;

    RightForwardFragmentFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final CalibrateFragment invoke() {
        CalibrateFragment rightForwardFragment = CalibrateFragment.factory.newInstance(9);
        rightForwardFragment.setFinishCallback(new RightForwardFragmentAttachAction(this, rightForwardFragment));
        rightForwardFragment.setCancelCallback(new RightForwardFragmentShowAction(this, rightForwardFragment));
        return rightForwardFragment;
    }
}
