package com.tellerel.core.utils

import android.view.View

object ViewUtils {
    /**
     * VISIBLE, or GONE so a hidden view takes no room.
     */
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
