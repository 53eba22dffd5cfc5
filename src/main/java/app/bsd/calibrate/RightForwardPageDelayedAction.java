/*
 * Posted by RightForwardPageStartAction: calls hideFragment on the right-forward config page, then
 * switches the right-forward calibrate fragment into flChild.
 */
package app.bsd.calibrate;

import com.evreza.totoro.R;

final class RightForwardPageDelayedAction implements Runnable {
    final RightForwardPageStartAction start;

    RightForwardPageDelayedAction(RightForwardPageStartAction start) {
        this.start = start;
    }

    @Override
    public final void run() {
        start.owner.fragment.hideFragment(start.fragment);
        start.owner.fragment.switchFragment(start.owner.fragment.getRightForwardFragment(), R.id.flChild);
    }
}
