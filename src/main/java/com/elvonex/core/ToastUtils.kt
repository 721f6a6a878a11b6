package com.elvonex.core

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import java.security.MessageDigest

object ToastUtils {

    /**
     * Shows a short toast on the app context. Empty messages show nothing. Callable from any
     * thread: off the main thread the toast is posted to it.
     */
    fun show(msg: CharSequence?) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { show(msg) }
        }
    }

    fun showToast(msg: CharSequence?) = show(msg)

    /**
     * Seconds since the epoch, the "t" every request carries.
     */
    fun timestamp(): String = (System.currentTimeMillis() / 1000).toString()

    /**
     * Lowercase hex MD5 of the uid, the "sign" every request carries.
     */
    fun sign(uid: String): String =
        MessageDigest.getInstance("MD5").digest(uid.toByteArray())
            .joinToString("") { "%02x".format(it) }
}

fun String.toast() = ToastUtils.show(this)
