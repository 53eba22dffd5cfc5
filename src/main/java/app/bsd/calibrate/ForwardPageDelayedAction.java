/*
 * Posted by ForwardPageStartAction: calls hideFragment on the forward config page, then switches
 * the forward calibrate fragment into flChild.
 */
package app.bsd.calibrate;

import com.evreza.totoro.R;

final class ForwardPageDelayedAction implements Runnable {
    final ForwardPageStartAction start;
    
    ForwardPageDelayedAction(ForwardPageStartAction start) {
        this.start = start;
    }
    
    @Override
    public final void run() {
        start.owner.fragment.hideFragment(start.fragment);
        start.owner.fragment.switchFragment(start.owner.fragment.getForwardFragment(), R.id.flChild);
    }
}
