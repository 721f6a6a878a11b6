package com.tellerel.core.dialog

import android.app.AlertDialog
import android.content.Context

object DialogUtils {
    /**
     * Shows a tip with msg and returns it, so the caller can dismiss it.
     */
    fun createDialog(context: Context, msg: String): AlertDialog =
        AlertDialog.Builder(context).setMessage(msg).create().apply { show() }
}

fun showPermissionTip(context: Context, msg: String): AlertDialog = DialogUtils.createDialog(context, msg)
