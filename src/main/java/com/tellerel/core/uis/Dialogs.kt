/*
 * Shows a titled alert with two buttons on the activity. Each button runs its own callback, and
 * the platform then dismisses the dialog.
 */
package com.tellerel.core.uis

import android.app.Activity
import android.app.AlertDialog

fun Activity.showDialog(
    title: String,
    msg: String,
    okText: String,
    cancelText: String,
    onOk: () -> Unit,
    onCancel: () -> Unit
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton(okText) { _, _ -> onOk() }
        .setNegativeButton(cancelText) { _, _ -> onCancel() }
        .show()
}
