/*
 * Builds the right-forward config page with code 4 for the host's Lazy. Its finish callback
 * returns to the list through RightForwardPageDoneAction, and its cancel callback restarts
 * calibration through RightForwardPageStartAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RightForwardPageFactory extends Lambda<BsdConfigFragment> implements Function0<BsdConfigFragment> {
    final BsdCalibrateFragment fragment;

    RightForwardPageFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final BsdConfigFragment invoke() {
        BsdConfigFragment rightForwardPage = BsdConfigFragment.factory.newInstance(4);
        rightForwardPage.setOnFinish(new RightForwardPageDoneAction(this, rightForwardPage));
        rightForwardPage.setOnCancel(new RightForwardPageStartAction(this, rightForwardPage));
        return rightForwardPage;
    }
}
