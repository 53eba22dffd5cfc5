/*
 * A shared no-op dialog button listener, used where a button must exist but its action is set
 * elsewhere.
 */
package app.bsd.calibrate;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public static final EmptyDialogClickListener instance = new EmptyDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
