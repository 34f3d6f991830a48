// Stand-in for Anko (org.jetbrains.anko), which no registry serves: the alert { } DSL. A factory
// (see appcompat.v7.Appcompat) makes the builder over a real Android dialog.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface

interface AlertBuilder<out D : DialogInterface> {
    var title: CharSequence
    var titleResource: Int
    var message: CharSequence
    var messageResource: Int

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    /** Creates the dialog without showing it. */
    fun build(): D

    /** Creates the dialog and shows it. */
    fun show(): D
}

fun <D : DialogInterface> Context.alert(
    factory: (Context) -> AlertBuilder<D>,
    init: AlertBuilder<D>.() -> Unit
): AlertBuilder<D> = factory(this).apply(init)
