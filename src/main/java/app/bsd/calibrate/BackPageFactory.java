/*
 * Builds the back config page with code 2 for the host's Lazy. Its finish callback returns to the
 * list through BackPageDoneAction, and its cancel callback restarts calibration through
 * BackPageStartAction.
 */
package app.bsd.calibrate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BackPageFactory extends Lambda<BsdConfigFragment> implements Function0<BsdConfigFragment> {
    final BsdCalibrateFragment fragment;
    
    BackPageFactory(BsdCalibrateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
    
    @Override
    public final BsdConfigFragment invoke() {
        BsdConfigFragment backPage = BsdConfigFragment.factory.newInstance(2);
        backPage.setOnFinish(new BackPageDoneAction(this, backPage));
        backPage.setOnCancel(new BackPageStartAction(this, backPage));
        return backPage;
    }
}
