package com.elvonex.atools.util

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * View sizes. ViewExtUtils and StatusBarUtil are this same object.
 */
object ViewUtils {
    fun setHeight(view: View, height: Int) {
        val params = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.height = height
        view.layoutParams = params
    }

    /**
     * The system status bar height in px, 0 when the system does not say.
     */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
