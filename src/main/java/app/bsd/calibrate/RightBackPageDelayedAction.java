/*
 * Posted by RightBackPageStartAction: calls hideFragment on the right-back config page, then
 * switches the right-back calibrate fragment into flChild.
 */
package app.bsd.calibrate;

import com.evreza.totoro.R;

final class RightBackPageDelayedAction implements Runnable {
    final RightBackPageStartAction start;

    RightBackPageDelayedAction(RightBackPageStartAction start) {
        this.start = start;
    }

    @Override
    public final void run() {
        start.owner.fragment.hideFragment(start.fragment);
        start.owner.fragment.switchFragment(start.owner.fragment.getRightBackFragment(), R.id.flChild);
    }
}
