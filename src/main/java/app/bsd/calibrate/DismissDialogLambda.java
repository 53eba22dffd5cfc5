package app.bsd.calibrate;

import android.content.DialogInterface;

import e.q;

/**
 * Handler for the cancel button. It holds no state and does nothing, so one INSTANCE serves every
 * dialog.
 */
final class DismissDialogLambda extends e.w.d.j implements e.w.c.l {
    public static final DismissDialogLambda INSTANCE = new DismissDialogLambda();

    DismissDialogLambda() {
        super(1);
    }

    @Override
    public Object d(Object it) {
        this.handleDismiss((DialogInterface) it);
        return q.a;
    }

    public final void handleDismiss(DialogInterface it) {
    }
}
