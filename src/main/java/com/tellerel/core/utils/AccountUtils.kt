package com.tellerel.core.utils

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils
import com.elvonex.core.storage.MMKVConsts

object AccountUtils {

    /**
     * The sign-in gate: true when a user is signed in (MMKVConsts.uid is set); otherwise it
     * toasts 请先登录 and returns false.
     */
    fun checkLogin(context: Context): Boolean {
        if (MMKVConsts.uid.isNotEmpty()) return true
        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
        return false
    }

    fun checkLogin(fragment: Fragment): Boolean = checkLogin(fragment.requireContext())

    /**
     * Shows the tapped image full screen; a tap closes it.
     */
    fun previewImages(context: Context, images: List<String>?, position: Int) {
        val url = images?.getOrNull(position) ?: return
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { dialog.dismiss() }
        }
        ImageUtils.loadImage(image, url)
        dialog.setContentView(image)
        dialog.show()
    }

    fun copyToClipboard(text: String) {
        val clipboard = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /**
     * Lays the screen out again after delay ms, once a list change has settled.
     */
    fun delayRefresh(activity: Activity, delay: Long) {
        val root = activity.window.decorView
        root.postDelayed({
            root.requestLayout()
            root.invalidate()
        }, delay)
    }
}
