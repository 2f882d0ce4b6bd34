/*
 * Builds the alert dialog once, at construction. The positive button calls whichever listener is
 * current when it is clicked, so setOnClickExitListener works whether it is called before or after
 * show. The negative button only dismisses.
 */
package com.pelreno.lemuroid.app.utils.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A question with a positive button that runs the exit listener and a negative one that closes.
 */
open class ConfirmDialog(
    context: Context,
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
) {
    private var onClickExit: () -> Unit = {}

    private val dialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText) { _, _ -> onClickExit() }
        .setNegativeButton(negativeText, null)
        .create()

    fun setOnClickExitListener(listener: () -> Unit) {
        onClickExit = listener
    }

    fun show() = dialog.show()
}
