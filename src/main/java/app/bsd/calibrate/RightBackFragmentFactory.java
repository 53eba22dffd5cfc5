/*
 * Builds the right-back calibrate fragment for the host's Lazy. It creates the fragment with code
 * 2, which startCalibrate sends to the shared getBsdUrl endpoint, and wires finish to
 * RightBackFragmentAttachAction and cancel to RightBackFragmentShowAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RightBackFragmentFactory extends Lambda<CalibrateFragment> implements Function0<CalibrateFragment> {
    final BsdCalibrateFragment fragment;

    RightBackFragmentFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final CalibrateFragment invoke() {
        CalibrateFragment rightBackFragment = CalibrateFragment.factory.newInstance(2);
        rightBackFragment.setFinishCallback(new RightBackFragmentAttachAction(this, rightBackFragment));
        rightBackFragment.setCancelCallback(new RightBackFragmentShowAction(this, rightBackFragment));
        return rightBackFragment;
    }
}
