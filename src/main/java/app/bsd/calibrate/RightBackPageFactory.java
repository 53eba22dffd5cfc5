/*
 * Builds the right-back config page with code 0 for the host's Lazy. Its finish callback returns
 * to the list through RightBackPageDoneAction, and its cancel callback restarts calibration
 * through RightBackPageStartAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RightBackPageFactory extends Lambda<BsdConfigFragment> implements Function0<BsdConfigFragment> {
    final BsdCalibrateFragment fragment;

    RightBackPageFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final BsdConfigFragment invoke() {
        BsdConfigFragment rightBackPage = BsdConfigFragment.factory.newInstance(0);
        rightBackPage.setOnFinish(new RightBackPageDoneAction(this, rightBackPage));
        rightBackPage.setOnCancel(new RightBackPageStartAction(this, rightBackPage));
        return rightBackPage;
    }
}
