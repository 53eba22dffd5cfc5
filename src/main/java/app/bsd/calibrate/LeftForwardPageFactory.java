/*
 * Builds the left-forward config page with code 3 for the host's Lazy. Its finish callback returns
 * to the list through LeftForwardPageDoneAction, and its cancel callback restarts calibration
 * through LeftForwardPageStartAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LeftForwardPageFactory extends Lambda<BsdConfigFragment> implements Function0<BsdConfigFragment> {
    final BsdCalibrateFragment fragment;

    LeftForwardPageFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final BsdConfigFragment invoke() {
        BsdConfigFragment leftForwardPage = BsdConfigFragment.factory.newInstance(3);
        leftForwardPage.setOnFinish(new LeftForwardPageDoneAction(this, leftForwardPage));
        leftForwardPage.setOnCancel(new LeftForwardPageStartAction(this, leftForwardPage));
        return leftForwardPage;
    }
}
