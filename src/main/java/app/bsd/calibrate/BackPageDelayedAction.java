/*
 * Posted by BackPageStartAction: calls hideFragment on the back config page, then switches the
 * back calibrate fragment into flChild.
 */
package app.bsd.calibrate;

import com.evreza.totoro.R;

final class BackPageDelayedAction implements Runnable {
    final BackPageStartAction start;
    
    BackPageDelayedAction(BackPageStartAction start) {
        this.start = start;
    }
    
    @Override
    public final void run() {
        start.owner.fragment.hideFragment(start.fragment);
        start.owner.fragment.switchFragment(start.owner.fragment.getBackFragment(), R.id.flChild);
    }
}
