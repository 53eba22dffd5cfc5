package app.bsd.calibrate;

import android.content.DialogInterface;

import e.q;

/**
 * Adds the dialog's two buttons. Confirm calls restartDevice on the ConfigFragment that owns the
 * click listener; cancel uses the shared no-op handler.
 */
final class RestartDialogConfig extends e.w.d.j implements e.w.c.l {
    final RestartClickListener clickListener;

    RestartDialogConfig(RestartClickListener clickListener) {
        super(1);
        this.clickListener = clickListener;
    }

    @Override
    public Object d(Object builder) {
        this.buildDialog((org.jetbrains.anko.a) builder);
        return q.a;
    }

    public final void buildDialog(org.jetbrains.anko.a<? extends DialogInterface> builder) {
        final class ConfirmRestartLambda extends e.w.d.j implements e.w.c.l {
            ConfirmRestartLambda() {
                super(1);
            }

            @Override
            public Object d(Object it) {
                this.confirmRestart((DialogInterface) it);
                return q.a;
            }

            public final void confirmRestart(DialogInterface it) {
                // The fragment is reached through clickListener.config, so the dialog keeps a
                // reference to it while open.
                RestartDialogConfig.this.clickListener.config.restartDevice();
            }
        }
        builder.c("确定", new ConfirmRestartLambda());
        builder.b("我再想想", DismissDialogLambda.INSTANCE);
    }
}
