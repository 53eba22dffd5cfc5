/*
 * Builds the forward config page with code 1 for the host's Lazy. Its finish callback returns to
 * the list through ForwardPageDoneAction, and its cancel callback restarts calibration through
 * ForwardPageStartAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ForwardPageFactory extends Lambda<BsdConfigFragment> implements Function0<BsdConfigFragment> {
    final BsdCalibrateFragment fragment;
    
    ForwardPageFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
    
    @Override
    public final BsdConfigFragment invoke() {
        BsdConfigFragment forwardPage = BsdConfigFragment.factory.newInstance(1);
        forwardPage.setOnFinish(new ForwardPageDoneAction(this, forwardPage));
        forwardPage.setOnCancel(new ForwardPageStartAction(this, forwardPage));
        return forwardPage;
    }
}
