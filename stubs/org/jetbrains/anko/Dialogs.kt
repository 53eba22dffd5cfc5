// Stand-in for the Anko library (org.jetbrains.anko), which no registry serves: alert() shows an
// android.app.AlertDialog with the given title, message and buttons.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Only two button setters and show() exist here. Anko's AlertBuilder also offers title, message,
 * icon, items, a neutral button and build().
 */
interface AlertBuilder<out D : DialogInterface> {
    fun positiveButton(buttonText: String, onClicked: (dialog: D) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: D) -> Unit)
    fun show(): D
}

private class AndroidAlertBuilder(ctx: Context, message: CharSequence, title: CharSequence) : AlertBuilder<DialogInterface> {
    private val builder = AlertDialog.Builder(ctx).setTitle(title).setMessage(message)

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): DialogInterface = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence, init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this, message, title).apply(init)
