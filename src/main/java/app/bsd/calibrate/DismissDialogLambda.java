/*
 * Serves as the restart dialog's cancel action. It receives the dialog and does nothing with it,
 * so choosing cancel sends no request.
 */
package app.bsd.calibrate;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DismissDialogLambda extends Lambda implements Function1 {
    public static final DismissDialogLambda INSTANCE = new DismissDialogLambda();

    DismissDialogLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object dialog) {
        this.handleDismiss((DialogInterface) dialog);
        return Unit.INSTANCE;
    }

    public final void handleDismiss(DialogInterface dialog) {
    }
}
