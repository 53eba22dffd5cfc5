/*
 * Configures the restart alert's buttons. Confirm calls the owning ConfigFragment's restartDevice
 * through the click listener, and the other button uses the shared no-op handler.
 */
package app.bsd.calibrate;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RestartDialogConfig extends Lambda implements Function1 {
    final RestartClickListener clickListener;

    RestartDialogConfig(RestartClickListener clickListener) {
        super(1);
        this.clickListener = clickListener;
    }

    @Override
    public Object invoke(Object builder) {
        this.buildDialog((org.jetbrains.anko.AlertBuilder) builder);
        return Unit.INSTANCE;
    }

    public final void buildDialog(org.jetbrains.anko.AlertBuilder<? extends DialogInterface> builder) {
        // Reaches the fragment through clickListener.config, so the request is sent by the
        // fragment that opened the dialog.
        final class ConfirmRestartLambda extends Lambda implements Function1 {
            ConfirmRestartLambda() {
                super(1);
            }

            @Override
            public Object invoke(Object dialog) {
                this.confirmRestart((DialogInterface) dialog);
                return Unit.INSTANCE;
            }

            public final void confirmRestart(DialogInterface dialog) {
                RestartDialogConfig.this.clickListener.config.restartDevice();
            }
        }
        builder.positiveButton("确定", new ConfirmRestartLambda());
        // Cancel sends no request; one shared instance serves every dialog because it holds no
        // state.
        builder.negativeButton("我再想想", DismissDialogLambda.INSTANCE);
    }
}
