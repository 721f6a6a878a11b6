/*
 * Converts dp to pixels: dp times density plus 0.5, truncated, so 10 dp at density 2.75 gives 28.
 */
package com.tellerel.core.utils

import android.content.Context

object DimenUtils {
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dpToPx(context: Context, dp: Int): Int = dp2px(context, dp)
}
