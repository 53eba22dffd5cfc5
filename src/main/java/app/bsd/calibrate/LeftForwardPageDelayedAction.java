/*
 * Posted by LeftForwardPageStartAction: calls hideFragment on the left-forward config page, then
 * switches the left-forward calibrate fragment into flChild.
 */
package app.bsd.calibrate;

import com.evreza.totoro.R;

final class LeftForwardPageDelayedAction implements Runnable {
    final LeftForwardPageStartAction start;

    LeftForwardPageDelayedAction(LeftForwardPageStartAction start) {
        this.start = start;
    }

    @Override
    public final void run() {
        start.owner.fragment.hideFragment(start.fragment);
        start.owner.fragment.switchFragment(start.owner.fragment.getLeftForwardFragment(), R.id.flChild);
    }
}
